// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.gui.output.robot;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import jc.lib.lang.thread.JcUThread;

public class JcURobot {
	/** Beeps pTimes times; without a display it does nothing. */
	public static void beep(final int pTimes) {
		if (GraphicsEnvironment.isHeadless()) return;
		for (int i = 0; i < pTimes; i++) {
			if (i > 0) JcUThread.sleep(200);
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
