package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Tools.RTDateField;
import frontoffice.Util.DataGap;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Data gaps of all devices of a location between two times: each range in which a device has no
 * data set of its period for longer than 1.1 periods (Device.dataGaps).
 */
public class DataGapPanel extends JPanel {
	private static final long serialVersionUID = -4718153355260447190L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	MainFrame frame = null;
	DeviceLocation deviceLocation = null;

	JPanel jPTop = new JPanel();
	RTDateField jTFFrom = new RTDateField();
	RTDateField jTFTill = new RTDateField();
	JButton jBSearch = new JButton();
	JLabel lInfo = new JLabel();
	DataGapTableModel model = new DataGapTableModel();
	JTable table = new JTable(model);

	public DataGapPanel(MainFrame frame, DeviceLocation deviceLocation) {
		this.frame = frame;
		this.deviceLocation = deviceLocation;
		jbInit();
		search();
	}

	private void jbInit() {
		setLayout(new BorderLayout());
		jPTop.setLayout(null);
		jPTop.setPreferredSize(new Dimension(0, 45));
		JLabel lFrom = new JLabel(res.getString("von_"));
		lFrom.setBounds(10, 14, 40, 16);
		jTFFrom.setBounds(50, 10, 120, 24);
		JLabel lTill = new JLabel(res.getString("bis_"));
		lTill.setBounds(190, 14, 40, 16);
		jTFTill.setBounds(230, 10, 120, 24);
		jBSearch.setText(res.getString("lueken"));
		jBSearch.setBounds(370, 10, 120, 24);
		jBSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				search();
			}
		});
		lInfo.setBounds(510, 14, 400, 16);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.MONTH, -1);
		jTFFrom.setDate(c.getTime());
		jTFTill.setDate(new Date());
		jPTop.add(lFrom);
		jPTop.add(jTFFrom);
		jPTop.add(lTill);
		jPTop.add(jTFTill);
		jPTop.add(jBSearch);
		jPTop.add(lInfo);
		add(jPTop, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void search() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			model.init(deviceLocation, jTFFrom.getDate().getTime(), jTFTill.getDate().getTime());
			lInfo.setText(deviceLocation.getName() + ": " + model.getRowCount());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * One row per gap: device, start, end and length in hours.
	 */
	static class DataGapTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 8215302939658937104L;

		String[] columnNames = new String[] { res.getString("geraet"), res.getString("von"), res.getString("bis"), "Stunden" };
		Class<?>[] columnTypes = new Class<?>[] { String.class, Date.class, Date.class, Double.class };
		ArrayList<Object[]> values = new ArrayList<Object[]>();

		public void init(DeviceLocation deviceLocation, long from, long till) throws Exception {
			values.clear();
			for (Device device : deviceLocation.devices()) {
				for (DataGap gap : device.dataGaps(from, till)) {
					values.add(new Object[] { device.getName(), new Date(gap.getFrom()), new Date(gap.getTill()),
							(gap.getTill() - gap.getFrom()) / 3600000.0 });
				}
			}
			fireTableDataChanged();
		}

		public int getRowCount() {
			return values.size();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public String getColumnName(int column) {
			return columnNames[column];
		}

		public Class<?> getColumnClass(int column) {
			return columnTypes[column];
		}

		public Object getValueAt(int row, int column) {
			return values.get(row)[column];
		}
	}
}
