package frontoffice.Gui.Analysis.WindChart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The wind chart screen.
 */
public class WindChartPanelTest {

	/** Stepping the range before a device with wind channels is chosen moves the range and loads nothing. */
	@Test
	void nextBeforeAnyDeviceMovesTheRange() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			WindChartPanel panel = new WindChartPanel();
			panel.chart = new MyChartPanel();
			panel.initjCBStep();
			panel.initTime(System.currentTimeMillis());
			long from = panel.getFrom();
			panel.jBNext_actionPerformed(null);
			assertTrue(panel.getFrom() > from);
			assertEquals(panel.getFrom(), WindChartPanel.lastFrom);
		});
	}
}
