/*
 * Lets the user choose a JDBC connector and type an SQL select for a device, run it, and turn the
 * result columns into device channels. init loads the connector and SQL from the device.
 * dataHasChanged writes them back and reports the dirty flag. doSelect writes them, stores the
 * device and starts an SQLSelectThread with this panel and the device. initResult takes a
 * SelectObject, shows its rows or its error in the scroll pane, and rebuilds the channel list. The
 * tree of the DeviceTabPanel passed to setDeviceTabPanel is then reloaded.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.View.ColumnObject;
import frontoffice.Gui.Communication.JDBC.JDBCConnectorDialog;
import frontoffice.Gui.Communication.JDBC.SQL.SQLSelectThread;
import frontoffice.Gui.Communication.JDBC.SQL.SelectObject;
import frontoffice.Gui.Communication.JDBC.SQL.SelectTable;
import frontoffice.Gui.Communication.JDBC.SQL.SelectTableModel;
import frontoffice.Gui.Communication.JDBC.SelectJDBCConnector;
import frontoffice.Gui.FXBrowser.Browser;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

public class DeviceSQLPanel extends JPanel {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	private static final long serialVersionUID = 1828917475458695196L;

	private Device device = null;

	BorderLayout borderLayout1 = new BorderLayout();

	static Browser browser = null;

	JPanel jPanel1 = new JPanel();

	int oldCompressPeriod = 0;

	private JPanel msl4Panel;
	private JCheckBox cbUseDeviceChannelNames;
	private JLabel jLStreet;

	DBFactory factory = null;

	MainFrame frame = null;
	private SelectJDBCConnector selectJDBCConnector;
	private SelectTable table;
	private SelectTableModel model;
	DeviceTabPanel deviceTabPanel = null;
	SQLSelectThread sqlSelectThread = null;
	private JButton btnNew;
	private JPanel panel_1;
	private JScrollPane scrollPane;
	private JPanel panel;
	private JEditorPane textArea;
	private JLabel lblNewLabel;
	private JButton btnNewButton;
	
	/**
	 * Without a device only the layout is built; init, dataHasChanged, doSelect and initResult all
	 * need the device from the other constructor.
	 */
	public DeviceSQLPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public DeviceSQLPanel(MainFrame frame, Device device) {
		this.device = device;

		// A null device fails in getDBFactory before jbInit, and the catch leaves an empty panel.
		try {
			this.frame = frame;
			factory = device.getDBFactory();
			jbInit();

			// set parameter to Gui
			init();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/** initialize panel with given parameters
	 * 
	 */
	public void init() {
		try {
			getSelectJDBCConnector().select(device.getJDBCConnector());
			getTextArea().setText(device.getJDBCSelect());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getPanelName() {
		return "SQL";
	}
	
	/**
	 * The SQL is trimmed before it is set, so whitespace-only differences from the stored text may
	 * still count as a change. Nothing is stored here; save does that.
	 */
	public boolean dataHasChanged() {
		boolean ret = false;
		try {
			device.setJDBCConnector(getSelectJDBCConnector().getSelected());
			device.setJDBCSelect(getTextArea().getText().trim());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		ret = device.isDirty();
		return ret;
	}
	
	/** store configuration to database device
	 * 
	 */
	public void save() {
		try {
			// store changes to database
			device.store();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The device is stored before the thread starts. The query thread is started only when the
	 * selected connector is active; otherwise the case is only logged.
	 */
	public void doSelect() {
		try {
			device.setJDBCConnector(getSelectJDBCConnector().getSelected());
			device.setJDBCSelect(getTextArea().getText().trim());
			save();
			if (device.getJDBCConnector().isActive()) {
				// This local variable shadows the field of the same name, so the field is not set
				// here.
				SQLSelectThread sqlSelectThread = new SQLSelectThread(this, device);
				sqlSelectThread.start();
			} else {
				FODebug.println("device.getJDBCConnector().isActive(): false");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * A SelectObject carrying an exception shows only the exception message. Otherwise a new model
	 * is set on a table that is created once and then reused.
	 */
	public void initResult(SelectObject selectObject) {
		try {
			if (selectObject.getException() == null) {
				model = new SelectTableModel(selectObject);
				if (table == null) {
					table = new SelectTable();
				}
				table.setModel(model);

				// SET as default view

				getScrollPane().setViewportView(table);

				// set device channels
				int count = 0;
				Channel channel = null;
				for (ColumnObject col : selectObject.columns()) {
					if (col.getColumnClass().equals(Timestamp.class)) {
						// do nothing
					} else {
						count++;
						channel = device.getChannel(count);
						if (channel == null) {
							channel = device.createChannel();
							channel.setChannelNr(count);
							channel.setFactor(1.0);
							channel.setMedium(Medium.get(factory, Medium.STROM));
						}
						channel.setName(col.getName());
						channel.store();
					}
				}
				// Channels numbered above count are deleted, the list is reloaded and the tree
				// refreshed. If every column is a Timestamp, count stays 0 and the existing
				// channels are left untouched.
				if(count > 0) {
					for (Channel c : device.channels()) {
						if (c.getChannelNr() > count) {
							c.deleteOnStore();
						}
					}
					device.channels().store();
					device.reloadChannelList();

					reloadTree();
				}
			} else {
				JTextArea errArea = new JTextArea();
				errArea.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
				errArea.setText(selectObject.getException().getMessage());
				getScrollPane().setViewportView(errArea);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Component initialization.
	 *
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// The top row holds the connector selection with a 50-pixel preferred height. The centre
		// holds the SQL editor above the result scroll pane.
		setLayout(borderLayout1);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setPreferredSize(new Dimension(10, 50));
		jPanel1.setLayout(null);
		add(jPanel1, java.awt.BorderLayout.NORTH);
		jPanel1.add(getJLJDBCConnection());
		jPanel1.add(getSelectJDBCConnector());
		jPanel1.add(getBtnNew());
		
		add(getPanel_1(), BorderLayout.CENTER);
	}

	protected JLabel getJLJDBCConnection() {
		if (jLStreet == null) {
			jLStreet = new javax.swing.JLabel();
			jLStreet.setText("JDBC-Verbindung:");
			jLStreet.setFont(new java.awt.Font("Arial", 0, 12));
			jLStreet.setBounds(new java.awt.Rectangle(288, 13, 167, 19));
			jLStreet.setBounds(27, 13, 126, 19);
		}
		return jLStreet;
	}
	
	protected SelectJDBCConnector getSelectJDBCConnector() {
		if (selectJDBCConnector == null) {
			selectJDBCConnector = new SelectJDBCConnector(factory);
			selectJDBCConnector.setBounds(180, 11, 189, 22);
		}
		return selectJDBCConnector;
	}
	
	/**
	 * Once f.open returns, the connector list is reloaded and the dialog's connector is selected,
	 * so a newly created connector can be picked at once.
	 */
	public void openJDBCDialog() {
		try {
			MainFrame f = MainFrame.getDefault();
			JDBCConnectorDialog frame = new JDBCConnectorDialog(f, factory);
			f.open(frame, 700, 550);
			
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
	 * Does nothing until setDeviceTabPanel has given a panel that has a tree panel.
	 */
	public void reloadTree() {
		if(deviceTabPanel != null && deviceTabPanel.getDeviceTreeMainPanel() != null) {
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
	/**
	 * The SQL area is held at 200 pixels high, and its null layout relies on the absolute bounds
	 * set by each getter.
	 */
	protected JPanel getPanel_2() {
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(null);
			panel.setPreferredSize(new Dimension(10, 200));
			panel.setMinimumSize(new Dimension(10, 200));
			panel.setMaximumSize(new Dimension(32767, 200));
			panel.add(getTextArea());
			panel.add(getLblNewLabel_1());
			panel.add(getBtnNewButton());
		}
		return panel;
	}
	protected JEditorPane getTextArea() {
		if (textArea == null) {
			textArea = new JEditorPane();
			textArea.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			textArea.setBounds(22, 34, 895, 117);
		}
		return textArea;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("SQL-Abfrage:");
			lblNewLabel.setBounds(22, 11, 114, 14);
		}
		return lblNewLabel;
	}
	/**
	 * Start runs doSelect, which saves the current connector and SQL before running the query.
	 */
	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton("Start");
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doSelect();
				}
			});
			btnNewButton.setBounds(22, 162, 128, 23);
		}
		return btnNewButton;
	}
}
