package frontoffice.Gui.Communication.Chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.TestDevices;

import java.awt.Component;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Range picker of the device chart: the step "heute" falls back to "tag", and every reload it
 * starts runs on the Swing event thread.
 */
public class SelectTimePanelTest {

	@Test
	void todayFallsBackToDayOnTheEventThread() throws Exception {
		SelectTimePanel panel = new SelectTimePanel(null, TestDevices.factory());
		JComboBox<?> step = null;
		for (Component c : panel.getComponents())
			if (c instanceof JComboBox)
				step = (JComboBox<?>) c;
		CopyOnWriteArrayList<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
		CountDownLatch reloads = new CountDownLatch(2);
		panel.setSelectTimeListener(new SelectTimeListener() {
			public void timeChanged(long from, long till) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
				reloads.countDown();
			}

			public void store(String fileName) {
			}

			public void printPanel() {
			}

			public void clear() {
			}
		});
		JComboBox<?> combo = step;
		SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(4));
		assertTrue(reloads.await(10, TimeUnit.SECONDS));
		SwingUtilities.invokeAndWait(() -> assertEquals(0, combo.getSelectedIndex()));
		assertFalse(onEventThread.contains(false), onEventThread.toString());
	}
}
