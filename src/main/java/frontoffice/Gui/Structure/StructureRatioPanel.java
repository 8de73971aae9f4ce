/*
 * Shows the ratios assigned to one structure in a table and lets the user add, edit and remove
 * those assignments. create() builds the panel, then runs init() on the event dispatch thread to
 * build a StructureRatioTable and keep its model in the model field; selectRatio,
 * editStructureRatioRel and remove all rely on table and model having been set that way. Adding
 * goes through a modal SelectRatioDialog and stores one new relation per ratio not yet assigned,
 * editing opens a modal RatioEditDialog, and removal asks for confirmation before handing the work
 * to the table. The button bar above the table is built lazily with fixed pixel positions.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Reporting.Customer.Alunna.Gas.AlunnaGasValue;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Structure.Ratio;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.Structure.Ratio.RatioEditDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class StructureRatioPanel extends DBInputPanel {
    private JLabel lText;
    private JPanel panel;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
    private static final long serialVersionUID = -4212131900650613385L;
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jSPTable = new JScrollPane();
    
    /**
     * factory comes from the structure; frame is the parent for the dialogs opened here.
     */
    DBFactory factory = null;
    Structure structure = null;
    JFrame frame = null;
    
    StructureMainInputPanel structureMainInputPanel = null;
    /**
     * table and model stay null until init() runs.
     */
    StructureRatioTable table = null;    
    StructureRatioTableModel model = null;
    private JPanel panel_1;
    private JButton jBSelectRatio;
    private JButton bRemove;
    private HelpIcon helpIcon;
    
    /**
     * Default constructor
     */
    public StructureRatioPanel() {
    	super();
    	try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
    }

    public void setFrame(JFrame frame) {
        this.frame = frame;
    }

    /**
     * Builds the panel and then loads the table on the event thread. The panel is returned only
     * after init() has finished, so table and model are set.
     */
    public static StructureRatioPanel create(final StructureMainInputPanel structureMainInputPanel, final Structure structure) {
        // The private constructor sets structure and factory, which init() needs; the public
        // no-argument constructor only lays out the components.
        final StructureRatioPanel ret = new StructureRatioPanel(structureMainInputPanel, structure);
        
	    // The Thread is used only as a Runnable and is never started.
	    Thread t = new Thread() {
	        public void run() {
	            ret.init();
	        }
	    };
	    
	    // SwingUtilities.invokeAndWait throws when called on the event dispatch thread, so in that
	    // case init() runs directly.
	    if (SwingUtilities.isEventDispatchThread()) {
	        t.run();
	    } else {
	        try {
	            // Blocks until init() has finished; if it fails, the exception is only printed and
	            // the panel is still returned.
	            SwingUtilities.invokeAndWait(t);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	
	
	    
	    return ret;
    }
  
        
    private StructureRatioPanel(StructureMainInputPanel structureMainInputPanel, Structure structure) {
        this.structure = structure;
        this.structureMainInputPanel = structureMainInputPanel;
        factory = structure.getDBFactory();
        
        // frame is always still null at this point, so dialogs use the main frame unless setFrame
        // is called afterwards.
        if (frame == null) {
            frame = Main.getMainFrame();            
        }
        
        try {    
            jbInit();
            
            if (factory.getDBUser().getDBGroup().getType() != DBGroup.WEBUSER) {
                factory.getDBUser().getDBGroup().canWrite();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }
 
    
    public void reload() {
        
    }



    
    
    public DBFactory getDBFactory() {
        return factory;
    }
    
    /**
     * Besides what the base class disables, the two buttons are turned off as well, since they sit
     * outside the input fields.
     */
    public void disableAll() {
        super.disableAll();
        this.getBRemove().setEnabled(false);
        this.getJBSelectRatio().setEnabled(false);
    }

    /**
     * This method initializes this
     */
    void jbInit() throws Exception {
        // Called by both constructors; the table goes into the scroll pane in the centre and the
        // button bar to the north.
        this.setLayout(borderLayout1);
        this.add(jSPTable, java.awt.BorderLayout.CENTER);
        this.add(getPanel_1(), BorderLayout.NORTH);
     

    }
    
    /**
     * Creates the table and takes its model from it. When called from create(), this runs on the
     * event thread. If the structure is not writable, both buttons are disabled.
     */
    public void init() {
        table = new StructureRatioTable (this, structure);
        model = table.getStructureRatioTableModel();        
        jSPTable.setViewportView(table);
        
        // Checked after the table exists, so a read-only structure still shows its ratios with
        // both buttons disabled.
        if (!structure.canWrite()) this.disableAll();
    
        
    }
    
    

    public boolean dataHasChanged() {
        return false;
        
    }
    
    public void saveData() {
      
        
        
        
    }
    
    /**
     * Needs structureMainInputPanel to be set, since the structure tree is reloaded through it.
     */
    public void setReady() {
        structureMainInputPanel.getStructurePanel().reloadTree();
    }
    
    public void setInfo(String text) {
        lText.invalidate();
        lText.setText(text);
        lText.validate();
        
    }
    
    public StructureMainInputPanel getStructureMainInputPanel() {
        return structureMainInputPanel;
    }

    public void setStructureMainInputPanel(StructureMainInputPanel structureMainInputPanel) {
        this.structureMainInputPanel = structureMainInputPanel;
    }
    
    
    
    protected JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			// The bar is 50 pixels high and has no layout manager, so each child sets its own
			// bounds in its getter.
			panel_1.setPreferredSize(new java.awt.Dimension(10,50));
			panel_1.setLayout(null);
			panel_1.add(getJBSelectRatio(), null);
			panel_1.add(getBRemove(), null);
			panel_1.add(getHelpIcon(), null);
		}
		return panel_1;
	}

    
    public void selectRatio() {
        // The dialog is modal, so setVisible returns only after it closes, and its values are read
        // then.
        final SelectRatioDialog dialog = new SelectRatioDialog(frame, res.getString("kennzahlauswahl"), true, factory);
 
        dialog.setVisible(true);
        
        try {
            boolean ok = true;
            
            // Each chosen ratio is compared by equals with the ratios already assigned; for
            // example, choosing A and B when A is assigned stores only a relation for B.
            for (Ratio ratio : dialog.values()) {
                ok = true;
                
                // only add ratios that are not yet assigned to the structure
                for (StructureRatioRel r:structure.structureRatioRels()) {
                    if (r.getRatio().equals(ratio)) {
                        ok = false;
                        break;
                        
                    }
                }
                
                if (ok) {
                    final StructureRatioRel rel = structure.createStructureRatioRel(ratio);
                    rel.store();
                    
                }

                // Refreshes the table once for each chosen ratio, whether it was added or skipped.
                model.fireTableDataChanged();
            }
            
            
        } catch (Exception e) {
            // An exception stops the loop; relations stored for earlier ratios stay stored.
            e.printStackTrace();
        }
        
    }
    
      


	/**
	 * Reached from the table by a double click or its edit menu item; the modal dialog returns
	 * only after editing is done.
	 */
	public void editStructureRatioRel(StructureRatioRel structureRatioRel) {
		FODebug.p("edit:"+structureRatioRel);
		RatioEditDialog dialog = new RatioEditDialog(frame, structureRatioRel);
        dialog.setModal(true);
        dialog.setVisible(true);
        // Values are re-sorted and the table redrawn after the dialog closes, so the current-value
        // column shows the edited data.
        structureRatioRel.sortStructureRatioValues();
        model.fireTableDataChanged();	
        
        try {
        	LicenceCheck check = LicenceCheck.getDefault(factory);
        	// The norm factor check runs only when debug output is on or the licence's customer id
        	// is 58; a failure is printed and the edit already made stays.
        	if (FODebug.show() || check.getCustomerID() == 58) {
        		AlunnaGasValue.checkNormFactors(structureRatioRel.getStructure());
        	}
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
		
	}
    
    public void remove() {
        int response = JOptionPane.showConfirmDialog(this, new String[]{res.getString("eintraege_wirklich_entfernen")},
        res.getString("entfernen"), JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
        // Closing the dialog without choosing counts as no.
        boolean ok = (response == JOptionPane.YES_OPTION);

        if (ok) {
            // The table deletes all of its selected rows.
            table.delStructureRatioRel();
            
        }
        
    }

    
    
    
    protected JButton getJBSelectRatio() {
        if (jBSelectRatio == null) {
            jBSelectRatio = new JButton(res.getString("kennzahlen_auswaehlen"));
            jBSelectRatio.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    selectRatio(); 
                }
            });
            // Absolute bounds are needed because the bar has no layout manager.
            jBSelectRatio.setBounds(271, 11, 169, 23);
        }
        return jBSelectRatio;
    }

    protected JButton getBRemove() {
        if (bRemove == null) {
            bRemove = new JButton(res.getString("entfernen"));
            bRemove.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    remove(); 
                }
            });
            bRemove.setBounds(10, 11, 89, 23);
        }
        return bRemove;
    }

    protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			// The help key names the help page for this panel.
			helpIcon = new HelpIcon(factory, "structureratiopanel");
			helpIcon.setText("");
			helpIcon.setBounds(618, 2, 32, 32);
		}
		return helpIcon;
	}
    
    
}
