/*
 * Tree node for the report hierarchy. A node holding a String lists the factory's report types; a
 * ReportType node lists its child types, then its report groups, then its reports; a ReportGroup
 * node lists its sub-groups, then its reports; a Report is a leaf. isLeaf sums the sizes of the
 * same collections the add methods walk, so a type or group is a leaf when they are all empty.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportGroup;
import frontoffice.Database.Reporting.ReportType;

import java.util.Iterator;

/**
 * Used for in treetable model (SimpleTreePanel)
 * 
 * @see SimpleTreePanel
 */
public class ReportNode extends SimpleNode {
	private static final long serialVersionUID = -5532121693466830176L;

	public ReportNode(DBFactory dbFactory, String node, boolean isRoot) {
		super(dbFactory, node, isRoot);
		if (isRoot) {
			defineChildNodes();
		}
	}

	public ReportNode(ReportType node, boolean isRoot) {
		super(node, isRoot);
		if (isRoot) {
			defineChildNodes();
		}
	}

	public ReportNode(DBObject dbObject, boolean isRoot) {
		super(dbObject, isRoot);
		if (isRoot) {
			defineChildNodes();
		}
	}

	/**
	 * If reading a collection throws, the error is printed and ret stays false, so the node shows
	 * as expandable. The root String and any other object type are never leaves.
	 */
	public boolean isLeaf() {
		boolean ret = false;
		if (node instanceof ReportType) {
			ReportType t = (ReportType) node;
			try {
				// A type is a leaf only when it has no sub-types, no groups and no reports, for
				// example sizes 0 + 0 + 0.
				ret = t.childs().size() + t.reportGroups().size()
						+ t.reports().size() == 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (node instanceof ReportGroup) {
			ReportGroup t = (ReportGroup) node;
			try {

				// A group is a leaf only with no sub-groups or reports.
				ret = t.childs().size() + t.reports().size() == 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (node instanceof Report) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Depending on node type : creates child nodes
	 */
	protected void defineChildNodes() {
		isExpanded = true;
		try {
			// Each node takes only the first branch that matches; a Report matches none and gets
			// no children.
			if (node instanceof String) {
				addRoot();
			} else if (node instanceof ReportGroup) {
				addReportGroup((ReportGroup) node);
			} else if (node instanceof ReportType) {
				addReportType((ReportType) node);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @throws Exception
	 */
	protected void addRoot() throws Exception {
		// Each type is built with isRoot false, so its sub-types, groups and reports are not read
		// at this point.
		Iterator it = ReportType.list(dbFactory, false).iterator();
		ReportType reportType = null;
		while (it.hasNext()) {
			reportType = (ReportType) it.next();
			add(new ReportNode(reportType, false));
		}
	}

	/**
	 * @param reportType
	 * @throws Exception
	 */
	protected void addReportType(ReportType reportType) throws Exception {
		// Sub-types come first, then groups, then reports; the order of these three loops is the
		// order shown under a type.
		Iterator it = reportType.childs().iterator();
		ReportType l_reportType = null;
		while (it.hasNext()) {
			l_reportType = (ReportType) it.next();
			add(new ReportNode(l_reportType, false));
		}
		it = reportType.reportGroups().iterator();
		ReportGroup l_ReportGroup = null;
		while (it.hasNext()) {
			l_ReportGroup = (ReportGroup) it.next();
			add(new ReportNode(l_ReportGroup, false));
		}
		it = reportType.reports().iterator();
		Report l_Report = null;
		while (it.hasNext()) {
			l_Report = (Report) it.next();
			add(new ReportNode(l_Report, false));
		}

	}

	/**
	 * @param reportGroup
	 * @throws Exception
	 */
	protected void addReportGroup(ReportGroup reportGroup) throws Exception {
		// Sub-groups are added before reports, the same two collections isLeaf counts for a group.
		Iterator it = reportGroup.childs().iterator();
		ReportGroup l_reportGroup = null;
		while (it.hasNext()) {
			l_reportGroup = (ReportGroup) it.next();
			add(new ReportNode(l_reportGroup, false));
		}
		it = reportGroup.reports().iterator();
		Report l_Report = null;
		while (it.hasNext()) {
			l_Report = (Report) it.next();
			add(new ReportNode(l_Report, false));
		}
	}
}
