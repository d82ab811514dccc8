// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.lang.date;

/** Time units, largest first, with their length in nanoseconds. */
public enum JcTimeUnit {
	MINUTE(60_000_000_000L, "m"), SECOND(1_000_000_000L, "s");

	public final long	mNanoseconds;
	public final String	mSymbol;

	JcTimeUnit(final long pNanoseconds, final String pSymbol) {
		mNanoseconds = pNanoseconds;
		mSymbol = pSymbol;
	}
}
