/*
 * Minimal table for lists of structures. It overrides column sizing and clipboard copy with empty
 * bodies, and its no-argument constructor registers no key listener.
 */
package frontoffice.Gui.Measure.Rel;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.table.TableModel;

public class StructureTable extends MyBasicTable{

    private static final long serialVersionUID = 4719057279299685316L;

    public StructureTable(TableModel model) {
        super(model);
    }
     
    public StructureTable() {
    }
    
    @Override
    public void copyObjectsToClipboard(){
        
    }
 
    @Override
    public
    void initColumnSizes(){
    }
    
}
