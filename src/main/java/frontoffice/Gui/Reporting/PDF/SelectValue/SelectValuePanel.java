/*
 * Edits the settings of one report value: a data source, a measure type, a value kind and the
 * decimal places. init copies the dialog's PDFValue into the controls, and getPDFValue builds a
 * new PDFValue from them and stores it in the field. Choosing a data source opens
 * PDFSelectDBObjectDialog and then rebuilds the measure type list for that source, or for the
 * factory when none is chosen. The measure type box is disabled only for sources that are neither
 * devices nor structures.
 */
package frontoffice.Gui.Reporting.PDF.SelectValue;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Reporting.PDF.PDFValue;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class SelectValuePanel extends JPanel {
	private JLabel lDataSource;
	private MyTextField jTFDataSource;
	private JButton bSelectDataSource;
	private JPanel panel;
	private JRadioButton rbSumme;
	private JRadioButton rbAVG;
	private JRadioButton rbGradTagswert;
	private JLabel lblNewLabel;
	private PDFMeasureTypeSelect selectMeasureTyp;

	/**
	 * The owning dialog supplies the initial value and the factory, and it is the parent of the
	 * chooser dialog.
	 */
	SelectValueDialog dialog = null;
	PDFValue pdfValue = null;
	DBFactory factory = null;
	ButtonGroup groupType = new ButtonGroup();
	DBObject dbObject = null;
	MeasureType measureType = null;
	/**
	 * Holds the kind last read by getPDFValue. If no radio button is selected, it keeps its
	 * previous value, starting at 0.
	 */
	int valueType = 0;
	private JRadioButton rbMeterCountStart;
	private JRadioButton rbMeterCountEnd;
	private JLabel lblNewLabel_1;
	private RTIntField rtDigit;
	private JRadioButton rbCost;
	
	/**
	 * Konstruktor
	 * @param dialog
	 */
	public SelectValuePanel(SelectValueDialog dialog) {
		this.dialog = dialog;
		// pdfValue and factory must be set before init, because init reads both.
		pdfValue = dialog.getPDFValue();
		factory = dialog.getFactory();
		jbInit();
		// Grouping makes the six kinds mutually exclusive. The buttons are laid out in the inner
		// panel and only grouped here.
		groupType.add(getRbSumme());
		groupType.add(getRbAVG());
		groupType.add(getRbGradTagswert());
		groupType.add(getRbMeterCountStart());
		groupType.add(getRbMeterCountEnd());
		groupType.add(getRbCost());
		// These two controls are added after jbInit but still before init, which sets the digit
		// value.
		add(getLblNewLabel_1());
		add(getRtDigit());
		init();
	}
	/**
	 * Initialisierung der Maske
	 */
	private void jbInit() {
		// The layout is absolute: every control is placed with setBounds, so resizing the panel
		// does not move any of them.
		setLayout(null);
		add(getLDataSource());
		add(getJTFDataSource());
		add(getBSelectDataSource());
		add(getPanel());
		add(getLblNewLabel());
		add(getSelectMeasureTyp());
	}
	protected JLabel getLDataSource() {
		if (lDataSource == null) {
			lDataSource = new JLabel("Datenquelle:");
			lDataSource.setBounds(14, 26, 101, 23);
		}
		return lDataSource;
	}
	protected MyTextField getJTFDataSource() {
		if (jTFDataSource == null) {
			jTFDataSource = new MyTextField();
			jTFDataSource.setText("Aus Report");
			jTFDataSource.setEditable(false);
			jTFDataSource.setBounds(131, 25, 188, 25);
			jTFDataSource.setColumns(10);
		}
		return jTFDataSource;
	}
	protected JButton getBSelectDataSource() {
		if (bSelectDataSource == null) {
			bSelectDataSource = new JButton("Auswahl");
			bSelectDataSource.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectDBObject();
				}
			});
			bSelectDataSource.setBounds(329, 25, 89, 25);
		}
		return bSelectDataSource;
	}
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setBorder(new TitledBorder(null, "DatenTyp", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel.setBounds(14, 115, 415, 101);
			panel.setLayout(null);
			panel.add(getRbSumme());
			panel.add(getRbAVG());
			panel.add(getRbGradTagswert());
			panel.add(getRbMeterCountStart());
			panel.add(getRbMeterCountEnd());
			panel.add(getRbCost());
		}
		return panel;
	}
	protected JRadioButton getRbSumme() {
		if (rbSumme == null) {
			rbSumme = new JRadioButton("Summe");
			rbSumme.setBounds(20, 26, 109, 23);
		}
		return rbSumme;
	}
	protected JRadioButton getRbAVG() {
		if (rbAVG == null) {
			rbAVG = new JRadioButton("Mittelwert");
			rbAVG.setBounds(175, 26, 109, 23);
		}
		return rbAVG;
	}
	protected JRadioButton getRbGradTagswert() {
		if (rbGradTagswert == null) {
			rbGradTagswert = new JRadioButton("Gradtagswert");
			rbGradTagswert.setBounds(300, 26, 109, 23);
		}
		return rbGradTagswert;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Messtyp:");
			lblNewLabel.setBounds(50, 77, 65, 14);
		}
		return lblNewLabel;
	}
	protected PDFMeasureTypeSelect getSelectMeasureTyp() {
		if (selectMeasureTyp == null) {
			// Created empty; its items are loaded later by setDBObject or setFactory in init.
			selectMeasureTyp = new PDFMeasureTypeSelect();
			selectMeasureTyp.setBounds(131, 74, 188, 20);
		}
		return selectMeasureTyp;
	}
	
	/**
	 * initialisiert die Maske mit den Daten aus pdf
	 */
	public void init() {
		// The source decides the measure types: a device or structure lists its own, and otherwise
		// the factory's types are loaded.
		dbObject = dialog.getPDFValue().getDBObject();
		if(dbObject!=null){
			selectMeasureTyp.setDBObject(dbObject);
		}
		else {
			selectMeasureTyp.setFactory(factory);
		}
		if (pdfValue.getDBObject()!=null) {
			getJTFDataSource().setText(pdfValue.getDBObject().getName());
			
		}
		
		// Selecting must follow setDBObject or setFactory, because select searches the list those
		// calls have just loaded.
		if (pdfValue.getMeasureType()!=null) {
			this.getSelectMeasureTyp().select(pdfValue.getMeasureType());
		}
				
		
		// Any value kind that matches none of the six constants falls back to sum, so a radio
		// button is always selected after init.
		if(pdfValue.getValueType() == PDFValue.TYPE_AVG){
			
			getRbAVG().setSelected(true);
		}
		else if(pdfValue.getValueType() == PDFValue.TYPE_SUM){
			
			getRbSumme().setSelected(true);
		}
		else if(pdfValue.getValueType() == PDFValue.TYPE_GRADTAGZAHL){
			
			getRbGradTagswert().setSelected(true);
		}
		else if(pdfValue.getValueType() == PDFValue.TYPE_METERCOUNT_START){
			
			getRbMeterCountStart().setSelected(true);
		}
		else if(pdfValue.getValueType() == PDFValue.TYPE_METERCOUNT_END){
			
			getRbMeterCountEnd().setSelected(true);
		}
		else if(pdfValue.getValueType() == PDFValue.TYPE_COST){
			
			getRbCost().setSelected(true);
		}
		else getRbSumme().setSelected(true);
		
		getRtDigit().setValue(pdfValue.getDigits());
		checkMeasureType();
	}
	
	/**
	 * gibt aus den Objekten der Maske einen PDFValue zurück
	 * @return PDFValue
	 */
	public PDFValue getPDFValue() {
		// Index 0 of the box, the prompt, yields a null measure type.
		measureType = selectMeasureTyp.getMeasureType();
		if(getRbAVG().isSelected())valueType=PDFValue.TYPE_AVG;
		else if(getRbSumme().isSelected())valueType=PDFValue.TYPE_SUM;
		else if(getRbGradTagswert().isSelected())valueType=PDFValue.TYPE_GRADTAGZAHL;
		else if(getRbMeterCountStart().isSelected())valueType=PDFValue.TYPE_METERCOUNT_START;
		else if(getRbMeterCountEnd().isSelected())valueType=PDFValue.TYPE_METERCOUNT_END;
		else if(getRbCost().isSelected())valueType=PDFValue.TYPE_COST;
		// A new PDFValue replaces the field on each call. It is built from the panel's current
		// dbObject, which selectDBObject may have changed since init.
		pdfValue = new PDFValue(factory,dbObject, measureType,valueType,getRtDigit().getValue());
		return pdfValue;
	}
	
	public void checkMeasureType(){
		// A null source means the value comes from the report, so the box stays usable; any other
		// kind of source turns the box off.
		if(dbObject!=null && (dbObject instanceof Device|| dbObject instanceof Structure)) {
			selectMeasureTyp.setEnabled(true);
		}
		else if(dbObject==null){
			selectMeasureTyp.setEnabled(true);
		}
		else {
			selectMeasureTyp.setEnabled(false);
		}
	}
	
	/**
	 * zeigt den Dialog, um das DBObject als Datenquelle zu waehlen
	 */
	public void selectDBObject() {
		
		// Blocks until the modal chooser closes. Cancel returns the current dbObject unchanged.
		PDFSelectDBObjectDialog d = new PDFSelectDBObjectDialog(dialog, factory, dbObject);
		d.setVisible(true);
		dbObject = d.getDBObject();
		if(dbObject!=null) {
			getJTFDataSource().setText(dbObject.getName());
		}
		else {
			// This is the same text the field shows initially when no source is set.
			getJTFDataSource().setText("Aus Report");
		}
		// With null, setDBObject keeps the box's previous factory. setFactory then sets this
		// panel's factory and rebuilds the items, reusing the list if it was loaded less than a
		// second earlier.
		selectMeasureTyp.setDBObject(dbObject);
		if(dbObject==null){
			selectMeasureTyp.setFactory(factory);
		}
		checkMeasureType();
	}
	protected JRadioButton getRbMeterCountStart() {
		if (rbMeterCountStart == null) {
			rbMeterCountStart = new JRadioButton("Anfangsz\u00E4hlerstand");
			rbMeterCountStart.setBounds(20, 64, 145, 23);
		}
		return rbMeterCountStart;
	}
	protected JRadioButton getRbMeterCountEnd() {
		if (rbMeterCountEnd == null) {
			rbMeterCountEnd = new JRadioButton("Endz\u00E4hlerstand");
			rbMeterCountEnd.setBounds(175, 64, 109, 23);
		}
		return rbMeterCountEnd;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Nachkommastellen:");
			lblNewLabel_1.setBounds(14, 230, 120, 14);
		}
		return lblNewLabel_1;
	}
	/**
	 * Holds the decimal places. init sets it from the stored value, and getPDFValue passes it to
	 * the new PDFValue.
	 */
	protected RTIntField getRtDigit() {
		if (rtDigit == null) {
			rtDigit = new RTIntField();
			rtDigit.setBounds(141, 223, 44, 28);
		}
		return rtDigit;
	}
	protected JRadioButton getRbCost() {
		if (rbCost == null) {
			rbCost = new JRadioButton("Kosten");
			rbCost.setBounds(300, 66, 89, 18);
		}
		return rbCost;
	}
	
}
