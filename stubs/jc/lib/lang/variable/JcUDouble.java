// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.lang.variable;

public class JcUDouble {
	public static int compare(final double p1, final double p2) {
		return Double.compare(p1, p2);
	}
}
