/*
 * Links an MPDataSource to one referenced source, which can be a MeasurePos, a Channel, a
 * StructureRatioRel or a StructureTempSource, and persists that link in the mpformula table and in
 * JSON. Each reference is held as an id plus a lazily loaded object, and the setters keep the two
 * in step. getObject and getPath each pick the first reference whose getter returns non-null, in a
 * fixed order. The insert and update SQL is assembled per instance: the constructors and
 * init(JSONObject) build a prefix, and insert and update append the column list. Formulas can be
 * listed by data source, by measure position or by temp source.
 */
package frontoffice.Database.Measure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Database.Structure.StructureTempSource;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Formula of an MPDataSource, referring to a MeasurePos, Channel, StructureRatioRel
 * or StructureTempSource.
 */

public class MPFormula extends DBObject
{

    /****************************************************************************************/
    /*																						*/
    /*		Attributes																		*/
    /*																						*/
    /****************************************************************************************/
    static final long serialVersionUID = 8809762583780551981L;
    /**
     * Shared by all instances and created once, on the first getKeyGenerator call, with that
     * instance's factory.
     */
    protected static DBKeyGenerator keyGenerator = null;

	/**
	 * The owning data source, kept as an id plus a lazily loaded reference like the other links.
	 */
	protected long mpDataSourceID = 0;
	protected MPDataSource iMPDataSource 								= null;
	
	private long measurePosID=0;
	private MeasurePos iMeasurePos=null;
	
    private long channelID = 0;
    private StructureTempSource iStructureTempSource = null;
	private long structureTempSourceID=0;
	/**
	 * Kind of the StructureTempSource, stored next to its id and passed to StructureTempSource.get
	 * when loading; it is 0 after the temp source is cleared.
	 */
	private int type;
	private Channel iChannel = null;    
	 
	
	 
    private long  structureRatioRelID = 0;
    private StructureRatioRel iStructureRatioRel = null;

	
	public static String mainTable="mpformula";
    /**
     * Per-instance SQL prefixes; insert and update append their column lists and placeholders to
     * these.
     */
    String insertStmnt = null;;    
    String updateStmnt = null;; 	

    /****************************************************************************************/
    /*																						*/
    /*			Constructors																*/
    /*																						*/
    /****************************************************************************************/
    public MPFormula(DBFactory factory) throws Exception
    {
        super(factory);
        insertStmnt = "INSERT INTO " + getMainTable() + " (" + getMainTable() + "ID";
        updateStmnt = "UPDATE " + getMainTable() + " SET ";
    }

    /**
     * Binds the formula to its data source and copies that source's id.
     */
    public MPFormula(MPDataSource mpDataSource) throws Exception
    {
        super(mpDataSource.getDBFactory());
        insertStmnt = "INSERT INTO " + getMainTable() + " (" + getMainTable() + "ID";
        updateStmnt = "UPDATE " + getMainTable() + " SET ";
    	iMPDataSource=mpDataSource;
        mpDataSourceID=readID(mpDataSource);
    }

    public DBKeyGenerator getKeyGenerator()
    {
        if (keyGenerator == null)
        {
            keyGenerator = new DBKeyGenerator(this.getDBFactory(), getMainTable());
        }
        return keyGenerator;
    }
    
    public int getObjectType() {
    	return MPFORMULA;
    }

    /****************************************************************************************/
    /*																						*/
    /*		Methods																			*/
    /*																						*/
    /****************************************************************************************/
    
