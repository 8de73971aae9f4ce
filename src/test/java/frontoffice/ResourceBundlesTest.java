package frontoffice;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every bundle the sources load with ResourceBundle.getBundle("...") is on the class path, and every
 * literal key looked up with res.getString("...") is in the bundle that res stands for (a field of
 * the file, of a named class or of a super class).
 */
public class ResourceBundlesTest {

	static final Pattern DECL = Pattern.compile(
			"(\\w+)\\s*=\\s*(?:java\\.util\\.)?ResourceBundle\\s*\\.\\s*getBundle\\s*\\(\\s*\"([^\"]+)\"");
	static final Pattern BUNDLE = Pattern.compile("getBundle\\s*\\(\\s*\"([^\"]+)\"");
	static final Pattern KEY = Pattern.compile("(?<![\\w.])((?:\\w+\\.)?res\\d?)\\s*\\.\\s*getString\\s*\\(\\s*\"([^\"]*)\"\\s*\\)");
	static final Pattern EXTENDS = Pattern.compile("\\bclass\\s+\\w+(?:<[^>]*>)?\\s+extends\\s+(\\w+)");

	/** simple class name -> source text */
	static Map<String, String> sources = new HashMap<>();

	@BeforeAll
	static void readSources() throws IOException {
		try (Stream<Path> s = Files.walk(Paths.get("src/main/java"))) {
			for (Path p : (Iterable<Path>) s.filter(f -> f.toString().endsWith(".java"))::iterator) {
				String name = p.getFileName().toString().replace(".java", "");
				String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
				// a name that stands in several packages: keep the one that declares a bundle
				if (!sources.containsKey(name) || DECL.matcher(text).find())
					sources.put(name, text);
			}
		}
		assertTrue(sources.size() > 1000, "sources not found");
	}

	@Test
	void everyBundleLoads() {
		TreeSet<String> names = new TreeSet<>();
		for (String text : sources.values()) {
			Matcher m = BUNDLE.matcher(text);
			while (m.find())
				names.add(m.group(1));
		}
		List<String> missing = new ArrayList<>();
		for (String name : names) {
			try {
				ResourceBundle.getBundle(name);
			} catch (MissingResourceException e) {
				missing.add(name);
			}
		}
		assertTrue(names.size() >= 30, "bundle names found: " + names.size());
		assertTrue(missing.isEmpty(), "missing bundles: " + missing);
	}

	@Test
	void everyLiteralKeyIsInItsBundle() {
		List<String> missing = new ArrayList<>();
		int keys = 0;
		for (Map.Entry<String, String> e : sources.entrySet()) {
			Matcher m = KEY.matcher(e.getValue());
			while (m.find()) {
				String receiver = m.group(1);
				String owner = e.getKey();
				if (receiver.startsWith("this."))
					receiver = receiver.substring(5);
				int dot = receiver.indexOf('.');
				if (dot > 0) {
					owner = receiver.substring(0, dot);
					receiver = receiver.substring(dot + 1);
				}
				String bundle = bundleOf(owner, receiver);
				keys++;
				if (bundle == null)
					missing.add(e.getKey() + ": no bundle for " + m.group(1));
				else if (!ResourceBundle.getBundle(bundle).containsKey(unescape(m.group(2))))
					missing.add(e.getKey() + ": " + bundle + " lacks " + m.group(2));
			}
		}
		assertTrue(keys > 3000, "keys found: " + keys);
		assertTrue(missing.isEmpty(), missing.size() + " missing: " + missing);
	}

	/** a key as javac reads it: \\uXXXX escapes of the source resolved */
	static String unescape(String key) {
		Matcher u = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(key);
		StringBuilder sb = new StringBuilder();
		while (u.find())
			u.appendReplacement(sb, String.valueOf((char) Integer.parseInt(u.group(1), 16)));
		u.appendTail(sb);
		return sb.toString();
	}

	/** the bundle that field <code>var</code> of class <code>cls</code> or of its super classes loads */
	static String bundleOf(String cls, String var) {
		for (int depth = 0; cls != null && depth < 10; depth++) {
			String text = sources.get(cls);
			if (text == null)
				return null;
			Matcher d = DECL.matcher(text);
			while (d.find())
				if (d.group(1).equals(var))
					return d.group(2);
			Matcher x = EXTENDS.matcher(text);
			cls = x.find() ? x.group(1) : null;
		}
		return null;
	}
}
