package ch.bradetor.ascrblr.util;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * @name ServiceException.java
 * @description Thrown when a service answers with an error.
 * 
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}

	/**
	 * The message tells the status code, its message and the requested URL.
	 */
	public ServiceException(HttpURLConnection httpConn) throws IOException {
		// Reading the status can throw IOException. Example message: "403 Forbidden: " followed by
		// the requested URL.
		super(httpConn.getResponseCode() + " " + httpConn.getResponseMessage() + ": " + httpConn.getURL());
	}
}
