/*
 * Dialog that lists what a Channel is linked to: measure positions, addresses, structures and
 * clearing points, one read-only table per tab. jbInit builds the fixed layout once, and init
 * fills the four scroll panes from the channel's relations; init can be run again whenever those
 * relations change. After a yes/no confirmation, the Remove button deletes the data sources of
 * those objects that point at this channel and then reloads the tabs. removed() afterwards tells
 * the caller whether the deletion finished.
 */
package frontoffice.Gui.Communication.Rel;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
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

public class ChannelRelDialog extends JDialog {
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
    Channel channel = null;
    JScrollPane jSPMeasure = new JScrollPane();
    JScrollPane jSPAddress = new JScrollPane();
    JScrollPane jSPStructure = new JScrollPane ();
    JScrollPane jSPClearingPoint = new JScrollPane ();
    Frame mainFrame = null;
    /**
     * Set only at the very end of remove(), so an exception partway through leaves it false.
     */
    boolean removed = false;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res"); //$NON-NLS-1$


    /**
     * The factory buttons replace the field defaults before jbInit runs, so the listeners are
     * attached to the buttons that actually go into the toolbar.
     */
    public ChannelRelDialog (Frame owner, String title, boolean modal, Channel channel) {
	super(owner, title, modal);
	try {
		mainFrame = owner;
		this.channel = channel;
	    setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
	    jBEnd = ButtonFactory.getButton(ButtonFactory.END);
	    jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
	    jbInit ();
	    if (channel != null)
	        init();
	} catch (Exception exception) {
	    exception.printStackTrace ();
	}
    }
	
	public boolean removed () {
		return removed;
	}

    /**
     * Each viewport is emptied before its new table is added, so a reload after remove() replaces
     * the tables instead of stacking them. The invalidate and validate pairs make Swing lay out
     * the panes again. An exception is printed, and the tabs not yet reached keep their old
     * tables.
     */
    public void init () {
    	try {
	    	invalidate ();
		    jSPMeasure.invalidate();
	
		    MeasureTableModel model = new MeasureTableModel (channel.relMeasurePoss());
		    MeasureTable t = new MeasureTable (model);
		    jSPMeasure.getViewport().removeAll();
		    jSPMeasure.getViewport().add(t);
		    jSPMeasure.validate ();
	
	    	jSPAddress.invalidate();
		    
		    AddressTableModel amodel = new AddressTableModel (channel.relAddresses());
		    AddressTable at = new AddressTable (amodel);
		    jSPAddress.getViewport().removeAll();
		    jSPAddress.getViewport().add(at);
		    jSPAddress.validate ();
		    
		    jSPStructure.invalidate();
		    
		    StructureTableModel smodel = new StructureTableModel (channel.relStructures());
		    StructureTable st = new StructureTable (smodel);
		    jSPStructure.getViewport().removeAll();
		    jSPStructure.getViewport().add(st);
		    jSPStructure.validate ();
		    
		    jSPClearingPoint.invalidate();
		    
		    ClearingPointTableModel cmodel = new ClearingPointTableModel (channel.relClearingPoints());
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
     * Builds an empty, non-modal dialog owned by a new Frame, with no channel.
     */
    public ChannelRelDialog () {
		this (new Frame (), "ChannelRelDialog", false, null); //$NON-NLS-1$
    }
    
    private void jbInit () throws Exception {
		panel1.setLayout (borderLayout1);
		jBEnd.addActionListener (new ChannelRelDialog_jBEnd_actionAdapter (this));
		jBRemove.addActionListener (new ChannelRelDialog_jBRemove_actionAdapter (this));
		getContentPane().add (panel1);
		panel1.add (jTPObjects, BorderLayout.CENTER);
		panel1.add (jToolBar1, BorderLayout.NORTH);
		jToolBar1.add (jBEnd);
		jToolBar1.add (jBRemove);
	
		// The tabs are in the same order as init fills them and remove() clears them: measure
		// positions, addresses, structures, clearing points.
		jTPObjects.add (jSPMeasure, res.getString("messstellen")); //$NON-NLS-1$
		jTPObjects.add (jSPAddress, res.getString("adressen")); //$NON-NLS-1$
		jTPObjects.add (jSPStructure, res.getString("objekte")); //$NON-NLS-1$
		jTPObjects.add (jSPClearingPoint, res.getString("kostenstellen")); //$NON-NLS-1$
    }
    
	public void jBEnd_actionPerformed (ActionEvent e) {
		dispose ();
	}
	
	public void jBRemove_actionPerformed (ActionEvent e) {
		// Asks in a 260 by 150 box before deleting anything; a "no" changes nothing.
		Rectangle rec = Main.getDefaultBounds(260, 150);
		YesNoDialog dialog = YesNoDialog.creatYesNoDialog(Main.getMainFrame(), rec, res.getString("entfernen"), res.getString("wirklich_aus_allen_objekten_entfernen_")); //$NON-NLS-1$ //$NON-NLS-2$
		if (dialog.isYes()) {
			try {
				remove ();
				// Reloads from the channel's relations so the tables show what is left; this
				// dialog stays open afterwards.
				init();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * For each of the four relation kinds, the matching data sources are first collected into a
	 * DBObjectList and then deleted together with removeAll, so deletion starts only after the
	 * relation lists have been walked in full.
	 */
	public void remove () throws Exception {
	
		DBObjectList<MPDataSource> list = new DBObjectList<MPDataSource>();
		for (MeasurePos measurePos : channel.relMeasurePoss()) {
			for (MPDataSource mp : measurePos.mpDataSources()) {
				// Channel-type measure sources are taken only when they point at this channel.
				// Formula-type sources on the same positions are taken whatever they point at, and
				// all other types stay.
				if (mp.getType() == MPDataSource.CHANNEL) {
					if (mp.getChannel().equals(channel))
						list.add(mp);
				} else if (mp.getType() == MPDataSource.FORMULA) 
					list.add(mp);
			}
		}
		// Each kind is deleted before the next kind is scanned; an exception from any removeAll
		// stops the method, leaving later kinds untouched and removed false.
		list.removeAll();
		DBObjectList<AddressDataSource> slist = new DBObjectList<AddressDataSource>();
		for (Address address : channel.relAddresses()) {
			for (AddressDataSource ads : address.addressDataSources()) {
				if (ads.getType() == AddressDataSource.TYPE_CHANNEL) {
					if (ads.getChannel().equals(channel))
						slist.add(ads);
				}
			}
		}
		slist.removeAll();
		DBObjectList<StructureDataSource> olist = new DBObjectList<StructureDataSource>();
		for (Structure structure : channel.relStructures()) {
			for (StructureDataSource ads : structure.structureDataSources()) {
				// Structure sources are matched against the general DBObject.CHANNEL constant,
				// while the other kinds use their own type constants.
				if (ads.getType() == DBObject.CHANNEL) {
					if (ads.getChannel().equals(channel))
						olist.add(ads);
				}
			}
		}
		olist.removeAll();
		DBObjectList<CPDataSource> clist = new DBObjectList<CPDataSource> ();
		for (ClearingPoint clearingPoint : channel.relClearingPoints()) {
			for (CPDataSource ads : clearingPoint.cpDataSources()) {
				if (ads.getType() == CPDataSource.TYPE_CHANNEL) {
					if (ads.getChannel().equals(channel))
						clist.add(ads);
				}
			}
		}
		clist.removeAll();
		removed = true;
	}

}
