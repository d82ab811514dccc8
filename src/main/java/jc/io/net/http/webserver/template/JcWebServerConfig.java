package jc.io.net.http.webserver.template;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jc.lib.io.net.webserver.servlets.logic.JcIServlet;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.util.JcHttpServer3Config;
import jc.lib.lang.lambdas.JcULambda;

/**
 * Settings of a JcWebServerTemplate. Its constructor sets HttpHandlerLambda and HttpErrorLambda itself.
 */
public class JcWebServerConfig<TServlet extends JcIServlet> extends JcHttpServer3Config {

	public enum EServletDetectioMode {
		MANUAL, AUTOMATIC, MIXED
	}

	/** Handles a request for a servlet's address, with a new instance of that servlet. */
	public JcULambda.JcLambda_TUVrBool_Ex<JcWebServerTemplate<TServlet>, JcHttpExchange, TServlet>            WebHandlerLambda;
	/** Optional: takes over when the handler throws. */
	public JcULambda.JcLambda_TUVW<JcWebServerTemplate<TServlet>, JcHttpExchange, TServlet, Throwable> WebErrorLambda;
	public Class<TServlet>                                                                              ServletClass;
	/** Requests that name no servlet are answered with the file at their path under this folder. */
	public File                                                                                         BaseDir;
	public String                                                                                       HttpContextPath;
	public EServletDetectioMode                                                                         ServletDetectioMode = EServletDetectioMode.MANUAL;
	/** Registered in MANUAL and MIXED mode. */
	public List<Class<? extends TServlet>>                                                              ServletClasses      = new ArrayList<>();
	/** In AUTOMATIC and MIXED mode, servlets are searched in this class's package and below. */
	public Class<?>                                                                                     BaseSearchClass;

}
