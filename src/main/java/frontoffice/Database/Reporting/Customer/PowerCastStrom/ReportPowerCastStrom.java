package frontoffice.Database.Reporting.Customer.PowerCastStrom;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.io.File;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * PowerCast electricity report: one Excel table with a row per month of the report range and a
 * column per selected structure holding its electricity (medium STROM) in that month.
 */
public class ReportPowerCastStrom extends BasicReport
{
	String fileDateFormat = "ddMMyyyyHHmmss";
	DBObjectList<Structure> objectList = null;

	public ReportPowerCastStrom(Report report) throws Exception
	{
		super(report);
	}

	public void generateTables() throws Exception
	{
		tableList.clear();
		objectList = report.userStructureObjects();
		setMax(objectList.size());
		MyTable table = new MyTable();
		table.setShowSum(true);
		table.setShowFromTill(true);
		table.setNameObject(report.getName());
		table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()));
		table.setDateTill(DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
		table.addHeader("Monat", "Summe:", 20);
		tableList.add(table);
		int rowSize = objectList.size() + 1;
		int col = 0;
		for (Structure structure : objectList)
		{
			col++;
			reportProgress(col);
			double sum = 0;
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(report.getFromTime());
			while (c.getTimeInMillis() < report.getTillTime())
			{
				long from = c.getTimeInMillis();
				c.add(Calendar.MONTH, 1);
				double v = 0;
				for (Medium medium : structure.mediums())
				{
					if (medium.getType() == Medium.STROM) v += structure.getSum(medium, from, c.getTimeInMillis());
				}
				MyRow row = table.getRow(from, rowSize);
				row.setValue(0, DateTool.getTimeString("MMMMM yyyy", from));
				row.setValue(col, v);
				sum += v;
			}
			table.addHeader(structure.getName() + " [kWh]", FOFormat.formatNumber(sum, 3), 20);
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
