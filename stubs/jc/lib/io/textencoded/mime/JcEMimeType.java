// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.io.textencoded.mime;

public enum JcEMimeType {
	IMAGE_FAVICON("image/x-icon");

	public final String mMimeType;

	JcEMimeType(final String pMimeType) {
		mMimeType = pMimeType;
	}
}
