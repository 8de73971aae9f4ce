package frontoffice.Gui.Communication.SearchChannel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.TestDevices;

import java.awt.Component;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The channel search of the main frame.
 */
public class ChannelSearchPanelTest {

	/**
	 * A click counted before the channels are loaded shows 0, and the loaded and the filtered
	 * channels reach the table on the Swing event thread.
	 */
	@Test
	void countsBeforeLoadingAndShowsTheChannelsOnTheEventThread() throws Exception {
		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		ChannelSearchPanel[] panel = new ChannelSearchPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				panel[0] = new ChannelSearchPanel(null, TestDevices.factory());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Component table = ((JScrollPane) panel[0].getComponent(1)).getViewport().getView();
			table.addPropertyChangeListener("model", e -> onEventThread.complete(SwingUtilities.isEventDispatchThread()));
			panel[0].initCount();
			assertEquals("0", panel[0].getLCount().getText());
		});
		assertTrue(onEventThread.get(60, TimeUnit.SECONDS));

		// The filter thread of a keystroke calls filterData.
		CompletableFuture<Boolean> filteredOnEventThread = new CompletableFuture<Boolean>();
		panel[0].model.addTableModelListener(e -> filteredOnEventThread.complete(SwingUtilities.isEventDispatchThread()));
		panel[0].filterData();
		assertTrue(filteredOnEventThread.get(10, TimeUnit.SECONDS));
	}
}
