/*
 * Builds and runs a Swing form with absolute positions for editing one MeasurePos record, together
 * with buttons that open dialogs for its chart, forecast curve, colour, data check and source
 * channels. The full constructor takes the DBFactory from the record, builds the widgets in
 * jbInit, then fills them by running init on a separate thread for at most one second. Edits stay
 * in the widgets until dataHasChanged copies them into measurePos and asks it whether it is dirty.
 * saveData stores the record, and reload reads it back from the database and refills the form only
 * when it is dirty. The curve and the colour are different: their dialogs write straight into
 * measurePos.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.RTScrollText;
import frontoffice.Gui.Curve.CurveDialog;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.Measure.ChartFrame.MeasureChartFrame;
import frontoffice.Gui.Measure.Check.CheckMeasurePosDialog;
import frontoffice.Gui.Measure.ShowChannel.ShowMeasureChannelFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Structure.SelectMedium;
import frontoffice.Gui.Tools.ColorChooser;
import frontoffice.Gui.Tools.MeasureTypeSelect;
import frontoffice.Gui.Tools.PeriodSelect;
import frontoffice.Main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;

/**
 * Eingabepanel eines Messpunktes
 */
public class MPInputPanel extends DBInputPanel {
	
	
// ====================================================================
// ATTRIBUTES
// ====================================================================

	
	private JButton chartButton;
	
	private static final long serialVersionUID = -8497667808268527938L;
	
	
	
 	/**
 	 * Shared by all instances; supplies the localised label texts looked up in jbInit and for
 	 * lMeasureType.
 	 */
 	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
 	
 	
 	/**
 	 * Filled only by the full constructor; the lazily built MeasureTypeSelect and HelpIcon capture
 	 * whatever value it holds when they are first requested.
 	 */
 	DBFactory factory = null;
 	MeasurePos measurePos = null;
 	
 	
 	JLabel jLName = new JLabel();
 	MyTextField jTName = new MyTextField();
 	JLabel jLabel2 = new JLabel();
 	RTScrollText jTADescription = new RTScrollText();
 	JLabel jLabel3 = new JLabel();
 	PeriodSelect jCBPeriod = new PeriodSelect();
	JFrame frame = null;
	JLabel jLabel4 = new JLabel();
	/**
	 * Starts empty, so the first focus loss with any non-empty name runs the duplicate-name check.
	 */
	String oldName = "";
	
	
    /**
     * The full constructor replaces this default with one bound to the factory before jbInit
     * positions and adds it; the no-argument constructor keeps this instance.
     */
    SelectMedium selectMedium = new SelectMedium();
	private JLabel lblPrognose;
	private MyTextField jTFPrognose;
	private JButton btnAuswahl;
	
	
	protected final JLabel lMeasureType = new JLabel(res.getString("messtyp_"));
	

	private MeasureTypeSelect measureTypeSelect;
	
	
	protected final JButton bCheck = new JButton("Daten pr\u00FCfen");
	
	
	private HelpIcon helpIcon;
	/**
	 * Read by jbInit, so it must be set before jbInit runs; the no-argument constructor leaves it
	 * false, so no help icon appears.
	 */
	boolean helpActive = false;
	private JButton bShowChannels;
	protected final JLabel lblFarbe_1 = new JLabel("Farbe:");
	protected final MyTextField jTColor1 = new MyTextField();
	/**
	 * Final and assigned in each constructor before jbInit, because jbInit attaches its listener
	 * and adds it to the panel.
	 */
	protected final JButton bColor1;
	protected final JPanel panel_3 = new JPanel();
	protected final JTextPane jTPConnection = new JTextPane();
	private JLabel lblNewLabel;
	private JTextField jTFMeterName;
	private JLabel lblNewLabel_1;
	private JLabel lblNewLabel_2;
	private JTextField jTFShortName;
	private JTextField jTFOBISName;
	protected final JLabel lblNewLabel_3 = new JLabel("Datenbank-ID:");
	protected final JTextField jTFID = new JTextField();
	
	
// ====================================================================
// METHODS
// ====================================================================

	
	
