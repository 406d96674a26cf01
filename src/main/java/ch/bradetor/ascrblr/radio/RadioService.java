/*
 * Drives a radio session over HTTP in a fixed order. setCredentials stores a hashed password and
 * performs a handshake, and the reply supplies a SessionToken with the session id and streaming
 * URL. tuneInStation then sends the station to the adjust endpoint and marks the service as tuned
 * in. Only after that may getMp3Stream and getMetaData be called, while executeCommand needs just
 * a session. The fields authToken, sessionToken and isTunedIn carry this state between calls.
 * Every reply is parsed into a key/value map and checked in handleResponse.
 */
package ch.bradetor.ascrblr.radio;

import ch.bradetor.ascrblr.HttpRequest;
import ch.bradetor.ascrblr.Service;
import ch.bradetor.ascrblr.Session;
import ch.bradetor.ascrblr.util.MD5Util;
import ch.bradetor.ascrblr.util.ResponseUtil;
import ch.bradetor.ascrblr.util.ServiceException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class RadioService extends Service
{
    private static final String SERVICE_BASEURL = "http://ws.audioscrobbler.com/";
    /**
     * Sent as the version parameter of the handshake and also returned by getVersion.
     */
    private static final String VERSION = "1.1.1";
    
    private AuthToken authToken;
    private SessionToken sessionToken;
    
    /**
     * Each constant overrides toString to give the lowercase word that executeCommand puts into
     * the command parameter.
     */
    public enum Command 
    {
        SKIP 
        {
            public String toString() 
            {
                return "skip";
            }
        }, BAN 
        {
            public String toString() 
            {
                return "ban";
            }
        }, LOVE 
        {
            public String toString() 
            {
                return "love";
            }
        }
    };
    
    /**
     * Replies are compared against the constant names, "FAILED" and "OK", through toString.
     */
    public static enum ResponseType
    {
        FAILED, OK;
    }
    
    /**
     * Becomes true only after the adjust request in tuneInStation returns without an exception.
     * handshake resets it, so new credentials require tuning in again.
     */
    private boolean isTunedIn = false;
    
    public RadioService()
    {
    }
    
    /**
     * Opens the audio stream at the stream_url taken from the handshake reply. A timeout is
     * applied only when it is positive; zero or negative leaves the request's own default.
     */
    public BufferedInputStream getMp3Stream() throws IOException, ServiceException
    {
        if ( !isTunedIn ) 
            throw new IllegalStateException( "Method tuneInStation() has to be called first" );
        
        URL url = new URL( sessionToken.getStreamingUrl() );

        HttpRequest request = requestFactory.getRequest( HttpRequest.RequestType.STREAM, url );
        
        if ( connectTimeout > 0 )
            request.setConnectTimeout( connectTimeout );
        if ( readTimeout > 0 )
            request.setReadTimeout( readTimeout );

        request.execute();
        
        return new BufferedInputStream( request.getResponseStream() );
    }
    
    /**
     * The authToken is replaced before the handshake runs, so a failed handshake still leaves the
     * new credentials stored while the ServiceException propagates.
     */
    public void setCredentials( String username, String password ) throws IOException, ServiceException
    {
        authToken = new AuthToken( username, password );
        handshake();
    }
    
    /**
     * Requires a prior successful setCredentials, because the session id is read from
     * sessionToken. The station URL is appended as given, with no encoding.
     */
    public void tuneInStation( StationUrl stationUrl ) throws IOException, ServiceException
    {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append( SERVICE_BASEURL );
        urlBuilder.append( "radio/adjust.php" );
        urlBuilder.append( "?session=" ).append( sessionToken.getSessionId() );
        urlBuilder.append( "&url=" ).append( stationUrl.toString() );
        urlBuilder.append( "&debug=0" );

        doRequest( HttpRequest.RequestType.TUNEIN, urlBuilder.toString() );

        // Reached only when doRequest returned normally; an error reply leaves the previous flag
        // value.
        isTunedIn = true;
    }

    @Override
    public String getVersion() 
    {
        return VERSION;
    }
    
    /**
     * Queries the now-playing endpoint, parses the reply into a map, and builds a MetaData from
     * it.
     */
    public MetaData getMetaData() throws IOException, ServiceException
    {
        if ( !isTunedIn ) 
            throw new IllegalStateException( "Method tuneInStation() has to be called first" );
        
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append( SERVICE_BASEURL );
        urlBuilder.append( "radio/np.php" );
        urlBuilder.append( "?session=" ).append( sessionToken.getSessionId() );
        urlBuilder.append( "&debug=0" );
        
        InputStream resultStream = null;
        MetaData data = null;
        try
        {
            URL url = new URL( urlBuilder.toString() );

            HttpRequest request = requestFactory.getRequest( HttpRequest.RequestType.QUERY, url );
            
            if ( connectTimeout > 0 )
                request.setConnectTimeout( connectTimeout );
            if ( readTimeout > 0 )
                request.setReadTimeout( readTimeout );

            request.execute();
            
            resultStream = request.getResponseStream();
            HashMap<String,String> parameter = ResponseUtil.getParameterMap( resultStream);
            
            // A reply without "streaming", or with streaming=false, is rejected. For example, a
            // map {streaming=false, artist=x} throws here before any MetaData is built.
            if ( !parameter.containsKey( "streaming" ) || "false".equals( parameter.get( "streaming" ) )  ) 
                    throw new IllegalStateException( "Method getMp3Stream() has to be called first." );
           
            logger.info( "Received track data " + parameter );

            data = new MetaData(parameter);
        }
        finally
        {
            if ( resultStream != null )
                resultStream.close();
        }

        return data;
    }

    /**
     * Unlike the stream and metadata calls, this does not check isTunedIn and only needs a session
     * id.
     */
    public void executeCommand( Command cmd ) throws IOException, ServiceException
    {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append( SERVICE_BASEURL );
        urlBuilder.append( "radio/control.php" );
        urlBuilder.append( "?session=" ).append( sessionToken.getSessionId() );
        urlBuilder.append( "&command=" ).append( cmd.toString() );
        urlBuilder.append( "&debug=0" );

        doRequest( HttpRequest.RequestType.NOTIFY, urlBuilder.toString() );
    }

    /**
     * The platform and partner parameters are sent empty. The password travels as the stored hash
     * under passwordmd5.
     */
    private void handshake() throws IOException, ServiceException
    {
        isTunedIn = false;
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append( SERVICE_BASEURL );
        urlBuilder.append( "radio/handshake.php" );
        urlBuilder.append( "?version=" ).append( VERSION );
        urlBuilder.append( "&platform=" );
        urlBuilder.append( "&username=" ).append( authToken.getUsername() );
        urlBuilder.append( "&passwordmd5=" ).append( authToken.getAuthToken() );
        urlBuilder.append( "&debug=0" );
        urlBuilder.append( "&partner=" );

        doRequest( HttpRequest.RequestType.HANDSHAKE, urlBuilder.toString() );
    }
    
    /**
     * A reply is accepted if its session value is present and not "FAILED", or if its response
     * value is "OK". The session token is replaced only when the session value is exactly 32
     * characters long. An adjust or control reply carrying only response=OK passes the check and
     * keeps the current token.
     */
    protected void handleResponse( InputStream responseStream ) throws IOException, ServiceException 
    {
        HashMap<String,String> response = ResponseUtil.getParameterMap( responseStream );
        if ( (response.containsKey( "session" ) && !response.get( "session" ).equals( ResponseType.FAILED.toString() ) ) || 
             ( response.containsKey( "response" ) && response.get( "response" ).equals( ResponseType.OK.toString() ) ) )
        {
            if ( response.containsKey( "session" ) && response.get( "session" ).length() == 32 ) 
            {
                sessionToken = new SessionToken( 
                                response.get( "session" ), 
                                response.get( "stream_url"), 
                                response.get( "base_url"), 
                                response.get( "base_path")
                                   );
            }
        }
        else 
        {
            handleErrorResponse( response );
        }
    }

    /**
     * Uses the session text if that key exists, otherwise the response text. A ServiceException
     * carrying the reply's msg value is thrown only when that text starts with "FAILED"; for
     * example, session=FAILED with msg=m throws ServiceException("m").
     */
    private void handleErrorResponse(HashMap<String, String> response) throws ServiceException
    {
        String responseText = response.containsKey( "session" ) ? response.get( "session" ) : response.get( "response" );
        
        logger.info( "Handling error response " + response );
        
        if ( responseText.startsWith( ResponseType.FAILED.toString() ) )
        {
            throw new ServiceException( response.get( "msg" ) );
        }
    }

    /**
     * Immutable holder for the four handshake values. Any of them may be null if the reply lacked
     * the key.
     */
    public static class SessionToken implements Session
    {
        private String sessionId;
        private String streamingUrl;
        private String baseUrl;
        private String basePath;
        
        public SessionToken( String sessionId, String streamingUrl, String baseUrl, String basePath )
        {
            this.sessionId = sessionId;
            this.streamingUrl = streamingUrl;
            this.baseUrl = baseUrl;
            this.basePath = basePath;
        }
        
        public String getSessionId() 
        {
            return sessionId;
        }

        public String getStreamingUrl()
        {
            return streamingUrl;
        }

        public String getBaseUrl()
        {
            return baseUrl;
        }

        public String getBasePath()
        {
            return basePath;
        }
    }
    
    /**
     * Keeps the username and the output of MD5Util.getMD5 on the password; the plain password is
     * not stored.
     */
    public static class AuthToken
    {
        private String username; 
        private String passwordHash;
        
        public AuthToken( String username, String password ) throws ServiceException
        {
            this.username = username;
            this.passwordHash = MD5Util.getMD5( password );
        }

        public String getUsername()
        {
            return username;
        }
        
        public String getAuthToken() throws ServiceException
        {
            return passwordHash;
        }
    }
}
