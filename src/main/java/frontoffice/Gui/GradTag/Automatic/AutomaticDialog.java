package frontoffice.Gui.GradTag.Automatic;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.DeviceChannel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Chooses the outside temperature channel from which the degree days of a location are calculated
 * automatically. getChannel() gives the chosen channel after OK and the channel passed in after
 * Cancel.
 */
public class AutomaticDialog extends JDialog implements SimpleTreeListener {

	private static final long serialVersionUID = -1283633447393453525L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.GradTag.Res");

	DBFactory factory = null;
	Channel oldChannel = null;
	Channel channel = null;
	Channel selected = null;
	ChannelTreePanel channelTreePanel = null;
	JPanel panelButtons = new JPanel();
	JLabel jLChannel = new JLabel();
	JButton jBOK = new JButton();
	JButton jBCancel = new JButton();

	public AutomaticDialog(JFrame frame, DBFactory factory, Channel channel) {
		super(frame, res.getString("automatisch_berechnen"), true);
		this.factory = factory;
		this.oldChannel = channel;
		this.channel = channel;
		this.selected = channel;
		try {
			channelTreePanel = new ChannelTreePanel(factory);
			channelTreePanel.addListener(this);
			jbInit();
			if (channel != null) {
				channelTreePanel.find(channel);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		setSize(500, 600);
		if (frame != null) {
			setLocation(frame.getX() + 100, frame.getY() + 50);
		}
	}

	void jbInit() throws Exception {
		getContentPane().setLayout(new BorderLayout());
		jLChannel.setFont(MyFont.getDefault());
		jLChannel.setPreferredSize(new Dimension(10, 30));
		showSelected();
		getContentPane().add(jLChannel, BorderLayout.NORTH);
		getContentPane().add(channelTreePanel, BorderLayout.CENTER);
		jBOK.setFont(MyFont.getDefault());
		jBOK.setText("OK");
		jBOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				channel = selected;
				dispose();
			}
		});
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				channel = oldChannel;
				dispose();
			}
		});
		panelButtons.add(jBOK);
		panelButtons.add(jBCancel);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);
	}

	protected void showSelected() {
		jLChannel.setText(" " + res.getString("temperaturkanal_") + " " + (selected == null ? "" : selected.getPath()));
	}

	public Channel getChannel() {
		return channel;
	}

	public void simpleTreeValueChanged(Object source) {
		Channel c = null;
		if (source instanceof Channel) {
			c = (Channel) source;
		} else if (source instanceof DeviceChannel) {
			c = ((DeviceChannel) source).getChannel();
		}
		if (c != null) {
			selected = c;
			showSelected();
		}
	}

	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}

	/**
	 * A double click on a channel chooses it and closes the dialog.
	 */
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		simpleTreeValueChanged(source);
		if (selected != null && selected != oldChannel) {
			channel = selected;
			dispose();
		}
	}

	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}

	public void simpleTreeNameChanged(Object source) {
	}
}
