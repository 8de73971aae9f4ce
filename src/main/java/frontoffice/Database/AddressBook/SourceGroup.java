/*
 * Persists a named group row in the sourcegroup table that ties an Address to a DBUser by their
 * ids, and owns a list of SourceObject entries. Address and user are held both as ids, filled from
 * result sets or JSON, and as objects loaded lazily on first access. insert, update, get and
 * getAll map fields to SQL parameters in column order. copy, getJSON and init(JSONObject) move the
 * same fields between databases and JSON.
 */
package frontoffice.Database.AddressBook;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class SourceGroup extends DBObject
{
	static final long serialVersionUID = -6079584714714108017L;
	/**
	 * Shared by every SourceGroup; built on first use with the factory of whichever instance asks
	 * first.
	 */
	protected static DBKeyGenerator keyGenerator=null;	
	protected long addressID=0;
	protected Address iAddress=null;
	public static String mainTable="sourcegroup";
	DBUser iDBUser=null;
	protected long dbUserID=0;
	/**
	 * Cached child entries; null until sourceObjects() loads them, and reset by reload().
	 */
	private DBObjectList<SourceObject> sourceObjectList=null;
	public SourceGroup(DBFactory factory)throws Exception
	{
		super(factory);
	}
	/**
	 * Keeps both the objects and their ids, so insert and update work before anything is loaded
	 * back.
	 */
	public SourceGroup(Address address,DBUser dbUser)throws Exception
	{
		super(address.getDBFactory());
		iAddress=address;
		addressID=readID(iAddress);
		iDBUser=dbUser;
		dbUserID=readID(dbUser);		
	}
	public DBUser getDBUser()
	{
		// Loads the user by dbUserID on first call; a failure is only printed, so null is returned
		// and the load is retried on the next call.
		if(iDBUser==null)
 		{
 			try
			{
				iDBUser=DBUser.get(getDBFactory(),dbUserID);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
 		}		
		return iDBUser;
	}
	@Override
	public DBKeyGenerator getKeyGenerator()
	{
		if (keyGenerator == null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}
	@Override
	public int getObjectType()
	{
		return SOURCEGROUP;
	}
 	public Address getAddress()
 	{
 		// Same lazy load as getDBUser, by addressID.
 		if(iAddress==null)
 		{
 			try
			{
				iAddress=Address.get(getDBFactory(),addressID);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
 		}
		return iAddress;
	}
	@Override
	public String getMainTable()
	{
		return mainTable;
	}
	public DBObject getNew() throws Exception	
	{
		SourceGroup addressDataSource = null;
		try {
			// The address-and-user constructor is used only when both objects are already loaded;
			// otherwise the new instance gets just the factory.
			if(iAddress != null && iDBUser != null)
				addressDataSource = new SourceGroup(iAddress, iDBUser);
			else
				addressDataSource = new SourceGroup(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return addressDataSource;
	}
	public void init(ResultSet rs) throws Exception
	{
		super.init(rs);		
		// Column names match those written by insertStmnt.
		addressID = rs.getLong("AddressID");
		dbUserID =rs.getLong("DBUserID"); 
	}
	static String insertStmnt = "INSERT INTO " + mainTable + " ("+mainTable+"ID,Name,Description,TimeStamp,AddressID,DBUserID)" + " VALUES (?,?,?,?,?, ?)";
	public long insert() throws Exception
	{		
		Object[] param = new Object[6];
		// Parameters follow the column order of insertStmnt; the time stamp is set to the current
		// date on each insert.
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iAddress,addressID);
		param[5] = readID(iDBUser,dbUserID);
		return executeInsert(insertStmnt, param);
	}
	static String updateStmnt = "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,AddressID=?,DBUserID=? WHERE "+mainTable+"ID=?";
	public int update() throws Exception
	{		
		Object[] param = new Object[6];
		// Unlike insert, the existing timeStamp is written back, and the id comes last to fill the
		// WHERE clause.
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iAddress,addressID);
		param[4] = readID(iDBUser,dbUserID);
		param[5] = id;
		return executeUpdate(updateStmnt,param);
	}
	public static DBObjectList<SourceGroup> getAll(Address address,DBUser dbUser) throws Exception 
	{
		DBFactory factory = address.getDBFactory();
		// Only groups of this address and user, ordered by name.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "."+ mainTable + " where AddressID=? and DBUserid=? order by name";
 		Object[] param=new Object[2];
 		param[0]=address.getid();
 		param[1]=dbUser.getid();				
		DBObjectList<SourceGroup> list = factory.getSelect(SourceGroup.class,new SourceGroup(address,dbUser), stmnt,param);
		return list;
	} 
	public static SourceGroup get(DBFactory factory, long pId) throws Exception
	{
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."+ mainTable + " WHERE SourceGroupID=?";
		Object[] param=new Object[1];
		param[0] = new Long(pId);
		SourceGroup a=(SourceGroup)factory.getSelectObject(new SourceGroup(factory),stmntGet,param);
		return a;
	}	
	public SourceObject createSourceObject(AddressDataSource source) throws Exception
	{
		SourceObject s=new SourceObject(this, source);
		// sourceObjects() loads the existing entries first, so the new one is appended to them
		// rather than starting a list of its own.
		sourceObjects().add(s);
		return s;		
	}
	public DBObjectList<SourceObject> sourceObjects()throws Exception
	{
		if(sourceObjectList==null)
			sourceObjectList=SourceObject.getAll(this);
		return sourceObjectList;
	}
	@Override
	public DBObjectList<DBObject> subList()
	{
		// Rebuilt on every call from the cached child list only; call sourceObjects() first if the
		// children must be included.
		subList=new DBObjectList<DBObject>();
		subList.addSub(sourceObjectList);
		return subList;
	}
	@Override
	public void store()throws Exception
	{
		super.store();
	}
	public void reload()throws Exception
	{
		// Clearing the cache makes the next sourceObjects() read the children again.
		sourceObjectList=null;
		super.reload();		
	}
	public SourceGroup copy(DBFactory targetFactory)throws Exception
	{
		SourceGroup ret= new SourceGroup(targetFactory);
		super.copy(ret,targetFactory);
		// copy simple-valued instance fields by reflection
		Field[] f=SourceGroup.class.getDeclaredFields();		
		Object object1 = null;
		for(int i=0;i<f.length;i++)
		{
			if(!Modifier.isStatic(f[i].getModifiers()))
			{
				object1=f[i].get(this);
				if (object1 instanceof String || object1 instanceof Integer || object1 instanceof Long || object1 instanceof Boolean || object1 instanceof BigDecimal
						|| object1 instanceof Double || object1 instanceof Float || object1 instanceof byte[])
					f[i].set(ret, object1);
			}
 		}			
		// The copy is marked for insertion and dirty, so storing it writes a new row through the
		// target factory.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
	
	@Override
	public void init(JSONObject j)
	{
		try
		{
			// A failed read is printed and skips the fields after it, which keep their previous
			// values.
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id=j.getLong("id");
			name=j.getString("name");
			description=j.getString("description");
			timeStamp=j.getDate("timestamp").getTime();
		
			addressID=j.getLongNull("addressid");
			dbUserID=j.getLongNull("dbuserid");
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public JSONObject getJSON()
	{
		// Uses the same keys that init(JSONObject) reads, plus dbobjecttype.
		JSONObject j=new JSONObject();
		try
		{
			j.put("dbobjecttype",getObjectType());
			j.put("storeaction",getStoreAction());
			j.put("id",getid());
			j.putNull("name",getName());
			j.putNull("description",getDescription());
			j.put("timestamp",new Date(getTimeStamp()));
			j.put("addressid",readID(iAddress,addressID));
			j.put("dbuserid",readID(iDBUser,dbUserID));
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return j;
	}
}
