/*
 * Swing table that shows PriceMedium rows, with a Double renderer and a Double editor for the
 * price column. It fixes the widths of its two columns when a PriceMediumTableModel is set.
 */
package frontoffice.Gui.Measure.Price;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.DoubleCellEditor;
import frontoffice.Gui.Tools.DoubleCellRenderer;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class PriceMediumTable extends MyBasicTable{

    private static final long serialVersionUID = 4719157279299685316L;

    public PriceMediumTable() {
        setRowHeight(24);
        setDefaultRenderer(Double.class
                , new DoubleCellRenderer());
        setDefaultEditor(Double.class
	            , new DoubleCellEditor());
    }
 
    /**
     * Left empty, so a request to copy rows to the clipboard does nothing for this table.
     */
    @Override
    public void copyObjectsToClipboard(){
        
    }
 
    @Override
    public
    void setModel(TableModel model) {
        super.setModel(model);
        // Widths are set only for this model type, because initColumnSizes reads columns 0 and 1
        // directly.
        if(model instanceof PriceMediumTableModel){
            initColumnSizes();
        }
    }
    
    @Override
    public
    void initColumnSizes() {
        // Auto-resize is off, so the preferred widths of 180 and 80 pixels hold instead of being
        // stretched to the viewport.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumn column = null;
        
        column = getColumnModel().getColumn(0);
        column.setPreferredWidth(180);
        column = getColumnModel().getColumn(1);
        column.setPreferredWidth(80);
        
    }
    
}
