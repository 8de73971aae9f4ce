package frontoffice.Gui.Tools;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JEditorPane;

/**
 * Printable for the content of a JEditorPane: the text is laid out at the page width and split
 * into as many pages as it needs. Without a pane nothing is printed.
 */
public class DocumentRenderer implements Printable {

	protected JEditorPane jEditorPane = null;

	/** The pane's own Printable; it keeps the page breaks between the calls for one job. */
	Printable printable = null;

	public DocumentRenderer() {
	}

	public void setDocument(JEditorPane jEditorPane) {
		this.jEditorPane = jEditorPane;
		printable = null;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
		if (jEditorPane == null) {
			return NO_SUCH_PAGE;
		}
		if (printable == null) {
			printable = jEditorPane.getPrintable(null, null);
		}
		return printable.print(g, pf, page);
	}
}
