// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.io.net.webserver.servlets;

import java.util.HashMap;
import java.util.List;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ClassInfo;
import io.github.classgraph.ScanResult;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;

/**
 * Maps addresses to servlet classes of type T. A servlet's address is "/" and its simple class name in lower case; a
 * request address is matched on its last path segment.
 */
public class JcServletsManager<T extends JcIServlet> {

	private final Class<T>						mServletClass;
	private final HashMap<String, Class<T>>		mAddress2Servlet	= new HashMap<>();

	public JcServletsManager(final Class<T> pServletClass) {
		mServletClass = pServletClass;
	}

	@SuppressWarnings("unchecked") public void addServletClasses(final Iterable<Class<? extends T>> pClasses) {
		for (final Class<? extends T> c : pClasses)
			mAddress2Servlet.put("/" + c.getSimpleName().toLowerCase(), (Class<T>) c);
	}

	/** Registers the concrete classes of type T in the package of pBaseClass and below. */
	public void findServlets(final Class<?> pBaseClass) {
		try (ScanResult scan = new ClassGraph().enableClassInfo().acceptPackages(pBaseClass.getPackageName()).scan()) {
			for (final ClassInfo ci : mServletClass.isInterface() ? scan.getClassesImplementing(mServletClass) : scan.getSubclasses(mServletClass))
				if (!ci.isAbstract() && !ci.isInterface()) addServletClasses(List.of(ci.loadClass(mServletClass)));
		}
	}

	public void clear() {
		mAddress2Servlet.clear();
	}

	/** @return a new instance of the servlet for the address, or null */
	public T getServletInstace(final String pAddress) throws ReflectiveOperationException {
		final Class<T> c = mAddress2Servlet.get(pAddress.substring(pAddress.lastIndexOf('/')));
		return c == null ? null : c.getDeclaredConstructor().newInstance();
	}

	public HashMap<String, Class<T>> getAddress2ServletMap() {
		return mAddress2Servlet;
	}

}
