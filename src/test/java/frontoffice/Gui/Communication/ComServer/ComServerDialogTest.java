package frontoffice.Gui.Communication.ComServer;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Test;

/**
 * ComServer device choice (needs a display).
 */
public class ComServerDialogTest {

	/** OK on a server that refuses the connection shows the no-connection label. */
	@Test
	void unreachableServerShowsNoConnection() {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		ComServerDialog dialog = new ComServerDialog(null, "ComServer", false, "127.0.0.1:1");
		try {
			dialog.jBOK_actionPerformed(null);
			assertTrue(dialog.jLNoConnection.isVisible());
		} finally {
			dialog.dispose();
		}
	}
}
