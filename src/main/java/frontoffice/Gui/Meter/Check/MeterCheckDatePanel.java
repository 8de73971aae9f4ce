package frontoffice.Gui.Meter.Check;

import frontoffice.Database.Meter.CheckDate;
import frontoffice.Database.Meter.Meter;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Calibration dates (CheckDate, type TYPE_EICHDATUM) of one meter, latest first. Each new,
 * changed or deleted date is stored at once; the meter form itself only stores the meter.
 */
public class MeterCheckDatePanel extends JPanel {

	private static final long serialVersionUID = -3851406707290580466L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");

	Meter meter = null;
	CheckDateTableModel model = new CheckDateTableModel();
	JTable table = new JTable(model);
	JScrollPane jScrollPane = new JScrollPane();
	JPanel panelButtons = new JPanel();
	JButton jBNew = new JButton();
	JButton jBDelete = new JButton();

	public MeterCheckDatePanel(Meter meter) {
		this.meter = meter;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(res.getString("eichdaten")));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowHeight(22);
		table.setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy"));
		table.setDefaultEditor(Date.class, new DateCellEditor("dd.MM.yyyy"));
		jScrollPane.setViewportView(table);
		add(jScrollPane, BorderLayout.CENTER);

		jBNew.setFont(MyFont.getDefault());
		jBNew.setText(res.getString("neu"));
		jBNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createCheckDate();
			}
		});
		jBDelete.setFont(MyFont.getDefault());
		jBDelete.setText(res.getString("loeschen"));
		jBDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteCheckDate();
			}
		});
		panelButtons.setPreferredSize(new Dimension(10, 35));
		panelButtons.add(jBNew);
		panelButtons.add(jBDelete);
		add(panelButtons, BorderLayout.SOUTH);
		// Without a meter (form built empty) nothing can be added.
		jBNew.setEnabled(meter != null);
		jBDelete.setEnabled(meter != null);
	}

	/**
	 * The meter form disables its direct children; the table and the buttons follow.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		table.setEnabled(enabled);
		jBNew.setEnabled(enabled && meter != null);
		jBDelete.setEnabled(enabled && meter != null);
	}

	/**
	 * A new calibration date one year from today. A meter that was never stored is stored first,
	 * since the date refers to its id.
	 */
	public void createCheckDate() {
		try {
			if (!meter.exists()) {
				meter.store();
			}
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			c.add(Calendar.YEAR, 1);
			CheckDate checkDate = meter.createCheckDate();
			checkDate.setType(CheckDate.TYPE_EICHDATUM);
			checkDate.setCheckDate(c.getTimeInMillis());
			checkDate.store();
			sortCheckDates();
		} catch (Exception e) {
			e.printStackTrace();
		}
		model.fireTableDataChanged();
	}

	public void deleteCheckDate() {
		int row = table.getSelectedRow();
		if (row < 0) {
			return;
		}
		try {
			CheckDate checkDate = meter.checkDates().get(row);
			checkDate.forceDelete();
			meter.checkDates().remove(checkDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		model.fireTableDataChanged();
	}

	/**
	 * Latest first, as CheckDate.getAll reads them and Meter.getNextCheckDate expects them.
	 */
	protected void sortCheckDates() throws Exception {
		meter.checkDates().sort((a, b) -> Long.compare(b.getCheckDate(), a.getCheckDate()));
	}

	/**
	 * One column: the calibration date.
	 */
	class CheckDateTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 4108519151658377766L;

		public int getRowCount() {
			try {
				return meter == null ? 0 : meter.checkDates().size();
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}

		public int getColumnCount() {
			return 1;
		}

		public String getColumnName(int column) {
			return res.getString("eichdatum");
		}

		public Class<?> getColumnClass(int column) {
			return Date.class;
		}

		public boolean isCellEditable(int row, int column) {
			return table.isEnabled();
		}

		public Object getValueAt(int row, int column) {
			try {
				return new Date(meter.checkDates().get(row).getCheckDate());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		public void setValueAt(Object value, int row, int column) {
			if (value instanceof Date) {
				try {
					CheckDate checkDate = meter.checkDates().get(row);
					checkDate.setCheckDate(((Date) value).getTime());
					checkDate.store();
					sortCheckDates();
				} catch (Exception e) {
					e.printStackTrace();
				}
				fireTableDataChanged();
			}
		}
	}
}
