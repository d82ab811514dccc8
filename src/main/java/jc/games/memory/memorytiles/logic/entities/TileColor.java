/*
 * Offers a fixed palette of eleven named colors; createColors draws the requested number of
 * distinct ones by random index, skipping indexes already taken.
 */
package jc.games.memory.memorytiles.logic.entities;

public class TileColor {

	public static final TileColor COLORS[] = {
			new TileColor("red"),
			new TileColor("yellow"),
			new TileColor("blue"),
			new TileColor("green"),
			new TileColor("black"),
			new TileColor("white"),
			new TileColor("orange"),
			new TileColor("cyan"),
			new TileColor("magenta"),
			new TileColor("gray"),
			new TileColor("pink"),
	};

	public final String Name;
	public TileColor(String pName) {
		Name = pName;
	}
	@Override
	public String toString() {
		return Name;
	}

	/**
	 * Asking for more than eleven colors throws, and a negative count fails when the array is
	 * created. Because the results are shared instances from COLORS, callers can compare them with
	 * ==.
	 */
	public static TileColor[] createColors(int pNumColors) {
		if(pNumColors > COLORS.length) throw new IllegalArgumentException("Too many colors given! Supported: " + COLORS.length + ", requested: " + pNumColors);
		final boolean dones[] = new boolean[COLORS.length];
		final TileColor ret[] = new TileColor[pNumColors];
		for(int i=0;i<pNumColors;++i) {
			int index;
			do {
				index = (int) (Math.random() * COLORS.length);
			} while(dones[index]);
			ret[i] = COLORS[index];
			dones[index] = true;
		}
		return ret;
	}
}
