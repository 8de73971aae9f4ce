package frontoffice.Gui.Communication.FORemote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.jupiter.api.Test;

/**
 * The messages of the starter thread reach the message area on the Swing event thread. The dialog
 * needs a display.
 */
public class FORemoteDeviceJobDialogTest {

	@Test
	void messagesAreWrittenOnTheEventThread() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		FORemoteDeviceJobDialog dialog = new FORemoteDeviceJobDialog();
		try {
			CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
			dialog.jTAMessage.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					onEventThread.complete(SwingUtilities.isEventDispatchThread());
				}

				public void removeUpdate(DocumentEvent e) {
				}

				public void changedUpdate(DocumentEvent e) {
				}
			});
			new Thread(() -> dialog.write(null, "Start")).start();
			assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
			SwingUtilities.invokeAndWait(() -> assertEquals("Start\n", dialog.jTAMessage.getText()));
		} finally {
			dialog.dispose();
		}
	}
}
