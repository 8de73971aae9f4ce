package frontoffice.Gui.AddressBook.Chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Util.TimeValue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * Units are matched ignoring case: sources in "kWh" and "KWH" share one dataset and axis.
 */
public class TimeValueChartTest {

	@Test
	void unitsDifferingOnlyInCaseShareOneDataset() {
		TimeValueChart chart = new TimeValueChart(false, "Chart");
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		list.add(new TimeValue(3600000L, 5.0));
		chart.addValues("A", "kWh", 1, list);
		chart.addValues("B", "KWH", 1, list);
		assertEquals(2, chart.getTimeseriescollection("kWh").getSeriesCount());
	}
}
