package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;

import java.awt.Dimension;

/**
 * Objektbaum: the structures, and depending on leaf (StructureNode.LEAF_*) their sources.
 */
public class StructureTreePanel extends SimpleTreePanel {
	private static final long serialVersionUID = -2685370158313467325L;

	/** Leaf mode of the tree; nodes added later get it as well. */
	int leaf = StructureNode.LEAF_STRUCTURE;

	/**
	 * Only the structures. With a null factory no root is set (placeholder panel).
	 */
	public StructureTreePanel(DBFactory factory) {
		this(factory, StructureNode.LEAF_STRUCTURE);
	}

	public StructureTreePanel(DBFactory factory, int leaf) {
		this(factory, leaf, (DBObjectList<DBObject>) null);
	}

	/**
	 * The objects of hideList (sources, measure positions, channels) are not shown.
	 */
	public StructureTreePanel(DBFactory factory, int leaf, DBObjectList<DBObject> hideList) {
		super(factory);
		this.leaf = leaf;
		if (factory != null) {
			setRootTreeNode(new StructureNode(factory, res.getString("objekte"), leaf, true, hideList));
			setMinimumSize(new Dimension(20, 50));
			setPreferredSize(new Dimension(300, 250));
		}
	}

	/**
	 * The root is labelled name instead of "Objekte", e.g. for the structures of another database.
	 */
	public StructureTreePanel(DBFactory factory, String name, int leaf) {
		super(factory);
		this.leaf = leaf;
		setRootTreeNode(new StructureNode(factory, name, leaf, true, null));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize(new Dimension(300, 250));
	}

	/**
	 * node must be a DBObject (a new structure or source), or the cast throws.
	 */
	@Override
	public void addNode(Object node) {
		addNewTreeNode(new StructureNode((DBObject) node, leaf, false, null));
	}
}
