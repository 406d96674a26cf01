/*
 * Checks that fetching the related-artists feed of an artist the service does not know ends in a
 * ResourceNotFoundException.
 */
package ch.bradetor.ascrblr.scrobbler;

import ch.bradetor.ascrblr.AbstractTest;
import ch.bradetor.ascrblr.data.ArtistFeed;
import ch.bradetor.ascrblr.util.ResourceNotFoundException;

import org.junit.Test;

public class AudioscrobblerTest extends AbstractTest {

	@Test(expected = ResourceNotFoundException.class)
	public void testUnknownArtist() throws Exception {
		new AudioscrobblerService().getFeed(new ArtistFeed.RelatedArtists("No Such Artist"));
	}
}
