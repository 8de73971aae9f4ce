package frontoffice.Gui.Analysis.BandChart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Util.TimeValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The band chart compares each quarter hour of a day with the same quarter hour of the days
 * before. Values are stamped at the end of their period: 00:15 is the first quarter of a day and
 * 00:00 the last quarter of the day before.
 */
public class CalculatingTest {

	static long t(String text) throws Exception {
		return new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(text).getTime();
	}

	@Test
	void quarterHoursOfTheDaysBeforeAreAveragedAtTheirOwnTime() throws Exception {
		// "Tage" with 2 days before 12.03.: the values of 10.03. and 11.03.
		Calculating c = new Calculating(900, 96, 3, 2, t("12.03.2024 00:00"));
		c.initArray();
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		for (long x = t("10.03.2024 00:15"); x <= t("12.03.2024 00:00"); x += 900000L) {
			// day 1 gives 1 and 5, day 2 gives 3 and 7 (first and last quarter), 2 elsewhere
			double v = x == t("10.03.2024 00:15") ? 1 : x == t("11.03.2024 00:15") ? 3
					: x == t("11.03.2024 00:00") ? 5 : x == t("12.03.2024 00:00") ? 7 : 2;
			list.add(new TimeValue(x, v));
		}
		c.fillArray(list);

		ArrayList<TimeValue> avg = c.getAverage();
		assertEquals(96, avg.size());
		// the first quarter (00:00-00:15) of the two days, stamped 00:15 (this constructor counts
		// from the start of the compared days)
		assertEquals(t("10.03.2024 00:15"), avg.get(0).getTime());
		assertEquals(2.0, avg.get(0).getValue(), 1e-9);
		assertEquals(1.0, c.getMinValues().get(0).getValue(), 1e-9);
		// the last quarter (23:45-24:00), stamped 24:00
		assertEquals(t("11.03.2024 00:00"), avg.get(95).getTime());
		assertEquals(6.0, avg.get(95).getValue(), 1e-9);
		assertEquals(7.0, c.getMaxValues().get(95).getValue(), 1e-9);
		assertEquals(2.0, avg.get(40).getValue(), 1e-9);
	}
}
