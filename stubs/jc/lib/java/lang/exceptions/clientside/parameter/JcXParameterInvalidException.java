// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.java.lang.exceptions.clientside.parameter;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

public class JcXParameterInvalidException extends JcXClientSideException {
	private static final long serialVersionUID = 1L;

	public JcXParameterInvalidException(final String pMessage) {
		super(pMessage);
	}
}
