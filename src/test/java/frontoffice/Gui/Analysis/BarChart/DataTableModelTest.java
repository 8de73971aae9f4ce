package frontoffice.Gui.Analysis.BarChart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import frontoffice.Gui.Reporting.Design.Objects.ExampleObject;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * Table of the bar chart: each source keeps its own column, also behind a source without values.
 */
public class DataTableModelTest {

	@Test
	void sourceWithoutValuesKeepsTheFollowingColumns() throws Exception {
		ArrayList<BarChartDataSource> list = new ArrayList<BarChartDataSource>();
		list.add(source("A", 1.5, 2.5));
		list.add(source("B"));
		list.add(source("C", 7.25, 8.75));
		list.get(0).setType(1);

		DataTableModel model = new DataTableModel(list);
		assertEquals(2, model.getRowCount());
		assertEquals(1.5, (Double) model.getValueAt(0, 1), 1e-9);
		assertNull(model.getValueAt(0, 2));
		assertEquals(7.25, (Double) model.getValueAt(0, 3), 1e-9);
		assertEquals(8.75, (Double) model.getValueAt(1, 3), 1e-9);
	}

	private static BarChartDataSource source(String name, double... values) {
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		for (int i = 0; i < values.length; i++)
			list.add(new TimeValue(86400000L * (i + 2), values[i]));
		return new BarChartDataSource(name, ExampleObject.create(null, 86400), 0, 86400000L * 4, list);
	}
}
