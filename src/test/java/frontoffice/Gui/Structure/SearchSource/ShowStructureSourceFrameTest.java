package frontoffice.Gui.Structure.SearchSource;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.MainFrame;
import frontoffice.TestDevices;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The source view that steps through the list of found sources.
 */
public class ShowStructureSourceFrameTest {

	/** A >> click that comes while the previous switch is being made is shown too. */
	@Test
	void nextDuringASwitchShowsTheNextSource() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		DBFactory factory = TestDevices.factory();
		ArrayList<StructureDataSource> list = new ArrayList<StructureDataSource>();
		for (int i = 0; i < 3; i++)
			list.add(new StructureDataSource(factory));
		ShowStructureSourceFrame[] frame = new ShowStructureSourceFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			MainFrame main = new MainFrame();
			frame[0] = new ShowStructureSourceFrame(main, new StructureSourceSearchPanel(main, factory), list, 0);
			((Container) frame[0].getContentPane().getComponent(0)).addContainerListener(new ContainerAdapter() {
				public void componentAdded(ContainerEvent e) {
					if (frame[0].index == 1)
						frame[0].next();
				}
			});
			frame[0].next();
		});
		for (int i = 0; i < 100 && frame[0].structureSource != list.get(2); i++)
			Thread.sleep(100);
		assertSame(list.get(2), frame[0].structureSource);
	}
}
