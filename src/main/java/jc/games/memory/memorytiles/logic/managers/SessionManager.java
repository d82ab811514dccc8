/*
 * Keeps the web sessions of User objects and saves them to a binary file. When the class loads,
 * the static block reads every saved session id and User back. login creates a session for a new
 * User. Code that changes a User requests a save, and sDelayedSaving carries it out by calling
 * saveSessions, which rewrites the whole file. The file is an int count followed by that many
 * pairs of a long session id and a serialized User, written and read in the same order.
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

import jc.games.memory.memorytiles.MemoryTiles;
import jc.games.memory.memorytiles.logic.entities.User;
import jc.io.net.http.webserver.template.JcWebServerSessionManager;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.lang.thread.JcDelayedActor2;
import jc.lib.math.identification.JcIdManager;

public class SessionManager {
	private SessionManager() {}

	private static final JcWebServerSessionManager<User> sSessionManager = new JcWebServerSessionManager<>();
	private static final JcDelayedActor2 sDelayedSaving = new JcDelayedActor2(3000, () -> saveSessions());

	static {
		// This runs after sSessionManager is set, since static initializers run in textual order.
		// A missing file just means no sessions have been saved yet. Any other error is printed,
		// and the sessions read before it stay loaded.
		try (FileInputStream fis = new FileInputStream(getSaveFile()); ObjectInputStream ois = new ObjectInputStream(fis)) {
			final int count = ois.readInt();
			for (int i = 0; i < count; i++) {
				final Long sessionId = ois.readLong();
				final User user = (User) ois.readObject();
				// Each loaded user's id is registered with JcIdManager under User.class before the
				// user is added back.
				JcIdManager.registerId(User.class, user.id);
				sSessionManager.addUser(sessionId, user);
			}
		} catch (final FileNotFoundException e) {
			// alright
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized on the class, so two saves never write the file at the same time.
	 * FileOutputStream truncates the file, so each save replaces everything written before.
	 */
	private synchronized static void saveSessions() {
		try (FileOutputStream fos = new FileOutputStream(getSaveFile()); ObjectOutputStream oos = new ObjectOutputStream(fos);) {
			final Set<Map.Entry<Long, User>> es = sSessionManager.getSessions().entrySet();
			oos.writeInt(es.size());
			for (final Map.Entry<Long, User> e : es) {
				oos.writeLong(e.getKey());
				oos.writeObject(e.getValue());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static File getSaveFile() {
		return new File(MemoryTiles.DIRECTORY, "Sessions.bin");
	}

	/**
	 * This does not write anything itself; the write happens when sDelayedSaving runs
	 * saveSessions.
	 */
	public static void triggerSave() {
		sDelayedSaving.trigger();
	}

	public static User getUser(JcHttpExchange pExchange) {
		return sSessionManager.getUser(pExchange);
	}

	public static User login(JcHttpExchange pExchange) {
		final User user = new User();
		sSessionManager.login(pExchange.Request, pExchange.Response, user);
		sDelayedSaving.trigger();
		return user;
	}

	/**
	 * Returns null after setting a redirect to "index", so callers must return at once without
	 * writing a reply of their own.
	 */
	public static User ensureLoggedIn(JcHttpExchange pExchange) {
		final User user = getUser(pExchange);
		if (user == null) {
			pExchange.Response.setReplyCodeRedirectTo("index");
			return null;
		}
		return user;
	}

}
