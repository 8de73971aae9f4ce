/*
 * Represents one row of the onlinegroup table: a chart or table window with its position and size,
 * an optional picture referenced by ID, a free property string of tagged name/value entries, and
 * the OnlineSource entries loaded lazily beneath it. Setters go through the inherited set helper,
 * except the property edits, which mark the object dirty themselves. insert and update bind their
 * parameters in the same order as their SQL column lists, and the JSON reader and writer use
 * matching lowercase keys. copy duplicates the object's value fields by reflection for another
 * factory.
 */
package frontoffice.Database.Online;

import frontoffice.Database.Common.Picture;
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
import java.util.ArrayList;
import java.util.Date;

public class OnlineGroup extends DBObject {
	static final long serialVersionUID = -2033927429840072398L;
	/**
	 * Static and created on the first getKeyGenerator call, so every OnlineGroup shares the
	 * generator built with the factory of that first caller.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	/**
	 * Values for the type field; getAll(factory, type) filters on them.
	 */
	public static int TYPE_CHART = 0;
	public static int TYPE_TABLE = 1;

	public static String mainTable = "onlinegroup";
	/**
	 * Null until onlineSources or createOnlineSource first loads it; subList adds this field as it
	 * stands, so sources appear there only after such a load.
	 */
	protected DBObjectList<OnlineSource> onlineSourceList = null;

	protected int type = 0;
	protected int windowX = 0;
	protected int windowY = 0;
	protected int windowHeight = 0;
	protected int windowWidth = 0;
	/**
	 * Holds repeated "<NAME>value</P>" entries with upper-case names, e.g.
	 * "<WIDTH>300</P><COLOR>red</P>".
	 */
	protected String property = null;
	long pictureID = 0;
	Picture iPicture = null;

	public OnlineGroup(DBFactory f) throws Exception {
		super(f);
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return ONLINEGROUP;
	}

	public int getWindowX() {
		return windowX;
	}

	public void setWindowX(int windowX) {
		this.windowX = set(this.windowX, windowX);
	}

