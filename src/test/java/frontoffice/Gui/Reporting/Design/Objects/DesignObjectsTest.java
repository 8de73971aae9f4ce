package frontoffice.Gui.Reporting.Design.Objects;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Structure.Ratio;
import frontoffice.Util.DayValue;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Rules of the report designer's elements: example values, label variables, the chart period of a
 * range and the energy label's class.
 */
public class DesignObjectsTest {

	static long time(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day);
		return c.getTimeInMillis();
	}

	@Test
	void exampleValuesPerPeriodDayAndMonth() {
		long from = time(2021, Calendar.MARCH, 1);
		long till = time(2021, Calendar.MARCH, 4);
		ExampleObject day = ExampleObject.create(null, 86400);
		ArrayList<TimeValue> days = day.timeValues(from, till);
		assertEquals(3, days.size());
		assertEquals(time(2021, Calendar.MARCH, 2), days.get(0).getTime());

		ExampleObject hour = ExampleObject.create(null, 3600);
		assertEquals(72, hour.timeValues(from, till).size());
		assertEquals(day.getSum(from, till), hour.getSum(from, till), 0.1);

		ArrayList<DayValue> peaks = hour.peakValues(from, till);
		assertEquals(3, peaks.size());
		assertEquals(from, peaks.get(0).getTime());
		assertEquals(days.get(0).getValue(), peaks.get(0).getWork(), 1e-9);
		assertEquals(peaks.get(0).getWork() / 24 * 1.5, peaks.get(0).getMaxPower(), 1e-9);

		ArrayList<MonatsWert> months = hour.monthPeakValues(time(2021, Calendar.JANUARY, 1), time(2021, Calendar.MARCH, 1));
		assertEquals(2, months.size());
		assertEquals(day.getSum(time(2021, Calendar.JANUARY, 1), time(2021, Calendar.FEBRUARY, 1)), months.get(0).getWork(), 1e-6);
	}

	@Test
	void labelVariables() throws Exception {
		DBObject object = new Ratio((DBFactory) null);
		object.setName("Halle 1");
		object.setDescription("Lager");
		long t = time(2021, Calendar.MAY, 7);
		String s = DesignLabel.replaceVariables("<html>$V{ObjectName} ($V{ObjectDescription}) $V{ReportFrom}-$V{ReportTill}, $V{CurrentTime}</html>",
				new Date(t), new Date(t + 86400000L), object, t + 3600000L);
		assertEquals("<html>Halle 1 (Lager) 07.05.2021 00:00-08.05.2021 00:00, 07.05.2021 01:00</html>", s);
		assertEquals("a  b", DesignLabel.replaceVariables("a $V{ReportFrom} b", null, null, null, t));
	}

	@Test
	void chartPeriodOfRange() {
		long t = time(2021, Calendar.MAY, 1);
		assertEquals(3600, DesignChart.getPeriod(t, t + 86400000L));
		assertEquals(86400, DesignChart.getPeriod(t, t + 31 * 86400000L));
		assertEquals(2592000, DesignChart.getPeriod(t, t + 365 * 86400000L));
	}

	@Test
	void energyClass() {
		double[] limits = DesignEnergyLabel.parseLimits("50;100; x ;150,5");
		assertArrayEquals(new double[] { 50, 100, 150.5 }, limits, 1e-9);
		assertEquals(0, DesignEnergyLabel.getClassIndex(50, limits));
		assertEquals(1, DesignEnergyLabel.getClassIndex(50.1, limits));
		assertEquals(3, DesignEnergyLabel.getClassIndex(1000, limits));
		assertEquals(6, DesignEnergyLabel.getClassIndex(1000, new double[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
		assertEquals(25, DesignEnergyLabel.getValue(5000, 200), 1e-9);
	}
}
