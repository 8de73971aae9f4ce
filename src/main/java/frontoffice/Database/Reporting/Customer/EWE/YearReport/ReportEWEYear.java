/*
 * Builds an .xlsx workbook with Apache POI that has one sheet per selected structure with
 * children, with a row for each data source of its selected children showing twelve monthly
 * values, a sum and a mean. createExcel filters the structures, creates the workbook and its
 * styles, calls createData once per structure with a running sheet index, reports progress and
 * writes the file. writeAll then passes that file to checkWriteMail, while writeAllPrint opens it
 * on the desktop instead. The row, cell and rowIndex fields are cursors shared inside createData,
 * so sheets are built one after another. workbook, sheet and objectList are inherited.
 */
package frontoffice.Database.Reporting.Customer.EWE.YearReport;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Customer.PowerCastStrom.PCFormat;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.TimeValue;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ReportEWEYear extends BasicReport {

	public static final String SHOW_FROM_TILL = "SHOW_FROM_TILL";
	/**
	 * The constructor switches this to a date-only pattern for three specific period values.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Passed to report.getFileName when createExcel builds the output path.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";
	String suffix = new String("xlsx");
	
	int sheetNr = 0;
	int rowStart = 0;
	
	/**
	 * Cursor fields used by createData for the header and data rows; rowIndex goes back to 0 at
	 * the start of each sheet.
	 */
	Row row = null;
	Cell cell = null;
	int rowIndex = 0;
	ArrayList<MeasureType> measuretypes = null;
	DBFactory factory = null;
	PCFormat pcFormat = null;
	
	/**
	 * Recreated for every workbook in createExcel(File), because a POI cell style belongs to the
	 * workbook that created it.
	 */
	CreationHelper createHelper = null;
	DataFormat df = null;
	CellStyle csSimpleDate = null;
	CellStyle csDate = null;
	CellStyle csDate2 = null;
	CellStyle csNumber3 = null;
	DataFormat daf = null;
	CellStyle csNumber2 = null;
	DataFormat daf2 = null;


	public ReportEWEYear(Report report) throws Exception {
		super(report);
		// A period equal to any of these three values gets a date pattern without time of day.
		if(report.getPeriod() == 2592000 
				|| report.getPeriod() == 604800 
				|| report.getPeriod() == 86400){
			dateFormat = "dd.MM.yyyy";
		}
		checkDir(report);
		factory = report.getDBFactory();
	}
	
	public void execute() {
		writeAll();
	}

	/**
	 * The Writer is not used; if the report has user objects the workbook is built and opened in
	 * the desktop's editor, and any failure is printed and stored as the report's last error
	 * instead of being thrown.
	 */
	public void writeAllPrint(Writer fw) {
		try {
			objectList = report.userObjects();

			if(objectList.size()>0){
				File file = createExcel();
				Desktop.getDesktop().edit(file);
			}
		}	
		catch (Exception e) {
			e.printStackTrace();
			report.setLastError(e);
		}
	}

	/**
	 * Sets the progress maximum to the number of user objects (createExcel calls setMax again with
	 * the sheet count), then passes the file to checkWriteMail only if it exists; otherwise the
	 * list given to it is empty.
	 */
	public void writeAll() {
		try {
			File file = null;
			ArrayList<File> fileList = new ArrayList<File>();

			objectList = report.userObjects();
			setMax(objectList.size());
			file = createExcel();
			if(file != null && file.exists())fileList.add(file);

			checkWriteMail(report, fileList);
		}
		catch (Exception e) {
			e.printStackTrace();
			report.setLastError(e);
		}
	}

	public File createExcel() throws Exception{
		File file = null;
		// Path is directory + platform separator + the report's file name for fileDateFormat +
		// ".xlsx".
		file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".xlsx");

		return createExcel(file);
	}
	/**
	 * Only structures with at least one child get a sheet; if childs() throws, the error is
	 * recorded on the report and the structure is skipped.
	 */
	public boolean isValidStructure(Structure structure){
		boolean ret = false;
		try{
			ret = (structure.childs().size() > 0);
		}
		catch(Exception e){
			e.printStackTrace();
			report.setLastError(e);
		}
		return ret;
	}
	/**
	 * Row holen oder neue Row anlegen 
	 * @param sheet
	 * @param index : 0,1,2...
	 * @return Row
	 */
	public Row getOrCreateRow(Sheet sheet, int index){
		Row row = null;
		// An existing row is reused, so a second call for the same index keeps the cells already
		// in that row.
		row = sheet.getRow(index);
		if (row == null) {
			row = sheet.createRow(index);
		}
		return row;
	}

	/**
	 * Cell holen oder neue Cell anlegen 
	 * @param row
	 * @param index
	 * @return Cell
	 */
	public Cell getOrCreateCell(Row row, int index){
		Cell cell = row.getCell(index);
		if (cell == null) {
			cell = row.createCell(index);
			// Each new cell gets its own style, so later setFont or setAlignment calls through
			// getCellStyle() change only that cell; an existing cell keeps the style it already
			// has.
			CellStyle s = workbook.createCellStyle();
			cell.setCellStyle(s);
		}
		return cell;
	}
	/**
	 * Row holen oder neue gemergte Row anlegen 
	 * @param sheet
	 * @param index : 0,1,2...
	 * @param endIndex : 0,1,2...
	 * @param columStart : 0,1,2...
	 * @param columEnd : 0,1,2...
	 * @return Row
	 */
	public Row getOrCreateMergedRow(Sheet sheet, int index, int endIndex, int columStart, int columEnd){
		Row row = null;
		row = sheet.getRow(index);
		if (row == null) {
			row = sheet.createRow(index);
		}
		// Cells are created only in the first row, for columns columStart to columEnd; the merge
		// then spans rows index to endIndex over those columns.
		for(int i=columStart;i<=columEnd;i++){
			getOrCreateCell(row,i);
		}
		sheet.addMergedRegion(new CellRangeAddress(index, endIndex,columStart, columEnd));
		return row;
	}

	/**
	 * Cell holen oder neue Cell anlegen, bei count > 1 ueber count Spalten gemergt
	 * @param sheet
	 * @param row
	 * @param index
	 * @param count
	 * @return Cell
	 */
	public Cell getOrCreateCell(Sheet sheet, Row row, int index, int count){
		Cell cell = null;
		for(int i=index;i<index+count;i++){
			cell = row.getCell(index);
			if (cell == null) {
				cell = row.createCell(index);
				CellStyle s = workbook.createCellStyle();
				cell.setCellStyle(s);
			}
		}
		// When count is above 1, columns index to index+count-1 of this row are merged; e.g. index
		// 0 and count 16 span columns 0 to 15, the full width of a sheet in createData.
		if(count>1)sheet.addMergedRegion(new CellRangeAddress(row.getRowNum(),row.getRowNum(), index, index+count-1));
		return cell;
	}



	public File createExcel(File file) throws Exception {

		int index = 0;
		StructureDataSource s = null;

		

		// Each call starts a new workbook, so pcFormat and every style field below are replaced on
		// each run.
		workbook = new XSSFWorkbook();
		pcFormat = new PCFormat(workbook);
		
		createHelper = workbook.getCreationHelper();
		df = workbook.createDataFormat();
		csSimpleDate = workbook.createCellStyle();
		csSimpleDate.setDataFormat(df.getFormat("dd.MM.yyyy"));
		csDate = workbook.createCellStyle();
		csDate.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm:ss"));
		csDate2 = workbook.createCellStyle();
		csDate2.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm"));
		csNumber3 = workbook.createCellStyle();
		daf = workbook.createDataFormat();
		csNumber3.setDataFormat(daf.getFormat("###,###,##0.000"));
		csNumber2 = workbook.createCellStyle();
		daf2 = workbook.createDataFormat();
		csNumber2.setDataFormat(daf2.getFormat("###,##0.00"));

		// The full selection is kept because createData uses it to decide which children of a
		// structure add rows; only structures that pass isValidStructure become sheets.
		DBObjectList<Structure> structureListAll = report.userStructureObjects();
		DBObjectList<Structure> structureList = new DBObjectList<Structure>();
		for(Structure st: structureListAll){
			if(isValidStructure(st)){
				structureList.add(st);
			}
		}

		setMax(structureList.size());
		FODebug.p("childs... ");
		index = 0;
		// index counts only valid structures, so the sheet positions given to getOrCreateSheet run
		// 0, 1, 2 without gaps, and progress is reported after each sheet.
		for(Structure child: structureList){
			createData((XSSFWorkbook)workbook, index, child, structureListAll);
			index++;
			reportProgress(index);
		}
		// The workbook is written once, after all sheets have been built.
		FileOutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();

		return file;
	}
	public void createData(XSSFWorkbook wb, int index, Structure parent, DBObjectList<Structure> structureListAll) throws Exception{

		sheet = getOrCreateSheet(index, getValidSheetName(parent.getName()));
		sheet.setMargin(Sheet.LeftMargin, 0.2);
		sheet.setMargin(Sheet.RightMargin, 0.2);
		sheet.setMargin(Sheet.HeaderMargin, 0.2);
		sheet.setMargin(Sheet.BottomMargin, 0.2);
		sheet.getPrintSetup().setLandscape(true);

		XSSFDataFormat format =((XSSFWorkbook)workbook).createDataFormat();
		// Layout: column 0 holds the child structure name, column 1 the source name, columns 2 to
		// 13 the months, and 14 and 15 the sum and mean.
		sheet.setColumnWidth(0, 4000);
		sheet.setColumnWidth(1, 8000);
		for(int i=2;i<13;i++)sheet.setColumnWidth(i, 3000);
		for(int i=13;i<16;i++)sheet.setColumnWidth(i, 3000);

		long from = report.getFromTime();
		long till = report.getTillTime();
		
		// The from time is used only for the year shown in row 1; each value's month comes from
		// its own time stamp.
		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTimeInMillis(from);
		
	
		ArrayList<MonthValueData> monthDataList = new ArrayList<MonthValueData>();
		ArrayList<TimeValue> valueList = null;
		MonthValueData monthValueData = null;
		DBObjectList<StructureDataSource> sourceList = null;
		// Only children that are themselves in the selection contribute, with one MonthValueData
		// per data source, in child order and then source order.
		for(Structure st: parent.childs()){
			if(structureListAll.contains(st)){
				sourceList = st.structureDataSources();
				for(StructureDataSource source: sourceList){
					monthValueData = new MonthValueData(source);
					monthDataList.add(monthValueData);
					// A source whose own period is 2592000 is read as stored; for any other source
					// that period is passed to timeValues explicitly.
					if(source.getPeriod() == 2592000)valueList = source.timeValues(from, till);
					else valueList = source.timeValues(2592000, from, till);
					for(TimeValue t: valueList){
						monthValueData.add(t);
					}
				}
			}
		}

		int year = 0;
		
		// Row 0 holds the title merged over 16 columns, row 1 the year, row 2 the column headings;
		// data rows start at row 3.
		rowIndex = 0;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short)600);
		cell = getOrCreateCell(sheet, row, 0, 16);
		cell.setCellValue(""+parent.getName());
		cell.getCellStyle().setFont(getFontTextBold16());
		pcFormat.setRowColor(row, 0, 0,IndexedColors.GREY_25_PERCENT.getIndex());
		
		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short)400);
		year = fromCalendar.get(Calendar.YEAR);
		cell = getOrCreateCell(sheet, row, 0, 1);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.setCellValue(year);
		cell.getCellStyle().setFont(getFontTextBold12());
		
		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short)400);
		int col = 0;
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Jan");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Feb");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("M\u00e4r");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Apr");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Mai");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Jun");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Jul");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Aug");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Sep");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Okt");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Nov");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Dez");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Summe");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Mittelwert");
		// After the last heading col is 16, so col-1 is 15, the last heading column.
		pcFormat.setRowColor(row, 0, col-1,IndexedColors.LIGHT_ORANGE.getIndex());

		col = 0;
		// The structure name is written only when the structure id differs from the previous
		// row's, so consecutive sources of one child show the name on the first of their rows
		// only.
		long lastID = -1l;
		for(MonthValueData pc: monthDataList){
			rowIndex++;
			col = 0;
			row = getOrCreateRow(sheet, rowIndex);
			row.setHeight((short)400);
			if(pc.getStructure().getid() != lastID){
				lastID = pc.getStructure().getid();
				cell = getOrCreateCell(sheet, row, col, 1);
				cell.getCellStyle().setFont(getFontTextBold10());
				cell.setCellValue(pc.getStructure().getName());
			}
			col=1;
			cell = getOrCreateCell(sheet, row, col, 1);
			// A non-blank unit is added in brackets, e.g. name "Flow" with unit "m3" gives "Flow
			// [m3]".
			if(pc.getUnit() != null && pc.getUnit().trim().length() > 0){
				cell.setCellValue(pc.getName()+" ["+pc.getUnit()+"]");
			}else{
				cell.setCellValue(pc.getName());
			}
			// Slot i goes to column i+2, so January is column 2 and December column 13.
			for(int i=0;i<12;i++){
				col++;
				cell = getOrCreateCell(sheet, row, col, 1);
				cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
				cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
				cell.setCellValue(pc.getValue(i)); 
			}
			col++;
			cell = getOrCreateCell(sheet, row, col, 1);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			// The sum cell keeps its style and format but gets no value when the source's canSum
			// is false.
			if(pc.canSum())cell.setCellValue(pc.getSum()); 
			col++;
			cell = getOrCreateCell(sheet, row, col, 1);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			// The mean comes from getAVG and is 0 for a source without values.
			cell.setCellValue(pc.getAVG()); 
		}
		
		return;
	}
	

}
