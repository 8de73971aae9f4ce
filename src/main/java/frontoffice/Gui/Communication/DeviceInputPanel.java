/*
 * Shows and edits one Device record in an absolutely positioned Swing form. The two-argument
 * constructor sets the device, factory and licence check first, then builds the components in
 * jbInit, fills them from the device in init, and disables controls according to write rights.
 * dataHasChanged copies the form back into the device and reports whether it needs saving, and
 * saveData stores it and keeps its jobs in step with it. Buttons open data, export, import, job,
 * source and read dialogs keyed on the selected device type code. The source dialogs reconcile the
 * device's channels through the checkChannel overloads, and the read dialogs report back through
 * the WindowListener methods. Shared state is the device itself, the csDeviceSourceID carried from
 * a source dialog into dataHasChanged, and lastT, which every button handler uses to drop repeated
 * events.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.CEC.CECChannel;
import frontoffice.Database.CEC.CECDevice;
import frontoffice.Database.Common.DWDCity;
import frontoffice.Database.Common.TemplateData;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DevicePara;
import frontoffice.Database.Communication.DeviceType;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FC4.FC4Channel;
import frontoffice.Database.FC4.FC4Device;
import frontoffice.Database.FODebug;
import frontoffice.Database.HEXIS.HEXISChannel;
import frontoffice.Database.HEXIS.HEXISDevice;
import frontoffice.Database.InitPara;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Loader;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.PeakControl.PCPDevice;
import frontoffice.Database.ProEnergy.ProEnergyChannel;
import frontoffice.Database.ProEnergy.ProEnergyDevice;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.Job;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.CheckData.CheckDataDialog;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.RTScrollText;
import frontoffice.Gui.Common.Template.SelectTemplateDialog;
import frontoffice.Gui.Communication.CECDB.CECDialog;
import frontoffice.Gui.Communication.CECDB.CECJobDialog;
import frontoffice.Gui.Communication.Chart.DeviceChartDialog;
import frontoffice.Gui.Communication.ComServer.ComServerDialog;
import frontoffice.Gui.Communication.FC4DB.FC4Dialog;
import frontoffice.Gui.Communication.FC4DB.FC4JobDialog;
import frontoffice.Gui.Communication.FORemote.FORemoteDeviceDialog;
import frontoffice.Gui.Communication.FORemote.FORemoteDeviceJobDialog;
import frontoffice.Gui.Communication.FTP.FTPDialog;
import frontoffice.Gui.Communication.HEXISDB.HEXISDialog;
import frontoffice.Gui.Communication.HEXISDB.HEXISJobDialog;
import frontoffice.Gui.Communication.MSL4.MSL4JobDialog;
import frontoffice.Gui.Communication.Option.DeviceOptionPanel;
import frontoffice.Gui.Communication.PeakControl.PCPDialog;
import frontoffice.Gui.Communication.PeakControl.PCPJobDialog;
import frontoffice.Gui.Communication.Picture.PicturePanel;
import frontoffice.Gui.Communication.ProEnergy.ProEnergyDialog;
import frontoffice.Gui.Communication.ProEnergy.ProEnergyJobDialog;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Export.ExportDialog;
import frontoffice.Gui.FXBrowser.Browser;
import frontoffice.Gui.FXBrowser.BrowserListener;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.Import.ImportDialog;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Service.DeviceJobDialog;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.PeriodSelect;
import frontoffice.Gui.Tools.SelectStatus;
import frontoffice.Service.FORemoteDeviceJob;
import frontoffice.Service.FTPFileImportJob;
import frontoffice.Service.FileImportJob;
import frontoffice.Service.PCPDeviceJob;
import frontoffice.Service.Weather.ForecastJob;
import frontoffice.Util.DateTool;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;

/**
 * Implements ActionListener for the template popup item, WindowListener so that closing a read
 * dialog refreshes the "data till" label, and BrowserListener so that a station picked on the
 * weather map fills in the name fields.
 */
public class DeviceInputPanel extends  DBInputPanel   implements ActionListener, WindowStateListener, WindowListener, BrowserListener {
	private static final long serialVersionUID = -6645504178390679962L;
	/**
	 * Every visible text comes from this bundle by key; a missing key throws
	 * MissingResourceException, and for the final fields below that happens as soon as the panel
	 * is constructed.
	 */
	static ResourceBundle res =  ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	Device device = null;
	DBFactory factory =null;
	JLabel jLName = new JLabel();
	MyTextField jTName = new MyTextField();
	JLabel jLDescription = new JLabel();
	RTScrollText jTADescription = new RTScrollText();
	JButton jBData = new JButton();
	InitPara initPara = null;
	MainFrame frame = null;
	/**
	 * Source id picked in a source dialog; init loads it from the device, and dataHasChanged
	 * writes it back with setSourceID, so a newly chosen source reaches the device only on the
	 * next change check.
	 */
	String csDeviceSourceID = null;
	/**
	 * Updated only by jTName_focusLost, to the name text seen when focus last left the name field.
	 */
	String oldName ="";
	/**
	 * Timestamp of the last button event acted on; each handler runs only when the event's getWhen
	 * is later, so a second event carrying the same or an earlier timestamp is ignored.
	 */
	long lastT = 0;
	JButton jBExport = new JButton();
	JButton jBImport = new JButton();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	MyTextField jTFChannelCount = new MyTextField();
	JLabel jLShortName = new JLabel();
	MyTextField jTFShortName = new MyTextField();
	JLabel jLabel4 = new JLabel();
	MyTextField jTFImportDir = new MyTextField();
	/**
	 * These three buttons stay null until a constructor creates them, which must happen before
	 * jbInit configures them.
	 */
	JButton jBSelect = null;
	JButton jBJob = null;
	JButton jBSource = null;
	
	JLabel jLabel5 = new JLabel();
	MyTextField jTFSourceServer = new MyTextField();
	JLabel jLabel6 = new JLabel();
	MyTextField jTFSourceName = new MyTextField();
	JLabel jLabel7 = new JLabel();
	JButton jBRead = new JButton();
	PeriodSelect periodSelect1 = new PeriodSelect();
	SelectDeviceType selectDeviceType1 = null;
	JLabel jLabel1 = new JLabel();
	public JPopupMenu popUpMenu=null;

	DeviceTreeMainPanel deviceTreeMainPanel = null;
	DeviceOptionPanel deviceOptionPanel=null;
	LicenceCheck check=null;
	DevicePlacePanel devicePlacePanel=null;

