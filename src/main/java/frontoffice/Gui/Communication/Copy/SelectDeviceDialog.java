package frontoffice.Gui.Communication.Copy;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.DeviceTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Modal choice of a device of this database from the device tree (ExternDeviceDialog does the
 * same for another database). A double click or OK takes the selected device; getDevice returns
 * null after Cancel.
 */
public class SelectDeviceDialog extends JDialog implements SimpleTreeListener {
	private static final long serialVersionUID = -5564733437071432805L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	DBFactory factory = null;
	Device device = null;
	DeviceTreePanel deviceTreePanel = null;
	JPanel menuPanel = new JPanel();
	JButton okButton = new JButton();
	JButton abbrechenButton = new JButton();

	public SelectDeviceDialog(JFrame frame, DBFactory factory) {
		super(frame, res.getString("geraet_auswaehlen_"), true);
		this.factory = factory;
		jbInit();
	}

	private void jbInit() {
		getContentPane().setLayout(new BorderLayout());
		deviceTreePanel = new DeviceTreePanel(factory, res.getString("messorte"));
		deviceTreePanel.addListener(this);
		getContentPane().add(deviceTreePanel, BorderLayout.CENTER);
		menuPanel.setPreferredSize(new Dimension(0, 40));
		menuPanel.setLayout(null);
		okButton.setFont(MyFont.getDefault());
		okButton.setText("OK");
		okButton.setBounds(197, 5, 54, 26);
		okButton.addActionListener(e -> dispose());
		abbrechenButton.setFont(MyFont.getDefault());
		abbrechenButton.setText(res.getString("abbrechen"));
		abbrechenButton.setBounds(331, 5, 116, 26);
		abbrechenButton.addActionListener(e -> {
			device = null;
			dispose();
		});
		menuPanel.add(okButton);
		menuPanel.add(abbrechenButton);
		getContentPane().add(menuPanel, BorderLayout.SOUTH);
	}

	public void simpleTreeValueChanged(Object source) {
		device = source instanceof Device ? (Device) source : null;
	}

	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		if (source instanceof Device) {
			device = (Device) source;
			dispose();
		}
	}

	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}

	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}

	public void simpleTreeNameChanged(Object source) {
	}

	public Device getDevice() {
		return device;
	}
}
