package frontoffice.Gui.Common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The online charts (MultiChart) and the source charts of objects, channels and measuring points
 * take their title and time axis from the span of the ChartSourceHandler.
 */
public class ChartSourceHandlerTest {

	static long t(String text) throws Exception {
		return new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(text).getTime();
	}

	static TimeValueInterface source() {
		return (TimeValueInterface) Proxy.newProxyInstance(ChartSourceHandlerTest.class.getClassLoader(),
				new Class[] { TimeValueInterface.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getPeriod":
						return 900;
					case "timeValues":
						ArrayList<TimeValue> list = new ArrayList<TimeValue>();
						list.add(new TimeValue((Long) args[0] + 900000L, 2));
						list.add(new TimeValue((Long) args[0] + 1800000L, 3));
						return list;
					default:
						return null;
					}
				});
	}

	@Test
	void spanOfTheSourcesIsInMilliseconds() throws Exception {
		ChartSourceHandler h = new ChartSourceHandler();
		h.add(new ChartDataSource(source(), 0, 0, "Zähler", "Zeit", false, 0, 0));
		h.changeTime(t("18.11.2026 00:00"), t("19.11.2026 00:00"));
		assertEquals(t("18.11.2026 00:15"), h.getMinTime());
		assertEquals(t("18.11.2026 00:30"), h.getMaxTime());
	}
}
