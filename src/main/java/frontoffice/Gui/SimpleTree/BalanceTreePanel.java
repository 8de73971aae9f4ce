/*
 * Tree panel of balances rooted at a labelled root node, a structure or a balance; the structure
 * and balance constructors take the factory from that object.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Balance.Balance;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Structure.Structure;

import java.awt.Dimension;
import java.util.ResourceBundle;

/**
 * Panel fuer Bilanz-Baum
 * 
 */
public class BalanceTreePanel extends SimpleTreePanel
{
	private static final long serialVersionUID = -437323592819198011L;
	static ResourceBundle res = ResourceBundle
	.getBundle("res.frontoffice.Gui.SimpleTree.Res");

	@Override
	public void addNode(Object node)
	{
		// Wrapped as a non-root node, so its children are not built at construction.
		addNewTreeNode(new BalanceNode((DBObject) node, false));
	}

	public BalanceTreePanel(DBFactory dbFactory)
	{
		super(dbFactory);
		// With a null factory no root is set and the size hints stay at their defaults.
		if (dbFactory != null)
		{
			setRootTreeNode(new BalanceNode(dbFactory, "Bilanzen", true));
			setMinimumSize(new Dimension(20, 50));
			setPreferredSize(new Dimension(300, 250));
		}
	}
	
	public BalanceTreePanel(Structure structure)
	{
		super(structure.getDBFactory());
		setRootTreeNode(new BalanceNode(structure, true));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize(new Dimension(300, 250));
	}

	public BalanceTreePanel(Balance parent)
	{
		super(parent.getDBFactory());
		setRootTreeNode(new BalanceNode(parent, true));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize(new Dimension(300, 250));
	}

}
