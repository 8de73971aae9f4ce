package frontoffice.Gui.Structure.Search;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.MainFrame;
import frontoffice.TestDevices;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The object view that steps through the list of found structures.
 */
public class ShowStructureFrameTest {

	/** The >> button swaps the shown structure panel on the Swing event thread. */
	@Test
	void nextSwitchesTheStructureOnTheEventThread() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		DBFactory factory = TestDevices.factory();
		ArrayList<Structure> list = new ArrayList<Structure>();
		list.add(new Structure(factory));
		list.add(new Structure(factory));
		CompletableFuture<Boolean> onEventThread = new CompletableFuture<Boolean>();
		SwingUtilities.invokeAndWait(() -> {
			MainFrame main = new MainFrame();
			ShowStructureFrame frame = new ShowStructureFrame(main, new StructureSearchPanel(main, factory), list, 0);
			((Container) frame.getContentPane().getComponent(0)).addContainerListener(new ContainerAdapter() {
				public void componentAdded(ContainerEvent e) {
					onEventThread.complete(SwingUtilities.isEventDispatchThread());
				}
			});
			frame.next();
		});
		assertTrue(onEventThread.get(20, TimeUnit.SECONDS));
	}
}
