package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Common.DBCalendar;
import frontoffice.Database.Common.DBCalendarMonth;
import frontoffice.Database.Common.DBCalendarYear;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

/**
 * Knoten im DBCalendar Baum
 */
public class DBCalendarNode extends SimpleNode {
	private static final long serialVersionUID = 6166643249387116437L;

	/**
	 * creates a new DBCalendarNode object without child nodes
	 * 
	 * @param dbFactory
	 *            referenced DBFactory object
	 * @param node
	 *            typically a String object with the name of the root node
	 * @param isRoot
	 *            define if the created node is the root node
	 */
	public DBCalendarNode(DBFactory dbFactory, String node, boolean isRoot) {
		super(dbFactory, node, isRoot);
		// Only the root loads children on construction.
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * creates a new DBCalendarNode object without child nodes
	 * 
	 * @param dbObject
	 *            a DBObject object
	 * @param isRoot
	 *            define if the created node is the root node
	 */
	public DBCalendarNode(DBObject dbObject, boolean isRoot) {
		super(dbObject, isRoot);
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * creates a new DBCalendarNode object without child nodes
	 * 
	 * @param object
	 *            any Object
	 * @param isRoot
	 *            define if the created node is the root node
	 */
	public DBCalendarNode(Object object, boolean isRoot) {
		// Accepts any object. An argument whose static type is DBObject selects the DBObject
		// constructor instead, since overload resolution picks the more specific type.
		super(object, isRoot);
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * determins if the current node is a leaf
	 * 
	 * @return true if no childs exist
	 */
	public boolean isLeaf() {
		// Only months are leaves. A calendar or year with no children, and the String root, still
		// show as expandable.
		if (node instanceof DBCalendarMonth)
			return true;
		else
			return false;
	}

	/**
	 * defines the child nodes of the current node
	 */
	protected void defineChildNodes() {
		isExpanded = true;
		try {
			// Levels are calendar, year, month; a month gets no children.
			if (node instanceof String) {
				addRoot();
			} else if (node instanceof DBCalendar) {
				addDBCalendar((DBCalendar) node);
			} else if (node instanceof DBCalendarYear) {
				addDBCalendarYear((DBCalendarYear) node);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * define the root node of the tree
	 * 
	 * @throws java.lang.Exception
	 *             any exception
	 */
	protected void addRoot() throws Exception {
		// Roots are all calendars of the factory, in the order it returns them.
		for (DBCalendar dbCalendar : dbFactory.dbCalendars())
			this.add(new DBCalendarNode(dbCalendar, false));
	}

	/**
	 * defines the child nodes of a DBCalendar object
	 * 
	 * @param dbCalendar
	 *            an existing DBCalendar object
	 * @throws java.lang.Exception
	 *             any exception
	 */
	protected void addDBCalendar(DBCalendar dbCalendar) throws Exception {
		DBCalendarNode c = null;
		for (DBCalendarYear dbCalendarYear : dbCalendar.dbCalendarYears()) {
			c = new DBCalendarNode(dbCalendarYear, false);
			this.add(c);
		}

	}

	/**
	 * defines the child nodes of a DBCalendarYear object
	 * 
	 * @param dbCalendarYear
	 *            an existing DBCalendarYear object
	 * @throws java.lang.Exception
	 *             any exception
	 */
	protected void addDBCalendarYear(DBCalendarYear dbCalendarYear)
			throws Exception {
		DBCalendarNode c = null;
		for (DBCalendarMonth dbCalendarMonth : dbCalendarYear.dbCalendarMonths()) {
			c = new DBCalendarNode(dbCalendarMonth, false);
			this.add(c);
		}

	}
}
