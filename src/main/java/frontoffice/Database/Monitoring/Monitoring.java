package frontoffice.Database.Monitoring;

import frontoffice.Database.Common.MailLog;
import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.FromTill;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.WorkListener;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.TimeValue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * A monitoring definition: its type (see MonitoringType) decides which monitor checks the
 * monitoring objects; the parameters are kept as NAME=value lines. It also holds the mail settings
 * and, when useTimeRange is set, the day time ranges in which values are checked.
 */
public class Monitoring extends DBRightObject {

	static final long serialVersionUID = -4452630150457391233L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "monitoring";

	private DBObjectList<MonitoringObject> monitoringObjectList = null;
	private DBObjectList<TimeRange> timeRangeList = null;
	private DBObjectList<ObjectInfo> objectInfoList = null;
	private ArrayList<MonitoringPara> paraList = new ArrayList<MonitoringPara>();
	private ArrayList<MonitoringCol> monitoringColList = null;

	protected int type = 0;
	protected String para = null;
	protected String fileName = null;
	protected String firstEMail = null;
	protected String secEMail = null;
	protected String mailSubject = null;
	protected String mailSubjectError = null;
	protected String mailTemplate = null;
	protected String textError = null;
	protected String textOK = null;
	protected int retryTime = 0;
	protected long sourceJobID = 0;
	protected boolean useTimeRange = false;

	/** default captions of the nine event columns of the mail */
	static final String[] COLUMN_NAMES = { "Zeitstempel", "Ereigniszeit", "Gruppe", "Knoten", "Element", "Ereignis",
			"Wert", "Objektnummer", "Zählername" };

	public Monitoring(DBFactory factory) throws Exception {
		super(factory);
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return MONITORING;
	}

	public String getMainTable() {
		return mainTable;
	}

