/*
 * Shows fill rows in a table whose BigDecimal cells are rendered and edited with a number format
 * that has grouping switched off, so 1234.5 appears without a thousands separator. Column widths
 * are fixed only when a FillTableModel is installed.
 */
package frontoffice.Gui.CheckData.FillData;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;

import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class FillTable extends MyBasicTable {

    private static final long serialVersionUID = -236349487569766524L;

    public FillTable() {
        super();
        NumberFormat n = NumberFormat.getInstance();
        n.setGroupingUsed(false);
        setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
        setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
    }

    public void copyObjectsToClipboard() {}

    /**
     * Only a FillTableModel triggers the width setup, because initColumnSizes reads columns 0 to 3
     * and those four exist in that model.
     */
    public void setModel(TableModel model) {
        super.setModel(model);
        if (model != null && model instanceof FillTableModel) initColumnSizes();
    }

    public void initColumnSizes() {
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumn column = null;
        column = getColumnModel().getColumn(0);
        column.setPreferredWidth(120);
        column = getColumnModel().getColumn(1);
        column.setPreferredWidth(120);
        column = getColumnModel().getColumn(2);
        column.setPreferredWidth(120);
        column = getColumnModel().getColumn(3);
        column.setPreferredWidth(120);
    }

}
