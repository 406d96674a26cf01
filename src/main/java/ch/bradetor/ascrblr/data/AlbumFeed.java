/*
 * Builds feed URLs keyed by an artist and an album name under Feed's base address. Subclasses such
 * as Info append a file name to the directory path this class produces.
 */
package ch.bradetor.ascrblr.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;

/**
 * @name AlbumFeed.java
 * @description Container class for Audioscrobbler Album data feeds.
 * 
 */
public abstract class AlbumFeed extends Feed{

	protected String artist;
	protected String album;

	public AlbumFeed(String artist, String album)
	throws ParserConfigurationException {
		super();
		this.artist = artist;
		this.album = album;
	}

	/**
	 * Each name is URL-encoded as UTF-8, so a space becomes "+". The result ends in "/" so a
	 * subclass only has to add its file name.
	 */
	public String getUrl() throws UnsupportedEncodingException {
		return WEBSERVICE_URL + "album/" +
		URLEncoder.encode(artist, ENCODING) + "/" +
		URLEncoder.encode(album, ENCODING) + "/";
	}

	/**
	 * Retrives the album/[artist]/[album]/info.xml data feed.
	 */
	public static class Info extends AlbumFeed {

		private final static String DATA_XML = "info.xml";

		public Info(String artist, String album)
		throws ParserConfigurationException {
			super(artist, album);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return super.getUrl() + DATA_XML;
		}
	}
}
