package frontoffice.Gui.CheckData.MeterNegative;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Gui.CheckData.DataBasicDialog;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Util.DateTool;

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

/**
 * "Zählerwerte prüfen": lists, for the meter count channels of a device, every stored value in the
 * period that is lower than the value before it (a meter count that runs backwards).
 */
public class MeterNegativeFrame extends JFrame {

	private static final long serialVersionUID = 8140722167447916432L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");

	private JPanel contentPane;
	JInfoPanel infoPanel = null;
	JButton btnStart = null;
	DataBasicDialog dataBasicDialog = null;
	Device device = null;
	long from = 0;
	long till = 0;

	public MeterNegativeFrame(DataBasicDialog dataBasicDialog, Device device, long from, long till) {
		setAlwaysOnTop(true);
		this.dataBasicDialog = dataBasicDialog;
		this.device = device;
		this.from = from;
		this.till = till;
		setTitle(res.getString("zaehlerwerte_pruefen") + " " + device.getName());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(10, 40));
		contentPane.add(panel, BorderLayout.SOUTH);
		panel.setLayout(null);

		btnStart = new JButton(res.getString("start"));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startCheck();
			}
		});
		btnStart.setBounds(112, 11, 89, 23);
		panel.add(btnStart);

		JButton btnBeenden = new JButton(res.getString("beenden"));
		btnBeenden.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
		btnBeenden.setBounds(314, 11, 89, 23);
		panel.add(btnBeenden);

		infoPanel = new JInfoPanel();
		contentPane.add(infoPanel, BorderLayout.CENTER);
	}

	/**
	 * The check reads the data sets on its own thread and writes one line per value found.
	 */
	public void startCheck() {
		infoPanel.reset();
		btnStart.setEnabled(false);
		Thread t = new Thread("MeterNegative") {
			public void run() {
				try {
					ArrayList<String> lines = findNegative(device, from, till);
					for (String line : lines) {
						infoPanel.write(line + "\r\n");
					}
					infoPanel.write(res.getString("gefunden_") + " " + lines.size() + "\r\n");
				} catch (Exception e) {
					e.printStackTrace();
					infoPanel.write(e.getMessage());
				}
				btnStart.setEnabled(true);
			}
		};
		t.start();
	}

	/**
	 * One line "channel: time previous -> value" for each corrected value of a meter count channel
	 * of the device in (from, till] that is lower than the one stored before it.
	 */
	public static ArrayList<String> findNegative(Device device, long from, long till) throws Exception {
		ArrayList<String> lines = new ArrayList<String>();
		ArrayList<Channel> meterChannels = new ArrayList<Channel>();
		for (Channel channel : device.channels()) {
			if (channel.isMeterCount()) {
				meterChannels.add(channel);
			}
		}
		if (meterChannels.isEmpty()) {
			return lines;
		}
		ChannelData[] before = new ChannelData[meterChannels.size()];
		for (DataSet dataSet : device.dataSets(from, till)) {
			for (int i = 0; i < meterChannels.size(); i++) {
				Channel channel = meterChannels.get(i);
				ChannelData data = dataSet.getChannelData(channel.getChannelNr());
				if (data == null) {
					continue;
				}
				if (before[i] != null && data.getCorrectedValue() < before[i].getCorrectedValue()) {
					lines.add(channel.getName() + ": " + DateTool.getTimeString(dataSet.getTimeStamp()) + " "
							+ before[i].getCorrectedValue() + " -> " + data.getCorrectedValue());
				}
				before[i] = data;
			}
		}
		return lines;
	}
}
