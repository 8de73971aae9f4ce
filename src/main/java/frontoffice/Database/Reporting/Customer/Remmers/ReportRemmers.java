/*
 * Builds an Excel workbook that compares each meter's consumption in the current reporting window
 * with the same window one year earlier. Depending on the entry point, the workbook is then either
 * opened on the desktop or handed to the mail step. The constructor fixes the window: it clamps
 * the end to the first of a month and derives the bounds one year earlier. createExcel sorts the
 * report's user objects into three lists and fills a "Strom", a "Wärme" and a "Gas" sheet in that
 * order. The sheet builders share the row, cell and rowIndex fields as a write cursor and keep one
 * progress counter across all sheets, so they must run one after another inside a single
 * createExcel call.
 */
package frontoffice.Database.Reporting.Customer.Remmers;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;
import frontoffice.Database.Reporting.Customer.PowerCastStrom.PCFormat;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xddf.usermodel.chart.AxisCrosses;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFCategoryAxis;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSource;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xddf.usermodel.chart.XDDFNumericalDataSource;
import org.apache.poi.xddf.usermodel.chart.XDDFValueAxis;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Report for one customer's year-over-year workbook. The workbook, objectList and report fields,
 * the font getters and the progress and mail helpers used below are inherited from BasicReport.
 */
public class ReportRemmers extends BasicReport {

	public static final String SHOW_FROM_TILL = "SHOW_FROM_TILL";
	/**
	 * Time pattern that the constructor replaces with a date-only pattern for three specific
	 * period values.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Timestamp pattern handed to report.getFileName when createExcel() builds the .xlsx file
	 * name.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";
	String suffix = "xls";
	int sheetNr = 0;
	int rowStart = 0;
	/**
	 * Write cursor shared by createStrom, createWaerme and createGas. Each builder resets rowIndex
	 * to 0 at its start and leaves row and cell pointing at the last thing it wrote.
	 */
	Row row = null;
	Cell cell = null;
	int rowIndex = 0;
	/**
	 * The three lists are null until initLists runs, and initLists replaces them with fresh lists
	 * on every call.
	 */
	ArrayList<TimeValueInterface> stromObjects = null;
	ArrayList<TimeValueInterface> waermeObjects = null;
	ArrayList<TimeValueInterface> gasObjects = null;
	DBFactory factory = null;
	PCFormat pcFormat = null;
	CreationHelper createHelper = null;
	DataFormat df = null;
	/**
	 * These styles are created in createExcel(File) for the workbook built there. POI styles
	 * belong to one workbook, so they must be rebuilt whenever a new workbook is created.
	 */
	CellStyle csSimpleDate = null;
	CellStyle csDate = null;
	CellStyle csDate2 = null;
	CellStyle csNumber3 = null;
	DataFormat daf = null;
	CellStyle csNumber2 = null;
	DataFormat daf2 = null;
	/**
	 * Window bounds in epoch milliseconds. myFrom comes straight from the report, and myTill is
	 * always the first of a month. The two "Before" values are the same instants shifted back one
	 * calendar year.
	 */
	long myFrom = 0;
	long myTill = 0;
	long myFromBefore = 0;
	long myTillBefore = 0;
	/**
	 * Running progress position passed to reportProgress. It rises once per Strom row, once per
	 * Wärme row and once per Gas column, and nothing in this class resets it.
	 */
	int currentPos = 0;
	
