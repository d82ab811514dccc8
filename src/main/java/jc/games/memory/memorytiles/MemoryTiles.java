/*
 * Starts a small HTTP server for the Memory Tiles game and routes each request by its path to one
 * of five servlet classes. The constructor configures and starts the server and hands every
 * exchange to handleExchange. handleExchange logs the request, asks tryResolveServlets for a match
 * and turns client-side exceptions into HTML error pages. Any request that no servlet accepts, or
 * that fails with another exception, ends in a 404 page.
 */
package jc.games.memory.memorytiles;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import jc.games.memory.memorytiles.logic.managers.OpenGamesManager;
import jc.games.memory.memorytiles.servlets.FavIcon;
import jc.games.memory.memorytiles.servlets.Game;
import jc.games.memory.memorytiles.servlets.Index;
import jc.games.memory.memorytiles.servlets.RegisterHighScore;
import jc.games.memory.memorytiles.servlets.ShowHighScores;
import jc.lib.io.textencoded.http.enums.JcEHttpStatusCode;
import jc.lib.io.textencoded.http.server3.JcHttpServer3;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.util.JcHttpServer3Config;
import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterMissingException;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.date.JcUDate;

@JcAppInfo(dVSec=4, eVState=JcEAppReleaseState.RELEASE_CANDIDATE, aTitle="Memory Tiles", bVMjr=0, cVMnr=15, fRelYr=2023, gRelMth=07, hRelDy=30)
public class MemoryTiles {

	/**
	 * Resolves the empty path against the working directory, so the save files of both managers
	 * land in the directory the server was started from.
	 */
	public static final File DIRECTORY			= new File("").getAbsoluteFile();

	private final JcHttpServer3 mServer;

	public static void main(String[] args) throws FileNotFoundException, IOException {
		System.out.println(JcUApp.getDefaultDialogTitle());
		System.out.println("\tjava -jar MemoryTiles.jar [port]");
		// Expects the port as the first argument; a missing or non-numeric one ends start-up with
		// an exception before any server is built.
		final int port = Integer.parseInt(args[0]);
		new MemoryTiles(port);
	}

	public MemoryTiles(int pPort) throws IOException {
		final JcHttpServer3Config serverConfig = new JcHttpServer3Config();
		serverConfig.Port = pPort;
		serverConfig.HttpErrorLambda = pError -> handleError();
		serverConfig.HttpHandlerLambda = pExchange -> handleExchange(pExchange);
		serverConfig.LocalPortOnly = false;
		serverConfig.ThreadPoolSize = 1;
		serverConfig.UseDefend0r = true;
		mServer = new JcHttpServer3(serverConfig);
		// Loads the saved open games before the first request, so that new game ids continue after theirs.
		OpenGamesManager.getSaveFile();
		mServer.start();
		System.out.println("Server ready.");
	}

	private void handleError() {


	}

	/**
	 * Returns true when a servlet handled the request or a client-side error page was written;
	 * otherwise it writes a 404 with an empty message and returns false. A servlet that returns
	 * false therefore also gets a 404 written after it.
	 */
	private static boolean handleExchange(final JcHttpExchange pExchange) {
		try {
			final String file = pExchange.Request.getFileWithoutOptions();
			System.out.println(pExchange.getNativeHttpExchange().getRemoteAddress() + " @ " + JcUDate.JSON_FORMAT.format(new Date()) + " requests " + file);
			if(tryResolveServlets(file, pExchange)) return true;
		} catch(final JcXClientSideException e) {
			System.err.println("CLIENT ERROR:\t" + e.getLocalizedMessage());
			pExchange.Response.writeHtmlError(e.getHttpErrorCode(), e.getLocalizedMessage());
			return true;
		} catch(final Exception e) {
			e.printStackTrace();
		}
		pExchange.Response.writeHtmlError(JcEHttpStatusCode._404_NOT_FOUND.mCode, "");
		return false;
	}

	private static boolean tryResolveServlets(String pFile, JcHttpExchange pExchange) throws JcXParameterMissingException, IOException {
		// Paths are compared exactly, case and trailing slash included; the empty path, "/" and
		// "/index" all show the index page.
		if("".equals(pFile) || "/".equals(pFile) || "/index".equals(pFile))
			return Index.handleExchange(pExchange);
		else if("/game".equals(pFile))
			return Game.handleExchange(pExchange);
		else if("/registerhighscore".equals(pFile))
			return RegisterHighScore.handleExchange(pExchange);
		else if("/showhighscores".equals(pFile))
			return ShowHighScores.handleExchange(pExchange);
		else if("/favicon.ico".equals(pFile))
			return FavIcon.handleExchange(pExchange);
		else
			return false;
	}

}
