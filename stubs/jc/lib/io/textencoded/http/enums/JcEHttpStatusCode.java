// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.io.textencoded.http.enums;

public enum JcEHttpStatusCode {
	_404_NOT_FOUND(404);

	public final int mCode;

	JcEHttpStatusCode(final int pCode) {
		mCode = pCode;
	}
}
