/*
 * Stores a chart definition as a row of the dbchart table and owns a lazily loaded list of
 * DBChartObject entries, each pointing at another database object. Rows come in through
 * init(ResultSet), which re-anchors the stored time window to the current clock via initDate for
 * every time type except FREE. insert and update bind fields by position to the two static SQL
 * strings, and the static getAll, get and find queries build instances through the factory using a
 * fresh DBChart as prototype. copy, init(JSONObject) and getJSON carry the same scalar fields
 * across factories and to and from JSON.
 */
package frontoffice.Database.Common;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.DBTool;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DBChart extends DBRightObject
{

	
    static final long serialVersionUID = 1312575947561219748L;

    /**
     * Codes for timeType: FREE keeps the stored bounds, the LAST codes cover the period just
     * before the current one, and DAY, WEEK, MONTH and YEAR cover the current one.
     */
    public static final int TIMETYPE_FREE = 0;
    public static final int TIMETYPE_LASTDAY = 1;
    public static final int TIMETYPE_LASTWEEK = 2;
    public static final int TIMETYPE_LASTMONTH = 3;
    public static final int TIMETYPE_LASTYEAR = 4;
    public static final int TIMETYPE_DAY = 5;
    public static final int TIMETYPE_WEEK = 6;
    public static final int TIMETYPE_MONTH = 7;
    public static final int TIMETYPE_YEAR = 8;
    
    public static final int FILETYPE_HTML = 0;
    public static final int FILETYPE_CSV = 1;

	/**
	 * Child entries; null until dbChartObjects first loads them, and subList reads this field
	 * directly.
	 */
	private DBObjectList<DBChartObject>dbChartObjectList = null;
	/**
	 * Static, so one generator is shared by every DBChart; it is built on first use with the
	 * calling instance's factory and table.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "dbchart";

	protected int type = 0;
	protected int timeType = TIMETYPE_FREE;
	protected int period = 0;
	/**
	 * Epoch milliseconds; initDate overwrites both bounds for every time type except FREE.
	 */
	protected long fromTime = 0;
	protected long tillTime = 0;
	protected boolean power = false;
	protected String title = null;

	public DBChart(DBFactory dbFactory)	throws Exception
	{
		super(dbFactory);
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
		return DBCHART;
	}

	public long getFromTime()
	{
		return fromTime;
	}

	public void setFromTime(long pFromTime)
	{
		fromTime = set(fromTime, pFromTime);
	}

	public long getTillTime()
	{
		return tillTime;
	}

	public void setTillTime(long pTillTime)
	{
		tillTime = set(tillTime, pTillTime);
	}

	public void setPower(boolean pPower)
	{
		power = set(power, pPower);
	}

	public boolean isPower()
	{
		return power;
	}

	/**
	 * Rebuilds fromTime and tillTime from the current time, keeping only the hour of the stored
	 * fromTime (and its day of month for the month and year types); minutes, seconds and
	 * milliseconds are cleared first, so both bounds fall on whole hours.
	 */
	public void initDate()
	{
		Calendar cFrom = Calendar.getInstance();
		cFrom.setTimeInMillis(getFromTime());
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Example with the clock at 14:37 and a stored start at 06:00: DAY gives today 06:00 to
		// tomorrow 06:00, LASTDAY gives yesterday 06:00 to today 06:00.
		switch(timeType)
		{
			case TIMETYPE_DAY:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));			
				fromTime = c.getTimeInMillis();
				c.add(Calendar.DATE, +1);
				tillTime = c.getTimeInMillis();			
				break;
				
			case TIMETYPE_LASTDAY:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));			
				c.add(Calendar.DATE, -1);
				fromTime = c.getTimeInMillis();
				c.add(Calendar.DATE, +1);				
				tillTime = c.getTimeInMillis();
				break;
				
			case TIMETYPE_LASTMONTH:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));			
				// The day of month comes from the stored start; from is that day and hour one
				// month back, till the same point in the current month.
				c.set(Calendar.DATE,  cFrom.get(Calendar.DATE));			
				c.add(Calendar.MONTH, -1);
				fromTime = c.getTimeInMillis();
				c.add(Calendar.MONTH, +1);
				tillTime = c.getTimeInMillis();
				break;
				
			case TIMETYPE_LASTWEEK:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));			
				// Week start comes from DBTool; setting it as both first day and DAY_OF_WEEK moves
				// c to the start of the current week, so from is the previous week's start and
				// till the current week's start.
				c.setFirstDayOfWeek(DBTool.getWeekStart());
				c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
				c.add(Calendar.WEEK_OF_YEAR, -1);
				fromTime = c.getTimeInMillis();
				c.add(Calendar.WEEK_OF_YEAR, 1);
				tillTime = c.getTimeInMillis();
				break;
				
			case TIMETYPE_MONTH:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.DATE,  cFrom.get(Calendar.DATE));			
				fromTime = c.getTimeInMillis();
				c.add(Calendar.MONTH, +1);
				tillTime = c.getTimeInMillis();
				break;
				
			case TIMETYPE_WEEK:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
				c.setFirstDayOfWeek(DBTool.getWeekStart());
				c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
				fromTime = c.getTimeInMillis();
				c.add(Calendar.WEEK_OF_YEAR, 1);
				tillTime = c.getTimeInMillis();
				break;
				
			case TIMETYPE_YEAR:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.DATE,  cFrom.get(Calendar.DATE));
				// Month is forced to January while the stored day of month stays, so the window
				// runs from that January day of this year to the same day next year.
				c.set(Calendar.MONTH, Calendar.JANUARY);
				fromTime = c.getTimeInMillis();
				c.add(Calendar.YEAR, +1);
				tillTime = c.getTimeInMillis();
				break;
				
			case TIMETYPE_LASTYEAR:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.DATE,  cFrom.get(Calendar.DATE));
				c.set(Calendar.MONTH, Calendar.JANUARY);
				// Same January anchor as YEAR, shifted back one year, so till ends where YEAR
				// would begin.
				c.add(Calendar.YEAR, -1);
				fromTime = c.getTimeInMillis();
				c.add(Calendar.YEAR, +1);
				tillTime = c.getTimeInMillis();
				break;
				
			// Free windows keep the bounds exactly as loaded or set.
			case TIMETYPE_FREE:
				break;
		}
		
	}
	
	public int getType()
	{
		return type;
	}

	public void setType(int pType)
	{
		type = set(type, pType);
	}

	public int getTimeType()
	{
		return timeType;
	}

	public void setTimeType(int pTimeType)
	{
		timeType = set(timeType, pTimeType);
	}

	public int getPeriod()
	{
		return period;
	}

	public void setPeriod(int pPeriod)
	{
		period = set(period, pPeriod);
	}

	public String getMainTable()
	{
		return mainTable;
	}

	/**
	 * Returns null instead of throwing when construction fails with SQLException or DBException;
	 * other exceptions still propagate.
	 */
	public DBObject getNew()
	throws Exception
	{
		DBChart report = null;
		try
		{
			report = new DBChart(getDBFactory());
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch (DBException e)
		{
			e.printStackTrace();
		}
		return report;
	}

	/**
	 * Loads the children if needed and returns the first whose name equals name, or null when none
	 * matches.
	 */
	public DBChartObject getDBChartObject(String name) throws Exception
	{
		DBChartObject dbChartObject = null;
		for(DBChartObject d:dbChartObjects())
		{
			if(d.getName().equals(name))
			{
				dbChartObject = d;
				break;
			}
		}
		return dbChartObject;
	}

	public void init(ResultSet rs)
	throws Exception
	{
		super.init(rs);
		type = rs.getInt("type");
		period = rs.getInt("Period");
		timeType = rs.getInt("TimeType");
		fromTime = getDBTool().getDATE(rs, "FromTime");
		tillTime = getDBTool().getDATE(rs,"TillTime");
		power = rs.getBoolean("Power");
		title = rs.getString("Title");
		// Only rows with a positive start are re-anchored; a zero FromTime keeps both bounds as
		// loaded.
		if (fromTime > 0)
		{
			initDate();
		}		
	}

	/**
	 * Twelve placeholders, key column first; their order must match the param indexes in insert.
	 */
	static String insertStmnt="INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,Type,TimeType,Period,FromTime,TillTime,DBUserID,Power,Title) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?)";
	
	public long insert() throws Exception
	{
		DBUser currentUser = getDBFactory().getDBUser();
		Object[] param = new Object [12];
		param [0] = id;
		param [1] = name;
		param [2] = description;
		// TimeStamp gets the current date on insert, while update writes the held timeStamp.
		param [3] = getCurrentDate();		
		param [4] = new Integer(type);
		param [5] = new Integer(timeType);
		param [6] = new Integer(period);
		param [7] = new Date(fromTime);
		param [8] = new Date(tillTime);
		// Owner ID is resolved by readID from the factory's current user and the stored dbUserID.
		param [9] = readID(currentUser, dbUserID);
		param [10] = new Boolean(power);
		param [11] = title;
		return executeInsert(insertStmnt, param);	
	}

	/**
	 * SET order matches update's param indexes 0 to 10; the key is bound last, at index 11, for
	 * the WHERE clause.
	 */
	static String updateStmnt="UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,type=?,timeType=?,period=?,fromTime=?,tillTime=?,DBUserID=?,Power=?,Title=? WHERE "+mainTable+"ID=?";	

	public int update()
	throws Exception
	{
		DBUser currentUser = getDBFactory().getDBUser();	
		Object [] param = new Object [12];
		param [0] = name;
		param [1] = description;
		param [2] = new Date(timeStamp);		
		param [3] = new Integer(type);
		param [4] = new Integer(timeType);
		param [5] = new Integer(period);
		param [6] = new Date(fromTime);
		param [7] = new Date(tillTime);
		param [8] = readID(currentUser, dbUserID);
		param [9] = new Boolean(power);
		param [10] = title;
		param [11] = id;
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * All charts in the factory's schema, sorted by name.
	 */
	public static DBObjectList<DBChart> getAll(DBFactory factory) throws Exception
	{
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
		+ " order by name";
		Object [] param = new Object [0];
		return factory.getSelect(DBChart.class, new DBChart(factory), stmnt, param);
	}

	public static DBObjectList<DBChart> getAll(DBFactory factory, int type) throws Exception
	{
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
		+ " where type=? order by name";
		Object [] param = new Object [1];
		param [0] = new Integer(type);		
		return factory.getSelect(DBChart.class, new DBChart(factory), stmnt, param);
	}
	
	/**
	 * dbUser must be non-null; its id selects the charts owned by that user.
	 */
	public static DBObjectList<DBChart> getAll(DBFactory factory, DBUser dbUser) throws Exception
	{
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
		+ " where DBUserID=? order by name";
		Object [] param = new Object [1];
		param [0] = dbUser.getid();		
		return factory.getSelect(DBChart.class, new DBChart(factory), stmnt, param);
	}
	
	
	public static DBChart get(DBFactory factory, long pId) throws Exception
	{
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable
		+ " WHERE DBChartID=?";
		Object [] param = new Object [1];
		param [0] = new Long(pId);
		DBChart chart = (DBChart) factory.getSelectObject(new DBChart(factory), stmntGet, param);
		return chart;
	}

	/**
	 * Uses LIKE, so % and _ in name act as wildcards.
	 */
	public static DBChart find(DBFactory factory, String name) throws Exception
	{
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable
		+ " WHERE name like ?";
		Object [] param = new Object [1];
		param [0] = name;
		return (DBChart) factory.getSelectObject(new DBChart(factory), stmntGet, param);
	}
	
	/**
	 * The new child is bound to this chart and appended to the child list, which is loaded first,
	 * but it is not stored here.
	 */
	public DBChartObject createDBChartObject() throws Exception
	{
		DBChartObject dbChartObject = new DBChartObject(this);
		dbChartObjects().add(dbChartObject);
		return dbChartObject;
	}
	
	/**
	 * Compares each loaded child with equals and stops at the first match.
	 */
	public boolean containsDBChartObject(DBChartObject dbChartObject) throws Exception
	{
		boolean ret = false;
		for(DBChartObject d:dbChartObjects())
		{
			if(d.equals(dbChartObject))
			{
				ret = true;
				break;
			}
		}		
		return ret;
	}
	
	/**
	 * Queries the database once; later calls return the same list, including children added by
	 * createDBChartObject.
	 */
	public DBObjectList<DBChartObject> dbChartObjects() throws Exception
	{
		if (dbChartObjectList == null)
		{
			dbChartObjectList = DBChartObject.getAll(this);
		}
		return dbChartObjectList;
	}
	
	/**
	 * Returns the resolved target of each child in list order; children whose target does not
	 * resolve are marked with deleteOnStore, collected, and the collection is stored before
	 * returning.
	 */
	public ArrayList<DBObject> userObjects() throws Exception
	{
		ArrayList<DBObject> userObjectList = new ArrayList<DBObject>();
		DBObject o = null;
		DBObjectList<DBObject> toDelete = new DBObjectList<DBObject>();
		for(DBChartObject dbChartObject:dbChartObjects())
		{
			o = dbChartObject.getDBObject();
			if (o != null)
			{				
				userObjectList.add( o );
			}
			else
			{
				dbChartObject.deleteOnStore();
				toDelete.add(dbChartObject);
			}			
		}		
		toDelete.store();					
		return userObjectList;		
	}
	
	public DBObjectList<DBObject> subList()
	{
		// Wraps the field as currently loaded; it stays null until dbChartObjects has run.
		subList = new DBObjectList<DBObject>();
		subList.addSub(dbChartObjectList);
		return subList;
	}

	public void store()
	throws Exception
	{
		super.store();		
	}	
	
	public void setTitle(String pTitle)
	{
		title = set(title, pTitle);
	}

	public String getTitle()
	{
		return title;
	}
	
	/**
	 * Reflection copies each non-static field of this class whose value is a String or a boxed
	 * number or boolean; primitives qualify because Field.get boxes them, so type, timeType,
	 * period, fromTime, tillTime, power and title are copied, while the child list is not.
	 */
	public DBChart copy(DBFactory targetFactory) throws Exception
	{
		DBChart ret = null;
		ret = new DBChart(targetFactory);
		super.copy(ret, targetFactory);
		Field [] f = DBChart.class.getDeclaredFields();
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
		// After the field copy the new chart is flagged for insert-for-copy and marked dirty.
		ret.setStoreActionInsertForCopy();	
		ret.setDirty();
		return ret;		
	}

	/**
	 * Any exception stops the remaining assignments and is only printed, so fields set before it
	 * keep their new values; unlike init(ResultSet), initDate is not applied here.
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
			dbUserID = j.getLongNull("dbuserid");
			type = j.getIntNull("type");
			timeType = j.getIntNull("timetype");
			period = j.getIntNull("period");
			fromTime = j.getDate("fromtime").getTime();
			tillTime = j.getDate("tilltime").getTime();
			power = j.getBooleanNull("power");
			title = j.getStringNull("title");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Keys mirror those read by init(JSONObject), plus dbobjecttype; the owner is written through
	 * readID(owner, dbUserID) and dates as Date objects.
	 */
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
			j.put("dbuserid", readID(owner, dbUserID));
			j.put("type", getType());
			j.put("timetype", getTimeType());
			j.put("period", getPeriod());
			j.put("fromtime", new Date(getFromTime()));
			j.put("tilltime", new Date(getTillTime()));
			j.put("power", isPower());
			j.putNull("title", getTitle());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return j;
	}
}
