/*
 * Stores one entry of a chart as a row of the dbchartobject table: the parent chart's ID plus an
 * object type and object ID pair that getDBObject resolves to another database object, along with
 * a sort number and its own time type. Entries come from DBChart, which passes itself in so the
 * parent reference is shared, or by ID and name through the static queries. insert and update bind
 * fields by position to the static SQL strings, while copy and the JSON methods carry the same
 * fields across factories.
 */
package frontoffice.Database.Common;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class DBChartObject extends DBObject
{

	static final long serialVersionUID = 8563118545628757160L;
	/**
	 * Static, so one generator serves every entry; it is built on first use with the calling
	 * instance's factory.
	 */
	protected static DBKeyGenerator keyGenerator = null;	
	/**
	 * Parent key, kept alongside the optional iDBChart reference; insert, update and getJSON pass
	 * both to readID.
	 */
	protected long dbChartID = 0;
	protected int objectTypeID = 0;
	protected long objectID = 0;
	/**
	 * Cached parent; entries built from a factory alone hold null here until getDBChart loads it.
	 */
	protected DBChart iDBChart = null;
	protected int sortNo = 0;
	protected int timeType = 0;	
	public static String mainTable = "dbchartobject";
	
	public DBChartObject(DBFactory dbFactory)	throws Exception
	{
		super(dbFactory);
	}
	
	public DBChartObject(DBChart dbChart)	throws Exception
	{		
		super(dbChart.getDBFactory());
		iDBChart = dbChart;
		dbChartID = readID(iDBChart);
	}
	
	public DBKeyGenerator getKeyGenerator()
	{
		if (keyGenerator == null)
		{
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;

	}

	public int getObjectType()
	{
		return DBCHARTOBJECT;
	}
	
	public int getTimeType()
	{
		return timeType;
	}

	public void setTimeType(int pTimeType)
	{
		timeType = set(timeType, pTimeType);
	}
	

	/**
	 * Looks the target up on every call by type code and ID, caching nothing; DBChart.userObjects
	 * treats a null result as a dangling entry.
	 */
	public DBObject getDBObject() throws Exception
	{
		DBObject o = DBObject.getDBObject(getDBFactory(), objectTypeID, objectID);
		return o;
	}
	
	/**
	 * Arguments that are not a DBObject leave the link unchanged but still mark the entry dirty.
	 */
	public void setObject(Object object)
	{
		if(object instanceof DBObject)
		{
			DBObject dbObject = (DBObject)object;
			objectTypeID = dbObject.getObjectType();
			objectID = dbObject.getid();
		}
		setDirty();
	}
	
	/**
	 * Unlike the set-based setters, this always marks the entry dirty; dbObject must be non-null.
	 */
	public void setDBObject(DBObject dbObject)
	{
		objectTypeID = dbObject.getObjectType();
		objectID = dbObject.getid();
		setDirty();
	}
	
	public int getSortNo()
	{
		return sortNo;
	}

	public void setSortNo(int pSortNo)
	{
		sortNo = set(sortNo, pSortNo);
	}

	public int getObjectTypeID()
	{
		return objectTypeID;
	}

	public void setObjectTypeID(int pObjectTypeID)
	{
		objectTypeID = set(objectTypeID, pObjectTypeID);
	}

	public long getObjectID()
	{
		return objectID;
	}

	public void setObjectID(long pObjectID)
	{
		objectID = set(objectID, pObjectID);
	}

	/**
	 * Loads the parent by dbChartID on first call; on failure it prints the error and returns
	 * null, and a later call tries again.
	 */
	public DBChart getDBChart()
	{
		if (iDBChart == null)
		{
			try
			{
				iDBChart = DBChart.get(getDBFactory(), dbChartID);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return iDBChart;
	}
	
	public String getMainTable()
	{
		return mainTable;
	}

	/**
	 * When the parent is known the new entry shares it; SQLException or DBException yields null
	 * instead of an exception.
	 */
	public DBObject getNew()
	throws Exception
	{
		DBChartObject reportObject = null;		
		try
		{
			if (iDBChart != null)
			{
				reportObject = new DBChartObject(iDBChart);
			}
			else
			{
				reportObject = new DBChartObject(getDBFactory());
			}			
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch (DBException e)
		{
			e.printStackTrace();
		}
		return reportObject;
	}

	public void init(ResultSet rs)
	throws Exception
	{
		super.init(rs);
		dbChartID = rs.getLong("DBChartID");
		sortNo = rs.getInt("SortNo");
		objectTypeID = rs.getInt("ObjectTypeID");
		objectID = rs.getLong("ObjectID");
		timeType = rs.getInt("timetype");
	}

	/**
	 * Nine placeholders in the order of insert's param array.
	 */
	static String insertStmnt="INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,DBChartID,ObjectTypeID,ObjectID,SortNo,timetype) VALUES (?,?,?,?,?, ?,?,?,?)";
	
	public long insert() throws Exception
	{		
		Object param [] = new Object [9];
		param [0] = id;
		param [1] = name;
		param [2] = description;
		param [3] = getCurrentDate();
		// Parent ID is resolved by readID from the cached chart and the stored dbChartID.
		param [4] = readID(iDBChart, dbChartID);
		param [5] = new Integer(objectTypeID);
		param [6] = new Long(objectID);
		param [7] = new Integer(sortNo);
		param [8] = new Integer(timeType);
		return executeInsert(insertStmnt, param);
	}

	/**
	 * SET order matches update's param indexes 0 to 7; the key is bound last, at index 8.
	 */
	static String updateStmnt="UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,DBChartID=?,ObjectTypeID=?,ObjectID=?,SortNo=?,TimeType=? WHERE "+mainTable+"ID=?";	

	public int update()
	throws Exception
	{	
		Object param [] = new Object [9];
		param [0] = name;
		param [1] = description;
		param [2] = new Date(timeStamp);
		param [3] = readID(iDBChart, dbChartID);
		param [4] = new Integer(objectTypeID);
		param [5] = new Long(objectID);
		param [6] = new Integer(sortNo);
		param [7] = new Integer(timeType);
		param [8] = id;
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * The prototype is built from report, so its getNew yields entries holding that same chart;
	 * rows are ordered by name, not by SortNo.
	 */
	public static DBObjectList<DBChartObject> getAll(DBChart report) throws Exception
	{
		DBFactory factory = report.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
		+ " where DBChartID=? order by name";
		Object [] param = new Object [1];
		param [0] = report.getid();
		return factory.getSelect(DBChartObject.class, new DBChartObject(report), stmnt, param);
	}
		
	public static DBChartObject get(DBFactory factory, long pId) throws Exception
	{
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable
		+ " WHERE DBChartObjectID=?";
		Object [] param = new Object [1];
		param [0] = new Long(pId);
		DBChartObject dbChartObject = (DBChartObject) factory.getSelectObject(new DBChartObject(factory), stmntGet, param);
		return dbChartObject;
	}

	/**
	 * Uses LIKE, so % and _ in name act as wildcards.
	 */
	public static DBChartObject find(DBFactory factory, String name) throws Exception
	{
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable
		+ " WHERE name like ?";
		Object [] param = new Object [1];
		param [0] = name;
		return (DBChartObject) factory.getSelectObject(new DBChartObject(factory), stmntGet, param);
	}
	
	/**
	 * Entries have no dependents here, so each call returns a new empty list.
	 */
	public DBObjectList<DBObject> subList()
	{
		subList = new DBObjectList<DBObject>();
		return subList;
	}
	
	public void store()
	throws Exception
	{
		super.store();		
	}
	
	/**
	 * Copies dbChartID, objectTypeID, objectID, sortNo and timeType as boxed values; iDBChart
	 * holds a DBChart, which matches none of the copied types, so the copy keeps only the parent
	 * key.
	 */
	public DBChartObject copy(DBFactory targetFactory) throws Exception
	{
		DBChartObject ret = null;
		ret = new DBChartObject(targetFactory);
		super.copy(ret, targetFactory);
		Field [] f = DBChartObject.class.getDeclaredFields();
		Object object = null;
		for (int i = 0; i < f.length; i++)
		{
			if ( Modifier.isStatic(f[i].getModifiers()) )
			{
				continue;
			}
			object = f[i].get(this);
			if ( object instanceof String || object instanceof Integer || object instanceof Long || object instanceof Boolean || object instanceof BigDecimal || object instanceof Double || object instanceof Float || object instanceof byte[])
			{
				f[i].set(ret, object);
			}
		}
		ret.setStoreActionInsertForCopy();	
		ret.setDirty();
		return ret;		
	}
	
	/**
	 * Any exception stops further assignments and is only printed; iDBChart is left as it was,
	 * even if dbchartid changes.
	 */
	public void init(JSONObject j)
	{
		try
		{
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			dbChartID = j.getLongNull("dbchartid");
			objectTypeID = j.getIntNull("objecttypeid");
			objectID = j.getLongNull("objectid");
			sortNo = j.getIntNull("sortno");
			timeType =j.getIntNull("timetype");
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
			j.put("dbchartid", readID(iDBChart, dbChartID));
			j.put("objecttypeid", getObjectTypeID());
			j.put("objectid", getObjectID());
			j.put("sortno", getSortNo());
			j.put("timetype", getTimeType());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return j;
	}
}
