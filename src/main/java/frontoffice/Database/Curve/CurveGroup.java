/*
 * Stores a tree of named groups of curves in the table curvegroup. Each row points to its parent
 * through ParentID, and a null parent marks a root. The static getAll returns the roots, while the
 * instance getAll and childs() return direct children and curves() loads the member Curve objects.
 * Both lists stay cached in fields until reload, which drops only the curve list. insert and
 * update write rows with positional SQL parameters, init(ResultSet) reads them back, and
 * init(JSONObject) and getJSON map the same fields to JSON keys.
 */
package frontoffice.Database.Curve;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class CurveGroup extends DBRightObject {

	static final long serialVersionUID = 5744084325751630643L;

	/**
	 * Stays null until curves() first loads it; childList works the same way through childs().
	 */
	private DBObjectList<Curve> curveList = null;
	private DBObjectList<CurveGroup> childList = null;
	/**
	 * Shared by every CurveGroup; getKeyGenerator creates it once, from the first caller's factory
	 * and table name.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "curvegroup";

	/**
	 * Key of the parent row, which is 0 until a constructor, setParent, a row or JSON sets it.
	 * iParent caches the parent object and may be null while parentID holds a key.
	 */
	long parentID = 0;
	CurveGroup iParent = null;

	public CurveGroup(DBFactory factory) throws Exception {
		super(factory);
	}

	public CurveGroup(CurveGroup parent) throws Exception {
		super(parent.getDBFactory());
		iParent = parent;
		parentID = readID(parent);
	}

	public DBKeyGenerator getKeyGenerator() {
		if(keyGenerator==null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
		}
		return keyGenerator;
	}

	/**
	 * Loads the parent by parentID on the first call and caches it. When the lookup throws, the
	 * trace is printed and null is returned, and the next call tries again.
	 */
	public CurveGroup getParent(){
		if(iParent==null) {
			try {
				iParent = get(getDBFactory(),parentID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iParent;
	}

	public void setParent(CurveGroup parent){
		iParent = (CurveGroup)set(iParent,parent);
		parentID = readID(parent);
	}

	public int getObjectType() {
		return CURVEGROUP;
	}

	public String getMainTable() {
		return mainTable;
	}

	/**
	 * Returns a blank group with the same parent object as this one, so objects made from a child
	 * prototype keep the link. SQLException and DBException are printed and yield null; other
	 * exceptions propagate.
	 */
	public DBObject getNew() throws Exception {
		CurveGroup factorGroup = null;
		try {
			if(iParent!=null) {
				factorGroup = new CurveGroup(iParent);
			}else {
				factorGroup = new CurveGroup(getDBFactory());
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		} catch (DBException ex) {
			ex.printStackTrace();
		}
		return factorGroup;
	}

	/**
	 * getLong gives 0 for a SQL NULL, so a root row gets parentID 0.
	 */
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		parentID = rs.getLong("ParentID");
	}

	//Insert
	static String insertStmnt = "INSERT INTO "+CurveGroup.mainTable +" ("+CurveGroup.mainTable
	+"ID,Name,Description,TimeStamp,parentID)" +
	" VALUES (?,?,?,?,?)";

	/**
	 * Writes the current date rather than the timeStamp field, and takes the parent key from
	 * readID over iParent and parentID.
	 */
	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object[] param = new Object[5];
		param[0] = this.id;
		param[1] = this.name;
		param[2] = this.description;
		param[3] = getCurrentDate();
		param[4] = readID(iParent,parentID);
		return executeInsert(stmnt, param);
	}

	//Update
	static String updateStmnt = "UPDATE " + CurveGroup.mainTable +
	" SET NAME=?,DESCRIPTION=?,TimeStamp=? " +
	",ParentID=? " +
	" WHERE " + CurveGroup.mainTable + "ID=?";

	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object[] param = new Object[5];
		param[0] = this.name;
		param[1] = this.description;
		param[2] = new Date(this.timeStamp);
		param[3] = readID(iParent,parentID);
		param[4] = this.id;
		return executeUpdate(stmnt, param);
	}

	public static DBObjectList<CurveGroup> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema()+
		"." + CurveGroup.mainTable+" where parentid is null order by name";
		Object[] param = new Object[0];
		return factory.getSelect(CurveGroup.class, new CurveGroup(factory), stmnt, param);
	}

	public static CurveGroup get(DBFactory factory,long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema()+
		"." + mainTable + " WHERE CurveGroupID=?";
		Object param[] = new Object[1];
		param[0] = new Long(pId);
		CurveGroup group =
		(CurveGroup)factory.getSelectObject(new CurveGroup(factory), stmntGet ,param);
		return group;
	}

	/**
	 * Returns direct children only, matched on this group's id. The prototype carries this group
	 * as its parent, so getNew gives objects that link back to it.
	 */
	public DBObjectList<CurveGroup> getAll() throws Exception {
		String stmnt = "SELECT * FROM " + getDBFactory().getSchema()+
		"." + CurveGroup.mainTable+" where parentid is not null and parentID=?";
		Object[] param = new Object[1];
		param[0] = getid();
		return getDBFactory().getSelect(CurveGroup.class, new CurveGroup(this), stmnt, param);
	}

	/**
	 * Matches with LIKE ignoring case, so % and _ in name act as wildcards.
	 */
	public static CurveGroup find(DBFactory factory,String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema()+
		"." + mainTable + " WHERE upper(name) like upper(?)";
		Object param[] = new Object[1];
		param[0] = name;
		CurveGroup group =
		(CurveGroup)factory.getSelectObject(new CurveGroup(factory), stmntGet ,param);
		return group;
	}

	/**
	 * Adds the new curve only to the cached list; nothing is written until it is stored.
	 */
	public Curve createCurve() throws Exception {
		Curve curve = new Curve(this);
		curves().add(curve);
		return curve;
	}

	/**
	 * Loads curves() if needed and scans it with equals, returning true at the first match.
	 */
	public boolean containsFactorDatas(Curve curve) throws Exception {
		boolean ret = false;
		for(Curve d:curves()) {
			if(d.equals(curve)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public DBObjectList<Curve> curves() throws Exception{
		if(curveList==null) {
			curveList = Curve.getAll(this);
		}
		return curveList;
	}

	public DBObjectList<CurveGroup> childs() throws Exception{
		if(childList==null) {
			childList = getAll();
		}
		return childList;
	}

	public CurveGroup createChild() throws Exception{
		CurveGroup child = new CurveGroup(this);
		childs().add(child);
		return child;
	}

	/**
	 * Joins the two lists as they sit in the fields without calling childs() or curves(), so it
	 * runs no query.
	 */
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(childList);
		subList.addSub(curveList);
		return subList;
	}

	public void store() throws Exception {
		super.store();
	}

	/**
	 * Only the curve cache is cleared before the base reload; childList keeps its loaded entries.
	 */
	public void reload() throws Exception {
		curveList = null;
		super.reload();
	}

	/**
	 * Loads both lists and is true only when the group has neither children nor curves. If loading
	 * throws, the trace is printed and false is returned.
	 */
	public boolean isLeaf() {
		boolean ret = false;
		try {
			ret = (childs().size()+curves().size()==0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Copies every non-static field whose value is a String, boxed number, Boolean, BigDecimal or
	 * byte array. Field.get boxes parentID, so it is copied, while iParent and the cached lists
	 * are not. The copy is marked for insert and dirty, so storing it writes a new row.
	 */
	public CurveGroup copy(DBFactory targetFactory) throws Exception {
		CurveGroup ret = new CurveGroup(targetFactory);
		super.copy(ret,targetFactory);
		Field[] fields = CurveGroup.class.getDeclaredFields();
		Object value = null;
		for(int i=0;i<fields.length;i++) {
			if(! Modifier.isStatic(fields[i].getModifiers())) {
				value = fields[i].get(this);
				if(value instanceof String || value instanceof Integer ||
					value instanceof Long || value instanceof Boolean ||
					value instanceof BigDecimal || value instanceof Double
					|| value instanceof Float || value instanceof byte[]
				) {
					fields[i].set(ret,value);
				}
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	/**
	 * Reads the keys written by getJSON except dbobjecttype. A failing key stops the rest, and
	 * fields read before it stay set.
	 */
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			dbUserID = j.getLongNull("dbuserid");
			parentID = j.getLongNull("parentid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All puts share one try block, so a failure drops the remaining keys and the partial object
	 * is still returned.
	 */
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("dbuserid", readID(owner,dbUserID));
			j.put("parentid", readID(iParent,parentID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

}
