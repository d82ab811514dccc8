// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.io.textencoded.http.server3.exchange;

import com.sun.net.httpserver.HttpExchange;

public class JcHttpExchange {

	public final JcHttpRequest	Request;
	public final JcHttpResponse	Response	= new JcHttpResponse();
	private final HttpExchange	mNative;

	public JcHttpExchange(final HttpExchange pNative) {
		mNative = pNative;
		Request = new JcHttpRequest(pNative);
	}

	public HttpExchange getNativeHttpExchange() {
		return mNative;
	}

}
