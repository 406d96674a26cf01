/*
 * Integration tests for the two track feeds, using one sample artist and track. Each test gets the
 * feed from one shared service and checks that at least one element of the expected name exists.
 * Any exception fails the test with its message.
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

public class TrackFeedTest extends AbstractTest {

	@BeforeClass
	public static void startUp() {
		service = new AudioscrobblerService();
	}

	@Before
	public void setUp() {
	}

	@After
	public void tearDown() {
	}

	@Test
	public void testTopFans() {
		try {
			// The space in the track title is encoded as a plus sign in the request path. Fans
			// come back as "user" elements.
			Feed f = service.getFeed(new TrackFeed.TopFans("Metallica", "Enter Sandman"));
			NodeList nl = f.getDocument().getElementsByTagName("user");
			Assert.assertTrue("No fans in result", nl.getLength() > 0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testTopTags() {
		try {
			Feed f = service.getFeed(new TrackFeed.TopTags("Metallica", "Enter Sandman"));
			// Same artist and track as above, but this feed is checked for "tag" elements.
			NodeList nl = f.getDocument().getElementsByTagName("tag");
			Assert.assertTrue("No tags in result", nl.getLength() > 0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

}
