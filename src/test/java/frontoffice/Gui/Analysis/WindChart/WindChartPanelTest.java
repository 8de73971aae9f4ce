package frontoffice.Gui.Analysis.WindChart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import frontoffice.TestDevices;
import frontoffice.Database.Communication.Device;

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

	/** Choosing a device has its channels picked on the event thread, one choice after the other. */
	@Test
	void channelsOfAChosenDeviceArePickedOnTheEventThread() throws Exception {
		Device device = new Device(TestDevices.factory());
		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		SwingUtilities.invokeAndWait(() -> new WindChartPanel() {
			@Override
			public void selectChannels() {
				onEventThread.complete(SwingUtilities.isEventDispatchThread());
			}
		}.addChannels(device));
		assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
	}
}
