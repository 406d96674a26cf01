package ch.bradetor.ascrblr.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Feeds from Audioscrobbler regarding a specific group 
 */
public abstract class GroupFeed extends Feed {

	/**
	 * The group name is stored as given and only encoded when a URL is built, so it may hold
	 * spaces or reserved characters.
	 */
	protected String groupName;
	
	public GroupFeed(String groupName) throws ParserConfigurationException {
		this.groupName = groupName;
	}

	@Override
	public String getUrl() throws UnsupportedEncodingException {
		// URLEncoder with UTF-8 turns a space into "+" and reserved characters into %XX bytes, so
		// "Jazz Club" gives ".../group/Jazz+Club/". The trailing slash lets each subclass append
		// its file name directly. A null group name throws NullPointerException here, not in the
		// constructor.
		return new StringBuilder("http://ws.audioscrobbler.com/1.0/group/").append(URLEncoder.encode(groupName,"UTF-8")).append("/").toString();
	}

	/**
	 * Weekly Artist Chart Feed from Audioscrobbler<br>
	 * Number of listens per artist for this group
	 */
	public static class RecentWeeklyArtistChart extends GroupFeed {

		private static final String DATA_XML = "weeklyartistchart.xml";

		public RecentWeeklyArtistChart(String groupName) throws ParserConfigurationException {
			super(groupName);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getUrl()).append(DATA_XML).toString();
		}

	}

	/**
	 * Weekly Artist Chart Feed from Audioscrobbler<br>
	 * Number of listens per artist for this group
	 */
	public static class PreviousWeeklyArtistChart extends GroupFeed {

		/**
		 * This is the same file as the recent artist chart. Only the from and to query parameters
		 * make it select an earlier period.
		 */
		private static final String DATA_XML = "weeklyartistchart.xml";
		private String from;
		private String to;

		public PreviousWeeklyArtistChart(String groupName, String from, String to) throws ParserConfigurationException {
			super(groupName);
			this.from = from;
			this.to = to;
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			// Both bounds are required and each is encoded on its own; a null from or to throws
			// NullPointerException. The values are sent in whatever format the caller gives; the
			// tests pass whole seconds since the epoch.
			return new StringBuilder(super.getUrl()).append(DATA_XML).append("?from=").append(URLEncoder.encode(from,"UTF-8"))
			.append("&to=").append(URLEncoder.encode(to,"UTF-8")).toString();
		}

	}

	/**
	 * Weekly Album Chart Feed from Audioscrobbler<br>
	 * Number of listens per album for this group
	 */
	public static class RecentWeeklyAlbumChart extends GroupFeed {

		private static final String DATA_XML = "weeklyalbumchart.xml";
		
		public RecentWeeklyAlbumChart(String groupName) throws ParserConfigurationException {
			super(groupName);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getUrl()).append(DATA_XML).toString();
		}
		
	}
	
	/**
	 * Weekly Album Chart Feed from Audioscrobbler<br>
	 * Number of listens per album for this group
	 */
	public static class PreviousWeeklyAlbumChart extends GroupFeed {

		/**
		 * This is the same file as the recent album chart; from and to select the earlier period.
		 */
		private static final String DATA_XML = "weeklyalbumchart.xml";
		private String from;
		private String to;

		public PreviousWeeklyAlbumChart(String groupName, String from, String to) throws ParserConfigurationException {
			super(groupName);
			this.from = from;
			this.to = to;
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			// This uses the same query as the past artist chart, "?from=...&to=...". Neither value
			// may be null.
			return new StringBuilder(super.getUrl()).append(DATA_XML).append("?from=").append(URLEncoder.encode(from,"UTF-8"))
			.append("&to=").append(URLEncoder.encode(to,"UTF-8")).toString();
		}

	}
	
	/**
	 * Weekly Track Chart Feed from Audioscrobbler<br>
	 * Number of listens per track for this group
	 */
	public static class RecentWeeklyTrackChart extends GroupFeed {

		private static final String DATA_XML = "weeklytrackchart.xml";
		
		public RecentWeeklyTrackChart(String groupName) throws ParserConfigurationException {
			super(groupName);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getUrl()).append(DATA_XML).toString();
		}
		
	}
	
	/**
	 * Weekly Track Chart Feed from Audioscrobbler<br>
	 * Number of listens per track for this group
	 */
	public static class PreviousWeeklyTrackChart extends GroupFeed {

		/**
		 * This is the same file as the recent track chart; from and to select the earlier period.
		 */
		private static final String DATA_XML = "weeklytrackchart.xml";
		private String from;
		private String to;

		public PreviousWeeklyTrackChart(String groupName, String from, String to) throws ParserConfigurationException {
			super(groupName);
			this.from = from;
			this.to = to;
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getUrl()).append(DATA_XML).append("?from=").append(URLEncoder.encode(from,"UTF-8"))
			.append("&to=").append(URLEncoder.encode(to,"UTF-8")).toString();
		}

	}
	
	/**
	 * Weekly Chart List Feed from Audioscrobbler<br>
	 * List of week long chart periods for this group
	 */
	public static class WeeklyChartList extends GroupFeed {

		private static final String DATA_XML = "weeklychartlist.xml";
		
		public WeeklyChartList(String groupName) throws ParserConfigurationException {
			super(groupName);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getUrl()).append(DATA_XML).toString();
		}
		
	}
	
	/**
	 * Recent Journals Feed from Audioscrobbler<br>
	 * Recently updated journals for this group
	 */
	public static class RecentJournals extends GroupFeed {

		private static final String DATA_XML = "journals.rss";
		
		public RecentJournals(String groupName) throws ParserConfigurationException {
			super(groupName);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getUrl()).append(DATA_XML).toString();
		}
		
	}
	
	
}
