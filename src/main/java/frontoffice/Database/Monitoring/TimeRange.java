/*
 * Persists a daily time window (day type, start and end hour and minute, active flag) attached to
 * a Monitoring in the "timerange" table. Rows are read through init(ResultSet) and written through
 * insert and update with positional parameter arrays that must follow the SQL column order.
 * Records can also be exchanged as JSON with lowercase keys through getJSON and init(JSONObject),
 * or duplicated into another factory with copy. The owning Monitoring is held by ID and resolved
 * lazily.
 */
package frontoffice.Database.Monitoring;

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

/**
 * Soll eine TimeRange, also einen Zeit-Korridor darstellen,
 * in welchem die dazu zugeheoerigen Daten gueltig, also verwertbar sind
 *
 */

public class TimeRange extends DBObject
{
	static final long serialVersionUID = -6179184711714608217L;
	/**
	 * Shared by all instances and created on first use with the factory of whichever instance asks
	 * first.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	
	//Referenz auf das Monitoring, welchem diese TimeRange zugeordnet ist
	protected long monitoringID = 0;
	
	/**
	 * Owning Monitoring when known; insert, update and getJSON pass both it and monitoringID to
	 * readID to obtain the stored ID.
	 */
	protected Monitoring iMonitoring = null;
	
	//Art des Tages
	protected int dayType = 0;
	
	//Stunde ab welcher ein Wert berücksichtigt wird
	protected int fromHour = 0;
	//Stunde bis zu welcher ein Wert berücksichtigt wird
	protected int tillHour = 0;

	protected int fromMinute = 0;
	protected int tillMinute = 0;
	
	//Merkt sich ob diese TimeRange aktiv ist
	protected boolean isActive = true;
	


	public TimeRange(DBFactory factory) throws Exception
	{
		super(factory);
	}


	/**
	 * Takes the factory from the monitoring and reads its ID at construction, so the link is set
	 * before any store.
	 */
	public TimeRange(Monitoring address) throws Exception
	{
		super(address.getDBFactory());
		iMonitoring = address;
		monitoringID = readID(iMonitoring);
	}

	
	
	
	public DBKeyGenerator getKeyGenerator()
	{
		if (keyGenerator==null) keyGenerator =  new DBKeyGenerator(getDBFactory(),getMainTable());
		return keyGenerator;
	}

