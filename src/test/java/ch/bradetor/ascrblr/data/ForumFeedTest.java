/*
 * Fetches one forum topic's posts feed and checks that its RSS document holds at least one item.
 */
package ch.bradetor.ascrblr.data;

import ch.bradetor.ascrblr.AbstractTest;
import ch.bradetor.ascrblr.scrobbler.AudioscrobblerService;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NodeList;

public class ForumFeedTest extends AbstractTest {
	
	@BeforeClass
	public static void startUp(){
		service = new AudioscrobblerService();
	}

	@Before
	public void setUp() {
	}

	@After
	public void tearDown() {
	}

	@Test
	public void testForums(){
		try{
			// The topic id is passed as a string and URL-encoded by ForumFeed.getUrl.
			Feed f = service.getFeed(new ForumFeed.Forums("21716"));
			NodeList nl = f.getDocument().getElementsByTagName("item");
			Assert.assertTrue("No items in result", nl.getLength() > 0);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}

}
