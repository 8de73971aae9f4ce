/*
 * Represents one stored message row, such as a mail, with status, subject, source, target, body
 * and an optional owning device. Rows come in through init(ResultSet) or init(JSONObject) and go
 * out through insert, update or getJSON. The static query methods pick rows by device, type, time
 * window or text and build each row from a template instance. A template built from a Device keeps
 * that device on every row it produces. One static key generator is shared by all instances. copy
 * reproduces a message for another factory and marks it to be inserted there.
 */
package frontoffice.Database.Message;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class DBMessage extends DBObject implements Serializable
{
	static final long serialVersionUID = 8014238123802433112L;

	public static String mainTable = "dbmessage";
	/**
	 * Static and created lazily from whichever instance first calls getKeyGenerator, so every
	 * instance then uses a generator built with that first instance's factory.
	 */
	protected static DBKeyGenerator keyGenerator=null;

	public static int TYPE_MAIL=1;
	
	public static int STATUS_NEW=1;
	public static int STATUS_READY=2;
	public static int STATUS_ERROR=99;
	/**
	 * Starts at 0, which matches none of the STATUS constants, so getStatusText reports it as
	 * ERROR until a real status is set.
	 */
	protected int status=0;
	int type=0;
	String subject=null;
	String source=null;
	String target=null;
	String message=null;
	
	/**
	 * Holds the device key as stored in the row; getDevice uses it to load iDevice on demand.
	 */
	protected long deviceID=0;
	Device iDevice=null;
	
	public DBMessage(DBFactory f) throws Exception
	{
		super(f);
	}
  
	/**
	 * Binds the message to an already loaded device and takes its key at once, so getDevice needs
	 * no lookup.
	 */
	public DBMessage(Device device) throws Exception
	{
		super(device.getDBFactory());
		iDevice=device;
		deviceID=readID(iDevice);
	}

	public DBKeyGenerator getKeyGenerator() 
	{
		if (keyGenerator==null) keyGenerator=new DBKeyGenerator(getDBFactory(),getMainTable());
		return keyGenerator;
	}
	public int getObjectType()
	{
		return DBMESSAGE;
	}
	public String getMainTable()
	{
		return mainTable;
	}
	/**
	 * Produces an empty instance bound to the same device, if there is one. SQLException and
	 * DBException are printed and give null, while any other exception still propagates.
	 */
	public DBObject getNew() throws Exception
	{
		DBMessage picture=null;
		try {
			if (iDevice!=null)
				picture=new DBMessage(iDevice);
			else
				picture=new DBMessage(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return picture;
	}
	public Device getDevice()
	{
		// A failed load is printed and null is returned; iDevice stays null, so the next call
		// tries again.
		if (iDevice==null)
		{
			try {
				iDevice=Device.get(getDBFactory(),deviceID);
			} catch (Exception e) {e.printStackTrace();
			}
		}
		return iDevice;
	}
	public void setDevice(Device device)
	{
		iDevice=device;
		deviceID=readID(device);
		setDirty();
	}
	// stores the timestamp truncated to whole seconds
	public void setTimeStamp(long timeStamp)
	{
		setDirty();
		// Example: 1,234,567 ms becomes 1,234,000 ms, which drops the millisecond part before the
		// value is stored.
		Calendar c=Calendar.getInstance();
		c.setTimeInMillis(timeStamp);

		c.set(Calendar.MILLISECOND,0);
		this.timeStamp=c.getTimeInMillis();
	}
	
	public int getType()
	{
		return type;
	}
	public void setType(int type)
	{
		this.type=set(this.type,type);
	}
	public int getStatus()
	{
		return status;
	}
	public void setStatus(int status)
	{
		this.status=set(this.status,status);
	}
	/**
	 * Example: status 1 gives NEW and 2 gives READY; 99, 0 or any other value gives ERROR.
	 */
	public String getStatusText()
	{
		String ret="";
		if (STATUS_NEW==status) ret="NEW";
		else if (status==STATUS_READY) ret="READY";
		else ret="ERROR";
		return ret;
	}
	// the text getters turn a stored '\u00ac' back into the euro sign
	public String getSubject()
	{
		// The replaced text is written back into the field without setDirty, so it only reaches
		// the table once some other change triggers an update.
		if (subject!=null) subject=subject.replace('\u00ac', '\u20ac');
		return subject;
	}
	public void setSubject(String subject)
	{
		this.subject=setNullOK(this.subject,subject);
	}
	public String getSource()
	{
		if (source!=null) source=source.replace('\u00ac', '\u20ac');
		return source;
	}
	public void setSource(String source)
	{
		this.source=setNullOK(this.source,source);
	}
	public String getTarget()
	{
		if (target!=null) target=target.replace('\u00ac', '\u20ac');
		return target;
	}
	public void setTarget(String target)
	{
		this.target=setNullOK(this.target,target);
	}
	public String getMessage()
	{
		if (message!=null) message=message.replace('\u00ac', '\u20ac');
		return message;
	}
	public void setMessage(String message)
	{
		this.message=setNullOK(this.message,message);
	}
	/**
	 * super.init reads the shared columns first; the rest are read here by column name, so the
	 * table must have these columns.
	 */
	public void init(ResultSet rs) throws Exception
	{
		super.init(rs);
		status=rs.getInt("status");
		type=rs.getInt("type");
		subject=rs.getString("Subject");
		target=rs.getString("Target");
		source=rs.getString("Source");
		message=rs.getString("Message");
		deviceID=rs.getLong("DeviceID");
	}

	static String insertStmnt = "INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,Type,Status,Subject,Source,Target,Message,DeviceID) VALUES (?,?,?,?,?, ?,?,?,?,?, ?)";
    public long insert() throws Exception
	{
    	Object[] param=new Object[11];
		param[0]=id;
		param[1]=name;
		param[2]=description;
		// Insert stores the current date rather than the timeStamp field, which only update
		// writes.
		param[3]=getCurrentDate();
		param[4]=type;
		param[5]=status;
		param[6]=subject;
		param[7]=source;
		param[8]=target;
		param[9]=message;
		param[10]=readID(iDevice,deviceID);
		// The order of param must match the column list of insertStmnt, which places the key
		// first.
		return executeInsert(insertStmnt,param);
	}

    static String updateStmnt = "UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,Type=?,Status=?,Subject=?,Source=?,Target=?,Message=?,DeviceID=? WHERE "+mainTable+"ID=?";
    public int update() throws Exception
    {
    	// The order of param matches the SET list, and the key comes last for the WHERE clause.
    	Object[] param=new Object[11];
		param[0]=name;
		param[1]=description;
		param[2]=new Date(timeStamp);
		param[3]=type;
		param[4]=status;
		param[5]=subject;
		param[6]=source;
		param[7]=target;
		param[8]=message;
		param[9]=readID(iDevice,deviceID);
		param[10]=id;
        return executeUpdate(updateStmnt, param);
    }

	public static DBObjectList<DBMessage> getAll(DBFactory factory) throws Exception
	{
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" order by name";
		Object[] param=new Object[0];
		return factory.getSelect(DBMessage.class,new DBMessage(factory),stmnt,param);
	}
	
	public static DBObjectList<DBMessage> getAll(Device device) throws Exception
	{
		DBFactory factory=device.getDBFactory();
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where deviceid=? order by name";
		Object[] param=new Object[1];
		param[0]=device.getid();
		return factory.getSelect(DBMessage.class,new DBMessage(device),stmnt,param);
	}
	
	/**
	 * Windows are open at from and closed at till. Example: from=1000 and till=2000 include a row
	 * at 2000 but not one at 1000, so windows placed end to end never count a row twice.
	 */
	public static DBObjectList<DBMessage> getAll(Device device, int type, long from, long till) throws Exception
	{
		DBFactory factory=device.getDBFactory();
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where deviceid=? and type=? and timestamp>? and timestamp<=? order by timestamp";
		Object[] param=new Object[4];
		param[0]=device.getid();
		param[1]=type;
		param[2]=new Date(from);
		param[3]=new Date(till);
		return factory.getSelect(DBMessage.class,new DBMessage(device),stmnt,param);
	}

	public static DBObjectList<DBMessage> getAll(Device device,  long from, long till) throws Exception
	{
		DBFactory factory=device.getDBFactory();
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where deviceid=? and timestamp>? and timestamp<=? order by timestamp";
		Object[] param=new Object[3];
		param[0]=device.getid();
		param[1]=new Date(from);
		param[2]=new Date(till);
		return factory.getSelect(DBMessage.class,new DBMessage(device),stmnt,param);
	}
	
	public static DBObjectList<DBMessage> getAllDesc(DBFactory f, long from, long till) throws Exception
	{
		DBFactory factory=f;
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where timestamp>? and timestamp<=? order by timestamp desc";
		Object[] param=new Object[2];
		param[0]=new Date(from);
		param[1]=new Date(till);
		return factory.getSelect(DBMessage.class,new DBMessage(factory),stmnt,param);
	}
	
	public static DBObjectList<DBMessage> getAllDesc(DBFactory f, long from, long till, String text) throws Exception
	{
		DBFactory factory=f;
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where timestamp>? and timestamp<=? and upper(message) like upper(?) order by timestamp desc";
		Object[] param=new Object[3];
		param[0]=new Date(from);
		param[1]=new Date(till);
		// The text is wrapped in % and both sides are upper-cased. Example: "abc" matches any
		// message containing ABC in any case. A % or _ inside text also acts as a wildcard.
		param[2]="%"+text+"%";
		return factory.getSelect(DBMessage.class,new DBMessage(factory),stmnt,param);
	}
	
	public static DBObjectList<DBMessage> getAllDesc(Device device,  long from, long till) throws Exception
	{
		DBFactory factory=device.getDBFactory();
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where deviceid=? and timestamp>? and timestamp<=? order by timestamp desc";
		Object[] param=new Object[3];
		param[0]=device.getid();
		param[1]=new Date(from);
		param[2]=new Date(till);
		return factory.getSelect(DBMessage.class,new DBMessage(device),stmnt,param);
	}
	
	public static DBMessage find(DBFactory factory,String name) throws Exception 
	{
		// The name goes to LIKE unchanged, with no % added, so it only matches as a pattern if the
		// caller supplies wildcards.
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE name like ?";
		Object[] param=new Object[1];
		param[0]=name;
		return (DBMessage)factory.getSelectObject(new DBMessage(factory),stmntGet,param);
	}
	
	public static DBMessage getLast(Device device, int type, String subject, long from, long till) throws Exception 
	{
		DBFactory factory=device.getDBFactory();
		String stmnt=null;
		// database type 3 uses TOP instead of LIMIT
		if (factory.getDBType()==DBFactory.MSSQL)
			stmnt="SELECT TOP 1 * FROM "+factory.getSchema()+"."+mainTable+" where deviceid=? and type=? and upper(subject) like upper(?) and timestamp>? and timestamp<=? order by timestamp desc";
		else
			stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where deviceid=? and type=? and upper(subject) like upper(?) and timestamp>? and timestamp<=? order by timestamp desc limit 1";
		Object[] param=new Object[5];
		param[0]=device.getid();
		param[1]=type;
		param[2]=subject;
		param[3]=new Date(from);
		param[4]=new Date(till);
		DBObjectList<DBMessage> l=factory.getSelect(DBMessage.class,new DBMessage(device),stmnt,param);
		// The rows are sorted newest first, so the first one is the latest match in the window; an
		// empty result gives null.
		if (l.size()>0) return l.get(0);
		return null;

	}
	
	public static DBMessage get(DBFactory factory,long pId) throws Exception
	{
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE DBMessageID=?";
		Object[] param=new Object[1];
		param[0]=new Long(pId);
		return (DBMessage)factory.getSelectObject(new DBMessage(factory),stmntGet,param);
	}

	public static int delete(DBFactory factory, long time) throws Exception
	{
		// This removes rows strictly older than time, across all devices and types. The table name
		// here is written out rather than taken from mainTable.
		String deleteStmnt="DELETE FROM "+factory.getSchema()+".dbmessage WHERE  timeStamp<?";
		Object[] param=new Object[1];
		param[0]=new Date(time);
		return factory.executeUpdate(deleteStmnt,param);
	}
	
	public DBObjectList<DBObject> subList()
	{
		// Each call discards the inherited list and returns a new empty one, since a message has
		// no child rows.
		subList=new DBObjectList<DBObject>();
		return subList;
	}
	public DBMessage copy(DBFactory targetFactory) throws Exception
	{
		DBMessage ret=new DBMessage(targetFactory);
		super.copy(ret,targetFactory);
		// Only fields declared in DBMessage are seen here; inherited fields are handled by
		// super.copy above.
		Field f[] = DBMessage.class.getDeclaredFields();
	  	Object object1 = null;
	  	for (int i = 0; i < f.length; i++) 
	  	{
	  		if (!Modifier.isStatic(f[i].getModifiers()))
	  		{
	  			object1=f[i].get(this);
	  			// Primitive fields are boxed by Field.get, so status, type and deviceID pass this
	  			// test. iDevice is not copied, so the copy refers to its device only through
	  			// deviceID. A null field fails instanceof and stays at the copy's default null.
	  			if (object1 instanceof String
	  					|| object1 instanceof Integer
	  					|| object1 instanceof Long
	  					|| object1 instanceof Boolean
	  					|| object1 instanceof BigDecimal
	  					|| object1 instanceof Double
	  					|| object1 instanceof Float
	  					||object1 instanceof byte[])
	  			{
	  				f[i].set(ret, object1);
	  			}
	  		}
	  	}
	  	// The copy is marked both for insertion and as dirty, so storing it writes a new row
	  	// through the target factory.
	  	ret.setStoreActionInsertForCopy();
	  	ret.setDirty();
	  	return ret;
	}
	public void init(JSONObject j)
	{
		// Any exception is printed, and fields already assigned before the failure keep their new
		// values.
		try 
		{
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id=j.getLong("id");
			name=j.getString("name");
			description=j.getString("description");
			timeStamp =j.getDate("timestamp").getTime();
			type=j.getIntNull("type");
			status=j.getIntNull("status");
			subject=j.getString("subject");
			source=j.getString("source");
			target=j.getString("target");
			message=j.getString("message");
			deviceID=j.getLongNull("deviceid");
			type=j.getIntNull("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public JSONObject getJSON()
	{
		JSONObject j=new JSONObject();
		try 
		{
			j.put("dbobjecttype",getObjectType());
			j.put("storeaction",getStoreAction());
			j.put("id",getid());
			j.putNull("name",getName());
			j.putNull("description",getDescription());
			j.put("timestamp",new Date(getTimeStamp()));
			j.putNull("subject",getSubject());
			j.putNull("source",getSource());
			j.putNull("target",getTarget());
			j.putNull("message",getMessage());
			// The key is taken from readID with both the loaded device and the stored key, the
			// same way insert and update get it.
			j.put("deviceid",readID(iDevice,deviceID));
			j.put("type",type);
			j.put("status",status);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return j;
	}
	// dbevents functions

	public DBEvent createDBEvent() throws Exception
	{
		DBEvent a = new DBEvent(this);
		return a;
	}
	public DBObjectList<DBEvent> dbEvents() throws Exception
	{
		return (DBEvent.getAll(this));
	}
	public DBObjectList<DBEvent> dbEvents(long from, long till) throws Exception
	{
		return (DBEvent.getAll(this,from,till));
	}
	public DBObjectList<DBEvent> dbEventsDesc(long from, long till) throws Exception
	{
		return (DBEvent.getAllDesc(this,from,till));
	}
}
