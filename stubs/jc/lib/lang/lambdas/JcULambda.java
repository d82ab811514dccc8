// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.lang.lambdas;

public class JcULambda {

	@FunctionalInterface public interface JcLambda_TUVrBool_Ex<T, U, V> {
		boolean run(T pT, U pU, V pV) throws Exception;
	}

	@FunctionalInterface public interface JcLambda_TUVW<T, U, V, W> {
		void run(T pT, U pU, V pV, W pW);
	}

}
