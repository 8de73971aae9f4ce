package frontoffice.Database.Communication;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractTariffRel;
import frontoffice.Database.Agreement.TariffDayPart;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Curve.CalcPrognose;
import frontoffice.Database.Curve.Curve;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.Measure.DataCollector;
import frontoffice.Database.Measure.HTNTDataCollector;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.PriceFinder;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.CostValue;
import frontoffice.Util.DataErrorValue;
import frontoffice.Util.DataGap;
import frontoffice.Util.DateValue;
import frontoffice.Util.DateValueCollector;
import frontoffice.Util.DayValue;
import frontoffice.Util.HTNTTimeValue;
import frontoffice.Util.HTNTValue;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.PrognoseInterface;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Ein Kanal eines Gerätes (Tabelle channel). Die Messwerte eines Kanals liegen in channeldata,
 * verbunden über dataset (DeviceID, TimeStamp, Period) und die Kanalnummer.
 */
public class Channel extends DBObject implements Serializable, TimeValueInterface, PrognoseInterface {

	static final long serialVersionUID = 3528812318675472313L;
	public static String mainTable = "channel";
	protected static DBKeyGenerator keyGenerator = null;

	/** Kanal liefert Zählerstände */
	public static final int TYPE_METERCOUNT = 1;

	protected long deviceID = 0;
	protected Device iDevice = null;
	protected int channelNr = 0;
	protected long mediumID = 0;
	protected Medium iMedium = null;
	protected long measureTypeID = 0;
	protected MeasureType iMeasureType = null;
	protected long curveID = 0;
	protected Curve iCurve = null;
	protected double factor = 1;
	protected double offset = 0;
	protected int period = 0;
	protected int type = 0;
	protected int status = 0;
	protected String freeUnit = null;
	protected String importName = null;
	protected String meterName = null;
	protected String shortName = null;
	protected String obis = null;
	protected String channelAddress = null;
	protected double minValue = 0;
	protected double maxValue = 0;
	protected boolean hidden = false;
	protected int register = 0;
	protected long resultTime = 0;
	protected String abnahmeStellenID = null;
	protected String aob = null;
	protected String malo = null;
	protected String brennstoffID = null;
	protected boolean webDisabled = false;
	protected boolean webDisablePower = false;
	protected double webFactor = 1;
	protected String webUnit = null;
	protected String webPowerUnit = null;
	protected double overFlow = 0;
	protected Double replaceValue = null;

	/* Werte, die nur während eines Reports oder einer Abrechnung gelten (nicht gespeichert) */
	private String nameInReport = null;
	private String tempNameInReport = null;
	private double factorBilling = 1;
	private boolean inBilling = false;
	private StructureDataSource structureDataSource = null;

	private DBObjectList<ChannelContractRel> channelContractRelList = null;
	private DBObjectList<ChannelMBusRel> channelMBusRelList = null;
	private DBObjectList<ChannelMeterRel> channelMeterRelList = null;

	public Channel(DBFactory factory) throws Exception {
		super(factory);
	}

	public Channel(Device device) throws Exception {
		super(device.getDBFactory());
		iDevice = device;
		deviceID = readID(device);
		period = device.getPeriod();
		// a new channel starts on medium 1 (Strom), as the default channels of DeviceType do
		mediumID = Medium.STROM;
	}

	public int getObjectType() {
		return CHANNEL;
	}

