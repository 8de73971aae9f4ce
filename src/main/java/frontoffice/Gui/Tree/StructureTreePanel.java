/*
 * Panel showing a tree of structures, rooted either at a label for all top-level structures or at
 * one given structure, with fixed minimum and preferred sizes.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;

import java.awt.Dimension;
import java.util.ResourceBundle;

/**
 * Panel mit einem Baum der Kategorien
 */
public class StructureTreePanel extends MarkTreePanel {
	private static final long serialVersionUID = -4063457391386247713L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.SimpleTree.Res");
	
	public StructureTreePanel(DBFactory factory) {
		super(factory);
		// With a null factory, no root node is set and the sizes are left unset.
		if (factory != null) {
			setRootTreeNode(new StructureNode(factory, res.getString("objekte")));
			setMinimumSize(new Dimension(20, 50));
			setPreferredSize(new Dimension(300, 250));
		}

	}

	public StructureTreePanel(Structure structure) {
		super(structure.getDBFactory());
		setRootTreeNode(new StructureNode(structure));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize(new Dimension(300, 250));

	}
}
