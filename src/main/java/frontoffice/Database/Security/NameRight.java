/*
 * Persists a named right of type MENUE or REPORT_TYPE that belongs either to a user, the inherited
 * owner, or to a group. Rows come in through init from a ResultSet or JSON and go out through
 * insert, update or getJSON, which all share the same columns. The group is held both as a lazily
 * loaded DBGroup and as its id, and both are handed to readID when writing. Static finders select
 * by id, name, type with uniqueID, user or group.
 */
package frontoffice.Database.Security;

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
import java.util.Date;

public class NameRight extends DBRightObject
{
    static final long serialVersionUID = 2458145466895528620L;

    /**
     * Shared by all instances and built with the factory of the first object that asks for it.
     */
    protected static DBKeyGenerator keyGenerator=null;
      /**  type for menue points */
      public static final int MENUE=1;
        /** type for report types */
      public static final int REPORT_TYPE = 2;
					/** context type, see MENUE and REPORT_TYPE */
  	 protected int type=0;
	static public String mainTable="nameright";

	protected int uniqueID=0;




	//-------------- reference to DBGroup ----------------------------------
	DBGroup iDBGroup=null;

	/**
	 * Group id as read from a row or JSON; getDBGroup loads a group only when it is positive.
	 */
	long dbGroupID=0;



	public NameRight(DBFactory factory) throws Exception
	{
  	super(factory);
	}

	public NameRight(DBGroup dbGroup) throws Exception
	{
		super(dbGroup.getDBFactory());
		this.iDBGroup=dbGroup;
	}

  public NameRight(DBUser dbUser) throws Exception
  {
    super(dbUser.getDBFactory());

    owner=dbUser;

  }


	public DBKeyGenerator getKeyGenerator()
	{
		if (keyGenerator==null) keyGenerator=new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}

  public int getObjectType()
	{
		return NAMERIGHT;
	}

	public String getMainTable()
	{
		return mainTable;
	}



  public int getType()
  {
    return type;
  }

  public void setType(int type)
  {
    this.type=set(this.type,type);
  }

  public int getUniqueID()
  {
    return uniqueID;
  }


  public void setUniqueID(int uniqueID)
  {
    this.uniqueID=set(this.uniqueID,uniqueID);
  }

	public DBGroup getDBGroup()
	{
	  // A load failure is printed and null returned; the next call tries again while the id is
	  // positive.
	  if(iDBGroup==null&&dbGroupID>0)try{iDBGroup=DBGroup.get(getDBFactory(),dbGroupID);}catch(Exception ex){ex.printStackTrace();}
  	return iDBGroup;
	}

	public void setDBGroup(DBGroup dbGroup)
	{
	  // The id is refreshed from the new group so it stays in step with the held object.
	  iDBGroup=(DBGroup)set(iDBGroup,dbGroup);
    dbGroupID=readID(iDBGroup);
    
	}





	/**
	 * Builds an empty instance bound to the same group, or else the same owner, so list loaders
	 * create rows with that parent; the group wins when both are set.
	 */
	public DBObject getNew() throws Exception
	{
		NameRight nameRight=null;

	  if(iDBGroup!=null)
		{
     nameRight=new NameRight(iDBGroup);
    }
    else if(owner!=null)
    {
      nameRight=new NameRight(owner);
    }
		else
	  {
		  try
		  {
			nameRight=new NameRight(getDBFactory());
		  }
		  catch(SQLException e)
		  {
			e.printStackTrace();
		  }
		  catch(DBException e)
		  {
			e.printStackTrace();
		  }
	  }
	  return nameRight;
	}

	/**
	 * init
	 */
	public void init(ResultSet rs) throws Exception
	{
		super.init(rs);
		type             =rs.getInt("type");
		uniqueID         =rs.getInt("uniqueID");
		// Only the group id is read here; the group itself is loaded later by getDBGroup.
		dbGroupID        =rs.getLong("DBGroupID");
	}

	static String insertStmnt
			="INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,Type,DBUserID,uniqueID,DBGroupID) VALUES (?,?,?,?,?, ?,?,?)";

	public long insert() throws Exception
	{
		String stmnt=insertStmnt;
		Object[] param= new Object[8];

	  // Positions must follow the column list of insertStmnt.
	  param[0]=id;
	  param[1]=name;
	  param[2]=description;
	  // Insert stamps the current date, while update writes back the held timeStamp.
	  param[3]=getCurrentDate();
		param[4]=new Integer(type);
		param[5]=readID(owner,dbUserID);
		param[6]=new Integer(uniqueID);
		param[7]=readID(iDBGroup,dbGroupID);
		return executeInsert(stmnt,param);
	}

	static String updateStmnt
			="UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,Type=?,DBUserID=?,UniqueID=?,DBGroupID=? WHERE "+mainTable+"ID=?";

