package frontoffice.Gui.Structure.View.Dialog;

import frontoffice.Database.Communication.Channel;
import frontoffice.Gui.Communication.ChannelChart.ChannelChartPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * Opened from the object view for a source that is a channel: its names (channel, device,
 * location) and its chart.
 */
public class ChannelDialog extends JDialog
{
	private static final long serialVersionUID = -5468125590716813393L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	Channel channel = null;
	JTabbedPane tabbedPane = new JTabbedPane();

	public ChannelDialog(JFrame frame, Channel channel)
	{
		super(frame);
		this.channel = channel;
		setTitle(res.getString("kanal") + " " + channel.getName());
		tabbedPane.add(new ChannelInfoPanel(channel), res.getString("allgemein"));
		tabbedPane.add(new ChannelChartPanel(frame, channel), res.getString("chart"));
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
	}
}
