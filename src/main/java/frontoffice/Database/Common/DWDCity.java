/*
 * Maps one row of the dwdcity table: a station with a numeric id, a text key and coordinates, on
 * top of the fields DBObject manages. Static lookups build a SELECT against the factory's schema
 * and let the factory fill a fresh instance through init(ResultSet). Loading back-fills a missing
 * station key from the numeric id and writes the row back at once. insert and update bind the
 * fields in the order of their fixed statements. copy clones the object for another factory, and
 * init(JSONObject) and getJSON move the same fields to and from JSON.
 */
package frontoffice.Database.Common;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.Check;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Model of table DWDCity
 */
public class DWDCity extends DBObject {
    static final long serialVersionUID = 1312575947561219748L;

    protected static DBKeyGenerator keyGenerator=null;

    public static String mainTable="dwdcity";
	/**
	 * Numeric station id; it also supplies stationKennung whenever that column is empty on load.
	 */
	protected int stationID=0;
	protected String stationKennung="";
	/**
	 * Coordinates are stored as given; the setters do no range check.
	 */
	protected double latitude=0.0;
	protected double longitude=0.0;
	
    /**
     * Basic constructor, only initialize DBObject, you musst set the Status of the Object your self  
     * @param factory database factory
     */
    public DWDCity(DBFactory factory)throws Exception {
        super(factory);
    }

    /**
     * Lazily creates one generator in a static field shared by all DWDCity objects, using the
     * first caller's factory.
     */
    public DBKeyGenerator getKeyGenerator(){
        if (keyGenerator==null) keyGenerator=new DBKeyGenerator(getDBFactory(),getMainTable());
        return keyGenerator;
    }
	
	public int getObjectType(){	return DWDCITY;}
	
	public void setStationID(int stationID){this.stationID=set(this.stationID, stationID);}
	public int getStationID(){return stationID;}

	public void setStationKennung(String stationKennung){this.stationKennung=set(this.stationKennung, stationKennung);}
	public String getStationKennung(){return stationKennung;}

	
	public double getLatitude(){return latitude;}
	public void setLatitude(double latitude){this.latitude=set(this.latitude, latitude);}

	public double getLongitude(){return longitude;}
	public void setLongitude(double longitude){this.longitude=set(this.longitude, longitude);}
	
