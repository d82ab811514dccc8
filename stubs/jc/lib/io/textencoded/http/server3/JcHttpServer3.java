// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.io.textencoded.http.server3;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.util.JcHttpServer3Config;

/** The JDK's HttpServer; each response is buffered and sent after the handler returns. */
public class JcHttpServer3 {

	private final JcHttpServer3Config	mConfig;
	private final HttpServer			mServer;

	public JcHttpServer3(final JcHttpServer3Config pConfig) throws IOException {
		mConfig = pConfig;
		final InetSocketAddress address = pConfig.LocalPortOnly ? new InetSocketAddress(InetAddress.getLoopbackAddress(), pConfig.Port) : new InetSocketAddress(pConfig.Port);
		mServer = HttpServer.create(address, 0);
		mServer.setExecutor(Executors.newFixedThreadPool(pConfig.ThreadPoolSize));
		mServer.createContext("/", this::handle);
	}

	public void start() {
		mServer.start();
	}

	private void handle(final HttpExchange pNative) throws IOException {
		final JcHttpExchange exchange = new JcHttpExchange(pNative);
		try {
			mConfig.HttpHandlerLambda.apply(exchange);
		} catch (final Throwable t) {
			exchange.Response.setReplyCodeUnknownError(t.getLocalizedMessage());
			if (mConfig.HttpErrorLambda != null) mConfig.HttpErrorLambda.accept(t);
		}
		exchange.Response.send(pNative);
	}

}
