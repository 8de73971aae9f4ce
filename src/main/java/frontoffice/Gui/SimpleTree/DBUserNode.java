package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;

import java.util.ArrayList;

/**
 * knoten fuer einen Baum von Benutzern und Gruppen
 */
public class DBUserNode extends SimpleNode {
	/**
	 * Shared by every DBUserNode. While false, a root that already holds a group list reuses it
	 * instead of querying the factory.
	 */
	private static boolean toReload = false;
	private static final long serialVersionUID = 3469681241857704972L;

	/**
	 * Top-level groups of a root: either supplied by the constructor or kept after the first
	 * factory query.
	 */
	ArrayList<DBGroup> list = null;

	/**
	 * creates a new DBUserNode object without child nodes
	 * 
	 * @param dbFactory
	 *            referenced DBFactory object
	 * @param node
	 *            typically a String object with the name of the root node
	 * @param isRoot
	 *            define if the created node is the root node
	 */
	public DBUserNode(DBFactory dbFactory, String node, boolean isRoot) {
		super(dbFactory, node, isRoot);
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * creates a new DBUserNode object without child nodes
	 * 
	 * @param dbObject
	 *            a DBObject object
	 * @param isRoot
	 *            define if the created node is the root node
	 */
	public DBUserNode(DBObject dbObject, boolean isRoot) {
		super(dbObject, isRoot);
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * creates a new DBUserNode object without child nodes
	 * 
	 * @param list
	 *            a ArrayList object
	 * @param node
	 *            typically a String object with the name of the root node
	 * @param isRoot
	 *            define if the created node is the root node
	 */
	public DBUserNode(ArrayList<DBGroup> list, String node, boolean isRoot) {
		super(list, node, isRoot);
		// Must be stored before defineChildNodes runs, since addRoot reads it.
		this.list = list;
		if (isRoot)
			defineChildNodes();
	}

	public DBUserNode() {
	}

	/**
	 * determins if the current node is a leaf
	 * 
	 * @return true if no childs exist
	 */
	public boolean isLeaf() {
		// A group is a leaf only with no subgroups and no users; a failed lookup leaves it
		// expandable. Users are always leaves.
		boolean ret = false;
		if (node instanceof DBGroup) {
			try {
				ret = ((DBGroup) node).dbGroups().size() == 0
						&& ((DBGroup) node).dbUsers().size() == 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (node instanceof DBUser)
			ret = true;
		return ret;
	}

	/**
	 * defines the child nodes of the current node
	 */
	protected void defineChildNodes() {
		isExpanded = true;
		try {
			if (node instanceof String) {
				addRoot();
			} else if (node instanceof DBGroup) {
				addDBGroup((DBGroup) node);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * define the root node of the tree
	 * 
	 * @throws java.lang.Exception
	 *             any exception
	 */
	protected void addRoot() throws Exception {
		// A held list is reused as is, so groups changed in the database since it was read do not
		// show up.
		if (list != null && !toReload) {
			for (DBGroup g : list) {
				this.add(new DBUserNode(g, false));
			}
		} else {
			// Cleared before the query, so the next root that already holds a list goes back to
			// reusing it. The fresh list replaces any supplied one.
			toReload = false;
			list = dbFactory.dbGroups();
			for (DBGroup g : list) {
				this.add(new DBUserNode(g, false));
			}
		}
	}

	/**
	 * defines the child nodes of a DBGroup object
	 * 
	 * @param group
	 *            an existing DBGroup object
	 * @throws java.lang.Exception
	 *             any exception
	 */
	protected void addDBGroup(DBGroup group) throws Exception {
		for (DBGroup g : group.dbGroups()) {
			this.add(new DBUserNode(g, false));
		}
		for (DBUser u : group.dbUsers()) {
			this.add(new DBUserNode(u, false));
		}
	}
}
