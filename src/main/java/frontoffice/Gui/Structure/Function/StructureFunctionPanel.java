/*
 * Swing panel that lists the functions of one Structure in a table and offers buttons to add a
 * function, delete the selected ones and store all rows. Panels for use come from create(), which
 * runs the private constructor (layout and permission checks) and then init() on the event thread,
 * where the StructureFunctionTable and its model are built. reload(), saveData(), remove() and
 * create() use table or model, so they need init() to have run first. The model calls back into
 * onRegisterError when it rejects a register number. saveData() goes through the table to the
 * model's store(), which also reloads the rows.
 */
package frontoffice.Gui.Structure.Function;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Structure.StructureMainInputPanel;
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

public class StructureFunctionPanel extends DBInputPanel {
	private JLabel lText = new JLabel();
	private JPanel panel;

    /**
     * Same bundle as the table model's; it supplies the button text, the confirm dialog texts and
     * the register error message.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	private static final long serialVersionUID = -4212131900650613385L;

	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jSPTable = new JScrollPane();

	DBFactory factory = null;
	Structure structure = null;

	JFrame frame = null;

	StructureMainInputPanel structureMainInputPanel = null;

	StructureFunctionTable table = null;
	StructureFunctionTableModel model = null;
	private JPanel panel_1;
	private JButton jBSelectFODocument;
    private JButton bRemove;
    boolean isFirstEdit = false;
    private JButton bEdit;
    private JButton bSave;

	/**
	 * Builds only the layout; structure, factory, table and model stay null, so this form is not
	 * enough for reload(), saveData() or create().
	 */
	public StructureFunctionPanel() {
		try {
			jbInit();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void setFrame(JFrame frame) { this.frame = frame; }

	    /**
	     * The table is built on the event thread, and this returns only after init() has finished,
	     * so table and model are set.
	     */
	    static public StructureFunctionPanel create(final StructureMainInputPanel structureMainInputPanel, Structure structure) {
	        final StructureFunctionPanel ret = new StructureFunctionPanel(structureMainInputPanel, structure);
	        // The Thread is never started and serves only as a Runnable. It runs directly when
	        // already on the event thread, because invokeAndWait called from there would throw,
	        // and is handed to invokeAndWait otherwise.
	        Thread t = new Thread() {
	            @Override
	            public void run() {
	                ret.init();
	            }
	        };
	        if (SwingUtilities.isEventDispatchThread()) {
	            t.run();
	        } else {
	            try {
	                SwingUtilities.invokeAndWait(t);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	        return ret;
	    }

	    private StructureFunctionPanel(StructureMainInputPanel structureMainInputPanel, Structure structure) {
			this.structure = structure;
			this.structureMainInputPanel = structureMainInputPanel;

			factory = structure.getDBFactory();

			// frame is always null here, since the field initializer has already run and setFrame
			// cannot have been called yet, so the main frame is always taken.
			if (frame == null)
				frame = Main.getMainFrame();

			try {
				jbInit();

			// Web users skip the group write check. Other users whose group lacks write rights get
			// all input disabled, and the Reload button is switched off explicitly as well.
			if (factory.getDBUser().getDBGroup().getType() != DBGroup.WEBUSER) {
				if (!factory.getDBUser().getDBGroup().canWrite()) {
					disableAll();
					getBSave().setEnabled(false);
				}
			}

			// Apart from the group check, a structure without write permission disables input too,
			// but leaves the Reload button as it is.
			if (!structure.canWrite())
				disableAll();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}

	@Override
	public void reload() {
		// Delegates to the model, so init() must already have set it.
		model.reload();
	}

	public DBFactory getDBFactory() { return factory; }

	@Override
	public void disableAll() {
		super.disableAll();
		getBRemove().setEnabled(false);
	}

		void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.add(jSPTable, BorderLayout.CENTER);
		this.add(getPanel_1(), BorderLayout.NORTH);
	}

	public void init() {
		table = new StructureFunctionTable(this, structure);
		model = table.getStructureFunctionTableModel();

		jSPTable.setViewportView(table);
	}

	@Override
	public boolean dataHasChanged() {
		// Before init() there is no model, which counts as no changes.
		if (model != null) {
			if (model.dataHasChanged())
				return true;
		}
		return false;
	}

	@Override
	public void saveData() {
		// Store failures are only printed and not passed to the caller; in that case no reload
		// follows, so dataHasChanged() can still see dirty rows.
		try {
			table.store();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The message joins the register number and the given function's structure name and function
	 * name with slashes, inside localized text; a null function shows no dialog.
	 */
	public void onRegisterError(StructureFunction ch, int register) {
		if (ch != null) {
			JOptionPane.showMessageDialog(this, "Register " + register + ' ' + res.getString("bereits_in") + '/' + ch.getStructure().getName() + '/' + ch.getName() + ' ' + res.getString("vergeben"));
		}
	}

	public void setReady() {
		structureMainInputPanel.getStructurePanel().reloadTree();
	}

	public void setInfo(String text) {
		// Invalidating before and validating after the text change makes the label lay itself out
		// again for the new text.
		lText.invalidate();
		lText.setText(text);
		lText.validate();
	}

public StructureMainInputPanel getStructureMainInputPanel() {
    return structureMainInputPanel;
}

public void setStructureMainInputPanel(
    StructureMainInputPanel structureMainInputPanel) {
    this.structureMainInputPanel = structureMainInputPanel;
}
protected JPanel getPanel_1() {
    if (panel_1 == null) {
        panel_1 = new JPanel();
        panel_1.setPreferredSize(new Dimension(10, 50));
        // Absolute positioning: each child gets fixed bounds in its own getter, and the preferred
        // height of 50 leaves room for the button row at y 11 and the info label at y 34.
        panel_1.setLayout(null);
        panel_1.add(getBRemove());
        panel_1.add(getBSave());
            panel_1.add(getBtnNewButton());
            panel_1.add(getLblNewLabel());
            lText.setBounds(43, 34, 536, 14);
            panel_1.add(lText);
        }
    return panel_1;
}

     public void remove() {
            // Deletion runs only on an explicit Yes; No or closing the dialog leaves all rows.
            int response = JOptionPane.showConfirmDialog(this, new String[]{res.getString("eintraege_wirklich_entfernen")}, res.getString("entfernen"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                boolean ok = (response == JOptionPane.YES_OPTION);
                if (ok) {
                    table.delStructureFunctions();
                 }
		}

     public void create() {
            try {
    			// The model is reloaded from the structure afterwards so the new function appears
    			// as a row; if creation throws, the reload is skipped.
    			structure.createStructureFunction();
                model.reload();
            }	catch(Exception ex) {
                ex.printStackTrace();
            }
    }

	protected JButton getBRemove() {
		if (bRemove == null) {
            bRemove = new JButton(res.getString("entfernen"));
            bRemove.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    remove();
                }
            });
        bRemove.setBounds(602, 11, 89, 23);
		}
		return bRemove;
	}
protected JButton getBSave() {
	if (bSave == null) {
        // Labelled Reload, but it calls saveData(), which stores all rows and then reloads them
        // from the structure.
        bSave = new JButton("Reload");
        bSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                    try {
        			saveData();
                        }	catch (Exception e1) {
                                e1.printStackTrace();
                        }
            }
        });
        	bSave.setBounds(268, 11, 142, 23);
	}
return bSave;
}

protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
            btnNewButton = new JButton("Neue Funktion");
            btnNewButton.addActionListener(new ActionListener() {
        	    @Override
        	    public void actionPerformed(ActionEvent e) {
    	        	    create();
    	    		    }
    	        });
    	        btnNewButton.setBounds(43, 11, 180, 23);
		}

		return btnNewButton;
	}
    protected JLabel getLblNewLabel() {
        if (lblNewLabel == null) {
            lblNewLabel = new JLabel("ModBus-Ger\u00e4teadresse 5");
            lblNewLabel.setBounds(882, 15, 180, 14);
        }
		return lblNewLabel;
	}
        private JLabel lblNewLabel;
        private JButton btnNewButton;

}
