package frontoffice.Database.AddressBook;

import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.MBusChannel;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.json.JSONObject;
import frontoffice.Database.Measure.MeasureType;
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
 * A data source of an Address for the validity window [validFrom, validTill]. The type tells the
 * source as its object type code: 3 a channel, 6 a measuring point, 12 another address, 14 a cost
 * centre, 49 an M-Bus channel (kept as M-Bus device and value type). viewType, viewFactor and
 * viewUnit say how the address pages show it (viewType 1: as meter reading).
 */
public class AddressDataSource extends DBObject implements TimeValueInterface {

	static final long serialVersionUID = 6923048601108468946L;

	public static final int TYPE_CHANNEL = CHANNEL;
	public static final int TYPE_MEASUREPOS = MEASUREPOS;
	public static final int TYPE_ADDRESS = ADDRESS;
	public static final int TYPE_CLEARINGPOINT = CLEARINGPOINT;
	public static final int TYPE_MBUSCHANNEL = MBUSCHANNEL;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "addressdatasource";

	protected long addressID = 0;
	protected Address iAddress = null;
	protected int type = 0;
	protected long sourceAddressID = 0;
	protected Address iSourceAddress = null;
	protected long measurePosID = 0;
	protected MeasurePos iMeasurePos = null;
	protected long channelID = 0;
	protected Channel iChannel = null;
	protected long clearingPointID = 0;
	protected ClearingPoint iClearingPoint = null;
	protected long mBusDeviceID = 0;
	protected int mBusType = 0;
	protected MBusChannel iMBusChannel = null;
	protected long validFrom = 0;
	protected long validTill = 0;
	protected int viewType = 0;
	protected double viewFactor = 1.0;
	protected String viewUnit = null;

	public AddressDataSource(DBFactory factory) throws Exception {
		super(factory);
	}

