/*
 * Stores one line of a report in the reportitem table. The line is either a reference to another
 * database object, given by object type and id, or one of the address fields of a Structure,
 * chosen by type. Rows enter through init(ResultSet) or init(JSONObject) and leave through insert,
 * update or getJSON. The owning Report is kept both as an id and as a lazily loaded object. For
 * numeric items, getValue first calls initDate to turn timeType into a fromTime to tillTime
 * window, then sums the referenced object's data over that window and formats the result.
 */
package frontoffice.Database.Reporting;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Ratio;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.FOFormat;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

public class ReportItem extends DBObject {
	/**
	 * Item types 1 to 5 mark a referenced database object; setDBObject sets them from the object's
	 * type.
	 */
	public static final int TYPE_MEASURETYPE = 1;
	public static final int TYPE_MEDIUM = 2;
	public static final int TYPE_CHANNEL = 3;
	public static final int TYPE_STRUCTUREDATASOURCE = 4;
	public static final int TYPE_RATIO = 5;
	/**
	 * Item types 10 to 16 mark an address field read straight from a Structure by getValue and
	 * labelled by getItemDescription; these items need no referenced object.
	 */
	public static final int TYPE_FIRSTNAME = 10;
	public static final int TYPE_LASTNAME = 11;
	public static final int TYPE_CITY = 12;
	public static final int TYPE_POSTALCODE = 13;
	public static final int TYPE_STREET = 14;
	public static final int TYPE_EMAIL = 15;
	public static final int TYPE_COMPANY = 16;
	
    static final long serialVersionUID = 8573108545628757460L;
    /**
     * Static, so a single generator serves every ReportItem. It is built lazily by the first
     * getKeyGenerator call, with that caller's factory.
     */
    protected static DBKeyGenerator keyGenerator = null;
    
	/**
	 * The owning report's id is kept even when iReport is null, so an item loaded from a row can
	 * still find its report through getReport.
	 */
	protected long reportID = 0;
	protected int objectTypeID = 0;
	protected long objectID = 0;
	protected Report iReport = null;
	
	/**
	 * Holds one of the TYPE_ constants, or 0 when unset. It decides whether getValue reads an
	 * address field or computes a sum.
	 */
	protected int type = 0;
	/**
	 * Selects the time window: 0 keeps the report's own range and 1 to 10 pick a relative period.
	 * initDate and the label switch in getItemDescription must use the same numbering.
	 */
	protected int timeType = 0;
	
	/**
	 * Supplies the localized texts for the time periods in getItemDescription.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	public ReportItem(DBFactory f) throws Exception {
		super(f);
	}

	/**
	 * Binds the new item to the report and copies that report's id, so insert and getJSON can
	 * write the id without reloading the report.
	 */
	public ReportItem(Report r) throws Exception {
		super(r.getDBFactory());
		iReport = r;
		reportID = readID(iReport);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if(keyGenerator==null) keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
		return keyGenerator;
	}

	@Override 
	public int getObjectType() {
		return REPORTITEM;
	}

	public DBObject getDBObject() throws Exception {
		DBObject o = null;
		// An objectID of 0 or less means no object is referenced, so null is returned without a
		// lookup.
		if (objectID > 0) o = DBObject.getDBObject(getDBFactory(), objectTypeID, objectID);
		return o;
	}

	/**
	 * Stores the object's type and id only; the object itself is loaded again on each getDBObject
	 * call. Object types other than the five listed leave type unchanged.
	 */
	public void setDBObject(DBObject dbObject) {
		objectTypeID = dbObject.getObjectType();
		objectID = dbObject.getid();
		// map the object type of the referenced object to the item type
		if (objectTypeID == MEASURETYPE)
			type = TYPE_MEASURETYPE;
		else if (objectTypeID == MEDIUM)
			type = TYPE_MEDIUM;
		else if (objectTypeID == CHANNEL)
			type = TYPE_CHANNEL;
		else if (objectTypeID == STRUCTUREDATASOURCE)
			type = TYPE_STRUCTUREDATASOURCE;
		else if (objectTypeID == RATIO)
			type = TYPE_RATIO;
		setDirty();
	}

