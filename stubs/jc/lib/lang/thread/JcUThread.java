// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.lang.thread;

public class JcUThread {
	public static void sleep(final long pMs) {
		try {
			Thread.sleep(pMs);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
