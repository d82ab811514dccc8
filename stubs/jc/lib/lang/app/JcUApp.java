// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.lang.app;

import java.util.Optional;

public class JcUApp {

	/** "Title vMajor.Minor.Security STATE (yyyy-MM-dd)" from the {@link JcAppInfo} of the first annotated class on the calling stack. */
	public static String getDefaultDialogTitle() {
		final Optional<Class<?>> app = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
				.walk(s -> s.<Class<?>>map(StackWalker.StackFrame::getDeclaringClass).filter(c -> c.isAnnotationPresent(JcAppInfo.class)).findFirst());
		final JcAppInfo i = app.orElseThrow(() -> new IllegalStateException("No class with @JcAppInfo on the calling stack!")).getAnnotation(JcAppInfo.class);
		return String.format("%s v%d.%d.%d %s (%04d-%02d-%02d)", i.aTitle(), Integer.valueOf(i.bVMjr()), Integer.valueOf(i.cVMnr()), Integer.valueOf(i.dVSec()), i.eVState(), Integer.valueOf(i.fRelYr()), Integer.valueOf(i.gRelMth()), Integer.valueOf(i.hRelDy()));
	}

}
