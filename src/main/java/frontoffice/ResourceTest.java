/*
 * Scans Java sources under a fixed source tree for keys used as res.getString("...") that are
 * missing from the matching .properties bundle, and prints each missing key with its file path.
 * testRead gathers the root and every subdirectory, then passes each .java file to checkFile.
 * checkFile finds the bundle name the file refers to, loads that bundle's keys once into the
 * static bundleMap cache, and compares them with the keys getRes extracts from the file.
 */
package frontoffice;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Tools.DirFileFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

public class ResourceTest {
	static DBFactory factory = null;
	static HashMap<String, ArrayList<String>> bundleMap = new HashMap<>();

	public ResourceTest() {
		super();
	}

	/**
	 * Depth-first: each accepted entry is followed at once by its own descendants; the starting
	 * directory itself is not in the result.
	 */
	public ArrayList<File> getDirList(File r) {
		ArrayList<File> list = new ArrayList<>();
		DirFileFilter ff = new DirFileFilter();
		File[] children = r.listFiles(ff);
		if (children != null) {
			for (File element : children) {
				list.add(element);
				list.addAll(getDirList(element));
			}
			return list;
		} else {
			return list;
		}
	}

	public static void main(String[] args) {
		try {

			FODebug.init();

			ResourceTest main = new ResourceTest();
			main.testRead();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		System.exit(0);
	}

	public void testRead() throws Exception {

		File root = new File("c:\\work\\WS_FOF\\FrontOffice\\src\\frontoffice\\Gui\\");

		ArrayList<File> dirs = getDirList(root);
		// Put in front because getDirList returns only descendants.
		dirs.add(0, root);

		File files[] = null;
		for (File f : dirs) {
			files = f.listFiles();
			if (files != null) {
				for (File s : files) {
					if (s.isFile() && s.getName().endsWith("java")) {

						checkFile(s);

					}
				}
			}
		}

	}

	/**
	 * Returns the text from "res.frontoffice" up to ".Res" on the first line holding both, plus
	 * ".Res"; a line with getBundle("res.frontoffice.gui.Res") yields "res.frontoffice.gui.Res".
	 * Returns null if no line matches or the file is absent.
	 */
	public String getBundleName(File file) throws Exception {
		String ret = null;
		if (file.exists()) {
			String line = null;
			BufferedReader reader = new BufferedReader(new FileReader(file));
			int start = 0;
			int end = 0;
			while ((line = reader.readLine()) != null) {
				line = line.trim();

				if (line.length() <= 1) {

				} else {
					start = line.indexOf("res.frontoffice");
					end = line.indexOf(".Res");
					if (start >= 0 && end > 0) {
						ret = line.substring(start, end) + ".Res";
						break;
					}
				}
			}
			reader.close();
			return ret;
		} else {
			return ret;
		}
	}

	/**
	 * Turns dots into backslashes under the source root, so "res.frontoffice.gui.Res" becomes
	 * res\frontoffice\gui\Res.properties. A missing file gives an empty list, and then every key
	 * used by the file is reported.
	 */
	public ArrayList<String> getBundle(String name) throws Exception {
		ArrayList<String> ret = new ArrayList<>();

		File file = new File("c:\\work\\WS_FOF\\FrontOffice\\src\\" + name.replace('.', '\\') + ".properties");
		if (file.exists()) {
			String line = null;
			BufferedReader reader = new BufferedReader(new FileReader(file));
			int eq = 0;
			String v = null;
			while ((line = reader.readLine()) != null) {
				line = line.trim();

				eq = line.indexOf("=");
				// Only lines with "=" after position 0 count; the key is the trimmed text before
				// the first "=", so lines without "=" add nothing.
				if (line.length() > 1 && eq > 0) {
					v = line.substring(0, eq).trim();
					ret.add(v);
				}
			}
			reader.close();
			return ret;
		} else {
			return ret;
		}
	}

	/**
	 * Collects, in order and with repeats, the quoted first argument of each res.getString call on
	 * each line; a line with res.getString("x") and res.getString("y") yields x then y.
	 */
	public ArrayList<String> getRes(File file) throws Exception {
		ArrayList<String> ret = new ArrayList<>();

		if (file.exists()) {
			String line = null;
			BufferedReader reader = new BufferedReader(new FileReader(file));
			int resPos = 0;
			int quoteStart = 0;
			int quoteEnd = 0;
			String v = null;
			String key = null;
			String last = null;
			while ((line = reader.readLine()) != null) {
				line = line.trim();

				if (line.length() > 1) {

					v = line;

					while ((resPos = v.indexOf("res.getString")) >= 0) {
						v = v.substring(resPos).trim();
						quoteStart = v.indexOf("\"");
						// v starts with "res.getString", so a quote can never be at index 0; with
						// no quoted key left, such as a key passed as a variable, the rest of the
						// line is skipped.
						if (quoteStart > 0) {
							quoteEnd = v.indexOf("\"", quoteStart + 1);
							key = v.substring(quoteStart + 1, quoteEnd);
							ret.add(key);
						} else {
							break;
						}
						// Scanning resumes at the closing quote, so the next search finds the
						// following call on the same line.
						v = v.substring(quoteEnd);
					}

				}

			}
			reader.close();
			return ret;
		} else {
			return ret;
		}
	}

	/**
	 * Files with no bundle reference are skipped; a missing key is printed once for each use in
	 * the file.
	 */
	public void checkFile(File file) throws Exception {

		String bundleName = getBundleName(file);

		if (bundleName != null) {

			ArrayList<String> bundle = bundleMap.get(bundleName);

			// Caching by bundle name means each properties file is read at most once per run.
			if (bundle == null) {
				bundle = getBundle(bundleName);
				bundleMap.put(bundleName, bundle);
			}

			ArrayList<String> resList = getRes(file);
			for (String r : resList) {
				if (!bundle.contains(r)) {

					FODebug.println("r:" + r + " " + file.getAbsolutePath());

				}
			}

		}

	}
}
