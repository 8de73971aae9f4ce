package frontoffice.Gui.Meter;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import frontoffice.Database.Meter.Meter;
import frontoffice.TestDevices;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/**
 * The main tab of a meter: a meter that cannot be stored is reported to the user.
 */
public class MInputPanelTest {

	@Test
	void failedStoreShowsAnErrorDialog() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		Meter meter = new Meter(TestDevices.factory()) {
			public void store() throws Exception {
				throw new Exception("Datenbank nicht erreichbar");
			}
		};
		MInputPanel panel = new MInputPanel(meter);
		EventQueue.invokeLater(() -> panel.saveData());
		JDialog dialog = null;
		for (int i = 0; i < 50 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog = (JDialog) w;
		}
		assertNotNull(dialog);
		JDialog shown = dialog;
		EventQueue.invokeAndWait(() -> shown.dispose());
	}
}
