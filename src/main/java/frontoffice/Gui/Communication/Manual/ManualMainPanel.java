package frontoffice.Gui.Communication.Manual;

import frontoffice.Database.Communication.Channel;
import frontoffice.Gui.Tools.RTDateField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Manual entry of the values of a monthly, weekly or daily channel: one row per period between two
 * dates (ManualDataTableModel); a value typed into a row is stored at once. The range starts one
 * year back for monthly, three months back for weekly and one month back for daily channels.
 */
public class ManualMainPanel extends JPanel {
	private static final long serialVersionUID = 2204880919620961046L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	Channel channel = null;
	JPanel jPTop = new JPanel();
	JLabel jLChannel = new JLabel();
	JLabel jLFrom = new JLabel();
	RTDateField jTFFrom = new RTDateField();
	JLabel jLTill = new JLabel();
	RTDateField jTFTill = new RTDateField();
	JButton jBLoad = new JButton();
	ManualDataTable table = new ManualDataTable();

	public ManualMainPanel(Channel channel) {
		this.channel = channel;
		jbInit();
		initTime();
		load();
	}

	private void jbInit() {
		setLayout(new BorderLayout());
		jPTop.setLayout(null);
		jPTop.setPreferredSize(new Dimension(0, 75));
		jLChannel.setText(channel.getDevice().getName() + " / " + channel.getName());
		jLChannel.setBounds(10, 8, 600, 20);
		jLFrom.setText(res.getString("von_"));
		jLFrom.setBounds(10, 42, 40, 20);
		jTFFrom.setBounds(50, 40, 120, 24);
		jLTill.setText(res.getString("bis_"));
		jLTill.setBounds(190, 42, 40, 20);
		jTFTill.setBounds(230, 40, 120, 24);
		jBLoad.setText(res.getString("reload"));
		jBLoad.setBounds(370, 40, 120, 24);
		jBLoad.addActionListener(e -> load());
		jPTop.add(jLChannel);
		jPTop.add(jLFrom);
		jPTop.add(jTFFrom);
		jPTop.add(jLTill);
		jPTop.add(jTFTill);
		jPTop.add(jBLoad);
		add(jPTop, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void initTime() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_YEAR, 1);
		jTFTill.setDate(c.getTime());
		if (channel.getPeriod() == 2592000) {
			c.add(Calendar.YEAR, -1);
		} else if (channel.getPeriod() == 604800) {
			c.add(Calendar.MONTH, -3);
		} else {
			c.add(Calendar.MONTH, -1);
		}
		jTFFrom.setDate(c.getTime());
	}

	public void load() {
		long from = jTFFrom.getDate().getTime();
		long till = jTFTill.getDate().getTime();
		try {
			if (table.getManualDataTableModel() == null) {
				table.setModel(new ManualDataTableModel(channel, from, till));
			} else {
				table.getManualDataTableModel().changeTime(from, till);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
