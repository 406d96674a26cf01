package ch.bradetor.ascrblr;

import ch.bradetor.ascrblr.radio.RadioService;
import ch.bradetor.ascrblr.scrobbler.AudioscrobblerService;

import audioscrobbler.AudioscrobblerStub;

import java.io.IOException;
import java.util.Properties;

import org.junit.BeforeClass;

public class AbstractTest {
	
	protected final static String USERNAME = "sampleuser";
	public final static String PASSWORD = "YOUR_PASSWORD";
	
	protected static Properties sysProp = System.getProperties();
	protected static AudioscrobblerService service;
	protected static RadioService radio;
	private static boolean stubStarted = false;
	
	@BeforeClass
	public static void init() throws IOException{
		// sysProp is the JVM's own property set, so this logging setting is visible process-wide,
		// not only to the test classes.
		sysProp.setProperty("java.util.logging.config.file", "./src/main/resources/logger.properties");
		// The web services answer from the stand-in in stubs/, started once for the whole run and
		// reached as the JVM's HTTP proxy.
		if(!stubStarted){
			sysProp.setProperty("http.proxyHost", "localhost");
			sysProp.setProperty("http.proxyPort", String.valueOf(AudioscrobblerStub.start(0)));
			stubStarted = true;
		}
	}

}
