/*
 * Builds a tree panel of clearing groups by giving SimpleTreePanel a root ClearingNode. The root
 * is either a label from the "kostenstellen" resource key, which lists the factory's clearing
 * groups, or one given ClearingGroup. Because the root is built with isRoot true, its first level
 * of children loads at construction; addNode wraps one object as a non-root node with the
 * clearing-point leaf setting.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Clearing.ClearingGroup;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

import java.awt.Dimension;

public class ClearingTreePanel extends SimpleTreePanel {
	private static final long serialVersionUID = -6071662687676417942L;

	public ClearingTreePanel(DBFactory factory) {
		super(factory);
		// A null factory leaves the panel with no root node and no minimum size.
		if (factory != null) {
			setRootTreeNode(new ClearingNode(factory, res
					.getString("kostenstellen"), ClearingNode.LEAF_CLEARINGPOINT, true));
			setMinimumSize(new Dimension(20, 50));
		}
	}

	/**
	 * There is no null check and no size here; leaf is passed through unchanged and decides in
	 * ClearingNode.isLeaf whether ClearingPoints end a branch.
	 */
	public ClearingTreePanel(DBFactory factory,
			int leaf) {
		super(factory);
		setRootTreeNode(new ClearingNode(factory, res
				.getString("kostenstellen"), leaf, true));
	}
	
	public ClearingTreePanel(ClearingGroup clearingGroup) {
		super(clearingGroup.getDBFactory());
		setRootTreeNode(new ClearingNode( clearingGroup, 
				ClearingNode.LEAF_CLEARINGPOINT, true));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize( new Dimension( 300, 250 ) );
	}

	/**
	 * The argument must be a DBObject, or the cast throws ClassCastException.
	 */
	public void addNode(Object node) {
		addNewTreeNode(new ClearingNode((DBObject) node,
				ClearingNode.LEAF_CLEARINGPOINT, false));
	}
}
