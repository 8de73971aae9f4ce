/*
 * Edits one MQTTClient: init copies its name, description, user, password, port, mail relay server
 * and mail flag into fixed-position widgets and builds an MQTTTopicTable for its topics, and save
 * copies the widgets back and stores the client and then the topics. The constructor must run
 * jbInit before init, since init writes into fields that jbInit creates. The topic buttons and the
 * import button act on the table that init built, and the enclosing MQTTDialog is the owner of the
 * confirmation and import dialogs. Any exception while loading, saving or acting on topics is
 * printed and otherwise dropped.
 */
package frontoffice.Gui.MQTT;

import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MQTTInputPanel extends JPanel {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.MQTT.Res"); //$NON-NLS-1$
	private JLabel benutzerLabel;
	private MyTextField jTFUser, jTFName;
	private JLabel nameLabel;
	private static final long serialVersionUID = 6714019147597558453L;
	/**
	 * Client shown and edited; its fields are written from the widgets only by save.
	 */
	MQTTClient mqttClient = null;
	/**
	 * Owner window for the dialogs this panel opens.
	 */
	MQTTDialog dialog = null;
	private JLabel lblNewLabel;
	private RTIntField rtPort;
	private JPasswordField jPFPassword;
	private JLabel lblNewLabel_1;
	private JScrollPane scrollPane;
	private JButton bNewTopic;
	private JButton bDeleteTopic;
	/**
	 * Built anew by every init call and null until then.
	 */
	MQTTTopicTable table = null;
	private JLabel lblNewLabel_2;
	private JTextField jTFMailServer;
	private JCheckBox cbMailActive;
	private JLabel lblNewLabel_3;
	private JTextArea jTFDescription;
	private JButton bImport;

	public MQTTInputPanel(MQTTDialog dialog, MQTTClient mqttClient) {
		super();
		this.mqttClient = mqttClient;
		this.dialog = dialog;
		jbInit();
		init();
	}

	/**
	 * Fills the widgets from the client; if a getter throws, the later fields keep their old
	 * contents and the table is not rebuilt. Calling it again replaces the table shown in the
	 * scroll pane.
	 */
	public void init() {
		try {
			jTFName.setText(mqttClient.getName());
			getJTFDescription().setText(mqttClient.getDescription());
			jTFUser.setText(mqttClient.getMQTTUser());
			jPFPassword.setText(mqttClient.getPassword());
			rtPort.setValue(mqttClient.getPort());
			getJTFMailServer().setText(mqttClient.getMailServer());
			getCbMailActive().setSelected(mqttClient.isMailActive());
			table = new MQTTTopicTable(mqttClient);
			table.initTable();
			getScrollPane().setViewportView(table);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes every widget into the client before calling store, so the stored record holds all
	 * edits; table.store runs after the client store and is skipped when the client store throws.
	 */
	public void save() {
		try {			
			mqttClient.setName(jTFName.getText());
			mqttClient.setDescription(getJTFDescription().getText());
			mqttClient.setMQTTUser(jTFUser.getText());
			// getPassword returns characters, which are turned into a String for the client.
			mqttClient.setPassword(new String(jPFPassword.getPassword()));
			mqttClient.setPort(rtPort.getValue());			
			mqttClient.setMailServer(getJTFMailServer().getText());
			mqttClient.setMailActive(getCbMailActive().isSelected());
			mqttClient.store();			
			table.store();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null layout, so every component needs absolute bounds, e.g. the name field at x 138, y 19,
	 * 208 wide; the lazy getters create the other components on their first call here.
	 */
	private void jbInit() {
		setLayout(null);
		nameLabel = new JLabel();
		nameLabel.setFont(MyFont.getDefault());
		nameLabel.setText(res.getString("name_")); //$NON-NLS-1$
		nameLabel.setBounds(24, 25, 65, 16);
		add(nameLabel);
		jTFName = new MyTextField();
		jTFName.setBounds(138, 19, 208, 25);
		add(jTFName);
		jTFUser = new MyTextField();
		jTFUser.setBounds(138, 56, 208, 25);
		add(jTFUser);
		benutzerLabel = new JLabel();
		benutzerLabel.setFont(MyFont.getDefault());
		benutzerLabel.setText(res.getString("beschreibung_")); //$NON-NLS-1$
		benutzerLabel.setBounds(24, 60, 65, 16);
		add(benutzerLabel);
		add(getLblNewLabel());
		add(getRtPort());
		add(getJPFPassword());
		add(getLblNewLabel_1());
		add(getScrollPane());
		add(getBNewTopic());
		add(getBDeleteTopic());
		add(getLblNewLabel_2());
		add(getJTFMailServer());
		add(getCbMailActive());
		add(getLblNewLabel_3());
		add(getJTFDescription());
		add(getBImport());
	}

	public MQTTClient getMQTTClient() {
		return mqttClient;
	}
	/**
	 * Each getter below creates its component with fixed bounds on the first call and returns that
	 * same instance afterwards, so jbInit, init and save all work on one widget.
	 */
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Port:");
			lblNewLabel.setBounds(358, 29, 39, 16);
		}
		return lblNewLabel;
	}
	protected RTIntField getRtPort() {
		if (rtPort == null) {
			rtPort = new RTIntField();
			rtPort.setBounds(409, 25, 55, 25);
		}
		return rtPort;
	}
	protected JPasswordField getJPFPassword() {
		if (jPFPassword == null) {
			jPFPassword = new JPasswordField();
			jPFPassword.setBounds(138, 95, 208, 25);
		}
		return jPFPassword;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Passwort:");
			lblNewLabel_1.setBounds(24, 99, 65, 16);
		}
		return lblNewLabel_1;
	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds(24, 282, 440, 356);
		}
		return scrollPane;
	}
	protected JButton getBNewTopic() {
		if (bNewTopic == null) {
			bNewTopic = new JButton("Neuer Topic");
			bNewTopic.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addTopic();
				}
			});
			bNewTopic.setBounds(24, 242, 115, 28);
		}
		return bNewTopic;
	}
	protected JButton getBDeleteTopic() {
		if (bDeleteTopic == null) {
			bDeleteTopic = new JButton("Topic entfernen");
			bDeleteTopic.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					deleteTopic();
				}
			});
			bDeleteTopic.setBounds(323, 242, 138, 28);
		}
		return bDeleteTopic;
	}

	/**
	 * The table creates the topic through the client; failures are printed only.
	 */
	public void addTopic() {
		try {
			table.createMQTTTopic();					
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the selected topics only when the YesNoDialog reports yes; the dialog is owned by
	 * the enclosing MQTTDialog and sized 460 by 150 via Main's default bounds.
	 */
	public void deleteTopic() {
		try {
			Rectangle rec = Main.getDefaultBounds(460, 150);
			// This local variable hides the field of the same name, which is why the owner is
			// passed as this.dialog.
			YesNoDialog dialog =
				YesNoDialog.creatYesNoDialog(
					this.dialog,
					rec,					
					res.getString("entfernen"), //$NON-NLS-1$						
					"Topic löschen?");
			if(dialog.isYes()) {
				table.deleteMQTTTopic();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("Relay-Server:");
			lblNewLabel_2.setBounds(24, 137, 79, 16);
		}
		return lblNewLabel_2;
	}
	protected JTextField getJTFMailServer() {
		if (jTFMailServer == null) {
			jTFMailServer = new JTextField();
			jTFMailServer.setBounds(138, 132, 208, 28);
			jTFMailServer.setColumns(10);
		}
		return jTFMailServer;
	}
	protected JCheckBox getCbMailActive() {
		if (cbMailActive == null) {
			cbMailActive = new JCheckBox("Aktiv");
			cbMailActive.setBounds(360, 136, 79, 18);
		}
		return cbMailActive;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel("Beschreibung:");
			lblNewLabel_3.setBounds(24, 165, 101, 16);
		}
		return lblNewLabel_3;
	}
	protected JTextArea getJTFDescription() {
		if (jTFDescription == null) {
			jTFDescription = new JTextArea();
			jTFDescription.setLineWrap(true);
			jTFDescription.setBounds(138, 165, 208, 71);
		}
		return jTFDescription;
	}
	protected JButton getBImport() {
		if (bImport == null) {
			bImport = new JButton("Import");
			bImport.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openImportDialog();
				}
			});
			bImport.setBounds(175, 242, 90, 28);
		}
		return bImport;
	}
	/**
	 * Opens the import dialog for this client, then reset reloads the topics from the client, so
	 * the table shows the client's current topic list.
	 */
	public void openImportDialog() {
		MQTTImportDialog dialog = new MQTTImportDialog(this.dialog, mqttClient);
		dialog.setVisible(true);
		table.reset();
	}
}
