/*
 * Lets the user export one device's data between two dates into a zip file in a chosen folder. The
 * constructor loads per-user settings through InitPara and builds the absolutely positioned
 * components. It then fills the folder field from the stored ROOT value, and fills the date range
 * from the device's first and last timestamps on a separate thread. Pressing start builds an
 * ExportDevice for the folder and dates and registers the dialog as its listener, so status text
 * and progress come back through exportWrite and exportPercent. The start button stays disabled
 * from the click until a percent above 100 is reported.
 */
package frontoffice.Gui.ExImport;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.ExImport.ExImportDeviceListener;
import frontoffice.Database.ExImport.ExportDevice;
import frontoffice.Database.InitPara;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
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

public class ExportDeviceDialog extends JDialog implements ExImportDeviceListener {

	private JLabel lblNewLabel;
	private JTextField jTFFile;
	private JButton bSelect;
	private JButton bStartExport;
	private JButton bCancel;
	MainFrame frame = null;
	Device device = null;
	DBFactory factory = null;
	private JProgressBar progressBar;
	private JLabel lInfo;
	/**
	 * Settings keyed by the database user and this class's name; ROOT holds the last chosen export
	 * folder. This stays null if loading threw a RemoteException, and the later reads then fail
	 * inside their own catch blocks.
	 */
	InitPara initPara = null;
	private MyDateField myFrom;
	private JLabel lblNewLabel_1;
	private MyDateField myTill;
	private JLabel lblBis;

	/**
	 * Test launcher: opens the dialog on the event thread for a device looked up through
	 * TestFactory and prints any failure.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					DBFactory factory = TestFactory.getFactory();
					Device device = factory.findDevice("TestExport");
					ExportDeviceDialog dialog = new ExportDeviceDialog(new MainFrame(), device);
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * initPara must be loaded before init runs, because init reads ROOT from it; the factory is
	 * taken from the device, so the device must not be null.
	 */
	public ExportDeviceDialog(MainFrame frame, Device device) {
		super(frame, "Export", true);
		this.frame = frame;
		this.device = device;
		factory = device.getDBFactory();
		try {
			initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getName());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		jbInit();
		init();
	}

	public void init() {
		try {
			String root = initPara.getString("ROOT");
			if (root != null)
				getJTFFile().setText(root.trim());
			setTitle("Export: " + device.getName());
			// Reading the timestamps runs off the constructor's path, so the dialog is built
			// without waiting for the device; the date fields stay empty until this thread sets
			// them.
			Thread t = new Thread() {
				public void run() {
					initFromTill();
				}
			};
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If either timestamp call throws, the error is printed and neither date field is changed by
	 * this call.
	 */
	public void initFromTill() {
		try {
			long from = this.device.getFirstTimeStamp();
			long till = this.device.getLastTimeStamp();
			// data sets are read after from, so the first one needs from a second earlier
			this.getMyFrom().setDate(from - 1000);
			this.getMyTill().setDate(till);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a null layout each component keeps the fixed bounds its getter sets inside the 450 by
	 * 337 dialog.
	 */
	private void jbInit() {
		setBounds(100, 100, 450, 337);
		getContentPane().setLayout(null);
		getContentPane().add(getLblNewLabel());
		getContentPane().add(getJTFFile());
		getContentPane().add(getBSelect());
		getContentPane().add(getBStartExport());
		getContentPane().add(getBCancel());
		getContentPane().add(getProgressBar());
		getContentPane().add(getLInfo());
		getContentPane().add(getMyFrom());
		getContentPane().add(getLblNewLabel_1());
		getContentPane().add(getMyTill());
		getContentPane().add(getLblBis());
	}

	/**
	 * Each getter creates its component once on first call and returns the same instance
	 * afterwards, so jbInit and the handlers share one component.
	 */
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Exportordner:");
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
					selectFolder();
				}
			});
			bSelect.setBounds(295, 74, 129, 28);
		}
		return bSelect;
	}

	protected JButton getBStartExport() {
		if (bStartExport == null) {
			bStartExport = new JButton("Export starten");
			bStartExport.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startExport();
				}
			});
			bStartExport.setBounds(10, 201, 176, 28);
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
			bCancel.setBounds(295, 201, 129, 28);
		}
		return bCancel;
	}

	public void startExport() {
		getBStartExport().setEnabled(false);
		getProgressBar().setValue(0);
		getLInfo().setText("Start");
		File file = new File(getJTFFile().getText());
		if (file.exists()) {
			File deviceFile = new File(getJTFFile().getText() + File.separator + device.getName().replace(' ', '_') + ".zip");
			ExportDevice exportDevice = new ExportDevice(device, deviceFile, this.getMyFrom().getDate().getTime(), this.getMyTill().getDate().getTime());
			exportDevice.setListener(this);
			exportDevice.start();
		} else {
			JOptionPane.showMessageDialog(this, "Der angegebene Order existiert nicht!");
			getBStartExport().setEnabled(true);
		}
	}

	/**
	 * Opens a directory-only chooser at the stored ROOT, or at File.separator when none is stored.
	 * An approved choice fills the text field and is saved as ROOT, so init pre-fills it the next
	 * time the dialog opens. Cancelling leaves both unchanged.
	 */
	public void selectFolder() {
		try {
			String ret = "";
			String root = initPara.getString("ROOT");
			if (root == null)
				root = File.separator;
			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(new File(root));
			chooser.setDialogTitle("Verzeichnis auswählen");
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			int returnVal = chooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				try {
					ret = chooser.getSelectedFile().getAbsolutePath();
					if (ret != null) {
						getJTFFile().setText(ret);
						this.initPara.setValue("ROOT", ret);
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
			progressBar.setBounds(10, 262, 414, 19);
		}
		return progressBar;
	}

	protected JLabel getLInfo() {
		if (lInfo == null) {
			lInfo = new JLabel("");
			lInfo.setBounds(10, 245, 414, 16);
		}
		return lInfo;
	}

	/**
	 * Listener callback: shows each status line the export reports, trimmed of surrounding
	 * whitespace.
	 */
	public void exportWrite(String text) {
		getLInfo().setText(text.trim());
	}

	/**
	 * For example, 57 moves the bar to 57, and 101 empties the bar and re-enables the start button
	 * so another export can begin.
	 */
	public void exportPercent(int percent) {
		// a value above 100 marks the end of the export
		if (percent > 100) {
			getProgressBar().setValue(0);
			getBStartExport().setEnabled(true);
		} else {
			getProgressBar().setValue(percent);
		}
	}

	protected MyDateField getMyFrom() {
		if (myFrom == null) {
			myFrom = new MyDateField();
			myFrom.setBounds(10, 141, 170, 25);
		}
		return myFrom;
	}

	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Von:");
			lblNewLabel_1.setBounds(10, 121, 55, 16);
		}
		return lblNewLabel_1;
	}

	protected MyDateField getMyTill() {
		if (myTill == null) {
			myTill = new MyDateField();
			myTill.setBounds(254, 141, 170, 25);
		}
		return myTill;
	}

	protected JLabel getLblBis() {
		if (lblBis == null) {
			lblBis = new JLabel("Bis:");
			lblBis.setBounds(254, 121, 55, 16);
		}
		return lblBis;
	}
}
