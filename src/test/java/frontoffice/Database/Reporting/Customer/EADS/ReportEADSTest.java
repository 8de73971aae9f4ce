package frontoffice.Database.Reporting.Customer.EADS;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The EADS CSV report over January and February lists its rows in time order, although its
 * times are written day first.
 */
public class ReportEADSTest
{
	static ReportTestData data = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("READS");
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (data != null) data.delete();
	}

	@Test
	void rowsInTimeOrderAcrossMonths() throws Exception
	{
		ReportTypeEADS type = new ReportTypeEADS(data.factory);
		Report report = data.createReport(type, Report.FILETYPE_CSV, data.channel);
		type.execute(null, report);

		File[] files = data.files(".csv");
		assertEquals(1, files.length);
		String text = new String(Files.readAllBytes(files[0].toPath()));
		int january31 = text.indexOf("\n31/01/2020 23:00,");
		int february1 = text.indexOf("\n01/02/2020 00:00,");
		assertTrue(january31 > 0 && february1 > january31, text.substring(0, Math.min(text.length(), 400)));
	}
}
