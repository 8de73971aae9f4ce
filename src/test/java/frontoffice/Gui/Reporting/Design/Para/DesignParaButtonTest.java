package frontoffice.Gui.Reporting.Design.Para;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Gui.Reporting.Design.Objects.DesignFrame;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Report designer: one mouse click on the ">" button of a parameter is handled once.
 */
public class DesignParaButtonTest {

	@Test
	void oneClickIsHandledOnce() throws Exception {
		int[] handled = { 0 };
		DesignParaTableModel model = new DesignParaTableModel(null, new DesignFrame(null, true)) {
			public void buttonDoubleClick(DesignParaButton myButton) {
				handled[0]++;
			}
		};
		DesignParaButton button = new DesignParaButton(model, model.getRow(2));
		button.setSize(20, 20);
		SwingUtilities.invokeAndWait(() -> {
			long now = System.currentTimeMillis();
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				button.dispatchEvent(new MouseEvent(button, id, now, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(1, handled[0]);
	}
}
