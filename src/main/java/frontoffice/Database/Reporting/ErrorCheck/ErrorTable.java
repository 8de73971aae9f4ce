/*
 * Swing table that shows a list of ErrorObject entries through an ErrorTableModel. The constructor
 * installs the model, then registers renderers and editors so that BigDecimal cells show exactly
 * four decimals without grouping, right-aligned. Date cells show day, month, year, hours, minutes
 * and seconds. Column sizing runs from setModel, so it is applied again whenever an
 * ErrorTableModel is set later.
 */
package frontoffice.Database.Reporting.ErrorCheck;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * 
 * Tabelle für die Fehlerliste der ErrorCheck Prüfungen
 * 
 */
public final class ErrorTable extends MyBasicTable
{
    private static final long serialVersionUID = 8409599817870466133L;

    ErrorTableModel model = null;

    public ErrorTable(ArrayList<ErrorObject> el)
    {
        super();
        // If building the model fails, the exception is only printed, and the renderers, editors
        // and popup are still set up.
        try {
            model = new ErrorTableModel(el);
            setModel(model);
            setFont(new Font("Dialog", Font.PLAIN, 13));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        /* BigDecimal Format */
        NumberFormat n = NumberFormat.getInstance();
        n.setGroupingUsed(false);
        n.setMinimumFractionDigits(4);
        n.setMaximumFractionDigits(4);

        BDCellRenderer renderer = new BDCellRenderer(n);
        renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
        renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        setDefaultRenderer(BigDecimal.class, renderer);
        BDCellEditor editor = new BDCellEditor(n);
        editor.setHorizontalAlignment(SwingConstants.RIGHT);
        editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        setDefaultEditor(BigDecimal.class, editor);
        /* Date Format */
        setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
        DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
        setDefaultEditor(Date.class, dateEditor);
        initPopup();
    }

    @Override
    public void copyObjectsToClipboard()
    {
    }

    @Override
    public void setModel(TableModel pModel)
    {
        super.setModel(pModel);
        // Only the error model gets the fixed column sizes; any other model is set without
        // touching the columns.
        if (pModel instanceof ErrorTableModel) {
            initColumnSizes();
        }
    }

    @Override
    public void initColumnSizes()
    {
        // Only the first column gets a preferred width of 130 pixels; the last column absorbs any
        // change in table width.
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        TableColumn column = null;
        int size = 0;
        column = getColumnModel().getColumn(0);
        size = 130;
        column.setPreferredWidth(size);
    }

}
