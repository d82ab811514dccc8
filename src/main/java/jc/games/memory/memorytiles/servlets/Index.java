/*
 * Shows the start page. A visitor without a session is logged in as a new User. The index template
 * is then filled with the app title and the user's stored name, width, height and colours, with
 * the name HTML-escaped, and sent uncached.
 */
package jc.games.memory.memorytiles.servlets;

import java.io.IOException;

import jc.games.memory.memorytiles.logic.entities.User;
import jc.games.memory.memorytiles.logic.managers.SessionManager;
import jc.games.memory.memorytiles.logic.utils.UResourceStream;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterMissingException;
import jc.lib.lang.app.JcUApp;

public class Index {

	public static boolean handleExchange(final JcHttpExchange pExchange) throws JcXParameterMissingException, IOException {
		User user = SessionManager.getUser(pExchange);
		// login creates a User, opens a session and requests a save, so the code below always has
		// a user.
		if (user == null) user = SessionManager.login(pExchange);

		final String indexHTML = UResourceStream.readString("index-template.html")//
				.replace("%%appInfo%%", JcUApp.getDefaultDialogTitle())//
				.replace("%%playerName%%", escapeHtml(user.playerName))//
				.replace("%%width%%", user.width + "")//
				.replace("%%height%%", user.height + "")//
				.replace("%%colors%%", user.colors + "")//
		;

		pExchange.Response.setNoCaching();
		pExchange.Response.write_setOk_setHtml(indexHTML);
		return true;
	}

	/**
	 * Same escaping as in Game; pText must not be null.
	 */
	private static String escapeHtml(final String pText) {
		final StringBuilder sb = new StringBuilder(pText.length());
		for (int i = 0; i < pText.length(); i++) {
			final char c = pText.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
