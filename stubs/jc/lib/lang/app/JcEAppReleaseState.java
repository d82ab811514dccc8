// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.lang.app;

public enum JcEAppReleaseState {
	RELEASE_CANDIDATE
}
