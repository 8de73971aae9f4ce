package frontoffice.Gui.Communication.ChangeTime;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.Tools.RTDateField;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Time correction of device data: moves the data sets of a device between two times by a number
 * of minutes (e.g. after the device clock ran wrong or the time zone was set wrong).
 */
public class ChangeTimeFrame extends JFrame {
	private static final long serialVersionUID = 8102230765430116527L;

	private JPanel contentPane;
	DBFactory factory = null;
	private JComboBox<Device> cbDevice;
	private RTDateField jTFFrom;
	private RTDateField jTFTill;
	private RTIntField jTFMinutes;
	private JButton bStart;
	private JInfoPanel infoPanel;

	public ChangeTimeFrame(DBFactory factory) {
		this.factory = factory;
		jbInit();
		initDevices();
	}

	private void jbInit() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("Zeitkorrektur");
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JLabel lDevice = new JLabel("Ger\u00E4t:");
		lDevice.setBounds(20, 15, 110, 14);
		contentPane.add(lDevice);
		contentPane.add(getCbDevice());

		JLabel lFrom = new JLabel("Von:");
		lFrom.setBounds(20, 47, 110, 14);
		contentPane.add(lFrom);
		contentPane.add(getJTFFrom());

		JLabel lTill = new JLabel("Bis:");
		lTill.setBounds(270, 47, 50, 14);
		contentPane.add(lTill);
		contentPane.add(getJTFTill());

		JLabel lMinutes = new JLabel("Minuten (+/-):");
		lMinutes.setBounds(20, 79, 110, 14);
		contentPane.add(lMinutes);
		contentPane.add(getJTFMinutes());

		contentPane.add(getBStart());
		contentPane.add(getInfoPanel());
	}

	protected JComboBox<Device> getCbDevice() {
		if (cbDevice == null) {
			cbDevice = new JComboBox<Device>();
			cbDevice.setBounds(130, 11, 400, 23);
		}
		return cbDevice;
	}

	protected RTDateField getJTFFrom() {
		if (jTFFrom == null) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			jTFFrom = new RTDateField(c.getTime());
			jTFFrom.setBounds(130, 43, 120, 23);
		}
		return jTFFrom;
	}

	protected RTDateField getJTFTill() {
		if (jTFTill == null) {
			jTFTill = new RTDateField(new Date());
			jTFTill.setBounds(320, 43, 120, 23);
		}
		return jTFTill;
	}

	protected RTIntField getJTFMinutes() {
		if (jTFMinutes == null) {
			jTFMinutes = new RTIntField();
			jTFMinutes.setValue(60);
			jTFMinutes.setBounds(130, 75, 80, 23);
		}
		return jTFMinutes;
	}

	protected JButton getBStart() {
		if (bStart == null) {
			bStart = new JButton("Zeit verschieben");
			bStart.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					start();
				}
			});
			bStart.setBounds(560, 11, 180, 23);
		}
		return bStart;
	}

	protected JInfoPanel getInfoPanel() {
		if (infoPanel == null) {
			infoPanel = new JInfoPanel();
			infoPanel.setBounds(20, 115, 720, 420);
		}
		return infoPanel;
	}

	public void initDevices() {
		try {
			for (Device device : Device.getAll(factory)) {
				getCbDevice().addItem(device);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void write(String text) {
		getInfoPanel().write(text);
	}

	public void start() {
		Device device = (Device) getCbDevice().getSelectedItem();
		if (device == null || getJTFMinutes().getValue() == 0) return;
		getBStart().setEnabled(false);
		ChangeTimeThread t = new ChangeTimeThread(this, device, getJTFFrom().getDate().getTime(),
				getJTFTill().getDate().getTime(), getJTFMinutes().getValue());
		t.start();
	}

	public void ready() {
		getBStart().setEnabled(true);
	}
}
