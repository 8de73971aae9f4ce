/*
 * A Swing panel that edits the parameters of a report built from an Excel template: the template
 * file, the sheet number, the start row, the date, work, power and meter-count columns, the name,
 * from, till and build-date cells, and several option flags. The constructor that takes a Report
 * calls jbInit to place every component at fixed pixel bounds, then init to copy the stored
 * parameters into the widgets, filling in defaults. dataHasChanged writes every widget value back
 * into the report's parameters and says whether there is anything to save, and saveData stores the
 * report. Choosing a file imports its bytes into the report through setData, and the export button
 * writes those bytes back out to a file.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ExcelTemplateSingleParaPanel extends DBInputPanel {

	/**
	 * Shared by all instances, this bundle supplies some of the label and button texts; the other
	 * labels use fixed strings.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Reporting.Res");
	private MyTextField jTFTemplate;
	/**
	 * Filled only in init from the TEMPLATE parameter; dataHasChanged saves the text field's
	 * content instead, so this value can fall out of date.
	 */
	String templateFile = null;
	private static final long serialVersionUID = 4842695358897727994L;
	Report report = null;
	JLabel jLabel3 = new JLabel();
	ReportType reportType = null;
	private JLabel lblNewLabel;
	private RTIntField rtSheetNr;
	private JLabel lblNewLabel_1;
	private JLabel lblNewLabel_2;
	private SelectExcelColumn rtColumnWork;
	private SelectExcelColumn rtColumnPower;
	private JLabel lblSpalteLeistungswert;
	private JLabel lblStartInZeile;
	private RTIntField rtStartRow;
	private JLabel lbln;
	private JLabel lblSpalteDatum;
	private SelectExcelColumn rtColumnDate;
	private JLabel lblNewLabel_3;
	private JLabel lblNewLabel_4;
	private SelectExcelColumn sName;
	private RTIntField rtName;
	private JLabel lblNewLabel_5;
	private SelectExcelColumn sFrom;
	private JLabel lblVon;
	private RTIntField rFrom;
	private SelectExcelColumn sTill;
	private JLabel lblBis;
	private RTIntField rtTill;
	private JCheckBox cbStartPeriod;
	/**
	 * Set to true when loadFile imports a new template and cleared by saveData; dataHasChanged
	 * combines it with report.isDirty() to decide whether an existing report needs saving.
	 */
	boolean hasChanged = false;
	private JLabel lblNewLabel_6;
	private JLabel lblErstellt;
	private SelectExcelColumn sBuildDate;
	private RTIntField rtBuildDate;
	private JCheckBox cbDateTime;
	private JCheckBox cbFillGaps;
	private JLabel lblSpalteZaehlerstand;
	private SelectExcelColumn rtColumnMeterCount;
	private JCheckBox getCbFullMonth;
	
	/**
	 * Caches PARA_FULL_MONTH as read by init; saving reads the checkbox directly, not this field.
	 */
	boolean fullMonth=false;

	/**
	 * Create the panel.
	 */
	public ExcelTemplateSingleParaPanel() {
		// Builds the widgets only: report and reportType stay null and init is not called, so the
		// widgets keep the values they were created with.
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	public ExcelTemplateSingleParaPanel(Report report) {
		// The report must be assigned before init, which reads all values from it. A null report
		// fails at getReportType and is only printed, which leaves the panel without components.
		try {
			this.report=report;
			this.reportType=report.getReportType();
			jbInit();
			init();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	/**
	 * Reads each stored parameter, replaces out-of-range values with defaults and then pushes the
	 * results into the widgets. Several defaults depend on report.exists(): a stored report falls
	 * back to 0, while an unsaved one gets starter positions.
	 */
	public void init()
	{
		this.templateFile=this.report.getPara("TEMPLATE");
		if (this.templateFile!=null)
		{
			this.getJTFTemplate().setText(this.templateFile);
		}
		int sheet=this.report.getParaInt("SHEET_NR");
		// The sheet number is kept at 1 or more, matching the "[1-n]" hint beside the field.
		if (sheet<=0) sheet=1;
		int row=this.report.getParaInt("ROW_START");
		// For example, a ROW_START of 0 or -1 becomes 0 for a stored report but 2 for an unsaved
		// one.
		if (row<=0)
		{
			if (this.report.exists())
				row=0;
			else
				row=2;
		}
		
		this.fullMonth=this.report.getParaBoolean("PARA_FULL_MONTH");
		int columnWork=this.report.getParaInt("COLUMN_WORK");
		// The work, power and meter-count columns only lose negative values, to 0; unlike the date
		// column, they have no starter default for new reports.
		if (columnWork<0) columnWork=0;
		int columnPower=this.report.getParaInt("COLUMN_POWER");
		if (columnPower<0) columnPower=0;
		int columnMeterCount=this.report.getParaInt("COLUMN_METERCOUNT");
		if (columnMeterCount<0) columnMeterCount=0;
		int columnDate=this.report.getParaInt("COLUMN_DATE");
		// For an unsaved report, the starter columns are: date 1, name 1, from 2, till 3 and build
		// date 4.
		if (columnDate<=0)
		{
			if (this.report.exists())
				columnDate=0;
			else
				columnDate=1;
		}
		int nameColumn=this.report.getParaInt("NAME_COLUMN");
		if (nameColumn<=0) 
		{
			if (this.report.exists())
				nameColumn=0;
			else
				nameColumn=1;
		}
		int nameRow=this.report.getParaInt("NAME_ROW");
		// Name, from, till and build-date rows are raised to at least 1, whether or not the report
		// exists.
		if (nameRow<1) nameRow=1;
		int fromColumn=this.report.getParaInt("FROM_COLUMN");
		if (fromColumn<=0) 
		{
			if (this.report.exists())
				fromColumn=0;
			else
				fromColumn=2;
		}
		int fromRow=this.report.getParaInt("FROM_ROW");
		if (fromRow<1) fromRow=1;
		int tillColumn=this.report.getParaInt("TILL_COLUMN");
		if (tillColumn<=0) 
		{
			if (this.report.exists())
				tillColumn=0;
			else
				tillColumn=3;
		}
		int tillRow=this.report.getParaInt("TILL_ROW");
		if (tillRow<1) tillRow=1;
		int buildDateColumn=this.report.getParaInt("BUILD_DATE_COLUMN");
		if (buildDateColumn<=0) 
		{
			if (this.report.exists())
				buildDateColumn=0;
			else
				buildDateColumn=4;
		}
		int buildDateRow=this.report.getParaInt("BUILD_DATE_ROW");
		if (buildDateRow<1) buildDateRow=1;
		
		
		// The date, work, power and meter-count selectors carry item listeners that move colliding
		// selectors. If select raises such events, a later call here can shift a value an earlier
		// call set, so the order of these calls can change what is shown.
		this.getRtSheetNr().setValue(sheet);
		this.getRtStartRow().setValue(row);
		this.getRtColumnDate().select(columnDate);
		this.getRtColumnWork().select(columnWork);
		this.getRtColumnPower().select(columnPower);
		this.getRtColumnMeterCount().select(columnMeterCount);
		this.getSName().select(nameColumn);
		this.getRtName().setValue(nameRow);
		this.getSFrom().select(fromColumn);
		this.getRtFrom().setValue(fromRow);
		this.getSTill().select(tillColumn);
		this.getRtTill().setValue(tillRow);
		this.getSBuildDate().select(buildDateColumn);
		this.getRtBuildDate().setValue(buildDateRow);
		this.getCbStartPeriod().setSelected(this.report.getParaBoolean("USE_START_PERIOD"));
		this.getCbDateTime().setSelected(this.report.getParaBoolean("PARA_USE_DATE_AND_TIME"));
		this.getCbFillGaps().setSelected(this.report.getParaBoolean("PARA_FILL_GAPS"));
		this.getGetCbFullMonth().setSelected(this.fullMonth);
	}

	private void jbInit() throws Exception {
		
		// With a null layout, nothing is positioned automatically; every component relies on its
		// own setBounds call, so moving or resizing one means editing its pixel rectangle.
		setLayout(null);
		jLabel3.setFont(MyFont.getDefault());
		jLabel3.setText("Excelvorlage:");
		jLabel3.setBounds(new Rectangle(18, 22, 302, 23));

		this.add(jLabel3);
		this.add(getJTFTemplate());
		JButton jBSelect=new JButton(res.getString("auswahl"));
		jBSelect.setFont(MyFont.getDefault());
		// The select button imports a chosen Excel file into the report through loadFile.
		jBSelect.addActionListener(new ActionListener()
{
			
			@Override
			public void actionPerformed(ActionEvent event) {
				loadFile();
				
			}
		});
		jBSelect.setBounds(18, 73, 112, 23);
		add(jBSelect);

		JButton jBLoadJRXML=new JButton(res.getString("excel_template_exportieren"));
		jBLoadJRXML.setFont(MyFont.getDefault());
		// The export button writes the template bytes held by the report to a file the user picks,
		// through loadJRXML.
		jBLoadJRXML.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent event) {
				loadJRXML();
			}
			
		});
		jBLoadJRXML.setBounds(18, 133, 234, 23);
		add(jBLoadJRXML);
		// Each getter creates its component on first call, so this sequence is where the
		// components are built, configured and added.
		add(getLblNewLabel());
		add(getRtSheetNr());
		add(getLblNewLabel_1());
		add(getLblNewLabel_2());
		add(getRtColumnWork());
		add(getRtColumnPower());
		add(getLblSpalteLeistungswert());
		add(getLblStartInZeile());
		add(getRtStartRow());
		add(getLbln());
		add(getLblSpalteDatum());
		add(getRtColumnDate());
		add(getLblNewLabel_3());
		add(getLblNewLabel_4());
		add(getSName());
		add(getRtName());
		add(getLblNewLabel_5());
		add(getSFrom());
		add(getLblVon());
		add(getRtFrom());
		add(getSTill());
		add(getLblBis());
		add(getRtTill());
		add(getCbStartPeriod());
		add(getLblNewLabel_6());
		add(getLblErstellt());
		add(getSBuildDate());
		add(getRtBuildDate());
		add(getCbDateTime());
		add(getCbFillGaps());
		add(getLblSpalteZaehlerstand());
		add(getRtColumnMeterCount());
		add(getGetCbFullMonth());
		
	}
	
	/**
	 * Copies every widget into the report parameters each time it is called, so asking whether
	 * data changed also updates the report. If one step throws, the remaining parameters are not
	 * copied and the exception is only printed.
	 */
	@Override
	public boolean dataHasChanged() {
		try
		{
			this.report.setPara("TEMPLATE", this.jTFTemplate.getText());
			report.setPara("SHEET_NR", this.getRtSheetNr().getValue());
			report.setPara("ROW_START", this.getRtStartRow().getValue());
			report.setPara("COLUMN_WORK", this.getRtColumnWork().getValue());
			report.setPara("COLUMN_POWER", this.getRtColumnPower().getValue());
			report.setPara("COLUMN_METERCOUNT", this.getRtColumnMeterCount().getValue());
			report.setPara("COLUMN_DATE", this.getRtColumnDate().getValue());
			report.setPara("NAME_COLUMN", this.getSName().getValue());
			report.setPara("NAME_ROW", this.getRtName().getValue());
			report.setPara("FROM_COLUMN", this.getSFrom().getValue());
			report.setPara("FROM_ROW", this.getRtFrom().getValue());
			report.setPara("TILL_COLUMN", this.getSTill().getValue());
			report.setPara("TILL_ROW", this.getRtTill().getValue());
			report.setPara("USE_START_PERIOD", this.getCbStartPeriod().isSelected());
			report.setPara("PARA_USE_DATE_AND_TIME", this.getCbDateTime().isSelected());
			report.setPara("PARA_FILL_GAPS", this.getCbFillGaps().isSelected());
			report.setPara("BUILD_DATE_COLUMN", this.getSBuildDate().getValue());
			report.setPara("BUILD_DATE_ROW", this.getRtBuildDate().getValue());
			report.setPara("PARA_FULL_MONTH", this.getGetCbFullMonth().isSelected());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// An unsaved report always yields false. A stored one yields true if the report is dirty
		// or a template was imported since the last save.
		if (report.exists())
		{
			if (!report.isDirty()&&!hasChanged)
				return false;
			else
				return true;
		}
		else
			return false;
	}

	/**
	 * Lets the user pick an Excel file and imports its bytes into the report. The chooser starts
	 * at the current template's path if that file exists, and otherwise at File.separator.
	 */
	public void loadFile()
	{
		String root=File.separator;
		String path=this.getJTFTemplate().getText();
		if ((path != null)&&(path.length()>0))
		{
			File templ=new File(path);
			if (templ.exists())
			{
				root=templ.getPath();
			}
		}
		// selectFile returns an empty string on cancel, not null. A File for "" does not exist, so
		// the exists check below is what leaves the panel unchanged after a cancel.
		String fileName=selectFile(this.getFrame(),root);
		if (fileName!=null)
		{
			File file=new File(fileName);
			if ((file!=null)&&(file.exists()))
			{
				// Marking the change lets dataHasChanged report it even when the report itself
				// does not count as dirty after setData.
				this.hasChanged=true;
				this.report.setData(file);
				this.jTFTemplate.setText(fileName);
			}
		}
	}
	/**
	 * Shows a modal open dialog that lists only files with the xls, xlt, xlsx and xltx extensions.
	 * It returns the selected file's absolute path on approval and an empty string otherwise.
	 */
	public static String selectFile(JFrame frame,String root)
	{
		String ret="";
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(root));
		FileFilter filter=new FileNameExtensionFilter("Excel", "xls","xlt","xlsx","xltx");
		chooser.setFileFilter(filter);
		chooser.setDialogTitle("Datei auswählen");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		int returnVal = chooser.showOpenDialog(frame);
		Point position=Toolbox.getDefaultPosition(frame,chooser);
		if (position!=null) 
			chooser.setLocation(position);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			ret=chooser.getSelectedFile().getAbsolutePath();
		}
		chooser.setVisible(false);
		chooser=null;
		return ret;
	}

	/**
	 * Persists the report and clears hasChanged. If store throws, the flag stays set, so
	 * dataHasChanged keeps reporting pending changes.
	 */
	@Override
	public void saveData() {
		try
		{
			this.report.store();
			this.hasChanged=false;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	protected MyTextField getJTFTemplate(){
		if (jTFTemplate == null) {
			jTFTemplate = new MyTextField();
			jTFTemplate.setBounds(18, 44, 551, 25);
		}
		return jTFTemplate;
	}
	/**
	 * Exports the template bytes held by the report to a file chosen through Toolbox.selectFile.
	 * The extension is copied from the current template path, defaulting to "xls". For example,
	 * with a template "plan.xlsx" and a chosen name "out", the bytes go to "out.xlsx". Any failure
	 * is only printed.
	 */
	public void loadJRXML()
	{
		try
		{
			String root=File.separator;
			String suffix="xls";
			String path=this.getJTFTemplate().getText();
			if ((path != null)&&(path.length()>0))
			{
				File templ=new File(path);
				if (templ.exists())
				{
					root=templ.getPath();
				}
				// Requiring pos > 0 means a path whose only dot is its first character keeps the
				// default suffix "xls".
				int pos=path.lastIndexOf(".");
				if (pos>0)
				{
					suffix=path.substring(pos+1);
				}
			}
			String fileName=Toolbox.selectFile(this.getFrame(),root);
			if (!fileName.endsWith("."+suffix))
			{
				fileName+="."+suffix;
			}
			File file=new File(fileName);
			FileOutputStream stream= new FileOutputStream(file);
			stream.write(this.report.getData());
			stream.flush();
			stream.close();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("tabellenblatt_"));
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(18, 184, 126, 14);
		}
		return lblNewLabel;
	}
	/**
	 * init raises a stored sheet number below 1 to 1 before setting this field.
	 */
	protected RTIntField getRtSheetNr() {
		if (rtSheetNr == null) {
			rtSheetNr = new RTIntField(1, 100);
			rtSheetNr.setBounds(154, 179, 41, 24);
		}
		return rtSheetNr;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("[1-n]");
			lblNewLabel_1.setBounds(205, 184, 46, 14);
		}
		return lblNewLabel_1;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel(res.getString("spalte_arbeitswert_"));
			lblNewLabel_2.setFont(MyFont.getDefault());
			lblNewLabel_2.setBounds(18, 278, 126, 14);
		}
		return lblNewLabel_2;
	}
	/**
	 * Changing the work column triggers selectWorkChanged. Handling only SELECTED events ignores
	 * the DESELECTED event that comes with each change, so the handler runs once per change.
	 */
	protected SelectExcelColumn getRtColumnWork() {
		if (rtColumnWork == null) {
			rtColumnWork = new SelectExcelColumn();
			rtColumnWork.addItemListener(new ItemListener()
	
	{
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange()==ItemEvent.SELECTED)
					{
						selectWorkChanged();
					}
				}
			});
			rtColumnWork.setBounds(154, 273, 78, 24);
		}
		return rtColumnWork;
	}
	protected SelectExcelColumn getRtColumnPower() {
		if (rtColumnPower == null) {
			rtColumnPower = new SelectExcelColumn();
			rtColumnPower.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange()==ItemEvent.SELECTED)
					{
						selectPowerChanged();
					}
				}
			});
			rtColumnPower.setBounds(154, 303, 78, 24);
		}
		return rtColumnPower;
	}
	protected JLabel getLblSpalteLeistungswert() {
		if (lblSpalteLeistungswert == null) {
			lblSpalteLeistungswert = new JLabel(res.getString("spalte_leistungswert_"));
			lblSpalteLeistungswert.setFont(MyFont.getDefault());
			lblSpalteLeistungswert.setBounds(18, 308, 126, 14);
		}
		return lblSpalteLeistungswert;
	}
	protected JLabel getLblStartInZeile() {
		if (lblStartInZeile == null) {
			lblStartInZeile = new JLabel(res.getString("start_in_zeile_"));
			lblStartInZeile.setFont(MyFont.getDefault());
			lblStartInZeile.setBounds(18, 214, 126, 14);
		}
		return lblStartInZeile;
	}
	/**
	 * Unlike the other numeric fields, this one is created without bounds arguments. init may set
	 * it to 0 for a stored report.
	 */
	protected RTIntField getRtStartRow() {
		if (rtStartRow == null) {
			rtStartRow = new RTIntField();
			rtStartRow.setBounds(154, 209, 41, 24);
		}
		return rtStartRow;
	}
	protected JLabel getLbln() {
		if (lbln == null) {
			lbln = new JLabel("[1-n]");
			lbln.setBounds(205, 214, 46, 14);
		}
		return lbln;
	}
	protected JLabel getLblSpalteDatum() {
		if (lblSpalteDatum == null) {
			lblSpalteDatum = new JLabel(res.getString("spalte_datum_"));
			lblSpalteDatum.setFont(MyFont.getDefault());
			lblSpalteDatum.setBounds(18, 244, 126, 14);
		}
		return lblSpalteDatum;
	}
	protected SelectExcelColumn getRtColumnDate() {
		if (rtColumnDate == null) {
			rtColumnDate = new SelectExcelColumn();
			rtColumnDate.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange()==ItemEvent.SELECTED)
					{
						selectDateChanged();
					}
				}
			});
			rtColumnDate.setBounds(154, 239, 78, 24);
		}
		return rtColumnDate;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel(res.getString("name_"));
			lblNewLabel_3.setFont(MyFont.getDefault());
			lblNewLabel_3.setBounds(274, 186, 60, 14);
		}
		return lblNewLabel_3;
	}
	protected JLabel getLblNewLabel_4() {
		if (lblNewLabel_4 == null) {
			lblNewLabel_4 = new JLabel(res.getString("zeile"));
			lblNewLabel_4.setBounds(435, 156, 46, 14);
		}
		return lblNewLabel_4;
	}
	protected SelectExcelColumn getSName() {
		if (sName == null) {
			sName = new SelectExcelColumn();
			sName.setBounds(334, 181, 78, 24);
		}
		return sName;
	}
	/**
	 * The name row field is created with 1 and 65000, the same values as the from, till and
	 * build-date row fields.
	 */
	protected RTIntField getRtName() {
		if (rtName == null) {
			rtName = new RTIntField(1,65000);
			rtName.setBounds(427, 181, 41, 24);
		}
		return rtName;
	}
	protected JLabel getLblNewLabel_5() {
		if (lblNewLabel_5 == null) {
			lblNewLabel_5 = new JLabel(res.getString("spalte"));
			lblNewLabel_5.setBounds(334, 156, 46, 14);
		}
		return lblNewLabel_5;
	}
	protected SelectExcelColumn getSFrom() {
		if (sFrom == null) {
			sFrom = new SelectExcelColumn();
			sFrom.setBounds(334, 214, 78, 24);
		}
		return sFrom;
	}
	protected JLabel getLblVon() {
		if (lblVon == null) {
			lblVon = new JLabel(res.getString("von_"));
			lblVon.setFont(MyFont.getDefault());
			lblVon.setBounds(274, 219, 60, 14);
		}
		return lblVon;
	}
	protected RTIntField getRtFrom() {
		if (rFrom == null) {
			rFrom = new RTIntField(1,65000);
			rFrom.setBounds(427, 214, 41, 24);
		}
		return rFrom;
	}
	protected SelectExcelColumn getSTill() {
		if (sTill == null) {
			sTill = new SelectExcelColumn();
			sTill.setBounds(334, 249, 78, 24);
		}
		return sTill;
	}
	protected JLabel getLblBis() {
		if (lblBis == null) {
			lblBis = new JLabel(res.getString("bis_"));
			lblBis.setFont(MyFont.getDefault());
			lblBis.setBounds(274, 254, 60, 14);
		}
		return lblBis;
	}
	protected RTIntField getRtTill() {
		if (rtTill == null) {
			rtTill = new RTIntField(1,65000);
			rtTill.setBounds(427, 249, 41, 24);
		}
		return rtTill;
	}
	protected JCheckBox getCbStartPeriod() {
		if (cbStartPeriod == null) {
			cbStartPeriod = new JCheckBox(res.getString("anfang_der_messperiode_fuer_den_zeitstempel_verwenden"));
			cbStartPeriod.setFont(MyFont.getDefault());
			cbStartPeriod.setBounds(18, 381, 595, 23);
		}
		return cbStartPeriod;
	}
	/**
	 * Keeps the date column apart from the work and power columns by moving the colliding selector
	 * one index past the date. For example, with date 2, work 2 and power 3, work becomes 3, which
	 * now equals power, so power becomes 4. The meter-count column is not checked here.
	 */
	public void selectDateChanged()
	{
		if (this.rtColumnDate.getSelectedIndex()==this.rtColumnWork.getSelectedIndex())
		{
			this.rtColumnWork.setSelectedIndex(this.rtColumnDate.getSelectedIndex()+1);
			if (this.rtColumnPower.getSelectedIndex()==this.rtColumnWork.getSelectedIndex())
			{
				this.rtColumnPower.setSelectedIndex(this.rtColumnWork.getSelectedIndex()+1);
			}
		}
		// This second check runs after the work adjustment, so it sees any power value that the
		// first block moved.
		if (this.rtColumnDate.getSelectedIndex()==this.rtColumnPower.getSelectedIndex())
		{
			this.rtColumnPower.setSelectedIndex(this.rtColumnDate.getSelectedIndex()+1);
			if (this.rtColumnPower.getSelectedIndex()==this.rtColumnWork.getSelectedIndex())
			{
				this.rtColumnWork.setSelectedIndex(this.rtColumnPower.getSelectedIndex()+1);
			}
		}
	}
	/**
	 * Moves the date column off the work column, then the power column off whichever column it now
	 * matches. For example, with work 3, date 3 and power 4, date becomes 4, so power becomes 5;
	 * power 5 then differs from work 3 and nothing more changes.
	 */
	public void selectWorkChanged()
	{
		if (this.rtColumnDate.getSelectedIndex()==this.rtColumnWork.getSelectedIndex())
		{
			this.rtColumnDate.setSelectedIndex(this.rtColumnWork.getSelectedIndex()+1);
			if (this.rtColumnPower.getSelectedIndex()==this.rtColumnDate.getSelectedIndex())
			{
				this.rtColumnPower.setSelectedIndex(this.rtColumnDate.getSelectedIndex()+1);
			}
		}
		// If power equals work, power moves to work plus 1. If that lands on date, power moves
		// again to date plus 1.
		if (this.rtColumnPower.getSelectedIndex()==this.rtColumnWork.getSelectedIndex())
		{
			this.rtColumnPower.setSelectedIndex(this.rtColumnWork.getSelectedIndex()+1);
			if (this.rtColumnPower.getSelectedIndex()==this.rtColumnDate.getSelectedIndex())
			{
				this.rtColumnPower.setSelectedIndex(this.rtColumnDate.getSelectedIndex()+1);
			}
		}
	}
	/**
	 * Mirrors selectWorkChanged for the power column: date, and then work if needed, are moved off
	 * power, each to the index after the column it collided with.
	 */
	public void selectPowerChanged()
	{
		if (this.rtColumnDate.getSelectedIndex()==this.rtColumnPower.getSelectedIndex())
		{
			this.rtColumnDate.setSelectedIndex(this.rtColumnPower.getSelectedIndex()+1);
			if (this.rtColumnWork.getSelectedIndex()==this.rtColumnDate.getSelectedIndex())
			{
				this.rtColumnWork.setSelectedIndex(this.rtColumnDate.getSelectedIndex()+1);
			}
		}
		if (this.rtColumnPower.getSelectedIndex()==this.rtColumnWork.getSelectedIndex())
		{
			this.rtColumnWork.setSelectedIndex(this.rtColumnPower.getSelectedIndex()+1);
			// This check runs after work was moved to power plus 1. The date column is then placed
			// one past the new work index.
			if (this.rtColumnPower.getSelectedIndex()==this.rtColumnDate.getSelectedIndex())
			{
				this.rtColumnDate.setSelectedIndex(this.rtColumnWork.getSelectedIndex()+1);
			}
		}
	}
	/**
	 * Keeps the meter-count column apart from the date and work columns; the power column is not
	 * checked. For example, with meter 1, date 1 and work 2, date becomes 2, which equals work, so
	 * work becomes 3; meter 1 then differs from work 3.
	 */
	public void selectMeterCountChanged()
	{
		if (this.rtColumnDate.getSelectedIndex()==this.rtColumnMeterCount.getSelectedIndex())
		{
			this.rtColumnDate.setSelectedIndex(this.rtColumnMeterCount.getSelectedIndex()+1);
			if (this.rtColumnWork.getSelectedIndex()==this.rtColumnDate.getSelectedIndex())
			{
				this.rtColumnWork.setSelectedIndex(this.rtColumnDate.getSelectedIndex()+1);
			}
		}
		if (this.rtColumnMeterCount.getSelectedIndex()==this.rtColumnWork.getSelectedIndex())
		{
			this.rtColumnWork.setSelectedIndex(this.rtColumnMeterCount.getSelectedIndex()+1);
			// If the meter count still equals the date column, date is moved to one past the work
			// column that was just set.
			if (this.rtColumnMeterCount.getSelectedIndex()==this.rtColumnDate.getSelectedIndex())
			{
				this.rtColumnDate.setSelectedIndex(this.rtColumnWork.getSelectedIndex()+1);
			}
		}
		
	}
	protected JLabel getLblNewLabel_6() {
		if (lblNewLabel_6 == null) {
			// The HTML wrapper lets this notice wrap across two lines within its 34-pixel-high
			// bounds.
			lblNewLabel_6 = new JLabel("<html>Die Vorlage wird in die Datenbank importiert. Bei Änderungen bitte erneut wählen.</html>");
			lblNewLabel_6.setBounds(140, 73, 429, 34);
		}
		return lblNewLabel_6;
	}
	protected JLabel getLblErstellt() {
		if (lblErstellt == null) {
			lblErstellt = new JLabel("Erstellt:");
			lblErstellt.setFont(MyFont.getDefault());
			lblErstellt.setBounds(274, 292, 60, 14);
		}
		return lblErstellt;
	}
	/**
	 * Together with rtBuildDate, this selects the cell for the build date; init uses 4 as the
	 * default column and 1 as the default row for new reports.
	 */
	protected SelectExcelColumn getSBuildDate() {
		if (sBuildDate == null) {
			sBuildDate = new SelectExcelColumn();
			sBuildDate.setBounds(334, 287, 78, 24);
		}
		return sBuildDate;
	}
	protected RTIntField getRtBuildDate() {
		if (rtBuildDate == null) {
			rtBuildDate = new RTIntField(1,65000);
			rtBuildDate.setBounds(427, 287, 41, 24);
		}
		return rtBuildDate;
	}
	/**
	 * Saved as PARA_USE_DATE_AND_TIME by dataHasChanged and restored by init.
	 */
	protected JCheckBox getCbDateTime() {
		if (cbDateTime == null) {
			cbDateTime = new JCheckBox("Datum und Zeit in getrennten Spalten");
			cbDateTime.setBounds(18, 416, 332, 18);
		}
		return cbDateTime;
	}
	/**
	 * Saved as PARA_FILL_GAPS by dataHasChanged and restored by init.
	 */
	protected JCheckBox getCbFillGaps() {
		if (cbFillGaps == null) {
			cbFillGaps = new JCheckBox("L\u00FCcken f\u00FCllen");
			cbFillGaps.setBounds(18, 446, 332, 18);
		}
		return cbFillGaps;
	}
	protected JLabel getLblSpalteZaehlerstand() {
		if (lblSpalteZaehlerstand == null) {
			lblSpalteZaehlerstand = new JLabel("Spalte Z\u00E4hlerstand:");
			lblSpalteZaehlerstand.setFont(MyFont.getDefault());
			lblSpalteZaehlerstand.setBounds(18, 337, 126, 14);
		}
		return lblSpalteZaehlerstand;
	}
	/**
	 * Changing the meter-count column triggers selectMeterCountChanged, which can move the date
	 * and work selectors.
	 */
	protected SelectExcelColumn getRtColumnMeterCount() {
		if (rtColumnMeterCount == null) {
			rtColumnMeterCount = new SelectExcelColumn();
			rtColumnMeterCount.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange()==ItemEvent.SELECTED)
					{
						selectMeterCountChanged();
					}
				}
			});
			rtColumnMeterCount.setBounds(154, 332, 78, 24);
		}
		return rtColumnMeterCount;
	}
	/**
	 * Saved as PARA_FULL_MONTH by dataHasChanged. init sets it from the cached fullMonth field.
	 */
	protected JCheckBox getGetCbFullMonth() {
		if (getCbFullMonth == null) {
			getCbFullMonth = new JCheckBox("Nur vollst\u00E4ndige Monate ausgeben");
			getCbFullMonth.setBounds(18, 476, 332, 18);
		}
		return getCbFullMonth;
	}
}
