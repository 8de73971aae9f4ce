package frontoffice.Database.Reporting.MBusStatus;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.MBusData;
import frontoffice.Database.Communication.MBusDevice;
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
 * Status of the M-Bus meters of the selected devices: one row per meter with its address, serial
 * number, manufacturer, the time of its last data and whether data arrived in the report range.
 */
public class ReportMBusStatus extends BasicReport
{
	String fileDateFormat = "ddMMyyyyHHmmss";
	DBObjectList<Device> objectList = null;

	public ReportMBusStatus(Report report) throws Exception
	{
		super(report);
	}

	public void generateTables() throws Exception
	{
		tableList.clear();
		objectList = report.userDeviceObjects();
		setMax(objectList.size());
		MyTable table = new MyTable();
		table.setShowFromTill(true);
		table.setNameObject(report.getName());
		table.setTitle("M-Bus Status");
		table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
		table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
		table.addHeader("Ger\u00e4t", 30);
		table.addHeader("Position", 10);
		table.addHeader("Adresse", 10);
		table.addHeader("Seriennummer", 15);
		table.addHeader("Hersteller", 10);
		table.addHeader("Letzte Daten", 18);
		table.addHeader("Status", 10);
		tableList.add(table);
		int pos = 0;
		long index = 0;
		for (Device device : objectList)
		{
			reportProgress(++pos);
			for (MBusDevice m : device.mBusDevices())
			{
				long last = MBusData.getLastTimeStamp(m);
				MyRow row = table.getRow(index++, 7);
				row.setValue(0, device.getName());
				row.setValue(1, "" + m.getPosition());
				row.setValue(2, Toolbox.nvl(m.getAddress()));
				row.setValue(3, Toolbox.nvl(m.getSerialNr()));
				row.setValue(4, Toolbox.nvl(m.getManufactor()));
				row.setValue(5, last > 0 ? DateTool.getTimeString("dd.MM.yyyy HH:mm", last) : "");
				row.setValue(6, last >= report.getFromTime() ? "OK" : "Keine Daten");
			}
		}
	}

	public void execute() throws Exception
	{
		generateTables();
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
