package jc.games.memory.memorytiles.logic.entities;

import java.io.Serializable;

import jc.lib.math.identification.JcIdManager;

/** A started game with the user's settings at its start, against which a high score is checked. */
public class OpenGame implements Serializable {

	private static final long serialVersionUID = 1L;

	public final long id;
	public final String playerName;
	public final int width;
	public final int height;
	public final int colors;
	public final int necessaryMoves;
	public final long createdTimeMs;

	public OpenGame(User pUser, int pNecessaryMoves) {
		id = JcIdManager.getUniqueIdForClass(getClass());
		playerName = pUser.playerName;
		width = pUser.width;
		height = pUser.height;
		colors = pUser.colors;
		necessaryMoves = pNecessaryMoves;
		createdTimeMs = System.currentTimeMillis();
	}

}
