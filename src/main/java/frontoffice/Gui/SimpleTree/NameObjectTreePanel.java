/*
 * Tree panel for a NameObject hierarchy: the second constructor wraps the given object in a root
 * NameObjectNode, which builds its child nodes at once.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;

import java.awt.Dimension;

/**
 * A JPanel containing a JTree
 */
public class NameObjectTreePanel extends SimpleTreePanel {

	private static final long serialVersionUID = -7112982897896939095L;

	/**
	 * 
	 * @param factory
	 */
	public NameObjectTreePanel(DBFactory factory) {
		super(factory);
	}

	/**
	 * 
	 * @param factory
	 * @param nameObject
	 */
	public NameObjectTreePanel(DBFactory factory,NameObject nameObject) {
		super(factory);
		setRootTreeNode(new NameObjectNode(nameObject, true));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize(new Dimension(300, 250));
	}

	/**
	 * The argument must be a NameObject, otherwise the cast throws ClassCastException.
	 */
	public void addNode(Object node) {
		addNewTreeNode(new NameObjectNode((NameObject) node, false));
	}
}
