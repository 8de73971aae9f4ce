/*
 * Maps rows of dbSelectData, each an entry in a pick list whose integer type says which list it
 * belongs to, and serves those lists through a static per-type cache. getList looks a type up in
 * the cache and loads it with getAll on a miss. When the table holds no rows of that type, getList
 * seeds them through fillDefault and add before loading again. store clears the whole cache after
 * every successful write, so the next getList for any type rereads the table. Reads, inserts,
 * updates, copy and JSON conversion follow the usual DBObject pattern.
 */
package frontoffice.Database.Common;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.MyTokenizer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

/**
 * Model of table DBSelectData
 */
public class DBSelectData extends DBObject {
    static final long serialVersionUID = 1311575947561219748L;

	
	/**
	 * Type codes group the entries into pick lists; only the codes handled in fillDefault receive
	 * seeded values.
	 */
	public static final int TYPE_PARA_NONE=0;
	public static final int TYPE_PARA_EINBAU_ORT=1;
	public static final int TYPE_PARA_EINBAU_ZUGANG=2;
	public static final int TYPE_PARA_EINBAU_MESSPUNKTTYP=3;
	public static final int TYPE_PARA_FREIER_ZUGANG_ZUM_RAUM=4;

	public static final int TYPE_PARA_RECHENWERK_HERSTELLER=20;
	public static final int TYPE_PARA_RECHENWERK_SPLITTGERAET=21;
	public static final int TYPE_PARA_RECHENWERK_IMPULS=22;
	public static final int TYPE_PARA_RECHENWERK_FUEHLERTYP=23;
	public static final int TYPE_PARA_RECHENWERK_EINHEIT=24;
	/**
	 * fillDefault has no entries for the gateway codes, so their lists stay empty until rows are
	 * added.
	 */
	public static final int TYPE_PARA_GATEWAY_HERSTELLER=30;
	public static final int TYPE_PARA_GATEWAY_TYP=31;

    protected static DBKeyGenerator keyGenerator=null;

    public static String mainTable="dbSelectData";
	/**
	 * A new entry belongs to TYPE_PARA_NONE until setType is called.
	 */
	protected int type=TYPE_PARA_NONE;
	
    /**
     * Basic constructor, only initialize DBObject, you musst set the Status of the Object your self  
     * @param factory database factory
     */
    public DBSelectData(DBFactory factory)throws Exception {
        super(factory);
    }

    /**
     * One generator, held in a static field, serves every DBSelectData; it is built from the
     * factory of the first caller.
     */
    public DBKeyGenerator getKeyGenerator(){
        if (keyGenerator==null) keyGenerator=new DBKeyGenerator(getDBFactory(),getMainTable());
        return keyGenerator;
    }
	
	public int getObjectType(){	return DBSELECTDATA;}
    
	public int getType(){ return this.type;	}
	public void setType(int type){ this.type=set(this.type, type);	}

	public String getMainTable() {	return mainTable;	}

