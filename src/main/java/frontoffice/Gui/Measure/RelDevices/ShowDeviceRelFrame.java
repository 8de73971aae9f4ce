package frontoffice.Gui.Measure.RelDevices;

import frontoffice.Database.Communication.Device;
import frontoffice.Gui.Communication.DeviceTreeMainPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Shows a device that a measuring point uses, in its device tree (DeviceRelPanel "Gerät anzeigen").
 */
public class ShowDeviceRelFrame extends JFrame {

	private static final long serialVersionUID = 3904469622935516127L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

	MainFrame frame = null;
	DeviceRelPanel deviceRelPanel = null;
	Device device = null;
	private JPanel contentPane;
	private JPanel panelButtons;
	private JButton jBClose;
	private DeviceTreeMainPanel deviceTreeMainPanel;

	public ShowDeviceRelFrame(MainFrame frame, DeviceRelPanel deviceRelPanel, Device device) {
		this.frame = frame;
		this.deviceRelPanel = deviceRelPanel;
		this.device = device;
		setTitle(res.getString("geraet_") + " " + device.getName());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(getPanelButtons(), BorderLayout.NORTH);
		contentPane.add(getDeviceTreeMainPanel(), BorderLayout.CENTER);
	}

	private JPanel getPanelButtons() {
		if (panelButtons == null) {
			panelButtons = new JPanel();
			panelButtons.setPreferredSize(new Dimension(10, 35));
			panelButtons.setLayout(null);
			panelButtons.add(getJBClose());
		}
		return panelButtons;
	}

	private JButton getJBClose() {
		if (jBClose == null) {
			jBClose = new JButton(res.getString("beenden"));
			jBClose.setFont(MyFont.getDefault());
			jBClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			jBClose.setBounds(10, 0, 95, 25);
		}
		return jBClose;
	}

	private DeviceTreeMainPanel getDeviceTreeMainPanel() {
		if (deviceTreeMainPanel == null) {
			deviceTreeMainPanel = new DeviceTreeMainPanel(frame, null, device, null);
		}
		return deviceTreeMainPanel;
	}
}
