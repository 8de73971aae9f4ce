package frontoffice.Gui.Communication.SearchChannel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.TestDevices;

import java.awt.Component;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The channel search tab of the channel selection dialog.
 */
public class SmallChannelSearchPanelTest {

	/** The loaded channel model is set on the Swing event thread. */
	@Test
	void setsTheModelOnTheEventThread() throws Exception {
		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		SwingUtilities.invokeAndWait(() -> {
			SmallChannelSearchPanel panel = null;
			try {
				panel = new SmallChannelSearchPanel(null, TestDevices.factory());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Component table = ((JScrollPane) panel.getComponent(1)).getViewport().getView();
			table.addPropertyChangeListener("model", e -> onEventThread.complete(SwingUtilities.isEventDispatchThread()));
		});
		assertTrue(onEventThread.get(60, TimeUnit.SECONDS));
	}
}
