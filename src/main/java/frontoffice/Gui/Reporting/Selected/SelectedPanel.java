/*
 * Lists the objects chosen for a report in a SelectedTable beside a column of buttons that delete
 * the selected rows or reorder them by parent or by name. The delete and every sort disable all
 * five buttons and show the wait cursor while the table works, then restore both. The panel keeps
 * no pending edits of its own: dataHasChanged always answers false and saveData does nothing.
 * getFocus reloads the table's model by handing a thread to SwingStarter.
 */
package frontoffice.Gui.Reporting.Selected;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Reporting.ReportInputPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class SelectedPanel extends DBInputPanel {

	DBFactory factory = null;

	Report report = null;

	/**
	 * The owning input panel; delete calls its reloadSelect once rows have been removed.
	 */
	ReportInputPanel panel = null;

	private static final long serialVersionUID = -3162151006952414686L;

	private JScrollPane scrollPane;

	private SelectedTable selectedTable;

	private JPanel panel_1;

	private JLabel lblNewLabel;
	static ResourceBundle res = ResourceBundle
		.getBundle("res.frontoffice.Gui.Reporting.Res");
	private JButton bDelete;
	private JPanel panel_2;
	private JButton bParentDown;
	private JButton bParentUp;
	private JButton bNameDown;
	private JButton bNameUp;

	public SelectedPanel(ReportInputPanel panel, Report report) {
		this.report = report;
		this.factory = report.getDBFactory();
		this.panel = panel;
		jbInit();
	}

	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getScrollPane(), BorderLayout.CENTER);
		// panel_1 is held to 150 pixels of width by its preferred size and carries the label and
		// buttons; the table takes the remaining space.
		add(getPanel_1(), BorderLayout.WEST);

	}

	public void getFocus() {

		Thread t= new Thread() {
			public void run()
			{
				getSelectedTable().reload();
			}
		};
		SwingStarter.start(t);
	}

	/* (non-Javadoc)
	 * @see frontoffice.Gui.DBInputPanel#dataHasChanged()
	 */
	@Override
	public boolean dataHasChanged() {
		return false;
	}

	/* (non-Javadoc)
	 * @see frontoffice.Gui.DBInputPanel#saveData()
	 */
	@Override
	public void saveData() {

	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {

			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getSelectedTable());
		}
		return scrollPane;
	}

	protected SelectedTable getSelectedTable() {
		if (selectedTable == null) {

			selectedTable = new SelectedTable(this, report);
		}
		return selectedTable;
	}

	protected JPanel getPanel_1() {
		if (panel_1 == null) {

			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(150, 10));
			// With no layout manager each child appears only at the bounds set in its own getter,
			// so moving or resizing a control means editing those numbers.
			panel_1.setLayout(null);
			panel_1.add(getLblNewLabel());
			panel_1.add(getBDelete());
			panel_1.add(getPanel_2());
		}
		return panel_1;
	}

	protected JLabel getLblNewLabel() {

		if (lblNewLabel == null) {

			lblNewLabel = new JLabel(res.getString("reihenfolge"));
			lblNewLabel.setBounds(10, 33, 180, 142);
		}
		return lblNewLabel;
	}

	protected JButton getBDelete() {
		if (bDelete == null) {

			bDelete = new JButton("Entfernen");
			bDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					delete();
				}
			} );
			bDelete.setBounds(10, 183, 134, 25);
		}
		return bDelete;
	}

	public void delete() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// delete runs on the thread that delivered the button event, so the buttons stay disabled
		// for the whole deletion and refresh.
		setEnabeButton(false);
		getSelectedTable().delReportObjects();

		// The owning ReportInputPanel is told only after every selected row has been handled and
		// the table has refreshed.
		panel.reloadSelect();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setEnabeButton(true);
	}
	protected JPanel getPanel_2() {
		if (panel_2 == null) {

			panel_2 = new JPanel();
			panel_2.setBorder(new TitledBorder(null, "Sortieren",
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
			// panel_2 sits below the delete button inside panel_1; its four buttons use
			// coordinates relative to panel_2, 16 pixels in from its left edge.
			panel_2.setBounds(10, 287, 134, 190);
			panel_2.setLayout(null);
			panel_2.add(getBParentDown());
			panel_2.add(getBParentUp());
			panel_2.add(getBNameDown());
			panel_2.add(getBNameUp());
		}
		return panel_2;
	}

	protected JButton getBParentDown() {
		if (bParentDown == null) {
			bParentDown = new JButton("<html>Parent &#8595;</html>");
			bParentDown.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Sorting is queued on the event thread, so sorts run one after another. The sort
					// method disables the buttons itself.
					Thread t = new Thread() {
						public void run() {
							sortParentDown();
						}
					};
					// invokeLater only calls the Thread's run method on the event thread; the
					// Thread object itself is never started.
					SwingUtilities.invokeLater(t);
				}
			} );
			bParentDown.setBounds(16, 32, 112, 28);
		}
		return bParentDown;
	}

	protected JButton getBParentUp() {
		if (bParentUp == null) {

			bParentUp = new JButton("<html>Parent &#8593;</html>");
			bParentUp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same pattern as the parent-down button: the Thread only serves as a Runnable
					// for the event queue.
					Thread t = new Thread() {
						public void run() {
							sortParentUp();
						}
					};
					SwingUtilities.invokeLater(t);
				}
			} );
			bParentUp.setBounds(16, 63, 112, 28);
		}
		return bParentUp;
	}
	public void sortParentUp() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setEnabeButton(false);
		// The finally block restores the cursor and the buttons even when the table's sort throws;
		// the exception itself is only printed.
		try {
			getSelectedTable().sortParentUp();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setEnabeButton(true);
		}
	}
	public void sortParentDown() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setEnabeButton(false);
		// Same restore-in-finally guard as sortParentUp.
		try {
			getSelectedTable().sortParentDown();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setEnabeButton(true);
		}
	}
	public void setEnabeButton(boolean flag)
	{
		// All five buttons are toggled as one group, so the delete button is also disabled during
		// any sort, and the sort buttons during a delete.
		getBParentUp().setEnabled(flag);
		getBParentDown().setEnabled(flag);
		getBNameUp().setEnabled(flag);
		getBNameDown().setEnabled(flag);
		getBDelete().setEnabled(flag);

	}
	public void sortNameUp() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setEnabeButton(false);
		// Same restore-in-finally guard as sortParentUp.
		try {
			getSelectedTable().sortNameUp();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setEnabeButton(true);
		}
	}
	public void sortNameDown() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setEnabeButton(false);
		// Same restore-in-finally guard as sortParentUp.
		try {
			getSelectedTable().sortNameDown();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setEnabeButton(true);
		}
	}

	protected JButton getBNameDown() {
		if (bNameDown == null) {
			bNameDown = new JButton("<html>Name &#8595;</html>");
			bNameDown.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Thread t = new Thread() {
						public void run() {
							sortNameDown();
						}
					};
					SwingUtilities.invokeLater(t);
				}
			} );
			bNameDown.setBounds(16, 103, 112, 28);
		}
		return bNameDown;
	}
	protected JButton getBNameUp() {
		if (bNameUp == null) {
			bNameUp = new JButton("<html>Name &#8593;</html>");
			bNameUp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Thread t = new Thread() {
						public void run() {
							sortNameUp();
						}
					};
					SwingUtilities.invokeLater(t);
				}
			} );
			bNameUp.setBounds(16, 134, 112, 28);
		}
		return bNameUp;
	}
}
