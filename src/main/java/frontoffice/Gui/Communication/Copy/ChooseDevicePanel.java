/*
 * Lets the user choose one device, either from the regular device dialog or from the external
 * device dialog, shows its name and lists its channels in a ChannelTable. The frame creates two of
 * these, and the one with index 0 also copies the chosen device's first and last timestamps into
 * the frame's time range. channels() returns the table model's own list, so rows deleted or
 * reordered in the table decide which channels, in which order, the frame later copies.
 */
package frontoffice.Gui.Communication.Copy;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ChooseDevicePanel extends JPanel {
	private static final long serialVersionUID = -9122585737734598932L;
	
	DBFactory factory = null;
	Device device = null;
	
	private JPanel panel;
	private JButton bSelect;
	private JLabel lDeviceName;
	private JScrollPane scrollPane;
	private ChannelTable table;
	private ChannelTableModel model;
	
	CopyDeviceFrame frame = null;
	int index = 0;
	private JButton bExtern;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	/**
	 * Create the panel.
	 */
	public ChooseDevicePanel() {
		// The no-argument form keeps frame and factory null and index 0, which the dialogs then
		// receive.
		jbInit();
	}

	public ChooseDevicePanel(CopyDeviceFrame frame, int index, DBFactory factory) {
		this.factory = factory;
		this.frame = frame;
		this.index = index;
		jbInit();
	}

	/**
	 * Init GUI components
	 */
	public void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getPanel(), BorderLayout.NORTH);
		add(getScrollPane(), BorderLayout.CENTER);
	}

	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 70));

			// Null layout: the buttons and label are placed by the fixed bounds set in their
			// getters.
			panel.setLayout(null);
			panel.add(getBSelect());
			panel.add(getLDeviceName());
			panel.add(getBExtern());
		}
		return panel;
	}

	private JButton getBSelect() {
		if (bSelect == null) {
			bSelect = new JButton(res.getString("auswahl"));
			bSelect.setFont(MyFont.getDefault());
			bSelect.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectDevice();
				}
			});
			bSelect.setBounds(10, 11, 126, 23);
		}
		return bSelect;
	}

	private JLabel getLDeviceName() {
		if (lDeviceName == null) {
			lDeviceName = new JLabel("");
			lDeviceName.setBounds(10, 45, 338, 14);
		}
		return lDeviceName;
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getTable());
		}
		return scrollPane;
	}

	private ChannelTable getTable() {
		if (table == null) {
			table = new ChannelTable();
		}
		return table;
	}

	/**
	 * Show dialog to select a device. In the first DevicePanel the time range
	 * of the frame is set to the data of the selected device.
	 */
	public void selectDevice() {
		SelectDeviceDialog dialog = new SelectDeviceDialog(frame,factory);
		dialog.setBounds(200,200,500,500);
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		// The choice is read as soon as setVisible returns and replaces the current device even
		// when it is null.
		device = dialog.getDevice();
		
		if(device != null) {
			lDeviceName.setText(device.getName());
			if (index == 0) {
				// A failure reading either timestamp is only printed; if the first succeeded, the
				// start of the range is already set and the end is left as it was.
				try {
					frame.setFrom(device.getFirstTimeStamp());
					frame.setTill(device.getLastTimeStamp());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			// Without a device the label is cleared, but loadTable keeps the previous model, so
			// the old channels stay in the table and in channels().
			lDeviceName.setText("");
		}
		loadTable();
	}
	
	/**
	 * Show dialog to select an external device. In the first DevicePanel the time range
	 * of the frame is set to the data of the selected device.
	 */	
	public void selectExternDevice() {
		ExternDeviceDialog dialog = new ExternDeviceDialog(frame, factory);
		dialog.setBounds(200, 200, 500, 500);
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		device = dialog.getDevice();

		if (device != null) {
			lDeviceName.setText(device.getName());
			if (index == 0) {
				try {
					frame.setFrom(device.getFirstTimeStamp());
					frame.setTill(device.getLastTimeStamp());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			lDeviceName.setText("");
		}
		loadTable();
	}	

	
	/**
	 * Set model of the table
	 */
	public void loadTable() {
		// Each load builds a fresh model from the device, which discards earlier deletions and
		// reorders made in the table.
		if(device != null) {
			model = new ChannelTableModel(device);
			getTable().setModel(model);
		}
	}
		
	/**
	 * Get channels from the table model
	 * @return
	 */
	public ArrayList<Channel> channels() {
		// Before any device has been loaded an empty list is returned.
		if (model == null) {
			return new ArrayList<Channel>();
		}
		return model.values();
	}

	protected JButton getBExtern() {
		if (bExtern == null) {
			bExtern = new JButton(res.getString("auswahl_externes_geraet"));
			bExtern.setFont(MyFont.getDefault());
			bExtern.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectExternDevice();
				}
			});
			bExtern.setBounds(148, 11, 200, 23);
		}
		return bExtern;
	}

	/**
	 * @return the device
	 */
	public Device getDevice() {
		return device;
	}
}
