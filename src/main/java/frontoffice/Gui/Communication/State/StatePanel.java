/*
 * Builds a panel where the user picks a from/till time window and reads the device's state records
 * for it into a table. The device constructor installs date-formatted input fields, lays out the
 * controls, fills in a default range and loads the first table. Pressing the read button calls
 * createTable again with the current field values. Each read builds a fresh StateTable and
 * StateTableModel and puts it in place of the scroll pane's previous view.
 */
package frontoffice.Gui.Communication.State;

import frontoffice.Database.Communication.Device;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.DateFormatter;

public class StatePanel extends JPanel {
	private JLabel lText;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Communication.Res");

	private static final long serialVersionUID = 1828917475458695196L;

	private Device device = null;

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel1 = new JPanel();

	JFormattedTextField jFTFrom = new JFormattedTextField();

	JFormattedTextField jFTTill = new JFormattedTextField();

	JScrollPane jSPTable = new JScrollPane();

	JLabel jLabel1 = new JLabel();

	JLabel jLabel2 = new JLabel();

	JButton jBRead = new JButton();

	StateTableModel model = null;

	StateTable table = null;

	/**
	 * Only lays out the controls. The fields get no formatter and no dates, so createTable would
	 * fail until Date values are set in them.
	 */
	public StatePanel() {
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public StatePanel(JFrame frame, Device device) {
		this.device = device;
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		DateFormatter df = new DateFormatter(format);
		// The fields are replaced before jbInit so that the formatted instances, which share one
		// day.month.year hour:minute formatter, are the ones added to the panel.
		jFTFrom = new JFormattedTextField(df);
		jFTTill = new JFormattedTextField(df);

		try {
			jbInit();
			initTime();
			createTable();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public String getPanelName() {
		return res.getString("ereignisse");
	}

	/**
	 * The range runs from midnight at the start of yesterday to the next full hour. At 14:25 on
	 * the 10th it gives 00:00 on the 9th till 15:00 on the 10th.
	 */
	public void initTime() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.add(Calendar.DAY_OF_YEAR, -1);
		jFTFrom.setValue(c.getTime());
		c.setTimeInMillis(System.currentTimeMillis());
		c.add(Calendar.HOUR_OF_DAY, 1);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		jFTTill.setValue(c.getTime());
		validate();
	}

	public void save() {
	}

	/**
	 * Non-numeric or null text yields 0.
	 */
	public int getInt(String s) {
		int ret = 0;
		try {
			ret = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		return ret;
	}

	/**
	 * Both fields must hold Date values. The model loads the states for that millisecond range in
	 * its constructor, so the query runs here on the calling thread.
	 */
	protected void createTable() {
		Date d = null;
		d = (Date) jFTFrom.getValue();
		long from = d.getTime();
		d = (Date) jFTTill.getValue();
		table = new StateTable();
		long till = d.getTime();
		model = new StateTableModel(device, from, till);
		table.invalidate();
		table.setModel(model);
		table.initColumnSizes();
		table.validate();
		jSPTable.invalidate();
		jSPTable.getViewport().removeAll();
		jSPTable.getViewport().add(table);
		jSPTable.validate();
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setPreferredSize(new Dimension(10, 70));
		// With a null layout, each control is placed only by its setBounds rectangle.
		jPanel1.setLayout(null);
		jFTTill.setBounds(new Rectangle(239, 11, 124, 20));
		jFTFrom.setBounds(new Rectangle(57, 11, 124, 20));
		jLabel1.setText(res.getString("von_"));
		jLabel1.setBounds(new Rectangle(7, 11, 37, 20));
		jLabel2.setText(res.getString("bis_"));
		jLabel2.setBounds(new Rectangle(196, 11, 38, 20));
		jBRead.setBounds(new Rectangle(507, 11, 90, 20));
		jBRead.setText(res.getString("lesen"));
		jBRead.addActionListener(new StatePanel_jBRead_actionAdapter(this));
		this.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jLabel1);
		jPanel1.add(jFTFrom);
		jPanel1.add(jFTTill);
		jPanel1.add(jLabel2);
		jPanel1.add(jBRead);
		lText = new JLabel();
		lText.setBounds(10, 46, 468, 14);
		jPanel1.add(lText);
		this.add(jSPTable, BorderLayout.CENTER);
	}

	public void jBRead_actionPerformed(ActionEvent e) {
		createTable();
	}

}