	/**
	 * Konstruktor
	 */
	public MPInputPanel() {
		bColor1 = new JButton("Auswahl");
		try {
			jbInit();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void disableAll(){
    	// Only direct children are disabled; components nested in panel_3 are not visited.
    	Component [] c = getComponents();
    	for(Component element:c){
    		if (element instanceof JComponent){
    			((JComponent)element).setEnabled(false);
    		}
    	}
	}
	
	
	/**
	 * Konstruktor
	 */
	public MPInputPanel(JFrame frame,MeasurePos measurePos,boolean helpActive) {
		super();
		
		this.frame = frame;
		this.measurePos = measurePos;
		this.helpActive = helpActive;
		this.bColor1 = new JButton("Auswahl");
		
		// Must come before jbInit, because getMeasureTypeSelect and getHelpIcon build their
		// widgets with this factory.
		factory = measurePos.getDBFactory();
		try {
			selectMedium = new SelectMedium(factory, true);
			jbInit();
			
			// Loading runs off the constructor's thread, so a slow database read cannot stall
			// construction indefinitely.
			Thread t = new Thread(){
				@Override
				public void run(){
					MPInputPanel.this.init();
				}
			};
			t.start();
			
			// Höchstens eine Sekunde auf das Laden der Daten warten
			try {
				// If loading takes longer than one second, the constructor returns anyway and the
				// fields fill in whenever init finishes.
				t.join(1000); 
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		} catch (Exception ex) {
			// Errors from SelectMedium or jbInit are only printed, and the panel may then be only
			// partly built.
			ex.printStackTrace();
		}
	}

	
	/**
	 * Initialisierung der GUI-Elemente
	 */
	void jbInit() throws Exception {
		jLName.setFont(new Font("Dialog", 0, 13));
		jLName.setText(res.getString("kennzeichnung"));
		jLName.setBounds(new Rectangle(34, 22, 112, 15));
		// With no layout manager, every component below needs explicit bounds to appear.
		setLayout(null);
		jTName.setText("");
		jTName.setBounds(new Rectangle(34, 37, 230, 23));
		jLabel2.setFont(new Font("Dialog", 0, 13));
		jLabel2.setText(res.getString("beschreibung_"));
		jLabel2.setBounds(new Rectangle(34, 72, 174, 22));
		jTADescription.setLineWrap(true);
		jTADescription.setText("");
		jLabel3.setFont(new Font("Dialog", 0, 13));
		jLabel3.setText(res.getString("intervall"));
		jLabel3.setBounds(new Rectangle(34, 163, 187, 21));
		jCBPeriod.setFont(new Font("Dialog", 0, 13));
		jCBPeriod.setBounds(new Rectangle(34, 185, 230, 23));
		jLabel4.setFont(new Font("Dialog", 0, 13));
		jLabel4.setText(res.getString("einheit_"));
		jLabel4.setBounds(new Rectangle(34, 225, 55, 22));
		// Duplicate names are checked when the name field loses focus, through the adapter class.
		jTName.addFocusListener(new MPInputPanel_jTName_focusAdapter(this));
		jTADescription.setBorder(BorderFactory.createLoweredBevelBorder());
		jTADescription.setBounds(new Rectangle(34, 94, 230, 57));
		selectMedium.setEnabled(true);
		selectMedium.setEditable(true);
		selectMedium.setBounds(new Rectangle(90, 225, 174, 22));
		add(jLName, null);
		add(jTName, null);
		add(jLabel2, null);
		add(jTADescription, null);
		add(jLabel3, null);
		add(jCBPeriod, null);
		add(jLabel4, null);
		add(selectMedium);
		add(getChartButton());
		add(getLblPrognose());
		add(getJTFPrognose());
		add(getBtnAuswahl());
		lMeasureType.setBounds(323, 77, 92, 14);
		
		add(lMeasureType);
		add(getMeasureTypeSelect());
		
		
		bCheck.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openCheck();
			}
		});
		bCheck.setBounds(323, 280, 179, 23);
		 
		add(bCheck);
		
		
		if (helpActive){
			add(getHelpIcon());
		}
		add(getBShowChannels());
		lblFarbe_1.setFont(MyFont.getDefault());
		lblFarbe_1.setBounds(323, 130, 47, 16);
		
		add(lblFarbe_1);
		jTColor1.setBounds(372, 126, 93, 25);
		
		add(jTColor1);
		bColor1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				selectColor();
			}
		});
		bColor1.setBounds(485, 126, 89, 25);
		
		add(bColor1);
		panel_3.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a click with the third mouse button on the connection box opens the ID
				// dialog.
				if (e.getButton()==MouseEvent.BUTTON3){
					showMeasureID();
				}
			}
		});
		
		panel_3.setLayout(null);
		panel_3.setBorder(new TitledBorder(null, "Verbindung", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel_3.setBounds(693, 21, 291, 255);
		
		add(panel_3);
		// The connection text is display-only and is filled by init from getConnection.
		jTPConnection.setEnabled(false);
		jTPConnection.setEditable(false);
		jTPConnection.setBounds(21, 26, 251, 208);
		
		panel_3.add(jTPConnection);
		add(getLblNewLabel());
		add(getJTFMeterName());
		add(getLblNewLabel_1());
		add(getLblNewLabel_2());
		add(getJTFShortName());
		add(getJTFOBISName());
		lblNewLabel_3.setBounds(34, 455, 93, 16);
		
		add(lblNewLabel_3);
		jTFID.setEditable(false);
		jTFID.setColumns(10);
		jTFID.setBounds(139, 449, 150, 28);
		
		add(jTFID);
	}
	
	
	
	/**
	 * Laden der Daten in die GUI-Elemente
	 */ 
	public void init()  {
		jTName.setText(measurePos.getName());
		jTADescription.setText(measurePos.getDescription());
		jCBPeriod.select(measurePos.getPeriod());

		// A null medium or a null curve is skipped, so the corresponding widget keeps whatever it
		// showed before.
		if (measurePos.getMedium() != null) {
			selectMedium.select(measurePos.getMedium());
		}
		
		if (measurePos.getCurve()!=null){
			jTFPrognose.setText(measurePos.getCurve().getName());
		}
		
		// With no measure types available, the label and the selector are both hidden instead of
		// showing an empty choice.
		if (getMeasureTypeSelect().measureTypeList()==null || getMeasureTypeSelect().measureTypeList().size()==0){
			lMeasureType.setVisible(false);
			getMeasureTypeSelect().setVisible(false);
		}else{
			getMeasureTypeSelect().select(measurePos.getMeasureType());
		}
		
		jTColor1.setText(measurePos.getColorText());
		
		// Colours the text field from colour index 1 of the record, following the rules in
		// setColor.
		setColor(jTColor1,measurePos.getColor(1));
		
		jTPConnection.setText(getConnection());
		
		getJTFMeterName().setText(measurePos.getMeterName());
		getJTFOBISName().setText(measurePos.getOBISName());
		getJTFShortName().setText(measurePos.getShortName());
		jTFID.setText("" + measurePos.getid());
	}

	
	
	/**
	 * Liefert den angezeigten Text als Kennzeichnung
	 */
	public String getMeasurePosName() {
		return jTName.getText();
	}


	/**
	 * Test ob Daten geändert wurden (true=geändert)
	 */
	@Override
	public boolean dataHasChanged() {
		// Writes every edited widget value into measurePos as a side effect, then returns
		// measurePos.isDirty(), so calling it changes the record even if the caller discards the
		// result. The curve and the colour are not copied here because their dialogs set them
		// directly.
		try {
			measurePos.setName(jTName.getText());
			measurePos.setDescription(jTADescription.getText());
			measurePos.setPeriod(jCBPeriod.getPeriod());
			measurePos.setMeasureType(getMeasureTypeSelect().getMeasureType());
			measurePos.setMedium(selectMedium.getMedium());
			
			measurePos.setMeterName(getJTFMeterName().getText());
			measurePos.setOBISName(getJTFOBISName().getText());
			measurePos.setShortName(getJTFShortName().getText());
		} catch (Exception ex) {
			// An exception in one setter skips the remaining copies, but isDirty is still
			// consulted below.
			ex.printStackTrace();
		}
		
		return measurePos.isDirty();

	}
	
	
	/**
	 * Speichern des Messpunktes
	 */
	@Override
	public void saveData() {
		try {
			// Storage errors are only printed; the caller gets no signal that the save failed.
			measurePos.store();
		}catch(Exception ex) {ex.printStackTrace(); }
	}
	
	
	/**
	 * Reload von Datenbank, wenn Daten geändert wurden
	 */
	@Override
	public void reload() {
		try {
			// A clean record is neither reloaded nor redisplayed, so the widgets keep their
			// current contents.
			if (measurePos.isDirty()) {
				measurePos.reload();
				init();
			}
		}catch (Exception e) { e.printStackTrace();}
		
	}
	

	/**
	 * Prüft beim Verlassen des Feldes den Namen, wenn er geändert wurde
	 */
	public void jTName_focusLost(FocusEvent e) {
		String name = jTName.getText();
		
		// oldName is updated after the check, so the same text is not checked again on the next
		// focus loss; if checkName restores the name, that restored name becomes oldName.
		if (!name.equals(oldName) && e.getID()==FocusEvent.FOCUS_LOST) {
			checkName();
			oldName = jTName.getText();
		}
	}
	
	
	/**
	 * Abfrage ob der Name schon verwendet wird
	 */
	public void checkName() {
		String name = jTName.getText();
		boolean ok = true;
		try {
			MeasurePos m = MeasurePos.find(factory, name);
			// A conflict needs an exact name match on a stored record (id not 0) that is a
			// different record. Example: while editing id 5, typing a name that record 7 holds
			// conflicts, but a match on record 5 itself does not.
			if (m!=null && m.getName().equals(name) && m.getid()!=0 && m.getid()!=measurePos.getid()){
				ok = false;
			}
		}catch(Exception ex) {ex.printStackTrace(); }

		if (!ok) {
			JOptionPane.showMessageDialog(this, "Die Kennzeichnung wird bereits verwendet.");
			// Reverts to the name held by measurePos, which is the last value loaded by init or
			// copied in by dataHasChanged.
			jTName.setText(measurePos.getName());
		}
	}
	

	

	
	public void showChart() {
		MeasureChartFrame frame = new MeasureChartFrame(measurePos);
		frame.setBounds(100,100,850,600);
		frame.setVisible(true);

	}
	
	
	
	public void selectPrognose(){
		CurveDialog factorDialog = new CurveDialog(getFrame(),measurePos.getDBFactory());
		Rectangle rec = Main.getDefaultBounds(1100,700);
 		factorDialog.setBounds(rec);
 		// Being modal, setVisible below blocks until the dialog closes, so getCurve afterwards
 		// reads the user's final choice.
 		factorDialog.setModal(true);
 		if (measurePos.getCurve()!=null){
 			factorDialog.select(measurePos.getCurve());
 		}
 		factorDialog.setVisible(true);
   	// The chosen curve goes straight into measurePos; a null choice clears both the curve and the
   	// displayed name.
   	measurePos.setCurve(factorDialog.getCurve());
   	if (factorDialog.getCurve()!=null){
   		jTFPrognose.setText(factorDialog.getCurve().getName());
   	}else{
   		jTFPrognose.setText("");
   	}
	}
	

	/**
	 * Button ausblenden
	 */
	public void disableChartButton() {
		// Hides the button entirely rather than disabling it.
		getChartButton().setVisible(false);
	}
	
	/**
	 * Öffnet den Dialog zur Prüfung der Daten
	 */
	public void openCheck() {
		try {
			CheckMeasurePosDialog dialog = new CheckMeasurePosDialog(frame,measurePos);
			dialog.setVisible(true);
		}catch(Exception e){e.printStackTrace();}
	}
	

// ====================================================================
// GET METHODS
// ====================================================================


protected JButton getChartButton() {
	// Created once on first request; jbInit makes that first call when the panel is built.
	if (chartButton == null) {
		chartButton = new JButton();
		chartButton.addActionListener(new ChartButtonActionListener());
		chartButton.setText(res.getString("chart"));
		chartButton.setBounds(323, 37, 106, 26);
	}
	return chartButton;
}





private JLabel getLblPrognose() {
	if (lblPrognose == null) {
		lblPrognose = new JLabel("Prognose:");
		lblPrognose.setBounds(323, 180, 160, 14);
	}
	return lblPrognose;
}
private MyTextField getJTFPrognose() {
	if (jTFPrognose == null) {
		jTFPrognose = new MyTextField();
		jTFPrognose.setBounds(323, 196, 171, 23);
		jTFPrognose.setColumns(10);
	}
	return jTFPrognose;
}
private JButton getBtnAuswahl() {
	if (btnAuswahl == null) {
		btnAuswahl = new JButton("Auswahl");
		btnAuswahl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				selectPrognose();
			}
		});
		btnAuswahl.setBounds(504, 196, 112, 23);
	}
	return btnAuswahl;
}



