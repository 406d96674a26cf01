/*
 * Builds the URLs of per-artist feeds. The base getUrl produces the artist directory. Each nested
 * subclass appends one fixed file name, mostly XML with one RSS file, and inherits parsing from
 * Feed. Each subclass does nothing beyond choosing that file name.
 */
package ch.bradetor.ascrblr.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;

/**
 * @name ArtistFeed.java
 * @description Container class for Audioscrobbler Artist data feeds.
 * 
 */
public abstract class ArtistFeed extends Feed{

	/**
	 * The artist is not checked here; a null only fails later, when getUrl passes it to
	 * URLEncoder.encode.
	 */
	public ArtistFeed(String artist) throws ParserConfigurationException {
		super();
		this.artist = artist;
	}

	protected String artist;

	@Override
	public String getUrl() throws UnsupportedEncodingException {
		// For example, an artist "A B" gives the base address plus "artist/A+B/", to which
		// subclasses add their file.
		return WEBSERVICE_URL + "artist/" + 
		URLEncoder.encode(artist, ENCODING) + "/";
	}

	public static class RelatedArtists extends ArtistFeed{
		
		private final static String DATA_XML = "similar.xml";

		public RelatedArtists(String artist) throws ParserConfigurationException {
			super(artist);
		}
		
		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return super.getUrl() + DATA_XML;
		}
	}

	public static class TopFans extends ArtistFeed{
		
		private final static String DATA_XML = "fans.xml";
		
		public TopFans(String artist) throws ParserConfigurationException {
			super(artist);
		}
		
		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return super.getUrl() + DATA_XML;
		}
	}

	public static class TopTracks extends ArtistFeed{
		
		private final static String DATA_XML = "toptracks.xml";
		
		public TopTracks(String artist) throws ParserConfigurationException {
			super(artist);
		}
		
		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return super.getUrl() + DATA_XML;
		}
	}	

	public static class TopAlbums extends ArtistFeed{
		
		private final static String DATA_XML = "topalbums.xml";
		
		public TopAlbums(String artist) throws ParserConfigurationException {
			super(artist);
		}
		
		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return super.getUrl() + DATA_XML;
		}
	}

	public static class TopTags extends ArtistFeed{
		
		private final static String DATA_XML = "toptags.xml";
		
		public TopTags(String artist) throws ParserConfigurationException {
			super(artist);
		}
		
		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return super.getUrl() + DATA_XML;
		}
	}	

	/**
	 * This one points at an RSS file rather than XML, so its document holds RSS elements.
	 */
	public static class CurrentEvents extends ArtistFeed{
		
		private final static String DATA_XML = "events.rss";
		
		public CurrentEvents(String artist) throws ParserConfigurationException {
			super(artist);
		}
		
		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return super.getUrl() + DATA_XML;
		}
	}	


}
