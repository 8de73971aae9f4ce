package frontoffice.Database.Meter;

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
import java.util.Calendar;
import java.util.Date;

/**
 * Gemessener Zählerwert zu einem bestimmten Zeitpunkt.
 */
public class MeterData
	extends DBObject {

	private static final long serialVersionUID = 4632781244086213657L;

	//Typen zur Klassifizierung des MeterDatas
	public static final int TYPE_READ = 0; // waehrend Betrieb abgelesen
	public static final int TYPE_INSTALL = 1;//beim Einbau erfasst
	public static final int TYPE_REMOVE = 2;//beim Ausbau erfasst
	public static final int TYPE_SYNCHRON = 3;//Synchron
	public static final int TYPE_MDE = 4;


	/**
	 * Separate from the CheckDate generator. It is shared by every MeterData instance and created
	 * on the first call with that instance's factory.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	protected long meterID = 0; // Referenz auf DBObject
	protected Meter iMeter = null; //Referenz auf Meter zB lesen wenn keine referez gesetzt

	//Attribute
	private int type = 0;
	private double value = 0;
	private double meterCount = 0;
	

	//Konstanten
	public static String mainTable = "meterdata";

	/**
	 * Open-ended prefixes, as in CheckDate; insert() and update() complete them.
	 */
	String insertStmnt = null;
	String updateStmnt = null;

	/**
	 * MeterData
	 *
	 * @param factory Systemenvirenment
	 * @throws Exception
	 */
	public MeterData(DBFactory factory)
		throws Exception {
		super(factory);
		insertStmnt = "INSERT INTO " + getMainTable() + " (" + getMainTable() +
			"ID,TimeStamp";
		updateStmnt = "UPDATE " + getMainTable() + " SET TimeStamp=? ";
	}

	/**
	 * MeterData
	 *
	 * @param meter Meter
	 * @throws Exception
	 */
	public MeterData(Meter meter)
		throws Exception {
		super(meter.getDBFactory());
		iMeter = meter;
		meterID = readID(iMeter);
		insertStmnt = "INSERT INTO " + getMainTable() + " (" + getMainTable() +
			"ID,TimeStamp";
		updateStmnt = "UPDATE " + getMainTable() + " SET TimeStamp=? ";
	}

	

	/**
	 * getKeyGenerator
	 * @return DBKeyGenerator
	 */
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;

	}

	/**
	 * getObjectType
	 * @return int
	 */
	public int getObjectType() {
		return METERDATA;
	}
	/**
	 * getMeter
	 *
	 * @return Meter
	 */
	public Meter getMeter() {
		if (iMeter == null) {
			try {
				iMeter = Meter.get(getDBFactory(), meterID);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iMeter;
	}

	

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = set(this.value, value);
	}
	// Millisekunden werden abgeschnitten
	public void setTimeStamp(long timeStamp)
    {this.setDirty();
    // Unlike the other setters, this one bypasses set() and always marks the object dirty.
    // Milliseconds are cut off: 12:00:00.750 becomes 12:00:00.000. A lookup by get(Meter, long)
    // must pass a time with zero milliseconds to find such a row.
    Calendar c=Calendar.getInstance();
    c.setTimeInMillis(timeStamp);
    c.set(Calendar.MILLISECOND, 0);
    this.timeStamp=c.getTimeInMillis();
    }


	public double getMeterCount() {
		return meterCount;
	}

	public void setMeterCount(double meterCount) {
		this.meterCount = set(this.meterCount, meterCount);
	}



	public int getType() {
	    return type;
	}

	public void setType(int type) {
	    this.type = set(this.type, type);
	}


	/**
	 * getMainTable
	 *
	 * @return String
	 */
	public String getMainTable() {
		return mainTable;
	}

	/**
	 * getNew
	 *
	 * @return DBObject
	 * @throws Exception
	 */
	public DBObject getNew()
		throws Exception {
		MeterData meterData = null;
		try {
			if (iMeter != null) {
				meterData = new MeterData(iMeter);
			}
			else {
				meterData = new MeterData(getDBFactory());
			}
		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}
		catch (DBException ex) {
			ex.printStackTrace();
		}
		return meterData;
	}

	/**
	 * read
	 *
	 * @param rs ResultSet
	 * @throws Exception
	 */
	public void init(ResultSet rs)
		throws Exception {
		id = new Long(rs.getLong(getMainTable() + "ID"));
		timeStamp = getDBTool().getDATE(rs, "TimeStamp");
		// Rows read here always get store action 2. TimeStamp is taken as read, without the
		// millisecond cut of setTimeStamp.
		setStoreAction(2);
		meterID = rs.getLong("MeterID");
		value = rs.getDouble("Value");
		meterCount = rs.getDouble("MeterCount");
		type=rs.getInt("Type");
	}

	/**
	 * executeInsert
	 *
	 * @throws Exception
	 * @return long
	 */
	public long insert()
		throws Exception {
		// Six placeholders in param order: ID, TimeStamp, MeterID, Value, MeterCount, Type.
		String stmnt = insertStmnt +
			",MeterID,Value,MeterCount,Type) VALUES (?,?,?,?,?, ?)";
		Object param[] = new Object[6];
		param[0] = id;
		param[1] = new Date(timeStamp);
		param[2] = readID(iMeter, meterID);
		param[3] = new Double(value);
		param[4] = new Double(meterCount);		
		param[5] = new Integer(type);
		return executeInsert(stmnt, param);
	}

	/**
	 * executeUpdate
	 *
	 * @throws Exception
	 * @return int
	 */
	public int update()
		throws Exception {
		// The id comes last because it binds the placeholder in the WHERE clause.
		String stmnt = updateStmnt +
			",MeterID=?, Value=?,MeterCount=?,Type=? WHERE " +
			getMainTable() + "ID=?";
		Object param[] = new Object[6];
		param[0] = new Date(timeStamp);
		param[1] = readID(iMeter, meterID);
		param[2] = new Double(value);
		param[3] = new Double(meterCount);
		param[4] = new Integer(type);
		param[5] = id;
		return executeUpdate(stmnt, param);
	}

	/**
	 * Liest die MeterDatas eines MEters ein
	 *
	 * @param meter Meter
	 * @throws Exception
	 * @return DBObjectList
	 */
	public static DBObjectList<MeterData> getAll(Meter meter)
		throws Exception {
		DBFactory factory = meter.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
			" where MeterID=? order by timestamp,MeterDataID";
		Object param[] = new Object[1];
		param[0] = meter.getid();
		return factory.getSelect(MeterData.class, new MeterData(meter),
			stmnt, param);
	}

	/**
	 * Liest die MeterDatas eines MEters ein
	 *
	 * @param meter Meter
	 * @param from lesen ab Datum
	 * @param till letze Zeitstempel
	 * @throws Exception
	 * @return DBObjectList
	 */
	public static DBObjectList<MeterData> getAll(Meter meter, long from, long till) throws
		Exception {
		DBFactory factory = meter.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
			" where MeterID=? and timeStamp>? and timeStamp<= ? order by timestamp,MeterDataID";
		Object param[] = new Object[3];
		param[0] = meter.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);
		return factory.getSelect(MeterData.class, new MeterData(meter),
			stmnt, param);
	}

	/**
	 * Lesen eines MeterDatas mit key
	 * @param factory DBFactory
	 * @param pId Schlüssel des MeterDatas
	 * @return MeterData
	 * @throws Exception
	 */
	public static MeterData get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() +
			"." +
			mainTable + " WHERE MeterDataID=?";

		Object[] param = new Object[1];
		param[0] = new Long(pId);
		MeterData result = (MeterData)
			factory.getSelectObject(new MeterData(factory), stmntGet, param);
		return result;
	}
        
        /**
         * get
         * @param meter Meter
         * @param time long 
         * @return MeterData
         * @throws Exception 
         */
        public static MeterData get(Meter meter, long time) throws Exception {
            DBFactory factory=meter.getDBFactory();
		// Exact match on the timestamp, so time must carry the same milliseconds as the stored
		// row; rows written through setTimeStamp have none.
		String stmntGet = "SELECT * FROM " + factory.getSchema() +
			"." +
			mainTable + " WHERE MeterID=? and Timestamp=?";

		Object[] param = new Object[2];
		param[0] =meter.getid();
                param[1]= new Date(time);
		MeterData result = (MeterData)
			factory.getSelectObject(new MeterData(meter), stmntGet, param);
		return result;
        }

	/**
	 * letzen X  MeterDatas eines Meters aus der Datenbank holen.
	 * @param meter Meter
	 * @param from long lesen ab diesem Datum aufwärts
	 * @param count int Anzahl max Rows
	 * @throws Exception
	 * @return Liste mit MeterDatas
	 */
	public static DBObjectList<MeterData> getLast(Meter meter, long from, int count) throws
		Exception {
		DBFactory factory = meter.getDBFactory();
		String stmnt = null;
		Object param[] = null;
		//MSQL Top
		if (factory.getDBType() == DBFactory.MSSQL) {
			// DB type 3 uses TOP, with count written into the SQL text; since count is an int,
			// only digits end up there. Both branches return at most count readings strictly after
			// from, newest first.
			stmnt = "SELECT TOP " + count + " * FROM " + factory.getSchema() + "." + mainTable +
				" where MeterID=? and timeStamp>? order by timestamp desc";
			param = new Object[2];
			param[0] = meter.getid();
			param[1] = new Date(from);

		}
		else { //neue Statement enden mit LIMIT XX
			// Other database types bind count as the LIMIT parameter, which is why this array has
			// three entries.
			stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
				" where MeterID=? and timeStamp>? order by timestamp desc limit ?";
			param = new Object[3];
			param[0] = meter.getid();
			param[1] = new Date(from);
			param[2] = count;
		}
		return factory.getSelect(MeterData.class, new MeterData(meter),
			stmnt, param);
	}

	/**
	 * subList
	 *
	 * @return DBObjectList
	 */
	public DBObjectList<DBObject> subList() {
		//es gibt keine Subobjekte
		subList = new DBObjectList<DBObject> ();
		return subList;
	}



	/**
	 * MeterData eines Meters aus der Datenbank holen, das dem uebergebenen Zeitpunkt am naechsten ist und davor liegt
	 * @param meter Meter
	 * @param refTime long
	 * @throws Exception
	 * @return MeterData oder null
	 */
	public static MeterData getLast(Meter meter, long refTime) throws Exception {
		DBFactory factory = meter.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable +
			" where MeterID=? and timeStamp<=? order by TimeStamp desc";
		Object param[] = new Object[2];
		param[0] = meter.getid();
		param[1] = new Date(refTime);
		// Unlike getAll, which passes the meter, this template object has no meter set.
		return (MeterData) factory.getSelectObject(new MeterData(factory),
			stmnt, param);

	}


	/**
	 * store
	 * @throws Exception
	 */
  public void store()
       throws Exception {
       super.store();
   }


	public  MeterData copy(DBFactory targetFactory)
		throws Exception {
		 
		// Same reflective copy as in CheckDate. Only non-static fields declared here with boxed
		// values are copied, so meterID, type, value and meterCount carry over, while iMeter and
		// null fields do not.
		MeterData ret = new MeterData(targetFactory);
		super.copy(ret, targetFactory);
		Field[] fields = MeterData.class.getDeclaredFields();
		Object fieldValue = null;

		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				fieldValue = fields[i].get(this);
				if ( (fieldValue instanceof String) ||
					(fieldValue instanceof Integer) ||
					(fieldValue instanceof Long) ||
					(fieldValue instanceof Boolean) ||
					(fieldValue instanceof BigDecimal) ||
					(fieldValue instanceof Double) ||
					(fieldValue instanceof Float)
					|| (fieldValue instanceof byte[])) {

					fields[i].set(ret, fieldValue);
				}
			}

		}

		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	/**
	 * Reads the keys written by getJSON. Failures are only printed, and later fields keep their
	 * previous values. timestamp is assigned directly, without the millisecond cut of
	 * setTimeStamp.
	 */
	public void init(JSONObject j) {
		try {

			this.setStoreActionNotChecked(j.getIntNull("storeaction"));
			this.id = j.getLong("id");
			this.name = j.getString("name");
			this.description = j.getString("description");
			this.timeStamp = j.getDate("timestamp").getTime();

			this.meterID = j.getLongNull("meterid");
			this.type = j.getIntNull("type");

			this.value = j.getDoubleNull("value");
			this.meterCount = j.getDoubleNull("metercount");

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", this.getObjectType());

			j.put("storeaction", this.getStoreAction());
			j.put("id", this.getid());

			j.putNull("name", this.getName());
			j.putNull("description", this.getDescription());
			j.put("timestamp", new Date(this.getTimeStamp()));

			j.put("meterid", readID(this.iMeter, this.meterID));
			j.put("type", this.getType());

			j.put("value", this.getValue());
			j.put("metercount", this.getMeterCount());

			// These two keys are written but never read back by init(JSONObject).
			j.putNull("insertstmnt", this.insertStmnt);
			j.putNull("updatestmnt", this.updateStmnt);

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return j;
	}
    
}
