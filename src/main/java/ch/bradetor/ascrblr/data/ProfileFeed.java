package ch.bradetor.ascrblr.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Feeds from Audioscrobbler regarding a specific user profile 
 */
public abstract class ProfileFeed extends Feed {

	/**
	 * The username is stored as given and only encoded when a URL is built.
	 */
	protected String username;
	
	public ProfileFeed(String username) throws ParserConfigurationException {
		this.username = username;
	}

	/**
	 * This builds the user base path ending in "/", e.g. ".../user/some+name/" for "some name".
	 * Every subclass's getUrl calls this method by this exact name, so renaming it or dropping the
	 * slash changes every profile URL. A null username throws NullPointerException from
	 * URLEncoder.encode when the URL is built.
	 */
	public String getURL() throws UnsupportedEncodingException {
		return new StringBuilder("http://ws.audioscrobbler.com/1.0/user/").append(URLEncoder.encode(username,"UTF-8")).append("/").toString();
	}

	/**
	 * General Information Feed from Audioscrobbler<br>
	 * General piece of information about a particular supporter on Audioscrobbler
	 */
	public static class ProfileInformation extends ProfileFeed {

		private static final String DATA_XML = "profile.xml";

		public ProfileInformation(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Top Tags Feed from Audioscrobbler<br>
	 * Top tags overall for a particular supporter on Audioscrobbler
	 */
	public static class TopTags extends ProfileFeed {

		private static final String DATA_XML = "tags.xml";

		public TopTags(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Top Tags for Artist Feed from Audioscrobbler<br>
	 * Top tags for a given artist of a particular supporter on Audioscrobbler
	 */
	public static class TopTagsForArtist extends ProfileFeed {

		/**
		 * This is the same file as TopTags; the added ?artist= parameter narrows the tags to one
		 * artist.
		 */
		private static final String DATA_XML = "tags.xml";
		private String artist;

		public TopTagsForArtist(String username, String artist) throws ParserConfigurationException {
			super(username);
			this.artist = artist;
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			// Encoding turns "&" into %26 and "/" into %2F, so a name like "A&B" stays one value
			// ("A%26B") and cannot split the query. A null artist throws NullPointerException.
			return new StringBuilder(super.getURL()).append(DATA_XML).append("?artist=").append(URLEncoder.encode(artist,"UTF-8")).toString();
		}

	}
	
	/**
	 * Top Tags for Album Feed from Audioscrobbler<br>
	 * Top tags for a given album of a particular supporter on Audioscrobbler
	 */
	public static class TopTagsForAlbum extends ProfileFeed {

		/**
		 * This is the same file again; artist and album together select one album.
		 */
		private static final String DATA_XML = "tags.xml";
		private String artist;
		private String album;

		public TopTagsForAlbum(String username, String artist, String album) throws ParserConfigurationException {
			super(username);
			this.artist = artist;
			this.album = album;
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			// Both values must be non-null. Each is encoded separately, so an "&" inside either
			// name stays part of that value.
			return new StringBuilder(super.getURL()).append(DATA_XML).append("?artist=").append(URLEncoder.encode(artist,"UTF-8")).append("&album=")
				.append(URLEncoder.encode(album,"UTF-8")).toString();
		}

	}
	
	/**
	 * Top Tags for Track Feed from Audioscrobbler<br>
	 * Top tags for a given track of a particular supporter on Audioscrobbler
	 */
	public static class TopTagsForTrack extends ProfileFeed {

		/**
		 * This is the same file again; artist and track together select one track.
		 */
		private static final String DATA_XML = "tags.xml";
		private String artist;
		private String track;

		public TopTagsForTrack(String username, String artist, String track) throws ParserConfigurationException {
			super(username);
			this.artist = artist;
			this.track = track;
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			// This follows the same rule as the album variant, with track in place of album.
			return new StringBuilder(super.getURL()).append(DATA_XML).append("?artist=").append(URLEncoder.encode(artist,"UTF-8")).append("&track=")
				.append(URLEncoder.encode(track,"UTF-8")).toString();
		}

	}
	
	/** 
	 * Top Albums Feed from Audioscrobbler<br>
	 * Applicable periods for top albums
	 */
	public static class TopAlbums extends ProfileFeed{

		private static final String DATA_XML = "topalbums.xml";

		/**
		 * Java identifiers cannot start with a digit, so each constant overrides toString to give
		 * the value sent as ?type=; ThreeMonth sends "3month". Using name() instead would send
		 * "ThreeMonth".
		 */
		public static enum Type {
			ThreeMonth{
				@Override
				public String toString() {
					return "3month";
				}
			},
			SixMonth{
				@Override
				public String toString() {
					return "6month";
				}
			}, 
			TwelveMonth{
				@Override
				public String toString() {
					return "12month";
				}
			}
		}
		
		/**
		 * This is null when built with the username-only constructor; getUrl then leaves out the
		 * type parameter.
		 */
		private Type type;
		
		public TopAlbums(String username) throws ParserConfigurationException {
			super(username);
		}

		public TopAlbums(String username, Type type) throws ParserConfigurationException {
			super(username);
			this.type = type;
			
		}
		
		@Override
		public String getUrl() throws UnsupportedEncodingException {
			String url = new StringBuilder(super.getURL()).append(DATA_XML).toString();
			// Without a type the plain file is requested. The type text is appended without
			// encoding, so any new constant must keep to letters and digits.
			if(type!=null) {
				url = new StringBuilder(url).append("?type=").append(type.toString()).toString();
			}
			return url;
		}

	}
	
	/** 
	 * Top Artists Feed from Audioscrobbler<br>
	 * Applicable periods for top artists
	 */
	public static class TopArtists extends ProfileFeed{

		private static final String DATA_XML = "topartists.xml";

		/**
		 * It has the same values as TopAlbums.Type but is a separate enum, so a TopAlbums.Type
		 * cannot be passed to this constructor.
		 */
		public static enum Type {
			ThreeMonth{
				@Override
				public String toString() {
					return "3month";
				}
			},
			SixMonth{
				@Override
				public String toString() {
					return "6month";
				}
			}, 
			TwelveMonth{
				@Override
				public String toString() {
					return "12month";
				}
			}
		}
		
		private Type type;
		
		public TopArtists(String username) throws ParserConfigurationException {
			super(username);
		}

		public TopArtists(String username, Type type) throws ParserConfigurationException {
			super(username);
			this.type = type;
			
		}
		
		@Override
		public String getUrl() throws UnsupportedEncodingException {
			String url = new StringBuilder(super.getURL()).append(DATA_XML).toString();
			// This follows the same rule as TopAlbums: no parameter when type is null, and
			// unencoded constant text otherwise.
			if(type!=null) {
				url = new StringBuilder(url).append("?type=").append(type.toString()).toString();
			}
			return url;
		}

	}
	
	/** 
	 * Top Tracks Feed from Audioscrobbler<br>
	 * Applicable periods for top tracks
	 */
	public static class TopTracks extends ProfileFeed{

		private static final String DATA_XML = "toptracks.xml";

		/**
		 * This is again a separate enum with the same three values; only TopTracks.Type fits this
		 * constructor.
		 */
		public static enum Type {
			ThreeMonth{
				@Override
				public String toString() {
					return "3month";
				}
			},
			SixMonth{
				@Override
				public String toString() {
					return "6month";
				}
			}, 
			TwelveMonth{
				@Override
				public String toString() {
					return "12month";
				}
			}
		}
		
		private Type type;
		
		public TopTracks(String username) throws ParserConfigurationException {
			super(username);
		}

		public TopTracks(String username, Type type) throws ParserConfigurationException {
			super(username);
			this.type = type;
			
		}
		
		@Override
		public String getUrl() throws UnsupportedEncodingException {
			String url = new StringBuilder(super.getURL()).append(DATA_XML).toString();
			// This follows the same rule as TopAlbums: no parameter when type is null, and
			// unencoded constant text otherwise.
			if(type!=null) {
				url = new StringBuilder(url).append("?type=").append(type.toString()).toString();
			}
			return url;
		}

	}
	
	/**
	 * Neighbours Feed from Audioscrobbler<br>
	 * List of supporters on Audioscrobbler who show similarity to this particular supporter
	 */
	public static class Neighbours extends ProfileFeed {

		private static final String DATA_XML = "neighbours.xml";

		public Neighbours(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Recent Tracks Feed from Audioscrobbler<br>
	 * Music a supporter has listened to recently
	 */
	public static class RecentTracks extends ProfileFeed {

		private static final String DATA_XML = "recenttracks.xml";

		public RecentTracks(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Recent Banned Tracks Feed from Audioscrobbler<br>
	 * Banned tracks for a particular Supporter on Audioscrobbler
	 */
	public static class RecentBannedTracks extends ProfileFeed {

		private static final String DATA_XML = "recentbannedtracks.xml";

		public RecentBannedTracks(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Recent Loved Feed from Audioscrobbler<br>
	 * Loved tracks for a particular Supporter on Audioscrobbler
	 */
	public static class RecentLovedTracks extends ProfileFeed {

		private static final String DATA_XML = "recentlovedtracks.xml";

		public RecentLovedTracks(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Recent Journal Feed from Audioscrobbler<br>
	 * List of journal entries by this supporter
	 */
	public static class RecentJournals extends ProfileFeed {

		private static final String DATA_XML = "journals.rss";

		public RecentJournals(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Weekly Chart List Feed from Audioscrobbler<br>
	 * List of week long chart periods for this supporter
	 */
	public static class WeeklyChartList extends ProfileFeed {

		private static final String DATA_XML = "weeklychartlist.xml";

		public WeeklyChartList(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Weekly Artist Chart Feed from Audioscrobbler<br>
	 * Number of listens per artist for this supporter
	 */
	public static class RecentWeeklyArtistChart extends ProfileFeed {

		private static final String DATA_XML = "weeklyartistchart.xml";

		public RecentWeeklyArtistChart(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Weekly Artist Chart Feed from Audioscrobbler<br>
	 * Number of listens per artist for this supporter
	 */
	public static class PreviousWeeklyArtistChart extends ProfileFeed {

		/**
		 * This is the same file as RecentWeeklyArtistChart; from and to pick an earlier period.
		 */
		private static final String DATA_XML = "weeklyartistchart.xml";
		
		private String from;
		private String to;

		public PreviousWeeklyArtistChart(String username, String from, String to) throws ParserConfigurationException {
			super(username);
			this.from = from;
			this.to = to;
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			// Both bounds are required and encoded, and they are sent in the caller's format; a
			// null bound throws NullPointerException.
			return new StringBuilder(super.getURL()).append(DATA_XML).append("?from=").append(URLEncoder.encode(from,"UTF-8"))
			.append("&to=").append(URLEncoder.encode(to,"UTF-8")).toString();
		}

	}
	
	/**
	 * Weekly Album Chart Feed from Audioscrobbler<br>
	 * Number of listens per album for this supporter
	 */
	public static class RecentWeeklyAlbumChart extends ProfileFeed {

		private static final String DATA_XML = "weeklyalbumchart.xml";

		public RecentWeeklyAlbumChart(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Weekly Album Chart Feed from Audioscrobbler<br>
	 * Number of listens per album for this supporter
	 */
	public static class PreviousWeeklyAlbumChart extends ProfileFeed {

		/**
		 * This is the same file as RecentWeeklyAlbumChart; from and to pick an earlier period.
		 */
		private static final String DATA_XML = "weeklyalbumchart.xml";
		
		private String from;
		private String to;

		public PreviousWeeklyAlbumChart(String username, String from, String to) throws ParserConfigurationException {
			super(username);
			this.from = from;
			this.to = to;
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			// The query matches the past artist chart, and neither bound may be null.
			return new StringBuilder(super.getURL()).append(DATA_XML).append("?from=").append(URLEncoder.encode(from,"UTF-8"))
				.append("&to=").append(URLEncoder.encode(to,"UTF-8")).toString();
		}

	}
	
	/**
	 * Weekly Track Chart Feed from Audioscrobbler<br>
	 * Number of listens per track for this supporter
	 */
	public static class RecentWeeklyTrackChart extends ProfileFeed {

		private static final String DATA_XML = "weeklytrackchart.xml";

		public RecentWeeklyTrackChart(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Weekly Track Chart Feed from Audioscrobbler<br>
	 * Number of listens per track for this supporter
	 */
	public static class PreviousWeeklyTrackChart extends ProfileFeed {

		/**
		 * This is the same file as RecentWeeklyTrackChart; from and to pick an earlier period.
		 */
		private static final String DATA_XML = "weeklytrackchart.xml";

		private String from;
		private String to;
		
		public PreviousWeeklyTrackChart(String username, String from, String to) throws ParserConfigurationException {
			super(username);
			this.from = from;
			this.to = to;
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			// The query matches the past artist chart, and neither bound may be null.
			return new StringBuilder(super.getURL()).append(DATA_XML).append("?from=").append(URLEncoder.encode(from,"UTF-8"))
				.append("&to=").append(URLEncoder.encode(to,"UTF-8")).toString();
		}

	}
	
	/**
	 * Friends List Feed from Audioscrobbler<br>
	 * A list of people who have been added as friends by this supporter
	 */
	public static class FriendsList extends ProfileFeed {

		private static final String DATA_XML = "friends.xml";

		public FriendsList(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Manual Recommendations Feed from Audioscrobbler<br>
	 * A feed of manual recommendations created by this supporter
	 */
	public static class ManualRecommendations extends ProfileFeed {

		private static final String DATA_XML = "manualrecs.rss";

		public ManualRecommendations(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * System Recommendations Feed from Audioscrobbler<br>
	 * A feed of auto-generated recommendations for this supporter
	 */
	public static class SystemRecommendations extends ProfileFeed {

		private static final String DATA_XML = "systemrecs.rss";

		public SystemRecommendations(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Current Events Feed from Audioscrobbler<br>
	 * Events this supporter is attending
	 */
	public static class CurrentEvents extends ProfileFeed {

		private static final String DATA_XML = "events.rss";

		public CurrentEvents(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Friends Events Feed from Audioscrobbler<br>
	 * Events this supporter's friends are attending that might be of interest
	 */
	public static class FriendsEvents extends ProfileFeed {

		private static final String DATA_XML = "friendevents.rss";

		public FriendsEvents(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * System Event Recommendations Feed from Audioscrobbler<br>
	 * Auto-generated recommendations for events for this supporter
	 */
	public static class SystemEventRecommendations extends ProfileFeed {

		private static final String DATA_XML = "eventsysrecs.rss";

		public SystemEventRecommendations(String username) throws ParserConfigurationException {
			super(username);
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			return new StringBuilder(super.getURL()).append(DATA_XML).toString();
		}

	}
	
	/**
	 * Tasteo-Meter Feed from Audioscrobbler<br>
	 * Output for this supporter profile and someone else
	 */
	public static class TasteoMeter extends ProfileFeed {

		private static final String DATA_XML = "tasteometer.xml";

		/**
		 * This is the second user the profile is compared with, sent as the ?with= parameter.
		 */
		private String oppositeuser;

		public TasteoMeter(String username, String oppositeuser) throws ParserConfigurationException {
			super(username);
			this.oppositeuser = oppositeuser;
		}

		@Override
		public String getUrl() throws UnsupportedEncodingException {
			// The second user is encoded like the username, so spaces become "+". A null second
			// user throws NullPointerException here.
			return new StringBuilder(super.getURL()).append(DATA_XML).append("?with=").append(URLEncoder.encode(oppositeuser,"UTF-8")).toString();
		}

	}
	
}
