package ch.bradetor.ascrblr.scrobbler;

import ch.bradetor.ascrblr.HttpRequest;
import ch.bradetor.ascrblr.Service;
import ch.bradetor.ascrblr.data.Feed;
import ch.bradetor.ascrblr.util.ServiceException;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

/**
 * @name AudioscrobblerService.java
 * @description Fetches and parses the Audioscrobbler 1.0 data feeds.
 * 
 */
public class AudioscrobblerService extends Service {

	private static final String VERSION = "1.0";

	/*
	 * The feed of the running request; handleResponse has it parse the response.
	 */
	private Feed feed;

	/**
	 * Fetches the feed's URL and has the feed parse the answer.
	 * @return the same feed, its document filled.
	 */
	public Feed getFeed(Feed feed) throws IOException, ServiceException {
		// Must be set before doRequest, because handleResponse reads this field. Concurrent
		// getFeed calls on one instance would therefore share it.
		this.feed = feed;
		doRequest(HttpRequest.RequestType.QUERY, feed.getUrl());
		return feed;
	}

	@Override
	public String getVersion() {
		return VERSION;
	}

	@Override
	protected void handleResponse(InputStream responseStream) throws IOException, ServiceException {
		try {
			feed.parse(responseStream);
		} catch (SAXException e) {
			// Only the parser's message is kept; the SAXException itself is not attached as the
			// cause.
			throw new ServiceException(e.getMessage());
		}
	}
}
