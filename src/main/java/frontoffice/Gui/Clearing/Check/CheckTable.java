/*
 * Table that shows CPDataSource entries through a CheckTableModel. It sets a font and installs
 * renderers and editors for BigDecimal and Date cells, then sets up the popup.
 */
package frontoffice.Gui.Clearing.Check;

import frontoffice.Database.Clearing.CPDataSource;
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

import javax.swing.SwingConstants;

public final class CheckTable extends MyBasicTable{
    private static final long serialVersionUID = 3656644722731630456L;
    private CheckTableModel model = null;

    public CheckTable(ArrayList<CPDataSource>  valueList){

        // If the model cannot be built, the trace is printed, the model field stays null and
        // setModel is skipped.
        try {
            model = new CheckTableModel(valueList);
            setModel(model);
            setFont(new Font("Dialog", 0, 13));
         }
        catch(Exception ex){
            ex.printStackTrace();
        }

        // No grouping and exactly four fraction digits. For example, 12345.5 shows as "12345.5000"
        // in an English locale. The renderer and the editor share this format, so text typed into
        // a cell is read back with the same rules.
        NumberFormat n = NumberFormat.getInstance();
        n.setGroupingUsed(false);
        n.setMinimumFractionDigits(4);
        n.setMaximumFractionDigits(4);
        BDCellRenderer renderer = new BDCellRenderer(n);
        renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
        renderer.setComponentOrientation(
                ComponentOrientation.RIGHT_TO_LEFT);
        setDefaultRenderer(BigDecimal.class, renderer);
        BDCellEditor editor = new BDCellEditor(n);
        editor.setHorizontalAlignment(SwingConstants.RIGHT);
        editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        setDefaultEditor(BigDecimal.class,editor);


        // The renderer and the editor use the same pattern, so a displayed date can be edited and
        // parsed back in the same form.
        DateCellRenderer r = new DateCellRenderer("dd.MM.yyyy HH:mm:ss");
        setDefaultRenderer(Date.class, r);
        DateCellEditor e = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
        setDefaultEditor(Date.class, e);

        // Runs after the model and the renderers are in place.
        initPopup();
    }

    /**
     * Does nothing for this table.
     */
    public void copyObjectsToClipboard() {

    }

    public CheckTableModel getSourceTableModel(){
        return this.model;
    }

    /**
     * Does nothing, so the column widths stay at the table's defaults.
     */
    public void initColumnSizes() {

    }
}
