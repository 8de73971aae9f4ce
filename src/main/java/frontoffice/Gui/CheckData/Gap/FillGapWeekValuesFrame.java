/*
 * Modal dialog where the user picks a from/till range and starts a FillDataThread for the given
 * device, with progress text shown in the info panel. Start disables its button and ready
 * re-enables it, so whatever finishes the run must call ready. Only the latest thread is tracked;
 * starting again, cancelling or closing stops it through stopIt. Cancel leaves the dialog open,
 * while close also disposes it.
 */
package frontoffice.Gui.CheckData.Gap;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.CheckData.DataBasicDialog;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.SimpleTree.DeviceTreePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class FillGapWeekValuesFrame extends JDialog {

	private static final long serialVersionUID = 7952952174057167927L;

	private JPanel contentPane;

	Device device = null;

	JLabel lDevice = null;

	DataBasicDialog dataBasicDialog = null;

	DBFactory factory = null;

	JInfoPanel infoPanel = null;

	JCheckBox cbMeterCount = null;

	FillDataThread createDataThread = null;

	DeviceTreePanel channelTreePanel = null;

	JButton jBStart = null;

	long from = 0;

	long till = 0;

	/**
	 * Loaded once when the class initialises; if the bundle is missing, a MissingResourceException
	 * stops the class from loading.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.CheckData.Res");

	private JLabel lblNewLabel;

	private JLabel lblNewLabel_1;

	private MyDateField myFrom;

	private MyDateField myTill;

	private JLabel lblNewLabel_2;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		FODebug.init();
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					DBFactory factory = TestFactory.getFactory();
					Device device = Device.find(factory, "44799674");

					FillGapWeekValuesFrame frame = new FillGapWeekValuesFrame(
							null, factory, 0, 0, device);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public FillGapWeekValuesFrame(DataBasicDialog dataBasicDialog,
			DBFactory factory, long from, long till, Device device) {
		// Modal, so the owning dialog stays blocked until this one is disposed.
		super(dataBasicDialog, res
				.getString("daten_mit_mittelwerten_der_vortage_fuellen"), true);
		this.dataBasicDialog = dataBasicDialog;
		this.factory = factory;
		this.from = from;
		this.till = till;
		this.device = device;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(100, 100, 583, 522);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		JPanel panel = new JPanel();
		contentPane.add(panel, BorderLayout.CENTER);
		// Null layout: every child is placed only by its setBounds, so the order of the add calls
		// does not matter for placement.
		panel.setLayout(null);

		infoPanel = new JInfoPanel();
		infoPanel.setBounds(13, 189, 536, 301);
		panel.add(infoPanel);

		JPanel panel_1 = new JPanel();
		panel_1.setBounds(13, 365, 669, 40);
		panel.add(panel_1);
		panel_1.setPreferredSize(new Dimension(10, 40));
		panel_1.setLayout(null);

		jBStart = new JButton("Start");
		jBStart.setBounds(13, 131, 105, 23);
		panel.add(jBStart);

		JButton jBCancel = new JButton("Abbrechen");
		jBCancel.setBounds(259, 131, 124, 23);
		panel.add(jBCancel);

		JButton jBEnd = new JButton("Beenden");
		jBEnd.setBounds(432, 131, 105, 23);
		panel.add(jBEnd);
		panel.add(getLblNewLabel());
		panel.add(getLblNewLabel_1());
		panel.add(getMyFrom());
		panel.add(getMyTill());
		panel.add(getLblNewLabel_2());

		jBEnd.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				close();
			}
		});

		jBCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				cancel();
			}
		});

		jBStart.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				startCreate();
			}
		});

		// Must run after the date fields exist, because init writes the start values into them.
		init();
	}

	/**
	 * Shows from unchanged, but first clamps till to the device's last timestamp and then to the
	 * current time. For example, a till in the future becomes now if the device has data up to
	 * now. With a null device, the exception is caught and printed, and the till field is left
	 * unset.
	 */
	public void init() {
		try {
			getMyFrom().setDate(this.from);
			long max = device.getLastTimeStamp();
			if (this.till > max) {
				this.till = max;
			}
			if (this.till > System.currentTimeMillis()) {
				this.till = System.currentTimeMillis();
			}
			getMyTill().setDate(this.till);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void close() {

		// Stops a running fill before disposing, so no run keeps going after the dialog is closed.
		if (createDataThread != null) {
			createDataThread.stopIt();
		}
		dispose();
	}

	public void cancel() {
		if (createDataThread != null) {
			createDataThread.stopIt();
		}
	}

	public void startCreate() {
		// Stops any earlier run before the reference is replaced, so at most one tracked thread is
		// active.
		if (createDataThread != null) {
			createDataThread.stopIt();
		}
		if (this.device != null) {

			jBStart.setEnabled(false);
			// The range comes from the date fields, so user edits apply; the from and till fields
			// only set the initial display.
			createDataThread = new FillDataThread(this, getMyFrom().getDate()
					.getTime(), getMyTill().getDate().getTime(), this.device);
			// The previous run's output is cleared before the new thread can write to it.
			infoPanel.reset();
			createDataThread.start();
		} else {
			// Without a device, only a message is written and the Start button stays enabled.
			this.write("Gerät auswählen");
		}
	}

	public void ready() {

		jBStart.setEnabled(true);
	}

	public void write(String text) {
		infoPanel.write(text);
	}

	public DBFactory getFactory() {
		return factory;
	}

	public void setFactory(DBFactory factory) {
		this.factory = factory;
	}

	/**
	 * These getters each create their component once, at a fixed position, and return the same
	 * instance afterwards.
	 */
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(
					res.getString("die_luecken_werden_mittelwerten_gefuellt"));
			lblNewLabel.setBounds(23, 11, 514, 39);
		}
		return lblNewLabel;
	}

	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Von:");
			lblNewLabel_1.setBounds(23, 66, 46, 14);
		}
		return lblNewLabel_1;
	}

	protected MyDateField getMyFrom() {
		if (myFrom == null) {
			myFrom = new MyDateField();
			myFrom.setBounds(79, 61, 150, 25);
		}
		return myFrom;
	}

	protected MyDateField getMyTill() {
		if (myTill == null) {
			myTill = new MyDateField();
			myTill.setBounds(303, 61, 150, 25);
		}
		return myTill;
	}

	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("bis:");
			lblNewLabel_2.setBounds(259, 66, 31, 14);
		}
		return lblNewLabel_2;
	}
}
