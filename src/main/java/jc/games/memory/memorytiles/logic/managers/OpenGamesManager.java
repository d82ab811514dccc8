/*
 * Maps each user to one open game in a concurrent map and restores the pairs from OpenGames.bin
 * when the class is first used. After each registration, a delayed save rewrites that file.
 * Registering a game for a user who already has one replaces the earlier game.
 */
package jc.games.memory.memorytiles.logic.managers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jc.games.memory.memorytiles.MemoryTiles;
import jc.games.memory.memorytiles.logic.entities.OpenGame;
import jc.games.memory.memorytiles.logic.entities.User;
import jc.lib.lang.thread.JcDelayedActor2;
import jc.lib.math.identification.JcIdManager;

public class OpenGamesManager {
	private OpenGamesManager() {}

	private static final ConcurrentHashMap<User, OpenGame> sUser2Game = new ConcurrentHashMap<>();
	private static final JcDelayedActor2 sDelayedSaving = new JcDelayedActor2(3000l, () -> saveGames());

	static {
		// The file stores a count and then user/game object pairs. A missing file starts with no
		// games, and any other error ends loading with the pairs read so far kept.
		try(FileInputStream fis = new FileInputStream(getSaveFile());
			ObjectInputStream ois = new ObjectInputStream(fis)) {
			final int count = ois.readInt();
			for(int i=0;i<count;++i) {
				final User user = (User) ois.readObject();
				final OpenGame game = (OpenGame) ois.readObject();
				registerGame(user, game, false);
			}
		} catch(final FileNotFoundException fnfe) {
		} catch(final Exception e) {
			e.printStackTrace();
		}
	}

	private static synchronized void saveGames() {
		try(FileOutputStream fos = new FileOutputStream(getSaveFile());
			ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			final Set<Map.Entry<User, OpenGame>> es = sUser2Game.entrySet();
			oos.writeInt(es.size());
			for(Map.Entry<User, OpenGame> e : es) {
				oos.writeObject(e.getKey());
				oos.writeObject(e.getValue());
			}
		} catch(final FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch(final Exception e) {
			e.printStackTrace();
		}
	}

	public static File getSaveFile() {
		return new File(MemoryTiles.DIRECTORY, "OpenGames.bin");
	}

	public static void triggerSave() {
		sDelayedSaving.trigger();
	}

	/**
	 * Loaded games pass false, so reading the file does not schedule a rewrite of it.
	 */
	private static synchronized void registerGame(User pUser, OpenGame pOpenGame, boolean pSave) {
		sUser2Game.put(pUser, pOpenGame);
		JcIdManager.registerId(OpenGame.class, pOpenGame.id);
		if(pSave) sDelayedSaving.trigger();
	}
	public static void registerGame(User pUser, OpenGame pOpenGame) {
		registerGame(pUser, pOpenGame, true);
	}

	public static OpenGame getGameByUser(User pUser) {
		// Returns null when the user has no open game.
		return sUser2Game.get(pUser);
	}
}
