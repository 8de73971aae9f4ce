package frontoffice.Database.Common;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.json.JSONObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * One channel of a device template: its channel number (position), name, factor (double value),
 * medium, free unit and measure type.
 */
public class TemplateData extends DBObject {

	static final long serialVersionUID = 1546339021837205443L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "templatedata";

	protected long templateID = 0;
	protected Template iTemplate = null;
	protected int position = 0;
	protected double doubleValue = 0;
	protected long mediumID = 0;
	protected Medium iMedium = null;
	protected String freeUnit = null;
	protected long measureTypeID = 0;
	protected MeasureType iMeasureType = null;

	public TemplateData(DBFactory factory) throws Exception {
		super(factory);
	}

	public TemplateData(Template template) throws Exception {
		super(template.getDBFactory());
		iTemplate = template;
		templateID = readID(template);
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return TEMPLATEDATA;
	}

	public String getMainTable() {
		return mainTable;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = set(this.position, position);
	}

	public void setPosition(Integer position) {
		setPosition(position == null ? 0 : position.intValue());
	}

	public double getDoubleValue() {
		return doubleValue;
	}

	public void setDoubleValue(double doubleValue) {
		this.doubleValue = set(this.doubleValue, doubleValue);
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

	public String getFreeUnit() {
		return freeUnit;
	}

	public void setFreeUnit(String freeUnit) {
		this.freeUnit = setNullOK(this.freeUnit, freeUnit);
	}

	public MeasureType getMeasureType() {
		if (iMeasureType == null && measureTypeID > 0) {
			try {
				iMeasureType = MeasureType.get(getDBFactory(), measureTypeID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMeasureType;
	}

	public void setMeasureType(MeasureType measureType) {
		iMeasureType = (MeasureType) set(iMeasureType, measureType);
		measureTypeID = readID(measureType);
	}

	public DBObject getNew() throws Exception {
		TemplateData ret = null;
		try {
			ret = iTemplate != null ? new TemplateData(iTemplate) : new TemplateData(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		templateID = rs.getLong("TemplateID");
		position = rs.getInt("Position");
		doubleValue = rs.getDouble("DoubleValue");
		mediumID = rs.getLong("MediumID");
		freeUnit = rs.getString("FreeUnit");
		measureTypeID = rs.getLong("MeasureTypeID");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,TemplateID,Position,DoubleValue,MediumID,FreeUnit,MeasureTypeID)"
			+ " VALUES (?,?,?,?, ?,?,?,?,?,?)";

	public long insert() throws Exception {
		Object[] param = new Object[10];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iTemplate, templateID);
		param[5] = new Integer(position);
		param[6] = new Double(doubleValue);
		param[7] = readID(iMedium, mediumID);
		param[8] = freeUnit;
		param[9] = readID(iMeasureType, measureTypeID);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable + " SET Name=?,Description=?,TimeStamp=?,TemplateID=?,Position=?,"
			+ "DoubleValue=?,MediumID=?,FreeUnit=?,MeasureTypeID=? WHERE " + mainTable + "ID=?";

	public int update() throws Exception {
		Object[] param = new Object[10];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iTemplate, templateID);
		param[4] = new Integer(position);
		param[5] = new Double(doubleValue);
		param[6] = readID(iMedium, mediumID);
		param[7] = freeUnit;
		param[8] = readID(iMeasureType, measureTypeID);
		param[9] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<TemplateData> getAll(Template template) throws Exception {
		DBFactory factory = template.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE TemplateID=? order by Position";
		Object[] param = new Object[] { template.getid() };
		return factory.getSelect(TemplateData.class, new TemplateData(template), stmnt, param);
	}

	public static TemplateData get(DBFactory factory, long pId) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE TemplateDataID=?";
		Object[] param = new Object[] { new Long(pId) };
		return (TemplateData) factory.getSelectObject(new TemplateData(factory), stmnt, param);
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			templateID = j.getLongNull("templateid");
			position = j.getIntNull("position");
			doubleValue = j.getDoubleNull("doublevalue");
			mediumID = j.getLongNull("mediumid");
			freeUnit = j.getStringNull("freeunit");
			measureTypeID = j.getLongNull("measuretypeid");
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
			j.put("templateid", readID(iTemplate, templateID));
			j.put("position", position);
			j.put("doublevalue", doubleValue);
			j.put("mediumid", readID(iMedium, mediumID));
			j.putNull("freeunit", freeUnit);
			j.put("measuretypeid", readID(iMeasureType, measureTypeID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