	public AddressDataSource(Address address) throws Exception {
		super(address.getDBFactory());
		iAddress = address;
		addressID = readID(iAddress);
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
		return ADDRESSDATASOURCE;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	public Address getAddress() {
		if (iAddress == null && addressID > 0) {
			try {
				iAddress = Address.get(getDBFactory(), addressID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iAddress;
	}

	public int getType() {
		return type;
	}

	public Address getSourceAddress() {
		if (iSourceAddress == null && sourceAddressID > 0) {
			try {
				iSourceAddress = Address.get(getDBFactory(), sourceAddressID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iSourceAddress;
	}

	public void setSourceAddress(Address sourceAddress) {
		iSourceAddress = (Address) set(iSourceAddress, sourceAddress);
		sourceAddressID = readID(iSourceAddress);
		type = set(type, TYPE_ADDRESS);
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

	public void setChannel(Channel channel) {
		iChannel = (Channel) set(iChannel, channel);
		channelID = readID(iChannel);
		type = set(type, TYPE_CHANNEL);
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

	public void setClearingPoint(ClearingPoint clearingPoint) {
		iClearingPoint = (ClearingPoint) set(iClearingPoint, clearingPoint);
		clearingPointID = readID(iClearingPoint);
		type = set(type, TYPE_CLEARINGPOINT);
	}

	/**
	 * The M-Bus channel of the stored device with the stored value type.
	 */
	public MBusChannel getMBusChannel() {
		if (iMBusChannel == null && mBusDeviceID > 0) {
			try {
				MBusDevice device = MBusDevice.get(getDBFactory(), mBusDeviceID);
				if (device != null) {
					iMBusChannel = device.getMBusChannel(mBusType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMBusChannel;
	}

	public void setMBusChannel(MBusChannel mBusChannel) {
		iMBusChannel = mBusChannel;
		long deviceID = mBusChannel != null ? readID(mBusChannel.getMBusDevice()) : 0;
		int valueType = mBusChannel != null ? mBusChannel.getMBusValueType().getType() : 0;
		mBusDeviceID = set(mBusDeviceID, deviceID);
		mBusType = set(mBusType, valueType);
		type = set(type, TYPE_MBUSCHANNEL);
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

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = set(this.viewType, viewType);
	}

	public double getViewFactor() {
		return viewFactor;
	}

	public void setViewFactor(double viewFactor) {
		this.viewFactor = set(this.viewFactor, viewFactor);
	}

	public String getViewUnit() {
		return viewUnit;
	}

	public void setViewUnit(String viewUnit) {
		this.viewUnit = setNullOK(this.viewUnit, viewUnit);
	}

	// ################# Values #####################################

	public Medium getMedium() {
		if (type == TYPE_MEASUREPOS && getMeasurePos() != null) {
			return getMeasurePos().getMedium();
		} else if (type == TYPE_CHANNEL && getChannel() != null) {
			return getChannel().getMedium();
		} else if (type == TYPE_MBUSCHANNEL && getMBusChannel() != null) {
			return getMBusChannel().getMedium();
		}
		return null;
	}

	/**
	 * The period of the measuring point or channel in seconds, else 0.
	 */
	public int getPeriod() {
		if (type == TYPE_MEASUREPOS && getMeasurePos() != null) {
			return getMeasurePos().getPeriod();
		} else if (type == TYPE_CHANNEL && getChannel() != null) {
			return getChannel().getPeriod();
		}
		return 0;
	}

	public String getUnit() {
		if (type == TYPE_MEASUREPOS && getMeasurePos() != null) {
			return getMeasurePos().getUnit();
		} else if (type == TYPE_CHANNEL && getChannel() != null) {
			return getChannel().getUnit();
		} else if (getMedium() != null) {
			return getMedium().getUnit();
		}
		return "";
	}

	public String getPowerUnit() {
		if (type == TYPE_MEASUREPOS && getMeasurePos() != null) {
			return getMeasurePos().getPowerUnit();
		} else if (type == TYPE_CHANNEL && getChannel() != null) {
			return getChannel().getPowerUnit();
		} else if (getMedium() != null) {
			return getMedium().getPowerUnit();
		}
		return "";
	}

	private long clipFrom(long from) {
		return Math.max(from, validFrom);
	}

	private long clipTill(long till) {
		return validTill > 0 ? Math.min(till, validTill) : till;
	}

	/**
	 * The values of the source within the validity window; a cost centre gives the sum of its
	 * shares, an address the sum of its own sources.
	 */
	public ArrayList<TimeValue> timeValues(long from, long till) {
		return timeValues(null, from, till);
	}

	/**
	 * As timeValues(from, till); a cost centre or an address only gives its sources of the medium.
	 */
	public ArrayList<TimeValue> timeValues(Medium medium, long from, long till) {
		long myFrom = clipFrom(from);
		long myTill = clipTill(till);
		if (myFrom >= myTill) {
			return new ArrayList<TimeValue>();
		}
		if (type == TYPE_MEASUREPOS && getMeasurePos() != null) {
			return getMeasurePos().timeValues(myFrom, myTill);
		} else if (type == TYPE_CHANNEL && getChannel() != null) {
			return getChannel().timeValues(myFrom, myTill);
		} else if (type == TYPE_CLEARINGPOINT && getClearingPoint() != null) {
			return medium == null ? getClearingPoint().timeValues(myFrom, myTill)
					: getClearingPoint().timeValues(medium, myFrom, myTill);
		} else if (type == TYPE_ADDRESS && getSourceAddress() != null && medium != null) {
			return getSourceAddress().timeValues(medium, myFrom, myTill);
		}
		return new ArrayList<TimeValue>();
	}

	/**
	 * The consumption in (from, till] within the validity window.
	 */
	public double getSum(long from, long till) throws Exception {
		double sum = 0;
		for (TimeValue v : timeValues(from, till)) {
			sum += v.getValue();
		}
		return sum;
	}

	public boolean canSum() {
		return getMedium() != null ? getMedium().canSum() : true;
	}

	/**
	 * The measuring point or channel behind a source of type 6 or 3, else null.
	 */
	public TimeValueInterface getSource() {
		if (type == TYPE_MEASUREPOS) {
			return getMeasurePos();
		} else if (type == TYPE_CHANNEL) {
			return getChannel();
		}
		return null;
	}

	public ArrayList<TimeValue> timeValues(int period, long from, long till) {
		if (getSource() == null || clipFrom(from) >= clipTill(till)) {
			return new ArrayList<TimeValue>();
		}
		return getSource().timeValues(period, clipFrom(from), clipTill(till));
	}

	public ArrayList<TimeValue> timeValues(int period, long from, long till, int startHour) {
		if (getSource() == null || clipFrom(from) >= clipTill(till)) {
			return new ArrayList<TimeValue>();
		}
		return getSource().timeValues(period, clipFrom(from), clipTill(till), startHour);
	}

	public ArrayList<TimeValue> powerTimeValues(long from, long till) {
		if (getSource() == null || clipFrom(from) >= clipTill(till)) {
			return new ArrayList<TimeValue>();
		}
		return getSource().powerTimeValues(clipFrom(from), clipTill(till));
	}

	public ArrayList<DayValue> peakValues(long from, long till) {
		if (getSource() == null || clipFrom(from) >= clipTill(till)) {
			return new ArrayList<DayValue>();
		}
		return getSource().peakValues(clipFrom(from), clipTill(till));
	}

	public ArrayList<MonatsWert> monthPeakValues(long from, long till) {
		if (getSource() == null || clipFrom(from) >= clipTill(till)) {
			return new ArrayList<MonatsWert>();
		}
		return getSource().monthPeakValues(clipFrom(from), clipTill(till));
	}

	public double getAVG(long from, long till) throws Exception {
		ArrayList<TimeValue> list = timeValues(from, till);
		if (list.size() == 0) {
			return 0;
		}
		double sum = 0;
		for (TimeValue v : list) {
			sum += v.getCorrectedValue();
		}
		return sum / list.size();
	}

	public TimeValue getLastValue() throws Exception {
		return getSource() != null ? getSource().getLastValue() : null;
	}

	public double getPowerFactor() {
		return getSource() != null ? getSource().getPowerFactor() : 1;
	}

	public boolean canAvg() {
		return getMedium() != null ? getMedium().canAvg() : false;
	}

	public Color getColor(int pos) {
		return getMedium() != null ? getMedium().getColor(pos) : null;
	}

	public MeasureType getMeasureType() {
		return getSource() != null ? getSource().getMeasureType() : null;
	}

	// ################# Persistence #####################################

	@Override
	public DBObject getNew() throws Exception {
		AddressDataSource newObj = null;
		try {
			if (iAddress != null) {
				newObj = new AddressDataSource(iAddress);
			} else {
				newObj = new AddressDataSource(getDBFactory());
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
		addressID = rs.getLong("AddressID");
		type = rs.getInt("Type");
		sourceAddressID = rs.getLong("SourceAddressID");
		measurePosID = rs.getLong("MeasurePosID");
		channelID = rs.getLong("ChannelID");
		clearingPointID = rs.getLong("ClearingPointID");
		mBusDeviceID = rs.getLong("MBusDeviceID");
		mBusType = rs.getInt("MBusType");
		validFrom = getDBTool().getDATE(rs, "ValidFrom");
		validTill = getDBTool().getDATE(rs, "ValidTill");
		viewType = rs.getInt("ViewType");
		viewFactor = rs.getDouble("ViewFactor");
		viewUnit = rs.getString("ViewUnit");
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
			+ "ID,Name,Description,TimeStamp,AddressID,Type,SourceAddressID,MeasurePosID,ChannelID,ClearingPointID,"
			+ "MBusDeviceID,MBusType,ValidFrom,ValidTill,ViewType,ViewFactor,ViewUnit)"
			+ " VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?)";

	@Override
	public long insert() throws Exception {
		Object[] param = new Object[17];
		int i = 0;
		param[i++] = id;
		param[i++] = name;
		param[i++] = description;
		param[i++] = getCurrentDate();
		i = fillParams(param, i);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=?,AddressID=?,Type=?,SourceAddressID=?,MeasurePosID=?,ChannelID=?,"
			+ "ClearingPointID=?,MBusDeviceID=?,MBusType=?,ValidFrom=?,ValidTill=?,ViewType=?,ViewFactor=?,ViewUnit=?"
			+ " WHERE " + mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object[] param = new Object[17];
		int i = 0;
		param[i++] = name;
		param[i++] = description;
		param[i++] = new Date(timeStamp);
		i = fillParams(param, i);
		param[i++] = id;
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * The columns after TimeStamp, in the order of insertStmnt and updateStmnt.
	 */
	private int fillParams(Object[] param, int i) {
		param[i++] = readID(iAddress, addressID);
		param[i++] = type;
		param[i++] = readID(iSourceAddress, sourceAddressID);
		param[i++] = readID(iMeasurePos, measurePosID);
		param[i++] = readID(iChannel, channelID);
		param[i++] = readID(iClearingPoint, clearingPointID);
		param[i++] = mBusDeviceID > 0 ? Long.valueOf(mBusDeviceID) : null;
		param[i++] = mBusType;
		param[i++] = new Date(validFrom);
		param[i++] = new Date(validTill);
		param[i++] = viewType;
		param[i++] = viewFactor;
		param[i++] = viewUnit;
		return i;
	}

	public static DBObjectList<AddressDataSource> getAll(Address address) throws Exception {
		DBFactory factory = address.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " where AddressID=? order by name";
		Object[] param = { address.getid() };
		return factory.getSelect(AddressDataSource.class, new AddressDataSource(address), stmnt, param);
	}

	public static AddressDataSource get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE AddressDataSourceID=?";
		Object[] param = { Long.valueOf(pId) };
		return (AddressDataSource) factory.getSelectObject(new AddressDataSource(factory), stmntGet, param);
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
			addressID = j.getLongNull("addressid");
			type = j.getIntNull("type");
			sourceAddressID = j.getLongNull("sourceaddressid");
			measurePosID = j.getLongNull("measureposid");
			channelID = j.getLongNull("channelid");
			clearingPointID = j.getLongNull("clearingpointid");
			mBusDeviceID = j.getLongNull("mbusdeviceid");
			mBusType = j.getIntNull("mbustype");
			validFrom = j.getLongNull("validfrom");
			validTill = j.getLongNull("validtill");
			viewType = j.getIntNull("viewtype");
			viewFactor = j.getDoubleNull("viewfactor");
			viewUnit = j.getStringNull("viewunit");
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
			j.put("addressid", readID(iAddress, addressID));
			j.put("type", type);
			j.put("sourceaddressid", readID(iSourceAddress, sourceAddressID));
			j.put("measureposid", readID(iMeasurePos, measurePosID));
			j.put("channelid", readID(iChannel, channelID));
			j.put("clearingpointid", readID(iClearingPoint, clearingPointID));
			j.put("mbusdeviceid", mBusDeviceID);
			j.put("mbustype", mBusType);
			j.put("validfrom", validFrom);
			j.put("validtill", validTill);
			j.put("viewtype", viewType);
			j.put("viewfactor", viewFactor);
			j.putNull("viewunit", viewUnit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
