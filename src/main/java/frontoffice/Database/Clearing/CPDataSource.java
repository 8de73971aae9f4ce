package frontoffice.Database.Clearing;

import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.MPContractRel;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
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
 * A data source of a cost centre: a share in percent of a measuring point (type 1) or a channel
 * (type 3) for the validity window [validFrom, validTill]. Its values are the values of the
 * source within the window, multiplied by the share (25 percent gives a quarter).
 */
public class CPDataSource extends DBObject implements TimeValueInterface {

	static final long serialVersionUID = 6923048601108468943L;

	public static final int TYPE_MEASUREPOS = 1;
	public static final int TYPE_CHANNEL = 3;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "cpdatasource";

	protected long clearingPointID = 0;
	protected ClearingPoint iClearingPoint = null;
	protected int type = 0;
	protected long measurePosID = 0;
	protected MeasurePos iMeasurePos = null;
	protected long channelID = 0;
	protected Channel iChannel = null;
	protected double percents = 100;
	protected long validFrom = 0;
	protected long validTill = 0;

	public CPDataSource(DBFactory factory) throws Exception {
		super(factory);
	}

	public CPDataSource(ClearingPoint clearingPoint) throws Exception {
		super(clearingPoint.getDBFactory());
		iClearingPoint = clearingPoint;
		clearingPointID = readID(iClearingPoint);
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
		return CPDATASOURCE;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	public ClearingPoint getClearingPoint() {
		if (iClearingPoint == null && clearingPointID > 0) {
			try {
				iClearingPoint = ClearingPoint.get(getDBFactory(), clearingPointID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iClearingPoint;
	}

	public int getType() {
		return type;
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

	/**
	 * Makes the measuring point the source (type 1).
	 */
	public void setMeasurePos(MeasurePos measurePos) {
		iMeasurePos = (MeasurePos) set(iMeasurePos, measurePos);
		measurePosID = readID(iMeasurePos);
		type = set(type, TYPE_MEASUREPOS);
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

	/**
	 * Makes the channel the source (type 3).
	 */
	public void setChannel(Channel channel) {
		iChannel = (Channel) set(iChannel, channel);
		channelID = readID(iChannel);
		type = set(type, TYPE_CHANNEL);
	}

	/**
	 * The measuring point or channel the values come from, as the type says.
	 */
	public TimeValueInterface getSource() {
		if (type == TYPE_MEASUREPOS) {
			return getMeasurePos();
		} else if (type == TYPE_CHANNEL) {
			return getChannel();
		}
		return null;
	}

	/**
	 * The name of the source: the measuring point's name, or device and channel name.
	 */
	public String getSourceName() {
		if (type == TYPE_MEASUREPOS && getMeasurePos() != null) {
			return getMeasurePos().getName();
		} else if (type == TYPE_CHANNEL && getChannel() != null) {
			if (getChannel().getDevice() != null) {
				return getChannel().getDevice().getName() + "/" + getChannel().getName();
			}
			return getChannel().getName();
		}
		return "";
	}

	public double getPercents() {
		return percents;
	}

	public void setPercents(double percents) {
		this.percents = set(this.percents, percents);
	}

	/**
	 * The share as a factor: 25 percent gives 0.25.
	 */
	public double getFactor() {
		return percents / 100.0;
	}

	public long getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(long validFrom) {
		this.validFrom = set(this.validFrom, validFrom);
	}

	public long getValidTill() {
		return validTill;
	}

	public void setValidTill(long validTill) {
		this.validTill = set(this.validTill, validTill);
	}

	/**
	 * The contract of the source valid at time, or null.
	 */
	public Contract getContract(long time) throws Exception {
		if (type == TYPE_MEASUREPOS && getMeasurePos() != null) {
			for (MPContractRel r : getMeasurePos().mpContractRels(time)) {
				return r.getContract();
			}
		} else if (type == TYPE_CHANNEL && getChannel() != null) {
			for (ChannelContractRel r : getChannel().channelContractRels(time)) {
				return r.getContract();
			}
		}
		return null;
	}

	/**
	 * True when the source has at least one contract relation.
	 */
	public boolean hasContract() throws Exception {
		if (type == TYPE_MEASUREPOS && getMeasurePos() != null) {
			return getMeasurePos().mpContractRels().size() > 0;
		} else if (type == TYPE_CHANNEL && getChannel() != null) {
			return getChannel().channelContractRels().size() > 0;
		}
		return false;
	}

	// ################# Values #####################################

	private long clipFrom(long from) {
		return Math.max(from, validFrom);
	}

	private long clipTill(long till) {
		return validTill > 0 ? Math.min(till, validTill) : till;
	}

	/**
	 * Multiplies value and corrected value by the share.
	 */
	private ArrayList<TimeValue> share(ArrayList<TimeValue> list) {
		if (list == null) {
			return new ArrayList<TimeValue>();
		}
		double f = getFactor();
		if (f != 1.0) {
			for (TimeValue v : list) {
				v.setValue(v.getValue() * f);
				v.setCorrectedValue(v.getCorrectedValue() * f);
			}
		}
		return list;
	}

	public ArrayList<TimeValue> timeValues(long from, long till) {
		if (getSource() == null || clipFrom(from) >= clipTill(till)) {
			return new ArrayList<TimeValue>();
		}
		return share(getSource().timeValues(clipFrom(from), clipTill(till)));
	}

	public ArrayList<TimeValue> timeValues(Medium medium, long from, long till) {
		if (getSource() == null || clipFrom(from) >= clipTill(till)) {
			return new ArrayList<TimeValue>();
		}
		return share(getSource().timeValues(medium, clipFrom(from), clipTill(till)));
	}

	public ArrayList<TimeValue> timeValues(int period, long from, long till) {
		if (getSource() == null || clipFrom(from) >= clipTill(till)) {
			return new ArrayList<TimeValue>();
		}
		return share(getSource().timeValues(period, clipFrom(from), clipTill(till)));
	}

	public ArrayList<TimeValue> timeValues(int period, long from, long till, int startHour) {
		if (getSource() == null || clipFrom(from) >= clipTill(till)) {
			return new ArrayList<TimeValue>();
		}
		return share(getSource().timeValues(period, clipFrom(from), clipTill(till), startHour));
	}

	public ArrayList<TimeValue> powerTimeValues(long from, long till) {
		if (getSource() == null || clipFrom(from) >= clipTill(till)) {
			return new ArrayList<TimeValue>();
		}
		return share(getSource().powerTimeValues(clipFrom(from), clipTill(till)));
	}

	/**
	 * The peak values of the source itself, not of the share.
	 */
	public ArrayList<DayValue> peakValues(long from, long till) {
		if (getSource() == null) {
			return new ArrayList<DayValue>();
		}
		return getSource().peakValues(clipFrom(from), clipTill(till));
	}

	/**
	 * The monthly peak values of the source itself, not of the share.
	 */
	public ArrayList<MonatsWert> monthPeakValues(long from, long till) {
		if (getSource() == null) {
			return new ArrayList<MonatsWert>();
		}
		return getSource().monthPeakValues(clipFrom(from), clipTill(till));
	}

	/**
	 * The share of the consumption in (from, till] within the validity window.
	 */
	public double getSum(long from, long till) throws Exception {
		if (getSource() == null || clipFrom(from) >= clipTill(till)) {
			return 0;
		}
		return getSource().getSum(clipFrom(from), clipTill(till)) * getFactor();
	}

	public double getAVG(long from, long till) throws Exception {
		if (getSource() == null || clipFrom(from) >= clipTill(till)) {
			return 0;
		}
		return getSource().getAVG(clipFrom(from), clipTill(till)) * getFactor();
	}

	public TimeValue getLastValue() throws Exception {
		if (getSource() == null) {
			return null;
		}
		return getSource().getLastValue();
	}

	public String getUnit() {
		return getSource() != null ? getSource().getUnit() : "";
	}

	public String getPowerUnit() {
		return getSource() != null ? getSource().getPowerUnit() : "";
	}

	public Medium getMedium() {
		return getSource() != null ? getSource().getMedium() : null;
	}

	public double getPowerFactor() {
		return getSource() != null ? getSource().getPowerFactor() : 1;
	}

	public int getPeriod() {
		return getSource() != null ? getSource().getPeriod() : 0;
	}

	public boolean canSum() {
		return getSource() != null ? getSource().canSum() : true;
	}

	public boolean canAvg() {
		return getSource() != null ? getSource().canAvg() : false;
	}

	public Color getColor(int pos) {
		return getSource() != null ? getSource().getColor(pos) : null;
	}

	public MeasureType getMeasureType() {
		return getSource() != null ? getSource().getMeasureType() : null;
	}

	// ################# Persistence #####################################

	@Override
	public DBObject getNew() throws Exception {
		CPDataSource newObj = null;
		try {
			if (iClearingPoint != null) {
				newObj = new CPDataSource(iClearingPoint);
			} else {
				newObj = new CPDataSource(getDBFactory());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return newObj;
	}

	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		clearingPointID = rs.getLong("ClearingPointID");
		type = rs.getInt("Type");
		measurePosID = rs.getLong("MeasurePosID");
		channelID = rs.getLong("ChannelID");
		percents = rs.getDouble("Percents");
		validFrom = getDBTool().getDATE(rs, "ValidFrom");
		validTill = getDBTool().getDATE(rs, "ValidTill");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,ClearingPointID,Type,MeasurePosID,ChannelID,Percents,ValidFrom,ValidTill)"
			+ " VALUES (?,?,?,?,?, ?,?,?,?,?, ?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[11];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(iClearingPoint, clearingPointID);
		param[5] = type;
		param[6] = readID(iMeasurePos, measurePosID);
		param[7] = readID(iChannel, channelID);
		param[8] = percents;
		param[9] = new Date(validFrom);
		param[10] = new Date(validTill);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=?,ClearingPointID=?,Type=?,MeasurePosID=?,ChannelID=?,Percents=?,"
			+ "ValidFrom=?,ValidTill=? WHERE " + mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[11];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = readID(iClearingPoint, clearingPointID);
		param[4] = type;
		param[5] = readID(iMeasurePos, measurePosID);
		param[6] = readID(iChannel, channelID);
		param[7] = percents;
		param[8] = new Date(validFrom);
		param[9] = new Date(validTill);
		param[10] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<CPDataSource> getAll(ClearingPoint clearingPoint) throws Exception {
		DBFactory factory = clearingPoint.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ClearingPointID=? order by name";
		Object[] param = { clearingPoint.getid() };
		return factory.getSelect(CPDataSource.class, new CPDataSource(clearingPoint), stmnt, param);
	}

	/**
	 * All cost centre shares of a measuring point.
	 */
	public static DBObjectList<CPDataSource> getAll(MeasurePos measurePos) throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where MeasurePosID=? and Type=? order by name";
		Object[] param = { measurePos.getid(), TYPE_MEASUREPOS };
		return factory.getSelect(CPDataSource.class, new CPDataSource(factory), stmnt, param);
	}

	/**
	 * All cost centre shares of a channel.
	 */
	public static DBObjectList<CPDataSource> getAll(Channel channel) throws Exception {
		DBFactory factory = channel.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where ChannelID=? and Type=? order by name";
		Object[] param = { channel.getid(), TYPE_CHANNEL };
		return factory.getSelect(CPDataSource.class, new CPDataSource(factory), stmnt, param);
	}

	public static CPDataSource get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE CPDataSourceID=?";
		Object[] param = { Long.valueOf(pId) };
		return (CPDataSource) factory.getSelectObject(new CPDataSource(factory), stmntGet, param);
	}

	@Override
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	@Override
	public void store() throws Exception {
		super.store();
	}

	// ################# JSON #####################################

	@Override
	public void init(JSONObject j) {
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			clearingPointID = j.getLongNull("clearingpointid");
			type = j.getIntNull("type");
			measurePosID = j.getLongNull("measureposid");
			channelID = j.getLongNull("channelid");
			percents = j.getDoubleNull("percents");
			validFrom = j.getLongNull("validfrom");
			validTill = j.getLongNull("validtill");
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
			j.put("clearingpointid", readID(iClearingPoint, clearingPointID));
			j.put("type", type);
			j.put("measureposid", readID(iMeasurePos, measurePosID));
			j.put("channelid", readID(iChannel, channelID));
			j.put("percents", percents);
			j.put("validfrom", validFrom);
			j.put("validtill", validTill);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