protected MeasureTypeSelect getMeasureTypeSelect() {
	if (measureTypeSelect==null){
		// Built with the factory current at first call, which in the full constructor is the
		// record's factory.
		measureTypeSelect = new MeasureTypeSelect(factory);
		measureTypeSelect.setBounds(323, 94, 293, 25);
	}		
	return measureTypeSelect;
}

public void setMeasureType(MeasureType measureType) {
	// Changes only the selector; measurePos receives the type on the next dataHasChanged.
	getMeasureTypeSelect().select(measureType);
}


protected HelpIcon getHelpIcon() {
	if (helpIcon==null){
		helpIcon = new HelpIcon(factory, "measuredialog");
		helpIcon.setText("");
		helpIcon.setBounds(607, 11, 32, 32);
	}
	
	
	return helpIcon;
}

protected JButton getBShowChannels() {
	if (bShowChannels==null){
		bShowChannels = new JButton("Kan\u00E4le anzeigen");
		bShowChannels.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				showChannels();
			}
		});
		bShowChannels.setBounds(323, 315, 179, 23);
	}
	return bShowChannels;
}

public void showChannels(){
	if (measurePos!=null){
		try {
			ArrayList<Channel> list = measurePos.sourceChannels();
			// With an empty channel list nothing opens and the user gets no message.
			if (list.size()>0){
				ShowMeasureChannelFrame showFrame = new ShowMeasureChannelFrame(frame,list,0);
				Rectangle r = Main.getDefaultBounds(1100,800);
	      showFrame.setBounds(r);
				showFrame.setVisible(true);
			}


		}catch(Exception e){e.printStackTrace();}
	}
}

