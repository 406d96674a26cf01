/*
 * Fetches the album info feed through the service and checks that the parsed document holds at
 * least one track element.
 */
package ch.bradetor.ascrblr.data;

import ch.bradetor.ascrblr.AbstractTest;
import ch.bradetor.ascrblr.scrobbler.AudioscrobblerService;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NodeList;

public class AlbumFeedTest extends AbstractTest{
	
	@BeforeClass
	public static void startUp(){
		// This replaces the static service shared through AbstractTest with a new instance for
		// this class.
		service = new AudioscrobblerService();
	}

	@Before
	public void setUp() {
	}

	@After
	public void tearDown() {
	}

	@Test
	public void testInfo(){
		try{
			Feed f = service.getFeed(new AlbumFeed.Info("Digitalism","Idealism"));
			NodeList nl = f.getDocument().getElementsByTagName("track");
			Assert.assertTrue("No tracks in result", nl.getLength() > 0);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
}
