package frontoffice.Database.Reporting.MonthPeak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;

import java.io.File;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The month peak report (always one file) as XLS: its sheet is named after the report and holds
 * the peak of the channel.
 */
public class ReportMonthPeakTest
{
	static ReportTestData data = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("RMPT");
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (data != null) data.delete();
	}

	@Test
	void writesPeaksAsXLS() throws Exception
	{
		ReportTypeMonthPeak type = new ReportTypeMonthPeak(data.factory);
		Report report = data.createReport(type, Report.FILETYPE_EXCEL, data.channel);
		report.setOneFile(true);
		report.store();
		type.execute(null, report);

		File[] files = data.files(".xls");
		assertEquals(1, files.length);
		StringBuilder text = new StringBuilder();
		try (Workbook wb = WorkbookFactory.create(files[0]))
		{
			assertTrue(wb.getSheetName(0).length() > 0 && report.getName().startsWith(wb.getSheetName(0)), wb.getSheetName(0));
			DataFormatter f = new DataFormatter();
			for (Row row : wb.getSheetAt(0))
				row.forEach(c -> text.append(f.formatCellValue(c)).append(';'));
		}
		// 1.0 kWh per hour is a peak of 1.0 kW
		assertTrue(text.toString().contains("Kanal 1;") && text.toString().contains(";1.00;"), text.toString());
	}
}
