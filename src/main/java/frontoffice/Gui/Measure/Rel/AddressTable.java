/*
 * Table view used by the measuring position dialog for both its address tab and its structure tab.
 * It gives no column sizing or clipboard copy of its own.
 */
package frontoffice.Gui.Measure.Rel;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.table.TableModel;

public class AddressTable extends MyBasicTable{

    private static final long serialVersionUID = 1879261954461307851L;

    public AddressTable(TableModel model) {
        super(model);
    }
    
    public AddressTable() {
        // Only this constructor registers the table as its own key listener; the constructor that
        // takes a model does not.
        addKeyListener(this);
    }

    @Override
    public void copyObjectsToClipboard(){
        
    }
 
    @Override
    public
    void initColumnSizes(){
    }
}
