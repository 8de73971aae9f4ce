package frontoffice.Gui.Measure.Chart;

import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.TestDevices;

import java.awt.Component;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The time bar of the measuring position chart.
 */
public class SelectTimePanelTest {

	/** The back button moves the window and reloads on the Swing event thread. */
	@Test
	void backReloadsOnTheEventThread() throws Exception {
		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		SelectTimeListener listener = new SelectTimeListener() {
			public void timeChanged(long fromTime, long tillTime) {
				onEventThread.complete(SwingUtilities.isEventDispatchThread());
			}
			public void periodChanged(int period) {}
			public void store(String title) {}
			public void printPanel() {}
			public void saveTable() {}
			public void prognoseChanged(boolean showPrognose) {}
			public void powerChanged(boolean showPower) {}
		};
		SelectTimePanel panel = new SelectTimePanel(null, TestDevices.factory(), listener, new MeasurePos(TestDevices.factory()));

		for (Component c : panel.getComponents())
			if (c instanceof JButton && "<<".equals(((JButton) c).getText()))
				((JButton) c).doClick();
		assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
	}
}
