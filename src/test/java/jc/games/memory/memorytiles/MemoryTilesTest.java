/*
 * Starts one MemoryTiles server on a free port before all tests and drives it over HTTP the way a
 * browser would, with a small client that carries the session cookie from call to call. A game is
 * solved by summing the data-rotation values on its page and sending back the page's hidden form
 * fields with a chosen move count, which exercises the high-score check, the ranking and the
 * listing. All tests share the server and its high-score store, so each test adds
 * System.nanoTime() to its player names to find its own rows among earlier ones. The last test
 * restarts the server in a second JVM to check what is kept on disk.
 */
package jc.games.memory.memorytiles;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jc.games.memory.memorytiles.logic.managers.HighScoresManager;

/** Talks HTTP to a real server, as a browser does. */
class MemoryTilesTest {

	/**
	 * Port of the in-process server, set once in startServer and used by every Browser.get call
	 * that names no port.
	 */
	private static int sPort;

	@BeforeAll
	static void startServer() throws Exception {
		sPort = freePort();
		// The server object is not kept, and the tests reach it only through sPort.
		new MemoryTiles(sPort);
	}

	static int freePort() throws Exception {
		// Binding to port 0 lets the system pick a free port, which is read and released again
		// before the server binds to it.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Keeps the session cookie, as a browser does. */
	static class Browser {
		private final HttpClient	mClient	= HttpClient.newHttpClient();
		/**
		 * Only the name=value part of the last Set-Cookie, e.g. "JcSessionId=123" from
		 * "JcSessionId=123; Path=/; Max-Age=31536000; HttpOnly", which is exactly what a Cookie
		 * request header carries.
		 */
		private String				mCookie;

		/**
		 * The explicit port lets one browser, with its cookie, talk to the restarted server as
		 * well.
		 */
		HttpResponse<String> get(final int pPort, final String pPath) throws Exception {
			final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + pPort + pPath));
			if (mCookie != null) request.header("Cookie", mCookie);
			final HttpResponse<String> response = mClient.send(request.build(), BodyHandlers.ofString());
			// A later Set-Cookie replaces the stored cookie, so the browser always follows the
			// newest session.
			response.headers().firstValue("Set-Cookie").ifPresent(c -> mCookie = c.split(";")[0]);
			return response;
		}

