// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.lang.string;

public class JcUString {
	/** @return true for a text that is not null and not only white space */
	public static boolean isValid(final String pText) {
		return pText != null && !pText.isBlank();
	}
}
