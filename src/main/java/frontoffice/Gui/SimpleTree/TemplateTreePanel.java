/*
 * Swing panel showing a template tree rooted either at a labelled list of all templates or at one
 * template. Both constructors build a root that loads its children at once and apply the same
 * minimum and preferred sizes.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Common.Template;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

import java.awt.Dimension;
import java.util.ResourceBundle;

public class TemplateTreePanel extends SimpleTreePanel
{
	private static final long serialVersionUID = -437343592819198011L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.SimpleTree.Res");

	@Override
	public void addNode(Object node)
	{
		// Throws ClassCastException for anything not a DBObject. The node has isRoot false, so its
		// children are not loaded yet.
		addNewTreeNode(new TemplateNode((DBObject) node, false));
	}

	public TemplateTreePanel(DBFactory dbFactory)
	{
		super(dbFactory);

		// A null factory leaves the panel without a root and with default sizes.
		if (dbFactory != null) {
			setRootTreeNode(new TemplateNode(dbFactory, res.getString("gruppen"), true));

			setMinimumSize(new Dimension(20, 50));
			setPreferredSize(new Dimension(300, 250));
		}
	}

	public TemplateTreePanel(Template template)
	{
		super(template.getDBFactory());
		setRootTreeNode(new TemplateNode(template, true));

		setMinimumSize(new Dimension(20, 50));
		setPreferredSize(new Dimension(300, 250));
	}
}
