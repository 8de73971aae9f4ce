/*
 * Window that steps through the data gaps of all devices at a location within a time range and
 * shows one gap at a time in a FillTable for manual filling and saving. The constructor builds the
 * controls, disables the buttons and starts a thread that calls init. init creates one GapHandler
 * per device, re-enables the buttons and shows the first gap through next. next, back and
 * nextWithGap move through gapHandlerList with gapHandlerIndex and set editGroup, whose data set
 * save stores. doAuto repeats save and nextWithGap, and switching the fill method radio buttons
 * reruns init.
 */
package frontoffice.Gui.CheckDeviceLocation.FillData;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Gui.CheckData.DataBasicDialog;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * 
 * Frame zum Auffuellen von Datenluecken
 * 
 * 
 */
public class FillDataFrame extends JFrame {
	/**
	 * Shared resource bundle that supplies the labels of the buttons and radio buttons.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.CheckData.Res");

	private static final long serialVersionUID = 8666389209812606520L;

	private JPanel contentPane;

	DeviceLocation deviceLocation = null;

	/**
	 * Start of the range in epoch milliseconds; it and till are passed unchanged to every
	 * GapHandler.
	 */
	long from = 0;

	long till = 0;

	FillTable fillTable = null;

	/**
	 * One handler per device, in allDevices order; init assigns it only after its loading loop
	 * ends or an exception stops it.
	 */
	ArrayList<GapHandler> gapHandlerList = null;

	/**
	 * Group currently shown in the table; save stores its data set, and it is null after a
	 * navigation step that found nothing.
	 */
	EditGroup editGroup = null;

	JLabel lDate = null;

	/**
	 * Dialog that dispose tells to reload; it stays null unless setCheckDataFrame is called.
	 */
	DataBasicDialog dataBasicDialog = null;

	JButton bAuto = null;

	JButton btnSpeichern = null;

	JButton btnWeiter = null;

	JButton btnZurueck = null;
	
	public DataBasicDialog getDataBasicDialog() {
		return dataBasicDialog;
	}

	public void setCheckDataFrame(DataBasicDialog dataBasicDialog) {
		this.dataBasicDialog = dataBasicDialog;
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Opens the frame on the event thread for one device's location over a one-month range.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					DBFactory factory = initFactory("localhost", "webdb",
							"Administrator", "<password>");

					Device device = factory.findDevice("test2010");

					Calendar c = Calendar.getInstance();

					// Only year, month and day are set, so hour, minute and second stay those of
					// the current moment.
					c.set(Calendar.YEAR, 2010);
					c.set(Calendar.MONTH, Calendar.MAY);
					c.set(Calendar.DAY_OF_MONTH, 1);

					/**
					 * Start am 1. des Monats
					 */

					long from = c.getTimeInMillis();

					/**
					 * Ende bei 1. des kommenden Monats
					 */
					c.add(Calendar.MONTH, 1);

					// till is exactly one calendar month after from, whether that month has 28 or
					// 31 days.
					long till = c.getTimeInMillis();

					FillDataFrame frame = new FillDataFrame(
							device.getDeviceLocation(), from, till);
					frame.setBounds(100, 100, 791, 369);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Returns the call center's factory, or null if getCenter or getFactory throws, so callers
	 * must handle a null result.
	 */
	public static DBFactory initFactory(String host, String instance,
			String user, String password) {
		DBCallCenter c;
		DBFactory factory;
		try {
			c = DBCallCenter.getCenter(host, instance, user, password);

			factory = c.getFactory();

			FODebug.println("Fpassword:" + factory);
		} catch (Exception ex) {
			ex.printStackTrace();
			factory = null;
		}
		return factory;
	}

	/**
	 * Radio button listeners ignore clicks while this is true; init's thread sets it false after
	 * showing the first gap.
	 */
	boolean isFirst = true;

