/*
 * Modal dialog for editing one ImportJob. The constructor builds an absolutely positioned form,
 * init copies the job's stored values into it, and save writes the fields back and stores the job.
 * The selected import job type drives checkActive, which turns the folder, host, user, password
 * and port fields on or off, fills in a default port for the network types, and shows the MQTT
 * client picker only for the MQTT type. The job and the frame's DBFactory are held in fields and
 * must be set before the lazy getters build the components that use them.
 */
package frontoffice.Gui.ImportJob;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobType;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Service.JobInputPanel;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EmptyBorder;

public class ImportJobInputDialog extends JDialog{

	private final JPanel contentPanel = new JPanel();

	MainFrame frame=null;
	ImportJobPanel importJobPanel=null;
	/**
	 * The job being edited: init reads from this object and save writes into the same instance, so
	 * the caller's object is changed in place.
	 */
	ImportJob importJob=null;
	private JLabel lblNewLabel;
	private MyTextField jTFName;
	private JobInputPanel jobInputPanel;
	private JLabel lblHost;
	private MyTextField jTFHost;
	private JLabel lblDatenbank;
	private MyTextField jTFInstance;
	private JLabel lblBenutzer;
	private MyTextField jTFUser;
	private JLabel lblPasswort;
	private JPasswordField jTFPassword;
	private JLabel lblNewLabel_1;
	private SelectImportJobType selectImportJobType;
	private JLabel lblNewLabel_2;
	private MyTextField jTFFolder;
	/**
	 * Taken from the frame in the constructor, and passed to the type and MQTT client combo boxes
	 * when they are first built.
	 */
	DBFactory factory=null;
	private JLabel lblNewLabel_3;
	private RTIntField rtPort;
	private JButton bSelectFolder;
	/**
	 * Loaded once for the class; the dialog title and most label texts come from its keys, and
	 * getString throws if a key is missing.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.ImportJob.Res");
	private SelectMQTTClient selectMQTTClient;
	private JLabel lMQTTClient;

	/**
	 * Create the dialog.
	 */
	public ImportJobInputDialog(final MainFrame frame, final ImportJobPanel importJobPanel, final ImportJob importJob) {
		super(frame,res.getString("import"),true);
		this.frame=frame;
		this.importJobPanel=importJobPanel;
		this.importJob=importJob;
		// The factory and the job must be assigned before the getters below run, because
		// getSelectImportJobType, getSelectMQTTClient and getJobInputPanel pass them to the
		// components they create.
		factory=frame.getFactory();
		setBounds(100, 100, 708, 603);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With no layout manager, each component is shown only where its getter's setBounds call
		// places it.
		contentPanel.setLayout(null);
		contentPanel.add(getLblNewLabel());
		contentPanel.add(getJTFName());
		contentPanel.add(getJobInputPanel());
		contentPanel.add(getLblHost());
		contentPanel.add(getJTFHost());
		contentPanel.add(getLblDatenbank());
		contentPanel.add(getJTFInstance());
		contentPanel.add(getLblBenutzer());
		contentPanel.add(getJTFUser());
		contentPanel.add(getLblPasswort());
		contentPanel.add(getJTFPassword());
		contentPanel.add(getLblNewLabel_1());
		contentPanel.add(getSelectImportJobType());
		contentPanel.add(getLblNewLabel_2());
		contentPanel.add(getJTFFolder());
		contentPanel.add(getLblNewLabel_3());
		contentPanel.add(getRtPort());
		contentPanel.add(getBSelectFolder());
		contentPanel.add(getSelectMQTTClient());
		contentPanel.add(getLMQTTClient());
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// save runs on a new thread, not in the listener itself; any exception
						// that escapes it is only printed.
						Thread t=new Thread() {
							public void run() {
								try {											
									save();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}	
						};
						t.start();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Registering OK as the default button lets Enter in any field trigger save.
				getRootPane().setDefaultButton(okButton);
			}
		}
		// Called last, once every component exists, so the form shows the job's values.
		init();
	}
	/**
	 * Each getter creates its component on the first call and returns the same instance
	 * afterwards, so the constructor, init, checkActive and save all work on one set of fields.
	 */
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("name_"));
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(22, 30, 89, 14);
		}
		return lblNewLabel;
	}
	protected MyTextField getJTFName() {
		if (jTFName == null) {
			jTFName = new MyTextField();
			jTFName.setBounds(117, 25, 165, 25);
			jTFName.setColumns(10);
		}
		return jTFName;
	}
	protected JobInputPanel getJobInputPanel() {
		if (jobInputPanel == null) {
			// Shares the same ImportJob, and its own save is called from this dialog's save after
			// the job is stored.
			jobInputPanel = new JobInputPanel(importJob);
			jobInputPanel.setParentObject(this);
			jobInputPanel.setBounds(292, 25, 355, 382);
		}
		return jobInputPanel;
	}
	protected JLabel getLblHost() {
		if (lblHost == null) {
			lblHost = new JLabel(res.getString("host_"));
			lblHost.setFont(MyFont.getDefault());
			lblHost.setBounds(22, 131, 89, 14);
		}
		return lblHost;
	}
	protected MyTextField getJTFHost() {
		if (jTFHost == null) {
			jTFHost = new MyTextField();
			jTFHost.setColumns(10);
			jTFHost.setBounds(117, 126, 165, 25);
		}
		return jTFHost;
	}
	protected JLabel getLblDatenbank() {
		if (lblDatenbank == null) {
			lblDatenbank = new JLabel(res.getString("datenbank_"));
			lblDatenbank.setFont(MyFont.getDefault());
			lblDatenbank.setBounds(22, 255, 89, 14);
		}
		return lblDatenbank;
	}
	protected MyTextField getJTFInstance() {
		if (jTFInstance == null) {
			jTFInstance = new MyTextField();
			jTFInstance.setColumns(10);
			jTFInstance.setBounds(117, 250, 165, 25);
		}
		return jTFInstance;
	}
	protected JLabel getLblBenutzer() {
		if (lblBenutzer == null) {
			lblBenutzer = new JLabel(res.getString("benutzer_"));
			lblBenutzer.setFont(MyFont.getDefault());
			lblBenutzer.setBounds(22, 189, 89, 14);
		}
		return lblBenutzer;
	}
	protected MyTextField getJTFUser() {
		if (jTFUser == null) {
			jTFUser = new MyTextField();
			jTFUser.setColumns(10);
			jTFUser.setBounds(117, 184, 165, 25);
		}
		return jTFUser;
	}
	protected JLabel getLblPasswort() {
		if (lblPasswort == null) {
			lblPasswort = new JLabel(res.getString("passwort_"));
			lblPasswort.setFont(MyFont.getDefault());
			lblPasswort.setBounds(22, 219, 89, 14);
		}
		return lblPasswort;
	}
	protected JPasswordField getJTFPassword() {
		if (jTFPassword == null) {
			jTFPassword = new JPasswordField();
			jTFPassword.setColumns(10);
			jTFPassword.setBounds(117, 214, 165, 25);
		}
		return jTFPassword;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res.getString("typ_"));
			lblNewLabel_1.setFont(MyFont.getDefault());
			lblNewLabel_1.setBounds(22, 87, 89, 14);
		}
		return lblNewLabel_1;
	}
	protected SelectImportJobType getSelectImportJobType() {
		if (selectImportJobType == null) {
			selectImportJobType = new SelectImportJobType(factory);
			selectImportJobType.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					// Only SELECTED events are handled, so the DESELECTED event for the previous
					// item does not run checkActive a second time.
					if (event.getStateChange() == ItemEvent.SELECTED) {
						checkActive();
					}
				}
			});
			selectImportJobType.setBounds(117, 84, 165, 20);
		}
		return selectImportJobType;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel(res.getString("ordner_"));
			lblNewLabel_2.setFont(MyFont.getDefault());
			lblNewLabel_2.setBounds(22, 437, 89, 14);
		}
		return lblNewLabel_2;
	}
	protected MyTextField getJTFFolder() {
		if (jTFFolder == null) {
			jTFFolder = new MyTextField();
			jTFFolder.setBounds(117, 434, 526, 25);
			jTFFolder.setColumns(10);
		}
		return jTFFolder;
	}
	public void init() {
		// Fields are filled from the job without regard to type, including ones that checkActive
		// disables afterwards.
		getSelectImportJobType().select(importJob.getType());
		getJTFName().setText(importJob.getName());
		getJTFFolder().setText(importJob.getSourceFolder());
		getJTFHost().setText(importJob.getSourceHost());
		getJTFInstance().setText(importJob.getSourceInstance());
		getJTFUser().setText(importJob.getSourceUser());
		getJTFPassword().setText(importJob.getSourcePassword());
		getRtPort().setValue(importJob.getSourcePort());
		getSelectMQTTClient().select(importJob.getMQTTClient());
		// Runs after the stored port is loaded, so the port defaults apply to the real value. For
		// example, an FTP job stored with port 0 shows 21.
		checkActive();
	}
	// Enables the input fields that apply to the selected import job type
	public void checkActive() {
		// Each listed type sets all six fields explicitly. Every other type, including the MQTT
		// type, falls to the default branch.
		switch (getSelectImportJobType().getSelected().getType()) {
		case ImportJobType.TYPE_FTP_HOUR_FILES:
			getJTFFolder().setEnabled(false);		
			getJTFHost().setEnabled(true);
			getJTFInstance().setEnabled(false);
			getJTFUser().setEnabled(true);
			getJTFPassword().setEnabled(true);
			getRtPort().setEnabled(true);
			// Only an empty port (0 or less) or the MBCONFIG/MSL4 default of 80 is replaced. A
			// user-chosen port such as 2121 is kept. Switching from MBCONFIG with port 80 gives
			// 21.
			if (getRtPort().getValue()<=0 || getRtPort().getValue()==80) {
				getRtPort().setValue(21);
			}
			break;
		case ImportJobType.TYPE_TWINCATLOG:
			getJTFFolder().setEnabled(false);		
			getJTFHost().setEnabled(false);
			getJTFInstance().setEnabled(false);
			getJTFUser().setEnabled(false);
			getJTFPassword().setEnabled(false);		
			getRtPort().setEnabled(false);
			break;
		case ImportJobType.TYPE_MBCONFIG:
			getJTFFolder().setEnabled(false);		
			getJTFHost().setEnabled(true);
			getJTFInstance().setEnabled(false);
			getJTFUser().setEnabled(true);
			getJTFPassword().setEnabled(true);		
			getRtPort().setEnabled(true);
			// The reverse of the FTP rule: 0 or the FTP default 21 becomes 80, so switching from
			// FTP with port 21 shows 80.
			if (getRtPort().getValue()<=0 || getRtPort().getValue()==21) {
				getRtPort().setValue(80);
			}
			break;
		case ImportJobType.TYPE_MSL4:
			getJTFFolder().setEnabled(false);		
			getJTFHost().setEnabled(true);
			getJTFInstance().setEnabled(false);
			getJTFUser().setEnabled(true);
			getJTFPassword().setEnabled(true);		
			getRtPort().setEnabled(true);
			if (getRtPort().getValue()<=0 || getRtPort().getValue()==21) {
				getRtPort().setValue(80);
			}
			break;	
		case ImportJobType.TYPE_MSL5:
			getJTFFolder().setEnabled(false);		
			getJTFHost().setEnabled(true);
			getJTFInstance().setEnabled(false);
			getJTFUser().setEnabled(true);
			getJTFPassword().setEnabled(true);
			getRtPort().setEnabled(true);
			if (getRtPort().getValue()<=0 || getRtPort().getValue()==21) {
				// Same check as MBCONFIG, but the default is 8080. For example, switching from FTP
				// with port 21 shows 8080.
				getRtPort().setValue(8080);
			}
			break;
		// File-based types use only the folder. The port value is left untouched, only disabled.
		default:
			getJTFFolder().setEnabled(true);		
			getJTFHost().setEnabled(false);
			getJTFInstance().setEnabled(false);
			getJTFUser().setEnabled(false);
			getJTFPassword().setEnabled(false);		
			getRtPort().setEnabled(false);
		}
		// The MQTT client selection only applies to type 14
		boolean mqttActive=getSelectImportJobType().getSelected().getType()==ImportJobType.TYPE_MQTT_CLIENT;
		getLMQTTClient().setVisible(mqttActive);
		getSelectMQTTClient().setVisible(mqttActive);
	}
	public void save() {
		try {
			// Every field is copied whatever its enabled state, so values in disabled fields are
			// still written to the job.
			importJob.setType(getSelectImportJobType().getSelected().getType());
			importJob.setName(getJTFName().getText());
			importJob.setSourceFolder(getJTFFolder().getText());
			importJob.setSourceHost(getJTFHost().getText());
			importJob.setSourceInstance(getJTFInstance().getText());
			importJob.setSourceUser(getJTFUser().getText());
			// getPassword returns a char array, which is turned into a String for the job.
			importJob.setSourcePassword(new String(getJTFPassword().getPassword()));
			importJob.setSourcePort(getRtPort().getValue());
			importJob.setMQTTClient(getSelectMQTTClient().getMQTTClient());
			// The job is stored before the JobInputPanel saves. If store throws, the panel's save
			// is skipped and the catch block keeps the dialog open.
			importJob.store();
			getJobInputPanel().save();
		} catch (Exception e) {
			e.printStackTrace();
			// On a failure the dialog stays open with the user's input and shows the error.
			JOptionPane.showMessageDialog(this, e.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Reached only when both saves finished without an exception.
		dispose();
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel(res.getString("port_"));
			lblNewLabel_3.setFont(MyFont.getDefault());
			lblNewLabel_3.setBounds(22, 161, 89, 14);
		}
		return lblNewLabel_3;
	}
	protected RTIntField getRtPort() {
		if (rtPort == null) {
			rtPort = new RTIntField(0,650000);
			rtPort.setBounds(117, 156, 165, 25);
		}
		return rtPort;
	}
	protected JButton getBSelectFolder() {
		if (bSelectFolder == null) {
			bSelectFolder = new JButton("Auswahl");
			bSelectFolder.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					selectFolder();
				}
			});
			bSelectFolder.setBounds(512, 463, 125, 23);
		}
		return bSelectFolder;
	}
	public void selectFolder() {
		String folder=Toolbox.selectDir(frame, ".");
		// A null result leaves the current folder text unchanged.
		if (folder!=null) {
			getJTFFolder().setText(folder);
		}
	}
	protected SelectMQTTClient getSelectMQTTClient() {
		if (selectMQTTClient == null) {
			selectMQTTClient = new SelectMQTTClient(factory);
			selectMQTTClient.setBounds(117, 484, 216, 26);
		}
		return selectMQTTClient;
	}
	protected JLabel getLMQTTClient() {
		if (lMQTTClient == null) {
			// The visibility of this label and the combo box is switched together in checkActive.
			lMQTTClient = new JLabel("MQTT-Client:");
			lMQTTClient.setBounds(22, 489, 89, 16);
		}
		return lMQTTClient;
	}
}
