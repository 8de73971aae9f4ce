/*
 * Tree panel for reports, rooted either at a labeled node listing all report types of the factory
 * or at one given report type. addNode wraps a database object as a non-root ReportNode.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Reporting.ReportType;

import java.awt.Dimension;

/**
 * A JPanel containing a JTree : displays ReportNode
 * supported dbObjects : ReportType, ReportGroup, Report
 */
public class ReportTreePanel extends SimpleTreePanel {
	private static final long serialVersionUID = -4514393586273931363L;

	/**
	 * 
	 * @param factory
	 */
	public ReportTreePanel(DBFactory factory) {
		super(factory);
		// With a null factory neither the root nor the sizes are set.
		if (factory != null) {
			setRootTreeNode(new ReportNode(factory, res.getString("report"),true));
			setMinimumSize(new Dimension(20, 50));
			setPreferredSize(new Dimension(300, 250));
		}
	}

	public ReportTreePanel(ReportType reportType) {
		// The factory comes from the report type, so a null reportType throws NullPointerException
		// here.
		super(reportType.getDBFactory());
		setRootTreeNode(new ReportNode(reportType, true));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize(new Dimension(300, 250));
	}

	public void addNode(Object node) {
		addNewTreeNode(new ReportNode((DBObject) node, false));
	}
}