public void selectColor(){
	ColorChooser c = new ColorChooser(frame);
	Rectangle rec = Main.getDefaultBounds(700,500);
	c.setBounds(rec);
	c.setVisible(true);
	
	// A null or white choice clears the stored colour and the text field. Otherwise the text
	// becomes space-separated two-digit hex channels, e.g. RGB 255,128,0 gives "FF 80 00", and is
	// stored in measurePos.
	if (c.getColor()!=null && !c.getColor().equals(Color.WHITE)){
		jTColor1.setText(getHex(c.getColor().getRed())+" "+ getHex(c.getColor().getGreen()) + " " + getHex(c.getColor().getBlue()));
		if (!c.getColor().equals(Color.WHITE)){
			measurePos.setColor(jTColor1.getText());
		}else{
			jTColor1.setText("");
			measurePos.setColor(null);
		}
	}else{
		jTColor1.setText("");
		measurePos.setColor(null);
	}
	// Recolours the field from the colour as measurePos now reports it, not from the dialog's raw
	// value.
	setColor(jTColor1, measurePos.getColor(1));

}

public void setColor(MyTextField f,Color color){
	if (color!=null){
		// White and null both give black text on white; any other colour becomes the text colour.
		// If all three channels are above 240, e.g. (250,250,245), the background turns black so
		// the text stays readable; otherwise the background is left unchanged.
		if (color.equals(Color.WHITE)){
			f.setForeground(Color.BLACK);
			f.setBackground(Color.WHITE);
		}else{
			f.setForeground(color);
			if (color.getRed()>240 && color.getGreen()>240 && color.getBlue()>240){
				f.setBackground(Color.black);
			}
		}
	}else{
		f.setForeground(Color.BLACK);
		f.setBackground(Color.WHITE);
	}
}

