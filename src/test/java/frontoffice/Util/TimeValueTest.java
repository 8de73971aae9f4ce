package frontoffice.Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Reporting.ISO.ISOCompareChart.ISOCompareChartSource;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * Accumulation and rounding rules of the value classes the evaluations sum up.
 */
public class TimeValueTest {

	static long t(String text) {
		return DateTool.getUTC(text, "dd.MM.yyyy HH:mm");
	}

	@Test
	void dailyValuesAreSummedIntoWeeksByTheISOReport() {
		// a value built from time and value counts with that value as its corrected value
		ArrayList<TimeValue> days = new ArrayList<TimeValue>();
		for (int i = 1; i <= 10; i++) {
			days.add(new TimeValue(t("01.03.2021 00:00") + i * 86400000L, i));
		}
		ArrayList<TimeValue> weeks = new ISOCompareChartSource().getWeekValues(days);
		assertEquals(2, weeks.size());
		assertEquals(28.0, weeks.get(0).getCorrectedValue(), 1e-9);
		assertEquals(27.0, weeks.get(1).getValue(), 1e-9);
	}

	@Test
	void dayAndMonthValuesCarryWorkAsValue() {
		DayValue d = new DayValue(t("01.03.2021 12:00"), 96, 1.5, 80.0, 1234.5, 51.4);
		assertEquals(1.5, d.getMinPower());
		assertEquals(80.0, d.getMaxPower());
		assertEquals(1234.5, d.getWork());
		assertEquals(51.4, d.getAvg());
		assertEquals(96, d.getCount());
		assertEquals(1234.5, d.getValue());
		assertEquals(1234.5, d.getCorrectedValue());
		MonatsWert m = new MonatsWert(t("15.03.2021 09:45"), 2976, 0.0, 95.0, 40000.0, 53.8);
		assertEquals(40000.0, m.getCorrectedValue());
		assertEquals(95.0, m.getMaxPower());
		assertTrue(m instanceof DayValue);
	}

	@Test
	void roundingSortingAndHoles() {
		long base = t("01.03.2021 12:00");
		// up to 300 s to the minute, longer periods to the quarter hour, ties up
		assertEquals(base + 60000, TimeValue.round(base + 30000, 60));
		assertEquals(base, TimeValue.round(base + 29999, 60));
		assertEquals(base + 900000, TimeValue.round(base + 450000, 3600));
		assertEquals(base, TimeValue.round(base + 449999, 900));
		TimeValue v = new TimeValue(base + 7 * 60000 + 31000, 5);
		assertEquals(base + 8 * 60000, v.roundMin());
		assertEquals(base + 15 * 60000, v.round15Min());

		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		list.add(new TimeValue(base + 2 * 900000, 3));
		list.add(new TimeValue(base, 7));
		list.add(new TimeValue(base + 900000, 9));
		TimeValue.sortByValueDesc(list);
		assertEquals(9.0, list.get(0).getValue());
		assertEquals(3.0, list.get(2).getValue());
		TimeValue.sortByTime(list);
		assertEquals(base, list.get(0).getTime());

		// a missing quarter hour between two values becomes a hole value
		list.remove(1);
		ArrayList<TimeValue> filled = TimeValue.fillHoleValues(list, 900);
		assertEquals(3, filled.size());
		assertTrue(filled.get(1).isholeValue());
		assertEquals(base + 900000, filled.get(1).getTime());
		assertEquals(0.0, filled.get(1).getValue());
	}
}
