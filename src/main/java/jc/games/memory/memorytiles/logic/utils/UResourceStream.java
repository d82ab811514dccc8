/*
 * Loads classpath resources by name, resolved relative to the package of Res. Text is decoded with
 * the platform default charset, and bytes are returned raw; each call opens and closes its own
 * stream.
 */
package jc.games.memory.memorytiles.logic.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import jc.games.memory.memorytiles.res.Res;
import jc.lib.io.stream.JcUInputStream;

public class UResourceStream {
	public static String readString(String pResName) throws IOException {
		try (InputStream is = Res.class.getResourceAsStream(pResName);) {
			return JcUInputStream.readAllString(is, Charset.defaultCharset());
		}
	}
	
	public static byte[] readBytes(String pResName) throws IOException {
		try (InputStream is = Res.class.getResourceAsStream(pResName);) {
			return JcUInputStream.readAllBytes(is);
		}
	}
}
