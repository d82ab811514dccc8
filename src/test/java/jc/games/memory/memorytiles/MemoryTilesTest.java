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
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Talks HTTP to a real server, as a browser does. */
class MemoryTilesTest {

	private static int sPort;

	@BeforeAll
	static void startServer() throws Exception {
		sPort = freePort();
		new MemoryTiles(sPort);
	}

	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Keeps the session cookie, as a browser does. */
	static class Browser {
		private final HttpClient	mClient	= HttpClient.newHttpClient();
		private String				mCookie;

		HttpResponse<String> get(final int pPort, final String pPath) throws Exception {
			final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + pPort + pPath));
			if (mCookie != null) request.header("Cookie", mCookie);
			final HttpResponse<String> response = mClient.send(request.build(), BodyHandlers.ofString());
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
		assertFalse(first.body().contains("%%"));

		browser.get("/game?playerName=Eve%26Co&width=3&height=2&colors=3");
		final HttpResponse<String> again = browser.get("/index");
		assertFalse(again.headers().firstValue("Set-Cookie").isPresent());
		assertTrue(again.body().contains("value=\"Eve&amp;Co\"") && again.body().contains("value=\"3\""));
	}

	@Test
	void unknownPathsStrangersAndTheIcon() throws Exception {
		final Browser stranger = new Browser();
		assertEquals(404, stranger.get("/nothing").statusCode());
		assertEquals(404, stranger.get("/Game").statusCode());
		final HttpResponse<String> game = stranger.get("/game?width=3&height=3&colors=3");
		assertEquals(302, game.statusCode());
		assertEquals("index", game.headers().firstValue("Location").orElse(""));

		final HttpResponse<byte[]> icon = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + sPort + "/favicon.ico")).build(), BodyHandlers.ofByteArray());
		assertEquals("image/x-icon", icon.headers().firstValue("Content-Type").orElse(""));
		assertArrayEquals(new byte[] { 0, 0, 1, 0 }, Arrays.copyOf(icon.body(), 4));
	}

	@Test
	void sessionsAreKeptAcrossARestart() throws Exception {
		final Browser browser = new Browser();
		browser.get("/");
		final String name = "Restarted" + System.nanoTime();
		browser.get("/game?playerName=" + name + "&width=3&height=2&colors=3");
		final String index = browser.get("/").body();
		assertTrue(index.contains(name));
		Thread.sleep(4000); // saving is delayed by 3 s

		final int port = freePort();
		final Process restarted = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), MemoryTiles.class.getName(), String.valueOf(port))
				.directory(MemoryTiles.DIRECTORY).redirectErrorStream(true).start();
		try {
			final BufferedReader out = new BufferedReader(new InputStreamReader(restarted.getInputStream()));
			for (String line = out.readLine(); !"Server ready.".equals(line); line = out.readLine())
				assertTrue(line != null, "the restarted server stopped");
			final HttpResponse<String> again = browser.get(port, "/");
			assertFalse(again.headers().firstValue("Set-Cookie").isPresent());
			assertEquals(index, again.body());
		} finally {
			restarted.destroy();
		}
	}

}
