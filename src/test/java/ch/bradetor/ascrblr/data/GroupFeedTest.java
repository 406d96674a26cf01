/*
 * Checks each group feed against the live web service. Every test builds a feed for one group, has
 * the service shared by the class fetch it, and asserts that the parsed document holds at least
 * one element of the expected tag name. Any exception turns into a test failure. The tests need
 * network access and depend on the group's data on the server.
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
 * Tests the Group based Audioscrobbler web services
 */
public class GroupFeedTest extends AbstractTest {

	/**
	 * Runs once before any test, so a single service instance is shared by every test in the
	 * class.
	 */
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
	public void testRecentJournals() {
		try {
			// The group name is URL-encoded, so the request goes to
			// .../group/Jazz+Club/journals.rss; the RSS result is checked for item elements.
			Feed f = service.getFeed(new GroupFeed.RecentJournals("Jazz Club"));
			NodeList nl = f.getDocument().getElementsByTagName("item");
			Assert.assertTrue("No items in result", nl.getLength()>0);
		} catch (Exception e) {
			// Any exception, whether from encoding, the network or parsing, is reported as a
			// failure using its message, which may be null.
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testWeeklyChartList() {
		try {
			Feed f = service.getFeed(new GroupFeed.WeeklyChartList("Jazz Club"));
			NodeList nl = f.getDocument().getElementsByTagName("chart");
			Assert.assertTrue("No charts in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testRecentWeeklyAlbumChart() {
		try {
			Feed f = service.getFeed(new GroupFeed.RecentWeeklyAlbumChart("Jazz Club"));
			NodeList nl = f.getDocument().getElementsByTagName("album");
			Assert.assertTrue("No albums in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testRecentWeeklyArtistChart() {
		try {
			Feed f = service.getFeed(new GroupFeed.RecentWeeklyArtistChart("Jazz Club"));
			NodeList nl = f.getDocument().getElementsByTagName("artist");
			Assert.assertTrue("No artists in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testRecentWeeklyTrackChart() {
		try {
			Feed f = service.getFeed(new GroupFeed.RecentWeeklyTrackChart("Jazz Club"));
			NodeList nl = f.getDocument().getElementsByTagName("track");
			Assert.assertTrue("No tracks in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testPreviousWeeklyAlbumChart() {
		try {
			// Calendar.set changes only the date, so the time of day stays that of the current
			// moment; both bounds share it.
			Calendar c = Calendar.getInstance();
			// Months are zero-based: 0 is January and 1 is February, so the range spans 31 days.
			c.set(2007, 0, 1);
			// Milliseconds divided by 1000 give epoch seconds, which getUrl appends as the from
			// and to parameters.
			String from = String.valueOf(c.getTimeInMillis()/1000);
			c.set(2007, 1, 1);
			String to = String.valueOf(c.getTimeInMillis()/1000);
			Feed f = service.getFeed(new GroupFeed.PreviousWeeklyAlbumChart("Jazz Club", from, to));
			NodeList nl = f.getDocument().getElementsByTagName("album");
			Assert.assertTrue("No albums in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testPreviousWeeklyArtistChart() {
		try {
			Calendar c = Calendar.getInstance();
			c.set(2007, 0, 1);
			String from = String.valueOf(c.getTimeInMillis()/1000);
			c.set(2007, 1, 1);
			String to = String.valueOf(c.getTimeInMillis()/1000);
			Feed f = service.getFeed(new GroupFeed.PreviousWeeklyArtistChart("Jazz Club", from, to));
			NodeList nl = f.getDocument().getElementsByTagName("artist");
			Assert.assertTrue("No artists in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	@Test
	public void testPreviousWeeklyTrackChart() {
		try {
			Calendar c = Calendar.getInstance();
			c.set(2007, 0, 1);
			String from = String.valueOf(c.getTimeInMillis()/1000);
			c.set(2007, 1, 1);
			String to = String.valueOf(c.getTimeInMillis()/1000);
			// The track chart uses the same January-to-February bounds as the album and artist
			// chart tests.
			Feed f = service.getFeed(new GroupFeed.PreviousWeeklyTrackChart("Jazz Club", from, to));
			NodeList nl = f.getDocument().getElementsByTagName("track");
			Assert.assertTrue("No tracks in result", nl.getLength()>0);
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

}
