/*
 * Swing panel that lists GradTag records in a table and offers actions on them: create, delete,
 * import a file, and pick a channel for automatic calculation. Selecting a row enables the record
 * buttons, and a double click opens the data dialog. Imports and recalculations run on separate
 * threads. GradTagImport calls reload on this panel once it has stored data, and calc clears the
 * status label when done. Actions on an existing record look up the selection again through
 * getSelectedGradTag instead of keeping a current record.
 */
package frontoffice.Gui.GradTag;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Structure.GradTag;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.GradTag.Automatic.AutomaticDialog;
import frontoffice.Gui.GradTag.Dialog.GradTagDataDialog;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Util.Check;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GradTagPanel extends JPanel {
	
	private static final long serialVersionUID = 8911465612141035621L;
	private JScrollPane       scrollPane;
	private JPanel            panel;
	private JButton           jBNewJob;
	private JButton           jBDelete;
	private GradTagTable      gradTagTable;
	MainFrame     frame = null;
	DBFactory     factory = null;
	private JButton bImport;
	/**
	 * Per-user settings for this class, which remember IMPORT_ROOT; it stays null if the lookup in
	 * the constructor fails.
	 */
	InitPara        initPara = null;
	private JButton bAutomatic;
	private JLabel lCalc;

	/**
	 * Supplies the labels and messages for all buttons and prompts.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.GradTag.Res");
	private HelpIcon helpIcon;

	public GradTagPanel(MainFrame frame, DBFactory factory) {
		this.factory = factory;
		this.frame   = frame;
		try {
			initPara = InitPara.getInitPara(this.factory.getDBUser(), this.getClass().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// jbInit builds and places the components; init then attaches the table model and leaves
		// the record buttons disabled until a row is selected.
		jbInit();
		init();
	}
	//------------------------------------------------------------------------------------------------------------------------
	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getScrollPane(), BorderLayout.CENTER);
		add(getPanel(), BorderLayout.NORTH);
	}
	//------------------------------------------------------------------------------------------------------------------------
	public void init() {
		try {
			GradTagTableModel m = new GradTagTableModel(factory);
			getGradTagTable().setModel(m);
			// A fresh model has no selection, so the record buttons start off.
			setEnabled(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles only delete, import and automatic, so the new-entry button stays usable. Because
	 * super is not called, the panel's own enabled state never changes.
	 */
	@Override
	public void setEnabled(boolean on) {
		getJBDelete().setEnabled(on);
		getBImport().setEnabled(on);
		getBAutomatic().setEnabled(on);
	}
	//------------------------------------------------------------------------------------------------------------------------
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getGradTagTable());
		}
		return scrollPane;
	}
	//------------------------------------------------------------------------------------------------------------------------
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// With a null layout, every child of this 100-pixel-high strip is placed by its own
			// setBounds call.
			panel.setPreferredSize(new Dimension(10, 100));
			panel.setLayout(null);
			panel.add(getJBNewJob());
			panel.add(getJBDelete());
			panel.add(getBImport());
			panel.add(getBAutomatic());
			panel.add(getLCalc());
			panel.add(getHelpIcon());
		}
		return panel;
	}
	//------------------------------------------------------------------------------------------------------------------------
	protected JButton getJBNewJob() {
		if (jBNewJob == null) {
			jBNewJob = new JButton(res.getString("neuer_eintrag"));
			jBNewJob.setFont(MyFont.getDefault());
			jBNewJob.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					SwingStarter.start(()-> { createGradTag();});
				}
			});
			jBNewJob.setBounds(10, 11, 119, 23);
		}
		return jBNewJob;
	}
	
	/**
	 * Stores an empty record with postal code 0. A later import can then fill city and postal
	 * code, which GradTagImport sets only when they are empty or not positive. The new row is then
	 * selected and the buttons enabled.
	 */
	public void createGradTag()  {
		try {
			GradTag gradTag = factory.createGradTag();
			gradTag.setName("");
			gradTag.setCity("");
			gradTag.setPostalCode(0);
			gradTag.store();
			reload();
			getGradTagTable().select(gradTag);
			setEnabled(true);
		}
		catch (Exception e) {
	        e.printStackTrace();
		}
	}
	
	public void  deleteGradTag()  {
		GradTag gradTag = getSelectedGradTag();
		if (gradTag != null) {
			try {
				int result = JOptionPane.showConfirmDialog(this,gradTag.getName()+" "+res.getString("wirlich_loeschen_"));
				// With the default Yes/No/Cancel choice, Yes returns 0, the same value as
				// OK_OPTION, so only Yes deletes.
				if (result == JOptionPane.OK_OPTION) {
					gradTag.forceDelete();
					reload();
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null when no row is selected (index -1) or the table has no model. The selected view
	 * index is passed straight to the model's getRow.
	 */
	public GradTag getSelectedGradTag() {
		GradTag ret = null;
		int p = gradTagTable.getSelectedRow();
		if (p >= 0) {
			if  (gradTagTable.getGradTagTableModel() != null) {
			    ret = gradTagTable.getGradTagTableModel().getRow(p);
			}
		}
		return ret;
	}
	
	/**
	 * Does nothing when the table or its model is missing; the model reload itself runs in the
	 * thread handed to SwingStarter.
	 */
	public void reload() {
		Thread t = new Thread() {
			@Override
			public void run() {
				if (gradTagTable != null && gradTagTable.getGradTagTableModel() != null) {
					gradTagTable.getGradTagTableModel().reload();
				}
			}
		};
		SwingStarter.start(t);
	}

	protected JButton getJBDelete() {
		if (jBDelete == null) {
			jBDelete = new JButton(res.getString("loeschen"));
			jBDelete.setFont(MyFont.getDefault());
			jBDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Delete runs on a new plain thread, so the confirm dialog is opened from that
					// thread. The buttons are disabled afterwards whether or not the user
					// confirmed.
					Thread t = new Thread() {
						@Override
						public void run() {
							deleteGradTag();
							setEnabled(false);
						}
					};
					t.start();
				}
			});
			jBDelete.setBounds(10, 50, 119, 23);
		}
		return jBDelete;
	}
	//------------------------------------------------------------------------------------------------------------------------
	protected GradTagTable getGradTagTable() {
		if (gradTagTable == null) {
			gradTagTable = new GradTagTable();
			// Every click re-checks the selection for the buttons, and a double click also opens
			// the data dialog.
			gradTagTable.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent arg0) {
					initGradTag();
					if (arg0.getClickCount()>1) {
						openDialog();
					}
				}
			});
		}
		return gradTagTable;
	}
	//------------------------------------------------------------------------------------------------------------------------

	public void  initGradTag() {
		GradTag gradTag = getSelectedGradTag();
		if (gradTag != null) {
			setEnabled(true);
		}
		else {
			setEnabled(false);
		}
		
	}
	protected JButton getBImport() {
		if (bImport == null) {
			bImport = new JButton(res.getString("importieren"));
			bImport.setFont(MyFont.getDefault());
			bImport.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startImport();
				}
			});
			bImport.setBounds(223, 11, 161, 23);
		}
		return bImport;
	}
	
    /**
     * The record is stored first so the import works on a saved GradTag. importFile only starts a
     * thread, so this reload runs before the import ends; GradTagImport reloads again once it has
     * written data.
     */
    public void startImport() {
    	GradTag gradTag = getSelectedGradTag();
		if (gradTag != null) {
			try {
				gradTag.store();
				importFile(gradTag);
				reload();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}

    	
	}
	    /**
	     * Starts the file chooser in the remembered IMPORT_ROOT, or in "." when unset. A null or
	     * empty file name skips the import. Otherwise the chosen file's parent directory becomes
	     * the next IMPORT_ROOT, so choosing dir/a.csv stores dir.
	     */
	    public void importFile(GradTag gradTag)  {
			
			String root =   initPara.getString("IMPORT_ROOT");
			if (Check.isEmpty(root)) {
				root =".";
			}
			String fileName = Toolbox.selectFile(frame, root);
			
			if (fileName != null && fileName.length() > 0) {
				try {
					File file = new File(fileName);
					GradTagImport gradTagImport = new GradTagImport(this,gradTag,file);
					gradTagImport.start();
					initPara.setValue("IMPORT_ROOT", file.getParent());
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	    
	public void openDialog() {
		GradTag gradTag = getSelectedGradTag();
		if (gradTag != null) {
			GradTagDataDialog dialog = new GradTagDataDialog(frame,gradTag);
			dialog.setVisible(true);
		}
	}
	    
	protected JButton getBAutomatic() {
		if (bAutomatic == null) {
			bAutomatic = new JButton(res.getString("automatisch_berechnen"));
			bAutomatic.setFont(MyFont.getDefault());
			bAutomatic.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					openAutomaticDialog();
				}
			});
			bAutomatic.setBounds(223, 50, 161, 23);
		}
		return bAutomatic;
	}
	    
	    public void openAutomaticDialog() {
	    	try {
	    	GradTag gradTag = getSelectedGradTag();
	    	if (gradTag != null) {
				// The dialog receives the current channel, and the chosen one is read back after
				// setVisible returns.
				AutomaticDialog dialog = new AutomaticDialog(frame,gradTag.getDBFactory(),gradTag.getChannel());
				dialog.setVisible(true);
				FODebug.println("dialog.getChannel():"+dialog.getChannel());
				// A null or unchanged channel leaves the record as it is and starts no
				// calculation.
				if (dialog.getChannel() != null && ! dialog.getChannel().equals(gradTag.getChannel())) {
					// Channel changed, so recalculate Gradtag now
					gradTag.setChannel(dialog.getChannel());
					// The thread waits 100 ms before calc, which looks up the selected row again
					// at that moment rather than using this gradTag.
					Thread t = new Thread() {
						@Override
						public void run() {
							try {
								sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							calc();
						}
					};
					t.start();
					getLCalc().invalidate();
					// This status text stays until calc clears it.
					getLCalc().setText(res.getString("wird_berechnet"));
					getLCalc().validate();
					repaint();
				}
	    	}
	    	}
	    	catch (Exception e) {
	    		e.printStackTrace();
	    	}
		}
	    /**
	     * Recalculates only when a row is selected and has a channel. The status label is cleared
	     * in every case, even when gradTag.calc throws.
	     */
	    public void calc() {
	    	GradTag gradTag = getSelectedGradTag();
	    	if (gradTag != null) {
	    		if (gradTag.getChannel() != null) {
	    			try {
						gradTag.calc();
					} catch (Exception e) {
						e.printStackTrace();
					}
	    		}
	    	}
			getLCalc().invalidate();
			getLCalc().setText("");
			getLCalc().validate();
			repaint();
	    }
		/**
		 * Status label to the right of the automatic button, showing text while a recalculation is
		 * pending.
		 */
		protected JLabel getLCalc() {
			if (lCalc == null) {
				lCalc = new JLabel("");
				lCalc.setBounds(404, 50, 173, 23);
			}
			return lCalc;
		}
		/**
		 * Help icon built with the factory and the key "gradtagpanel", placed at the right end of
		 * the button strip.
		 */
		protected HelpIcon getHelpIcon() {
			if (helpIcon == null) {
				helpIcon = new HelpIcon(factory,"gradtagpanel");
				helpIcon.setText("");
				helpIcon.setBounds(568, 2, 32, 32);
			}
			return helpIcon;
		}
}
