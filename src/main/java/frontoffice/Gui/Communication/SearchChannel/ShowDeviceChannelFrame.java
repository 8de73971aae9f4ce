/*
 * Dialog that shows one channel from a search result list in a DeviceTreeMainPanel and lets the
 * user step backwards and forwards through that list. back and next move index within bounds and
 * call reload, which restarts an active LoadDeviceChannelThread or starts a new one. change
 * rebuilds the tree panel for the channel at index, updates the title and tells the search panel
 * to select the same row. The two constructors differ only in their owner window and their height.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.LocationDeviceChannel;
import frontoffice.Gui.Communication.DeviceTreeMainPanel;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ShowDeviceChannelFrame extends JDialog {

	private static final long serialVersionUID = 4646984495285470459L;
	private JPanel contentPane;
	/**
	 * The channel currently displayed; change reassigns it from list.
	 */
	Channel channel = null;
	MainFrame frame = null;
	private JPanel panel;
	private JPanel panel_1;
	private JButton jBClose;
	private DeviceTreeMainPanel deviceTreeMainPanel;
	private JButton bBack;
	private JButton bNext;
	ArrayList<LocationDeviceChannel> list = null;
	ChannelSearchPanel deviceSearchPanel = null;
	/**
	 * Position of the displayed entry in list; back and next keep it between 0 and list.size()-1.
	 */
	int index = 0;
	/**
	 * Kept across button presses so that reload can restart an active thread instead of running
	 * several loads in parallel.
	 */
	LoadDeviceChannelThread changeThread = null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	/**
	 * Create the frame.
	 */
	public ShowDeviceChannelFrame(MainFrame frame, ChannelSearchPanel channelSearchPanel, ArrayList<LocationDeviceChannel> list, int index) {
		super(frame);
		this.deviceSearchPanel = channelSearchPanel;
		this.list = list;
		this.index = index;
		// list.get throws IndexOutOfBoundsException for an out-of-range index, so the caller must
		// pass a valid one.
		channel = list.get(index).getChannel();
		this.frame = frame;
		// The title is the resource label text followed by the channel name; change rebuilds it
		// the same way.
		setTitle(res.getString("kanal_")+channel.getName());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 1050, 800);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(getPanel(), BorderLayout.CENTER);
	}
	
	
	
	/**
	 * Create the frame.
	 */
	public ShowDeviceChannelFrame(MainFrame frame, JDialog dialog, ChannelSearchPanel channelSearchPanel, ArrayList<LocationDeviceChannel> list, int index) {
		// Owned by another dialog instead of the main frame; frame is still stored because the
		// tree panel is built with it.
		super(dialog);
		this.deviceSearchPanel = channelSearchPanel;
		this.list = list;
		this.index = index;
		channel = list.get(index).getChannel();
		setTitle(res.getString("kanal_")+channel.getName());
		this.frame = frame;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 1050, 500);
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
			panel.add(getDeviceTreeMainPanel(), BorderLayout.CENTER);
		}
		return panel;
	}
	private JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(10, 35));
			// Null layout: the three buttons sit at fixed bounds inside the 35-pixel-high strip.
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
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			jBClose.setBounds(317, 0, 95, 25);
		}
		return jBClose;
	}
	private DeviceTreeMainPanel getDeviceTreeMainPanel() {
		if (deviceTreeMainPanel == null) {
			// Built for the current channel's device, with the channel itself also passed; because
			// the getter caches it, change must clear the field to get a new panel.
			deviceTreeMainPanel = new DeviceTreeMainPanel(frame, this, channel.getDevice(), channel);
		}
		return deviceTreeMainPanel;
	}
	private JButton getBBack() {
		if (bBack == null) {
			bBack = new JButton("<<");
			bBack.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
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
				public void actionPerformed(ActionEvent e) {
					next();
				}
			});
			bNext.setBounds(97, 1, 64, 23);
		}
		return bNext;
	}
	public void change() {
		channel = list.get(index).getChannel();
		setTitle(res.getString("kanal_")+channel.getName());
		// The steps are: remove the old panel, clear the cached field, add a new one through the
		// getter, then validate. This makes the centre region show a panel for the new channel.
		panel.invalidate();
		panel.remove(deviceTreeMainPanel);
		deviceTreeMainPanel = null;
		panel.add(getDeviceTreeMainPanel(), BorderLayout.CENTER);
		panel.validate();
		// Keeps the search panel's selection in step with the displayed entry.
		deviceSearchPanel.setIndex(index);
	}
	public void reload() {
		if (changeThread!=null&&changeThread.isActive()) {
			changeThread.restart();
		} else {
			changeThread = new LoadDeviceChannelThread(this);
			changeThread.start();
		}
	}
	public void back() {
		// At the first entry index stays 0, but reload still runs and reloads the same channel.
		if (index>0) {
			index--;
		}
		reload();
	}
	public void next() {
		// At the last entry, for example index 4 of five, index stays put and the same channel is
		// reloaded.
		if (index<list.size()-1) {
			index++;
		}
		reload();
	}
}