	public int getObjectType()
	{
		return TIMERANGE;
	}

	
	/**
	 * Loads the Monitoring by monitoringID on first access; a failed load is printed and null is
	 * returned, and the next call tries again.
	 */
	public Monitoring getMonitoring()
	{
		if (iMonitoring==null)
		{
			try
			{
				iMonitoring = Monitoring.get(getDBFactory(),monitoringID);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return iMonitoring;
	}


	public int getDayType()
	{
		return dayType;
	}

	public void setDayType(int dayType)
	{
		this.dayType = set(this.dayType, dayType);
	}

	public int getFromHour()
	{
		return fromHour;
	}


	public void setFromHour(int fromHour)
	{
		this.fromHour = set(this.fromHour, fromHour);
	}


	public int getFromMinute()
	{
		return fromMinute;
	}


	public void setFromMinute(int fromMinute)
	{
		this.fromMinute = set(this.fromMinute, fromMinute);
	}


	public int getTillHour()
	{
		return tillHour;
	}


	public void setTillHour(int tillHour)
	{
		this.tillHour = set(this.tillHour, tillHour);
	}


	public int getTillMinute()
	{
		return tillMinute;
	}


	public void setTillMinute(int tillMinute)
	{
		this.tillMinute = set(this.tillMinute, tillMinute);
	}


	public boolean isActive()
	{
		return isActive;
	}


	public void setActive(boolean active)
	{
		isActive = set(isActive,active);
	}


	/************************ Übersteuerte Funktionen aus DBObject ********************************/

	public static String mainTable = "timerange";

	public String getMainTable()
	{
		return TimeRange.mainTable;
	}

	/**
	 * Prototype used by generic loading; it keeps the Monitoring link when present. SQLException
	 * and DBException are printed and yield null, while other exceptions propagate.
	 */
	public DBObject getNew() throws Exception
	{
		TimeRange addressDataSource = null;
		try
		{
			if (iMonitoring!=null)
			{
				addressDataSource = new TimeRange(iMonitoring);
			}
			else
			{
				addressDataSource = new TimeRange(getDBFactory());	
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
		return addressDataSource;
	}

	public void init(ResultSet rs) throws Exception
	{
		super.init(rs);

		monitoringID = rs.getLong("MonitoringID");
		dayType = rs.getInt("DayType");
		fromHour = rs.getInt("FromHour");
		fromMinute = rs.getInt("FromMinute");
		tillHour = rs.getInt("TillHour");
		tillMinute = rs.getInt("TillMinute");
		isActive = rs.getBoolean("IsActive");
	}


	/**
	 * Eleven placeholders whose order matches param[0] to param[10] in insert.
	 */
	static String insertStmnt = "INSERT INTO " + TimeRange.mainTable + " (" + TimeRange.mainTable +
		"ID,Name,Description,TimeStamp,MonitoringID,DayType,FromHour,FromMinute,TillHour,TillMinute,IsActive) VALUES (?,?,?,?,?, ?,?,?,?,?, ?)";

		
	public long insert() throws Exception
	{
		String stmnt = insertStmnt;

		Object[] param = new Object[11];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();

		// The monitoring ID is resolved at write time, so a record created from a Monitoring
		// stores that Monitoring's ID.
		param[4] = readID(iMonitoring,monitoringID);

		param[5] = new Integer(dayType);
		param[6] = new Integer(fromHour);
		param[7] = new Integer(fromMinute);
		param[8] = new Integer(tillHour);
		param[9] = new Integer(tillMinute);
		param[10] = new Boolean(isActive);


		return executeInsert(stmnt, param);
	}

	/**
	 * The ID is the last placeholder, so update puts it in param[10] after the ten SET values.
	 */
	static String updateStmnt = "UPDATE " + TimeRange.mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,MonitoringID=?,DayType=?,FromHour=?,FromMinute=?,TillHour=?,TillMinute=?,isActive=? WHERE " + TimeRange.mainTable + "ID=?";

	public int update() throws Exception
	{
		String stmnt = updateStmnt;

		Object[] param = new Object[11];

		param[0]  = name;
		param[1]  = description;
		// The timestamp is the write time, not the value held in timeStamp.
		param[2]  = new java.util.Date(System.currentTimeMillis());

		param[3] = readID(iMonitoring,monitoringID);
		param[4] = new Integer(dayType);
		param[5] = new Integer(fromHour);
		param[6] = new Integer(fromMinute);
		param[7] = new Integer(tillHour);
		param[8] = new Integer(tillMinute);
		param[9] = new Boolean(isActive);

		param[10] = id;

		return executeUpdate(stmnt, param);
	}


	/**
	 * Returns this Monitoring's time ranges sorted by day type; the prototype passed to getSelect
	 * is linked to the monitoring.
	 */
	public static DBObjectList<TimeRange> getAll(Monitoring monitoring) throws Exception
	{
		DBFactory factory = monitoring.getDBFactory();

		String stmnt = "SELECT * FROM " + factory.getSchema()	+ "." + TimeRange.mainTable + " where MonitoringID=? order by daytype";

		Object[] param = new Object[1];

		param[0] = monitoring.getid();

		DBObjectList<TimeRange> list =  factory.getSelect(TimeRange.class,new TimeRange(monitoring), stmnt, param);

		return list;
	}

	
	public static TimeRange get(DBFactory factory,long pId) throws Exception
	{
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + TimeRange.mainTable + " WHERE TimeRangeID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		TimeRange timeRange = null;

		timeRange = (TimeRange)factory.getSelectObject(new TimeRange(factory), stmntGet, param);

		return timeRange;
	}


	/**
	 * Always replaces subList with a new empty list, since a time range owns no child objects.
	 */
	public DBObjectList<DBObject> subList()
	{
		subList = new DBObjectList<DBObject>();
		return subList;
	}


	public void store() throws Exception
	{
		super.store();
	}


	/**
	 * Reflection copies each non-static field declared in TimeRange whose boxed value is one of
	 * the listed types; int, long and boolean fields box to Integer, Long and Boolean and are
	 * copied, while iMonitoring is not, so the copy keeps only monitoringID.
	 */
	public TimeRange copy(DBFactory targetFactory) throws Exception
	{
		TimeRange ret = new TimeRange(targetFactory);
		super.copy(ret, targetFactory);

		Field fields[] = TimeRange.class.getDeclaredFields();
		Object value = null;

		for (int i = 0;i < fields.length; i++)
		{
			if(!Modifier.isStatic(fields[i].getModifiers()))
			{
				value = fields[i].get(this);
				if (value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Boolean || value instanceof BigDecimal || value instanceof Double || value instanceof Float || value instanceof byte[])
				{
					fields[i].set(ret, value);
				}
			}
		}
		// The copy is marked for insertion and dirty so that storing it creates a new row in the
		// target factory.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	/**
	 * Initialisiert das Objekt aus einer JSONObject
	 * @param j
	 */
	public void init(JSONObject j)
	{
		try
		{
			// Keys mirror those written by getJSON; any exception is printed and leaves the fields
			// read before it already set.
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();

			monitoringID = j.getLongNull("monitoringid");

			dayType = j.getIntNull("daytype");
			fromHour = j.getIntNull("fromhour");
			tillHour = j.getIntNull("tillhour");
			fromMinute = j.getIntNull("fromminute");
			tillMinute = j.getIntNull("tillminute");

			isActive = j.getBooleanNull("isactive");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Liefert ein JSON-Objekt dieser Klasse
	 * @return
	 */
	public JSONObject getJSON()
	{
		JSONObject j = new JSONObject();

		try
		{
			// The object type and store action travel with the data so that the receiver can
			// rebuild and apply the record.
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", this.getStoreAction());

			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			// The timestamp is written as a Date, which init(JSONObject) reads back with getDate
			// and converts to milliseconds.
			j.put("timestamp",new Date(getTimeStamp()));

			j.put("monitoringid", readID(iMonitoring,monitoringID));

			j.put("daytype", getDayType());
			j.put("fromhour", getFromHour());
			j.put("tillhour", getTillHour());
			j.put("fromminute", getFromMinute());
			j.put("tillminute", getTillMinute());

			j.put("isactive", isActive);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return j;
	}

	
}
