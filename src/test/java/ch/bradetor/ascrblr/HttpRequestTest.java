/*
 * Checks that a submission request to the post endpoint gives a request stream that takes a body
 * and closes without an exception.
 */
package ch.bradetor.ascrblr;

import java.io.OutputStream;
import java.net.URL;

import org.junit.Test;

public class HttpRequestTest extends AbstractTest {

	@Test
	public void testSubmissionRequestData() throws Exception {
		HttpRequest request = new HttpRequest.Factory().getRequest(HttpRequest.RequestType.SUBMISSION,
			new URL("http://post.audioscrobbler.com/"));
		OutputStream out = request.getRequestStream();
		out.write("s=session".getBytes("UTF-8"));
		out.close();
	}
}
