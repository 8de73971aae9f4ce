package frontoffice.Gui.Meter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterData;
import frontoffice.TestDevices;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Re-sorting the readings after a date edit runs on the Swing event thread.
 */
public class MeterDataThreadTest {

	@Test
	void sortsAgainOnTheEventThread() throws Exception {
		MeterDataTable table = new MeterDataTable(new Meter(TestDevices.factory()));
		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		SwingUtilities.invokeAndWait(() -> {
			table.getMeterDataTableModel().createNew(MeterData.TYPE_READ);
			table.setRowSelectionInterval(0, 0);
			table.getMeterDataTableModel().addTableModelListener(e -> onEventThread.complete(SwingUtilities.isEventDispatchThread()));
			new MeterDataThread(table).start();
		});
		assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
	}
}
