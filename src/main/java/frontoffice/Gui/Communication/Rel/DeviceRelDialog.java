/*
 * Dialog that lists what a Device is linked to through its channels: measure positions, addresses,
 * structures and clearing points, one read-only table per tab. jbInit builds the fixed layout
 * once, and init fills the four scroll panes from the device's relations. After a yes/no
 * confirmation, the Remove button deletes every data source whose channel belongs to this device,
 * reloads the tabs and closes the dialog. removed() then tells the caller whether the deletion
 * finished.
 */
package frontoffice.Gui.Communication.Rel;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

public class DeviceRelDialog extends JDialog {
	private static final long serialVersionUID = -7808302360989108919L;
	JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JTabbedPane jTPObjects = new JTabbedPane();
    JToolBar jToolBar1 = new JToolBar();
    JButton jBEnd = new JButton();
    JButton jBRemove = new JButton();
    /**
     * Null only through the no-argument constructor; init is then skipped and every tab stays
     * empty.
     */
    Device device = null;
    JScrollPane jSPMeasure = new JScrollPane();
    JScrollPane jSPAddress = new JScrollPane();
    JScrollPane jSPStructure = new JScrollPane ();
    JScrollPane jSPClearingPoint = new JScrollPane ();
    Frame mainFrame = null;
    /**
     * Set only at the end of remove(), after the address, structure and clearing point deletions
     * have all succeeded.
     */
    boolean removed = false;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res"); //$NON-NLS-1$


    /**
     * The factory buttons replace the field defaults before jbInit runs, so the listeners are
     * attached to the buttons that actually go into the toolbar.
     */
    public DeviceRelDialog (Frame owner, String title, boolean modal, Device device) {
	super(owner, title, modal);
		try {
			mainFrame = owner;
			this.device = device;
		    setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
		    jBEnd = ButtonFactory.getButton(ButtonFactory.END);
		    jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
		    jbInit ();
		    if (device != null)
		        init();
		} catch (Exception exception) {
		    exception.printStackTrace ();
		}
    }
	
	public boolean removed () {
		return removed;
	}

