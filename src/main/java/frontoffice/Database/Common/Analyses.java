/*
 * Stores analyses records in the "analyses" table, and gives each record a list of monthly
 * AnalysesData rows that is loaded when first needed. Rows enter through init(ResultSet), reached
 * from the static lookup queries, or through init(JSONObject). They leave through insert, update
 * or getJSON, and each path carries the type, channel ID and owning user ID next to the base name
 * and description. The channel and the monthly list are fetched on first access and then cached on
 * the instance. createAnalysesData and findAnalysesData locate a month by exact comparison with
 * the millisecond value DateTool gives for day 1 of that month.
 */
package frontoffice.Database.Common;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.DateTool;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class Analyses extends DBRightObject {
	static final long serialVersionUID = 1322525947561219748L;
	private DBObjectList<AnalysesData> analysesDataList = null;
	/**
	 * Static, so the generator built from the first caller's factory is reused by every later
	 * Analyses, whatever factory that instance holds.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "analyses";
	protected int type = 0;
	/**
	 * Foreign key to the channel, kept beside iChannel so the channel can be loaded on demand and
	 * its ID written when no Channel object was ever fetched.
	 */
	long channelID = 0;
	Channel iChannel = null;

	public Analyses(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(this.getDBFactory(),
					getMainTable());
		}
		return keyGenerator;
	}

	@Override
	public int getObjectType() {
		return ANALYSES;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	@Override
	public DBObject getNew() throws Exception {
		Analyses report = null;
		try {
			report = new Analyses(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return report;
	}

	public Channel getChannel() {
		// A failed lookup is printed and leaves iChannel null, so the next call queries the
		// database again.
		if (iChannel == null) {
			try {
				iChannel = Channel.get(getDBFactory(), channelID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this.iChannel;
	}

	public void setChannel(Channel channel) {
		iChannel = (Channel) set(iChannel, channel);
		// Keeps channelID in step with the newly linked object, so insert, update and getJSON see
		// the same ID.
		channelID = readID(iChannel);
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		type = rs.getInt("type");
		channelID = rs.getLong("ChannelID");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,Type,ChannelID,DBUserID)"
			+ " VALUES (?,?,?,?,? ,?,?)";

	@Override
	public long insert() throws Exception {
		DBUser currentUser = getDBFactory().getDBUser();
		Object[] param = new Object[7];

		param[0] = id;
		param[1] = name;
		param[2] = description;
		// A new row is stamped with the current date, while update writes back the stored
		// timeStamp unchanged.
		param[3] = getCurrentDate();
		param[4] = new Integer(type);
		// Array positions must follow the column order in insertStmnt; both the linked channel and
		// the stored channelID are handed to readID.
		param[5] = readID(iChannel, this.channelID);
		// The owner column is resolved from the user the factory is logged in as, with dbUserID
		// passed as the second argument.
		param[6] = readID(currentUser, dbUserID);

		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,type=?,ChannelID=?,DBUserID=? WHERE "
			+ mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		DBUser currentUser = getDBFactory().getDBUser();
		Object[] param = new Object[7];

		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = new Integer(type);
		param[4] = readID(iChannel, this.channelID);
		param[5] = readID(currentUser, dbUserID);
		// The ID goes last because it fills the WHERE placeholder that follows the six SET
		// columns.
		param[6] = id;

		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<Analyses> getAll(DBFactory factory)
			throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " order by name";
		Object[] param = new Object[0];
		return factory.getSelect(Analyses.class,
				new Analyses(factory), stmnt, param);
	}

	public static DBObjectList<Analyses> getAll(DBFactory factory, int type)
			throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where type=? order by name";
		Object[] param = new Object[1];
		param[0] = new Integer(type);
		return factory.getSelect(Analyses.class,
				new Analyses(factory), stmnt, param);
	}

	public static DBObjectList<Analyses> getAll(DBFactory factory,
			DBUser dbUser) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where DBUserID=? order by name";
		Object[] param = new Object[1];
		param[0] = dbUser.getid();
		return factory.getSelect(Analyses.class,
				new Analyses(factory), stmnt, param);
	}

	public static Analyses get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " WHERE AnalysesID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		Analyses a = (Analyses) factory.getSelectObject(
				new Analyses(factory), stmntGet, param);
		return a;
	}

	public static Analyses find(DBFactory factory, String name)
			throws Exception {
		Analyses ret = null;

		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " WHERE name like ?";
		Object[] param = new Object[1];
		param[0] = name;
		ret = (Analyses) factory.getSelectObject(new Analyses(factory),
				stmntGet, param);

		return ret;
	}

	/**
	 * Find-or-create: a new month entry is only added to the cached list here and is not written
	 * to the database by this method.
	 */
	public AnalysesData createAnalysesData(int year, int month)
			throws Exception {
		AnalysesData a = findAnalysesData(year, month);
		if (a == null) {
			a = new AnalysesData(this);
			Calendar c = DateTool.getCalendar(year, month, 1);
			a.setMonth(c.getTimeInMillis());
			analysesDatas().add(a);
		}
		return a;
	}

	public AnalysesData findAnalysesData(int year, int month)
			throws Exception {
		AnalysesData ret = null;

		Calendar c = DateTool.getCalendar(year, month, 1);
		FIND_LOOP: for (AnalysesData a : analysesDatas()) {
			// Exact millisecond match, so only entries whose month equals the value DateTool gives
			// for day 1 are found, which is what setMonth(year, month) stores.
			if (a.getMonth() == c.getTimeInMillis()) {
				ret = a;
				break FIND_LOOP;
			}
		}

		return ret;
	}

	public boolean containsAnalysesData(AnalysesData analysesData)
			throws Exception {
		boolean ret = false;

		FIND_LOOP: for (AnalysesData d : analysesDatas()) {
			// Compares with equals rather than identity, so the result follows the equality
			// AnalysesData inherits.
			if (d.equals(analysesData)) {
				ret = true;
				break FIND_LOOP;
			}
		}

		return ret;
	}

	public DBObjectList<AnalysesData> analysesDatas() throws Exception {
		if (analysesDataList == null) {
			// Loaded once by this record's ID; later calls return the same list, including entries
			// added by createAnalysesData but not yet stored.
			analysesDataList = AnalysesData.getAll(this);
		}
		return analysesDataList;
	}

	@Override
	public DBObjectList<DBObject> subList() {
		this.subList = new DBObjectList<DBObject>();
		// Reads the field directly rather than calling analysesDatas(), so nothing is loaded here
		// and only an already cached list is added.
		this.subList.addSub(analysesDataList);
		return subList;
	}

	@Override
	public void store() throws Exception {
		super.store();
	}

	public Analyses copy(DBFactory targetFactory) throws Exception {
		Analyses ret = new Analyses(targetFactory);
		super.copy(ret, targetFactory);
		// copy the plain value fields of this class by reflection
		Field[] fields = Analyses.class.getDeclaredFields();
		Object value = null;
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				value = fields[i].get(this);
				if (value instanceof String || value instanceof Integer
						|| value instanceof Long || value instanceof Boolean
						|| value instanceof BigDecimal
						|| value instanceof Double || value instanceof Float
						|| value instanceof byte[]) {
					fields[i].set(ret, value);
				}
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	@Override
	public void init(JSONObject j) {
		// A failing key is printed, and it and every key after it are skipped, leaving the fields
		// read before it already set.
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			dbUserID = j.getLongNull("dbuserid");
			type = j.getIntNull("type");
			channelID = j.getLongNull("channelid");
		} catch (Exception e) {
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
			// Owner and channel IDs go through readID with the linked object first and the stored
			// ID second, as in insert and update.
			j.put("dbuserid", readID(owner, dbUserID));
			j.put("type", getType());
			j.put("channelid", readID(iChannel, channelID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
