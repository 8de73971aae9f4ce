package frontoffice.Database.Agreement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Common.DBCalendar;
import frontoffice.Database.Common.DBCalendarDay;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Factory;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * How a tariff relation cuts time into HT and NT parts (nothing is stored).
 */
public class ContractTariffRelTest {

	/**
	 * A day entered in the relation's calendar as holiday takes the holiday times, the next
	 * workday the workday times; times are clipped to the range.
	 */
	@Test
	void calendarDayTakesItsDayTypeTimes() throws Exception {
		DBFactory factory = Factory.getFactory("localhost", "webdb", "web", "web", "web");
		Tariff tariff = new Tariff(factory);
		time(tariff, DBCalendarDay.WORKDAY, TariffTime.TYPE_HT, 6, 22);
		time(tariff, DBCalendarDay.HOLIDAY, TariffTime.TYPE_NT, 0, 24);
		DBCalendar calendar = new DBCalendar(factory);
		DBCalendarDay holiday = calendar.createDBCalendarDay();
		holiday.setYear(2020);
		holiday.setMonth(Calendar.JANUARY);
		holiday.setDay(6);
		holiday.setType(DBCalendarDay.HOLIDAY);
		ContractTariffRel rel = new ContractTariffRel(new Contract(factory), tariff);
		rel.setDBCalendar(calendar);

		// Monday 6 January 2020 (holiday) 12:00 to Tuesday 7 January 20:00
		ArrayList<TariffDayPart> parts = rel.tariffDayParts(time(6, 12), time(7, 20));
		assertEquals(2, parts.size());
		assertEquals(time(6, 12), parts.get(0).getFrom());
		assertEquals(time(7, 0), parts.get(0).getTill());
		assertEquals(DBCalendarDay.HOLIDAY, parts.get(0).getDayType());
		assertEquals(TariffTime.TYPE_NT, parts.get(0).getTariffType());
		assertEquals(time(7, 6), parts.get(1).getFrom());
		assertEquals(time(7, 20), parts.get(1).getTill());
		assertEquals(DBCalendarDay.WORKDAY, parts.get(1).getDayType());
		assertEquals(TariffTime.TYPE_HT, parts.get(1).getTariffType());
	}

	/**
	 * A day entered in the calendar without the holiday flag (type 1, as the calendar writes
	 * regional holidays) keeps its weekday: Sunday 5 January 2020 takes the Sunday times.
	 */
	@Test
	void calendarDayWithoutHolidayKeepsWeekday() throws Exception {
		DBFactory factory = Factory.getFactory("localhost", "webdb", "web", "web", "web");
		Tariff tariff = new Tariff(factory);
		time(tariff, DBCalendarDay.WORKDAY, TariffTime.TYPE_HT, 6, 22);
		time(tariff, DBCalendarDay.SUNDAY, TariffTime.TYPE_NT, 0, 24);
		DBCalendar calendar = new DBCalendar(factory);
		DBCalendarDay day = calendar.createDBCalendarDay();
		day.setYear(2020);
		day.setMonth(Calendar.JANUARY);
		day.setDay(5);
		day.setType(DBCalendarDay.WORKDAY);
		ContractTariffRel rel = new ContractTariffRel(new Contract(factory), tariff);
		rel.setDBCalendar(calendar);

		ArrayList<TariffDayPart> parts = rel.tariffDayParts(time(5, 0), time(6, 0));
		assertEquals(1, parts.size());
		assertEquals(DBCalendarDay.SUNDAY, parts.get(0).getDayType());
		assertEquals(TariffTime.TYPE_NT, parts.get(0).getTariffType());
	}

	static void time(Tariff tariff, int dayType, int type, int fromHour, int tillHour) throws Exception {
		TariffTime t = tariff.createTariffTime();
		t.setDayType(dayType);
		t.setType(type);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2000, Calendar.JANUARY, 1, fromHour, 0, 0);
		t.setFromTime(c.getTimeInMillis());
		c.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
		c.add(Calendar.HOUR_OF_DAY, tillHour);
		t.setTillTime(c.getTimeInMillis());
	}

	static long time(int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2020, Calendar.JANUARY, day, hour, 0, 0);
		return c.getTimeInMillis();
	}
}
