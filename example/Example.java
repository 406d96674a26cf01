/*
 * Prints an artist's top tracks from the data feeds, then logs in to the radio, tunes into a
 * global tag station, reads the MP3 stream and prints what is playing before and after a skip.
 * From the project's root, after mvn -q compile, against the stand-in started as README.md says:
 * java -cp target/classes -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8080 example/Example.java ARTIST USER PASSWORD TAG
 */
import ch.bradetor.ascrblr.data.ArtistFeed;
import ch.bradetor.ascrblr.data.Feed;
import ch.bradetor.ascrblr.radio.RadioService;
import ch.bradetor.ascrblr.radio.StationUrl;
import ch.bradetor.ascrblr.scrobbler.AudioscrobblerService;

import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Example {

	public static void main(String[] args) throws Exception {
		// Arguments are read by position as ARTIST USER PASSWORD TAG, so all four must be given in
		// that order.
		Feed feed = new AudioscrobblerService().getFeed(new ArtistFeed.TopTracks(args[0]));
		NodeList tracks = feed.getDocument().getElementsByTagName("track");
		System.out.println("Top tracks of " + args[0] + ":");
		// Each track element must have a "name" child; only the first one is printed.
		for (int i = 0; i < tracks.getLength(); i++)
			System.out.println("  " + ((Element) tracks.item(i)).getElementsByTagName("name").item(0).getTextContent());

		RadioService radio = new RadioService();
		radio.setCredentials(args[1], args[2]);
		radio.tuneInStation(new StationUrl("lastfm://globaltags/" + args[3]));
		InputStream stream = radio.getMp3Stream();
		long bytes = 0;
		// Reads to the end of the stream and keeps only the byte count; the buffer contents are
		// discarded.
		for (int read; (read = stream.read(new byte[8192])) > 0;)
			bytes += read;
		stream.close();
		System.out.println("Read " + bytes + " bytes of MP3 stream");
		// Metadata and the skip are requested after the MP3 stream has been read and closed.
		System.out.println("Now playing: " + radio.getMetaData());
		radio.executeCommand(RadioService.Command.SKIP);
		System.out.println("After skip: " + radio.getMetaData());
	}
}
