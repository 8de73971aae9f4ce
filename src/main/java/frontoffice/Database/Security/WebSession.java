/*
 * Persists one web session row: the user it belongs to, the remote IP address and a last-activity
 * time, alongside the inherited name, description and time stamp. The user is stored as dbUserID
 * and loaded on demand by getDBUser. Rows move between database, object and JSON through init,
 * insert, update and getJSON, which share one set of columns. Static queries list all sessions,
 * those of one user or of a time stamp range, and delete sessions stamped before a given time.
 */
package frontoffice.Database.Security;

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

public class WebSession extends DBObject
{
    static final long serialVersionUID = -2272259615456240415L;

	/**
	 * Id read from a row or JSON; setDBUser does not change it, so insert and update pass both it
	 * and iDBUser to readID.
	 */
	private long dbUserID=0;
	private DBUser iDBUser=null;

	protected String remoteIP="";

	/**
	 * Last activity in milliseconds, stored as a date in the LastTime column.
	 */
	long lastTime=0;


	/**
	 * Shared by all instances and created with the factory of the first object that asks for it.
	 */
	protected static DBKeyGenerator keyGenerator=null;
		static public String mainTable="websession";


	public WebSession(DBFactory f) throws Exception
	{
  	super(f);
	}

	public WebSession(DBUser g) throws Exception
	{
		super(g.getDBFactory());
		this.iDBUser=g;
	}


	public DBKeyGenerator getKeyGenerator()
	{
		if(keyGenerator==null) keyGenerator=new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}

  public DBUser getDBUser()
  {
    // Loads the user from dbUserID on first use; a failure is printed and null returned, and the
    // next call tries again.
    if(iDBUser==null)
	{
	  try
	  {
		iDBUser=DBUser.get(getDBFactory(),dbUserID);
	  }
	  catch(Exception ex)
	  {
		ex.printStackTrace();
	  }

	}
    return iDBUser;
  }


	public void setDBUser(DBUser parent)
	{
	  iDBUser=(DBUser)set(iDBUser, parent);
	}

	public String getMainTable()
	{
		return mainTable;
	}

	/**
	 * Builds an empty instance bound to the same user when one is set, so loaded rows keep that
	 * parent.
	 */
	public DBObject getNew() throws Exception
	{
		WebSession webSession=null;

	  try
	  {
		if(iDBUser==null)
		{
			webSession=new WebSession(getDBFactory());
		}
		else
		{
			webSession=new WebSession(iDBUser);
		}
	  }
	  catch(SQLException e)
	  {
		e.printStackTrace();
	  }
	  catch(DBException e)
	  {
		e.printStackTrace();
	  }
	  return webSession;
	}

	public int getObjectType()
	{
		return WEBSESSION;
	}

     
    /**
     * Removes every session whose time stamp is earlier than time, given in milliseconds, and
     * returns the count from executeUpdate.
     */
    public static int delete(DBFactory factory,long time) throws Exception
	{
         String deleteStmnt="DELETE FROM "+factory.getSchema()+".websession WHERE  timeStamp<?";
       	 Object param[]=new Object[1];
       	 param[0]=new java.util.Date(time);
         return factory.executeUpdate(deleteStmnt,param);
	}


        

	public void init(ResultSet rs) throws Exception
	{
		super.init(rs);
		dbUserID         =rs.getLong("DBUserID");
		remoteIP    	 =rs.getString("RemoteIP");
		// LastTime is turned into milliseconds through the database tool.
		lastTime         =getDBTool().getDATE(rs,"LastTime");

	}

	static String insertStmnt
		="INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,DBUserID,RemoteIP,LastTime) VALUES (?,?,?,?,?, ?,?)";


	public long insert()throws Exception
	{
		String stmnt=insertStmnt;
		Object[] param= new Object[7];

	  param[0]=id;
	  param[1]=name;
	  param[2]=description;
	  // Insert stamps the current date, while update writes back the held timeStamp.
	  param[3]=getCurrentDate();

	  param[4]=readID(iDBUser,dbUserID);

	  param[5]=remoteIP;
	  param[6]=new java.util.Date(lastTime);
		return executeInsert(stmnt,param);
	}

		


  static String updateStmnt
			=
			"UPDATE "+mainTable+
			" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,DBUserID=?,RemoteIP=?,LastTime=? WHERE "+mainTable+"ID=?";

		public int update()throws Exception
		{
			String stmnt = updateStmnt;
			Object[] param= new Object[7];

		  param[0]=name;
		  param[1]=description;
		  param[2]=new Date(timeStamp);
		  param[3]=readID(iDBUser,dbUserID);

		  param[4]=remoteIP;
		  param[5]=new Date(lastTime);
		  // The row id fills the WHERE placeholder, so it must stay last.
		  param[6]=id;
		  return executeUpdate(stmnt,param);
		}

