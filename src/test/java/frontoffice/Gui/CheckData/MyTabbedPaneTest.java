package frontoffice.Gui.CheckData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Color;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The tabbed pane of the data check marks the selected tab in red.
 */
public class MyTabbedPaneTest {

	/** Laying out the pane after each selection recolours the tabs on the Swing event thread, one tab red. */
	@Test
	void layoutMarksOnlyTheSelectedTabOnTheEventThread() throws Exception {
		AtomicBoolean offEventThread = new AtomicBoolean(false);
		MyTabbedPane[] pane = new MyTabbedPane[1];
		SwingUtilities.invokeAndWait(() -> {
			pane[0] = new MyTabbedPane() {
				public void setForegroundAt(int index, Color foreground) {
					if (!SwingUtilities.isEventDispatchThread())
						offEventThread.set(true);
					super.setForegroundAt(index, foreground);
				}
			};
			for (int i = 0; i < 3; i++)
				pane[0].addTab("Tab " + i, new JPanel());
			pane[0].setSize(400, 300);
			for (int i : new int[] { 1, 2, 0, 2 }) {
				pane[0].setSelectedIndex(i);
				pane[0].doLayout();
			}
		});
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> {
		});
		assertFalse(offEventThread.get());
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 3; i++)
				assertEquals(i == 2, Color.red.equals(pane[0].getForegroundAt(i)), "tab " + i);
		});
	}
}
