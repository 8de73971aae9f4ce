package frontoffice.Gui.Service.Event;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import frontoffice.TestDevices;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The auto reload of the event dialog. The dialog needs a display.
 */
public class EventAutoReloadTest {

	/** The reload thread moves the till date and reloads on the Swing event thread. */
	@Test
	void reloadsOnTheEventThread() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		CompletableFuture<Boolean> updateOnEventThread = new CompletableFuture<Boolean>();
		CompletableFuture<Boolean> reloadOnEventThread = new CompletableFuture<Boolean>();
		EventDialog dialog = new EventDialog(new JFrame(), TestDevices.factory()) {
			public void init() {
			}

			public void updateTime(long time) {
				updateOnEventThread.complete(SwingUtilities.isEventDispatchThread());
			}

			public void reload() {
				reloadOnEventThread.complete(SwingUtilities.isEventDispatchThread());
			}
		};
		EventAutoReload autoReload = new EventAutoReload(dialog);
		try {
			autoReload.start();
			assertTrue(updateOnEventThread.get(10, TimeUnit.SECONDS));
			assertTrue(reloadOnEventThread.get(10, TimeUnit.SECONDS));
		} finally {
			autoReload.stopIt();
			dialog.dispose();
		}
	}
}
