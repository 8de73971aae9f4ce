package frontoffice.Gui.Measure.ChartFrame;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Factory;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The time bar of the chart frames: saving the chart still works when the stored settings could
 * not be loaded.
 */
public class SelectTimePanelTest {

	/** A factory without a user makes the settings load fail, so the panel has no initPara. */
	@Test
	void saveChartWithoutSettingsStoresTheChosenFile() throws Exception {
		ArrayList<String> roots = new ArrayList<String>();
		ArrayList<String> stored = new ArrayList<String>();
		SelectTimePanel panel = new SelectTimePanel(null, Factory.getFactory("localhost", "webdb", "web", "web", "web")) {
			public String selectFile(String root) {
				roots.add(root);
				return "chart";
			}
		};
		panel.setSelectTimeListener(new SelectTimeListener() {
			public void timeChanged(long from, long till) {}
			public void store(String fileName) { stored.add(fileName); }
			public void printPanel() {}
			public void clear() {}
		});
		panel.saveChart();
		assertEquals("[.]", roots.toString());
		assertEquals("[chart.jpg]", stored.toString());
	}
}
