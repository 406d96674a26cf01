package ch.bradetor.ascrblr;

import ch.bradetor.ascrblr.data.AlbumFeedTest;
import ch.bradetor.ascrblr.data.ArtistFeedTest;
import ch.bradetor.ascrblr.data.ForumFeedTest;
import ch.bradetor.ascrblr.data.GroupFeedTest;
import ch.bradetor.ascrblr.data.ProfileFeedTest;
import ch.bradetor.ascrblr.data.TagFeedTest;
import ch.bradetor.ascrblr.data.TrackFeedTest;
import ch.bradetor.ascrblr.radio.RadioServiceTest;
import ch.bradetor.ascrblr.scrobbler.AudioscrobblerTest;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/**
 * Runs the request, scrobbler, data-feed and radio test classes as one JUnit suite; a new test
 * class runs here only once it is added to this list.
 */
@RunWith(Suite.class)
@SuiteClasses({ HttpRequestTest.class, AudioscrobblerTest.class, AlbumFeedTest.class,
	ArtistFeedTest.class, ForumFeedTest.class, GroupFeedTest.class, 
	ProfileFeedTest.class, TagFeedTest.class, TrackFeedTest.class,
	RadioServiceTest.class})
public class AllTestsSuite {
}
