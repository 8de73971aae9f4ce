/*
 * Stores markers in the markfile table, each a row with a numeric hash tied to a Device through
 * deviceID. calcHash derives such a value from a file's modification time, size and path, and
 * findByHash looks up the marker for a given device and hash. Rows are written through insert or
 * update and read back through the factory queries, with init(ResultSet) filling hash and deviceID
 * after the base fields. The JSON and copy methods carry the same fields in the same way as the
 * other DBObject records.
 */
package frontoffice.Database.Common;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MarkFile extends DBObject 
{
	static final long serialVersionUID = 1322525947561219748L;

	private DBObjectList<AnalysesData> analysesDataList=null;
	/**
	 * Static, so all MarkFile instances share one generator, built lazily with the factory of the
	 * first caller.
	 */
	protected static DBKeyGenerator keyGenerator=null;

	public static String mainTable="markfile";

	private Device iDevice=null;
	private long deviceID=0;
	
	
	public MarkFile(DBFactory dbFactory) throws Exception
	{
		super(dbFactory);
	}
	

	public MarkFile(Device device) throws Exception
	{
		super(device.getDBFactory());
		this.iDevice=device;
		// Both the reference and its ID are stored, so queries built from this instance can bind
		// the device ID at once.
		this.deviceID=device.getid();
	}

	
	@Override
	public DBKeyGenerator getKeyGenerator()
	{
		if (keyGenerator==null)
			keyGenerator=new DBKeyGenerator(this.getDBFactory(),this.getMainTable());
		return keyGenerator;
	}
	



	@Override
	public int getObjectType()
	{
		return MARKFILE;
	}
	

	public long getHash()
	{
		return this.hash;
	}
	
	
	public void setHash(long value)
	{
		this.hash=set(this.hash,value);
	}
	
	
    public String getMainTable()
    {
   	  return mainTable;
    }
    
    long hash=0;
    
	@Override
	public DBObject getNew() throws Exception 
	{
		MarkFile markFile=null;
		try {
			// A device-bound instance hands its device on to the new object; otherwise only the
			// factory is used.
			if (this.iDevice==null)
				markFile=new MarkFile(this.getDBFactory());
			else
			    markFile=new MarkFile(this.iDevice);
		} catch (SQLException e) {
			
			e.printStackTrace();
		} catch (DBException e) {
		
			e.printStackTrace();
		}
		return markFile;
	}

	
	
    public void setDevice(Device value)
    {
    	// Unlike setHash, this bypasses the inherited set helper and updates the reference and its
    	// ID directly.
    	this.iDevice=value;
    	this.deviceID=readID(iDevice);
    }
    
    public Device getDevice()
    {
    	if (this.iDevice==null)
    	{
    		try
    		{
    		  // Loaded lazily by deviceID; a failed load is printed and leaves null, so the next
    		  // call tries again.
    		  this.iDevice=Device.get(getDBFactory(), deviceID);
    		}
    		catch(Exception ex)
    		{
    			ex.printStackTrace();
    		}
    	}
    	return this.iDevice;	
    }

    
	@Override
	public void init(ResultSet rs) throws Exception
	{
		super.init(rs);
		this.hash=rs.getLong("hash");
		this.deviceID=rs.getLong("DeviceID");
	}
	
	/**
	 * Built once at class load without a schema prefix; its six placeholders match the param
	 * array, and TimeStamp receives the current date.
	 */
	static String insertStmnt="INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,Hash,DeviceID) VALUES (?,?,?,?,?, ?)";
	@Override
	public long insert() throws Exception
	{
		Object[] param=new Object[6];
		param[0]=id;
		param[1]=this.name;
		param[2]=this.description;
		param[3]=getCurrentDate();
		param[4]=this.hash;
		param[5]=readID(this.iDevice,this.deviceID);
		long ret=this.executeInsert(insertStmnt,param);
		return ret;
	}
	
	static String updateStmnt="UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,Hash=?,DeviceID=? WHERE "+mainTable+"ID=?";;
	@Override
	public int update() throws Exception
	{
		Object[] param=new Object[6];
		param[0]=this.name;
		param[1]=this.description;
		param[2]=(new java.util.Date(this.timeStamp));
		param[3]=this.hash;
		param[4]=readID(iDevice,this.deviceID);
		param[5]=id;
		int ret=this.executeUpdate(updateStmnt,param);
		return ret;
	}

	
	public static DBObjectList<MarkFile> getAll(DBFactory dbFactory) throws Exception
	{
		 String stmnt="SELECT * FROM "+dbFactory.getSchema()+"."+mainTable+" order by name";
		 Object[] param=new Object[0];
		 DBObjectList<MarkFile> list=dbFactory.getSelect(MarkFile.class,new MarkFile(dbFactory),stmnt,param);
		 return list;
	}

	
	 public static DBObjectList<MarkFile> getAll(Device device) throws Exception
		{
			 DBFactory dbFactory=device.getDBFactory();
			 // Lists only the markers whose DeviceID equals the device's ID, ordered by name.
			 String stmnt="SELECT * FROM "+dbFactory.getSchema()+"."+mainTable+" where DeviceID=? order by name";
			 Object[] param=new Object[1];
			 param[0]=device.getid();
			 DBObjectList<MarkFile> list=dbFactory.getSelect(MarkFile.class,new MarkFile(device),stmnt,param);
			 return list;
		}
   
	
	
	public static MarkFile get(DBFactory dbFactory,long pId) throws Exception
	{
	  String stmntGet="SELECT * FROM "+dbFactory.getSchema()+"."+mainTable+" WHERE "+mainTable+"ID=?";
	  Object[] param=new Object[1];
	  param[0]=new Long(pId);
	  MarkFile markFile=(MarkFile)dbFactory.getSelectObject(new MarkFile(dbFactory), stmntGet, param);
      return markFile;
	}
	
	
	public static MarkFile find(DBFactory dbFactory,String name) throws Exception
	{
	  String stmntGet="SELECT * FROM "+dbFactory.getSchema()+"."+mainTable+" WHERE name like ?";
	  Object[] param=new Object[1];
	  param[0]=name;
      return (MarkFile)dbFactory.getSelectObject(new MarkFile(dbFactory), stmntGet, param);
	}

	
	public static MarkFile findByHash(Device device,long hash) throws Exception
	{
	  DBFactory dbFactory=device.getDBFactory();	
	  // Both the device ID and the hash must match. Since calcHash is a plain sum, two different
	  // files can yield the same value.
	  String stmntGet="SELECT * FROM "+dbFactory.getSchema()+"."+mainTable+" WHERE deviceid=? and hash=?";
	  Object[] param=new Object[2];
	  param[0]=device.getid();
	  param[1]=hash;
      return (MarkFile)dbFactory.getSelectObject(new MarkFile(device), stmntGet, param);
	}

	
	public MarkFile copy(DBFactory dbFactory) throws Exception
    {
    	MarkFile ret=new MarkFile(dbFactory);
    	super.copy(ret, dbFactory);
    	// Only MarkFile's own non-static fields are copied. deviceID and hash come back boxed and
    	// are copied, while the Device reference is not among the tested types and is left unset.
    	Field f[]=MarkFile.class.getDeclaredFields();
      	Object value=null;
      	for (int i=0;i<f.length;i++)
      	{
     		if (!Modifier.isStatic(f[i].getModifiers()))
      		{
       			value=f[i].get(this);
         			if ((value instanceof String)||(value instanceof Integer)||(value instanceof Long)||(value instanceof Boolean)||(value instanceof java.math.BigDecimal)||(value instanceof Double)||(value instanceof Float))
           			  f[i].set(ret, value);
         			else if ((value instanceof byte[]))
           			  f[i].set(ret, value);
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
    		setStoreActionNotChecked(j.getIntNull("storeaction"));
    		this.id=j.getLong("id");
    		this.name=j.getString("name");
    		this.description=j.getString("description");
    		this.timeStamp=j.getDate("timestamp").getTime();
    		// deviceid and hash use the null-tolerant getters; the shared base fields are read
    		// first inside the same try.
    		this.deviceID=j.getLongNull("deviceid");
    		this.hash=j.getLongNull("hash");
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    public JSONObject getJSON()
    {
    	JSONObject j=new JSONObject();
    	try
    	{
    		j.put("dbobjecttype", getObjectType());
    		j.put("storeaction", getStoreAction());
    		j.put("id", getid());
    		j.putNull("name", getName());
    		j.putNull("description", getDescription());
    		j.put("timestamp", new java.util.Date(getTimeStamp()));
    		j.put("deviceid",readID(iDevice,this.deviceID));
    		j.put("hash",this.hash);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
		return j;
    }
	

	@Override
	public DBObjectList<DBObject> subList()
	{
		// Returns a fresh empty list on each call without storing it.
		return new DBObjectList<DBObject>();	
	}
	
	
	

	// Simple hash from modification time, size and the bytes of the absolute path
	public static long calcHash(File file)
	{
	   // Sums the modification time, the length and each path byte in the platform charset.
	   // Example: lastModified=1000, length=20, path "/a" adds 47+97, giving 1164. Non-ASCII bytes
	   // are negative and lower the sum, and a missing file contributes 0 for both time and
	   // length.
	   long ret=file.lastModified()+file.length();
	   for (byte c : file.getAbsolutePath().getBytes())
		  ret+= (long)c;
	   return ret;
	}
	
}
