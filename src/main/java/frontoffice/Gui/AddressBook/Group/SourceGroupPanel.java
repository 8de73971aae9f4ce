/*
 * Editing panel for an address's source groups. The left side holds a text field for creating
 * groups, the group list and a delete button; the right side shows a table of the selected group's
 * source objects, with buttons to add sources and to remove objects. Selecting a group sets
 * sourceGroup through valueChanged and rebuilds the table, and every edit sets addressDirty.
 * dataHasChanged folds that flag and the dirty state of groups and objects into the address, and
 * saveData stores the address and clears the flag. Only the constructor that takes a frame and an
 * address wires the list listener and gives the handlers the address they use.
 */
package frontoffice.Gui.AddressBook.Group;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.AddressBook.SourceGroup;
import frontoffice.Database.AddressBook.SourceObject;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SourceGroupPanel extends DBInputPanel 
  implements ListSelectionListener {
  static ResourceBundle res= ResourceBundle.getBundle(
    "res.frontoffice.Gui.AddressBook.Res");
	private static final long serialVersionUID = -2847129238879354384L;
	BorderLayout borderLayout1 = new BorderLayout();
	JSplitPane jSplitPane1 = new JSplitPane();
	JPanel jPanel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	MyTextField jTFGroup = new MyTextField();
	SourceGroupList jList1 = new SourceGroupList();
	JPanel jPanel2 = new JPanel();
	JScrollPane jSPTable= new JScrollPane();
	JButton jBSelect = new JButton();
	JFrame frame=null;
	DBFactory factory=null;
	Address address=null;
	SourceGroup sourceGroup=null;
	SourceObjectTable table=null;
	JButton jBRemove = new JButton();
	JButton jBDeleteGroup = new JButton();
	/**
	 * Set by every handler that changes groups or objects and by dataHasChanged; it is cleared
	 * only after a successful store.
	 */
	boolean addressDirty= false;
	
	
	public SourceGroupPanel() {
		try {
			jbInit();
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
	}

	public SourceGroupPanel(JFrame frame,Address address) {
		try {
			this.frame= frame;
			this.address= address;
			factory= address.getDBFactory();
			jList1= new SourceGroupList(address);
  		jList1.addListSelectionListener(this);
			jbInit();
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
	}

  public boolean dataHasChanged() {
    
    try {
    	// Once the flag is set, the scan is skipped. A dirty group ends the scan of all groups,
    	// while a dirty object only ends the scan of its own group and the outer loop carries on.
    	if (!addressDirty) {
	    	SourceObject o;
    		for (SourceGroup g:address.sourceGroups()) {
    			if (g.isDirty()) {
    				addressDirty= true;
    				break;
    			}
    			for (Iterator iterator= g.sourceObjects().iterator(); iterator.hasNext(); ) {
    				o = (SourceObject) iterator.next();
    				if (o.isDirty()) {
    					addressDirty=true;
    					break;
    				}
    			}	
    		}			
    	}	
    	if (addressDirty) {
    		address.setDirty(addressDirty);
    	}	
    }
     catch(Exception ex) {
    	ex.printStackTrace();
    }
    // The result is the address's own flag, so it is also true when the address was marked dirty
    // elsewhere.
    return address.isDirty();
  }
  public void saveData() {
    
    try {
      // If store throws, addressDirty stays set and the change is reported again on the next
      // check.
      address.store();
      addressDirty= false;
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }      
  }
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jSplitPane1.setDividerSize(2);
		jPanel1.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanel1.setPreferredSize(new Dimension(200, 300));
		jPanel1.setLayout(null);
		jLabel1.setText(res.getString("gruppe"));
		jLabel1.setBounds(new Rectangle(12, 9, 68, 14));
		jTFGroup.setBounds(new Rectangle(12, 27, 169, 25));
		jTFGroup.addKeyListener(new SourceGroupPanel_jTFGroup_keyAdapter(this));
		jList1.setBounds(new Rectangle(12, 54, 169, 231));
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setPreferredSize(new Dimension(200, 300));
		jPanel2.setLayout(null);
		jSPTable.setBounds(new Rectangle(21, 53, 250, 236));
		jBSelect.setBounds(new Rectangle(31, 13, 115, 23));
		jBSelect.setText(res.getString("auswahl"));
		jBSelect.addActionListener(new SourceGroupPanel_jBSelect_actionAdapter(this));
		jBRemove.setBounds(new Rectangle(165, 13, 107, 23));
		jBRemove.setText(res.getString("entfernen"));
		jBRemove.addActionListener(new SourceGroupPanel_jBRemove_actionAdapter(this));
		jBDeleteGroup.setBounds(new Rectangle(12, 293, 168, 18));
		jBDeleteGroup.setText(res.getString("loeschen"));
		jBDeleteGroup.addActionListener(new SourceGroupPanel_jBDeleteGroup_actionAdapter(this));
		jPanel1.add(jLabel1);
		jPanel1.add(jTFGroup);
		jPanel1.add(jList1);
		jPanel1.add(jBDeleteGroup);
		jSplitPane1.add(jPanel2, JSplitPane.BOTTOM);
		jPanel2.add(jSPTable);
		jPanel2.add(jBSelect);
		jPanel2.add(jBRemove);
		jSplitPane1.add(jPanel1, JSplitPane.LEFT);
		add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.setDividerLocation(200);
	}

	public void jBSelect_actionPerformed(ActionEvent e) {
		// With no group selected, the button does nothing.
		if (sourceGroup != null) {
		  SelectSourceDialog d;
			d= new SelectSourceDialog(frame,"Quellenauswahl", true,address);
			d.setBounds(frame.getBounds().x+5, frame.getBounds().y+5, 600, 500);
			d.setVisible(true);
			// A null result means the dialog was cancelled or closed.
			if (d.addressDataSources() != null && d.addressDataSources().size() > 0 ) {
				SourceObject o=null;
				boolean ok= true;
				for (AddressDataSource s:d.addressDataSources()) {
						try {
							ok= true;
							// A source already in the group, compared with equals, is skipped. If
							// the group holds A and the dialog returns A and B, only B gets a new
							// object, named after the source.
							for (SourceObject oa:sourceGroup.sourceObjects()) {
								if (oa.getAddressDataSource().equals(s)) {
									ok= false;
									break;
								}
							}
							if (ok) {
								o= sourceGroup.createSourceObject(s);
								o.setName(s.getName());
							}
						}
						catch(Exception ex) {
							ex.printStackTrace();
						}
				}
				// Set even when every chosen source was already present.
				addressDirty= true;
        initSourceObjectTable();
			}
		}	
	}

	public void valueChanged(ListSelectionEvent e) {
		 // The selections made in SourceGroupList.add and delete also fire with isAdjusting false
		 // through setSelectedIndex, so they reach this branch too.
		 if (!e.getValueIsAdjusting()) {
		 	sourceGroup= jList1.getSelected();
		 	initSourceObjectTable();
		 }
		  
	}
  public void initSourceObjectTable() {
		// A new table replaces the old one each time, so it always shows the current sourceGroup
		// and its objects.
		table= new SourceObjectTable(sourceGroup);
		jSPTable.invalidate();
		jSPTable.getViewport().removeAll();
		jSPTable.setViewportView(table);
		jSPTable.validate();
  }
	public void jTFGroup_keyPressed(KeyEvent e) {
		 
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			try {
				boolean ok= true;
				// Names are trimmed and compared without regard to case. With a group "Sales",
				// typing " sales " and pressing Enter creates nothing and leaves the text in the
				// field.
				String name= jTFGroup.getText().trim();
				for (SourceGroup ga:address.sourceGroups()) {
					if (ga.getName().equalsIgnoreCase(name)) {
						ok= false;
						break;
					}
				}
				if (ok) {	
					sourceGroup= address.createSourceGroup();
					sourceGroup.setName(name);			
					jTFGroup.setText("");	
					// The list reloads from the address and selects its last entry; that selection
					// event sets sourceGroup and rebuilds the table.
					jList1.add(sourceGroup);
				}	
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void jBRemove_actionPerformed(ActionEvent e) {
		if (table != null) {
			table.remove();
			// Set even if no row was selected.
			addressDirty= true;
		}	
	}

  /**
   * Time of the last accepted delete in milliseconds; starting at 0 lets the first click through.
   */
  long last=0;
  
	public void jBDeleteGroup_actionPerformed(ActionEvent e) {
    // Clicks within 500 ms of the last delete are ignored, so a double click deletes only one
    // group. A delete at t=10000 blocks further clicks until after t=10500.
    if (System.currentTimeMillis() > last + 500) {
		  sourceGroup= jList1.getSelected();
		  // The list deletes the group through forceDelete, reloads and selects the previous
		  // entry, which fires valueChanged.
		  jList1.delete();
      last= System.currentTimeMillis();
	    addressDirty= true;				
    }	
	}
	
	
	
}
