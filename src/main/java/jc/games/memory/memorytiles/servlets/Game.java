/*
 * Builds the game page. build turns a User's width, height and colour count into a tile map, fills
 * the tile template once per tile and the page template once, and returns the HTML together with a
 * new OpenGame. handleExchange stores the request's settings on the session user, asks for a
 * session save, builds the page from classpath templates, and registers the OpenGame with
 * OpenGamesManager so a later score can be checked against it. main is a local loop that rebuilds
 * output.html from files under RES_DIR whenever the page template's modification time changes.
 */
package jc.games.memory.memorytiles.servlets;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import jc.games.memory.memorytiles.logic.TileMap;
import jc.games.memory.memorytiles.logic.entities.OpenGame;
import jc.games.memory.memorytiles.logic.entities.Tile;
import jc.games.memory.memorytiles.logic.entities.User;
import jc.games.memory.memorytiles.logic.managers.OpenGamesManager;
import jc.games.memory.memorytiles.logic.managers.SessionManager;
import jc.games.memory.memorytiles.logic.utils.UResourceStream;
import jc.lib.gui.output.robot.JcURobot;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterMissingException;
import jc.lib.lang.JcUFile;
import jc.lib.lang.thread.JcUThread;
import jc.lib.lang.variable.JcVariable;

public class Game {

	public static final File RES_DIR = new File("D:\\workspace\\MemoryTiles\\src\\jc\\games\\memory\\memorytiles\\res\\");

	public static final File TEMPLATE_FILE = new File(RES_DIR, "game-template.html");
	public static final File TEMPLATE_TILE_FILE = new File(RES_DIR, "game-tile-template.html");
	public static final File OUTPUT_FILE = new File(RES_DIR, "output.html");

	/**
	 * Polls every 200 ms, and lastFileEdit starts at 0, so the first pass always builds. Only the
	 * page template's time is watched, so editing just the tile template does not trigger a
	 * rebuild. The loop runs until the process stops.
	 */
	public static void main(String[] args) throws FileNotFoundException, IOException {
		long lastFileEdit = 0;
		while (true) {
			JcUThread.sleep(200);
			final long fileEdit = TEMPLATE_FILE.lastModified();
			if (lastFileEdit == fileEdit) continue;
			lastFileEdit = fileEdit;

			final User user = new User();
			user.playerName = "main() test";
			user.width = 12;
			user.height = 12;
			user.colors = 4;

			final String tileTemplate = JcUFile.loadString(TEMPLATE_TILE_FILE);
			final String pageTemplate = JcUFile.loadString(TEMPLATE_FILE);
			
			final CreatedGame result = build(user, tileTemplate, pageTemplate);
			
			JcUFile.writeString(OUTPUT_FILE, result.mHtmlResponse);
			JcURobot.beep(2);
			System.out.println("File written: " + System.currentTimeMillis());
		}
	}

	static class CreatedGame {
		public final String mHtmlResponse;
		public final OpenGame mOpenGame;

		public CreatedGame(String pHtmlResponse, OpenGame pOpenGame) {
			this.mHtmlResponse = pHtmlResponse;
			this.mOpenGame = pOpenGame;
		}
	}

