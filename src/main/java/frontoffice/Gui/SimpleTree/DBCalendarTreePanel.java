/*
 * Tree panel of calendars, years and months. It is rooted either at a label from the "kalender"
 * key, which lists all calendars of the factory, or at one DBCalendar. The root DBCalendarNode
 * loads its children when built, and addNode appends a non-root node for a DBObject.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Common.DBCalendar;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

import java.awt.Dimension;

public class DBCalendarTreePanel extends SimpleTreePanel {
	private static final long serialVersionUID = 5134739585005158066L;

	public DBCalendarTreePanel(DBFactory factory) {
		super(factory);
		// A null factory leaves the panel with no root node and no sizes.
		if (factory != null) {
			setRootTreeNode(new DBCalendarNode(factory,
					res.getString("kalender"), true));
			setMinimumSize(new Dimension(20, 50));
			setPreferredSize(new Dimension(300, 250));
		}
	}

	public DBCalendarTreePanel(DBCalendar dbCalendar) {
		super(dbCalendar.getDBFactory());
		setRootTreeNode(new DBCalendarNode(dbCalendar, true));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize(new Dimension(300, 250));
	}

	public void addNode(Object node) {
		addNewTreeNode(new DBCalendarNode((DBObject) node, false));
	}
}
