package frontoffice.Gui.Meter;

import frontoffice.Database.Communication.Channel;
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
 * Shows the device tree of the channel a meter is assigned to, with that channel selected, or of
 * a device (ShowDeviceRelFrame).
 */
public class ShowDeviceFrame extends JFrame {

	private static final long serialVersionUID = -2484101306452227384L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");

	MainFrame frame = null;
	Device device = null;
	Channel channel = null;
	private JPanel contentPane;
	private JPanel panelButtons;
	private JButton jBClose;
	private DeviceTreeMainPanel deviceTreeMainPanel;

	public ShowDeviceFrame(MainFrame frame, Channel channel) {
		this(frame, channel.getDevice(), channel);
		setTitle(res.getString("kanal_") + " " + channel.getName());
	}

	/**
	 * The device with the channel selected, or the device itself when channel is null.
	 */
	public ShowDeviceFrame(MainFrame frame, Device device, Channel channel) {
		this.frame = frame;
		this.device = device;
		this.channel = channel;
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
			deviceTreeMainPanel = new DeviceTreeMainPanel(frame, null, device, channel);
		}
		return deviceTreeMainPanel;
	}
}
