package frontoffice.Gui.Tools;

/**
 * Table exports: .xls is written as Excel, other names as CSV text.
 */
public class ExcelCSVFileFilter extends ExtensionFileFilter {

	public ExcelCSVFileFilter() {
		super("Excel-/CSV-Datei (*.xls, *.csv)", "xls", "csv");
	}
}
