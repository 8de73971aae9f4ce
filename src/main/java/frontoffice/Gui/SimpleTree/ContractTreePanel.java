/*
 * Shows contracts in a tree panel rooted at one of three things: a label from the
 * "vertragsgruppen" key with one child per medium of the factory, a single ContractGroup, or a
 * single Medium. Each root ContractNode is built with isRoot true, so its children load at once;
 * the deeper levels come from ContractNode.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Agreement.ContractGroup;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.Medium;

import java.awt.Dimension;

public class ContractTreePanel extends SimpleTreePanel {
	private static final long serialVersionUID = 1049579990870935709L;
	
	public ContractTreePanel(DBFactory factory) {
		super(factory);
		// With a null factory no root is set and no sizes are applied.
		if (factory != null) {
			setRootTreeNode(new ContractNode(factory, res
					.getString("vertragsgruppen"), true));
			setMinimumSize(new Dimension(20, 50));
			setPreferredSize( new Dimension( 300, 250 ) );
		}

	}
	
	public ContractTreePanel(ContractGroup contractGroup ) {
		super(contractGroup.getDBFactory());
		setRootTreeNode(new ContractNode( contractGroup, true));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize( new Dimension( 300, 250 ) );
	}

	public ContractTreePanel(Medium medium ) {
		super(medium.getDBFactory());
		setRootTreeNode(new ContractNode( medium, true));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize( new Dimension( 300, 250 ) );
	}

	/**
	 * A non-DBObject argument fails the cast with ClassCastException.
	 */
	public void addNode(Object node) {
		addNewTreeNode(new ContractNode((DBObject) node, false));
	}
}
