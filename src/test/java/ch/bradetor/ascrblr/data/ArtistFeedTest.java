/*
 * Fetches each per-artist feed through a fresh service and checks that the parsed document holds
 * at least one element of the tag that feed is expected to carry. Each test also turns any thrown
 * exception into a failure with its message.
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

public class ArtistFeedTest extends AbstractTest {
	
	@BeforeClass
	public static void startUp(){
		// This runs once before the tests in this class and overwrites the static service
		// inherited from AbstractTest.
		service = new AudioscrobblerService();
	}

	@Before
	public void setUp() {
	}

	@After
	public void tearDown() {
	}

	@Test
	public void testRelatedArtists(){
		try{
			Feed f = service.getFeed(new ArtistFeed.RelatedArtists("GusGus"));
			// Each test counts a different element: artist here, then user, track, tag and, for
			// the RSS feed, item.
			NodeList nl = f.getDocument().getElementsByTagName("artist");
			Assert.assertTrue("No related artists in result", nl.getLength() > 0);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testTopFans(){
		try{
			Feed f = service.getFeed(new ArtistFeed.TopFans("GusGus"));
			NodeList nl = f.getDocument().getElementsByTagName("user");
			Assert.assertTrue("No user in result", nl.getLength() > 0);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testTopTracks(){
		try{
			Feed f = service.getFeed(new ArtistFeed.TopTracks("GusGus"));
			NodeList nl = f.getDocument().getElementsByTagName("track");
			Assert.assertTrue("No track in result", nl.getLength() > 0);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testTopTags(){
		try{
			Feed f = service.getFeed(new ArtistFeed.TopTags("GusGus"));
			NodeList nl = f.getDocument().getElementsByTagName("tag");
			Assert.assertTrue("No tags in result", nl.getLength() > 0);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testCurrentEvents(){
		try{
			Feed f = service.getFeed(new ArtistFeed.CurrentEvents("GusGus"));
			// The events feed is RSS, so entries are counted as item elements.
			NodeList nl = f.getDocument().getElementsByTagName("item");
			Assert.assertTrue("No items in result", nl.getLength() > 0);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
}