	/**
	 * Loads the picture once from pictureID; if loading fails, the error is printed, null is
	 * returned and the next call tries again.
	 */
	public Picture getPicture() {
		if (iPicture == null) {
			try {
				iPicture = Picture.get(getDBFactory(), pictureID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iPicture;
	}

	/**
	 * Sets the cached picture and its ID together so that insert, update and getJSON agree on it.
	 */
	public void setPicture(Picture picture) {
		iPicture = (Picture) set(this.iPicture, picture);
		pictureID = readID(picture);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public int getWindowY() {
		return windowY;
	}

	public void setWindowY(int windowY) {
		this.windowY = set(this.windowY, windowY);
	}

	public int getWindowWidth() {
		return windowWidth;
	}

	public void setWindowWidth(int windowWidth) {
		this.windowWidth = set(this.windowWidth, windowWidth);
	}

	public int getWindowHeight() {
		return windowHeight;
	}

	public void setWindowHeight(int windowHeight) {
		this.windowHeight = set(this.windowHeight, windowHeight);
	}



	/**
	 * For "<WIDTH>300</P>", getPropertyInt("width") yields 300; a missing entry, a missing
	 * property string or an unparsable value yields 0, the last after printing the error.
	 */
	public int getPropertyInt(String name) {
		int ret = 0;
		if (property == null) {
			ret = 0;
		} else if (property.indexOf("<" + name.toUpperCase() + ">") >= 0) {
			String v = findProperty("<" + name.toUpperCase() + ">");
			try {
				ret = Integer.parseInt(v);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ret = 0;
		}
		return ret;
	}

	public String getProperty() {
		return property;
	}

	/**
	 * Names are matched in upper case, so lookups ignore case; the first matching tag in the
	 * string wins.
	 */
	public String getProperty(String name) {
		if (property == null) {
			return null;
		} else if (property.indexOf("<" + name.toUpperCase() + ">") >= 0) {
			return findProperty("<" + name.toUpperCase() + ">");
		} else {
			return null;

		}
	}

	/**
	 * Replaces the value of an existing entry or appends a new one; setDirty is called directly
	 * because the property string is not changed through set.
	 */
	public void setProperty(String name, String value) {

		if (property == null) {
			insertProperty("<" + name.toUpperCase() + ">", value);
		} else {
			if (property.indexOf("<" + name.toUpperCase() + ">") >= 0) {
				changeProperty("<" + name.toUpperCase() + ">", value);
			} else {
				insertProperty("<" + name.toUpperCase() + ">", value);
			}
		}
		setDirty(true);
	}

	public void setProperty(String name, int value) {
		setProperty(name, value + "");
	}

	/**
	 * For "<A>1</P><B>2</P>" this yields [A, B]: the search for the next "<" resumes at the ">" of
	 * the next "</P>", skipping the value, and stops once no "<" is left.
	 */
	public ArrayList<String> propertys() {
		ArrayList<String> list = new ArrayList<String>();
		if (property != null) {
			int startValue = property.indexOf("<");
			int endValue = property.indexOf(">", startValue);

			while (startValue >= 0 && endValue > 0) {
				list.add(property.substring(startValue + 1, endValue));
				startValue = property.indexOf("<", property
						.indexOf("</P>", endValue) + 3);
				endValue = property.indexOf(">", startValue);
			}
		}
		return list;
	}

	/**
	 * Expects the tag to be present; the value runs from just after the tag up to the next "</P>".
	 */
	protected String findProperty(String name) {
		int startValue = property.indexOf(name) + name.length();
		int endValue = property.indexOf("</P>", startValue);
		return property.substring(startValue, endValue);
	}

	/**
	 * A null value removes the whole entry, tag and the four characters of "</P>" included; any
	 * other value replaces only the text between tag and "</P>".
	 */
	protected void changeProperty(String name, String value) {
		int startValue = property.indexOf(name) + name.length();

		int endValue = property.indexOf("</P>", startValue);

		if (value == null) {

			property = property.substring(0, property.indexOf(name))
					+ property.substring(endValue + 4);
		} else {
			property = property.substring(0, startValue) + value
					+ property.substring(endValue);
		}
	}

	protected void insertProperty(String name, String value) {
		if (property == null) {
			property = new String(name + value + "</P>");
		} else {
			property = property + name + value + "</P>";
		}
	}

	public String getMainTable() {
		return OnlineGroup.mainTable;
	}

	/**
	 * Prototype factory used by the select helpers; an SQLException or DBException is printed and
	 * null is returned.
	 */
	public DBObject getNew() throws Exception {
		OnlineGroup group = null;
		try {
			group = new OnlineGroup(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return group;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		type = rs.getInt("Type");
		windowX = rs.getInt("WindowX");
		windowY = rs.getInt("WindowY");
		windowHeight = rs.getInt("WindowHeight");
		windowWidth = rs.getInt("WindowWidth");
		property = rs.getString("Property");
		pictureID = rs.getLong("PictureID");

	}

	/**
	 * The key column name is the table name plus "ID"; the eleven placeholders follow the column
	 * order that insert fills from index 0 to 10.
	 */
	static String insertStmnt = "INSERT INTO "
			+ OnlineGroup.mainTable
			+ " ("
			+ OnlineGroup.mainTable
			+ "ID,Name,Description,TimeStamp,WindowX,WindowY,WindowWidth,WindowHeight,Property,Type,PictureID) VALUES (?,?,?,?,?, ?,?,?,?,?, ?)";

	/**
	 * The timestamp column gets the current date, and the picture ID comes from readID on the
	 * cached picture and the stored ID.
	 */
	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object[] param = new Object[11];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = new Integer(this.windowX);
		param[5] = new Integer(this.windowY);
		param[6] = new Integer(this.windowWidth);
		param[7] = new Integer(this.windowHeight);
		param[8] = this.property;
		param[9] = new Integer(this.type);
		param[10] = readID(iPicture, pictureID);
		return executeInsert(stmnt, param);
	}

	static String updateStmnt = "UPDATE "
			+ OnlineGroup.mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,WindowX=?,WindowY=?,WindowWidth=?,WindowHeight=?,Property=?,Type=?,PictureID=? WHERE "
			+ OnlineGroup.mainTable + "ID=?";

	/**
	 * The ID is bound last for the WHERE clause; unlike insert, the timestamp written is the
	 * object's own timeStamp.
	 */
	public int update() throws Exception {
		String stmnt = updateStmnt;

		Object[] param = new Object[11];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = new Integer(this.windowX);
		param[4] = new Integer(this.windowY);
		param[5] = new Integer(this.windowWidth);
		param[6] = new Integer(this.windowHeight);
		param[7] = this.property;
		param[8] = new Integer(this.type);
		param[9] = readID(iPicture, pictureID);
		param[10] = this.id;
		return executeUpdate(stmnt, param);
	}

	/**
	 * Returns only groups of the given type, ordered by name.
	 */
	public static DBObjectList<OnlineGroup> getAll(DBFactory factory, int type)
			throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "."
				+ OnlineGroup.mainTable + " where type=? order by name";
		Object[] param = new Object[1];
		param[0] = type;
		return factory.getSelect(OnlineGroup.class, new OnlineGroup(factory),
				stmnt, param);
	}

	public static DBObjectList<OnlineGroup> getAll(DBFactory factory)
			throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "."
				+ OnlineGroup.mainTable + "  order by name";
		Object[] param = new Object[0];
		return factory.getSelect(OnlineGroup.class, new OnlineGroup(factory),
				stmnt, param);
	}

	public static OnlineGroup get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ OnlineGroup.mainTable + " WHERE OnlineGroupID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		OnlineGroup group = (OnlineGroup) factory.getSelectObject(
				new OnlineGroup(factory), stmntGet, param);
		return group;
	}

	/**
	 * Matches case-insensitively with LIKE, so a name containing % or _ acts as a pattern.
	 */
	public static OnlineGroup find(DBFactory factory, String name)
			throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ OnlineGroup.mainTable
				+ " WHERE upper(name) like upper(?)";
		Object[] param = new Object[1];
		param[0] = name;
		OnlineGroup group = (OnlineGroup) factory.getSelectObject(
				new OnlineGroup(factory), stmntGet, param);
		return group; 	
	}

	/**
	 * The new source gets this group as its parent and is added to the loaded list, which is
	 * fetched first if needed; nothing is stored here.
	 */
	public OnlineSource createOnlineSource() throws Exception {
		OnlineSource source = new OnlineSource(this);
		onlineSources().add(source);
		return source;
	}

	public boolean containsOnlineSources(OnlineSource onlineSource)
			throws Exception {
		boolean ret = false;

		for (OnlineSource d : onlineSources()) {
			if (d.equals(onlineSource)) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	public DBObjectList<OnlineSource> onlineSources() throws Exception {
		if (onlineSourceList == null) {
			onlineSourceList = OnlineSource.getAll(this);
		}
		return onlineSourceList;
	}

	/**
	 * Returns the first source whose database object equals o, or null when there is none.
	 */
	public OnlineSource getOnlineSource(DBObject o) throws Exception {
		OnlineSource ret = null;
		for (OnlineSource onlineSource : onlineSources()) {
			if (onlineSource.getDBObject() != null
					&& onlineSource.getDBObject().equals(o)) {
				ret = onlineSource;
				break;
			}
		}
		return ret;
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();

		subList.addSub(onlineSourceList);
		return subList;
	}

	public void store() throws Exception {

		super.store();
	}


	/**
	 * Copies only this class's own non-static fields whose values are String, boxed numbers,
	 * Boolean or byte[]; int and long fields arrive boxed from Field.get and are copied, while
	 * null strings, the cached picture and the source list are left out.
	 */
	public OnlineGroup copy(DBFactory targetFactory) throws Exception {
		OnlineGroup ret = new OnlineGroup(targetFactory);

		super.copy(ret, targetFactory);
		Field[] f = OnlineGroup.class.getDeclaredFields();
		Object value = null;
		for (int i = 0; i < f.length; i++) {
			if (!Modifier.isStatic(f[i].getModifiers())) {
				value = f[i].get(this);
				if ((value instanceof String)
						|| (value instanceof Integer)
						|| (value instanceof Long)
						|| (value instanceof Boolean)
						|| (value instanceof BigDecimal)
						|| (value instanceof Double)
						|| (value instanceof Float)
						|| (value instanceof byte[])) {

					f[i].set(ret, value);

				}
			}
		}

		// Marks the copy for insertion and as dirty so that storing it creates a new row in the
		// target factory.
		ret.setStoreActionInsertForCopy(); // Bei Copy immer Insert!!
		ret.setDirty();
		return ret;
	}

	/**
	 * Reads the same lowercase keys getJSON writes; on any exception the error is printed and the
	 * fields not yet read keep their previous values.
	 */
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();

			type = j.getIntNull("type");
			windowX = j.getIntNull("windowx");
			windowY = j.getIntNull("windowy");
			windowHeight = j.getIntNull("windowheight");
			windowWidth = j.getIntNull("windowwidth");
			property = j.getStringNull("property");
			pictureID = j.getLongNull("pictureid");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject getJSON() {
		JSONObject j = new JSONObject();

		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", this.getid());
			j.putNull("name", this.getName());
			j.putNull("description", this.getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("type", this.getType());
			j.put("windowx", this.getWindowX());
			j.put("windowy", this.getWindowY());
			j.put("windowheight", this.getWindowHeight());
			j.put("windowwidth", this.getWindowWidth());
			j.putNull("property", this.getProperty());

			// Uses the same readID call as insert, so a picture that is cached but not yet stored
			// is still reflected.
			j.put("pictureid", readID(iPicture, pictureID));

		} catch (Exception e) {
			e.printStackTrace();

		}
		return j;
	}
	
	
}
