/*
 * Tree node for ratios from the database. A node holding a String lists the factory's ratios, and
 * a Ratio node lists its child ratios. A ratio with a parent counts as a leaf and one without a
 * parent never does, so only top-level ratios show as expandable.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Structure.Ratio;

import java.util.ArrayList;

/**
 * Used for in treetable model (SimpleTreePanel)
 * 
 * @see SimpleTreePanel
 */
public class RatioNode extends SimpleNode {
	public static final int LEAF_FACTORGROUP = 1;
	public static final int LEAF_STRUCTUREDATASOURCE = 2;

	private static final long serialVersionUID = 3159681242857704972L;

	public RatioNode(DBFactory dbFactory, String node, boolean isRoot) {
		super(dbFactory, node, isRoot);
		if (isRoot) {
			defineChildNodes();
		}
	}

	public RatioNode(DBObject dbObject, boolean isRoot) {
		super(dbObject, isRoot);
		if (isRoot) {
			defineChildNodes();
		}
	}

	/**
	 * The leaf test looks only at getParent(), not at the children, so a ratio with a parent is a
	 * leaf even when childs() is non-empty.
	 */
	public boolean isLeaf() {
		if (node instanceof Ratio) {
			if (((Ratio) node).getParent() != null)
				return true;
			else
				return false;
		} else {// String
			return false;
		}
	}

	/**
	 * Depending on node type : creates child nodes
	 */
	protected void defineChildNodes() {
		isExpanded = true;
		try {
			if (node instanceof String) {
				addRoot();
			} else if (node instanceof Ratio) {
				addRatio((Ratio) node);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @throws Exception
	 */
	protected void addRoot() throws Exception {
		// Each ratio is built with isRoot false, so its children are not read at this point.
		ArrayList<Ratio> list = dbFactory.ratios();
		for (Ratio g : list) {
			add(new RatioNode(g, false));
		}
	}

	/**
	 * @param ratio
	 * @throws Exception
	 */
	protected void addRatio(Ratio ratio) throws Exception {
		for (Ratio g : ratio.childs())
			add(new RatioNode(g, false));
	}
}
