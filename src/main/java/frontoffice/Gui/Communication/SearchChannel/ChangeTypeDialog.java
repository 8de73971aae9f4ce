/*
 * Lets the user set one type on every channel in a given list, chosen with a single checkbox. OK
 * starts a ChangeTypeThread with the checkbox state, and that thread stores each channel, reports
 * progress in the info label and disposes the dialog when finished. Cancel flags the running
 * thread and closes the dialog.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ChangeTypeDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JLabel lInfo;

	JFrame                frame = null;
	ChannelSearchPanel    channelSearchPanel = null;
	DBObjectList<Channel> channelList = null;
	JButton               okButton = null;
	/**
	 * Despite its name, this field holds the ChangeTypeThread started by changeFactor.
	 */
	ChangeTypeThread      changeMediumThread = null;
	DBFactory             factory = null;
	private JCheckBox cbMeterCount;

	/**
	 * Create the dialog.
	 */
	public ChangeTypeDialog(JFrame frame,ChannelSearchPanel channelSearchPanel,DBObjectList<Channel> channelList) {
		setTitle("Typ ändern");
		this.frame = frame;
		this.factory = channelSearchPanel.getFactory();
		this.channelSearchPanel = channelSearchPanel;
		this.channelList        = channelList;
		
		setBounds(100, 100, 346, 148);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		contentPanel.add(getLInfo());
		contentPanel.add(getCbMeterCount());
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setPreferredSize(new Dimension(10, 30));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				okButton = new JButton("Ändern");
				okButton.setBounds(34, 5, 117, 23);
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						changeFactor();
					}
				});
				{
					buttonPane.setLayout(null);
				}
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.setBounds(211, 5, 107, 23);
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
				    	// Flags the worker to skip its remaining channels. The channel in progress
				    	// is still stored.
				    	stopChangeMediumThread();
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

	public void stopChangeMediumThread() {
    	if (changeMediumThread!=null) {
    		changeMediumThread.stopIt();
    	}
	}
	protected JLabel getLInfo() {
		if (lInfo == null) {
			lInfo = new JLabel("");
			lInfo.setBounds(10, 42, 387, 14);
		}
		return lInfo;
	}
	public void setInfoText(String t) {
		getLInfo().setText(t);
	}
	public void setReady() {
		dispose();
	}

	/**
	 * Unlike the factor and medium dialogs, this has no input check: every press stops an earlier
	 * worker, disables OK and starts a new one.
	 */
	public void changeFactor() {
    	stopChangeMediumThread();
		okButton.setEnabled(false);
		// The checkbox is read once here, so changing it while the thread runs has no effect on
		// that run.
		changeMediumThread = new ChangeTypeThread(this,channelList,getCbMeterCount().isSelected());
		changeMediumThread.start();
	}
	protected JCheckBox getCbMeterCount() {
		if (cbMeterCount == null) {
			cbMeterCount = new JCheckBox("Kanal liefert Zählerstande");
			cbMeterCount.setBounds(21, 14, 292, 23);
		}
		return cbMeterCount;
	}
}
