/*
 * Holds one multiplicative factor for a MeasurePos, together with the time from which it applies,
 * and moves it between the mpfactor table, JSON and in-memory copies. Rows come in through get,
 * getAll and init(ResultSet). They go out through insert or update, whose parameter arrays follow
 * the column order of the static SQL strings, and are exchanged as JSON through getJSON and
 * init(JSONObject). The owner is held both as a lazily loaded MeasurePos reference and as a plain
 * id, so either one may be present. A stored value of 0 is reported as 1 by getValue, and JSON
 * export uses that adjusted value.
 */
package frontoffice.Database.Measure;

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

/**
 * User defined factor for a MeasurePos, valid from a given date.
 */

public class MPFactor extends DBObject
{

    /****************************************************************************************/
    /*																						*/
    /*		Attributes																		*/
    /*																						*/
    /****************************************************************************************/
    static final long serialVersionUID = -6079174714714628117L;
    /**
     * Shared by every MPFactor instance; the first call to getKeyGenerator creates it with that
     * instance's factory and the mpfactor table.
     */
    protected static DBKeyGenerator keyGenerator = null;



	/**
	 * The owner is kept twice: as this reference when built from a MeasurePos, and as measurePosID
	 * when loaded from a row or JSON; getMeasurePos fills the reference from the id on demand.
	 */
	protected MeasurePos iMeasurePos=null;
	protected long measurePosID=0;
	
    /**
     * Millisecond times; validTill is held only in memory and appears in none of the SQL
     * statements or JSON keys below.
     */
    protected long validFrom=0;
    protected long validTill=0;
    /**
     * 0 means unset; see getValue.
     */
    protected double value = 0;
    

    public static String mainTable="mpfactor";

    /****************************************************************************************/
    /*																						*/
    /*			Constructors																*/
    /*																						*/
    /****************************************************************************************/
    public MPFactor(DBFactory factory) throws Exception
    {
        super(factory);
    }

    /**
     * Binds the new factor to measurePos and copies its id, so insert and update can write the
     * owner id without a lookup.
     */
    public MPFactor(MeasurePos measurePos) throws Exception
    {
        super(measurePos.getDBFactory());
        iMeasurePos=measurePos;
        measurePosID=readID(iMeasurePos);
    }

    public DBKeyGenerator getKeyGenerator()
    {
        // Created lazily without synchronisation and then reused by all later instances, whatever
        // factory they belong to.
        if (keyGenerator == null)
        {
            keyGenerator = new DBKeyGenerator(this.getDBFactory(), getMainTable());
        }
        return keyGenerator;
    }
    
    public int getObjectType() {
    	return MPFACTOR;
    }

    /****************************************************************************************/
    /*																						*/
    /*		Methods																			*/
    /*																						*/
    /****************************************************************************************/


