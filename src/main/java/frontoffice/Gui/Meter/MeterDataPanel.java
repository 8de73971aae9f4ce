package frontoffice.Gui.Meter;

import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterData;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTDateField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * "Daten" tab of a meter: the readings in a MeterDataTable with buttons to add and delete a
 * reading, to import readings from a file and to show only the readings of a period. Saving checks
 * the readings and computes the missing counts and values (MeterDataTableModel.store).
 */
public class MeterDataPanel extends DBInputPanel {

	private static final long serialVersionUID = 1745262339208213958L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");

	Meter meter = null;
	JFrame frame = null;
	MeterDataTable table = null;
	JScrollPane jScrollPane = new JScrollPane();
	JPanel jToolBar = new JPanel();
	JButton jBNew = new JButton();
	JButton jBDelete = new JButton();
	JButton jBImport = new JButton();
	JLabel jLFrom = new JLabel();
	RTDateField jDFrom = new RTDateField();
	JLabel jLTill = new JLabel();
	RTDateField jDTill = new RTDateField();
	JButton jBShow = new JButton();

	/**
	 * Empty panel without a meter; MeterInputPanel replaces it once a meter is shown.
	 */
	public MeterDataPanel() {
	}

	public MeterDataPanel(Meter meter) {
		this.meter = meter;
		try {
			table = new MeterDataTable(meter);
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setLayout(new BorderLayout());
		jToolBar.setPreferredSize(new Dimension(10, 40));
		jToolBar.setLayout(null);

		jBNew.setFont(MyFont.getDefault());
		jBNew.setText(res.getString("neu"));
		jBNew.setBounds(10, 7, 100, 25);
		jBNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createRow();
			}
		});
		jBDelete.setFont(MyFont.getDefault());
		jBDelete.setText(res.getString("loeschen"));
		jBDelete.setBounds(115, 7, 100, 25);
		jBDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.deleteSelectedRow();
			}
		});
		jBImport.setFont(MyFont.getDefault());
		jBImport.setText(res.getString("import"));
		jBImport.setBounds(220, 7, 100, 25);
		jBImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openImportDialog();
			}
		});

		Calendar c = Calendar.getInstance();
		jDTill.setDate(c.getTime());
		c.add(Calendar.YEAR, -1);
		jDFrom.setDate(c.getTime());
		jLFrom.setFont(MyFont.getDefault());
		jLFrom.setText(res.getString("von_"));
		jLFrom.setBounds(340, 7, 35, 25);
		jDFrom.setBounds(375, 7, 125, 25);
		jLTill.setFont(MyFont.getDefault());
		jLTill.setText(res.getString("bis_"));
		jLTill.setBounds(505, 7, 30, 25);
		jDTill.setBounds(535, 7, 125, 25);
		jBShow.setFont(MyFont.getDefault());
		jBShow.setText(res.getString("anzeigen"));
		jBShow.setBounds(665, 7, 100, 25);
		jBShow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showRange();
			}
		});

		jToolBar.add(jBNew);
		jToolBar.add(jBDelete);
		jToolBar.add(jBImport);
		jToolBar.add(jLFrom);
		jToolBar.add(jDFrom);
		jToolBar.add(jLTill);
		jToolBar.add(jDTill);
		jToolBar.add(jBShow);
		add(jToolBar, BorderLayout.NORTH);
		jScrollPane.setViewportView(table);
		add(jScrollPane, BorderLayout.CENTER);
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
		super.setFrame(frame);
	}

	/**
	 * Read-only: the buttons and the table cells are switched off.
	 */
	public void disableAll() {
		for (Component c : jToolBar.getComponents()) {
			if (c instanceof JComponent) {
				((JComponent) c).setEnabled(false);
			}
		}
		if (table != null) {
			table.setEnabled(false);
		}
	}

	/**
	 * The first reading of a meter is its installation reading, any later one a reading taken
	 * during operation.
	 */
	public void createRow() {
		MeterDataTableModel model = table.getMeterDataTableModel();
		int type = model.getRowCount() == 0 ? MeterData.TYPE_INSTALL : MeterData.TYPE_READ;
		model.createNew(type);
	}

	public void openImportDialog() {
		MeterImportDialog d = new MeterImportDialog(getFrame(), this, meter);
		d.setLocationRelativeTo(this);
		d.setVisible(true);
	}

	/**
	 * Shows only the readings from the first to the second date; refused while changes are
	 * unsaved.
	 */
	public void showRange() {
		try {
			table.getMeterDataTableModel().reloadRange(jDFrom.getUTC(), jDTill.getUTC());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	public boolean dataHasChanged() {
		if (table == null) {
			return false;
		}
		return table.getMeterDataTableModel().dataHasChanged();
	}

	/**
	 * A reading that fails the checks is selected and the reason shown; nothing is stored then.
	 */
	public void saveData() {
		if (table == null) {
			return;
		}
		try {
			table.getMeterDataTableModel().store();
		} catch (MeterDataException e) {
			if (e.getMeterDataRow() != null) {
				table.markRow(e.getMeterDataRow());
			}
			JOptionPane.showMessageDialog(this, errorText(e), res.getString("zaehler"), JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), res.getString("zaehler"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The text shown for a failed check of the readings.
	 */
	public static String errorText(MeterDataException e) {
		String key = null;
		switch (e.getType()) {
		case MeterDataException.TYPE_VALUE:
			key = "fehler_wert";
			break;
		case MeterDataException.TYPE_TIME:
			key = "fehler_zeit";
			break;
		case MeterDataException.TYPE_TYPE:
			key = "fehler_typ";
			break;
		case MeterDataException.TYPE_OVERFLOW:
			key = "fehler_ueberlauf";
			break;
		default:
			return e.getMessage();
		}
		return res.getString(key) + " (" + e.getMessage() + ")";
	}

	/**
	 * Drops unsaved edits: the readings are read from the database again.
	 */
	public void reload() {
		if (table == null) {
			return;
		}
		meter.resetMeterDatas();
		reloadTable();
	}

	/**
	 * Shows the meter's readings again, e.g. after an import has added some.
	 */
	public void reloadTable() {
		try {
			table.getMeterDataTableModel().reload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
