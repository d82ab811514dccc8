// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.lang.date;

import java.text.SimpleDateFormat;

public class JcUDate {

	public static final SimpleDateFormat JSON_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

	/** @return H:MM:SS */
	public static String toHMS(final long pMs) {
		final long s = pMs / 1000;
		return String.format("%d:%02d:%02d", Long.valueOf(s / 3600), Long.valueOf(s / 60 % 60), Long.valueOf(s % 60));
	}

	/**
	 * Splits the time into the units from pLargest down to pSmallest, the largest taking all that is above it.
	 * @param pPadZeros		all but the first amount get two digits
	 * @param pUnitSymbols	each amount is followed by its unit's symbol, else the amounts are joined by ':'
	 * @param pRound		rounds to the smallest unit, else cuts off
	 */
	public static String toHMS_ns(final long pNs, final JcTimeUnit pLargest, final JcTimeUnit pSmallest, final boolean pPadZeros, final boolean pUnitSymbols, final boolean pRound) {
		long rest = pRound ? pNs + pSmallest.mNanoseconds / 2 : pNs;
		final StringBuilder sb = new StringBuilder();
		for (int i = pLargest.ordinal(); i <= pSmallest.ordinal(); i++) {
			final JcTimeUnit unit = JcTimeUnit.values()[i];
			final long amount = rest / unit.mNanoseconds;
			rest %= unit.mNanoseconds;
			if (i > pLargest.ordinal()) sb.append(pUnitSymbols ? " " : ":");
			sb.append(pPadZeros && i > pLargest.ordinal() ? String.format("%02d", Long.valueOf(amount)) : String.valueOf(amount));
			if (pUnitSymbols) sb.append(unit.mSymbol);
		}
		return sb.toString();
	}

}
