// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.math;

public class JcUMath {
	/** Wraps pValue into 0..pLength-1: pLength gives 0, -1 gives pLength-1. */
	public static int toRange(final int pValue, final int pLength) {
		return Math.floorMod(pValue, pLength);
	}
}
