// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.io.net.webserver.servlets.logic;

/** Base type of the servlets a web server finds and instantiates per request. */
public interface JcIServlet {}
