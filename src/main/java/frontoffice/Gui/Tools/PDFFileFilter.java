package frontoffice.Gui.Tools;

/**
 * PDF files.
 */
public class PDFFileFilter extends ExtensionFileFilter {

	public PDFFileFilter() {
		super("PDF-Datei (*.pdf)", "pdf");
	}
}
