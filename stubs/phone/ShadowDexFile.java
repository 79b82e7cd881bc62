package phone;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Stand-in for the runtime's class listing of the installed app, which Robolectric lacks: entries()
 * lists the classes found in the class path folders (the app's compiled classes), by their binary
 * names.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

	@Implementation
	protected void __constructor__(String fileName) {
	}

	@Implementation
	protected Enumeration<String> entries() throws IOException {
		List<String> names = new ArrayList<String>();
		// The class path folders, each once: a class loader's getResources("") repeats them and adds
		// the working folder.
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
			File dir = new File(path);
			if (dir.isDirectory()) {
				scan(dir, dir.getPath().length() + 1, names);
			}
		}
		return Collections.enumeration(names);
	}

	private static void scan(File file, int rootLength, List<String> names) {
		File[] children = file.listFiles();
		if (children == null) {
			String path = file.getPath();
			if (path.endsWith(".class")) {
				names.add(path.substring(rootLength, path.length() - 6).replace(File.separatorChar, '.'));
			}
			return;
		}
		for (File child : children) {
			scan(child, rootLength, names);
		}
	}
}
