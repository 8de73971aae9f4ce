package frontoffice.Gui.Tools;

/**
 * Excel files (.xls), the format the imports and exports read and write.
 */
public class ExcelFileFilter extends ExtensionFileFilter {

	public ExcelFileFilter() {
		super("Excel-Datei (*.xls)", "xls");
	}
}
