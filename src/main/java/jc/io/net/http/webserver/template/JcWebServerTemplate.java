/*
 * Runs an HTTP server that serves a context path from a base directory, dispatching each request
 * either to a servlet or to a static file. The constructor checks the directory and context path,
 * puts its own handler and error lambdas into the config, builds the server, registers servlets
 * and only then starts it. For each request, handleExchange checks the context prefix, looks up a
 * servlet by address, and passes it to the configured handler lambda. Otherwise it tries a file
 * under the base directory and finally answers with a not-found page.
 */
package jc.io.net.http.webserver.template;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.io.net.webserver.servlets.JcServletsManager;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;
import jc.lib.io.textencoded.http.server3.JcHttpServer3;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.util.JcUHttpHandler;
import jc.lib.java.lang.exceptions.io.http.JcIHttpException;
import jc.lib.lang.lambdas.JcULambda;

public class JcWebServerTemplate<TServlet extends JcIServlet> {

	private final JcULambda.JcLambda_TUVrBool_Ex<JcWebServerTemplate<TServlet>, JcHttpExchange, TServlet> mHandlerLambda;
	private final JcServletsManager<TServlet> mServletManager;
	private final File                                                                                    mBaseDir;
	private final String                                                                                  mHttpContextPath;
	private final JcHttpServer3                                                                           mHttpServer;
	private final JcWebServerConfig<TServlet>                                                             mConfig;

	private final JcULambda.JcLambda_TUVW<JcWebServerTemplate<TServlet>, JcHttpExchange, TServlet, Throwable> mErrorLambda;

	public JcWebServerTemplate(JcWebServerConfig<TServlet> pConfig) throws ClassNotFoundException, IOException, URISyntaxException {
		this.mHandlerLambda = pConfig.WebHandlerLambda;
		this.mErrorLambda   = pConfig.WebErrorLambda;
		this.mConfig        = pConfig;
		mServletManager     = new JcServletsManager<>(pConfig.ServletClass);
		this.mBaseDir       = pConfig.BaseDir;
		if (!mBaseDir.exists())
			throw new FileNotFoundException("Dir [" + mBaseDir + "] does not exist!");
		if (!mBaseDir.isDirectory())
			throw new FileNotFoundException("[" + mBaseDir + "] is not a directory!");
		mHttpContextPath = pConfig.HttpContextPath;
		if (mHttpContextPath == null || mHttpContextPath.length() < 1)
			throw new IllegalArgumentException("No context path given!");
		// These are written into the caller's config before JcHttpServer3 is built from it, so the
		// server calls back into this instance.
		pConfig.HttpHandlerLambda = e -> handleExchange(e);
		pConfig.HttpErrorLambda   = e -> handleException(e);
		mHttpServer               = new JcHttpServer3(pConfig);
		// Servlets are registered before start() so that no request arrives while the address map
		// is still empty.
		resetServlets();
		mHttpServer.start();
	}

	public File getBaseDir() {
		return mBaseDir;
	}

	public HashMap<String, Class<TServlet>> getAddress2ServletMap() {
		return mServletManager.getAddress2ServletMap();
	}

	public void resetServlets() throws ClassNotFoundException, IOException, URISyntaxException {
		// Clearing first keeps a repeated call from leaving earlier mappings in place; MIXED runs
		// both the manual and the automatic registration.
		mServletManager.clear();
		if (mConfig.ServletDetectioMode == JcWebServerConfig.EServletDetectioMode.MANUAL || mConfig.ServletDetectioMode == JcWebServerConfig.EServletDetectioMode.MIXED)
			mServletManager.addServletClasses(mConfig.ServletClasses);
		if (mConfig.ServletDetectioMode == JcWebServerConfig.EServletDetectioMode.AUTOMATIC || mConfig.ServletDetectioMode == JcWebServerConfig.EServletDetectioMode.MIXED)
			mServletManager.findServlets(mConfig.BaseSearchClass);
	}

	public JcHttpServer3 getHttpServer() {
		return mHttpServer;
	}

	private boolean handleExchange(JcHttpExchange pExchange) {
		TServlet servlet = null;
		try {
			final String address = pExchange.Request.getFileWithoutOptions();
			// For a context "/app", an address "/app/x" passes while "/other/x" gets a 404 without
			// any servlet lookup.
			if (!address.startsWith(mHttpContextPath)) {
				pExchange.Response.setReplyCodeNotFound("Address [" + escapeHtml(address) + "] is not within this server's HTTP context [" + escapeHtml(mHttpContextPath) + "]!");
				return false;
			}
			servlet = mServletManager.getServletInstace(address);
			if (servlet != null) {
				// No-caching is set only for servlet responses; static files are left to the
				// default file handler.
				pExchange.Response.setNoCaching();
				return mHandlerLambda.run(this, pExchange, servlet);
			} else {
				// That handler returns true when it served a file from the base directory, ending
				// the request.
				if (JcUHttpHandler.handleDefaultFileRequest(getBaseDir(), pExchange))
					return true;
				System.out.println("KittenHandler.handleRequest() UNKNOWN: " + address);
				final JcHtmlBuilder html = new JcHtmlBuilder();
				html.addH3("Got request @" + System.currentTimeMillis());
				html.addH3("File: " + escapeHtml(address));
				html.addH3("vhost: " + escapeHtml(mHttpContextPath));
				html.addRed("File cannot be found: " + escapeHtml(address));
				pExchange.Response.setReplyCodeNotFound(html.toString());
				return false;
			}
		} catch (final Exception e) {
			// The servlet is still null if the exception came before or during the lookup. A
			// configured error lambda takes over error handling completely, so no reply code is
			// set here in that case.
			if (mErrorLambda != null)
				mErrorLambda.run(this, pExchange, servlet, e);
			else {
				// An HTTP exception supplies its own status code; any other exception gets the
				// generic unknown-error reply.
				if (e instanceof JcIHttpException) {
					final int code = ((JcIHttpException) e).getHttpErrorCode();
					pExchange.Response.setReplyCode(code, e.getLocalizedMessage());
				} else
					pExchange.Response.setReplyCodeUnknownError(e.getLocalizedMessage());
				handleException(e);
			}
		}
		// Each path that reaches this line has set an error reply, so false is returned.
		return false;
	}

	/**
	 * Static and also installed as the server's HttpErrorLambda, so it prints the stack trace and
	 * does nothing else.
	 */
	private static void handleException(Throwable pException) {
		System.err.println("JcProjectManager.handleException()");
		pException.printStackTrace();
	}

	private static String escapeHtml(String pText) {
		// A null address or context path yields null, which string concatenation prints as "null".
		if (pText == null)
			return null;
		return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

}
