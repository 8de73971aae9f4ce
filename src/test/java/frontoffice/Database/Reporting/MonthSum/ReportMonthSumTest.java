package frontoffice.Database.Reporting.MonthSum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A plain table report: the month sum report of a channel written as CSV, one row per month of
 * the year of the report start.
 */
public class ReportMonthSumTest
{
	static ReportTestData data = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("RMST");
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (data != null) data.delete();
	}

	@Test
	void writesMonthSumsAsCSV() throws Exception
	{
		ReportTypeMonthSum type = new ReportTypeMonthSum(data.factory);
		Report report = data.createReport(type, Report.FILETYPE_CSV, data.channel);
		report.setOneFile(true);
		report.setPara(Report.PARA_SHOW_SUM, true);
		report.store();
		type.execute(null, report);

		File[] files = data.files(".csv");
		assertEquals(1, files.length);
		List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.ISO_8859_1);
		String text = String.join("\n", lines);
		assertTrue(text.contains("Kanal 1 [kWh]"), text);
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("Januar;744")), text);
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("Februar;696")), text);
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("M\u00e4rz;0")), text);
		// the column total in the header row: 744 + 696
		assertTrue(text.contains("1440"), text);
	}
}
