package frontoffice.Gui.Communication.ChannelList;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Kanalliste: the channels loaded in the background are set into the table on the Swing event
 * thread. The frame needs a display.
 */
public class ChannelListFrameTest {

	@Test
	void channelsAreSetIntoTheTableOnTheEventThread() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		DBFactory factory = TestDevices.factory();
		Device device = TestDevices.device(factory, "CLF", 900, 2);
		CountDownLatch listening = new CountDownLatch(1);
		ChannelListFrame frame = new ChannelListFrame(device) {
			private static final long serialVersionUID = 1L;

			@Override
			public void init() {
				try {
					listening.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.init();
			}
		};
		try {
			CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
			frame.channelListTable.addPropertyChangeListener("model",
					e -> onEventThread.complete(SwingUtilities.isEventDispatchThread()));
			listening.countDown();
			assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
		} finally {
			frame.dispose();
			TestDevices.delete(factory, device.getDeviceLocation(), device);
		}
	}
}
