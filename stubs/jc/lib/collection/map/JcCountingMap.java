// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.collection.map;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Sums up a counter per key. */
public class JcCountingMap<K> {

	private final HashMap<K, Long> mCounters = new HashMap<>();

	public void increaseCounter(final K pKey, final long pAmount) {
		mCounters.merge(pKey, Long.valueOf(pAmount), Long::sum);
	}

	public long getCounter(final K pKey, final long pDefault) {
		return mCounters.getOrDefault(pKey, Long.valueOf(pDefault)).longValue();
	}

	public Set<Map.Entry<K, Long>> entrySet() {
		return mCounters.entrySet();
	}

}
