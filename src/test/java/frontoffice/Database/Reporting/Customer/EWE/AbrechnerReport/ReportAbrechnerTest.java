package frontoffice.Database.Reporting.Customer.EWE.AbrechnerReport;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
 * The Abrechner report as XLS: each value of a channel stands under its header.
 */
public class ReportAbrechnerTest
{
	static ReportTestData data = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("RABR");
		data.location.setCity("RABR-Stadt");
		data.location.store();
		data.channel.setMeterName("Z4711");
		data.channel.setMALO("MALO-RABR");
		data.channel.store();
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (data != null) data.delete();
	}

	@Test
	void writesEachValueUnderItsHeader() throws Exception
	{
		ReportTypeAbrechner type = new ReportTypeAbrechner(data.factory);
		Report report = data.createReport(type, Report.FILETYPE_EXCEL, data.channel);
		type.execute(null, report);

		File[] files = data.files(".xls");
		assertEquals(1, files.length);
		try (Workbook wb = WorkbookFactory.create(files[0]))
		{
			DataFormatter f = new DataFormatter();
			Row header = wb.getSheetAt(0).getRow(0);
			Row row = wb.getSheetAt(0).getRow(1);
			assertEquals("Ort|Gerät|Marktlokation|Ablesegrund", f.formatCellValue(header.getCell(4)) + "|" + f.formatCellValue(header.getCell(5)) + "|" + f.formatCellValue(header.getCell(6)) + "|" + f.formatCellValue(header.getCell(7)));
			assertEquals("RABR-Stadt|Z4711|MALO-RABR|T", f.formatCellValue(row.getCell(4)) + "|" + f.formatCellValue(row.getCell(5)) + "|" + f.formatCellValue(row.getCell(6)) + "|" + f.formatCellValue(row.getCell(7)));
		}
	}
}
