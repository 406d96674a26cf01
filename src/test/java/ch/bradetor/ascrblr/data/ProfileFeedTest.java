/*
 * Integration tests that request each kind of profile feed for one sample user through an
 * AudioscrobblerService. Each test sends one feed object to getFeed, searches the returned DOM
 * document for one element name, and passes only if at least one match is found. The service is
 * stored once in the inherited static field before any test runs, and every test uses that same
 * instance. Any exception, from the request or from parsing, is caught and reported through
 * Assert.fail with its message. The tests for past weekly charts first compute a time range as
 * Unix seconds with Calendar and pass it as text.
 */
package ch.bradetor.ascrblr.data;

import ch.bradetor.ascrblr.AbstractTest;
import ch.bradetor.ascrblr.scrobbler.AudioscrobblerService;

import java.util.Calendar;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NodeList;

/**
 * Gets the shared static service field from AbstractTest.
 */
public class ProfileFeedTest extends AbstractTest {
	
	@BeforeClass
	public static void startUp() {
		// Runs once per class, so every test reuses this one service instance instead of building
		// its own.
		service = new AudioscrobblerService();
	}
	
	/**
	 * Empty on purpose; the tests keep no state that needs resetting between them.
	 */
	@Before
	public void setUp() {
	}

	@After
	public void tearDown() {
	}

