package frontoffice.Gui.Analysis.CompareChart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Gui.Analysis.BarChart.BarChartDataSource;
import frontoffice.Util.DayValue;
import frontoffice.Util.TimeValueInterface;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The table tab of the comparison chart (Vergleichsgrafik) lists the evaluated and the compared
 * period side by side with their difference.
 */
public class DataTableTest {

	static long t(String text) throws Exception {
		return new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(text).getTime();
	}

	/** a source whose day values have the work given for each day */
	static TimeValueInterface source(double... work) {
		return (TimeValueInterface) Proxy.newProxyInstance(DataTableTest.class.getClassLoader(),
				new Class[] { TimeValueInterface.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "peakValues":
						ArrayList<DayValue> list = new ArrayList<DayValue>();
						for (int i = 0; i < work.length; i++)
							list.add(new DayValue((Long) args[0] + i * 86400000L, 96, 1, 2, work[i], 1.5));
						return list;
					case "getUnit":
						return "kWh";
					default:
						return null;
					}
				});
	}

	@Test
	void barComparisonTableShowsBothPeriodsAndTheDifference() throws Exception {
		BarChartDataSource ausw = new BarChartDataSource(source(12.5, 20), t("18.11.2026 00:00"), t("20.11.2026 00:00"), 2);
		BarChartDataSource vergl = new BarChartDataSource(source(10, 21), t("11.11.2026 00:00"), t("13.11.2026 00:00"), 2);
		DataTable table = new DataTable(ausw, vergl, true);
		assertEquals(2, table.getRowCount());
		assertEquals(12.5, (Double) table.getValueAt(0, 1), 1e-9);
		assertEquals(10.0, (Double) table.getValueAt(0, 3), 1e-9);
		assertEquals(2.5, (Double) table.getValueAt(0, 4), 1e-9);
		assertEquals(-1.0, (Double) table.getValueAt(1, 4), 1e-9);
	}
}
