/*
 * Tree panel for ratios: one constructor roots the tree at a label from the resource bundle that
 * lists all factory ratios, the other roots it at one given ratio. addNode wraps a database object
 * as a non-root RatioNode.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Structure.Ratio;

import java.awt.Dimension;
import java.util.ResourceBundle;

public class RatioTreePanel extends SimpleTreePanel {
	private static final long serialVersionUID = -437323592819198011L;
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.SimpleTree.Res");

	public void addNode(Object node) {
		addNewTreeNode(new RatioNode((DBObject) node, false));
	}

	public RatioTreePanel(DBFactory dbFactory) {
		super(dbFactory);
		// With a null factory neither the root nor the sizes are set.
		if (dbFactory != null) {
			setRootTreeNode(new RatioNode(dbFactory, res.getString("kennzahlen"),
					true));
			setMinimumSize(new Dimension(20, 50));
			setPreferredSize(new Dimension(300, 250));
		}
	}
	
	public RatioTreePanel(DBFactory dbFactory,Ratio ratio) {
		super(dbFactory);
			setRootTreeNode(new RatioNode(ratio,true));
			setMinimumSize(new Dimension(20, 50));
			setPreferredSize(new Dimension(300, 250));
	}

}
