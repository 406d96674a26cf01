package ch.bradetor.ascrblr.util;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * @name AuthenticationException.java
 * @description Thrown when a service refuses the request (403).
 * 
 */
public class AuthenticationException extends ServiceException {

	private static final long serialVersionUID = 1L;

	/**
	 * The message comes from the connection's status and URL, and reading these can throw
	 * IOException.
	 */
	public AuthenticationException(HttpURLConnection httpConn) throws IOException {
		super(httpConn);
	}
}
