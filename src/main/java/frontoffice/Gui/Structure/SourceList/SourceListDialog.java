/*
 * Lists the data sources of a structure in an editable table. A strip along the top holds a save
 * button and a close button. Both buttons hand their work to a new thread through SwingStarter.
 * Saving delegates to SourceListTable.storeStructureDataSources, and errors are shown in a message
 * box. Closing checks the table for dirty rows and may ask whether to save first.
 */
package frontoffice.Gui.Structure.SourceList;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Common.SwingStarter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class SourceListDialog extends JDialog {
		/**
		 * Supplies the button captions and the prompt texts used by close.
		 */
		static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	private final JPanel contentPanel = new JPanel();
	private JButton btnNewButton;
	
	JFrame frame = null;

	DBFactory factory = null;
	
	Structure structure = null;
	
	SourceListTable table = null;
	
	JScrollPane scrollPane = null;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			Structure structure = TestFactory.getFactory().structures().get(0);;
			SourceListDialog dialog = new SourceListDialog((JFrame) null,structure);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public SourceListDialog(JFrame frame, Structure structure) {
		
		// Closing through the window frame disposes directly, without the unsaved-changes prompt
		// that close() shows.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Concatenating with an empty string turns a null name into the text "null" instead of
		// failing.
		setTitle(""+structure.getName());
		this.structure=structure;

		factory = structure.getDBFactory();
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		{
			scrollPane = new JScrollPane();
			contentPanel.add(scrollPane);
		}
		{
				JPanel buttonPane = new JPanel();
				// In the NORTH slot only the height of 40 counts. The null layout lets the buttons
				// keep their setBounds positions.
				buttonPane.setPreferredSize(new Dimension(10, 40));
				getContentPane().add(buttonPane, BorderLayout.NORTH);
				buttonPane.setLayout(null);
						{
							buttonPane.add(getBtnNewButton());
						}
						// bSave is created by a field initializer, which runs before this
						// constructor body, so it is already non-null here.
						bSave.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent arg0) {
								Thread t = new Thread() {
									public void run() {
										save();
									}
								};
								// Saving runs off the event thread, so a slow store does not
								// freeze the dialog.
								SwingStarter.start(t);
							}
						});
						bSave.setBounds(10, 11, 109, 23);
						buttonPane.add(bSave);
						
					}
		
		// Must come after scrollPane exists, because init places the table into its viewport.
		init();
		
	}
	
	public void init() {
		try {
			// A new table and model are built on each call and replace the current view. If
			// construction fails, the exception is printed and the previous table stays.
			table =new SourceListTable(this, structure); 
			scrollPane.setViewportView(table);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
		
	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton(res.getString("beenden"));
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					Thread t = new Thread() {
						public void run() {
							close();
						}
					};
					SwingStarter.start(t);
				}
			});
			btnNewButton.setBounds(515, 11, 89, 23);
		}
		return btnNewButton;
	}
	protected final JButton bSave = new JButton(res.getString("speichern"));

	/**************************************************************
	 * Speichern
	 **************************************************************/
	
	public void save() {
		store();
	}

	/**
	 * Returns false after showing the error, so close keeps the dialog open when a save fails.
	 */
	private boolean store() {
		try {
			table.storeStructureDataSources();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	/**
	 * Prompts only when some row is dirty. Yes saves and then disposes, and No disposes without
	 * saving. Cancel or closing the prompt leaves the dialog open. If storing fails, the error is
	 * shown and the dialog stays open.
	 */
	public void close() {
		if (table.dataHasChanged()) {
			int result = JOptionPane.showConfirmDialog(this, res.getString("die_daten_wurden_geaendert_")+"\r\n" + res.getString("jetzt_speichern_"));
			if (result == JOptionPane.YES_OPTION) {
				if (store()) {
					dispose();
				}
			} else if (result == JOptionPane.NO_OPTION ) {
				dispose();	
		   }
			
		} else {
			dispose();
		}
		
		
	}

}
