/*
 * Forwards each mouse click on a DBChartTable to its this_mouseClicked method, which handles
 * double clicks.
 */
package frontoffice.Gui.Evaluation.Config;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DBChartTable_this_mouseAdapter extends MouseAdapter {
	private DBChartTable adaptee;

	DBChartTable_this_mouseAdapter(final DBChartTable adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		adaptee.this_mouseClicked(e);
	}
}
