/*
 * Renders the high-score table as HTML and serves it inside a page template. handleExchange looks
 * up the session's user and passes that player's name to generateHighscoresHtml, which builds one
 * row per entry from HighScoresManager.getAllHighscores(). The generated table replaces the
 * template's %%highScores%% placeholder, and %%stats%% is emptied.
 */
package jc.games.memory.memorytiles.servlets;

import java.io.IOException;
import java.util.ArrayList;

import jc.games.memory.memorytiles.logic.entities.HighScore;
import jc.games.memory.memorytiles.logic.entities.User;
import jc.games.memory.memorytiles.logic.managers.HighScoresManager;
import jc.games.memory.memorytiles.logic.managers.SessionManager;
import jc.games.memory.memorytiles.logic.utils.UResourceStream;
import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.format.html.enums.TableCellAlign;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.lang.date.JcTimeUnit;
import jc.lib.lang.date.JcUDate;

public class ShowHighScores {

	public static boolean handleExchange(JcHttpExchange pExchange) throws IOException {
		// With no session user, playerName stays null, so no name in the table is bolded.
		User user = SessionManager.getUser(pExchange);
		String playerName = user == null ?
			null :
			user.playerName;
		JcHtmlBuilder html = generateHighscoresHtml(playerName, null);
		String page = UResourceStream.readString("highscores-template.html").replace("%%stats%%", "").replace("%%highScores%%", html.toString());
		pExchange.Response.setNoCaching();
		pExchange.Response.write_setOk_setHtml(page);
		return true;
	}

	public static JcHtmlBuilder generateHighscoresHtml(String pUserName, HighScore oHS) {
		ArrayList<HighScore> highscores = HighScoresManager.getAllHighscores();
		JcHtmlBuilder html = new JcHtmlBuilder(false);
		html.addH1("Rangliste");
		html.addTableStart_thinBorders("style='white-space:nowrap;'");
		html.addTableHeader("Platz","Name","B","H","F","mZ","Z\u00fcge", "Effizienz","Zeit","pro Zug","Punkte");
		for(int i=0; i<highscores.size(); i++){
			HighScore hs = highscores.get(i);
			// the given high score entry gets shown in bold
			String bs = hs.equals(oHS) ? "<b>" : "";
			String be = hs.equals(oHS) ? "</b>" : "";
			String shownName = escapeHtml(hs.playerName);
			// The session player's own name is bolded in each of that player's rows, independent
			// of the oHS row highlight.
			String playerName = hs.playerName.equals(pUserName) ? "<b>" + shownName + "</b>" : shownName;
			// Efficiency uses integer division: 12 necessary over 16 needed moves gives 1200 / 16
			// = 75 %. Time is converted from ms to ns (×10^6) for toHMS_ns. Per move, 45000 ms
			// over 30 moves gives 1500 ms.
			html.addTableRow(TableCellAlign.RIGHT, bs + (i + 1) + be, playerName, TableCellAlign.RIGHT, bs + hs.width + be, TableCellAlign.RIGHT, bs + hs.height + be, TableCellAlign.RIGHT, bs + hs.colors + be, TableCellAlign.RIGHT, bs + hs.necessaryMoves + be, TableCellAlign.RIGHT, bs + hs.neededMoves + be, TableCellAlign.RIGHT, bs + (100 * hs.necessaryMoves / hs.neededMoves) + " %" + be, TableCellAlign.RIGHT, bs + JcUDate.toHMS_ns(hs.neededTimeMs * 1000L * 1000L, JcTimeUnit.MINUTE, JcTimeUnit.SECOND, true, false, true) + be, TableCellAlign.RIGHT, bs + (hs.neededTimeMs/hs.neededMoves) + " ms" + be, TableCellAlign.RIGHT, bs + hs.getScore() + be);
		}
		html.addTableEnd();
		return html;
	}

	private static String escapeHtml(String pText) {
		// "&" is replaced first so the entities made by the later replacements are not escaped
		// again: "<" becomes "&lt;", not "&amp;lt;".
		return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

}
