package ch.bradetor.ascrblr;

/**
 * @name Session.java
 * @description Interface for user session.
 * 
 */
public interface Session {

	/**
	 * Return the current session id.
	 * @return A string, containing the current session id.
	 */
	public String getSessionId();
}
