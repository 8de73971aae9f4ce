package frontoffice.Gui.Communication.MBus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Database.DBObjectList;
import frontoffice.TestDevices;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The WMZ tab of an M-Bus device.
 */
public class WMZPanelTest {

	/** Leaving the From field rebuilds the table on the Swing event thread. */
	@Test
	void fromFieldRebuildsTheTableOnTheEventThread() throws Exception {
		Device device = new Device(TestDevices.factory()) {
			DBObjectList<MBusDevice> list = null;

			public DBObjectList<MBusDevice> mBusDevices() throws Exception {
				if (list == null) {
					list = new DBObjectList<MBusDevice>();
					list.add(new MBusDevice(this));
				}
				return list;
			}
		};
		WMZPanel panel = new WMZPanel(null, device);

		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		panel.table.addPropertyChangeListener("model", e -> onEventThread.complete(SwingUtilities.isEventDispatchThread()));
		for (FocusListener l : panel.jFTFrom.getFocusListeners())
			l.focusLost(new FocusEvent(panel.jFTFrom, FocusEvent.FOCUS_LOST));
		assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
	}
}
