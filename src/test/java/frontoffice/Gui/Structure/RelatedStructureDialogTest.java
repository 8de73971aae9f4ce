package frontoffice.Gui.Structure;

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
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The dialog that shows the structures related to a channel.
 */
public class RelatedStructureDialogTest {

	/** The tree of the channel is added to the dialog on the Swing event thread. */
	@Test
	void treeIsAddedOnTheEventThread() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		DBFactory factory = TestDevices.factory();
		Device device = TestDevices.device(factory, "hc-RelStruct", 900, 1);
		try {
			Channel channel = device.channels().get(0);
			CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
			SwingUtilities.invokeAndWait(() -> {
				RelatedStructureDialog dialog = new RelatedStructureDialog(null, channel);
				((Container) dialog.getContentPane().getComponent(0)).addContainerListener(new ContainerAdapter() {
					public void componentAdded(ContainerEvent e) {
						onEventThread.complete(SwingUtilities.isEventDispatchThread());
					}
				});
			});
			assertTrue(onEventThread.get(20, TimeUnit.SECONDS));
		} finally {
			TestDevices.delete(factory, device.getDeviceLocation(), device);
		}
	}
}
