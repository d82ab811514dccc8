// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.io.textencoded.http.server3.exchange;

import com.sun.net.httpserver.HttpExchange;

public class JcHttpRequest {

	private final HttpExchange		mNative;
	private final JcHttpParameters	mParameters;

	JcHttpRequest(final HttpExchange pNative) {
		mNative = pNative;
		mParameters = new JcHttpParameters(pNative.getRequestURI().getRawQuery());
	}

	/** The decoded path, without the query. */
	public String getFileWithoutOptions() {
		return mNative.getRequestURI().getPath();
	}

	public JcHttpParameters getParameters() {
		return mParameters;
	}

	public String getHeader(final String pName) {
		return mNative.getRequestHeaders().getFirst(pName);
	}

}
