package frontoffice.Gui.Curve.Chart;

import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The chart of a curve.
 */
public class TimeValueChartTest {

	/** A click on the chart updates its labels and crosshair on the Swing event thread. */
	@Test
	void clickUpdatesTheChartOnTheEventThread() throws Exception {
		ArrayList<TimeValue> values = new ArrayList<TimeValue>();
		values.add(new TimeValue(1622584800000L, 7.5));
		values.add(new TimeValue(1622588400000L, 9.25));
		TimeValueChart chart = new TimeValueChart("Kurve", values, 3600);

		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		chart.xyplot.addChangeListener(e -> onEventThread.complete(SwingUtilities.isEventDispatchThread()));
		chart.chartMouseClicked(null);
		assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
	}
}
