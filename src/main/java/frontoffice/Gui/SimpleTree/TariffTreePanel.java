/*
 * Swing panel showing a tariff tree rooted at one of three things: a labelled list of all tariff
 * groups, one tariff group, or a medium. Each constructor builds a root that loads its children at
 * once and applies the same sizes.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Agreement.TariffGroup;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.Medium;

import java.awt.Dimension;

public class TariffTreePanel extends SimpleTreePanel
{
	private static final long serialVersionUID = -6489865328995398234L;

	public TariffTreePanel(DBFactory factory)
	{
        super(factory);
		// With a null factory no root is set and the sizes keep their defaults.
		if( factory != null ){
			setRootTreeNode(new TariffNode(factory, res.getString("tarifgruppen"), true));
            setMinimumSize(new Dimension(20,50));
            setPreferredSize(new Dimension(300,250));
		}
	}


	public TariffTreePanel(TariffGroup tariffGroup)
	{
        super(tariffGroup.getDBFactory());
		setRootTreeNode(new TariffNode(tariffGroup, true));
        setMinimumSize(new Dimension(20,50));
        setPreferredSize(new Dimension(300,250));
	}


	public TariffTreePanel(Medium medium)
	{
        super(medium.getDBFactory());
		// A medium root matches neither loading branch in TariffNode, so it starts without
		// children.
		setRootTreeNode(new TariffNode(medium, true));
        setMinimumSize(new Dimension(20,50));
        setPreferredSize(new Dimension(300,250));
	}

	@Override public void addNode(Object node)
	{
		// Anything that is not a DBObject makes this cast throw ClassCastException; the node is
		// built with isRoot false, so its children are not loaded yet.
		addNewTreeNode(new TariffNode((DBObject) node, false));
	}
}
