/*
 * Lets the user apply one factor and one offset to every channel in a given list. The OK button
 * reads the two number fields and, if the factor is nonzero, starts a ChangeFactorThread that
 * updates and stores each channel in the background. That thread reports progress through
 * setInfoText and closes the dialog through setReady when its loop ends. Cancel asks any running
 * thread to stop and then disposes the dialog. The calculator icon opens CalcFactorDialog, whose
 * result can replace both field values.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Gui.Communication.ChannelInputPanel;
import frontoffice.Gui.Tools.RTDoubleField;
import frontoffice.Util.FOFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ChangeFactorDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JLabel lFaktor;
	private RTDoubleField rtFactor;
	private JLabel lInfo;

	JFrame               frame = null;
	ChannelSearchPanel   channelSearchPanel = null;
	DBObjectList<Channel> channelList = null;
	JButton              okButton = null;
	/**
	 * Worker started by changeFactor. It stays null until OK has started one, which is why
	 * stopChangeFactorThread checks for null.
	 */
	ChangeFactorThread   changeFactorThread = null;
	
	private JLabel lblNewLabel;
	private RTDoubleField rtOffset;
	private JLabel bCalc;

	/**
	 * Create the dialog.
	 */
	public ChangeFactorDialog(JFrame frame,ChannelSearchPanel channelSearchPanel,DBObjectList<Channel> channelList) {
		setTitle("Faktor ändern");
		this.frame = frame;
		this.channelSearchPanel = channelSearchPanel;
		this.channelList        = channelList;
		
		setBounds(100, 100, 346, 148);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout each component below is placed only by its own setBounds call, so
		// moving or resizing one means editing its coordinates.
		contentPanel.setLayout(null);
		contentPanel.add(getLFaktor());
		contentPanel.add(getRtFactor());
		contentPanel.add(getLInfo());
		contentPanel.add(getLblNewLabel());
		contentPanel.add(getRtOffset());
		contentPanel.add(getBCalc());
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
				// Because OK is the root pane's default button, pressing Enter in either number
				// field also runs changeFactor.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.setBounds(211, 5, 107, 23);
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
				    	// This only flags the worker: the channel it is on is still finished, the
				    	// remaining channels are skipped, and the thread still calls setReady when
				    	// its loop ends.
				    	stopChangeFactorThread();
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

	/**
	 * Sets the worker's stop flag and returns at once, without waiting for the thread to end.
	 */
	public void stopChangeFactorThread() {
    	if (changeFactorThread!=null) {
    		changeFactorThread.stopIt();
    	}
	}
	protected JLabel getLFaktor() {
		if (lFaktor == null) {
			lFaktor = new JLabel("Faktor:");
			lFaktor.setBounds(10, 16, 46, 14);
		}
		return lFaktor;
	}
	protected RTDoubleField getRtFactor() {
		if (rtFactor == null) {
			rtFactor = new RTDoubleField();
			// Starting at 1 lets the nonzero check in changeFactor pass if the user changes
			// nothing.
			rtFactor.setText("1");
			rtFactor.setBounds(83, 11, 96, 25);
		}
		return rtFactor;
	}
	protected JLabel getLInfo() {
		if (lInfo == null) {
			lInfo = new JLabel("");
			lInfo.setBounds(10, 42, 72, 14);
		}
		return lInfo;
	}
	public void setInfoText(String t) {
		getLInfo().setText(t);
	}
	/**
	 * Called from the worker thread once its loop has passed over every channel; it closes this
	 * dialog.
	 */
	public void setReady() {
		dispose();
	}

	public void changeFactor() {
		// With a factor of 0, any earlier worker is stopped but nothing else happens and OK stays
		// enabled. With any other value, for example 2.5 and an offset of 0, OK is disabled and a
		// new worker applies 2.5 and 0 to every channel.
		double f = getRtFactor().getValue();
    	// The previous worker is flagged before a new one is created, so it skips the channels it
    	// has not yet reached.
    	stopChangeFactorThread();
		if (f!=0) {
    		okButton.setEnabled(false);
    		changeFactorThread = new ChangeFactorThread(this,channelList,f,getRtOffset().getValue());
    		changeFactorThread.start();
		}
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Offset:");
			lblNewLabel.setBounds(10, 42, 55, 16);
		}
		return lblNewLabel;
	}
	protected RTDoubleField getRtOffset() {
		if (rtOffset == null) {
			rtOffset = new RTDoubleField();
			rtOffset.setText("0");
			rtOffset.setBounds(83, 36, 96, 28);
		}
		return rtOffset;
	}
	protected JLabel getBCalc() {
		if (bCalc == null) {
			// The icon is looked up as a class-path resource through ChannelInputPanel's class.
			bCalc = new JLabel(new ImageIcon(ChannelInputPanel.class.getResource("/img/calc.png")));
			bCalc.setToolTipText("Berechnen");
			bCalc.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					openCalc();
				}
			});
			bCalc.setBounds(211, 15, 55, 41);
		}
		return bCalc;
	}
	public void openCalc() {
		CalcFactorDialog dialog = new CalcFactorDialog(this);
		dialog.setVisible(true);
		// Both fields are overwritten only if the calculator reports a nonzero factor and a
		// calculation type above 0. Otherwise the user's entries stay as they were. The results
		// are read right after setVisible returns, and 6 is passed to FOFormat.formatNumber for
		// both values.
		if (dialog.getFactor()!=0 &&
				dialog.getCalcType()>0) {
			rtFactor.setText(FOFormat.formatNumber(dialog.getFactor(),6));
			rtOffset.setText(FOFormat.formatNumber(dialog.getOffset(),6));
		}
	}
}
