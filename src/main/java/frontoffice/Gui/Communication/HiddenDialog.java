package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Device;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;

import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Administrator dialog, opened by a double click on the connection box of a device that is fed by
 * an import: shows and changes the import name by which the import finds the device.
 */
public class HiddenDialog extends JDialog {
	private static final long serialVersionUID = -8805315418226013245L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	Device device = null;
	JPanel panel = new JPanel();
	JLabel jLImportName = new JLabel();
	MyTextField jTFImportName = new MyTextField();
	JButton jBOK = new JButton();
	JButton jBCancel = new JButton();

	public HiddenDialog(Frame owner, Device device) {
		super(owner, device.getName(), true);
		this.device = device;
		jbInit();
		jTFImportName.setText(device.getImportName());
		setBounds(owner.getX() + 100, owner.getY() + 100, 420, 160);
	}

	private void jbInit() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		panel.setLayout(null);
		jLImportName.setFont(MyFont.getDefault());
		jLImportName.setText("Importname:");
		jLImportName.setBounds(15, 20, 100, 20);
		jTFImportName.setBounds(120, 17, 270, 25);
		jBOK.setText(res.getString("ok"));
		jBOK.setBounds(120, 60, 120, 25);
		jBOK.addActionListener(e -> save());
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.setBounds(270, 60, 120, 25);
		jBCancel.addActionListener(e -> dispose());
		panel.add(jLImportName);
		panel.add(jTFImportName);
		panel.add(jBOK);
		panel.add(jBCancel);
		setContentPane(panel);
	}

	public void save() {
		try {
			device.setImportName(jTFImportName.getText().trim());
			device.store();
		} catch (Exception e) {
			e.printStackTrace();
		}
		dispose();
	}
}
