package frontoffice.Database.Reporting.ISO.ISOBarChart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;

import java.io.File;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * An ISO chart report filled through its JasperReports template and exported to PDF: the PDF
 * shows the title, the period and the object with its sum.
 */
public class ReportISOBarChartTest
{
	static ReportTestData data = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		ReportTestData.ensureJasper(ISOBarChartSource.class);
		data = new ReportTestData("RIBT");
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (data != null) data.delete();
	}

	@Test
	void writesChartReportAsPDF() throws Exception
	{
		ReportTypeISOBarChart type = new ReportTypeISOBarChart(data.factory);
		Report report = data.createReport(type, Report.FILETYPE_PDF, data.channel);
		report.setTitle("Verbrauchsvergleich");
		report.store();
		type.execute(null, report);

		File[] files = data.files(".pdf");
		assertEquals(1, files.length);
		PdfReader reader = new PdfReader(files[0].getAbsolutePath());
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		assertTrue(text.contains("Verbrauchsvergleich"), text);
		assertTrue(text.contains("01.01.2020 bis 01.03.2020"), text);
		assertTrue(text.contains("Kanal 1"), text);
		// 744 + 696 kWh, whatever the locale's separators
		assertTrue(text.replace(".", "").replace(",", "").contains("144000"), text);
		assertTrue(text.contains("kWh"), text);
	}
}
