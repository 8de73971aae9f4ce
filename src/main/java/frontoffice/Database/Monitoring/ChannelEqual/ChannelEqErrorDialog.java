/*
 * Modal, always-on-top dialog that lists monitoring objects lacking an alarm value. The user can
 * edit each value in a ChannelEqTable or apply one value to every row. The constructor builds the
 * fixed layout in jbInit first, then init adds the table to the content panel's center, which
 * relies on the BorderLayout set there. The save button parses the text field and hands the number
 * to the table, whose model stores it on each object.
 */
package frontoffice.Database.Monitoring.ChannelEqual;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.MonitoringObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ChannelEqErrorDialog extends JDialog {

	
	private static final long serialVersionUID = 4229728263128820995L;
	
	private final JPanel contentPanel = new JPanel();
	/**
	 * Objects to edit; when null or empty no table is created and channelEqTable stays null.
	 */
	DBObjectList<MonitoringObject> sourceList=null;
	private JLabel lblNewLabel;
	private JTextField jTFValue;
	private JLabel lblNewLabel_1;
	private JButton bSave;
	ChannelEqTable channelEqTable=null;

	public ChannelEqErrorDialog(JFrame frame,DBObjectList<MonitoringObject> sourceList) {
		super(frame);
		this.sourceList=sourceList;
		jbInit();
		init();
	}
	
	public void init() {
		JScrollPane scrollPane=null;
		// Without rows the dialog shows only the header panel and the OK button.
		if (sourceList!=null && sourceList.size()>0) {
			scrollPane = new JScrollPane();
			channelEqTable=new ChannelEqTable(sourceList);
			scrollPane.setViewportView(channelEqTable);
			contentPanel.add(scrollPane, BorderLayout.CENTER);
			}				
	}
	
	private void jbInit()  {
		setTitle("Bitte setzen Sie die Alarmwerte");
		setModal(true);
		setAlwaysOnTop(true);
		setBounds(100, 100, 800, 400);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						// Closing only disposes, since table edits and save store values as they
						// happen.
						ChannelEqErrorDialog.this.dispose();		
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
		}

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(10, 40));
		getContentPane().add(panel, BorderLayout.NORTH);
		// Null layout: the four header components are placed by the absolute bounds set in their
		// getters.
		panel.setLayout(null);
		panel.add(getLblNewLabel());
		panel.add(getJTFValue());
		panel.add(getLblNewLabel_1());
		panel.add(getBSave());
		}
	/**
	 * Getters create their component on first call, so repeated calls from jbInit or save return
	 * the same instance.
	 */
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Alarmwert");
			lblNewLabel.setBounds(29, 12, 68, 14);
		}
		return lblNewLabel;
	}
	protected JTextField getJTFValue() {
		if (jTFValue == null) {
			jTFValue = new JTextField();
			jTFValue.setColumns(10);
			jTFValue.setBounds(100, 7, 70, 25);
		}
		return jTFValue;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("für alle Kanäle");
			lblNewLabel_1.setBounds(180, 11, 85, 16);
		}
		return lblNewLabel_1;
	}
	protected JButton getBSave() {
		if (bSave == null) {
			bSave = new JButton("setzen");
			bSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					save();
				}
			});
			bSave.setBounds(267, 9, 80, 21);
		}
		return bSave;
	}
	/**
	 * Empty text does nothing; otherwise commas become dots, so "12,5" parses as 12.5 and goes to
	 * every row. Non-numeric or blank-after-trim text throws NumberFormatException, which is
	 * caught and printed, leaving all values unchanged.
	 */
	public void save() {
		try {
			double v=0;
			if (getJTFValue().getText().length()>0) {
				v=Double.parseDouble(getJTFValue().getText().trim().replace(',', '.'));
				// Null when the dialog was opened with no objects, in which case the parsed value
				// is dropped.
				if(channelEqTable!=null)
					channelEqTable.setAlertValue(v);			
			}
			}catch (Exception e){e.printStackTrace();}
	}
	

}
