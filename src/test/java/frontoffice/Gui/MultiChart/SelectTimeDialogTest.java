package frontoffice.Gui.MultiChart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import frontoffice.Gui.Structure.StepSelect;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Range dialog of the multi chart: the step "heute" falls back to "tag" on the Swing event thread.
 */
public class SelectTimeDialogTest {

	@Test
	void todayFallsBackToDayOnTheEventThread() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		CopyOnWriteArrayList<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
		CountDownLatch reloads = new CountDownLatch(2);
		SelectTimeListener listener = new SelectTimeListener() {
			public String getParentName() {
				return "Test";
			}

			public void selectChangeTime(long from, long till) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
				reloads.countDown();
			}

			public void closeSelectTime() {
			}

			public long getFrom() {
				return System.currentTimeMillis();
			}

			public long getTill() {
				return System.currentTimeMillis();
			}
		};
		SelectTimeDialog[] dialog = new SelectTimeDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new SelectTimeDialog(listener, null);
			dialog[0].getStepSelect().select(StepSelect.STEP_TODAY);
		});
		assertTrue(reloads.await(10, TimeUnit.SECONDS));
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(StepSelect.STEP_DAY, dialog[0].getStepSelect().getStep());
			dialog[0].dispose();
		});
		assertFalse(onEventThread.contains(false), onEventThread.toString());
	}
}
