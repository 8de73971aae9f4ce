package frontoffice.Database.Online;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Eine Quelle einer Online-Gruppe: ein Kanal, eine Messstelle oder eine Strukturquelle, mit
 * Anzeigeeinstellungen (Faktor, Zeitbasis, Grenzwerte, Fensterlage, Wertebereich).
 */
public class OnlineSource extends DBObject {

	static final long serialVersionUID = 2318126180364811405L;
	public static String mainTable = "onlinesource";
	protected static DBKeyGenerator keyGenerator = null;

	protected long onlineGroupID = 0;
	protected OnlineGroup iOnlineGroup = null;
	protected long channelID = 0;
	protected Channel iChannel = null;
	protected long measurePosID = 0;
	protected MeasurePos iMeasurePos = null;
	protected long structureDataSourceID = 0;
	protected StructureDataSource iStructureDataSource = null;
	protected double factor = 1;
	protected int timeBase = 0;
	protected String unit = null;
	protected double minValue = 0;
	protected double maxValue = 0;
	protected int posX = 0;
	protected int posY = 0;
	protected int width = 0;
	protected int height = 0;
	protected double rangeMin = 0;
	protected double rangeMax = 0;
	protected boolean showPower = false;

	/* Grenzwertverletzung des zuletzt angezeigten Wertes (nicht gespeichert) */
	private boolean errorValue = false;
	private boolean hadErrorValue = false;

	public OnlineSource(DBFactory factory) throws Exception {
		super(factory);
	}

	public OnlineSource(OnlineGroup onlineGroup) throws Exception {
		super(onlineGroup.getDBFactory());
		iOnlineGroup = onlineGroup;
		onlineGroupID = readID(onlineGroup);
	}

	public int getObjectType() {
		return ONLINESOURCE;
	}

	public String getMainTable() {
		return mainTable;
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}

