/*
 * Persists one MQTT client configuration row (type, user, password, port, mail settings) through
 * the DBObject base class. Rows come from ResultSet or JSON via the two init methods and go back
 * through insert, update or getJSON. The password passes through DBTool.simpleCrypt on write and
 * simpleDecrypt on read. Topics belonging to the client are loaded lazily into mqttTopicList and
 * cached by uppercase name in topicMap. Data rows are always queried afresh through MQTTData.
 */
package frontoffice.Database.MQTT;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBTool;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

public class MQTTClient extends DBObject
{

	static final long serialVersionUID = -2033921429840072398L;

	/**
	 * Shared by every MQTTClient instance and built from the factory of the first instance that
	 * asks, so later instances reuse it even with another factory.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	public static String mainTable = "mqttclient";

	/**
	 * Null until mqttTopics or reloadMQTTTopics loads it; subList and createMQTTTopic work from
	 * this cached list.
	 */
	protected DBObjectList<MQTTTopic> mqttTopicList = null;

	
	protected int type=0;
	public int getType() { return this.type; }
	public void setType(int value) { this.type=set(this.type,value); }

	protected String mqttUser=null;
	public String getMQTTUser() { return this.mqttUser; }
	public void setMQTTUser(String value) { this.mqttUser=setNullOK(this.mqttUser,value); }

	protected String password=null;
	public String getPassword() { return this.password; }
	public void setPassword(String value) { this.password=setNullOK(this.password,value); }

	protected int port=0;
	public int getPort() { return this.port; }
	public void setPort(int value) { this.port=set(this.port,value); }

	protected String mailServer=null;
	public String getMailServer() { return this.mailServer; }
	public void setMailServer(String value) { this.mailServer=setNullOK(this.mailServer,value); }

	protected boolean mailActive=false;
	public boolean isMailActive() { return this.mailActive; }
	public void setMailActive(boolean value) { this.mailActive=set(this.mailActive,value); }



	public MQTTClient(DBFactory f) throws Exception{ super(f); }

	
	@Override
	public DBKeyGenerator getKeyGenerator () {
		if (keyGenerator==null){
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	@Override
	public int getObjectType() { return MQTTCLIENT; }


	@Override
	public String getMainTable() { return MQTTClient.mainTable;}

	@Override
	public DBObject getNew() throws Exception {
		MQTTClient mqttClient= null;
		try {
			mqttClient = new MQTTClient(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return mqttClient;
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);

		this.type=rs.getInt("Type");
		this.mqttUser=rs.getString("MQTTUser");
		// The column holds the simpleCrypt form written by insert and update, so the field keeps
		// the plain value in memory.
		this.password=DBTool.simpleDecrypt(rs.getString("Password"));
		this.port=rs.getInt("Port");
		this.mailServer=rs.getString("MailServer");
		this.mailActive=rs.getBoolean("MailActive");

	}
	
	
	/**
	 * The column order here must match the param indexes in insert; ten columns, ten placeholders.
	 */
	static String insertStmnt = "INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,Type,MQTTUser,Password,Port,MailServer,MailActive) " +
			"VALUES (?,?,?,?,?, ?,?,?,?,?)";
	@Override
	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object [] param = new Object[10];
		param[0] = this.id;
		param[1] = this.name;
		param[2] = this.description;
		// New rows get the current date, while update writes back the timestamp held in the
		// object.
		param[3] = getCurrentDate();

		param[4] = this.type;
		param[5] = this.mqttUser;
		param[6] = DBTool.simpleCrypt(this.password);
		param[7] = this.port;
		param[8] = this.mailServer;
		param[9] = this.mailActive;
		return executeInsert(stmnt, param);
	}

	/**
	 * The ID comes last because it fills the WHERE placeholder, so it is param[9] in update.
	 */
	static String updateStmnt = "UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,Type=?,MQTTUser=?,Password=?,Port=?,MailServer=?,MailActive=? WHERE "+mainTable+"ID=?";
	@Override
	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object [] param = new Object[10];
		param[0] = this.name;
		param[1] = this.description;
		param[2] = new Date(this.timeStamp);

		param[3] = this.type;
		param[4] = this.mqttUser;
		param[5] = DBTool.simpleCrypt(this.password);
		param[6] = this.port;
		param[7] = this.mailServer;
		param[8] = this.mailActive;
		param[9] = this.id;

		int ret = executeUpdate(stmnt, param);
		return ret;
	}


	public static DBObjectList<MQTTClient> getAll(DBFactory factory,int type) throws Exception {
		// Filters by type and sorts by name; the schema prefix comes from the factory, so the same
		// class serves any schema.
		String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where type=? order by name";
		Object [] param = new Object[1];
		param[0] = type;
		return factory.getSelect(MQTTClient.class,new MQTTClient(factory),stmnt,param);
	}


	public static DBObjectList<MQTTClient> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+"  order by name";
		Object [] param = new Object[0];
		return factory.getSelect(MQTTClient.class,new MQTTClient(factory),stmnt,param);
	}

	public static MQTTClient get(DBFactory factory, long pId) throws Exception  {
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE MQTTClientID=?";
		Object [] param = new Object[1];
		param[0] = new Long(pId);
		MQTTClient client = (MQTTClient) factory.getSelectObject(new MQTTClient(factory), stmntGet,param);
		return client;
	}

