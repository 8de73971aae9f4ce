/*
 * Maps one row of the twincatlog table to an object: each row carries terminal, device and channel
 * identifiers and names, a numeric value and a status. Rows come in through the static query
 * methods, which pass a template instance to the factory and fill each result with
 * init(ResultSet). The only write back to the table is update(), which stores the status; a status
 * of zero or less is what the getAllNew queries select. The object also converts to and from JSON
 * with matching keys, and copy() clones it for another factory.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.sql.SQLException;

public class TwincatLog  extends DBObject implements Serializable {

        
    static final long serialVersionUID = -4663790717883183710L;
	
	protected int terminalID = 0;

	protected String terminalName = "" ;

	protected int deviceID = 0;
	
	protected String deviceName = "";
	
	protected int channelID = 0;

	protected String channelName = "" ;
	
	protected int valueID = 0;
	
	protected double value = 0.00;
	
	protected int status = 0;

    /**
     * Static, so one generator is shared by every TwincatLog instance; it is created on the first
     * getKeyGenerator() call.
     */
    protected static DBKeyGenerator keyGenerator = null;

	public static String mainTable = "twincatlog";


	public TwincatLog(DBFactory f) throws Exception 
	{
		super(f);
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
		return TWINCATLOG;
	}

	public String	getTerminalName() {
		return this.terminalName;}
	public void	setTerminalName(String terminalName) {
		this.terminalName = set(this.terminalName, terminalName);}

	public int	getTerminalID() {
		return this.terminalID;}
	public void	setTerminalID(int terminalID) {
		this.terminalID = set(this.terminalID, terminalID);}

	public String	getDeviceName() {
			return this.deviceName;}
	public void	setDeviceName(String deviceName) {
		this.deviceName = set(this.deviceName, deviceName);}

	public int	getDeviceID() {
		return this.deviceID;}
	public void	setDeviceID(int deviceID) {
		this.deviceID = set(this.deviceID, deviceID);}

	public String	getChannelName() {
		return this.channelName;}
	public void	setChannelName(String channelName) {
		this.channelName = set(this.channelName, channelName);}

	public int	getChannelID() {
		return this.channelID;}
	public void	setChannelID(int channelID) {
		this.channelID = set(this.channelID, channelID);}

	public int	getValueID() {
		return this.valueID;}
	public void	setValueID(int valueID) {
		this.valueID = set(this.valueID, valueID);}

	public double	getValue() {
		return this.value;}
	/**
	 * The int argument is widened to double before it goes through set().
	 */
	public void	setValue(int value) {
		this.value = set(this.value, value);}
	
	public int getStatus() {
		return this.status;}
	public void setStatus(int status) {
		this.status = set(this.status, status);}
	
	public String getMainTable()
	{
		return mainTable;
	}
    /**
     * Returns null instead of throwing if the constructor fails with SQLException or DBException;
     * other exceptions still propagate.
     */
    public DBObject getNew() throws Exception
    {
        TwincatLog twinCatLog = null;
        try {
            twinCatLog = new TwincatLog(this.getDBFactory());
        } catch (SQLException e) {

            e.printStackTrace();
        } catch (DBException e) {

            e.printStackTrace();
        }
        return twinCatLog;
    }

	public void init(java.sql.ResultSet rs) throws Exception
	{
		// The key column name is built from the table name, so with mainTable "twincatlog" it
		// reads column "twincatlogID".
		id 				= new Long(rs.getLong(this.getMainTable() + "ID"));
		// A failed timestamp read is printed and timeStamp keeps its earlier value; the remaining
		// columns are still read.
		try {
			timeStamp = getDBTool().getDATE(rs, "TimeStamp");
		} catch (Exception e) {
			e.printStackTrace();
		}
		terminalName  	= rs.getString("TerminalName");
		terminalID     	= rs.getInt("TerminalID");
		deviceName     	= rs.getString("DeviceName");
		deviceID     	= rs.getInt("DeviceID");
		channelName     = rs.getString("ChannelName");
		channelID      	= rs.getInt("ChannelID");
		valueID         = rs.getInt("ValueID");
		value         	= rs.getDouble("Value");
		status			= rs.getInt("Status");
		// Marks the object as matching its stored row after every column has been copied in.
		setStored();
	}
	
	static String insertStmnt = "";
	/**
	 * Writes nothing and returns 0 as the key; the stack dump shows which caller reached this.
	 */
	public long insert() throws Exception
	{
		// inserting is not supported here
		Thread.dumpStack();
		
		return 0;
	}

	static String updateStmnt = "UPDATE " + mainTable + " SET status=? WHERE " + mainTable + "ID=?";
	/**
	 * Only the status column is written, keyed by id; other field changes stay in memory. Setting
	 * status above 0 takes the row out of the getAllNew results.
	 */
	public int update() throws Exception
	{
		Object[] param = new Object[2];
		param[0] = status;
		param[1] = id;
		return executeUpdate(updateStmnt, param);
	}

    public static DBObjectList<TwincatLog> getAll(DBFactory factory) throws Exception
    {
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by timestamp";
        Object[] param = new Object[0];
        return factory.getSelect(TwincatLog.class, new TwincatLog(factory), stmnt, param);
    }
    /**
     * The window is open at from and closed at till, so consecutive calls (a,b] and (b,c] never
     * return the same row twice. Both bounds are epoch milliseconds turned into Date parameters.
     */
    public static DBObjectList<TwincatLog> getAll(DBFactory factory, long from, long till) throws Exception
    {
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where timestamp>? and timestamp<=? order by timestamp";
        Object[] param = new Object[2];
        param[0] = new java.util.Date(from);
        param[1] = new java.util.Date(till);
        return factory.getSelect(TwincatLog.class, new TwincatLog(factory), stmnt, param);
    }
    /**
     * The same time window as getAll, further limited to rows whose status is 0 or below, which
     * update() has not yet raised.
     */
    public static DBObjectList<TwincatLog> getAllNew(DBFactory factory, long from, long till) throws Exception
    {
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where timestamp>? and timestamp<=? and status<=0 order by timestamp";
        Object[] param = new Object[2];
        param[0] = new java.util.Date(from);
        param[1] = new java.util.Date(till);
        return factory.getSelect(TwincatLog.class, new TwincatLog(factory), stmnt, param);
    }
    public static DBObjectList<TwincatLog> getAllNew(DBFactory factory) throws Exception
    {
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where status<=0 order by timestamp";
        Object[] param = new Object[0];
        return factory.getSelect(TwincatLog.class, new TwincatLog(factory), stmnt, param);
    }

    public static TwincatLog get(DBFactory factory, long pId) throws Exception
	{
		String stmntGet = 	"SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE " + mainTable + "ID=?";
		Object[] param = new Object[1];			
		param[0] = new Long(pId);
		// The cast assumes the factory fills and returns the TwincatLog template passed in.
		TwincatLog a = (TwincatLog)factory.getSelectObject(new TwincatLog(factory), stmntGet, param);
		return a;
	}

	/**
	 * Replaces any inherited sub-list with a new empty one on each call, so a log row has no child
	 * objects.
	 */
	public DBObjectList<DBObject> subList()
	{
		subList = new DBObjectList<DBObject>();
		return subList;
	}




	public TwincatLog copy(DBFactory targetFactory) throws Exception
	{
		TwincatLog ret = new TwincatLog(targetFactory);

		// The base class copies its own state first; the loop below handles only the fields
		// declared in TwincatLog.
		super.copy(ret, targetFactory);

		java.lang.reflect.Field[] f = TwincatLog.class.getDeclaredFields();
		Object object1 = null;
		for (int i = 0;i < f.length;i++)
		{
			object1 = f[i].get(this);
			// Static fields such as mainTable and keyGenerator are skipped. A null String fails
			// the instanceof test, so the target keeps its "" default.
			if (!java.lang.reflect.Modifier.isStatic(f[i].getModifiers())
					&& 	(object1 instanceof String
							|| object1 instanceof Integer
							|| object1 instanceof Long
							|| object1 instanceof Boolean
							|| object1 instanceof java.math.BigDecimal
							|| object1 instanceof Double
							|| object1 instanceof Float
							)
					)
			{
				f[i].set(ret, object1);
			}
		}
		// The copy is marked for insertion and as dirty, so storing it through the target factory
		// creates a new row.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
	////
	// JSON
	////
    public void init(frontoffice.Database.json.JSONObject j)
    {
        try
        {
            // Each key is read in order, and the first failing read stops the method; fields
            // assigned before it keep their new values.
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id = j.getLong("id");
            this.name 		= j.getString("name");
            this.description = j.getString("description");
            timeStamp   = j.getDate("timestamp").getTime();
            terminalID   	= j.getIntNull("terminalid");
            terminalName    = j.getStringNull("terminalname");
            deviceID      	= j.getIntNull("deviceid");
            deviceName    	= j.getStringNull("devicename");
            channelID      	= j.getIntNull("channelid");
            channelName     = j.getStringNull("channelname");
            valueID        	= j.getIntNull("valueid");
            value        = j.getDoubleNull("value");
            status       	= j.getIntNull("status");			
        }
        catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * Writes the same keys that init(JSONObject) reads, plus dbobjecttype, which init does not
     * read back.
     */
    public JSONObject getJSON()
    {
    	JSONObject j = new JSONObject();
    	try
    	{
	        j.put("dbobjecttype", getObjectType());
	        j.put("storeaction", getStoreAction());
	        j.put("id", 		getid());
	        j.putNull("name", 		getName());
	        j.putNull("description", getDescription());
	        // The long timestamp is wrapped in a Date, matching the getDate read in
	        // init(JSONObject).
	        j.put("timestamp", 	new java.util.Date(getTimeStamp()));
	        j.put("terminalid", getTerminalID());
	        j.putNull("terminalname", getTerminalName());
	        j.put("deviceid", getDeviceID());
	        j.putNull("devicename", getDeviceName());
	        j.put("channelid", 		getChannelID());
	        j.putNull("channelname", getChannelName());
	        j.put("valueid", 		getValueID());
	        j.put("value", 		    getValue());
	        j.put("status",			getStatus());
	        
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	
        return j;
    }
}
