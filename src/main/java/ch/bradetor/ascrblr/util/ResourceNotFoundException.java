package ch.bradetor.ascrblr.util;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * @name ResourceNotFoundException.java
 * @description Thrown when a service has nothing at the requested URL (404, 502).
 * 
 */
public class ResourceNotFoundException extends ServiceException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is built from the connection's status and URL, and reading these can throw
	 * IOException.
	 */
	public ResourceNotFoundException(HttpURLConnection httpConn) throws IOException {
		super(httpConn);
	}
}
