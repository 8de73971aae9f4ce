package frontoffice.Gui.Tools;

import java.io.File;
import java.io.FileFilter;

/**
 * For File.listFiles: accepts directories only.
 */
public class DirFileFilter implements FileFilter {

	@Override
	public boolean accept(File f) {
		return f.isDirectory();
	}
}
