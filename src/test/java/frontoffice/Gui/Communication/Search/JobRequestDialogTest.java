package frontoffice.Gui.Communication.Search;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import frontoffice.Database.Communication.LocationDevice;

import org.junit.jupiter.api.Test;

/**
 * The job status dialog of the device search. It needs a display.
 */
public class JobRequestDialogTest {

	/** Closing the dialog, as its quit button does, ends the refresh thread. */
	@Test
	void closingEndsTheRefreshThread() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		JobRequestDialog[] dialog = new JobRequestDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new JobRequestDialog(null, new ArrayList<LocationDevice>());
			dialog[0].setVisible(true);
		});
		SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
		dialog[0].refreshThread.join(3000);
		assertFalse(dialog[0].refreshThread.isAlive());
	}
}
