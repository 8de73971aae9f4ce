/*
 * Toolbar panel that edits the data sources of one clearing point through a SourceTable. The
 * measure position and channel buttons open modal selection dialogs, and after each closes, every
 * returned item becomes a new data source in the table with the dialog's from and till times.
 * Remove deletes through the table, while dataHasChanged and saveData delegate to the table so the
 * surrounding input panel can ask for and store changes. Buttons are disabled when the clearing
 * point or the user's group can't write, or when the group is a web user group.
 */
package frontoffice.Gui.Clearing;

import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.NameInterface;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.AddressBook.SelectChannelDialog;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/** 
 * Defines the CPDataSources of the ClearingPoint.
 * The CPDataSources can be loaded, modified and stored.
 * NOTE: Not modifiable, when the ClearingPoint or the user's group is read-only.
 */
public class SourcePanel extends DBInputPanel {
	/**
	 * Created in jbInit, so it is null before then; disableAll checks for this because the
	 * constructor may call it first.
	 */
	private JButton jBChannel;

	private static final long serialVersionUID = -4212139900650613385L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res"); 
    BorderLayout borderLayout1 = new BorderLayout();
    JToolBar jToolBar1 = new JToolBar();
    JScrollPane jSPTable = new JScrollPane();
    JButton jBMeasurePos = new JButton();
    Component component1;
    JButton jBRemove = new JButton();
    DBFactory factory = null;
    ClearingPoint clearingPoint = null;
    /**
     * Holds the rows and does the storing; it stays null in the no-argument constructor.
     */
    SourceTable sourceTable = null;
    JFrame frame = null; 

    public SourcePanel() {
    	try {
			jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
			jBRemove.setFont(MyFont.getDefault());
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }

    @Override
	public void setFrame(JFrame frame) {
    	this.frame = frame;
    }
    
    /**
     * The remove button is created before jbInit, because jbInit attaches its listener and adds it
     * to the toolbar.
     */
    public SourcePanel(ClearingPoint clearingPoint) {
		this.clearingPoint = clearingPoint;
		factory = clearingPoint.getDBFactory();
		sourceTable = new SourceTable(clearingPoint);
		jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
		if (!clearingPoint.canWrite()) {
			disableAll();
		} 
		// Falls back to the main window as owner of the dialogs this panel opens.
		if (frame == null) {
			frame = Main.getMainFrame();
		}
        try {
            jbInit();
    		jSPTable.setViewportView(sourceTable);
    		// A second check once the toolbar exists: web users and groups without write access
    		// get the same disabled buttons as a read-only clearing point.
    		if (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER
    				|| !factory.getDBUser().getDBGroup().canWrite()
    				|| !clearingPoint.canWrite()) {
    			jBChannel.setEnabled(false);
    			jBRemove.setEnabled(false);
    			jBMeasurePos.setEnabled(false);
    		}
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	
	@Override
	public void disableAll() {
		super.disableAll();
		jBMeasurePos.setEnabled(false);
		jBRemove.setEnabled(false);
		if (jBChannel != null) {
			jBChannel.setEnabled(false);
		}
	}
    
    /**
     * Builds the toolbar above the scrolling table, in this order: channel, measure position, an
     * 8-pixel gap, remove.
     */
    void jbInit() throws Exception {
    	jBChannel = new JButton();
    	jBChannel.setFont(MyFont.getDefault());
    	jBChannel.addActionListener(new JBChannelActionListener());
    	jBChannel.setText(res.getString("kanal"));
    	jToolBar1.add(jBChannel);
        component1 = Box.createHorizontalStrut(8);
        this.setLayout(borderLayout1);
        jBMeasurePos.setFont(MyFont.getDefault());
        jBMeasurePos.setText(res.getString("messstelle"));
        jBMeasurePos.addActionListener(new SourcePanel_jBMeasurePos_actionAdapter(this));
        jBRemove.addActionListener(new SourcePanel_jBRemove_actionAdapter(this));
        this.add(jToolBar1, java.awt.BorderLayout.NORTH);
        this.add(jSPTable, java.awt.BorderLayout.CENTER);
        jToolBar1.add(jBMeasurePos, null);
        jToolBar1.add(component1, null);
        jToolBar1.add(jBRemove, null);
    }
    
    @Override
    public boolean dataHasChanged() {

    	// Only the table model tracks changes; the panel itself holds no editable state.
    	if (sourceTable.getSourceTableModel().dataHasChanged()) {
    		return true;
    	}

    	return false;
    }
    
    @Override
    public void saveData() {
    	try {
    		// Errors while storing are printed and not rethrown.
    		sourceTable.storeCPDataSources();
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    /** Load measurePositions and add a CPDataSource with the
     * attributes, that the user inserts into the dialog. 
     */
    void jBMeasurePos_actionPerformed(ActionEvent e) {
		SelectMeasurePosDialog d = new SelectMeasurePosDialog(frame, 
				res.getString("messstellenauswahl"), true, factory);
		// Uses bounds from Main for a dialog of 650 by 500 pixels.
		Rectangle r = Main.getDefaultBounds(650, 500);
		d.setBounds(r);
		// The dialog is modal, so this call blocks until Ok or Cancel disposes it; after Cancel
		// the list is empty and the loop below adds nothing.
		d.setVisible(true);
		if (d.values().size() > 0) {
			MeasurePos measurePos = null;
			Iterator it = d.values().iterator();
			while (it.hasNext()) {
				// The dialog lists only measure positions, so the cast holds; every new source
				// gets the same from and till times.
				measurePos = (MeasurePos) it.next();
				sourceTable.createNewCPDataSource(measurePos, d.getValidFrom(), d.getValidTill());
			}
		}
    }
    
    void jBRemove_actionPerformed(ActionEvent e) {
    	if (clearingPoint.canWrite()) {
    		sourceTable.delMPDataSource();
    	}
    }
    
   /**
    *  Load channels and add as CPDataSource with the
    * attributes, that the user inserts into the dialog. 
    */
   public void selectChannel() {
		SelectChannelDialog d = new SelectChannelDialog(frame, 
				res.getString("kanal_auswahl"), true, factory);
		Rectangle r = Main.getDefaultBounds(650, 500);
		d.setBounds(r);
		d.setVisible(true);
		// Entries are first gathered as channels and then added, so all of them share the dialog's
		// from and till times.
		ArrayList<Channel> channelList = new ArrayList<Channel>();
		if (d.values().size() > 0) {
			Channel channel = null;
			for (NameInterface x : d.values()) {
				channel = (Channel) x;
				try {
					channelList.add(channel);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			for (Channel c : channelList) {
				sourceTable.createNewCPDataSource(c, d.getValidFrom(), d.getValidTill());
			}
		}
    }
   
   private class JBChannelActionListener implements ActionListener {
	   @Override
	   public void actionPerformed(ActionEvent arg0) {
		   selectChannel();
	   }	   
   }
}
