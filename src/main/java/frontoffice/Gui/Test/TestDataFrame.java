package frontoffice.Gui.Test;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Tools.RTDateField;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Test frame that fills a device with generated data: one data set per device period between the
 * two dates, every channel with a random value between 0 and the given maximum.
 */
public class TestDataFrame extends JFrame {
	private static final long serialVersionUID = 6650921380441226701L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Res");

	private JPanel contentPane;
	DBFactory factory = null;
	private JComboBox<Device> cbDevice;
	private RTDateField jTFFrom;
	private RTDateField jTFTill;
	private RTDoubleField jTFMax;
	private JButton bStart;
	private JButton bStop;
	private JInfoPanel infoPanel;

	TestDataThread testDataThread = null;

	public TestDataFrame(MainFrame frame, DBFactory factory) {
		this.factory = factory;
		jbInit();
		initDevices();
	}

	private void jbInit() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 640, 530);
		setTitle(res.getString("geraetedaten_erzeugen"));
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JLabel lDevice = new JLabel("Ger\u00E4t:");
		lDevice.setBounds(20, 15, 90, 14);
		contentPane.add(lDevice);
		contentPane.add(getCbDevice());

		JLabel lFrom = new JLabel("Von:");
		lFrom.setBounds(20, 47, 90, 14);
		contentPane.add(lFrom);
		contentPane.add(getJTFFrom());

		JLabel lTill = new JLabel("Bis:");
		lTill.setBounds(250, 47, 60, 14);
		contentPane.add(lTill);
		contentPane.add(getJTFTill());

		JLabel lMax = new JLabel("Max. Wert:");
		lMax.setBounds(20, 79, 90, 14);
		contentPane.add(lMax);
		contentPane.add(getJTFMax());

		contentPane.add(getBStart());
		contentPane.add(getBStop());
		contentPane.add(getInfoPanel());
	}

	protected JComboBox<Device> getCbDevice() {
		if (cbDevice == null) {
			cbDevice = new JComboBox<Device>();
			cbDevice.setBounds(110, 11, 350, 23);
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
			c.add(Calendar.MONTH, -1);
			jTFFrom = new RTDateField(c.getTime());
			jTFFrom.setBounds(110, 43, 120, 23);
		}
		return jTFFrom;
	}

	protected RTDateField getJTFTill() {
		if (jTFTill == null) {
			jTFTill = new RTDateField(new Date());
			jTFTill.setBounds(310, 43, 120, 23);
		}
		return jTFTill;
	}

	protected RTDoubleField getJTFMax() {
		if (jTFMax == null) {
			jTFMax = new RTDoubleField();
			jTFMax.setValue(100.0);
			jTFMax.setBounds(110, 75, 120, 23);
		}
		return jTFMax;
	}

	protected JButton getBStart() {
		if (bStart == null) {
			bStart = new JButton("Start");
			bStart.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					start();
				}
			});
			bStart.setBounds(470, 11, 130, 23);
		}
		return bStart;
	}

	protected JButton getBStop() {
		if (bStop == null) {
			bStop = new JButton("Stop");
			bStop.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					stopIt();
				}
			});
			bStop.setBounds(470, 43, 130, 23);
		}
		return bStop;
	}

	protected JInfoPanel getInfoPanel() {
		if (infoPanel == null) {
			infoPanel = new JInfoPanel();
			infoPanel.setBounds(20, 110, 580, 360);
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
		if (device == null) return;
		stopIt();
		testDataThread = new TestDataThread(this, device, getJTFFrom().getDate().getTime(), getJTFTill().getDate().getTime(),
				getJTFMax().getValue());
		testDataThread.start();
	}

	public void stopIt() {
		if (testDataThread != null)
			testDataThread.stopIt();
	}

	@Override
	public void dispose() {
		stopIt();
		super.dispose();
	}
}
