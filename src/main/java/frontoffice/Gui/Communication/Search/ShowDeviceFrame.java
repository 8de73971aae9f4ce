/*
 * Shows one device from a list of search results in a frame and lets the user step backwards and
 * forwards through that list. The current position lives in index. The arrow buttons move it
 * within the list's bounds and call reload, which starts a LoadDeviceThread, or restarts one that
 * is still active, rather than rebuilding directly. change rebuilds the device panel for the entry
 * at index, updates the title and passes index to the search panel's setIndex.
 */
package frontoffice.Gui.Communication.Search;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.LocationDevice;
import frontoffice.Gui.Communication.DeviceTreeMainPanel;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ShowDeviceFrame extends JFrame {

	private static final long serialVersionUID = 4646984495285470459L;

	private JPanel contentPane;

	Device device= null;
	MainFrame frame = null;
	

	private JPanel panel;
	private JPanel panel_1;
	private JButton jBClose;
	private DeviceTreeMainPanel deviceInputPanel;
	private JButton bBack;
	private JButton bNext;
	ArrayList <LocationDevice> list = null;
	DeviceSearchPanel deviceSearchPanel = null;
	
	int index = 0;
	LoadDeviceThread changeThread = null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	/**
	 * index must be a valid position in list; the device there supplies the first title and panel.
	 */
	public ShowDeviceFrame(MainFrame f, DeviceSearchPanel deviceSearchPanel, ArrayList<LocationDevice> list, int index) {
		this.deviceSearchPanel = deviceSearchPanel;
		this.list = list;
		this.index = index;
		this.device = list.get(index).getDevice();
		this.frame = f;
		setTitle("Gerät:"+device.getName());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(getPanel(), BorderLayout.CENTER);

	}
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(new BorderLayout(0, 0));
			panel.add(getPanel_1(), BorderLayout.NORTH);
			panel.add(getDeviceInputPanel(), BorderLayout.CENTER);
		}
		return panel;
	}
	private JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(10, 35));
			panel_1.setLayout(null);
			panel_1.add(getJBClose());
			panel_1.add(getBBack());
			panel_1.add(getBNext());
		}
		return panel_1;
	}
	private JButton getJBClose() {
		if (jBClose == null) {
			jBClose = new JButton(res.getString("beenden"));
			jBClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					dispose();
				}
			});
			jBClose.setBounds(317, 0, 95, 25);
		}
		return jBClose;
	}
	/**
	 * Builds the panel from the current device field on first use; change nulls the field to force
	 * a rebuild for a new device.
	 */
	private DeviceTreeMainPanel getDeviceInputPanel() {
		if (deviceInputPanel == null) {
			deviceInputPanel = new DeviceTreeMainPanel(frame, null,  this.device,null);
		}
		return deviceInputPanel;
	}
	private JButton getBBack() {
		if (bBack == null) {
			bBack = new JButton("<<");
			bBack.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					back();
				}
			});
			bBack.setBounds(10, 1, 64, 23);
		}
		return bBack;
	}
	private JButton getBNext() {
		if (bNext == null) {
			bNext = new JButton(">>");
			bNext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					next();
				}
			});
			bNext.setBounds(97, 1, 64, 23);
		}
		return bNext;
	}
	
	/**
	 * Expects the panel built by the constructor; the old device panel is removed and the field
	 * nulled so getDeviceInputPanel creates one for the new device before validate lays it out.
	 */
	public void change() {
		this.device = list.get(index).getDevice();
		setTitle(res.getString("geraet_")+this.device.getName());
		panel.invalidate();
		panel.remove(deviceInputPanel);
		deviceInputPanel = null;
		panel.add(getDeviceInputPanel(), BorderLayout.CENTER);
		panel.validate();

		deviceSearchPanel.setIndex(index);
	}
	
	/**
	 * While an earlier thread still reports itself active it is restarted instead of starting a
	 * second one, so quick repeated clicks reuse one thread.
	 */
	public void reload() {
		if (changeThread != null && changeThread.isActive() ) {
			changeThread.restart();
		} else {
			changeThread = new LoadDeviceThread(this);
			changeThread.start();
		}
	}
	/**
	 * At the first entry index stays at 0, but reload still runs; next behaves the same at the
	 * last entry.
	 */
	public void back() {
		if (index > 0) {
			index--;
		}
		reload();
	}
	public void next() {
		if (index < list.size()-1) {
			index++;
		}
		reload();
	}
}
