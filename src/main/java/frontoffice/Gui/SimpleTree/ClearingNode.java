package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.CPMedium;
import frontoffice.Database.Clearing.ClearingGroup;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.Medium;

import java.util.Iterator;

/**
 * Knoten im ClearingTree
 */

public class ClearingNode extends SimpleNode {
	private static final long serialVersionUID = -5743966579899996293L;

	/**
	 * the leaf 1 means ClearingPoint is the leaf. This leaf is used in method
	 * isLeaf()
	 */
	public static final int LEAF_CLEARINGPOINT = 1;
	/**
	 * the leaf 2 means CPDataSource is the leaf. This leaf is used in method
	 * isLeaf()
	 */
	public static final int LEAF_CPDATASOURCE = 2;

	/**
	 * defines the leaf node in the tree
	 */
	protected int leaf = 0;

	/**
	 * creates a new ClearingNode object without child nodes
	 * 
	 * @param dbFactory
	 *            referenced DBFactory object
	 * @param node
	 *            typically a String object with the name of the root node
	 * @param leaf
	 *            defines the leaf node in the tree: it can be value
	 *            LEAF_CLEARINGPOINT or LEAF_CPDATASOURCE
	 * @param isRoot
	 *            define if the created node is the root node
	 */
	public ClearingNode(DBFactory dbFactory, String node, int leaf,
			boolean isRoot) {
		super(dbFactory, node, isRoot);
		this.leaf = leaf;
		// Only a root loads its children on construction; other nodes get them when
		// defineChildNodes is called later, so building the root fetches just one level.
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * creates a new ClearingNode object without child nodes
	 * 
	 * @param dbObject
	 *            a DBObject object
	 * @param leaf
	 *            defines the leaf node in the tree: it can be value
	 *            LEAF_CLEARINGPOINT or LEAF_CPDATASOURCE
	 * @param isRoot
	 *            define if the created node is the root node
	 */
	public ClearingNode(DBObject dbObject, int leaf, boolean isRoot) {
		super(dbObject, isRoot);
		this.leaf = leaf;
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * creates a new ClearingNode object without child nodes
	 * 
	 * @param object
	 *            a CPMedium object
	 * @param leaf
	 *            defines the leaf node in the tree: it can be value
	 *            LEAF_CLEARINGPOINT or LEAF_CPDATASOURCE
	 * @param isRoot
	 *            define if the created node is the root node
	 */
	public ClearingNode(CPMedium object, int leaf, boolean isRoot) {
		super(object, isRoot);
		this.leaf = leaf;
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * returns true if no child nodes exist
	 * 
	 * @return true if no childs exist
	 */
	public boolean isLeaf() {
		// A ClearingPoint is a leaf only in LEAF_CLEARINGPOINT mode; in any other mode it stays
		// expandable to its CPMedium children. A CPMedium, the String root and any other type are
		// never leaves.
		boolean ret = false;
		if (node instanceof ClearingGroup) {
			ClearingGroup c = (ClearingGroup) node;
			try {
				ret = c.clearingGroups().size() == 0
						&& c.clearingPoints().size() == 0;
			} catch (Exception e) {
				// On error ret stays false, so the group is shown as expandable.
				e.printStackTrace();
			}
		} else if ((leaf == ClearingNode.LEAF_CLEARINGPOINT)
				&& (node instanceof ClearingPoint))
			ret = true;
		else if (node instanceof CPDataSource)
			ret = true;
		return ret;
	}

	/**
	 * adds the child nodes of the current node
	 */
	protected void defineChildNodes() {
		// Set before loading, so it stays true even when loading throws and only some children
		// were added.
		isExpanded = true;
		try {
			if (node instanceof String) {
				addRoot();
			} else if (node instanceof ClearingGroup) {
				addClearingGroup((ClearingGroup) node);
			} else if (node instanceof ClearingPoint) {
				addClearingPoint((ClearingPoint) node);
			} else if (node instanceof CPMedium) {
				addCPMedium((CPMedium) node);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * add the root nodes of the tree
	 * 
	 * @throws java.lang.Exception
	 *             any exception
	 */
	protected void addRoot() throws Exception {
		Iterator it = dbFactory.clearingGroups().iterator();
		while (it.hasNext()) {
			// Each child keeps this tree's leaf mode; every level below passes it on unchanged.
			this.add(new ClearingNode((ClearingGroup) it.next(), leaf, false));
		}
	}

	/**
	 * adds the childs of a ClearingGroup
	 * 
	 * @param clearingGroup
	 *            an existing ClearingGroup object
	 * @throws java.lang.Exception
	 *             any exception
	 */
	protected void addClearingGroup(ClearingGroup clearingGroup)
			throws Exception {
		Iterator it = clearingGroup.clearingGroups().iterator();
		while (it.hasNext()) {
			this.add(new ClearingNode((ClearingGroup) it.next(), leaf, false));
		}
		// Subgroups are added before clearing points, so they are listed first under the group.
		it = clearingGroup.clearingPoints().iterator();
		while (it.hasNext()) {
			this.add(new ClearingNode((ClearingPoint) it.next(), leaf, false));
		}
	}

	/**
	 * adds the childs of a ClearingPoint
	 * 
	 * @param clearingPoint
	 *            an existing Clearingpoint object
	 * @throws java.lang.Exception
	 *             any exception
	 */
	protected void addClearingPoint(ClearingPoint clearingPoint)
			throws Exception {
		// Every call builds new CPMedium objects, one per medium of the clearing point.
		Iterator it = clearingPoint.mediums().iterator();
		ClearingNode c = null;
		Medium medium = null;
		CPMedium cpMedium = null;

		while (it.hasNext()) {
			medium = (Medium) it.next();

			// the CPMedium is created by the factory of the medium
			cpMedium = medium.getDBFactory().createCPMedium(clearingPoint,
					medium);

			c = new ClearingNode(cpMedium, leaf, false);
			this.add(c);
		}
	}

	/**
	 * adds the childs of a CPMedium (child = CPDataSource)
	 * 
	 * @param cpMedium
	 *            an existing CPMedium object
	 * @throws java.lang.Exception
	 *             any exception
	 */
	protected void addCPMedium(CPMedium cpMedium) throws Exception {
		// only the data sources of this medium
		Iterator it = cpMedium.getClearingPoint().cpDataSources(
				cpMedium.getMedium()).iterator();
		while (it.hasNext()) {
			this.add(new ClearingNode((CPDataSource) it.next(), leaf, false));
		}
	}

}
