package frontoffice.Gui.Reporting;

import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Report print window: a panel that is ready before load starts waiting does not block load.
 */
public class ReportPrintFrameTest {

	@Test
	void loadReturnsWhenThePanelIsReadyAtOnce() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		ReportPrintFrame printFrame = new ReportPrintFrame();
		printFrame.reportPrintPanel1 = new ReportPrintPanel() {
			public void load() {
				printFrame.loadReady();
			}
		};
		CompletableFuture<Void> loaded = CompletableFuture.runAsync(printFrame::load);
		loaded.get(5, TimeUnit.SECONDS);
	}
}
