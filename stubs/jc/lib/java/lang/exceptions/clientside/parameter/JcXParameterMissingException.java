// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.java.lang.exceptions.clientside.parameter;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

public class JcXParameterMissingException extends JcXClientSideException {
	private static final long serialVersionUID = 1L;

	public JcXParameterMissingException(final String pParameterName) {
		super("Parameter [" + pParameterName + "] is missing!");
	}
}
