// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.io.textencoded.http.server3.util;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;

import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;

public class JcUHttpHandler {

	/** Sends the file at the request's path under pBaseDir with its content type; false where there is none. */
	public static boolean handleDefaultFileRequest(final File pBaseDir, final JcHttpExchange pExchange) throws IOException {
		final Path base = pBaseDir.toPath().toRealPath();
		final Path file = base.resolve("./" + pExchange.Request.getFileWithoutOptions()).normalize();
		if (!Files.isRegularFile(file) || !file.toRealPath().startsWith(base)) return false;
		final String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
		pExchange.Response.setReplyCodeOK();
		pExchange.Response.setHeader("Content-Type", type == null ? "application/octet-stream" : type);
		pExchange.Response.write(Files.readAllBytes(file));
		return true;
	}

}
