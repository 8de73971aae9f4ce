package frontoffice.Gui.Analysis.DayMinMax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.FODate;
import frontoffice.Database.Measure.Medium;
import frontoffice.TestDevices;
import frontoffice.Util.DayValue;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Tagesmaximalwerte: the table gets the time and power of each day's maximum, days without values
 * are left out, and the chart gets the same maxima at the end of their day.
 */
public class DayMaxChartPanelTest {

	@Test
	void dayMaximaForTableAndChart() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2021, Calendar.JUNE, 1, 14, 15, 0);
		long day1Max = c.getTimeInMillis();
		ArrayList<DayValue> peaks = new ArrayList<DayValue>();
		peaks.add(new DayValue(day1Max, 96, 1.0, 7.5, 120.0, 5.0));
		c.add(Calendar.DAY_OF_YEAR, 1);
		peaks.add(new DayValue(c.getTimeInMillis(), 0, 0, 0, 0, 0)); // no values that day
		c.add(Calendar.DAY_OF_YEAR, 1);
		c.set(Calendar.HOUR_OF_DAY, 9);
		long day3Max = c.getTimeInMillis();
		peaks.add(new DayValue(day3Max, 96, 2.0, 9.25, 150.0, 6.0));

		ArrayList<TimeValue> table = DayMaxChartPanel.dayMaxValues(peaks);
		assertEquals(2, table.size());
		assertEquals(day1Max, table.get(0).getTime());
		assertEquals(7.5, table.get(0).getValue(), 1e-9);
		assertEquals(day3Max, table.get(1).getTime());
		assertEquals(9.25, table.get(1).getValue(), 1e-9);

		ArrayList<TimeValue> chart = DayMaxChartPanel.chartValues(table);
		assertEquals(FODate.getDay(day1Max, 1), chart.get(0).getTime());
		assertEquals(FODate.getDay(day3Max, 1), chart.get(1).getTime());
		assertEquals(9.25, chart.get(1).getValue(), 1e-9);
	}

	/** A click on the chart updates its labels and crosshair on the Swing event thread. */
	@Test
	void clickUpdatesTheChartOnTheEventThread() throws Exception {
		Medium medium = new Medium(TestDevices.factory());
		medium.setUnit("kW");
		TimeValueInterface object = (TimeValueInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { TimeValueInterface.class },
				(proxy, method, args) -> method.getName().equals("getMedium") ? medium : null);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2021, Calendar.JUNE, 2);
		ArrayList<TimeValue> values = new ArrayList<TimeValue>();
		values.add(new TimeValue(c.getTimeInMillis(), 7.5));
		c.add(Calendar.DAY_OF_YEAR, 1);
		values.add(new TimeValue(c.getTimeInMillis(), 9.25));
		DayMaxChart chart = new DayMaxChart("Max", object, values, DayMaxChartPanel.DAY);

		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		chart.xyplot.addChangeListener(e -> onEventThread.complete(SwingUtilities.isEventDispatchThread()));
		chart.chartMouseClicked(null);
		assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
	}
}
