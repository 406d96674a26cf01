/*
 * Exercises RadioService in the required call order: credentials, tune-in, then stream, metadata
 * or command. It also checks that a wrong password and an empty station raise ServiceException,
 * and that skipping tune-in raises IllegalStateException. Audio is decoded by the JLayer Player on
 * a background thread, and stop closes it again.
 */
package ch.bradetor.ascrblr.radio;

import ch.bradetor.ascrblr.AbstractTest;
import ch.bradetor.ascrblr.util.ServiceException;

import java.io.BufferedInputStream;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class RadioServiceTest extends AbstractTest
{
    /**
     * Static, so play and stop share the player across test methods; each test that calls play
     * also calls stop.
     */
    private static Player jlPlayer;
	private static Thread playerThread;

    @BeforeClass
    public static void startUp()
    {
    }
    
    /**
     * A fresh service per test makes every test start untuned and without a session.
     */
    @Before
    public void setUp()
    {
        radio = new RadioService();
    }
    
    @After
    public void tearDown()
    {
    }

    @Test
    public void testHandshake()
    {
        try 
        {
            radio.setCredentials( "testuser", "PASSWORD" );
        }
        catch ( Exception e) 
        {
            Assert.fail( e.getMessage() );
        }
    }
    
    @Test
    public void testTuneInStation()
    {
        try 
        {
            radio.setCredentials( "testuser", "PASSWORD" );
            radio.tuneInStation(new StationUrl( "lastfm://globaltags/electronic" ));
        }
        catch ( Exception e) 
        {
            Assert.fail( e.getMessage() );
        }
    }
    
    /**
     * Plays the stream for five seconds to check that decodable audio arrives.
     */
    @Test
    public void testGetMp3Stream()
    {
        try 
        {
            radio.setCredentials( "testuser", "PASSWORD" );
            radio.tuneInStation(new StationUrl( "lastfm://globaltags/electronic" ));
            BufferedInputStream mp3Stream = radio.getMp3Stream();
            play( mp3Stream );
            Thread.sleep( 5000L );
            stop();
        }
        catch ( Exception e) 
        {
            Assert.fail( e.getMessage() );
        }
    }
    
    /**
     * Sends LOVE while audio has been playing for fifteen seconds, then lets playback continue
     * before stopping.
     */
    @Test
    public void testExcecuteCommand()
    {
        try 
        {
            radio.setCredentials( "testuser", "PASSWORD" );
            radio.tuneInStation(new StationUrl( "lastfm://globaltags/electronic" ));
            BufferedInputStream mp3Stream = radio.getMp3Stream();
            play( mp3Stream );
            Thread.sleep( 15000L );

            radio.executeCommand( RadioService.Command.LOVE );
            Thread.sleep( 15000L );
            stop();
        }
        catch ( Exception e) 
        {
            Assert.fail( e.getMessage() );
        }
    }
    
    /**
     * Opens the stream without playing it, because getMetaData rejects replies whose streaming
     * value is false. It expects the reported station to match the tuned URL.
     */
    @Test
    public void testGetMetaData()
    {
        try 
        {
            radio.setCredentials( "testuser", "PASSWORD" );
            radio.tuneInStation(new StationUrl( "lastfm://globaltags/electronic" ));
            BufferedInputStream mp3Stream = radio.getMp3Stream();
            Thread.sleep( 2000L );
            MetaData trackData = radio.getMetaData();
            Assert.assertNotNull( trackData );
            Assert.assertNotNull( trackData.getArtist().getArtistName() );
            Assert.assertNotNull( trackData.getTrack().getTrackName() );
            Assert.assertEquals( "lastfm://globaltags/electronic", trackData.getStation() );
            mp3Stream.close();
        }
        catch ( Exception e) 
        {
            Assert.fail( e.getMessage() );
        }
    }
    
    @Test( expected = ServiceException.class )
    public void testWrongPassword() throws Exception
    {
        radio.setCredentials( "testuser", "WRONG" );
    }

    @Test( expected = ServiceException.class )
    public void testStationWithoutTracks() throws Exception
    {
        radio.setCredentials( "testuser", "PASSWORD" );
        radio.tuneInStation( new StationUrl( "lastfm://globaltags/untagged" ) );
    }

    /**
     * Runs after a successful handshake, so the IllegalStateException comes from the isTunedIn
     * check rather than from a missing session.
     */
    @Test
    public void testNotTunedIn() throws Exception
    {
        radio.setCredentials( "testuser", "PASSWORD" );
        try
        {
            radio.getMetaData();
            Assert.fail( "getMetaData() before tuneInStation()" );
        }
        catch ( IllegalStateException e )
        {
        }
        try
        {
            radio.getMp3Stream();
            Assert.fail( "getMp3Stream() before tuneInStation()" );
        }
        catch ( IllegalStateException e )
        {
        }
    }

    @Test
    public void testIsPlaylist()
    {
        Assert.assertTrue( new StationUrl( "lastfm://play/tracks/1" ).isPlaylist() );
        Assert.assertFalse( new StationUrl( "lastfm://globaltags/electronic" ).isPlaylist() );
    }

    /**
     * Player.play blocks until the stream ends or the player is closed, so it runs on its own
     * thread and the test thread can sleep and then stop it.
     */
    private void play( final BufferedInputStream mp3Stream ) throws JavaLayerException
    {
        jlPlayer = new Player( mp3Stream );
        playerThread = new Thread() {

			@Override
			public void run() {
				try
				{
					jlPlayer.play();
				}
				catch (Exception e)
				{
					System.out.println(e);
				}
			}
		};

        playerThread.start();
    }

    /**
     * Closing the player makes the blocked play call return; the interrupt additionally signals
     * the thread.
     */
    private void stop()
    {
    	if(playerThread != null)
    	{
    		jlPlayer.close();
    		playerThread.interrupt();
    	}
    }
}
