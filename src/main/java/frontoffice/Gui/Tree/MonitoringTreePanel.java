package frontoffice.Gui.Tree;

import frontoffice.Database.DBFactory;

import java.awt.Dimension;

/**
 * JPanel mit Tree in dem die Überwachungen dargestellt werden
 */
public class MonitoringTreePanel extends MarkTreePanel {
	
	private static final long serialVersionUID = -6504581469933070940L;

	/**
	 * Erzeugt Tree der Monitoringüberwachungen
	 * @param factory
	 */
	public MonitoringTreePanel(DBFactory factory) {
		super(factory);
		// The fixed text becomes the root's user object, and its children are loaded right here.
		setRootTreeNode(new MonitoringNode(factory, "Überwachung"));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize(new Dimension(300, 250));
	}
}
