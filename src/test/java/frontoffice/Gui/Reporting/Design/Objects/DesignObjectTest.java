package frontoffice.Gui.Reporting.Design.Objects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Report designer: two listeners removed one right after the other both stop getting events.
 */
public class DesignObjectTest {

	@Test
	void twoListenersRemovedQuicklyAreBothRemoved() throws Exception {
		DesignFrame object = new DesignFrame(null, true);
		AtomicInteger events = new AtomicInteger();
		DesignObjectEventListener a = (o, type, me, ke) -> events.incrementAndGet();
		DesignObjectEventListener b = (o, type, me, ke) -> events.incrementAndGet();
		object.addListener(a);
		object.addListener(b);
		object.removeListener(a);
		object.removeListener(b);
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> object.notifyListener(DesignObjectEventListener.LOST_FOCUS, null, null));
		assertEquals(0, events.get());
	}
}
