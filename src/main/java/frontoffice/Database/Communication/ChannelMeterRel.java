/*
 * Stores a dated link between one channel and one meter as a row of the channelmeterrel table and
 * reads it back. Each link keeps both ids and, when known, the Meter and Channel objects; getMeter
 * and getChannel load a missing object by its id on first use. Rows are loaded through
 * init(ResultSet) and written by insert or update, whose parameter arrays follow the column order
 * of the static statements. The static queries hand the factory a prototype built from the given
 * meter or channel, and getNew builds new instances carrying the same references. Meter data is
 * read through the resolved meter, and links move between factories through copy or JSON.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterData;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ChannelMeterRel extends DBObject {
	static final long serialVersionUID = 6923148602108468931L;
	/**
	 * Shared by every instance of this class and built on the first getKeyGenerator call, for the
	 * main table.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	/**
	 * The id is held beside the object so that a link loaded from a row can be written back
	 * without resolving its Meter.
	 */
	protected long meterID = 0;
	protected Meter iMeter = null;

	protected long channelID = 0;
	protected Channel iChannel = null;

	/**
	 * Milliseconds since the epoch; init(ResultSet) turns a zero into the load time.
	 */
	long validFrom = 0;

	public static String mainTable = "channelmeterrel";

	public ChannelMeterRel(DBFactory factory) throws Exception {
		super(factory);
	}

	public ChannelMeterRel(Channel channel, Meter meter) throws Exception {
		super(meter.getDBFactory());
		iMeter = meter;
		meterID = readID(iMeter);
		iChannel = channel;
		channelID = readID(iChannel);
	}

	public ChannelMeterRel(Meter meter) throws Exception {
		super(meter.getDBFactory());
		iMeter = meter;
		meterID = readID(iMeter);
	}

	public ChannelMeterRel(Channel channel) throws Exception {
		super(channel.getDBFactory());
		iChannel = channel;
		channelID = readID(iChannel);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}

	public int getObjectType() {
		// The same code is written as dbobjecttype by getJSON.
		return 47;
	}

	/**
	 * Loads the meter on first call. On failure the stack trace is printed and null is returned,
	 * and iMeter stays null, so the next call tries again.
	 */
	public Meter getMeter() {
		if (iMeter == null)
			try {
				iMeter = Meter.get(getDBFactory(), meterID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return iMeter;
	}

	/**
	 * Same lazy load and retry-on-null behaviour as getMeter, keyed by channelID.
	 */
	public Channel getChannel() {
		if (iChannel == null)
			try {
				iChannel = Channel.get(getDBFactory(), channelID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return iChannel;
	}

	public String getMainTable() {
		return mainTable;
	}

	public long getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(long validFrom) {
		this.validFrom = set(this.validFrom, validFrom);
	}

	/**
	 * The constructor is chosen by which references are set, so that a new object built from a
	 * prototype shares its meter and channel. A SQLException or DBException is printed and null is
	 * returned; other exceptions propagate.
	 */
	public DBObject getNew() throws Exception {
		ChannelMeterRel channelMeterRel = null;
		try {
			if (iMeter != null && iChannel != null)
				channelMeterRel = new ChannelMeterRel(iChannel, iMeter);
			else if (iMeter != null)
				channelMeterRel = new ChannelMeterRel(iMeter);
			else if (iChannel != null)
				channelMeterRel = new ChannelMeterRel(iChannel);
			else
				channelMeterRel = new ChannelMeterRel(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return channelMeterRel;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		meterID = rs.getLong("MeterID");
		channelID = rs.getLong("ChannelID");

		// If reading the date fails, the trace is printed and validFrom keeps its earlier value.
		try {
			validFrom = getDBTool().getDATE(rs, "ValidFrom");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A zero ValidFrom counts the link as valid from the moment it was loaded.
		if (validFrom == 0)
			validFrom = System.currentTimeMillis();

	}

	/**
	 * Placeholders map to insert's param[0..6] in this order; the key column is named after the
	 * table, so it reads channelmeterrelID.
	 */
	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,MeterID,ChannelID,ValidFrom) VALUES (?,?,?,?,?, ?,?)";

	public long insert() throws Exception {
		Object param[] = new Object[7];
		param[0] = new Long(id);
		param[1] = name;
		param[2] = description;
		// insert stamps the current date, but update writes the timeStamp field the object already
		// holds.
		param[3] = getCurrentDate();
		param[4] = readID(iMeter, meterID);
		param[5] = readID(iChannel, channelID);
		param[6] = new java.util.Date(validFrom);
		return executeInsert(insertStmnt, param);
	}

	/**
	 * The id comes last because it binds the WHERE placeholder, param[6].
	 */
	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,MeterID=?,ChannelID=?,ValidFrom=? WHERE " + mainTable + "ID=?";

	public int update() throws Exception {
		Object param[] = new Object[7];
		param[0] = name;
		param[1] = description;
		param[2] = new java.util.Date(timeStamp);
		param[3] = readID(iMeter, meterID);
		param[4] = readID(iChannel, channelID);
		param[5] = new java.util.Date(validFrom);
		param[6] = new Long(id);
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * Links of a meter come newest first by timestamp, and those of a channel are sorted by name.
	 */
	public static DBObjectList<ChannelMeterRel> getAll(Meter meter) throws Exception {
		DBFactory factory = meter.getDBFactory();

		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where MeterID=? order by timestamp desc";
		Object param[] = new Object[1];
		param[0] = new Long(meter.getid());
		return factory.getSelect(ChannelMeterRel.class, new ChannelMeterRel(meter), stmnt, param);
	}

	public static DBObjectList<ChannelMeterRel> getAll(Channel channel) throws Exception {
		DBFactory factory = channel.getDBFactory();

		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where ChannelID=? order by name";
		Object param[] = new Object[1];
		param[0] = new Long(channel.getid());
		return factory.getSelect(ChannelMeterRel.class, new ChannelMeterRel(channel), stmnt, param);
	}

	/**
	 * Latest ValidFrom first, so the link currently in force is the first entry when no
	 * future-dated link exists.
	 */
	public static DBObjectList<ChannelMeterRel> getAllOrderByValidFromDesc(Channel channel) throws Exception {
		DBFactory factory = channel.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ChannelID=? order by Validfrom DESC";
		Object param[] = new Object[1];
		param[0] = new Long(channel.getid());
		return factory.getSelect(ChannelMeterRel.class, new ChannelMeterRel(channel), stmnt, param);
	}

	public static ChannelMeterRel get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE ChannelMeterRelID=?";
		Object stmntParam[] = new Object[1];
		stmntParam[0] = new Long(pId);
		ChannelMeterRel channelMeterRel = (ChannelMeterRel) factory.getSelectObject(new ChannelMeterRel(factory),
				stmntGet, stmntParam);

		return channelMeterRel;
	}

	public static ChannelMeterRel find(DBFactory factory, String name) throws Exception {
		// Matched with LIKE, so % and _ in name act as wildcards; only one object is returned.
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
		Object stmntParam[] = new Object[1];
		stmntParam[0] = name;
		return (ChannelMeterRel) factory.getSelectObject(new ChannelMeterRel(factory), stmntGet, stmntParam);
	}

	/**
	 * Each call replaces the inherited subList with a new empty list, because a link has no
	 * children.
	 */
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	public void store() throws Exception {
		super.store();
	}

	public MeterData getMeterData(long refTime) throws Exception {
		MeterData meterData = null;

		// Goes through getMeter, so the meter may be loaded here. If loading failed, null is
		// passed on.
		meterData = MeterData.getLast(getMeter(), refTime);
		return meterData;
	}

	public DBObjectList<MeterData> meterData(long from, long till) throws Exception {
		DBObjectList<MeterData> mBusData = MeterData.getAll(getMeter(), from, till);
		return mBusData;
	}

	/**
	 * Only non-static fields declared here are copied. Field.get boxes meterID, channelID and
	 * validFrom as Long, so they pass the type test, while iMeter and iChannel are skipped, so the
	 * copy refers to its ends by id only.
	 */
	public ChannelMeterRel copy(DBFactory targetFactory) throws Exception {
		ChannelMeterRel ret = new ChannelMeterRel(targetFactory);
		super.copy(ret, targetFactory);

		Field fields[] = ChannelMeterRel.class.getDeclaredFields();
		Object fieldValue = null;
		for (int i = 0; i < fields.length; i++) {
			if (Modifier.isStatic(fields[i].getModifiers()))
				continue;
			fieldValue = fields[i].get(this);

			if (fieldValue instanceof String || fieldValue instanceof Integer || fieldValue instanceof Long
					|| fieldValue instanceof Boolean || fieldValue instanceof BigDecimal || fieldValue instanceof Double
					|| fieldValue instanceof Float || fieldValue instanceof byte[]) {
				fields[i].set(ret, fieldValue);
			}
		}

		// Marked for insert and dirty, so storing the copy writes a new row in the target factory.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	/**
	 * Initialisiert dieses Objekt anhand einer JSON Objekt Quelle.
	 * 
	 */
	public void init(JSONObject j) {
		// Any failing key stops the rest: the trace is printed, and later fields keep their
		// earlier values.
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			meterID = j.getLongNull("meterid");
			channelID = j.getLongNull("channelid");
			validFrom = j.getLongNull("validfrom");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new java.util.Date(getTimeStamp()));
			// Ids are written through the same readID calls as insert, so the JSON agrees with
			// what would be stored.
			j.put("meterid", readID(iMeter, meterID));
			j.put("channelid", readID(iChannel, channelID));
			j.put("validfrom", getValidFrom());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

}
