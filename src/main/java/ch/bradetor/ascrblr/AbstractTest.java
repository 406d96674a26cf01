package ch.bradetor.ascrblr;

import ch.bradetor.ascrblr.radio.RadioService;
import ch.bradetor.ascrblr.scrobbler.AudioscrobblerService;

import java.util.Properties;

import org.junit.BeforeClass;

public class AbstractTest {
	
	protected final static String USERNAME = "sampleuser";
	public final static String PASSWORD = "YOUR_PASSWORD";
	
	protected static Properties sysProp = System.getProperties();
	protected static AudioscrobblerService service;
	protected static RadioService radio;
	
	@BeforeClass
	public static void init(){
		// sysProp is the JVM's own property set, so this logging setting is visible process-wide,
		// not only to the test classes.
		sysProp.setProperty("java.util.logging.config.file", "./src/main/resources/logger.properties");
	}

}
