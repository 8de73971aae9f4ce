/*
 * Builds a yearly fleet report of monthly values, with one line per structure data source and per
 * channel, and writes it either as an XLSX sheet or as a semicolon-separated CSV. createMonthData
 * gathers MonthValueData objects, structures first and channels second, and createData or
 * createCSV then walks that list in order. writeAll picks the format from the report's file type
 * and passes the produced file to checkWriteMail. writeAllPrint builds only the workbook and opens
 * it in the desktop editor. Layout state (workbook, pcFormat, row, cell, rowIndex) lives in
 * fields, so createData relies on createExcel(File) having set up the workbook first.
 */
package frontoffice.Database.Reporting.Customer.EWE.FlottenReport;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Customer.PowerCastStrom.PCFormat;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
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

public class ReportEWEFlotten extends BasicReport 
{
	public static final String SHOW_FROM_TILL = "SHOW_FROM_TILL"; 
	
	/**
	 * Timestamp pattern, cut by the constructor to date only for day, week or month periods.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Pattern passed to report.getFileName whenever an output path is built.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";
	String suffix = "xlsx";
	
	int sheetNr = 0;
	
	int rowStart = 0; 
	Row row = null;
    Cell cell = null;
    /**
     * Current sheet row; createData advances it for every title, header, group and data row, so
     * rows are written top to bottom.
     */
    int rowIndex = 0;
    
    DBFactory factory = null;
    
    PCFormat pcFormat = null;
    CreationHelper createHelper = null;
    
    DataFormat df = null;
	CellStyle csSimpleDate = null;
	CellStyle csDate = null;
	CellStyle csDate2 = null;
	CellStyle csNumber3 = null;
	DataFormat daf = null;
	CellStyle csNumber2 = null;
	DataFormat daf2 = null;
	
	public ReportEWEFlotten(Report report) throws Exception 
	{
		super(report);
		// month, week or day period
		if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400)
		{
			dateFormat = "dd.MM.yyyy";
		}
		
		checkDir(report);
		