	public static MQTTClient find(DBFactory factory, String name) throws Exception  {
		// Uses LIKE with upper on both sides, so the match ignores case and any % or _ in name
		// acts as a wildcard.
		String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE upper(name) like upper(?)";
		Object [] param = new Object[1];
		param[0] = name;
		MQTTClient client = (MQTTClient) factory.getSelectObject(new MQTTClient(factory), stmntGet,param);
		return client;
	}

	//subclass
	public MQTTTopic createMQTTTopic() throws Exception {
		MQTTTopic topic = new MQTTTopic(this);
		mqttTopics().add(topic);
		return topic;
	}

	/**
	 * Membership test using MQTTTopic.equals against the cached list; loads the list on first use.
	 */
	public boolean mqttTopics(MQTTTopic mqttTopic) throws Exception {
		boolean ret = false;
		for (MQTTTopic topic:mqttTopics()) {
			if (topic.equals(mqttTopic)){
				ret=true;
				break;
			}
		}
		return ret;
	}
	
	public DBObjectList<MQTTTopic> mqttTopics() throws Exception {
		if (mqttTopicList==null){   
			this.mqttTopicList = MQTTTopic.getAll( this);
		}
		return this.mqttTopicList;  
	}

	public DBObjectList<MQTTTopic> reloadMQTTTopics() throws Exception {
		// Replaces the cached list unconditionally, so callers holding the old list keep stale
		// entries.
		this.mqttTopicList = MQTTTopic.getAll( this);
		return this.mqttTopicList;
	}

	/**
	 * Keys are uppercase topic names, so getMQTTTopic lookups ignore case.
	 */
	HashMap<String, MQTTTopic> topicMap = new HashMap<>();
	/**
	 * On a miss it reloads all topics from the database and refills the map, so a topic added
	 * since the last lookup is found. A name that still does not exist triggers a reload on every
	 * call and yields null. A null name throws NullPointerException; load errors are printed and
	 * give null.
	 */
	public MQTTTopic getMQTTTopic(String name) {
		MQTTTopic ret = topicMap.get(name.toUpperCase());
		try {
			if (ret==null){
				for (MQTTTopic topic:reloadMQTTTopics()) {
					topicMap.put(topic.getName().toUpperCase(),topic);
				}
				ret = topicMap.get(name.toUpperCase());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// subclass
	public MQTTData createMQTTData() throws Exception {
		MQTTData data = new MQTTData(this);
		return data;
	}
	public DBObjectList<MQTTData> mqttDatas(long from, long till) throws Exception {
		return MQTTData.getAll(this, from,till);
	}

	public DBObjectList<MQTTData> mqttDatasLast(Device device) throws Exception{
		return MQTTData.getAllLast(this, device);
	}


	@Override
	public DBObjectList<DBObject> subList() {
		this.subList = new DBObjectList<DBObject>();
		this.subList.addSub((DBObjectList)this.mqttTopicList);
		return this.subList;
	}

	@Override
	public void store() throws Exception {
		super.store();
	}

	/**
	 * Copies the base fields through super.copy, then every non-static field of this class whose
	 * value is a String, a boxed number, a Boolean, a BigDecimal or a byte array. Primitive fields
	 * arrive boxed and are copied. Null values, the topic list and topicMap are skipped, so the
	 * copy starts with no topics loaded and its own empty map. A new field of another type would
	 * need its own branch.
	 */
	public MQTTClient copy(DBFactory targetFactory)throws Exception{
		MQTTClient ret = new MQTTClient(targetFactory);
		super.copy(ret,targetFactory);

		Field[] fields = MQTTClient.class.getDeclaredFields();
		Object value = null;
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields [i].getModifiers())){
				value = fields [i].get(this);
				if (value instanceof String){
					fields [i].set(ret, value);
				}else if (value instanceof Integer){
					fields [i].set(ret, value);
				}else if (value instanceof Long){
					fields [i].set(ret, value);
				}else if (value instanceof Boolean){
					fields [i].set(ret, value);
				}else if (value instanceof BigDecimal){
					fields [i].set(ret, value);
				}else if (value instanceof Double){
					fields [i].set(ret, value);
				}else if (value instanceof Float){
					fields [i].set(ret, value);
				}else if (value instanceof byte[]){
					fields [i].set(ret, value);
				}
			}
		}
		
		// Marks the copy so the next store inserts it into the target factory instead of updating.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		
		return ret;
	}
	
	@Override
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			this.id = j.getLong("id");
			this.name = j.getString("name");
			this.description = j.getString("description");
			this.timeStamp = j.getDate("timestamp").getTime();

			this.type=j.getIntNull("type");
			this.mqttUser=j.getString("mqttuser");
			this.password=j.getString("password");
			this.port=j.getIntNull("port");
			this.mailServer=j.getStringNull("mailserver");
			this.mailActive=j.getBoolean("mailactive");		

		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction()); 

			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));

			j.put("type",getType());
			j.put("mqttuser",getMQTTUser());
			// Writes the in-memory password, not the simpleCrypt form used for the database.
			j.put("password",getPassword());
			j.put("port",getPort());
			j.putNull("mailserver", this.mailServer);
			j.put("mailactive",this.mailActive);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return j;
	}

	@Override
	public String toString() {

		return name+":"+port;
	}
}
