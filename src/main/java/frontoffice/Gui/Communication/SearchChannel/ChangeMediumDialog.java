/*
 * Lets the user pick one Medium and assign it to every channel in a given list. The OK button
 * takes the selection from SelectMedium and, if one is chosen, starts a ChangeMediumThread that
 * sets and stores it on each channel. That thread writes progress into the info label and disposes
 * the dialog when finished. Cancel flags the thread to stop and closes the dialog.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ChangeMediumDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JLabel lFaktor;
	private JLabel lInfo;

	JFrame               frame = null;
	ChannelSearchPanel   channelSearchPanel = null;
	DBObjectList<Channel> channelList = null;
	JButton              okButton = null;
	ChangeMediumThread   changeMediumThread = null;
	private SelectMedium selectMedium;

	DBFactory           factory = null;
	/**
	 * Create the dialog.
	 */
	public ChangeMediumDialog(JFrame frame,ChannelSearchPanel channelSearchPanel,DBObjectList<Channel> channelList) {
		setTitle("Medium ändern");
		this.frame = frame;
		// The factory must be taken from the search panel before the components below are built,
		// because getSelectMedium passes it to SelectMedium.
		this.factory = channelSearchPanel.getFactory();
		this.channelSearchPanel = channelSearchPanel;
		this.channelList        = channelList;
		
		setBounds(100, 100, 346, 148);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		contentPanel.add(getLMedium());
		contentPanel.add(getLInfo());
		contentPanel.add(getSelectMedium());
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
				    	// Only the worker's flag is cleared here. A channel already being stored
				    	// is still finished.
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
	/**
	 * The label is kept in the field lFaktor.
	 */
	protected JLabel getLMedium() {
		if (lFaktor == null) {
			lFaktor = new JLabel("Medium:");
			lFaktor.setBounds(10, 18, 63, 14);
		}
		return lFaktor;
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
	/**
	 * Called from ChangeMediumThread after its loop to close the dialog.
	 */
	public void setReady() {
		dispose();
	}

	/**
	 * Starts the medium change. A null selection only stops an earlier worker and leaves OK
	 * enabled. A chosen medium disables OK and hands that same Medium object to a new worker.
	 */
	public void changeFactor() {
		Medium m = getSelectMedium().getMedium();
    	stopChangeMediumThread();
		if (m!=null) {
    		okButton.setEnabled(false);
    		changeMediumThread = new ChangeMediumThread(this,channelList,m);
    		changeMediumThread.start();
		}
	}
	/**
	 * Created lazily and depends on factory already being set by the constructor.
	 */
	protected SelectMedium getSelectMedium() {
		if (selectMedium == null) {
			selectMedium = new SelectMedium(factory);
			selectMedium.setBounds(83, 13, 209, 25);
		}
		return selectMedium;
	}
}
