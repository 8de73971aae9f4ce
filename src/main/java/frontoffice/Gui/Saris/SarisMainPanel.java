/*
 * Builds the Saris settings form and shows the results of test sends. It is a fixed-layout form
 * for server, user, password, path, the two activity flags and a device picker, with an info area
 * below. The form is filled from the shared SarisPara instance, and each save writes every field
 * back through setters that persist them at once. The Test button saves, then starts a SarisThread
 * with either the chosen device's newest event from the past week or a made-up test event. That
 * thread later calls receive or write to show the outcome, and sendReady to re-enable the button.
 */
package frontoffice.Gui.Saris;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Message.DBEvent;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.SarisApi.SarisHTTPResult;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class SarisMainPanel extends JPanel {
	private JPanel panel;
	DBFactory factory=null;
	private JButton bStart;
	JButton bTestFix=null;
	private JTextField jTFSarisServer;
	private JLabel lblNewLabel_1;
	JInfoPanel infoPanel=null;
	SelectDevice selectDevice=null;
	SarisPara sarisPara=null;
	JCheckBox cbActive=null;
	/**
	 * Stays false while init copies stored values into the widgets, so the Aktiv checkbox listener
	 * does not save half-loaded values back.
	 */
	boolean initReady=false;
	/**
	 * Create the panel.
	 */
	public SarisMainPanel(DBFactory factory) {
		this.factory=factory;
		jbInit();
	}
	private void jbInit() {

		setLayout(new BorderLayout(0, 0));
		add(getPanel(), BorderLayout.NORTH);

		infoPanel=new JInfoPanel();
		add(infoPanel, BorderLayout.CENTER);

		// Must run after getPanel, because init uses cbActive and selectDevice, which only
		// getPanel creates.
		init();
	}
	public void init() {
		sarisPara=SarisPara.getDefault(factory);
		getJTFSarisServer().setText(sarisPara.getServer());
		getJTFUser().setText(sarisPara.getUser());
		getJPasword().setText(sarisPara.getPassword());
		getJTFPath().setText(sarisPara.getPath());
		// If this changes the checkbox state, the item listener fires but skips save because
		// initReady is still false.
		cbActive.setSelected(sarisPara.isActive());
		getCbSMSActive().setSelected(sarisPara.isSMSActive());
		FODebug.p("Device: "+sarisPara.getDBDevice());
		// A stored device that matches no combo entry leaves the combo selection as it was.
		if(sarisPara.getDBDevice()!=null) {
			selectDevice.select(sarisPara.getDBDevice());
		}
		initReady=true;
	}

	SarisThread sarisThread=null;
	private JLabel lblNewLabel_2;
	private JTextField jTFUser;
	private JLabel lblNewLabel_3;
	private JPasswordField jPasword;
	private JButton bSave;
	private JCheckBox cbSMSActive;
	private JLabel lblPath;
	private JTextField jTFPath;

	/**
	 * Sends the latest event of the last week of the selected device,
	 * or a test event if there is none.
	 */
	public void callSaris() {
		try {
			// Saves first so the thread uses what is currently in the form, including the device
			// chosen in the combo box.
			save();
			Device d=sarisPara.getDBDevice();
			FODebug.p("Device: "+d);
			// The window reaches 604800000 ms back, which is 7 × 24 × 3600 × 1000, one week; index
			// 0 of the result is used as the latest event.
			DBObjectList<DBEvent> l=DBEvent.getAllDesc(d, System.currentTimeMillis()-604800000L, System.currentTimeMillis());
			DBEvent dbEvent=null;
			if(l.size()>0) {
				dbEvent=l.get(0);
			}
			String ip=sarisPara.getServer();
			String user=sarisPara.getUser();
			String password=sarisPara.getPassword();
			String path=sarisPara.getPath();
			FODebug.p("ip: "+ip+" user: "+user);

			// if there is no message create dummy-Message
			if(dbEvent==null) {
				long channelNr=0;
				Channel channel=null;
				// Takes the first channel's number, else 0: a device with Rechenwerk value R and
				// first channel 3 gives channel ID R:3:0, and one with no channels gives R:0:0.
				if(d.channels().size()>0) {
					channelNr=d.channels().get(0).getChannelNr();
				}
				// Only this branch disables the button; SarisThread enables it again through
				// sendReady in its finally block.
				bStart.setEnabled(false);
				// Sonst irgendein Test-Event
				String hlNumber="HL12345-678";
				String channelID=d.getRechenwerk()+":"+channelNr+":0";
				int alarmState=1;
				int alertStage=2;
				String alertText="AlertText";
				// Wenn HL-Nummer vorhanden
				if(d.getMeterName()!=null && d.getMeterName().length()>0) {
					hlNumber=d.getMeterName();
				}
				sarisThread=new SarisThread(this, ip, path, user, password, hlNumber, channelID,
						alarmState, alertStage, alertText);
				sarisThread.start();
			} else {
				sarisThread=new SarisThread(this, ip, path, user, password, dbEvent);
				sarisThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies every form field into SarisPara, whose setters each write their value to the system
	 * parameters right away. This runs on Speichern, before each Test, and on each Aktiv toggle
	 * after init.
	 */
	public void save() {
		try {
			String ip=getJTFSarisServer().getText();
			Device d=selectDevice.getSelected();
			sarisPara.setActive(cbActive.isSelected());
			sarisPara.setSMSActive(getCbSMSActive().isSelected());
			sarisPara.setServer(ip);
			sarisPara.setPath(getJTFPath().getText());
			// Shows the value SarisPara kept: surrounding spaces are trimmed, and a blank path
			// comes back as DFAULT_PATH.
			getJTFPath().setText(sarisPara.getPath());
			sarisPara.setUser(getJTFUser().getText());
			// getPassword returns a char array, turned into a String for SarisPara.
			sarisPara.setPassword(new String(getJPasword().getPassword()));
			sarisPara.setDBDevice(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Called from SarisThread's finally block, so the button is enabled again whether the send
	 * succeeded or threw.
	 */
	public void sendReady() {
		bStart.setEnabled(true);
	}
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// In the NORTH slot BorderLayout stretches the width, so only the height 140 takes
			// effect; the null layout places each child by its setBounds.
			panel.setPreferredSize(new Dimension(10, 140));
			panel.setLayout(null);
			panel.add(getBCallsaris());

			JLabel lblNewLabel = new JLabel("Server:");
			lblNewLabel.setBounds(24, 11, 46, 28);
			panel.add(lblNewLabel);
			panel.add(getJTFSarisServer());
			panel.add(getLblNewLabel_1());

			// The combo box loads its device list in its constructor, so it is filled before init
			// selects the stored device.
			selectDevice=new SelectDevice(factory);
			selectDevice.setBounds(681, 11, 161, 28);
			panel.add(selectDevice);

			cbActive=new JCheckBox("Aktiv");
			cbActive.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Skips the save triggered while init sets the stored state.
					if(initReady) {
						save();
					}
				}
			});
			cbActive.setBounds(302, 11, 97, 28);
			panel.add(cbActive);
			panel.add(getLblNewLabel_2());
			panel.add(getJTFUser());
			panel.add(getLblNewLabel_3());
			panel.add(getJPasword());
			panel.add(getBSave());
			panel.add(getCbSMSActive());
			panel.add(getLblPath());
			panel.add(getJTFPath());
		}
		return panel;
	}
	private JTextField getJTFSarisServer() {
		if (jTFSarisServer == null) {
			jTFSarisServer = new JTextField();
			jTFSarisServer.setBounds(102, 11, 161, 28);
			jTFSarisServer.setColumns(10);
		}
		return jTFSarisServer;
	}
	private JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Gerät:");
			lblNewLabel_1.setBounds(623, 11, 46, 28);
		}
		return lblNewLabel_1;
	}

	public void write(String text) {
		infoPanel.write(text);
	}
	/**
	 * Replaces the info text with the URL, request and answer, with &quot; shown as quotes.
	 */
	public void receive(SarisHTTPResult result) {
		infoPanel.reset();
		infoPanel.write("Request:\r\n"+unQuote(result.getUrl())+"\r\n"+
				unQuote(result.getRequest())+"\r\nResult:\r\n"+
				unQuote(result.getAnswer()));
	}

	public String unQuote(String t) {
		// replaceAll reads its first argument as a regex, but &quot; contains no special
		// characters and matches literally; for example {&quot;a&quot;} becomes {"a"}.
		String ret=Toolbox.nvl(t).replaceAll("&quot;","\"");
		return ret;
	}
	public DBFactory getFactory() {
		return factory;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("Benutzer:");
			lblNewLabel_2.setBounds(24, 51, 68, 14);
		}
		return lblNewLabel_2;
	}
	protected JTextField getJTFUser() {
		if (jTFUser == null) {
			jTFUser = new JTextField();
			jTFUser.setBounds(102, 44, 161, 28);
			jTFUser.setColumns(10);
		}
		return jTFUser;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel("Passwort:");
			lblNewLabel_3.setBounds(24, 81, 68, 16);
		}
		return lblNewLabel_3;
	}
	protected JPasswordField getJPasword() {
		if (jPasword == null) {
			jPasword = new JPasswordField();
			jPasword.setBounds(102, 75, 161, 28);
		}
		return jPasword;
	}
	protected JButton getBCallsaris() {
		if (bStart == null) {
			bStart = new JButton("Test");
			bStart.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// Runs on the Swing event thread; the HTTP exchange itself happens in the
					// SarisThread that callSaris starts.
					callSaris();
				}
			});
			bStart.setBounds(681, 61, 161, 28);
		}
		return bStart;
	}
	protected JButton getBSave() {
		if (bSave == null) {
			bSave = new JButton("Speichern");
			bSave.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					save();
				}
			});
			bSave.setBounds(681, 108, 161, 28);
		}
		return bSave;
	}
	protected JCheckBox getCbSMSActive() {
		if (cbSMSActive == null) {
			cbSMSActive = new JCheckBox("SMS-Active");
			cbSMSActive.setBounds(302, 44, 142, 18);
		}
		return cbSMSActive;
	}
	protected JLabel getLblPath() {
		if (lblPath == null) {
			lblPath = new JLabel("Path:");
			lblPath.setBounds(24, 108, 46, 28);
		}
		return lblPath;
	}
	protected JTextField getJTFPath() {
		if (jTFPath == null) {
			jTFPath = new JTextField();
			jTFPath.setText((String) null);
			jTFPath.setColumns(10);
			jTFPath.setBounds(102, 108, 501, 28);
		}
		return jTFPath;
	}
}
