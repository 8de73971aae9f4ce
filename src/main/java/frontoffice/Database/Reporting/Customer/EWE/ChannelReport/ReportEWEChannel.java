/*
 * Builds a yearly per-channel month report as an XLSX sheet or as a semicolon-separated CSV file.
 * writeAll loads the report's user objects, picks the format from the report file type and passes
 * any file it produced to checkWriteMail. writeAllPrint instead builds the workbook and opens it
 * with the desktop editor. Both formats share createMonthData, which turns each user channel's
 * monthly TimeValues into MonthValueData entries sorted by object number, then name. The Excel
 * path keeps its state in instance fields (workbook, styles, pcFormat, row, cell, rowIndex), which
 * createExcel sets up before createData writes the rows.
 */
package frontoffice.Database.Reporting.Customer.EWE.ChannelReport;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeMap;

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

public class ReportEWEChannel extends BasicReport
{
	public final static String SHOW_FROM_TILL = "SHOW_FROM_TILL"; 

	/**
	 * Default pattern with time; the constructor shortens it to date-only for month, week and day
	 * periods.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Timestamp pattern passed to report.getFileName when output file names are built.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";
	String suffix = "xlsx";
	
	/**
	 * Cursor state for createData: row and cell hold the last ones touched, and rowIndex is the
	 * index of the last row written.
	 */
	int sheetNr = 0;
	int rowStart = 0;
	Row row = null;
	Cell cell = null;
	int rowIndex = 0;
	DBFactory factory = null;

	PCFormat pcFormat = null;

	/**
	 * Styles and formats are rebuilt in createExcel for every new workbook, because POI styles
	 * belong to the workbook that created them.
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
	
	public ReportEWEChannel(Report r) throws Exception
	{
		super( r);
		
		// Monat, Woche oder Tag: Datum ohne Uhrzeit
		if( r.getPeriod() == 2592000 || r.getPeriod() == 604800 || r.getPeriod() == 86400 )
		{
			// A period of 2592000, 604800 or 86400 seconds drops the time part; any other period
			// keeps dd.MM.yyyy HH:mm.
			dateFormat = "dd.MM.yyyy";
		}
		
		checkDir(r);
		factory = r.getDBFactory();
	}

	/**
	 * Always takes the file-writing path through writeAll, never writeAllPrint.
	 */
	public void execute()
	{
		writeAll();
	}
	
