/*
 * Lets the user pick a zip file and import it into a given device location. The constructor loads
 * per-user settings keyed by the database user and this class's name, then lays out the absolutely
 * positioned components. Pressing start hands the file to an ImportDevice and registers the dialog
 * as its listener. Progress and status return through the same exportWrite and exportPercent
 * callbacks the export dialog uses, and the start button stays disabled until a percent above 100
 * arrives.
 */
package frontoffice.Gui.ExImport;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.ExImport.ExImportDeviceListener;
import frontoffice.Database.ExImport.ImportDevice;
import frontoffice.Database.InitPara;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Common.ZipFileFilter;
import frontoffice.Gui.MainFrame;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class ImportDeviceDialog extends JDialog implements ExImportDeviceListener {

	private JLabel lblNewLabel;
	private JTextField jTFFile;
	private JButton bSelect;
	private JButton bStartExport;
	private JButton bCancel;
	MainFrame frame = null;
	DeviceLocation deviceLocation = null;
	DBFactory factory = null;
	private JProgressBar progressBar;
	private JLabel lInfo;
	/**
	 * ROOT here holds the folder of the last chosen file and stays null if loading the settings
	 * threw a RemoteException.
	 */
	InitPara initPara = null;

	/**
	 * Test launcher: opens the dialog on the event thread for the default device location from
	 * TestFactory and prints any failure.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					DBFactory factory = TestFactory.getFactory();
					DeviceLocation deviceLocation = factory.getDefaultDeviceLocation();
					ImportDeviceDialog dialog = new ImportDeviceDialog(new MainFrame(), deviceLocation);
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The factory is taken from the device location, so the location must not be null; initPara is
	 * loaded before the components are built.
	 */
	public ImportDeviceDialog(MainFrame frame, DeviceLocation deviceLocation) {
		super(frame, "Import", true);
		this.frame = frame;
		this.factory = deviceLocation.getDBFactory();
		this.deviceLocation = deviceLocation;
		try {
			initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getName());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		jbInit();
		init();
	}

	/**
	 * Left empty, so unlike the export dialog the file field starts blank; ROOT only sets where
	 * the chooser opens.
	 */
	public void init() {
	}

	/**
	 * With a null layout each component keeps the fixed bounds its getter sets inside the 450 by
	 * 300 dialog.
	 */
	private void jbInit() {
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(null);
		getContentPane().add(getLblNewLabel());
		getContentPane().add(getJTFFile());
		getContentPane().add(getBSelect());
		getContentPane().add(getBStartExport());
		getContentPane().add(getBCancel());
		getContentPane().add(getProgressBar());
		getContentPane().add(getLInfo());
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Importdatei:");
			lblNewLabel.setBounds(10, 23, 222, 14);
		}
		return lblNewLabel;
	}

	protected JTextField getJTFFile() {
		if (jTFFile == null) {
			jTFFile = new JTextField();
			jTFFile.setBounds(10, 48, 414, 25);
			jTFFile.setColumns(10);
		}
		return jTFFile;
	}

	protected JButton getBSelect() {
		if (bSelect == null) {
			bSelect = new JButton("Auswahl");
			bSelect.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectFile();
				}
			});
			bSelect.setBounds(295, 74, 129, 28);
		}
		return bSelect;
	}

	/**
	 * Despite its name this button starts the import, and it is disabled while an import runs.
	 */
	protected JButton getBStartExport() {
		if (bStartExport == null) {
			bStartExport = new JButton("Import starten");
			bStartExport.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startImport();
				}
			});
			bStartExport.setBounds(10, 149, 176, 28);
		}
		return bStartExport;
	}

	protected JButton getBCancel() {
		if (bCancel == null) {
			bCancel = new JButton("Beenden");
			bCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					dispose();
				}
			});
			bCancel.setBounds(295, 149, 129, 28);
		}
		return bCancel;
	}

	/**
	 * Only the existence of the path is checked before the file is handed as it is to
	 * ImportDevice.
	 */
	public void startImport() {
		getBStartExport().setEnabled(false);
		getProgressBar().setValue(0);
		getLInfo().setText("Start");
		File file = new File(getJTFFile().getText());
		if (file.exists()) {
			ImportDevice importDevice = new ImportDevice(deviceLocation, file);
			importDevice.setListener(this);
			importDevice.start();
		} else {
			JOptionPane.showMessageDialog(this, "Die Datei existiert nicht!");
			getBStartExport().setEnabled(true);
		}
	}

	/**
	 * Files-only chooser with ZipFileFilter, opened at ROOT or at File.separator when none is
	 * stored. ROOT is set to the chosen file's parent, not the file itself: choosing
	 * /data/in/a.zip stores /data/in, so the next chooser opens beside it. A file with no parent
	 * leaves ROOT unchanged, and cancelling changes nothing.
	 */
	public void selectFile() {
		try {
			String ret = "";
			String root = initPara.getString("ROOT");
			if (root == null)
				root = File.separator;
			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(new File(root));
			chooser.setDialogTitle("Datei auswählen");
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setFileFilter(new ZipFileFilter());
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			int returnVal = chooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				try {
					ret = chooser.getSelectedFile().getAbsolutePath();
					if (ret != null) {
						getJTFFile().setText(ret);
						if (chooser.getSelectedFile().getParentFile() != null)
							this.initPara.setValue("ROOT", chooser.getSelectedFile().getParentFile().getAbsolutePath());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			chooser.setVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
			progressBar.setMinimum(0);
			progressBar.setMaximum(100);
			progressBar.setBounds(10, 222, 414, 19);
		}
		return progressBar;
	}

	protected JLabel getLInfo() {
		if (lInfo == null) {
			lInfo = new JLabel("");
			lInfo.setBounds(10, 189, 414, 16);
		}
		return lInfo;
	}

	/**
	 * Listener callback: shows each status line the import reports, trimmed of surrounding
	 * whitespace.
	 */
	public void exportWrite(String text) {
		getLInfo().setText(text.trim());
	}

	/**
	 * For example, 40 moves the bar to 40, and 101 empties the bar and re-enables the start button
	 * for another import.
	 */
	public void exportPercent(int percent) {
		// a value above 100 marks the end of the import
		if (percent > 100) {
			getProgressBar().setValue(0);
			getBStartExport().setEnabled(true);
		} else {
			getProgressBar().setValue(percent);
		}
	}

}
