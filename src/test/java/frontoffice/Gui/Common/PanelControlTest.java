package frontoffice.Gui.Common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The change watch of the parameter panels.
 */
public class PanelControlTest {

	private static Set<Thread> pollingThreads() {
		Set<Thread> set = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(PanelControl.class.getName() + "$")) set.add(t);
		return set;
	}

	/** A second save ends the first watch, and a dropped panel is collected and its watch ends. */
	@Test
	void savedTwiceThenDroppedLeavesNoThreadAndNoPanel() throws Exception {
		Set<Thread> before = pollingThreads();
		JPanel panel = new JPanel();
		panel.add(new JTextField("a"));
		PanelControl control = new PanelControl(panel, null);
		control.save();
		Set<Thread> first = pollingThreads();
		first.removeAll(before);
		control.save();
		for (Thread t : first) t.join(3000);
		for (Thread t : first) assertFalse(t.isAlive());
		Set<Thread> second = pollingThreads();
		second.removeAll(before);
		WeakReference<JPanel> ref = new WeakReference<JPanel>(panel);
		panel = null;
		control = null;
		for (int i = 0; i < 50 && ref.get() != null; i++) {
			System.gc();
			Thread.sleep(100);
		}
		assertNull(ref.get());
		for (Thread t : second) t.join(3000);
		for (Thread t : second) assertFalse(t.isAlive());
	}

	/** The watch reads the components and tells the listener on the event thread. */
	@Test
	void changeIsFoundOnTheEventThread() throws Exception {
		JPanel panel = new JPanel();
		JTextField field = new JTextField("a");
		panel.add(field);
		CountDownLatch found = new CountDownLatch(1);
		boolean[] onEventThread = { false };
		PanelControl control = new PanelControl(panel, changed -> {
			if (changed) {
				onEventThread[0] = SwingUtilities.isEventDispatchThread();
				found.countDown();
			}
		});
		SwingUtilities.invokeAndWait(() -> control.save());
		SwingUtilities.invokeAndWait(() -> field.setText("b"));
		assertTrue(found.await(5, TimeUnit.SECONDS));
		assertTrue(onEventThread[0]);
	}
}
