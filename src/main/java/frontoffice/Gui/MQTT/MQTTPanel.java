/*
 * Top-level panel of the MQTT dialog: a fixed-layout button bar sits above a split pane whose left
 * side lists clients and whose right side holds an MQTTInputPanel for the chosen client. As
 * MQTTListListener it swaps that input panel in mqttClientChanged. Save, delete and new act on the
 * client held there and then update the list panel. Save also restarts the service keyed
 * START_JOBMQTT.
 */
package frontoffice.Gui.MQTT;

import frontoffice.Database.DBFactory;
import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;
import frontoffice.Service.ServiceControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class MQTTPanel extends JPanel implements MQTTListListener {
	private JButton jBClose, jBDelete, neuesMediumButton, jBSave;
	private JPanel jInputPanel;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.MQTT.Res"); //$NON-NLS-1$
	private static final long serialVersionUID = 8193074085188331844L;
	private MQTTClientListPanel mediumListPanel;
	MQTTInputPanel mqttInputPanel = null;
	private JSplitPane splitPane;
	private JPanel panel;
	MQTTDialog dialog = null;
	/**
	 * Taken from the dialog; it creates new clients and is handed to the list panel.
	 */
	DBFactory factory = null;

	public MQTTPanel(MQTTDialog dialog) {
		super();
		this.dialog = dialog;
		factory = dialog.getFactory();
		jbInit();
	}
	private void jbInit() {
		setLayout(new BorderLayout());
		panel = new JPanel();
		// BorderLayout NORTH stretches the bar to the full width, so the 0 width is ignored and
		// only the height of 60 counts.
		panel.setPreferredSize(new Dimension(0, 60));
		panel.setLayout(null);
		add(panel, BorderLayout.NORTH);

		jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
		jBSave.addActionListener(new JBSaveActionListener());
		jBSave.setText(res.getString("speichern")); //$NON-NLS-1$
		jBSave.setBounds(10, 10, 125, 26);
		panel.add(jBSave);

		neuesMediumButton = new JButton();
		neuesMediumButton.addActionListener(new NeuerMQTTClientButtonActionListener());
		neuesMediumButton.setText("Neuer Client"); //$NON-NLS-1$
		neuesMediumButton.setBounds(140, 10, 129, 26);
		panel.add(neuesMediumButton);

		jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);

		jBDelete.addActionListener(new ButtonActionListener());
		jBDelete.setBounds(330, 10, 106, 26);
		panel.add(jBDelete);

		jBClose = ButtonFactory.getButton(ButtonFactory.END);
		jBClose.addActionListener(new JBCloseActionListener());
		jBClose.setBounds(560, 10, 120, 26);
		panel.add(jBClose);

		splitPane = new JSplitPane();
		// Gives the client list 200 pixels at the start.
		splitPane.setDividerLocation(200);
		add(splitPane, BorderLayout.CENTER);

		mediumListPanel = new MQTTClientListPanel(factory, this);
		splitPane.setLeftComponent(mediumListPanel);
		jInputPanel = new JPanel();
		jInputPanel.setLayout(new BorderLayout());
		splitPane.setRightComponent(jInputPanel);
	}

	@Override
  public void mqttClientChanged(MQTTClient mqttClient) {
        enableButton();
        mqttInputPanel = new MQTTInputPanel(dialog, mqttClient);
        jInputPanel.removeAll();
        jInputPanel.invalidate();
        jInputPanel.add(mqttInputPanel, BorderLayout.CENTER);
        jInputPanel.validate();
    }

    /**
     * Does nothing until a client has been shown. Otherwise it stores the client, refreshes the
     * list so a changed name appears, and restarts the service keyed START_JOBMQTT.
     */
    public void save() {
    	if(mqttInputPanel!= null) {
    		mqttInputPanel.save();
    		mediumListPanel.refresh();
    		ServiceControl.restart("START_JOBMQTT");  			
    	}
    }


	/**
	 * Creates a client through the factory, names it Neu and adds it to the list panel; failures
	 * are printed only.
	 */
	public void createNew() {
		try {
			MQTTClient mqttClient = factory.createMQTTClient();
			mqttClient.setName("Neu");
			mediumListPanel.addMQTTClient(mqttClient);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private class JBSaveActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			save();
		}
	}

	private class NeuerMQTTClientButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			createNew();
		}
	}

	private class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			delete();
		}
	}

	private class JBCloseActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Closes the dialog without saving.
			dialog.dispose();
		}
	}
	
	/**
	 * Deletes the client in the input panel after a confirmation that names it. forceDelete runs
	 * before the client is removed from the list, so a failed delete leaves the list unchanged and
	 * the exception goes to ErrorHandler.
	 */
	public void delete() {
	  	if(mqttInputPanel!= null) {
	    	MQTTClient mqttClient = mqttInputPanel.getMQTTClient();
	    	Rectangle rec = Main.getDefaultBounds(260, 150);
	    	YesNoDialog dialog =
	    		YesNoDialog.creatYesNoDialog(
	    				Main.getMainFrame(),
	    				rec,
	    				"Client löschen", //$NON-NLS-1$
	    				"Client: "+mqttClient.getName()+" löschen.\r\n"+ //$NON-NLS-1$ //$NON-NLS-2$
	    				"Fortfahren?"); //$NON-NLS-1$
	    	if(dialog.isYes()) {
	    		try {
	    			mqttClient.forceDelete();
	    			mediumListPanel.remove(mqttClient);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			ErrorHandler.getDefault().add(e);
	    		}
	    	}
	    }
	  }

    public void disableButton() {        
    	jBDelete.setEnabled(false);
    	jBSave.setEnabled(false);
    }

    /**
     * Called from mqttClientChanged once a client is shown.
     */
    public void enableButton() {        
    	jBDelete.setEnabled(true);
    	jBSave.setEnabled(true);
    }
}
