/*
 * Represents one dated factor value belonging to a factor group, stored as a row of the factordata
 * table through the DBObject base. Rows come in through init(ResultSet) or init(JSONObject) and go
 * out through insert, update and getJSON; each parameter array is ordered to match its SQL
 * placeholders. Only validFrom is persisted. validTill lives in memory and is set by
 * FactorGroup.getFactor before isValid is asked.
 */
package frontoffice.Database.Structure;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class FactorData
	extends DBObject 
{
	static final long serialVersionUID = -6079174714714628117L;     
	
	/**
	 * Static, so one generator is shared by every FactorData. It is created on the first
	 * getKeyGenerator call with that caller's factory.
	 */
	protected static DBKeyGenerator keyGenerator = null;		

	/**
	 * Fallback group ID, used when iFactorGroup is not held. getFactorGroup loads the group from
	 * this ID.
	 */
	protected long factorGroupID = 0;
	protected FactorGroup iFactorGroup = null;
	
	/**
	 * Never written to the database or JSON. While it stays 0, isValid is false for any time at or
	 * above 0.
	 */
	protected long validTill = 0;
	protected long validFrom = 0;
	protected double value = 0;
    


	public static String mainTable = "factordata";		
 	
 	public FactorData(DBFactory factory)
  		throws Exception
  	{
    		super(factory);
  	}

  	public FactorData(FactorGroup factorGroup)
		throws Exception
	{
    		super(factorGroup.getDBFactory());
		iFactorGroup = factorGroup;
                
        // Vorsicht: Wenn FactorGroup noch ungespeichert, muss man auf die speicherung des FactorGroups warten
		factorGroupID = (Long)readID(iFactorGroup);
	}

	public DBKeyGenerator getKeyGenerator(){
    		if(keyGenerator == null){
      			// Built once from whichever instance asks first; later instances reuse it
      			// regardless of their own factory.
      			keyGenerator = new DBKeyGenerator(this.getDBFactory(),getMainTable());
    		}
		return keyGenerator;
	}


	public int getObjectType(){
		return FACTORDATA;
	}


	public FactorGroup getFactorGroup()
	{
		// Loads lazily from factorGroupID. If the load throws, the stack trace is printed and null
		// is returned, and the next call tries again.
		if(iFactorGroup == null)
		{
			try {
				iFactorGroup = FactorGroup.get(getDBFactory(),factorGroupID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iFactorGroup;
	}

	public double getValue()
	{
        // A stored 0 counts as unset and yields the neutral factor 1. For example, 0 gives 1 and
        // 2.5 gives 2.5, so getJSON also writes 1 for a zero value.
        if(value != 0)
        {
            return value;
        }
        else
        {
            return 1;
        }
	}

	public void setValue(double value)
	{
        this.value = set(this.value,value);
	}

	public long getValidFrom()
	{
        return validFrom;
	}

	public void setValidFrom(long date)
	{
        validFrom = set(validFrom,date); 
	}


  	public String getMainTable(){
    		return mainTable;
  	}


  	/**
  	 * Keeps the group link when one is held. SQLException and DBException are printed and null is
  	 * returned; other exceptions propagate.
  	 */
  	public DBObject getNew()
    		throws Exception
    	{
                FactorData factorData = null;
				try{
					if(iFactorGroup != null){
						factorData = new FactorData(iFactorGroup);
					}
					else
					{
						factorData = new FactorData(getDBFactory());
					}		
				}catch(SQLException e)
				{ 
       				e.printStackTrace();
       			}
       			catch(DBException e)
       			{
          			e.printStackTrace();
       			}
       		return factorData;
        }

        public void init(ResultSet rs)
    		throws Exception
  	{
		super.init(rs);
		factorGroupID			= rs.getLong ("FactorGroupID");

		// The date column is converted to a long through the DB tool. No ValidTill column is read.
		validFrom				= getDBTool().getDATE (rs,"ValidFrom");

		value					= rs.getDouble("Value");    
	}


  	/**
  	 * The seven placeholders map to param[0]..param[6] in insert and getInsertPara, so the column
  	 * list and both arrays must change together.
  	 */
  	static String insertStmnt = "INSERT INTO "+mainTable+" ("+mainTable+
    		"ID,Name,Description,TimeStamp,FactorGroupID,ValidFrom,Value) VALUES (?,?,?,?,?, ?,?)";  	
  		
  	public long insert()
  		throws Exception 
  	{
  		String stmnt = insertStmnt;
  		Object[] param = new Object[7];
  		param[0] = new Long(id);
  		param[1] = name;
  		param[2] = description;
  		// Insert stamps the current date, whereas update writes the timeStamp field.
  		param[3] = getCurrentDate();
		// Uses the held group's ID if available, otherwise factorGroupID.
		param[4] = readID(iFactorGroup,factorGroupID);

		param[5] = new Date(validFrom);

		param[6] = new Double(value);
 		return executeInsert(stmnt,param);
  	}
    
  	public String getInsertStmnt()
  		throws DBException, RemoteException
  	{
    		return insertStmnt;
  	}
    
  	/**
  	 * Builds the same array as insert, for callers that run getInsertStmnt themselves; keep the
  	 * two in step.
  	 */
  	public Object[] getInsertPara()
  		throws DBException, RemoteException
  	{
  		Object[] param = new Object[7];
  		param[0] = new Long(id);
  		param[1] = name;
  		param[2] = description;
  		param[3] = getCurrentDate();
		param[4] = readID(iFactorGroup, factorGroupID);
		param[5] = new Date(validFrom);
		param[6] = new Double(value);

 		return param;
  	}

  	/**
  	 * The SET columns fill param[0]..param[5], and the row ID goes last for the WHERE clause.
  	 */
  	static String updateStmnt = "UPDATE "+ mainTable +" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,FactorGroupID=?, ValidFrom=?,Value=? WHERE "+ mainTable +"ID=?";  	
    
	public int update()
  		throws Exception
  	{
    		String stmnt = updateStmnt;
    		Object[] param = new Object[7];
    		param[0]       = name;
    		param[1]       = description;
    		param[2]       = new Date(timeStamp);

		param[3] = readID(iFactorGroup, factorGroupID);

		param[4] = new Date(validFrom);
		param[5] = new Double(value);

    		param[6]       = new Long(id);
    		return executeUpdate(stmnt,param);
  	}
 	
   	public static DBObjectList<FactorData> getAll(FactorGroup structure)
  		throws Exception
  	{
    		DBFactory factory = structure.getDBFactory();
                // Rows come back in ascending validFrom order; getFactor re-sorts them descending
                // anyway.
                String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable + " where FactorGroupID=? order by validFrom";
	  	Object[] param = new Object[1];
        param[0]= new Long(structure.getid());    
                // The template is built from the group, so its getNew produces instances already
                // linked to that group.
                DBObjectList<FactorData> list = factory.getSelect(FactorData.class, new FactorData(structure),stmnt,param);
    		
		return list;
  	}
 		
	public static FactorData get(DBFactory factory, long pId)
    		throws Exception
  	{
    		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE FactorDataID=?";
    		Object[] param = new Object[1];
    		param[0] = new Long(pId);
    		FactorData factorData = (FactorData) factory.getSelectObject(new FactorData(factory), stmntGet,param);
    		return factorData;
  	}

  public DBObjectList< DBObject> subList()
  {
    	// A new empty list on each call: factor data has no sub-objects.
    	subList = new DBObjectList<DBObject>();
        return subList;
  }

  public void store()
    throws Exception
  {
    super.store();
  }
  
  public FactorData copy(DBFactory targetFactory)
    throws Exception
  {
    FactorData ret = new FactorData(targetFactory);
    super.copy(ret,targetFactory);
    // Field.get boxes primitives, so value, validFrom, validTill and factorGroupID are copied as
    // Double and Long. iFactorGroup is not one of the listed types and is not copied, and
    // null-valued fields are skipped.
    Field[] f = FactorData.class.getDeclaredFields();
    Object fieldValue = null;
    for(int i = 0; i < f.length; i++){
      if(!Modifier.isStatic(f[i].getModifiers())){
        fieldValue = f[i].get(this);
        if(   fieldValue instanceof String
           || fieldValue instanceof Integer
           || fieldValue instanceof Long
           || fieldValue instanceof Boolean
           || fieldValue instanceof BigDecimal
           || fieldValue instanceof Double
           || fieldValue instanceof Float
           || fieldValue instanceof byte[]
          ){
          f[i].set(ret,fieldValue);
        }
      }
    }
    // Marks the copy to be inserted into the target rather than updated.
    ret.setStoreActionInsertForCopy();
    ret.setDirty();
    return ret;
  }

  public void init(JSONObject j)
  {
    // An exception stops reading at that key; fields set before it keep their new values.
    // validTill is not read.
    try{
      setStoreActionNotChecked((Integer)j.getIntNull("storeaction"));
      id = j.getLong("id");
      name = j.getString("name");
      description = j.getString("description");
      timeStamp = j.getDate("timestamp").getTime();


	  factorGroupID = j.getLongNull("factorgroupid");
	  validFrom = j.getLongNull("validfrom");
	  value = j.getDoubleNull("value");
    }catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public JSONObject getJSON()
  {
    JSONObject j = new JSONObject();
    try{
      j.put("dbobjecttype",getObjectType());
      j.put("storeaction",getStoreAction());
      j.put("id",getid());
      j.putNull("name",getName());
      j.putNull("description",getDescription());
      j.put("timestamp",new Date(getTimeStamp()));


      j.put("factorgroupid",readID(iFactorGroup, factorGroupID));
      j.put("validfrom",getValidFrom());
      // Goes through getValue, so a stored 0 appears as 1.
      j.put("value",getValue());
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    return j;
  }

 public long getValidTill() {
        return validTill;
    }

    public void setValidTill(long validTill) {
        this.validTill = validTill;
    }

    public boolean isValid(long time){
        // Half-open interval: with validFrom 1000 and validTill 2000, a time of 1000 is valid and
        // 2000 is not.
        if(time>=validFrom && time<validTill){
            return true;
        }
        return false;
    }
    
}
