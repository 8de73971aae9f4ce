package frontoffice.Gui.Monitoring.ParaPanel;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.TestDevices;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/**
 * The reading-gap parameters of a monitoring: a monitoring that cannot be stored is reported to
 * the user.
 */
public class GatheringParaPanelTest {

	@Test
	void failedStoreShowsAnErrorDialog() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		Monitoring monitoring = new Monitoring(TestDevices.factory()) {
			public void store() throws Exception {
				throw new Exception("Datenbank nicht erreichbar");
			}
		};
		GatheringParaPanel panel = new GatheringParaPanel(monitoring);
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