    /**
     * Each viewport is emptied before its new table is added, so a reload replaces the tables
     * instead of stacking them. An exception is printed, and the tabs not yet reached keep their
     * old tables.
     */
    public void init () {
    	try {
	    	invalidate ();
		    jSPMeasure.invalidate();
	
		    MeasureTableModel model = new MeasureTableModel (device.relMeasurePoss());
		    MeasureTable t = new MeasureTable (model);
		    jSPMeasure.getViewport().removeAll();
		    jSPMeasure.getViewport().add(t);
		    jSPMeasure.validate ();
	
	    	jSPAddress.invalidate();
		    
		    AddressTableModel amodel = new AddressTableModel (device.relAddresses());
		    AddressTable at = new AddressTable (amodel);
		    jSPAddress.getViewport().removeAll();
		    jSPAddress.getViewport().add(at);
		    jSPAddress.validate ();
		    
		    jSPStructure.invalidate();
		    
		    StructureTableModel smodel = new StructureTableModel (device.relStructures());
		    StructureTable st = new StructureTable (smodel);
		    jSPStructure.getViewport().removeAll();
		    jSPStructure.getViewport().add(st);
		    jSPStructure.validate ();
		    
		    jSPClearingPoint.invalidate();
		    
		    ClearingPointTableModel cmodel = new ClearingPointTableModel (device.relClearingPoints());
		    ClearingPointTable ct = new ClearingPointTable (cmodel);
		    jSPClearingPoint.getViewport().removeAll();
		    jSPClearingPoint.getViewport().add(ct);
		    jSPClearingPoint.validate ();
		    
		    validate ();
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
	
    /**
     * Builds an empty, non-modal dialog owned by a new Frame, with no device.
     */
    public DeviceRelDialog () {
		this (new Frame (), "DeviceRelDialog", false, null); //$NON-NLS-1$
    }
    
    private void jbInit () throws Exception {
		panel1.setLayout (borderLayout1);
		jBEnd.addActionListener (new DeviceRelDialog_jBEnd_actionAdapter (this));
		jBRemove.addActionListener (new DeviceRelDialog_jBRemove_actionAdapter (this));
		getContentPane().add (panel1);
		panel1.add (jTPObjects, BorderLayout.CENTER);
		panel1.add (jToolBar1, BorderLayout.NORTH);
		jToolBar1.add (jBEnd);
		jToolBar1.add (jBRemove);
	
		jTPObjects.add (jSPMeasure, res.getString("messstellen")); //$NON-NLS-1$
		jTPObjects.add (jSPAddress, res.getString("adressen")); //$NON-NLS-1$
		jTPObjects.add (jSPStructure, res.getString("objekte")); //$NON-NLS-1$
		jTPObjects.add (jSPClearingPoint, res.getString("kostenstellen")); //$NON-NLS-1$
    }
    
	public void jBEnd_actionPerformed (ActionEvent e) {
		dispose ();
	}
	
	public void jBRemove_actionPerformed (ActionEvent e) {
		// Asks in a 260 by 150 box before deleting anything; a "no" leaves the dialog and the data
		// unchanged.
		Rectangle rec = Main.getDefaultBounds(260, 150);
		YesNoDialog dialog = YesNoDialog.creatYesNoDialog(Main.getMainFrame(), rec, res.getString("entfernen"), res.getString("wirklich_aus_allen_objekten_entfernen_")); //$NON-NLS-1$ //$NON-NLS-2$
		if (dialog.isYes()) {
			try {
				remove ();
				init();
				// Unlike ChannelRelDialog, this one closes after a successful removal; if remove()
				// throws, the dialog stays open and unchanged.
				dispose ();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Works like ChannelRelDialog.remove, but a data source matches when its channel's device
	 * equals this device, so sources from every channel of the device are collected. The channel
	 * objects themselves are left in place.
	 */
	public void remove () throws Exception {
	
		// Channels werden nicht gelöscht
		DBObjectList<MPDataSource> listChannel = new DBObjectList<MPDataSource>();
		DBObjectList<MPDataSource> listMP = new DBObjectList<MPDataSource>();
		for (MeasurePos measurePos : device.relMeasurePoss()) {
			for (MPDataSource mp : measurePos.mpDataSources()) {
				if (mp.getType() == MPDataSource.CHANNEL) {
					// The contains check keeps a source out of the list twice when several related
					// positions return it; formula sources are added without this check.
					if (mp.getChannel().getDevice().equals(device) && ! listChannel.contains(mp))
						listChannel.add(mp);
				} else if (mp.getType() == MPDataSource.FORMULA) 
					listMP.add(mp);
			}
		}

		// Formula and channel measure sources are deleted in separate tries, so a failure in one
		// is printed and the other list and the remaining kinds are still processed.
		try {       
			listMP.removeAll();
			} catch (Exception e) {e.printStackTrace();}
		
		try {       
			listChannel.removeAll();
			} catch (Exception e) {e.printStackTrace();}

		DBObjectList<AddressDataSource> slist = new DBObjectList<AddressDataSource>();
		for (Address address : device.relAddresses()) {
			for (AddressDataSource ads : address.addressDataSources()) {
				if (ads.getType() == AddressDataSource.TYPE_CHANNEL) {
					if (ads.getChannel().getDevice().equals(device))
						slist.add(ads);
				}
			}
		}
		// From here on, unlike the measure sources, an exception from removeAll ends the method
		// and leaves removed false.
		slist.removeAll();
		DBObjectList<StructureDataSource> olist = new DBObjectList<StructureDataSource>();
		for (Structure structure : device.relStructures()) {
			for (StructureDataSource ads : structure.structureDataSources()) {
				// Structure sources are matched against the general DBObject.CHANNEL constant,
				// while the other kinds use their own type constants.
				if (ads.getType() == DBObject.CHANNEL) {
					if (ads.getChannel().getDevice().equals(device))
						olist.add(ads);
				}
			}
		}
		olist.removeAll();
		DBObjectList<CPDataSource> clist = new DBObjectList<CPDataSource> ();
		for (ClearingPoint clearingPoint : device.relClearingPoints()) {
			for (CPDataSource ads : clearingPoint.cpDataSources()) {
				if (ads.getType() == CPDataSource.TYPE_CHANNEL) {
					if (ads.getChannel().getDevice().equals(device))
						clist.add(ads);
				}
			}
		}
		clist.removeAll();
		removed = true;
	}

}
