package frontoffice.Gui.SimpleTree;

import java.util.Iterator;

/**
 * 
 * SimpleNode implementation for NameObject used with SimpleTreePanel.
 * NameObjectNode is the node displayed by the editor.
 * 
 * @see SimpleNode
 * @see SimpleTreePanel
 */
public class NameObjectNode extends SimpleNode {
	private static final long serialVersionUID = 3950458991929141735L;

	/**
	 * Only a root builds its children at construction. Non-root nodes stay empty until
	 * defineChildNodes runs for them.
	 */
	public NameObjectNode(NameObject o, boolean isRoot) {
		super(o, isRoot);
		if (isRoot) {
			defineChildNodes();
		}
	}

	/**
	 * A NameObject is a leaf exactly when it has no children. Any other user object is never a
	 * leaf.
	 */
	public boolean isLeaf() {
		boolean ret = false;
		if (node instanceof NameObject) {
			if (((NameObject) node).childs().size() == 0) {
				ret = true;
			} else {
				ret = false;
			}
		} else {// String
			ret = false;
		}
		return ret;
	}

	/**
	 * Depending on node type : creates child nodes
	 */
	protected void defineChildNodes() {
		isExpanded = true;
		try {
			if (node instanceof NameObject) {
				addNameObject((NameObject) node);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @param nameObject
	 * @throws Exception
	 */
	protected void addNameObject(NameObject nameObject) throws Exception {
		// Each child becomes a non-root node, so grandchildren are added only when that node
		// defines its own children.
		Iterator<NameObject> it = nameObject.childs().iterator();
		NameObject child = null;
		NameObjectNode c = null;
		while (it.hasNext()) {
			child = it.next();
			c = new NameObjectNode(child, false);
			add(c);
		}
	}

}
