/*
 * Builds request URLs for track feeds of the Audioscrobbler 1.0 web service. The base class
 * encodes both the artist and the track into the path, and each nested subclass adds its own XML
 * file name. A null artist or track makes URL encoding fail when getUrl runs, not when the feed is
 * built.
 */
package ch.bradetor.ascrblr.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;

/**
 * This class handles feeds for tracks.
 *
 */
public abstract class TrackFeed extends Feed {

	protected String artist;
	protected String track;
	
	public TrackFeed(String artist, String track) throws ParserConfigurationException {
		super();
		this.artist = artist;
		this.track = track;
	}

	@Override
	public String getUrl() throws UnsupportedEncodingException {
		// Both parts are encoded separately as UTF-8, so ("Metallica", "Enter Sandman") gives
		// ".../track/Metallica/Enter+Sandman/".
		return new StringBuilder("http://ws.audioscrobbler.com/1.0/track/").append(URLEncoder.encode(artist, "UTF-8")).append("/").append(URLEncoder.encode(track, "UTF-8")).append("/").toString();
	}
	
	/**
	 * Top Tags for Track
	 *
	 */
	public static class TopTags extends TrackFeed {
		private static final String DATA_XML = "toptags.xml";

		public TopTags(String artist, String track) throws ParserConfigurationException {
			super(artist, track);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getUrl()).append(DATA_XML).toString();
		}
	}
	
	/**
	 * Top Fans for Track
	 *
	 */
	public static class TopFans extends TrackFeed {
		private static final String DATA_XML = "fans.xml";

		public TopFans(String artist, String track) throws ParserConfigurationException {
			super(artist, track);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			// The result ends in ".../Enter+Sandman/fans.xml" for the sample track.
			return new StringBuilder(super.getUrl()).append(DATA_XML).toString();
		}
	}
}