		factory = report.getDBFactory();
	}
	public void execute() {
		writeAll();
	}
	@Override
	public void writeAllPrint(Writer fw) 
	{
		try
		{
			objectList = report.userObjects();
			// An empty object list produces no file and opens nothing.
			if (objectList.size() > 0)
			{
				File file = createExcel();
				// Desktop.getDesktop throws in a headless environment; like any other failure
				// here, the exception is printed and stored with setLastError rather than
				// rethrown.
				Desktop.getDesktop().edit(file);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			report.setLastError(e);
		}
	}
	public void writeAll()
	{
		try
		{
			File file = null;
			ArrayList<File> fileList = new ArrayList<File>(); 

			objectList = report.userObjects();
			// Progress maximum is first the object count, and the month-data builders later reset
			// it to the sizes of their own lists.
			setMax(objectList.size());
			
			if (report.getFileType() == Report.FILETYPE_EXCEL)
			{
				file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xls");
			
				file = createExcel();
			}
			else if (report.getFileType() == Report.FILETYPE_CSV)
			{
				file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
				
				file = createCSV();
			}		
			// Only a file that exists on disk goes to checkWriteMail; for a file type that is
			// neither Excel nor CSV the list stays empty.
			if (file != null)
			{
				if (file.exists())
				{
					fileList.add(file);
				}	
			}
			
			checkWriteMail(report, fileList);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			report.setLastError(e);
		}
	}
	public File createExcel() throws Exception 
	{		
		// Path is the report directory, the platform separator and the time-stamped file name with
		// an .xlsx extension.
		File file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xlsx");
		
		return createExcel(file);
	}
	public File createCSV() throws Exception 
	{		
		File file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
	
		return createCSV(file);
	}
	/**
	 * A structure qualifies only if it has at least one data source; if loading them throws, the
	 * error is recorded and the structure counts as invalid.
	 */
	public boolean isValidStructure(Structure structure)
	{
		boolean ret = false;
		
		try
		{
			ret =  structure.structureDataSources().size() > 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			report.setLastError(e);
		}
		return ret;
	}
	@Override
	public Row getOrCreateRow(Sheet sheet, int index)
	{
		Row row = null;

		row = sheet.getRow(index);
		if (row == null)
		{
			row = sheet.createRow(index);
		}
		return row;
	}
	@Override
	public Cell getOrCreateCell(Row row, int index)
	{
		// Each newly created cell gets its own fresh CellStyle, so later font, alignment or format
		// changes made through cell.getCellStyle() affect just that cell, while existing cells
		// keep their style.
		Cell cell = row.getCell(index);
		if (cell == null)
		{
			cell = row.createCell(index);
			CellStyle s = workbook.createCellStyle();
			cell.setCellStyle(s);
		}
		return cell;
	}
	@Override
	public Row getOrCreateMergedRow(Sheet sheet, int index, int endIndex, int columStart, int columEnd)
	{
		Row row = null;

		row = sheet.getRow(index);
		if (row == null)
		{
			row = sheet.createRow(index);
		}
		
		// Creates every cell of the span before merging, so each cell in the merged area exists
		// and has its own style.
		for (int i = columStart; i <= columEnd; i ++)
		{
			getOrCreateCell(row, i);
		}
		// Merges rows index to endIndex across columns columStart to columEnd, but only the row at
		// index is created and returned.
		sheet.addMergedRegion(new CellRangeAddress(index, endIndex, columStart, columEnd));

		return row;
	}
	/**
	 * Returns the cell at index, creating it with its own style if absent, and when count exceeds
	 * 1 merges this row's columns index through index + count - 1; index 0 with count 16 merges
	 * columns 0 to 15.
	 */
	public Cell getOrCreateCell(Sheet sheet, Row row, int index, int count)
	{
		Cell cell = null;
		for (int i = index; i < index + count; i ++)
		{
			cell = row.getCell(index);
			if (cell == null)
			{
				cell = row.createCell(index);
				CellStyle s = workbook.createCellStyle();
				cell.setCellStyle(s);
			}
		}
		if (count > 1)
		{
			sheet.addMergedRegion(new CellRangeAddress(row.getRowNum(), row.getRowNum(), index, index + count -1));
		}
		return cell;
	}
	public File createExcel(File file) throws Exception
	{
		StructureDataSource s = null;
		
		// A new workbook is made for each call, and pcFormat, the helper and the styles below are
		// created from it.
		workbook = new XSSFWorkbook();
		
		pcFormat = new PCFormat(workbook);
		createHelper = workbook.getCreationHelper();

		df                      = workbook.createDataFormat();
	    csSimpleDate 			= workbook.createCellStyle();
	    csSimpleDate.setDataFormat(df.getFormat("dd.MM.yyyy"));       

		csDate 					= workbook.createCellStyle();
	    csDate.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm:ss"));       

		csDate2 				= workbook.createCellStyle();
	    csDate2.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm"));       

		csNumber3 				= workbook.createCellStyle();
		daf = workbook.createDataFormat();
		csNumber3.setDataFormat(daf.getFormat("###,###,##0.000"));       

		csNumber2 				= workbook.createCellStyle();
		daf2 = workbook.createDataFormat();
		csNumber2.setDataFormat(daf2.getFormat("###,##0.00"));       

	    FileOutputStream out =  new FileOutputStream(file);
	    long from = report.getFromTime();
		long till = report.getTillTime();
		
		Calendar fromCalendar = Calendar.getInstance();		
		fromCalendar.setTimeInMillis(from);
		// The year in the title is taken from the report's start time only.
		int year = fromCalendar.get(Calendar.YEAR); 

		createData((XSSFWorkbook)workbook, createMonthData(from, till), year);
		workbook.write(out);	
        out.close();        
		return file;
	}
	public ArrayList<MonthValueData> createMonthData(long from, long till) throws Exception
	{
		ArrayList<MonthValueData> monthDataList = new ArrayList<MonthValueData>();
		
		// Structure entries come first and channel entries second; createData and createCSV keep
		// this order in their output.
		monthDataList.addAll(createMonthDataStructure(from, till));
		monthDataList.addAll(createMonthDataChannel(from, till));
		
		return monthDataList;
	}
	public ArrayList<MonthValueData> createMonthDataChannel(long from, long till) throws Exception
	{
		DBObjectList<Channel> channelListAll = report.userChannelObjects();		

		ArrayList<MonthValueData> monthDataList = new ArrayList<MonthValueData>();
		ArrayList<TimeValue> valueList = null;
		MonthValueData monthValueData = null;
		DBObjectList<StructureDataSource> sourceList = null;
		
		for (Channel parent : channelListAll)
		{
			monthValueData = new MonthValueData(parent);
			monthDataList.add(monthValueData);
			// 2592000 = monthly period
			if (parent.getPeriod() == 2592000)
			{
				// Monthly channels return their stored values as they are; for any other period
				// the else branch requests the range at the 2592000-second period, and each value
				// is then filed by MonthValueData.add.
				valueList = parent.timeValues(from, till);				
			}
			else
			{
				valueList = parent.timeValues(2592000, from, till);				
			}

			for (TimeValue t : valueList)
			{
				monthValueData.add(t);
			}			
		}
		// Sets the progress maximum to the number of entries this method built.
		setMax(monthDataList.size());
		
		return monthDataList;
	}
	public ArrayList<MonthValueData> createMonthDataStructure(long from, long till) throws Exception
	{
		DBObjectList<Structure> structureListAll = report.userStructureObjects();		

		DBObjectList<Structure> structureList = new DBObjectList<Structure>();
		for (Structure st : structureListAll)
		{
			if (isValidStructure(st))
			{
				structureList.add(st);
			}
		}
		ArrayList<MonthValueData> monthDataList = new ArrayList<MonthValueData>();
		ArrayList<TimeValue> valueList = null;
		MonthValueData monthValueData = null;
		DBObjectList<StructureDataSource> sourceList = null;
		
		for (Structure parent : structureList)
		{
			sourceList = parent.structureDataSources();
			// One MonthValueData per data source, so a structure with three sources yields three
			// report lines.
			for (StructureDataSource source : sourceList)
			{
				monthValueData = new MonthValueData(source);
				monthDataList.add(monthValueData);
				if (source.getPeriod() == 2592000)
				{
					valueList = source.timeValues(from, till);		
				}
				else
				{
					valueList = source.timeValues(2592000, from, till);		

				}
				for (TimeValue t : valueList)
				{
					monthValueData.add(t);
				}	
			}		
		}
		setMax(monthDataList.size());
		
		return monthDataList;
	}
	public void createData(XSSFWorkbook wb, ArrayList<MonthValueData> monthDataList, int year) throws Exception
	{
		sheet = getOrCreateSheet(0, getValidSheetName("grp.Ablesebericht_Flottenberich")); 
		// POI margin indices 0, 1, 3 and 4 are the left, right, bottom and header margins, each
		// set to 0.2 inch.
		sheet.setMargin((short) 0, 0.2);
		sheet.setMargin((short) 1, 0.2);
		sheet.setMargin((short) 4, 0.2);
		sheet.setMargin((short) 3, 0.2);
		sheet.getPrintSetup().setLandscape(true);
		
		XSSFDataFormat format = ((XSSFWorkbook)workbook).createDataFormat();

		// Widths are in 1/256ths of a character: 7000 gives the name column about 27 characters,
		// and columns 4 to 17 get 3000 each, about 11 characters.
		sheet.setColumnWidth(0, 2500);
		sheet.setColumnWidth(1, 7000);
		sheet.setColumnWidth(2, 3400);
		sheet.setColumnWidth(3, 2200);
		for (int i = 4; i < 18; i ++)
		{
			sheet.setColumnWidth(i, 3000);
		}
		rowIndex = 0;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 600);
		// Title row: "WDS" in a cell merged across columns 0 to 15.
		cell = getOrCreateCell(sheet, row, 0, 16);
		cell.setCellValue("WDS");		
		cell.getCellStyle().setFont(getFontTextBold16());
		
		rowIndex ++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 400);
		// The year line is merged across columns 0 to 2.
		cell = getOrCreateCell(sheet, row, 0, 3);
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.setCellValue("Flottenbericht für " + year);		
		cell.getCellStyle().setFont(getFontTextBold16());

		rowIndex ++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 400);
		cell = getOrCreateCell(sheet, row, 0, 1);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.setCellValue("");		
		cell.getCellStyle().setFont(getFontTextBold12());
		
		rowIndex ++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 400);
		// Header row with 17 headings in columns 0 to 16, matching the data rows: four description
		// columns, twelve months and the sum.
		int col = 0;
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("TB");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Kenngr\u00f6\u00dfe");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Brennstoff-ID");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Einheit");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Jan");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Feb");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("M\u00e4r");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Apr");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Mai");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Jun");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Jul");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Aug");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Sep");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Okt");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Nov");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Dez");
		cell = getOrCreateCell(sheet, row, col ++, 1);
		cell.setCellValue("Summe");
		
		pcFormat.setRowColor(row, 0, 16, IndexedColors.GREY_25_PERCENT.getIndex());

		col = 0;
        // lastID starts at -1, so a first entry whose ID is not -1 opens a group. After that, a
        // group header is written only when the ID differs from the previous entry's, so equal IDs
        // share a header only when they are adjacent.
        long lastID = -1;
        int index = 0;
        for (MonthValueData pc : monthDataList)
        {
        	index ++;
        	reportProgress(index);
        	
        	if (pc.getID() != lastID)
        	{
            	// A group adds two rows: a blank spacer row, then the group-name row merged across
            	// columns 0 to 16.
            	rowIndex ++;
            	col = 0;
        		row = getOrCreateRow(sheet, rowIndex);
        		row.setHeight((short) 400);
        		cell = getOrCreateCell(sheet, row, col, 1);
        		
        		rowIndex ++;
        		row = getOrCreateRow(sheet, rowIndex);
        		row.setHeight((short) 400);
        		        				
        		lastID = pc.getID();
        		
        		cell = getOrCreateCell(sheet, row, col, 17);
        		cell.getCellStyle().setFont(getFontTextBold10());
        		cell.setCellValue(pc.getGroupName());

        		pcFormat.setRowColor(row, 0, 17, IndexedColors.GREY_25_PERCENT.getIndex());
        	}
        	
    		// Each entry becomes one data row: "Gesamt", name, fuel ID and unit in columns 0 to 3,
    		// January to December in columns 4 to 15, and the sum in column 16.
    		rowIndex ++;
    		col = 0;
    		row = getOrCreateRow(sheet, rowIndex);
    		row.setHeight((short) 400);
    		cell = getOrCreateCell(sheet, row, col, 1);
    		cell.getCellStyle().setFont(getFontText());
    		cell.setCellValue("Gesamt");
    		
    		col ++;
    		cell = getOrCreateCell(sheet, row, col, 1);
    		cell.getCellStyle().setFont(getFontText());
    		cell.setCellValue(pc.getName());

    		col ++;
    		cell = getOrCreateCell(sheet, row, col, 1);
    		cell.getCellStyle().setFont(getFontText());
    		cell.setCellValue(pc.getBrennstoffID());

    		col ++;
    		cell = getOrCreateCell(sheet, row, col, 1);
    		cell.getCellStyle().setFont(getFontText());
    		cell.setCellValue(pc.getUnit());
    		
    		for (int i = 0; i < 12; i ++)
    		{
        		col ++;
        		cell = getOrCreateCell(sheet, row, col, 1);
        		cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
        		// Alignment and format are set on each cell's own style, so the twelve month cells
        		// do not share one style object.
        		cell.getCellStyle().setDataFormat (format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
        		cell.setCellValue(pc.getValue(i));
    		}
    		col ++;
    		cell = getOrCreateCell(sheet, row, col, 1);
    		cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
    		cell.getCellStyle().setDataFormat (format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
    		
    		// The sum cell is styled for every entry but stays empty when the source or channel
    		// does not allow summing; no averages are written to the sheet.
    		if (pc.canSum())
    			cell.setCellValue(pc.getSum());
        }		
	}

	/**
	 * Writes one line per entry: fuel ID, twelve month values formatted to three decimals and,
	 * only when summing is allowed, the yearly sum, each followed by a semicolon, with each line
	 * ended by CRLF. Lines without a sum therefore have one field fewer than the header, and a
	 * blank line closes the file.
	 */
	public File createCSV(File file) throws Exception
	{
		long from = report.getFromTime();
		long till = report.getTillTime();
		
		Calendar fromCalendar = Calendar.getInstance();		
		fromCalendar.setTimeInMillis(from);
		fromCalendar.get(Calendar.YEAR); 

		ArrayList<MonthValueData> monthDataList = createMonthData(from, till);
        OutputStreamWriter fw = Toolbox.getFileWriter(file);
		
        fw.write("Brennstoff-ID;Jan;Feb;M\u00e4r;Apr;Mai;Jun;Jul;Aug;Sep;Okt;Nov;Dez;Summe;\r\n");
        
		long lastID = -1;
		int index = 0;
        for (MonthValueData pc : monthDataList)
        {
        	index ++;
        	reportProgress(index);

        	fw.write(pc.getBrennstoffID() + ";");

        	for (int i = 0; i < 12; i ++)
    		{
        		fw.write(FOFormat.formatNumber(pc.getValue(i),3) + ";");
    		}
        	if (pc.canSum())
        	{
        		fw.write(FOFormat.formatNumber(pc.getSum(),3) + ";");	
        	}
    		fw.write("\r\n");
        }
        fw.write("\r\n");

        fw.close();
		return file;
	}
}
