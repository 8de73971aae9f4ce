/*
 * Shows one DBUser's locations in a modal dialog and lets the user pick one, create a new one or
 * delete the selected ones. The constructor lays out the panels first and queues init() on the
 * event queue, so the table and model stay null until that task runs. Double-clicking a row or
 * pressing the accept button stores the first selected location in dbUserLocation and disposes the
 * dialog. Cancel clears that field and disposes. Because the dialog is modal, a caller's
 * setVisible(true) returns only after disposal, and the caller then reads the choice with
 * getDBUserLocation().
 */
package frontoffice.Gui.User.Location;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Security.DBUserLocation;
import frontoffice.Database.TestFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DBUserLocationDialog extends JDialog {
	
	private JPanel panel;
	private JScrollPane scrollPane;
	private JButton bNewLocation;
	/**
	 * The user whose locations are listed. It is handed to the table model in init() and is also
	 * the target of createDBUserLocation().
	 */
	DBUser dbUser=null;
	DBUserLocationTable table=null;
	DBUserLocationTableModel model=null;
	private JButton bDelete;
	/**
	 * The dialog's result. It stays null until a selection is made and is reset to null by cancel.
	 */
	DBUserLocation dbUserLocation=null;
	private JPanel panel_1;
	private JButton bClose;
	private JButton bCancel;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Standalone start: a user comes from the test factory and is shown in a throwaway frame.
		// Any exception is only printed.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					DBFactory factory=TestFactory.getFactory();
					DBUser dbUser=null;
					dbUser=factory.getDBUser();
					DBUserLocationDialog dialog = new DBUserLocationDialog(new JFrame(),dbUser);
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the dialog.
	 */
	public DBUserLocationDialog(JFrame frame, DBUser dbUser) {
		// The third argument makes the dialog modal, which is what makes setVisible block until
		// dispose().
		super(frame,"Standorte",true);
		this.dbUser=dbUser;
		jbInit();
		// The table and model are built later on the event queue, so table and model are null
		// until this task has run.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				init();
			}
		});
	}
	
	public void init() {
		try {
			table=new DBUserLocationTable();
			model=new DBUserLocationTableModel(dbUser);
			table.setModel(model);
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent arg0) {
					// Only clicks with a count above one select and close the dialog. A single
					// click just changes the row selection.
					if(arg0.getClickCount()>1) {
						selectDBUserLocation();
					}
				}
			});
			getScrollPane().setViewportView(table);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void selectDBUserLocation() {
		// getSelected() returns the first selected row, or null when nothing is selected, in which
		// case the dialog closes with no result.
		dbUserLocation=table.getSelected();
		dispose();
	}
	
	private void jbInit() {
		this.setBounds(100, 100, 450, 300);
		getContentPane().add(getPanel(), BorderLayout.NORTH);
		getContentPane().add(getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(getPanel_1(), BorderLayout.SOUTH);
	}
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 50));
			// With a null layout the buttons sit at their absolute setBounds positions. The
			// preferred height of 50 reserves that strip in the NORTH slot of the BorderLayout.
			panel.setLayout(null);
			panel.add(getBNewLocation());
			panel.add(getBDelete());
		}
		return panel;
	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}
	protected JButton getBNewLocation() {
		if (bNewLocation == null) {
			bNewLocation = new JButton("Neuer Standort");
			bNewLocation.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					createDBUserLocation();
				}
			});
			bNewLocation.setBounds(21, 11, 136, 23);
		}
		return bNewLocation;
	}
	public void createDBUserLocation() {
		try {
			// After creating the location, the table is told its data changed. The model is not
			// reloaded here, so the rows shown are whatever the model's current list holds.
			dbUser.createDBUserLocation();
			model.fireTableDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DBUserLocation getDBUserLocation() {
		return dbUserLocation;
	}
	protected JButton getBDelete() {
		if (bDelete == null) {
			bDelete = new JButton("Standort l\u00f6schen");
			bDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					delete();
				}
			});
			bDelete.setBounds(230, 11, 141, 23);
		}
		return bDelete;
	}
	public void delete() {
		// This uses the default yes/no/cancel options. OK_OPTION and YES_OPTION share the same
		// value, so "Yes" triggers the deletion.
		int c=JOptionPane.showConfirmDialog(this,"Wirklich l\u00f6schen?");
		if(c==JOptionPane.OK_OPTION) {
			table.remove();
		}
	}
	protected JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(10, 50));
			panel_1.setLayout(null);
			panel_1.add(getBClose());
			panel_1.add(getBCancel());
		}
		return panel_1;
	}
	protected JButton getBClose() {
		if (bClose == null) {
			bClose = new JButton("\u00dcbernehmen");
			bClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectDBUserLocation();
				}
			});
			bClose.setBounds(17, 16, 163, 28);
		}
		return bClose;
	}
	protected JButton getBCancel() {
		if (bCancel == null) {
			bCancel = new JButton("Abbrechen");
			bCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Clearing the field makes getDBUserLocation() report that no location was
					// chosen.
					dbUserLocation=null;
					dispose();
				}
			});
			bCancel.setBounds(280, 16, 148, 28);
		}
		return bCancel;
	}
}
