package jc.games.memory.memorytiles.logic;

import jc.games.memory.memorytiles.logic.entities.Tile;
import jc.games.memory.memorytiles.logic.entities.TileColor;
import jc.lib.lang.variable.JcVariable;
import jc.lib.math.JcUMath;

public class TileMap {

	public static Tile[][] createTileMap(int pWidth, int pHeight, int pNumColors, JcVariable rNumberOfMinNeededMoves) {
		final Tile ret[][] = new Tile[pHeight][pWidth];
		final TileColor colors[] = TileColor.createColors(pNumColors);

		//create
		for(int y=0;y<pHeight;++y)
		{
			for(int x=0;x<pWidth;++x)
			{
				ret[y][x] = new Tile();
			}
		}
		//color
		for(int y=0;y<pHeight;++y)
		{
			for(int x=0;x<pWidth;++x)
			{
				Tile tile = ret[y][x];
				// getTile must wrap x+1 past the last column back to column 0 (and y+1 to row 0).
				// Otherwise the first column's left and first row's top colors stay null, and the
				// verify step throws.
				Tile rightTile = getTile(ret, x+1, y);
				int randomColorIndex1 = (int) (Math.random()*colors.length);
				TileColor c1 = colors[randomColorIndex1];
				tile.rightColor = c1;
				rightTile.leftColor = c1;

				final Tile bottomTile = getTile(ret, x, y + 1);
				// The bottom edge always gets a color index different from the right edge, so at
				// least two colors are required or an IllegalArgumentException is thrown.
				final int randomColorIndex2 = getRandomIndexDifferentFrom(randomColorIndex1, colors.length);
				TileColor c2 = colors[randomColorIndex2];
				tile.bottomColor = c2;
				bottomTile.topColor = c2;
			}
		}

		//check and heal
		boolean mapIsOK = false;
		// Recoloring a right edge also changes the neighbour's left edge and may create a new
		// clash there, so passes repeat until one changes nothing. Where no coloring can end every
		// clash (a single tile, or two colors around an odd row), they give up after 100 passes.
		int passes = 0;
		do { mapIsOK = ensureUnambiguousColoring(ret, colors);} while(!mapIsOK && ++passes < 100);

		//verify
		for(int y=0;y<pHeight;++y)
		{
			for(int x=0;x<pWidth;++x)
			{
				Tile tile = ret[y][x];
				if(tile.topColor == null)		throw new IllegalStateException("No color assigned to [" + x + "/" + y + "]: top!");
				if(tile.leftColor == null)		throw new IllegalStateException("No color assigned to [" + x + "/" + y + "]: left!");
				if(tile.rightColor == null)		throw new IllegalStateException("No color assigned to [" + x + "/" + y + "]: right!");
				if(tile.bottomColor == null)	throw new IllegalStateException("No color assigned to [" + x + "/" + y + "]: bottom!");
			}
		}
		//rotate all
		int numberOfMinNeededMoves = 0;
		for(int y=0;y<pHeight;++y)
		{
			for(int x=0;x<pWidth;++x)
			{
				Tile tile = ret[y][x];
				// Each tile is turned 0 to 3 quarter turns. The reported count is the plain sum,
				// e.g. turns 1, 3, 0, 2 give 6.
				final int rotations = (int) (Math.random() * 4d);
				tile.rotate(rotations);
				numberOfMinNeededMoves += rotations;
			}
		}

		rNumberOfMinNeededMoves.set(numberOfMinNeededMoves);
		return ret;
	}

	/** @return true if everything has been OK, false if something had to be adjusted.*/
	private static boolean ensureUnambiguousColoring(Tile[][] pMap, TileColor[] pColors) {
		boolean hadColorClash = false;
		for(int y=0;y<pMap.length;++y)
		{
			for(int x=0;x<pMap[y].length;++x)
			{
				Tile tile = pMap[y][x];

				int badCounter = 0;
				while(tile.leftColor == tile.rightColor && tile.topColor == tile.bottomColor) {
					//left/right and top/bottom both match: recolor the right side (the bottom one in a map one tile wide), giving up after 20 attempts
					if(++badCounter >= 20) break;

					hadColorClash = true;
					Tile rightTile = getTile(pMap, x+1, y);

					final boolean oneWide = rightTile == tile;

					TileColor color;
					// Draws until the color differs from the current right (or bottom) color; this
					// needs at least two colors, which createTileMap already requires.
					do {
						color = pColors[(int) (Math.random() * pColors.length)];
					} while(color == (oneWide ? tile.bottomColor : tile.rightColor));
					if(oneWide) {
						tile.bottomColor = color;
						getTile(pMap, x, y+1).topColor = color;
					} else {
						tile.rightColor = color;
						rightTile.leftColor = color;
					}
				}
			}
		}

		return !hadColorClash;
	}

	private static int getRandomIndexDifferentFrom(int pUsedColorIndex, int pLength) {
		if(pLength <= 1)
			throw new IllegalArgumentException("Cannot create another index, because numer available (" + pLength + ") is too low!");

		int newIndex;
		do {
			newIndex = (int) (Math.random()*pLength);
		} while(newIndex == pUsedColorIndex);
		return newIndex;
	}

	private static Tile getTile(Tile[][] pTiles, int pX, int pY) {
		int x = JcUMath.toRange(pX, pTiles[0].length);
		int y = JcUMath.toRange(pY, pTiles.length);
		return pTiles[y][x];
	}

}