public String getHex(int v){
	// Upper-case hex padded to two digits, e.g. 10 gives "a", then "A", then "0A"; values above
	// 255 yield more than two digits.
	String ret = Integer.toHexString(v);
	ret = ret.toUpperCase();
	if (ret.length()<2){
		ret = "0" + ret;
	}
	return ret;
}


public String getConnection(){
	String ret = "";
	try {
		for(Device device:measurePos.usedDevices()){
			// Each device's block is followed by a line break; the final trim removes the trailing
			// one, and no devices or an exception yield an empty string.
			ret += getConnection(device) + "\r\n";
		}
	}catch(Exception e){e.printStackTrace();}
	
	return ret.trim();
}

public String getConnection(Device device){
	String ret = Toolbox.nvl(device.getPortNameType());
	try {
  	// A device with an empty port name type contributes an empty string; connection and address
  	// lines are added only when that name is present.
  	if (ret.length()>0){
    	ret += "\r\n" + Toolbox.nvl(device.getDeviceConnection());
    	// The address line is added only for a non-null, non-empty address.
    	if (device.getDeviceAddress()!=null && device.getDeviceAddress().length()>0){
    		ret += "\r\nAdresse: " + Toolbox.nvl(device.getDeviceAddress());
    	}
  	}
	}catch(Exception e){e.printStackTrace();}
	
	
	return ret;
}


