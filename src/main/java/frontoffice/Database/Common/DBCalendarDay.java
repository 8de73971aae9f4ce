/*
 * Persists one calendar day, with a type code and its year, month and day, as a row of the
 * dbcalendarday table, linked to a parent DBCalendar. The row is read through init(ResultSet) and
 * written through insert and update, which bind parameters in the same column order as their SQL
 * strings. The static finders build schema-qualified SELECTs and hand a prototype object to the
 * factory. The same fields are also mapped to and from JSON, and copied to another factory by
 * reflection. The parent calendar is kept both as a lazily loaded object and as its numeric id.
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
import java.util.ArrayList;
import java.util.Date;

public class DBCalendarDay extends DBObject {

	// Default-Serialisierungsnummer
	static final long serialVersionUID = 3791561668572749042L;
	
    
	/**
	 * Type codes stored in the Type column; findHoliday writes HOLIDAY into its SQL text as the
	 * literal 4.
	 */
	public final static int WORKDAY  	= 1;
	public final static int SATURDAY 	= 2;
	public final static int SUNDAY  	= 3;
	public final static int HOLIDAY 	= 4;
	
	/**
	 * Static, so it is shared by every instance: it is built on the first getKeyGenerator call
	 * with that caller's factory, and later calls reuse it whatever their factory.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	
	/**
	 * Holds the parent key while iDBCalendar is still null, for example after init(ResultSet);
	 * getDBCalendar loads the object from this id.
	 */
	protected long dbCalendarID = 0;
	protected DBCalendar iDBCalendar = null;
	protected int type = 0;
	
	private int year  = 0;
	private int month = 0;
	private int day   = 0;
	
	public static String mainTable = "dbcalendarday";

    /**
     * Leaves the parent unset (id 0) until init or a setter fills it in.
     */
    public DBCalendarDay(DBFactory pFactory) throws Exception {
		super(pFactory);
	}

    /**
     * Binds the parent object and caches its id at once, so insert and getJSON have a key even
     * before the parent is loaded.
     */
    public DBCalendarDay(DBCalendar dbCalendar) throws Exception {
		super(dbCalendar.getDBFactory());
	    this.iDBCalendar = dbCalendar;
	    this.dbCalendarID = (readID(iDBCalendar));
	}

    @Override
	public DBKeyGenerator getKeyGenerator(){
		if (keyGenerator == null) keyGenerator = new DBKeyGenerator(this.getDBFactory(),getMainTable());
		return keyGenerator;
	}

    @Override
	public int getObjectType() {
		return DBCALENDARDAY; 
	}

	public int getType() {
		return this.type;
	}

	public void setType(int pType) {
		// All setters go through the inherited set(old, new) rather than assigning directly.
		this.type = set(this.type,pType);
	}

	public int getYear() {
		return this.year;
	}

	public void setYear(int pYear) {
		this.year = set(this.year,pYear);
	}

	public int getMonth() {
		return this.month;
	}

	public void setMonth(int month) {
		this.month = set(this.month,month);
	}

	public int getDay() {
		return this.day;
	}

	public void setDay(int pDay) {
		this.day = set(this.day,pDay);
	}
	
	/**
	 * If loading fails, the stack trace is printed and null is returned; the field stays null, so
	 * the next call tries again.
	 */
	public DBCalendar getDBCalendar() {
	    if (iDBCalendar == null){
	        try {
                iDBCalendar = DBCalendar.get(this.getDBFactory(),this.dbCalendarID);
            } catch (Exception e) {
                e.printStackTrace();
            }
	    }
        return iDBCalendar;
	}

	@Override
	public String getMainTable() {
	    return mainTable;
	}

	/**
	 * Copies the parent binding when there is one; an SQLException or DBException is printed and
	 * null is returned, while other exceptions propagate.
	 */
	@Override
	public DBObject getNew() throws Exception {
		DBCalendarDay dbCalendarDay = null;
		try {
			if (this.iDBCalendar != null) { 
			    dbCalendarDay = new DBCalendarDay(iDBCalendar); 
			}
			else{
			    dbCalendarDay = new DBCalendarDay(this.getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return dbCalendarDay;
	}
	
    /**
     * Reads the columns by name; only the parent id is set here, not the parent object.
     */
    @Override
    public void init(ResultSet rs) throws Exception {
        super.init(rs);
        this.dbCalendarID = rs.getLong("DBCalendarID");
        this.type = rs.getInt("Type");
        this.year = rs.getInt("Year");
        this.month = rs.getInt("Month");
        this.day = rs.getInt("Day");
    }

    /**
     * The key column name comes from mainTable (dbcalendardayID), and the nine placeholders match
     * param[0..8] in insert; unlike the SELECTs, the table is not schema-qualified.
     */
    static String insertStmnt = "INSERT INTO " +mainTable+ " ("+mainTable+"ID,Name,Description,TimeStamp,DBCalendarID,Type,Year,Month,Day) VALUES (?,?,?,?,?, ?,?,?,?)";

    @Override
    public long insert() throws Exception  {
        Object param[] = new Object[9];
        param[0] = this.id;
        param[1] = this.name;
        param[2] = this.description;
        // Insert stamps the current date, while update writes the object's own timeStamp.
        param[3] = getCurrentDate();
        // The key written comes from readID, given both the linked object and the cached id.
        param[4] = readID(iDBCalendar,this.dbCalendarID);
        param[5] = new Integer(this.type);
        param[6] = new Integer(this.year);
        param[7] = new Integer(this.month);
        param[8] = new Integer(this.day);
        return executeInsert(insertStmnt,param);
    }

    /**
     * The id is the last placeholder because it feeds the WHERE clause, so it is param[8] in
     * update.
     */
    static String updateStmnt = "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,DBCalendarID=?,Type=?,Year=?,Month=?,Day=? WHERE " + mainTable + "ID=?";
 	 
    @Override
    public int update() throws Exception {
        Object param[] = new Object[9];
        param[0] = this.name;
        param[1] = this.description;
        param[2] = new Date(this.timeStamp);
        param[3] = readID(iDBCalendar,this.dbCalendarID);
        param[4] = new Integer(this.type);
        param[5] = new Integer(this.year);
        param[6] = new Integer(this.month);
        param[7] = new Integer(this.day);
        param[8] = this.id;
        return executeUpdate(updateStmnt,param);
    }

    public static DBObjectList<DBCalendarDay> getAll(DBCalendar dbCalendar) throws Exception {
    	DBFactory factory = dbCalendar.getDBFactory();
        // Rows come back in date order, sorted by year, then month, then day.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where DBCalendarID=? order by year,month,day";
        Object param[] = new Object[1];
        param[0] = dbCalendar.getid();
        return factory.getSelect(DBCalendarDay.class, new DBCalendarDay(dbCalendar), stmnt, param);
    }

    public static ArrayList<Integer> getYears(DBCalendar dbCalendar) throws Exception {
    	DBFactory factory = dbCalendar.getDBFactory();
        // Returns each year that has at least one day for this calendar, once each, in ascending
        // order.
        String stmnt = "SELECT distinct year FROM " + factory.getSchema() + "." + mainTable + " where DBCalendarID=? order by year";
        Object param[] = new Object[1];
        param[0] = dbCalendar.getid();
        return factory.getIntegerSelect(stmnt, param);
    }

    public static DBCalendarDay get(DBFactory factory, long pId) throws Exception {
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE DBCalendarDayID=?";
        Object param[] = new Object[1];
        param[0] = new Long(pId);
        DBCalendarDay a = (DBCalendarDay)factory.getSelectObject(new DBCalendarDay(factory),stmntGet,param);
        return a;
    }

    public static DBCalendarDay find(DBCalendar dbCalendar, String name) throws Exception {
        DBFactory factory = dbCalendar.getDBFactory();
        // LIKE makes % and _ inside name act as wildcards, not literal characters.
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE DBCalendarID=? and name like ?";
        Object param[] = new Object[2];
        param[0] = dbCalendar.getid();
        param[1] = name;
        return (DBCalendarDay)factory.getSelectObject(new DBCalendarDay(factory),stmntGet,param);
    }

    public static DBCalendarDay findHoliday(DBCalendar dbCalendar, int year, int month, int day) throws Exception {
        DBFactory factory = dbCalendar.getDBFactory();
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE DBCalendarID=? and year=? and month=? and day=? and type="+HOLIDAY;
        Object param[] = new Object[4];
        param[0] = dbCalendar.getid();
        param[1] = new Integer(year);
        param[2] = new Integer(month);
        param[3] = new Integer(day);
        return (DBCalendarDay)factory.getSelectObject(new DBCalendarDay(factory), stmntGet, param);
    }

    @Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

    @Override
    public void store() throws Exception{
    	super.store();
    }

    public DBCalendarDay copy(DBFactory targetFactory) throws Exception {
		DBCalendarDay ret = new DBCalendarDay(targetFactory);
		super.copy(ret, targetFactory);
		// Only fields declared in this class are walked; the inherited ones are copied by
		// super.copy above.
		Field f[] = DBCalendarDay.class.getDeclaredFields();
		Object object1 = null;
		for (int i=0; i< f.length; i++){
			if (!Modifier.isStatic(f[i].getModifiers())){			
				object1 = f[i].get(this);
				// Primitive fields box to Integer or Long and so are copied; iDBCalendar is a
				// DBCalendar and is skipped, as is any null field.
				if (   object1 instanceof String
					|| object1 instanceof Integer
					|| object1 instanceof Long
					|| object1 instanceof Boolean
					|| object1 instanceof BigDecimal
					|| object1 instanceof Double
					|| object1 instanceof Float
					|| object1 instanceof byte[]
				)
					f[i].set(ret, object1);
			}
		}
		// The copy is flagged for insert and marked dirty, so storing it through the target
		// factory creates a new row.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	@Override
	public void init(JSONObject j) {
		// Fields are assigned in order, so an exception part-way through is printed and leaves the
		// earlier fields set and the later ones unchanged.
		try {
			this.setStoreActionNotChecked(j.getIntNull("storeaction"));
			this.id = j.getLong("id");
			this.name = j.getString("name");
			this.description = j.getString("description");
			this.timeStamp = j.getDate("timestamp").getTime();
			this.dbCalendarID = j.getLongNull("dbcalendarid");
			this.type = j.getIntNull("type");
			this.year = j.getIntNull("year");
			this.month = j.getIntNull("month");
			this.day = j.getIntNull("day");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject getJSON() {
		// The keys match those that init(JSONObject) reads; dbobjecttype is written only on
		// output.
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", this.getStoreAction());
			j.put("id", this.getid());
			j.putNull("name", this.getName());
			j.putNull("description", this.getDescription());
			j.put("timestamp", new Date(this.getTimeStamp()));
			j.put("dbcalendarid", readID(iDBCalendar, this.dbCalendarID));
			j.put("type", this.getType());
			j.put("year", this.getYear());
			j.put("month", this.getMonth());
			j.put("day", this.getDay());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