		HttpResponse<String> get(final String pPath) throws Exception {
			return get(sPort, pPath);
		}
	}

	@Test
	void indexLogsInANewVisitorAndKnowsHimAgain() throws Exception {
		final Browser browser = new Browser();
		final HttpResponse<String> first = browser.get("/");
		assertEquals(200, first.statusCode());
		assertTrue(first.headers().firstValue("Set-Cookie").isPresent());
		assertTrue(first.body().contains("value=\"8\"") && first.body().contains("Memory Tiles v0.15.4"));
		// Any "%%" left in the page would be a template placeholder that was not filled in.
		assertFalse(first.body().contains("%%"));

		// %26 decodes to '&', so the stored name contains an ampersand that the index page must
		// later show as "&amp;".
		browser.get("/game?playerName=Eve%26Co&width=3&height=2&colors=3");
		final HttpResponse<String> again = browser.get("/index");
		// No new Set-Cookie on the second visit means the cookie was recognised and no second
		// session was started.
		assertFalse(again.headers().firstValue("Set-Cookie").isPresent());
		assertTrue(again.body().contains("value=\"Eve&amp;Co\"") && again.body().contains("value=\"3\""));
	}

	@Test
	void unknownPathsStrangersAndTheIcon() throws Exception {
		final Browser stranger = new Browser();
		assertEquals(404, stranger.get("/nothing").statusCode());
		// Addresses match case-sensitively, so "/Game" is unknown while "/game" exists.
		assertEquals(404, stranger.get("/Game").statusCode());
		// This browser never loaded "/", so it has no session and is sent back to "index" instead
		// of getting a game.
		final HttpResponse<String> game = stranger.get("/game?width=3&height=3&colors=3");
		assertEquals(302, game.statusCode());
		assertEquals("index", game.headers().firstValue("Location").orElse(""));

		// A fresh client without a cookie fetches the icon, and only its content type and first
		// four bytes are checked.
		final HttpResponse<byte[]> icon = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + sPort + "/favicon.ico")).build(), BodyHandlers.ofByteArray());
		assertEquals("image/x-icon", icon.headers().firstValue("Content-Type").orElse(""));
		assertArrayEquals(new byte[] { 0, 0, 1, 0 }, Arrays.copyOf(icon.body(), 4));
	}

	@Test
	void aSolvedGameIsCheckedRegisteredAndListed() throws Exception {
		final Browser browser = new Browser();
		browser.get("/");
		final String name = "Solver" + System.nanoTime();
		final String page = browser.get("/game?playerName=" + name + "&width=4&height=3&colors=5").body();
		final Matcher rotations = Pattern.compile("data-rotation=\"(\\d)\"").matcher(page);
		int tiles = 0, turns = 0;
		for (; rotations.find(); tiles++)
			turns += Integer.parseInt(rotations.group(1));
		// A 4 by 3 board must give exactly 12 tiles, each carrying one data-rotation digit.
		assertEquals(12, tiles);
		// Two clicks more than the sum of rotations, so the claim is possible but not perfect.
		final String query = solvedQuery(page, turns + 2);
		// The page's necessaryMoves must equal the rotation sum counted above, and the fields must
		// appear in this order.
		assertTrue(query.contains("playerName=" + name + "&width=4&height=3&colors=5&necessaryMoves=" + turns + "&neededMoves="));

		// gameId=0 names no open game, and a claim of zero moves is refused; both answer 400 and
		// store nothing.
		assertEquals(400, browser.get(query.replaceFirst("gameId=\\d+", "gameId=0")).statusCode());
		assertEquals(400, browser.get(query.replaceFirst("neededMoves=\\d+", "neededMoves=0")).statusCode());
		final HttpResponse<String> stats = browser.get(query);
		assertEquals(200, stats.statusCode());
		assertTrue(stats.body().contains(name) && !stats.body().contains("%%"));
		assertTrue(browser.get("/showhighscores").body().contains("<b>" + name + "</b>"));
		final String json = HighScoresManager.getHighScoresJSON();
		// The JSON must hold this game's fields, tab-indented, along with today's date in ISO
		// form.
		assertTrue(json.contains("\"playerName\": \"" + name + "\",\n\t\t\"width\": 4,") && json.contains("\"date\": \"" + LocalDate.now() + "\""));
		assertTrue(json.startsWith("[\n\t{") && json.endsWith("\t}\n]\n"));
		// Objects are counted by their "},\n\t{" separators: three high scores give two separators
		// and so three parts.
		assertEquals(HighScoresManager.getAllHighscores().size(), json.split("\\},\n\t\\{").length);
	}

	@Test
	void theBetterPlayerRanksFirstOnAllThreeRankings() throws Exception {
		final Browser good = new Browser(), poor = new Browser();
		good.get("/");
		poor.get("/");
		final String name = "Good" + System.nanoTime();
		final String goodQuery = solvedQuery(good.get("/game?playerName=" + name + "&width=4&height=3&colors=5").body(), 40);
		final String poorQuery = solvedQuery(poor.get("/game?playerName=Poor" + System.nanoTime() + "&width=4&height=3&colors=5").body(), 4000);
		// Lets time pass between the creation of the two games and their registration.
		Thread.sleep(300);
		good.get(goodQuery);
		final int[] poorRanks = ranks(poor.get(poorQuery).body());
		final int[] goodRanks = ranks(good.get(goodQuery).body()); // sent twice, stored once
		// For each of the three rankings a smaller number is a better place.
		for (int i = 0; i < 3; i++)
			assertTrue(goodRanks[i] < poorRanks[i], "ranking " + i);
		// Splitting on a name that occurs once gives two parts; a duplicate row would give three.
		assertEquals(2, good.get("/showhighscores").body().split(name).length);
	}

	/** The register call that the game page sends when it is solved after pNeededMoves clicks. */
	private static String solvedQuery(final String pGamePage, final int pNeededMoves) {
		// Captures the name and value of each hidden input, which needs the name attribute to come
		// before value and values without double quotes.
		final Matcher input = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\"[^>]*value=\"([^\"]*)\"").matcher(pGamePage);
		final StringBuilder query = new StringBuilder("/registerhighscore?");
		while (input.find())
			query.append(input.group(1)).append('=').append("neededMoves".equals(input.group(1)) ? String.valueOf(pNeededMoves) : input.group(2)).append('&');
		return query.toString();
	}

	private static long gameId(final String pQuery) {
		// Replaces the whole query with the digits after "gameId=", e.g. "...&gameId=42&..." gives
		// 42.
		return Long.parseLong(pQuery.replaceAll(".*gameId=(\\d+).*", "$1"));
	}

	/** The ranks among all games, among the players and by the players' average, from a stats page. */
	private static int[] ranks(final String pStatsPage) {
		// Takes the first three "N von M" matches in page order; a match that is missing leaves 0
		// in its slot.
		final Matcher rank = Pattern.compile("(\\d+) von \\d+").matcher(pStatsPage);
		final int[] ranks = new int[3];
		for (int i = 0; i < 3 && rank.find(); i++)
			ranks[i] = Integer.parseInt(rank.group(1));
		return ranks;
	}

	@Test
	void sessionsGamesAndScoresAreKeptAcrossARestart() throws Exception {
		final Browser browser = new Browser();
		browser.get("/");
		final String name = "Restarted" + System.nanoTime();
		final String query = solvedQuery(browser.get("/game?playerName=" + name + "&width=4&height=2&colors=3").body(), 50);
		browser.get(query);
		final String index = browser.get("/").body();
		assertTrue(index.contains(name));
		// Waits past the three-second save delay, so the session, the open game and the score are
		// on disk before the second JVM reads them.
		Thread.sleep(4000); // saving is delayed by 3 s

		final int port = freePort();
		// Same Java and class path, run in MemoryTiles.DIRECTORY so it reads the same save files,
		// with stderr merged into the output that is read below.
		final Process restarted = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), MemoryTiles.class.getName(), String.valueOf(port))
				.directory(MemoryTiles.DIRECTORY).redirectErrorStream(true).start();
		try {
			final BufferedReader out = new BufferedReader(new InputStreamReader(restarted.getInputStream()));
			// Reads output until "Server ready."; a null line means the process ended first, and
			// the test fails.
			for (String line = out.readLine(); !"Server ready.".equals(line); line = out.readLine())
				assertTrue(line != null, "the restarted server stopped");
			final HttpResponse<String> again = browser.get(port, "/");
			assertFalse(again.headers().firstValue("Set-Cookie").isPresent());
			// The old cookie works on the new port with no new Set-Cookie and an identical page,
			// so the session and its user were loaded back.
			assertEquals(index, again.body());
			final Browser newcomer = new Browser();
			newcomer.get(port, "/");
			final String newGame = solvedQuery(newcomer.get(port, "/game?width=4&height=2&colors=3").body(), 1);
			// A new game's id lies above the saved one, so the id counter resumes after the stored
			// games.
			assertTrue(gameId(newGame) > gameId(query)); // ids continue after the saved games
			assertEquals(200, browser.get(port, query).statusCode()); // the open game is known again
			// Replaying the registration is accepted but adds no second row for the name.
			assertEquals(2, browser.get(port, "/showhighscores").body().split(name).length);
		} finally {
			// In finally, so the child JVM is stopped even when an assertion fails.
			restarted.destroy();
		}
	}

}
