/*
 * Holds one finished game's result, stamped with a per-class id and today's date, and ranks it
 * through getScore. Equality and hash code use only gameId, so two results for the same game count
 * as one.
 */
package jc.games.memory.memorytiles.logic.entities;

import java.io.Serializable;
import java.time.LocalDate;

import jc.lib.math.identification.JcIdManager;

public class HighScore implements Serializable{
	
	private static final long serialVersionUID = -4217107008227321979L;
	
	public final long id;
	public final long gameId;
	public final String playerName;
	public final int width;
	public final int height;
	public final int colors;
	public final int necessaryMoves;
	public final int neededTimeMs;
	public final int neededMoves;
	public final LocalDate date;
	
	public HighScore(long pGameId, String pPlayerName, int pWidth, int pHeight, int pColors, int pNecessaryMoves, int pNeededTimeMs, int pNeededMoves) {
		id = JcIdManager.getUniqueIdForClass(getClass());
		gameId = pGameId;
		playerName = pPlayerName;
		width = pWidth;
		height = pHeight;
		colors = pColors;
		necessaryMoves = pNecessaryMoves;
		neededTimeMs = pNeededTimeMs;
		neededMoves = pNeededMoves;		
		date = LocalDate.now();
	}
	
	/** returns ((necessaryMoves*necessaryMoves) / neededMoves) / neededTimeMs * 1000 * 1000 * 10 */
	public long getScore() {
		// Works in doubles: 10 necessary moves, 20 taken and 50000 ms give 100 / 20 / 50000 *
		// 10000000 = 1000. Zero moves or time gives an infinite or NaN double, which the cast
		// turns into Long.MAX_VALUE or 0.
		return (long) ((((double)necessaryMoves*necessaryMoves) / neededMoves) / neededTimeMs * 1000 * 1000 * 10);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (gameId ^ (gameId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(obj == null) return false;
		if(getClass() != obj.getClass()) return false;
		HighScore other = (HighScore) obj;
		if(gameId != other.gameId) return false;
		return true;
	}
	
}
