/*
 * Models a measured value bound to one Wohnung and stored as a row of the wohnungopc table, with
 * its OPC path, channel number, value and the time the value was taken. Rows become objects
 * through init(ResultSet) or init(JSONObject) and go back out through insert, update or getJSON,
 * all of which use the same nine fields. The owning Wohnung can be attached directly or held only
 * by wohnungID and loaded on demand by getWohnung. The static getAll and get methods run the
 * selects and hand a prototype instance to the factory.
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

public class WohnungOPC extends DBObject{
	static final long serialVersionUID = 8513118645628757160L;

	/**
	 * One generator is shared by every WohnungOPC instance. It is built from the factory of
	 * whichever instance first calls getKeyGenerator.
	 */
	protected static DBKeyGenerator keyGenerator=null;

	protected long wohnungID=0;

	protected Wohnung iWohnung=null;

	protected String opcPath=null;

	protected double value=0;
	
	protected long opcTimestamp=0;	
	
	protected int channelNo=0;

	public static String mainTable = "wohnungopc";

	public WohnungOPC(DBFactory factory) throws Exception {
		super(factory);
	}

	/**
	 * Keeps the Wohnung reference and also caches its ID through readID, so insert, update and
	 * getJSON can still supply a WohnungID if the reference is later cleared.
	 */
	public WohnungOPC(Wohnung wohnung) throws Exception {
		super(wohnung.getDBFactory());
		iWohnung=wohnung;
		wohnungID = readID(iWohnung);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if(keyGenerator==null) keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
		return keyGenerator;
	}
	
	@Override
	public int getObjectType() {
		return WOHNUNGOPC;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		// set returns an Object, so the result is cast to Double and unboxed back into the
		// primitive field. The other setters follow the same pattern.
		this.value=(Double)set(this.value,value);
	}
	
	public int getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(int channelNo) {
		this.channelNo=(Integer)set(this.channelNo,channelNo);
	}
	
	public long getOPCTimestamp() {
		return opcTimestamp;
	}

	public void setOPCTimestamp(long opcTimestamp) {
		this.opcTimestamp=(Long)set(this.opcTimestamp,opcTimestamp);
	}
	
	public String getOPCPath() {
		return opcPath;
	}

	public void setOPCPath(String opcPath) {
		this.opcPath=set(this.opcPath,opcPath);
	}

	public Wohnung getWohnung(){
		// Loads the Wohnung by wohnungID only on first access. If Wohnung.get throws, the trace is
		// printed and null is returned, and the load is tried again on the next call.
		if(iWohnung==null){
			try {
				iWohnung=Wohnung.get(getDBFactory(),wohnungID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iWohnung;
	}

	public String getMainTable() {
		return mainTable;
	}

	@Override
	public DBObject getNew() throws Exception{
		WohnungOPC wohnungData=null;
		try {
			// A copy made from an instance with an attached Wohnung stays bound to that Wohnung.
			// Otherwise the copy only shares the factory.
			if(iWohnung!=null)
				wohnungData =new WohnungOPC(iWohnung);
			else
				wohnungData =new WohnungOPC(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return wohnungData;
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		wohnungID=rs.getLong("WohnungID");
		opcPath=rs.getString("OPCPath");
		value=rs.getDouble("Value");
		channelNo=rs.getInt("channelno");
		try {
			// If getDATE throws, opcTimestamp keeps its previous value, which is 0 on a freshly
			// built object, so the check below then applies.
			opcTimestamp=getDBTool().getDATE(rs,"opcTimestamp");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A timestamp of 0 after reading is replaced by the current time. Because of this, getJSON
		// and insert never write the epoch for a row that had no OPC time.
		if(opcTimestamp==0){
			opcTimestamp = System.currentTimeMillis();
		}
	}

	/**
	 * The placeholder order must match the column list. The nine entries of param in insert follow
	 * the order ID, Name, Description, TimeStamp, WohnungID, OPCPath, Value, OPCTimestamp,
	 * channelno.
	 */
	static String insertStmnt="INSERT INTO "+mainTable +" ("
		+mainTable+"ID,Name,Description,TimeStamp"
		+",WohnungID,OPCPath,Value,OPCTimestamp"
		+",channelno"
		+") VALUES (?,?,?,?"
		+",?,?,?,?"
		+",?"
		+")";

	@Override
	public long insert()throws Exception{
		Object[] param = new Object[9];
		param[0]=id;
		param[1]=name;
		param[2]=description;
		// Insert stamps the row with the current date. Update, by contrast, writes the stored
		// timeStamp field.
		param[3]=getCurrentDate();
		param[4]=readID(iWohnung,wohnungID);
		param[5]=opcPath;
		param[6]=value;
		// The millisecond value is wrapped in a java.util.Date so the statement receives a date
		// rather than a number.
		param[7]=new java.util.Date(opcTimestamp);
		param[8]=channelNo;
		return executeInsert(insertStmnt,param);
	}

	static String updateStmnt="UPDATE "+mainTable +" SET "
		+"NAME=?,DESCRIPTION=?,TimeStamp=? "
		+",WohnungID=?,OPCPath=?,Value=?,OPCTimestamp=?,ChannelNo=?"
		+" WHERE "+mainTable+"ID=?";
	@Override
	public int update()throws Exception{
		Object[] param = new Object[9];
		param[0]=name;
		param[1]=description;
		param[2]=new java.util.Date(timeStamp);
		param[3]=readID(iWohnung,wohnungID);
		param[4]=opcPath;
		param[5]=value;
		param[6]=new java.util.Date(opcTimestamp);
		param[7]=channelNo;
		// The ID is the last parameter because it fills the WHERE placeholder after the eight SET
		// columns.
		param[8]=id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<WohnungOPC> getAll(Wohnung wohnung)throws Exception {
		DBFactory factory = wohnung.getDBFactory();
		String stmnt ="SELECT * FROM "+factory.getSchema()+"."+mainTable
			+" where WohnungID=? order by opcPath";
		Object[] param = new Object[1];
		param[0] = wohnung.getid();
		// Rows come back ordered by opcPath. The prototype handed to getSelect is bound to the
		// given Wohnung.
		return factory.getSelect(WohnungOPC.class,new WohnungOPC(wohnung), stmnt, param);
	}

	public static WohnungOPC get(DBFactory factory,long pId)throws Exception {
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE WohnungOPCID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		WohnungOPC wohnungOPC=(WohnungOPC)factory.getSelectObject(new WohnungOPC(factory), stmntGet, param);
		return wohnungOPC;
	}

	@Override
	public DBObjectList<DBObject> subList(){
		// A WohnungOPC has no child objects, so each call replaces subList with a new empty list.
		subList = new DBObjectList<DBObject>();
		return subList;
	}
	
	/*
	 * copy the WohnungOPC with all attributes, StoreAction=insert
	 */
	public WohnungOPC copy(DBFactory targetFactory) throws Exception{
		WohnungOPC ret=new WohnungOPC(targetFactory);
		super.copy(ret, targetFactory);
		//copy attributes
		Field[] fields = WohnungOPC.class.getDeclaredFields();
		Object fieldValue=null;
		for(int i=0;i < fields.length; i++){
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				fieldValue = fields[i].get(this);
				if(fieldValue instanceof String ||
						fieldValue instanceof Integer ||
						fieldValue instanceof Long ||
						fieldValue instanceof Boolean ||
						fieldValue instanceof BigDecimal  ||
						fieldValue instanceof Double     ||
						fieldValue instanceof Float  ||
						fieldValue instanceof byte[] ){
					fields[i].set(ret,fieldValue);
				}
			}
		}
		// The copy is marked for insert and as dirty, so storing it adds a new row in the target
		// factory.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
	
	/**
	 * The keys are the same lower-case names that getJSON writes. If any key fails, the fields
	 * assigned before it keep their new values and the rest keep their old ones.
	 */
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id=j.getLong("id");
			name=j.getString("name");
			description=j.getString("description");
			timeStamp=j.getDate("timestamp").getTime();
			wohnungID=j.getLongNull("wohnungid");
			opcPath=j.getStringNull("opcpath");
			value=j.getDoubleNull("value");
			opcTimestamp=j.getDate("opctimestamp").getTime();
			channelNo=j.getIntNull("channelno");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public JSONObject getJSON() {
		JSONObject j=new JSONObject();
		try {
			j.put("dbobjecttype",getObjectType());
			j.put("storeaction",getStoreAction());
			j.put("id",getid());
			j.putNull("name",getName());
			j.putNull("description",getDescription());
			j.put("timestamp",new java.util.Date(getTimeStamp()));
			j.put("wohnungid",readID(iWohnung,wohnungID));
			j.putNull("opcpath",getOPCPath());
			j.put("value",getValue());
			j.put("opctimestamp",new java.util.Date(getOPCTimestamp()));
			j.put("channelno",getChannelNo());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
	

}
