package frontoffice.Gui.Tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The online chart windows (MultiChart) reload their source for a time range, a comparison range
 * and in power mode through ChartDataSource.
 */
public class ChartDataSourceTest {

	static long t(String text) throws Exception {
		return new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(text).getTime();
	}

	/** A 15-minute source whose values at 00:00 and 01:00 are asked for; it records the range. */
	static long[] asked = new long[3];

	static TimeValueInterface source() {
		return (TimeValueInterface) Proxy.newProxyInstance(ChartDataSourceTest.class.getClassLoader(),
				new Class[] { TimeValueInterface.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getPeriod":
						return 900;
					case "getUnit":
						return "kWh";
					case "getPowerUnit":
						return "kW";
					case "timeValues":
					case "powerTimeValues":
						asked[0] = (Long) args[0];
						asked[1] = (Long) args[1];
						asked[2] = method.getName().equals("powerTimeValues") ? 1 : 0;
						ArrayList<TimeValue> list = new ArrayList<TimeValue>();
						list.add(new TimeValue(asked[0], 2));
						list.add(new TimeValue(asked[0] + 3600000L, 4));
						return list;
					default:
						return null;
					}
				});
	}

	@Test
	void reloadFillsMissingPeriodsScalesAndShiftsComparisonRange() throws Exception {
		ChartDataSource c = new ChartDataSource(source(), 0, 0, "Zähler", "Zeit", false, 0, 0);
		assertEquals("kWh", c.getYLable());

		c.changeTime(t("10.03.2024 00:00"), t("11.03.2024 00:00"));
		// 00:00, holes at 00:15, 00:30, 00:45, then 01:00
		assertEquals(5, c.values().size());
		assertTrue(c.values().get(1).isholeValue());
		assertFalse(c.values().get(4).isholeValue());
		assertEquals(4, c.values().get(4).getValue(), 0.0);

		// Vortag, Vorwoche, Vormonat: the same range one day, week or month earlier
		c.changeTime(t("10.03.2024 00:00"), t("11.03.2024 00:00"), 1);
		assertEquals(t("09.03.2024 00:00"), asked[0]);
		assertEquals(t("10.03.2024 00:00"), asked[1]);
		c.changeTime(t("10.03.2024 00:00"), t("11.03.2024 00:00"), 2);
		assertEquals(t("03.03.2024 00:00"), asked[0]);
		c.changeTime(t("10.03.2024 00:00"), t("11.03.2024 00:00"), 3);
		assertEquals(t("10.02.2024 00:00"), asked[0]);

		c.changeMode(true);
		assertEquals(1, asked[2]);
		assertEquals("kW", c.getYLable());

		// the factor of the tables' data sources scales each loaded value
		ChartDataSource f = new ChartDataSource(source(), 0, 0, "Zähler", "Zeit", "kWh", 1000.0);
		f.changeTime(t("10.03.2024 00:00"), t("11.03.2024 00:00"));
		assertEquals(2000, f.values().get(0).getValue(), 0.0);
	}
}
