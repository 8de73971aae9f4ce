package frontoffice.Gui.Communication.Chart;

import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Gui.Common.ChartSourceHandler;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Chart of the device chart panel: a click updates its labels and crosshair on the Swing event
 * thread.
 */
public class TimeValueChartTest {

	@Test
	void clickUpdatesTheChartOnTheEventThread() throws Exception {
		TimeValueChart chart = new TimeValueChart(false, "TVC");
		chart.setChartSourceHandler(new ChartSourceHandler());
		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		chart.xyplot.addChangeListener(e -> onEventThread.complete(SwingUtilities.isEventDispatchThread()));
		chart.chartMouseClicked(null);
		assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
	}
}
