/*
 * Read-only Swing table for clearing point rows that registers itself as its own key listener and
 * leaves the clipboard-copy and column-size hooks empty.
 */
package frontoffice.Gui.Communication.Rel;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.table.TableModel;

public class ClearingPointTable extends MyBasicTable {
	
	private static final long serialVersionUID = -4319651143081605155L;

	public ClearingPointTable (TableModel model) {
		 super (model);
		 
		 addKeyListener (this);
	 }
	
	 @Override
	 public void copyObjectsToClipboard () {
	    }
	 
	 @Override
	 public void initColumnSizes () {
	     
	 }
}