	/**
	 * The writer argument is not used. If the report has at least one user object, the XLSX file
	 * is built and opened with Desktop.edit; with none, nothing is written. Errors are printed and
	 * stored with report.setLastError instead of being thrown.
	 */
	@Override
	public void writeAllPrint(Writer fw)
	{
		try
		{
			objectList = report.userObjects();

			if( objectList.size() > 0 )
			{
				File file = createExcel( );
				Desktop.getDesktop().edit(file);
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			report.setLastError(e);
		}
	}

	/**
	 * Only FILETYPE_EXCEL_XLSX and FILETYPE_CSV produce a file. For any other type the list stays
	 * empty, and checkWriteMail still runs with it. setMax is set to the object count here, and
	 * createMonthData later resets it to the channel count.
	 */
	public void writeAll()
	{
		try
		{
			File file = null;

			ArrayList<File> fileList = new ArrayList<File>();

			objectList = report.userObjects();
			setMax(objectList.size());

			if( report.getFileType() == Report.FILETYPE_EXCEL_XLSX){
				file = createExcel( );
			}
			else if( report.getFileType() == Report.FILETYPE_CSV){ 
				file = new File( report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
				file = createCSV( );
			}
			
			// A file is passed on for mailing only if it exists on disk.
			if( file != null && file.exists())
			{
				fileList.add(file);
			}
			checkWriteMail(report, fileList);


		}
		catch( Exception e )
		{
			e.printStackTrace();
			report.setLastError(e);
		}
	}
 
	/**
	 * The path is the report directory, the platform separator, the timestamped file name and
	 * ".xlsx"; createCSV() builds the same path ending in ".csv".
	 */
	public File createExcel() throws Exception
	{
		File file = new File( report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xlsx");
		return createExcel( file);
	}
	
	public File createCSV() throws Exception
	{
		File file = new File( report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
		return createCSV( file);
	}

	/**
	 * Returns true only when the structure has at least one data source. An exception is recorded
	 * on the report and gives false.
	 */
	public boolean isValidStructure( Structure structure)
	{
		boolean ret = false;
		
		try
		{
			ret = structure.structureDataSources().size() > 0; 
		}
		catch( Exception e)
		{
			e.printStackTrace();
			report.setLastError(e);
		}
		return ret;
	}
	
	/**
	 * An existing row is reused, so writing to the same index again keeps the cells already on it.
	 */
	@Override
	public Row getOrCreateRow( Sheet sheet, int index) 
	{
		Row row = null;
		row =  sheet.getRow( index);
		if( row == null)
		{
			row = sheet.createRow( index);
		}
		return row;
	}
	
	/**
	 * A new cell gets its own fresh CellStyle, so later setFont or setAlignment calls through
	 * getCellStyle() change only that cell. An existing cell keeps its current style.
	 */
	@Override
	public Cell getOrCreateCell( Row row, int index)
	{
		Cell cell = row.getCell( index);
		if( cell == null)
		{
			cell = row.createCell( index);
			CellStyle s = workbook.createCellStyle();
			cell.setCellStyle(s);
		}
		return cell;
	}
	
	/**
	 * Makes sure the cells from columStart to columEnd exist on row index only, then merges rows
	 * index..endIndex over those columns. For example, (3, 4, 0, 2) merges a block two rows high
	 * and three columns wide.
	 */
	@Override
	public Row getOrCreateMergedRow( Sheet sheet, int index, int endIndex, int columStart, int columEnd) 
	{
		Row row = null;
		row =  sheet.getRow( index);
		if( row == null)
		{
			row = sheet.createRow( index);
		}
		for( int i = columStart; i <= columEnd; ++i)
		{
			getOrCreateCell( row, i);
		}
		sheet.addMergedRegion(new CellRangeAddress( index, endIndex, columStart, columEnd));
		
		return row;
	}
	
	/**
	 * Returns the cell at column index, giving it a fresh style if it is new. When count > 1, it
	 * merges columns index..index+count-1 on this row; for example, index 0 with count 16 merges
	 * columns 0–15. When count is 0 or less, the loop does not run and null is returned.
	 */
	public Cell getOrCreateCell( Sheet sheet, Row row, int index, int count)
	{
		Cell cell = null;
		for( int i = index; i < index + count; ++i)
		{
			cell = row.getCell( index);
			if( cell == null)
			{
				cell = row.createCell( index);
				CellStyle s = workbook.createCellStyle();
				cell.setCellStyle(s);
			}
		}
		if( count > 1)
		{
			sheet.addMergedRegion(new CellRangeAddress( row.getRowNum(), row.getRowNum(), index, index + count - 1));
		}
		return cell;
	}
	
	/**
	 * Builds a new workbook and its styles, writes the sheet for the range from..till and then
	 * writes the workbook to the file. The year in the title is taken from the report's from time
	 * in the default time zone.
	 */
	public File createExcel( File file) throws Exception
	{
		workbook = new XSSFWorkbook();
		pcFormat =new PCFormat( workbook);

		createHelper = workbook.getCreationHelper();

		df = workbook.createDataFormat();

		csSimpleDate = workbook.createCellStyle();
		csSimpleDate.setDataFormat(df.getFormat( "dd.MM.yyyy"));

		csDate = workbook.createCellStyle();
		csDate.setDataFormat(df.getFormat( "dd.MM.yyyy HH:mm:ss"));

		
		csDate2 = workbook.createCellStyle();
		csDate2.setDataFormat(df.getFormat( "dd.MM.yyyy HH:mm"));

		csNumber3 = workbook.createCellStyle();
		daf = workbook.createDataFormat();
		csNumber3.setDataFormat(daf.getFormat("###,###,##0.000"));

		csNumber2 = workbook.createCellStyle();
		daf2 = workbook.createDataFormat();
		csNumber2.setDataFormat(daf2.getFormat("###,##0.00"));

		// FileOutputStream creates or truncates the file before any data is gathered.
		FileOutputStream out = new FileOutputStream(file);
		
		long from = report.getFromTime();
		long till = report.getTillTime();
		

		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTimeInMillis(from);
		int year = fromCalendar.get(Calendar.YEAR);

		createData((XSSFWorkbook) workbook, createMonthData( from, till), year);

		workbook.write(out);
		out.close();
		
		
		return file;
	}
	

	/**
	 * Sorts the list in place by object number, then by name, with Toolbox.nvl applied to both
	 * keys. Equal object numbers must sit next to each other, because createData starts a new
	 * group whenever the number changes.
	 */
	public synchronized static void sortMonthValues( ArrayList<MonthValueData> channelList) 
	{
		Comparator<MonthValueData> myComparator = new Comparator<MonthValueData>()
		{

			@Override
			public int compare(MonthValueData o1, MonthValueData o2)
			{
				int result = 0;
				result = Toolbox.nvl(o1.getObjectNo()).compareTo(Toolbox.nvl(o2.getObjectNo()));
				if( result == 0)
				{
					result = Toolbox.nvl(o1.getName()).compareTo(Toolbox.nvl(o2.getName()));
				}
				return result;
			}
		};
		Collections.sort(channelList, myComparator);
	}
	
	/**
	 * Makes one MonthValueData per user channel, reports progress per channel, and sorts the list
	 * at the end. Channels whose own period is 2592000 use their stored values as they are.
	 * Meter-count channels use monthMeterCounts plus the monthly values that have no meter count
	 * in the same second. All other channels use timeValues with period 2592000.
	 */
	public ArrayList<MonthValueData> createMonthData( long from, long till) throws Exception
	{
		DBObjectList<Channel> channelList = report.userChannelObjects();
		
		HashMap<String, MonthValueData> map = new HashMap<String, MonthValueData>();
		
		ArrayList<MonthValueData> monthDataList = new ArrayList<MonthValueData>();
		ArrayList<TimeValue> valueList = null;
		MonthValueData monthValueData = null;

		DBObjectList<StructureDataSource> sourceList = null;
		
		int index = 0;
		setMax( channelList.size());
		
		for( Channel channel: channelList)
		{
			FODebug.p( "Channel: " + channel.getPath());
			++index;
			reportProgress(index);
			
			monthValueData =  new MonthValueData( channel);
			monthDataList.add(monthValueData);
			
			if( channel.getPeriod() == 2592000)
			{
				valueList = channel.timeValues( from, till);
			}
			else if( channel.isMeterCount())
			{
				valueList = channel.monthMeterCounts( from, till);

				TreeMap<Long, TimeValue> testMap = new TreeMap<Long, TimeValue>();
				for( TimeValue tv: valueList)
				{
					// Each meter count's sum replaces both its value and its corrected value
					// before it is indexed.
					tv.setValue( tv.getSum());
					tv.setCorrectedValue( tv.getSum());
					// The key is the time in seconds, so values at 1000 ms and 1500 ms both map to
					// key 1 and count as the same month.
					testMap.put( tv.getTime()/1000l, tv);
				}
				// Monatswerte ergänzen, für die kein Zählerstandswert vorliegt
				ArrayList<TimeValue> testList = channel.timeValues( 2592000, from, till);
				for( TimeValue tt: testList)
				{
					if( testMap.get( tt.getTime()/1000l) == null)
					{
						// Missing months are appended after the meter counts in valueList.
						valueList.add( tt);
					}
				}
			}
			else
			{
				valueList = channel.timeValues( 2592000, from, till);
			}
			
			for( TimeValue t: valueList)
			{
				monthValueData.add( t);
			}
		}
		sortMonthValues(monthDataList);
		return monthDataList;
	}
	
	/**
	 * Writes sheet 0: two title rows, an empty row, and a grey header row. Each MonthValueData
	 * then gets one row, and a spacer row plus a grey group-name row come first whenever the
	 * object number changes. It uses workbook, sheet, pcFormat and the style fields set up by
	 * createExcel.
	 */
	public void createData( XSSFWorkbook wb, ArrayList<MonthValueData> monthDataList, int year) throws Exception
	{
		sheet = getOrCreateSheet( 0, getValidSheetName( "grp.Ablesebericht_Flottenberich"));
		sheet.setMargin(Sheet.LeftMargin, 0.2);
		sheet.setMargin(Sheet.RightMargin, 0.2);
		sheet.setMargin(Sheet.HeaderMargin, 0.2);
		sheet.setMargin(Sheet.BottomMargin, 0.2);
		sheet.getPrintSetup().setLandscape(true);
		
		XSSFDataFormat format = ((XSSFWorkbook)workbook).createDataFormat();
		
		// Widths are in 1/256 of a character; columns 4–17 all get 3000.
		sheet.setColumnWidth(0, 2500);
		sheet.setColumnWidth(1, 7000);
		sheet.setColumnWidth(2, 3400);
		sheet.setColumnWidth(3, 2200);
		
		for( int i = 4; i < 18; ++i)
		{
			sheet.setColumnWidth( i, 3000);
		}
		
		rowIndex = 0;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 600);

		
		// The title is merged over columns 0–15. setFont affects only this cell, because
		// getOrCreateCell gave the new cell its own style.
		cell = getOrCreateCell(sheet, row, 0, 16);
		cell.setCellValue("WDS");
		cell.getCellStyle().setFont(getFontTextBold16());
		
		++rowIndex;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 400);
		
		cell = getOrCreateCell(sheet, row, 0, 3);
		cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
		cell.setCellValue("Flottenbericht für " + year);
		cell.getCellStyle().setFont(getFontTextBold16());
		

		++rowIndex;
		row = getOrCreateRow( sheet, rowIndex);
		row.setHeight((short) 400);

		cell = getOrCreateCell(sheet, row, 0, 1);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.setCellValue("");
		cell.getCellStyle().setFont(getFontTextBold12());

		++rowIndex;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 400);

		// Header layout: descriptive columns 0–4, months Jan–Dez in 5–16 and Summe in 17.
		int col = 0;
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("TB");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Kenngröße");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Zählername");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Brennstoff-ID");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Einheit");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Jan");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Feb");
		cell = getOrCreateCell(sheet, row, col++, 1);
		cell.setCellValue("Mär");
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
		
		pcFormat.setRowColor(row, 0, 16, IndexedColors.GREY_25_PERCENT.getIndex());

		col = 0;
		// lastID holds the previous object number, so the group header is written once per run of
		// equal numbers.
		String lastID = "";
		FODebug.p( "monthDataList: " + monthDataList.size());

		int index = 0;
		for( MonthValueData pc: monthDataList)
		{
			++index;
			// A new object number adds an empty spacer row, then a row whose first cell is merged
			// over columns 0–16 and holds the group name.
			if( ! pc.getObjectNo().equals(lastID))
			{
				++rowIndex;
				col = 0;
				
				row = getOrCreateRow(sheet, rowIndex);
				row.setHeight((short) 400);
				cell = getOrCreateCell(sheet, row, col, 1);

				
				++rowIndex;
				row = getOrCreateRow(sheet, rowIndex);
				row.setHeight((short) 400);
				lastID = pc.getObjectNo();
				cell = getOrCreateCell(sheet, row, col, 17);
				cell.getCellStyle().setFont(getFontTextBold10());
				cell.setCellValue(pc.getGroupName());
				pcFormat.setRowColor(row, 0, 17, IndexedColors.GREY_25_PERCENT.getIndex() );
			}
			// Each entry gets one row: "Gesamt", device/channel name, device description, fuel ID
			// and unit in columns 0–4.
			++rowIndex;
			col = 0;
			row = getOrCreateRow(sheet, rowIndex);
			row.setHeight((short) 400);

			cell = getOrCreateCell(sheet, row, col, 1);
			cell.getCellStyle().setFont(getFontText());
			cell.setCellValue("Gesamt");

			++col;
			cell = getOrCreateCell(sheet, row, col, 1);
			cell.getCellStyle().setFont(getFontText());
			cell.setCellValue( pc.getChannel().getDevice().getName() + "/" + pc.getChannel().getName());
			
			++col;
			cell = getOrCreateCell(sheet, row, col, 1);
			cell.getCellStyle().setFont(getFontText());
			cell.setCellValue( Toolbox.nvl( pc.getChannel().getDevice().getDeviceDescription()));
			
			++col;
			cell = getOrCreateCell(sheet, row, col, 1);
			cell.getCellStyle().setFont(getFontText());
			cell.setCellValue( pc.getChannel().getBrennstoffID());
			
			++col;
			cell = getOrCreateCell(sheet, row, col, 1);
			cell.getCellStyle().setFont(getFontText());
			cell.setCellValue( pc.getChannel().getUnit());

			// getValue(0) to getValue(11) fill columns 5–16, right-aligned with POI built-in
			// format index 4.
			for( int i = 0; i < 12; ++i)
			{
				++col;
				cell = getOrCreateCell(sheet, row, col, 1);
				cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
				cell.getCellStyle().setDataFormat(format.getFormat( BuiltinFormats.getBuiltinFormat(4)));
				cell.setCellValue( pc.getValue(i));
			}
			

			++col;
			cell = getOrCreateCell(sheet, row, col, 1);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat( BuiltinFormats.getBuiltinFormat(4)));
			// When canSum is false, the sum cell in column 17 is created but left empty.
			if( pc.canSum())
			{
				cell.setCellValue(pc.getSum());
			}
	
		}
	}
	
	/**
	 * Gathers the same month data as the Excel path and writes one header line, one line per
	 * MonthValueData and a closing blank line, all ending in CRLF. The first column holds the
	 * group name, where the sheet writes "Gesamt". Numbers go through FOFormat.formatNumber with 3
	 * digits.
	 */
	public File createCSV( File file) throws Exception
	{
		long from = report.getFromTime();
		long till = report.getTillTime();
		
		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTimeInMillis(from);
		fromCalendar.get(Calendar.YEAR);


		ArrayList<MonthValueData> monthDataList = createMonthData(from, till);


		OutputStreamWriter fw = Toolbox.getFileWriter(file);

		fw.write("Anlagenbezeichnung;Kenngröße;Zählername;Brennstoff-ID;Einheit;Jan;Feb;Mär;Apr;Mai;Jun;Jul;Aug;Sep;Okt;Nov;Dez;Summe;\r\n");

		int index = 0;
		for( MonthValueData pc: monthDataList)
		{
			++index;

			// Text fields pass through check, so an embedded ';' cannot split a column.
			fw.write( check(pc.getGroupName()) + ";");
			fw.write( check(pc.getChannel().getDevice().getName() + "/" + pc.getChannel().getName()) + ";");
			fw.write( check(Toolbox.nvl( pc.getChannel().getDevice().getDeviceDescription())) + ";");
			fw.write( check(pc.getChannel().getBrennstoffID()) + ";");
			fw.write( check(pc.getChannel().getUnit()) + ";");

			for( int i = 0; i < 12; ++i)
			{
				fw.write( FOFormat.formatNumber(pc.getValue(i), 3) + ";");
			}
			
			// Without canSum the line ends after the December field, one field shorter than the
			// header.
			if( pc.canSum())
			{
				fw.write( FOFormat.formatNumber(pc.getSum(), 3) + ";");
			}
			fw.write("\r\n");
 		}
		fw.write( "\r\n");
		fw.close();
		
		return file;
	}
	
	/**
	 * Replaces every ';' with '_' and returns null unchanged; for example, "A;B" becomes "A_B".
	 */
	public String check( String org)
	{
		String ret = org;
		if( ret != null)
		{
			ret = ret.replaceAll(";", "_");
		}
		return ret;
	}
}
