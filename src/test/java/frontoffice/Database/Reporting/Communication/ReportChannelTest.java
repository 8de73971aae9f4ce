package frontoffice.Database.Reporting.Communication;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;

import java.io.File;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The channel report with one file per table (the default of the report view): the XLSX output
 * gives an .xlsx workbook with the day sums, as the one-file output does.
 */
public class ReportChannelTest
{
	static ReportTestData data = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("RCHT");
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (data != null) data.delete();
	}

	@Test
	void writesOneXlsxFilePerTable() throws Exception
	{
		ReportTypeChannel type = new ReportTypeChannel(data.factory);
		Report report = data.createReport(type, Report.FILETYPE_EXCEL_XLSX, data.channel);
		report.setPeriod(86400);
		report.store();
		type.execute(null, report);

		assertEquals(0, data.files(".html").length);
		File[] files = data.files(".xlsx");
		assertEquals(1, files.length);
		try (Workbook wb = WorkbookFactory.create(files[0]))
		{
			Sheet sheet = wb.getSheetAt(0);
			// header row, then one row per day: 2 January 00:00 holds the 24 values of 1 January
			assertEquals(24.0, sheet.getRow(1).getCell(1).getNumericCellValue(), 0.001);
		}
	}
}
