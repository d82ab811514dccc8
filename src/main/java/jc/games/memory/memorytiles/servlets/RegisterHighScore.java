/*
 * Accepts a finished game. It checks the submitted game id, size, colours and minimal moves
 * against the OpenGame stored for the session user, and records a HighScore when the player name
 * is valid. It then ranks the score three ways over all stored scores: by position in the list, by
 * distinct players ahead of it, and by players' average score. The results fill the stats
 * template, which is placed with the full score table from ShowHighScores in the high-score page.
 */
package jc.games.memory.memorytiles.servlets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import jc.games.memory.memorytiles.logic.entities.HighScore;
import jc.games.memory.memorytiles.logic.entities.OpenGame;
import jc.games.memory.memorytiles.logic.entities.User;
import jc.games.memory.memorytiles.logic.managers.HighScoresManager;
import jc.games.memory.memorytiles.logic.managers.OpenGamesManager;
import jc.games.memory.memorytiles.logic.managers.SessionManager;
import jc.games.memory.memorytiles.logic.utils.UResourceStream;
import jc.lib.collection.map.JcCountingMap;
import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcUString;

public class RegisterHighScore {

	public static boolean handleExchange(final JcHttpExchange pExchange) throws IOException {
		final User user = SessionManager.ensureLoggedIn(pExchange);
		if (user == null) return true; // not logged in, redirected to index

		// Unlike in Game, only the name lookup here is given a default.
		final long gameId = pExchange.Request.getParameters().getValue("gameId").toLong();
		final String playerName = pExchange.Request.getParameters().getValue("playerName").toString("");
		final int width = pExchange.Request.getParameters().getValue("width").toInt();
		final int height = pExchange.Request.getParameters().getValue("height").toInt();
		final int colors = pExchange.Request.getParameters().getValue("colors").toInt();
		final int necessaryMoves = pExchange.Request.getParameters().getValue("necessaryMoves").toInt();
		final int neededMoves = pExchange.Request.getParameters().getValue("neededMoves").toInt();
		final long endTimeMs = System.currentTimeMillis();

		// Each submitted value must match the stored game, or JcXParameterInvalidException ends
		// the request. The needed time is measured on the server from the game's creation time,
		// not taken from the client.
		final OpenGame openGame = OpenGamesManager.getGameByUser(user);
		if (openGame.id != gameId) throw new JcXParameterInvalidException("Falsche Spiel-ID!");
		if (openGame.width != width) throw new JcXParameterInvalidException("Falsche Spiel-Breite!");
		if (openGame.height != height) throw new JcXParameterInvalidException("Falsche Spiel-Höhe!");
		if (openGame.colors != colors) throw new JcXParameterInvalidException("Falsche Spiel-Farben!");
		if (openGame.necessaryMoves != necessaryMoves) throw new JcXParameterInvalidException("Falsche Spiel-Züge!");
		// Also keeps neededMoves at 1 or more, so the efficiency division below never divides by
		// zero.
		if (neededMoves < 1) throw new JcXParameterInvalidException("Falsche Anzahl Züge!");

		final int neededTimeMs = (int) (endTimeMs - openGame.createdTimeMs);
		final HighScore newHighscore = new HighScore(gameId, playerName, width, height, colors, necessaryMoves, neededTimeMs, neededMoves);
		// With an invalid name no score is added, so indexOf below may find no equal entry and
		// return -1, which shows as game rank 0.
		if (JcUString.isValid(playerName)) HighScoresManager.addUniqueHighScore(newHighscore);

		final ArrayList<HighScore> highscores = HighScoresManager.getAllHighscores();
		// The game rank is this position in the list returned by getAllHighscores.
		final int ranking = highscores.indexOf(newHighscore);
		final HashSet<String> playerNames = new HashSet<>();
		int playerIndex = 0;
		final JcCountingMap<String> playerPoints = new JcCountingMap<>();
		final JcCountingMap<String> playerEntryCount = new JcCountingMap<>();

		// playerIndex ends as the number of distinct names among the entries before the new one.
		// For Ann, Bob, Ann and then the new score it is 2, shown as player rank 3. Points and
		// entry counts are summed per name for the averages.
		for (int i = 0; i < highscores.size(); i++) {
			final HighScore hs = highscores.get(i);
			playerNames.add(hs.playerName);
			if (i < ranking) playerIndex = playerNames.size();
			playerPoints.increaseCounter(hs.playerName, hs.getScore());
			playerEntryCount.increaseCounter(hs.playerName, 1);
		}
		// Reverse order puts the highest average first, and players with exactly the same average
		// share one list.
		final TreeMap<Double, ArrayList<String>> relativeRanking = new TreeMap<>(Collections.reverseOrder());
		for (final Map.Entry<String, Long> e : playerPoints.entrySet()) {
			final String pName = e.getKey();
			final Long totalPoints = e.getValue();
			final long totalEntries = playerEntryCount.getCounter(pName, Long.MAX_VALUE);
			// Each player's total score divided by their number of entries. Both counting maps are
			// raised in the same loop, so every name in playerPoints also has an entry count.
			final double avg = (double) totalPoints / totalEntries;
			relativeRanking.computeIfAbsent(avg, k -> new ArrayList<>()).add(pName);
		}
		// Gives one plus the number of players with a higher average. For Ann 90, Bob 90 and Carl
		// 80, with Carl as the player, the first bucket adds 1 and then 1 more, and the second
		// bucket makes it 3 and stops. If the name is in no bucket, the count ends at the number
		// of players.
		int relativeCounter = 0;
		for (final Map.Entry<Double, ArrayList<String>> e : relativeRanking.entrySet()) {
			relativeCounter++;
			if (e.getValue().contains(playerName)) break;
			relativeCounter += e.getValue().size() - 1; // players with the same average share a rank
		}

		// The efficiency is an integer percentage rounded down, so 12 necessary and 16 needed
		// moves give 75 %.
		final String statsHtml = UResourceStream.readString("highscores-stats-template.html")//
				.replace("%%playerName%%", escapeHtml(playerName))//
				.replace("%%width%%", width + "")//
				.replace("%%height%%", height + "")//
				.replace("%%colors%%", colors + "")//
				.replace("%%necessaryMoves%%", necessaryMoves + "")//
				.replace("%%neededMoves%%", neededMoves + "")//
				.replace("%%movesEfficiency%%", (100 * necessaryMoves / neededMoves) + " %")//
				.replace("%%neededTime%%", JcUDate.toHMS(neededTimeMs) + "")//
				.replace("%%score%%", newHighscore.getScore() + "")//
				.replace("%%rankingGame%%", (ranking + 1) + "")//
				.replace("%%rankingGameMax%%", highscores.size() + "")//
				.replace("%%rankingPlayer%%", (playerIndex + 1) + "")//
				.replace("%%rankingPlayerMax%%", playerNames.size() + "")//
				.replace("%%rankingPlayerAverage%%", relativeCounter + "")//
				.replace("%%rankingPlayerAverageMax%%", playerNames.size() + "")//
		;

		final JcHtmlBuilder html = ShowHighScores.generateHighscoresHtml(playerName, newHighscore);

		final String page = UResourceStream.readString("highscores-template.html")//
				.replace("%%stats%%", statsHtml)//
				.replace("%%highScores%%", html.toString())//
		;
		pExchange.Response.setNoCaching();
		pExchange.Response.write_setOk_setHtml(page);

		return true;
	}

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
