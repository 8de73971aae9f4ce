/*
 * Single-selection list showing the names of an address's source groups, kept index-aligned with
 * the SourceGroup list from address.sourceGroups(). Every change reloads that list and builds a
 * fresh model through init(). It then selects a row and fires a selection event so that listeners
 * such as SourceGroupPanel update.
 */
package frontoffice.Gui.AddressBook.Group;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.SourceGroup;

import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class SourceGroupList extends JList {
  private static final long serialVersionUID = -7594409870580909732L;
	private Address address=null;
	private ArrayList<SourceGroup> list=null;
	private DefaultListModel model=null;

	public SourceGroupList() {
		super();
	}
	public SourceGroupList(Address address) {
		super();
		 this.address=address;
		init();
	}

	public void init() {
		 try {
			this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list= address.sourceGroups();
  		  model= new DefaultListModel();
  		  this.setModel(model);
  		  for (SourceGroup g:list) {
  		  	model.addElement(g.getName());
  		  }	
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void add(SourceGroup g) {
		 init();
		 // The new group is found by reloading from the address and selecting the last entry of
		 // the reloaded list.
		 int i= list.size() - 1;
		 this.setSelectedIndex(i);
		 this.fireSelectionValueChanged(i,i,true); 		
	}
	public SourceGroup getSelected() {
		SourceGroup ret= null;
		int i= this.getSelectedIndex();
		if (i >= 0) {
			ret= list.get(i);
		}	
		return ret;
	}
	
	public void delete() {
		SourceGroup ret= null;
		int i= this.getSelectedIndex();
		if (i >= 0) {
			ret= list.get(i);
			try {
				ret.forceDelete();
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
			init();
			// After the first entry is deleted, nothing is selected; otherwise the entry before
			// the deleted one becomes selected.
			if (i > 0) {
					this.setSelectedIndex(i - 1);
					this.fireSelectionValueChanged(i-1,i-1,true);
			}		
		}
	}
}
