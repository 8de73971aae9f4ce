package frontoffice.Gui.Tools.Print;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.swing.JComponent;

/**
 * Shows one page of a Pageable (e.g. a Book) as it would be printed, scaled to the component.
 * flipPage moves to the previous or next page.
 */
public class PrintPreviewCanvas extends JComponent {
	private static final long serialVersionUID = -6127307286712412371L;

	Pageable book = null;
	int currentPage = 0;

	public PrintPreviewCanvas(Pageable book) {
		this.book = book;
		setBackground(Color.lightGray);
	}

	/**
	 * Moves by delta pages (-1 back, 1 forward), within the first and the last page.
	 */
	public void flipPage(int delta) {
		if (book == null) {
			return;
		}
		int page = currentPage + delta;
		if (page >= 0 && page < book.getNumberOfPages()) {
			currentPage = page;
			repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (book == null || book.getNumberOfPages() <= currentPage) {
			return;
		}
		PageFormat pf = book.getPageFormat(currentPage);
		Printable printable = book.getPrintable(currentPage);
		double scale = Math.min(getWidth() / pf.getWidth(), getHeight() / pf.getHeight());
		Graphics2D g2 = (Graphics2D) g.create();
		g2.scale(scale, scale);
		g2.setColor(Color.white);
		g2.fillRect(0, 0, (int) pf.getWidth(), (int) pf.getHeight());
		g2.setColor(Color.black);
		try {
			printable.print(g2, pf, currentPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		g2.dispose();
	}
}
