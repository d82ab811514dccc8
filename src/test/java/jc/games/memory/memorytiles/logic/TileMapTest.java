/*
 * Checks TileMap.createTileMap without a server: turning every tile back to rotation zero must
 * solve the map, with colours matching across the wrapped edges, and the moves counter must then
 * equal the sum of the starting rotations. Small or hard-to-colour sizes must still finish, and a
 * single colour is refused.
 */
package jc.games.memory.memorytiles.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import jc.games.memory.memorytiles.logic.entities.Tile;
import jc.games.memory.memorytiles.logic.entities.TileColor;
import jc.lib.lang.variable.JcVariable;

class TileMapTest {

	@Test
	void turnedBackTilesMatchEveryNeighbourAcrossTheWrap() {
		final JcVariable moves = new JcVariable(0);
		final Tile[][] map = TileMap.createTileMap(7, 5, 4, moves);
		int turns = 0;
		for (final Tile[] row : map)
			for (final Tile tile : row) {
				turns += tile.rotation;
				// Turning by 4 minus the rotation brings the tile to zero, e.g. a tile at 3 gets
				// one more turn.
				tile.rotate(4 - tile.rotation);
			}
		assertEquals(turns, moves.getInt());
		for (int y = 0; y < 5; y++)
			for (int x = 0; x < 7; x++) {
				// The modulo wraps the last column and row onto the first, e.g. x=6 is compared
				// with x=0, and assertSame demands the same colour objects.
				assertSame(map[y][x].rightColor, map[y][(x + 1) % 7].leftColor);
				assertSame(map[y][x].bottomColor, map[(y + 1) % 5][x].topColor);
			}
	}

	@Test
	void oneWideMapsAreHealedAndUncolorableMapsStillEnd() {
		// The preemptive timeout aborts a generation that never ends, instead of hanging the
		// build.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			for (final Tile[] row : TileMap.createTileMap(1, 12, 3, new JcVariable(0)))
				assertFalse(row[0].leftColor == row[0].rightColor && row[0].topColor == row[0].bottomColor);
			TileMap.createTileMap(1, 1, 3, new JcVariable(0));
			TileMap.createTileMap(3, 1, 2, new JcVariable(0));
		});
	}

	@Test
	void colorsAreDistinctAndOneIsNotEnough() {
		assertEquals(TileColor.COLORS.length, Arrays.stream(TileColor.createColors(TileColor.COLORS.length)).map(c -> c.Name).distinct().count());
		assertThrows(IllegalArgumentException.class, () -> TileMap.createTileMap(3, 3, 1, new JcVariable(0)));
	}

}
