// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.lang.variable;

/** A value holder, used to hand a result back through a parameter. */
public class JcVariable {

	private long mValue;

	public JcVariable(final long pValue) {
		mValue = pValue;
	}

	public void set(final long pValue) {
		mValue = pValue;
	}

	public int getInt() {
		return (int) mValue;
	}

}
