package frontoffice.Database.Reporting.Excel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Fills the Excel template stored in the report (Report.getData, imported from the TEMPLATE
 * file) with the values of the report period. Rows and columns are 1-based (column 0 =
 * inactive): the values start in ROW_START of sheet SHEET_NR, the time goes to COLUMN_DATE, the
 * report start, end and the creation date to the cells FROM_ROW/FROM_COLUMN,
 * TILL_ROW/TILL_COLUMN and BUILD_DATE_ROW/BUILD_DATE_COLUMN. USE_START_PERIOD stamps a value with
 * the start of its period, PARA_USE_DATE_AND_TIME writes the time of day too.
 * <p>
 * One file for all objects (Report.oneFile): object i goes to column NAME_COLUMN + i with its
 * name in NAME_ROW; the values are work, or power (IS_POWER) or meter counts (IS_METERCOUNT).
 * One file per object: the name goes to NAME_ROW/NAME_COLUMN and work, power and meter count to
 * COLUMN_WORK, COLUMN_POWER and COLUMN_METERCOUNT.
 */
public class ReportExcel extends BasicReport
{
	public static final int TYPE_WORK = 0;
	public static final int TYPE_POWER = 1;
	public static final int TYPE_METERCOUNT = 2;

	protected String fileDateFormat = "ddMMyyyyHHmmss";
	protected DBObjectList<DBObject> objectList = null;
	protected CellStyle dateStyle = null;

	public ReportExcel(Report report) throws Exception
	{
		super(report);
	}

	/**
	 * The template stored in the report, or an empty workbook (xlsx when TEMPLATE names one).
	 */
	public Workbook createWorkbook() throws Exception
	{
		byte[] data = report.getData();
		Workbook wb = null;
		if (data != null && data.length > 0)
		{
			wb = WorkbookFactory.create(new ByteArrayInputStream(data));
		}
		else
		{
			String t = report.getPara("TEMPLATE");
			wb = (t != null && t.toLowerCase().endsWith("x")) ? new XSSFWorkbook() : new HSSFWorkbook();
		}
		dateStyle = wb.createCellStyle();
		dateStyle.setDataFormat(wb.createDataFormat().getFormat(
				report.getParaBoolean("PARA_USE_DATE_AND_TIME") ? "dd.MM.yyyy HH:mm" : "dd.MM.yyyy"));
		return wb;
	}

	/**
	 * File suffix of the template (xls when unknown).
	 */
	public String getSuffix(Workbook wb)
	{
		return wb instanceof XSSFWorkbook ? ".xlsx" : ".xls";
	}

	public Sheet getSheet(Workbook wb)
	{
		int nr = report.getParaInt("SHEET_NR");
		if (nr < 1) nr = 1;
		while (wb.getNumberOfSheets() < nr)
		{
			wb.createSheet();
		}
		return wb.getSheetAt(nr - 1);
	}

	/**
	 * The cell at the 1-based row and column; null for an inactive (0) position.
	 */
	public Cell getCell(Sheet sheet, int row, int col)
	{
		if (row < 1 || col < 1) return null;
		Row r = sheet.getRow(row - 1);
		if (r == null) r = sheet.createRow(row - 1);
		Cell c = r.getCell(col - 1);
		if (c == null) c = r.createCell(col - 1);
		return c;
	}

	public void setDate(Sheet sheet, int row, int col, long time)
	{
		Cell c = getCell(sheet, row, col);
		if (c != null)
		{
			c.setCellValue(new Date(time));
			c.setCellStyle(dateStyle);
		}
	}

	public void setText(Sheet sheet, int row, int col, String text)
	{
		Cell c = getCell(sheet, row, col);
		if (c != null) c.setCellValue(text);
	}

	/**
	 * Report start, end and creation date into their cells.
	 */
	public void writeHeader(Sheet sheet)
	{
		setDate(sheet, report.getParaInt("FROM_ROW"), report.getParaInt("FROM_COLUMN"), report.getFromTime());
		setDate(sheet, report.getParaInt("TILL_ROW"), report.getParaInt("TILL_COLUMN"), report.getTillTime());
		setDate(sheet, report.getParaInt("BUILD_DATE_ROW"), report.getParaInt("BUILD_DATE_COLUMN"),
				System.currentTimeMillis());
	}

