/*
 * Shows one channel of a list in a DeviceTreeMainPanel and lets the user step through the list
 * with << and >> buttons. The buttons only move index, kept within the list bounds, and call
 * reload, which hands the actual switch to a LoadChannelThread. While that thread is active each
 * further click restarts its wait, so several quick clicks lead to a single change call. change
 * runs on the event thread, reads the current index and replaces the tree panel with a new one for
 * that channel.
 */
package frontoffice.Gui.Measure.ShowChannel;

import frontoffice.Database.Communication.Channel;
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
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ShowMeasureChannelFrame extends JDialog {

	private static final long serialVersionUID = 4646984495285470459L;
	private JPanel contentPane;
	Channel channel = null;
	JFrame frame = null;
	private JPanel panel;
	private JPanel panel_1;
	private JButton jBClose;
	private DeviceTreeMainPanel deviceTreeMainPanel;
	private JButton bBack;
	private JButton bNext;
	ArrayList<Channel> list = null;;
	int index = 0;
	
	LoadChannelThread changeThread = null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	/**
	 * Create the frame.
	 */
	public ShowMeasureChannelFrame(JFrame frame, ArrayList<Channel> list, int index) {
		super(frame);
		this.list = list;
		this.index = index;
		// index must be a valid position in list; the channel picked here is the one the first
		// tree panel and the title show.
		this.channel = list.get(index);
		this.frame = frame;
		setTitle(res.getString("kanal_") + channel.getName());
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
			panel.add(getDeviceTreeMainPanel(), BorderLayout.CENTER);
		}
		return panel;
	}
	private JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(10, 35));
			// Null layout: the close, back and next buttons sit at fixed positions in a 35 pixel
			// high strip above the tree.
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

	private DeviceTreeMainPanel getDeviceTreeMainPanel() {
		if (deviceTreeMainPanel == null) {
			// Built for the current channel's device and the channel itself; change clears this
			// field so the next call builds a panel for the new channel.
			deviceTreeMainPanel = new DeviceTreeMainPanel(
					MainFrame.getDefault(), this, channel.getDevice(), channel);
		}
		return deviceTreeMainPanel;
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
	
	public void change()
	{
		// index is read when the switch runs, not when the click happened, so every click made
		// before then is included.
		channel = list.get(index);
		setTitle(res.getString("kanal_") + channel.getName());
		panel.invalidate();
		// The old panel is removed and the field cleared so getDeviceTreeMainPanel creates a new
		// one; validate then lays out the replacement.
		panel.remove(deviceTreeMainPanel);
		deviceTreeMainPanel = null;
		panel.add(getDeviceTreeMainPanel(), BorderLayout.CENTER);
		panel.validate();
	}
	
	// delays the channel switch so fast repeated clicks only load once
	public void reload()
	{
		// A new thread starts when none exists or the last one has already handed over its switch;
		// otherwise restart extends the running wait, e.g. a first click waits 200 ms and a second
		// click within that time resets the remaining wait to 2000 ms.
		if((changeThread == null) || !changeThread.isActive()) 
			{
				changeThread = new LoadChannelThread(this);
				changeThread.start();
			}
		else
		{
			changeThread.restart();
		}
	}
	
	public void back()
	{
		// At the first channel index stays 0, yet reload still runs and the same channel is loaded
		// again.
		if(index > 0)
			index--;
		reload();
	}
	
	public void next()
	{
		// At the last entry index is not advanced, e.g. with 5 channels it stops at 4, but reload
		// still runs.
		if(index < (list.size()-1))
			index++;
		reload();
	}
}
