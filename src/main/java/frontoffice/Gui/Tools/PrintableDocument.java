package frontoffice.Gui.Tools;

import javax.swing.JEditorPane;

/**
 * The DocumentRenderer of one JEditorPane, handed to a PrinterJob with setPrintable.
 */
public class PrintableDocument extends DocumentRenderer {

	public PrintableDocument(JEditorPane jEditorPane) {
		super();
		setDocument(jEditorPane);
	}
}
