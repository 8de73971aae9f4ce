/*
 * Tree node for curve groups and their curves. A label root lists the factory's curve groups, and
 * each group lists its child groups and, unless leaf is LEAF_CURVEGROUP, its curves. Only nodes
 * built with isRoot true fill their children in the constructor, and the leaf setting is handed to
 * every child, so the whole tree shares it.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Curve.Curve;
import frontoffice.Database.Curve.CurveGroup;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;

import java.util.ArrayList;

/**
 * Knoten im CurveGroupTree
 */
public class CurveGroupNode extends SimpleNode {
	/**
	 * Passed as leaf: LEAF_CURVEGROUP leaves curves out under every group, while LEAF_CURVE, the
	 * field default, shows them.
	 */
	public static final int LEAF_CURVEGROUP = 1;
	public static final int LEAF_CURVE = 2;
	int leaf = LEAF_CURVE;

	private static final long serialVersionUID = 3159681242857704972L;

	public CurveGroupNode(DBFactory dbFactory, String node, int leaf,
			boolean isRoot) {
		super(dbFactory, node, isRoot);
		this.leaf = leaf;
		if (isRoot)
			defineChildNodes();
	}

	public CurveGroupNode(DBObject dbObject, int leaf, boolean isRoot) {
		super(dbObject, isRoot);
		this.leaf = leaf;
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * A group answers through its own isLeaf, a curve is always a leaf, and the label root or any
	 * other object reports false.
	 */
	public boolean isLeaf() {
		if (node instanceof CurveGroup) {
			return ((CurveGroup) node).isLeaf();
		} else if (node instanceof Curve)
			return true;
		else
			return false;
	}

	protected void defineChildNodes() {
		isExpanded = true;
		try {
			if (node instanceof String) {
				addRoot();
			} else if (node instanceof CurveGroup) {
				addCurveGroup((CurveGroup) node);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	protected void addRoot() throws Exception {
		ArrayList<CurveGroup> list = dbFactory.curveGroups();
		for (CurveGroup g : list) {
			this.add(new CurveGroupNode(g, leaf, false));
		}
	}

	protected void addCurveGroup(CurveGroup curveGroup) throws Exception {
		for (CurveGroup g : curveGroup.childs()) {
			this.add(new CurveGroupNode(g, leaf, false));
		}
		// This debug output calls curves() even when leaf is LEAF_CURVEGROUP and the curves are
		// skipped below.
		FODebug.println("curveGroup.curves():"
				+ curveGroup.curves().size());
		if (leaf != LEAF_CURVEGROUP) {
			for (Curve g : curveGroup.curves()) {
				this.add(new CurveGroupNode(g, leaf, false));
			}
		}

	}

}
