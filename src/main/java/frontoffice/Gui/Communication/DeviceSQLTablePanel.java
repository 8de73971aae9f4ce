/*
 * Edits how a device reads its values from a table in an external database over JDBC: which
 * connector, which table, a row filter and the 1-based column numbers for ID, name, time, value
 * and info. The constructor builds the widgets, then fills them from the device on a separate
 * thread; if a table is already configured, a delayed query follows. doSelect copies the controls
 * into the device, stores it and starts an SQLTableSelectThread with this panel and the device.
 * initResult shows either the query's error text or a SelectTable over the result. Switching a
 * row's active column goes to onActiveChange, which creates or deletes the matching channel and
 * can store that row's value as channel data.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.JDBCConnector;
import frontoffice.Database.Communication.JDBCTableDesc;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Loader;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Communication.JDBC.JDBCConnectorDialog;
import frontoffice.Gui.Communication.JDBC.SQLTable.SQLTableSelectObject;
import frontoffice.Gui.Communication.JDBC.SQLTable.SQLTableSelectThread;
import frontoffice.Gui.Communication.JDBC.SQLTable.SelectTable;
import frontoffice.Gui.Communication.JDBC.SQLTable.SelectTableModel;
import frontoffice.Gui.Communication.JDBC.SelectJDBCConnector;
import frontoffice.Gui.Communication.Search.SelectMedium;
import frontoffice.Gui.FXBrowser.Browser;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Service.ServiceControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.EtchedBorder;

public class DeviceSQLTablePanel extends JPanel {

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	private static final long serialVersionUID = 1828917475458695196L;

	/**
	 * The device being edited; every method reads it or writes to it, and its JDBCTableDesc holds
	 * the column settings.
	 */
	private Device device = null;

	BorderLayout borderLayout1 = new BorderLayout();

	static Browser browser = null;

	JPanel jPanel1 = new JPanel();

	int oldCompressPeriod = 0;

	private JLabel jLStreet;

	DBFactory factory = null;

	MainFrame frame = null;

	private SelectJDBCConnector selectJDBCConnector;
	/**
	 * Grid that shows the query result; it stays null until the first query without an error
	 * reaches initResult, and is reused after that.
	 */
	private SelectTable table;
	/**
	 * Model for the current result; initResult replaces it after each query without an error.
	 */
	private SelectTableModel model;
	
	

	DeviceTabPanel deviceTabPanel = null;

	SQLTableSelectThread sqlSelectThread = null;
	private JButton btnNew;
	private JPanel panel_1;
	private JScrollPane scrollPane;
	private JPanel panel;
	private JLabel lblNewLabel;
	private JButton btnNewButton;
	private JLabel lblId;
	private RTIntField rtID;
	private JLabel lblName;
	private RTIntField rtName;
	private JLabel lblNewLabel_1;
	private RTIntField rtTime;
	private JLabel lblNewLabel_2;
	private RTIntField rtValue;
	private frontoffice.Gui.Communication.JDBC.SelectTable selectTable;
	private SelectMedium selectMedium;
	private JLabel lblNewLabel_3;
	private JLabel lblNewLabel_4;
	private JTextField jTFFilter;
	private JLabel lblNewLabel_5;
	private JButton btnNewButton_1;
	private JToggleButton jBLock;
	private JCheckBox cpStoreType;
	private JLabel lblNewLabel_2_1;
	private RTIntField rtInfo;
	private JLabel lWarning;

	/**
	 * Leaves device and factory null, so it builds only the widget layout.
	 */
	public DeviceSQLTablePanel() {
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * The factory is read before jbInit because the lazy getters for the connector and medium
	 * selectors pass it on.
	 */
	public DeviceSQLTablePanel(MainFrame frame, Device device) {
		this.device = device;
		try {
			this.frame = frame;
			factory = device.getDBFactory();
			jbInit();
			// init fills the controls from the device on this new thread, not on the calling one.
			Thread t = new Thread() {
				public void run() {
					init();
				}
			};
			t.start();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Initialisiert die Panels
	 */

	public void init() {
		try {
			// The store-type checkbox is shown only for devices whose period is 0.
			getCpStoreType().setVisible(device.getPeriod() == 0);
			
			getSelectJDBCConnector().select(device.getJDBCConnector());
			getSelectJDBCConnector().addItemListener(new JDBCSelect_this_itemAdapter(this));
			
			JDBCTableDesc j = device.getJDBCTableDesc();
			
			getSelectTable().init(device.getJDBCConnector());
			getSelectTable().select(j.getTableName());
			getJTFFilter().setText(device.getDevicePara("FILTER",""));
			
			getRtID().setValue(j.getColID());
			getRtName().setValue(j.getColName());
			getRtTime().setValue(j.getColTime());
			getRtValue().setValue(j.getColValue());
			getRtInfo().setValue(j.getColInfo());
			
			// Queries at once only when no result grid exists yet and a table name is already
			// stored.
			if(table == null && j.getTableName() != null && j.getTableName().length()>0) {
				loadTable();
			}
			
			// The medium for new channels comes from the system parameter SQLTABLE_MEDIUM when it
			// is above 0; otherwise it falls back to Medium.STROM.
			long mediumID = SysPara.getLongValue(factory, "SQLTABLE_MEDIUM");
			Medium m = null;
			if(mediumID>0) {
				m = Medium.get(factory, mediumID);
			}
			else {
				m = Medium.get(factory, Medium.STROM);
			}
			getSelectMedium().select(m);
			getCpStoreType().setSelected(device.getStoreType()==1);
			
			// The connector is reloaded before the check, so the warning reflects its current
			// active flag: empty text without a connector or with an active one, "Nicht aktiv!"
			// otherwise.
			if(device.getJDBCConnector() != null) {
				device.getJDBCConnector().reload();
			}
			if(device.getJDBCConnector() == null) {
				getLWarning().setText("");
			}
			else if(device.getJDBCConnector().isActive()) {
				getLWarning().setText("");
			}
			else {
				getLWarning().setText("Nicht aktiv!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts a thread that waits 500 ms and then runs doSelect if the device's table description
	 * names a table. An interrupt during the wait is printed and the query still runs.
	 */
	public void loadTable() {
		Thread t = new Thread() {
			public void run() {
				JDBCTableDesc j = device.getJDBCTableDesc();
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(j.getTableName() != null && j.getTableName().length()>0) {
					doSelect();
				}
			}
		};
		t.start();
	}

	public String getPanelName() {
		return "SQL-Tabelle";
	}

	/**
	 * @return true, wenn Daten geändert wurden
	 */
	public boolean dataHasChanged() {
		boolean ret = false;
		try {
			device.setJDBCConnector(getSelectJDBCConnector().getSelected());
			JDBCTableDesc j = device.getJDBCTableDesc();
			
			// Entry 0 of the table selector counts as no table, so the name is stored as an empty
			// string.
			if(getSelectTable().getSelectedIndex()>0) {
				j.setTableName(getSelectTable().getTable());
			}
			else {
				j.setTableName("");
			}
			
			j.setColID(getRtID().getValue());
			j.setColName(getRtName().getValue());
			j.setColTime(getRtTime().getValue());
			j.setColValue(getRtValue().getValue());
			j.setColInfo(getRtInfo().getValue());
			
			device.setJDBCTableDesc(j);
			
			
			if(getCpStoreType().isSelected()) {
				device.setStoreType(1);
			}
			else {
				device.setStoreType(0);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The result is taken after the copy, so changes made by the steps above count as well.
		ret = device.isDirty();
		if (device.getType() == 112) {
			// Einen neuen Job starten
			ServiceControl.restart("START_SQLTABLEJOB");
		}
		
		Medium m = getSelectMedium().getMedium();
		try {
			if(m== null) {
				m = Medium.get(factory, Medium.STROM);
			}
			SysPara.setValue(factory, "SQLTABLE_MEDIUM", m.getid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Speichert das device und die Parameter
	 */
	public void save() {
		try {
			device.store(); // Speichert ggf. das Device;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Liest aus der externen Datenbank
	 */
	public void doSelect() {
		
		try {
			// The filter text is stored as the device parameter FILTER, which init reads back.
			device.setDevicePara("FILTER", getJTFFilter().getText());
			// Controls auslesen
			device.setJDBCConnector(getSelectJDBCConnector().getSelected());
			JDBCTableDesc j = device.getJDBCTableDesc();
			
			if(getSelectTable().getSelectedIndex()>0) {
				j.setTableName(getSelectTable().getTable());
			}
			else {
				j.setTableName("");
			}
			
			j.setColID(getRtID().getValue());
			j.setColName(getRtName().getValue());
			j.setColTime(getRtTime().getValue());
			j.setColValue(getRtValue().getValue());
			j.setColInfo(getRtInfo().getValue());
			
			device.setJDBCTableDesc(j);
			
			// Stores the device before the query starts, so the settings used for the query are
			// also the stored ones.
			save(); 
			
			SQLTableSelectThread sqlSelectThread = new SQLTableSelectThread(this, device);
			sqlSelectThread.start();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

	/**
	 * Zeigt das Ergebnis der Abfrage oder den Fehler an
	 */
	public void initResult(SQLTableSelectObject selectObject) {
		try {
			// A result that carries an exception replaces the grid with a text area that shows
			// only the exception's message.
			if(selectObject.getException() != null) {
				JTextArea errArea = new JTextArea();
				errArea.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
				errArea.setText(selectObject.getException().getMessage());
				getScrollPane().setViewportView(errArea);
			}
			else {
				model = new SelectTableModel(this, selectObject);
				if(table == null) {
					table = new SelectTable();
				}
				table.setModel(model);
				// The grid is locked while the lock toggle is not selected, which matches the
				// toggle's own action listener.
				table.setLocked(!getJBLock().isSelected());
				getScrollPane().setViewportView(table);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Wird aufgerufen wenn die Active-Spalte manipuliert wurde
	 * 
	 * @param active
	 * @param row
	 */
	public void onActiveChange(boolean active, int row) {
		// Row values are indexed by column number minus 1; with colID 3 the ID is o[2].
		Object[] o = table.getObjectArray(row);
		if (o != null) {
			try {
				// A row without an ID value is ignored completely.
				if (o[device.getJDBCTableDesc().getColID()-1] == null) {
					return;
				}
				DBObjectList<Channel> l = new DBObjectList<Channel>();
				// Collects every channel of the device that has no address and removes them all
				// before the row is handled.
				for (Channel channel : device.channels()) {
					if (channel.getChannelAddress() == null || channel.getChannelAddress().length() == 0) {
						l.add(channel);
					}
				}
				if (l.size() > 0) {
					l.removeAll();
				}
				
				JDBCTableDesc j = device.getJDBCTableDesc();
				
				String channelAddress = o[j.getColID()-1].toString();
				String channelName = null;
				int channelNr = 0;
				// With both a name and an info column set, the name is both values joined by "/",
				// such as "Pump/Hall 2", with an empty string for a null cell. With only a name
				// column it is that cell's text. Without one it stays null and gets a default
				// below.
				if(j.getColName()>0 && j.getColInfo()>0) {
					channelName = Objects.toString(o[j.getColName()-1], "") + "/" + Objects.toString(o[j.getColInfo()-1], "");
				}
				else if(j.getColName()>0) {
					channelName = Objects.toString(o[j.getColName()-1], null);
				}
				
				Channel channel = null;
				channel = device.getChannelByAddress(channelAddress);
				// A channel is created only if no channel has this address and the row was
				// switched on. Its number is the device's highest channel number plus 1, for
				// example 4 when channels 1 to 3 exist, and its name falls back to "Kanal 4".
				if (channel == null && active == true) {
					channel = device.createChannel();
					channelNr = device.getMaxChannelNr() + 1;
					if(channelName == null) {
						channelName = "Kanal " + channelNr;
					}

					channel.setChannelNr(channelNr);
					channel.setFactor(1);
					Medium m = getSelectMedium().getMedium();
					if(m==null) {
						m = Medium.get(factory, Medium.STROM);
					}
					channel.setMedium(m);
					channel.setChannelAddress(channelAddress);
					channel.setImportName(channelAddress);
					channel.setName(channelName);
					channel.setShortName(channelAddress);
					channel.setDescription("ID: " + channelAddress + "\r\nName: " + channelName);
					channel.store();
					
					reloadTree();
				} else if (channel != null && active == false) {
					FODebug.p("DEL: " + channel.getName());
					channel.forceDelete();
					device.reload();
					
					reloadTree();
				}
				// *** eventuell vorhandene Daten zum Kanal in Zeile hinzufügen

				if (j.getColTime()!= 0 && j.getColValue()!= 0 && channel != null  && channel.exists() && o[j.getColTime()-1] instanceof Timestamp) {
					long time = ((Timestamp) o[j.getColTime()-1]).getTime();
					DataSet d = DataSet.get(device, time);
					// A missing data set for this time is created with the device's period.
					if (d == null) {
						d = device.createDataSet();
						d.setTimeStamp(time);
						d.setPeriod(device.getPeriod());
					}
					ChannelData channelData = d.getChannelData(channel.getChannelNr());
					// A value the data set already holds for this channel is left as it is; only a
					// missing one is created, with the raw value also used as the corrected value.
					if (channelData == null) {
						double value = getValue(o[j.getColValue()-1]);
						channelData = d.createChannelData(channel.getChannelNr());
						channelData.setValue(value);
						channelData.setType(ChannelData.TYPE_NONE);
						channelData.setCorrectedValue(value);
						channel.updateLastData(time, value);
						channel.setResultTime(time);
						// Channel data is written on its own only when the data set already
						// exists.
						if (d.exists()) {
							factory.storeChannelData(channelData);
							channelData.setDirty(false);
						}
					}
					

					
					try {
						factory.storeDataSet(d);
						// The data set becomes the device's last data only if its time is later
						// than the timestamp of the device's current last data.
						if (d != null && d.getTimeStamp() > device.getLastTimeStampFromLastData()) {
							d.storeAsLastData();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	/**
	 * Hilfsfunktion um aus Object den Wert zu extrahieren
	 * 
	 * @param o
	 * @return
	 */
	public double getValue(Object o) {
		double ret = 0;
		if (o != null) {
			if (o instanceof Double) {
				ret = (double) ((Double) o);
			} else if (o instanceof Integer) {
				ret = (double) ((Integer) o);
			} else if (o instanceof Boolean) {
				if ((boolean) ((Boolean) o) == true) {
					ret = (double) 1;
				}
			} else if (o instanceof BigInteger) {
				ret = ((BigInteger) o).doubleValue();
			} else if (o instanceof BigDecimal) {
				ret = ((BigDecimal) o).doubleValue();
			} else if (o instanceof Short) {
				ret = (double) ((Short) o);
			} else if (o instanceof Float) {
				ret = (double) ((Float) o);
			} else if (o instanceof Long) {
				ret = (double) ((Long) o);
			} else if (o instanceof String) {
				String s = (String) o;
				if (s!=null && s.length()>0) {
					// When the text has both a dot and a comma, and neither stands first, the
					// commas are taken out: "1,234.5" becomes 1234.5. Otherwise the text is
					// trimmed and a comma becomes the decimal point: "3,5" becomes 3.5. Text that
					// still fails to parse is printed and gives 0.
					if (s.indexOf(".")>0 && s.indexOf(",")>0) {
						s = Toolbox.removeChar(s, ',');
					} else {
						s = s.trim().replace(',', '.');
					}
					try {
						ret = Double.parseDouble(s);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Both the top bar and the form panel use a null layout, so every widget is placed by the
	 * bounds set in its getter.
	 */
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setPreferredSize(new Dimension(10, 50));
		jPanel1.setLayout(null);
		
		this.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(getJLJDBCConnection());
		jPanel1.add(getSelectJDBCConnector());
		jPanel1.add(getBtnNew());
		jPanel1.add(getLWarning());
		this.add(getPanel_1(), BorderLayout.CENTER);
		
	}

	/**
	 * Creates the label on first use. The later setBounds call is the one that places it.
	 */
	protected JLabel getJLJDBCConnection() {
		if (jLStreet == null) {
			jLStreet = new JLabel();
			jLStreet.setText("JDBC-Verbindung:");
			jLStreet.setFont(new Font("Arial", 0, 12));
			jLStreet.setBounds(new Rectangle(288, 13, 167, 19));
			jLStreet.setBounds(27, 13, 126, 19);
		}
		return jLStreet;
	}
	
	/**
	 * Creates the selector on first use. It needs factory, so it must not be created before
	 * factory is set.
	 */
	protected SelectJDBCConnector getSelectJDBCConnector() {
		if (selectJDBCConnector == null) {
			selectJDBCConnector = new SelectJDBCConnector(factory);
			selectJDBCConnector.setBounds(180, 11, 189, 22);
		}
		return selectJDBCConnector;
	}
	
	/**
	 * Öffnet einen JDBCConnectorDialog
	 */
	public void openJDBCDialog() {
		// After the dialog call returns, the selector is reloaded so that a connector created in
		// the dialog is listed before it is selected.
		try {
			MainFrame f = MainFrame.getDefault();
	        JDBCConnectorDialog frame = new JDBCConnectorDialog(f, factory);
	        f.open(frame, 700,550);
			
			getSelectJDBCConnector().reload();
			getSelectJDBCConnector().select(frame.getJDBCConnector());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected JButton getBtnNew() {
		if (btnNew == null) {
			btnNew = new JButton("Neu");
			btnNew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openJDBCDialog();
				}
			});
			btnNew.setBounds(379, 11, 67, 23);
		}
		return btnNew;
	}

	public DeviceTabPanel getDeviceTabPanel() {
		return deviceTabPanel;
	}

	/**
	 * Asks the tree panel to reload only when a tab panel and its tree panel have both been set.
	 */
	public void reloadTree() {
		if (deviceTabPanel!=null && deviceTabPanel.getDeviceTreeMainPanel()!=null) {
			deviceTabPanel.getDeviceTreeMainPanel().reloadTree();
		}
	}

	public void setDeviceTabPanel(DeviceTabPanel deviceTabPanel) {
		this.deviceTabPanel = deviceTabPanel;
	}
	protected JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setLayout(new BorderLayout(0, 0));
			panel_1.add(getScrollPane(), BorderLayout.CENTER);
			panel_1.add(getPanel_2(), BorderLayout.NORTH);
		}
		return panel_1;
	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setPreferredSize(new Dimension(0, 0));
			scrollPane.setMinimumSize(new Dimension(23, 100));
		}
		return scrollPane;
	}
	protected JPanel getPanel_2() {
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(null);
			// The form is 230 pixels high above the result area, which takes the rest of the
			// space.
			panel.setPreferredSize(new Dimension(10, 230));
			panel.setMinimumSize(new Dimension(10, 200));
			panel.setMaximumSize(new Dimension(32767, 200));
			panel.add(getLblNewLabel_1());
			panel.add(getBtnNewButton());
			panel.add(getLblId());
			panel.add(getRtID());
			panel.add(getLblName());
			panel.add(getRtName());
			panel.add(getLabel_1());
			panel.add(getRtTime());
			panel.add(getLabel_2());
			panel.add(getRtValue());
			panel.add(getSelectTable());
			panel.add(getSelectMedium());
			panel.add(getLblNewLabel_3());
			panel.add(getLblNewLabel_4());
			panel.add(getJTFFilter());
			panel.add(getLblNewLabel_5());
			panel.add(getBtnNewButton_1());
			panel.add(getJBLock());
			panel.add(getCpStoreType());
			panel.add(getLblNewLabel_2_1());
			panel.add(getRtInfo());
		}
		return panel;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Tabelle:");
			lblNewLabel.setBounds(22, 13, 80, 14);
		}
		return lblNewLabel;
	}
	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton("Aktualisieren");
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doSelect();
				}
			});
			btnNewButton.setBounds(345, 9, 128, 23);
		}
		return btnNewButton;
	}
	protected JLabel getLblId() {
		if (lblId == null) {
			lblId = new JLabel("ID:");
			lblId.setBounds(22, 49, 65, 16);
		}
		return lblId;
	}
	protected RTIntField getRtID() {
		if (rtID == null) {
			rtID = new RTIntField();
			rtID.setBounds(112, 45, 80, 28);
		}
		return rtID;
	}
	protected JLabel getLblName() {
		if (lblName == null) {
			lblName = new JLabel("Name:");
			lblName.setBounds(22, 88, 55, 16);
		}
		return lblName;
	}
	protected RTIntField getRtName() {
		if (rtName == null) {
			rtName = new RTIntField();
			rtName.setBounds(112, 82, 80, 28);
		}
		return rtName;
	}
	protected JLabel getLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Zeit:");
			lblNewLabel_1.setBounds(266, 51, 55, 16);
		}
		return lblNewLabel_1;
	}
	protected RTIntField getRtTime() {
		if (rtTime == null) {
			rtTime = new RTIntField();
			rtTime.setBounds(345, 49, 71, 28);
		}
		return rtTime;
	}
	protected JLabel getLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("Wert:");
			lblNewLabel_2.setBounds(266, 88, 55, 16);
		}
		return lblNewLabel_2;
	}
	protected RTIntField getRtValue() {
		if (rtValue == null) {
			rtValue = new RTIntField();
			rtValue.setBounds(345, 82, 71, 28);
		}
		return rtValue;
	}
	/**
	 * The fully qualified name is the table-name selector from the JDBC package, not the result
	 * grid type SelectTable used for the table field.
	 */
	protected frontoffice.Gui.Communication.JDBC.SelectTable getSelectTable() {
		if (selectTable == null) {
			selectTable = new frontoffice.Gui.Communication.JDBC.SelectTable();
			selectTable.setBounds(112, 7, 209, 26);
		}
		return selectTable;
	}
	/**
	 * Runs when another connector is chosen: reloads it, updates the warning in the same way as
	 * init, and fills the table selector from it, also when no connector is chosen.
	 */
	public void jdbc_itemStateChanged() {
		JDBCConnector j = getSelectJDBCConnector().getSelected();
		if(j != null) {
			try {
				j.reload();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(j == null) {
			getLWarning().setText("");
		}
		else if(j.isActive()) {
			getLWarning().setText("");
		}
		else {
			getLWarning().setText("Nicht aktiv!");
		}
		getSelectTable().init(j);
	}
	protected SelectMedium getSelectMedium() {
		if (selectMedium == null) {
			selectMedium = new SelectMedium(factory);
			selectMedium.setBounds(112, 116, 237, 26);
		}
		return selectMedium;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel("Medium:");
			lblNewLabel_3.setBounds(22, 121, 55, 16);
		}
		return lblNewLabel_3;
	}
	protected JLabel getLblNewLabel_4() {
		if (lblNewLabel_4 == null) {
			lblNewLabel_4 = new JLabel("Filter:");
			lblNewLabel_4.setBounds(22, 156, 55, 16);
		}
		return lblNewLabel_4;
	}
	protected JTextField getJTFFilter() {
		if (jTFFilter == null) {
			jTFFilter = new JTextField();
			// Enter starts a query on key release.
			jTFFilter.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						doSelect();
					}
				}
			});
			jTFFilter.addFocusListener(new FocusAdapter() {
				// Leaving the field also starts a query, so a click on the start button right
				// after typing can run two queries.
				@Override
				public void focusLost(FocusEvent e) {
					doSelect();
				}
			});
			jTFFilter.setBounds(112, 150, 651, 28);
			jTFFilter.setColumns(10);
		}
		return jTFFilter;
	}
	protected JLabel getLblNewLabel_5() {
		if (lblNewLabel_5 == null) {
			lblNewLabel_5 = new JLabel("z.B.: name like 'Ha*' and type=1");
			lblNewLabel_5.setBounds(110, 178, 395, 16);
		}
		return lblNewLabel_5;
	}
	protected JButton getBtnNewButton_1() {
		if (btnNewButton_1 == null) {
			btnNewButton_1 = new JButton(Loader.getDefault().loadPngIcon("start"));
			btnNewButton_1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doSelect();
				}
			});
			btnNewButton_1.setBounds(767, 150, 35, 28);
		}
		return btnNewButton_1;
	}
	/**
	 * The toggle is selected while the grid may be edited, and its text names the action the next
	 * click will take.
	 */
	protected JToggleButton getJBLock() {
		if (jBLock == null) {
			jBLock = new JToggleButton("Tabelle freigeben");
			jBLock.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Tabelle existiert erst nach der ersten Abfrage; initResult übernimmt dann den Zustand
					if (jBLock.isSelected()) {
						jBLock.setText("Tabelle sperren");
						if (table != null) {
							table.setLocked(false);
						}
					} else {
						jBLock.setText("Tabelle freigeben");
						if (table != null) {
							table.setLocked(true);
						}
					}
				}
			});
			jBLock.setBounds(112, 206, 170, 23);
		}
		return jBLock;
	}
	protected JCheckBox getCpStoreType() {
		if (cpStoreType == null) {
			// When checked, dataHasChanged sets the device's store type to 1, otherwise to 0.
			cpStoreType = new JCheckBox("Bei Zeitänderung speichern");
			cpStoreType.setBounds(485, 120, 267, 18);
		}
		return cpStoreType;
	}
	protected JLabel getLblNewLabel_2_1() {
		if (lblNewLabel_2_1 == null) {
			lblNewLabel_2_1 = new JLabel("Info:");
			lblNewLabel_2_1.setBounds(485, 88, 55, 16);
		}
		return lblNewLabel_2_1;
	}
	protected RTIntField getRtInfo() {
		if (rtInfo == null) {
			rtInfo = new RTIntField();
			rtInfo.setBounds(564, 82, 71, 28);
		}
		return rtInfo;
	}
	/**
	 * Red text that init and jdbc_itemStateChanged set to "Nicht aktiv!" for a connector that is
	 * not active, and clear otherwise.
	 */
	protected JLabel getLWarning() {
		if (lWarning == null) {
			lWarning = new JLabel("");
			lWarning.setBounds(479, 14, 373, 16);
			lWarning.setForeground(Color.RED);
		}
		return lWarning;
	}
}