    public MPDataSource getMPDataSource()
    {
        // Each lazy getter in this class loads its object by the stored id on the first call; a
        // failed lookup is printed, the getter returns null, and the lookup runs again on the next
        // call.
        if (iMPDataSource == null)
        {
            try
            {
                iMPDataSource = MPDataSource.get(this.getDBFactory(), mpDataSourceID);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return iMPDataSource;
    }

    public MeasurePos getMeasurePos()
    {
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
    
    public void setMeasurePos(MeasurePos measurePos)
    {
        // The id is read back from the reference after set, so insert, update and getJSON write
        // the id of the object just assigned.
        iMeasurePos=(MeasurePos)set(iMeasurePos,measurePos);
        measurePosID = this.readID(iMeasurePos);
    } 
    
    
    public StructureRatioRel getStructureRatioRel()
    {
        if (iStructureRatioRel == null)
        {
            try
            {
                iStructureRatioRel = StructureRatioRel.get(this.getDBFactory(), structureRatioRelID);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return iStructureRatioRel;
    }

    public void setStructureRatioRel(StructureRatioRel structureRatioRel)
    {
        iStructureRatioRel=(StructureRatioRel)set(iStructureRatioRel,structureRatioRel);
        structureRatioRelID=this.readID(iStructureRatioRel);
    }
    
    public Channel getChannel()
    {
        if (iChannel == null)
        {
            try
            {
            	iChannel = Channel.get(this.getDBFactory(), channelID);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return iChannel;
    }

    public void setChannel(Channel channel)
    {
        iChannel=(Channel)set(iChannel,channel);
        channelID=this.readID(iChannel);
    }   
    
    
    
    public StructureTempSource getStructureTempSource()
    {
        if (iStructureTempSource == null)
        {
            try
            {
            	// Passes the stored type along with the id, so loading depends on type having been
            	// filled by setStructureTempSource, a row or JSON.
            	iStructureTempSource = StructureTempSource.get(this.getDBFactory(), structureTempSourceID,type);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return iStructureTempSource;
    }

    public void setStructureTempSource(StructureTempSource structureTempSource)
    {
        iStructureTempSource=(StructureTempSource)set(iStructureTempSource,structureTempSource);
        structureTempSourceID=this.readID(iStructureTempSource);
        // type follows the temp source; clearing the source also resets type to 0.
        if (structureTempSource!=null)
        	type=structureTempSource.getMyType();
        else
        	type=0;
    }    
    
    
 
    
    /**
     * Precedence is StructureRatioRel, then Channel, then MeasurePos, then StructureTempSource;
     * each test calls the lazy getter, so a reference whose id resolves to nothing falls through
     * to the next, and null is returned if none resolves.
     */
    public Object getObject()
    {
    	Object ret=null;
    	if (this.getStructureRatioRel()!=null)
    		 ret=iStructureRatioRel;
    	else if (this.getChannel()!=null)
    		 ret=iChannel;
    	else if (this.getMeasurePos()!=null)
    		 ret=iMeasurePos;
    	else if (this.getStructureTempSource()!=null)
    		ret=iStructureTempSource;
    	return ret;
    }    
        

    public String getMainTable()
    {
        return mainTable;
    }


    /**
     * Returns a blank formula bound to the same data source when this one has a loaded reference;
     * SQL and DB exceptions are printed and give null.
     */
    public DBObject getNew() throws Exception
    {
        MPFormula mpFormula = null;
        try
        {
        	if (iMPDataSource!=null)
        		mpFormula = new MPFormula(iMPDataSource);
        	else
        		mpFormula = new MPFormula(this.getDBFactory());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        catch (DBException e)
        {
            e.printStackTrace();
        }
        return mpFormula;
    }


    public void init(ResultSet rs) throws Exception
    {
        // Reads the key column mpformulaID and the formula's own columns directly instead of
        // calling the base init, then sets the store action to 2.
        id = new Long(rs.getLong(getMainTable()+"ID"));
        mpDataSourceID = rs.getLong("MPDataSourceID");
        measurePosID = rs.getLong("MeasurePosID");
        channelID = rs.getLong("ChannelID");
        structureTempSourceID = rs.getLong("structureTempSourceID");
        type = rs.getInt("type");
        structureRatioRelID=rs.getLong("structureRatioRelID");
	    name= rs.getString("name");
        setStoreAction(2);
    }

    /****************************************************************************************/
    /*																						*/
    /*		Methods																			*/
    /*																						*/
    /****************************************************************************************/
    public long insert() throws Exception
    {
    	checkName();
    	// Eight placeholders: the key followed by the seven listed columns, in the same order as
    	// the param array below.
    	String stmnt = insertStmnt + ",MPDataSourceID,MeasurePosID,Name,ChannelID,structureRatioRelID,StructureTempSourceID,type) VALUES (?,?,?,?,?, ?,?,?)";
    	Object[] param = new Object[8];
    	param[0] = id;
    	param[1] = readID(iMPDataSource, mpDataSourceID);
    	param[2] = readID(iMeasurePos, measurePosID);
    	param[3] = name;
    	param[4] = readID(iChannel, channelID);
    	param[5] = readID(iStructureRatioRel, structureRatioRelID);
    	param[6] = readID(iStructureTempSource, structureTempSourceID);
    	param[7] = type;

    	return (executeInsert(stmnt, param));
    }

    public int update() throws Exception
    {
    	checkName();
    	// The SET columns come in order, and the key is the eighth parameter, for the WHERE
    	// clause.
    	String stmnt = updateStmnt + "MPDataSourceID=?,MeasurePosID=?,Name=?,ChannelID=?,structureRatioRelID=?," +
    	                             "StructureTempSourceID=?,type=? WHERE " + getMainTable() + "ID=?";
    	Object[] param = new Object[8];
    	param[0] = readID(iMPDataSource, mpDataSourceID);
    	param[1] = readID(iMeasurePos, measurePosID);
    	param[2] = name;
    	param[3] = readID(iChannel, channelID);
    	param[4] = readID(iStructureRatioRel, structureRatioRelID);
    	param[5] = readID(iStructureTempSource, structureTempSourceID);
    	param[6] = type;
    	param[7] = id;
    	
    	return executeUpdate(stmnt, param);
    }

    
    public static DBObjectList<MPFormula> getAll(MPDataSource mpDataSource) throws Exception
    {
        DBFactory factory = mpDataSource.getDBFactory();
        // Sorted by MPFormulaID ascending; the prototype is bound to mpDataSource, so getNew on it
        // produces formulas bound to that source.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable+" where MPDataSourceID=? order by MPFormulaID";
        Object[] param = new Object[1];
        param[0] = mpDataSource.getid();
        return factory.getSelect(MPFormula.class, new MPFormula(mpDataSource), stmnt, param);
    }

    public static MPFormula get(DBFactory factory, long pId) throws Exception
    {
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE MPFormulaID=?";
        Object[] param = new Object[1];
        param[0] = new Long(pId);
        MPFormula a = (MPFormula) factory.getSelectObject(new MPFormula(factory), stmntGet, param);
        return a;
    }
    
    
    public static DBObjectList<MPFormula> getAll(MeasurePos measurePos)  throws Exception
    {
    	DBFactory factory=measurePos.getDBFactory();
        // Unlike getAll(MPDataSource), this query has no ORDER BY and the prototype carries no
        // data source; each formula gets its data source id from its MPDataSourceID column.
        String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE MeasurePosID=?";
        Object[] param = new Object[1];
        param[0] = new Long(measurePos.getid());
        return factory.getSelect(MPFormula.class,new MPFormula(factory),stmnt,param);
    }    
    
    public static  DBObjectList<MPFormula> getAll(StructureTempSource structureTempSource)  throws Exception
    {
    	DBFactory factory=structureTempSource.getDBFactory();
        // Matches only StructureTempSourceID; the type column is not part of the filter.
        String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE StructureTempSourceID=?";
        Object[] param = new Object[1];
        param[0] = structureTempSource.getid();
        return factory.getSelect(MPFormula.class,new MPFormula(factory),stmnt,param);
    }    
        
    

    public DBObjectList<DBObject> subList()
    {
        // A formula has no child objects; each call installs a new empty list as subList.
        subList = new DBObjectList<DBObject>();
        return subList;
    }    
    
    
    public void store() throws Exception
    {
        super.store();
    }


    /**
     * Builds a readable location for the first reference that resolves. A Channel gives
     * location/device/channel followed by the channel number in brackets, e.g. Hall/Meter1/Power
     * [3]. A MeasurePos gives medium/net path/name when it has a net, otherwise structure/name. A
     * StructureRatioRel gives structure/ratio, and a temp source gives its own name. Channel is
     * checked before MeasurePos and StructureRatioRel here, an order that differs from getObject.
     */
    public String getPath()
    {
    	String path="";
    	if (getChannel()!=null)
    		path= getChannel().getDevice().getDeviceLocation().getName()+"/"+getChannel().getDevice().getName()+"/"+getChannel().getName()+" ["+getChannel().getChannelNr()+"]";
    	else if (getMeasurePos()!=null)
    	{    	
	    	// A MeasurePos with neither a net nor a structure leaves path empty, as does having no
	    	// resolvable reference at all.
	    	if (getMeasurePos().getNet()!=null)
	    		path= getMeasurePos().getMedium().getName() +"/"+getMeasurePos().getNet().getPath()+"/"+getMeasurePos().getName();
	    	else if (getMeasurePos().getStructure()!=null)
	    		path= getMeasurePos().getStructure().getName()+"/"+getMeasurePos().getName();
    	}
    	else if (getStructureRatioRel()!=null)
    	{
    		path=getStructureRatioRel().getStructure().getName()+"/"+getStructureRatioRel().getRatio().getName();
    	}
    	else if (getStructureTempSource()!=null)
    		path=getStructureTempSource().getName();
    	return path;
    }    
    
    
    /**
     * Copies each non-static field declared here whose value boxes to one of the listed types: all
     * id fields, type (boxed to Integer) and the two statement prefixes. The cached objects are
     * not copied, so the copy reloads its references by id from targetFactory.
     */
    public MPFormula copy(DBFactory targetFactory) throws Exception
    {
        MPFormula ret = new MPFormula(targetFactory);
        super.copy(ret, targetFactory);
        Field[] f = MPFormula.class.getDeclaredFields();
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
     * Performs the same reflective copy, then rebinds the copy to mpDataSource and gives it a
     * fresh key from the shared generator.
     */
    public MPFormula copy(MPDataSource mpDataSource) throws Exception
    {
        MPFormula ret = new MPFormula(mpDataSource);
    	super.copy(ret,mpDataSource.getDBFactory());
        Field[] f = MPFormula.class.getDeclaredFields();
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
        // Replaces the data source id that the loop copied from this formula.
        ret.iMPDataSource = mpDataSource;
        ret.mpDataSourceID = mpDataSource.getid();
        ret.setID(this.getKeyGenerator().getNext());
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

    
    public void init(JSONObject j)
    {
    	try {
    		// The fields are assigned in order inside one try block; an exception at any key is
    		// printed and leaves every later field unassigned, including structureRatioRelID and
    		// the rebuilt statement prefixes.
    		this.setStoreActionNotChecked(j.getIntNull("storeaction"));
    		id=j.getLong("id");
    		name=j.getString("name");
    		description=j.getString("description");
    		this.timeStamp=j.getDate("timestamp").getTime();
    		
    		mpDataSourceID = j.getLongNull("mpdatasourceid");
    		measurePosID = j.getLongNull("measureposid");
    		channelID = j.getLongNull("channelid");
    		
    		structureTempSourceID=j.getLongNull("structuretempsourceid");
    		type=j.getInt("type");    		
    		structureRatioRelID=j.getLongNull("structureratiorelid");
    		// Rebuilds the prefixes from the table name; the insertstmnt and updatestmnt keys
    		// written by getJSON are not read back.
    		insertStmnt = "INSERT INTO " + getMainTable() + " (" + getMainTable() + "ID";
    		updateStmnt = "UPDATE " + getMainTable() + " SET ";
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Each reference id is written through readID from the cached object and the stored id, under
     * the same keys that init(JSONObject) reads.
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
	        j.put("mpdatasourceid",readID(iMPDataSource,mpDataSourceID));
	        j.put("measureposid",readID(iMeasurePos,measurePosID));
	        j.put("channelid",readID(iChannel,channelID));
	        
	        j.put("structuretempsourceid",readID(iStructureTempSource,structureTempSourceID));
	        j.put("type",type);	        
	        j.put("structureratiorelid",readID(iStructureRatioRel,structureRatioRelID));
	        j.putNull("insertstmnt",insertStmnt);
	        j.putNull("updatestmnt",updateStmnt);	        
        } catch (Exception e) {
			e.printStackTrace();
		}
    	return j;
    }	

    
    
    
}
