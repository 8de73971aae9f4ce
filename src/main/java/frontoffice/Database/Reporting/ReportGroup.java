/*
 * Persists a tree of report groups in the reportgroup table, linking groups to their parent by id
 * and tagging them with a report type. Parent, report type, child groups and reports are loaded
 * lazily on first access and cached in fields, and reload clears the two list caches. Insert,
 * update and getJSON write the same set of columns. copy builds a detached clone for another
 * factory and flags it for insertion. Read rights fall back from a group to its ancestors.
 */
package frontoffice.Database.Reporting;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class ReportGroup extends DBRightObject
{

    static final long serialVersionUID = -7966192011489711790L;
    private ReportGroup iParent;
    private DBObjectList<Report> reportList;
    private DBObjectList<ReportGroup> groupList;
    int reportTypeID;
    ReportType reportType;
    long parentID;
    protected static DBKeyGenerator keyGenerator = null;
    /**
     * insertStmnt and updateStmnt are built from this name when the class initialises, so it must
     * stay declared above them. Reassigning it later changes only the SELECT statements, which
     * read it on each call.
     */
    public static String mainTable = "reportgroup";

    public ReportGroup(DBFactory factory)
        throws Exception
    {
        super(factory);
        reportList = null;
        groupList = null;
        reportTypeID = 0;
        reportType = null;
        parentID = 0L;
    }

    public ReportGroup(ReportType reportType)
        throws Exception
    {
        super(reportType.getDBFactory());
        reportList = null;
        groupList = null;
        reportTypeID = 0;
        this.reportType = null;
        parentID = 0L;
        this.reportType = reportType;
        reportTypeID = reportType.getType();
    }

    public ReportGroup(ReportGroup parent)
        throws Exception
    {
        super(parent.getDBFactory());
        reportList = null;
        groupList = null;
        reportTypeID = 0;
        reportType = null;
        parentID = 0L;
        iParent = parent;
        parentID = readID(parent);
    }
    
    public int getObjectType() {
		return REPORTGROUP;
	}
	public DBKeyGenerator getKeyGenerator() {
		// One generator is shared by all instances: it is built from the factory of the first
		// group that asks and reused afterwards, whatever factory later callers use.
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}
	
    public ReportGroup getParent()
    {
        // Only a positive parentID is looked up. JDBC reads a NULL ParentID as 0, so top-level
        // groups return null, as does a failed lookup, whose exception is only printed.
        if (iParent == null && parentID > 0L)
            try
            {
                iParent = get(parentID);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        return iParent;
    }

    public void setParent(ReportGroup parent)
    {
        iParent = (ReportGroup)set(iParent, parent);
        parentID = readID(parent);
    }

    public String getMainTable()
    {
        return mainTable;
    }

    public int getReportTypeID()
    {
        return reportTypeID;
    }

    public ReportType getReportType()
    {
        // Looked up once from reportTypeID; setReportType replaces both the object and the id, and
        // a null type clears the id to 0.
        if (reportType == null)
            reportType = ReportType.get(getDBFactory(), reportTypeID);
        return reportType;
    }

    public void setReportType(ReportType reportType)
    {
        this.reportType = reportType;
        if (reportType != null)
            reportTypeID = reportType.getType();
        else
            reportTypeID = 0;
    }

    public DBObject getNew()
        throws Exception
    {
        ReportGroup dbGroup = null;
        try
        {
            // Keeps the new group under the same parent when one is cached. SQL and DB exceptions
            // are printed and null is returned; any other exception propagates.
            if (iParent == null)
                dbGroup = new ReportGroup(getDBFactory());
            else
                dbGroup = new ReportGroup(iParent);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        catch (DBException e)
        {
            e.printStackTrace();
        }
        return dbGroup;
    }

    public void init(ResultSet rs)
        throws Exception
    {
        super.init(rs);
        reportTypeID = rs.getInt("ReportType");
        parentID = rs.getLong("ParentID");
    }

    public long insert()
        throws Exception
    {
        String stmnt = insertStmnt;
        // Parameters follow the column order of insertStmnt: id, name, description, current date,
        // parent id, report type.
        Object param[] = new Object[6];
        param[0] = new Long(id);
        param[1] = name;
        param[2] = description;
        param[3] = getCurrentDate();
        param[4] = readID(iParent, parentID);
        param[5] = new Integer(getReportType().getType());
        return executeInsert(stmnt, param);
    }

    public int update()
        throws Exception
    {
        String stmnt = updateStmnt;
        // Order matches updateStmnt, with the id last for the WHERE clause; unlike insert, the
        // stored timeStamp is written, not the current date.
        Object param[] = new Object[6];
        param[0] = name;
        param[1] = description;
        param[2] = new Date(timeStamp);
        param[3] = new Integer(getReportType().getType());
        param[4] = readID(iParent, parentID);
        param[5] = new Long(id);
        return executeUpdate(stmnt, param);
    }

    public static DBObjectList<ReportGroup> getAll(DBFactory factory)
        throws Exception
    {
        // Top-level groups only, since children carry a parent id; sorted by name.
        String stmnt = (new StringBuilder()).append("SELECT * FROM ").append(factory.getSchema()).append(".").append(mainTable).append(" where parentid is null").append(" order by name").toString();
        Object param[] = new Object[0];
        return factory.getSelect(ReportGroup.class, new ReportGroup(factory), stmnt, param);
    }

    public static DBObjectList<ReportGroup> getAll(ReportType reportType)
        throws Exception
    {
        DBFactory factory = reportType.getDBFactory();
        String stmnt = (new StringBuilder()).append("SELECT * FROM ").append(factory.getSchema()).append(".").append(mainTable).append(" where reporttype=? and parentid is null").append(" order by name").toString();
        Object param[] = new Object[1];
        param[0] = new Integer(reportType.getType());
        return factory.getSelect(ReportGroup.class, new ReportGroup(reportType), stmnt, param);
    }

    public DBObjectList<ReportGroup> getAll()
        throws Exception
    {
        // Direct children of this group only; deeper descendants come from allSubGroups or
        // allChilds.
        String stmnt = (new StringBuilder()).append("SELECT * FROM ").append(getDBFactory().getSchema()).append(".").append(mainTable).append(" where parentid is not null and parentID=?").append(" order by name").toString();
        Object param[] = new Object[1];
        param[0] = new Long(getid());
        return getDBFactory().getSelect(ReportGroup.class, this, stmnt, param);
    }

    static String updateStmnt = (new StringBuilder()).append("UPDATE ").append(mainTable).append(" SET ").append("NAME").append("=?,").append("DESCRIPTION").append("=?,").append("TimeStamp").append("=? ,").append("ReportType").append("=?,").append("ParentID").append("=? WHERE ").append(mainTable).append("ID").append("=?").toString();

    public static ReportGroup get(DBFactory factory, long pId)
        throws Exception
    {
        String stmntGet = (new StringBuilder()).append("SELECT * FROM ").append(factory.getSchema()).append(".").append(mainTable).append(" WHERE ").append("ReportGroupID").append("=?").toString();
        Object param[] = new Object[1];
        param[0] = new Long(pId);
        ReportGroup g = (ReportGroup)factory.getSelectObject(new ReportGroup(factory), stmntGet, param);
        return g;
    }

    public ReportGroup get(long pId)
        throws Exception
    {
        String stmntGet = (new StringBuilder()).append("SELECT * FROM ").append(getDBFactory().getSchema()).append(".").append(mainTable).append(" WHERE ").append("ReportGroupID").append("=?").toString();
        Object param[] = new Object[1];
        param[0] = new Long(pId);
        return (ReportGroup)getDBFactory().getSelectObject(this, stmntGet, param);
    }

    static String insertStmnt = (new StringBuilder()).append("INSERT INTO ").append(mainTable).append(" (").append(mainTable).append("ID").append(",").append("Name").append(",").append("Description").append(",").append("TimeStamp").append(",").append("ParentID").append(",").append("ReportType").append(") VALUES (?,?,?,?,?, ?)").toString();

    public static ReportGroup find(DBFactory factory, String name)
        throws Exception
    {
        // Matched case-insensitively with LIKE, so % and _ in name act as wildcards.
        String stmntGet = (new StringBuilder()).append("SELECT * FROM ").append(factory.getSchema()).append(".").append(mainTable).append(" WHERE upper(").append("name").append(") like upper(?)").toString();
        Object param[] = new Object[1];
        param[0] = name;
        return (ReportGroup)factory.getSelectObject(new ReportGroup(factory), stmntGet, param);
    }

    public DBObjectList<ReportGroup> childs()
        throws Exception
    {
        if (groupList == null)
            groupList = getAll();
        return groupList;
    }

    public Report createReport()
        throws Exception
    {
        // The new report is linked and added to the cached list, loading that list first, but it
        // is not stored.
        Report report = getReportType().createReport();
        report.setReportGroup(this);
        reports().add(report);
        return report;
    }

    public DBObjectList<Report> reports()
        throws Exception
    {
        if (reportList == null)
            reportList = Report.getAll(this);
        return reportList;
    }

    public void reloadReports()
        throws Exception
    {
        reportList = Report.getAll(this);
    }

    public ReportGroup createChild()
        throws Exception
    {
        ReportGroup child = new ReportGroup(this);
        // The child inherits this group's report type and joins the cached child list without
        // being stored.
        child.setReportType(getReportType());
        childs().add(child);
        return child;
    }

    public boolean containsReport(Report report)
        throws Exception
    {
        boolean ret = false;
        // Compares with equals and stops at the first match.
        for (Iterator it = reports().iterator(); it.hasNext() && !ret;)
        {
            Report u = (Report)it.next();
            if (u.equals(report))
                ret = true;
        }

        return ret;
    }

    public ArrayList<ReportGroup> allSubGroups()
        throws Exception
    {
        ArrayList<ReportGroup> list = new ArrayList();
        ReportGroup g = null;
        // Depth-first pre-order, where each child comes right before its own descendants. For
        // example, A with children B (which has child D) and C gives [B, D, C]. Uses and fills the
        // cached child lists.
        for (Iterator it = childs().iterator(); it.hasNext();)
        {
            g = (ReportGroup)it.next();
            list.add(g);
            list.addAll(g.allSubGroups());
        }

        return list;
    }

    public ArrayList<ReportGroup> parentGroups()
    {
        ArrayList<ReportGroup> list = new ArrayList();
        // Starts with this group and walks up, so C under B under A gives [C, B, A].
        list.add(this);
        if (getParent() != null)
            list.addAll(getParent().parentGroups());
        return list;
    }

    public DBObjectList<DBObject> subList()
    {
        // Combines only the cached lists without loading them, so call childs() and reports()
        // first if both should be included.
        subList = new DBObjectList();
        subList.addSub(groupList);
        subList.addSub(reportList);
        return subList;
    }

    /**
     * A new group with id 0 is still stored; storeCopy skips this id check.
     */
    public void store()
        throws Exception
    {
        // groups with ids 1 to 3 are never stored
        if (getid() == 0L || getid() > 3L)
            super.store();
    }

    public void storeCopy()
        throws Exception
    {
        super.store();
    }

    public void reload()
        throws Exception
    {
        // The caches are dropped before the superclass reload, so the next childs() or reports()
        // call queries again.
        groupList = null;
        reportList = null;
        super.reload();
    }

    public ReportGroup copy(DBFactory targetFactory)
        throws Exception
    {
        ReportGroup ret = new ReportGroup(targetFactory);
        super.copy(ret, targetFactory);
        // Only fields declared in ReportGroup are walked; superclass fields come from super.copy.
        // Int and long fields arrive boxed, so reportTypeID and parentID are copied, while the
        // parent, report type and list references stay unset in the copy.
        Field fields[] = ReportGroup.class.getDeclaredFields();
        Object value = null;
        for (int i = 0; i < fields.length; i++)
        {
            value = fields[i].get(this);
            if (!Modifier.isStatic(fields[i].getModifiers()))
            {
                if (value instanceof String)
                    fields[i].set(ret, value);
                else
                if (value instanceof Integer)
                    fields[i].set(ret, value);
                else
                if (value instanceof Long)
                    fields[i].set(ret, value);
                else
                if (value instanceof Boolean)
                    fields[i].set(ret, value);
                else
                if (value instanceof BigDecimal)
                    fields[i].set(ret, value);
                else
                if (value instanceof Double)
                    fields[i].set(ret, value);
                else
                if (value instanceof Float)
                    fields[i].set(ret, value);
            }
        }

        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

    public void init(JSONObject j)
    {
        try
        {
            // Keys mirror getJSON. The first failing key stops the rest, leaving later fields at
            // their previous values, and the exception is only printed.
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id = j.getLong("id");
            name = j.getString("name");
            description = j.getString("description");
            timeStamp = j.getDate("timestamp").getTime();
            reportTypeID = j.getIntNull("reporttype");
            parentID = j.getLongNull("parentid");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public JSONObject getJSON()
    {
        JSONObject j = new JSONObject();
        try
        {
            j.put("dbobjecttype", getObjectType());
            j.put("storeaction", getStoreAction());
            j.put("id", getid());
            j.putNull("name", getName());
            j.putNull("description", getDescription());
            j.put("timestamp", new Date(getTimeStamp()));
            // Loads the report type if needed; if this or a later put throws, the exception is
            // printed and the object is returned with the keys put so far.
            j.put("reporttype", getReportType().getType());
            j.put("parentid", readID(iParent, parentID));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return j;
    }

    public boolean hasReports()
        throws Exception
    {
        boolean ret = false;
        // Recurses through child groups and stops at the first group that has a report. Every
        // group visited gets its report and child lists loaded and cached.
        if (reports().size() > 0)
            ret = true;
        if (!ret)
        {
            ReportGroup g;
            for (Iterator iterator = childs().iterator(); iterator.hasNext() && !ret;)
            {
                g = (ReportGroup)iterator.next();
                if (g.hasReports())
                    ret = true;
            }

        }
        return ret;
    }

    public DBObjectList<ReportGroup> getAllIgnoreRight()
        throws Exception
    {
        String stmnt = (new StringBuilder()).append("SELECT * FROM ").append(getDBFactory().getSchema()).append(".").append(mainTable).append(" where parentid is not null and parentID=?").append(" order by name").toString();
        Object param[] = new Object[1];
        param[0] = new Long(getid());
        // Differs from getAll() by calling getSelectAll instead of getSelect, with a fresh child
        // group of this one as the row template.
        return getDBFactory().getSelectAll(ReportGroup.class, new ReportGroup(this), stmnt, param);
    }

    public DBObjectList<ReportGroup> allChilds()
        throws Exception
    {
        DBObjectList<ReportGroup> l = new DBObjectList();
        DBObjectList<ReportGroup> list = getAllIgnoreRight();
        ReportGroup c;
        // The loop's update step appends the descendants of c right after c. This gives the same
        // pre-order as allSubGroups, but it is queried fresh on each call and not cached.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); l.addAll(allChilds(c)))
        {
            c = (ReportGroup)iterator.next();
            l.add(c);
        }

        return l;
    }

    public DBObjectList<ReportGroup> allChilds(ReportGroup parent)
        throws Exception
    {
        DBObjectList<ReportGroup> l = new DBObjectList();
        for (Iterator iterator = parent.getAllIgnoreRight().iterator(); iterator.hasNext();)
        {
            ReportGroup c = (ReportGroup)iterator.next();
            l.add(c);
            l.addAll(allChilds(c));
        }

        return l;
    }

    /**
     * Read access is inherited: the result is false only when neither this group nor any ancestor
     * up to the root grants it.
     */
    public boolean canRead()
    {
        if (super.canRead())
            return true;
        if (getParent() != null)
            return getParent().canRead();
        else
            return false;
    }

}
