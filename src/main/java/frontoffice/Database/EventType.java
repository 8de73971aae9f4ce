/*
 * Stores one row of the eventtype table as an object holding an alert e-mail, a file name, an int
 * type and a retry time in minutes. The object is filled from a ResultSet in init(ResultSet) or
 * from JSON in init(JSONObject). It is written back through positional parameter arrays that must
 * follow the placeholder order of insertStmnt and updateStmnt. The static get methods build
 * schema-qualified SELECTs and pass them to the factory. get(factory,int) also creates and stores
 * a default row when none exists for the requested type.
 */
package frontoffice.Database;

import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class EventType extends DBObject{

	static final long serialVersionUID = -380520106094303391L;
	public static final int MINVALUE=1;
	public static final int MAXVALUE=2;
	/** the e-Mail(s) to send alert to*/
	protected String email=null;
	/** the file name of the event*/
	protected String fileName=null;
	/** the type of alert event*/
	protected int type=0;
	/** the retry time in minutes*/
	protected int retryTime=0;
	
	/**
	 * Shared by every EventType instance. It is built on the first getKeyGenerator call with that
	 * instance's factory, and later calls reuse it whatever factory they hold.
	 */
	protected static DBKeyGenerator keyGenerator=null;
	public static String mainTable="eventtype";

	/**
	 * Constructs a new superclass object
	 * @param f The DBFactory to use
	 * @throws Exception If there are SQL or Database errors
	 */
	public EventType(DBFactory f) throws Exception{
		super(f);
	}


	@Override
	public DBKeyGenerator getKeyGenerator() {
		if(keyGenerator==null){
			keyGenerator=new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}
	
	@Override
	public int getObjectType() {
		return EVENTTYPE;
	}

  /********************* Getter/Setter ***************************+*/
	public String getEMail(){
	  return email;
	}

	public void setEMail(String email){
	  this.email=email;
	}

	public String getFileName(){
	  return fileName;
	}

	public void setFileName(String fileName){
	  this.fileName=fileName;
	}

	public int getType(){
	  return type;
	}

	public void setType(int type){
	  this.type=type;
	}

	public long getRetryTimeLong(){
	  // Converts minutes to milliseconds; e.g. a retryTime of 5 gives 300000.
	  return retryTime*60000L;
	}

	public int getRetryTime(){
	  return retryTime;
	}

	public void setRetryTime(int retryTime){
	  this.retryTime=retryTime;
	}

  /********************* Database ***************************+*/

	/**
	 * Gets the name of the main database table
	 * @return The name
	 */
	@Override
	public String getMainTable(){
		return mainTable;
	}

	/**
	 * get a newObject
	 * @param factory The DBFactory to use
	 * @throws Exception If there are SQL or Database errors
	 * @return newObject
	 */
	public static EventType createNew(DBFactory factory) throws Exception{
		// Only SQLException and DBException are caught here, and they make the method return null;
		// any other exception from the constructor propagates to the caller.
		EventType eventType=null;
		try{
			eventType=new EventType(factory);
		}catch(java.sql.SQLException e){
			e.printStackTrace();
		}catch(DBException e){
			e.printStackTrace();
		}
		return eventType;
	}

	/**
	 * get a newObject
	 * @throws Exception If there are SQL or Database errors
	 * @return newObject
	 */
	@Override
	public DBObject getNew() throws Exception{
		EventType eventType=null;
		try{
			eventType=new EventType(getDBFactory());
		}catch(java.sql.SQLException e){
			e.printStackTrace();
		}catch(DBException e){
			e.printStackTrace();
		}
		return eventType;
	}

	/**
	 * Initializes this object from a given result set.
	 *
	 * @param rs The result set to use
	 * @throws Exception If there are SQL or Database errors
	 */
	@Override
	public synchronized void init(ResultSet rs) throws Exception{
		// The superclass reads the common columns first, and the lines below read only the
		// EventType-specific columns by name.
		super.init(rs);
		fileName=rs.getString("FileName");
		email=rs.getString("EMail");
		type=rs.getInt("Type");
		retryTime=rs.getInt("RetryTime");

	}

  /**
   * The eight placeholders map one-to-one onto param[0..7] in insert(), so adding a column means
   * changing both the column list and the array.
   */
  static String insertStmnt="INSERT INTO "+mainTable+
  " ("+mainTable+"ID,Name,Description,TimeStamp,fileName,EMail,Type,RetryTime) "+
  "VALUES (?,?,?,?,?, ?,?,?)";

	/**
	 * Inserts the object in the database
	 * @return The inserted ID
	 * @throws Exception
	 */
	@Override
	public long insert() throws Exception{
		String stmnt=insertStmnt;
		Object[] param=new Object[8];
		param[0]=id;
		param[1]=name;
		param[2]=description;
		// An insert stamps the row with getCurrentDate(), while update() writes the timeStamp the
		// object already holds.
		param[3]=getCurrentDate();
    param[4]=fileName;
    param[5]=email;
    // The int fields are passed through getBigDeci rather than as raw ints.
    param[6]=getBigDeci(type);
    param[7]=getBigDeci(retryTime);

	  return executeInsert(stmnt,param);
	}

	static String updateStmnt="UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,fileName=?,email=?,type=?,retryTime=? "+
	" WHERE "+mainTable+"ID=?";

	/**
	 * Updates the object in the database
	 * @return The result of the update
	 * @throws Exception
	 */
	@Override
	public int update() throws Exception{
		String stmnt=updateStmnt;
		Object[] param=new Object[8];
		param[0]=name;
		param[1]=description;
		param[2]=new Date(timeStamp);
    param[3]=fileName;
    param[4]=email;
    param[5]=getBigDeci(type);
    param[6]=getBigDeci(retryTime);

    // The id comes last because the WHERE placeholder follows the seven SET placeholders.
    param[7]=id;

	  return executeUpdate(stmnt,param);
	}

	/**
	 * Gets a list of all objects from the database
	 * @param factory The DBFactory to use
	 * @return The list
	 * @throws Exception
	 */
	public static DBObjectList<EventType> getAll(DBFactory factory) throws Exception{
		String stmnt="SELECT * FROM "+factory.getSchema()+
		"."+mainTable;

		Object[] param=new Object[0];

		return factory.getSelect(EventType.class,new EventType(factory),stmnt,param);
	}

	/**
	 * Gets a list of values for the given class name from the database,
	 * e.g. "frontoffice.Alarm.Alarm"
	 * @param factory The DBFactory to use
	 * @param className The classname
	 * @return The list
	 * @throws Exception
	 */
	public static DBObjectList getAll(DBFactory factory,String className) throws Exception{
		// The query filters on the ClassName column through a bound parameter, so the className
		// text is never spliced into the SQL.
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where ClassName=?";

		Object[] param=new Object[1];
		param[0]=className;

		return factory.getSelect(EventType.class,new EventType(factory),stmnt,param);
	}

	/**
	 * Gets the object with the given ID from the database.
	 * @param factory The DBFactory to use
	 * @param pId The ID
	 * @return The object
	 * @throws Exception
	 */
	public static EventType get(DBFactory factory,long pId) throws Exception{
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE EventTypeID=?";

		Object[] param=new Object[1];
		param[0]=new Long(pId);

		EventType e=(EventType)(factory.getSelectObject(new EventType(factory),stmntGet,param));
    return e;
	}

	/**
	 * Gets the object for the given type (see {@link #getType()} ) from the database.
	 * Creates and stores a new one if there is none.
	 * @param factory The DBFactory to use
	 * @param type The type
	 * @return The object
	 * @throws Exception
	 */
	public static EventType get(DBFactory factory,int type) throws Exception{
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE  Type=?";

		Object[] param=new Object[1];
		param[0]=new Integer(type);

		// A null result means no row has this type; in that case a new object is given the type
		// and a name, then stored, so the next call finds it.
		EventType e=(EventType)(factory.getSelectObject(new EventType(factory),stmntGet,param));
		if(e==null){
			e=EventType.createNew(factory);
			e.setType(type);
			// Only MINVALUE (1) gets the min-value name; every other type, MAXVALUE included, gets
			// the max-value name.
			if(type==MINVALUE){
			  e.setName("Min-Wert überwachung");
			}else
				e.setName("Max-Wert überwachung");
			e.store();
		}

    return e;
	}

	/********************* others ***************************+*/

	/**
	 * Returns a new empty subList of this object
	 * @return The List
	 */
	@Override
	public DBObjectList<DBObject> subList(){
		// Each call replaces the inherited subList field with a fresh empty list, dropping
		// whatever it held before.
		subList=new DBObjectList<DBObject>();
		return subList;
	}


	/**
	 * Makes a copy of this object for another factory(=database)
	 * @param targetFactory The other factory
	 * @return The generated object
	 * @throws Exception
	 */
	public EventType copy(DBFactory targetFactory) throws Exception{
		// super.copy handles the inherited state, then reflection copies only this class's own
		// non-static fields. Field.get boxes the int fields to Integer, so type and retryTime are
		// copied, while a null String matches no instanceof test and stays null in ret.
		EventType ret=new EventType(targetFactory);
		super.copy(ret,targetFactory);
		Field[] fields=EventType.class.getDeclaredFields();
		Object value=null;
		for(int i=0;i<fields.length;i++){
			if(!Modifier.isStatic(fields[i].getModifiers())){
				value=fields[i].get(this);
				// primitive
				if(value instanceof java.lang.String||
				value instanceof java.lang.Integer||
				value instanceof java.lang.Long||
				value instanceof java.lang.Boolean||
				value instanceof BigDecimal||
				value instanceof java.lang.Double||
				value instanceof java.lang.Float||
				value instanceof byte[]
				){
					fields[i].set(ret,value);
				}

				// ignore other types
			}
		}

		// Marks the copy for insertion and as changed, so storing it through targetFactory creates
		// a new row instead of updating one.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();

		return ret;
	}

  @Override
  public void init(JSONObject j) {
    try{
      // Common
      setStoreActionNotChecked(j.getIntNull("storeaction"));
      id=j.getLong("id");
      name=j.getString("name");
      description=j.getString("description");
      // The JSON date is turned back into epoch milliseconds to match how getJSON writes it.
      timeStamp=j.getDate("timestamp").getTime();

   // Special
   email=j.getStringNull("email");
   fileName=j.getStringNull("filename");
   type=j.getIntNull("type");
   retryTime=j.getIntNull("retrytime");

    }catch(Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public JSONObject getJSON() {
    JSONObject j=new JSONObject();
    try{
      // Common
      j.put("dbobjecttype",getObjectType());
      j.put("storeaction",getStoreAction());
      j.put("id", getid());
      j.putNull("name",getName());
      j.putNull("description",getDescription());
      j.put("timestamp",new Date(getTimeStamp()));

      // Special
      j.putNull("email",getEMail());
      j.putNull("filename",getFileName());
      j.put("type",getType());
      j.put("retrytime",getRetryTime());

    }catch(Exception e){
      e.printStackTrace();
    }
    return j;
  }
}