	public DBObject getNew() throws Exception {
		OnlineSource s = null;
		try {
			if (iOnlineGroup != null)
				s = new OnlineSource(iOnlineGroup);
			else
				s = new OnlineSource(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return s;
	}

	public OnlineGroup getOnlineGroup() {
		if (iOnlineGroup == null && onlineGroupID > 0) {
			try {
				iOnlineGroup = (OnlineGroup) getDBFactory().getSelectObject(new OnlineGroup(getDBFactory()),
						"SELECT * FROM " + getDBFactory().getSchema() + "." + OnlineGroup.mainTable + " WHERE OnlineGroupID=?",
						new Object[] { onlineGroupID });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iOnlineGroup;
	}

	public Channel getChannel() {
		if (iChannel == null && channelID > 0) {
			try {
				iChannel = Channel.get(getDBFactory(), channelID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iChannel;
	}

	public void setChannel(Channel channel) {
		iChannel = (Channel) set(iChannel, channel);
		channelID = readID(iChannel);
	}

	public MeasurePos getMeasurePos() {
		if (iMeasurePos == null && measurePosID > 0) {
			try {
				iMeasurePos = MeasurePos.get(getDBFactory(), measurePosID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMeasurePos;
	}

	public StructureDataSource getStructureDataSource() {
		if (iStructureDataSource == null && structureDataSourceID > 0) {
			try {
				iStructureDataSource = StructureDataSource.get(getDBFactory(), structureDataSourceID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iStructureDataSource;
	}

	/**
	 * Das Quellobjekt: Kanal, Messstelle oder Strukturquelle.
	 */
	public DBObject getDBObject() {
		if (getChannel() != null)
			return getChannel();
		if (getMeasurePos() != null)
			return getMeasurePos();
		return getStructureDataSource();
	}

	public void setDBObject(DBObject o) {
		setDirty();
		iChannel = null;
		channelID = 0;
		iMeasurePos = null;
		measurePosID = 0;
		iStructureDataSource = null;
		structureDataSourceID = 0;
		if (o instanceof Channel) {
			iChannel = (Channel) o;
			channelID = o.getid();
		} else if (o instanceof MeasurePos) {
			iMeasurePos = (MeasurePos) o;
			measurePosID = o.getid();
		} else if (o instanceof StructureDataSource) {
			iStructureDataSource = (StructureDataSource) o;
			structureDataSourceID = o.getid();
		}
	}

	public TimeValueInterface getTimeValueObject() {
		return (TimeValueInterface) getDBObject();
	}

	/** Das Quellobjekt wird beim nächsten Zugriff neu gelesen. */
	public void reloadSourceObject() {
		iChannel = null;
		iMeasurePos = null;
		iStructureDataSource = null;
	}

	/**
	 * Prüft den zuletzt gelesenen Wert gegen die Grenzwerte (0: keine Grenze).
	 */
	public void addErrorLastValue(TimeValue t) {
		errorValue = false;
		if (t != null) {
			double v = t.getCorrectedValue() * getFactor();
			if ((minValue != 0 && v < minValue) || (maxValue != 0 && v > maxValue))
				errorValue = true;
		}
		if (errorValue)
			hadErrorValue = true;
	}

	/** Der letzte Wert verletzt einen Grenzwert. */
	public boolean isErrorValue() {
		return errorValue;
	}

	/** Ein Wert hat seit dem Öffnen einen Grenzwert verletzt. */
	public boolean hasErrorValue() {
		return hadErrorValue;
	}

	public double getFactor() {
		return factor;
	}

	public void setFactor(double factor) {
		this.factor = set(this.factor, factor);
	}

	public int getTimeBase() {
		return timeBase;
	}

	public void setTimeBase(int timeBase) {
		this.timeBase = set(this.timeBase, timeBase);
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = setNullOK(this.unit, unit);
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = set(this.minValue, minValue);
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = set(this.maxValue, maxValue);
	}

	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = set(this.posX, posX);
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = set(this.posY, posY);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = set(this.width, width);
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = set(this.height, height);
	}

	public double getRangeMin() {
		return rangeMin;
	}

	public void setRangeMin(double rangeMin) {
		this.rangeMin = set(this.rangeMin, rangeMin);
	}

	public double getRangeMax() {
		return rangeMax;
	}

	public void setRangeMax(double rangeMax) {
		this.rangeMax = set(this.rangeMax, rangeMax);
	}

	public boolean getShowPower() {
		return showPower;
	}

	public void setShowPower(boolean showPower) {
		this.showPower = set(this.showPower, showPower);
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		onlineGroupID = rs.getLong("OnlineGroupID");
		channelID = rs.getLong("ChannelID");
		measurePosID = rs.getLong("MeasurePosID");
		structureDataSourceID = rs.getLong("StructureDataSourceID");
		factor = rs.getDouble("Factor");
		timeBase = rs.getInt("TimeBase");
		unit = rs.getString("Unit");
		minValue = rs.getDouble("MinValue");
		maxValue = rs.getDouble("MaxValue");
		posX = rs.getInt("PosX");
		posY = rs.getInt("PosY");
		width = rs.getInt("Width");
		height = rs.getInt("Height");
		rangeMin = rs.getDouble("RangeMin");
		rangeMax = rs.getDouble("RangeMax");
		showPower = rs.getInt("ShowPower") == 1;
		if (factor == 0)
			factor = 1;
	}

	static final String COLUMNS = "OnlineGroupID,ChannelID,MeasurePosID,StructureDataSourceID,Factor,TimeBase,Unit,"
			+ "MinValue,`MaxValue`,PosX,PosY,Width,Height,RangeMin,RangeMax,ShowPower";
	static final int COLUMN_COUNT = 16;

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp," + COLUMNS
			+ ") VALUES (?,?,?,?" + ",?".repeat(COLUMN_COUNT) + ")";

	public long insert() throws Exception {
		Object[] param = new Object[4 + COLUMN_COUNT];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		fillParam(param, 4);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable + " SET Name=?,Description=?,TimeStamp=?,"
			+ COLUMNS.replace(",", "=?,") + "=? WHERE " + mainTable + "ID=?";

	public int update() throws Exception {
		Object[] param = new Object[4 + COLUMN_COUNT];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		fillParam(param, 3);
		param[3 + COLUMN_COUNT] = id;
		return executeUpdate(updateStmnt, param);
	}

	private void fillParam(Object[] param, int i) {
		param[i++] = readID(iOnlineGroup, onlineGroupID);
		param[i++] = readID(iChannel, channelID);
		param[i++] = readID(iMeasurePos, measurePosID);
		param[i++] = readID(iStructureDataSource, structureDataSourceID);
		param[i++] = factor;
		param[i++] = timeBase;
		param[i++] = unit;
		param[i++] = minValue;
		param[i++] = maxValue;
		param[i++] = posX;
		param[i++] = posY;
		param[i++] = width;
		param[i++] = height;
		param[i++] = rangeMin;
		param[i++] = rangeMax;
		param[i++] = showPower ? 1 : 0;
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	@Override
	public void forceDelete() throws Exception {
		super.forceDelete();
		if (getOnlineGroup() != null)
			getOnlineGroup().onlineSources().remove(this);
	}

	public static DBObjectList<OnlineSource> getAll(OnlineGroup onlineGroup) throws Exception {
		DBFactory factory = onlineGroup.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE OnlineGroupID=? order by Name";
		Object[] param = new Object[1];
		param[0] = onlineGroup.getid();
		return factory.getSelect(OnlineSource.class, new OnlineSource(onlineGroup), stmnt, param);
	}

	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			onlineGroupID = j.getLongNull("onlinegroupid");
			channelID = j.getLongNull("channelid");
			measurePosID = j.getLongNull("measureposid");
			structureDataSourceID = j.getLongNull("structuredatasourceid");
			factor = j.getDouble("factor");
			timeBase = j.getIntNull("timebase");
			unit = j.getStringNull("unit");
			minValue = j.getDouble("minvalue");
			maxValue = j.getDouble("maxvalue");
			posX = j.getIntNull("posx");
			posY = j.getIntNull("posy");
			width = j.getIntNull("width");
			height = j.getIntNull("height");
			rangeMin = j.getDouble("rangemin");
			rangeMax = j.getDouble("rangemax");
			showPower = j.getBooleanNull("showpower");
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
			j.put("onlinegroupid", readID(iOnlineGroup, onlineGroupID));
			j.put("channelid", readID(iChannel, channelID));
			j.put("measureposid", readID(iMeasurePos, measurePosID));
			j.put("structuredatasourceid", readID(iStructureDataSource, structureDataSourceID));
			j.put("factor", factor);
			j.put("timebase", timeBase);
			j.putNull("unit", unit);
			j.put("minvalue", minValue);
			j.put("maxvalue", maxValue);
			j.put("posx", posX);
			j.put("posy", posY);
			j.put("width", width);
			j.put("height", height);
			j.put("rangemin", rangeMin);
			j.put("rangemax", rangeMax);
			j.put("showpower", showPower);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
