/*
 * Tree node for structures. The String-labelled root lists the factory's top-level structures, and
 * each Structure node lists its children. Every child is created through the DBObject constructor,
 * which calls defineChildNodes again, so a node's whole subtree is loaded as soon as the node is
 * built.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Structure.Structure;

public class StructureNode extends MarkNode {
	public StructureNode(DBFactory dbFactory, String node) {
		super(dbFactory, node);
		defineChildNodes();
	}

	public StructureNode(DBObject dbObject) {
		super(dbObject);
		// A DBObject that is not a Structure gets no child nodes.
		if (dbObject instanceof Structure) defineChildNodes();
	}
	public StructureNode() {

	}
	/**
	 * A Structure is a leaf only when it has no children. If reading them fails, the count stays 0
	 * and the node counts as a leaf. Any other node, including the String root, is never a leaf.
	 */
	public boolean isLeaf() {
		if (node instanceof Structure) {
			int s = 0;
			try {
				s = ((Structure) node).childs().size();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (s == 0)
				return true;
			else
				return false;
		} else
			return false;
	}
	protected void defineChildNodes() {
		areChildrenDefined = false;
		isExpanded = true;

		try {
			if (node instanceof String) {
				addRoot();
			} else if (node instanceof Structure) {
				addStructure((Structure) node);
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	protected void addRoot() throws Exception {
		for (Structure d : factory.structures()) {
			add(new StructureNode(d));
		}
	}
	
	protected void addStructure(Structure structure) throws Exception {
		for (Structure s : structure.childs()) {
			add(new StructureNode(s));
		}
	}

	private static final long serialVersionUID = 1362100709922152647L;
}
