// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.io.stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class JcUInputStream {
	public static byte[] readAllBytes(final InputStream pIs) throws IOException {
		return pIs.readAllBytes();
	}

	public static String readAllString(final InputStream pIs, final Charset pCharset) throws IOException {
		return new String(readAllBytes(pIs), pCharset);
	}
}
