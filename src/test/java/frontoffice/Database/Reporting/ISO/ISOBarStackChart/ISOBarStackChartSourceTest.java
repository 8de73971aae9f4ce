package frontoffice.Database.Reporting.ISO.ISOBarStackChart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.Reporting.ReportTestData;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The stacked bar chart source groups the report's channels by measure type; objects that are not
 * time-value objects, such as a location, add nothing.
 */
public class ISOBarStackChartSourceTest
{
	static ReportTestData data = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("IBSS");
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (data != null) data.delete();
	}

	static void remove(Report report) throws Exception
	{
		for (ReportObject o : report.reportObjects()) o.delete();
		report.delete();
	}

	@Test
	void locationAfterChannelAddsNothing() throws Exception
	{
		Report report = data.createReport(new ReportTypeISOBarStackChart(data.factory), Report.FILETYPE_PDF, data.channel, data.location);
		for (ReportObject o : report.reportObjects())
		{
			o.setSortNo(o.getDBObject() instanceof DeviceLocation ? 2 : 1);
			o.store();
		}
		ISOBarStackChartSource source = new ISOBarStackChartSource(report);
		remove(report);

		double sum = 0;
		for (MeasureObject m : source.measureObjects())
		{
			for (TimeValue t : m.values()) sum += t.getValue();
		}
		// 744 + 696 kWh of the channel, counted once
		assertEquals(1440.0, sum, 0.001);
	}

	@Test
	void monthlyValuesKeepTheirMonth() throws Exception
	{
		Report report = data.createReport(new ReportTypeISOBarStackChart(data.factory), Report.FILETYPE_PDF, data.channel);
		ArrayList<TimeValue> values = new ISOBarStackChartSource(report).measureObjects().get(0).values();
		remove(report);

		// the chart labels a value by its time as month number: January 744, February 696
		assertEquals(2, values.size());
		assertEquals(Calendar.JANUARY, values.get(0).getTime());
		assertEquals(744.0, values.get(0).getValue(), 0.001);
		assertEquals(Calendar.FEBRUARY, values.get(1).getTime());
		assertEquals(696.0, values.get(1).getValue(), 0.001);
	}
}
