// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.io.textencoded.http.server3.util;

import java.util.function.Consumer;
import java.util.function.Function;

import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;

public class JcHttpServer3Config {
	public int										Port				= 80;
	/** true binds the loopback address only, false all interfaces. */
	public boolean									LocalPortOnly		= true;
	public int										ThreadPoolSize		= 4;
	/** Kept as a plain flag: this stand-in has no request filter behind it. */
	public boolean									UseDefend0r			= false;
	public Function<JcHttpExchange, Boolean>		HttpHandlerLambda;
	/** Called when the handler throws. */
	public Consumer<Throwable>						HttpErrorLambda;
}
