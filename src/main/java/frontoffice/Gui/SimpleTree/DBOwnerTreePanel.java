/*
 * Tree panel of owner groups rooted at a "gruppen" label, whose DBOwnerNode lists only
 * administrator and user groups. The DBGroup constructor and addNode build DBUserNode objects
 * instead, so those nodes list a group's subgroups and users through DBUserNode's logic.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Security.DBGroup;

import java.awt.Dimension;
import java.util.ResourceBundle;

public class DBOwnerTreePanel extends SimpleTreePanel {
	private static final long serialVersionUID = 488300108976450290L;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.SimpleTree.Res");

	public void addNode(Object node) {
		addNewTreeNode(new DBUserNode((DBObject) node, false));
	}

	public DBOwnerTreePanel(DBFactory dbFactory) {
		super(dbFactory);
		// A null factory leaves the panel with no root node.
		if (dbFactory != null) {
			setRootTreeNode(new DBOwnerNode(dbFactory, res.getString("gruppen"),
					true));
			setMinimumSize(new Dimension(20, 50));

			setPreferredSize(new Dimension(300, 250));
		}
	}

	public DBOwnerTreePanel(DBGroup dbGroup) {
		super(dbGroup.getDBFactory());
		setRootTreeNode(new DBUserNode(dbGroup, true));
		setMinimumSize(new Dimension(20, 50));

		setPreferredSize(new Dimension(300, 250));
	}
}
