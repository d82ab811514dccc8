// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.java.lang.exceptions.io.http;

/** An exception that tells the HTTP status code it is answered with. */
public interface JcIHttpException {
	int getHttpErrorCode();
}
