/*
 * Tree panel of user groups and users with three possible roots: a "gruppen" label listing all
 * groups of the factory, one DBGroup, or a fixed "Benutzer" label over a given list of groups.
 * Each constructor resets the static showHasDBUserLocation flag to false. Because the flag is
 * shared by all panels, a value set before a panel is built is lost.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Security.DBGroup;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.ResourceBundle;

public class DBUserTreePanel extends SimpleTreePanel {
	private static final long serialVersionUID = -437343592819198011L;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.SimpleTree.Res");

	public void addNode(Object node) {
		addNewTreeNode(new DBUserNode((DBObject) node, false));
	}

	public DBUserTreePanel(DBFactory dbFactory) {
		super(dbFactory);
		showHasDBUserLocation = false;
		if (dbFactory != null) {
			setRootTreeNode(new DBUserNode(dbFactory, res.getString("gruppen"),
					true));
			setMinimumSize(new Dimension(20, 50));
			setPreferredSize(new Dimension(300, 250));
		}

	}

	public DBUserTreePanel(DBGroup dbGroup) {
		super(dbGroup.getDBFactory());
		showHasDBUserLocation = false;
		setRootTreeNode(new DBUserNode(dbGroup, true));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize(new Dimension(300, 250));

	}

	/**
	 * The root DBUserNode keeps this list and uses it for its children instead of
	 * dbFactory.dbGroups(), while DBUserNode's reload flag is unset; a null list falls back to the
	 * factory.
	 */
	public DBUserTreePanel(DBFactory dbFactory, ArrayList<DBGroup> list) {
		super(dbFactory);
		showHasDBUserLocation = false;
		setRootTreeNode(new DBUserNode(list, "Benutzer", true));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize(new Dimension(300, 250));
	}

	/**
	 * Because this flag is static, one value is shared across every DBUserTreePanel and read or
	 * written through the static accessors below.
	 */
	public static boolean showHasDBUserLocation = false;

	/**
	 * @return Returns the showHasDBUserLocation.
	 */
	public static boolean isShowHasDBUserLocation() {
		return showHasDBUserLocation;
	}

	/**
	 * @param hasDBUserLocation
	 *            The showHasDBUserLocation to set.
	 */
	public static void setShowHasDBUserLocation(boolean hasDBUserLocation) {
		showHasDBUserLocation = hasDBUserLocation;
	}

}
