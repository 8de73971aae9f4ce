package frontoffice.Database.Reporting.ISO.ISOCompareTwo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.Reporting.ReportTestData;
import frontoffice.Util.TimeValue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The chart of two sources on two value axes compares the weeks of the month before the report
 * start when the report period is a week.
 */
public class ISOCompareTwoChartSourceTest
{
	static ReportTestData data = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("ICTS");
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (data != null) data.delete();
	}

	@Test
	void weeklyPeriodGivesWeeksOfThePreviousMonth() throws Exception
	{
		Report report = data.createReport(new ReportTypeISOCompareTwoChart(data.factory), Report.FILETYPE_PDF, data.channel, data.channel);
		report.setPeriod(604800);
		// the month before February 2020 is January
		report.setFromTime(data.february);
		ISOCompareTwoChartSource source = new ISOCompareTwoChartSource(report);
		for (ReportObject o : report.reportObjects()) o.delete();
		report.delete();

		assertEquals(2, source.dataLists().size());
		double sum = 0;
		for (TimeValue t : source.list(1))
		{
			assertTrue(t.getTime() >= 1 && t.getTime() <= 53, "week of year " + t.getTime());
			sum += t.getValue();
		}
		// the weeks start on Monday 6 January 2020: 624 hours of 1 kWh up to the end of January
		assertEquals(624.0, sum, 0.001);
		assertEquals("KW 02", new ISOCompareTwoChart(source).getText(2));
	}
}
