/*
 * Maps one row of the qrcode table to an object that holds address and person fields, coordinates,
 * a numeric value with a text, and a last-time stamp. It moves that state between JDBC result
 * sets, the parameter arrays used for insert and update, and JSON. The static finders build SQL
 * against the factory's schema and hand a fresh QRCode prototype to the factory, whose rows are
 * read through init(ResultSet). Child QRData rows are loaded on demand through qrDatas, and
 * subList returns the list from the latest such call. copy clones the field values into an object
 * bound to another factory.
 */
package frontoffice.Database.QR;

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

public class QRCode extends DBObject
{
	static final long serialVersionUID                      = -7647044503151049284L;

	/**
	 * Holds the list from the most recent qrDatas call. It stays null until one of those calls is
	 * made, and subList reads whatever is here.
	 */
	private DBObjectList<QRData> qrDataList                   = null;
	
	/**
	 * Shared by every QRCode instance. It is created on the first getKeyGenerator call with the
	 * factory of whichever instance calls first, then reused even by instances bound to other
	 * factories.
	 */
	protected static DBKeyGenerator keyGenerator                        = null;
	
	private int type                                        = 0;
	protected String street                                 = "";
	protected String city                                   = "";
	protected String firma                                  = "";
	protected String postalCode	                            = "";
	protected String state                                  = "";
	protected String customerNr                             = "";
	/**
	 * Starts as null, while the other text fields start as empty strings; copy leaves null text
	 * fields uncopied.
	 */
	private String objectNo                                 = null;
	protected String firstName                              = "";
	protected String lastName                               = "";
	double latitude                                        = 0.0;
	double longitude                                       = 0.0;
	
	public static String mainTable                          = "qrcode";
	
	/**
	 * Epoch milliseconds. insert, update and getJSON wrap it in a Date, so the default 0 is
	 * written as the epoch instant.
	 */
	long lastTime                                           = 0;
	String valueText                                        = null;
	double value                                            = 0.0;
	
	public QRCode(DBFactory factory)
	throws Exception
	{
		super(factory);
	}
	