	public MeasureType getMeasureType() throws Exception {
		MeasureType m = null;
		DBObject o = getDBObject();
		// Each typed getter returns null when nothing is referenced or the object is of another
		// class. getValue relies on this, so at most one of them yields a value.
		if (o != null && o instanceof MeasureType) m = (MeasureType)o;
		return m;
	}
	
	public Medium getMedium() throws Exception {
		Medium m = null;
		DBObject o = getDBObject();
		if (o != null && o instanceof Medium) m = (Medium)o;
		return m;
	}
	
	public Channel getChannel() throws Exception {
		Channel c = null;
		DBObject o = getDBObject();
		if (o != null && o instanceof Channel) c = (Channel)o;
		return c;
	}
	
	public StructureDataSource getStructureDataSource() throws Exception {
		StructureDataSource c = null;
		DBObject o = getDBObject();
		if (o != null && o instanceof StructureDataSource) c = (StructureDataSource)o;
		return c;
	}
	
	public Ratio getRatio() throws Exception {
		Ratio c = null;
		DBObject o = getDBObject();
		if (o != null && o instanceof Ratio) c = (Ratio)o;
		return c;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = set(this.timeType, timeType);
	}

	public int getObjectTypeID() {
		return objectTypeID;
	}

	public void setObjectTypeID(int objectTypeID) {
		this.objectTypeID = set(this.objectTypeID, objectTypeID);
	}

	public long getObjectID() {
		return objectID;
	}

	public void setObjectID(long objectID) {
		this.objectID = set(this.objectID, objectID);
	}