	/**
	 * Computes the window once at construction, so every later sheet uses the same four bounds.
	 * Only myFrom is taken unchanged from the report.
	 */
	public ReportRemmers(final Report report) throws Exception {
		super(report);
		// For these three period values only the date matters, so the time part is dropped from
		// the pattern.
		if (report.getPeriod() == 2592000 
			|| report.getPeriod() == 604800 
			|| report.getPeriod() == 86400) {
			dateFormat = "dd.MM.yyyy";
		}
		this.checkDir(report);
		factory = report.getDBFactory();
		myFrom = report.getFromTime();
		// the report ends at the start of a month, at the latest the current one
		Calendar c = Calendar.getInstance();
		// Truncates "now" to day 1 of the current month at the configured day-start hour. This
		// becomes the latest allowed end of the window.
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Example: if the report ends in the middle of a past month, the else branch moves it back
		// to the 1st of that month. If the report ends after the start of the current month, the
		// end becomes the 1st of the current month. Either way, the last month in the window is
		// always complete.
		if (report.getTillTime() > c.getTimeInMillis()) {
			myTill = c.getTimeInMillis();
		} else {
			c.setTimeInMillis(report.getTillTime());
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
			c.set(Calendar.DAY_OF_MONTH, 1);
			myTill = c.getTimeInMillis();
		}
		// Calendar.add keeps the calendar month, so the 1st of a month maps to the 1st of the same
		// month a year earlier. A from time on 29 February maps to 28 February, because Calendar
		// clamps the day.
		c.setTimeInMillis(myTill);
		c.add(Calendar.YEAR, -1);
		myTillBefore = c.getTimeInMillis();
		c.setTimeInMillis(myFrom);
		c.add(Calendar.YEAR, -1);
		myFromBefore = c.getTimeInMillis();
		// Logs the four bounds so the derived window can be checked against the report's own from
		// and till times.
		FODebug.p("MyFrom:" + DateTool.getTimeString(myFrom));
		FODebug.p("MyTill:" + DateTool.getTimeString(myTill));
		FODebug.p("MyFromBefore:" + DateTool.getTimeString(myFromBefore));
		FODebug.p("MyTillBefore:" + DateTool.getTimeString(myTillBefore));
		
	}
	/**
	 * Entry point for the unattended path: it builds the workbook and passes it to the mail step
	 * through writeAll.
	 */
	public void execute() {
		this.writeAll();
	}

