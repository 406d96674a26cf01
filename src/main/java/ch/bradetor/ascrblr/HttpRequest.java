/*
 * Wraps one HttpURLConnection per request, configures it by request type and turns error status
 * codes into exceptions. The Factory's getRequest calls the private constructor, which opens the
 * connection and sets the input and output flags and the method. Callers then set headers and
 * timeouts, write any body through getRequestStream, call execute, and only then read
 * getResponseStream. The flags and the executed state guard that order.
 */
package ch.bradetor.ascrblr;

import ch.bradetor.ascrblr.util.AuthenticationException;
import ch.bradetor.ascrblr.util.NotSupportedOperationException;
import ch.bradetor.ascrblr.util.ResourceNotFoundException;
import ch.bradetor.ascrblr.util.ServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.logging.Logger;

public class HttpRequest {

	/*
	 * Logger.
	 */
	public static final Logger logger = Logger.getLogger(HttpRequest.class.getName());

	/*
	 * Request Types.
	 */
	public static enum RequestType{
		QUERY,
		HANDSHAKE,
		SUBMISSION,
		NOTIFY,
		TUNEIN,
		STREAM
	}

	/*
	 * Request state
	 */
	private boolean executed = false;
	/**
	 * True only for SUBMISSION and NOTIFY. getRequestStream refuses to hand out a body stream
	 * unless this is set.
	 */
	private boolean hasInput = false;
	private boolean hasOutput = false;

	/*
	 * Request.
	 */
	private HttpURLConnection httpConn;
	private URL requestUrl;
	private RequestType type;

	/*
	 * Timeouts
	 */
	private int connectTimeout = -1;
	/**
	 * -1 means unset. execute applies only values above zero, so a timeout of 0 passed to a setter
	 * is never applied and the connection keeps its own default.
	 */
	private int readTimeout = -1;

	/*
	 * Constructor.
	 */
	private HttpRequest(RequestType type, URL requestUrl) throws IOException, ServiceException {
		this.type = type;
		this.requestUrl = requestUrl;

		// The connection has to exist before the switch below, because setRequestMethod acts on
		// it.
		httpConn = getRequestConnection(requestUrl);

		logger.info(type + " request type found");
		switch(type){
		case QUERY:
			hasOutput = true;
			break;
		case HANDSHAKE:
			hasOutput = true;
			break;
		// Only the body-carrying types switch to POST; the other types keep HttpURLConnection's
		// default method, GET.
		case SUBMISSION:
			hasInput = true;
			hasOutput = true;
			setRequestMethod("POST");
			break;
		case NOTIFY:
			hasInput = true;
			hasOutput = true;
			setRequestMethod("POST");
			break;
		case TUNEIN:
			hasOutput = true;
			break;
		case STREAM:
			hasOutput = true;
			break;
		default:
			throw new NotSupportedOperationException("Unknown request type: " + type);
		}
	}

	/*
	 * Returns the connection to the requested url.
	 */
	public HttpURLConnection getRequestConnection(URL requestUrl) throws IOException {
		// startsWith accepts both "http" and "https"; a scheme such as "ftp" throws. This check is
		// what lets the cast below succeed.
		if(!requestUrl.getProtocol().startsWith("http"))
			throw new UnsupportedOperationException("Unsupported protocol:" + requestUrl.getProtocol());

		HttpURLConnection uc = (HttpURLConnection) requestUrl.openConnection();
		uc.setUseCaches(false);
		uc.setInstanceFollowRedirects(true);

		return uc;
	}

	/*
	 * Returns an output stream to the request.
	 */
	public OutputStream getRequestStream() throws IOException {
		if(!hasInput)
			throw new IllegalStateException("Request does not have any request data");

		// setDoOutput must be set before connecting, or HttpURLConnection throws
		// IllegalStateException. So the body has to be fetched and written before execute is
		// called.
		httpConn.setDoOutput(true);
		return httpConn.getOutputStream();
	}

	/*
	 * Returns an input stream with the response.
	 */
	public InputStream getResponseStream() throws IOException {
		if(!executed)
			throw new IllegalStateException("Must call execute() before attempting to read response");
		if(!hasOutput)
			throw new IllegalStateException("Request dont have any reponse data");
		
		return httpConn.getInputStream();
	}

	/*
	 * Executes over the network.
	 */
	public void execute() throws IOException, ServiceException {
		/*
		 * Sets the timeouts
		 */
		if(readTimeout > 0)
			httpConn.setReadTimeout(readTimeout);
			
		// Timeouts are copied onto the connection here, just before connect, because the library
		// applies them only when it connects.
		if(connectTimeout > 0)
			httpConn.setConnectTimeout(connectTimeout);

		logger.info(httpConn.getRequestMethod() + " " + httpConn.getURL().toExternalForm());
		httpConn.connect();
		
		handleResponse();

		// This is set only after handleResponse returns, so an error status leaves executed false
		// and getResponseStream keeps refusing.
		executed = true;
	}

	/*
	 * Creates an Http Request Factory
	 */
	public static class Factory{
		
		/*
		 * Returns a HttpRequest object of the given request type.
		 */
		public final HttpRequest getRequest(RequestType requestType, URL requestUrl) throws IOException, ServiceException{
			return new HttpRequest(requestType, requestUrl);
		}
	}

	/*
	 * Sets the request method.
	 */
	private void setRequestMethod(String method) throws ProtocolException{
		httpConn.setRequestMethod(method);
	}
	
	/*
	 * Sets an http header
	 */
	public void setHeader(String key, String value){
		// addRequestProperty appends rather than replaces, so setting the same key twice sends
		// both values. It must run before execute.
		httpConn.addRequestProperty(key, value);
	}
	
	/*
	 * Sets the read timeout
	 */
	public void setReadTimeout(int timeout){
		if(timeout < 0)
			throw new IllegalArgumentException("Timeout can not be negative.");
		readTimeout = timeout;
	}
	
	/*
	 * Sets the connection timeout
	 */
	public void setConnectTimeout(int timeout){
		if(timeout < 0)
			throw new IllegalArgumentException("Timeout can not be negative.");
		connectTimeout = timeout;
	}
	
	/*
	 * Handles the response
	 */
	private void handleResponse() throws IOException, ServiceException{
		// Every status of 300 or more counts as an error; for example 200 passes, while 304 ends
		// in ServiceException.
		if(httpConn.getResponseCode() >= 300){
			handleErrorResponse();
		}
	}
	
	private void handleErrorResponse() throws IOException, ServiceException{
		logger.info("Handling error response " + httpConn.getResponseCode());
		// 403 maps to AuthenticationException, and both 404 and 502 map to
		// ResourceNotFoundException. Any other code, for example 500, falls to ServiceException;
		// the connection caches the code, so reading it again here sends nothing new.
		switch(httpConn.getResponseCode()){
		case 403:
			throw new AuthenticationException(httpConn);
		case 404:
			throw new ResourceNotFoundException(httpConn);
		case 502:
			throw new ResourceNotFoundException(httpConn);	
		default:	
			throw new ServiceException(httpConn);
		}
	}
}