	/**
	 * Tiles sit on a grid of DEFAULT_WIDTH by DEFAULT_HEIGHT pixels. map needs at least one row,
	 * since map[0] sets the page width.
	 */
	private static CreatedGame build(final User pUser, final String pTileTemplate, final String pPageTamplate) {
		final StringBuilder tiles = new StringBuilder();
		// Passed to createTileMap and read after it returns, so the value it holds then feeds both
		// the page and the OpenGame.
		final JcVariable numberOfMinNeededMoves = new JcVariable(0);
		final Tile[][] map = TileMap.createTileMap(pUser.width, pUser.height, pUser.colors, numberOfMinNeededMoves);
		// Ids run row by row from 0, so on a 12 by 12 map the tile at x 3, y 2 gets id 27 and sits
		// at left 150, top 100.
		int currentTileID = 0;
		for (int y = 0; y < map.length; y++)
			for (int x = 0; x < map[y].length; x++) {
				final Tile tile = map[y][x];
				final String tileString = pTileTemplate.replace("%%tileID%%", currentTileID + "")//
						.replace("%%leftPos%%", (x * DEFAULT_WIDTH) + "")//
						.replace("%%topPos%%", (y * DEFAULT_HEIGHT) + "")//
						.replace("%%rightColor%%", tile.rightColor + "")//
						.replace("%%topColor%%", tile.topColor + "")//
						.replace("%%leftColor%%", tile.leftColor + "")//
						.replace("%%bottomColor%%", tile.bottomColor + "")//
						.replace("%%tileRotation%%", tile.rotation + "");
				tiles.append(tileString);
				currentTileID++;
			}
		final OpenGame og = new OpenGame(pUser, numberOfMinNeededMoves.getInt());
		// The full sizes add 2 pixels and the half sizes do not, so 12 columns give 602 and 300.
		// og.playerName + "" turns a null name into "null", so escapeHtml always receives a
		// string.
		final String htmlOutput = pPageTamplate.replace("%%tilesWidth%%", (map[0].length * DEFAULT_WIDTH + 2) + "")//
				.replace("%%tilesHeight%%", (map.length * DEFAULT_HEIGHT + 2) + "")//
				.replace("%%halfTilesWidth%%", (map[0].length * DEFAULT_WIDTH / 2) + "")//
				.replace("%%halfTilesHeight%%", (map.length * DEFAULT_HEIGHT / 2) + "")//
				.replace("%%gameTiles%%", tiles.toString())//
				.replace("%%numberOfMinNeededMoves%%", numberOfMinNeededMoves.getInt() + "")//

				// Game
				.replace("%%gameId%%", og.id + "")//
				.replace("%%gamePlayerName%%", escapeHtml(og.playerName + ""))//
				.replace("%%gameWidth%%", og.width + "")//
				.replace("%%gameHeight%%", og.height + "")//
				.replace("%%gameColors%%", og.colors + "")//
				.replace("%%gameNecessaryMoves%%", og.necessaryMoves + "")//
				.replace("%%gameCreatedTimeMs%%", og.createdTimeMs + "") //

		;
		return new CreatedGame(htmlOutput, og);
	}

	/**
	 * Replaces the five characters that have meaning in HTML with entities and copies every other
	 * character as is. For example, Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;.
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

	public static final int DEFAULT_WIDTH = 50;
	public static final int DEFAULT_HEIGHT = 50;

	// =============================================================================================================================

	public static boolean handleExchange(final JcHttpExchange pExchange) throws JcXParameterMissingException, IOException {
		// ensureLoggedIn has already set a redirect, so returning true ends the exchange.
		final User user = SessionManager.ensureLoggedIn(pExchange);
		if (user == null) return true;

		// Missing parameters fall back to an empty name and 0 for the numbers. Index shows these
		// stored values on the next visit.
		user.playerName = pExchange.Request.getParameters().getValue("playerName").toString("");
		user.width = pExchange.Request.getParameters().getValue("width").toInt(0);
		user.height = pExchange.Request.getParameters().getValue("height").toInt(0);
		user.colors = pExchange.Request.getParameters().getValue("colors").toInt(0);
		SessionManager.triggerSave();

		// Templates are read from the classpath on every request, while main reads them from
		// RES_DIR.
		final String tileTemplate = UResourceStream.readString("game-tile-template.html");
		final String pageTemplate = UResourceStream.readString("game-template.html");

		final CreatedGame result = build(user, tileTemplate, pageTemplate);

		// RegisterHighScore fetches the game by user and checks the submitted values against it.
		OpenGamesManager.registerGame(user, result.mOpenGame);

		pExchange.Response.setNoCaching();
		pExchange.Response.write_setOk_setHtml(result.mHtmlResponse);
		return true;
	}

}