	@Test
	public void testProfileInformation() {
		try {
			// The assertion below only works if getFeed returns a feed whose document has been
			// filled in.
			Feed f = service.getFeed(new ProfileFeed.ProfileInformation("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("registered");
			// Only checks that the element is present, not what it contains.
			Assert.assertTrue("No profile data in result", nl.getLength()>0);
		} catch (Exception e) {
			// An exception with a null message still fails the test, just with no message text.
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testCurrentEvents() {
		try {
			Feed f = service.getFeed(new ProfileFeed.CurrentEvents("sampleuser"));
			// Event feeds are checked by their "item" entries, not by an event-specific element.
			NodeList nl = f.getDocument().getElementsByTagName("item");
			Assert.assertTrue("No items in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testFriendsEvents() {
		try {
			Feed f = service.getFeed(new ProfileFeed.FriendsEvents("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("item");
			Assert.assertTrue("No items in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testFriendsList() {
		try {
			Feed f = service.getFeed(new ProfileFeed.FriendsList("sampleuser"));
			// A friends list is counted by its "user" elements.
			NodeList nl = f.getDocument().getElementsByTagName("user");
			Assert.assertTrue("No items in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testManualRecommendations() {
		try {
			Feed f = service.getFeed(new ProfileFeed.ManualRecommendations("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("item");
			Assert.assertTrue("No items in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testSystemRecommendations() {
		try {
			Feed f = service.getFeed(new ProfileFeed.SystemRecommendations("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("item");
			Assert.assertTrue("No items in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testSystemEventRecommendations() {
		try {
			Feed f = service.getFeed(new ProfileFeed.SystemEventRecommendations("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("item");
			Assert.assertTrue("No items in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testTopTags() {
		try {
			Feed f = service.getFeed(new ProfileFeed.TopTags("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("tag");
			Assert.assertTrue("No tags in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testTopTracks() {
		try {
			Feed f = service.getFeed(new ProfileFeed.TopTracks("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("track");
			Assert.assertTrue("No tracks in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testTopAlbums() {
		try {
			Feed f = service.getFeed(new ProfileFeed.TopAlbums("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("album");
			Assert.assertTrue("No albums in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testTopArtists() {
		try {
			Feed f = service.getFeed(new ProfileFeed.TopArtists("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("artist");
			Assert.assertTrue("No artist in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testTopTagForArtist() {
		try {
			// This subclass takes a user name and an artist, and the check looks for the tags
			// returned for that pair.
			Feed f = service.getFeed(new ProfileFeed.TopTagsForArtist("sampleuser", "GusGus"));
			NodeList nl = f.getDocument().getElementsByTagName("tag");
			Assert.assertTrue("No tags in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testTopTagForAlbum() {
		try {
			// The album variant takes one more argument after the artist, namely the album title.
			Feed f = service.getFeed(new ProfileFeed.TopTagsForAlbum("sampleuser", "GusGus", "Forever"));
			NodeList nl = f.getDocument().getElementsByTagName("tag");
			Assert.assertTrue("No tags in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testTopTagForTrack() {
		try {
			// Built the same way as the album variant, but the third argument is a track title.
			Feed f = service.getFeed(new ProfileFeed.TopTagsForTrack("sampleuser", "GusGus", "David"));
			NodeList nl = f.getDocument().getElementsByTagName("tag");
			Assert.assertTrue("No tags in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testWeeklyChartList() {
		try {
			Feed f = service.getFeed(new ProfileFeed.WeeklyChartList("sampleuser"));
			// The chart list is checked through its "chart" elements. These are the ranges that
			// the previous-weekly-chart feeds below are queried with.
			NodeList nl = f.getDocument().getElementsByTagName("chart");
			Assert.assertTrue("No charts in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testRecentJournals() {
		try {
			Feed f = service.getFeed(new ProfileFeed.RecentJournals("sampleuser"));
			// Journal feeds, like event feeds, are checked through "item" elements.
			NodeList nl = f.getDocument().getElementsByTagName("item");
			Assert.assertTrue("No items in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testRecentBannedTracks() {
		try {
			Feed f = service.getFeed(new ProfileFeed.RecentBannedTracks("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("track");
			Assert.assertTrue("No tracks in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testRecentLovedTracks() {
		try {
			Feed f = service.getFeed(new ProfileFeed.RecentLovedTracks("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("track");
			Assert.assertTrue("No tracks in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testRecentTracks() {
		try {
			Feed f = service.getFeed(new ProfileFeed.RecentTracks("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("track");
			Assert.assertTrue("No tracks in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testRecentWeeklyAlbumChart() {
		try {
			Feed f = service.getFeed(new ProfileFeed.RecentWeeklyAlbumChart("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("album");
			Assert.assertTrue("No albums in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testRecentWeeklyArtistChart() {
		try {
			Feed f = service.getFeed(new ProfileFeed.RecentWeeklyArtistChart("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("artist");
			Assert.assertTrue("No artists in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testRecentWeeklyTrackChart() {
		try {
			Feed f = service.getFeed(new ProfileFeed.RecentWeeklyTrackChart("sampleuser"));
			NodeList nl = f.getDocument().getElementsByTagName("track");
			Assert.assertTrue("No tracks in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testPreviouslyWeeklyTrackChart() {
		try {
			// getInstance uses the default time zone and the current time of day, so the exact
			// seconds change from run to run.
			Calendar cal = Calendar.getInstance();
			// The month is zero-based, so 0 here is the first month. set only changes year, month
			// and day, and leaves the clock fields as they were.
			cal.set(2007, 0, 1);
			// Dividing by 1000 turns milliseconds into the whole seconds since the epoch that the
			// feed expects as text.
			String from = String.valueOf(cal.getTimeInMillis()/1000);
			// Month 1 is the second month, so the range runs 31 days, 2678400 seconds, unless the
			// zone's offset changes in between.
			cal.set(2007, 1, 1);
			String to = String.valueOf(cal.getTimeInMillis()/1000);
			// The range is passed as two strings in the order from, then to.
			Feed f = service.getFeed(new ProfileFeed.PreviousWeeklyTrackChart("sampleuser", from, to));
			NodeList nl = f.getDocument().getElementsByTagName("track");
			Assert.assertTrue("No tracks in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testPreviouslyWeeklyAlbumChart() {
		try {
			Calendar cal = Calendar.getInstance();
			cal.set(2007, 0, 1);
			String from = String.valueOf(cal.getTimeInMillis()/1000);
			cal.set(2007, 1, 1);
			String to = String.valueOf(cal.getTimeInMillis()/1000);
			// Uses the same range as the track chart test, but checks for "album" elements.
			Feed f = service.getFeed(new ProfileFeed.PreviousWeeklyAlbumChart("sampleuser", from, to));
			NodeList nl = f.getDocument().getElementsByTagName("album");
			Assert.assertTrue("No albums in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testPreviouslyWeeklyArtistChart() {
		try {
			Calendar cal = Calendar.getInstance();
			cal.set(2007, 0, 1);
			String from = String.valueOf(cal.getTimeInMillis()/1000);
			cal.set(2007, 1, 1);
			String to = String.valueOf(cal.getTimeInMillis()/1000);
			// Same range again, checked for "artist" elements.
			Feed f = service.getFeed(new ProfileFeed.PreviousWeeklyArtistChart("sampleuser", from, to));
			NodeList nl = f.getDocument().getElementsByTagName("artist");
			Assert.assertTrue("No artists in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testNeighbours() {
		try {
			Feed f = service.getFeed(new ProfileFeed.Neighbours("sampleuser"));
			// Neighbours are counted through "user" elements, just like the friends list.
			NodeList nl = f.getDocument().getElementsByTagName("user");
			Assert.assertTrue("No neighbours in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testTasteoMeter() {
		try {
			// The only feed here built from two user names. Its result is checked for "artist"
			// elements.
			Feed f = service.getFeed(new ProfileFeed.TasteoMeter("sampleuser","otheruser"));
			NodeList nl = f.getDocument().getElementsByTagName("artist");
			Assert.assertTrue("No tasteometer data in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

}