	public int update() throws Exception
	{
		String stmnt = updateStmnt;
 		Object[] param= new Object[8];

		param[0]=name;
		param[1]=description;
		param[2]=new Date(timeStamp);
		param[3]=new Integer(type);
		param[4]=readID(owner,dbUserID);
		param[5]=new Integer(uniqueID);
		param[6]=readID(iDBGroup ,dbGroupID);
    // The row id fills the WHERE placeholder, so it must stay last.
    param[7]=id;
		return executeUpdate(stmnt,param);
	}

	public static DBObjectList<NameRight> getAll(DBFactory factory) throws Exception
	{
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" order by name";
		Object[] param= new Object[0];
		return factory.getSelect(NameRight.class,new NameRight(factory),stmnt,param);
	}

	public static DBObjectList<NameRight> getAll(DBUser user,int type) throws Exception
	{
		DBFactory factory=user.getDBFactory();
		// a group's rights carry their creator in DBUserID: only the user's own rights
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where dbuserid=? and dbgroupid is null and type=?  order by name";
		Object[] param= new Object[2];
		param[0]=user.getid();
		param[1]=new Integer(type);

		return factory.getSelectAll(NameRight.class,new NameRight(user),stmnt,param);
	}


  public static DBObjectList<NameRight> getAll(DBGroup group,int type) throws Exception
  {
    DBFactory factory=group.getDBFactory();
    // Group rights are found by group id and type alone, with no user filter.
    String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where dbgroupid=? and type=?  order by name";
    Object[] param= new Object[2];
    param[0]=group.getid();
    param[1]=new Integer(type);

    return  factory.getSelectAll(NameRight.class,new NameRight(group),stmnt,param);
  }

	static public NameRight get(DBFactory factory, long pId) throws Exception
	{
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE NameRightID=?";
	  Object[] param= new Object[1];
	  param[0]=new Long(pId);
		NameRight nameRight = (NameRight)factory.getSelectObject(new NameRight(factory),stmntGet,param);
		return nameRight;
	}

  /**
   * Returns the one row matching both type and uniqueID; both are bound as Long.
   */
  static public NameRight get(DBFactory factory,int type,int uniqueID) throws Exception
  {
    String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE Type=? && UniqueID=?";
    Object[] param= new Object[2];
    param[0]=new Long(type);
    param[1]=new Long(uniqueID);
    NameRight nameRight = (NameRight)factory.getSelectObject(new NameRight(factory),stmntGet, param);
    return nameRight;
  }


	static public NameRight find(DBFactory factory, String name) throws Exception
	{
		// Name is matched with LIKE, so % and _ in it act as wildcards; a single object is
		// returned.
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE name like ?";
		Object[] param=new Object[1];
		param[0]=name;
		return (NameRight) factory.getSelectObject(new NameRight(factory),stmntGet,param);
	}



  public DBObjectList<DBObject> subList()
  {
    // Each call replaces the inherited subList with a new empty list, as a right has no children.
    subList=new DBObjectList<DBObject>();
    return subList;
  }

	public void store() throws Exception
	{
    super.store();
	}

	public NameRight copy(DBFactory targetFactory) throws Exception
	{
	  NameRight nameRight = new NameRight(targetFactory);

		super.copy(nameRight,targetFactory);

		// Copies every non-static field whose value is a String, boxed number or Boolean.
		// Primitives arrive boxed through Field.get, so type, uniqueID and dbGroupID are copied,
		// while the DBGroup reference is not.
		Field[] fields=NameRight.class.getDeclaredFields();
	  Object value=null;
	  for(int i=0;i<fields.length;i++)
		{
		  if(!Modifier.isStatic(fields[i].getModifiers()))
			{
			  value=fields[i].get(this);
			  if(
					value instanceof String||
				  value instanceof Integer||
				  value instanceof Long||
				  value instanceof Boolean||
				  value instanceof BigDecimal||
				  value instanceof Double||
				  value instanceof Float
				)
				{
				  fields[i].set(nameRight,value);
				}
			}
		}

		// The copy is marked for insertion and dirty; its id and fields come from the copy steps
		// above.
		nameRight.setStoreActionInsertForCopy();
		nameRight.setDirty();

	  return nameRight;

	}




  public void init(JSONObject j)
	{
		try
		{
      // Keys must match those written by getJSON; any failure, such as a missing timestamp, is
      // printed and leaves the fields read so far in place.
      setStoreActionNotChecked(j.getIntNull("storeaction"));
      id               =j.getLong("id");
      name             =j.getString("name");
      description      =j.getString("description");
			timeStamp        =j.getDate("timestamp").getTime();
			dbUserID         =j.getLongNull("dbuserid");

			type             =j.getIntNull("type");
			uniqueID         =j.getIntNull("uniqueid");

			dbGroupID        =j.getLongNull("dbgroupid");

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
			// Written under the same lower-case keys that init reads.
			j.put("dbuserid",readID(owner,dbUserID));

			j.put("type",   							getType());
			j.put("uniqueid",   					getUniqueID());
			j.put("dbgroupid",           	readID(iDBGroup,dbGroupID));


		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    return j;
  }

}
