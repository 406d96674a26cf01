/*
 * Holds the now-playing description of a radio session, built in one pass from a key/value map of
 * response parameters. The constructor copies the station-level keys into plain string fields,
 * then passes the same map to the nested Artist, Album and Track constructors. Each of those picks
 * out only its own keys. Every value stays a raw string, and a key absent from the map leaves its
 * field null. toString joins the outer block and the three nested blocks into one text for logging
 * or inspection.
 */
package ch.bradetor.ascrblr.radio;

import java.io.IOException;
import java.util.HashMap;

public class MetaData
{
    public enum SourceType 
    {
        P, R, E, L, U;
    }
    
    private String station;
    private String discovery;
    private String recordtoprofile;
    private String radiomode;
    private String streaming;
    /**
     * Always set to SourceType.R by the constructor; after that only setSource changes it.
     */
    private SourceType source;
    
    private Artist artist;
    private Album album;
    private Track track;

    /**
     * Reads the keys "station", "discovery", "streaming", "radiomode" and "recordtoprofile"; a
     * missing key gives a null field rather than an error. The body does no I/O itself, although
     * IOException is declared.
     */
    public MetaData(HashMap<String,String> parameter) throws IOException
    {
        setSource( SourceType.R );
        setStation( parameter.get("station") );
        setDiscovery( parameter.get("discovery") );
        setStreaming( parameter.get("streaming") );
        setRadiomode( parameter.get( "radiomode" ) );
        setRecordtoprofile( parameter.get("recordtoprofile") );
        
        // The three nested objects are always created here and have no setters, so getArtist,
        // getAlbum and getTrack never return null on an object built by this constructor.
        artist = new Artist(parameter);
        album = new Album(parameter);
        track = new Track(parameter);
    }
    
    public Artist getArtist() {
        return artist;
    }

    public Album getAlbum() {
        return album;
    }

    public Track getTrack() {
        return track;
    }

    public String getStation()
    {
        return station;
    }

    public void setStation(String station)
    {
        this.station = station;
    }

    public String getRecordtoprofile()
    {
        return recordtoprofile;
    }

    public void setRecordtoprofile(String recordtoprofile)
    {
        this.recordtoprofile = recordtoprofile;
    }

    public String getRadiomode()
    {
        return radiomode;
    }

    public void setRadiomode(String radiomode)
    {
        this.radiomode = radiomode;
    }

    public String getStreaming()
    {
        return streaming;
    }

    public void setStreaming(String streaming)
    {
        this.streaming = streaming;
    }

    public SourceType getSource()
    {
        return source;
    }

    public void setSource(SourceType source)
    {
        this.source = source;
    }

    public String getDiscovery()
    {
        return discovery;
    }

    public void setDiscovery(String discovery)
    {
        this.discovery = discovery;
    }

    /**
     * Writes each field as "Label = value" on its own line inside braces, and prints null fields
     * as "null". The nested blocks follow the closing brace with no separator, for example
     * "{\nStation = s\n...}{\nArtist = a\n...}{\nAlbum = ...}{\nTrack = ...}".
     */
    public String toString() 
    {
        StringBuilder builder = new StringBuilder();
        builder.append("{\n");
        builder.append("Station = ").append( station ).append( "\n" );
        builder.append("Streaming = ").append( streaming ).append( "\n" );
        builder.append("Radio mode = ").append( radiomode ).append( "\n" );
        builder.append("Discovery = ").append( discovery ).append( "\n" );
        builder.append("Recordtoprofile = ").append( recordtoprofile ).append( "\n" );
        builder.append("}");
        
        builder.append(artist.toString());
        builder.append(album.toString());
        builder.append(track.toString());
        
        return builder.toString();
    }
    
    /**
     * Track details taken from the keys "track", "trackduration" and "track_url". The duration is
     * kept as the raw text and is not parsed into a number.
     */
    public static class Track
    {
        private String trackName;
        private String trackDuration;
        private String trackUrl;
        
        /**
         * Protected, so outside this package only subclasses can build one; in this file the
         * MetaData constructor creates it from the shared parameter map.
         */
        protected Track( HashMap<String,String> parameter )
        {
            setTrackName( parameter.get("track") );
            setTrackDuration( parameter.get("trackduration") );
            setTrackUrl( parameter.get("track_url") );
        }

        public String getTrackName()
        {
            return trackName;
        }
        
        public void setTrackName(String track)
        {
            this.trackName = track;
        }
        
        public String getTrackDuration()
        {
            return trackDuration;
        }

        public void setTrackDuration(String trackDuration)
        {
            this.trackDuration = trackDuration;
        }
        
        public String getTrackUrl()
        {
            return trackUrl;
        }

        public void setTrackUrl(String trackUrl)
        {
            this.trackUrl = trackUrl;
        }
        
