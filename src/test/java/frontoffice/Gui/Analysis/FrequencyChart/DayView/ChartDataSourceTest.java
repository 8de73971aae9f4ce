package frontoffice.Gui.Analysis.FrequencyChart.DayView;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Gui.Analysis.FrequencyChart.FQChartDataSource;
import frontoffice.Gui.Reporting.Design.Objects.ExampleObject;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * Day view of the peak-load chart: the values come back in time order and the limit is the
 * highest value times the lowering factor.
 */
public class ChartDataSourceTest {

	@Test
	void dayViewOfLoweredSource() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2022, Calendar.JANUARY, 3);
		long from = c.getTimeInMillis();
		FQChartDataSource fq = new FQChartDataSource(ExampleObject.create(null, 3600), from, from + 3 * 86400000L, "Test");
		fq.changeFactor(0.9);

		ChartDataSource d = new ChartDataSource(fq);
		ArrayList<TimeValue> values = d.values();
		assertEquals(fq.values().size(), values.size());
		for (int i = 1; i < values.size(); i++)
			assertTrue(values.get(i - 1).getTime() < values.get(i).getTime());
		assertEquals(fq.getMaxValueOrg() * 0.9, d.getLimesValue(), 1e-9);
		assertEquals(fq.getMaxValueOrg(), d.getChartMax(), 1e-9);
		// the lowered values are kept: none above the limit
		for (TimeValue t : values)
			assertTrue(t.getCorrectedValue() <= d.getLimesValue() + 1e-9);
	}

	@Test
	void dailySourceKeepsItsWork() {
		ExampleObject o = ExampleObject.create(null, 86400);
		FQChartDataSource fq = new FQChartDataSource(o, from(), from() + 10 * 86400000L, "Test");
		double sum = 0;
		for (TimeValue t : o.timeValues(from(), from() + 10 * 86400000L))
			sum += t.getValue();
		assertEquals(sum, fq.getWorkValue(), 1e-6);
		assertTrue(fq.getMaxValueOrg() > 0);
	}

	@Test
	void reloadAfterLoweringAppliesTheFactorOnce() {
		FQChartDataSource fq = new FQChartDataSource(ExampleObject.create(null, 3600), from(), from() + 3 * 86400000L, "Test");
		double max = fq.getMaxValueOrg();
		double work = fq.getWorkValue();
		fq.changeFactor(0.9);
		fq.changeTime(from(), from() + 3 * 86400000L);
		assertEquals(max, fq.getMaxValueOrg(), 1e-9);
		assertEquals(max * 0.9, fq.getMaxValue(), 1e-9);
		assertEquals(work, fq.getWorkValue(), 1e-6);
	}

	private static long from() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2022, Calendar.JANUARY, 3);
		return c.getTimeInMillis();
	}
}
