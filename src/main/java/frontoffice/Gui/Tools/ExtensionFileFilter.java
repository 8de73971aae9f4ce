package frontoffice.Gui.Tools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Base of the file choosers' filters: shows directories and the files whose name ends with one of
 * the extensions (case is ignored).
 */
public abstract class ExtensionFileFilter extends FileFilter {

	String description = null;
	String[] extensions = null;

	/**
	 * @param description text shown in the chooser
	 * @param extensions  extensions without dot, lower case, e.g. "xls"
	 */
	protected ExtensionFileFilter(String description, String... extensions) {
		this.description = description;
		this.extensions = extensions;
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		for (String ext : extensions) {
			if (name.endsWith("." + ext)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
