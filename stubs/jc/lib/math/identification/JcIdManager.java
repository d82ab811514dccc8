// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.math.identification;

import java.util.HashMap;

/** Hands out ids per class, each higher than any registered or given out before for that class. */
public class JcIdManager {

	private static final HashMap<Class<?>, Long> sHighestIds = new HashMap<>();

	public static synchronized void registerId(final Class<?> pClass, final long pId) {
		sHighestIds.merge(pClass, Long.valueOf(pId), Math::max);
	}

	public static synchronized long getUniqueIdForClass(final Class<?> pClass) {
		return sHighestIds.merge(pClass, Long.valueOf(1), Long::sum).longValue();
	}

}
