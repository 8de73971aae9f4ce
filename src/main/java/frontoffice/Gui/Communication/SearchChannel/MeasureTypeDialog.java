package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Gui.Tools.MeasureTypeSelect;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that sets the chosen measure type on every channel of the list (like
 * ChangeMediumDialog); the channels are stored one after the other on a worker thread, and the
 * dialog closes when all are done.
 */
public class MeasureTypeDialog extends JDialog {
	private static final long serialVersionUID = 3371893002813462517L;

	private final JPanel contentPanel = new JPanel();
	JFrame frame = null;
	ChannelSearchPanel channelSearchPanel = null;
	DBObjectList<Channel> channelList = null;
	MeasureTypeSelect measureTypeSelect = null;
	JLabel lMeasureType = new JLabel("Messtyp:");
	JLabel lInfo = new JLabel("");
	JButton okButton = new JButton("\u00C4ndern");
	JButton cancelButton = new JButton("Cancel");
	volatile boolean active = true;

	public MeasureTypeDialog(JFrame frame, ChannelSearchPanel channelSearchPanel, DBObjectList<Channel> channelList) {
		super(frame, "Messtyp \u00E4ndern", true);
		this.frame = frame;
		this.channelSearchPanel = channelSearchPanel;
		this.channelList = channelList;
		measureTypeSelect = new MeasureTypeSelect(channelSearchPanel.getFactory());
		jbInit();
	}

	private void jbInit() {
		setBounds(100, 100, 346, 148);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(null);
		lMeasureType.setBounds(10, 18, 70, 14);
		measureTypeSelect.setBounds(83, 13, 209, 25);
		lInfo.setBounds(10, 42, 320, 14);
		contentPanel.add(lMeasureType);
		contentPanel.add(measureTypeSelect);
		contentPanel.add(lInfo);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(null);
		buttonPane.setPreferredSize(new Dimension(10, 30));
		okButton.setBounds(34, 5, 117, 23);
		okButton.addActionListener(e -> change());
		cancelButton.setBounds(211, 5, 107, 23);
		cancelButton.addActionListener(e -> {
			active = false;
			dispose();
		});
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
	}

	public void change() {
		final MeasureType measureType = measureTypeSelect.getMeasureType();
		if (measureType == null) return;
		okButton.setEnabled(false);
		new Thread("MeasureTypeDialog") {
			public void run() {
				try {
					for (Channel channel : channelList) {
						if (!active) break;
						final String text = channel.getDevice().getName() + "/" + channel.getName();
						SwingUtilities.invokeLater(() -> lInfo.setText(text));
						channel.setMeasureType(measureType);
						channel.store();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				SwingUtilities.invokeLater(() -> dispose());
			}
		}.start();
	}
}
