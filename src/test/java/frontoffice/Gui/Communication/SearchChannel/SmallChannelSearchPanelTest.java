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

	/** The loaded and the filtered channels reach the table on the Swing event thread. */
	@Test
	void showsTheChannelsOnTheEventThread() throws Exception {
		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		SmallChannelSearchPanel[] panel = new SmallChannelSearchPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				panel[0] = new SmallChannelSearchPanel(null, TestDevices.factory());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Component table = ((JScrollPane) panel[0].getComponent(1)).getViewport().getView();
			table.addPropertyChangeListener("model", e -> onEventThread.complete(SwingUtilities.isEventDispatchThread()));
		});
		assertTrue(onEventThread.get(60, TimeUnit.SECONDS));

		// The filter thread of a keystroke calls filterData.
		CompletableFuture<Boolean> filteredOnEventThread = new CompletableFuture<Boolean>();
		panel[0].model.addTableModelListener(e -> filteredOnEventThread.complete(SwingUtilities.isEventDispatchThread()));
		panel[0].filterData();
		assertTrue(filteredOnEventThread.get(10, TimeUnit.SECONDS));
	}
}
