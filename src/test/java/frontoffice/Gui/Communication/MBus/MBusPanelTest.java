package frontoffice.Gui.Communication.MBus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.netbeans.swing.outline.Outline;

/**
 * M-Bus readings: leaving the From field rebuilds the table on the Swing event thread.
 */
public class MBusPanelTest {

	@Test
	void leavingFromRebuildsTheTableOnTheEventThread() throws Exception {
		DBFactory factory = TestDevices.factory();
		Device device = TestDevices.device(factory, "MBP", 900, 0);
		try {
			MBusPanel panel = new MBusPanel(null, device);
			CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
			panel.jSPTable.getViewport().addContainerListener(new ContainerAdapter() {
				public void componentAdded(ContainerEvent e) {
					if (e.getChild() instanceof Outline)
						onEventThread.complete(SwingUtilities.isEventDispatchThread());
				}
			});
			FocusEvent left = new FocusEvent(panel.jFTFrom, FocusEvent.FOCUS_LOST);
			for (FocusListener l : panel.jFTFrom.getFocusListeners())
				if (l.getClass().getEnclosingClass() == MBusPanel.class)
					SwingUtilities.invokeAndWait(() -> l.focusLost(left));
			assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
		} finally {
			TestDevices.delete(factory, device.getDeviceLocation(), device);
		}
	}
}