	/**
	 * Builds only the layout: device, factory, check and initPara stay null and init is not run,
	 * so any method that reads the device or the licence check needs the two-argument constructor.
	 */
	public DeviceInputPanel() {
		try {
			jBSelect = new JButton();
			jBJob = new JButton();
			jBSource = new JButton();
		} catch (ClassCastException e) {
			FODebug.pe("Error: " + e.getMessage());
		}
		try {
			jBSelect = new JButton();
			jBJob = new JButton();
			jBSource = new JButton();
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The device must not be null, because its factory is read first; factory and check are set
	 * before jbInit and init because jbInit passes the factory to SelectDeviceType and HelpIcon,
	 * and init reads check. Any exception is printed and leaves a partly filled panel.
	 */
	public DeviceInputPanel(MainFrame frame, Device device) {
		this.device = device;
		factory = device.getDBFactory();
		this.frame = frame;
		try {
			jBSelect = new JButton();
			jBJob = new JButton();
			jBSource = new JButton();
		} catch (ClassCastException e) {
			FODebug.pe("Error: " + e.getMessage());
		}
		try {
			check=LicenceCheck.getDefault(factory);
			initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getName());

			jbInit();
			init();
			// A read-only device location disables every direct child of this panel.
			if (device.getDeviceLocation().canWrite()==false){
				disableAll();
			}
			// Web users and groups without write rights keep the form but lose file import, import
			// folder selection and source editing; this runs after disableAll, so it only narrows
			// what is still enabled.
			if (factory.getDBUser().getDBGroup().getType()==DBGroup.WEBUSER ||
				factory.getDBUser().getDBGroup().canWrite()==false){
				jBImport.setEnabled(false);
				jBSelect.setEnabled(false);
				jBSource.setEnabled(false);
				jTFImportDir.setEditable(false);
				jTFSourceName.setEditable(false);
				jTFSourceServer.setEditable(false);
			}
			// Re-enabled after the checks above so that the chart stays available even when
			// disableAll has run.
			datenAnzeigenButton.setEnabled(true);
			// The eight codes below are the same ones that jBRead_actionPerformed sends to
			// MSL4JobDialog.
			int deviceType=device.getType();
			// these device types get no data source assignment
			if ( deviceType==43 ||
				deviceType==46 ||
				deviceType==44 ||
				deviceType==45 ||
				deviceType==50 ||
				deviceType==54 ||
				deviceType==51||
				deviceType==52
				)
			{
				jBSource.setEnabled(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Visits only this panel's direct children; components nested inside pMBus or the connection
	 * panel are not visited, and in Swing setEnabled on a container does not pass down to its
	 * children.
	 */
	@Override
	public void disableAll(){
		Component[] c = getComponents();
		for (Component element : c) {
			if (element instanceof JComponent) {
				((JComponent) element).setEnabled(false);
			} else if (element instanceof  RTScrollText) {
				((RTScrollText) element).setEnabled(false);
			}
		}
	}

	public Device getDevice(){
		return device;
	}

	/**
	 * Opens the chart through chart(); the constructor keeps it enabled in every case.
	 */
	private JButton datenAnzeigenButton = new JButton();
	private JButton bStartImport;
	private MyTextField jTFFTP;
	private JButton bFTP;
	protected final JButton bStartFTPImport = new JButton(res.getString("ftp_import_starten"));
	protected final JLabel lblNewLabel = new JLabel(res.getString("ftp_server"));
	private JCheckBox cpImportGMTOffset;
	private JLabel lblDatenBis;
	private JLabel lDataTill;
	protected final JPanel pMBus = new JPanel();
	private JLabel lblNewLabel_1;
	private JLabel lPrimaryAddress;
	private JLabel lblNewLabel_2;
	private JLabel lRechenwerk;
	private JLabel lblZaehler ;
	private MyTextField jTFMeterName;
	private HelpIcon helpIcon;
	private JLabel lblNewLabel_3;
	private SelectStatus selectStatus;
	private JPanel panel;
	private JTextPane jTPConnection;
	private JLabel lMedium;
	private JLabel lMediumText;
	private PicturePanel picturePanel;
	private SelectWeatherStation selectWeatherStation;
	private JLabel bMap;

	/**
	 * Lays out every component at fixed pixel positions; with the null layout nothing reflows, so
	 * moving one field means editing its Rectangle here or in its getter.
	 */
	void jbInit() throws Exception {
		jLName.setFont(MyFont.getDefault());
		jLName.setToolTipText("");
		jLName.setBounds(new Rectangle(15, 15, 156, 15));
		jLName.setText(res.getString("kennzeichnung_"));
		setLayout(null);
		// Any click other than the left button shows popUpMenu, which only initPopup creates, so
		// initPopup must run before the first right click.
		this.addMouseListener(new ThisMouseListener());
		jTName.setFont(new Font("Dialog", Font.PLAIN, 13));
		jTName.setText("");
		jLDescription.setFont(MyFont.getDefault());
		jLDescription.setText(res.getString("beschreibung"));
		jLDescription.setBounds(new Rectangle(15, 437, 145, 25));
		jTADescription.setLineWrap(true);
		jTADescription.setFont(new Font("Dialog", Font.PLAIN, 13));
		jTADescription.setBorder(BorderFactory.createLoweredBevelBorder());
		jTADescription.setText("");
		jTADescription.setBounds(new Rectangle(15, 463, 258, 130));
		jBData.setFont(MyFont.getDefault());
		jBData.setBounds(new Rectangle(343, 44, 157, 23));
		jBData.setText(res.getString("daten_bearbeiten"));
		jBData.addActionListener(new DeviceInputPanel_jBData_actionAdapter(this));
		jBExport.setFont(MyFont.getDefault());
		jBExport.setBounds(new Rectangle(343, 75, 157, 23));
		jBExport.setText(res.getString("daten_exportieren"));
		jBExport.addActionListener(new DeviceInputPanel_jBExport_actionAdapter(this));
		jBImport.setFont(MyFont.getDefault());
		jBImport.setBounds(new Rectangle(343, 107, 157, 23));
		jBImport.setText(res.getString("daten_importieren"));
		jBImport.addActionListener(new DeviceInputPanel_jBImport_actionAdapter(this));
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(res.getString("periode_"));
		jLabel2.setBounds(new Rectangle(15, 157, 130, 22));
		jLabel3.setFont(MyFont.getDefault());
		jLabel3.setText(res.getString("kan_le_"));
		jLabel3.setBounds(new Rectangle(15, 219, 54, 24));
		jTFChannelCount.setFont(new Font("Dialog", Font.PLAIN, 13));
		// Default channel count; dataHasChanged creates this many channels when the device has
		// none, and selectDeviceType1_itemStateChanged changes it for new devices.
		jTFChannelCount.setText("8");
		jTFChannelCount.setBounds(new Rectangle(71, 219, 33, 25));
		jLShortName.setFont(MyFont.getDefault());
		jLShortName.setText(res.getString("name_"));
		jTFShortName.setFont(new Font("Dialog", Font.PLAIN, 13));
		jTFShortName.setText("");
		jLabel4.setFont(MyFont.getDefault());
		jLabel4.setText(res.getString("import_ordner"));
		jLabel4.setBounds(new Rectangle(314, 436, 107, 22));
		jTFImportDir.setFont(new Font("Dialog", Font.PLAIN, 13));
		jTFImportDir.setText("");
		jTFImportDir.setBounds(new Rectangle(314, 460, 236, 25));
		jBSelect.setFont(MyFont.getDefault());
		jBSelect.setBounds(new Rectangle(568,463,110,23));
		jBSelect.setText(res.getString("auswahl"));
		jBSelect.addActionListener(new DeviceInputPanel_jBSelect_actionAdapter(this));
		jBJob.setFont(MyFont.getDefault());
		jBJob.setBounds(new Rectangle(344, 137, 155, 23));
		jBJob.setText(res.getString("job_zuordnen"));
		jBJob.addActionListener(new DeviceInputPanel_jBJob_actionAdapter(this));
		jBSource.setFont(MyFont.getDefault());
		jBSource.setBounds(new Rectangle(522, 358, 156, 23));
		jBSource.setText(res.getString("auslesung_zuordnen"));
		jBSource.addActionListener(new DeviceInputPanel_jBWinRec_actionAdapter(this));
		jLabel5.setFont(MyFont.getDefault());
		jLabel5.setText(res.getString("server_"));
		jLabel5.setBounds(new Rectangle(314, 335, 97, 22));
		jTFSourceServer.setText("");
		jTFSourceServer.setBounds(new Rectangle(314, 357, 189, 25));
		jLabel6.setFont(MyFont.getDefault());
		jLabel6.setText(res.getString("name_"));
		jLabel6.setBounds(new Rectangle(314, 381, 125, 16));
		jTFSourceName.setText("");
		jTFSourceName.setBounds(new Rectangle(314, 396, 190,25));
		jLabel7.setFont(MyFont.getDefault());
		jLabel7.setText(res.getString("datenquellen"));
		jLabel7.setBounds(new Rectangle(314, 317, 200, 18));
		jBRead.setFont(MyFont.getDefault());
		jBRead.setBounds(new Rectangle(522, 397,156,23));
		jBRead.setText(res.getString("auslesen"));
		jBRead.addActionListener(new DeviceInputPanel_jBRead_actionAdapter(this));
		periodSelect1.setFont(MyFont.getDefault());
		periodSelect1.setBounds(new Rectangle(15, 181, 184, 25));
		jTName.addFocusListener(new DeviceInputPanel_jTName_focusAdapter(this));
		// Created here rather than at the field because it needs the factory, which the
		// constructor sets before calling jbInit.
		selectDeviceType1 = new SelectDeviceType(factory,false);
		selectDeviceType1.setBounds(new Rectangle(314, 201, 189, 25));
		jTName.setBounds(new Rectangle(15, 38, 291, 25));
		jLShortName.setBounds(new Rectangle(15, 68, 92, 15));
		jTFShortName.setBounds(new Rectangle(15, 85, 291, 25));
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("typ_"));
		jLabel1.setBounds(new Rectangle(314, 177, 117, 22));
		selectDeviceType1.addItemListener(new DeviceInputPanel_selectDeviceType1_itemAdapter(this));
		add(jTADescription, null);
		add(jLDescription, null);
		add(jLabel3, null);
		add(jTFChannelCount, null);
		add(jLabel2, null);
		add(jBData);
		add(jBExport);
		add(jBImport);
		add(jTFImportDir, null);
		add(jLabel4, null);
		add(jBSelect,null);
		add(jBJob);
		add(jLabel5);
		add(jTFSourceServer);
		add(jBSource);
		add(jLabel6);
		add(jTFSourceName);
		add(jLabel7);
		add(jBRead);
		add(periodSelect1);
		add(jLName, null);
		add(jTName);
		add(jLShortName, null);
		add(jTFShortName);
		add(selectDeviceType1);
		add(jLabel1);
		datenAnzeigenButton.setFont(MyFont.getDefault());
		add(datenAnzeigenButton);
		datenAnzeigenButton.addActionListener(new DatenAnzeigenButtonActionListener());
		datenAnzeigenButton.setText(res.getString("daten_anzeigen"));
		datenAnzeigenButton.setBounds(343, 15, 157, 23);
		// The lazy getters create each component on their first call here; init and later handlers
		// call the same getters and get the same instances back.
		add(getBStartImport());
		add(getJTFFTP());
		add(getBFTP());
		bStartFTPImport.setFont(MyFont.getDefault());
		bStartFTPImport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				startFTPImport();
			}
		});
		bStartFTPImport.setBounds(314, 570, 236, 23);
		add(bStartFTPImport);
		lblNewLabel.setFont(MyFont.getDefault());
		lblNewLabel.setBounds(314, 521, 236, 14);
		add(lblNewLabel);
		add(getCpImportGMTOffset());
		add(getLblDatenBis());
		add(getLDataTill());
		// Holds the M-Bus primary address, Rechenwerk and medium labels; init decides from the
		// device type whether the box is shown.
		pMBus.setBorder(new TitledBorder(null, "MBus", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		pMBus.setBounds(720, 157, 288, 139);
		add(pMBus);
		pMBus.setLayout(null);
		pMBus.add(getLblNewLabel_1());
		pMBus.add(getLPrimaryAddress());
		pMBus.add(getLblNewLabel_2());
		pMBus.add(getLRechenwerk());
		pMBus.add(getLMedium());
		pMBus.add(getLMediumText());
		add(getLblZaehler());
		add(getJTFMeterName());
		add(getHelpIcon());
		add(getLblNewLabel_3());
		add(getSelectStatus());
		add(getPanel());
		add(getPicturePanel());
		add(getSelectWeatherStation());
		add(getBMap());
		add(getLSerial());
		lObjekt.setBounds(15, 258, 107, 16);
		
		add(lObjekt);
		add(getJTFObjekt());
		add(getJFTDeviceDescription());
		lblNewLabel_3_1.setBounds(15, 360, 93, 16);
		
		add(lblNewLabel_3_1);
		// Shows the device's database id, filled by init; it is not editable.
		jTFID.setEditable(false);
		jTFID.setColumns(10);
		jTFID.setBounds(15, 376, 259, 28);
		
		add(jTFID);
		add(getCbLockAddress());
		
	}
	/**
	 * Only for type 25: a GM_NextCall parameter whose trimmed value is longer than 5 characters
	 * makes the name field read-only. A parameter that is missing or has a short value leaves the
	 * field editable.
	 */
	public void checkNextCall(){
		try{
			if (device.getType()==25){
				DevicePara p=device.getDevicePara("GM_NextCall");
				if (p!=null && p.getValue().trim().length()>5)
					jTName.setEditable(false);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Copies the device into the form. selectDeviceType1 is selected before checkWorldButton and
	 * checkForecast run, because both read the selected type rather than the device's type.
	 */
	public void init() {
		getSelectWeatherStation().setVisible(false);
		getBMap().setVisible(false);
		// Runs checkNextCall on a separate thread after a one-second pause, so init returns
		// without waiting for it.
		Thread t= new Thread(){
			@Override
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				checkNextCall();
			}
		};
		t.start();
		jTName.setText(device.getName());
		getJTFMeterName().setText(device.getMeterName());
		jTFShortName.setText(device.getShortName());
		jTADescription.setText(device.getDescription());
		jTFImportDir.setText(device.getImportDir());
		jTFSourceServer.setText(device.getSourceHost());
		jTFSourceName.setText(device.getSourceName());
		csDeviceSourceID = device.getSourceID();
		getJTFObjekt().setText(device.getObjectNo());
		// With neither a source host nor an FTP host, Job and Read start disabled; a non-empty
		// import folder then turns Job back on, while Read stays off.
		if (device.getSourceHost() == null && device.getFTPHost() == null) {
			jBJob.setEnabled(false);
			jBRead.setEnabled(false);
		}
		if (jTFImportDir.getText().length() > 0) {
			jBJob.setEnabled(true);
		}
		periodSelect1.select(device.getPeriod());
		selectDeviceType1.select(device.getType());
		jTFFTP.setText(Toolbox.nvl(device.getFTPHost()));
		try {
			// Once channels exist, the count field shows the real number and is locked; otherwise
			// it keeps its default for dataHasChanged.
			if (device.channels().size() > 0) {
				jTFChannelCount.setText("" + device.channels().size());
				jTFChannelCount.setEditable(false);
			}
			lDataTill.setText(DateTool.getTimeString(device.getLastTimeStampFromLastData()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Checked when the stored offset is non-null and at least 0. dataHasChanged writes 1 or
		// null back, so a stored 0 shows as checked and is saved as 1.
		if (device.getImportGMTOffset() != null && device.getImportGMTOffset().intValue() >= 0 ) {
			getCpImportGMTOffset().setSelected(true);
		} else
			getCpImportGMTOffset().setSelected(false);
		lRechenwerk.setText(device.getRechenwerk());
		lPrimaryAddress.setText("" + device.getPrimaryAddress());
		lMediumText.setText(device.getMBusMediumText());
		// The medium label and its text are hidden when the device reports no medium text.
		if (lMediumText.getText().length() == 0) {
			lMedium.setVisible(false);
			lMediumText.setVisible(false);
		}
		// Types 38, 39, 44 and 51 show the M-Bus box and leave the serial label empty. Types 43
		// and 50 prefer the Rechenwerk over the serial number for the label, and all other types
		// prefer the serial number; for example, type 43 with Rechenwerk "R1" and serial "S9"
		// shows "Serial: R1", while type 10 shows "Serial: S9".
		if (device.getType() == 38 || device.getType() == 39) {
			pMBus.setVisible(true);
		} else if (device.getType() == 44 || device.getType() == 51) {
			pMBus.setVisible(true);
		} else {
			pMBus.setVisible(false);
			if (device.getType() == 43 || device.getType() == 50) {
				if (device.getRechenwerk() != null && device.getRechenwerk().length() > 0) {
					getLSerial().setText("Serial: " + device.getRechenwerk());
				} else if (device.getSerialNumber() != null && device.getSerialNumber().length() > 0) {
					getLSerial().setText("Serial: " + device.getSerialNumber());
				}
				
			} else if (device.getSerialNumber() != null && device.getSerialNumber().length() > 0) {
				
				getLSerial().setText("Serial: " + device.getSerialNumber());
			} else if (device.getRechenwerk() != null && device.getRechenwerk().length() > 0) {
				getLSerial().setText("Serial: " + device.getRechenwerk());
			}
			
		}
		getSelectStatus().select(device.getStatus());
		getJTPConnection().setText(getConnection());
		revalidateAll();
		// For the weather type 105, the meter name is taken as the station id when choosing the
		// station in the selector.
		if (selectDeviceType1.getSelected().getType() == 105) {
			getSelectWeatherStation().selectByStation(device.getMeterName());
		}
		checkWorldButton();
		checkForecast();
		getJFTDeviceDescription().setText(Toolbox.nvl(device.getDeviceDescription()).trim());
		if (getJFTDeviceDescription().getText().length()>0){
			getJFTDeviceDescription().setVisible(true);
		}else
			getJFTDeviceDescription().setVisible(false);
		jTFID.setText(""+device.getid());
		
		// The lock checkbox and its listener exist only when check.isEWE or check.isFWLocal is
		// true; otherwise the box is hidden and the object number field stays under its own
		// enabled state.
		getCbLockAddress().setSelected(device.isLockAddress());
		if (!check.isEWE() && !check.isFWLocal()){
			getCbLockAddress().setVisible(false);
		}else{
			getCbLockAddress().setSelected(device.isLockAddress());
			checkLockAddress();
			cbLockAddress.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					lockAddressChanged();
				}
			});
		}
	}
	
	/**
	 * The weather station selector is visible only while the selected type is 105, so it follows
	 * the combo box rather than the stored device type.
	 */
	public void checkForecast() {
		if (selectDeviceType1.getSelected().getType() == 105) {
			getSelectWeatherStation().setVisible(true);
		} else
			getSelectWeatherStation().setVisible(false);
	}

	/**
	 * Creates a one-item popup whose action command "template" is handled by actionPerformed; the
	 * mouse listener added in jbInit depends on it.
	 */
	public void initPopup(){
		popUpMenu=new JPopupMenu();
		JMenuItem m1=new JMenuItem(res.getString("template_waehlen"));
		m1.setActionCommand("template");
		m1.addActionListener(this);
		popUpMenu.add(m1);
	}
	/**
	 * Only the "template" command is acted on; a failure while applying the template is printed
	 * and the device is left in whatever state the loop reached.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		if (s.equals("template")){
			try{
				initFromTemplate();
			}catch(Exception e1){
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * The modal dialog blocks until it is closed. Each template entry updates the device channel
	 * at its position, or creates one there, overwriting the name, description, factor, medium and
	 * free unit, and device.store runs once at the end. For example, a template with positions 1
	 * and 3 on a device that has only channel 1 updates channel 1 and creates channel 3.
	 */
	public void initFromTemplate() throws Exception{
		SelectTemplateDialog dialog=new SelectTemplateDialog(frame,res.getString("template_auswaehlen"),true,factory);
		dialog.setBounds(frame.getX()+100,frame.getY()+100,800,500);
		dialog.setVisible(true);
		if (dialog.getTemplate()!=null){
			Channel channel=null;
			for (TemplateData templateData:dialog.getTemplate().templateDatas()){
				channel=device.getChannel(templateData.getPosition());
				if (channel==null){
					channel=device.createChannel();
					channel.setChannelNr(templateData.getPosition());
				}
				channel.setName(templateData.getName());
				channel.setDescription(templateData.getDescription());
				channel.setFactor(templateData.getDoubleValue());
				channel.setMedium(templateData.getMedium());
				channel.setFreeUnit(templateData.getFreeUnit());
			}
			device.store();

		}
	}
	
	/**
	 * Only sets the flag on the device without storing it, and only under the same licence
	 * condition that showed the checkbox; it is persisted with the next save.
	 */
	public void lockAddressChanged(){
		if (check.isEWE() || check.isFWLocal()){
			device.setLockAddress(getCbLockAddress().isSelected());
			checkLockAddress();
		}
	}
	/**
	 * A locked address disables the object number field and passes the lock to the place panel, if
	 * one is attached.
	 */
	public void checkLockAddress(){
		if (check.isEWE() || check.isFWLocal()){
			jTFObjekt.setEnabled(!getCbLockAddress().isSelected());
			if (devicePlacePanel!=null) {
				devicePlacePanel.setLocked(getCbLockAddress().isSelected());
			}
		}
	}

	/**
	 * Copies the form into the device and returns whether a save is needed. dirtyPos, inherited
	 * and set through the numbered checkDirtyPos calls, is logged at the end when it is positive.
	 */
	@Override
	public boolean dataHasChanged() {
		int c = 0;
		boolean hasStored = false;
		try {
			initCheckDirtyPos(device);
			device.setName(jTName.getText().trim());
			checkDirtyPos(1);
			device.setMeterName(getJTFMeterName().getText());
			checkDirtyPos(2);
			// An empty short name is replaced by the trimmed name, both in the device and in the
			// field, and the device is stored at once; hasStored records this so that the
			// no-channel branch below still reports a change. For example, name " Pump 1 " with an
			// empty short name gives the short name "Pump 1".
			if (jTFShortName.getText() != null && jTFShortName.getText().length() > 0) {
				device.setShortName(jTFShortName.getText().trim());
			} else {
				device.setShortName(jTName.getText().trim());
				jTFShortName.setText(jTName.getText().trim());
				try{
					device.store();
					hasStored = true;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			checkDirtyPos(3);
			if (device.getShortName() == null) {
				device.setShortName(jTName.getText().trim());
				jTFShortName.setText(jTName.getText().trim());
			}
			checkDirtyPos(4);
			device.setDescription(jTADescription.getText());
			device.setImportDir(jTFImportDir.getText());
			device.setSourceHost(jTFSourceServer.getText());
			device.setSourceName(jTFSourceName.getText());
			device.setSourceName(jTFSourceName.getText());
			device.setSourceID(csDeviceSourceID);
			device.setDescription(jTADescription.getText());
			checkDirtyPos(5);
			// The address update time is set only when the object number text differs from the
			// stored one, with a null stored value treated as empty; for example, stored null with
			// an empty field gives no update.
			if (getJTFObjekt().getText()!=null && !getJTFObjekt().getText().equals(Toolbox.nvl(device.getObjectNo()))){ 
				device.setAddressUpdate(System.currentTimeMillis());
			}

			device.setObjectNo(getJTFObjekt().getText());
			
			
			// The checkbox maps to an import offset of 1 when checked and to null when not.
			if (getCpImportGMTOffset().isSelected()) {
				device.setImportGMTOffset(1);
			} 
			else
				device.setImportGMTOffset(null);

			checkDirtyPos(6);
			int p = 0;
			p = periodSelect1.getPeriod();
			// A changed period is set on the device, and for selected type 100 it is also set and
			// stored at once on every channel that already exists in the database.
			if (device.getPeriod()!=p){ 
				device.setPeriod(p);
				FODebug.p("deviceInputPanel "+device.isDirty());
				if (selectDeviceType1.getSelected().getType() == 100) {
					for(Channel ch:device.channels()) {
						if (ch.exists()) {
							ch.setPeriod(p);
							ch.store();
						}
					} 
				}
			}
			DeviceType type = selectDeviceType1.getSelected();
			if (device.getType()!=type.getType()) device.setType(type.getType());
			try {
				c = device.channels().size();
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The channel count is read again outside the main try, so c is valid even when an earlier
		// step threw.
		try {
			c = device.channels().size();
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}
		// A device without channels gets the number typed in the count field, named from the
		// "kanal" resource; for example "8" creates 8 channels. Text that is not a number goes to
		// ErrorHandler and no channels are created.
		if (c == 0) {
			try {
				int count = Integer.parseInt(jTFChannelCount.getText());
				createChannel(device, count);
			} catch (Exception e) {
				ErrorHandler.getDefault().add(e);
			}
		}
		device.setStatus(getSelectStatus().getStatus());
		checkDirtyPos(8);
		// c is the count taken before channels were created here. With no channels, an existing
		// device that was not stored above reports no change; in every other case the result is
		// true, and an existing device also marks the device list as changed. With channels, the
		// device list is marked changed only for an existing dirty device, and the result is the
		// device's dirty flag.
		if (c == 0) {
			if (!hasStored && device.exists())
				return false;
			else{
				if (device.exists()) {
					Device.setDevicesChanged(factory, true);
				}
				return true;
			}
		} else {
			Device.setDevicesChanged(factory, device.exists()?device.isDirty():false);
			if (dirtyPos > 0) {
				FODebug.p("device: " + device.getName() + " dirty pos:" + dirtyPos);
			}
			return device.isDirty();
		}
	}

	/**
	 * Stores a new device location first, so the device is stored after the location it refers to.
	 * A changed compress period after the store refreshes deviceOptionPanel, so
	 * setDeviceOptionPanel must have been called beforehand.
	 */
	@Override
	public void saveData(){
		try {
			if (!device.getDeviceLocation().exists()){
				device.getDeviceLocation().store();
			}
			int compressPeriod=device.getCompressPeriod();
			device.store();
			if (device.getCompressPeriod()!=compressPeriod){
				deviceOptionPanel.init();
			}
			// Re-reads the device by name so that the job handling below works on the stored
			// instance; this relies on names being unique, which checkName enforces.
			device = Device.find(factory, device.getName());
			jTFChannelCount.setEditable(false);
			Job jobExtern = device.getJob(Job.JOBTYPE_EXTERN);
			Job job = device.getJob(Job.JOBTYPE_READDEVICE);
			// Job names follow the device name, compared without case. A device that needs a job
			// gets an inactive daily read job when it has none and either has no extern job or
			// needs its own. A surplus read job is deleted while it has fewer than 5 log entries
			// and deactivated otherwise; for example, 3 logs means deleted and 7 means
			// deactivated.
			if(device.needJob()) {
				if (jobExtern != null && jobExtern.getName() != null
						&& !jobExtern.getName().equalsIgnoreCase(device.getName())) {
					jobExtern.setName(device.getName());
				} else if (jobExtern != null && jobExtern.getName() == null) {
					jobExtern.setName(device.getName());
				}

				if (job != null && job.getName() != null && !job.getName().equalsIgnoreCase(device.getName())) {
					job.setName(device.getName());
				} else if (job != null && job.getName() == null) {
					job.setName(device.getName());
				}
				if ((jobExtern == null || device.needOwnJob()) && job == null) {
					try {
						job = factory.createJob(device, Job.JOBTYPE_READDEVICE);
						job.setPeriod(Job.JOB_DAILY);
						job.setComputer(null);
						job.setIsActive(false);
						job.store();
						jBJob.setEnabled(true);
					} catch (Exception ex3) {
						ex3.printStackTrace();
					}
				}else if (job != null && jobExtern != null &&!device.needOwnJob()){
					if (job.jobLogs().size() < 5) {
						job.forceDelete();
					}else{
						job.setIsActive(false);
						job.store();
					}
				}
			}else if (job != null ) {
				if (job.jobLogs().size() < 5) {
					job.forceDelete();
				}else{
					job.setIsActive(false);
					job.store();
				}
			}
			if (device.getImportDir() != null && device.getImportDir().length() > 0) {

			}
			// For the weather type 105 with more than 3 channels, the forecast import runs right
			// after saving.
			if (selectDeviceType1.getSelected().getType() == 105 && device.channels().size() > 3) {
				ForecastJob j = new ForecastJob(device.getDBFactory());
				j.importDevice(device);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void reload() {
		try {
			if (device.isDirty()){
				device.reload();
				init();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates to DeviceType with the localized base name used for new channels, which is the
	 * "kanal" resource.
	 */
	public void createChannel(Device device, int count) throws Exception {
		DeviceType.createChannel(device, count, res.getString("kanal"));
	}

	void jBData_actionPerformed(ActionEvent e) {
		long t = e.getWhen();
		if (t > lastT) {
			lastT = t;
			CheckDataDialog checkDataFrame = new CheckDataDialog(device);
			checkDataFrame.pack();
			checkDataFrame.setBounds(frame.getX() + 50, frame.getY() + 20,1000,700);
			checkDataFrame.setVisible(true);
		}
	}

	void jBExport_actionPerformed(ActionEvent e) {
		long t = e.getWhen();
		if (t > lastT) {
			lastT = t;
			ExportDialog d = new ExportDialog(device, frame, res.getString("exportdatei_w_hlen"), true);
			d.pack();
			d.setBounds(frame.getX() + 50, frame.getY() + 10, 500, 400);
			d.setVisible(true);
		}
	}

	/**
	 * The panel is saved before the import dialog opens, so the import works on the stored device.
	 * Afterwards the type selector is set again from the device and the tree is reloaded, which
	 * needs deviceTreeMainPanel to be set.
	 */
	void jBImport_actionPerformed(ActionEvent e) {
		long t = e.getWhen();
		if (t > lastT) {
			lastT = t;
			try {
				save();
				ImportDialog d = new ImportDialog(device, frame, res.getString("importdatei_w_hlen"), true);
				d.pack();
				d.setBounds(frame.getX() + 50, frame.getY() + 10, 500, 400);
				d.setVisible(true);
				selectDeviceType1.select(device.getType());
				deviceTreeMainPanel.reloadTree();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Starts the folder chooser at "." when the field is empty; a non-empty result enables the Job
	 * button.
	 */
	void jBSelect_actionPerformed(ActionEvent e) {
		try {
			long t = e.getWhen();
			if (t > lastT) {
				lastT = t;
				String root=jTFImportDir.getText();
				if (root==null || root.length()==0) root=".";
				String fileName=Toolbox.selectDir(null, root);
				jTFImportDir.setText(fileName);
				if (jTFImportDir.getText().length() > 0) {
					jBJob.setEnabled(true);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * A new device is saved before its job dialog opens, except for type 17; lastT is updated only
	 * after that save.
	 */
	public void jBJob_actionPerformed(ActionEvent e) {
		long t = e.getWhen();
		if (t > lastT) {
			try {
				if (!device.exists()&&device.getType()!=17){
					save();
				}
				lastT = t;
				DeviceJobDialog dialog = null;
				dialog = new DeviceJobDialog(frame, "Job", true,getDevice());
				dialog.pack();
				dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
				dialog.setSize(400, 550);
				dialog.setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Picks the source dialog by the type code currently selected, not the stored one: 21, 102,
	 * 60, 100, 101 and 103 have their own dialogs, and every other code uses the ComServer dialog.
	 */
	public void jBSource_actionPerformed(ActionEvent e) {
		long t = e.getWhen();
		if (t > lastT) {
			lastT = t;
			if (selectDeviceType1.getSelected().getType() == 21) {
				callHEXISSourceDialog();
			} else if (selectDeviceType1.getSelected().getType() == 102) {
				callProEnergySourceDialog();
			} else if (selectDeviceType1.getSelected().getType() == 60) {
				callFC4SourceDialog();
			} else if (selectDeviceType1.getSelected().getType() == 100) {
				callCECSourceDialog();
			} else if (selectDeviceType1.getSelected().getType() == 101) {
				callPCPSourceDialog();
			} else if (selectDeviceType1.getSelected().getType() == 103) {
				callFORemoteDeviceSourceDialog();
			} else {
				callSourceDialog();
			}
		}
	}

	/**
	 * A null device from the dialog means nothing was chosen and nothing changes. Otherwise the
	 * server, name and id go into the fields and csDeviceSourceID, Job and Read are enabled, and
	 * save() is called.
	 */
	public void callSourceDialog() {
		ComServerDialog dialog = null;
		dialog = new ComServerDialog(frame, "ComServer", true,device.getSourceHost());
		dialog.pack();
		dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
		dialog.setSize(500, 400);
		dialog.setVisible(true);
		if (dialog.getCSDevice() != null) {
			jTFSourceServer.setText(dialog.getServer());
			jTFSourceName.setText(dialog.getCSDevice().getName());
			csDeviceSourceID = "" + dialog.getCSDevice().getID();
			jBJob.setEnabled(true);
			jBRead.setEnabled(true);
			try {
				save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The channel sync and the field updates share one try, while save() has its own, so save() is
	 * still attempted when the sync throws.
	 */
	public void callHEXISSourceDialog() {
		HEXISDialog dialog = null;
		dialog = new HEXISDialog(frame, "HEXISServer", true,device);
		dialog.pack();
		dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
		dialog.setSize(550, 400);
		dialog.setVisible(true);
		if (dialog.getHEXISDevice() != null) {
			try {
				jTFSourceServer.setText(dialog.getServer());
				jTFSourceName.setText(dialog.getHEXISDevice().getName());
				csDeviceSourceID = "" + dialog.getHEXISDevice().getDeviceNr();
				jBJob.setEnabled(true);
				jBRead.setEnabled(true);
				checkChannel(device, dialog.getHEXISDevice());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void callProEnergySourceDialog() {
		ProEnergyDialog dialog = null;
		dialog = new ProEnergyDialog(frame, "ProEnergyServer", true,device);
		dialog.pack();
		dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
		dialog.setSize(550, 400);
		dialog.setVisible(true);
		if (dialog.getProEnergyDevice() != null) {
			try {
				jTFSourceServer.setText(dialog.getServer());
				jTFSourceName.setText(dialog.getProEnergyDevice().getName());
				csDeviceSourceID = "" + dialog.getProEnergyDevice().getDeviceNr();
				jBJob.setEnabled(true);
				jBRead.setEnabled(true);
				checkChannel(device, dialog.getProEnergyDevice());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void callFC4SourceDialog() {
		FC4Dialog dialog = null;
		dialog = new FC4Dialog(frame, "FC4Server", true,device);
		dialog.pack();
		dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
		dialog.setSize(550, 400);
		dialog.setVisible(true);
		if (dialog.getFC4Device() != null) {
			try {
				jTFSourceServer.setText(dialog.getServer());
				jTFSourceName.setText(dialog.getFC4Device().getName());
				csDeviceSourceID = "" + dialog.getFC4Device().getDeviceNr();
				jBJob.setEnabled(true);
				jBRead.setEnabled(true);
				checkChannel(device, dialog.getFC4Device());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				save();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the device before syncing channels, which depend on it. Unlike the other source
	 * dialogs, this one does not change csDeviceSourceID, so the previous source id is kept.
	 */
	public void callCECSourceDialog() {
		CECDialog dialog = null;
		dialog = new CECDialog(frame, "CEC-ED3000 Server", true,device);
		dialog.pack();
		dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
		dialog.setSize(550, 400);
		dialog.setVisible(true);
		if (dialog.getCECDevice() != null) {
			try {
				device.store();
				jTFSourceServer.setText(dialog.getServer());
				jTFSourceName.setText(dialog.getCECDevice().getName());
				jBJob.setEnabled(true);
				jBRead.setEnabled(true);
				checkChannel(device, dialog.getCECDevice());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				save();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (deviceTreeMainPanel != null) {
				deviceTreeMainPanel.reloadTree();
			}
		}
	}

	/**
	 * The old source id is read before csDeviceSourceID is overwritten. A read job is created only
	 * when the source actually changed and no read job exists yet; it gets a minutely period with
	 * minute 15, and its active flag is not set here, unlike in saveData.
	 */
	public void callPCPSourceDialog() {
		PCPDialog dialog = null;
		dialog = new PCPDialog(frame, "PCP Server", true,device);
		dialog.pack();
		dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
		dialog.setSize(550, 400);
		dialog.setVisible(true);
		if (dialog.getPCPDevice() != null) {
			try {
				device.store();
				String id=device.getSourceID();
				jTFSourceServer.setText(dialog.getServer());
				jTFSourceName.setText(dialog.getPCPDevice().getName());
				csDeviceSourceID=""+dialog.getPCPDevice().getId();
				jBJob.setEnabled(true);
				jBRead.setEnabled(true);
				checkChannel(device, dialog.getPCPDevice());
				if (id==null || !id.equals(csDeviceSourceID)){
					Job job = device.getJob(Job.JOBTYPE_READDEVICE);
					if (job == null) {
						try {
							job = factory.createJob(device, Job.JOBTYPE_READDEVICE);
							job.setPeriod(Job.JOB_MINUTELY);
							job.setDay(0);
							job.setMinute(15);
							job.setHour(0);
							job.setComputer(null);
							job.store();
							FODebug.println("Job2:" + job);
						} catch (Exception ex3) {
							ex3.printStackTrace();
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				save();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (deviceTreeMainPanel != null) {
				deviceTreeMainPanel.reloadTree();
			}
		}
	}

	/**
	 * When the name field holds fewer than 2 characters, for example "" or "A", the remote
	 * device's name is used as the device name before the device is stored.
	 */
	public void callFORemoteDeviceSourceDialog() {
		FORemoteDeviceDialog dialog = null;
		dialog = new FORemoteDeviceDialog(frame, "FrontOffice Server", true,device);
		dialog.pack();
		dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
		dialog.setSize(600, 500);
		dialog.setVisible(true);
		if (dialog.getFORemoteDevice() != null) {
			try {
				if (jTName.getText().length()<2){
					jTName.setText(dialog.getFORemoteDevice().getName());
					device.setName(dialog.getFORemoteDevice().getName());
					revalidate();
				}
				device.store();
				String id=device.getSourceID();
				jTFSourceServer.setText(dialog.getServer());
				jTFSourceName.setText(dialog.getFORemoteDevice().getName());
				csDeviceSourceID=""+dialog.getFORemoteDevice().getid();
				jBJob.setEnabled(true);
				jBRead.setEnabled(true);
				checkChannel(device, dialog.getFORemoteDevice());
				if (id==null || !id.equals(csDeviceSourceID)){
					Job job = device.getJob(Job.JOBTYPE_READDEVICE);
					if (job == null) {
						try {
							job = factory.createJob(device, Job.JOBTYPE_READDEVICE);
							job.setPeriod(Job.JOB_MINUTELY);
							job.setDay(0);
							job.setMinute(15);
							job.setHour(0);
							job.setComputer(null);
							job.store();
							FODebug.println("Job2:" + job);
						} catch (Exception ex3) {
							ex3.printStackTrace();
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				save();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (deviceTreeMainPanel != null) {
				deviceTreeMainPanel.reloadTree();
			}
		}
	}

	/**
	 * Matches the unit case-insensitively against each medium's unit and power unit. The loop does
	 * not stop at a match, so the last matching medium wins, and with no match the STROM medium is
	 * used. A null unit throws inside the try and the method returns null.
	 */
	public Medium getMedium(String unit) {
		Medium medium = null;
		try {
			for (Medium m : factory.mediums()) {
				if (unit.equalsIgnoreCase(m.getUnit()) || unit.equalsIgnoreCase(m.getPowerUnit())) {
					medium = m;
				}
			}
			if (medium == null)
				medium = Medium.get(factory, Medium.STROM);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return medium;
	}

	/**
	 * Works in three passes. Placeholder channels whose number the source also has take the source
	 * name; source channel numbers missing on the device are created with STROM and period 900;
	 * then every channel whose name still starts with "Kanal" is deleted. For example, source
	 * channels 1–3 against device channels "Kanal 1" and "Kanal 5" rename 1, create 2 and 3, and
	 * delete 5.
	 */
	public void checkChannel(Device device, HEXISDevice hexisDevice) throws Exception {
		HashMap<Integer, HEXISChannel> channelNrList = new HashMap<Integer, HEXISChannel>();
		Channel ch = null;
		for (HEXISChannel c : hexisDevice.hexisChannels()) {
			channelNrList.put(c.getChannelNr(), c);
			ch = device.getChannel(c.getChannelNr());
			if (ch != null && ch.getName().startsWith("Kanal")) {
				ch.setName(c.getName());
				ch.store();
			}
		}
		for (Channel channel : device.channels()) {
			channelNrList.remove(channel.getChannelNr());
		}
		Medium m = Medium.get(factory, Medium.STROM);
		for (HEXISChannel c : channelNrList.values()) {
			ch = device.createChannel();
			ch.setMedium(m);
			ch.setPeriod(900);
			ch.setChannelNr(c.getChannelNr());
			ch.setName(c.getName());
		}

		// remove placeholder channels that were not replaced
		Channel channel = null;
		for (int i = device.channels().size() - 1; i >= 0; i--) {
			channel = device.channels().get(i);
			if (channel.getName().startsWith("Kanal")) {
				channel.forceDelete();
			}
		}
	}

	/**
	 * Same passes as the HEXIS variant, but a new channel numbered 7 or above 8 gets period 172800
	 * and the others get 900; for example, channel 9 gets 172800 and channel 3 gets 900. The tree
	 * is reloaded at the end.
	 */
	public void checkChannel(Device device, ProEnergyDevice hexisDevice) throws Exception {
		HashMap<Integer, ProEnergyChannel> channelNrList = new HashMap<Integer, ProEnergyChannel>();
		Channel ch = null;
		for (ProEnergyChannel c : hexisDevice.channels()) {
			channelNrList.put(c.getChannelNr(), c);
			ch = device.getChannel(c.getChannelNr());
			if (ch != null && ch.getName().startsWith("Kanal")) {
				ch.setName(c.getName());
				ch.store();
			}
		}
		for (Channel channel : device.channels()) {
			channelNrList.remove(channel.getChannelNr());
		}
		Medium m = Medium.get(factory, Medium.STROM);
		for (ProEnergyChannel c : channelNrList.values()) {
			ch = device.createChannel();
			ch.setMedium(m);
			if (c.getChannelNr()==7||c.getChannelNr()>8){
				ch.setPeriod(172800);
			}else
				ch.setPeriod(900);
			ch.setChannelNr(c.getChannelNr());
			ch.setName(c.getName());
		}
		Channel channel = null;
		for (int i = device.channels().size() - 1; i >= 0; i--) {
			channel = device.channels().get(i);
			if (channel.getName().startsWith("Kanal")) {
				channel.forceDelete();
			}
		}
		reloadTree();
	}

	/**
	 * Source channels are matched by name rather than by number. Placeholders are deleted before
	 * new channels are added. Each unmatched source channel, in source order, gets the next number
	 * after the device's highest and period 0; for example, with a highest number of 4, two new
	 * channels become 5 and 6.
	 */
	public void checkChannel(Device device, FC4Device fc4Device) throws Exception {
		HashMap<String, FC4Channel> channelNrList = new HashMap<String, FC4Channel>();
		Channel ch = null;
		ArrayList<FC4Channel> fc4Channels = fc4Device.fc4Channels();
		for (FC4Channel c : fc4Channels) {
			channelNrList.put(c.getName(), c);
			ch = device.getChannel(c.getName());
			if (ch != null && ch.getName().startsWith("Kanal")) {
				ch.setName(c.getName());
				ch.store();
			}
		}
		for (Channel channel : device.channels()) {
			channelNrList.remove(channel.getName());
		}
		Channel channel = null;
		for (int i = device.channels().size() - 1; i >= 0; i--) {
			channel = device.channels().get(i);
			if (channel.getName().startsWith("Kanal")) {
				channel.forceDelete();
			}
		}

		Medium m = Medium.get(factory, Medium.STROM);
		int channelNr = device.getMaxChannelNr();
		FC4Channel fc = null;
		for (FC4Channel c : fc4Channels) {
			fc = channelNrList.get(c.getName());
			if (fc != null) {
				channelNr++;
				ch = device.createChannel();
				ch.setMedium(m);
				ch.setPeriod(0);
				ch.setChannelNr(channelNr);
				ch.setName(fc.getName());
			}
		}

	}

	/**
	 * Placeholder channels are deleted first. A source channel whose number exists on the device
	 * is renamed and set to STROM with period 0 only when the names differ ignoring case;
	 * otherwise a channel is created. Both cases are stored at once.
	 */
	public void checkChannel(Device device, CECDevice cecDevice) throws Exception {
		ArrayList<CECChannel> cecChannels = cecDevice.cecChannels();
		Medium m = Medium.get(factory, Medium.STROM);
		Channel channel = null;
		for (int i = device.channels().size() - 1; i >= 0; i--) {
			channel = device.channels().get(i);
			if (channel.getName().startsWith("Kanal")) {
				channel.forceDelete();
			}
		}

		for (CECChannel c : cecChannels) {
			channel = device.getChannel(c.getChannelNr());
			if (channel != null) {
				if (channel.getName().equalsIgnoreCase(c.getName()) == false) {
					channel.setMedium(m);
					channel.setPeriod(0);
					channel.setChannelNr(c.getChannelNr());
					channel.setName(c.getName());
					channel.store();
				}
			} else {
				channel = device.createChannel();
				channel.setMedium(m);
				channel.setPeriod(0);
				channel.setChannelNr(c.getChannelNr());
				channel.setName(c.getName());
				channel.store();
			}
		}
	}

	public void checkChannel(Device device, PCPDevice pcpDevice) throws Exception {
		PCPDeviceJob.checkChannel(device, pcpDevice);
	}

	public void checkChannel(Device device, Device foRemoteDevice) throws Exception {
		FORemoteDeviceJob.checkChannel(device, foRemoteDevice);
	}

	/**
	 * Saves first, except for type 17, then opens the read dialog chosen by the selected type
	 * code. Every dialog is non-modal and registers this panel as its WindowListener, so closing
	 * it calls reloadLastTime.
	 */
	public void jBRead_actionPerformed(ActionEvent e) {
		long t = e.getWhen();
		if (t > lastT) {
			lastT = t;
			if (device.getType()!=17){
				try {
					save();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			int deviceType = selectDeviceType1.getSelected().getType();
			if (deviceType == 21) {
				HEXISJobDialog dialog = new HEXISJobDialog(frame, "HEXIS Job", false,getDevice());
				dialog.pack();
				dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
				dialog.setSize(700, 400);
				dialog.addWindowListener(this);
				dialog.setVisible(true);
			} else if (deviceType == 102) {
				ProEnergyJobDialog dialog = new ProEnergyJobDialog(frame, "ProEnergy Job", false,getDevice());
				dialog.pack();
				dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
				dialog.setSize(700, 400);
				dialog.addWindowListener(this);
				dialog.setVisible(true);
			} else if (deviceType == 60) {
				FC4JobDialog dialog = new FC4JobDialog(frame, "FC4 Job", false,getDevice());
				dialog.pack();
				dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
				dialog.setSize(700, 400);
				dialog.addWindowListener(this);
				dialog.setVisible(true);
			} else if (deviceType == 100) {
				CECJobDialog dialog = new CECJobDialog(frame, "CEC-ED3000 Job", false,getDevice());
				dialog.pack();
				dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
				dialog.setSize(700, 400);
				dialog.addWindowListener(this);
				dialog.setVisible(true);
			} else if (deviceType == 101) {
				PCPJobDialog dialog = new PCPJobDialog(frame, "PCP Job", false,getDevice());
				dialog.pack();
				dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
				dialog.setSize(700, 400);
				dialog.addWindowListener(this);
				dialog.setVisible(true);
			} else if (deviceType == 103) {
				FORemoteDeviceJobDialog dialog = new FORemoteDeviceJobDialog(frame, "FO-Remote Job", false,getDevice());
				// FORemote and MSL4 dialogs report through WindowListener, so windowClosing and
				// windowClosed refresh the "data till" label. The other read dialogs register the
				// same way.
				dialog.addWindowListener(this);
				dialog.pack();
				dialog.setLocation(frame.getX() + 100, frame.getY() + 100);
				dialog.setSize(700, 400);
				dialog.setVisible(true);
			} else if (deviceType == 43|| 
					deviceType == 46||
					deviceType == 44||
					deviceType == 45||
					deviceType == 50||
					deviceType == 54||
					deviceType == 51||
					deviceType == 52
					) {
				MSL4JobDialog dialog = new MSL4JobDialog(frame, "MSL4-Import", false,getDevice());
				dialog.addWindowListener(this);
				dialog.pack();
				dialog.setLocation(frame.getX() + 300, frame.getY() + 50);
				dialog.setSize(400, 400);
				dialog.setVisible(true);
			} else {
				ReadDataFrame readDataFrame = new ReadDataFrame(getDevice());
				readDataFrame.pack();
				readDataFrame.setLocation(frame.getX() + 100, frame.getY() + 100);
				readDataFrame.setSize(500, 400);
				readDataFrame.addWindowListener(this);
				readDataFrame.setVisible(true);
			}
		}
	}

	@Override
	public void windowStateChanged(WindowEvent e) {
		if (e.getNewState() == WindowEvent.WINDOW_CLOSED || e.getNewState() == WindowEvent.WINDOW_CLOSING) {
			reloadLastTime();
		}
	}

	/**
	 * Refreshes the "data till" label from the device's latest data timestamp; errors are printed
	 * and the old text stays.
	 */
	public void reloadLastTime() {
		try {
			lDataTill.setText(DateTool.getTimeString(device.getLastTimeStampFromLastData()));
			this.revalidate();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void jTName_focusLost(FocusEvent e) {
		String name = jTName.getText();
		if (!name.equals(oldName) && e.getID() == FocusEvent.FOCUS_LOST) {
			oldName = name;
		}
	}

	/**
	 * Reports a conflict only when the device found by this name has exactly this name (compared
	 * with case), a non-zero id and an id different from this device's. For example, editing
	 * device 12 and typing a name owned by device 40 shows the warning and returns false.
	 */
	public boolean checkName() {
		String name = jTName.getText();
		boolean ok = true;
		try {
			Device d = Device.find(factory, name);
			if (d != null && d.getName().equals(name) && d.getid() != 0 && d.getid() != device.getid()) {
				ok = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (ok == false) {
			JOptionPane.showMessageDialog(this, res.getString("kennzeichnung_bereits_vorhanden"),
					 res.getString("warnung"), JOptionPane.WARNING_MESSAGE);
		}
		return ok;
	}

	public void reloadTree() {
		if (deviceTreeMainPanel != null)
			deviceTreeMainPanel.reloadTree();
	}

	/**
	 * The local variable hides the frame field, so this.frame is the main window used for
	 * placement.
	 */
	public void chart() {
		DeviceChartDialog frame = new DeviceChartDialog(this.frame, device);
		frame.setTitle("Chart");
		frame.setBounds(this.frame.getX() + 50, this.frame.getY() + 50, 930, 600);
		frame.setVisible(true);
	}

	private class DatenAnzeigenButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			chart();
		}
	}

	/**
	 * A click with any button but the left one shows popUpMenu at the click point on the clicked
	 * component.
	 */
	private class ThisMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getButton()!=MouseEvent.BUTTON1){
				popUpMenu.show((Component)e.getSource(),e.getX(),e.getY());
			}
		}
	}

	public DeviceTreeMainPanel getDeviceTreeMainPanel() {
		return deviceTreeMainPanel;
	}

	public void setDeviceTreeMainPanel(DeviceTreeMainPanel deviceTreeMainPanel) {
		this.deviceTreeMainPanel = deviceTreeMainPanel;
	}

	/**
	 * Acts only while the selector is visible: the station id goes into the meter name field and
	 * the station name into both name fields, and a cleared selection empties all three.
	 */
	public void selectWeatherStation_itemStateChanged(ItemEvent e) {
		try {
			if (getSelectWeatherStation().isVisible()) {
				DWDCity w = getSelectWeatherStation().getSelected();
				if (w != null) {
					jTFMeterName.setText(w.getStationKennung());
					jTName.setText(w.getName());
					jTFShortName.setText(w.getName());
				} else {
					jTFMeterName.setText("");
					jTName.setText("");
					jTFShortName.setText("");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Default channel counts are changed only for a device that does not exist yet: type 1 gives
	 * 19, type 3 gives 4, type 9 gives 1 and every other type gives 8. Type 60 forces period 0 on
	 * the device, on the period selector and on each channel, without storing them.
	 */
	public void selectDeviceType1_itemStateChanged(ItemEvent e) {
		try {
			if (!device.exists()) {
				if (selectDeviceType1.getSelected().getType() == 1) {
					jTFChannelCount.setText("19");
				} else
					if (selectDeviceType1.getSelected().getType() == 3) {
						jTFChannelCount.setText("4");
					} else
						if (selectDeviceType1.getSelected().getType() == 9) {
							jTFChannelCount.setText("1");
						} else {
							jTFChannelCount.setText("8");
						}
			}
			if (selectDeviceType1.getSelected().getType() == 60) {
				device.setPeriod(0);
				periodSelect1.select(0);
				for (Channel c: device.channels()) {
					c.setPeriod(0);
				}
			}
			checkWorldButton();
			
			checkForecast();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    /**
     * Saves, then uses the device's read job or makes a daily one with day 1 and hour 0; the new
     * job is stored only when the device exists, but the import runs directly in either case.
     */
    public void startFileImport(){
		try{
			save();
			Job job = device.getJob(Job.JOBTYPE_READDEVICE);
			if (job == null) {
				job = factory.createJob(device, Job.JOBTYPE_READDEVICE);
				job.setComputer(null);
				job.setPeriod(Job.JOB_DAILY);
				job.setDay(1);
				job.setHour(0);
				if (device.exists())
					job.store();
			}
			if (job != null) {
				FileImportJob j = new FileImportJob(job);
				j.startJobDirect();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
    }
    /**
     * Same job handling as startFileImport, but the FTP import runs with setCheckImported(false)
     * and the tree is reloaded afterwards.
     */
    public void startFTPImport(){
		try{
			save();
			Job job = device.getJob(Job.JOBTYPE_READDEVICE);
			if (job == null) {
				job = factory.createJob(device, Job.JOBTYPE_READDEVICE);
				job.setComputer(null);
				job.setPeriod(Job.JOB_DAILY);
				job.setDay(1);
				job.setHour(0);
				if (device.exists())
					job.store();
			}
			if (job != null) {
				FTPFileImportJob j = new FTPFileImportJob(job);
				j.setCheckImported(false);
				j.startJobDirect();
				this.reloadTree();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
    }

	/**
	 * Reads the FTP host from the device once setVisible returns and enables Job when the host is
	 * non-empty.
	 */
	public void selectFTP() {
		FTPDialog d=new FTPDialog(frame,device);
		d.setVisible(true);
		jTFFTP.setText(device.getFTPHost());
		if (device.getFTPHost()!=null && device.getFTPHost().length()>0)
			jBJob.setEnabled(true);
	}

	private JButton getBStartImport() {
		if (bStartImport == null) {
			bStartImport = new JButton(res.getString("import_starten"));
			bStartImport.setFont(MyFont.getDefault());
			bStartImport.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					startFileImport();
				}
			});
			bStartImport.setBounds(314, 487, 236, 23);
		}
		return bStartImport;
	}
	protected MyTextField getJTFFTP() {
		if (jTFFTP == null) {
			jTFFTP = new MyTextField();
			jTFFTP.setEditable(false);
			jTFFTP.setText("");
			jTFFTP.setBounds(314, 543, 236, 25);
			jTFFTP.setColumns(10);
		}
		return jTFFTP;
	}
	protected JButton getBFTP() {
		if (bFTP == null) {
			bFTP = new JButton(res.getString("auswahl"));
			bFTP.setFont(MyFont.getDefault());
			bFTP.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					selectFTP();
				}
			});
			bFTP.setBounds(568, 544, 110, 23);
		}
		return bFTP;
	}
	/**
	 * Its state is set by init and read by dataHasChanged, which maps it to an import offset of 1
	 * or null.
	 */
	protected JCheckBox getCpImportGMTOffset() {
		if (cpImportGMTOffset == null) {
			cpImportGMTOffset = new JCheckBox(res.getString("daten_in_winterzeit"));
			cpImportGMTOffset.setFont(MyFont.getDefault());
			cpImportGMTOffset.setBounds(314, 605, 357, 23);
		}
		return cpImportGMTOffset;
	}
	protected JLabel getLblDatenBis() {
		if (lblDatenBis == null) {
			lblDatenBis = new JLabel( res.getString("daten_bis_"));
			lblDatenBis.setFont(MyFont.getDefault());
			lblDatenBis.setBounds(16, 325, 64, 14);
		}
		return lblDatenBis;
	}
	protected JLabel getLDataTill() {
		if (lDataTill == null) {
			lDataTill = new JLabel("");
			lDataTill.setBounds(96, 325, 130, 14);
		}
		return lDataTill;
	}
	@Override
	public void windowActivated(WindowEvent arg0) {
	}
	/**
	 * Both this method and windowClosed refresh the label, so closing a read dialog normally
	 * refreshes it twice.
	 */
	@Override
	public void windowClosing(WindowEvent arg0) {
		FODebug.println("WindowListener method called: windowClosed.");
		reloadLastTime();
		
	}
	@Override
	public void windowDeactivated(WindowEvent arg0) {
			}
	@Override
	public void windowDeiconified(WindowEvent arg0) {
			}
	@Override
	public void windowIconified(WindowEvent arg0) {
			}
	@Override
	public void windowOpened(WindowEvent arg0) {
		
	}
	@Override
	public void windowClosed(WindowEvent e) {
		reloadLastTime();
		
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res.getString("primaeradresse_"));
			lblNewLabel_1.setBounds(18, 30, 93, 16);
		}
		return lblNewLabel_1;
	}
	protected JLabel getLPrimaryAddress() {
		if (lPrimaryAddress == null) {
			lPrimaryAddress = new JLabel("");
			lPrimaryAddress.setBounds(109, 30, 141, 16);
		}
		return lPrimaryAddress;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel(res.getString("rechenwerk_"));
			lblNewLabel_2.setBounds(18, 60, 87, 16);
		}
		return lblNewLabel_2;
	}
	protected JLabel getLRechenwerk() {
		if (lRechenwerk == null) {
			lRechenwerk = new JLabel("");
			lRechenwerk.setBounds(109, 60, 141, 16);
		}
		return lRechenwerk;
	}
	protected JLabel getLblZaehler() {
		if (lblZaehler == null) {
			lblZaehler = new JLabel();
			lblZaehler.setText(res.getString("zaehler_"));
			lblZaehler.setFont(MyFont.getDefault());
			lblZaehler.setBounds(new Rectangle(19, 68, 92, 15));
			lblZaehler.setBounds(15, 113, 173, 15);
		}
		return lblZaehler;
	}
	protected MyTextField getJTFMeterName() {
		if (jTFMeterName == null) {
			jTFMeterName = new MyTextField();
			jTFMeterName.setText("");
			jTFMeterName.setFont(MyFont.getDefault());
			jTFMeterName.setBounds(new Rectangle(19, 85, 291, 25));
			jTFMeterName.setBounds(15, 130, 291, 25);
		}
		return jTFMeterName;
	}
	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			helpIcon=new HelpIcon(factory,"deviceinputpanel");
			helpIcon.setText("");
			helpIcon.setBounds(563, 6, 32, 32);
		}
		return helpIcon;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel("Status:");
			lblNewLabel_3.setBounds(314, 278, 55, 16);
		}
		return lblNewLabel_3;
	}
	protected SelectStatus getSelectStatus() {
		if (selectStatus == null) {
			selectStatus=new SelectStatus();
			selectStatus.setBounds(395, 273, 107, 26);
		}
		return selectStatus;
	}
	/**
	 * A double click on the connection box opens the hidden dialog; openHiddenDialog lets only
	 * administrators through, and only when the device has an import name.
	 */
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount()>1){
						openHiddenDialog();
					}
				}
			});
			panel.setBorder(new TitledBorder(null, "Verbindung", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel.setBounds(720, 13, 291, 117);
			panel.setLayout(null);
			panel.add(getJTPConnection());
		}
		return panel;
	}
	/**
	 * Builds lines joined by CRLF: port type, connection, then "Adresse: " and the address when it
	 * is non-empty. An empty port type gives an empty string even when a connection is set; for
	 * example, port type "COM1" with connection "TCP" and no address gives two lines.
	 */
	public String getConnection(){
		String ret = Toolbox.nvl(device.getPortNameType());
		try {
			if (ret.length()>0) {
				ret+="\r\n"+Toolbox.nvl(device.getDeviceConnection());
				if (device.getDeviceAddress()!=null && device.getDeviceAddress().length()!=0)
					ret+="\r\nAdresse: "+Toolbox.nvl(device.getDeviceAddress());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * A double click on the text opens the device's web page through openWebDevice; the pane
	 * itself is not editable.
	 */
	protected JTextPane getJTPConnection() {
		if (jTPConnection == null) {
			jTPConnection = new JTextPane();
			jTPConnection.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount()>1){
						openWebDevice();
					}
				}
			});
			jTPConnection.setEnabled(false);
			jTPConnection.setEditable(false);
			jTPConnection.setBounds(21, 26, 251, 71);
		}
		return jTPConnection;
	}
	protected JLabel getLMedium() {
		if (lMedium == null) {
			lMedium = new JLabel("Medium:");
			lMedium.setBounds(18, 90, 87, 16);
		}
		return lMedium;
	}
	protected JLabel getLMediumText() {
		if (lMediumText == null) {
			lMediumText = new JLabel("");
			lMediumText.setBounds(109, 90, 141, 16);
		}
		return lMediumText;
	}
	protected PicturePanel getPicturePanel() {
		if (picturePanel == null) {
			picturePanel = new PicturePanel(frame, device);
			picturePanel.setBounds(720, 313, 288, 288);
		}
		return picturePanel;
	}

	public void openHiddenDialog() {
		if (factory.getDBUser().isAdministrator() && device.getImportName() != null) {
			HiddenDialog d = new HiddenDialog(frame, device);
			d.setVisible(true);
		}
	}
	public void setDeviceOptionPanel(DeviceOptionPanel deviceOptionPanel) {
		this.deviceOptionPanel=deviceOptionPanel;
	}

	protected SelectWeatherStation getSelectWeatherStation() {
		if (selectWeatherStation == null) {
			selectWeatherStation = new SelectWeatherStation(factory);
			selectWeatherStation.setBounds(314, 238, 208, 25);
			selectWeatherStation.addItemListener(new DeviceInputPanel_SelectWeatherStation_itemAdapter(this));
		}
		return selectWeatherStation;
	}
	/**
	 * Shared by openWeatherMap, openMap and openWebDevice, so each opener replaces the reference;
	 * browserValueChanged disposes whichever browser was assigned last.
	 */
	Browser browser=null;
	private JLabel lSerial;
	protected final JLabel lObjekt = new JLabel("ObjektNo.:");
	private JTextField jTFObjekt;
	private JTextField jFTDeviceDescription;
	protected final JLabel lblNewLabel_3_1 = new JLabel("Datenbank-ID:");
	protected final JTextField jTFID = new JTextField();
	private JCheckBox cbLockAddress;
	/**
	 * The web server comes from the WEBSERVER system parameter, falling back to the local host
	 * address, and a port below 1 becomes 80; for example, port 0 on host "srv" loads the map page
	 * at srv:80. The view is centred on the selected station when there is one.
	 */
	public void openWeatherMap() {
		String language ="de";
		try {
			String webServer=SysPara.getStringValue(factory, "WEBSERVER");
			if (webServer==null || webServer.length()==0){
				try {
					webServer=Toolbox.getHost().getHostAddress();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
			}
			int webServerPort=SysPara.getIntValue(factory, "WEBSERVER_PORT");
			if (webServerPort<1){
				webServerPort=80;
			}

			browser = new Browser(this.frame,false);
			browser.setListener(this);
			DWDCity w=getSelectWeatherStation().getSelected();
			if (w!=null) {
				browser.setView(w.getLatitude(), w.getLongitude());
			}
			FODebug.p("openWeatherMap");
			browser.setVisible(true);
			browser.setBounds(this.frame.getX() + 5, this.frame.getY() + 10,
					this.frame.getWidth() - 20, this.frame.getHeight() - 20);
			browser.loadURL("http://"+webServer+":"+webServerPort+"/FOWeb/html/Map/map.html");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opens a map lookup built from the device's latitude and longitude; the server and port are
	 * computed but not used in the URL.
	 */
	public void openMap() {
		String language ="de";
		try {
			String webServer=SysPara.getStringValue(factory, "WEBSERVER");
			if (webServer==null || webServer.length()==0){
				try {
					webServer=Toolbox.getHost().getHostAddress();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
			}
			int webServerPort=SysPara.getIntValue(factory, "WEBSERVER_PORT");
			if (webServerPort<1){
				webServerPort=80;
			}

			browser = new Browser(this.frame,true);
			browser.setListener(this);
			browser.setVisible(true);
			browser.setBounds(this.frame.getX() + 5, this.frame.getY() + 10,
					this.frame.getWidth() - 20, this.frame.getHeight() - 20);
			browser.loadURL("https://www.google.de/maps/place/"+device.getLatitude()+" "+device.getLongitude());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The map icon shows for selected type 105 or for a device with any non-zero coordinate; the
	 * click handler, however, branches on the stored device type.
	 */
	public void checkWorldButton() {
		if (selectDeviceType1.getSelected().getType()==105 ||
				device.getLongitude()!=0 ||
				device.getLatitude()!=0 ) {
			getBMap().setVisible(true);
		}else
			getBMap().setVisible(false);
	}
	/**
	 * Cleared while a weather map opens on a background thread and set again when openWeatherMap
	 * returns.
	 */
	boolean bMapActive=true;
	
	/**
	 * Clicks run the map openers on new threads, so the loading work happens outside the event
	 * thread.
	 */
	protected JLabel getBMap() {
		if (bMap == null) {
			ImageIcon icon=Loader.getDefault().loadPngIcon("www");
			bMap = new JLabel();
			bMap.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (device.getType()==105){
						// prevents opening a second weather map while one is loading
						if (bMapActive){
							bMapActive=false;
							Thread t=new Thread(){
								@Override
								public void run() {
									openWeatherMap();
									bMapActive=true;
								}
							};
							t.start();
						}
					}else{
						if (device.getLongitude()!=0 || device.getLatitude()!=0 ) {
							Thread t=new Thread(){
								@Override
								public void run() {
									openMap();
								}
							};
							t.start();
						}
					}
				}
			});
			bMap.setIcon(icon);
			bMap.setBounds(548, 235, 30, 30);
		}
		return bMap;
	}
	/**
	 * Expects the selector to find a station with the given name; the station's id and names go
	 * into the fields, and the open browser is then disposed.
	 */
	@Override
	public void browserValueChanged(String value) {
		getSelectWeatherStation().selectByName(value);
		DWDCity w =getSelectWeatherStation().getSelected();
		jTFMeterName.setText(""+w.getStationKennung());
		jTName.setText(w.getName());
		jTFShortName.setText(w.getName());
		if (browser!=null){
			browser.dispose();
		}
	}


	/**
	 * The browser window opens before the import job is looked up, taking it from the device or
	 * else from its MSL4 device; with no job it stays blank.
	 */
	public void openWebDevice() {
		try {
			browser = new Browser(this.frame,true);
			browser.setVisible(true);
			browser.setBounds(this.frame.getX() + 5, this.frame.getY() + 10,
					this.frame.getWidth() - 20, this.frame.getHeight() - 20);
			ImportJob j=device.getImportJobMSL4();
			if (j==null && device.getMSL4Device()!=null) {
				j=device.getMSL4Device().getImportJobMSL4();
			}
			FODebug.p("ImportJob: "+j);
			if ( j != null ) {
				browser.loadURL("http://"+j.getSourceHost()+":"+j.getSourcePort());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected JLabel getLSerial() {
		if (lSerial == null) {
			lSerial = new JLabel("");
			lSerial.setBounds(15, 410, 258, 16);
		}
		return lSerial;
	}
	protected JTextField getJTFObjekt() {
		if (jTFObjekt == null) {
			jTFObjekt = new JTextField();
			jTFObjekt.setBounds(15, 275, 258, 28);
			jTFObjekt.setColumns(10);
		}
		return jTFObjekt;
	}
	protected JTextField getJFTDeviceDescription() {
		if (jFTDeviceDescription == null) {
			jFTDeviceDescription = new JTextField("");
			jFTDeviceDescription.setEditable(false);
			jFTDeviceDescription.setBounds(15, 604, 259, 28);
		}
		return jFTDeviceDescription;
	}
	protected JCheckBox getCbLockAddress() {
		if (cbLockAddress == null) {
			cbLockAddress = new JCheckBox("Lock");
			cbLockAddress.setBounds(219, 255, 54, 23);
		}
		return cbLockAddress;
	}
	public DevicePlacePanel getDevicePlacePanel() {
		return devicePlacePanel;
	}
	/**
	 * Applies the current lock state at once, so a place panel attached after init still gets the
	 * right locked state.
	 */
	public void setDevicePlacePanel(DevicePlacePanel devicePlacePanel) {
		this.devicePlacePanel = devicePlacePanel;
		checkLockAddress();
	}
}
