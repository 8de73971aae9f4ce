package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;

import java.util.ArrayList;

/**
 * node for a tree of owner groups and their users
 */
public class DBOwnerNode extends SimpleNode {
	private static final long serialVersionUID = -2840748907623526963L;

	/**
	 * creates a new DBOwnerNode object without child nodes
	 * 
	 * @param dbFactory
	 *            referenced DBFactory object
	 * @param node
	 *            typically a String object with the name of the root node
	 * @param isRoot
	 *            define if the created node is the root node
	 */
	public DBOwnerNode(DBFactory dbFactory, String node, boolean isRoot) {
		super(dbFactory, node, isRoot);
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * creates a new DBOwnerNode object without child nodes
	 * 
	 * @param dbObject
	 *            a DBObject object
	 * @param isRoot
	 *            define if the created node is the root node
	 */
	public DBOwnerNode(DBObject dbObject, boolean isRoot) {
		super(dbObject, isRoot);
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * Calls the no-argument SimpleNode constructor and loads no children.
	 */
	public DBOwnerNode() {
	}

	/**
	 * determines if the current node is a leaf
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
		} else if (node instanceof DBUser) {
			ret = true;
		}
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
	 * adds the root nodes of a tree; only groups of type 1 or 2 are listed
	 * 
	 * @throws java.lang.Exception
	 *             any exception
	 */
	protected void addRoot() throws Exception {
		ArrayList<DBGroup> list = dbFactory.dbGroups();
		for (DBGroup group : list) {
			// Only groups whose type is 1 or 2 become roots. Subgroups below a listed group are
			// not filtered by type.
			if (group.getType() == DBGroup.ADMINISTRATOR
					|| group.getType() == DBGroup.USER)
				this.add(new DBOwnerNode(group, false));
		}
	}

	/**
	 * add child nodes of DBGroup object
	 * 
	 * @param group
	 *            an existing DBGroup object
	 * @throws java.lang.Exception
	 *             any exception
	 */
	protected void addDBGroup(DBGroup group) throws Exception {
		// Subgroups first, then users.
		for (DBGroup g : group.dbGroups()) {
			this.add(new DBOwnerNode(g, false));
		}
		for (DBUser u : group.dbUsers()) {
			this.add(new DBOwnerNode(u, false));
		}
	}
}
