/*
 * Maps one row of the sourceobject table, which joins a source group to an address data source,
 * onto a persistent object with name, description and timestamp. get and getAll pass a template
 * instance and a parameterized query to the factory. init(ResultSet) fills a loaded row. Each link
 * is held both as an id and as an object that is loaded on first use. insert, update and getJSON
 * write the id that readID takes from the cached object and the stored id. copy moves the same
 * state to another factory, and init(JSONObject) with getJSON moves it to and from JSON.
 */
package frontoffice.Database.AddressBook;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class SourceObject extends DBObject {

	static final long serialVersionUID = -6179584714714128017L;
	/**
	 * Shared by all SourceObject instances. It is built on the first request with the factory of
	 * the instance that asks, and later instances reuse it even when they are bound to another
	 * factory.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	protected long sourceGroupID = 0;
	protected SourceGroup iSourceGroup = null;

	public static String mainTable = "sourceobject";

	/**
	 * May be null while addressDataSourceID holds the key; getAddressDataSource then loads it on
	 * demand.
	 */
	AddressDataSource iAddressDataSource = null;
	protected long addressDataSourceID = 0;

	public SourceObject(DBFactory factory) throws Exception {
		super(factory);
	}

	public SourceObject(SourceGroup sourceGroup, AddressDataSource addressDataSource)
			throws Exception {
		// The factory comes from the group only, so the data source is assumed to live in the same
		// database.
		super(sourceGroup.getDBFactory());
		iSourceGroup = sourceGroup;
		sourceGroupID = readID(iSourceGroup);
		iAddressDataSource = addressDataSource;
		addressDataSourceID = readID(iAddressDataSource);
	}

	public SourceObject(SourceGroup sourceGroup) throws Exception {
		super(sourceGroup.getDBFactory());
		iSourceGroup = sourceGroup;
		sourceGroupID = readID(iSourceGroup);
	}

	/**
	 * Loads the data source by its stored id only when nothing is cached. If loading throws, the
	 * trace is printed and null is returned, and the field stays null, so the next call tries
	 * again.
	 */
	public AddressDataSource getAddressDataSource() {
		if (iAddressDataSource == null) {
			try {
				iAddressDataSource = AddressDataSource.get(getDBFactory(), addressDataSourceID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iAddressDataSource;
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	@Override
	public int getObjectType() {
		return SOURCEOBJECT;
	}

	/**
	 * Same lazy load for the group: a failure prints, returns null and is retried on the next
	 * call.
	 */
	public SourceGroup getSourceGroup() {
		if (iSourceGroup == null) {
			try {
				iSourceGroup = SourceGroup.get(getDBFactory(), sourceGroupID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iSourceGroup;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	@Override
	public DBObject getNew() throws Exception {
		SourceObject sourceObject = null;
		try {
			// Builds an empty instance bound to whichever link objects this one has cached. A link
			// known only by its id is not carried over.
			if (iSourceGroup != null && iAddressDataSource != null)
				sourceObject = new SourceObject(iSourceGroup, iAddressDataSource);
			else if (iSourceGroup != null)
				sourceObject = new SourceObject(iSourceGroup);
			else
				sourceObject = new SourceObject(getDBFactory());
		} catch (SQLException e) {
			// SQLException and DBException are printed and make getNew return null; any other
			// exception propagates to the caller.
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return sourceObject;
	}

	/**
	 * Only the two link ids are read. Cached link objects are left untouched, so an already set
	 * iSourceGroup is still what getSourceGroup returns after a reload.
	 */
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		sourceGroupID = rs.getLong("SourceGroupID");
		addressDataSourceID = rs.getLong("AddressDataSourceID");
	}

	/**
	 * The placeholders take the key, name, description, timestamp, group id and data source id, in
	 * the same order as the param array in insert.
	 */
	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,SourceGroupID,AddressDataSourceID) VALUES (?,?,?,?,?, ?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[6];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		// The row gets the current date here. update writes the timeStamp field instead.
		param[3] = getCurrentDate();
		param[4] = readID(iSourceGroup, sourceGroupID);
		param[5] = readID(iAddressDataSource, addressDataSourceID);
		return executeInsert(insertStmnt, param);
	}

	/**
	 * The key is the last placeholder because it sits in the WHERE clause, so update puts the id
	 * in param[5].
	 */
	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,SourceGroupID=?,AddressDataSourceID=? WHERE "
			+ mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[6];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iSourceGroup, sourceGroupID);
		param[4] = readID(iAddressDataSource, addressDataSourceID);
		param[5] = id;
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * Returns every row of the group, ordered by name. The template instance carries the group
	 * and, through it, the factory.
	 */
	public static DBObjectList<SourceObject> getAll(SourceGroup sourceGroup)
			throws Exception {
		DBFactory factory = sourceGroup.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where SourceGroupID=? order by name";
		Object[] param = new Object[1];
		param[0] = sourceGroup.getid();
		DBObjectList<SourceObject> list = factory.getSelect(SourceObject.class,
				new SourceObject(sourceGroup), stmnt, param);
		return list;
	}

	public static SourceObject get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " WHERE SourceObjectID=?";
		Object[] param = new Object[1];
		param[0] = new java.lang.Long(pId);
		SourceObject sourceObject = (SourceObject) factory.getSelectObject(
				new SourceObject(factory), stmntGet, param);
		return sourceObject;
	}

	/**
	 * A source object has no children: each call replaces subList with a new empty list.
	 */
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	public void store() throws Exception {
		super.store();
	}

	public SourceObject copy(DBFactory targetFactory) throws Exception {
		SourceObject ret = new SourceObject(targetFactory);
		super.copy(ret, targetFactory);
		// Only fields declared in this class are visited. A non-static field is copied only when
		// its value, boxed if it is primitive, is a String, number, Boolean or byte[]; null values
		// and object links are skipped. Here sourceGroupID and addressDataSourceID are copied,
		// while iSourceGroup and iAddressDataSource stay null, so the copy loads them by id from
		// targetFactory.
		java.lang.reflect.Field[] fields = SourceObject.class.getDeclaredFields();
		Object fieldValue = null;
		for (int i = 0; i < fields.length; i++) {
			if (java.lang.reflect.Modifier.isStatic(fields[i].getModifiers())) {
			} else {
				fieldValue = fields[i].get(this);
				if (fieldValue instanceof String || fieldValue instanceof Integer
						|| fieldValue instanceof java.lang.Long || fieldValue instanceof Boolean
						|| fieldValue instanceof BigDecimal || fieldValue instanceof Double
						|| fieldValue instanceof Float || fieldValue instanceof byte[]) {
					fields[i].set(ret, fieldValue);
				}
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	/**
	 * Reads the keys that getJSON writes, except dbobjecttype. The first exception is printed and
	 * ends the reading, so later fields keep their old values. For example, a missing timestamp
	 * leaves sourceGroupID and addressDataSourceID unchanged.
	 */
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			sourceGroupID = j.getLongNull("sourcegroupid");
			addressDataSourceID = j.getLongNull("addressdatasourceid");
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	public JSONObject getJSON() {
		// As in init, an exception is printed and the partly filled object is still returned. Name
		// and description go through putNull, and the link ids go through readID.
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("sourcegroupid", readID(iSourceGroup, sourceGroupID));
			j.put("addressdatasourceid", readID(iAddressDataSource, addressDataSourceID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
