package frontoffice.Database.Measure;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractTariffRel;
import frontoffice.Database.Agreement.MPContractRel;
import frontoffice.Database.Agreement.TariffDayPart;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Common.DBCalendar;
import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Curve.CalcPrognose;
import frontoffice.Database.Curve.Curve;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.FODate;
import frontoffice.Database.FromTill;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Structure.FactorData;
import frontoffice.Database.Structure.FactorGroup;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.CostValue;
import frontoffice.Util.DayValue;
import frontoffice.Util.HTNTTimeValue;
import frontoffice.Util.HTNTValue;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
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
import java.util.Iterator;
import java.util.TreeMap;

/**
 * A measuring point: its values are the sum of its incoming data sources (channels, other
 * measuring points, meters, fixed values or formulas) minus its outgoing ones, each source taken
 * only inside its validity range. It hangs under a net, a structure or an address.
 */
public class MeasurePos extends DBRightObject implements TimeValueInterface {

	static final long serialVersionUID = -3514788235018417702L;

	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "measurepos";

	/** cache states stored in CacheState */
	public static final int CACHE_INVALID = 0;
	public static final int CACHE_VALID = 1;

	private DBObjectList<MPDataSource> mpDataSourceList = null;
	private DBObjectList<MPFactor> mpFactorList = null;
	private DBObjectList<MPTimeRange> mpTimeRangeList = null;
	private DBObjectList<MPContractRel> mpContractRelList = null;
	private DBObjectList<ObjectInfo> objectInfoList = null;

	protected long netID = 0;
	protected Net iNet = null;
	protected long structureID = 0;
	protected Structure iStructure = null;
	protected long addressID = 0;
	protected Address iAddress = null;
	protected long mediumID = 0;
	protected Medium iMedium = null;
	protected long measureTypeID = 0;
	protected MeasureType iMeasureType = null;
	protected long curveID = 0;
	protected Curve iCurve = null;
	protected long factorGroupID = 0;
	protected FactorGroup iFactorGroup = null;

	protected int period = 900;
	protected int type = 0;
	protected boolean isIn = false;
	protected double minValue = 0;
	protected double maxValue = 0;
	protected boolean checkValue = false;
	protected boolean isWorkingPeriod = false;
	protected boolean isMeterCount = false;
	protected boolean onlyTillValid = false;
	protected boolean setInvalidValueZero = false;
	protected double storageMax = 0;
	protected boolean useTimeRange = false;
	protected String color = null;
	protected String meterName = null;
	protected String obisName = null;
	protected String shortName = null;

	protected int cacheAfterDays = 0;
	protected int cacheState = 0;
	protected long cacheFrom = 0;
	protected long cacheTill = 0;

	protected int difYear = 0;
	protected int difMonth = 0;
	protected int difWeek = 0;
	protected int difDay = 0;
	protected int difHour = 0;
	protected int difMinute = 0;

	// only held while a billing is built, never stored
	protected transient double factorBilling = 1.0;
	protected transient boolean isInBilling = true;
	protected transient String tempNameInReport = null;

	public MeasurePos(DBFactory factory) throws Exception {
		super(factory);
	}

	public MeasurePos(Net net) throws Exception {
		super(net.getDBFactory());
		iNet = net;
		netID = readID(iNet);
		iMedium = net.getMedium();
		mediumID = readID(iMedium);
	}

	public MeasurePos(Structure structure, Medium medium) throws Exception {
		super(structure.getDBFactory());
		iStructure = structure;
		structureID = readID(iStructure);
		iMedium = medium;
		mediumID = readID(iMedium);
	}

	public MeasurePos(Address address, Medium medium) throws Exception {
		super(address.getDBFactory());
		iAddress = address;
		addressID = readID(iAddress);
		iMedium = medium;
		mediumID = readID(iMedium);
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return MEASUREPOS;
	}

	public String getMainTable() {
		return mainTable;
	}

	// ***********************************************************************
	// relations
	// ***********************************************************************

