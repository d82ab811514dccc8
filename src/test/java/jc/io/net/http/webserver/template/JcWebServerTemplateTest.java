/*
 * Defines a test servlet type with three implementations, one that answers, one that throws a
 * parameter error and one that throws an IOException, and serves them through real
 * JcWebServerTemplate instances built by config(). The tests check routing under the context path,
 * static files from BaseDir, escaped 404 pages, the mapping of exceptions to 400 and 500, the
 * three detection modes with resetServlets, a configured error lambda, and settings the
 * constructor refuses.
 */
package jc.io.net.http.webserver.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.io.net.http.webserver.template.JcWebServerConfig.EServletDetectioMode;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;

/** A caller's own servlet type and servlets, served by a real JcWebServerTemplate. */
class JcWebServerTemplateTest {

	/**
	 * Servlets are addressed by their simple class name in lower case, so Hello answers "/hello".
	 */
	public interface TestServlet extends JcIServlet {
		String answer() throws Exception;
	}

	public static class Hello implements TestServlet {
		@Override public String answer() {
			return "hello";
		}
	}

	public static class Invalid implements TestServlet {
		@Override public String answer() {
			throw new JcXParameterInvalidException("bad value");
		}
	}

	public static class Failing implements TestServlet {
		@Override public String answer() throws IOException {
			throw new IOException("disk gone");
		}
	}

	/**
	 * Shared by all tests; www holds the served files, and secret.txt lies outside it.
	 */
	@TempDir static Path sTemp;

	@BeforeAll
	static void writeFiles() throws IOException {
		Files.createDirectories(sTemp.resolve("www/ctx"));
		Files.writeString(sTemp.resolve("www/ctx/page.html"), "<p>page</p>");
		Files.writeString(sTemp.resolve("secret.txt"), "secret");
	}

	private static JcWebServerConfig<TestServlet> config(final EServletDetectioMode pMode) throws IOException {
		final JcWebServerConfig<TestServlet> config = new JcWebServerConfig<>();
		// Each config gets its own free port, so several templates can run side by side.
		try (ServerSocket socket = new ServerSocket(0)) {
			config.Port = socket.getLocalPort();
		}
		config.ServletClass = TestServlet.class;
		config.ServletDetectioMode = pMode;
		// Only Hello is listed by hand, while BaseSearchClass lets a package scan find all three
		// nested servlets.
		config.ServletClasses.add(Hello.class);
		config.BaseSearchClass = JcWebServerTemplateTest.class;
		config.BaseDir = sTemp.resolve("www").toFile();
		config.HttpContextPath = "/ctx";
		config.WebHandlerLambda = (server, exchange, servlet) -> {
			// Exceptions from answer() pass out of the lambda unchanged to the template's error
			// handling.
			exchange.Response.write_setOk_setHtml(servlet.answer());
			return true;
		};
		return config;
	}

	private static HttpResponse<String> get(final JcWebServerConfig<?> pConfig, final String pPath) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + pConfig.Port + pPath)).build(), BodyHandlers.ofString());
	}

	@Test
	void servletsFilesNotFoundAndErrorsUnderTheContext() throws Exception {
		final JcWebServerConfig<TestServlet> config = config(EServletDetectioMode.MIXED);
		new JcWebServerTemplate<>(config);
		final HttpResponse<String> hello = get(config, "/ctx/hello");
		assertEquals("hello", hello.body());
		// Servlet answers must carry a no-cache header.
		assertTrue(hello.headers().firstValue("Cache-Control").orElse("").contains("no-cache"));

		final HttpResponse<String> page = get(config, "/ctx/page.html");
		assertEquals("<p>page</p>", page.body());
		assertEquals("text/html", page.headers().firstValue("Content-Type").orElse(""));

		// %3C and %3E decode to '<' and '>', which the 404 page must echo only in escaped form.
		final HttpResponse<String> missing = get(config, "/ctx/missing%3Cb%3E");
		assertEquals(404, missing.statusCode());
		assertTrue(missing.body().contains("missing&lt;b&gt;") && !missing.body().contains("<b>"));
		// A path outside "/ctx" is not served, even when its last segment names a servlet.
		assertEquals(404, get(config, "/other/hello").statusCode());
		// ".." segments must not climb out of BaseDir to reach secret.txt.
		assertEquals(404, get(config, "/ctx/../../secret.txt").statusCode());

		// A JcXParameterInvalidException gives 400, while any other exception gives 500.
		assertEquals(400, get(config, "/ctx/invalid").statusCode());
		assertEquals(500, get(config, "/ctx/failing").statusCode());
	}

	@Test
	void servletDetectionModesAndReset() throws Exception {
		final JcWebServerTemplate<TestServlet> manual = new JcWebServerTemplate<>(config(EServletDetectioMode.MANUAL));
		final JcWebServerTemplate<TestServlet> automatic = new JcWebServerTemplate<>(config(EServletDetectioMode.AUTOMATIC));
		final JcWebServerTemplate<TestServlet> mixed = new JcWebServerTemplate<>(config(EServletDetectioMode.MIXED));
		final Set<String> all = Set.of("/hello", "/invalid", "/failing");
		// MANUAL registers only the listed Hello class.
		assertEquals(Set.of("/hello"), manual.getAddress2ServletMap().keySet());
		assertEquals(all, automatic.getAddress2ServletMap().keySet());
		// MIXED adds Hello twice, by hand and by the scan, and still ends with one key per
		// address.
		assertEquals(all, mixed.getAddress2ServletMap().keySet());

		// Rebuilding the map gives the same addresses as at construction, in both modes.
		automatic.resetServlets();
		assertEquals(all, automatic.getAddress2ServletMap().keySet());
		manual.resetServlets();
		assertEquals(Set.of("/hello"), manual.getAddress2ServletMap().keySet());
	}

	@Test
	void aConfiguredErrorLambdaTakesOver() throws Exception {
		final JcWebServerConfig<TestServlet> config = config(EServletDetectioMode.AUTOMATIC);
		final AtomicReference<String> seen = new AtomicReference<>();
		config.WebErrorLambda = (server, exchange, servlet, error) -> {
			seen.set(servlet.getClass().getSimpleName() + ": " + error.getMessage());
			// The lambda gets the servlet instance and the exception, and the reply code it sets
			// (503) is the one that is sent.
			exchange.Response.setReplyCode(503, "later");
		};
		new JcWebServerTemplate<>(config);
		assertEquals(503, get(config, "/ctx/failing").statusCode());
		assertEquals("Failing: disk gone", seen.get());
	}

	@Test
	void aBadBaseDirOrContextIsRefused() throws Exception {
		final JcWebServerConfig<TestServlet> config = config(EServletDetectioMode.MANUAL);
		config.BaseDir = new File(sTemp.toFile(), "none");
		// A BaseDir that does not exist, or that is a file, fails with FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> new JcWebServerTemplate<>(config));
		config.BaseDir = new File(sTemp.toFile(), "secret.txt");
		assertThrows(FileNotFoundException.class, () -> new JcWebServerTemplate<>(config));
		config.BaseDir = sTemp.toFile();
		config.HttpContextPath = "";
		// With a valid folder, an empty context path is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new JcWebServerTemplate<>(config));
	}

}
