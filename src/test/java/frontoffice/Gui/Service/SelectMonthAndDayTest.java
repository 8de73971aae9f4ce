package frontoffice.Gui.Service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Service.Job;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * The validity of a job as chosen in the job form (day and month from / till) and as the job
 * reads it.
 */
public class SelectMonthAndDayTest {

	long date(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day, 12, 0);
		return c.getTimeInMillis();
	}

	SelectMonthAndDay select(int day, int month) {
		SelectMonthAndDay s = new SelectMonthAndDay();
		s.day.setSelectedIndex(day - 1);
		s.month.setSelectedIndex(month + 1);
		return s;
	}

	@Test
	void validityOverTheYearEnd() throws Exception {
		Job job = new Job(null);
		job.setValidFrom(select(1, Calendar.NOVEMBER).getDate());
		job.setValidTill(select(1, Calendar.FEBRUARY).getDate());
		assertTrue(job.isActiveAtDate(date(2023, Calendar.JANUARY, 15)));
		assertTrue(job.isActiveAtDate(date(2023, Calendar.NOVEMBER, 1)));
		assertFalse(job.isActiveAtDate(date(2023, Calendar.FEBRUARY, 1)));
		assertFalse(job.isActiveAtDate(date(2023, Calendar.JUNE, 1)));
	}

	@Test
	void noMonthMeansAllYearAndDatesComeBack() {
		SelectMonthAndDay s = select(5, Calendar.MARCH);
		s.month.setSelectedIndex(0);
		assertEquals(0, s.getDate());

		SelectMonthAndDay from = select(31, Calendar.APRIL);
		SelectMonthAndDay shown = new SelectMonthAndDay();
		shown.setDate(from.getDate());
		// 31 April does not exist: the last day of April is taken
		assertEquals(29, shown.day.getSelectedIndex());
		assertEquals(Calendar.APRIL + 1, shown.month.getSelectedIndex());
	}
}
