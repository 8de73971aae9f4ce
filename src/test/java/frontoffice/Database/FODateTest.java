package frontoffice.Database;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Util.DateTool;

import org.junit.jupiter.api.Test;

/**
 * The period starts of FODate that the charts and ISO reports take their ranges from.
 */
public class FODateTest {

	static long t(String text) {
		return DateTool.getUTC(text, "dd.MM.yyyy HH:mm");
	}

	static String s(long time) {
		return DateTool.getTimeString("dd.MM.yyyy HH:mm", time);
	}

	@Test
	void periodStartsAndSteps() {
		long time = t("17.03.2021 14:20"); // a Wednesday
		assertEquals("17.03.2021 00:00", s(FODate.getDay(time, 0)));
		assertEquals("15.03.2021 00:00", s(FODate.getDay(time, -2)));
		assertEquals("15.03.2021 00:00", s(FODate.getWeekStartMonday(time, 0)));
		assertEquals("22.03.2021 00:00", s(FODate.getWeekStartMonday(time, 1)));
		assertEquals("01.03.2021 00:00", s(FODate.getMonth(time, 0)));
		assertEquals("01.01.2021 00:00", s(FODate.getMonth(time, -2)));
		assertEquals("01.01.2022 00:00", s(FODate.getYear(time, 1)));
		assertEquals("17.03.2020 14:20", s(FODate.getYearBack(time, -1)));
		// a month window is at most 29 days long; February stays whole
		assertEquals("30.03.2021 00:00", s(FODate.getMonth29(time, 1)));
		assertEquals("01.03.2021 00:00", s(FODate.getMonth29(time, 0)));
		// the last full quarter hour before the time
		assertEquals("17.03.2021 14:00", s(FODate.getQuarterStartBefore(t("17.03.2021 14:20"))));
		assertEquals("17.03.2021 14:00", s(FODate.getQuarterStartBefore(t("17.03.2021 14:15"))));
		// a Sunday belongs to the week that started on Monday
		assertEquals("15.03.2021 00:00", s(FODate.getWeekStartMonday(t("21.03.2021 23:00"), 0)));
	}
}
