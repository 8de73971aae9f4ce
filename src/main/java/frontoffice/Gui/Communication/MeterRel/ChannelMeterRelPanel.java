package frontoffice.Gui.Communication.MeterRel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelMeterRel;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Meter.MeterDialog;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * Meter tab of a channel with a meter count: the meters linked to the channel with the time from
 * which each holds; a meter is added from the meter tree (SelectMeterDialog) and edited in the
 * MeterDialog.
 */
public class ChannelMeterRelPanel extends DBInputPanel {
	private static final long serialVersionUID = -2318063453006720617L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	MainFrame frame = null;
	Channel channel = null;
	DBFactory factory = null;
	ChannelMeterRelTable channelMeterRelTable = null;
	JToolBar jToolBar1 = new JToolBar();
	JScrollPane jSPTable = new JScrollPane();
	JButton jBMeterRel = new JButton();
	JButton jBRemove = null;

	public ChannelMeterRelPanel(MainFrame frame, Channel channel) {
		this.frame = frame != null ? frame : Main.getMainFrame();
		this.channel = channel;
		this.factory = channel.getDBFactory();
		try {
			channelMeterRelTable = new ChannelMeterRelTable(this, channel);
			jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
			jbInit();
			jSPTable.setViewportView(channelMeterRelTable);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setLayout(new BorderLayout());
		jBMeterRel.setFont(MyFont.getDefault());
		jBMeterRel.setPreferredSize(new Dimension(101, 25));
		jBMeterRel.setText(res.getString("zaehler"));
		jBMeterRel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addMeter();
			}
		});
		jBRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				channelMeterRelTable.delChannelMeterRel();
			}
		});
		jToolBar1.add(jBMeterRel, null);
		jToolBar1.add(Box.createHorizontalStrut(8), null);
		jToolBar1.add(jBRemove, null);
		add(jToolBar1, BorderLayout.NORTH);
		add(jSPTable, BorderLayout.CENTER);
	}

	@Override
	public void disableAll() {
		super.disableAll();
		jBMeterRel.setEnabled(false);
		jBRemove.setEnabled(false);
	}

	/**
	 * Links the meter chosen in the meter tree from the chosen time on.
	 */
	public void addMeter() {
		SelectMeterDialog dialog = new SelectMeterDialog(frame, res.getString("zaehler"), true, factory);
		dialog.setBounds(frame.getX() + 100, frame.getY() + 50, 400, 600);
		dialog.setVisible(true);
		if (dialog.getMeter() != null) {
			channelMeterRelTable.createNewChannelMeterRel(dialog.getMeter(), dialog.getValidFrom());
		}
	}

	public void editMeter(ChannelMeterRel rel) {
		if (rel.getMeter() != null) {
			MeterDialog dialog = new MeterDialog(frame, rel.getMeter());
			dialog.setBounds(frame.getX() + 100, frame.getY() + 10, 900, 600);
			dialog.setVisible(true);
			channelMeterRelTable.reload();
		}
	}

	public boolean dataHasChanged() {
		return channelMeterRelTable.getChannelMeterRelTableModel().dataHasChanged();
	}

	public void saveData() {
		try {
			channelMeterRelTable.storeChannelMeterRels();
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, ex.toString(), res.getString("zaehler"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
