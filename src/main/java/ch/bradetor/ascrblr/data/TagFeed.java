/*
 * Builds request URLs for tag-based feeds of the Audioscrobbler 1.0 web service. The abstract base
 * stores one tag and turns it into a base URL: the tag is URL-encoded as UTF-8 and followed by a
 * slash. Most nested subclasses add their own XML file name to that base. OverallTopTags is the
 * exception: it passes a null tag and builds its URL without calling the base method, so the null
 * tag is never encoded.
 */
package ch.bradetor.ascrblr.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;

/**
 * This class handles feeds for tags.
 *
 */
public abstract class TagFeed extends Feed {

	/**
	 * Shared with the subclasses; read only when getUrl builds the path.
	 */
	protected String tag;
	
	public TagFeed(String tag) throws ParserConfigurationException {
		super();
		this.tag = tag;
	}

	@Override
	public String getUrl() throws UnsupportedEncodingException {
		// URLEncoder turns spaces into plus signs, so the tag "hip hop" gives
		// ".../1.0/tag/hip+hop/".
		return new StringBuilder("http://ws.audioscrobbler.com/1.0/tag/").append(URLEncoder.encode(tag, "UTF-8")).append("/").toString();
	}

	/**
	 * Overall top Tags 
	 *
	 */
	public static class OverallTopTags extends TagFeed {
		private static final String DATA_XML = "toptags.xml";

		public OverallTopTags() throws ParserConfigurationException {
			// A null tag is safe here only because the getUrl override below never calls the base
			// method.
			super(null);
		}
		
		@Override
		public String getUrl() throws UnsupportedEncodingException {
			// The file name goes straight after "tag/" with no tag segment, which gives
			// ".../1.0/tag/toptags.xml".
			return new StringBuilder("http://ws.audioscrobbler.com/1.0/tag/").append(DATA_XML).toString();
		}
	}
	
	/**
	 * Top Artists of the tag
	 *
	 */
	public static class TopArtists extends TagFeed {
		private static final String DATA_XML = "topartists.xml";

		public TopArtists(String tag) throws ParserConfigurationException {
			super(tag);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			// The file name goes after the slash that the base URL ends with, so
			// TopArtists("electronic") gives ".../tag/electronic/topartists.xml".
			return new StringBuilder(super.getUrl()).append(DATA_XML).toString();
		}
	}
	
	/**
	 * Top Albums of the tag
	 *
	 */
	public static class TopAlbums extends TagFeed {
		private static final String DATA_XML = "topalbums.xml";

		public TopAlbums(String tag) throws ParserConfigurationException {
			super(tag);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getUrl()).append(DATA_XML).toString();
		}
	}
	
	/**
	 * Top Tracks of the tag
	 *
	 */
	public static class TopTracks extends TagFeed {
		private static final String DATA_XML = "toptracks.xml";

		public TopTracks(String tag) throws ParserConfigurationException {
			super(tag);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getUrl()).append(DATA_XML).toString();
		}
	}



}
