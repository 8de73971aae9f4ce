/*
 * Holds one channel's reading inside a DataSet: a raw value, its type, and a corrected value with
 * the kind of correction applied. A row is identified by DataSetID plus channelNr rather than a
 * generated ID, so update and delete both filter on that pair. Objects are filled from ResultSet
 * or JSON and written back with insert, update or delete. Static helpers select all channels of a
 * data set, list the channel numbers a device has used, bulk-delete one channel of a device, and
 * bulk-rewrite corrected values for a time range. store additionally passes the owning DataSet to
 * DataChangeHandler.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.FOFormat;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class ChannelData extends DBObject implements Serializable{
	static final long serialVersionUID = -3358593835629294571L;
	
	//============================= Viterra:
	final static public int VITERRA_LBC = 10001;  //Lastbegrenzungszähler in m³
	final static public int VITERRA_LMC = 10002;  //Lastmittelungszähler in m³
	final static public int VITERRA_LDC = 10003;  //Lastdatenzähler in Prozent (0-100)
	final static public int VITERRA_LMMC = 10004; //Lastmittelungsmittelzähler in m³
	
	//================================= correctedType: 
	public final static int CORRECT_TYPE_NONE = 0;  			//No correction, Value==CorrectedValue
	public final static int CORRECT_TYPE_PEAK = 1;  			//Peak and Backfill, fails when Value contains startup value
	public final static int CORRECT_TYPE_MANUAL = 2;  			//Manual Correction by user
	public final static int CORRECT_TYPE_JOB = 3;  				//Fixed correction by job via Factor f=(x2-x1)/(v2-v1) and Offset cv=(v-x1)*f+x1
	public final static int CORRECT_TYPE_START_NULL = 4;  		//Compensate Startup-value with zero
	public final static int CORRECT_TYPE_START_AVG = 5;  		//Startup peak interpolation with Average
	public final static int CORRECT_TYPE_ZERO = 6;  			//Set value to zero, e.g. time-counter
	public final static int CORRECT_TYPE_COMPRESSED = 7;  		//Period of 24h compressed to 15min; Only on last channel-value
	public final static int CORRECT_TYPE_FIX = 8;  				//Fix for corrupt data in HotDaysAnalysis
	public final static int CORRECT_TYPE_ADD = 9;  				//corrected value is an addition to the raw value
	
	//================================= type:
	public static final int TYPE_NONE = 0;
	public static final int TYPE_MBUS_START =1;
	public static final int TYPE_MBUS_END =2;
	public final static int TYPE_CALC = 3;  			
	public final static int TYPE_FILL = 4;  			
	
	public static String mainTable="channeldata";

	/**
	 * This field and iDataSet carry the owning data set. Either may be filled first;
	 * init(ResultSet) loads iDataSet from dataSetID when it is missing.
	 */
	long dataSetID=0;
	private DataSet iDataSet=null;
	private int channelNr=0;
	private double value=0;
	private int type=TYPE_NONE;
	private double correctedValue=0;
	private int correctedType=CORRECT_TYPE_NONE;

	/**
	 * One generator is shared by all ChannelData instances. It is created with the factory of the
	 * first caller.
	 */
	protected static DBKeyGenerator keyGenerator=null;

	public ChannelData(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getObjectType() {
		return CHANNELDATA;
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if(keyGenerator==null) keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
		return keyGenerator;
	}

	@Override
	public void createID() {
		//do not create ID because primary key is dataSetID+channelnr
	}
	
	/**
	 * The channel number given here is half of the row key. getNew and getAll pass 0 only to build
	 * a prototype.
	 */
	public ChannelData(DataSet dataSet,int channelNr) throws Exception {
		super(dataSet.getDBFactory());
		iDataSet=dataSet;
		dataSetID=readID(iDataSet);
		this.channelNr=channelNr;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		// Unlike the other setters this one does not go through set. It calls setDirty on every
		// call, even when the value is unchanged.
		setDirty();
		this.value=value;
	}

	public int getChannelNr() {
		return channelNr;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type=(Integer)set(this.type,type);
	}

	public double getCorrectedValue() {
		return correctedValue;
	}

	public void setCorrectedValue(double correctedValue) {
		this.correctedValue=(Double)set(this.correctedValue,correctedValue);
	}

	public int getCorrectedType() {
		return correctedType;
	}

	public void setCorrectedType(int correctedType) {
		this.correctedType=(Integer)set(this.correctedType,correctedType);
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	@Override
	public DBObject getNew() throws Exception{
		ChannelData channelData=null;
		try {
			// A prototype with no data set gets only the factory. Otherwise it is bound to the
			// same DataSet with channel 0.
			if(iDataSet==null)
				channelData =new ChannelData(getDBFactory());
			else
				channelData =new ChannelData(iDataSet,0);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return channelData;
	}

	@Override
	public synchronized void init(ResultSet rs) throws Exception{
		// This overrides the base init without calling super.init, so name, description and
		// timestamp are not read here. The store action is set to 2 directly instead.
		setStoreAction(2);
		dataSetID=rs.getLong("DataSetID");
		// Every row read this way triggers a DataSet.get unless the prototype already carried a
		// data set.
		if(iDataSet==null) iDataSet=DataSet.get(getDBFactory(),dataSetID);
		channelNr=rs.getInt("channelNr");
		value=rs.getDouble("Value");
		type=rs.getInt("type");
		correctedValue=rs.getDouble("CorrectedValue");
		correctedType=rs.getInt("correctedType");
	}

	/**
	 * The ID column is absent because the key is DataSetID plus ChannelNr. The numeric columns are
	 * passed through getBigDeci, while the channel number goes in as an Integer.
	 */
	static String insertStmnt ="INSERT INTO "+mainTable+" (DataSetID,ChannelNr,Value,Type,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?, ?)";
	@Override
	public long insert()throws Exception{
		String stmnt = insertStmnt;
		Object[] param = new Object[6];
		param[0]=readID(iDataSet,dataSetID);
		param[1]=new Integer(channelNr);
		param[2]=getBigDeci(value);
		param[3]=getBigDeci(type);
		param[4]=getBigDeci(correctedValue);
		param[5]=getBigDeci(correctedType);
		return executeInsert(stmnt,param);
	}

	static String updateStmnt="UPDATE "+mainTable+" SET Value=?,Type=?, CorrectedValue=?,CorrectedType=? WHERE DataSetID=? and channelNr=?";
	@Override
	public int update()throws Exception{
		String stmnt = updateStmnt;
		Object[] param = new Object[6];
		param[0]=getBigDeci(value);
		param[1]=getBigDeci(type);
		param[2]=getBigDeci(correctedValue);
		param[3]=getBigDeci(correctedType);
		// The two WHERE parameters come last, after the four SET values, to match the statement's
		// placeholder order.
		param[4]=readID(iDataSet,dataSetID);
		param[5]=new Integer(channelNr);
		return executeUpdate(stmnt, param);
	}

	public static DBObjectList<ChannelData> getAll(DataSet dataSet) throws Exception{
		DBFactory factory=dataSet.getDBFactory();
		String stmnt ="SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where DataSetID=? order by channelnr";
		Object[] param = new Object[1];
		param[0]=dataSet.getid();
		// Results are ordered by channel number and linked to the given DataSet through the
		// prototype.
		return factory.getSelect(ChannelData.class,new ChannelData(dataSet,0), stmnt, param);
	}

	public static ArrayList<Integer> getChannelNrs(Device device) throws Exception{
		DBFactory factory=device.getDBFactory();
		// The join through DataSet gathers every channel number ever recorded for the device, each
		// listed once, in ascending order.
		String stmnt ="SELECT distinct channelnr FROM "+factory.getSchema()+"."+mainTable+" c,"+factory.getSchema()+".DataSet d Where d.deviceid=? and d.DataSetID=c.datasetid order by channelnr";
		Object[] param = new Object[1];
		param[0]=device.getid();
		return factory.getIntegerSelect(stmnt, param);
	}

	/**
	 * ChannelData has no children, so each call replaces subList with a new empty list.
	 */
	public DBObjectList<DBObject> subList(){
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	/**
	 * Delete single ChannelData object
	 */
	@Override
	public int delete()throws Exception{
		String deleteStmnt ="DELETE FROM "+schema+"."+getMainTable()+" WHERE DataSetID=? and channelNr=?";
		Object[] param = new Object[2];
		// This uses the stored dataSetID directly, unlike update, which goes through readID.
		param[0]=dataSetID;
		param[1]=channelNr;
		return executeUpdate(deleteStmnt, param);
	}

	/**
	 * Delete all ChannelData of one channel of the device
	 * @return number of deleted rows
	 */
	@SuppressWarnings("static-access")
	public static int delete(Device device,int channelNr)throws Exception{
		//try to load the channelData-objects in the memory
		device.channelDataSets(channelNr,0L,0L);
		// The delete filters by channel and by the data sets that belong to the device, so it
		// removes that channel's values across all of the device's data sets in one statement.
		String schema=device.getDBFactory().getSchema();
		String deleteStmnt ="DELETE FROM "+schema+".channeldata WHERE channelNr=? and  datasetid in (select datasetid from dataset where deviceid=?)";
		Object[] param = new Object[2];
		param[0]=channelNr;
		param[1]=device.getid();
		return device.getDBFactory().executeUpdate(deleteStmnt, param);
	}

	/*
	 * copy the ChannelData with all attributes, StoreAction=insert
	 */
	public ChannelData copy(DBFactory targetFactory) throws Exception{
		ChannelData ret=new ChannelData(targetFactory);
		super.copy(ret, targetFactory);
		//copy attributes
		Field[] fields = ChannelData.class.getDeclaredFields();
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
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	public void setDBFactory(DBFactory factory){
		super.setDBFactory(factory);
		// An attached DataSet is moved to the same factory, so the object and its owner keep
		// pointing at one database.
		if(iDataSet!=null) iDataSet.setDBFactory(factory);
	}
	
	
	/**
	 * Name, description and id are read here even though the row key is dataSetID plus channelNr.
	 * A failing key stops the assignments at that point.
	 */
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id=j.getLong("id");
			name=j.getString("name");
			description=j.getString("description");
			timeStamp=j.getDate("timestamp").getTime();
			dataSetID=j.getLongNull("datasetid");
			channelNr=j.getIntNull("channelnr");
			value=j.getDoubleNull("value");
			type=j.getIntNull("type");
			correctedValue=j.getDoubleNull("correctedvalue");
			correctedType=j.getIntNull("correctedtype");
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
			j.put("datasetid",readID(iDataSet,dataSetID));
			j.put("channelnr",getChannelNr());
			j.put("value",getValue());
			j.put("type",getType());
			j.put("correctedvalue",getCorrectedValue());
			j.put("correctedtype",getCorrectedType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
	
	/**
	 * Write a small JSON with short keys.
	 */
	public JSONObject getSmallJSON() {
		JSONObject j;
		j= new JSONObject();
		try {
			// The short keys are n, v, t, cv and ct. The raw value and the corrected value are
			// passed to FOFormat.round with 8 and 10 respectively.
			j.put("n", getChannelNr());
			j.put("v",FOFormat.round(getValue(),8));
			j.putIfNotNul("t", getType());
			j.put("cv",FOFormat.round(getCorrectedValue(),10));
			j.putIfNotNul("ct", getCorrectedType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
	
	@Override
	public String toString() {
		return channelNr+":"+value;
	}

	public long getDataSetID(){
		return dataSetID;
	}
	
	/* Update correctedValue and CorrectedType <br>
	 * corrVl=(value+offset)*factor
	 * @return number of updated rows
	 */
	@SuppressWarnings("static-access")
	public static int updateFactor(Channel channel,long from,long till,double factor,int correctedType,double offset)throws Exception{
		String stmnt = null;
		stmnt = "UPDATE device d,channel c,dataset ds,channeldata cd " +
				" set cd.correctedvalue=(cd.value+?)*?,cd.correctedtype=? " +
				" WHERE d.deviceid=? AND d.deviceid=c.deviceid AND d.deviceid=ds.deviceid AND cd.channelnr=? AND ds.datasetid=cd.datasetid AND ds.timeStamp>? and ds.timestamp<=?";
		Object[] param = new Object[7];
		param[0]=offset;
		param[1]=factor;
		param[2]=correctedType;
		param[3]=channel.getDevice().getid();
		param[4]=channel.getChannelNr();
		param[5]=new Date(from);
		param[6]=new Date(till);

		return channel.getDBFactory().executeUpdate(stmnt, param);
	}

	@Override
	public void store()throws Exception{
		super.store();
		// The DataChangeHandler notification runs only after super.store returns, and only when a
		// DataSet is attached.
		if(iDataSet!=null) DataChangeHandler.getDefault(getDBFactory()).update(iDataSet);
	}

}
