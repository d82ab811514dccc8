// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.io.textencoded.json;

import java.time.LocalDate;

public class JcUJSON {
	/** The ISO date (yyyy-MM-dd), without quotes. */
	public static String toJSON(final LocalDate pDate) {
		return pDate.toString();
	}
}
