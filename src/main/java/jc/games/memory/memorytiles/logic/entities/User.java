package jc.games.memory.memorytiles.logic.entities;

import java.io.Serializable;

import jc.lib.math.identification.JcIdManager;

/**
 * A visitor's session user with the settings of the last game. Equality and hash use only id, so
 * users read back from the save files match the ones they were written from.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	public final long id;
	public String playerName = "";
	public int width = 8;
	public int height = 6;
	public int colors = 4;

	public User() {
		id = JcIdManager.getUniqueIdForClass(getClass());
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(obj == null || getClass() != obj.getClass()) return false;
		return id == ((User) obj).id;
	}

}
