package frontoffice.Gui.SimpleTree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Gui.MainFrame;
import frontoffice.TestDevices;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Test;

/**
 * The function tree against the local webdb: create hands out a panel for the function it is
 * given, even when a panel for the previous function is pending.
 */
public class FunctionTreePanelTest {

	@Test
	void createAfterAnotherFunctionShowsTheGivenFunction() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		if (MainFrame.getDefault() == null)
			new MainFrame();
		DBFactory factory = TestDevices.factory();
		Structure structure = new Structure(factory);
		structure.setName("FTPT-Objekt " + System.nanoTime());
		structure.store();
		try {
			StructureFunction f1 = structure.createStructureFunction();
			f1.setName("F1");
			f1.store();
			StructureFunction f2 = structure.createStructureFunction();
			f2.setName("F2");
			f2.store();
			FunctionTreePanel.create(f1);
			for (int i = 0; i < 100 && FunctionTreePanel.nextChannelTreePanel == null; i++)
				Thread.sleep(100);
			FunctionTreePanel panel = FunctionTreePanel.create(f2);
			assertEquals(f2, ((FunctionNode) panel.rootNode).structureFunctionRoot);
			for (int i = 0; i < 100 && FunctionTreePanel.nextChannelTreePanel == null; i++)
				Thread.sleep(100);
		} finally {
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".structurefunction WHERE StructureID=?",
					new Object[] { structure.getid() });
			structure.delete();
		}
	}
}