    public MeasurePos getMeasurePos()
    {
        // Loads the owner from measurePosID on first use; a failed lookup is only printed, so the
        // method can return null and will try again on the next call.
        if (iMeasurePos == null)
        {
            try
            {
                iMeasurePos = MeasurePos.get(this.getDBFactory(), measurePosID);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return iMeasurePos;
    }


     // An unset factor (0) counts as 1
     public double getValue()
     {
    	 if (value!=0.0)
    		 return value;
    	 return 1.0;
     }

     public void setValue(double value)
     {
         // Goes through the inherited set helper, as setValidFrom does, whereas setValidTill
         // assigns its field directly.
         this.value = set(this.value, value);
     }



    public long getValidFrom()
    {
    	return validFrom;
    }

    public void setValidFrom(long validFrom)
    {
        this.validFrom = set(this.validFrom, validFrom);
    }    


    public String getMainTable()
    {
        return mainTable;
    }


    /**
     * Returns a blank instance of the same kind, bound to the same MeasurePos when this one has a
     * loaded reference; SQL and DB exceptions are printed and give null, any other exception
     * propagates.
     */
    public DBObject getNew() throws Exception
    {
        MPFactor mpFactor = null;
        try
        {
        	if (iMeasurePos!=null)
        		mpFactor = new MPFactor(iMeasurePos);
        	else
        		mpFactor = new MPFactor(this.getDBFactory());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        catch (DBException e)
        {
            e.printStackTrace();
        }
        return mpFactor;
    }


    public void init(ResultSet rs) throws Exception
    {
        // The base class reads the common columns first; only the mpfactor-specific columns are
        // read here.
        super.init(rs);
        measurePosID 	= rs.getLong("MeasurePosID");
        validFrom=getDBTool().getDATE(rs,"ValidFrom");
        value = rs.getDouble("Value");
    }

    /**
     * The column order here fixes the index of every entry in the parameter arrays of insert and
     * getInsertPara.
     */
    static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp," +
            "MeasurePosID,ValidFrom,Value) VALUES (?,?,?,?,?, ?,?)";


    public long insert() throws Exception
    {
        String stmnt = insertStmnt;
        Object[] param = new Object[7];
        param[0] = id;
        param[1] = name;
        param[2] = description;
        // The insert timestamp is the current date at that moment, whereas update writes the
        // in-memory timeStamp.
        param[3] = getCurrentDate();
        param[4] = readID(iMeasurePos,measurePosID);
        param[5] = new Date(validFrom);
        param[6] = new Double(value);
        return (executeInsert(stmnt, param));
    }

    public String getInsertStmnt() throws DBException, RemoteException
    {
    	return insertStmnt;
    }


    /**
     * Builds the same seven parameters as insert, in the same order, for callers that execute
     * insertStmnt themselves.
     */
    public Object[] getInsertPara() throws DBException, RemoteException
    {
        Object[] param = new Object[7];
        param[0] = id;
        param[1] = name;
        param[2] = description;
        param[3] = getCurrentDate();
        param[4] = readID(iMeasurePos,measurePosID);
        param[5] = new Date(validFrom);
        param[6] = value;
        return param;

    }

    /**
     * Parameters follow the SET order, with the key last for the WHERE clause.
     */
    static String updateStmnt = "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,MeasurePosID=?," +
            " ValidFrom=?,Value=? WHERE " + mainTable + "ID=?";

    public int update() throws Exception
    {
        String stmnt = updateStmnt;
        Object[] param = new Object[7];
        param[0] = name;
        param[1] = description;
        param[2] = new Date(timeStamp);
        param[3] = readID(iMeasurePos,measurePosID);
        param[4] = new Date(validFrom);
        param[5] = value;
        param[6] = id;
        return executeUpdate(stmnt, param);
    }

    
    
    
    public static DBObjectList<MPFactor> getAll(MeasurePos measurePos) throws Exception
    {
        DBFactory factory = measurePos.getDBFactory();
        // Sorted by validFrom ascending, so earlier factors come first; the prototype passed below
        // is bound to measurePos, so getNew on it yields factors bound to that same MeasurePos.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable+" where MeasurePosID=? order by validFrom";
        Object[] param = new Object[1];
        param[0] = measurePos.getid();
        DBObjectList<MPFactor> list = factory.getSelect(MPFactor.class,
        		new MPFactor(measurePos), stmnt, param);
        return list;
    }

    public static MPFactor get(DBFactory factory, long pId) throws Exception
    {
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE MPFactorID=?";
        Object[] param = new Object[1];
        param[0] = new Long(pId);
        MPFactor a = (MPFactor)factory.getSelectObject(new MPFactor(factory) ,stmntGet, param);
        return a;
    }

    public DBObjectList<DBObject> subList()
    {
        // A factor has no child objects: each call replaces the inherited subList with a new empty
        // list.
        subList = new DBObjectList<DBObject>();
        return subList;
    }
    
    
    public void store() throws Exception
    {
        super.store();
    }    

    /**
     * Copies each non-static field declared in MPFactor whose value is a String, boxed number,
     * Boolean or byte array; reflection boxes the long and double fields, so measurePosID,
     * validFrom, validTill and value are copied but iMeasurePos is not, and the copy resolves its
     * owner by id in targetFactory.
     */
    public MPFactor copy(DBFactory targetFactory) throws Exception
    {
        MPFactor ret = new MPFactor(targetFactory);
        super.copy(ret, targetFactory);
        Field[] f = MPFactor.class.getDeclaredFields();
        Object object1 = null;
        for (int i = 0; i < f.length; i++)
        {
            if (!Modifier.isStatic(f[i].getModifiers()))
            {
                object1 = f[i].get(this);
                if (object1 instanceof String ||
                        object1 instanceof Integer ||
                        object1 instanceof Long ||
                        object1 instanceof Boolean ||
                        object1 instanceof BigDecimal ||
                        object1 instanceof Double ||
                        object1 instanceof Float ||
                        object1 instanceof byte[])
                {
                    f[i].set(ret, object1);
                }
            }
        }
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

    
    /**
     * Performs the same reflective field copy, then rebinds the copy to measurePos and draws a
     * fresh key from the shared generator, so the copy can be inserted alongside this factor.
     */
    public MPFactor copy(MeasurePos measurePos) throws Exception
    {
        MPFactor ret = new MPFactor(measurePos);
    	super.copy(ret,measurePos.getDBFactory());
        Field[] f = MPFactor.class.getDeclaredFields();
        Object object1 = null;
        for (int i = 0; i < f.length; i++)
        {
            if (!Modifier.isStatic(f[i].getModifiers()))
            {
                object1 = f[i].get(this);
                if (object1 instanceof String ||
                        object1 instanceof Integer ||
                        object1 instanceof Long ||
                        object1 instanceof Boolean ||
                        object1 instanceof BigDecimal ||
                        object1 instanceof Double ||
                        object1 instanceof Float ||
                        object1 instanceof byte[])
                {
                    f[i].set(ret, object1);
                }
            }
        }
        // Overwrites the owner id that the loop copied from this factor.
        ret.iMeasurePos     = measurePos;
        ret.measurePosID    = measurePos.getid();
        ret.setID(this.getKeyGenerator().getNext());
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

    public void init(JSONObject j)
    {
    	try {
    		// The fields are assigned in order inside one try block; an exception is printed and
    		// leaves every field after the failing key unchanged, and validTill is not read.
    		this.setStoreActionNotChecked(j.getIntNull("storeaction"));
    		id=j.getLong("id");
    		name=j.getString("name");
    		description=j.getString("description");
    		this.timeStamp=j.getDate("timestamp").getTime();
    		
    		measurePosID=j.getLongNull("measureposid");
    		
    	    validFrom=j.getLongNull("validfrom");
    	    value=j.getDoubleNull("value");
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * The key names match those read by init(JSONObject); an exception is printed, and the object
     * returned then holds only the keys put before it.
     */
    public JSONObject getJSON()
    {
    	JSONObject j = new JSONObject();
        try 
        {
			j.put("dbobjecttype",this.getObjectType());
	        j.put("storeaction",this.getStoreAction());
	        j.put("id",this.getid());
	        j.putNull("name",this.getName());
	        j.putNull("description",this.getDescription());
	        j.put("timestamp", new Date(this.getTimeStamp()));
	        j.put("measureposid",readID(iMeasurePos,measurePosID));
	        j.put("validfrom",this.getValidFrom());
	        j.put("value",this.getValue());	        
        } catch (Exception e) {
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

	
	/**
	 * Both bounds are inclusive: with validFrom 100 and validTill 200, the times 100 and 200 give
	 * true and 201 gives false.
	 */
	public boolean isValid(long time)
	{
		if ((time>=validFrom)&&(time<=validTill))
			return true;
		return false;
	}
	
}