	  static public DBObjectList<WebSession> getAll(DBFactory factory) throws Exception
	  {
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable;
		Object[] param= new Object[0];
		return factory.getSelect(WebSession.class,new WebSession(factory),stmnt,param);
	  }

	static public DBObjectList<WebSession> getAll(DBFactory factory,long from,long till) throws Exception
	{
		// Both bounds are inclusive and given in milliseconds.
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where timestamp>=? && timestamp<=?";
		Object[] param= new Object[2];
		param[0]=new Date(from);
		param[1]=new Date(till);
		return factory.getSelect(WebSession.class,new WebSession(factory),stmnt,param);
	}


  static public DBObjectList<WebSession> getAll(DBUser dbUser) throws Exception
  {
    DBFactory factory=dbUser.getDBFactory();
    String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where dbuserid=?";
    Object[] param= new Object[1];

    param[0]=dbUser.getid();
    return factory.getSelect(WebSession.class,new WebSession(dbUser),stmnt,param);
  }


	  static public WebSession get(DBFactory factory, long pId) throws Exception
	  {
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE "+mainTable+"ID=?";
		Object[] param= new Object[1];
		param[0]=new Long(pId);
		return (WebSession)factory.getSelectObject(new WebSession(factory),stmntGet,param);
	  }

	  static public WebSession find(DBFactory factory, String name) throws Exception
	  {
		// Matches name case-insensitively with LIKE, so % and _ act as wildcards; a single session
		// is returned.
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE upper(name) like upper(?)";
		Object[] param=new Object[1];
		param[0]=name;
		return (WebSession) factory.getSelectObject(new WebSession(factory),stmntGet,param);
	  }




    public DBObjectList<DBObject> subList()
	{
	  // Each call replaces the inherited subList with a new empty list, as a session has no
	  // children.
	  subList=new DBObjectList<DBObject>();
	  return subList;
	}


	public void store() throws Exception
	{
			super.store();
	}



    public String getRemoteIP()
    {   return remoteIP;  }
	
    public void setRemoteIP(String remoteIP)
    {   this.remoteIP=set(this.remoteIP,remoteIP);  }
	
    public long getLastTime()
    {   return lastTime;  }
	
    public void setLastTime(long lastTime)
    {   this.lastTime=set(this.lastTime,lastTime);  }
    
    
    /**
     * Writes LastTime straight to the row through updateDirect before the field is changed.
     */
    public void setLastTimeDirect(long lastTime)
    {   
        updateDirect("lastTime", new Date(lastTime));
        this.lastTime=set(this.lastTime,lastTime);  
    }
    
    
	public WebSession copy(DBFactory targetFactory) throws Exception
	{
	  WebSession webSession = new WebSession(targetFactory);

		super.copy(webSession,targetFactory);

		Field[] fields=WebSession.class.getDeclaredFields();
	  Object value=null;
	  for(int i=0;i<fields.length;i++)
		{
		  // Each declared field is read before the static check; only non-static String, boxed
		  // number or Boolean values are copied. Primitives arrive boxed, so dbUserID, remoteIP
		  // and lastTime are copied, while iDBUser is not.
		  value=fields[i].get(this);
		  if(
			!Modifier.isStatic(fields[i].getModifiers())&&
			(  value instanceof String||
			   value instanceof Integer||
			   value instanceof Long||
			   value instanceof Boolean||
			   value instanceof BigDecimal||
			   value instanceof Double||
			   value instanceof Float
			)
		  )
		  {
			fields[i].set(webSession,value);
		  }
		}

		// The copy is marked for insertion and dirty.
		webSession.setStoreActionInsertForCopy();
		webSession.setDirty();

	  return webSession;

	}

  public void init(JSONObject j)
	{
		try
		{
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id               =j.getLong("id");
			name             =j.getString("name");
			description      =j.getString("description");
			timeStamp        =j.getDate("timestamp").getTime();
			dbUserID         =j.getLongNull("dbuserid");

			remoteIP         =j.getStringNull("remoteip");
			// A missing lasttime throws, and the exception is printed after all other fields have
			// been set.
			lastTime         =j.getDate("lasttime").getTime();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

  public JSONObject getJSON()
  {
    JSONObject j = new JSONObject();
		try
		{
			j.put("dbobjecttype",getObjectType());
			j.put("storeaction",getStoreAction());
			j.put("id",getid());
			j.putNull("name",getName());
			j.putNull("description",getDescription());
			j.put("timestamp",new Date(getTimeStamp()));
			j.put("dbuserid",readID(iDBUser,dbUserID));

			j.putNull("remoteip",getRemoteIP());

		  // Written under the keys init reads, so getJSON output can be fed back into init.
		  j.put("lasttime",new Date(getLastTime()));

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    return j;
  }




}
