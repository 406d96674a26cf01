/*
 * Wraps a station address string, reports whether it starts with one of four playlist-style
 * prefixes, and returns the address unchanged from toString for use in the adjust request.
 */
package ch.bradetor.ascrblr.radio;

public class StationUrl
{
    private String stationUrl;
    
    public StationUrl( String stationUrl )
    {
        this.stationUrl = stationUrl;
    }
    
    public boolean isPlaylist()
    {
       if ( stationUrl.startsWith( "lastfm://play/" ) || 
               stationUrl.startsWith( "lastfm://preview/" ) ||
               stationUrl.startsWith( "lastfm://track/" ) ||
               stationUrl.startsWith( "lastfm://playlist/" ) ) 
       {
           return true;
       }
       else
       {
           return false;
       }
    }
    
    public String toString()
    {
        return stationUrl;
    }
}
