/*
 * Maps one row of the dbnetfile table, which adds an integer type to the id, name, description and
 * timestamp that DBObject manages. The static getAll, get and find queries build a SELECT against
 * the factory's schema and pass it with a fresh instance to the factory. Each result row is loaded
 * through init(ResultSet). Writes go through insert or update with the fixed statements below,
 * whose parameter arrays must follow the placeholder order. copy clones the object for another
 * factory, and init(JSONObject) and getJSON move the same fields to and from JSON.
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
import java.util.Date;

/**
 * Model of table DBNetFile
 */
public class DBNetFile extends DBObject {
    static final long serialVersionUID = 1311575947561219748L;

	/**
	 * The only type code named here; getAll(factory, type) and find(factory, type) filter on
	 * whatever value is stored.
	 */
	public static final int TYPE_NET=1;



	private DBObjectList<TemplateData> templateDataList=null;


    protected static DBKeyGenerator keyGenerator=null;

    public static String mainTable="dbnetfile";
	/**
	 * Starts at -1 until setType or a load assigns it, so a new object does not match TYPE_NET.
	 */
	protected int type=-1;
	
    /**
     * Basic constructor, only initialize DBObject, you musst set the Status of the Object your self  
     * @param factory database factory
     */
    public DBNetFile(DBFactory factory)throws Exception {
        super(factory);
    }
    
    /**
     * Lazily creates one generator in a static field shared by every DBNetFile, built from the
     * first caller's factory; later calls reuse it whatever factory they hold.
     */
    public DBKeyGenerator getKeyGenerator(){
        if (keyGenerator==null) keyGenerator=new DBKeyGenerator(getDBFactory(),getMainTable());
        return keyGenerator;
    }
	
	public int getObjectType(){	return DBNETFILE;}
    
	public int getType(){ return this.type;	}
	public void setType(int type){ this.type=set(this.type, type);	}

	public String getMainTable() {	return mainTable;	}

	/**
	 * Implementation for DBAccess
	 * @return new instance
	 */
	public DBObject getNew () throws Exception {
		// SQLException and DBException from the constructor are printed and the method returns
		// null; any other exception propagates to the caller.
		DBNetFile report = null;
	    try {
            report = new DBNetFile(getDBFactory());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
		return report;
	}
	
	
    public void init(ResultSet rs) throws Exception {
        super.init(rs);
        // The type column is read only after DBObject has loaded the shared columns.
        this.type=rs.getInt("type");
    }
	

	
	/**
	 * Built once when the class loads, from the mainTable value at that time and without the
	 * schema prefix the SELECTs use.
	 */
	static String insertStmnt="INSERT INTO "+mainTable +" ("+mainTable+"ID,Name,Description,TimeStamp,Type) VALUES (?,?,?,?,?)";
	
	public long insert()throws Exception{
		Object[] param=new Object[5];
		param[0]=id;
		param[1]=name;
		param[2]=description;
		// Insert stamps the row with the current date rather than with the timeStamp field, which
		// update uses.
		param[3]=getCurrentDate();
		param[4]=new Integer(type);
		return executeInsert(insertStmnt,param);
	}

	
	static String updateStmnt="UPDATE "+mainTable +" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,type=? WHERE "+mainTable+"ID=?";
	
	public int update()throws Exception{
		Object[] param=new Object[5];
		param[0]=name;
		param[1]=description;
		param[2]=new Date(timeStamp);
		param[3]=new Integer(type);
		// The id is bound last because it fills the placeholder in the WHERE clause.
		param[4]=id;
		return executeUpdate(updateStmnt,param);
	}

	public static DBObjectList<DBNetFile> getAll(DBFactory factory)throws Exception{
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable +" order by name";
		Object[] param=new Object[0];
		return factory.getSelect(DBNetFile.class,new DBNetFile(factory),stmnt,param);
	}

	public static DBObjectList<DBNetFile> getAll(DBFactory factory, int type)throws Exception{
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable +" where type=? order by name";
		Object[] param=new Object[1];
		param[0]=new Integer(type);
		return factory.getSelect(DBNetFile.class,new DBNetFile(factory),stmnt,param);
	}

	public static DBNetFile get(DBFactory factory, long pId)throws Exception{
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable +" WHERE DBNetFileID=?";
		Object[]  param=new Object[1];
		param[0]=new Long(pId);
		DBNetFile result=(DBNetFile)factory.getSelectObject(new DBNetFile(factory),stmntGet,param);
		return result;
	}
	public static DBNetFile find(DBFactory factory, String name)throws Exception{
		// name goes to LIKE unchanged, so % and _ in it act as wildcards; the cast expects a
		// single DBNetFile back.
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable +" WHERE name like ?";
		Object[]  param=new Object[1];
		param[0]=name;
		return (DBNetFile)factory.getSelectObject(new DBNetFile(factory),stmntGet,param);
	}

	public static DBNetFile find(DBFactory factory, int type)throws Exception{
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable +" WHERE type=?";
		Object[]  param=new Object[1];
		param[0]=type;
		return (DBNetFile)factory.getSelectObject(new DBNetFile(factory),stmntGet,param);
	}

	//################################### Subklasses ### Teildokumente #####################################

	/**
	 * DBNetFile has no SubElements
	 */	
	public DBObjectList<DBObject> subList(){
		// Replaces subList with a new empty list on every call.
		subList = new DBObjectList<DBObject>();  
		return subList;
	}    

	public void store()throws Exception{
		super.store();
	}    
	
	public DBNetFile copy(DBFactory targetFactory)throws Exception{
		DBNetFile ret=new DBNetFile(targetFactory);
		super.copy (ret,targetFactory);
		// Copies every non-static field declared in this class whose value, as boxed by
		// reflection, is one of the listed types. type becomes an Integer and is copied, while
		// templateDataList and null strings keep the new object's defaults.
		Field[] f=DBNetFile.class.getDeclaredFields();
		Object value=null;
		for(int i=0;i<f.length;i++){
			if (!Modifier.isStatic(f[i].getModifiers())) {
				value = f[i].get(this);
				if (		value instanceof String 
						||	value instanceof Integer
						||	value instanceof Long	
						||	value instanceof Boolean	
						||	value instanceof BigDecimal
						||	value instanceof Double	
						||	value instanceof Float	
						||	value instanceof byte[]
					) {
					f[i].set(ret, value);
				}
			}		
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

    public void init(JSONObject j){
    	try{
    		// An exception is printed and stops the remaining assignments; fields assigned before
    		// it keep their new values.
    		setStoreActionNotChecked(j.getIntNull("storeaction"));
		    id=j.getLong("id");
		    name=j.getString("name");
		    description=j.getString("description");
		    timeStamp=j.getDate("timestamp").getTime();
		    type=j.getIntNull("type");
    	} catch (Exception e) {	e.printStackTrace();	}
    }

    public JSONObject getJSON(){
    	JSONObject j=new JSONObject();
    	try {
			j.put("dbobjecttype", getObjectType());
	    	j.put("storeaction", getStoreAction());
		    j.put("id", getid());
		    // name and description go in with putNull, the other keys with plain put.
		    j.putNull("name", getName());
		    j.putNull("description", getDescription());
		    j.put("timestamp",new Date(getTimeStamp()));
		    j.put("type", getType());
    	} catch (Exception e) {	e.printStackTrace();	}
    	return j;
    }

}
