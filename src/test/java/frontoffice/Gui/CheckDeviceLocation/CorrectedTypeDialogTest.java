package frontoffice.Gui.CheckDeviceLocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Test;

/**
 * Korrekturtyp setzen of the location check (local webdb, user web/web; needs a display).
 */
public class CorrectedTypeDialogTest {

	/** A location without channels leaves the check dialog with no channel; the dialog still opens. */
	@Test
	void opensWithoutAChannel() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		DBFactory factory = TestDevices.factory();
		DeviceLocation location = TestDevices.location(factory, "CTD");
		CheckDeviceLocationDialog frame = new CheckDeviceLocationDialog(location);
		try {
			CorrectedTypeDialog dialog = new CorrectedTypeDialog(frame);
			assertEquals(frame.getFrom(), dialog.getFrom());
			dialog.dispose();
		} finally {
			frame.dispose();
			TestDevices.delete(factory, location);
		}
	}
}
