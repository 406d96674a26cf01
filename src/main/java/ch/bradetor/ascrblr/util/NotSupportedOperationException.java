package ch.bradetor.ascrblr.util;

/**
 * @name NotSupportedOperationException.java
 * @description Thrown when a request of an unknown type is asked for.
 * 
 */
public class NotSupportedOperationException extends ServiceException {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries a message built by the caller, unlike the subclasses built from an HTTP connection.
	 */
	public NotSupportedOperationException(String message) {
		super(message);
	}
}
