/*
 * Base of every feed type: it fixes the web service root and the URL encoding, and owns the XML
 * parser. A subclass supplies getUrl. A caller fetches that URL and passes the response stream to
 * parse, after which getDocument returns the parsed DOM.
 */
package ch.bradetor.ascrblr.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * @name Feed.java
 * @description Abstract class for Audioscrobbler Data feeds.
 * 
 */
public abstract class Feed {

	/*
	 * Logger
	 */
	public static Logger logger = Logger.getLogger(Feed.class.getName());

	/*
	 * Some common data.
	 */
	protected final static String WEBSERVICE_URL = "http://ws.audioscrobbler.com/1.0/";
	protected final static String ENCODING = "UTF-8";

	/*
	 * Parsing stuff.
	 */
	private Document document;
	private DocumentBuilder builder;
	
	/**
	 * The builder is made once per feed and reused by each parse call.
	 */
	public Feed() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Remote feeds must not pull in external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		builder = factory.newDocumentBuilder();
	}

	public abstract String getUrl()  throws UnsupportedEncodingException;

	public void parse(InputStream responseStream) throws IOException, SAXException {
		long start = System.currentTimeMillis();
		// Each call replaces the previous document. Parse errors propagate as SAXException,
		// leaving the previous document in place.
		document = builder.parse(responseStream);
		logger.info("Parsing done in " + (System.currentTimeMillis() - start) + "ms");
	}

	/**
	 * This returns null until parse has completed once.
	 */
	public Document getDocument(){
		return document;
	}
}
