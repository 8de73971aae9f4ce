package frontoffice.Gui.Tree;

/**
 * Implemented by components that react when a tree node is marked.
 */
public interface TreeListener {
	/** Wird aufgerufen, wenn ein Knoten im Baum markiert wurde.
	 * @param sourceNode betroffener Knoten
	 * @param command Art der Aktion
	 */
	void treeMarked(Object sourceNode, int command);

}