protected JLabel getLblNewLabel() {
	if (lblNewLabel == null) {
		lblNewLabel = new JLabel("Z\u00E4hlername:");
		lblNewLabel.setBounds(34, 260, 174, 16);
	}
	return lblNewLabel;
}
/**
 * Lazily created field for the meter name, which is copied into measurePos by dataHasChanged and
 * filled by init.
 */
protected JTextField getJTFMeterName() {
	if (jTFMeterName == null) {
		jTFMeterName = new JTextField();
		jTFMeterName.setBounds(34, 280, 230, 28);
		jTFMeterName.setColumns(10);
	}
	return jTFMeterName;
}
protected JLabel getLblNewLabel_1() {
	if (lblNewLabel_1 == null) {
		lblNewLabel_1 = new JLabel("OBIS-Kennzahl:");
		lblNewLabel_1.setBounds(34, 320, 174, 16);
	}
	return lblNewLabel_1;
}
protected JLabel getLblNewLabel_2() {
	if (lblNewLabel_2 == null) {
		lblNewLabel_2 = new JLabel("Kurzbezeichnung:");
		lblNewLabel_2.setBounds(34, 375, 230, 16);
	}
	return lblNewLabel_2;
}
protected JTextField getJTFShortName() {
	if (jTFShortName == null) {
		jTFShortName = new JTextField();
		jTFShortName.setBounds(34, 390, 230, 28);
		jTFShortName.setColumns(10);
	}
	return jTFShortName;
}
protected JTextField getJTFOBISName() {
	if (jTFOBISName == null) {
		jTFOBISName = new JTextField();
		jTFOBISName.setBounds(34, 335, 230, 28);
		jTFOBISName.setColumns(10);
	}
	return jTFOBISName;
}

public void showMeasureID(){
	IDDialog d = new IDDialog(frame, "ID", true, measurePos);
	// The dialog is placed at panel_3's x and y within this panel, which are passed unchanged to
	// setLocation.
	d.setLocation(panel_3.getX(),panel_3.getY());
	d.setVisible(true);
}
		
// ====================================================================
// ANONYME KLASSEN
// ====================================================================


		
	/**
	* Action-Listener des ChartButtons
	*/
	private class ChartButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			// Opens a new chart frame for the current record on every click.
			showChart();
		}
	}

}