	/**
	 * Implementation for DBAccess
	 * @return new instance
	 */
	public DBObject getNew () throws Exception {
		// SQLException and DBException are printed and yield null; other exceptions propagate.
		DBSelectData oject = null;
	    try {
            oject = new DBSelectData(getDBFactory());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
		return oject;
	}
    public void init(ResultSet rs) throws Exception {
        super.init(rs);
        this.type=rs.getInt("type");
    }
	
	/**
	 * Built once at class load from mainTable, without the schema prefix used by the SELECTs.
	 */
	static String insertStmnt="INSERT INTO "+mainTable +" ("+mainTable+"ID,Name,Description,TimeStamp,Type) VALUES (?,?,?,?,?)";
	
	public long insert()throws Exception{
		Object[] param=new Object[5];
		param[0]=id;
		param[1]=name;
		param[2]=description;
		// The row is stamped with the current date, not with timeStamp.
		param[3]=getCurrentDate();
		param[4]=type;
		return executeInsert(insertStmnt,param);
	}

	
	static String updateStmnt="UPDATE "+mainTable +" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,type=? WHERE "+mainTable+"ID=?";
	
	public int update()throws Exception{
		Object[] param=new Object[5];
		param[0]=name;
		param[1]=description;
		param[2]=new Date(timeStamp);
		param[3]=type;
		// id goes last to fill the WHERE placeholder.
		param[4]=id;
		return executeUpdate(updateStmnt,param);
	}

	public static DBObjectList<DBSelectData> getAll(DBFactory factory)throws Exception{
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable +" order by name";
		Object[] param=new Object[0];
		return factory.getSelect(DBSelectData.class,new DBSelectData(factory),stmnt,param);
	}

	public static DBObjectList<DBSelectData> getAll(DBFactory factory, int type)throws Exception{
		// Entries of one list come back ordered by name, which is the order getList caches.
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable +" where type=? order by name";
		Object[] param=new Object[1];
		param[0]=new Integer(type);
		return factory.getSelect(DBSelectData.class,new DBSelectData(factory),stmnt,param);
	}
	

	public static DBSelectData get(DBFactory factory, long pId)throws Exception{
		// The id column name is derived from mainTable, the same way insert and update derive it.
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable +" WHERE "+mainTable+"ID=?";
		Object[]  param=new Object[1];
		param[0]=new Long(pId);
		DBSelectData result=(DBSelectData)factory.getSelectObject(new DBSelectData(factory),stmntGet,param);
		return result;
	}
	public static DBSelectData find(DBFactory factory, String name)throws Exception{
		// The name is matched with LIKE, so % and _ in it act as wildcards.
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable +" WHERE name like ?";
		Object[]  param=new Object[1];
		param[0]=name;
		return (DBSelectData)factory.getSelectObject(new DBSelectData(factory),stmntGet,param);
	}

	public static DBSelectData find(DBFactory factory, int type)throws Exception{
		// Looks up one entry of the given type; the cast expects a single object.
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable +" WHERE type=?";
		Object[]  param=new Object[1];
		param[0]=type;
		return (DBSelectData)factory.getSelectObject(new DBSelectData(factory),stmntGet,param);
	}


	//################################### Subklasses ### Teildokumente #####################################

	/**
	 * DBSelectData has no SubElements
	 */	
	public DBObjectList<DBObject> subList(){
		subList = new DBObjectList<DBObject>();  
		return subList;
	}    


	public void store()throws Exception{
		super.store();
		// The cache is cleared only after super.store returns, so a failed write leaves cached
		// lists in place. Each row that add stores clears the cache as well.
		map.clear();
	}    
	
	public DBSelectData copy(DBFactory targetFactory)throws Exception{
		DBSelectData ret=new DBSelectData(targetFactory);
		super.copy (ret,targetFactory);
		// Only type is a non-static field declared here, so reflection copies just that value as
		// an Integer; the shared fields are left to super.copy.
		Field[] f=DBSelectData.class.getDeclaredFields();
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

	//################################### JSon Support ##############################
	
    public void init(JSONObject j){
    	try{
    		// An exception is printed and stops the remaining assignments; earlier fields keep
    		// their new values.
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
			// Keys match those init(JSONObject) reads, plus dbobjecttype.
			j.put("dbobjecttype", getObjectType());
	    	j.put("storeaction", getStoreAction());
		    j.put("id", getid());
		    j.putNull("name", getName());
		    j.putNull("description", getDescription());
		    j.put("timestamp",new Date(getTimeStamp()));
		    j.put("type", getType());
    	} catch (Exception e) {	e.printStackTrace();	}
    	return j;
    }

    
	// cache of select lists per type, cleared on every store
	static HashMap<Integer, DBObjectList<DBSelectData>> map=new HashMap<Integer, DBObjectList<DBSelectData>>();

    /**
     * Example: the first getList(factory, TYPE_PARA_EINBAU_ZUGANG) on an empty table finds no
     * rows, stores the two default entries, reloads them ordered by name and caches that list
     * under key 2. Exceptions are printed, and the list held at that point is returned. That list
     * is null if getAll failed on a cache miss.
     */
    public static DBObjectList<DBSelectData> getList(DBFactory factory, int type){
    	DBObjectList<DBSelectData> list=null;
    	try {
    		list=map.get(type);
        	if (list==null){
        		list=getAll(factory, type);
        		// An empty result triggers seeding; a type without defaults reloads empty, and
        		// that empty list is cached.
        		if (list.size()==0){
        			fillDefault(factory, type);
        			list=getAll(factory, type);
        		}
        		// The list is cached after seeding, so the store calls add makes during seeding
        		// cannot remove this entry.
        		map.put(type, list);
        	}
		} catch (Exception e) {	e.printStackTrace();}
    	return list;
    }

    public static void add(DBFactory factory, int type, String text) {
    	// Each value MyTokenizer yields for text becomes one row of the given type.
    	MyTokenizer t=new MyTokenizer(text);
		// An exception stops the loop and is printed; rows stored before it remain in the table.
		try {
	    	DBSelectData d=null;
			for (String s:t.values()){
				if (s!=null) {
					d=new DBSelectData(factory);
					d.setType(type);
					// Tokens are trimmed, so spacing around the separators in the default texts
					// does not end up in the names.
					d.setName(s.trim());
					// The description is set to an empty string rather than left unset.
					d.setDescription("");
					d.store();
				}
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	public static void fillDefault(DBFactory factory, int type) {
    	// Types without a case, such as TYPE_PARA_NONE and the gateway codes, add nothing.
    	switch (type){
	    	case TYPE_PARA_EINBAU_ORT:
	    		add(factory, type, "Heizraum; ÜGS; Kundengebäude");
	    		break;
	    	case TYPE_PARA_EINBAU_ZUGANG:
	    		add(factory, type, "Zugang über Versorger; Zugang über Kunde");
	    		break;
	    	case TYPE_PARA_EINBAU_MESSPUNKTTYP:
	    		add(factory, type, "Wärme;Kälte");
	    		break;
	    	case TYPE_PARA_FREIER_ZUGANG_ZUM_RAUM:
	    		add(factory, type, "Ja;Nein");
	    		break;
	    	case TYPE_PARA_RECHENWERK_HERSTELLER:
	    		add(factory, type, "Engelmann");
	    		break;
	    	case TYPE_PARA_RECHENWERK_SPLITTGERAET:
	    		add(factory, type, "Ja;Nein");
	    		break;
	    	case TYPE_PARA_RECHENWERK_IMPULS:
	    		add(factory, type, "1; 10;100");
	    		break;
	    	case TYPE_PARA_RECHENWERK_FUEHLERTYP:
	    		add(factory, type, "100 Pt; 500 Pt; 1.000 Pt");
	    		break;
	    	case TYPE_PARA_RECHENWERK_EINHEIT:
	    		add(factory, type, "MWh; kWh");
	    		break;
    	}
	}
    
}
