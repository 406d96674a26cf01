/*
 * Integration tests for the tag feeds: overall top tags, and the top albums, artists and tracks
 * for one sample tag. Each test gets a feed from one shared AudioscrobblerService and checks that
 * the returned DOM document holds at least one element of the expected name. The service is put in
 * the inherited static field once, before the tests run. Every exception is turned into a test
 * failure.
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

public class TagFeedTest extends AbstractTest {

	@BeforeClass
	public static void startUp() {
		// Set once for the class and shared by all four tests.
		service = new AudioscrobblerService();
	}

	@Before
	public void setUp() {
	}

	@After
	public void tearDown() {
	}

	@Test
	public void testOverallTopTags() {
		try {
			// Needs no tag argument, because this feed's URL has no tag segment.
			Feed f = service.getFeed(new TagFeed.OverallTopTags());
			NodeList nl = f.getDocument().getElementsByTagName("tag");
			// This test passes only if the response holds at least one "tag" element.
			// Failures and exceptions are reported through Assert.fail with the exception message.
			Assert.assertTrue("No tags in result", nl.getLength() > 0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testTopAlbums() {
		try {
			// The tag becomes a path segment, so the plain ASCII "electronic" stays the same after
			// encoding.
			Feed f = service.getFeed(new TagFeed.TopAlbums("electronic"));
			NodeList nl = f.getDocument().getElementsByTagName("album");
			Assert.assertTrue("No albums in result", nl.getLength() > 0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testTopArtists() {
		try {
			Feed f = service.getFeed(new TagFeed.TopArtists("electronic"));
			// Checks the reply's "artist" elements, the element matching this feed.
			NodeList nl = f.getDocument().getElementsByTagName("artist");
			Assert.assertTrue("No artists in result", nl.getLength() > 0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testTopTracks() {
		try {
			Feed f = service.getFeed(new TagFeed.TopTracks("electronic"));
			// Checks "track" elements in the same way.
			NodeList nl = f.getDocument().getElementsByTagName("track");
			Assert.assertTrue("No tracks in result", nl.getLength() > 0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

}
