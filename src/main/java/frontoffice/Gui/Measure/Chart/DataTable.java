/*
 * Shows time-stamped measurements as a read-only Swing table backed by a DataTableModel, and keeps
 * the selected row in step with an external time cursor. The constructor builds the model,
 * registers number and date renderers for the column classes the model reports, then fixes column
 * widths. On timeHasChanged the model maps the time to a row, which is selected and scrolled to
 * the middle of the viewport passed in through setViewPort.
 */
package frontoffice.Gui.Measure.Chart;

import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.TimeValue;

import java.awt.Rectangle;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumn;

public class DataTable extends MyBasicTable implements TimeChangeListener {

    private static final long serialVersionUID = 311645558380682351L;

    DataTableModel dataTableModel = null;
    JViewport viewport = null;

    /**
     * Konstruktor für den Designer
     */
    public DataTable() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DataTable(String title, Medium medium, ArrayList<TimeValue> valueList, boolean showMeterCount) {
        try {
            dataTableModel = new DataTableModel(title, medium, valueList, showMeterCount);
            this.setModel(dataTableModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Default-locale numbers without grouping and with at most four fraction digits, so
        // 1234.56789 shows as 1234.5679 in an English locale.
        NumberFormat n = NumberFormat.getInstance();
        n.setGroupingUsed(false);
        n.setMaximumFractionDigits(4);

        // JTable chooses default renderers and editors by the class the model's getColumnClass
        // returns, so these cover the Date time column and every BigDecimal value column.
        this.setDefaultRenderer(java.math.BigDecimal.class, new BDCellRenderer(n));
        this.setDefaultEditor(java.math.BigDecimal.class, new BDCellEditor(n));
        this.setDefaultRenderer(java.util.Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
        this.setDefaultEditor(java.util.Date.class, new frontoffice.Gui.Tools.DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));
        // Must follow setModel, because it looks up columns of the new model.
        initColumnSizes();
    }

    @Override
    public void copyObjectsToClipboard() {
    }

    public DataTableModel getTableModel() {
        return dataTableModel;
    }

    /**
     * With auto-resize off the preferred widths hold and the table scrolls sideways instead of
     * squeezing columns; only the time column and the first value column are sized here.
     */
    @Override
    public void initColumnSizes() {
// Jetzt die Breiten setzen
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        TableColumn column = null;
        column = getColumnModel().getColumn(0);
        column.setPreferredWidth(150); //times            
        column.setMinWidth(10);

        column = getColumnModel().getColumn(1);
        column.setPreferredWidth(120); // columname
        column.setMinWidth(10);
    }

    private void jbInit() throws Exception {
        // Dummy
    }

    /**
     * Wird aufgerufen, wenn eine neue Zeitmeldung eintrifft.
     *
     * @param time long
     */
    public void timeHasChanged(long time) {
        // The row is the first one whose time is at or after the given time; -1 means no such row
        // and leaves the selection unchanged.
        if (dataTableModel != null) {
            int row = dataTableModel.getIndexForTime(time);
            if (row >= 0) {
                //Diese Zeile selektieren
                this.getSelectionModel().setSelectionInterval(row, row);
                //in der Mitte anzeigen
                this.scrollToCenter(row, 0);
            }
        }

    }

    public void setViewPort(JViewport viewport) {
        this.viewport = viewport;
    }

    public void scrollToCenter(int rowIndex, int vColIndex) {
        if (viewport == null) {
            return;
        }

        this.viewport.invalidate();
        Rectangle rect = this.getCellRect(rowIndex, vColIndex, true);
        Rectangle viewRect = this.viewport.getViewRect();

        // JViewport.scrollRectToVisible expects coordinates relative to the visible area, so the
        // cell rectangle is shifted by the current view position.
        rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);

        // Half the free space around the cell; moving the rectangle by it before scrolling leaves
        // the cell centred. Example: view height 400, row height 16, cell 500 below the top:
        // centreY is 192, the rectangle moves to 692, the viewport scrolls 308 down and the cell
        // lands at 192.
        int centerX = (viewRect.width - rect.width) / 2;
        int centerY = (viewRect.height - rect.height) / 2;

        // A cell before the centre line is moved the other way, so the viewport scrolls back and
        // the cell again ends in the middle.
        if (rect.x < centerX) {
            centerX = -centerX;
        }
        if (rect.y < centerY) {
            centerY = -centerY;
        }

        rect.translate(centerX, centerY);

        this.viewport.scrollRectToVisible(rect);
        this.viewport.validate();

    }

    /**
     * gibt die Summe der Tabellenwerte zurueck
     *
     * @return double
     */
    public double getSum() {
        return dataTableModel.getSum();
    }

    public double getAvg() {
        return dataTableModel.getAvg();
    }
} // end DataTable