	public Net getNet() {
		if (iNet == null && netID != 0) {
			try {
				iNet = Net.get(getDBFactory(), netID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iNet;
	}

	public void setNet(Net net) {
		iNet = (Net) set(iNet, net);
		netID = readID(net);
	}

	public Structure getStructure() {
		if (iStructure == null && structureID > 0) {
			try {
				iStructure = Structure.get(getDBFactory(), structureID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iStructure;
	}

	public void setStructure(Structure structure) {
		iStructure = (Structure) set(iStructure, structure);
		structureID = readID(structure);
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

	public void setAddress(Address address) {
		iAddress = (Address) set(iAddress, address);
		addressID = readID(address);
	}

	/**
	 * Without a medium of its own the measuring point takes the medium of its net.
	 */
	public Medium getMedium() {
		if (iMedium == null && mediumID > 0) {
			try {
				iMedium = Medium.get(getDBFactory(), mediumID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (iMedium == null && getNet() != null) {
			iMedium = getNet().getMedium();
		}
		return iMedium;
	}

	public void setMedium(Medium medium) {
		iMedium = (Medium) set(iMedium, medium);
		mediumID = readID(medium);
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

	/**
	 * The prognose curve of the measuring point.
	 */
	public Curve getCurve() {
		if (iCurve == null && curveID > 0) {
			try {
				iCurve = Curve.get(getDBFactory(), curveID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iCurve;
	}

	public void setCurve(Curve curve) {
		iCurve = (Curve) set(iCurve, curve);
		curveID = readID(curve);
	}

	public FactorGroup getFactorGroup() {
		if (iFactorGroup == null && factorGroupID > 0) {
			try {
				iFactorGroup = FactorGroup.get(getDBFactory(), factorGroupID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iFactorGroup;
	}

	public void setFactorGroup(FactorGroup factorGroup) {
		iFactorGroup = (FactorGroup) set(iFactorGroup, factorGroup);
		factorGroupID = readID(factorGroup);
	}

	// ***********************************************************************
	// attributes
	// ***********************************************************************

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = set(this.period, period);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public boolean isIn() {
		return isIn;
	}

	public void setIsIn(boolean isIn) {
		this.isIn = set(this.isIn, isIn);
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = set(this.minValue, minValue);
	}

	public void setMinValue(Double minValue) {
		setMinValue(minValue == null ? 0.0 : minValue.doubleValue());
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = set(this.maxValue, maxValue);
	}

	public void setMaxValue(Double maxValue) {
		setMaxValue(maxValue == null ? 0.0 : maxValue.doubleValue());
	}

	public boolean isCheckValue() {
		return checkValue;
	}

	public void setCheckValue(boolean checkValue) {
		this.checkValue = set(this.checkValue, checkValue);
	}

	public boolean isWorkingPeriod() {
		return isWorkingPeriod;
	}

	public void setIsWorkingPeriod(boolean isWorkingPeriod) {
		this.isWorkingPeriod = set(this.isWorkingPeriod, isWorkingPeriod);
	}

	public boolean isMeterCount() {
		return isMeterCount;
	}

	public void setIsMeterCount(boolean isMeterCount) {
		this.isMeterCount = set(this.isMeterCount, isMeterCount);
	}

	public boolean isOnlyTillValid() {
		return onlyTillValid;
	}

	public void setOnlyTillValid(boolean onlyTillValid) {
		this.onlyTillValid = set(this.onlyTillValid, onlyTillValid);
	}

	public boolean isSetInvalidValueZero() {
		return setInvalidValueZero;
	}

	public void setSetInvalidValueZero(boolean setInvalidValueZero) {
		this.setInvalidValueZero = set(this.setInvalidValueZero, setInvalidValueZero);
	}

	public double getStorageMax() {
		return storageMax;
	}

	public void setStorageMax(double storageMax) {
		this.storageMax = set(this.storageMax, storageMax);
	}

	public boolean isUseTimeRange() {
		return useTimeRange;
	}

	public void setUseTimeRange(boolean useTimeRange) {
		this.useTimeRange = set(this.useTimeRange, useTimeRange);
	}

	public String getColorText() {
		return color;
	}

	public void setColor(String color) {
		this.color = setNullOK(this.color, color);
	}

	/**
	 * A stored colour "RRGGBB" (spaces allowed) wins; otherwise the medium's colour at pos.
	 */
	public Color getColor(int pos) {
		Color ret = null;
		if (color != null) {
			String t = Toolbox.removeChar(color, ' ').trim();
			if (t.length() > 5) {
				try {
					ret = new Color(Integer.parseInt(t.substring(0, 2), 16), Integer.parseInt(t.substring(2, 4), 16),
							Integer.parseInt(t.substring(4, 6), 16));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		if (ret == null && getMedium() != null) {
			ret = getMedium().getColor(pos);
		}
		return ret;
	}

	public String getMeterName() {
		return meterName;
	}

	public void setMeterName(String meterName) {
		this.meterName = setNullOK(this.meterName, meterName);
	}

	public String getOBISName() {
		return obisName;
	}

	public void setOBISName(String obisName) {
		this.obisName = setNullOK(this.obisName, obisName);
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = setNullOK(this.shortName, shortName);
	}

	public int getCacheAfterDays() {
		return cacheAfterDays;
	}

	public void setCacheAfterDays(int cacheAfterDays) {
		this.cacheAfterDays = set(this.cacheAfterDays, cacheAfterDays);
	}

	public int getCacheState() {
		return cacheState;
	}

	/**
	 * The change is logged in mpcachelog with the class of the object that caused it.
	 */
	public void setCacheState(Object source, int cacheState) {
		if (this.cacheState != cacheState) {
			writeCacheLog(source, "CacheState " + this.cacheState + " -> " + cacheState);
		}
		this.cacheState = set(this.cacheState, cacheState);
	}

	public long getCacheFrom() {
		return cacheFrom;
	}

	public void setCacheFrom(long cacheFrom) {
		this.cacheFrom = set(this.cacheFrom, cacheFrom);
	}

	public long getCacheTill() {
		return cacheTill;
	}

	public void setCacheTill(Object source, long cacheTill) {
		if (this.cacheTill != cacheTill) {
			writeCacheLog(source, "CacheTill " + new Date(this.cacheTill) + " -> " + new Date(cacheTill));
		}
		this.cacheTill = set(this.cacheTill, cacheTill);
	}

	protected void writeCacheLog(Object source, String text) {
		if (exists()) {
			try {
				MPCacheLog log = new MPCacheLog(this);
				log.setName(source == null ? "" : source.getClass().getSimpleName());
				log.setDescription(text);
				log.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getDifYear() {
		return difYear;
	}

	public void setDifYear(int difYear) {
		this.difYear = set(this.difYear, difYear);
	}

	public int getDifMonth() {
		return difMonth;
	}

	public void setDifMonth(int difMonth) {
		this.difMonth = set(this.difMonth, difMonth);
	}

	public int getDifWeek() {
		return difWeek;
	}

	public void setDifWeek(int difWeek) {
		this.difWeek = set(this.difWeek, difWeek);
	}

	public int getDifDay() {
		return difDay;
	}

	public void setDifDay(int difDay) {
		this.difDay = set(this.difDay, difDay);
	}

	public int getDifHour() {
		return difHour;
	}

	public void setDifHour(int difHour) {
		this.difHour = set(this.difHour, difHour);
	}

	public int getDifMinute() {
		return difMinute;
	}

	public void setDifMinute(int difMinute) {
		this.difMinute = set(this.difMinute, difMinute);
	}

	public double getFactorBilling() {
		return factorBilling;
	}

	public void setFactorBilling(double factorBilling) {
		this.factorBilling = factorBilling;
	}

	public boolean isInBilling() {
		return isInBilling;
	}

	public void setIsInBilling(boolean isInBilling) {
		this.isInBilling = isInBilling;
	}

	public String getTempNameInReport() {
		return tempNameInReport;
	}

	public void setTempNameInReport(String tempNameInReport) {
		this.tempNameInReport = tempNameInReport;
	}

	/**
	 * A link only forwards one other measuring point.
	 */
	public boolean isLink() {
		boolean ret = false;
		try {
			ret = mpDataSources().size() == 1 && mpDataSources().get(0).getType() == MPDataSource.MEASUREPOS;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public String getPath() {
		String path = "";
		if (getNet() != null) {
			path = (getMedium() != null ? getMedium().getName() + "/" : "") + getNet().getPath();
		} else if (getStructure() != null) {
			path = getStructure().getName();
		} else if (getAddress() != null) {
			path = getAddress().getName();
		}
		return path;
	}

	public String getUnit() {
		String unit = "kWh";
		Channel ch = getSubUnitChannel();
		if (ch != null) {
			unit = ch.getFreeUnit();
		} else if (getMedium() != null) {
			unit = getMedium().getUnit();
		}
		return unit;
	}

	public String getPowerUnit() {
		String unit = "kW";
		if (getMedium() != null) {
			unit = getMedium().getPowerUnit();
		}
		return unit;
	}

	/**
	 * True when a channel source of the medium carries a unit of its own.
	 */
	public boolean hasSubUnit() {
		return getSubUnitChannel() != null;
	}

	protected Channel getSubUnitChannel() {
		try {
			for (MPDataSource s : mpDataSources()) {
				if (s.getType() == MPDataSource.CHANNEL && s.getChannel() != null && s.getChannel().getFreeUnit() != null
						&& s.getChannel().getFreeUnit().length() > 0) {
					return s.getChannel();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean canSum() {
		return getMedium() == null || getMedium().canSum();
	}

	public boolean canAvg() {
		return getMedium() == null || getMedium().canAvg();
	}

	/**
	 * Converts energy per period into an hourly rate, 900 s gives 4. Media that cannot be summed
	 * or whose unit is their power unit keep 1.
	 */
	public double getPowerFactor() {
		double powerFactor = 1.0;
		if (getPeriod() > 0) {
			powerFactor = 3600.0 / getPeriod();
			if (getMedium() != null && (!getMedium().canSum()
					|| (getMedium().getUnit() != null && getMedium().getUnit().equals(getMedium().getPowerUnit())))) {
				powerFactor = 1.0;
			}
		}
		return powerFactor;
	}

	// ***********************************************************************
	// sub lists
	// ***********************************************************************

	public MPDataSource createMPDataSource() throws Exception {
		MPDataSource mpDataSource = new MPDataSource(this);
		mpDataSources().add(mpDataSource);
		return mpDataSource;
	}

	public DBObjectList<MPDataSource> mpDataSources() throws Exception {
		if (mpDataSourceList == null) {
			if (exists()) {
				mpDataSourceList = MPDataSource.getAll(this);
			} else {
				mpDataSourceList = new DBObjectList<MPDataSource>();
			}
		}
		return mpDataSourceList;
	}

	public MPFactor createMPFactor() throws Exception {
		MPFactor mpFactor = new MPFactor(this);
		mpFactors().add(mpFactor);
		return mpFactor;
	}

	public DBObjectList<MPFactor> mpFactors() throws Exception {
		if (mpFactorList == null) {
			if (exists()) {
				mpFactorList = MPFactor.getAll(this);
			} else {
				mpFactorList = new DBObjectList<MPFactor>();
			}
		}
		return mpFactorList;
	}

	/**
	 * One range per day type (1 Sunday or holiday .. 7 Saturday); missing ones are created active
	 * from 0:00 to 0:00, i.e. the whole day.
	 */
	public DBObjectList<MPTimeRange> timeRanges() throws Exception {
		if (mpTimeRangeList == null) {
			if (exists()) {
				mpTimeRangeList = MPTimeRange.getAll(this);
			} else {
				mpTimeRangeList = new DBObjectList<MPTimeRange>();
			}
			if (mpTimeRangeList.size() == 0) {
				for (int dayType = 1; dayType <= 7; dayType++) {
					MPTimeRange r = new MPTimeRange(this);
					r.setName(DAY_NAMES[dayType - 1]);
					r.setDayType(dayType);
					r.setActive(true);
					mpTimeRangeList.add(r);
				}
			}
		}
		return mpTimeRangeList;
	}

	public static final String[] DAY_NAMES = { "Sonntag/Feiertag", "Montag", "Dienstag", "Mittwoch", "Donnerstag",
			"Freitag", "Samstag" };

	public DBObjectList<MPContractRel> mpContractRels() throws Exception {
		if (mpContractRelList == null) {
			mpContractRelList = MPContractRel.getAll(this);
		}
		return mpContractRelList;
	}

	/**
	 * The contract relations valid at from.
	 */
	public DBObjectList<MPContractRel> mpContractRels(long from) throws Exception {
		DBObjectList<MPContractRel> list = new DBObjectList<MPContractRel>();
		for (MPContractRel r : mpContractRels()) {
			if (r.getValidFrom() <= from && (r.getValidTill() == 0 || r.getValidTill() >= from)) {
				list.add(r);
			}
		}
		return list;
	}

	public void resetMPContractRelList() {
		mpContractRelList = null;
	}

	public MPContractRel createMPContractRel(Contract contract) throws Exception {
		MPContractRel rel = new MPContractRel(this, contract);
		mpContractRels().add(rel);
		return rel;
	}

	public Contract getLastContract(long time) throws Exception {
		Contract ret = null;
		long validFrom = -1;
		for (MPContractRel r : mpContractRels()) {
			if (r.getValidFrom() <= time && r.getValidFrom() > validFrom) {
				validFrom = r.getValidFrom();
				ret = r.getContract();
			}
		}
		return ret;
	}

	public ObjectInfo createObjectInfo() throws Exception {
		if (objectInfoList == null) {
			objectInfoList = ObjectInfo.getAll(this);
		}
		ObjectInfo objectInfo = new ObjectInfo(this);
		objectInfoList.add(objectInfo);
		return objectInfo;
	}

	public DBObjectList<ObjectInfo> objectInfos() throws Exception {
		if (objectInfoList == null) {
			return ObjectInfo.getAll(this);
		}
		return objectInfoList;
	}

	public DBObjectList<ObjectInfo> objectInfosDesc() throws Exception {
		return ObjectInfo.getAllMaxDesc(this, 1000);
	}

	public DBObjectList<ObjectInfo> objectInfos(long from, long till) {
		DBObjectList<ObjectInfo> list = new DBObjectList<ObjectInfo>();
		try {
			for (ObjectInfo o : ObjectInfo.getAll(this)) {
				if (o.getTimeStamp() >= from && o.getTimeStamp() <= till) {
					list.add(o);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(mpDataSourceList);
		subList.addSub(mpFactorList);
		subList.addSub(mpTimeRangeList);
		subList.addSub(objectInfoList);
		return subList;
	}

	public void reload() throws Exception {
		mpDataSourceList = null;
		mpFactorList = null;
		mpTimeRangeList = null;
		mpContractRelList = null;
		objectInfoList = null;
		super.reload();
	}

	// ***********************************************************************
	// objects using this measuring point
	// ***********************************************************************

	public DBObjectList<Address> relAddresses() throws Exception {
		return Address.getAllRel(this);
	}

	public DBObjectList<Structure> relStructures() throws Exception {
		return Structure.getAllRel(this);
	}

	/**
	 * Measuring points that take this one as a source or in a formula.
	 */
	public DBObjectList<MeasurePos> relMeasurePoss() throws Exception {
		return getAllRel(this);
	}

	public static DBObjectList<MeasurePos> getAllRel(MeasurePos measurePos) throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String s = factory.getSchema();
		String stmnt = "SELECT * FROM " + s + "." + mainTable + " WHERE MeasurePosID in (SELECT MeasurePosID FROM " + s
				+ ".mpdatasource WHERE SourceMeasurePosID=?) or MeasurePosID in (SELECT d.MeasurePosID FROM " + s
				+ ".mpdatasource d, " + s + ".mpformula f WHERE f.MPDataSourceID=d.MPDataSourceID and f.MeasurePosID=?)"
				+ " order by Name";
		Object[] param = new Object[2];
		param[0] = measurePos.getid();
		param[1] = measurePos.getid();
		return factory.getSelect(MeasurePos.class, new MeasurePos(factory), stmnt, param);
	}

	public DBObjectList<ClearingPoint> relClearingPoints() throws Exception {
		DBFactory factory = getDBFactory();
		String stmnt = "SELECT distinct p.* FROM " + factory.getSchema() + ".clearingpoint p," + factory.getSchema()
				+ ".cpdatasource s WHERE s.MeasurePosID=? and s.ClearingPointID=p.ClearingPointID order by p.Name";
		Object[] param = new Object[1];
		param[0] = getid();
		return factory.getSelect(ClearingPoint.class, new ClearingPoint(factory), stmnt, param);
	}

	public DBObjectList<DBObject> relObjects() throws Exception {
		DBObjectList<DBObject> list = new DBObjectList<DBObject>();
		list.addAll(relAddresses());
		list.addAll(relStructures());
		list.addAll(relMeasurePoss());
		list.addAll(relClearingPoints());
		return list;
	}

	// ***********************************************************************
	// sources
	// ***********************************************************************

	public DBObjectList<Channel> sourceChannels() throws Exception {
		return sourceChannels(Long.MIN_VALUE, Long.MAX_VALUE);
	}

	/**
	 * The channels this measuring point reads in (from, till], directly, through formulas and
	 * through the measuring points it takes values from.
	 */
	public DBObjectList<Channel> sourceChannels(long from, long till) throws Exception {
		DBObjectList<Channel> list = new DBObjectList<Channel>();
		collectChannels(list, new ArrayList<MeasurePos>(), from, till);
		return list;
	}

	protected void collectChannels(DBObjectList<Channel> list, ArrayList<MeasurePos> done, long from, long till)
			throws Exception {
		if (done.contains(this)) {
			return;
		}
		done.add(this);
		for (MPDataSource s : mpDataSources()) {
			if (s.getValidFrom() > till || (s.getValidTill() > 0 && s.getValidTill() < from)) {
				continue;
			}
			if (s.getType() == MPDataSource.CHANNEL && s.getChannel() != null) {
				list.addDistinct(s.getChannel());
			} else if (s.getType() == MPDataSource.MEASUREPOS && s.getSourceMeasurePos() != null) {
				s.getSourceMeasurePos().collectChannels(list, done, from, till);
			} else if (s.getType() == MPDataSource.FORMULA) {
				for (MPFormula f : s.mpFormulas()) {
					if (f.getMeasurePos() != null) {
						f.getMeasurePos().collectChannels(list, done, from, till);
					} else if (f.getChannel() != null) {
						list.addDistinct(f.getChannel());
					}
				}
			} else if (s.getType() == MPDataSource.METER && s.getMeter() != null && s.getMeter().getDevice() != null) {
				list.addAllDistinct(s.getMeter().getDevice().channels());
			}
		}
	}

	public DBObjectList<Device> sourceDevices() throws Exception {
		DBObjectList<Device> list = new DBObjectList<Device>();
		for (Channel c : sourceChannels()) {
			list.addDistinct(c.getDevice());
		}
		return list;
	}

	public ArrayList<Device> usedDevices() {
		ArrayList<Device> list = new ArrayList<Device>();
		try {
			list.addAll(sourceDevices());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public boolean containsChannel(Channel channel) throws Exception {
		return sourceChannels().contains(channel);
	}

	public boolean containsDevice(Device device) throws Exception {
		return sourceDevices().contains(device);
	}

	/**
	 * True when measurePos is a source of this one, directly, in a formula or further down.
	 */
	public boolean containsMeasurePos(MeasurePos measurePos) throws Exception {
		return containsMeasurePos(measurePos, new ArrayList<MeasurePos>());
	}

	protected boolean containsMeasurePos(MeasurePos measurePos, ArrayList<MeasurePos> done) throws Exception {
		if (done.contains(this)) {
			return false;
		}
		done.add(this);
		for (MPDataSource s : mpDataSources()) {
			if (s.getType() == MPDataSource.MEASUREPOS && s.getSourceMeasurePos() != null) {
				if (s.getSourceMeasurePos().equals(measurePos) || s.getSourceMeasurePos().containsMeasurePos(measurePos, done)) {
					return true;
				}
			} else if (s.getType() == MPDataSource.FORMULA) {
				for (MPFormula f : s.mpFormulas()) {
					if (f.getMeasurePos() != null
							&& (f.getMeasurePos().equals(measurePos) || f.getMeasurePos().containsMeasurePos(measurePos, done))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean hasDeviceType(int type) throws Exception {
		for (Device d : sourceDevices()) {
			if (d.getType() == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Substring match ignoring case on the device connections.
	 */
	public boolean hasDeviceAddress(String address) throws Exception {
		for (Device d : sourceDevices()) {
			String con = d.getDeviceConnection();
			if (con != null && con.length() > 0 && con.toLowerCase().indexOf(address.toLowerCase()) >= 0) {
				return true;
			}
		}
		return false;
	}

	public boolean hasDeviceName(String deviceName) throws Exception {
		for (Device d : sourceDevices()) {
			String n = d.getName();
			if (n != null && n.length() > 0 && n.toLowerCase().indexOf(deviceName.toLowerCase()) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The way from this measuring point down to the channels of the device.
	 */
	public DeviceRelObject getDevicePath(Device device) throws Exception {
		return getDevicePath(device, 0, new ArrayList<MeasurePos>());
	}

	protected DeviceRelObject getDevicePath(Device device, int level, ArrayList<MeasurePos> done) throws Exception {
		DeviceRelObject ret = new DeviceRelObject(this, level);
		done.add(this);
		for (MPDataSource s : mpDataSources()) {
			if (s.getType() == MPDataSource.CHANNEL && s.getChannel() != null && device.equals(s.getChannel().getDevice())) {
				ret.add(new DeviceRelObject(s.getChannel(), level + 1));
			} else if (s.getType() == MPDataSource.MEASUREPOS && s.getSourceMeasurePos() != null
					&& !done.contains(s.getSourceMeasurePos()) && s.getSourceMeasurePos().containsDevice(device)) {
				ret.add(s.getSourceMeasurePos().getDevicePath(device, level + 1, done));
			} else if (s.getType() == MPDataSource.FORMULA) {
				for (MPFormula f : s.mpFormulas()) {
					if (f.getChannel() != null && device.equals(f.getChannel().getDevice())) {
						ret.add(new DeviceRelObject(f.getChannel(), level + 1));
					} else if (f.getMeasurePos() != null && !done.contains(f.getMeasurePos())
							&& f.getMeasurePos().containsDevice(device)) {
						ret.add(f.getMeasurePos().getDevicePath(device, level + 1, done));
					}
				}
			}
		}
		return ret;
	}

	// ***********************************************************************
	// values
	// ***********************************************************************

	/**
	 * Values in (from, till] in the period of the measuring point. A valid cache that covers the
	 * range is read instead of the sources.
	 */
	public ArrayList<TimeValue> timeValues(long from, long till) {
		ArrayList<TimeValue> list = null;
		try {
			if (cacheAfterDays > 0 && cacheState == CACHE_VALID && cacheTill > 0 && from >= cacheFrom && till <= cacheTill) {
				list = MPCache.timeValues(this, from, till);
			} else {
				list = calcTimeValues(from, till);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<TimeValue>();
		}
		return list;
	}

	public ArrayList<TimeValue> timeValues(Medium medium, long from, long till) {
		return timeValues(from, till);
	}

	public ArrayList<TimeValue> timeValues(int period, long from, long till) {
		return timeValues(period, from, till, FODate.getDayStartHour());
	}

	/**
	 * Values collected into the given period; 0 or the own period gives the values as they are.
	 */
	public ArrayList<TimeValue> timeValues(int period, long from, long till, int startHour) {
		if (period <= 0 || period == getPeriod()) {
			return timeValues(from, till);
		}
		DataCollector c = new DataCollector(period, timeValues(from, till), canSum());
		return c.dataList(from, till);
	}

	/**
	 * Incoming sources are added, outgoing ones subtracted, each inside its validity. Then the
	 * time shift, the factors and the control settings of the measuring point are applied.
	 */
	public ArrayList<TimeValue> calcTimeValues(long from, long till) throws Exception {
		long sFrom = shiftTime(from, -1);
		long sTill = shiftTime(till, -1);
		TreeMap<Long, TimeValue> map = new TreeMap<Long, TimeValue>();
		long validTill = sTill;
		for (MPDataSource s : mpDataSources()) {
			long myFrom = Math.max(sFrom, s.getValidFrom());
			long myTill = sTill;
			if (s.getValidTill() > 0 && s.getValidTill() < myTill) {
				myTill = s.getValidTill();
			}
			if (myFrom >= myTill) {
				continue;
			}
			ArrayList<TimeValue> list = s.timeValues(myFrom, myTill);
			if (list == null) {
				continue;
			}
			if (onlyTillValid) {
				long last = list.size() > 0 ? list.get(list.size() - 1).getTime() : myFrom;
				if (myTill == sTill && last < validTill) {
					validTill = last;
				}
			}
			double sign = s.isIn() ? 1.0 : -1.0;
			for (TimeValue tv : list) {
				TimeValue v = map.get(tv.getTime());
				if (v == null) {
					v = new TimeValue(tv.getTime(), sign * tv.getValue(), tv.getType(), sign * tv.getCorrectedValue(),
							tv.getCorrectedType());
					map.put(tv.getTime(), v);
				} else {
					v.setValue(v.getValue() + sign * tv.getValue());
					v.setCorrectedValue(v.getCorrectedValue() + sign * tv.getCorrectedValue());
				}
			}
		}
		ArrayList<TimeValue> ret = new ArrayList<TimeValue>();
		for (TimeValue v : map.values()) {
			if (v.getTime() <= validTill) {
				v.setTime(shiftTime(v.getTime(), 1));
				ret.add(v);
			}
		}
		calcFactor(ret);
		checkValues(ret);
		if (useTimeRange) {
			ret = filterTimeRanges(ret, from, till);
		}
		if (isMeterCount && ret.size() > 0) {
			double meter = getMeterCount(from).getValue();
			for (TimeValue v : ret) {
				meter += v.getCorrectedValue();
				v.setMeterCount(meter);
			}
		}
		return ret;
	}

	/**
	 * Moves a time by the time difference of the measuring point, forward for sign 1.
	 */
	protected long shiftTime(long time, int sign) {
		if (difYear == 0 && difMonth == 0 && difWeek == 0 && difDay == 0 && difHour == 0 && difMinute == 0) {
			return time;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.add(Calendar.YEAR, sign * difYear);
		c.add(Calendar.MONTH, sign * difMonth);
		c.add(Calendar.WEEK_OF_YEAR, sign * difWeek);
		c.add(Calendar.DAY_OF_YEAR, sign * difDay);
		c.add(Calendar.HOUR_OF_DAY, sign * difHour);
		c.add(Calendar.MINUTE, sign * difMinute);
		return c.getTimeInMillis();
	}

	/**
	 * The user factors (valid from a date) and the factor group multiply value and corrected
	 * value.
	 */
	protected void calcFactor(ArrayList<TimeValue> list) throws Exception {
		if (exists() && mpFactors().size() > 0) {
			for (TimeValue v : list) {
				double factor = 1.0;
				for (MPFactor f : mpFactors()) {
					if (f.getValidFrom() <= v.getTime() && (f.getValidTill() == 0 || v.getTime() < f.getValidTill())) {
						factor = f.getValue();
					}
				}
				v.setValue(v.getValue() * factor);
				v.setCorrectedValue(v.getCorrectedValue() * factor);
			}
		}
		if (getFactorGroup() != null) {
			ArrayList<FactorData> fList = new ArrayList<FactorData>(getFactorGroup().factorDatas());
			Collections.sort(fList, new Comparator<FactorData>() {
				public int compare(FactorData o1, FactorData o2) {
					return Long.compare(o2.getValidFrom(), o1.getValidFrom());
				}
			});
			for (TimeValue v : list) {
				double factor = 1.0;
				for (FactorData d : fList) {
					if (d.getValidFrom() <= v.getTime()) {
						factor = d.getValue();
						break;
					}
				}
				v.setValue(v.getValue() * factor);
				v.setCorrectedValue(v.getCorrectedValue() * factor);
			}
		}
	}

	/**
	 * With checkValue, values outside min..max are set to 0. As operating hours counter a period
	 * counts its hours when its value is above the threshold (min value), else 0.
	 */
	protected void checkValues(ArrayList<TimeValue> list) {
		if (isWorkingPeriod) {
			double hours = getPeriod() / 3600.0;
			for (TimeValue v : list) {
				double h = v.getCorrectedValue() > minValue ? hours : 0.0;
				v.setValue(h);
				v.setCorrectedValue(h);
			}
		} else if (checkValue && (minValue != 0 || maxValue != 0)) {
			for (TimeValue v : list) {
				if (v.getCorrectedValue() < minValue || v.getCorrectedValue() > maxValue) {
					v.setValue(0.0);
					v.setCorrectedValue(0.0);
				}
			}
		}
	}

	/**
	 * Keeps the values inside an active time range of their day type. The day type comes from the
	 * default calendar (1 Sunday or holiday, 2 Monday .. 7 Saturday). Till before from reaches
	 * into the next day.
	 */
	protected ArrayList<TimeValue> filterTimeRanges(ArrayList<TimeValue> list, long from, long till) throws Exception {
		ArrayList<TimeValue> ret = new ArrayList<TimeValue>();
		DBCalendar calendar = getDBFactory().getDefaultDBCalendar();
		ArrayList<FromTill> parts = new ArrayList<FromTill>();
		Calendar c = Calendar.getInstance();
		for (FromTill day : calendar.createDayList(from - 86400000L, till)) {
			for (MPTimeRange r : timeRanges()) {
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
					parts.add(new FromTill(pFrom, c.getTimeInMillis()));
				}
			}
		}
		for (TimeValue v : list) {
			for (FromTill p : parts) {
				if (v.getTime() > p.getFrom() && v.getTime() <= p.getTill()) {
					ret.add(v);
					break;
				}
			}
		}
		return ret;
	}

	public double getSum(long from, long till) throws Exception {
		double sum = 0;
		for (TimeValue t : timeValues(from, till)) {
			sum += t.getCorrectedValue();
		}
		return sum;
	}

	public double getAVG(long from, long till) throws Exception {
		double sum = 0;
		int count = 0;
		for (TimeValue t : timeValues(from, till)) {
			sum += t.getCorrectedValue();
			count++;
		}
		return count > 0 ? sum / count : 0;
	}

	/**
	 * The power values keep the energy of their period in sum.
	 */
	public ArrayList<TimeValue> powerTimeValues(long from, long till) {
		ArrayList<TimeValue> list = timeValues(from, till);
		double f = getPowerFactor();
		for (TimeValue t : list) {
			t.setSum(t.getCorrectedValue());
			t.setCorrectedValue(t.getCorrectedValue() * f);
			t.setValue(t.getValue() * f);
		}
		return list;
	}

	/**
	 * Power values averaged into the given period, with min, max and the energy as sum (the mean
	 * for a medium that cannot be summed, e.g. a temperature).
	 */
	public ArrayList<TimeValue> powerTimeValues(int period, long from, long till) {
		if (period <= 0 || period == getPeriod()) {
			return powerTimeValues(from, till);
		}
		ArrayList<TimeValue> list = powerTimeValues(from, till);
		ArrayList<TimeValue> powerList = new ArrayList<TimeValue>();
		if (list.size() > 0) {
			Calendar c = DataCollector.startOfInterval(period, list.get(0).getTime(), false);
			stepTime(period, c);
			double sum = 0.0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE, energy = 0.0;
			int count = 0;
			for (TimeValue t : list) {
				while (t.getTime() > c.getTimeInMillis()) {
					if (count > 0) {
						TimeValue v = new TimeValue(c.getTimeInMillis(), sum / count);
						v.setCorrectedValue(sum / count);
						v.setMinValue(min);
						v.setMaxValue(max);
						v.setSum(canSum() ? energy : sum / count);
						powerList.add(v);
					}
					sum = 0.0;
					energy = 0.0;
					count = 0;
					min = Double.MAX_VALUE;
					max = -Double.MAX_VALUE;
					stepTime(period, c);
				}
				sum += t.getCorrectedValue();
				energy += t.getSum();
				min = Math.min(min, t.getCorrectedValue());
				max = Math.max(max, t.getCorrectedValue());
				count++;
			}
			if (count > 0) {
				TimeValue v = new TimeValue(c.getTimeInMillis(), sum / count);
				v.setCorrectedValue(sum / count);
				v.setMinValue(min);
				v.setMaxValue(max);
				v.setSum(canSum() ? energy : sum / count);
				powerList.add(v);
			}
		}
		return powerList;
	}

	/**
	 * The value of the period that ends at time, null when there is none.
	 */
	public TimeValue getAt(long time) {
		TimeValue ret = null;
		for (TimeValue t : timeValues(time - Math.max(getPeriod(), 1) * 1000L, time)) {
			if (t.getTime() == time) {
				ret = t;
			}
		}
		return ret;
	}

	/**
	 * The count highest power values in the range, highest first.
	 */
	public ArrayList<TimeValue> peaks(long from, long till, int count) {
		ArrayList<TimeValue> list = powerTimeValues(from, till);
		TimeValue.sortByValueDesc(list);
		ArrayList<TimeValue> ret = new ArrayList<TimeValue>();
		for (int i = 0; i < count && i < list.size(); i++) {
			ret.add(list.get(i));
		}
		return ret;
	}

	public MPRangeValue getMPRangeValue(long from, long till) {
		MPRangeValue ret = new MPRangeValue(from, till);
		for (TimeValue t : powerTimeValues(from, till)) {
			ret.add(t);
		}
		return ret;
	}

	/**
	 * One entry per day from the day start hour on; days without values are left out. Min, max
	 * and avg are power values, sum stays energy.
	 */
	public ArrayList<DayValue> peakValues(long from, long till) {
		ArrayList<DayValue> list = new ArrayList<DayValue>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long myFrom = c.getTimeInMillis();
		double factor = getPowerFactor();
		do {
			c.add(Calendar.DAY_OF_YEAR, 1);
			long myTill = c.getTimeInMillis();
			PeakCollector p = new PeakCollector(myFrom, timeValues(myFrom, myTill));
			if (p.count > 0 && p.time <= till) {
				list.add(new DayValue(p.time, p.count, p.min * factor, p.max * factor, p.sum, p.sum / p.count * factor));
			}
			myFrom = myTill;
		} while (myFrom < till);
		return list;
	}

	public ArrayList<MonatsWert> monthPeakValues(long from, long till) {
		ArrayList<MonatsWert> list = new ArrayList<MonatsWert>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long myFrom = c.getTimeInMillis();
		double factor = getPowerFactor();
		do {
			c.add(Calendar.MONTH, 1);
			long myTill = c.getTimeInMillis();
			PeakCollector p = new PeakCollector(myFrom, timeValues(myFrom, myTill));
			if (p.count > 0 && p.time <= till) {
				double avg = p.sum / p.count;
				list.add(new MonatsWert(p.time, p.count, p.min * factor, p.max * factor, canSum() ? p.sum : avg * factor,
						avg * factor));
			}
			myFrom = myTill;
		} while (myFrom < till);
		return list;
	}

	/**
	 * Min, max and sum of a list; time is the start with hour and minute of the maximum.
	 */
	static class PeakCollector {
		long time;
		int count = 0;
		double min = 0, max = 0, sum = 0;

		PeakCollector(long start, ArrayList<TimeValue> list) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(start);
			Calendar t = Calendar.getInstance();
			for (TimeValue tv : list) {
				double v = tv.getCorrectedValue();
				if (count == 0 || v > max) {
					max = v;
					t.setTimeInMillis(tv.getTime());
					c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
					c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
				}
				if (count == 0 || v < min) {
					min = v;
				}
				sum += v;
				count++;
			}
			time = c.getTimeInMillis();
		}
	}

	/**
	 * The last value the sources deliver, or a 0 value at time 0.
	 */
	public TimeValue getLastValue() throws Exception {
		long last = getLastTimestampFromDevice();
		TimeValue ret = null;
		if (last > 0) {
			long window = Math.max(getPeriod(), 900) * 4000L;
			ArrayList<TimeValue> list = timeValues(last - window, last);
			if (list.size() > 0) {
				ret = list.get(list.size() - 1);
			}
		}
		if (ret == null) {
			ret = new TimeValue(0L, 0.0);
		}
		return ret;
	}

	/**
	 * The time of the newest value among the source channels, 0 without channels.
	 */
	public long getLastTimestampFromDevice() throws Exception {
		long ret = 0;
		for (Channel c : sourceChannels()) {
			long t = c.getLastTimeStamp();
			if (t > ret) {
				ret = t;
			}
		}
		return ret;
	}

	/**
	 * The meter reading at time: the readings of the channel sources valid then, incoming ones
	 * added and outgoing ones subtracted.
	 */
	public TimeValue getMeterCount(long time) {
		double sum = 0;
		try {
			for (MPDataSource s : mpDataSources()) {
				if (s.getType() == MPDataSource.CHANNEL && s.getChannel() != null && s.getValidFrom() <= time
						&& (s.getValidTill() == 0 || time <= s.getValidTill())) {
					TimeValue t = s.getChannel().getMeterCount(time);
					if (t != null) {
						sum += (s.isIn() ? 1 : -1) * t.getValue();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new TimeValue(time, sum);
	}

	public ArrayList<TimeValue> prognoseValues(boolean power, long from, long till) {
		CalcPrognose calcPrognose = new CalcPrognose(getCurve(), this, till);
		return calcPrognose.calcValues(power, getPeriod(), from, till);
	}

	// ***********************************************************************
	// tariffs
	// ***********************************************************************

	public ArrayList<CostValue> simpleCostValues(int period, long from, long till) throws Exception {
		ArrayList<CostValue> list = new ArrayList<CostValue>();
		for (HTNTValue v : htntValues(period, from, till)) {
			list.add(new CostValue(v.getTime(), v.getPriceHT() + v.getPriceNT()));
		}
		return list;
	}

	/**
	 * HT/NT values through the contract relations, each clipped to its validity.
	 */
	public ArrayList<HTNTValue> htntValues(int period, long from, long till) throws Exception {
		ArrayList<HTNTValue> list = new ArrayList<HTNTValue>();
		long myFrom = from;
		long myTill = till;
		for (MPContractRel rel : mpContractRels()) {
			if (rel.getValidFrom() > myFrom) {
				myFrom = rel.getValidFrom();
			}
			if (rel.getValidTill() > 0 && rel.getValidTill() < myTill) {
				myTill = rel.getValidTill();
			}
			if (myFrom < myTill) {
				list.addAll(htntValues(rel.getContract(), period, myFrom, myTill));
				myFrom = myTill;
			}
			myTill = till;
		}
		return list;
	}

	public ArrayList<HTNTValue> htntValues(Contract contract, int period, long from, long till) throws Exception {
		HTNTDataCollector c = new HTNTDataCollector(period, tariffTimeValues(contract, from, till));
		ArrayList<HTNTValue> list = c.dataList(from, till);
		for (HTNTValue v : list) {
			v.setTax(contract.getTax());
		}
		return list;
	}

	/**
	 * The sum of the HT/NT values of a contract in (from, till]; the costs are the mean unit
	 * prices.
	 */
	public HTNTValue getHTNTValue(Contract contract, long from, long till) throws Exception {
		double valueHT = 0, valueNT = 0, priceHT = 0, priceNT = 0;
		for (HTNTValue v : htntValues(contract, 86400, from, till)) {
			valueHT += v.getValueHT();
			valueNT += v.getValueNT();
			priceHT += v.getPriceHT();
			priceNT += v.getPriceNT();
		}
		double costHT = valueHT != 0 ? priceHT / valueHT : 0;
		double costNT = valueNT != 0 ? priceNT / valueNT : 0;
		HTNTValue ret = new HTNTValue(till, valueHT, valueNT, priceHT, priceNT, costHT, costNT);
		ret.setTax(contract.getTax());
		return ret;
	}

	/**
	 * The consumption in (from, till] within the tariff type (1 HT, 2 NT) of the contract.
	 */
	public double getTariffSum(Contract contract, int tariffType, long from, long till) throws Exception {
		double sum = 0;
		for (HTNTTimeValue v : tariffTimeValues(contract, tariffType, from, till)) {
			sum += v.getValue();
		}
		return sum;
	}

	/**
	 * The values in (from, till] within the tariff type (1 HT, 2 NT) of the contract.
	 */
	public ArrayList<HTNTTimeValue> tariffTimeValues(Contract contract, int tariffType, long from, long till) throws Exception {
		ArrayList<HTNTTimeValue> list = new ArrayList<HTNTTimeValue>();
		for (HTNTTimeValue v : tariffTimeValues(contract, from, till)) {
			if (v.getTariffType() == tariffType) {
				list.add(v);
			}
		}
		return list;
	}

	protected ArrayList<HTNTTimeValue> tariffTimeValues(Contract contract, long from, long till) throws Exception {
		ArrayList<HTNTTimeValue> list = new ArrayList<HTNTTimeValue>();
		PriceFinder priceFinder = new PriceFinder(contract, from, till);
		for (TariffDayPart part : tariffDayParts(contract, from, till)) {
			for (TimeValue tv : timeValues(part.getFrom(), part.getTill())) {
				HTNTTimeValue v = new HTNTTimeValue(tv);
				v.setTariffType(part.getTariffType());
				v.setDayType(part.getDayType());
				double cost = priceFinder.getPriceValue(part.getTariffType(), tv.getTime());
				v.setCost(cost);
				v.setPrice(tv.getCorrectedValue() * cost);
				list.add(v);
			}
		}
		return list;
	}

	protected ArrayList<TariffDayPart> tariffDayParts(Contract contract, long from, long till) throws Exception {
		ArrayList<TariffDayPart> list = new ArrayList<TariffDayPart>();
		if (contract.getType() != 1) {
			long myFrom = from;
			long myTill = till;
			Iterator<ContractTariffRel> it = contract.contractTariffRels().iterator();
			while (it.hasNext() && myFrom < myTill) {
				ContractTariffRel rel = it.next();
				if (rel.getValidFrom() > myFrom) {
					myFrom = rel.getValidFrom();
				}
				if (rel.getValidTill() > 0 && rel.getValidTill() < myTill) {
					myTill = rel.getValidTill();
				}
				if (myFrom < myTill) {
					list.addAll(rel.tariffDayParts(myFrom, myTill));
				}
				myFrom = myTill;
				myTill = till;
			}
		} else {
			list.add(new TariffDayPart(from, till, 0, 1));
		}
		return list;
	}

	// ***********************************************************************
	// period helpers
	// ***********************************************************************

	/**
	 * Moves the calendar one period on; month, year and week periods follow the calendar.
	 */
	public static void stepTime(int period, Calendar c) {
		stepTime(period, c, 1);
	}

	public static void stepTimeBack(int period, Calendar c) {
		stepTime(period, c, -1);
	}

	protected static void stepTime(int period, Calendar c, int sign) {
		if (period == 31104000 || period == 31536000) {
			c.add(Calendar.YEAR, sign);
		} else if (period == 2592000) {
			c.add(Calendar.MONTH, sign);
		} else if (period == 604800) {
			c.add(Calendar.WEEK_OF_YEAR, sign);
		} else if (period == 172800) {
			c.add(Calendar.DAY_OF_YEAR, 2 * sign);
		} else if (period == 86400) {
			c.add(Calendar.DAY_OF_YEAR, sign);
		} else if (period > 0) {
			c.add(Calendar.SECOND, sign * period);
		} else {
			c.add(Calendar.MINUTE, sign * 15);
		}
	}

	public static String getPeriodName(int period) {
		String ret = "";
		switch (period) {
		case 60:
			ret = "Minute";
			break;
		case 300:
			ret = "5 Minuten";
			break;
		case 900:
			ret = "15 Minuten";
			break;
		case 1800:
			ret = "30 Minuten";
			break;
		case 3600:
			ret = "Stunde";
			break;
		case 7200:
			ret = "2 Stunden";
			break;
		case 86400:
			ret = "Tag";
			break;
		case 172800:
			ret = "2 Tage";
			break;
		case 604800:
			ret = "Woche";
			break;
		case 2592000:
			ret = "Monat";
			break;
		case 31104000:
		case 31536000:
			ret = "Jahr";
			break;
		default:
			ret = period + " s";
			break;
		}
		return ret;
	}

	// ***********************************************************************
	// database
	// ***********************************************************************

	public DBObject getNew() throws Exception {
		MeasurePos measurePos = null;
		try {
			measurePos = new MeasurePos(getDBFactory());
			measurePos.iNet = iNet;
			measurePos.netID = netID;
			measurePos.iStructure = iStructure;
			measurePos.structureID = structureID;
			measurePos.iAddress = iAddress;
			measurePos.addressID = addressID;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return measurePos;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		netID = rs.getLong("NetID");
		structureID = rs.getLong("StructureID");
		addressID = rs.getLong("AddressID");
		mediumID = rs.getLong("MediumID");
		measureTypeID = rs.getLong("MeasureTypeID");
		curveID = rs.getLong("CurveID");
		factorGroupID = rs.getLong("FactorGroupID");
		period = rs.getInt("Period");
		type = rs.getInt("Type");
		isIn = rs.getBoolean("IsIn");
		minValue = rs.getDouble("MinValue");
		maxValue = rs.getDouble("MaxValue");
		checkValue = rs.getBoolean("CheckValue");
		isWorkingPeriod = rs.getBoolean("IsWorkingPeriod");
		isMeterCount = rs.getBoolean("IsMeterCount");
		onlyTillValid = rs.getBoolean("OnlyTillValid");
		setInvalidValueZero = rs.getBoolean("SetInvalidValueZero");
		storageMax = rs.getDouble("StorageMax");
		useTimeRange = rs.getBoolean("UseTimeRange");
		color = rs.getString("Color");
		meterName = rs.getString("MeterName");
		obisName = rs.getString("OBISName");
		shortName = rs.getString("ShortName");
		cacheAfterDays = rs.getInt("CacheAfterDays");
		cacheState = rs.getInt("CacheState");
		cacheFrom = getDBTool().getDATE(rs, "CacheFrom");
		cacheTill = getDBTool().getDATE(rs, "CacheTill");
		difYear = rs.getInt("DifYear");
		difMonth = rs.getInt("DifMonth");
		difWeek = rs.getInt("DifWeek");
		difDay = rs.getInt("DifDay");
		difHour = rs.getInt("DifHour");
		difMinute = rs.getInt("DifMinute");
	}

	static String columns = "NetID,StructureID,AddressID,MediumID,MeasureTypeID,CurveID,FactorGroupID,Period,Type,IsIn,"
			+ "MinValue,`MaxValue`,CheckValue,IsWorkingPeriod,IsMeterCount,OnlyTillValid,SetInvalidValueZero,StorageMax,"
			+ "UseTimeRange,Color,MeterName,OBISName,ShortName,CacheAfterDays,CacheState,CacheFrom,CacheTill,"
			+ "DifYear,DifMonth,DifWeek,DifDay,DifHour,DifMinute,DBUserID";

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp," + columns
			+ ") VALUES (?,?,?,?, ?,?,?,?,?,?,?,?,?,?, ?,?,?,?,?,?,?,?,?,?, ?,?,?,?,?,?,?,?,?,?, ?,?,?,?)";

	static String updateStmnt = "UPDATE " + mainTable + " SET Name=?,Description=?,TimeStamp=?,"
			+ columns.replace(",", "=?,") + "=? WHERE " + mainTable + "ID=?";

	/**
	 * The values of the columns list, in its order.
	 */
	protected Object[] columnValues() {
		return new Object[] { readID(iNet, netID), readID(iStructure, structureID), readID(iAddress, addressID),
				readID(iMedium, mediumID), readID(iMeasureType, measureTypeID), readID(iCurve, curveID),
				readID(iFactorGroup, factorGroupID), new Integer(period), new Integer(type), new Boolean(isIn),
				new Double(minValue), new Double(maxValue), new Boolean(checkValue), new Boolean(isWorkingPeriod),
				new Boolean(isMeterCount), new Boolean(onlyTillValid), new Boolean(setInvalidValueZero),
				new Double(storageMax), new Boolean(useTimeRange), color, meterName, obisName, shortName,
				new Integer(cacheAfterDays), new Integer(cacheState), new Date(cacheFrom), new Date(cacheTill),
				new Integer(difYear), new Integer(difMonth), new Integer(difWeek), new Integer(difDay),
				new Integer(difHour), new Integer(difMinute), readID(owner, dbUserID) };
	}

	public long insert() throws Exception {
		checkName();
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
		checkName();
		Object[] v = columnValues();
		Object[] param = new Object[4 + v.length];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		System.arraycopy(v, 0, param, 3, v.length);
		param[param.length - 1] = id;
		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<MeasurePos> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by Name";
		return factory.getSelect(MeasurePos.class, new MeasurePos(factory), stmnt, new Object[0]);
	}

	public static DBObjectList<MeasurePos> getAll(Net net) throws Exception {
		DBFactory factory = net.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE NetID=? order by Name";
		Object[] param = new Object[] { net.getid() };
		return factory.getSelect(MeasurePos.class, new MeasurePos(net), stmnt, param);
	}

	public static DBObjectList<MeasurePos> getAll(Structure structure) throws Exception {
		DBFactory factory = structure.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE StructureID=? order by Name";
		Object[] param = new Object[] { structure.getid() };
		return factory.getSelect(MeasurePos.class, new MeasurePos(factory), stmnt, param);
	}

	public static DBObjectList<MeasurePos> getAll(Address address) throws Exception {
		DBFactory factory = address.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE AddressID=? order by Name";
		Object[] param = new Object[] { address.getid() };
		return factory.getSelect(MeasurePos.class, new MeasurePos(factory), stmnt, param);
	}

	public static MeasurePos get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE MeasurePosID=?";
		Object[] param = new Object[] { new Long(pId) };
		return (MeasurePos) factory.getSelectObject(new MeasurePos(factory), stmntGet, param);
	}

	/**
	 * Case-insensitive LIKE on the name; the first match is returned.
	 */
	public static MeasurePos find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE upper(Name) like upper(?)";
		Object[] param = new Object[] { name };
		return (MeasurePos) factory.getSelectObject(new MeasurePos(factory), stmntGet, param);
	}

	/**
	 * The smallest cache age of the measuring points that cache at all, 0 if none does.
	 */
	public static int getMinCacheAfterDays(DBFactory factory) throws Exception {
		String stmnt = "SELECT min(CacheAfterDays) FROM " + factory.getSchema() + "." + mainTable + " WHERE CacheAfterDays>?";
		Object[] param = new Object[] { new Integer(0) };
		return (int) factory.getSelectValue(stmnt, param);
	}

	public static int replacUser(DBUser old, DBUser user) throws Exception {
		DBFactory factory = old.getDBFactory();
		String stmnt = "UPDATE " + factory.getSchema() + "." + mainTable + " set dbuserid=? WHERE dbuserID=?";
		Object[] param = new Object[] { user.getid(), old.getID() };
		return factory.executeUpdate(stmnt, param);
	}

	public void store() throws Exception {
		super.store();
	}

	/**
	 * A copy that belongs to the structure (paste of a measuring-point source into another object).
	 */
	public MeasurePos copy(Structure structure) throws Exception {
		MeasurePos ret = copy(structure.getDBFactory());
		ret.setID(getKeyGenerator().getNext());
		ret.setStructure(structure);
		return ret;
	}

	public MeasurePos copy(DBFactory targetFactory) throws Exception {
		MeasurePos ret = new MeasurePos(targetFactory);
		super.copy(ret, targetFactory);
		Field[] fields = MeasurePos.class.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				Object value = fields[i].get(this);
				if (value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Boolean
						|| value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
					fields[i].set(ret, value);
				}
			}
		}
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
			netID = j.getLongNull("netid");
			structureID = j.getLongNull("structureid");
			addressID = j.getLongNull("addressid");
			mediumID = j.getLongNull("mediumid");
			measureTypeID = j.getLongNull("measuretypeid");
			curveID = j.getLongNull("curveid");
			factorGroupID = j.getLongNull("factorgroupid");
			period = j.getIntNull("period");
			type = j.getIntNull("type");
			isIn = j.getBooleanNull("isin");
			minValue = j.getDoubleNull("minvalue");
			maxValue = j.getDoubleNull("maxvalue");
			checkValue = j.getBooleanNull("checkvalue");
			isWorkingPeriod = j.getBooleanNull("isworkingperiod");
			isMeterCount = j.getBooleanNull("ismetercount");
			onlyTillValid = j.getBooleanNull("onlytillvalid");
			setInvalidValueZero = j.getBooleanNull("setinvalidvaluezero");
			storageMax = j.getDoubleNull("storagemax");
			useTimeRange = j.getBooleanNull("usetimerange");
			color = j.getStringNull("color");
			meterName = j.getStringNull("metername");
			obisName = j.getStringNull("obisname");
			shortName = j.getStringNull("shortname");
			cacheAfterDays = j.getIntNull("cacheafterdays");
			cacheState = j.getIntNull("cachestate");
			cacheFrom = j.getLongNull("cachefrom");
			cacheTill = j.getLongNull("cachetill");
			difYear = j.getIntNull("difyear");
			difMonth = j.getIntNull("difmonth");
			difWeek = j.getIntNull("difweek");
			difDay = j.getIntNull("difday");
			difHour = j.getIntNull("difhour");
			difMinute = j.getIntNull("difminute");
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
			j.put("netid", readID(iNet, netID));
			j.put("structureid", readID(iStructure, structureID));
			j.put("addressid", readID(iAddress, addressID));
			j.put("mediumid", readID(iMedium, mediumID));
			j.put("measuretypeid", readID(iMeasureType, measureTypeID));
			j.put("curveid", readID(iCurve, curveID));
			j.put("factorgroupid", readID(iFactorGroup, factorGroupID));
			j.put("period", period);
			j.put("type", type);
			j.put("isin", isIn);
			j.put("minvalue", minValue);
			j.put("maxvalue", maxValue);
			j.put("checkvalue", checkValue);
			j.put("isworkingperiod", isWorkingPeriod);
			j.put("ismetercount", isMeterCount);
			j.put("onlytillvalid", onlyTillValid);
			j.put("setinvalidvaluezero", setInvalidValueZero);
			j.put("storagemax", storageMax);
			j.put("usetimerange", useTimeRange);
			j.putNull("color", color);
			j.putNull("metername", meterName);
			j.putNull("obisname", obisName);
			j.putNull("shortname", shortName);
			j.put("cacheafterdays", cacheAfterDays);
			j.put("cachestate", cacheState);
			j.put("cachefrom", cacheFrom);
			j.put("cachetill", cacheTill);
			j.put("difyear", difYear);
			j.put("difmonth", difMonth);
			j.put("difweek", difWeek);
			j.put("difday", difDay);
			j.put("difhour", difHour);
			j.put("difminute", difMinute);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
