/*
 * Runs Game.main as a preview in a background thread and checks that it renders TEMPLATE_FILE,
 * with its tiles, into OUTPUT_FILE, then renders it again after the template changes.
 */
package jc.games.memory.memorytiles.servlets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import jc.games.memory.memorytiles.logic.utils.UResourceStream;
import jc.lib.lang.JcUFile;
import jc.lib.lang.thread.JcUThread;

class GameTest {

	@Test
	void previewIsRenderedAgainWhenTheTemplateChanges() throws Exception {
		Game.RES_DIR.mkdirs();
		JcUFile.writeString(Game.TEMPLATE_TILE_FILE, UResourceStream.readString("game-tile-template.html"));
		JcUFile.writeString(Game.TEMPLATE_FILE, "first %%gameTiles%%");
		Files.deleteIfExists(Game.OUTPUT_FILE.toPath());
		final Thread preview = new Thread(() -> {
			try {
				Game.main(new String[0]);
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		});
		// A daemon thread, so the running preview does not keep the JVM alive after the test.
		preview.setDaemon(true);
		preview.start();
		assertTrue(waitForOutput("first "));
		// A 12 by 12 preview has 144 tiles, so the split gives 145 parts.
		assertTrue(JcUFile.loadString(Game.OUTPUT_FILE).split("class=\"tile\"").length == 12 * 12 + 1);
		JcUFile.writeString(Game.TEMPLATE_FILE, "second %%gameTiles%%");
		// Moved 5 s ahead so the template's modification time surely differs from that of the
		// first write.
		Game.TEMPLATE_FILE.setLastModified(System.currentTimeMillis() + 5000);
		assertTrue(waitForOutput("second "));
	}

	private static boolean waitForOutput(final String pStart) throws Exception {
		// Checks up to 50 times with 100 ms between checks, about five seconds in all.
		for (int i = 0; i < 50; i++, JcUThread.sleep(100))
			if (Game.OUTPUT_FILE.exists() && JcUFile.loadString(Game.OUTPUT_FILE).startsWith(pStart)) return true;
		return false;
	}

}
