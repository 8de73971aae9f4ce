/*
 * Forwards mouse clicks on a MediumRangeTable to that table's this_mouseClicked method, so the
 * table needs no MouseAdapter subclass of its own.
 */
package frontoffice.Gui.Evaluation.Mediumrange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DBChartTable_this_mouseAdapter extends MouseAdapter {
    private MediumRangeTable adaptee;
    DBChartTable_this_mouseAdapter(MediumRangeTable adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseClicked(MouseEvent e) {
        adaptee.this_mouseClicked(e);
    }
}
