package frontoffice.Database.Measure;

import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.DayValue;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * A net of a medium; it holds sub nets and measuring points. As a source of values it stands for
 * its incoming side.
 */
public class Net extends DBRightObject implements TimeValueInterface {

	static final long serialVersionUID = 6318206409513311214L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "net";

	private DBObjectList<Net> netList = null;
	private DBObjectList<MeasurePos> measurePosList = null;
	private DBObjectList<ObjectInfo> objectInfoList = null;

	protected long mediumID = 0;
	protected Medium iMedium = null;
	protected long parentID = 0;
	protected Net iParent = null;

	public Net(DBFactory factory) throws Exception {
		super(factory);
	}

	public Net(Medium medium) throws Exception {
		super(medium.getDBFactory());
		iMedium = medium;
		mediumID = readID(medium);
	}

	public Net(Net parent) throws Exception {
		super(parent.getDBFactory());
		iParent = parent;
		parentID = readID(parent);
		iMedium = parent.getMedium();
		mediumID = readID(iMedium);
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return NET;
	}

	public String getMainTable() {
		return mainTable;
	}

	public Medium getMedium() {
		if (iMedium == null && mediumID > 0) {
			try {
				iMedium = Medium.get(getDBFactory(), mediumID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMedium;
	}

	public void setMedium(Medium medium) {
		iMedium = (Medium) set(iMedium, medium);
		mediumID = readID(medium);
	}

	public Net getParent() {
		if (iParent == null && parentID != 0) {
			try {
				iParent = get(getDBFactory(), parentID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iParent;
	}

	/**
	 * The names of the parent nets and this one, separated by '/'.
	 */
	public String getPath() {
		return getParent() != null ? getParent().getPath() + "/" + getName() : getName();
	}

	public Net createNet() throws Exception {
		Net net = new Net(this);
		nets().add(net);
		return net;
	}

	public DBObjectList<Net> nets() throws Exception {
		if (netList == null) {
			netList = exists() ? getAll(this) : new DBObjectList<Net>();
		}
		return netList;
	}

	public DBObjectList<Net> allSubNets() throws Exception {
		DBObjectList<Net> list = new DBObjectList<Net>();
		for (Net n : nets()) {
			list.add(n);
			list.addAll(n.allSubNets());
		}
		return list;
	}

	public MeasurePos createMeasurePos() throws Exception {
		MeasurePos measurePos = new MeasurePos(this);
		measurePoss().add(measurePos);
		return measurePos;
	}

	public DBObjectList<MeasurePos> measurePoss() throws Exception {
		if (measurePosList == null) {
			measurePosList = exists() ? MeasurePos.getAll(this) : new DBObjectList<MeasurePos>();
		}
		return measurePosList;
	}

	/**
	 * The incoming and outgoing sides of this net and of all sub nets.
	 */
	public ArrayList<InOutObject> inOutObjects() throws Exception {
		ArrayList<InOutObject> list = new ArrayList<InOutObject>();
		list.add(new InOutObject(this, true));
		list.add(new InOutObject(this, false));
		for (Net n : allSubNets()) {
			list.add(new InOutObject(n, true));
			list.add(new InOutObject(n, false));
		}
		return list;
	}

	public boolean containsMeasurePos(MeasurePos measurePos) throws Exception {
		for (MeasurePos m : measurePoss()) {
			if (m.equals(measurePos) || m.containsMeasurePos(measurePos)) {
				return true;
			}
		}
		for (Net n : nets()) {
			if (n.containsMeasurePos(measurePos)) {
				return true;
			}
		}
		return false;
	}

	public boolean containsChannel(Channel channel) throws Exception {
		for (MeasurePos m : measurePoss()) {
			if (m.containsChannel(channel)) {
				return true;
			}
		}
		for (Net n : nets()) {
			if (n.containsChannel(channel)) {
				return true;
			}
		}
		return false;
	}

	public ObjectInfo createObjectInfo() throws Exception {
		if (objectInfoList == null) {
			objectInfoList = ObjectInfo.getAll(this);
		}
		ObjectInfo o = new ObjectInfo(this);
		objectInfoList.add(o);
		return o;
	}

	public DBObjectList<ObjectInfo> objectInfos() throws Exception {
		return objectInfoList != null ? objectInfoList : ObjectInfo.getAll(this);
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(netList);
		subList.addSub(measurePosList);
		subList.addSub(objectInfoList);
		return subList;
	}

	public void reload() throws Exception {
		netList = null;
		measurePosList = null;
		objectInfoList = null;
		super.reload();
	}

	// values: the incoming side

	protected InOutObject in() {
		return new InOutObject(this, true);
	}

	public ArrayList<TimeValue> timeValues(long from, long till) {
		return in().timeValues(from, till);
	}

	public ArrayList<TimeValue> timeValues(Medium medium, long from, long till) {
		return in().timeValues(from, till);
	}

	public ArrayList<TimeValue> timeValues(int period, long from, long till) {
		return in().timeValues(period, from, till);
	}

	public ArrayList<TimeValue> timeValues(int period, long from, long till, int startHour) {
		return in().timeValues(period, from, till, startHour);
	}

	public ArrayList<TimeValue> powerTimeValues(long from, long till) {
		return in().powerTimeValues(from, till);
	}

	public ArrayList<DayValue> peakValues(long from, long till) {
		return in().peakValues(from, till);
	}

	public ArrayList<MonatsWert> monthPeakValues(long from, long till) {
		return in().monthPeakValues(from, till);
	}

	public double getSum(long from, long till) throws Exception {
		return in().getSum(from, till);
	}

	public double getAVG(long from, long till) throws Exception {
		return in().getAVG(from, till);
	}

	public TimeValue getLastValue() throws Exception {
		return in().getLastValue();
	}

	public String getUnit() {
		return in().getUnit();
	}

	public String getPowerUnit() {
		return in().getPowerUnit();
	}

	public double getPowerFactor() {
		return in().getPowerFactor();
	}

	public int getPeriod() {
		return in().getPeriod();
	}

	public boolean canSum() {
		return in().canSum();
	}

	public boolean canAvg() {
		return in().canAvg();
	}

	public Color getColor(int pos) {
		return in().getColor(pos);
	}

	public MeasureType getMeasureType() {
		return null;
	}

	// database

	public DBObject getNew() throws Exception {
		Net net = null;
		try {
			net = new Net(getDBFactory());
			net.iMedium = iMedium;
			net.mediumID = mediumID;
			net.iParent = iParent;
			net.parentID = parentID;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return net;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		mediumID = rs.getLong("MediumID");
		parentID = rs.getLong("ParentID");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,MediumID,ParentID,DBUserID) VALUES (?,?,?,?,?,?,?)";

	public long insert() throws Exception {
		Object[] param = new Object[7];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iMedium, mediumID);
		param[5] = readID(iParent, parentID);
		param[6] = readID(owner, dbUserID);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET Name=?,Description=?,TimeStamp=?,MediumID=?,ParentID=?,DBUserID=? WHERE " + mainTable + "ID=?";

	public int update() throws Exception {
		Object[] param = new Object[7];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iMedium, mediumID);
		param[4] = readID(iParent, parentID);
		param[5] = readID(owner, dbUserID);
		param[6] = id;
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * The top nets of a medium.
	 */
	public static DBObjectList<Net> getAll(Medium medium) throws Exception {
		DBFactory factory = medium.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " WHERE MediumID=? and ParentID is null order by Name";
		Object[] param = new Object[] { medium.getid() };
		return factory.getSelect(Net.class, new Net(medium), stmnt, param);
	}

	public static DBObjectList<Net> getAll(Net parent) throws Exception {
		DBFactory factory = parent.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE ParentID=? order by Name";
		Object[] param = new Object[] { parent.getid() };
		return factory.getSelect(Net.class, new Net(parent), stmnt, param);
	}

	public static Net get(DBFactory factory, long pId) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE NetID=?";
		Object[] param = new Object[] { new Long(pId) };
		return (Net) factory.getSelectObject(new Net(factory), stmnt, param);
	}

	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			dbUserID = j.getLongNull("dbuserid");
			mediumID = j.getLongNull("mediumid");
			parentID = j.getLongNull("parentid");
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
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("dbuserid", readID(owner, dbUserID));
			j.put("mediumid", readID(iMedium, mediumID));
			j.put("parentid", readID(iParent, parentID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
