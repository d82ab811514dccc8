// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.lang;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class JcUFile {
	public static String loadString(final File pFile) throws IOException {
		return Files.readString(pFile.toPath());
	}

	public static void writeString(final File pFile, final String pText) throws IOException {
		Files.writeString(pFile.toPath(), pText);
	}
}