	/**
	 * The values of the object in the report range: work per report period, its average power or
	 * (channels only) the meter count at the end of each period.
	 */
	public ArrayList<TimeValue> values(TimeValueInterface object, int type)
	{
		ArrayList<TimeValue> list = object.timeValues(report.getPeriod(), report.getFromTime(), report.getTillTime());
		if (list == null) list = new ArrayList<TimeValue>();
		ArrayList<TimeValue> ret = new ArrayList<TimeValue>();
		for (TimeValue t : list)
		{
			if (type == TYPE_POWER)
			{
				ret.add(new TimeValue(t.getTime(), report.getPeriod() > 0 ? t.getValue() * 3600.0 / report.getPeriod() : 0));
			}
			else if (type == TYPE_METERCOUNT)
			{
				if (!(object instanceof Channel)) continue;
				TimeValue m = ((Channel) object).getMeterCount(t.getTime());
				if (m != null) ret.add(new TimeValue(t.getTime(), m.getValue()));
			}
			else
			{
				ret.add(t);
			}
		}
		return ret;
	}

	/**
	 * Writes the values from ROW_START down: the time into COLUMN_DATE, the value into col. The
	 * row of a value follows its time, so the values of several objects line up.
	 */
	public void writeValues(Sheet sheet, int col, ArrayList<TimeValue> list)
	{
		int rowStart = report.getParaInt("ROW_START");
		if (rowStart < 1) rowStart = 1;
		int dateCol = report.getParaInt("COLUMN_DATE");
		boolean startPeriod = report.getParaBoolean("USE_START_PERIOD");
		long period = report.getPeriod() * 1000L;
		for (TimeValue t : list)
		{
			if (period <= 0) break;
			long start = t.getTime() - period;
			int row = rowStart + (int) ((start - report.getFromTime()) / period);
			if (row < rowStart) continue;
			setDate(sheet, row, dateCol, startPeriod ? start : t.getTime());
			Cell c = getCell(sheet, row, col);
			if (c != null && !Double.isNaN(t.getValue())) c.setCellValue(t.getValue());
		}
	}

	public File writeWorkbook(Workbook wb, String name) throws Exception
	{
		File file = new File(report.getDirName() + System.getProperty("file.separator")
				+ (name != null ? report.getFileName(name, fileDateFormat) : report.getFileName(fileDateFormat))
				+ getSuffix(wb));
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			wb.write(out);
		}
		finally
		{
			out.close();
		}
		return file;
	}

	public ArrayList<TimeValueInterface> timeValueObjects() throws Exception
	{
		objectList = report.userObjects();
		ArrayList<TimeValueInterface> list = new ArrayList<TimeValueInterface>();
		for (DBObject o : objectList)
		{
			if (o instanceof TimeValueInterface) list.add((TimeValueInterface) o);
		}
		return list;
	}

	public void execute() throws Exception
	{
		ArrayList<File> fileList = new ArrayList<File>();
		ArrayList<TimeValueInterface> list = timeValueObjects();
		setMax(list.size());
		int pos = 0;
		if (report.oneFile())
		{
			int type = TYPE_WORK;
			if (report.getParaBoolean("IS_POWER")) type = TYPE_POWER;
			else if (report.getParaBoolean("IS_METERCOUNT")) type = TYPE_METERCOUNT;
			Workbook wb = createWorkbook();
			Sheet sheet = getSheet(wb);
			writeHeader(sheet);
			int nameColumn = report.getParaInt("NAME_COLUMN");
			if (nameColumn < 1) nameColumn = report.getParaInt("COLUMN_DATE") + 1;
			for (TimeValueInterface object : list)
			{
				reportProgress(++pos);
				int col = nameColumn + pos - 1;
				setText(sheet, report.getParaInt("NAME_ROW"), col, object.getName());
				writeValues(sheet, col, values(object, type));
			}
			fileList.add(writeWorkbook(wb, null));
		}
		else
		{
			for (TimeValueInterface object : list)
			{
				reportProgress(++pos);
				Workbook wb = createWorkbook();
				Sheet sheet = getSheet(wb);
				writeHeader(sheet);
				setText(sheet, report.getParaInt("NAME_ROW"), report.getParaInt("NAME_COLUMN"), object.getName());
				if (report.getParaInt("COLUMN_WORK") > 0)
					writeValues(sheet, report.getParaInt("COLUMN_WORK"), values(object, TYPE_WORK));
				if (report.getParaInt("COLUMN_POWER") > 0)
					writeValues(sheet, report.getParaInt("COLUMN_POWER"), values(object, TYPE_POWER));
				if (report.getParaInt("COLUMN_METERCOUNT") > 0)
					writeValues(sheet, report.getParaInt("COLUMN_METERCOUNT"), values(object, TYPE_METERCOUNT));
				fileList.add(writeWorkbook(wb, getValidFileName(object.getName())));
			}
		}
		checkWriteMailOrFTP(report, objectList, fileList);
	}

	@Override
	public void writeAllPrint(Writer fw)
	{
		Thread.dumpStack();
	}
}
