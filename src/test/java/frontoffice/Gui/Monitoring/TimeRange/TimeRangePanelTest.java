package frontoffice.Gui.Monitoring.TimeRange;

import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.TestDevices;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Time range tab of a monitoring: the loaded table is shown on the Swing event thread.
 */
public class TimeRangePanelTest {

	@Test
	void showsTheTableOnTheEventThread() throws Exception {
		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		Monitoring monitoring = new Monitoring(TestDevices.factory());
		SwingUtilities.invokeAndWait(() -> {
			TimeRangePanel panel = new TimeRangePanel(monitoring);
			((JScrollPane) panel.getComponent(1)).getViewport().addContainerListener(new ContainerAdapter() {
				public void componentAdded(ContainerEvent e) {
					onEventThread.complete(SwingUtilities.isEventDispatchThread());
				}
			});
		});
		assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
	}
}
