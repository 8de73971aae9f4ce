package frontoffice.Gui.Service.JobState;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.jupiter.api.Test;

/**
 * The job state panel.
 */
public class JobStatePanelTest {

	/** The log output of a job thread reaches the text area on the Swing event thread. */
	@Test
	void jobLogIsWrittenOnTheEventThread() throws Exception {
		JobStatePanel panel = new JobStatePanel();
		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		panel.jTAText.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				onEventThread.complete(SwingUtilities.isEventDispatchThread());
			}

			public void removeUpdate(DocumentEvent e) {
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		new Thread(() -> panel.writeJobLog("Start")).start();
		assertTrue(onEventThread.get(10, TimeUnit.SECONDS));
		SwingUtilities.invokeAndWait(() -> assertEquals("Start\n", panel.jTAText.getText()));
	}
}
