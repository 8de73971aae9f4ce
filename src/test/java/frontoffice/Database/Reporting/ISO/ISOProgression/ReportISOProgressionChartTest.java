package frontoffice.Database.Reporting.ISO.ISOProgression;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An ISO chart report that writes one chart per selected object: two objects give two PDF
 * files, named after the objects (not overwriting each other).
 */
public class ReportISOProgressionChartTest
{
	static ReportTestData data = null;
	static Channel second = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		ReportTestData.ensureJasper(ISOProgressionChartSource.class);
		data = new ReportTestData("RIPT");
		second = data.device.createChannel();
		second.setName("Kanal 2");
		second.setChannelNr(2);
		second.setFactor(1.0);
		second.setMedium(data.channel.getMedium());
		second.store();
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (data != null) data.delete();
	}

	@Test
	void writesOnePdfPerObject() throws Exception
	{
		ReportTypeISOProgressionChart type = new ReportTypeISOProgressionChart(data.factory);
		Report report = data.createReport(type, Report.FILETYPE_PDF, data.channel, second);
		// the limit value ("Genehmigungswert") of the parameter tab
		report.setPara(Report.PARA_MAX_VALUE, 10.0);
		// file names without a time stamp, so the two files differ by the object name only
		report.setNameType(Report.NAME_TYPE_ONLY_NAME);
		report.store();
		type.execute(null, report);

		assertEquals(2, data.files(".pdf").length);
	}
}
