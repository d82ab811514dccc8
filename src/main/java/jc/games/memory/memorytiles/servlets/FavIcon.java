/*
 * Serves the favicon: each request reads favicon.ico from the resources, writes it with status OK
 * and the icon content type, and lets clients cache it for 86400 seconds.
 */
package jc.games.memory.memorytiles.servlets;

import java.io.IOException;

import jc.games.memory.memorytiles.logic.utils.UResourceStream;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.mime.JcEMimeType;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterMissingException;

public class FavIcon {

	public static boolean handleExchange(final JcHttpExchange pExchange) throws JcXParameterMissingException, IOException {
		final byte[] bytes = UResourceStream.readBytes("favicon.ico");
		pExchange.Response.setReplyCodeOK();
		pExchange.Response.write(bytes);
		pExchange.Response.setContentType(JcEMimeType.IMAGE_FAVICON);
		pExchange.Response.setCacheControl_MaxAge(86400); // 1 day
		return true;
	}
	
}
