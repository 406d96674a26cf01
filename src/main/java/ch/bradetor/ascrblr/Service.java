package ch.bradetor.ascrblr;

import ch.bradetor.ascrblr.util.ServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Logger;

/**
 * @name Service.java
 * @description Base class for all services.
 *
 */
public abstract class Service {

	/*
	 * Logger.
	 */
	public static final Logger logger = Logger.getLogger(Service.class.getName());

	/*
	 * Timeouts
	 */
	protected int readTimeout = -1;
	/**
	 * -1 means unset. doRequest forwards only values above zero, so a timeout of 0 set here is
	 * never passed on.
	 */
	protected int connectTimeout = -1;

	/*
	 * Http Request Factory
	 */
	protected HttpRequest.Factory requestFactory = new HttpRequest.Factory();
	
	/**
	 * Set the connection timeout.
	 * @param timeout the connection timout in milliseconds.
	 * @throws IllegalArgumentException
	 * 			When the value of timeout is less then zero.
	 */
	public void setConnectionTimeout(int timeout)
	throws IllegalArgumentException {
		if(timeout < 0)
			throw new IllegalArgumentException("Timeout can not be negative");
		this.connectTimeout = timeout;
	}

	/**
	 * Set the read timeout.
	 * @param timeout the read timout in milliseconds.
	 * @throws IllegalArgumentException
	 * 			When the value of timeout is less then zero.
	 */
	public void setReadTimeout(int timeout)
	throws IllegalArgumentException{
		if(timeout < 0)
			throw new IllegalArgumentException("Timeout can not be negative");
		this.readTimeout = timeout;
	}
	
	/**
	 * Return the version of the service as specified in the implemention.
	 * @return A string containing the version number.
	 */
	public abstract String getVersion();

	/*
	 * Performs a http request of the given type and using
	 * the provided request url.
	 */
	protected void doRequest(HttpRequest.RequestType type, String requestUrl)
	throws IOException, ServiceException{
		
		// Declared outside try so finally can close it; it stays null if anything fails before the
		// response is obtained.
		InputStream resultStream = null;
		
		try{
			URL url = new URL(requestUrl);
			HttpRequest request = requestFactory.getRequest(type, url);
			
			if(connectTimeout > 0)
				request.setConnectTimeout(connectTimeout);
			
			if(readTimeout > 0)
				request.setReadTimeout(readTimeout);
			
			// execute() throws on a status of 300 or more, so handleResponse only receives
			// successful responses.
			request.execute();
			resultStream = request.getResponseStream();
			handleResponse(resultStream);
		
		}finally{
			// Closed even when handleResponse throws, so subclasses must finish reading before
			// they return.
			if(resultStream != null)
				resultStream.close();
		}
	}

	/*
	 * Handles the response from the http request.
	 */
	abstract protected void handleResponse(InputStream responseStream)
	throws IOException, ServiceException;
}