        public String toString() 
        {
            StringBuilder builder = new StringBuilder();
            builder.append("{\n");
            builder.append("Track = ").append( trackName ).append( "\n" );
            builder.append("Track duration = ").append( trackDuration ).append( "\n" );
            builder.append("Track URL = ").append( trackUrl ).append( "\n" );
            builder.append("}");
            
            return builder.toString();
        }
    }
    
    /**
     * Album and shop details taken from eight keys: "album", "album_url", the three "albumcover_"
     * sizes, "price", "clickthrulink" and "shopname". Price stays text, with no numeric or
     * currency handling.
     */
    public static class Album
    {
        private String albumName;
        private String coverSmallUrl;
        private String coverMediumUrl;
        private String coverLargeUrl;
        private String albumPageUrl;
        private String price;
        private String shopname;
        private String clickthrulink;
        
        /**
         * Each setter receives map.get for its key, so an absent key stores null and nothing is
         * validated.
         */
        protected Album( HashMap<String,String> parameter )
        {
            setAlbumName( parameter.get("album") );
            setAlbumPageUrl( parameter.get("album_url") );
            setCoverSmallUrl( parameter.get("albumcover_small") );
            setCoverMediumUrl( parameter.get("albumcover_medium") );
            setCoverLargeUrl( parameter.get("albumcover_large") );
            setPrice( parameter.get("price") );
            setClickthrulink( parameter.get("clickthrulink") );
            setShopname( parameter.get("shopname") );
        }
        
        public String getAlbumName()
        {
            return albumName;
        }

        public void setAlbumName(String album)
        {
            this.albumName = album;
        }
        
        public String getCoverSmallUrl()
        {
            return coverSmallUrl;
        }

        public void setCoverSmallUrl(String coverSmallUrl)
        {
            this.coverSmallUrl = coverSmallUrl;
        }
        
        public String getCoverMediumUrl()
        {
            return coverMediumUrl;
        }

        public void setCoverMediumUrl(String coverMediumUrl)
        {
            this.coverMediumUrl = coverMediumUrl;
        }
        
        public String getCoverLargeUrl()
        {
            return coverLargeUrl;
        }

        public void setCoverLargeUrl(String coverLargeUrl)
        {
            this.coverLargeUrl = coverLargeUrl;
        }
        
        public String getAlbumPageUrl()
        {
            return albumPageUrl;
        }

        public void setAlbumPageUrl(String albumPageUrl)
        {
            this.albumPageUrl = albumPageUrl;
        }

        public String getPrice()
        {
            return price;
        }

        public void setPrice(String price)
        {
            this.price = price;
        }

        public String getShopname()
        {
            return shopname;
        }

        public void setShopname(String shopname)
        {
            this.shopname = shopname;
        }

        public String getClickthrulink()
        {
            return clickthrulink;
        }

        public void setClickthrulink(String clickthrulink)
        {
            this.clickthrulink = clickthrulink;
        }
        
        /**
         * Follows the same block layout as MetaData.toString, listing the name and page URL, then
         * the three cover sizes in the order small, medium, large, then shop name, price and
         * click-through link.
         */
        public String toString() 
        {
            StringBuilder builder = new StringBuilder();
            builder.append("{\n");
            builder.append("Album = ").append( albumName ).append( "\n" );
            builder.append("Album URL = ").append( albumPageUrl ).append( "\n" );
            builder.append("Cover(s) URL = ").append( coverSmallUrl ).append( "\n" );
            builder.append("Cover(m) URL = ").append( coverMediumUrl ).append( "\n" );
            builder.append("Cover(l) URL = ").append( coverLargeUrl ).append( "\n" );
            builder.append("Shop name = ").append( shopname ).append( "\n" );
            builder.append("Price = ").append( price ).append( "\n" );
            builder.append("Clickthru link = ").append( clickthrulink ).append( "\n" );
            builder.append("}");
            
            return builder.toString();
        }
    }
    
    /**
     * Artist name and page URL, read from the keys "artist" and "artist_url".
     */
    public static class Artist
    {
        private String artistName;
        private String artistUrl;
        
        protected Artist( HashMap<String,String> parameter )
        {
            setArtistName( parameter.get("artist") );
            setArtistUrl( parameter.get("artist_url") );
        }

        public String getArtistName()
        {
            return artistName;
        }
        
        public void setArtistName(String artist)
        {
            this.artistName = artist;
        }
        
        public String getArtistUrl()
        {
            return artistUrl;
        }

        public void setArtistUrl(String artistUrl)
        {
            this.artistUrl = artistUrl;
        }
        
        /**
         * Produces the same brace-delimited "Label = value" block as the other toString methods,
         * so the blocks can be concatenated directly.
         */
        public String toString() 
        {
            StringBuilder builder = new StringBuilder();
            builder.append("{\n");
            builder.append("Artist = ").append( artistName ).append( "\n" );
            builder.append("Artist URL = ").append( artistUrl ).append( "\n" );
            builder.append("}");
            
            return builder.toString();
        }
    }
}
