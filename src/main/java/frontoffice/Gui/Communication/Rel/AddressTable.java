/*
 * Read-only Swing table for Address rows that registers itself as its own key listener and leaves
 * the clipboard-copy and column-size hooks empty.
 */
package frontoffice.Gui.Communication.Rel;

import frontoffice.Gui.Common.MyBasicTable;

public class AddressTable extends MyBasicTable {

	private static final long serialVersionUID = -4319650143081605155L;
	
	public AddressTable (AddressTableModel model) {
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
