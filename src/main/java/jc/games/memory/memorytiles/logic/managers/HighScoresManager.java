/*
 * Keeps every registered high score in a static list sorted best first and persists it to
 * HighScores.bin. Loading happens once, when the class is first used. Each addition re-sorts the
 * list and hands a save to the delayed actor, whose task rewrites the whole file. The stored
 * scores are served as a sorted copy or as a JSON array.
 */
package jc.games.memory.memorytiles.logic.managers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import jc.games.memory.memorytiles.MemoryTiles;
import jc.games.memory.memorytiles.logic.entities.HighScore;
import jc.lib.io.textencoded.json.JcUJSON;
import jc.lib.lang.thread.JcDelayedActor2;
import jc.lib.lang.variable.JcUDouble;
import jc.lib.math.identification.JcIdManager;

public class HighScoresManager {
	
	private static final Vector<HighScore> sHighScores = new Vector<>();
	private static final JcDelayedActor2 sDelayedSaving = new JcDelayedActor2(3000l, () -> saveHighScores());
	
	static {
		// The file holds a count followed by that many serialized scores. A missing file leaves
		// the list empty, and any other failure stops loading, keeping the scores read so far.
		try(FileInputStream fis = new FileInputStream(getSaveFile());
			ObjectInputStream ois = new ObjectInputStream(fis)) {
			final int count = ois.readInt();
			for(int i=0;i<count;++i)
			{
				addHighScore((HighScore) ois.readObject(), false);
			}
		} catch(final FileNotFoundException fnfe) {
		} catch(final Exception e) {
			e.printStackTrace();
		}
	}
	
	private static synchronized void saveHighScores() {
		try(FileOutputStream fos = new FileOutputStream(getSaveFile());
			ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeInt(sHighScores.size());
			for(HighScore highScore : sHighScores)
			{
				oos.writeObject(highScore);
			}
		} catch(final FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch(final Exception e) {
			e.printStackTrace();
		}
	}

	public static File getSaveFile() {
		return new File(MemoryTiles.DIRECTORY, "HighScores.bin");
	}

	public static void triggerSave() {
		sDelayedSaving.trigger();
	}

	private static synchronized void addHighScore(HighScore pHighScore, boolean pSave) {
		sHighScores.add(pHighScore);
		sortHighscores();
		// Registers the loaded or new id with the same id manager that issues HighScore ids in the
		// HighScore constructor.
		JcIdManager.registerId(HighScore.class, pHighScore.id);
		if(pSave) sDelayedSaving.trigger();
	}

	public static void addUniqueHighScore(HighScore pHighScore) {
		// Since HighScore equality uses only gameId, a second score for an already listed game is
		// dropped.
		if(!sHighScores.contains(pHighScore)) {
			addHighScore(pHighScore, true);
		}
	}

	public static synchronized String getHighScoresJSON() {
		StringBuilder sb = new StringBuilder();
		sb.append("[\n");
		String separator = "";
		for(final HighScore highScore : sHighScores) {
			sb.append(separator);
			sb.append("\t{\n");
			// A null name comes out as the string "null". Width, height, moves, time and date are
			// written, while the ids and the color count are left out.
			sb.append("\t\t\"playerName\": \"" + toJsonStringContent(highScore.playerName) +"\",\n");
			sb.append("\t\t\"width\": " + highScore.width +",\n");
			sb.append("\t\t\"height\": " + highScore.height +",\n");
			sb.append("\t\t\"necessaryMoves\": " + highScore.necessaryMoves +",\n");
			sb.append("\t\t\"timeMs\": " + highScore.neededTimeMs +",\n");
			sb.append("\t\t\"neededMoves\": " + highScore.neededMoves +",\n");
			sb.append("\t\t\"date\": \"" + JcUJSON.toJSON(highScore.date) +"\"\n");
			sb.append("\t}");
			separator = ",\n";
		}
		sb.append("\n]\n");
		return sb.toString();
	}

	private static String toJsonStringContent(final String pText) {
		if(pText == null) return "null";
		final StringBuilder sb = new StringBuilder(pText.length() + 16);
		for(int i=0;i<pText.length();++i) {
			final char c = pText.charAt(i);
			switch(c) {
				case '"':	sb.append("\\\""); break;
				case '\\':	sb.append("\\\\"); break;
				case '\n':	sb.append("\\n"); break;
				case '\r':	sb.append("\\r"); break;
				case '\t':	sb.append("\\t"); break;
				default:
					if(c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\'' || c == '\u2028' || c == '\u2029') {
						sb.append(String.format("\\u%04x", Integer.valueOf(c)));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	private static void sortHighscores() {
		// Compares q with p, so higher scores come first.
		Collections.sort(sHighScores, (p, q) -> JcUDouble.compare(q.getScore(), p.getScore()));
	}
	public static int getIndexOf(HighScore pHs) {
		return sHighScores.indexOf(pHs);
	}

	public static synchronized ArrayList<HighScore> getAllHighscores() {
		sortHighscores();
		return new ArrayList<>(sHighScores);
	}

}
