/*
 * Lists the computers from a DBFactory in a table and offers a delete button and an exit button.
 * Deleting asks for a yes/no confirmation first. Then each job bound to the chosen computer is
 * handled: it is deleted when another job of the same type points at the same device, device
 * location, report or monitoring, and otherwise it is detached from the computer and stored. Only
 * after that is the computer deleted and removed from the model's list. Changing the combo box
 * rebuilds the table from the factory.
 */
package frontoffice.Gui.Communication.Computer;

import frontoffice.Database.Communication.Computer;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Service.Job;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ComputerPanel extends JPanel {
	/**
	 * Same resource bundle as the table model; supplies button texts and dialog messages.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private JButton beendenButton;
	private JButton button;
	private JComboBox cbIndex;
	/**
	 * Owner that the exit button disposes; stays null when the no-argument constructor is used.
	 */
	ComputerDialog dialog = null;
	private static final long serialVersionUID = 1828917475458695196L;
	private DBFactory factory = null;

	public String getPanelName() {
		return "Computer";
	}

	public void save() {
	}

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JScrollPane jSPTable = new JScrollPane();
	ComputerTableModel model = null;
	ComputerTable table = null;

	public ComputerPanel() {
		try {
			jbInit();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * The factory is assigned before createTable, which reads it. cbIndex is created before
	 * jbInit, because jbInit sets its bounds.
	 */
	public ComputerPanel(ComputerDialog dialog, DBFactory factory) {
		this.dialog = dialog;
		this.factory = factory;
		try {
			this.cbIndex = new JComboBox();
			this.cbIndex.addActionListener(new CbIndexActionListener());
			jbInit();
			createTable();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Returns 0 for any text parseInt rejects, including null: "12" gives 12, while "abc" and null
	 * both give 0.
	 */
	public int getInt(String text) {
		int ret = 0;

		try {
			ret = Integer.parseInt(text);
		}
		catch (NumberFormatException e) {
		}

		return ret;
	}

	/**
	 * Each call builds a fresh model, so the computer list is read from the factory again and the
	 * old table in the viewport is replaced. setModel already sizes the columns, so the later call
	 * only repeats that work.
	 */
	protected void createTable() {
		this.model = new ComputerTableModel(this.factory);
		this.table = new ComputerTable();
		this.table.invalidate();
		this.table.setModel(this.model);
		this.table.initColumnSizes();
		this.table.validate();
		this.jSPTable.invalidate();
		this.jSPTable.getViewport().removeAll();
		this.jSPTable.setViewportView(table);
		this.jSPTable.validate();
	}

	/**
	 * The bottom panel uses a null layout, so the fixed setBounds values of the buttons position
	 * them. Its 40-pixel height fits the 26-pixel buttons placed at y=7.
	 */
	private void jbInit() throws Exception {
		this.setLayout(this.borderLayout1);
		//Panel unten bei der Liste
		this.jPanel1.setBorder(BorderFactory.createEtchedBorder());
		this.jPanel1.setPreferredSize(new Dimension(10, 40));
		this.jPanel1.setLayout(null);
		this.add(this.jPanel1, "South");

		//Button Löschen
		this.jPanel1.add(this.getButton());

		//Button Beenden
		this.jPanel1.add(this.getBeendenButton());

		this.cbIndex.setBounds(382, 10, 119, 22);

		//Liste
		this.add(this.jSPTable, "Center");
	}

	/**
	 * Any selection change rebuilds the whole table from the factory.
	 */
	private class CbIndexActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			createTable();
		}
	}

	private class BeendenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			dialog.dispose();
		}
	}

	private class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			delete();
		}
	}

	/**
	 * This method initializes jButton
	 *
	 * @return javax.swing.JButton
	 */
	protected JButton getButton() {
		// Created once and cached, so jbInit and the owning dialog both get the same button and
		// one listener.
		if (this.button == null) {
			this.button = new JButton();
			this.button.setFont(MyFont.getDefault());
			this.button.addActionListener(new ButtonActionListener());
			this.button.setText(res.getString("loeschen"));
			this.button.setBounds(25, 7, 106, 26);
		}
		return this.button;
	}

	/**
	 * This method initializes jButton
	 *
	 * @return javax.swing.JButton
	 */
	protected JButton getBeendenButton() {
		if (this.beendenButton == null) {
			this.beendenButton = new JButton();
			this.beendenButton.setFont(MyFont.getDefault());
			this.beendenButton.addActionListener(new BeendenButtonActionListener());
			this.beendenButton.setText(res.getString("beenden"));
			this.beendenButton.setBounds(384, 7, 106, 26);
		}
		return this.beendenButton;
	}

	/**
	 * Acts only with a selected row and more than one stored computer, so the last computer can
	 * never be deleted. With one computer stored, nothing happens. Deletion runs only when the
	 * confirmation is answered yes.
	 */
	public void delete() {
		Computer c = this.table.getSelected();

		try {
			if (c != null && this.factory.computers().size() > 1) {
				Rectangle rec = Main.getDefaultBounds(260, 150);
				YesNoDialog dialog = YesNoDialog.creatYesNoDialog(Main.getMainFrame(), rec,
						res.getString("computer_loeschen"), res.getString("computer_") + " " + c.getName() + " "
								+ res.getString("loeschen") + ".\r\n" + res.getString("fortfahren") + "?");

				if (dialog.isYes()) {
					this.delete(c);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any exception ends the method without a message. Jobs handled before the failure stay
	 * changed, and the table keeps the row.
	 */
	public void delete(Computer c) {
		try {
			for (Job job : this.factory.jobs()) {
				if (job.getComputer() != null && job.getComputer().equals(c)) {
					// A job duplicated elsewhere is dropped; a unique job is kept but loses its
					// computer.
					if (this.existEqualJob(job)) {
						job.forceDelete();
					}
					else {
						job.setComputer(null);
						job.store();
					}
				}
			}

			c.forceDelete();
			// Removes the row from the model's own list and refreshes the view, so no reload from
			// the factory is needed.
			this.model.values().remove(c);
			this.model.fireTableDataChanged();
		}
		catch (Exception e) {

		}
	}

	/**
	 * True when a different job of the same type shares a non-null device, device location, report
	 * or monitoring with the given job. These are checked in that order, and the first match ends
	 * the loop. Example: jobs A and B of the same type on device D give true; if B has another
	 * type it is skipped. Exceptions are printed and the result is false.
	 */
	public boolean existEqualJob(Job job) {
		boolean ret = false;

		try {
			for (Job j : this.factory.jobs()) {
				if (!job.equals(j) && j.getType() == job.getType()) {
					if (j.getDevice() != null && job.getDevice() != null && j.getDevice().equals(job.getDevice())) {
						ret = true;
						break;
					}
					else if (j.getDeviceLocation() != null && job.getDeviceLocation() != null
							&& j.getDeviceLocation().equals(job.getDeviceLocation())) {
						ret = true;
						break;
					}
					else if (j.getReport() != null && job.getReport() != null && j.getReport().equals(job.getReport())) {
						ret = true;
						break;
					}
					else if (j.getMonitoring() != null && job.getMonitoring() != null
							&& j.getMonitoring().equals(job.getMonitoring())) {
						ret = true;
						break;
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
}