	public Report getReport() {
		// Loads the report by reportID on first use. If the lookup throws, the trace is printed
		// and iReport stays null, so callers such as initDate get null.
		if (iReport == null) {
			try {
				iReport = Report.get(getDBFactory(), reportID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iReport;
	}

	public static String mainTable = "reportitem";

	public String getMainTable() {
		return mainTable;
	}

	public DBObject getNew() throws Exception {
		ReportItem reportObject = null;
		try {
			// A new item reuses this item's report when one is known, so items made from this
			// prototype carry its report id.
			if (iReport != null) {
				reportObject = new ReportItem(iReport);
			} else {
				reportObject = new ReportItem(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return reportObject;
	}

	public void init(ResultSet rs) throws Exception {
		// The superclass reads the shared columns first; the lines below read only this table's
		// own columns.
		super.init(rs);

		reportID = rs.getLong("ReportID");
		type = rs.getInt("Type");
		timeType = rs.getInt("TimeType");
		objectTypeID = rs.getInt("ObjectTypeID");
		objectID = rs.getLong("ObjectID");
	}

	static String insertStmnt = "INSERT INTO " + mainTable
			+ " (" + mainTable +"ID,Name,Description,TimeStamp,ReportID,ObjectTypeID,ObjectID,Type,TimeType) VALUES (?,?,?,?,?, ?,?,?,?)";

	public long insert() throws Exception {
		String stmnt = insertStmnt;
		// Parameter order must match the column list in insertStmnt. The timestamp is always the
		// current date, not the stored timeStamp.
		Object[] param = { id, name, description,getCurrentDate(),readID(iReport,reportID),new Integer(objectTypeID),new Long(objectID),new Integer(type),timeType};
		return executeInsert(stmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,ReportID=?,ObjectTypeID=?,ObjectID=?,Type=?,TimeType=? WHERE "
			+ mainTable + "ID=?";

	public int update() throws Exception {
		String stmnt = updateStmnt;
		// Unlike insert, this writes the stored timeStamp, and id comes last because it fills the
		// WHERE placeholder.
		Object[] param = { name, description, new Date(timeStamp),readID(iReport,reportID),new Integer(objectTypeID),new Long(objectID),new Integer(type),timeType,id };
		return executeUpdate(stmnt, param);
	}

	static public DBObjectList<ReportItem> getAll(Report report) throws Exception {
		DBFactory factory = report.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where ReportID=? order by name";
		Object[] param=new Object[1];
		param[0]=report.getid();
		// The new ReportItem(report) passed in serves as the template for the rows read, so every
		// returned item is bound to this report.
		return factory.getSelect(ReportItem.class, new ReportItem(report),stmnt, param);
	}

	static public DBObjectList<ReportItem> getAll(Report report,int dbObjectType) throws Exception {
		DBFactory factory = report.getDBFactory();
		// Same query as above, narrowed to items whose referenced object has the given object
		// type.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where ReportID=? and objecttypeid=? order by name";
		Object[] param=new Object[2];
		param[0]=report.getid();
		param[1]=dbObjectType;
		return factory.getSelect(ReportItem.class, new ReportItem(report),stmnt, param);
	}

	static public ReportItem get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE " + mainTable + "ID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		ReportItem a = (ReportItem) factory.getSelectObject(new ReportItem(factory), stmntGet, param);
		return a;
	}
	
	static public ReportItem find(DBFactory factory, String name) throws Exception {
		// Uses LIKE, so wildcards in name are applied. Only one object comes back even when
		// several rows match.
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
		Object[] param = new Object[1];
		param[0] = name;
		return (ReportItem) factory.getSelectObject(new ReportItem(factory), stmntGet, param);
	}
		
    public DBObjectList<DBObject> subList() {
    	// Each call replaces subList with a fresh empty list, so a report item never reports
    	// children.
    	subList = new DBObjectList<DBObject>();
        return subList;
    }	
	
	public ReportItem copy(DBFactory targetFactory) throws Exception {
        ReportItem ret = new ReportItem(targetFactory);
		super.copy(ret, targetFactory);
		// Only fields declared in ReportItem are walked here; the shared fields are left to
		// super.copy above. Static fields are skipped, and so is iReport because a Report is not
		// one of the value types below. The copy therefore keeps reportID, the object reference,
		// type, timeType and the time window.
		Field[] fields = ReportItem.class.getDeclaredFields();
		Object value = null;
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				value = fields[i].get(this);
				if (value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Boolean ||
					value instanceof BigDecimal || value instanceof Double || value instanceof Float || value instanceof byte[]) {
					fields[i].set(ret,value);
				}
			}
		}
		// The copy is flagged for insertion and marked dirty so that it is stored as a new row in
		// the target database.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
        return ret;
	}
	
	public String getParentName() {
		String ret = ""; 
		try {
			DBObject o = getDBObject();
			if (o != null) {
				if (o instanceof Channel) {
					// Only when the report's type equals 33 and isUseDeviceLocation is on does a
					// channel's parent name include the device location in front of the device
					// name.
					if (getReport().getReportType().getType()==33 && getReport().isUseDeviceLocation())
						ret = ((Channel)o).getDevice().getDeviceLocation().getName()+"/"+((Channel)o).getDevice().getName();
					else
					ret = ((Channel)o).getDevice().getName();
				} else if (o instanceof StructureDataSource) {
					ret = ((StructureDataSource)o).getStructure().getName();
				} else if (o instanceof Device) {
					ret = ((Device)o).getDeviceLocation().getName();
				} else if (o instanceof Structure) {
					Structure s = (Structure)o;
					if (s.getParent()!=null) ret = s.getParent().getName();
				} else if (o instanceof MeasurePos) {
					MeasurePos m = (MeasurePos)o;
					if (m.getStructure()!=null) ret = m.getStructure().getName();
					else if (m.getNet()!=null) ret = m.getNet().getName();
					else if (m.getAddress()!=null) ret = m.getAddress().getName();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void init(JSONObject j) {
		try {
			// An exception from any key stops parsing at that point, so later fields keep their
			// previous values. Keys match the ones written by getJSON.
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			reportID = j.getLongNull("reportid");
			objectTypeID = j.getIntNull("objecttypeid");
			objectID = j.getLongNull("objectid");
			type = j.getIntNull("type");
			timeType = j.getIntNull("timetype");
			fromTime = j.getLongNull("fromtime");
			tillTime = j.getLongNull("tilltime");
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
			j.put("reportid", readID(iReport,reportID));
			j.put("objecttypeid", getObjectTypeID());
			j.put("objectid", getObjectID());
			j.put("type", getType());
			j.put("timetype", getTimeType());
			// The computed window from initDate is exported as well, so a reader receives the
			// range the item was evaluated for.
			j.put("fromtime", fromTime);
			j.put("tilltime", tillTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
	
	public String getItemDescription() {
		String ret = "";
		try {
			// Address-field types return a fixed label at once and skip the time text and object
			// lookup.
			if (type == TYPE_CITY) return "Ort";
			else if (type == TYPE_COMPANY) return "Firma";
			else if (type == TYPE_EMAIL) return "eMail";
			else if (type == TYPE_FIRSTNAME) return "Vorname";
			else if (type == TYPE_LASTNAME) return "Nachname";
			else if (type == TYPE_POSTALCODE) return "Postleitzahl";
			else if (type == TYPE_STREET) return "Strasse";
			
			String timeTypeText = "";
			// A timeType outside 0 to 10 leaves the time text empty.
			switch(timeType) {
			case 0:
				timeTypeText = res.getString("freie_eingabe");
				break;
			case 1:
				timeTypeText = res.getString("vortag");
				break;
			case 2:
				timeTypeText = res.getString("vorwoche");
				break;
			case 3:
				timeTypeText = res.getString("vormonat");
				break;
			case 4:
				timeTypeText = res.getString("vorjahr");
				break;
			case 5:
				timeTypeText = res.getString("heute");
				break;
			case 6:
				timeTypeText = res.getString("diese_woche");
				break;
			case 7:
				timeTypeText = res.getString("dieser_monat");
				break;
			case 8:
				timeTypeText = res.getString("dieses_jahr");
				break;
			case 9:
				timeTypeText = res.getString("quartal");
				break;
			case 10:
				timeTypeText = res.getString("jahr_zurueck");
				break;
			}
			
			DBObject o = getDBObject();
			if (o != null) {
				if (o instanceof MeasureType) {
					ret = o.getName();
				} else if (o instanceof Medium) {
					Medium medium = (Medium)o;
					ret = o.getName()+" ["+medium.getUnit()+"]";
				} else if (o instanceof Channel) {
					Channel channel = (Channel)o;
					ret = channel.getDevice().getName()+"/"+channel.getName();
				} else if (o instanceof StructureDataSource) {
					StructureDataSource structureDataSource = (StructureDataSource)o;					
					ret = structureDataSource.getStructure().getName()+"/"+structureDataSource.getName();
				} else if (o instanceof Ratio) {
					Ratio ratio = (Ratio)o;
					ret = ratio.getName();
				}
			}
			ret = ret.trim();
			// An item with no usable name gets the fixed label "Bearbeiten". Otherwise the time
			// text is appended: a Medium named "Power" with unit "kWh" and timeType 2 gives "Power
			// [kWh]" plus a space and the bundle text for "vorwoche".
			if (ret.length()==0) ret = "Bearbeiten";
			else
				ret = ret + " " + timeTypeText;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Window bounds in milliseconds used by getValue. They stay 0 until initDate or
	 * init(JSONObject) sets them.
	 */
	long fromTime = 0;
	long tillTime = 0;
	
	public void initDate() {
		// The report's own range is the default and stays in place for timeType 0 and any unknown
		// value.
		fromTime = getReport().getFromTime();
		tillTime = getReport().getTillTime();
		
    	Calendar cFrom = Calendar.getInstance();
    	cFrom.setTimeInMillis(getReport().getFromTime());
    	
    	Calendar c = Calendar.getInstance();
    	c.setTimeInMillis(System.currentTimeMillis());
		// Every relative window starts from now with minutes and seconds cleared. Most cases then
		// take the hour from the report's start time.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		
    	switch(getTimeType()) {
		case 0: break;
		case 1:
	    	c.set(Calendar.SECOND, 0);
	    	c.set(Calendar.MINUTE, 0);
	    	c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
	    	// Example: now 14:37, report start hour 6, getDays 1 gives yesterday at 06:00 through
	    	// today at 06:00.
	    	c.add(Calendar.DAY_OF_YEAR, -getReport().getDays());
	    	fromTime = c.getTimeInMillis();
	    	c.add(Calendar.DAY_OF_YEAR, getReport().getDays());
	    	tillTime = c.getTimeInMillis();
			break;
		case 2:
	    	c.set(Calendar.SECOND, 0);
	    	c.set(Calendar.MINUTE, 0);
	    	c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
	    	c.setFirstDayOfWeek(DBTool.getWeekStart());
	    	// Moves to the configured first day of the current week, then one week back, so the
	    	// window is the whole previous week.
	    	c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
	    	c.add(Calendar.WEEK_OF_YEAR, -1);
	    	fromTime = c.getTimeInMillis();
	    	c.add(Calendar.WEEK_OF_YEAR, 1);
	    	tillTime = c.getTimeInMillis();
			break;
		case 3:
	    	c.set(Calendar.SECOND, 0);
	    	c.set(Calendar.MINUTE, 0);
	    	c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
	    	// Example: today the 20th and report start on the 5th gives the 5th of last month at
	    	// the report hour through the 5th of this month.
	    	c.set(Calendar.DAY_OF_MONTH, cFrom.get(Calendar.DAY_OF_MONTH));
	    	c.add(Calendar.MONTH, -1);
	    	fromTime = c.getTimeInMillis();
	    	c.add(Calendar.MONTH, 1);
	    	tillTime = c.getTimeInMillis();
			break;
		case 4:
	    	c.set(Calendar.SECOND, 0);
	    	c.set(Calendar.MINUTE, 0);
	    	c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
	    	c.set(Calendar.DAY_OF_MONTH, cFrom.get(Calendar.DAY_OF_MONTH));
	    	// Jumps to January on the report's day of month, then one year back, giving a one-year
	    	// window that ends in January of this year.
	    	c.set(Calendar.MONTH, 0);
	    	c.add(Calendar.YEAR, -1);
	    	fromTime = c.getTimeInMillis();
	    	c.add(Calendar.YEAR, 1);
	    	tillTime = c.getTimeInMillis();
			break;
		case 5:
	    	c.set(Calendar.SECOND, 0);
	    	c.set(Calendar.MINUTE, 0);
	    	c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
	    	// Unlike case 1, one day is added back. With getDays 1 the window runs from today at
	    	// the report hour to the same hour tomorrow.
	    	c.add(Calendar.DAY_OF_YEAR, -getReport().getDays()+1);
	    	fromTime = c.getTimeInMillis();
	    	c.add(Calendar.DAY_OF_YEAR, getReport().getDays());
	    	tillTime = c.getTimeInMillis();
			break;
		case 6:
	    	c.set(Calendar.SECOND, 0);
	    	c.set(Calendar.MINUTE, 0);
	    	c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
	    	c.setFirstDayOfWeek(DBTool.getWeekStart());
	    	c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
	    	fromTime = c.getTimeInMillis();
	    	c.add(Calendar.WEEK_OF_YEAR, 1);
	    	tillTime = c.getTimeInMillis();
			break;
		case 7:
	    	c.set(Calendar.SECOND, 0);
	    	c.set(Calendar.MINUTE, 0);
	    	c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
	    	c.set(Calendar.DAY_OF_MONTH, cFrom.get(Calendar.DAY_OF_MONTH));
	    	fromTime = c.getTimeInMillis();
	    	c.add(Calendar.MONTH, 1);
	    	tillTime = c.getTimeInMillis();
			break;
		case 8:
	    	c.set(Calendar.SECOND, 0);
	    	c.set(Calendar.MINUTE, 0);
	    	c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
	    	c.set(Calendar.DAY_OF_MONTH, cFrom.get(Calendar.DAY_OF_MONTH));
	    	c.set(Calendar.MONTH, 0);
	    	fromTime = c.getTimeInMillis();
	    	c.add(Calendar.YEAR, 1);
	    	tillTime = c.getTimeInMillis();
			break;
		case 9:
			// The window starts at the time FODate.getQuarterStartBefore returns for the report
			// start, with the report's hour and day of month applied, and spans three months.
			c.setTimeInMillis(FODate.getQuarterStartBefore(cFrom.getTimeInMillis()));
	    	c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
	    	c.set(Calendar.DAY_OF_MONTH, cFrom.get(Calendar.DAY_OF_MONTH));
	    	fromTime = c.getTimeInMillis();
	    	c.add(Calendar.MONTH, 3);
	    	tillTime = c.getTimeInMillis();
			break;
		case 10:
	    	c.set(Calendar.SECOND, 0);
	    	c.set(Calendar.MINUTE, 0);
	    	// The window runs from midnight on the 1st of the current month a year ago to midnight
	    	// on the 1st of the current month, ignoring the report start.
	    	c.set(Calendar.HOUR_OF_DAY, 0);
	    	c.set(Calendar.DAY_OF_MONTH, 1);
	    	c.add(Calendar.YEAR, -1);
	    	fromTime = c.getTimeInMillis();
	    	c.add(Calendar.YEAR, 1);
	    	tillTime = c.getTimeInMillis();
			break;
		default: break;
		}
	}
		
	public String getValue(Structure structure) throws Exception {
		String ret = "";
		
		if (type == TYPE_CITY) ret = structure.getCity();
		else if (type == TYPE_COMPANY) ret = structure.getFirma();
		else if (type == TYPE_EMAIL) ret = structure.getEMail();
		else if (type == TYPE_FIRSTNAME) ret = structure.getFirstName();
		else if (type == TYPE_LASTNAME) ret = structure.getLastName();
		else if (type == TYPE_POSTALCODE) ret = structure.getPostalCode();
		else if (type == TYPE_STREET) ret = structure.getStreet();
		else {
			// The window must be recomputed before summing because it depends on the current time.
			initDate();
			
			Medium medium = getMedium();
			MeasureType measureType = getMeasureType();
			Channel channel = getChannel();
			StructureDataSource structureDataSource = getStructureDataSource();
			Ratio ratio = getRatio();
			
			double value = 0;
			if (medium != null) {
				value = structure.getSum(medium, fromTime, tillTime);
			} else if (measureType != null) {
				StructureDataSource s = structure.getStructureDataSource(measureType);
				if (s!=null) value = s.getSum(fromTime, tillTime);
			} else if (channel != null) {
				value = channel.getSum(fromTime, tillTime);
			} else if (structureDataSource != null) {
				value = structureDataSource.getSum(fromTime, tillTime);
			} else if (ratio != null) {
				StructureRatioRel rel = structure.getStructureRatioRel(ratio.getType());
				// A structure lacking a relation for the ratio's type returns the text "Error".
				// The ratio value is taken at the current time, not over the window.
				if (rel==null) return "Error";
				value = rel.getValue(System.currentTimeMillis());
			} else {
				// An item of a numeric type that references nothing returns the empty string
				// rather than a formatted zero.
				return "";
			}
			ret = FOFormat.formatNumber(value);
		}
		return ret;
	}
	
	public long getFromTime() {
		return fromTime;
	}

	public long getTillTime() {
		return tillTime;
	}
	
}
