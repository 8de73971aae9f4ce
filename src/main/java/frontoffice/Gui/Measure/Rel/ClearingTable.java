/*
 * Table view for the clearing-point tab of the measuring position dialog. It leaves both column
 * sizing and clipboard copy empty.
 */
package frontoffice.Gui.Measure.Rel;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.table.TableModel;

public class ClearingTable extends MyBasicTable{

    private static final long serialVersionUID = 4719057279299685316L;

    public ClearingTable(TableModel model) {
        super(model);
    }
     
    /**
     * Unlike AddressTable's no-argument constructor, this one registers no key listener.
     */
    public ClearingTable() {

    }
    
    @Override
    public void copyObjectsToClipboard(){
        
    }
 
    @Override
    public
    void initColumnSizes(){
    }
    
}