	public String getMainTable() {	return mainTable;	}

	
	/**
	 * Implementation for DBAccess
	 * @return new instance
	 */
	public DBObject getNew () throws Exception {
		// SQLException and DBException are printed and the result is null; any other exception
		// propagates.
		DWDCity report = null;
	    try {
            report = new DWDCity(getDBFactory());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
		return report;
	}
	
	
    public void init(ResultSet rs) throws Exception {
        super.init(rs);
        // The columns are read after DBObject has loaded its own. stationKennung comes last
        // because the check below depends on stationID.
        stationID=rs.getInt("stationid");
        latitude=rs.getDouble("latitude");
        longitude=rs.getDouble("longitude");
        stationKennung=rs.getString("stationkennung");
        // missing station key: derive it from the station id and persist it
        if (Check.isEmpty(stationKennung)) {
        	// Example: a row with stationid 4711 and an empty key gets stationKennung "4711".
        	stationKennung=""+stationID;
        	setDirty();
        	// The back-filled key is written while the row is being loaded, so any lookup that
        	// reads such a row also updates the table.
        	store();
        }
    }
	
	/**
	 * Built once when the class loads; the eight placeholders must match the eight entries of the
	 * array in insert.
	 */
	static String insertStmnt="INSERT INTO "+mainTable +" ("+mainTable+"ID,Name,Description,TimeStamp,stationid,latitude,longitude,stationkennung) VALUES (?,?,?,?,?, ?,?,?)";
	
	public long insert()throws Exception{
		Object[] param=new Object[8];
		param[0]=id;
		param[1]=name;
		param[2]=description;
		// The row is stamped with the current date instead of timeStamp.
		param[3]=getCurrentDate();
		param[4]=stationID;
		param[5]=latitude;
		param[6]=longitude;
		param[7]=stationKennung;
		return executeInsert(insertStmnt,param);
	}

	
	static String updateStmnt="UPDATE "+mainTable +" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,stationid=?,latitude=?,longitude=?,StationKennung=? WHERE "+mainTable+"ID=?";
	
	public int update()throws Exception{
		Object[] param=new Object[8];
		param[0]=name;
		param[1]=description;
		param[2]=new Date(timeStamp);
		param[3]=stationID;
		param[4]=latitude;
		param[5]=longitude;
		param[6]=stationKennung;
		// id is bound last for the WHERE clause; the order of the other values follows the SET
		// list.
		param[7]=id;
		return executeUpdate(updateStmnt,param);
	}

	public static DBObjectList<DWDCity> getAll(DBFactory factory)throws Exception{
		// Results are ordered by name.
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable +" order by name";
		Object[] param=new Object[0];
		return factory.getSelect(DWDCity.class,new DWDCity(factory),stmnt,param);
	}

	public static DWDCity get(DBFactory factory, long pId)throws Exception{
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable +" WHERE DWDCityID=?";
		Object[]  param=new Object[1];
		param[0]=new Long(pId);
		DWDCity result=(DWDCity)factory.getSelectObject(new DWDCity(factory),stmntGet,param);
		return result;
	}
	/**
	 * Matches on the numeric column; the int id is bound as a Long.
	 */
	public static DWDCity getByStationID(DBFactory factory, int stationID)throws Exception{
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable +" WHERE StationID=?";
		Object[]  param=new Object[1];
		param[0]=new Long(stationID);
		DWDCity result=(DWDCity)factory.getSelectObject(new DWDCity(factory),stmntGet,param);
		return result;
	}
	public static DWDCity getByStationKennung(DBFactory factory, String stationKennung)throws Exception{
		// The key is matched with LIKE, so % and _ in it act as wildcards.
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable +" WHERE StationKennung like ?";
		Object[]  param=new Object[1];
		param[0]=stationKennung;
		DWDCity result=(DWDCity)factory.getSelectObject(new DWDCity(factory),stmntGet,param);
		return result;
	}

	public static DWDCity find(DBFactory factory, String name)throws Exception{
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable +" WHERE name like ?";
		Object[]  param=new Object[1];
		param[0]=name;
		// Names are matched with LIKE as well; the cast expects a single city.
		return (DWDCity)factory.getSelectObject(new DWDCity(factory),stmntGet,param);
	}

	//################################### Subklasses ### Teildokumente #####################################

	/**
	 * DWDCity has no SubElements
	 */	
	public DBObjectList<DBObject> subList(){
		// Replaces subList with a fresh empty list on each call.
		subList = new DBObjectList<DBObject>();  
		return subList;
	}    

	public void store()throws Exception{
		super.store();
	}    
	
	public DWDCity copy(DBFactory targetFactory)throws Exception{
		DWDCity ret=new DWDCity(targetFactory);
		super.copy (ret,targetFactory);
		// Reflection copies stationID as an Integer and latitude and longitude as Doubles.
		// stationKennung is copied only when it is not null, since instanceof fails on null.
		Field[] f=DWDCity.class.getDeclaredFields();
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
    		// An exception is printed and stops the remaining assignments; fields set before it
    		// keep their new values.
    		setStoreActionNotChecked(j.getIntNull("storeaction"));
		    id=j.getLong("id");
		    name=j.getString("name");
		    description=j.getString("description");
		    timeStamp=j.getDate("timestamp").getTime();
		    dbUserID=j.getLongNull("dbuserid");
		    stationID=j.getIntNull("stationid");
		    latitude=j.getDoubleNull("latitude");
		    longitude=j.getDoubleNull("longitude");
		    stationKennung=j.getString("stationkennung");
    	} catch (Exception e) {	e.printStackTrace();	}
    }

    public JSONObject getJSON(){
    	JSONObject j=new JSONObject();
    	try {
			j.put("dbobjecttype", getObjectType());
	    	j.put("storeaction", getStoreAction());
		    j.put("id", getid());
		    j.putNull("name", getName());
		    j.putNull("description", getDescription());
		    j.put("timestamp",new Date(getTimeStamp()));
		    // Keys are lowercase, matching the ones init(JSONObject) reads back.
		    j.put("stationid", getStationID());
		    j.put("latitude", getLatitude());
		    j.put("longitude", getLongitude());
		    j.put("stationkennung", getStationKennung());
    	} catch (Exception e) {	e.printStackTrace();	}
    	return j;
    }

}
