// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.java.lang.exceptions.clientside;

import jc.lib.java.lang.exceptions.io.http.JcIHttpException;

/** A fault in the client's request: answered with 400 Bad Request. */
public class JcXClientSideException extends RuntimeException implements JcIHttpException {
	private static final long serialVersionUID = 1L;

	public JcXClientSideException(final String pMessage) {
		super(pMessage);
	}

	@Override public int getHttpErrorCode() {
		return 400;
	}
}
