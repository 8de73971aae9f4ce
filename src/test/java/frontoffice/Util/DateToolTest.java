package frontoffice.Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.LastOption;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * The time rules of DateTool: times written to the database as GMT strings and read back through
 * the factory, and the parsing and formatting rules the imports and screens rely on.
 */
public class DateToolTest {

	@Test
	void timeStampsOfWinterAndSummerSurviveTheDatabase() throws Exception {
		DBFactory factory = DBCallCenter.getCenter(new String[] { "localhost", "webdb", "Administrator", "" }).getFactory();
		assertNotNull(factory, "no connection to webdb");
		LastOption option = new LastOption(factory);
		option.setName("DateToolTest");
		option.setClassName("frontoffice.Util.DateToolTest");
		option.setComputerIP("127.0.0.1");
		try {
			option.store();
			int n = 1;
			// written by Factory.setTime as a DateTool GMT string, read by DBTool.getDATE
			for (String t : new String[] { "15.01.2021 08:15:30", "15.07.2021 23:45:00", "31.10.2021 02:30:00" }) {
				long time = DateTool.getUTC(t, "dd.MM.yyyy HH:mm:ss");
				option.setTimeStamp(time);
				option.setIntValue(n++);
				option.store();
				LastOption read = LastOption.get(factory, "frontoffice.Util.DateToolTest", "DateToolTest", "127.0.0.1");
				assertEquals(t, DateTool.getTimeString(read.getTimeStamp()));
			}
		} finally {
			option.delete();
			factory.closeAllConnections();
		}
	}

	@Test
	void parsingAndFormatting() {
		long t = DateTool.getUTC("24.12.2020 18:30", "dd.MM.yyyy HH:mm");
		assertEquals("24.12.2020 18:30:00", DateTool.getTimeString(t));
		assertEquals("2020-12-24", DateTool.getTimeString("yyyy-MM-dd", new java.util.Date(t)));
		// the charts keep times in seconds
		assertEquals("24.12.2020 18:30", DateTool.getTimeString("dd.MM.yyyy HH:mm", (int) (t / 1000)));

		// unreadable text gives 0; getUTC rolls over, getUTCCheck does not
		assertEquals(0, DateTool.getUTC("kein Datum", "dd.MM.yyyy"));
		assertEquals(DateTool.getUTC("01.02.2021", "dd.MM.yyyy"), DateTool.getUTC("32.01.2021", "dd.MM.yyyy"));
		assertEquals(0, DateTool.getUTCCheck("32.01.2021 10:00", "dd.MM.yyyy HH:mm"));
		assertEquals(0, DateTool.getUTCCheck("01.01.2021 10:00 x", "dd.MM.yyyy HH:mm"));
		assertEquals(DateTool.getUTC("01.01.2021 10:00", "dd.MM.yyyy HH:mm"), DateTool.getUTCCheck("01.01.2021 10:00", "dd.MM.yyyy HH:mm"));

		// an import with a GMT offset reads the text in that zone
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(2021, Calendar.JULY, 1, 10, 0, 0);
		assertEquals(c.getTimeInMillis(), DateTool.getUTC(2, "01.07.2021 12:00", "dd.MM.yyyy HH:mm"));
		assertEquals(c.getTimeInMillis(), DateTool.getUTC(-3, "01.07.2021 07:00", "dd.MM.yyyy HH:mm"));
		// the database time base is UTC+1 all year
		assertEquals("01.07.2021 11:00", DateTool.getGMTTimeString("dd.MM.yyyy HH:mm", c.getTimeInMillis()));
		assertEquals(c.getTimeInMillis(), DateTool.getUCTGMT("01.07.2021 11:00", "dd.MM.yyyy HH:mm"));

		Calendar day = DateTool.getCalendar(2021, Calendar.MARCH, 28);
		assertEquals("28.03.2021 00:00:00.000", DateTool.getTimeString("dd.MM.yyyy HH:mm:ss.SSS", day.getTime()));
	}
}
