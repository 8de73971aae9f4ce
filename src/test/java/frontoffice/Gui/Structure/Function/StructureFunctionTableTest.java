package frontoffice.Gui.Structure.Function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Gui.MainFrame;
import frontoffice.TestDevices;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/**
 * The function table of a structure against the local webdb: a click on a value cell of a row
 * that extends the selection opens the value dialog for the clicked row.
 */
public class StructureFunctionTableTest {

	@Test
	void clickOnSecondSelectedRowOpensItsFunction() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		if (MainFrame.getDefault() == null)
			new MainFrame();
		DBFactory factory = TestDevices.factory();
		Structure structure = new Structure(factory);
		structure.setName("SFTT-Objekt " + System.nanoTime());
		structure.store();
		try {
			for (String name : new String[] { "F1", "F2" }) {
				StructureFunction f = structure.createStructureFunction();
				f.setName(name);
				f.store();
			}
			StructureFunctionTable table = new StructureFunctionTable(null, structure);
			table.setRowSelectionInterval(0, 1);
			Rectangle r = table.getCellRect(1, 2, true);
			EventQueue.invokeLater(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false)));
			FunctionDialog dialog = null;
			for (int i = 0; i < 100 && dialog == null; i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows())
					if (w instanceof FunctionDialog && w.isShowing())
						dialog = (FunctionDialog) w;
			}
			assertNotNull(dialog);
			FunctionDialog shown = dialog;
			EventQueue.invokeAndWait(() -> shown.dispose());
			assertEquals(table.getStructureFunctionTableModel().getRow(table.convertRowIndexToModel(1)),
					shown.structureFunction);
		} finally {
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".structurefunction WHERE StructureID=?",
					new Object[] { structure.getid() });
			structure.delete();
		}
	}
}
