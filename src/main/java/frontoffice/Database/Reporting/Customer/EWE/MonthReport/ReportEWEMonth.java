/*
 * Builds an Excel monthly meter-reading workbook with one sheet per parent of the selected leaf
 * structures. Each sheet lists the start reading, end reading and sum for every valid data source
 * of that parent's selected children. writeAll and writeAllPrint both call createExcel: writeAll
 * passes the finished file to checkWriteMail, while writeAllPrint opens it in the desktop editor.
 * createExcel(File) creates a fresh workbook and its styles before it calls createData for each
 * sheet. createData moves a row and cell cursor held in fields and resets rowIndex for each sheet.
 */
package frontoffice.Database.Reporting.Customer.EWE.MonthReport;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Loader;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Customer.PowerCastStrom.PCFormat;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.DateTool;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ReportEWEMonth extends BasicReport {
	public static final String SHOW_FROM_TILL = "SHOW_FROM_TILL";
	
	/**
	 * Display pattern for dates; the constructor shortens it to date only for day, week and 30-day
	 * periods.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Timestamp pattern passed to report.getFileName, so the file name changes with the second the
	 * file is created.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";
	String suffix = "xlsx";

	int sheetNr = 0;
	int rowStart = 0;
	
	/**
	 * Cursor shared by the steps of createData: row and cell hold the last item touched, and
	 * rowIndex holds the sheet row being written.
	 */
	Row row = null;
	Cell cell = null;
	int rowIndex = 0;
	
	ArrayList<MeasureType> measuretypes =  null;
	DBFactory factory = null;
	
	PCFormat pcFormat = null;
	
	/**
	 * createExcel(File) rebuilds these styles and formats for every new workbook, because a POI
	 * cell style belongs to the workbook that created it.
	 */
	CreationHelper createHelper = null; // for date
	DataFormat df = null;
	CellStyle csSimpleDate = null;
	CellStyle csDate = null;
	CellStyle csDate2 = null;
	CellStyle csNumber3 = null;
	DataFormat daf = null;
	CellStyle csNumber2 = null;
	DataFormat daf2 = null;

	/**
	 * Filled in createExcel(File) and read by createData to decide which children of a parent get
	 * rows.
	 */
	DBObjectList<Structure> structureListAll = null; // all selected Structures
	
	public ReportEWEMonth(Report report) throws Exception {
		super(report);
		
		// when Month or week or day, then show not time
		if (report.getPeriod() == 60*60*24*30 ||
				report.getPeriod() == 60*60*24*7 ||
				report.getPeriod() == 60*60*24) {
			dateFormat = "dd.MM.yyyy";
		} // if ..day, month-> show date
		
		// --- common Checks ---
		checkDir(report);
		
		factory = report.getDBFactory();
		
	} // ctor
	
	/**
	 * Same path as writeAll: build the workbook, then hand it to the mail and folder step.
	 */
	public void execute() {
		writeAll();
	}
	
	@Override
	public void writeAllPrint(Writer fw){
		try{
			objectList = report.userObjects();
			// Nothing is built or opened when the report has no user objects.
			if (objectList.size() > 0 ) {
				File file = createExcel();		
				// Opens the written file with the platform's registered editor; if that fails, the
				// exception is printed and stored as the report's last error.
				Desktop.getDesktop().edit(file);
			}
		} catch (Exception e){
			e.printStackTrace();
			report.setLastError(e);
		}
	} // writePrint()
	
	/**
	 * write all given objects to Excel
	 * and send the excel files to the given email recipients.
	 */
	public void writeAll(){
		try {
			File file = null;
			ArrayList<File> fileList = new ArrayList<>();
			
			objectList = report.userObjects();
			// createExcel(File) replaces this progress maximum with the number of sheets.
			setMax(objectList.size());
		
			// create worksheet with structures and the given Objects
			file = createExcel();	
			// Only a file that exists is passed on, so checkWriteMail can receive an empty list.
			if(file != null){
				if (file.exists()) fileList.add(file);
			}

			// write file to folder and send it by mail
			checkWriteMail(report, fileList);
		} catch (Exception e){
    		e.printStackTrace();
    		report.setLastError(e);
		}
	} // writeAll()
	
	public File createExcel() throws Exception {
		// Path is the report directory, the platform separator, the timestamped file name and then
		// .xlsx.
		File file =	new File(report.getDirName() + System.getProperty("file.separator") +
				report.getFileName(fileDateFormat) +
				".xlsx");
		return createExcel(file);
	}
	
	/**
	 * Leaf test: a structure counts only when it has no children. If reading the children fails,
	 * the error is recorded and false is returned, so that structure adds no sheet.
	 */
	public boolean isValidStructure(Structure structure) {
		boolean ret = false;
		try {
			ret = structure.childs().size() == 0;
		    	
		} catch (Exception e) {
			e.printStackTrace();
			report.setLastError(e);		
		}
		return ret;
	}
	
	@Override
	public Row getOrCreateRow(Sheet sheet, int index ) {
		Row row = null;
		row = sheet.getRow(index);
		if (row == null) row =sheet.createRow(index);		
		return row;
	}

	@Override
	public Cell getOrCreateCell(Row row, int index) {
		// Each newly created cell gets its own empty style, so later font, alignment or border
		// changes made through cell.getCellStyle() affect only this cell; a cell that already
		// exists keeps its current style.
		Cell cell = row.getCell(index);
		if (cell == null) {
			cell = row.createCell(index);
			
			CellStyle s = workbook.createCellStyle();
			cell.setCellStyle(s);
		}	
		return cell;
	}
	

	@Override
	public Row getOrCreateMergedRow(Sheet sheet, int index, int endIndex, int columStart, int columEnd) {
		Row row = null;
		row = sheet.getRow(index);
		if (row == null) row = sheet.createRow(index);		

		// Creates every cell of the span first, each with its own style, then adds a new merged
		// region covering rows index to endIndex and columns columStart to columEnd on every call.
		for (int i = columStart; i <= columEnd; i++) {
			getOrCreateCell(row, i);
		}
		
		sheet.addMergedRegion(new CellRangeAddress(index, endIndex, columStart, columEnd));

		return row;
	}
	
	public Cell getOrCreateCell(Sheet sheet, Row row, int index, int count) {

		Cell cell = null;
		// first create cells
		for (int i = index; i < index+count; i++) {
			cell = row.getCell(index);
			if (cell == null) {
				cell = row.createCell(index);
				
				CellStyle s = workbook.createCellStyle();
				cell.setCellStyle(s);
			}
		}
		// then merge cells
		if (count > 1) {
			sheet.addMergedRegion(new CellRangeAddress(row.getRowNum(), row.getRowNum(), index, index+count -1));
		}
		return cell;
	}
	
	/**
	 * create excelfile with structure names and informations
	 */
	public File createExcel(File file) throws Exception {
			
		StructureDataSource s = null;
		
    	// A fresh workbook for each call; the styles below must be created after it because they
    	// belong to it.
    	workbook = new XSSFWorkbook();
    	
    	pcFormat = new PCFormat(workbook);
    	
    	createHelper = workbook.getCreationHelper();
    	df = workbook.createDataFormat();

    	//cell style for a short date 
    	csSimpleDate = workbook.createCellStyle();
    	//set date format short
    	csSimpleDate.setDataFormat(df.getFormat("dd.MM.yyyy"));
   	                
		//cell style for a date
    	csDate = workbook.createCellStyle();
    	//set date format
    	csDate.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm:ss"));
    	
		//cell style for a date2
    	csDate2 = workbook.createCellStyle();
    	//set date format
    	csDate2.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm"));
    	

		//cell style for a number
    	csNumber3 = workbook.createCellStyle();
    	daf = workbook.createDataFormat();
    	//set number format
    	csNumber3.setDataFormat(daf.getFormat("###,###,##0.000"));
    	
		//cell style for a number
    	csNumber2 = workbook.createCellStyle();
    	daf2 = workbook.createDataFormat();
    	//set number format
    	csNumber2.setDataFormat(daf2.getFormat("###,##0.00"));
		
		// Sheets come from the parents of the selected leaf structures, each parent once; for
		// example, selected leaves A1 and A2 under A and B1 under B give two sheets, A then B, in
		// first-seen order.
		structureListAll = report.userStructureObjects();
		DBObjectList<Structure> mainStructureList = new DBObjectList<Structure>();

		for (Structure st:structureListAll) {
			if (isValidStructure(st) && !mainStructureList.contains(st.getParent())) {
				mainStructureList.add(st.getParent());
			}
		}
		// Progress counts sheets: the index reported after each sheet ends equal to this maximum.
		setMax(mainStructureList.size());
		int index  = 0;
		for(Structure child : mainStructureList) {
			// The loop index also serves as the sheet position passed to getOrCreateSheet.
			createData((XSSFWorkbook) workbook, index, child);
			index++;
			reportProgress(index);
		}

		
		// write workbooks
		FileOutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
		
		return file;
	}

	public void addLogo(Sheet sheet) {
		try {
			// add ewe logo
			InputStream inputStream = Loader.getDefault().loadResourceAsStream("img/ewe.png");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			
			int pictureIdx = workbook.addPicture(bytes, XSSFWorkbook.PICTURE_TYPE_JPEG);
			inputStream.close();
			CreationHelper helper = workbook.getCreationHelper();

			// Create the drawing patriarch.  This is the top level container for all shapes. 
			Drawing drawing = sheet.createDrawingPatriarch();

			ClientAnchor anchor = helper.createClientAnchor();
			//set top-left and bottom-right corner of the picture
			anchor.setCol1(6);
			anchor.setRow1(0);
			anchor.setCol2(8);
			anchor.setRow2(5);

			XSSFPicture picture = (XSSFPicture)drawing.createPicture(anchor, pictureIdx);
		} catch (Exception e) {
			e.printStackTrace();
			report.setLastError(e);	
		}
	}

	/**
	 * Cache of colour indexes keyed by lower-cased medium name, kept for the life of this object
	 * across all sheets.
	 */
	HashMap<String, Short> colorMap = new HashMap<String, Short>();
	
	/**
	 * Returns a colour index for a medium name, computing it once per lower-cased name and caching
	 * it; a null name throws a NullPointerException at toLowerCase.
	 */
	public Short getColor(String name) {
		Short ret = null;
		name = name.toLowerCase();
		
		ret = colorMap.get(name);
		if (ret == null) {
			if (name.equalsIgnoreCase("gas")) {
				ret = IndexedColors.YELLOW.getIndex();
			} else if (name.equalsIgnoreCase("strom")) {
				ret = IndexedColors.RED.getIndex();
			} else if (name.equalsIgnoreCase("wärme")||name.equalsIgnoreCase("waerme") ) {
				ret = IndexedColors.LIGHT_ORANGE.getIndex();
			} else if (name.equalsIgnoreCase("betrieb")) {
				ret = IndexedColors.LIGHT_BLUE.getIndex();
			} else if (name.indexOf("betrieb") >= 0) {
				ret = IndexedColors.LIGHT_BLUE.getIndex();
			} else {
				ret = IndexedColors.AQUA.getIndex() ;
			}
			colorMap.put(name, ret);
		}
		return ret;
	}
	
	public void createData(XSSFWorkbook wb, int index, Structure parent ) throws Exception {
		// Sheet position and name come from the parent structure; the margins are given in inches.
		sheet = getOrCreateSheet(index, getValidSheetName(parent.getName()));
		sheet.setMargin(Sheet.LeftMargin, 0.2);
		sheet.setMargin(Sheet.RightMargin, 0.2);
		sheet.setMargin(Sheet.HeaderMargin, 0.2);
		sheet.setMargin(Sheet.BottomMargin, 0.2);
		
		//set orientation landscape:
		sheet.getPrintSetup().setLandscape(true);

		// set data format
		XSSFDataFormat format = ((XSSFWorkbook) workbook).createDataFormat();

		// set column width
		sheet.setColumnWidth(0, 200);
		sheet.setColumnWidth(1, 4000);
		sheet.setColumnWidth(2, 12000);
		sheet.setColumnWidth(3, 4000);
		sheet.setColumnWidth(4, 2000);
		for (int i = 5; i < 9; i++) {
			sheet.setColumnWidth(i, 4000);	
		}
		
		// The report's from and till times bound every source's month values; the title's month
		// and year come from the from time only.
		long from = report.getFromTime();
		long till = report.getTillTime();
		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTimeInMillis(from);
		
		ArrayList<MonthValueData> monthDataList = new ArrayList<>();
	    
	    MonthValueData monthValueData = null;
	    DBObjectList<StructureDataSource> sourceList = null;
	    
	    // Rows are collected only for children of this parent that are in the selected list, in
	    // child order and then data-source order; sources whose MonthValueData is not valid are
	    // dropped.
	    for (Structure st:parent.childs()) {
	    	if (structureListAll.contains(st)) {
	    		
	    		sourceList = st.structureDataSources();
			    for (StructureDataSource source:sourceList) {
			    	monthValueData = new MonthValueData(source, from, till);
			    	if (monthValueData.isValid()) {
			    		monthDataList.add(monthValueData);
			    	}
			    }
	    	}
	    }
	    
		int year = fromCalendar.get(Calendar.YEAR);
		String yearName = "" + year;
		String monthName = DateTool.getTimeString("MMMMMM", fromCalendar.getTime());
		
		// Layout from row 0: a blank row, the title, the parent name, two blank rows, the group
		// header with the logo at row 5, the column headers at row 6, and data from row 7.
		rowIndex=0;

		//--- empty line -----------------------------------------------------
		row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 1, 5);
		// Row heights are in twentieths of a point, so 300 gives 15 points.
		row.setHeight((short)300);
		cell = getOrCreateCell(sheet, row, 0, 1);  

		cell.setCellValue("");

		//--- Header  -----------------------------------------------------
		rowIndex++;
		row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 1, 5);
		cell = getOrCreateCell(sheet, row, 0, 1);  
		row.setHeight((short)300);
		cell = getOrCreateCell(sheet, row, 1, 1);  

		cell.setCellValue("Ablesung für " + monthName + " " + yearName);
		cell.getCellStyle().setFont(getFontTextSmall());  
		
		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short)300);
		// A count of 16 merges columns 1 to 16 on the name row.
		cell = getOrCreateCell(sheet, row, 1, 16);  
		cell.setCellValue("" + parent.getName());
		cell.getCellStyle().setFont(getFontTextBold12());  

		// one line space
		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short)300);
		cell = getOrCreateCell(sheet, row, 1, 16);  

		cell.setCellValue("");

		// one line space
		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short)300);
		cell = getOrCreateCell(sheet, row, 1, 16);  
		cell.setCellValue("");

		// add EWE logo
		rowIndex++;
		// Adds the logo once per sheet, anchored over the top rows.
		addLogo(sheet);
		
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short)300);
		// Group header: columns 1 to 4 are merged for "Gesamt" and 5 to 6 for the meter reading,
		// while 7 and 8 stay single.
		cell = getOrCreateCell(sheet, row, 1, 4);  
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.setCellValue("Gesamt");
		pcFormat.makeBorderSmall(sheet, rowIndex, rowIndex, 1, 5, 1);
		cell.getCellStyle().setFont(getFontTextBold10());

		cell = getOrCreateCell(sheet, row, 5, 2);  
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.setCellValue("Zählerstand");
		pcFormat.makeBorderSmall(sheet, rowIndex, rowIndex, 1, 5, 2);
		cell.getCellStyle().setFont(getFontTextBold10());  
		
		cell = getOrCreateCell(sheet, row, 7, 1);  
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.setCellValue("Monatliche");
		cell.getCellStyle().setFont(getFontTextBold10());  
		
		cell = getOrCreateCell(sheet, row, 8, 1);  
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.setCellValue("");
		pcFormat.makeBorderSmall(sheet, rowIndex, rowIndex, 1, 8, 1);
		cell.getCellStyle().setFont(getFontTextBold10());  

		
		
		// set background color 
		pcFormat.setRowColor(row, 1, 1, IndexedColors.GREY_25_PERCENT.getIndex());
		pcFormat.setRowColor(row, 5, 5, IndexedColors.GREY_25_PERCENT.getIndex());
		pcFormat.setRowColor(row, 6, 8, IndexedColors.GREY_25_PERCENT.getIndex());

		// ---- Header table -----------------------------------------------------
		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short)300);
		cell = getOrCreateCell(sheet, row, 0, 1);  
		cell.setCellValue("");
		
		cell = getOrCreateCell(sheet, row, 1, 1);  
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.setCellValue("Medium");
		pcFormat.makeBorderSmall(sheet, rowIndex, rowIndex, 1, 1, 1);
		cell.getCellStyle().setFont(getFontTextBold10());  
		
		cell = getOrCreateCell(sheet, row, 2, 1);  
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.setCellValue("Kenngröße");
		pcFormat.makeBorderSmall(sheet, rowIndex, rowIndex, 2, 2, 1);
		cell.getCellStyle().setFont(getFontTextBold10());  
		
		cell = getOrCreateCell(sheet, row, 3, 1);  
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.setCellValue("Zählernr.");
		pcFormat.makeBorderSmall(sheet, rowIndex, rowIndex, 3, 3, 1);
		cell.getCellStyle().setFont(getFontTextBold10());  

		cell = getOrCreateCell(sheet, row, 4, 1);  
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.setCellValue("Einheit");
		pcFormat.makeBorderSmall(sheet, rowIndex, rowIndex, 4, 4, 1);
		cell.getCellStyle().setFont(getFontTextBold10());  

		cell = getOrCreateCell(sheet, row, 5, 1);  
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.setCellValue("Alt");
		pcFormat.makeBorderSmall(sheet, rowIndex, rowIndex, 5, 5, 1);
		cell.getCellStyle().setFont(getFontTextBold10());  
		
		cell = getOrCreateCell(sheet, row, 6, 1);  
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.setCellValue("Aktuell");
		pcFormat.makeBorderSmall(sheet, rowIndex, rowIndex, 6, 6, 1);
		cell.getCellStyle().setFont(getFontTextBold10());  
		
		cell = getOrCreateCell(sheet, row, 7, 1);  
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.setCellValue("Summe");
		pcFormat.makeBorderSmall(sheet, rowIndex, rowIndex, 7, 7, 1);
		cell.getCellStyle().setFont(getFontTextBold10());  
		
		cell = getOrCreateCell(sheet, row, 8, 1);  
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.setCellValue("Datum");
		pcFormat.makeBorderSmall(sheet, rowIndex, rowIndex, 8, 8, 1);
		cell.getCellStyle().setFont(getFontTextBold10());  
		
		// set background color 
		pcFormat.setRowColor(row, 1, 8, IndexedColors.GREY_25_PERCENT.getIndex());
		pcFormat.makeBorderSmall(sheet, rowIndex, rowIndex, 1, 8, 1);

		// lastID starts at 0, so the first data row writes its structure name unless that
		// structure's id is 0.
		long lastID = 0;
		short color = 0;
		// ---- Table data -----------------------------------------------------
		for (MonthValueData pc : monthDataList) {
			rowIndex++;
			
			row = getOrCreateRow(sheet, rowIndex);
			row.setHeight((short)300);
			
			cell = getOrCreateCell(sheet, row, 1, 1);  
			// The medium name and its colour are taken only when the structure differs from the
			// previous row's. Consecutive sources of one structure show the name once, and every
			// row of the group keeps the colour.
			if (pc.getStructure().getid() != lastID) {
				lastID = pc.getStructure().getid(); 
				color = getColor(pc.getStructure().getName());

				cell.getCellStyle().setFont(getFontText10());  
				cell.setCellValue(pc.getStructure().getName());
			}
			pcFormat.setRowColor(row, 1, 1, color);

			
			cell = getOrCreateCell(sheet, row, 2, 1);  
			cell.getCellStyle().setFont(getFontText10());  
			cell.setCellValue(pc.getName());
			
			cell = getOrCreateCell(sheet, row, 3, 1);  
			cell.getCellStyle().setFont(getFontText10());  
			cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
			cell.setCellValue(pc.getMeterName());
			
			cell = getOrCreateCell(sheet, row, 4, 1);  
			cell.getCellStyle().setFont(getFontText10());  
			cell.setCellValue(pc.getUnit());
			
			cell = getOrCreateCell(sheet, row, 5, 1);  
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());  
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4))); //#,##0.00
			cell.setCellValue(pc.getStartMeterCount());
			
			cell = getOrCreateCell(sheet, row, 6, 1);  
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());  
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4))); //#,##0.00
			cell.setCellValue(pc.getEndMeterCount());
			
			cell = getOrCreateCell(sheet, row, 7, 1);  
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());  
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4))); //#,##0.00
			cell.setCellValue(pc.getSum());
			
			cell = getOrCreateCell(sheet, row, 8, 1);  
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());  
			// The date is written as text rather than a date value, and the cell is left empty
			// when the end time is 0 or negative.
			if ( pc.getEndTime() > 0 ) cell.setCellValue(DateTool.getTimeString("dd.MM.yyyy", pc.getEndTime()));
			pcFormat.makeBorderSmall(sheet, rowIndex, rowIndex, 1, 8, 1);
		}

		// remark
		rowIndex++;
		row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 1, 7);
		cell = getOrCreateCell(sheet, row, 0, 1);

		rowIndex++;
		row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 1, 7);
		cell = getOrCreateCell(sheet, row, 0, 1);
		
		// remark version
		rowIndex++;
		row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 1, 7);
		cell = getOrCreateCell(sheet, row, 0, 1);
		cell = getOrCreateCell(sheet, row, 1, 1);
		cell.getCellStyle().setFont(getFontText08Light());  
		// The stamp uses the time the sheet is built, not the report period.
		cell.setCellValue("Version vom " + DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", System.currentTimeMillis()));
		
		rowIndex++;
		row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 1, 7);
		cell = getOrCreateCell(sheet, row, 0, 1);
		
		// report description
		rowIndex++;
		row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 1, 7);
		cell = getOrCreateCell(sheet, row, 0, 1);
		cell = getOrCreateCell(sheet, row, 1, 1);
		// 900 twentieths of a point gives a 45-point row, so the wrapped description has room.
		row.setHeight((short)900);
		cell.getCellStyle().setFont(getFontText08());  
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.TOP);
		cell.getCellStyle().setWrapText(true);
		// Falls back to the placeholder text when the description is null or empty.
		if (report.getDescription() != null && report.getDescription().length() > 0) {
			cell.setCellValue(report.getDescription());
		} else {
			cell.setCellValue("Kommentar");	
		}


		
		// processing data
		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		cell = getOrCreateCell(sheet, row, 0, 1);
		// The prompt spans merged columns 1 and 2.
		cell = getOrCreateCell(sheet, row, 1, 2);
		row.setHeight((short)300);
		cell.getCellStyle().setFont(getFontText08());  
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.TOP);
		cell.setCellValue("Bearbeitungsdatum eintragen");
		
		cell = getOrCreateCell(sheet, row, 3, 1);  
		
		cell = getOrCreateCell(sheet, row, 4, 1);  
		cell = getOrCreateCell(sheet, row, 5, 2);  
		
		// one line space
		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short)300);
		
		// signature line
		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short)300);
		cell = getOrCreateCell(sheet, row, 0, 1);
		cell = getOrCreateCell(sheet, row, 1, 1);

		cell = getOrCreateCell(sheet, row, 2, 1);
		cell = getOrCreateCell(sheet, row, 3, 1);
		cell.getCellStyle().setBorderTop(BorderStyle.THIN);
		cell.setCellValue("Datum");
		
		cell = getOrCreateCell(sheet, row, 4, 1);
		cell = getOrCreateCell(sheet, row, 5, 2);
		cell.setCellValue("Bearbeiter");
		cell.getCellStyle().setBorderTop(BorderStyle.THIN);
		
		cell = getOrCreateCell(sheet, row, 6, 1);
		cell.getCellStyle().setBorderTop(BorderStyle.THIN);
		
	}

	/**
	 * Debug helper that prints the user objects and the parent structures createExcel(File) would
	 * turn into sheets, using the same leaf test; errors are only printed, not stored on the
	 * report.
	 */
	public void testList() {
		try {
			for (DBObject o: report.userObjects()) {
				FODebug.p(o.getObjectType() +" o: "+ o.getName());
			}
			
			DBObjectList<Structure> mainStructureList = new DBObjectList<Structure>();
			structureListAll = report.userStructureObjects();
			for (Structure st:structureListAll) {
				if (isValidStructure(st) && !mainStructureList.contains(st.getParent())) {
					mainStructureList.add(st.getParent());
				}
			}
			for (Structure o: mainStructureList) {
				FODebug.p( " s: "+ o.getName());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

} // class
