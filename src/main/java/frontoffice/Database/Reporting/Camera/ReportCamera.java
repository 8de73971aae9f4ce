package frontoffice.Database.Reporting.Camera;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DevicePicture;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Camera report: per selected device one table of the camera pictures taken in the report range
 * with the meter count read from each picture.
 */
public class ReportCamera extends BasicReport
{
	String fileDateFormat = "ddMMyyyyHHmmss";
	DBObjectList<Device> objectList = null;

	public ReportCamera(Report report) throws Exception
	{
		super(report);
	}

	public void generateTables() throws Exception
	{
		tableList.clear();
		objectList = report.userDeviceObjects();
		setMax(objectList.size());
		int pos = 0;
		for (Device device : objectList)
		{
			reportProgress(++pos);
			MyTable table = new MyTable();
			table.setShowFromTill(true);
			table.setNameObject(device.getName());
			table.setTitle("Kamerabilder: " + device.getName());
			table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
			table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
			table.addHeader("Zeit", 18);
			table.addHeader("Z\u00e4hlerstand", 15);
			table.addHeader("Name", 30);
			table.addHeader("Kamera", 8);
			tableList.add(table);
			for (DevicePicture p : device.devicePictures())
			{
				if (p.getTimeStamp() < report.getFromTime() || p.getTimeStamp() >= report.getTillTime()) continue;
				MyRow row = table.getRow(p.getTimeStamp(), 4);
				row.setValue(0, DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", p.getTimeStamp()));
				if (p.getMeterData() != null) row.setValue(1, p.getMeterData().getMeterCount());
				else row.setValue(1, "");
				row.setValue(2, Toolbox.nvl(p.getName()));
				row.setValue(3, "" + p.getType());
			}
		}
	}

	public void execute() throws Exception
	{
		generateTables();
		ArrayList<File> fileList = new ArrayList<File>();
		if (report.oneFile())
		{
			File file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat));
			if (report.getFileType() == Report.FILETYPE_CSV)
			{
				file = new File(file.getPath() + ".csv");
				writeAllCSV(file);
			}
			else if (report.getFileType() == Report.FILETYPE_EXCEL || report.getFileType() == Report.FILETYPE_EXCEL_XLSX)
			{
				file = new File(file.getPath() + (report.getFileType() == Report.FILETYPE_EXCEL_XLSX ? ".xlsx" : ".xls"));
				writeAllExcel(file);
			}
			else
			{
				file = new File(file.getPath() + ".html");
				writeAllHTML(Toolbox.getFileWriterUTF8(file));
			}
			fileList.add(file);
		}
		else
		{
			for (MyTable table : tableList)
			{
				File file = new File(report.getDirName() + System.getProperty("file.separator")
						+ report.getFileName(table.getNameForFile(), fileDateFormat));
				if (report.getFileType() == Report.FILETYPE_CSV)
				{
					file = new File(file.getPath() + ".csv");
					createFileCSV(file, table);
				}
				else if (report.getFileType() == Report.FILETYPE_EXCEL || report.getFileType() == Report.FILETYPE_EXCEL_XLSX)
				{
					file = new File(file.getPath() + (report.getFileType() == Report.FILETYPE_EXCEL_XLSX ? ".xlsx" : ".xls"));
					createFileEXCEL(file, table);
				}
				else
				{
					file = new File(file.getPath() + ".html");
					createFileHTML(file, table);
				}
				fileList.add(file);
			}
		}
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
