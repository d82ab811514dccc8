// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.io.textencoded.http.server3.exchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterMissingException;

/** The URL-decoded query parameters; the first value of a name counts. */
public class JcHttpParameters {

	private final HashMap<String, String> mValues = new HashMap<>();

	JcHttpParameters(final String pRawQuery) {
		if (pRawQuery == null) return;
		for (final String pair : pRawQuery.split("&")) {
			final int eq = pair.indexOf('=');
			final String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			mValues.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	public Value getValue(final String pName) {
		return new Value(pName, mValues.get(pName));
	}

	public static class Value {
		private final String	mName;
		private final String	mValue;

		Value(final String pName, final String pValue) {
			mName = pName;
			mValue = pValue;
		}

		public String toString(final String pDefault) {
			return mValue == null ? pDefault : mValue;
		}

		/** A missing or empty value gives the default. */
		public int toInt(final int pDefault) {
			return mValue == null || mValue.isEmpty() ? pDefault : toInt();
		}

		public int toInt() {
			return (int) parse(Integer.MIN_VALUE, Integer.MAX_VALUE);
		}

		public long toLong() {
			return parse(Long.MIN_VALUE, Long.MAX_VALUE);
		}

		private long parse(final long pMin, final long pMax) {
			if (mValue == null || mValue.isEmpty()) throw new JcXParameterMissingException(mName);
			try {
				final long value = Long.parseLong(mValue.trim());
				if (value >= pMin && value <= pMax) return value;
			} catch (final NumberFormatException e) { /* answered below */ }
			throw new JcXParameterInvalidException("Parameter [" + mName + "] is not a valid number: " + mValue);
		}
	}

}
