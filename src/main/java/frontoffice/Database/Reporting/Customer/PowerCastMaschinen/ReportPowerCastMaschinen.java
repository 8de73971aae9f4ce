package frontoffice.Database.Reporting.Customer.PowerCastMaschinen;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * PowerCast casting machine report: one Excel table with a row per month of the calendar year of
 * the report start and a column per machine (each data source of the selected structures, named
 * by PCValue, e.g. "M12") with its monthly value, plus a column with the sum of all machines.
 */
public class ReportPowerCastMaschinen extends BasicReport
{
	String fileDateFormat = "ddMMyyyyHHmmss";
	DBObjectList<Structure> objectList = null;

	public ReportPowerCastMaschinen(Report report) throws Exception
	{
		super(report);
	}

	public void generateTables() throws Exception
	{
		tableList.clear();
		objectList = report.userStructureObjects();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(report.getFromTime());
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, Calendar.JANUARY);
		long yearFrom = c.getTimeInMillis();
		c.add(Calendar.YEAR, 1);
		long yearTill = c.getTimeInMillis();

		ArrayList<PCValue> list = new ArrayList<PCValue>();
		PCValue sum = new PCValue("Summe");
		setMax(objectList.size());
		int pos = 0;
		for (Structure structure : objectList)
		{
			reportProgress(++pos);
			for (StructureDataSource source : structure.structureDataSources())
			{
				PCValue v = new PCValue(source.getName());
				ArrayList<TimeValue> values = source.timeValues(2592000, yearFrom, yearTill);
				if (values != null)
				{
					for (TimeValue tv : values)
					{
						v.add(tv);
						sum.addSum(tv);
					}
				}
				list.add(v);
			}
		}
		MyTable table = new MyTable();
		table.setShowSum(true);
		table.setShowFromTill(true);
		table.setNameObject(report.getName());
		table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy", yearFrom));
		table.setDateTill(DateTool.getTimeString("dd.MM.yyyy", yearTill));
		table.addHeader("Monat", "Summe:", 20);
		for (PCValue v : list)
		{
			table.addHeader(v.getName(), FOFormat.formatNumber(v.getSum(), 3), 12);
		}
		table.addHeader(sum.getName(), FOFormat.formatNumber(sum.getSum(), 3), 14);
		tableList.add(table);
		int rowSize = list.size() + 2;
		c.setTimeInMillis(yearFrom);
		for (int month = 0; month < 12; month++)
		{
			MyRow row = table.getRow(c.getTimeInMillis(), rowSize);
			row.setValue(0, DateTool.getTimeString("MMMMM", c.getTimeInMillis()));
			int col = 1;
			for (PCValue v : list)
			{
				row.setValue(col++, v.getValue(month));
			}
			row.setValue(col, sum.getValue(month));
			c.add(Calendar.MONTH, 1);
		}
	}

	/**
	 * Writes the table to the file (an Excel workbook) and returns it.
	 */
	public File createExcel(File file) throws Exception
	{
		generateTables();
		writeAllExcel(file);
		return file;
	}

	public void execute() throws Exception
	{
		File file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat)
				+ (report.getFileType() == Report.FILETYPE_EXCEL_XLSX ? ".xlsx" : ".xls"));
		createExcel(file);
		ArrayList<File> fileList = new ArrayList<File>();
		if (file.exists()) fileList.add(file);
		checkWriteMailOrFTP(report, objectList, fileList);
	}

	@Override
	public void writeAllPrint(Writer fw)
	{
		try
		{
			generateTables();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		writeAllHTML(fw);
	}
}
