package frontoffice.Gui.Reporting.Design.Para;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The ranges the time-range dialog offers: all, the year ranges (year tables) or the week and
 * month ranges (day tables), each with the free input.
 */
public class DesignParaTimeRangeDialogTest {

	static ArrayList<Integer> types(ArrayList<DesignTimeRange> ranges) {
		ArrayList<Integer> ret = new ArrayList<Integer>();
		for (DesignTimeRange r : ranges)
			ret.add(r.getType());
		return ret;
	}

	@Test
	void rangesPerKind() {
		assertEquals(DesignTimeRange.list().size(), DesignParaTimeRangeDialog.ranges(0).size());
		assertEquals(java.util.List.of(0, 4, 8), types(DesignParaTimeRangeDialog.ranges(1)));
		assertEquals(java.util.List.of(0, 2, 3, 6, 7), types(DesignParaTimeRangeDialog.ranges(2)));
	}

	@Test
	void weekRangesFollowWeekStartNotLocale() {
		Locale old = Locale.getDefault();
		// A locale whose week starts on Tuesday, unlike the configured week start.
		Locale.setDefault(Locale.forLanguageTag("de-DE-u-fw-tue"));
		try {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			while (c.get(Calendar.DAY_OF_WEEK) != DBTool.getWeekStart())
				c.add(Calendar.DAY_OF_YEAR, -1);
			assertEquals(c.getTimeInMillis(), DesignTimeRange.get(6).getFrom());
			c.add(Calendar.WEEK_OF_YEAR, -1);
			assertEquals(c.getTimeInMillis(), DesignTimeRange.get(2).getFrom());
		} finally {
			Locale.setDefault(old);
		}
	}
}