	public String getMainTable() {
		return mainTable;
	}

	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public DBObject getNew() throws Exception {
		Channel channel = null;
		try {
			if (iDevice != null)
				channel = new Channel(iDevice);
			else
				channel = new Channel(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return channel;
	}

	/*
	 * Beziehungen
	 */

	public Device getDevice() {
		if (iDevice == null && deviceID > 0) {
			try {
				iDevice = getDBFactory().getDeviceFromMap(deviceID);
				if (iDevice == null)
					iDevice = Device.get(getDBFactory(), deviceID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iDevice;
	}

	public void setDevice(Device device) {
		iDevice = (Device) set(iDevice, device);
		deviceID = readID(iDevice);
		// the channel joins the channels of the device, so storing the device stores it too (as
		// DevicePara.setDevice does)
		try {
			if (iDevice != null)
				iDevice.channels().addDistinct(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long getDeviceID() {
		return deviceID;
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
		mediumID = readID(iMedium);
	}

	public MeasureType getMeasureType() {
		if (iMeasureType == null && measureTypeID > 0) {
			try {
				if (getDBFactory().getMeasureTypeMap() != null)
					iMeasureType = getDBFactory().getMeasureTypeFromMap(measureTypeID);
				if (iMeasureType == null)
					iMeasureType = MeasureType.get(getDBFactory(), measureTypeID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMeasureType;
	}

	public void setMeasureType(MeasureType measureType) {
		iMeasureType = (MeasureType) set(iMeasureType, measureType);
		measureTypeID = readID(iMeasureType);
	}

	public Curve getCurve() {
		if (iCurve == null && curveID > 0) {
			try {
				String stmnt = "SELECT * FROM " + getDBFactory().getSchema() + ".curve WHERE CurveID=?";
				Object[] param = new Object[1];
				param[0] = curveID;
				iCurve = (Curve) getDBFactory().getSelectObject(new Curve(getDBFactory()), stmnt, param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iCurve;
	}

	public void setCurve(Curve curve) {
		iCurve = (Curve) set(iCurve, curve);
		curveID = readID(iCurve);
	}

	public StructureDataSource getStructureDataSource() {
		return structureDataSource;
	}

	public void setStructureDataSource(StructureDataSource structureDataSource) {
		this.structureDataSource = structureDataSource;
	}

	/*
	 * Felder
	 */

	public int getChannelNr() {
		return channelNr;
	}

	public void setChannelNr(int channelNr) {
		this.channelNr = set(this.channelNr, channelNr);
	}

	public double getFactor() {
		return factor;
	}

	public void setFactor(double factor) {
		this.factor = set(this.factor, factor);
	}

	/**
	 * Liest den Faktor neu aus der Datenbank (nach einer Änderung durch einen anderen Benutzer).
	 */
	public void reloadFactor() {
		try {
			String stmnt = "SELECT Factor FROM " + getDBFactory().getSchema() + "." + mainTable + " WHERE ChannelID=?";
			Object[] param = new Object[1];
			param[0] = getid();
			factor = getDBFactory().getSelectValue(stmnt, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public double getOffset() {
		return offset;
	}

	public void setOffset(double offset) {
		this.offset = set(this.offset, offset);
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = set(this.period, period);
	}

	/**
	 * Setzt die Periode nur, solange der Kanal noch keine hat.
	 */
	public void setPeriodFirst(int period) {
		if (this.period == 0)
			setPeriod(period);
	}

	/**
	 * Schreibt die Periode sofort in die Datenbank.
	 */
	public int setPeriodDirect(int period) throws Exception {
		this.period = period;
		String stmnt = "UPDATE " + getDBFactory().getSchema() + "." + mainTable + " SET Period=? WHERE ChannelID=?";
		Object[] param = new Object[2];
		param[0] = period;
		param[1] = getid();
		return getDBFactory().executeUpdate(stmnt, param);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public boolean isMeterCount() {
		return type == TYPE_METERCOUNT;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = set(this.status, status);
	}

	public String getFreeUnit() {
		return freeUnit;
	}

	public void setFreeUnit(String freeUnit) {
		this.freeUnit = setNullOK(this.freeUnit, freeUnit);
	}

	public String getImportName() {
		return importName;
	}

	public void setImportName(String importName) {
		this.importName = setNullOK(this.importName, importName);
	}

	public String getMeterName() {
		return meterName;
	}

	public void setMeterName(String meterName) {
		this.meterName = setNullOK(this.meterName, meterName);
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = setNullOK(this.shortName, shortName);
	}

	public String getOBIS() {
		return obis;
	}

	public void setOBIS(String obis) {
		this.obis = setNullOK(this.obis, obis);
	}

	public String getChannelAddress() {
		return channelAddress;
	}

	public void setChannelAddress(String channelAddress) {
		this.channelAddress = setNullOK(this.channelAddress, channelAddress);
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = set(this.minValue, minValue);
	}

	public void setMinValue(Double minValue) {
		setMinValue(minValue == null ? 0 : minValue.doubleValue());
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = set(this.maxValue, maxValue);
	}

	public void setMaxValue(Double maxValue) {
		setMaxValue(maxValue == null ? 0 : maxValue.doubleValue());
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = set(this.hidden, hidden);
	}

	public int getRegister() {
		return register;
	}

	public void setRegister(int register) {
		this.register = set(this.register, register);
	}

	public long getResultTime() {
		return resultTime;
	}

	public void setResultTime(long resultTime) {
		this.resultTime = set(this.resultTime, resultTime);
	}

	public String getAbnahmeStellenID() {
		return abnahmeStellenID;
	}

	public void setAbnahmeStellenID(String abnahmeStellenID) {
		this.abnahmeStellenID = setNullOK(this.abnahmeStellenID, abnahmeStellenID);
	}

	public String getAOB() {
		return aob;
	}

	public void setAOB(String aob) {
		this.aob = setNullOK(this.aob, aob);
	}

	public String getMALO() {
		return malo;
	}

	public void setMALO(String malo) {
		this.malo = setNullOK(this.malo, malo);
	}

	public String getBrennstoffID() {
		return brennstoffID;
	}

	public void setBrennstoffID(String brennstoffID) {
		this.brennstoffID = setNullOK(this.brennstoffID, brennstoffID);
	}

	/**
	 * Die Objektnummer ist die des Gerätes.
	 */
	public String getObjektNo() {
		return getDevice() == null ? null : getDevice().getObjectNo();
	}

	public boolean webDisabled() {
		return webDisabled;
	}

	public void setWebDisabled(boolean webDisabled) {
		this.webDisabled = set(this.webDisabled, webDisabled);
	}

	public boolean webDisablePower() {
		return webDisablePower;
	}

	public void setWebDisablePower(boolean webDisablePower) {
		this.webDisablePower = set(this.webDisablePower, webDisablePower);
	}

	public double getWebFactor() {
		return webFactor;
	}

	public void setWebFactor(double webFactor) {
		this.webFactor = set(this.webFactor, webFactor);
	}

	public String getWebUnit() {
		return webUnit;
	}

	public void setWebUnit(String webUnit) {
		this.webUnit = setNullOK(this.webUnit, webUnit);
	}

	public String getWebPowerUnit() {
		return webPowerUnit;
	}

	public void setWebPowerUnit(String webPowerUnit) {
		this.webPowerUnit = setNullOK(this.webPowerUnit, webPowerUnit);
	}

	public double getOverFlow() {
		return overFlow;
	}

	public void setOverFlow(double overFlow) {
		this.overFlow = set(this.overFlow, overFlow);
	}

	/**
	 * Ersatzwert für SQL-Quellen: null, wenn keiner gesetzt ist.
	 */
	public Double getReplaceValue() {
		return replaceValue;
	}

	/** Adresse gesperrt: gilt für alle Kanäle des Gerätes */
	public boolean isLockAddress() {
		return getDevice() != null && getDevice().isLockAddress();
	}

	public String getNameInReport() {
		if (nameInReport == null)
			return getName();
		return nameInReport;
	}

	public void setNameInReport(String nameInReport) {
		this.nameInReport = nameInReport;
	}

	public String getTempNameInReport() {
		if (tempNameInReport == null)
			return getName();
		return tempNameInReport;
	}

	public void setTempNameInReport(String tempNameInReport) {
		this.tempNameInReport = tempNameInReport;
	}

	public double getFactorBilling() {
		return factorBilling;
	}

	public void setFactorBilling(double factorBilling) {
		this.factorBilling = factorBilling;
	}

	public boolean isInBilling() {
		return inBilling;
	}

	public void setIsInBilling(boolean inBilling) {
		this.inBilling = inBilling;
	}

	/** Standort/Gerät/Kanal */
	public String getPath() {
		StringBuilder sb = new StringBuilder();
		Device d = getDevice();
		if (d != null) {
			if (d.getDeviceLocation() != null)
				sb.append(d.getDeviceLocation().getName()).append("/");
			sb.append(d.getName()).append("/");
		}
		sb.append(getName());
		return sb.toString();
	}

	/** Zählerstände werden im Zählerpanel gepflegt */
	public boolean needMeterPanel() {
		return isMeterCount();
	}

	public String getUnit() {
		if (freeUnit != null && freeUnit.trim().length() > 0)
			return freeUnit;
		if (getMedium() != null)
			return getMedium().getUnit();
		return "";
	}

	public String getPowerUnit() {
		if (getMedium() != null)
			return getMedium().getPowerUnit();
		return "";
	}

	public boolean canSum() {
		if (getMedium() != null)
			return getMedium().canSum();
		return true;
	}

	public boolean canAvg() {
		if (getMedium() != null)
			return getMedium().canAvg();
		return false;
	}

	/**
	 * Umrechnung eines Periodenwertes in eine Leistung: 3600/Periode für summierbare Medien
	 * (Viertelstunde: 4), sonst 1.
	 */
	public double getPowerFactor() {
		if (canSum() && period > 0)
			return 3600.0 / period;
		return 1;
	}

	public Color getColor(int pos) {
		if (getMedium() != null)
			return getMedium().getColor(pos);
		return Color.BLUE;
	}

	/*
	 * Datenbank
	 */

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		deviceID = rs.getLong(resultPrefix + "DeviceID");
		channelNr = rs.getInt(resultPrefix + "ChannelNr");
		mediumID = rs.getLong(resultPrefix + "MediumID");
		measureTypeID = rs.getLong(resultPrefix + "MeasureTypeID");
		curveID = rs.getLong(resultPrefix + "CurveID");
		factor = rs.getDouble(resultPrefix + "Factor");
		offset = rs.getDouble(resultPrefix + "Offset");
		period = rs.getInt(resultPrefix + "Period");
		type = rs.getInt(resultPrefix + "Type");
		status = rs.getInt(resultPrefix + "Status");
		freeUnit = rs.getString(resultPrefix + "FreeUnit");
		importName = rs.getString(resultPrefix + "ImportName");
		meterName = rs.getString(resultPrefix + "MeterName");
		shortName = rs.getString(resultPrefix + "ShortName");
		obis = rs.getString(resultPrefix + "OBIS");
		channelAddress = rs.getString(resultPrefix + "ChannelAddress");
		minValue = rs.getDouble(resultPrefix + "MinValue");
		maxValue = rs.getDouble(resultPrefix + "MaxValue");
		hidden = rs.getInt(resultPrefix + "Hidden") == 1;
		register = rs.getInt(resultPrefix + "Register");
		resultTime = getDBTool().getDATE(rs, resultPrefix + "ResultTime");
		abnahmeStellenID = rs.getString(resultPrefix + "AbnahmeStellenID");
		aob = rs.getString(resultPrefix + "AOB");
		malo = rs.getString(resultPrefix + "MALO");
		brennstoffID = rs.getString(resultPrefix + "BrennstoffID");
		webDisabled = rs.getInt(resultPrefix + "WebDisabled") == 1;
		webDisablePower = rs.getInt(resultPrefix + "WebDisablePower") == 1;
		webFactor = rs.getDouble(resultPrefix + "WebFactor");
		webUnit = rs.getString(resultPrefix + "WebUnit");
		webPowerUnit = rs.getString(resultPrefix + "WebPowerUnit");
		overFlow = rs.getDouble(resultPrefix + "OverFlow");
		double r = rs.getDouble(resultPrefix + "ReplaceValue");
		replaceValue = rs.wasNull() ? null : r;
		// Ein Faktor 0 ist nicht gespeichert (0 wird als NULL geschrieben)
		if (factor == 0)
			factor = 1;
		if (webFactor == 0)
			webFactor = 1;
	}

	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,"
			+ "Name,Description,TimeStamp,DeviceID,ChannelNr,MediumID,MeasureTypeID,CurveID,Factor,`Offset`,"
			+ "Period,Type,Status,FreeUnit,ImportName,MeterName,ShortName,OBIS,ChannelAddress,MinValue,"
			+ "`MaxValue`,Hidden,Register,ResultTime,AbnahmeStellenID,AOB,MALO,BrennstoffID,WebDisabled,WebDisablePower,"
			+ "WebFactor,WebUnit,WebPowerUnit,OverFlow,ReplaceValue"
			+ ") VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?)";

	public long insert() throws Exception {
		Object[] param = new Object[36];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		fillParam(param, 4);
		return executeInsert(insertStmnt, param);
	}

	static String updateStmnt = "UPDATE " + mainTable + " SET Name=?,Description=?,TimeStamp=?,"
			+ "DeviceID=?,ChannelNr=?,MediumID=?,MeasureTypeID=?,CurveID=?,Factor=?,`Offset`=?,"
			+ "Period=?,Type=?,Status=?,FreeUnit=?,ImportName=?,MeterName=?,ShortName=?,OBIS=?,ChannelAddress=?,MinValue=?,"
			+ "`MaxValue`=?,Hidden=?,Register=?,ResultTime=?,AbnahmeStellenID=?,AOB=?,MALO=?,BrennstoffID=?,WebDisabled=?,WebDisablePower=?,"
			+ "WebFactor=?,WebUnit=?,WebPowerUnit=?,OverFlow=?,ReplaceValue=?"
			+ " WHERE " + mainTable + "ID=?";

	public int update() throws Exception {
		Object[] param = new Object[36];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		fillParam(param, 3);
		param[35] = id;
		return executeUpdate(updateStmnt, param);
	}

	/**
	 * Gemeinsamer Teil von insert und update ab DeviceID (32 Werte).
	 */
	private void fillParam(Object[] param, int i) {
		param[i++] = readID(iDevice, deviceID);
		param[i++] = channelNr;
		param[i++] = readID(iMedium, mediumID);
		param[i++] = readID(iMeasureType, measureTypeID);
		param[i++] = readID(iCurve, curveID);
		param[i++] = factor;
		param[i++] = offset;
		param[i++] = period;
		param[i++] = type;
		param[i++] = status;
		param[i++] = freeUnit;
		param[i++] = importName;
		param[i++] = meterName;
		param[i++] = shortName;
		param[i++] = obis;
		param[i++] = channelAddress;
		param[i++] = minValue;
		param[i++] = maxValue;
		param[i++] = hidden ? 1 : 0;
		param[i++] = register;
		param[i++] = new Date(resultTime);
		param[i++] = abnahmeStellenID;
		param[i++] = aob;
		param[i++] = malo;
		param[i++] = brennstoffID;
		param[i++] = webDisabled ? 1 : 0;
		param[i++] = webDisablePower ? 1 : 0;
		param[i++] = webFactor;
		param[i++] = webUnit;
		param[i++] = webPowerUnit;
		param[i++] = overFlow;
		param[i++] = replaceValue;
	}

	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(channelContractRelList);
		subList.addSub(channelMBusRelList);
		return subList;
	}

	@Override
	public void store() throws Exception {
		if (isDirty())
			getDBFactory().setLocationDeviceChannelHasToReload(true);
		super.store();
	}

	public void reload() throws Exception {
		channelContractRelList = null;
		channelMBusRelList = null;
		channelMeterRelList = null;
		iMedium = null;
		iMeasureType = null;
		iCurve = null;
		super.reload();
	}

	/**
	 * Löscht den Kanal mit seinen Messwerten.
	 */
	@Override
	public int delete() throws Exception {
		if (getDevice() != null)
			ChannelData.delete(getDevice(), channelNr);
		return super.delete();
	}

	@Override
	public void forceDelete() throws Exception {
		super.forceDelete();
		if (getDevice() != null)
			getDevice().channels().remove(this);
		getDBFactory().setLocationDeviceChannelHasToReload(true);
	}

	public static Channel get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE ChannelID=?";
		Object[] param = new Object[1];
		param[0] = pId;
		return (Channel) factory.getSelectObject(new Channel(factory), stmntGet, param);
	}

	public static DBObjectList<Channel> getAll(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by DeviceID,ChannelNr";
		return factory.getSelect(Channel.class, new Channel(factory), stmnt, new Object[0]);
	}

	/**
	 * Der Filter hat keine Kriterien: alle Kanäle.
	 */
	public static DBObjectList<Channel> getAll(DBFactory factory, ChannelFilter filter) throws Exception {
		return getAll(factory);
	}

	public static DBObjectList<Channel> getAll(Device device) throws Exception {
		DBFactory factory = device.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE DeviceID=? order by ChannelNr";
		Object[] param = new Object[1];
		param[0] = device.getid();
		return factory.getSelect(Channel.class, new Channel(device), stmnt, param);
	}

	public static int getCount(DBFactory factory) throws Exception {
		String stmnt = "SELECT count(*) FROM " + factory.getSchema() + "." + mainTable;
		return (int) factory.getSelectValue(stmnt, new Object[0]);
	}

	/**
	 * Sucht einen Kanal über Gerätename und Kanalname.
	 */
	public static Channel find(DBFactory factory, String deviceName, String channelName) throws Exception {
		String stmnt = "SELECT c.* FROM " + factory.getSchema() + "." + mainTable + " c," + factory.getSchema()
				+ ".device d WHERE c.DeviceID=d.DeviceID and upper(d.Name) like upper(?) and upper(c.Name) like upper(?)";
		Object[] param = new Object[2];
		param[0] = deviceName;
		param[1] = channelName;
		return (Channel) factory.getSelectObject(new Channel(factory), stmnt, param);
	}

	public static Channel findByImportName(Device device, String importName) throws Exception {
		DBFactory factory = device.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE DeviceID=? and ImportName=?";
		Object[] param = new Object[2];
		param[0] = device.getid();
		param[1] = importName;
		return (Channel) factory.getSelectObject(new Channel(device), stmnt, param);
	}

	/**
	 * Kanal zu einem Modbus-Register: zuerst aus dem Cache der Factory, sonst aus der Datenbank.
	 */
	public static Channel getByRegister(DBFactory factory, int register) throws Exception {
		Channel ret = factory.getChannelByRegistFromMap(register);
		if (ret == null) {
			String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE Register=?";
			Object[] param = new Object[1];
			param[0] = register;
			ret = (Channel) factory.getSelectObject(new Channel(factory), stmnt, param);
		}
		return ret;
	}

	/*
	 * Zuordnungen
	 */

	public DBObjectList<ChannelContractRel> channelContractRels() throws Exception {
		if (channelContractRelList == null)
			channelContractRelList = ChannelContractRel.getAll(this);
		return channelContractRelList;
	}

	/**
	 * Die zum Zeitpunkt from gültigen Vertragszuordnungen.
	 */
	public DBObjectList<ChannelContractRel> channelContractRels(long from) throws Exception {
		DBObjectList<ChannelContractRel> list = new DBObjectList<ChannelContractRel>();
		for (ChannelContractRel r : channelContractRels()) {
			if (r.getValidFrom() <= from && (r.getValidTill() == 0 || r.getValidTill() >= from))
				list.add(r);
		}
		return list;
	}

	public void resetChannelContractRelList() {
		channelContractRelList = null;
	}

	public ChannelContractRel createChannelContractRel(Contract contract) throws Exception {
		ChannelContractRel rel = new ChannelContractRel(this, contract);
		channelContractRels().add(rel);
		return rel;
	}

	public Contract getLastContract(long time) throws Exception {
		Contract ret = null;
		long validFrom = -1;
		for (ChannelContractRel r : channelContractRels()) {
			if (r.getValidFrom() <= time && r.getValidFrom() > validFrom) {
				validFrom = r.getValidFrom();
				ret = r.getContract();
			}
		}
		return ret;
	}

	public DBObjectList<ChannelMBusRel> channelMBusRels() throws Exception {
		if (channelMBusRelList == null)
			channelMBusRelList = ChannelMBusRel.getAll(this);
		return channelMBusRelList;
	}

	public ChannelMBusRel createChannelMBusRel(MBusDevice mBusDevice) throws Exception {
		ChannelMBusRel rel = new ChannelMBusRel(this, mBusDevice);
		channelMBusRels().add(rel);
		return rel;
	}

	public DBObjectList<ChannelMeterRel> channelMeterRels() throws Exception {
		if (channelMeterRelList == null)
			channelMeterRelList = ChannelMeterRel.getAll(this);
		return channelMeterRelList;
	}

	public ObjectInfo createObjectInfo() throws Exception {
		return new ObjectInfo(this);
	}

	public DBObjectList<ObjectInfo> objectInfos(long from, long till) throws Exception {
		return ObjectInfo.getAll(this, from, till);
	}

	public DBObjectList<ObjectInfo> objectInfosDesc() throws Exception {
		return ObjectInfo.getAllMaxDesc(this, 1000);
	}

	public DBObjectList<Address> relAddresses() throws Exception {
		return Address.getAllRel(this);
	}

	public DBObjectList<Structure> relStructures() throws Exception {
		return Structure.getAllRel(this);
	}

	public DBObjectList<MeasurePos> relMeasurePoss() throws Exception {
		DBFactory factory = getDBFactory();
		String stmnt = "SELECT distinct m.* FROM " + factory.getSchema() + ".measurepos m," + factory.getSchema()
				+ ".mpdatasource s WHERE s.ChannelID=? and s.MeasurePosID=m.MeasurePosID order by m.Name";
		Object[] param = new Object[1];
		param[0] = getid();
		return factory.getSelect(MeasurePos.class, new MeasurePos(factory), stmnt, param);
	}

	public DBObjectList<ClearingPoint> relClearingPoints() throws Exception {
		DBFactory factory = getDBFactory();
		String stmnt = "SELECT distinct p.* FROM " + factory.getSchema() + ".clearingpoint p," + factory.getSchema()
				+ ".cpdatasource s WHERE s.ChannelID=? and s.ClearingPointID=p.ClearingPointID order by p.Name";
		Object[] param = new Object[1];
		param[0] = getid();
		return factory.getSelect(ClearingPoint.class, new ClearingPoint(factory), stmnt, param);
	}

	/**
	 * Alle Objekte, die den Kanal verwenden (Adressen, Strukturen, Messstellen, Abrechnungspunkte).
	 */
	public DBObjectList<DBObject> relObjects() throws Exception {
		DBObjectList<DBObject> list = new DBObjectList<DBObject>();
		list.addAll(relAddresses());
		list.addAll(relStructures());
		list.addAll(relMeasurePoss());
		list.addAll(relClearingPoints());
		return list;
	}

	/*
	 * Messwerte
	 */

	/**
	 * Zeit, Wert, Typ, korrigierter Wert und Korrekturtyp der Werte mit Zeit in (from, till].
	 */
	public ArrayList<TimeValue> timeValues(long from, long till) {
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		try {
			DBFactory factory = getDBFactory();
			String stmnt = "SELECT d.TimeStamp,c.Value,c.Type,c.CorrectedValue,c.CorrectedType FROM " + factory.getSchema()
					+ ".dataset d," + factory.getSchema() + ".channeldata c WHERE d.DeviceID=? and d.DataSetID=c.DataSetID"
					+ " and c.ChannelNr=? and d.TimeStamp>? and d.TimeStamp<=? order by d.TimeStamp";
			Object[] param = new Object[4];
			param[0] = getDevice().getid();
			param[1] = channelNr;
			param[2] = new Date(from);
			param[3] = new Date(till);
			list = factory.getTVSelect(stmnt, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Das Medium wird nicht ausgewertet.
	 */
	public ArrayList<TimeValue> timeValues(Medium medium, long from, long till) {
		return timeValues(from, till);
	}

	/**
	 * Die Werte verdichtet auf die Periode (Sekunden). Eine Periode 0 oder die eigene Periode
	 * liefert die gespeicherten Werte.
	 */
	public ArrayList<TimeValue> timeValues(int period, long from, long till) {
		if (period <= 0 || period == this.period)
			return timeValues(from, till);
		DataCollector c = new DataCollector(period, timeValues(from, till), canSum());
		return c.dataList(from, till);
	}

	/**
	 * startHour wird nicht ausgewertet.
	 */
	public ArrayList<TimeValue> timeValues(int period, long from, long till, int startHour) {
		return timeValues(period, from, till);
	}

	public ArrayList<TimeValue> powerTimeValues(long from, long till) {
		ArrayList<TimeValue> list = timeValues(from, till);
		double f = getPowerFactor();
		for (TimeValue t : list) {
			t.setCorrectedValue(t.getCorrectedValue() * f);
			t.setValue(t.getValue() * f);
		}
		return list;
	}

	/**
	 * Die Werte als DateValue, verdichtet auf die Periode mit dem Tagesbeginn startHour. Die
	 * Leistung ist der Periodenwert auf eine Stunde umgerechnet, Min/Max aus den Kanalwerten.
	 */
	public ArrayList<DateValue> dateValues(int period, long from, long till, int startHour) {
		ArrayList<DateValue> list = new ArrayList<DateValue>();
		for (TimeValue t : timeValues(from, till)) {
			list.add(new DateValue(t.getTime(), t.getValue(), t.getType(), t.getCorrectedValue(), t.getCorrectedType(), 0,
					t.getCorrectedValue(), false));
		}
		if (period > 0 && period != this.period)
			list = new DateValueCollector(period, list, canSum(), startHour).dataList(from, till);
		double pf = getPowerFactor(), f = canSum() && period > 0 ? 3600.0 / period : pf;
		for (DateValue d : list) {
			d.setPowerValue(d.getCalcValue() * f);
			if (d.getMinValue() <= d.getMaxValue()) {
				d.setPowerMinValue(d.getMinValue() * pf);
				d.setPowerMaxValue(d.getMaxValue() * pf);
			}
		}
		return list;
	}

	public ArrayList<ChannelDataSet> channelDataSets(long from, long till) throws Exception {
		return getDBFactory().channelDataSets(getDevice(), channelNr, from, till);
	}

	public ChannelDataSet getChannelDataSet(long refTime, long from, long till) throws Exception {
		return getDBFactory().getChannelDataSet(this, refTime, from, till);
	}

	public ChannelDataSet getChannelDataSetStart(long from, long till) throws Exception {
		return getDBFactory().getChannelDataSetStart(this, from, till);
	}

	public ChannelDataSet getChannelDataSetEnd(long from, long till) throws Exception {
		return getDBFactory().getChannelDataSetEnd(this, from, till);
	}

	public double getSum(long from, long till) {
		double sum = 0;
		for (TimeValue t : timeValues(from, till)) {
			sum = sum + t.getCorrectedValue();
		}
		return sum;
	}

	public double getAVG(long from, long till) {
		double sum = 0;
		int count = 0;
		for (TimeValue t : timeValues(from, till)) {
			sum = sum + t.getCorrectedValue();
			count++;
		}
		return count > 0 ? sum / count : 0;
	}

	public long getFirstTimeStamp() throws Exception {
		return DataSet.getFirstTimeStamp(this);
	}

	public long getLastTimeStamp() throws Exception {
		return DataSet.getLastTimeStamp(this);
	}

	/**
	 * Der letzte Wert mit Zeit bis refTime.
	 */
	public TimeValue getLastValue(long refTime) {
		TimeValue ret = null;
		try {
			DBFactory factory = getDBFactory();
			String stmnt = "SELECT d.TimeStamp,c.Value,c.Type,c.CorrectedValue,c.CorrectedType FROM " + factory.getSchema()
					+ ".dataset d," + factory.getSchema() + ".channeldata c WHERE d.DeviceID=? and d.DataSetID=c.DataSetID"
					+ " and c.ChannelNr=? and d.TimeStamp<=? order by d.TimeStamp desc";
			Object[] param = new Object[3];
			param[0] = getDevice().getid();
			param[1] = channelNr;
			param[2] = new Date(refTime);
			ret = factory.getTimeValue(this, stmnt, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public TimeValue getLastValue() {
		return getLastValue(System.currentTimeMillis() + 3600000L);
	}

	/**
	 * Der letzte Wert bis refTime, dessen Typ (channeldata.Type) type ist.
	 */
	public TimeValue getLastValueByType(long refTime, int type) {
		TimeValue ret = null;
		try {
			DBFactory factory = getDBFactory();
			String stmnt = "SELECT d.TimeStamp,c.Value,c.Type,c.CorrectedValue,c.CorrectedType FROM " + factory.getSchema()
					+ ".dataset d," + factory.getSchema() + ".channeldata c WHERE d.DeviceID=? and d.DataSetID=c.DataSetID"
					+ " and c.ChannelNr=? and c.Type=? and d.TimeStamp<=? order by d.TimeStamp desc";
			Object[] param = new Object[4];
			param[0] = getDevice().getid();
			param[1] = channelNr;
			param[2] = type;
			param[3] = new Date(refTime);
			ret = factory.getTimeValue(this, stmnt, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Zählerstand zum Zeitpunkt time: der letzte Wert bis time.
	 */
	public TimeValue getMeterCount(long time) {
		return getLastValue(time);
	}

	public TimeValue getMeterCount(Long time) {
		return getLastValue(time.longValue());
	}

	/**
	 * Der letzte Zählerstand bis refTime; mit onlyMeterCount nur Werte vom Typ Zählerstand.
	 */
	public TimeValue getLastMeterCount(long refTime, boolean onlyMeterCount) {
		if (onlyMeterCount)
			return getLastValueByType(refTime, TYPE_METERCOUNT);
		return getLastValue(refTime);
	}

	/**
	 * Der letzte Zählerstand mit Zeit in (from, till].
	 */
	public TimeValue getLastMeterCount(long from, long till) {
		TimeValue t = getLastValue(till);
		if (t != null && t.getTime() <= from)
			t = null;
		return t;
	}

	/**
	 * Zählerstand am Ende jedes Monats in (from, till].
	 */
	public ArrayList<TimeValue> monthMeterCounts(long from, long till) {
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		TimeValue t = null;
		while (c.getTimeInMillis() < till) {
			c.add(Calendar.MONTH, 1);
			long monthEnd = Math.min(c.getTimeInMillis(), till);
			if (monthEnd > from) {
				t = getLastValue(monthEnd);
				if (t != null)
					list.add(new TimeValue(monthEnd, t.getValue(), t.getType(), t.getCorrectedValue(), t.getCorrectedType()));
			}
		}
		return list;
	}

	/**
	 * Zählerstand aus den M-Bus-Daten des zum Zeitpunkt gültigen M-Bus-Zählers.
	 */
	public TimeValue getMBusMeterCount(long time) throws Exception {
		ChannelMBusRel rel = getChannelMBusRel(time);
		if (rel == null || rel.getMBusDevice() == null)
			return null;
		MBusData m = MBusData.getLastByPosition(rel.getMBusDevice(), time, rel.getPosition());
		if (m == null)
			return null;
		return new TimeValue(m.getTimeStamp(), m.getValue(), 0, m.getValue(), 0);
	}

	protected ChannelMBusRel getChannelMBusRel(long time) throws Exception {
		ChannelMBusRel ret = null;
		for (ChannelMBusRel r : channelMBusRels()) {
			if (r.getValidFrom() <= time && (ret == null || r.getValidFrom() > ret.getValidFrom()))
				ret = r;
		}
		return ret;
	}

	/**
	 * Zählerstände aus den M-Bus-Daten in (from, till], je Zuordnung ab ihrem Gültigkeitsbeginn.
	 */
	public ArrayList<TimeValue> timeValuesMBus(long from, long till) throws Exception {
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		DBObjectList<ChannelMBusRel> rels = channelMBusRels();
		for (int i = 0; i < rels.size(); i++) {
			ChannelMBusRel r = rels.get(i);
			long myFrom = Math.max(from, r.getValidFrom());
			long myTill = till;
			for (ChannelMBusRel n : rels) {
				if (n.getValidFrom() > r.getValidFrom() && n.getValidFrom() < myTill)
					myTill = n.getValidFrom();
			}
			if (myFrom < myTill && r.getMBusDevice() != null) {
				for (MBusData m : MBusData.getAllByPosition(r.getMBusDevice(), r.getPosition(), myFrom, myTill))
					list.add(new TimeValue(m.getTimeStamp(), m.getValue(), 0, m.getValue(), 0));
			}
		}
		return list;
	}

	/**
	 * Prognose aus der Kurve des Kanals ab den gemessenen Werten.
	 */
	public ArrayList<TimeValue> prognoseValues(boolean power, long from, long till) {
		CalcPrognose calcPrognose = new CalcPrognose(getCurve(), this, till);
		return calcPrognose.calcValues(power, getPeriod(), from, till);
	}

	public ArrayList<DataGap> dataGaps(long from, long till) throws Exception {
		ArrayList<DataGap> list = new ArrayList<DataGap>();
		if (period <= 0)
			return list;
		long step = period * 1000L;
		long last = from;
		for (TimeValue t : timeValues(from, till)) {
			if (t.getTime() - last > step)
				list.add(new DataGap(last, t.getTime()));
			last = t.getTime();
		}
		if (till - last > step)
			list.add(new DataGap(last, till));
		return list;
	}

	/**
	 * Faulty values: values of 0, with minusValues negative values, and values outside the maximum
	 * and minimum (when set).
	 */
	public ArrayList<DataErrorValue> dataErrorValues(long from, long till, boolean minusValues) {
		ArrayList<DataErrorValue> list = new ArrayList<DataErrorValue>();
		long before = from;
		for (TimeValue t : timeValues(from, till)) {
			if (t.getCorrectedValue() == 0 || (minusValues && t.getCorrectedValue() < 0)
					|| (maxValue != 0 && t.getCorrectedValue() > maxValue)
					|| (minValue != 0 && t.getCorrectedValue() < minValue))
				list.add(new DataErrorValue(before, t.getTime(), t.getCorrectedValue()));
			before = t.getTime();
		}
		return list;
	}

	public ErrorStat getErrorStat(long from, long till) {
		ErrorStat e = new ErrorStat(from, till);
		for (TimeValue t : timeValues(from, till)) {
			e.add(t.getType(), t.getCorrectedType());
		}
		return e;
	}

	/**
	 * Tageswerte: Anzahl, Minimum, Maximum, Summe und Mittel der Werte je Tag.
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
		long myTill = 0;
		double f = getPowerFactor();
		Calendar time = Calendar.getInstance();
		Calendar ctmp = Calendar.getInstance();
		do {
			c.add(Calendar.DAY_OF_YEAR, 1);
			myTill = c.getTimeInMillis();
			ArrayList<TimeValue> dayList = timeValues(myFrom, myTill);
			double min = 0, max = 0, sum = 0, avg = 0;
			if (dayList.size() > 0) {
				min = dayList.get(0).getCorrectedValue();
				max = dayList.get(0).getCorrectedValue();
			}
			time.setTimeInMillis(myFrom);
			for (TimeValue tv : dayList) {
				if (tv.getCorrectedValue() > max) {
					ctmp.setTimeInMillis(tv.getTime());
					time.set(Calendar.HOUR_OF_DAY, ctmp.get(Calendar.HOUR_OF_DAY));
					time.set(Calendar.MINUTE, ctmp.get(Calendar.MINUTE));
					max = tv.getCorrectedValue();
				}
				if (tv.getCorrectedValue() < min)
					min = tv.getCorrectedValue();
				sum = sum + tv.getCorrectedValue();
			}
			if (dayList.size() > 0)
				avg = sum / dayList.size();
			list.add(new DayValue(time.getTimeInMillis(), dayList.size(), min * f, max * f, sum, avg * f));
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
		long myTill = 0;
		double f = getPowerFactor();
		Calendar time = Calendar.getInstance();
		Calendar ctmp = Calendar.getInstance();
		do {
			c.add(Calendar.MONTH, 1);
			myTill = c.getTimeInMillis();
			ArrayList<TimeValue> monthList = timeValues(myFrom, myTill);
			double min = 0, max = 0, sum = 0, avg = 0;
			if (monthList.size() > 0) {
				min = monthList.get(0).getCorrectedValue() + 1;
				max = monthList.get(0).getCorrectedValue() - 1;
			}
			time.setTimeInMillis(myFrom);
			for (TimeValue tv : monthList) {
				if (tv.getCorrectedValue() > max) {
					ctmp.setTimeInMillis(tv.getTime());
					time.setTimeInMillis(tv.getTime());
					max = tv.getCorrectedValue();
				}
				if (tv.getCorrectedValue() < min)
					min = tv.getCorrectedValue();
				sum = sum + tv.getCorrectedValue();
			}
			if (monthList.size() > 0) {
				avg = sum / monthList.size();
				if (canSum())
					list.add(new MonatsWert(time.getTimeInMillis(), monthList.size(), min * f, max * f, sum, avg * f));
				else
					list.add(new MonatsWert(time.getTimeInMillis(), monthList.size(), min * f, max * f, avg * f, avg * f));
			}
			myFrom = myTill;
		} while (myFrom < till);
		return list;
	}

	/**
	 * Kosten je Periode: Wert mal Preis des zum Zeitpunkt gültigen Vertrages.
	 */
	public ArrayList<CostValue> simpleCostValues(int period, long from, long till) throws Exception {
		ArrayList<CostValue> list = new ArrayList<CostValue>();
		for (HTNTValue v : htntValues(period, from, till)) {
			list.add(new CostValue(v.getTime(), v.getPriceHT() + v.getPriceNT()));
		}
		return list;
	}

	/**
	 * HT/NT-Werte über die Vertragszuordnungen des Kanals, jede auf ihren Gültigkeitsbereich
	 * beschränkt.
	 */
	public ArrayList<HTNTValue> htntValues(int period, long from, long till) throws Exception {
		ArrayList<HTNTValue> list = new ArrayList<HTNTValue>();
		long myFrom = from;
		long myTill = till;
		for (ChannelContractRel rel : channelContractRels()) {
			if (rel.getValidFrom() > myFrom)
				myFrom = rel.getValidFrom();
			if (rel.getValidTill() > 0 && rel.getValidTill() < myTill)
				myTill = rel.getValidTill();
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
		for (HTNTValue v : list)
			v.setTax(contract.getTax());
		return list;
	}

	/**
	 * Die Summe der HT/NT-Werte eines Vertrages in (from, till].
	 */
	public HTNTValue getHTNTValue(Contract contract, long from, long till) throws Exception {
		double valueHT = 0, valueNT = 0, priceHT = 0, priceNT = 0;
		for (HTNTValue v : htntValues(contract, 86400, from, till)) {
			valueHT += v.getValueHT();
			valueNT += v.getValueNT();
			priceHT += v.getPriceHT();
			priceNT += v.getPriceNT();
		}
		// Preis ist der Betrag, Kosten der Einzelpreis
		double costHT = valueHT != 0 ? priceHT / valueHT : 0;
		double costNT = valueNT != 0 ? priceNT / valueNT : 0;
		HTNTValue ret = new HTNTValue(till, valueHT, valueNT, priceHT, priceNT, costHT, costNT);
		ret.setTax(contract.getTax());
		return ret;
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
				if (rel.getValidFrom() > myFrom)
					myFrom = rel.getValidFrom();
				if (rel.getValidTill() > 0 && rel.getValidTill() < myTill)
					myTill = rel.getValidTill();
				if (myFrom < myTill)
					list.addAll(rel.tariffDayParts(myFrom, myTill));
				myFrom = myTill;
				myTill = till;
			}
		} else {
			list.add(new TariffDayPart(from, till, 0, 1));
		}
		return list;
	}

	/*
	 * Schreiben von Werten
	 */

	/**
	 * Speichert einen Wert zum Zeitpunkt time als eigenen Datensatz des Gerätes.
	 */
	public void storeChannelData(long time, double value) throws Exception {
		DataSet dataSet = DataSet.get(getDevice(), time);
		if (dataSet == null) {
			dataSet = new DataSet(getDevice());
			dataSet.setTimeStamp(time);
			dataSet.setPeriod(period);
		}
		ChannelData c = dataSet.getOrCreateChannelData(channelNr);
		c.setValue(value);
		c.setCorrectedValue((value + offset) * factor);
		dataSet.store();
	}

	/**
	 * Setzt in (from, till] den korrigierten Wert neu aus Faktor und Offset des Kanals.
	 */
	public int updateChannelData(long from, long till) throws Exception {
		return ChannelData.updateFactor(this, from, till, factor, ChannelData.CORRECT_TYPE_NONE, offset);
	}

	/**
	 * Setzt den Korrekturtyp der Werte in (from, till].
	 */
	public int updateCorrectedType(long from, long till, int correctedType) throws Exception {
		DBFactory factory = getDBFactory();
		String stmnt = "UPDATE " + factory.getSchema() + ".dataset ds," + factory.getSchema() + ".channeldata cd"
				+ " SET cd.CorrectedType=? WHERE ds.DeviceID=? and ds.DataSetID=cd.DataSetID and cd.ChannelNr=?"
				+ " and ds.TimeStamp>? and ds.TimeStamp<=?";
		Object[] param = new Object[5];
		param[0] = correctedType;
		param[1] = getDevice().getid();
		param[2] = channelNr;
		param[3] = new Date(from);
		param[4] = new Date(till);
		return factory.executeUpdate(stmnt, param);
	}

	public LastData getLastData() throws Exception {
		return LastData.get(getDevice(), channelNr);
	}

	/**
	 * Merkt den Wert als letzten Wert des Kanals (lastdata), wenn er neuer ist als der bisherige.
	 */
	public void updateLastData(long time, double value) throws Exception {
		updateLastData(channelNr, time, value, null);
	}

	/**
	 * As updateLastData(time, value) for the channel number given, with the value's text (kept when null).
	 */
	public void updateLastData(int channelNr, long time, double value, String valueText) throws Exception {
		LastData lastData = LastData.get(getDevice(), channelNr);
		if (lastData == null) {
			lastData = new LastData(getDevice());
			lastData.setChannelNr(channelNr);
			lastData.setName(getName());
		} else if (lastData.getLastTime() >= time) {
			return;
		} else {
			lastData.setValueBefore(lastData.getValue());
			lastData.setTimeBefore(lastData.getLastTime());
		}
		lastData.setValue(value);
		if (valueText != null)
			lastData.setValueText(valueText);
		lastData.setLastTime(time);
		lastData.setTimeStamp(time);
		lastData.store();
	}

	/**
	 * Stellt den letzten Wert aus den Messwerten der letzten years Jahre und month Monate neu fest.
	 */
	public void updateLastValue(int years, int month) throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -years);
		c.add(Calendar.MONTH, -month);
		TimeValue t = getLastValue();
		if (t != null && t.getTime() > c.getTimeInMillis())
			updateLastData(t.getTime(), t.getCorrectedValue());
	}

	/*
	 * Kopie und JSON
	 */

	public Channel copy(DBFactory targetFactory) throws Exception {
		Channel ret = new Channel(targetFactory);
		super.copy(ret, targetFactory);
		Field[] fields = Channel.class.getDeclaredFields();
		Object fieldValue = null;
		for (int i = 0; i < fields.length; i++) {
			if (Modifier.isStatic(fields[i].getModifiers()))
				continue;
			fieldValue = fields[i].get(this);
			if (fieldValue instanceof String || fieldValue instanceof Integer || fieldValue instanceof Long
					|| fieldValue instanceof Boolean || fieldValue instanceof BigDecimal || fieldValue instanceof Double
					|| fieldValue instanceof Float) {
				fields[i].set(ret, fieldValue);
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
			deviceID = j.getLongNull("deviceid");
			channelNr = j.getIntNull("channelnr");
			mediumID = j.getLongNull("mediumid");
			measureTypeID = j.getLongNull("measuretypeid");
			curveID = j.getLongNull("curveid");
			factor = j.getDouble("factor");
			offset = j.getDouble("offset");
			period = j.getIntNull("period");
			type = j.getIntNull("type");
			status = j.getIntNull("status");
			freeUnit = j.getStringNull("freeunit");
			importName = j.getStringNull("importname");
			meterName = j.getStringNull("metername");
			shortName = j.getStringNull("shortname");
			obis = j.getStringNull("obis");
			channelAddress = j.getStringNull("channeladdress");
			minValue = j.getDouble("minvalue");
			maxValue = j.getDouble("maxvalue");
			hidden = j.getBooleanNull("hidden");
			register = j.getIntNull("register");
			resultTime = j.getLongNull("resulttime");
			abnahmeStellenID = j.getStringNull("abnahmestellenid");
			aob = j.getStringNull("aob");
			malo = j.getStringNull("malo");
			brennstoffID = j.getStringNull("brennstoffid");
			webDisabled = j.getBooleanNull("webdisabled");
			webDisablePower = j.getBooleanNull("webdisablepower");
			webFactor = j.getDouble("webfactor");
			webUnit = j.getStringNull("webunit");
			webPowerUnit = j.getStringNull("webpowerunit");
			overFlow = j.getDouble("overflow");
			replaceValue = j.isNull("replacevalue") ? null : j.getDouble("replacevalue");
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
			j.put("deviceid", readID(iDevice, deviceID));
			j.put("channelnr", channelNr);
			j.put("mediumid", readID(iMedium, mediumID));
			j.put("measuretypeid", readID(iMeasureType, measureTypeID));
			j.put("curveid", readID(iCurve, curveID));
			j.put("factor", factor);
			j.put("offset", offset);
			j.put("period", period);
			j.put("type", type);
			j.put("status", status);
			j.putNull("freeunit", freeUnit);
			j.putNull("importname", importName);
			j.putNull("metername", meterName);
			j.putNull("shortname", shortName);
			j.putNull("obis", obis);
			j.putNull("channeladdress", channelAddress);
			j.put("minvalue", minValue);
			j.put("maxvalue", maxValue);
			j.put("hidden", hidden);
			j.put("register", register);
			j.put("resulttime", resultTime);
			j.putNull("abnahmestellenid", abnahmeStellenID);
			j.putNull("aob", aob);
			j.putNull("malo", malo);
			j.putNull("brennstoffid", brennstoffID);
			j.put("webdisabled", webDisabled);
			j.put("webdisablepower", webDisablePower);
			j.put("webfactor", webFactor);
			j.putNull("webunit", webUnit);
			j.putNull("webpowerunit", webPowerUnit);
			j.put("overflow", overFlow);
			j.putNull("replacevalue", replaceValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
