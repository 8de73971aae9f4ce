package frontoffice.Gui.SimpleTree;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import frontoffice.Database.Common.Template;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.MainFrame;
import frontoffice.TestDevices;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The template tree against the local webdb: its root lists the stored templates.
 */
public class TemplateTreePanelTest {

	@Test
	void rootListsTheTemplates() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		if (MainFrame.getDefault() == null)
			new MainFrame();
		DBFactory factory = TestDevices.factory();
		Template template = new Template(factory);
		template.setName("TTPT-Vorlage " + System.nanoTime());
		template.store();
		try {
			SimpleNode root = new TemplateTreePanel(factory).rootNode;
			ArrayList<Object> children = new ArrayList<Object>();
			for (int i = 0; i < root.getChildCount(); i++)
				children.add(((SimpleNode) root.getChildAt(i)).getUserObject());
			assertTrue(children.contains(template), children.toString());
		} finally {
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".template WHERE templateID=?",
					new Object[] { template.getid() });
		}
	}
}
