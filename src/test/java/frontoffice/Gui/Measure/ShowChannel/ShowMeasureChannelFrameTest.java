package frontoffice.Gui.Measure.ShowChannel;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The channel view that steps through a list of channels.
 */
public class ShowMeasureChannelFrameTest {

	/** The >> button swaps the shown channel panel on the Swing event thread. */
	@Test
	void nextSwitchesTheChannelOnTheEventThread() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		DBFactory factory = TestDevices.factory();
		Device device = TestDevices.device(factory, "hc-ShowChannel", 900, 2);
		try {
			ArrayList<Channel> list = new ArrayList<Channel>(device.channels());
			CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
			SwingUtilities.invokeAndWait(() -> {
				ShowMeasureChannelFrame frame = new ShowMeasureChannelFrame(null, list, 0);
				((Container) frame.getContentPane().getComponent(0)).addContainerListener(new ContainerAdapter() {
					public void componentAdded(ContainerEvent e) {
						onEventThread.complete(SwingUtilities.isEventDispatchThread());
					}
				});
				frame.next();
			});
			assertTrue(onEventThread.get(20, TimeUnit.SECONDS));
		} finally {
			TestDevices.delete(factory, device.getDeviceLocation(), device);
		}
	}
}
