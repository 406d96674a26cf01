/*
 * Builds the URL of a forum feed from a topic id. The Forums subclass adds the posts file to the
 * topic directory this class produces.
 */
package ch.bradetor.ascrblr.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;

/**
 * @name ForumFeed.java
 * @description Container class for Audioscrobbler Forum data feeds.
 * 
 */
public abstract class ForumFeed extends Feed{

	protected String topicId;

	public ForumFeed(String topicId) throws ParserConfigurationException {
		super();
		this.topicId = topicId;
	}

	/**
	 * The topic id is URL-encoded like the other feeds' keys, giving the base address plus
	 * "forum/" + id + "/".
	 */
	public String getUrl() throws UnsupportedEncodingException {
		return WEBSERVICE_URL + "forum/" +
		URLEncoder.encode(topicId, ENCODING) + "/";
	}

	/**
	 * Retrieves the forum/[forum_topic_id]/posts.rss data feed.
	 */
	public static class Forums extends ForumFeed {

		private static final String DATA_XML = "posts.rss";

		public Forums(String topicId)
		throws ParserConfigurationException {
			super(topicId);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return super.getUrl() + DATA_XML;
		}
	}
}
