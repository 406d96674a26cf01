package ch.bradetor.ascrblr.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * @name ResponseUtil.java
 * @description Reads the key=value answers of the radio service.
 * 
 */
public class ResponseUtil {

	/**
	 * Returns the body's key=value lines as a map. Each line is split at its first '=', so a
	 * value may hold '=' itself; lines without one are skipped.
	 */
	public static HashMap<String,String> getParameterMap(InputStream responseStream) throws IOException {
		HashMap<String,String> parameter = new HashMap<String,String>();
		// Always decodes as UTF-8, whatever charset the response declares. The stream is left
		// open.
		BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			int split = line.indexOf('=');
			// Requiring split > 0 also drops lines that start with '=' (empty key). A repeated key
			// keeps its last value.
			if (split > 0)
				parameter.put(line.substring(0, split), line.substring(split + 1));
		}
		return parameter;
	}
}
