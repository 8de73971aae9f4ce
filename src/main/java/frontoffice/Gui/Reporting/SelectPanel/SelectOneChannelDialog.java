package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Modal chooser of one channel from the location/device/channel tree. A double click on a channel
 * or OK accepts it; getChannel() is null after cancel or without a channel chosen.
 */
public class SelectOneChannelDialog extends JDialog implements SimpleTreeListener
{
	private static final long serialVersionUID = -7709126434108245533L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	ChannelTreePanel channelTreePanel = null;
	Channel selected = null;
	Channel channel = null;

	public SelectOneChannelDialog(JFrame frame, DBFactory factory)
	{
		super(frame, res.getString("auswahl"), true);
		setBounds(frame != null ? frame.getX() + 100 : 100, frame != null ? frame.getY() + 50 : 100, 450, 500);
		getContentPane().setLayout(new BorderLayout());
		channelTreePanel = new ChannelTreePanel(factory);
		channelTreePanel.addListener(this);
		getContentPane().add(channelTreePanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				channel = selected;
				dispose();
			}
		});
		JButton cancelButton = new JButton(res.getString("abbrechen"));
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				channel = null;
				dispose();
			}
		});
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		getRootPane().setDefaultButton(okButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
	}

	public Channel getChannel()
	{
		return channel;
	}

	public void simpleTreeValueChanged(Object source)
	{
		selected = source instanceof Channel ? (Channel) source : null;
	}

	public void simpleTreeDoubleClick(MouseEvent e, Object source)
	{
		if (source instanceof Channel)
		{
			channel = (Channel) source;
			dispose();
		}
	}

	public void simpleTreeOneClick(MouseEvent e, Object source)
	{
	}

	public void simpleTreeRightMouse(MouseEvent e, Object source)
	{
	}

	public void simpleTreeNameChanged(Object source)
	{
	}
}