	public DBKeyGenerator getKeyGenerator()
	{
		if (keyGenerator == null)
		{
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType()     { return QRCODE; }

	public int getType()                         { return type; }
	public void setType(int type)                { this.type = set(this.type, type); }
	public String getObjectNo()                  { return objectNo; }
	public void setObjectNo(String objectNo)     { this.objectNo = setNullOK(this.objectNo, objectNo); }
	public double getLatitude()                  { return latitude; }
	public void setLatitude(double latitude)     { this.latitude = set(this.latitude, latitude); }
	public double getLongitude()                 { return longitude; }
	public void setLongitude(double longitude)   { this.longitude = set(this.longitude, longitude); }
	public String getStreet()                    { return street; }
	public void setStreet(String street)         { this.street = setNullOK(this.street, street); }
	public String getPostalCode()                { return postalCode; }
	public void setPostalCode(String postalCode) { this.postalCode = setNullOK(this.postalCode, postalCode); }
	public String getCity()                      { return city; }
	public void setCity(String city)             { this.city = setNullOK(this.city, city); }
	public String getCustomerNr()                { return customerNr; }	
	public void setCustomerNr(String customerNr)
	{
		this.customerNr = setNullOK(this.customerNr, customerNr);
	}
	public String getFirma()                     { return firma; }		
	public void setFirma(String firma)           { this.firma = setNullOK(this.firma, firma); }  
	public String getState()                     { return state; }
	public void setState(String state)           { this.state = setNullOK(this.state, state); }
	public String getFirstName()                 { return firstName; }
	public void setFirstName(String firstName)   { this.firstName = setNullOK(this.firstName, firstName); }
	public String getLastName()                  { return lastName; }
	public void setLastName(String lastName)     { this.lastName = setNullOK(this.lastName, lastName); }

	public long getLastTime()                    { return lastTime; }
	public void setLastTime(long lastTime)       { this.lastTime = set(this.lastTime, lastTime); }
	public double getValue()                     { return value; }
	/**
	 * Unlike the other setters, which pass the old and new values through set or setNullOK, this
	 * one marks the object dirty on every call, even when the value does not change.
	 */
	public void setValue(double value)           { setDirty(); this.value = value; }
	public String getValueText()                 { return valueText; }
	public void setValueText(String valueText)   { this.valueText = setNullOK(this.valueText, valueText); }

	@Override
   public String getMainTable()
   {
      return mainTable;
   }

	public DBObject getNew()
	throws Exception
	{
		QRCode dbCalendar	= null;
		try
		{
			dbCalendar	= new QRCode(getDBFactory());
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		catch(DBException e)
		{
			e.printStackTrace();
		}
		return dbCalendar;
	}

	/**
	 * Reads this class's columns after the base class has read its own. A missing column makes the
	 * getter throw out of this method. Following JDBC rules, SQL NULL becomes null for the text
	 * fields and 0 for Type, the coordinates and Value.
	 */
	public void init(ResultSet rs)
	throws Exception
	{
		super.init(rs);
		
		type                = rs.getInt("Type");
		street              = rs.getString("Street");
		city                = rs.getString("City");
		postalCode          = rs.getString("PostalCode");
		state               = rs.getString("State");
		customerNr          = rs.getString("CustomerNr");
		firstName           = rs.getString("FirstName");
		lastName            = rs.getString("LastName");
		latitude            = rs.getDouble("latitude");
		longitude           = rs.getDouble("longitude");
		firma               = rs.getString("Firma");
		objectNo            = rs.getString("ObjectNo");
		value               = rs.getDouble("Value");
		valueText           = rs.getString("ValueText");

		// A failure reading LastTime is printed and swallowed so the row still loads; lastTime
		// then keeps whatever value it had before.
		try
		{
			lastTime            = getDBTool().getDATE(rs, "LastTime");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Fehlender Zeitstempel: aktuelle Zeit verwenden
		if (timeStamp == 0)
		{
			timeStamp = System.currentTimeMillis();
		}
	}
	
	// ----------------------- insert ---------------------------------------------
	static String insertStmnt = 
				"INSERT INTO " + mainTable + " (" + mainTable
				+ "ID,Name,Description,TimeStamp,Type,street,city,postalCode,state,customerNr,firstName,lastName,Latitude,Longitude,Firma,ObjectNo,Value,ValueText,LastTime) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?)";
	
	/**
	 * Fills the 19 placeholders in the column order of insertStmnt. The array index must match
	 * that order, so adding a column means changing the statement, the array size and every later
	 * index together. TimeStamp comes from getCurrentDate, not from the timeStamp field.
	 */
	public long insert()
	throws Exception
	{
		Object[] param	= new Object[19];	      
		param[0]			= id;
		param[1]			= name;
		param[2]			= description;
		param[3]			= getCurrentDate();
		param[4]			= type;
		param[5]			= street;
		param[6]			= city;
		param[7]			= postalCode;
		param[8]			= state;
		param[9]			= customerNr;
		param[10]		= firstName;
		param[11]		= lastName;
		param[12]		= latitude;
		param[13]		= longitude;
		param[14]		= firma;
		param[15]		= objectNo;
		param[16]		= value;
		param[17]		= valueText;
		param[18]		= new Date(lastTime);
		
		return executeInsert(insertStmnt, param);
	}
	
	// ----------------------- update ---------------------------------------------
   static String updateStmnt = 
			   "UPDATE " + mainTable 
			   + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,Type=?,street=?,city=?,postalCode=?,state=?,customerNr=?,firstName=?,lastName=?,Latitude=?,Longitude=?,Firma=?,ObjectNo=?,Value=?,ValueText=?,LastTime=?  WHERE " + mainTable + "ID=?";

   /**
    * Binds the same fields as insert but in a different order: name comes first and the id goes
    * last, where it fills the WHERE placeholder. Here TimeStamp is written from the timeStamp
    * field.
    */
   public int update()
   throws Exception
   {
      Object[] param			= new Object[19];
      param[0]					= name;	
      param[1] 				= description;
      param[2]					= new Date(timeStamp);
      param[3]					= type;
      param[4]					= street;
      param[5]					= city;
      param[6]					= postalCode;
      param[7]					= state;
      param[8]					= customerNr;
      param[9]					= firstName;
      param[10]				= lastName;
      param[11]				= latitude;
      param[12]				= longitude;
      param[13]				= firma;
      param[14]				= objectNo;
      param[15]				= value;
      param[16]				= valueText;
      param[17]				= new Date(lastTime);
      param[18]				= id;

      return executeUpdate(updateStmnt, param);
   }
	   
	
	// ----------------------- getAll ---------------------------------------------
	public static DBObjectList<QRCode> getAll(DBFactory factory)
	throws Exception
	{
	   // Returns every row sorted by name; the empty parameter array matches a statement with no
	   // placeholders.
	   String stmnt   			= "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by name";
	   Object[] param    		= new Object[0];

	   return factory.getSelect(QRCode.class, new QRCode(factory), stmnt, param);
	}
	
	// ----------------------- getAll ---------------------------------------------
	public static DBObjectList<QRCode> getAll(DBFactory factory, int type)
	throws Exception
	{
	   // Same as the unfiltered getAll, but only rows whose type equals the argument; for example,
	   // getAll(factory, 2) binds 2 to the single placeholder.
	   String stmnt   			= "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where type=? order by name";
	   Object[] param    		= new Object[1];
	   param[0]						= type;

	   return factory.getSelect(QRCode.class, new QRCode(factory), stmnt, param);
	}
	
	// ----------------------- get ---------------------------------------------
	public static QRCode get(DBFactory factory, long pId)
	throws Exception
	{
	   // Looks up one row by its key column, whose name is the table name plus ID, that is
	   // qrcodeID.
	   String stmntGet 			= "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE " + mainTable + "ID=?";
	   
	   Object[] param				= new Object[1];
	   param[0]						= new Long(pId);
	   QRCode qrCode 				= (QRCode)factory.getSelectObject(new QRCode(factory), stmntGet, param);
	   
	   return qrCode;
	}
	
	/**
	 * Matches with LIKE, so wildcard characters in name reach the database unchanged; a name
	 * without wildcards acts as an exact match.
	 */
	public static QRCode find(DBFactory factory, String name)
	throws Exception
	{
	   String stmntGet 			= "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
	   Object[] param          =  new Object[1];
	   param[0]                = name;

	   return (QRCode)factory.getSelectObject(new QRCode(factory), stmntGet, param);
	}
	
	/**
	 * Builds a child bound to this code, but neither stores it nor adds it to qrDataList.
	 */
	public QRData createQRData()
	throws Exception
	{
		QRData qrData = new QRData(this);
		return qrData;
	}
	
	/**
	 * Reloads all children from the database on each call, oldest first, and keeps the list for
	 * subList.
	 */
	public DBObjectList<QRData> qrDatas()
	throws Exception
	{
		qrDataList = QRData.getAll(this);
		return qrDataList;
	}
	
	/**
	 * Same as qrDatas(), limited to children whose timestamp lies between from and till with both
	 * ends included; both values are epoch milliseconds.
	 */
	public DBObjectList<QRData> qrDatas(long from, long till)
	throws Exception
	{
		qrDataList = QRData.getAll(this, from, till);
		return qrDataList;
	}
	
	/**
	 * Rebuilds the inherited subList from scratch on each call, so it reflects only the last
	 * qrDatas result.
	 */
	public DBObjectList<DBObject> subList()
	{
      subList = new DBObjectList<DBObject>();
      subList.addSub(qrDataList);

      return subList;
	}
	
	public void store()
	throws Exception
	{
		super.store();
	}
	
	/**
	 * super.copy handles the inherited state; the loop below then copies only the fields declared
	 * in this class.
	 */
	public QRCode copy(DBFactory targetFactory)
	throws Exception
	{
		// Standard DBObject kopieren
		QRCode ret = new QRCode(targetFactory);
		super.copy(ret, targetFactory);

		// Alle Werte aller Felder kopieren
		Field[] fields	= QRCode.class.getDeclaredFields();
		Object fieldValue = null;

		// Field.get boxes primitive fields, so type, latitude, longitude, lastTime and value pass
		// the instanceof test as Integer, Double or Long. Null text fields and qrDataList fail the
		// test and keep the target's defaults. Static fields such as mainTable and keyGenerator
		// are skipped.
		for (int i = 0; i < fields.length; i++)
		{
			if ( ! Modifier.isStatic(fields[i].getModifiers()))
			{
				fieldValue = fields[i].get(this);
				if (   fieldValue instanceof String
					 || fieldValue instanceof Integer
					 || fieldValue instanceof Long
					 || fieldValue instanceof Boolean
					 || fieldValue instanceof BigDecimal
					 || fieldValue instanceof Double
					 || fieldValue instanceof Float
					 || fieldValue instanceof byte[]
					)
				{
					fields[i].set(ret, fieldValue);
				}
			}
		}

		// Runs after the field loop, so the store action and dirty flag set here are what a later
		// store on the copy acts on.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
	
	// ----------------- Json -------------------------------------------------
	public void init(JSONObject j)
	{
		// Reads the lower-case keys that getJSON writes. All keys are read in one try block, so
		// the first failing key stops the rest: later fields keep their old values and the
		// exception is only printed.
		try
		{
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id     				= j.getLong("id");
			name   				= j.getString("name");
			description 		= j.getString("description");
			timeStamp			= j.getDate("timestamp").getTime();
			type                = j.getIntNull("type");
			street              = j.getStringNull("street");
			city                = j.getStringNull("city");
			postalCode          = j.getStringNull("postalcode");
			state               = j.getStringNull("state");
			customerNr          = j.getStringNull("customernr");
			firstName           = j.getStringNull("firstname");
			lastName            = j.getStringNull("lastname");
			firma               = j.getStringNull("firma");
			latitude            = j.getDouble("latitude");
			longitude           = j.getDouble("longitude");
			objectNo            = j.getStringNull("objectno");
			value               = j.getDouble("value");
			valueText           = j.getStringNull("valuetext");
			// lasttime must be present as a date; if it is missing, the failure lands here as the
			// last step, after every other field has been set.
			lastTime            = j.getDate("lasttime").getTime();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the same keys that init(JSONObject) reads, plus dbobjecttype. timestamp and lasttime
	 * go out as Date objects built from the millisecond fields. If an exception occurs, it is
	 * printed and the partly filled object is still returned.
	 */
	public JSONObject getJSON()
	{
		JSONObject j = new JSONObject();
		try
		{
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("type", getType());
			j.putNull("street", getStreet());
			j.putNull("city", getCity());
			j.putNull("postalcode", getPostalCode());
			j.putNull("state", getState());
			j.putNull("customernr", getCustomerNr());
			j.putNull("firstname", getFirstName());
			j.putNull("lastname", getLastName());
			j.putNull("firma", getFirma());
			j.put("latitude", latitude);
			j.put("longitude", longitude);
			j.putNull("objectno", objectNo);
			j.put("value", value);
			j.put("valuetext", valueText);
			j.put("lasttime", new Date(getLastTime()));
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return j;
	}
	
	/**
	 * Delegates to QRData.getLast: at most count children stamped strictly after refFrom, newest
	 * first.
	 */
	public DBObjectList<QRData> getLastQRDatas(long refFrom, int count)
	throws Exception
	{
		return QRData.getLast(this, refFrom, count);
	}
}
