package frontoffice.Gui.DataExport;

import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Master data export: shows locations, devices and channels in one table and saves it as an
 * Excel or CSV file.
 */
public class DeviceExportDialog extends JDialog {
	private static final long serialVersionUID = -6131808573232624890L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	DBFactory factory = null;
	DeviceExportTable table = null;
	JPanel jPButton = new JPanel();
	JButton jBExport = new JButton();
	JButton jBClose = new JButton();

	public DeviceExportDialog(JFrame owner, DBFactory factory) throws Exception {
		super(owner, "Stammdatenexport", false);
		this.factory = factory;
		table = new DeviceExportTable(new DeviceExportTableModel(factory));
		jbInit();
	}

	private void jbInit() {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		jPButton.setLayout(new FlowLayout(FlowLayout.LEFT));
		jPButton.setPreferredSize(new Dimension(0, 40));
		jBExport.setText(res.getString("export"));
		jBExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.saveToFile(".");
			}
		});
		jBClose.setText("Schlie\u00DFen");
		jBClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		jPButton.add(jBExport);
		jPButton.add(jBClose);
		getContentPane().add(jPButton, BorderLayout.NORTH);
	}
}
