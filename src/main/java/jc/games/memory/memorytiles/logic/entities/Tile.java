/*
 * Holds one tile's four edge colors; each rotate call moves every color one edge clockwise and
 * keeps rotation within 0 to 3.
 */
package jc.games.memory.memorytiles.logic.entities;

public class Tile {

	public TileColor topColor = null;
	public TileColor leftColor = null;
	public TileColor rightColor = null;
	public TileColor bottomColor = null;
	public int rotation = 0;

	public void rotate() {
		TileColor temp = topColor;
		topColor = leftColor;
		leftColor = bottomColor;
		bottomColor = rightColor;
		rightColor = temp;
		++rotation;
		if(rotation >= 4)
			rotation -=4;
	}

	public void rotate(int pAmount) {
		for(int i=0;i<pAmount;++i)
			rotate();
	}

}
