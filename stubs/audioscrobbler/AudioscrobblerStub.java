/*
 * Stand-in for the Audioscrobbler web services, not the real service: it answers the 1.0 data
 * feeds and the radio protocol for the tests and for trying the library by hand. It serves as the
 * JVM's HTTP proxy (http.proxyHost=localhost, http.proxyPort=its port), so the library's requests
 * to http://ws.audioscrobbler.com/... reach it unchanged. Every answer is computed, when it is
 * asked for, from the rows of data.txt beside it; the radio adds its loved and banned tracks.
 * By hand, from the project's root: java stubs/audioscrobbler/AudioscrobblerStub.java 8080
 */
package audioscrobbler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AudioscrobblerStub {

	private static final String DATA = "stubs/audioscrobbler/data.txt";
	private static final long WEEK = 7 * 24 * 3600;
	/** One silent MPEG-1 Layer III frame at 128 kbit/s and 44.1 kHz: a header, then zeros. */
	private static final int FRAME_BYTES = 417;

	/* The rows of data.txt, split at tabs. */
	private static final List<String[]> rows = new CopyOnWriteArrayList<>();
	private static final Map<String, Radio> sessions = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		System.out.println("Listening on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

	/** Starts the server on the port, 0 for any free one, and returns the port. */
	public static synchronized int start(int port) throws IOException {
		rows.clear();
		for (String line : Files.readAllLines(Paths.get(DATA), UTF_8))
			if (!line.isEmpty() && !line.startsWith("#"))
				rows.add(line.split("\t"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", AudioscrobblerStub::serve);
		server.start();
		return server.getAddress().getPort();
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			List<String> path = new ArrayList<>();
			for (String segment : ex.getRequestURI().getRawPath().split("/"))
				if (!segment.isEmpty())
					path.add(URLDecoder.decode(segment, UTF_8));
			Map<String, String> query = new HashMap<>();
			String raw = ex.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int split = pair.indexOf('=');
				if (split > 0)
					query.put(pair.substring(0, split), URLDecoder.decode(pair.substring(split + 1), UTF_8));
			}
			if (path.size() == 2 && path.get(0).equals("radio")) {
				radio(ex, path.get(1), query);
				return;
			}
			String xml = path.size() > 2 && path.get(0).equals("1.0") ? feed(path, query) : null;
			if (xml == null)
				send(ex, 404, "text/plain", "Not found\n");
			else
				send(ex, 200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	/* ---------------------------------------------------------------- data feeds */

	/** The XML of the feed at the path, or null where the name or the file is unknown. */
	private static String feed(List<String> p, Map<String, String> q) {
		String kind = p.get(1), name = p.get(2), file = p.get(p.size() - 1);
		if (kind.equals("tag") && p.size() == 3)
			return file.equals("toptags.xml") ? rank("toptags", "tag", rows("tag").map(r -> r[5])) : null;
		if (kind.equals("album") || kind.equals("track")) {
			String second = p.get(3);
			int field = kind.equals("album") ? 3 : 4;
			List<String[]> plays = rows("play").filter(r -> r[2].equals(name) && r[field].equals(second)).collect(Collectors.toList());
			if (plays.isEmpty() || p.size() != 5)
				return null;
			switch (kind + "/" + file) {
			case "album/info.xml": return rank("album", "track", plays.stream().map(r -> r[4]));
			case "track/fans.xml": return rank("fans", "user", plays.stream().map(r -> r[1]));
			case "track/toptags.xml":
				return rank("toptags", "tag", rows("tag").filter(r -> r[2].equals(name) && r[4].equals(second)).map(r -> r[5]));
			default: return null;
			}
		}
		if (p.size() != 4)
			return null;
		switch (kind) {
		case "artist": return artist(name, file);
		case "user": return rows("user").anyMatch(r -> r[1].equals(name)) ? user(name, file, q) : null;
		case "group":
			Set<String> members = rows("member").filter(r -> r[1].equals(name)).map(r -> r[2]).collect(Collectors.toSet());
			return members.isEmpty() ? null : charts(members, file, q);
		case "forum":
			List<String[]> posts = rows("post").filter(r -> r[1].equals(name)).map(r -> new String[] { r[4], r[3] }).collect(Collectors.toList());
			return posts.isEmpty() || !file.equals("posts.rss") ? null : rss("Forum topic " + name, posts.stream());
		case "tag":
			List<String[]> tagged = rows("tag").filter(r -> r[5].equals(name)).collect(Collectors.toList());
			if (tagged.isEmpty())
				return null;
			switch (file) {
			case "topartists.xml": return rank("topartists", "artist", tagged.stream().map(r -> r[2]));
			case "topalbums.xml": return rank("topalbums", "album", tagged.stream().filter(r -> !r[3].equals("-")).map(r -> r[2] + "\t" + r[3]));
			case "toptracks.xml": return rank("toptracks", "track", tagged.stream().filter(r -> !r[4].equals("-")).map(r -> r[2] + "\t" + r[4]));
			default: return null;
			}
		default: return null;
		}
	}

	private static String artist(String artist, String file) {
		List<String[]> plays = rows("play").filter(r -> r[2].equals(artist)).collect(Collectors.toList());
		Set<String> listeners = plays.stream().map(r -> r[1]).collect(Collectors.toSet());
		if (listeners.isEmpty())
			return null;
		switch (file) {
		case "similar.xml":
			// other artists, ranked by the listeners they share with this one
			return rank("similarartists", "artist", rows("play").filter(r -> !r[2].equals(artist) && listeners.contains(r[1]))
				.map(r -> r[1] + "\t" + r[2]).distinct().map(k -> k.split("\t")[1]));
		case "fans.xml": return rank("fans", "user", plays.stream().map(r -> r[1]));
		case "toptracks.xml": return rank("mostknowntracks", "track", plays.stream().map(r -> r[4]));
		case "topalbums.xml": return rank("topalbums", "album", plays.stream().map(r -> r[3]));
		case "toptags.xml": return rank("toptags", "tag", rows("tag").filter(r -> r[2].equals(artist)).map(r -> r[5]));
		case "events.rss": return rss(artist + " events", events(r -> r[1].equals(artist)));
		default: return null;
		}
	}

	private static String user(String user, String file, Map<String, String> q) {
		Set<String> friends = rows("friend").filter(r -> r[1].equals(user)).map(r -> r[2]).collect(Collectors.toSet());
		List<String[]> plays = rows("play").filter(r -> r[1].equals(user)).collect(Collectors.toList());
		Set<String> artists = plays.stream().map(r -> r[2]).collect(Collectors.toSet());
		// users who played any of this user's artists
		Set<String> neighbours = rows("play").filter(r -> !r[1].equals(user) && artists.contains(r[2])).map(r -> r[1]).collect(Collectors.toSet());
		switch (file) {
		case "profile.xml":
			String[] row = rows("user").filter(r -> r[1].equals(user)).findFirst().get();
			return "<profile username=\"" + esc(user) + "\">\n<registered>" + row[3] + "</registered>\n<playcount>"
				+ plays.size() + "</playcount>\n</profile>\n";
		case "tags.xml":
			return rank("toptags", "tag", rows("tag").filter(r -> r[1].equals(user) && matches(q.get("artist"), r[2])
				&& matches(q.get("album"), r[3]) && matches(q.get("track"), r[4])).map(r -> r[5]));
		case "topartists.xml": return rank("topartists", "artist", period(plays, q.get("type")).map(r -> r[2]));
		case "topalbums.xml": return rank("topalbums", "album", period(plays, q.get("type")).map(r -> r[2] + "\t" + r[3]));
		case "toptracks.xml": return rank("toptracks", "track", period(plays, q.get("type")).map(r -> r[2] + "\t" + r[4]));
		case "neighbours.xml":
			return rank("neighbours", "user", rows("play").filter(r -> neighbours.contains(r[1]) && artists.contains(r[2]))
				.map(r -> r[1] + "\t" + r[2]).distinct().map(k -> k.split("\t")[0]));
		case "recenttracks.xml":
			return list("recenttracks", "track", "date", plays.stream()
				.map(r -> new String[] { r[2] + "\t" + r[4], r[5] }).sorted(NEWEST_FIRST).limit(10));
		case "recentlovedtracks.xml":
		case "recentbannedtracks.xml":
			String kind = file.startsWith("recentloved") ? "loved" : "banned";
			return list(kind + "tracks", "track", "date", rows(kind).filter(r -> r[1].equals(user))
				.map(r -> new String[] { r[2] + "\t" + r[3], r[4] }).sorted(NEWEST_FIRST).limit(10));
		case "friends.xml": return list("friends", "user", null, friends.stream().sorted().map(f -> new String[] { f }));
		case "manualrecs.rss":
			return rss(user + "'s recommendations", rows("rec").filter(r -> r[1].equals(user))
				.map(r -> new String[] { r[3] + " recommended to " + r[2] }));
		case "systemrecs.rss":
			// artists that the neighbours played and this user never did
			return rss("Recommendations for " + user, rows("play").filter(r -> neighbours.contains(r[1]) && !artists.contains(r[2]))
				.map(r -> r[2]).distinct().sorted().map(a -> new String[] { a }));
		case "events.rss": return rss(user + "'s events", events(r -> attending(r).contains(user)));
		case "friendevents.rss":
			return rss(user + "'s friends' events", events(r -> attending(r).stream().anyMatch(friends::contains)));
		case "eventsysrecs.rss":
			return rss("Events for " + user, events(r -> artists.contains(r[1]) && !attending(r).contains(user)));
		case "tasteometer.xml":
			String with = q.get("with");
			if (with == null || rows("user").noneMatch(r -> r[1].equals(with)))
				return null;
			Set<String> theirs = rows("play").filter(r -> r[1].equals(with)).map(r -> r[2]).collect(Collectors.toSet());
			List<String> common = artists.stream().filter(theirs::contains).sorted().collect(Collectors.toList());
			Set<String> all = new HashSet<>(artists);
			all.addAll(theirs);
			String score = String.format(Locale.ROOT, "%.2f", all.isEmpty() ? 0.0 : (double) common.size() / all.size());
			return "<tasteometer>\n<score>" + score + "</score>\n"
				+ list("commonartists", "artist", null, common.stream().map(a -> new String[] { a })) + "</tasteometer>\n";
		default: return charts(Set.of(user), file, q);
		}
	}

	/** The chart list, the weekly charts and the journals over the plays of the users. */
	private static String charts(Set<String> users, String file, Map<String, String> q) {
		List<String[]> plays = rows("play").filter(r -> users.contains(r[1])).collect(Collectors.toList());
		long first = plays.stream().mapToLong(r -> time(r[5])).min().orElse(0);
		long last = plays.stream().mapToLong(r -> time(r[5])).max().orElse(0);
		long latest = first + (last - first) / WEEK * WEEK;
		long from = q.containsKey("from") ? Long.parseLong(q.get("from")) : latest;
		long to = q.containsKey("to") ? Long.parseLong(q.get("to")) : latest + WEEK;
		Stream<String[]> chart = plays.stream().filter(r -> time(r[5]) >= from && time(r[5]) < to);
		switch (file) {
		case "weeklychartlist.xml":
			StringBuilder xml = new StringBuilder("<weeklychartlist>\n");
			for (long start = first; !plays.isEmpty() && start <= last; start += WEEK)
				xml.append("<chart from=\"" + start + "\" to=\"" + (start + WEEK) + "\"/>\n");
			return xml.append("</weeklychartlist>\n").toString();
		case "weeklyartistchart.xml": return rank("weeklyartistchart", "artist", chart.map(r -> r[2]));
		case "weeklyalbumchart.xml": return rank("weeklyalbumchart", "album", chart.map(r -> r[2] + "\t" + r[3]));
		case "weeklytrackchart.xml": return rank("weeklytrackchart", "track", chart.map(r -> r[2] + "\t" + r[4]));
		case "journals.rss":
			return rss("Journals", rows("journal").filter(r -> users.contains(r[1])).map(r -> new String[] { r[3], r[2] }));
		default: return null;
		}
	}

	private static Stream<String[]> rows(String kind) {
		return rows.stream().filter(r -> r[0].equals(kind));
	}

	/** A user's plays, only those of the months before the user's latest where type is "3month" or like it. */
	private static Stream<String[]> period(List<String[]> plays, String type) {
		if (type == null || plays.isEmpty())
			return plays.stream();
		LocalDateTime latest = plays.stream().map(r -> LocalDateTime.parse(r[5], TIME)).max(Comparator.naturalOrder()).get();
		long since = latest.minusMonths(Long.parseLong(type.replace("month", ""))).toEpochSecond(ZoneOffset.UTC);
		return plays.stream().filter(r -> time(r[5]) >= since);
	}

	/** The events that pass the test, as RSS items: title and date. */
	private static Stream<String[]> events(Predicate<String[]> test) {
		return rows("event").filter(test).map(r -> new String[] { r[3], r[2] });
	}

	private static List<String> attending(String[] event) {
		return Arrays.asList(event[4].split(","));
	}

	private static boolean matches(String wanted, String value) {
		return wanted == null || wanted.equals(value);
	}

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final Comparator<String[]> NEWEST_FIRST = Comparator.comparing((String[] item) -> item[1]).reversed();

	/** Epoch seconds of a time "yyyy-MM-dd HH:mm" or a date "yyyy-MM-dd", in UTC. */
	private static long time(String text) {
		return text.length() == 10 ? LocalDate.parse(text).toEpochSecond(LocalTime.MIDNIGHT, ZoneOffset.UTC)
			: LocalDateTime.parse(text, TIME).toEpochSecond(ZoneOffset.UTC);
	}

	/** The keys counted and ranked, most first: entries with a name and a count. */
	private static String rank(String root, String element, Stream<String> keys) {
		Map<String, Long> counts = keys.collect(Collectors.groupingBy(k -> k, TreeMap::new, Collectors.counting()));
		return list(root, element, "count", counts.entrySet().stream().sorted(Map.Entry.<String, Long> comparingByValue().reversed())
			.map(e -> new String[] { e.getKey(), String.valueOf(e.getValue()) }));
	}

	/**
	 * Entries {key, value}: a key "artist\tname" gives the artist as an attribute, and the value
	 * stands in the element named by field, where that is not null.
	 */
	private static String list(String root, String element, String field, Stream<String[]> entries) {
		StringBuilder xml = new StringBuilder("<" + root + ">\n");
		entries.forEach(e -> {
			String[] key = e[0].split("\t");
			xml.append("<" + element + (key.length > 1 ? " artist=\"" + esc(key[0]) + "\"" : "") + "><name>" + esc(key[key.length - 1]) + "</name>");
			if (field != null)
				xml.append("<" + field + ">" + esc(e[1]) + "</" + field + ">");
			xml.append("</" + element + ">\n");
		});
		return xml.append("</" + root + ">\n").toString();
	}

	/** Items {title, date or none}, the newest first. */
	private static String rss(String title, Stream<String[]> items) {
		StringBuilder xml = new StringBuilder("<rss version=\"2.0\">\n<channel>\n<title>" + esc(title) + "</title>\n");
		items.sorted(Comparator.comparing((String[] item) -> item.length > 1 ? item[1] : "").reversed()).forEach(item -> {
			xml.append("<item><title>" + esc(item[0]) + "</title>");
			if (item.length > 1)
				xml.append("<pubDate>" + DateTimeFormatter.RFC_1123_DATE_TIME.format(
					Instant.ofEpochSecond(time(item[1])).atOffset(ZoneOffset.UTC)) + "</pubDate>");
			xml.append("</item>\n");
		});
		return xml.append("</channel>\n</rss>\n").toString();
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/* ---------------------------------------------------------------- radio */

	/** One radio session: the user, the station's tracks (play rows) and the current one. */
	private static class Radio {
		final String user;
		String station;
		List<String[]> playlist = new ArrayList<>();
		int current;
		boolean streaming;

		Radio(String user) {
			this.user = user;
		}

		synchronized String adjust(String url) {
			String prefix = "lastfm://globaltags/";
			String tag = url != null && url.startsWith(prefix) ? url.substring(prefix.length()) : null;
			// the tracks tagged so, each with a play that tells its album and length
			List<String[]> tracks = rows("tag").filter(r -> r[5].equals(tag) && !r[4].equals("-")).map(r -> r[2] + "\t" + r[4]).distinct()
				.map(k -> rows("play").filter(r -> (r[2] + "\t" + r[4]).equals(k)).findFirst().orElse(null))
				.filter(r -> r != null).collect(Collectors.toList());
			if (tracks.isEmpty())
				return "response=FAILED\nmsg=No tracks for station " + url + "\n";
			station = url;
			playlist = tracks;
			current = 0;
			return "response=OK\n";
		}

		synchronized String nowPlaying() {
			if (!streaming)
				return "streaming=false\n";
			String[] r = playlist.get(current);
			return "streaming=true\nstation=" + station + "\nartist=" + r[2] + "\nalbum=" + r[3] + "\ntrack=" + r[4] + "\ntrackduration=" + r[6] + "\n";
		}

		synchronized String control(String command) {
			if (playlist.isEmpty())
				return "response=FAILED\nmsg=Not tuned in\n";
			String[] r = playlist.get(current);
			String now = LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MINUTES).format(TIME);
			switch (String.valueOf(command)) {
			case "love":
				// Loved and banned rows are kept only in memory in rows and are not written back
				// to data.txt, so a restart, which reloads the file, drops them, unlike the real
				// service, which keeps them with the user's account.
				rows.add(new String[] { "loved", user, r[2], r[4], now });
				return "response=OK\n";
			case "ban":
				rows.add(new String[] { "banned", user, r[2], r[4], now });
				// then on to the next track, as a skip
			case "skip":
				current = (current + 1) % playlist.size();
				return "response=OK\n";
			default: return "response=FAILED\nmsg=Unknown command " + command + "\n";
			}
		}

		/** Marks the session as streaming and returns the current track. */
		synchronized String[] stream() {
			streaming = true;
			return playlist.get(current);
		}
	}

	private static void radio(HttpExchange ex, String file, Map<String, String> q) throws IOException {
		Radio radio = q.containsKey("session") ? sessions.get(q.get("session")) : null;
		String unknown = "response=FAILED\nmsg=Unknown session\n";
		switch (file) {
		case "handshake.php":
			String user = q.get("username");
			if (rows("user").noneMatch(r -> r[1].equals(user) && r[2].equals(q.get("passwordmd5")))) {
				send(ex, 200, "text/plain", "session=FAILED\nmsg=Wrong username or password\n");
				return;
			}
			String id = UUID.randomUUID().toString().replace("-", "");
			sessions.put(id, new Radio(user));
			send(ex, 200, "text/plain", "session=" + id + "\nstream_url=http://ws.audioscrobbler.com/radio/stream.mp3?session=" + id
				+ "\nbase_url=ws.audioscrobbler.com\nbase_path=/radio\n");
			return;
		case "adjust.php": send(ex, 200, "text/plain", radio == null ? unknown : radio.adjust(q.get("url"))); return;
		case "np.php": send(ex, 200, "text/plain", radio == null ? unknown : radio.nowPlaying()); return;
		case "control.php": send(ex, 200, "text/plain", radio == null ? unknown : radio.control(q.get("command"))); return;
		case "stream.mp3":
			if (radio != null && !radio.playlist.isEmpty()) {
				// the current track as silent frames, about 38 to a second, for its length
				long frames = Long.parseLong(radio.stream()[6]) * 44100 / 1152;
				byte[] frame = new byte[FRAME_BYTES];
				frame[0] = (byte) 0xFF;
				frame[1] = (byte) 0xFB;
				frame[2] = (byte) 0x90;
				ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
				ex.sendResponseHeaders(200, frames * FRAME_BYTES);
				OutputStream out = ex.getResponseBody();
				for (long i = 0; i < frames; i++)
					out.write(frame);
				return;
			}
			// no such session, or not tuned in: not found
		default: send(ex, 404, "text/plain", "Not found\n");
		}
	}
}