	@Override
	public void writeAllPrint(Writer fw) {
		try {
			objectList = report.userObjects();
			// An empty object list writes no file and opens nothing. Any exception, including one
			// thrown when no desktop is available, is printed and swallowed.
			if (objectList.size() > 0) {
				File file = createExcel();
				Desktop d = Desktop.getDesktop();
				d.edit(file);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	
	}

	/**
	 * Builds the workbook and hands it to checkWriteMail. Failures are printed and not rethrown.
	 */
	public void writeAll() {
		try {
			File file = null;
			ArrayList<File> fileList = new ArrayList();
			objectList = report.userObjects();
			// Provisional maximum based on all user objects. createExcel(File) overwrites it with
			// the count of objects that were actually sorted into a list.
			this.setMax(objectList.size());
			file = createExcel();
			// If createExcel throws, control jumps to the catch and checkWriteMail is skipped
			// entirely. Otherwise the file was just written and is attached.
			if ((file != null) && file.exists()) {
				fileList.add(file);
			}
			this.checkWriteMail(report, fileList);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sorts the report's user objects into the Wärme, Strom and Gas lists that the sheet builders
	 * iterate over. Objects that do not implement TimeValueInterface, or that match none of the
	 * three tests, appear on no sheet. Each object goes into at most one list.
	 */
	public void initLists() {
		try {
			TimeValueInterface t = null;
			objectList = report.userObjects();
			stromObjects = new ArrayList();
			waermeObjects = new ArrayList();
			gasObjects = new ArrayList();
			for (final DBObject o : objectList) {
				if (o instanceof TimeValueInterface) {
					t = (TimeValueInterface) o;
					FODebug.p("Name: " + t.getName() + " " + o.getClass() + " t.getMeasureType(): " + t.getMeasureType());
					if (t.getMeasureType() != null) {
						FODebug.p("Name: " + t.getName() + " " + o.getClass() + " Type: " + t.getMeasureType().getType());
					}
					
					// The measure-type test runs first, so an object with measure type 5 goes to
					// Wärme even when its medium is Strom or Gas. The medium is checked only for
					// the remaining objects.
					if ((t.getMeasureType() != null) && (t.getMeasureType().getType() == 5)) {
						FODebug.p("waerme: " + t.getName() + " " + o.getClass());
						waermeObjects.add(t);
					} else if (t.getMedium() != null && t.getMedium().getType() == Medium.STROM) {
						stromObjects.add(t);
					} else if (t.getMedium() != null && t.getMedium().getType() == Medium.GAS_KWH) {
						gasObjects.add(t);
						FODebug.p("gas: " + t.getName() + " " + o.getClass());
					}
				}
			}
		} catch (Exception ex) {
			// Any exception stops the sorting. Objects sorted
			// before it stay in the lists, and the report is built from those.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Output path: the report directory, the platform separator, the timestamped report name and
	 * the fixed ".xlsx" extension.
	 */
	public File createExcel() throws Exception {
		File file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + "." + "xlsx");
		return createExcel(file);
	}
	
	  @Override
	  public Row getOrCreateRow(Sheet sheet, int index) {
		  Row row = null;
		  row = sheet.getRow(index);
		  if (row == null) {
			  row = sheet.createRow(index);
		  }
		  return row;
	  }

	  @Override
	  public Cell getOrCreateCell(Row row, int index) {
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
		  if (row == null) {
			  row = sheet.createRow(index);
		  }
		  for (int i = columStart;i <= columEnd;i++) {
			  getOrCreateCell(row, i);
		  }
		  
		  sheet.addMergedRegion(new CellRangeAddress(index, endIndex, columStart, columEnd));
		  return row;
	  }

	  /**
	   * Returns the cell at column index, creating it with its own style if it is absent. It then
	   * merges columns index through index+count-1 on that cell's row.
	   */
	  public Cell getOrCreateCell(Sheet sheet, Row row , int index, int count) {
		  Cell cell = null;
		  for (int i = index;i < index + count;i++) {
			  cell = row.getCell(index);
			  if (cell == null) {
				  cell = row.createCell(index);
				  CellStyle s = workbook.createCellStyle();
				  cell.setCellStyle(s);
			  }
		  }
		  sheet.addMergedRegion(new CellRangeAddress(row.getRowNum(),  row.getRowNum(), index, index + count - 1));
		  return cell;
	  }
	/**
	 * initLists must run before setMax, because the progress maximum is the sum of the three list
	 * sizes. A new workbook replaces the inherited field on every call, so styles from an earlier
	 * call are not reused.
	 */
	public File createExcel(File file) throws Exception {
		initLists();
		this.setMax( stromObjects.size() + gasObjects.size() + waermeObjects.size() );
		ArrayList<StructureDataSource> sourceList = null;
		
		StructureDataSource s = null;
		workbook = new XSSFWorkbook();
		pcFormat = new PCFormat(workbook);
		createHelper = workbook.getCreationHelper();
		df = workbook.createDataFormat();
		// Date and number styles for this workbook. The sheet builders below style their cells
		// individually through getOrCreateCell instead of using these.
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

		((XSSFWorkbook) workbook).createDataFormat();
		FileOutputStream out = null;
		// The sheets are created in this order, and the order is the tab order in the saved file.
		// The shared cursor fields are reset at the start of each builder.
		createStrom((XSSFWorkbook) workbook);
		createWaerme((XSSFWorkbook) workbook);
		createGas((XSSFWorkbook) workbook);
		// The output stream is opened only after all three sheets are built. An exception while
		// building leaves the target file untouched.
		out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
		return file;
	}
	
	/**
	 * The label is taken one second before myTill, aiming at the last month inside the window.
	 * With a day-start hour of 0, a myTill on the 1st of April yields March. With a later
	 * day-start hour, the instant stays on the 1st and the label shows myTill's own month.
	 */
	public String getMonthTextCurrent() {
		String ret = DateTool.getTimeString("MMM yy", myTill - 1000);
		return ret;
	}
	
	public String getFromTillTextCurrent() {
		// Range label made of the start month alone, a dash, then the end month with a two-digit
		// year, for example "Jan-Mar yy". The same one-second rule applies to the end.
		String ret = DateTool.getTimeString("MMM", myFrom) + "-" + DateTool.getTimeString("MMM yy", myTill - 1000);
		return ret;
	}
	/**
	 * Same rule as getMonthTextCurrent, applied to the window shifted back one year.
	 */
	public String getMonthTextBefore() {
		String ret = DateTool.getTimeString("MMM yy", myTillBefore - 1000);
		return ret;
	}
	
	/**
	 * Same as getFromTillTextCurrent, built from the year-earlier bounds.
	 */
	public String getFromTillTextBefore() {
		String ret = DateTool.getTimeString("MMM", myFromBefore) + "-" + DateTool.getTimeString("MMM yy", myTillBefore - 1000);
		return ret;
	}
	/**
	 * Builds the Strom sheet: a header row at row 0, then one row per Strom object with the
	 * YearObject figures in columns 2 to 8. Unlike the Wärme sheet, it has no total row.
	 */
	public void createStrom(XSSFWorkbook wb) throws Exception {
		XSSFSheet sheet = wb.createSheet("Strom");
		sheet.setMargin(Sheet.LeftMargin, 0.1);
		sheet.setMargin(Sheet.RightMargin, 0.1);
		// POI column widths are in 1/256 of a character width, so 25 * 250 gives slightly less
		// than 25 characters.
		sheet.setColumnWidth(0, 25 * 250);
		sheet.setColumnWidth(1, 12 * 250);
		sheet.setColumnWidth(2, 16 * 250);
		sheet.setColumnWidth(3, 16 * 250);
		sheet.setColumnWidth(4, 16 * 250);
		sheet.setColumnWidth(5, 16 * 250);
		sheet.setColumnWidth(6, 16 * 250);
		sheet.setColumnWidth(7, 20 * 250);
		sheet.setColumnWidth(8, 20 * 250);
		XSSFDataFormat format = wb.createDataFormat();
		rowIndex = 0;
		row = getOrCreateRow(sheet, rowIndex);
		// Row heights are in twips (1/20 point), so 800 makes the header 40 points high, leaving
		// room for the wrapped text in column 8.
		row.setHeight((short) 800);
		cell = getOrCreateCell(row, 0);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Name");

		cell = getOrCreateCell(row, 1);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Einheit");

		cell = getOrCreateCell(row, 2);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(getMonthTextCurrent());

		cell = getOrCreateCell(row, 3);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(getFromTillTextCurrent());

		cell = getOrCreateCell(row, 4);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(getMonthTextBefore());

		cell = getOrCreateCell(row, 5);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(getFromTillTextBefore());

		cell = getOrCreateCell(row, 6);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Vorjahr");

		cell = getOrCreateCell(row, 7);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Durschn. Vorjahr");

		cell = getOrCreateCell(row, 8);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText08());
		cell.getCellStyle().setWrapText(true);
		cell.setCellValue("Veränderung Vorjahreszeitraum %");

		// Colours the header across columns 0 to 8, matching the nine headings written above.
		pcFormat.setRowColor(row, 0, 8, IndexedColors.PALE_BLUE.getIndex());
		int i = 0;
		YearObject y = null;
		for (final TimeValueInterface t : stromObjects) {
			i = 0;
			rowIndex++;
			reportProgress(++currentPos);
			// A new YearObject is built for each meter, and all seven figures in this row come
			// from it. Only myTill is passed in, so the "before" and range figures rely on
			// YearObject's own period logic, not on myFrom.
			y = new YearObject(t, myTill);

			row = getOrCreateRow(sheet, rowIndex);
			row.setHeight((short) 400);
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(t.getName());
			
			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(t.getUnit());
			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			// The number format is looked up by text: BuiltinFormats gives the pattern string for
			// built-in index 4, and the workbook's DataFormat maps it back to an index for this
			// cell's own style.
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getMonthCurrent());

			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getRangeCurrent());
			
			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getMonthBefore());
			
			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getRangeBefore());

			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getYearBefore());
			
			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getAvgBefore());

			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getDivPercent());

		
			// Row 0 is the header, so this greys data rows 2, 4, 6 and so on. The first data row
			// stays white, and the stripes alternate from there.
			if (rowIndex % 2 == 0) {
				pcFormat.setRowColor(row, 0, 8, IndexedColors.GREY_25_PERCENT.getIndex());
			}
		}


	}

	/**
	 * Builds the Wärme sheet. It has the same layout as Strom plus a room-volume column 1, which
	 * shifts every figure one column to the right. After the object rows it adds total rows and
	 * efficiency rows read from RemmersChannel.
	 */
	public void createWaerme(XSSFWorkbook wb) throws Exception {
		XSSFSheet sheet = wb.createSheet("Wärme");
		sheet.setMargin(Sheet.LeftMargin, 0.1);
		sheet.setMargin(Sheet.RightMargin, 0.1);
		sheet.setColumnWidth(0, 25 * 250);
		sheet.setColumnWidth(1, 4600);
		sheet.setColumnWidth(2, 12 * 250);
		sheet.setColumnWidth(3, 16 * 250);
		sheet.setColumnWidth(4, 16 * 250);
		sheet.setColumnWidth(5, 16 * 250);
		sheet.setColumnWidth(6, 16 * 250);
		sheet.setColumnWidth(7, 20 * 250);
		sheet.setColumnWidth(8, 20 * 250);
		sheet.setColumnWidth(9, 20 * 250);
		XSSFDataFormat format = wb.createDataFormat();
		rowIndex = 0;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 800);
		cell = getOrCreateCell(row, 0);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Name");

		cell = getOrCreateCell(row, 1);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.getCellStyle().setWrapText(true);
		cell.setCellValue("Umbauter Raum m³");

		cell = getOrCreateCell(row, 2);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Einheit");

		cell = getOrCreateCell(row, 3);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(getMonthTextCurrent());

		cell = getOrCreateCell(row, 4);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(getFromTillTextCurrent());

		cell = getOrCreateCell(row, 5);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(getMonthTextBefore());

		cell = getOrCreateCell(row, 6);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(getFromTillTextBefore());

		cell = getOrCreateCell(row, 7);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Vorjahr");

		cell = getOrCreateCell(row, 8);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Durschn. Vorjahr kW");

		cell = getOrCreateCell(row, 9);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText08());
		cell.getCellStyle().setWrapText(true);
		cell.setCellValue("Veränderung Vorjahreszeitraum %");

		pcFormat.setRowColor(row, 0, 9, IndexedColors.LIGHT_ORANGE.getIndex());
		int i = 0;
		YearObject y = null;
		// Running totals over all Wärme objects. The average and percent columns are not summed,
		// so columns 8 and 9 of the total row stay empty.
		double raumGes = 0;
		double monthCurrentGes = 0;
		double rangeCurrentGes = 0;
		double monthBeforeGes = 0;
		double rangeBeforeGes = 0;
		double yearBeforeGes = 0;

		for (final TimeValueInterface t : waermeObjects) {
			i = 0;
			rowIndex++;
			reportProgress(++currentPos);
			y = new YearObject(t, myTill);

			row = getOrCreateRow(sheet, rowIndex);
			row.setHeight((short) 400);
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(t.getName());
			
			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getRaum());
			// Room volume is summed here and written later in the "Umbauter Raum Gesamt" row
			// rather than in the energy total row.
			raumGes += y.getRaum();

			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(t.getUnit());
			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getMonthCurrent());
			monthCurrentGes += y.getMonthCurrent();

			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getRangeCurrent());
			rangeCurrentGes += y.getRangeCurrent();
			
			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getMonthBefore());
			monthBeforeGes += y.getMonthBefore();
			
			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getRangeBefore());
			rangeBeforeGes += y.getRangeBefore();

			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getYearBefore());
			yearBeforeGes += y.getYearBefore();
			
			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getAvgBefore());

			i++;
			cell = getOrCreateCell(row, i);
			cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
			cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
			cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
			cell.getCellStyle().setFont(getFontText10());
			cell.setCellValue(y.getDivPercent());

		
			if (rowIndex % 2 == 0) {
				pcFormat.setRowColor(row, 0, 9, IndexedColors.GREY_25_PERCENT.getIndex());
			}
		}
		// Trailing rows follow the last object row. Example with three Wärme objects: data in rows
		// 1 to 3, energy total in row 4, room total in row 5, the Produktionswärme row in row 6, a
		// blank spacer in row 7, and efficiencies in rows 8 to 12.
		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 400);
		cell = getOrCreateCell(row, 0);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Wärme Gesamt:");

		
		
		cell = getOrCreateCell(row, 1);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("");
		
		cell = getOrCreateCell(row, 2);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		// The unit here is the literal "kWh", while the object rows show each object's own
		// getUnit().
		cell.setCellValue("kWh");
		cell = getOrCreateCell(row, 3);
		cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
		cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(monthCurrentGes);

		cell = getOrCreateCell(row, 4);
		cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
		cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(rangeCurrentGes);
		
		cell = getOrCreateCell(row, 5);
		cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
		cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(monthBeforeGes);
		
		cell = getOrCreateCell(row, 6);
		cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
		cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(rangeBeforeGes);

		cell = getOrCreateCell(row, 7);
		cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
		cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(yearBeforeGes);
		
		// Total rows always get the header colour, regardless of rowIndex parity, so they stand
		// out from the striped data.
		pcFormat.setRowColor(row, 0, 9, IndexedColors.LIGHT_ORANGE.getIndex());
		
		
		
		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 400);
		cell = getOrCreateCell(row, 0);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Umbauter Raum Gesamt:");
		
		
		
		cell = getOrCreateCell(row, 1);
		cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(raumGes);
		
		pcFormat.setRowColor(row, 0, 9, IndexedColors.LIGHT_ORANGE.getIndex());
		
		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 400);
		cell = getOrCreateCell(row, 0);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Produktionswärme:");
		
		
		
		cell = getOrCreateCell(row, 1);
		cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
		cell.getCellStyle().setFont(getFontText10());
		
		cell = getOrCreateCell(row, 2);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("kWh");
		
		pcFormat.setRowColor(row, 0, 9, IndexedColors.LIGHT_ORANGE.getIndex());
		
		// RemmersChannel is given the factory and the current window only. The efficiency figures
		// below are therefore not compared with the year before.
		RemmersChannel r = new RemmersChannel(factory, myFrom, myTill);
		
		// Creates an empty spacer row, with no height and no cells, between the totals and the
		// efficiency block.
		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);

		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 400);
		cell = getOrCreateCell(row, 0);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Wirkungsgrad Kessel1:");
				
				
		cell = getOrCreateCell(row, 1);
		cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(r.getWirkungsGradKessel1());
		
		cell = getOrCreateCell(row, 2);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("%");
		
		// Striping continues from rowIndex, so which efficiency rows turn grey depends on the
		// number of Wärme objects. With three objects, rows 8, 10 and 12 are grey.
		if (rowIndex % 2 == 0) {
			pcFormat.setRowColor(row, 0, 9, IndexedColors.GREY_25_PERCENT.getIndex());
		}

		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 400);
		cell = getOrCreateCell(row, 0);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Wirkungsgrad Kessel2:");
		
		
		
		cell = getOrCreateCell(row, 1);
		cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(r.getWirkungsGradKessel2());
		
		cell = getOrCreateCell(row, 2);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("%");
		
		if (rowIndex % 2 == 0) {
			pcFormat.setRowColor(row, 0, 9, IndexedColors.GREY_25_PERCENT.getIndex());
		}

		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 400);
		cell = getOrCreateCell(row, 0);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Wirkungsgrad Kessel3:");
		
		cell = getOrCreateCell(row, 1);
		cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(r.getWirkungsGradKessel3());
		
		cell = getOrCreateCell(row, 2);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("%");
		
		if (rowIndex % 2 == 0) {
			pcFormat.setRowColor(row, 0, 9, IndexedColors.GREY_25_PERCENT.getIndex());
		}

		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 400);
		cell = getOrCreateCell(row, 0);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Wirkungsgrad Kessel4:");
		
		
		
		cell = getOrCreateCell(row, 1);
		cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(r.getWirkungsGradKessel4());
		
		cell = getOrCreateCell(row, 2);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("%");
		
		if (rowIndex % 2 == 0) {
			pcFormat.setRowColor(row, 0, 9, IndexedColors.GREY_25_PERCENT.getIndex());
		}

		
		rowIndex++;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 400);
		cell = getOrCreateCell(row, 0);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Wirkungsgrad BHKW:");
		
		
		
		cell = getOrCreateCell(row, 1);
		cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue(r.getWirkungsGradBHKW());
		
		cell = getOrCreateCell(row, 2);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("%");
		
		if (rowIndex % 2 == 0) {
			pcFormat.setRowColor(row, 0, 9, IndexedColors.GREY_25_PERCENT.getIndex());
		}

	}	

	
	
	
	/**
	 * Cache of monthly series for the Gas sheet. It lives as long as this report instance and is
	 * never cleared. Objects whose name and unit are equal share one entry.
	 */
	HashMap<String, MonthObject> monthObjectMap = new HashMap();
	
	/**
	 * Returns the cached series for the object, or loads one that starts four years before myFrom
	 * and ends at myTill. createGas asks three times per object, once per year column, but the
	 * series is built only on the first request.
	 */
	public MonthObject getMonthObject(final TimeValueInterface t) {
		MonthObject ret = null;
		String id = (t.getName() + t.getUnit());
		ret = monthObjectMap.get(id);
		if (ret == null) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(myFrom);
			c.add(Calendar.YEAR, -4);
			ret = new MonthObject(t, c.getTimeInMillis(), myTill);
			monthObjectMap.put(id, ret);
		}
		return ret;
	}
	/**
	 * Builds the Gas sheet as a month-by-year grid. Rows 1 to 12 are the months, with their names
	 * in column 0. There is one column per gas object per year, grouped newest year first. Example
	 * with two gas objects: columns 1 and 2 hold year Y, columns 3 and 4 hold Y-1, and columns 5
	 * and 6 hold Y-2. colIndex ends at 6.
	 */
	public void createGas(XSSFWorkbook wb) throws Exception {
		XSSFSheet sheet = wb.createSheet("Gas");
		sheet.setMargin(Sheet.LeftMargin, 0.1);
		sheet.setMargin(Sheet.RightMargin, 0.1);
		sheet.setColumnWidth(0, 25 * 250);

		int i = 0;
		XSSFDataFormat format = wb.createDataFormat();
		rowIndex = 0;
		row = getOrCreateRow(sheet, rowIndex);
		row.setHeight((short) 800);
		cell = getOrCreateCell(row, 0);
		cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
		cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
		cell.getCellStyle().setFont(getFontText10());
		cell.setCellValue("Monat");
		Calendar c = Calendar.getInstance();
		// The newest year comes from the same instant one second before myTill that the Strom and
		// Wärme labels use.
		c.setTimeInMillis(myTill - 1000);
		int year = c.get(Calendar.YEAR);
		// day 1, so that setting the month below does not roll over
		c.set(Calendar.DAY_OF_MONTH, 1);
		int colIndex = 0;
		MonthObject monthObject = null;
	
		TimeValue tv = null;
		// one column per gas object for the current and the two previous years
		for (int z = 0; z < 3;z++) {
			for (TimeValueInterface object : gasObjects) {
				// Each column starts again at row 0, so its heading lands in the shared header row
				// and its values fill the same twelve month rows as every other column.
				rowIndex = 0;
				colIndex++;
				row = getOrCreateRow(sheet, rowIndex);
				cell = getOrCreateCell(row, colIndex);
				cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
				cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
				cell.getCellStyle().setFont(getFontText10());
				cell.getCellStyle().setWrapText(true);
				// The heading puts the year and the object name on two lines, and the wrap-text
				// style set above makes both lines visible.
				cell.setCellValue(year + "\r\n" + object.getName());
				
				monthObject = getMonthObject(object);
		
				for (int month = 0;month <= 11;month++) {
					rowIndex++;
					row = getOrCreateRow(sheet, rowIndex);
					// Month names are written only during the newest-year pass. With several gas
					// objects the same names are written again for each object, with identical
					// text.
					if (z == 0) {
						cell = getOrCreateCell(row, 0);
						cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
						cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
						cell.getCellStyle().setFont(getFontText10());
						// c was set to day 1 earlier, so changing only the month never rolls into
						// the next month. Only its month is used for the label.
						c.set(Calendar.MONTH, month);
						cell.setCellValue(DateTool.getTimeString("MMMMMM", c.getTime()));
					}
		
					cell = getOrCreateCell(row, colIndex);
					cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
					cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
					cell.getCellStyle().setVerticalAlignment(VerticalAlignment.CENTER);
					cell.getCellStyle().setFont(getFontText10());
					// Passes the loop month 0 to 11 and the current year column. When there is no
					// value, the cell keeps its style but gets no content.
					tv = monthObject.get(year, month);
					if (tv != null) {
						cell.setCellValue(tv.getValue());
					}
					// Each pass colours columns 0 to the current colIndex. The pass for the last
					// column therefore spans the full width on every even row.
					if (rowIndex % 2 == 0) {
						pcFormat.setRowColor(row, 0, colIndex, IndexedColors.GREY_25_PERCENT.getIndex());
					}
				}
				// Progress advances once per column, so each gas object counts three times.
				reportProgress(++currentPos);
			}
			year--;
		}
		// Widths are set after the loop, because the final column count is known only then. With
		// no gas objects, colIndex stays 0 and only column 0 keeps its width.
		for (i = 1;i <= colIndex;i++) {
			sheet.setColumnWidth(i, 6000);
		}
		// The header colour is applied last, so it spans every column created above.
		row = getOrCreateRow(sheet, 0);
		pcFormat.setRowColor(row, 0, colIndex, IndexedColors.PALE_BLUE.getIndex());
		
	}

    /**
     * Create an Excel chart in an existing Workbook
     *
     * @param wb the parent workbook
     */
    
    public void createChart(XSSFWorkbook wb, XSSFSheet sourceSheet) {
    XSSFSheet sheet = wb.createSheet("Diagramm");
    sheet.setMargin(Sheet.LeftMargin, 0.2);
	sheet.setMargin(Sheet.RightMargin, 0.2);
	sheet.setMargin(Sheet.HeaderMargin, 0.2);
	sheet.setMargin(Sheet.BottomMargin, 0.2);
    // Prints the chart sheet in landscape orientation.
    PrintSetup a = sheet.getPrintSetup();
    a.setLandscape(true);
        XSSFDrawing drawing = sheet.createDrawingPatriarch();
        // The anchor spans from column 0, row 5 to column 14, row 30 of the new sheet. The offsets
        // within those cells are zero.
        XSSFClientAnchor anchor = drawing.createAnchor(0, 0, 0, 0, 0, 5, 14, 30);
        XSSFChart chart = drawing.createChart(anchor);
        chart.setTitleText("Gasverbrauch Historie ");
        chart.setTitleOverlay(false);

        XDDFCategoryAxis bottomAxis = chart.createCategoryAxis(AxisPosition.BOTTOM);
        bottomAxis.setTitle("Zeit");
        XDDFValueAxis leftAxis = chart.createValueAxis(AxisPosition.LEFT);
        leftAxis.setTitle("Verbrauch");
        leftAxis.setCrosses(AxisCrosses.AUTO_ZERO);

        // Category labels are read from column 0, rows 1 to 5 of the source sheet. Values are read
        // from column 14, rows 1 to 4.
        XDDFDataSource<String> maschines = XDDFDataSourcesFactory.fromStringCellRange(sourceSheet,
                new CellRangeAddress(1, 5, 0, 0));
        XDDFNumericalDataSource<Double> values = XDDFDataSourcesFactory.fromNumericCellRange(sourceSheet,
                new CellRangeAddress(1, 4, 14, 14));

        XDDFChartData data = chart.createData(ChartTypes.BAR3D, bottomAxis, leftAxis);
        XDDFChartData.Series series1 = data.addSeries(maschines, values);
        series1.setTitle("Verbrauch", null);
        // With setVaryColors(false), every bar of the single series is drawn in the same colour.
        data.setVaryColors(false);
        chart.plot(data);
        XDDFBarChartData bar = (XDDFBarChartData) (Object) data;
        bar.setBarDirection(BarDirection.COL);
    }
}
