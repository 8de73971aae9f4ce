/*
 * Keeps named system parameters as rows of the syspara table. Each row has a double, a string, a
 * long and a boolean slot, and a parameter uses whichever slot fits it. The static setValue
 * overloads look a row up by Name, create one if none exists, fill the matching slot and store it.
 * The static getters return that slot, or zero, false, null or a given default when no row exists.
 * Instances map to and from JDBC rows, parameterised INSERT/UPDATE statements and JSON. The
 * password variants pass the string through DBTool's simpleCrypt and simpleDecrypt.
 */
package frontoffice.Database;

import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class SysPara extends DBObject
{
  	static final long serialVersionUID = 9200112490345329669L;
	/**
	 * Constants are the Name values stored in the table. Some differ from their Java name:
	 * EMAILUSER stores "EMAILUSERNAME" and MQTT_SERVER stores "MQTTSERVER".
	 */
	public static final String EMAILSERVER="EMAILSERVER";
	public static final String EMAILADDRESS="EMAILADDRESS";
	public static final String EMAILUSER="EMAILUSERNAME";
	public static final String EMAILPASSWORD="EMAILPASSWORD";
	public static final String EMAILPORT="EMAILPORT";
	public static final String DEVICESTAYTIME="DEVICESTAYTIME";
        public static final String MBUSDATA_STAYTIME="MBUSDATA_STAYTIME";
	public static final String MBUSDATA_CHECKDELETE="MBUSDATA_CHECKDELETE";
        public static final String CAMPING_PRINT_COUNT="CAMPING_PRINT_COUNT";
        public static final String CHANNEL_SORT="CHANNEL_SORT";
        public static final String FORMULA_TANK="FORMULA_TANK";
        public static final String AUTO_FILL_METERCOUNT="AUTO_FILL_METERCOUNT";
        public static final String CAMPING_VERSION="CAMPING_VERSION";
        public static final String COMSERVER_DEVICES_CHANGED="COMSERVER_DEVICES_CHANGED";
        public static final String JOBS_CHANGED="JOBS_CHANGED";

        public static final String CHART_ZERO_LINE="CHART_ZERO_LINE";
        public static final String CHART_SHOW_WEEKDAYS="CHART_SHOW_WEEKDAYS";
        public static final String CHART_FIX_RANGE="CHART_FIX_RANGE";
        public static final String CHART_POWER="CHART_POWER";
        public static final String CHART_SHOW_ONLY_NAME="CHART_SHOW_ONLY_NAME";
        public static final String CHART_SHOW_SUM_MEDIUM="CHART_SHOW_SUM_MEDIUM";

        public static final String WEBSERVER_URL="WEBSERVER_URL";
        public static final String WEBSERVER="WEBSERVER";
        public static final String WEBSERVER_PORT="WEBSERVER_PORT";
        public static final String MODBUS_PORT="MODBUS_PORT";
        public static final String USER_URL="USER_URL";
        public static final String PASSWORD_URL="PASSWORD_URL";

        public static final String NEXUS_SERVER="NEXUS_SERVER";
        public static final String NEXUS_INSTANCE="NEXUS_INSTANCE";
        public static final String NEXUS_USER="NEXUS_USER";
        public static final String NEXUS_PASSWORD="NEXUS_PASSWORD";

        public static final String DAY_START_HOUR="DAY_START_HOUR";

        public static final String CPU_LOG_DAYS="CPU_LOG_DAYS";

        //mqtt
        public static final String MQTT_SERVER="MQTTSERVER";
        public static final String MQTT_PORT="MQTT_PORT";
        public static final String MQTT_TOPIC="MQTT_TOPIC";
        public static final String MQTT_USER="MQTTUSER";
        public static final String MQTT_PASSWORD="MQTTPASSWORD";

        public static final String READ_MSL4_EVENTS="READ_MSL4_EVENTS";

        public static final String WEB_LINK_SERVER="WEB_LINK_SERVER";

        //saris
        public static final String SARIS_SERVER="SARIS_SERVER";
        public static final String SARIS_PATH="SARIS_PATH";
        public static final String SARIS_ACTIVE="SARIS_ACTIVE";
        public static final String SARIS_SMS_ACTIVE="SARIS_SMS_ACTIVE";
        public static final String SARIS_TEST_DEVICE="SARIS_TEST_DEVICE";
        public static final String SARIS_USER="SARIS_USER";
        public static final String SARIS_PASSWORD="SARIS_PASSWORD";
        //saris

        //DBWatch
        public static final String DBWATCH_ACTIVE="DBWATCH_ACTIVE";
        public static final String DBWATCH_PERIOD="DBWATCH_PERIOD";
        //DBWatch

        public static final String SQLTABLE_MEDIUM="SQLTABLE_MEDIUM";

        public static final String REPORT_JOB_DEFAULT_ACTIVE="REPORT_JOB_DEFAULT_ACTIVE";


        public static final String ADDRESS_ACTIVE="ADDRESS_ACTIVE";
        public static final String CLEARING_ACTIVE="CLEARING_ACTIVE";

	/**
	 * intValue is a long. getIntValue narrows it, while setIntValue and setLongValue both write
	 * it.
	 */
	protected double doubleValue=0;
    protected String stringValue=null;
	protected long intValue=0;
    protected boolean booleanValue=false;
	/**
	 * One generator is shared by every SysPara and built on the first getKeyGenerator call.
	 */
	protected static DBKeyGenerator keyGenerator=null;
    	/**
    	 * insertStmnt and updateStmnt are built from this at class initialisation, so reassigning
    	 * it later changes only the SELECT queries built per call.
    	 */
    	public static String mainTable="syspara";
    	public SysPara(DBFactory f) throws Exception
    	{
      		super(f);
    	}

	public  DBKeyGenerator getKeyGenerator()
    	{
      		if(keyGenerator==null)
        		keyGenerator=new DBKeyGenerator(getDBFactory(),getMainTable());
      		return keyGenerator;
    	}

    	public int getObjectType(){
			return SYSPARA;
    	}

	public double getDoubleValue() {
	  return doubleValue;
	}

	public void setDoubleValue(double doubleValue) {
	  this.doubleValue = doubleValue;
	  // Each setter marks the object dirty so that a later store writes the change.
	  setDirty();
	}

	public String getStringValue() {
	  return stringValue;
	}

	public void setStringValue(String stringValue) {
	  this.stringValue = stringValue;
	  setDirty();
	}

	public int getIntValue() {
	  // Narrowing wraps values beyond the int range: 4294967297L (2^32+1) comes back as 1.
	  return (int)intValue;
	}

	public void setIntValue(long intValue) {
	  this.intValue = intValue;
	  setDirty();
	}

	public long getLongValue() {
	  return intValue;
	}

	public void setLongValue(long intValue) {
	  this.intValue = intValue;
	  setDirty();
	}

	public boolean getBooleanValue() {
	  return booleanValue;
	}

	public void setBooleanValue(boolean booleanValue) {
	  this.booleanValue = booleanValue;
	  setDirty();
	}

 public  String getMainTable()
 {
   return mainTable;
 }

    /**
     * SQLException and DBException from the constructor are printed and give null. Any other
     * exception propagates.
     */
    public static SysPara createNew(DBFactory factory) throws Exception
    {
      SysPara sysPara=null;
      try
      {
        sysPara=new SysPara(factory);
      }
      catch(SQLException e)
      {
        e.printStackTrace();
      }
      catch(DBException e)
      {
       e.printStackTrace();
      }
      return sysPara;
    }

    /**
     * A new row gets the variable as its Name. Its other slots keep their defaults, while an
     * existing row keeps its other slots unchanged.
     */
    public static void setValue(DBFactory factory,String variable,String value)throws Exception
    {
      SysPara sysPara=get(factory,variable);
      if(sysPara==null)
      {
          sysPara=createNew(factory);
          sysPara.setName(variable);
      }
      sysPara.setStringValue(value);
      sysPara.store();
    }
    
    public static void setValuePassword(DBFactory factory,String variable,String value)throws Exception
    {
      SysPara sysPara=get(factory,variable);
      if(sysPara==null)
      {
          sysPara=createNew(factory);
          sysPara.setName(variable);
      }
      // The string slot holds the simpleCrypt form; getStringValuePassword reverses it.
      String password = DBTool.simpleCrypt(value);
      sysPara.setStringValue(password);
      sysPara.store();
    }

    public static void setValue(DBFactory factory,String variable,int value)throws Exception
    {
      SysPara sysPara=get(factory,variable);
      if(sysPara==null)
      {
          sysPara=createNew(factory);
          sysPara.setName(variable);
      }
      // The int is widened into the same long slot used by the long overload.
      sysPara.setIntValue(value);
      sysPara.store();
    }

    public static void setValue(DBFactory factory,String variable,boolean value)throws Exception
    {
      SysPara sysPara=get(factory,variable);
      if(sysPara==null)
      {
          sysPara=createNew(factory);
          sysPara.setName(variable);
      }
      sysPara.setBooleanValue(value);
      sysPara.store();
    }

    public static void setValue(DBFactory factory,String variable,double value)throws Exception
    {
      SysPara sysPara=get(factory,variable);
      if(sysPara==null)
      {
          sysPara=createNew(factory);
          sysPara.setName(variable);
      }
      sysPara.setDoubleValue(value);
      sysPara.store();
    }

    public static void setValue(DBFactory factory,String variable,long value)throws Exception
    {
      SysPara sysPara=get(factory,variable);
      if(sysPara==null)
      {
          sysPara=createNew(factory);
          sysPara.setName(variable);
      }
      sysPara.setIntValue(value);
      sysPara.store();
    }

    public static String getStringValue(DBFactory factory,String variable)throws Exception
    {
      String ret=null;
      SysPara sysPara=get(factory,variable);
      if(sysPara!=null)
          ret=sysPara.getStringValue();
     return ret;
    }
    
    public static String getStringValuePassword(DBFactory factory,String variable)throws Exception
    {
      String ret=null;
      SysPara sysPara=get(factory,variable);
      if(sysPara!=null)
      {
    	  ret=sysPara.getStringValue();
    	  ret=DBTool.simpleDecrypt(ret);
      }
      return ret;
    }

    /**
     * The default applies only when no row exists. A row whose string slot is null still returns
     * null.
     */
    public static String getStringValue(DBFactory factory,String variable,String defaultValue)throws Exception
    {
      String ret=null;
      SysPara sysPara=get(factory,variable);
      if(sysPara!=null)
          ret=sysPara.getStringValue();
      else
          ret=defaultValue;
     return ret;
    }

    public static int getIntValue(DBFactory factory,String variable)throws Exception
    {
      // Gives 0 when no row has this name.
      int ret=0;
      SysPara sysPara=get(factory,variable);
      if(sysPara!=null)
          ret=sysPara.getIntValue();

     return ret;
    }

    public static int getIntValue(DBFactory factory,String variable,int defaultValue)throws Exception
    {
      int ret=0;
      SysPara sysPara=get(factory,variable);
      if(sysPara!=null)
          ret=sysPara.getIntValue();
      else
          ret=defaultValue;

     return ret;
    }


    public static long getLongValue(DBFactory factory,String variable)throws Exception
    {
      long ret=0;
      SysPara sysPara=get(factory,variable);
      if(sysPara!=null)
          ret=sysPara.getLongValue();

     return ret;
    }


    public static boolean getBooleanValue(DBFactory factory,String variable)throws Exception
    {
      boolean ret=false;
      SysPara sysPara=get(factory,variable);
      if(sysPara!=null)
          ret=sysPara.getBooleanValue();

     return ret;
    }
    
    public static boolean getBooleanValue(DBFactory factory,String variable,boolean devaultValue)throws Exception
    {
      // The default applies only when no row exists; otherwise the stored boolean wins.
      boolean ret=devaultValue;
      SysPara sysPara=get(factory,variable);
      if(sysPara!=null)
          ret=sysPara.getBooleanValue();

     return ret;
    }




    public static double getDoubleValue(DBFactory factory,String variable)throws Exception
    {
      double ret=0;
      SysPara sysPara=get(factory,variable);
      if(sysPara!=null)
          ret=sysPara.getDoubleValue();

     return ret;
    }



    /**
     * Returns a fresh, empty SysPara on this object's factory, or null if construction raises
     * SQLException or DBException.
     */
    public DBObject getNew() throws Exception
    {
      SysPara sysPara=null;
      try
      {
        sysPara=new SysPara(getDBFactory());
      }
      catch(SQLException e)
      {
        e.printStackTrace();
      }
      catch(DBException e)
      {
       e.printStackTrace();
      }
      return sysPara;
    }

    /**
     * The base fields come from super.init, then the four value slots are read by column name.
     */
    public synchronized void init(ResultSet rs)	 throws Exception
    {
        super.init(rs);
        doubleValue=rs.getDouble("DoubleValue");
        stringValue=rs.getString("StringValue");
        intValue=rs.getLong("IntValue");
        booleanValue=rs.getBoolean("BooleanValue");
    }

    /**
     * The column order matches the param array built in insert, with the ID first.
     */
    static String insertStmnt= "INSERT INTO "+ mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,doubleValue,StringValue,IntValue,BooleanValue)"+
                                    " VALUES (?,?,?,?,?, ?,?,?)";

    public long insert() throws Exception
    {
      String stmnt= insertStmnt;
      Object [] param= new Object[8];
      param[0]=new Long(id);
      param[1]=name;
      param[2]=description;
      // On insert, TimeStamp is the current date rather than the timeStamp field, which update
      // writes instead.
      param[3]=getCurrentDate();
      param[4]=new Double(doubleValue);
      param[5]=stringValue;
      param[6]=getBigDeci(intValue);
      param[7]=new Boolean(booleanValue);
      return executeInsert(  stmnt,  param);
    }
    /**
     * Parameters follow the SET order, and the ID comes last for the WHERE clause.
     */
    static String updateStmnt="UPDATE "+ mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,"+
                                    "doubleValue=?,StringValue=?,IntValue=?,BooleanValue=? WHERE "+mainTable+"ID=?";

    public int update()throws Exception
    {
      String stmnt= updateStmnt;

      Object [] param= new Object[8];
      param[0]=name;
      param[1]=description;
      param[2]= new Date(timeStamp);

      param[3]=new Double(doubleValue);
      param[4]=stringValue;
      param[5]=getBigDeci(intValue);
      param[6]=new Boolean(booleanValue);

      param[7]=new Long(id);
      return executeUpdate( stmnt,  param);
    }

    public static DBObjectList<SysPara> getAll(DBFactory factory) throws Exception
    {
      // Every row is read, qualified by the factory's schema, and the new SysPara serves as the
      // row template.
      String stmnt= "SELECT * FROM "+factory.getSchema()+"."+mainTable;
      Object [] param= new Object [0];
      return factory.getSelect(SysPara.class,new SysPara(factory), stmnt,param);
    }

    public static DBObjectList getAll(DBFactory factory,String className) throws Exception
    {
      // Rows are filtered on a ClassName column.
      String stmnt= "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where ClassName=?";
      Object [] param= new Object [1];
      param[0]=className;
      return factory.getSelect(SysPara.class,new SysPara(factory), stmnt,param);
    }

    public static SysPara get(DBFactory factory,long pId)throws Exception
    {
      String stmntGet= "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE SysParaID=?";
      Object [] param= new Object [1];
      param[0]= new Long (pId);
      return (SysPara)factory.getSelectObject(new SysPara(factory), stmntGet,param);
    }

   /**
    * Callers treat a null result as "no parameter with this name", which triggers creation in
    * setValue.
    */
   public static SysPara get(DBFactory factory,String name)throws Exception
    {
      String stmntGet= "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE  Name=?";
      Object [] param= new Object [1];
      param[0]= name;
      return (SysPara)factory.getSelectObject(new SysPara(factory), stmntGet,param);
    }


	  /**
	   * Returns a new empty list each call and stores it in the inherited subList field.
	   */
	  public  DBObjectList<DBObject> subList(){
		subList=new DBObjectList();
		return subList;
	  }

 /**
  * The base fields are copied by super.copy, then by reflection every non-static field declared
  * here. Primitive slots are boxed by Field.get as Double, Long or Boolean and so are copied.
  * stringValue is copied only when non-null, since null fails every instanceof test. The copy is
  * marked for insert and dirty.
  */
 public  SysPara copy(DBFactory targetFactory) throws Exception
 {
   SysPara ret= new SysPara(targetFactory);
   super.copy(ret, targetFactory);
   Field [] f=SysPara.class.getDeclaredFields();
   Object object1=null;
   for(int i=0;i<f.length;i++)
   {
    object1=f[i].get(this);
    if(!Modifier.isStatic(f[i].getModifiers()) &&(object1 instanceof String ||
                      object1 instanceof Integer || object1 instanceof Long || object1 instanceof Boolean
                      || object1 instanceof BigDecimal || object1 instanceof Double || object1 instanceof Float))
    {
        f[i].set(ret,object1);
    }
   }
   ret.setStoreActionInsertForCopy();
   ret.setDirty();
   return ret;
 }
     
    /**
     * Keys match those written by getJSON. An exception is printed, and fields set before it keep
     * their new values. Because getJSON writes intvalue through the int-narrowed getter, a long
     * beyond the int range does not round-trip.
     */
    public void init(JSONObject j){
                try{
                        setStoreActionNotChecked(j.getIntNull("storeaction"));
                        id=j.getLong("id");
                        name=j.getString("name");
                        description=j.getString("description");
                        timeStamp=j.getDate("timestamp").getTime();
                        doubleValue=j.getDoubleNull("doublevalue");
                        stringValue=j.getStringNull("stringvalue");
                        intValue=j.getIntNull("intvalue");
                        booleanValue=j.getBooleanNull("booleanvalue");
                }
                catch(Exception e){
                        e.printStackTrace();
                }
    }


     /**
      * Nullable strings go through putNull. dbobjecttype is written here but not read back by
      * init(JSONObject). Exceptions are printed and the partly filled object is still returned.
      */
     public JSONObject getJSON(){
                JSONObject j= new JSONObject();
                try{
                        j.put("dbobjecttype",getObjectType());
                        j.put("storeaction",getStoreAction());
                        j.put("id",getid());
                        j.putNull("name",getName());
                        j.putNull("description",getDescription());
                        j.put("timestamp",new Date(getTimeStamp()));
                        j.put("doublevalue",getDoubleValue());
                        j.putNull("stringvalue",getStringValue());
                        j.put("intvalue",getIntValue());
                        j.put("booleanvalue",getBooleanValue());
                }
                catch(Exception e){
                       e.printStackTrace();
                }
                return j;
    }


}