	// ***********************************************************************
	// attributes
	// ***********************************************************************

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = setNullOK(this.fileName, fileName);
	}

	public String getFirstEMail() {
		return firstEMail;
	}

	public void setFirstEMail(String firstEMail) {
		this.firstEMail = setNullOK(this.firstEMail, firstEMail);
	}

	public String getSecEMail() {
		return secEMail;
	}

	public void setSecEMail(String secEMail) {
		this.secEMail = setNullOK(this.secEMail, secEMail);
	}

	public String getMailSubject() {
		return mailSubject;
	}

	public void setMailSubject(String mailSubject) {
		this.mailSubject = set(this.mailSubject, mailSubject);
	}

	public String getMailSubjectError() {
		return mailSubjectError;
	}

	public void setMailSubjectError(String mailSubjectError) {
		this.mailSubjectError = set(this.mailSubjectError, mailSubjectError);
	}

	public String getMailTemplate() {
		return mailTemplate;
	}

	public void setMailTemplate(String mailTemplate) {
		this.mailTemplate = set(this.mailTemplate, mailTemplate);
	}

	public String getTextError() {
		return textError;
	}

	public void setTextError(String textError) {
		this.textError = set(this.textError, textError);
	}

	public String getTextOK() {
		return textOK;
	}

	public void setTextOK(String textOK) {
		this.textOK = set(this.textOK, textOK);
	}

	/**
	 * Minutes before an event of the same kind is reported again.
	 */
	public int getRetryTime() {
		return retryTime;
	}

	public void setRetryTime(int retryTime) {
		this.retryTime = set(this.retryTime, retryTime);
	}

	public long getSourceJobID() {
		return sourceJobID;
	}

	public void setSourceJobID(long sourceJobID) {
		this.sourceJobID = set(this.sourceJobID, sourceJobID);
	}

	public boolean isUseTimeRange() {
		return useTimeRange;
	}

	public void setUseTimeRange(boolean useTimeRange) {
		this.useTimeRange = set(this.useTimeRange, useTimeRange);
	}

	/**
	 * A monitoring is active when its job is active.
	 */
	public boolean isActive() {
		boolean ret = false;
		try {
			Job job = Job.get(getDBFactory(), this);
			ret = job != null && job.isActive();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public synchronized Job getOrCreateJob() throws Exception {
		Job job = Job.get(getDBFactory(), this);
		if (job == null) {
			job = getDBFactory().createJob(this);
			job.setComputer(null);
			job.setPeriod(Job.JOB_MINUTELY);
			job.setDay(0);
			job.setHour(1);
			if (exists()) {
				job.store();
			}
		}
		return job;
	}

	// ***********************************************************************
	// parameters
	// ***********************************************************************

	/**
	 * The parameters as NAME=value lines.
	 */
	public String getPara() {
		StringBuilder sb = new StringBuilder();
		for (MonitoringPara p : paraList) {
			sb.append(p.getName()).append('=').append(p.getValue() == null ? "" : p.getValue()).append("\r\n");
		}
		para = sb.toString();
		return para;
	}

	public void setPara(String para) {
		this.para = setNullOK(this.para, para);
		initPara();
	}

	protected void initPara() {
		paraList = new ArrayList<MonitoringPara>();
		if (para != null) {
			for (String line : para.split("\r?\n")) {
				MonitoringPara p = new MonitoringPara(line);
				if (p.getName() != null) {
					paraList.add(p);
				}
			}
		}
	}

	protected MonitoringPara findPara(String name) {
		for (MonitoringPara p : paraList) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * "" when the parameter is not set.
	 */
	public String getPara(String name) {
		MonitoringPara p = findPara(name);
		return p != null && p.getValue() != null ? p.getValue() : "";
	}

	public boolean getParaBoolean(String name) {
		return getParaBoolean(name, false);
	}

	/**
	 * The default holds only when the parameter is not set.
	 */
	public boolean getParaBoolean(String name, boolean defaultValue) {
		MonitoringPara p = findPara(name);
		return p != null ? p.getBooleanValue() : defaultValue;
	}

	public int getParaInt(String name) {
		MonitoringPara p = findPara(name);
		return p != null ? p.getIntValue() : 0;
	}

	public long getParaLong(String name) {
		MonitoringPara p = findPara(name);
		return p != null ? p.getLongValue() : 0;
	}

	public double getParaDouble(String name) {
		MonitoringPara p = findPara(name);
		return p != null ? p.getDoubleValue() : 0.0;
	}

	/**
	 * Line breaks in the value are replaced by blanks, because they separate the parameters.
	 */
	public void setPara(String name, String value) {
		String v = value == null ? "" : value.replace("\r", " ").replace("\n", " ");
		MonitoringPara p = findPara(name);
		if (p == null) {
			p = new MonitoringPara(name + "=" + v);
			paraList.add(p);
			setDirty();
		} else if (!v.equals(p.getValue())) {
			p.setValue(v);
			setDirty();
		}
		getPara();
	}

	public void setPara(String name, boolean value) {
		setPara(name, "" + value);
	}

	public void setPara(String name, int value) {
		setPara(name, "" + value);
	}

	public void setPara(String name, long value) {
		setPara(name, "" + value);
	}

	public void setPara(String name, double value) {
		setPara(name, "" + value);
	}

	public String[] getColumnNamesBasic() {
		return COLUMN_NAMES.clone();
	}

	/**
	 * The nine columns of the event table; captions and visibility are read from the parameters
	 * COLNAMEn and COLACTIVEn.
	 */
	public ArrayList<MonitoringCol> monitoringCols() {
		if (monitoringColList == null) {
			monitoringColList = new ArrayList<MonitoringCol>();
			for (int i = 0; i < COLUMN_NAMES.length; i++) {
				String n = getPara("COLNAME" + i);
				monitoringColList.add(new MonitoringCol(i, n.length() > 0 ? n : COLUMN_NAMES[i],
						getParaBoolean("COLACTIVE" + i, true)));
			}
		}
		return monitoringColList;
	}

	protected void storeCols() {
		if (monitoringColList != null) {
			for (MonitoringCol c : monitoringColList) {
				if (c.isDirty()) {
					setPara("COLNAME" + c.getPosition(), c.getName());
					setPara("COLACTIVE" + c.getPosition(), c.isActive());
					c.setDirty(false);
				}
			}
		}
	}

	// ***********************************************************************
	// monitoring objects
	// ***********************************************************************

	public MonitoringObject createMonitoringObject() throws Exception {
		MonitoringObject o = new MonitoringObject(this);
		monitoringObjects().add(o);
		return o;
	}

	public DBObjectList<MonitoringObject> monitoringObjects() throws Exception {
		if (monitoringObjectList == null) {
			monitoringObjectList = exists() ? MonitoringObject.getAll(this) : new DBObjectList<MonitoringObject>();
		}
		return monitoringObjectList;
	}

	public DBObjectList<MonitoringObject> monitoringObjectsReload() throws Exception {
		monitoringObjectList = null;
		return monitoringObjects();
	}

	/**
	 * The monitoring object of a DBObject, null when the object is not monitored here.
	 */
	public MonitoringObject get(DBObject object) throws Exception {
		for (MonitoringObject o : monitoringObjects()) {
			if (o.getObjectTypeID() == object.getObjectType() && o.getObjectID() == object.getid()) {
				return o;
			}
		}
		return null;
	}

	public boolean containsMonitoringObject(DBObject object) throws Exception {
		return get(object) != null;
	}

	/**
	 * A new monitoring object is created for an unmonitored channel but not stored.
	 */
	public MonitoringObject getOrCreateMonitoringObject(Channel channel) throws Exception {
		MonitoringObject o = get(channel);
		if (o == null) {
			o = createMonitoringObject();
			o.setName(channel.getName());
			o.setDBObject(channel);
			o.setSortNo(getLastSortNoMotoringObject() + 1);
		}
		return o;
	}

	public int getLastSortNoMotoringObject() throws Exception {
		int ret = 0;
		for (MonitoringObject o : monitoringObjects()) {
			if (o.getSortNo() > ret) {
				ret = o.getSortNo();
			}
		}
		return ret;
	}

	/**
	 * The objects the monitoring objects point at; objects that no longer exist are left out.
	 */
	public ArrayList<DBObject> userObjects() throws Exception {
		ArrayList<DBObject> list = new ArrayList<DBObject>();
		for (MonitoringObject o : monitoringObjects()) {
			DBObject d = o.getDBObject();
			if (d != null) {
				list.add(d);
			}
		}
		return list;
	}

	public DBObjectList<Channel> channels() throws Exception {
		DBObjectList<Channel> list = new DBObjectList<Channel>();
		for (MonitoringObject o : monitoringObjects()) {
			if (o.getChannel() != null) {
				list.add(o.getChannel());
			}
		}
		return list;
	}

	public DBObjectList<MeasurePos> measurePoss() throws Exception {
		DBObjectList<MeasurePos> list = new DBObjectList<MeasurePos>();
		for (MonitoringObject o : monitoringObjects()) {
			if (o.getMeasurePos() != null) {
				list.add(o.getMeasurePos());
			}
		}
		return list;
	}

	public DBObjectList<StructureDataSource> structureDataSources() throws Exception {
		DBObjectList<StructureDataSource> list = new DBObjectList<StructureDataSource>();
		for (MonitoringObject o : monitoringObjects()) {
			if (o.getStructureDataSource() != null) {
				list.add(o.getStructureDataSource());
			}
		}
		return list;
	}

	/**
	 * Marks the monitoring objects of the object type for deletion on the next store and takes
	 * them out of the list.
	 */
	protected void removeMonitoringObjects(int objectType, long objectID) throws Exception {
		DBObjectList<MonitoringObject> remove = new DBObjectList<MonitoringObject>();
		for (MonitoringObject o : monitoringObjects()) {
			if (o.getObjectTypeID() == objectType && (objectID < 0 || o.getObjectID() == objectID)) {
				remove.add(o);
			}
		}
		for (MonitoringObject o : remove) {
			if (o.exists()) {
				o.forceDelete();
			}
			monitoringObjects().remove(o);
		}
	}

	public void removeAllChannelMonitoringObjects() throws Exception {
		removeMonitoringObjects(DBObject.CHANNEL, -1);
	}

	public void removeAllMeasurePosMonitoringObjects() throws Exception {
		removeMonitoringObjects(DBObject.MEASUREPOS, -1);
	}

	public void removeAllStructureDataSourceMonitoringObjects() throws Exception {
		removeMonitoringObjects(DBObject.STRUCTUREDATASOURCE, -1);
	}

	public void removeAllStructureFunctionMonitoringObjects() throws Exception {
		removeMonitoringObjects(DBObject.STRUCTUREFUNCTION, -1);
	}

	public void removeChannelMonitoringObject(Channel channel) throws Exception {
		removeMonitoringObjects(DBObject.CHANNEL, channel.getid());
	}

	// ***********************************************************************
	// events, infos, mails
	// ***********************************************************************

	public MonitoringEvent createMonitoringEvent() throws Exception {
		MonitoringEvent event = new MonitoringEvent(getDBFactory());
		event.setMonitoring(this);
		return event;
	}

	public DBObjectList<MonitoringEvent> monitoringEvents() throws Exception {
		return MonitoringEvent.getAll(this);
	}

	public DBObjectList<MonitoringEvent> monitoringEvents(long from, long till) throws Exception {
		return MonitoringEvent.getAll(this, from, till);
	}

	public MailLog createMailLog() throws Exception {
		MailLog mailLog = new MailLog(this);
		mailLog.initIdentifier();
		return mailLog;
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

	// ***********************************************************************
	// time ranges
	// ***********************************************************************

	/**
	 * One range per day type (1 Sunday or holiday .. 7 Saturday); missing ones are created active
	 * from 0:00 to 0:00, i.e. the whole day.
	 */
	public DBObjectList<TimeRange> timeRanges() throws Exception {
		if (timeRangeList == null) {
			timeRangeList = exists() ? TimeRange.getAll(this) : new DBObjectList<TimeRange>();
			if (timeRangeList.size() == 0) {
				for (int dayType = 1; dayType <= 7; dayType++) {
					TimeRange r = new TimeRange(this);
					r.setName(MeasurePos.DAY_NAMES[dayType - 1]);
					r.setDayType(dayType);
					r.setActive(true);
					timeRangeList.add(r);
				}
			}
		}
		return timeRangeList;
	}

	/**
	 * The parts of (from, till] to check: the whole range without time ranges, else the active
	 * time range of each day's type (a till before the from reaches into the next day), sorted.
	 */
	public ArrayList<TimePart> timeParts(long from, long till) throws Exception {
		ArrayList<TimePart> list = new ArrayList<TimePart>();
		if (!useTimeRange) {
			if (from < till) {
				list.add(new TimePart(from, till));
			}
			return list;
		}
		Calendar c = Calendar.getInstance();
		for (FromTill day : getDBFactory().getDefaultDBCalendar().createDayList(from - 86400000L, till)) {
			for (TimeRange r : timeRanges()) {
				if (r.isActive() && r.getDayType() == day.getType()) {
					c.setTimeInMillis(day.getFrom());
					c.set(Calendar.HOUR_OF_DAY, r.getFromHour());
					c.set(Calendar.MINUTE, r.getFromMinute());
					long pFrom = c.getTimeInMillis();
					c.setTimeInMillis(day.getFrom());
					c.set(Calendar.HOUR_OF_DAY, r.getTillHour());
					c.set(Calendar.MINUTE, r.getTillMinute());
					if (c.getTimeInMillis() <= pFrom) {
						c.add(Calendar.DAY_OF_YEAR, 1);
					}
					long pFromClip = Math.max(pFrom, from);
					long pTillClip = Math.min(c.getTimeInMillis(), till);
					if (pFromClip < pTillClip) {
						list.add(new TimePart(pFromClip, pTillClip));
					}
				}
			}
		}
		Collections.sort(list, new Comparator<TimePart>() {
			public int compare(TimePart o1, TimePart o2) {
				return Long.compare(o1.getFrom(), o2.getFrom());
			}
		});
		return list;
	}

	/**
	 * Builds the week profiles of the monitoring objects from their values in (from, till]: per
	 * day type of the default calendar and time of day the mean value, stored as MonitoringLP
	 * entries (their time stamp carries hour and minute; 00:00 on the next day, after 23:45). Old
	 * profiles are removed first.
	 */
	public void createMonitorLPData(WorkListener listener, long from, long till) throws Exception {
		MonitoringLP.delete(this);
		ArrayList<FromTill> days = getDBFactory().getDefaultDBCalendar().createDayList(from, till);
		int count = 0;
		Calendar c = Calendar.getInstance();
		for (MonitoringObject o : monitoringObjects()) {
			count++;
			if (listener != null) {
				listener.doWork("Wochenwerte", o, monitoringObjects().size(), count);
			}
			ArrayList<TimeValue> values = o.timeValues(from, till);
			if (values == null) {
				continue;
			}
			HashMap<String, double[]> sums = new HashMap<String, double[]>();
			for (TimeValue tv : values) {
				int dayType = 0;
				for (FromTill day : days) {
					if (tv.getTime() > day.getFrom() && tv.getTime() <= day.getTill()) {
						dayType = day.getType();
						break;
					}
				}
				c.setTimeInMillis(tv.getTime());
				String key = dayType + ":" + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
				double[] s = sums.get(key);
				if (s == null) {
					s = new double[2];
					sums.put(key, s);
				}
				s[0] += tv.getCorrectedValue();
				s[1]++;
			}
			DBObjectList<MonitoringLP> lps = new DBObjectList<MonitoringLP>();
			for (String key : sums.keySet()) {
				String[] k = key.split(":");
				double[] s = sums.get(key);
				c.clear();
				c.set(2001, Calendar.JANUARY, 1, Integer.parseInt(k[1]), Integer.parseInt(k[2]), 0);
				// 00:00 closes its day (MonitoringObject.weekValues), so it is stored after 23:45
				if (c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0) {
					c.add(Calendar.DAY_OF_YEAR, 1);
				}
				MonitoringLP lp = new MonitoringLP(this, o);
				lp.setType(Integer.parseInt(k[0]));
				lp.setTimeStamp(c.getTimeInMillis());
				lp.setValue(s[0] / s[1]);
				lp.store();
				lps.add(lp);
			}
		}
		if (listener != null) {
			listener.doWorkReady();
		}
	}

	// ***********************************************************************
	// database
	// ***********************************************************************

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(monitoringObjectList);
		subList.addSub(timeRangeList);
		subList.addSub(objectInfoList);
		return subList;
	}

	public void store() throws Exception {
		storeCols();
		super.store();
	}

	public void reload() throws Exception {
		monitoringObjectList = null;
		timeRangeList = null;
		objectInfoList = null;
		monitoringColList = null;
		super.reload();
	}

	public DBObject getNew() throws Exception {
		Monitoring ret = null;
		try {
			ret = new Monitoring(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		type = rs.getInt("Type");
		para = rs.getString("Para");
		fileName = rs.getString("FileName");
		firstEMail = rs.getString("FirstEMail");
		secEMail = rs.getString("SecEMail");
		mailSubject = rs.getString("MailSubject");
		mailSubjectError = rs.getString("MailSubjectError");
		mailTemplate = rs.getString("MailTemplate");
		textError = rs.getString("TextError");
		textOK = rs.getString("TextOK");
		retryTime = rs.getInt("RetryTime");
		sourceJobID = rs.getLong("SourceJobID");
		useTimeRange = rs.getBoolean("UseTimeRange");
		initPara();
		monitoringColList = null;
	}

	static String columns = "Type,Para,FileName,FirstEMail,SecEMail,MailSubject,MailSubjectError,MailTemplate,TextError,"
			+ "TextOK,RetryTime,SourceJobID,UseTimeRange,DBUserID";

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp," + columns
			+ ") VALUES (?,?,?,?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	static String updateStmnt = "UPDATE " + mainTable + " SET Name=?,Description=?,TimeStamp=?,"
			+ columns.replace(",", "=?,") + "=? WHERE " + mainTable + "ID=?";

	protected Object[] columnValues() {
		return new Object[] { new Integer(type), getPara(), fileName, firstEMail, secEMail, mailSubject, mailSubjectError,
				mailTemplate, textError, textOK, new Integer(retryTime), new Long(sourceJobID), new Boolean(useTimeRange),
				readID(owner, dbUserID) };
	}

	public long insert() throws Exception {
		Object[] v = columnValues();
		Object[] param = new Object[4 + v.length];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		System.arraycopy(v, 0, param, 4, v.length);
		return executeInsert(insertStmnt, param);
	}

	public int update() throws Exception {
		Object[] v = columnValues();
		Object[] param = new Object[4 + v.length];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		System.arraycopy(v, 0, param, 3, v.length);
		param[param.length - 1] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<Monitoring> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by Name";
		return factory.getSelect(Monitoring.class, new Monitoring(factory), stmnt, new Object[0]);
	}

	public static DBObjectList<Monitoring> getAll(DBFactory factory, int type) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE Type=? order by Name";
		Object[] param = new Object[] { new Integer(type) };
		return factory.getSelect(Monitoring.class, new Monitoring(factory), stmnt, param);
	}

	public static Monitoring get(DBFactory factory, long pId) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE MonitoringID=?";
		Object[] param = new Object[] { new Long(pId) };
		return (Monitoring) factory.getSelectObject(new Monitoring(factory), stmnt, param);
	}

	/**
	 * Case-insensitive LIKE on the name.
	 */
	public static Monitoring find(DBFactory factory, String name) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE upper(Name) like upper(?)";
		Object[] param = new Object[] { name };
		return (Monitoring) factory.getSelectObject(new Monitoring(factory), stmnt, param);
	}

	public static int replacUser(DBUser old, DBUser user) throws Exception {
		DBFactory factory = old.getDBFactory();
		String stmnt = "UPDATE " + factory.getSchema() + "." + mainTable + " set dbuserid=? WHERE dbuserID=?";
		Object[] param = new Object[] { user.getid(), old.getID() };
		return factory.executeUpdate(stmnt, param);
	}

	public Monitoring copy(DBFactory targetFactory) throws Exception {
		Monitoring ret = new Monitoring(targetFactory);
		super.copy(ret, targetFactory);
		Field[] fields = Monitoring.class.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				Object value = fields[i].get(this);
				if (value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Boolean
						|| value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
					fields[i].set(ret, value);
				}
			}
		}
		ret.initPara();
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			dbUserID = j.getLongNull("dbuserid");
			type = j.getIntNull("type");
			para = j.getStringNull("para");
			fileName = j.getStringNull("filename");
			firstEMail = j.getStringNull("firstemail");
			secEMail = j.getStringNull("secemail");
			mailSubject = j.getStringNull("mailsubject");
			mailSubjectError = j.getStringNull("mailsubjecterror");
			mailTemplate = j.getStringNull("mailtemplate");
			textError = j.getStringNull("texterror");
			textOK = j.getStringNull("textok");
			retryTime = j.getIntNull("retrytime");
			sourceJobID = j.getLongNull("sourcejobid");
			useTimeRange = j.getBooleanNull("usetimerange");
			initPara();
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
			j.put("type", type);
			j.putNull("para", getPara());
			j.putNull("filename", fileName);
			j.putNull("firstemail", firstEMail);
			j.putNull("secemail", secEMail);
			j.putNull("mailsubject", mailSubject);
			j.putNull("mailsubjecterror", mailSubjectError);
			j.putNull("mailtemplate", mailTemplate);
			j.putNull("texterror", textError);
			j.putNull("textok", textOK);
			j.put("retrytime", retryTime);
			j.put("sourcejobid", sourceJobID);
			j.put("usetimerange", useTimeRange);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
