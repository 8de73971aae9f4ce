/*
 * Lets the user search device locations: text fields and two selectors in a header are read into a
 * LocationFilter, which is set on a LocationTableModel shown in a table below. Each key release in
 * a field and each selector change goes through doChange, which restarts a still-active
 * ChangeThread or starts a new one, so typing does not spawn a thread per keystroke. filterData
 * reads several fields directly rather than through their lazy getters, so jbInit must have built
 * the header before any filtering runs. A count label shows the selected rows, or all rows when at
 * most one is selected. Two buttons act on the selected rows, or on every row when none is
 * selected: one copies the first device's external job schedule to the others, the other opens a
 * request dialog.
 */
package frontoffice.Gui.Communication.Search;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.LocationDevice;
import frontoffice.Database.Communication.LocationFilter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Service.Job;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Communication.SelectDeviceType;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Service.DeviceJobDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class DeviceSearchPanel extends JPanel {
	
	DBFactory factory = null;
	private JPanel panel;
	private JLabel lblMessort;
	private MyTextField jTFDeviceLocationName;
	private JPanel panel_1;
	private JLabel lblPlz;
	private MyTextField jTFPostalCode;
	private JLabel lblOrt;
	private MyTextField jTFCity;
	private JLabel lblNachname;
	private MyTextField jTFLastName;
	private JLabel lblBesitzer;
	private MyTextField jTFOwner;
	private JPanel panel_2;
	private JLabel lblName;
	private MyTextField jTFDeviceName;
	private JLabel lblDeviceConnection;
	private MyTextField jTFDeviceConnection;
	private JLabel lblTyp;
	private JLabel lblDeviceAddress;
	private MyTextField jTFAddress;
	private SelectDeviceType selectDeviceType;
	/**
	 * Created in init, not in the constructor; it stays null until init has run.
	 */
	LocationTableModel model = null;
	private JScrollPane scrollPane;
	private LocationTable locationTable;
	private MyTextField jTFStreet;
	private JLabel lblStrasse;
	MainFrame frame = null;
	private JButton bJob;
	/**
	 * Holds the single filter thread; doChange reuses it while it reports active.
	 */
	ChangeThread changeThread = null;
	private JButton bStartJob;
	private SelectMedium selectMedium;
	private JLabel lblMedium;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private JButton bEdit;
	private JLabel lblNewLabel;
	private JLabel lCount;
	private HelpIcon helpIcon;
	/**
	 * Stays null if the licence lookup throws.
	 */
	LicenceCheck check = null;

	/**
	 * Create the panel.
	 */
	public DeviceSearchPanel(MainFrame frame, DBFactory factory) {
		this.factory = factory;
		this.frame = frame;
		try {
			// Loaded before jbInit because getLblNachname reads it while the header is built.
			check = LicenceCheck.getDefault(factory);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// jbInit must run first: filterData reads jTFCity, jTFOwner and the other fields directly,
		// and these exist only after getPanel_1 and getPanel_2 have created them.
		jbInit();
		init();
	}
	
	@Override
	public String getName() {
		// A fixed string, not taken from the resource bundle like the other labels.
		return "Ger\u00e4te Suche";
	}

	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getPanel(), BorderLayout.NORTH);
		add(getScrollPane(), BorderLayout.CENTER);
	}

	public void init() {
		// Each call replaces the model, so calling init again drops any filter that was set on the
		// previous model.
		model = new LocationTableModel(factory);
		getLocationTable().setModel(model);
		
		try {
			// group type 3 and read-only groups may not change or start jobs
			if (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER || !factory.getDBUser().getDBGroup().canWrite()) {
				getBJob().setEnabled(false);
				getBStartJob().setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the new model is set, because initCount reads the model's row count.
		this.initCount();
	}
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// The panel uses absolute positions, so its height of 160 must cover the two boxes
			// (height 108), the button row at y 113 and the count label at y 140. The width is
			// nominal because BorderLayout.NORTH stretches it.
			panel.setPreferredSize(new Dimension(10, 160));
			panel.setLayout(null);
			panel.add(getPanel_1());
			panel.add(getPanel_2());	
			panel.add(getBStartJob());
			panel.add(getBJob());
			panel.add(getBEdit());
			panel.add(getLblNewLabel());
			panel.add(getLCount());
			panel.add(getHelpIcon());
		}
		return panel;
	}
	private JLabel getLblMessort() {
		if (lblMessort == null) {
			lblMessort = new JLabel(res.getString("kundennr_"));
			lblMessort.setFont(MyFont.getDefault());
			lblMessort.setBounds(10, 27, 77, 14);
		}
		return lblMessort;
	}
	private MyTextField getJTFDeviceLocationName() {
		if (jTFDeviceLocationName == null) {
			jTFDeviceLocationName = new MyTextField();
			jTFDeviceLocationName.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					// Fires on every released key, arrows and Shift included, so each one restarts
					// the filter delay.
					doChange();
				}
			});
			jTFDeviceLocationName.setBounds(85, 22, 109, 25);
			jTFDeviceLocationName.setColumns(10);
		}
		return jTFDeviceLocationName;
	}
	private JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setBorder(new TitledBorder(null, res.getString("messort"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_1.setBounds(10, 0, 448, 108);
			panel_1.setLayout(null);
			panel_1.add(getLblMessort());
			panel_1.add(getJTFDeviceLocationName());
			panel_1.add(getLblPlz());
			panel_1.add(getJTFPostalCode());
			panel_1.add(getLblOrt());
			panel_1.add(getJTFCity());
			panel_1.add(getLblNachname());
			panel_1.add(getJTFLastName());
			panel_1.add(getLblBesitzer());
			panel_1.add(getJTFOwner());
			panel_1.add(getJTFStreet());
			panel_1.add(getLblStrasse());
		}
		return panel_1;
	}
	private JLabel getLblPlz() {
		if (lblPlz == null) {
			lblPlz = new JLabel(res.getString("plz_"));
			lblPlz.setFont(MyFont.getDefault());
			lblPlz.setBounds(10, 54, 77, 14);
		}
		return lblPlz;
	}
	private MyTextField getJTFPostalCode() {
		if (jTFPostalCode == null) {
			jTFPostalCode = new MyTextField();
			jTFPostalCode.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					doChange();
				}
			});
			jTFPostalCode.setBounds(85, 49, 109, 25);
			jTFPostalCode.setColumns(10);
		}
		return jTFPostalCode;
	}
	private JLabel getLblOrt() {
		if (lblOrt == null) {
			lblOrt = new JLabel(res.getString("ort_"));
			lblOrt.setFont(MyFont.getDefault());
			lblOrt.setBounds(10, 81, 77, 14);
		}
		return lblOrt;
	}
	private MyTextField getJTFCity() {
		if (jTFCity == null) {
			jTFCity = new MyTextField();
			jTFCity.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					doChange();
				}
			});
			jTFCity.setBounds(85, 76, 109, 25);
			jTFCity.setColumns(10);
		}
		return jTFCity;
	}
	private JLabel getLblNachname() {
		if (lblNachname == null) {
			try {
				// Only the label text depends on the licence. The field under it always feeds the
				// object number filter in filterData.
				if (check.isEWE() || check.isEWETel()) {
					lblNachname = new JLabel("Objekt:"); 
				} else {
					lblNachname = new JLabel(res.getString("nachname_"));
				}
				lblNachname.setFont(MyFont.getDefault());
				lblNachname.setBounds(214, 27, 90, 14);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lblNachname;
	}
	private MyTextField getJTFLastName() {
		if (jTFLastName == null) {
			jTFLastName = new MyTextField();
			jTFLastName.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					doChange();
				}
			});
			jTFLastName.setBounds(313, 20, 123, 25);
			jTFLastName.setColumns(10);
		}
		return jTFLastName;
	}
	private JLabel getLblBesitzer() {
		if (lblBesitzer == null) {
			lblBesitzer = new JLabel(res.getString("besitzer_"));
			lblBesitzer.setFont(MyFont.getDefault());
			lblBesitzer.setBounds(214, 54, 67, 14);
		}
		return lblBesitzer;
	}
	private MyTextField getJTFOwner() {
		if (jTFOwner == null) {
			jTFOwner = new MyTextField();
			jTFOwner.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					doChange();
				}
			});
			jTFOwner.setBounds(313, 49, 123, 25);
			jTFOwner.setColumns(10);
		}
		return jTFOwner;
	}
	private JPanel getPanel_2() {
		if (panel_2 == null) {
			panel_2 = new JPanel();
			panel_2.setBorder(new TitledBorder(null, res.getString("geraet"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_2.setBounds(487, 0, 438, 108);
			panel_2.setLayout(null);
			panel_2.add(getLblName());
			panel_2.add(getJTFDeviceName());
			panel_2.add(getLblDeviceConnection());
			panel_2.add(getJTFDeviceConnection());
			panel_2.add(getLblTyp());
			panel_2.add(getLblDeviceAddress());
			panel_2.add(getJTFAddress());
			panel_2.add(getSelectDeviceType());
			panel_2.add(getSelectMedium());
			panel_2.add(getLblMedium());
		}
		return panel_2;
	}
	private JLabel getLblName() {
		if (lblName == null) {
			lblName = new JLabel(res.getString("name_"));
			lblName.setFont(MyFont.getDefault());
			lblName.setBounds(12, 27, 95, 14);
		}
		return lblName;
	}
	private MyTextField getJTFDeviceName() {
		if (jTFDeviceName == null) {
			jTFDeviceName = new MyTextField();
			jTFDeviceName.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					doChange();
				}
			});
			jTFDeviceName.setBounds(117, 22, 86, 25);
			jTFDeviceName.setColumns(10);
		}
		return jTFDeviceName;
	}
	private JLabel getLblDeviceConnection() {
		if (lblDeviceConnection == null) {
			lblDeviceConnection = new JLabel(res.getString("adresse_"));
			lblDeviceConnection.setFont(MyFont.getDefault());
			lblDeviceConnection.setBounds(12, 54, 95, 14);
		}
		return lblDeviceConnection;
	}
	private MyTextField getJTFDeviceConnection() {
		if (jTFDeviceConnection == null) {
			jTFDeviceConnection = new MyTextField();
			jTFDeviceConnection.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					doChange();
				}
			});
			jTFDeviceConnection.setBounds(117, 49, 86, 25);
			jTFDeviceConnection.setColumns(10);
		}
		return jTFDeviceConnection;
	}
	private JLabel getLblTyp() {
		if (lblTyp == null) {
			lblTyp = new JLabel(res.getString("geraetetyp_"));
			lblTyp.setBounds(228, 11, 86, 14);
		}
		return lblTyp;
	}
	private JLabel getLblDeviceAddress() {
		if (lblDeviceAddress == null) {
			lblDeviceAddress = new JLabel(res.getString("geraeteadresse_"));
			lblDeviceAddress.setFont(MyFont.getDefault());
			lblDeviceAddress.setBounds(12, 81, 95, 14);
		}
		return lblDeviceAddress;
	}
	private MyTextField getJTFAddress() {
		if (jTFAddress == null) {
			jTFAddress = new MyTextField();
			jTFAddress.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					doChange();
				}
			});
			jTFAddress.setBounds(117, 76, 86, 25);
			jTFAddress.setColumns(10);
		}
		return jTFAddress;
	}
	private SelectDeviceType getSelectDeviceType() {
		if (selectDeviceType == null) {
			selectDeviceType = new SelectDeviceType(factory,true);
			selectDeviceType.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent arg0) {
					// Reacts only to SELECTED. A combo box change also fires DESELECTED for the
					// old item, and reacting to both would call doChange twice.
					if (arg0.getStateChange() == ItemEvent.SELECTED) {
						doChange();
					}
				}
			});
			selectDeviceType.setBounds(228, 31, 200, 22);
		}
		return selectDeviceType;
	}
	
	/**
	 * A running thread is restarted rather than joined by a second one. A new thread is started
	 * only when none exists or the last one is no longer active.
	 */
	public void doChange() {
		if (changeThread != null && changeThread.isActive()) {
			changeThread.restart();
		} else {
			changeThread = new ChangeThread(this);
			changeThread.start();
		}
	}
	

	public void filterData() {
		// The wait cursor is reset in finally, so it is restored even when building or applying
		// the filter throws.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			LocationFilter filter = new LocationFilter();
			filter.setDeviceLocationName(getJTFDeviceLocationName().getText());
			// Only the two selectors and the first two text fields are read through their getters.
			// The rest are read from the fields directly.
			filter.setDeviceType(getSelectDeviceType().getSelected());
			filter.setPostalCode(getJTFPostalCode().getText());
			filter.setCity(jTFCity.getText());
			filter.setDeviceConnection(jTFDeviceConnection.getText());
			filter.setDeviceName(jTFDeviceName.getText());
			filter.setOwner(jTFOwner.getText());
			filter.setStreet(jTFStreet.getText());
			filter.setDeviceAddress(jTFAddress.getText());
			filter.setMedium(getSelectMedium().getMedium());
			// The text of the field labelled last name or "Objekt:" becomes the object number
			// filter.
			String o = this.jTFLastName.getText();
			// A leading "*" is added unless one is already there. For example, "1234" becomes
			// "*1234", "*12" stays as it is, and an empty or null value passes through unchanged.
			if (o != null && o.length() > 0 && !o.startsWith("*")) {
				o = "*" + o;
			}
			filter.setObjectNo(o);
			model.setFilter(filter);
			
			// Recounts after the model has the new filter, so the label matches the new result.
			this.initCount();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
	}
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			
			
			scrollPane.setViewportView(getLocationTable());
			
		}
		return scrollPane;
	}
	private LocationTable getLocationTable() {
		if (locationTable == null) {
			locationTable = new LocationTable(factory,this);
			locationTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent arg0) {
					// A double click opens the device. Every click, single ones included,
					// refreshes the count because the selection may have changed.
					if (arg0.getClickCount() > 1) {
						selectDevice();
					}
					initCount();
				}
			});
		}
		return locationTable;
	}
	private MyTextField getJTFStreet() {
		if (jTFStreet == null) {
			jTFStreet = new MyTextField();
			jTFStreet.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					doChange();
				}
			});
			jTFStreet.setBounds(313, 76, 123, 25);
			jTFStreet.setColumns(10);
		}
		return jTFStreet;
	}
	private JLabel getLblStrasse() {
		if (lblStrasse == null) {
			lblStrasse = new JLabel(res.getString("strasse_"));
			lblStrasse.setFont(MyFont.getDefault());
			lblStrasse.setBounds(214, 81, 71, 14);
		}
		return lblStrasse;
	}
	public void setIndex(int index) {
		// Selects exactly one row. initCount then shows the total row count, since one selected
		// row counts as none.
		getLocationTable().getSelectionModel().setSelectionInterval(index, index);
		this.initCount();
	}
	public void selectDevice() {
		int i = getLocationTable().getRealSelectedRow();
		// A negative index means nothing is selected, and no frame opens.
		if (i >= 0) {
			// The frame gets the whole current result list together with the selected position.
			ShowDeviceFrame showFrame = new ShowDeviceFrame(frame, this,model.values(),i);
			Rectangle r = Main.getDefaultBounds(1800,800);
			showFrame.setBounds(r);
			showFrame.setVisible(true);
		}
	}
	private JButton getBJob() {
		if (bJob == null) {
			bJob = new JButton(res.getString("job_fuer_alle_geraete_aendern"));
			bJob.setFont(MyFont.getDefault());
			bJob.setBounds(224, 113, 200, 23);
			bJob.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					setJob();
				}
			});
		}
		return bJob;
	}
	
	public void setJob() {
		// With an empty result nothing happens. This check also keeps list.get(0) below from
		// failing.
		if (model.values().size() > 0) {
			int[] selected = getLocationTable().getRealSelectedRows();
			ArrayList<LocationDevice> list = new ArrayList<LocationDevice>();
			// Selected rows are used if there are any; otherwise every row is used. For example,
			// with rows 2 and 5 selected the list has those two devices; with no selection it
			// holds the full result.
			if (selected != null && selected.length > 0) {
				for (int i=0;i < selected.length;i++) {
					list.add(model.getRow(selected[i]));
				}
			} else {
				list.addAll(model.values());
			}
			// The first device in the list is the template. Only its job is shown in the dialog.
			Device firstDevice = list.get(0).getDevice();
			Device d = null;
			Job j = null;
			DeviceJobDialog dialog = null;
			dialog = new DeviceJobDialog(frame,res.getString("job"),true,firstDevice);		
			dialog.pack();
			dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
			dialog.setSize(400, 450);
			dialog.setVisible(true);
			// When the dialog is cancelled, no device is touched.
			if (!dialog.isCanceled()) {
				try {
					// Each device's job map is cleared before its external job is read. The first
					// device is read after the dialog, so the copy starts from the values the
					// dialog left.
					firstDevice.clearJobMap();
					Job firstJob = firstDevice.getJob(Job.JOBTYPE_EXTERN);
					// Starts at 1 because the device at index 0 is the source of the schedule.
					for (int i=1;i < list.size();i++) {
						d = list.get(i).getDevice();
						d.clearJobMap();
						j = d.getJob(Job.JOBTYPE_EXTERN);
						// A device without an external job is skipped without notice. If the first
						// device has none, nothing is copied at all.
						if (firstJob != null && j != null) {
							j.setPeriod(firstJob.getPeriod());
							j.setDay(firstJob.getDay());
							j.setHour(firstJob.getHour());
							j.setMinute(firstJob.getMinute());
							j.setIsActive(firstJob.isActive());
							FODebug.println("set firstJob:" + firstJob + " " + j);
							// The job is stored before its device, one device at a time. An
							// exception stops the loop, and devices already written keep their new
							// schedule.
							j.store();
							d.store();
						}
					}
					// Reached only when no exception occurred. The table then redraws with the
					// stored values.
					model.fireTableDataChanged();
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}
	}	
	private JButton getBStartJob() {
		if (bStartJob == null) {
			bStartJob = new JButton(res.getString("job_jetzt_starten"));
			bStartJob.setFont(MyFont.getDefault());
			bStartJob.setBounds(10, 113, 200, 23);
			bStartJob.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					try {
						startJob();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		return bStartJob;
	}
	
	public void startJob() throws Exception {
		if (model.values().size() > 0) {
			// Uses the same rule as setJob: the selected rows, or every row when none is selected.
			int[] selected = getLocationTable().getRealSelectedRows();
			ArrayList<LocationDevice> list = new ArrayList<LocationDevice>();
			if (selected != null && selected.length > 0) {
				for (int i=0;i < selected.length;i++) {
					list.add(model.getRow(selected[i]));
				}
			} else {
				list.addAll(model.values());
			}
			// The dialog gets the device list and does the rest. Here no job is read or stored.
			JobRequestDialog dialog = new JobRequestDialog(frame,list);
			dialog.setBounds(Main.getDefaultBounds(700,600));
			dialog.setVisible(true);
		}
	}	
	private SelectMedium getSelectMedium() {
		if (selectMedium == null) {
			selectMedium = new SelectMedium(factory);
			selectMedium.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent arg0) {
					// Unlike the device type listener, this one does not check the state change. A
					// single medium change therefore calls doChange for both the deselect and the
					// select event.
					doChange();
				}
			});
			selectMedium.setBounds(228, 76, 200, 20);
		}
		return selectMedium;
	}
	private JLabel getLblMedium() {
		if (lblMedium == null) {
			lblMedium = new JLabel(res.getString("medium_"));
			lblMedium.setBounds(228, 57, 82, 14);
		}
		return lblMedium;
	}
	protected JButton getBEdit() {
		if (bEdit == null) {
			bEdit = new JButton(res.getString("bearbeiten"));
			bEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectDevice();
				}
			});
			bEdit.setBounds(454, 114, 128, 23);
		}
		return bEdit;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("anzahl_"));
			lblNewLabel.setBounds(10, 140, 46, 14);
		}
		return lblNewLabel;
	}
	protected JLabel getLCount() {
		if (lCount == null) {
			lCount = new JLabel("0");
			lCount.setBounds(57, 139, 55, 16);
		}
		return lCount;
	}
	
	public void initCount() {
		// With zero or one selected row the label shows the total. For example, 3 selected rows
		// out of 40 gives "3", while 1 selected row gives "40".
		int count = getLocationTable().getSelectedRowCount();
		if (count <= 1) {
			count = model.values().size();
		}
		this.getLCount().setText("" + count);
	}
	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			helpIcon = new HelpIcon(factory,"devicesearchpanel");
			// The text is cleared so that only the icon shows.
			helpIcon.setText("");
			// x 1040 places the icon to the right of the device box, which ends at 925.
			helpIcon.setBounds(1040, 6, 32, 32);
		}
		return helpIcon;
	}
}