	/**
	 * @param deviceLocation
	 *            Standort
	 * @param from
	 *            von
	 * @param till
	 *            bis
	 */
	public FillDataFrame(DeviceLocation deviceLocation, long from, long till) {

		setAlwaysOnTop(true);

		this.deviceLocation = deviceLocation;
		this.from = from;
		this.till = till;

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// The controls must exist before setButton runs, because setButton uses the four buttons
		// that jbInit creates.
		jbInit();

		// The group makes the two fill methods exclusive, and average starts selected, so the
		// first load uses data type 1.
		group.add(getRbAVG());
		group.add(getRbLast());
		getRbAVG().setSelected(true);
		/**
		 * Erstmal alles sperren bis geladen.
		 */
		setButton(false);

		revalidate();
		// The thread waits 20 ms and then calls init, which starts its own loading thread.
		Thread t = new Thread("FillDataGap") {
			public void run() {

				try {
					sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				FillDataFrame.this.init();
			}

		};
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();

	}

	/**
	 * Switches only the four buttons; the radio buttons stay usable.
	 */
	public void setButton(boolean flag) {
		btnZurueck.setEnabled(flag);
		btnWeiter.setEnabled(flag);
		btnSpeichern.setEnabled(flag);
		bAuto.setEnabled(flag);
	}

	/**
	 * Collects the location's devices followed by the devices of each location from childs(); on
	 * an exception it returns what was collected up to that point.
	 */
	public DBObjectList<Device> allDevices(DeviceLocation deviceLocation) {
		DBObjectList<Device> l = new DBObjectList<Device>();
		try {
			for (Device d : deviceLocation.devices()) {
				l.add(d);
			}
			for (DeviceLocation dl : deviceLocation.childs()) {
				for (Device d : dl.devices()) {
					l.add(d);
				}
			}
			return l;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * Disables navigation while a new thread reads every device. The status label then shows the
	 * summed getFillCount, e.g. devices with 2, 0 and 5 gaps give "gap count: 7".
	 */
	public void init() {
		setButton(false);
		final ArrayList<GapHandler> newList = new ArrayList<GapHandler>();

		Thread t = new Thread("FillDataGap") {
			public void run() {
				try {
					int count = 0;
					for (Device d : allDevices(deviceLocation)) {
						setLogText("read " + d.getName());

						GapHandler gapHandler = new GapHandler(
								FillDataFrame.this, d, from, till,
								getDataType());
						count += gapHandler.getFillCount();
						newList.add(gapHandler);
					}
					if (count > 0) {
						setLogText("gap count: " + count);
					} else {
						setLogText("no gaps");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Resetting index and lastEditGroup makes navigation restart at the first handler,
				// and next treats its first group as new.
				gapHandlerList = newList;
				gapHandlerIndex = 0;
				lastEditGroup = null;
				/**
				 * Wieder alles freischalten
				 */
				setButton(true);
				next();
				isFirst = false;
				FillDataFrame.this.revalidate();
			}

		};
		t.start();
	}

	public void setLogText(String text) {
		lDate.setText(text);
	}

	/**
	 * Maps the selected fill method to the code given to GapHandler: 1 for average, 2 for last
	 * value.
	 */
	public int getDataType() {
		int ret = 1;
		if (getRbLast().isSelected()) {
			ret = 2;
		}
		return ret;
	}

	ButtonGroup group = new ButtonGroup();

	/**
	 * The top panel has no layout manager, so every control is placed at fixed pixel bounds. The
	 * first row holds back, next, the status label and save, and the second row holds auto and the
	 * two radio buttons.
	 */
	private void jbInit() {

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(10, 65));
		contentPane.add(panel, BorderLayout.NORTH);
		panel.setLayout(null);

		btnZurueck = new JButton(res.getString("zurueck"));
		btnZurueck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				back();
			}
		});
		btnZurueck.setBounds(new Rectangle(0, 5, 0, 0));
		btnZurueck.setBounds(34, 3, 89, 23);
		panel.add(btnZurueck);

		btnWeiter = new JButton(res.getString("weiter"));
		btnWeiter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				next();
			}
		});
		btnWeiter.setBounds(143, 3, 89, 23);
		panel.add(btnWeiter);

		lDate = new JLabel("");
		lDate.setBounds(254, 7, 154, 14);
		panel.add(lDate);

		btnSpeichern = new JButton(res.getString("speichern"));
		btnSpeichern.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				save();
			}
		});

		btnSpeichern.setBounds(418, 3, 105, 23);
		panel.add(btnSpeichern);

		bAuto = new JButton(res.getString("automatisch"));
		bAuto.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				doAuto();
			}
		});
		bAuto.setBounds(34, 31, 198, 23);
		panel.add(bAuto);
		panel.add(getRbAVG());
		panel.add(getRbLast());

		JScrollPane scrollPane = new JScrollPane();
		contentPane.add(scrollPane, BorderLayout.CENTER);

		// The table sits in a scroll pane so that the fixed column widths can scroll horizontally.
		fillTable = new FillTable();
		scrollPane.setViewportView(fillTable);
	}

	/**
	 * Asks the current handler for its previous group. If there is none and this is not the first
	 * handler, it steps to the previous handler and takes that handler's getNext. lastEditGroup is
	 * left unchanged.
	 */
	public void back() {
		invalidate();
		/**
		 * Vorheriger Eintrag
		 */
		editGroup = gapHandlerList.get(gapHandlerIndex).getBefore();
		if (editGroup == null && gapHandlerIndex > 0) {
			gapHandlerIndex--;
			editGroup = gapHandlerList.get(gapHandlerIndex).getNext();
		}
		if (editGroup != null) {
			FillTableModel model = new FillTableModel(editGroup);
			fillTable.setModel(model);
			// Shows the shown data set's timestamp instead of the log text.
			lDate.setText(DateTool.getTimeString(
					"dd.MM.yyyy HH:mm", editGroup.getDataSet()
							.getTimeStamp()));
		}
		validate();

	}

	/**
	 * Group last shown by next or nextWithGap; it is compared with the new one to report whether
	 * navigation reached a different data set.
	 */
	EditGroup lastEditGroup = null;

	FillTableModel model = null;

	int gapHandlerIndex = 0;

	private JRadioButton rbAVG;

	private JRadioButton rbLast;

	/**
	 * Shows the current handler's next group. If there is none, it advances by at most one
	 * handler. It returns true only when a group is shown whose data set is not equal to the
	 * previous one. When nothing is found, editGroup becomes null, the table keeps its old model,
	 * and the method returns false.
	 */
	public boolean next() {
		invalidate();
		boolean ret = false;
		/**
		 * Naechster Device
		 */
		editGroup = gapHandlerList.get(gapHandlerIndex).getNext();
		// Steps only one handler; if that handler also returns null, editGroup stays null.
		if (editGroup == null && gapHandlerIndex < gapHandlerList.size() - 1) {
			gapHandlerIndex++;
			FODebug.p("gapHandlerIndex:" + gapHandlerIndex);
			editGroup = gapHandlerList.get(gapHandlerIndex).getNext();
		}
		if (editGroup != null) {
			FODebug.p("Device: " + editGroup.getDevice().getName());

			model = new FillTableModel(editGroup);
			fillTable.setModel(model);
			lDate.setText(DateTool.getTimeString(
					"dd.MM.yyyy HH:mm", editGroup.getDataSet()
							.getTimeStamp()));

			if (lastEditGroup != null
					&& lastEditGroup.getDataSet().equals(
							editGroup.getDataSet())) {
				ret = false;
			} else {
				ret = true;
			}
			lastEditGroup = editGroup;
		}
		validate();
		return ret;
	}

	/**
	 * Same as next, except that it first skips forward past handlers reporting no gaps. doAuto
	 * relies on the result: false ends the automatic loop.
	 */
	public boolean nextWithGap() {
		invalidate();
		boolean ret = false;
		/**
		 * Naechster Device mit Gap
		 */
		GapHandler g = null;
		// Skips handlers with no gaps, up to the last one.
		while (gapHandlerList.get(gapHandlerIndex).getFillCount() <= 0
				&& gapHandlerIndex < gapHandlerList.size() - 1) {
			gapHandlerIndex++;
		}
		// If every handler reports no gaps, the loop stops at the last one, and that handler is
		// used anyway.
		g = gapHandlerList.get(gapHandlerIndex);

		editGroup = g.getNext();
		if (editGroup == null && gapHandlerIndex < gapHandlerList.size() - 1) {
			gapHandlerIndex++;
			FODebug.p("gapHandlerIndex:" + gapHandlerIndex);
			editGroup = gapHandlerList.get(gapHandlerIndex).getNext();
		}
		if (editGroup != null) {
			FODebug.p("Device: " + editGroup.getDevice().getName());

			model = new FillTableModel(editGroup);
			fillTable.setModel(model);
			lDate.setText(DateTool.getTimeString(
					"dd.MM.yyyy HH:mm", editGroup.getDataSet()
							.getTimeStamp()));

			if (lastEditGroup != null
					&& lastEditGroup.getDataSet().equals(
							editGroup.getDataSet())) {
				ret = false;
			} else {
				ret = true;
			}
			lastEditGroup = editGroup;
		}
		validate();
		return ret;
	}

	/**
	 * Does nothing when no group is shown. A DBException is logged with the data set's time and
	 * device name and not rethrown, and any other exception is printed.
	 */
	public void save() {

		if (editGroup != null) {
			try {
				editGroup.getDataSet().store();
			} catch (DBException de) {
				try {
					FODebug.p("unique "
							+ DateTool.getTimeString(editGroup.getDataSet()
									.getTimeStamp())
							+ " "
							+ editGroup.getDevice().getName());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tells the registered dialog to reload before the frame is released.
	 */
	@Override
	public void dispose() {
		if (dataBasicDialog != null) {
			dataBasicDialog.reload();
		}
		super.dispose();
	}

	/**
	 * Runs on its own thread: it disables the buttons, saves the current group, and then
	 * alternates nextWithGap, a 100 ms pause and save. The loop stops when nextWithGap returns
	 * false or after 100000 rounds, and the buttons are then re-enabled.
	 */
	public void doAuto() {
		Thread t = new Thread() {
			public void run() {
				bAuto.setEnabled(false);
				btnSpeichern.setEnabled(false);
				btnWeiter.setEnabled(false);
				btnZurueck.setEnabled(false);

				int i = 0;
				save();
				// nextWithGap is called before the counter check, so in the round that hits the
				// limit the step has happened but no save follows.
				while (nextWithGap() && (i++) < 100000) {
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					save();
				}
				bAuto.setEnabled(true);
				btnSpeichern.setEnabled(true);
				btnWeiter.setEnabled(true);
				btnZurueck.setEnabled(true);

			}
		};
		t.start();
	}

	/**
	 * Created lazily so that jbInit and the constructor share one instance; after the first load,
	 * clicking it reloads all gaps with the average method.
	 */
	protected JRadioButton getRbAVG() {
		if (rbAVG == null) {
			rbAVG = new JRadioButton(res.getString("mittelwert"));
			rbAVG.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent event) {
					if (!isFirst) {
						init();
					}
				}

			});
			rbAVG.setBounds(290, 31, 109, 23);
		}
		return rbAVG;
	}

	/**
	 * Counterpart of getRbAVG for the last value method, placed to the right of it.
	 */
	protected JRadioButton getRbLast() {
		if (rbLast == null) {
			rbLast = new JRadioButton(res.getString("letzter_wert"));
			rbLast.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (!isFirst) {

						init();
					}
				}

			});

			rbLast.setBounds(414, 31, 109, 23);
		}
		return rbLast;
	}
}
