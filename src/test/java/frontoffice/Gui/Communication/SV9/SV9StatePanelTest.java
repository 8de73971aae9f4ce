package frontoffice.Gui.Communication.SV9;

import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.SV9PollData;
import frontoffice.TestDevices;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The state tab of an SV9 device.
 */
public class SV9StatePanelTest {

	/** The polling thread shows the last poll data on the Swing event thread. */
	@Test
	void pollShowsTheStateOnTheEventThread() throws Exception {
		CountDownLatch ready = new CountDownLatch(1);
		Device device = new Device(TestDevices.factory()) {
			public SV9PollData getLastSV9PollData() throws Exception {
				ready.await();
				return new SV9PollData(this);
			}
		};
		SV9StatePanel panel = new SV9StatePanel(null, device);

		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		for (Component c : ((Container) panel.getComponent(0)).getComponents())
			if (c instanceof JLabel && "dd.MM.yyyy".equals(((JLabel) c).getText()))
				c.addPropertyChangeListener("text", e -> onEventThread.complete(SwingUtilities.isEventDispatchThread()));
		ready.countDown();
		assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
	}
}
