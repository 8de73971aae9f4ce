package frontoffice.Gui.Common;

import frontoffice.Gui.Tools.ExtensionFileFilter;

/**
 * Zip archives (device export / import).
 */
public class ZipFileFilter extends ExtensionFileFilter {

	public ZipFileFilter() {
		super("Zip-Datei (*.zip)", "zip");
	}
}
