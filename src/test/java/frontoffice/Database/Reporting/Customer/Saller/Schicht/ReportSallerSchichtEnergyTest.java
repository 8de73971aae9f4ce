package frontoffice.Database.Reporting.Customer.Saller.Schicht;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;

import java.io.File;
import java.time.Duration;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The shift report of a new report, whose shift hours are still unset (all 0:00): the shift
 * ranges still move on to the report end (each shift lasts a day) and the XLSX file is written.
 */
public class ReportSallerSchichtEnergyTest
{
	static ReportTestData data = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("RSSE");
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (data != null) data.delete();
	}

	@Test
	void unsetShiftHoursGiveDayLongShifts() throws Exception
	{
		ReportTypeSallerSchichtEnergy type = new ReportTypeSallerSchichtEnergy(data.factory);
		Report report = data.createReport(type, Report.FILETYPE_EXCEL_XLSX, data.channel);
		report.setOneFile(true);
		report.store();
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> type.execute(null, report));

		File[] files = data.files(".xlsx");
		assertEquals(1, files.length);
		int dayRows = 0;
		try (Workbook wb = WorkbookFactory.create(files[0]))
		{
			Sheet sheet = wb.getSheetAt(0);
			DataFormatter f = new DataFormatter();
			for (Row row : sheet)
			{
				// a shift of a whole day: 24 hours of 1.0 kWh
				if (f.formatCellValue(row.getCell(2)).equals("Kanal 1") && row.getCell(4).getNumericCellValue() == 24.0) dayRows++;
			}
		}
		// 1 January to 1 March 2020: one shift per day after the first (empty) one
		assertTrue(dayRows >= 58, "day-long shift rows: " + dayRows);
	}
}
