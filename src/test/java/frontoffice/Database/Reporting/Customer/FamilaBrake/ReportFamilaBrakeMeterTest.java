package frontoffice.Database.Reporting.Customer.FamilaBrake;

import static org.junit.jupiter.api.Assertions.assertSame;

import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The meter reading report resolves the channel of a measuring point from its data sources.
 */
public class ReportFamilaBrakeMeterTest
{
	static ReportTestData data = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("RFBM");
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (data != null) data.delete();
	}

	@Test
	void takesChannelValidBeforeReportStart() throws Exception
	{
		Report report = data.createReport(new ReportTypeFamilaBrakeMeter(data.factory), Report.FILETYPE_CSV, data.channel);
		MeasurePos measurePos = new MeasurePos(data.factory);
		MPDataSource source = measurePos.createMPDataSource();
		source.setChannel(data.channel);
		source.setValidFrom(data.january - 86400000L);
		assertSame(data.channel, new ReportFamilaBrakeMeter(report).getChannel(measurePos));
	}
}
