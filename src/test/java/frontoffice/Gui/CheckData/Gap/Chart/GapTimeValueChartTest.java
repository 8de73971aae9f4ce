package frontoffice.Gui.CheckData.Gap.Chart;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The chart of the gap check.
 */
public class GapTimeValueChartTest {

	/** A click on the chart updates its labels and crosshair on the Swing event thread. */
	@Test
	void clickUpdatesTheChartOnTheEventThread() throws Exception {
		GapTimeValueChart chart = new GapTimeValueChart(false, "Gap");

		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		chart.xyplot.addChangeListener(e -> onEventThread.complete(SwingUtilities.isEventDispatchThread()));
		chart.chartMouseClicked(null);
		assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
	}
}
