package frontoffice.Database.Communication;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.LoadDeviceParaThread;
import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Message.DBEvent;
import frontoffice.Database.Message.DBMessage;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.SysPara;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.DataGap;
import frontoffice.Util.MBus.MBusHeader;
import frontoffice.Util.TimeValue;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * Ein Gerät (Tabelle device) an einem Standort mit seinen Kanälen. Die Messwerte eines Gerätes
 * liegen als Datensätze (dataset) mit den Kanalwerten (channeldata) vor.
 */
public class Device extends DBObject implements Serializable, IMBusDevice {

	static final long serialVersionUID = -3383460513305566472L;
	public static String mainTable = "device";
	protected static DBKeyGenerator keyGenerator = null;

	protected long deviceLocationID = 0;
	protected DeviceLocation iDeviceLocation = null;
	protected int type = 0;
	protected int subType = 0;
	protected int period = 900;
	protected int status = 0;
	protected boolean toDelete = false;
	protected String importName = null;
	protected String shortName = null;
	protected String meterName = null;
	protected String objectNo = null;
	protected String serialNumber = null;
	protected String city = null;
	protected String postalCode = null;
	protected String street = null;
	protected String streetNumber = null;
	protected double latitude = 0;
	protected double longitude = 0;
	protected String mobileNumber = null;
	protected long addressUpdate = 0;
	protected boolean lockAddress = false;
	protected String comLine = null;
	protected String manufactor = null;
	protected String rechenwerk = null;
	protected int primaryAddress = 0;
	protected String secAddress = null;
	protected int mBusMedium = 0;
	protected int retryCount = 0;
	protected String sourceHost = null;
	protected String sourceID = null;
	protected String sourceInstance = null;
	protected String sourceName = null;
	protected String sourcePassword = null;
	protected String sourceUser = null;
	protected String ftpHost = null;
	protected String ftpPassword = null;
	protected int ftpPort = 0;
	protected String ftpUser = null;
	protected String importDir = null;
	protected Integer importGMTOffset = null;
	protected long importJobID = 0;
	protected ImportJob iImportJob = null;
	protected long jdbcConnectorID = 0;
	protected JDBCConnector iJDBCConnector = null;
	protected String jdbcSelect = null;
	protected String jdbcTableDesc = null;
	protected int storeType = 0;
	protected long channelCheckTime = 0;
	protected int compressDays = 0;
	protected int compressPeriod = 0;
	protected long compressTill = 0;
	protected long dataChangeTime = 0;
	protected int deleteOlderThan = 0;
	protected String deviceDescription = null;
	protected long maintenance = 0;
	protected boolean showAllChannels = false;
	protected boolean syncChannel = false;
	protected long pictureID = 0;
	protected Picture iPicture = null;
	protected long msl4DeviceID = 0;
	protected Device iMSL4Device = null;
	protected long msl5DeviceID = 0;
	protected Device iMSL5Device = null;

	private DBObjectList<Channel> channelList = null;
	private DBObjectList<DevicePara> deviceParaList = null;
	private DBObjectList<MBusDevice> mBusDeviceList = null;
	private DBObjectList<ObjectInfo> objectInfoList = null;
	private HashMap<Integer, Job> jobMap = new HashMap<Integer, Job>();
	private HashMap<Long, DataSet> dataSetMap = new HashMap<Long, DataSet>();
	private HashMap<Integer, DBObjectList<DevicePicture>> devicePictureMap = new HashMap<Integer, DBObjectList<DevicePicture>>();
	private DBObjectList<MBusData> mBusDataTimeList = null;
	private long mBusDataTime = 0;

	public Device(DBFactory factory) throws Exception {
		super(factory);
	}

	public Device(DeviceLocation deviceLocation) throws Exception {
		super(deviceLocation.getDBFactory());
		iDeviceLocation = deviceLocation;
		deviceLocationID = readID(deviceLocation);
	}

	public int getObjectType() {
		return DEVICE;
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
		Device device = null;
		try {
			if (iDeviceLocation != null)
				device = new Device(iDeviceLocation);
			else
				device = new Device(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return device;
	}

	/*
	 * Standort
	 */

	public DeviceLocation getDeviceLocation() {
		if (iDeviceLocation == null && deviceLocationID > 0) {
			try {
				iDeviceLocation = DeviceLocation.get(getDBFactory(), deviceLocationID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iDeviceLocation;
	}

	public void setDeviceLocation(DeviceLocation deviceLocation) {
		iDeviceLocation = (DeviceLocation) set(iDeviceLocation, deviceLocation);
		deviceLocationID = readID(iDeviceLocation);
	}

	/** Der oberste Standort über dem Standort des Gerätes */
	public DeviceLocation getDeviceLocationTop() {
		DeviceLocation l = getDeviceLocation();
		while (l != null && l.getParent() != null)
			l = l.getParent();
		return l;
	}

	/*
	 * Felder
	 */

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = set(this.subType, subType);
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = set(this.period, period);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = set(this.status, status);
	}

	/** Gerät ist zum Löschen vorgemerkt (forceDelete); AutoDeleteThread entfernt es. */
	public boolean isToDelete() {
		return toDelete;
	}

	public String getImportName() {
		return importName;
	}

	public void setImportName(String importName) {
		this.importName = setNullOK(this.importName, importName);
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = setNullOK(this.shortName, shortName);
	}

	public String getMeterName() {
		return meterName;
	}

	public void setMeterName(String meterName) {
		this.meterName = setNullOK(this.meterName, meterName);
	}

	public String getObjectNo() {
		return objectNo;
	}

	public void setObjectNo(String objectNo) {
		this.objectNo = setNullOK(this.objectNo, objectNo);
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = setNullOK(this.serialNumber, serialNumber);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = setNullOK(this.city, city);
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = setNullOK(this.postalCode, postalCode);
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = setNullOK(this.street, street);
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = setNullOK(this.streetNumber, streetNumber);
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = set(this.latitude, latitude);
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = set(this.longitude, longitude);
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = setNullOK(this.mobileNumber, mobileNumber);
	}

	public long getAddressUpdate() {
		return addressUpdate;
	}

	public void setAddressUpdate(long addressUpdate) {
		this.addressUpdate = set(this.addressUpdate, addressUpdate);
	}

	public boolean isLockAddress() {
		return lockAddress;
	}

	public void setLockAddress(boolean lockAddress) {
		this.lockAddress = set(this.lockAddress, lockAddress);
	}

	public String getComLine() {
		return comLine;
	}

	public void setComLine(String comLine) {
		this.comLine = setNullOK(this.comLine, comLine);
	}

	public String getManufactor() {
		return manufactor;
	}

	public void setManufactor(String manufactor) {
		this.manufactor = setNullOK(this.manufactor, manufactor);
	}

	public String getRechenwerk() {
		return rechenwerk;
	}

	public void setRechenwerk(String rechenwerk) {
		this.rechenwerk = setNullOK(this.rechenwerk, rechenwerk);
	}

	public int getPrimaryAddress() {
		return primaryAddress;
	}

	public void setPrimaryAddress(int primaryAddress) {
		this.primaryAddress = set(this.primaryAddress, primaryAddress);
	}

	public String getSecAddress() {
		return secAddress;
	}

	public void setSecAddress(String secAddress) {
		this.secAddress = setNullOK(this.secAddress, secAddress);
	}

	public int getMBusMedium() {
		return mBusMedium;
	}

	public void setMBusMedium(int mBusMedium) {
		this.mBusMedium = set(this.mBusMedium, mBusMedium);
	}

	public String getMBusMediumText() {
		MBusHeader h = new MBusHeader(primaryAddress);
		h.setMedium(mBusMedium);
		return h.getMediumText();
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = set(this.retryCount, retryCount);
	}

	public String getSourceHost() {
		return sourceHost;
	}

	public void setSourceHost(String sourceHost) {
		this.sourceHost = setNullOK(this.sourceHost, sourceHost);
	}

	public String getSourceID() {
		return sourceID;
	}

	public void setSourceID(String sourceID) {
		this.sourceID = setNullOK(this.sourceID, sourceID);
	}

	public String getSourceInstance() {
		return sourceInstance;
	}

	public void setSourceInstance(String sourceInstance) {
		this.sourceInstance = setNullOK(this.sourceInstance, sourceInstance);
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = setNullOK(this.sourceName, sourceName);
	}

	public String getSourcePassword() {
		return sourcePassword;
	}

	public void setSourcePassword(String sourcePassword) {
		this.sourcePassword = setNullOK(this.sourcePassword, sourcePassword);
	}

	public String getSourceUser() {
		return sourceUser;
	}

	public void setSourceUser(String sourceUser) {
		this.sourceUser = setNullOK(this.sourceUser, sourceUser);
	}

	public String getFTPHost() {
		return ftpHost;
	}

	public void setFTPHost(String ftpHost) {
		this.ftpHost = setNullOK(this.ftpHost, ftpHost);
	}

	public String getFTPPassword() {
		return ftpPassword;
	}

	public void setFTPPassword(String ftpPassword) {
		this.ftpPassword = setNullOK(this.ftpPassword, ftpPassword);
	}

	public int getFTPPort() {
		return ftpPort;
	}

	public void setFTPPort(int ftpPort) {
		this.ftpPort = set(this.ftpPort, ftpPort);
	}

	public String getFTPUser() {
		return ftpUser;
	}

	public void setFTPUser(String ftpUser) {
		this.ftpUser = setNullOK(this.ftpUser, ftpUser);
	}

	public String getImportDir() {
		return importDir;
	}

	public void setImportDir(String importDir) {
		this.importDir = setNullOK(this.importDir, importDir);
	}

	/** Zeitverschiebung der Importdateien in Stunden, null: keine Angabe */
	public Integer getImportGMTOffset() {
		return importGMTOffset;
	}

	public void setImportGMTOffset(Integer importGMTOffset) {
		this.importGMTOffset = set(this.importGMTOffset, importGMTOffset);
	}

	public ImportJob getImportJob() {
		if (iImportJob == null && importJobID > 0) {
			try {
				iImportJob = ImportJob.get(getDBFactory(), importJobID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iImportJob;
	}

	public void setImportJob(ImportJob importJob) {
		iImportJob = (ImportJob) set(iImportJob, importJob);
		importJobID = readID(iImportJob);
	}

	public ImportJob getImportJobMSL4() throws Exception {
		return ImportJob.findForMSL4(this);
	}

	public JDBCConnector getJDBCConnector() {
		if (iJDBCConnector == null && jdbcConnectorID > 0) {
			try {
				iJDBCConnector = JDBCConnector.get(getDBFactory(), jdbcConnectorID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iJDBCConnector;
	}

	public void setJDBCConnector(JDBCConnector jdbcConnector) {
		iJDBCConnector = (JDBCConnector) set(iJDBCConnector, jdbcConnector);
		jdbcConnectorID = readID(iJDBCConnector);
	}

	public String getJDBCSelect() {
		return jdbcSelect;
	}

	public void setJDBCSelect(String jdbcSelect) {
		this.jdbcSelect = setNullOK(this.jdbcSelect, jdbcSelect);
	}

	/** Die Tabellenbeschreibung wird als Text gespeichert. */
	public JDBCTableDesc getJDBCTableDesc() {
		return new JDBCTableDesc(jdbcTableDesc);
	}

	public void setJDBCTableDesc(JDBCTableDesc jdbcTableDesc) {
		this.jdbcTableDesc = setNullOK(this.jdbcTableDesc, jdbcTableDesc == null ? null : jdbcTableDesc.toString());
	}

	public int getStoreType() {
		return storeType;
	}

	public void setStoreType(int storeType) {
		this.storeType = set(this.storeType, storeType);
	}

	public long getChannelCheckTime() {
		return channelCheckTime;
	}

	public void setChannelCheckTime(long channelCheckTime) {
		this.channelCheckTime = set(this.channelCheckTime, channelCheckTime);
	}

	public int getCompressDays() {
		return compressDays;
	}

	public void setCompressDays(int compressDays) {
		this.compressDays = set(this.compressDays, compressDays);
	}

	public int getCompressPeriod() {
		return compressPeriod;
	}

	public void setCompressPeriod(int compressPeriod) {
		this.compressPeriod = set(this.compressPeriod, compressPeriod);
	}

	public long getCompressTill() {
		return compressTill;
	}

	public void setCompressTill(long compressTill) {
		this.compressTill = set(this.compressTill, compressTill);
	}

	public long getDataChangeTime() {
		return dataChangeTime;
	}

	public void setDataChangeTime(long dataChangeTime) {
		this.dataChangeTime = set(this.dataChangeTime, dataChangeTime);
	}

	public int getDeleteOlderThan() {
		return deleteOlderThan;
	}

	public void setDeleteOlderThan(int deleteOlderThan) {
		this.deleteOlderThan = set(this.deleteOlderThan, deleteOlderThan);
	}

	public String getDeviceDescription() {
		return deviceDescription;
	}

	public void setDeviceDescription(String deviceDescription) {
		this.deviceDescription = setNullOK(this.deviceDescription, deviceDescription);
	}

	public long getMaintenance() {
		return maintenance;
	}

	public void setMaintenance(long maintenance) {
		this.maintenance = set(this.maintenance, maintenance);
	}

	public boolean isShowAllChannels() {
		return showAllChannels;
	}

	public void setShowAllChannels(boolean showAllChannels) {
		this.showAllChannels = set(this.showAllChannels, showAllChannels);
	}

	/** Kanalnamen werden vom Gerät übernommen */
	public boolean syncChannel() {
		return syncChannel;
	}

	public void setSyncChannel(boolean syncChannel) {
		this.syncChannel = set(this.syncChannel, syncChannel);
	}

	public Picture getPicture() {
		if (iPicture == null && pictureID > 0) {
			try {
				iPicture = Picture.get(getDBFactory(), pictureID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iPicture;
	}

	public void setPicture(Picture picture) {
		iPicture = (Picture) set(iPicture, picture);
		pictureID = readID(iPicture);
	}

	public Picture createPicture() throws Exception {
		return new Picture(this);
	}

	/** Das MSL4-Gerät, über das dieses Gerät gelesen wird */
	public Device getMSL4Device() {
		if (iMSL4Device == null && msl4DeviceID > 0) {
			try {
				iMSL4Device = Device.get(getDBFactory(), msl4DeviceID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMSL4Device;
	}

	public void setMSL4Device(Device device) {
		iMSL4Device = (Device) set(iMSL4Device, device);
		msl4DeviceID = readID(iMSL4Device);
	}

	/** Das MSL5-Hauptgerät dieses Gerätes */
	public Device getMSL5Device() {
		if (iMSL5Device == null && msl5DeviceID > 0) {
			try {
				iMSL5Device = Device.get(getDBFactory(), msl5DeviceID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iMSL5Device;
	}

	public void setMSL5Device(Device device) {
		iMSL5Device = (Device) set(iMSL5Device, device);
		msl5DeviceID = readID(iMSL5Device);
	}

	private String nameInReport = null;

	/** Name im Report (nur während eines Reports gesetzt, sonst der Name) */
	public String getNameInReport() {
		if (nameInReport == null)
			return getName();
		return nameInReport;
	}

	public void setNameInReport(String nameInReport) {
		this.nameInReport = nameInReport;
	}

	/** Standort/Gerät */
	public String getPath() {
		if (getDeviceLocation() != null)
			return getDeviceLocation().getName() + "/" + getName();
		return getName();
	}

	/*
	 * Geräteparameter (devicepara)
	 */

	public DBObjectList<DevicePara> deviceParas() throws Exception {
		if (deviceParaList == null) {
			if (exists())
				deviceParaList = DevicePara.getAll(this);
			else
				deviceParaList = new DBObjectList<DevicePara>();
		}
		return deviceParaList;
	}

	public DevicePara getDevicePara(String name) {
		try {
			for (DevicePara p : deviceParas()) {
				if (p.getName().equalsIgnoreCase(name))
					return p;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getDevicePara(String name, String defaultValue) {
		DevicePara p = getDevicePara(name);
		if (p == null || p.getValue() == null)
			return defaultValue;
		return p.getValue();
	}

	public String getDeviceParaString(String name) {
		return getDevicePara(name, null);
	}

	public int getDeviceParaInt(String name, int defaultValue) {
		try {
			return Integer.parseInt(getDevicePara(name, "" + defaultValue).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean getDeviceParaBoolean(String name, boolean defaultValue) {
		String v = getDevicePara(name, null);
		if (v == null || v.trim().length() == 0)
			return defaultValue;
		return Boolean.parseBoolean(v.trim());
	}

	protected DevicePara getOrCreateDevicePara(String name) throws Exception {
		DevicePara p = getDevicePara(name);
		if (p == null) {
			p = new DevicePara(this);
			p.setName(name);
			p.setDevice(this);
		}
		return p;
	}

	public void setDevicePara(String name, String value) throws Exception {
		getOrCreateDevicePara(name).setValue(value);
	}

	public void setDevicePara(String name, int value) throws Exception {
		getOrCreateDevicePara(name).setValue(value);
	}

	public void setDevicePara(String name, boolean value) throws Exception {
		getOrCreateDevicePara(name).setValue(value);
	}

	/** Schnittstellentyp aus den Geräteparametern (3: TCP) */
	public int getPortType() {
		return getDeviceParaInt("PortType", 0);
	}

	public String getPortName() {
		return getDevicePara("PortName", "");
	}

	/** TCP oder der Name der Schnittstelle */
	public String getPortNameType() {
		if (getPortType() == 3)
			return "TCP";
		return getPortName();
	}

	public String getDeviceAddress() {
		return getDevicePara("DeviceAddress", "");
	}

	public String getDeviceConnection() {
		return getPortNameType();
	}

	/*
	 * Kanäle
	 */

	public DBObjectList<Channel> channels() throws Exception {
		if (channelList == null) {
			if (exists())
				channelList = Channel.getAll(this);
			else
				channelList = new DBObjectList<Channel>();
		}
		return channelList;
	}

	public void clearChannelList() {
		channelList = new DBObjectList<Channel>();
	}

	public void reloadChannelList() throws Exception {
		channelList = null;
		channels();
	}

	public void addChannel(Channel channel) throws Exception {
		if (channelList == null)
			channelList = new DBObjectList<Channel>();
		channelList.addDistinct(channel);
	}

	public Channel createChannel() throws Exception {
		Channel channel = new Channel(this);
		channels().add(channel);
		return channel;
	}

	public DBObjectList<Channel> channelSortByName() throws Exception {
		DBObjectList<Channel> list = new DBObjectList<Channel>(channels());
		Collections.sort(list, new Comparator<Channel>() {
			public int compare(Channel o1, Channel o2) {
				return o1.getName().compareToIgnoreCase(o2.getName());
			}
		});
		return list;
	}

	public Channel getChannel(int channelNr) {
		try {
			for (Channel c : channels()) {
				if (c.getChannelNr() == channelNr)
					return c;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Channel getChannel(Integer channelNr) {
		if (channelNr == null)
			return null;
		return getChannel(channelNr.intValue());
	}

	public Channel getChannel(String name) {
		try {
			for (Channel c : channels()) {
				if (c.getName().equalsIgnoreCase(name))
					return c;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Channel getChannel(MeasureType measureType) {
		try {
			for (Channel c : channels()) {
				if (c.getMeasureType() != null && c.getMeasureType().equals(measureType))
					return c;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Channel getChannelByAddress(String channelAddress) {
		try {
			for (Channel c : channels()) {
				if (c.getChannelAddress() != null && c.getChannelAddress().equalsIgnoreCase(channelAddress))
					return c;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Channel getChannelByImportName(String importName) {
		try {
			for (Channel c : channels()) {
				if (c.getImportName() != null && c.getImportName().equals(importName))
					return c;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sucht in der Kanalliste, sonst in der Datenbank.
	 */
	public Channel findChannelByImportName(String importName) throws Exception {
		Channel c = getChannelByImportName(importName);
		if (c == null && exists())
			c = Channel.findByImportName(this, importName);
		return c;
	}

	public int getMaxChannelNr() throws Exception {
		int max = 0;
		for (Channel c : channels()) {
			if (c.getChannelNr() > max)
				max = c.getChannelNr();
		}
		return max;
	}

	public DBObjectList<MeasureType> measureTypes() throws Exception {
		DBObjectList<MeasureType> list = new DBObjectList<MeasureType>();
		for (Channel c : channels()) {
			if (c.getMeasureType() != null && !list.contains(c.getMeasureType()))
				list.add(c.getMeasureType());
		}
		return list;
	}

	/*
	 * Datensätze
	 */

	public DataSet createDataSet() throws Exception {
		DataSet dataSet = new DataSet(this);
		dataSet.setPeriod(period);
		return dataSet;
	}

	/**
	 * Der Datensatz mit Zeitstempel time, gesucht im Bereich (from, till]: zuerst aus dem
	 * Zwischenspeicher, dann aus der Datenbank, sonst ein neuer mit Zeitstempel time.
	 */
	public DataSet findOrCreateDataSet(long from, long till, long time) throws Exception {
		DataSet dataSet = dataSetMap.get(time);
		if (dataSet == null) {
			for (DataSet d : dataSets(from, till)) {
				if (d.getTimeStamp() == time) dataSet = d;
			}
			if (dataSet == null) {
				dataSet = createDataSet();
				dataSet.setTimeStamp(time);
			}
			dataSetMap.put(time, dataSet);
		}
		return dataSet;
	}

	public void clearDataSetMap() {
		dataSetMap.clear();
	}

	public DBObjectList<DataSet> dataSets() throws Exception {
		return DataSet.getAll(this);
	}

	public DBObjectList<DataSet> dataSets(long from, long till) throws Exception {
		return DataSet.getAll(this, from, till);
	}

	/** Die Datensätze mit dem Wert des Kanals channelNr */
	public DBObjectList<DataSet> dataSets(int channelNr, long from, long till) throws Exception {
		return DataSet.getAllFill(this, channelNr, from, till);
	}

	public DBObjectList<DataSet> dataSetsWithPeriod(int period, long from, long till) throws Exception {
		return DataSet.getAllWithPeriod(this, period, from, till);
	}

	/** Die Datensätze der Geräteperiode mit ihren Kanalwerten */
	public DBObjectList<DataSet> dataSetsFillAll(long from, long till) throws Exception {
		return getDBFactory().dataSetsFillAll(this, period, from, till);
	}

	/** Die Datensätze aller Perioden mit ihren Kanalwerten */
	public DBObjectList<DataSet> dataSetsFillAllIgnorePeriod(long from, long till) throws Exception {
		return getDBFactory().dataSetsFillAll(this, from, till);
	}

	public DBObjectList<DataSet> dataSetsFillAll(int period, long from, long till) throws Exception {
		return getDBFactory().dataSetsFillAll(this, period, from, till);
	}

	public ArrayList<ChannelDataSet> channelDataSets(int channelNr, long from, long till) throws Exception {
		return getDBFactory().channelDataSets(this, channelNr, from, till);
	}

	/** Die Kanalwerte einer Periode */
	public ArrayList<ChannelDataSet> channelData(int channelNr, int period, long from, long till) throws Exception {
		ArrayList<ChannelDataSet> list = new ArrayList<ChannelDataSet>();
		for (ChannelDataSet c : channelDataSets(channelNr, from, till)) {
			if (c.getPeriod() == period)
				list.add(c);
		}
		return list;
	}

	/**
	 * Die Werte eines Kanals in der Periode, die Zeit auf das Periodenraster gerundet.
	 */
	public ArrayList<TimeValue> channelDataRounded(int channelNr, int period, long from, long till) throws Exception {
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		long step = period > 0 ? period * 1000L : 60000L;
		for (ChannelDataSet c : channelData(channelNr, period, from, till)) {
			long time = ((c.getTimeStamp() + step / 2) / step) * step;
			list.add(new TimeValue(time, c.getValue(), c.getType(), c.getCorrectedValue(), c.getCorrectedType()));
		}
		return list;
	}

	public long getLastTimeStamp() throws Exception {
		return DataSet.getLastTimeStamp(this);
	}

	public long getLastTimeStamp(long from) throws Exception {
		return DataSet.getLastTimeStamp(this, from);
	}

	public long getFirstTimeStamp() throws Exception {
		return DataSet.getFirstTimeStamp(this);
	}

	public long getLastTimeStampFromLastData() throws Exception {
		return LastData.getLastTime(this);
	}

	/**
	 * Lücken in den Datensätzen der Geräteperiode: Abstände über 1,1 Perioden.
	 */
	public ArrayList<DataGap> dataGaps(long from, long till) throws Exception {
		return dataGaps(from, till, (int) (period * 1.1));
	}

	/**
	 * Lücken (Abstand über gap Sekunden) in den Datensätzen der Geräteperiode in (from, till].
	 */
	public ArrayList<DataGap> dataGaps(long from, long till, int gap) throws Exception {
		return calcGaps(dataSetsWithPeriod(period, from, till), from, till, gap);
	}

	/**
	 * Wie dataGaps, aber über die Datensätze aller Perioden.
	 */
	public ArrayList<DataGap> dataGapsAll(long from, long till, int gap) throws Exception {
		return calcGaps(dataSets(from, till), from, till, gap);
	}

	protected ArrayList<DataGap> calcGaps(DBObjectList<DataSet> list, long from, long till, int gap) {
		ArrayList<DataGap> gaps = new ArrayList<DataGap>();
		long max = gap * 1000L;
		long last = from;
		for (DataSet d : list) {
			if (d.getTimeStamp() - last > max)
				gaps.add(new DataGap(last, d.getTimeStamp()));
			last = d.getTimeStamp();
		}
		if (till - last > max)
			gaps.add(new DataGap(last, till));
		return gaps;
	}

	public boolean hasDataGaps(long from, long till, int gap) throws Exception {
		return dataGaps(from, till, gap).size() > 0;
	}

	/** Datensätze mit einem Status (gelöscht, aufgefüllt) in (from, till] */
	public boolean hasInvalidDataSets(long from, long till) throws Exception {
		for (DataSet d : dataSets(from, till)) {
			if (d.getStatus() > 0)
				return true;
		}
		return false;
	}

	/**
	 * Trägt für jeden Kanal den letzten Messwert als letzten Wert ein.
	 */
	public void reCalcLastData() throws Exception {
		for (Channel c : channels()) {
			TimeValue t = c.getLastValue();
			if (t != null)
				c.updateLastData(t.getTime(), t.getCorrectedValue());
		}
	}

	public ClearingSet getClearingSet(int year, int month) throws Exception {
		return ClearingSet.get(this, year, month);
	}

	public DBObjectList<DeviceState> deviceStates(long from, long till) throws Exception {
		return DeviceState.getAll(this, from, till);
	}

	public DBObjectList<SV9State> sv9States(long from, long till) throws Exception {
		return SV9State.getAll(this, from, till);
	}

	public SV9PollData getLastSV9PollData() throws Exception {
		return SV9PollData.getLast(this);
	}

	public DBObjectList<WMZDaten> wmzDatenDesc(long from, long till) throws Exception {
		return WMZDaten.getAllDesc(this, from, till);
	}

	/*
	 * M-Bus
	 */

	public DBObjectList<MBusDevice> mBusDevices() throws Exception {
		if (mBusDeviceList == null) {
			if (exists())
				mBusDeviceList = MBusDevice.getAll(this);
			else
				mBusDeviceList = new DBObjectList<MBusDevice>();
		}
		return mBusDeviceList;
	}

	public MBusDevice createMBusDevice(int position) throws Exception {
		MBusDevice m = new MBusDevice(this);
		m.setPosition(position);
		if (!mBusDevices().contains(m))
			mBusDevices().add(m);
		return m;
	}

	public MBusDevice getMBusByCounterNr(int position, int counterNr, String serialNr) throws Exception {
		for (MBusDevice m : mBusDevices()) {
			if (m.getPosition() == position && m.getCounterNr() == counterNr && serialNr.equals(m.getSerialNr()))
				return m;
		}
		return null;
	}

	public DBObjectList<MBusData> mBusData() throws Exception {
		return MBusData.getAll(this);
	}

	public DBObjectList<MBusData> mBusData(long timeStamp) throws Exception {
		if (mBusDataTimeList == null || mBusDataTime != timeStamp) {
			mBusDataTimeList = MBusData.getAll(this, timeStamp);
			mBusDataTime = timeStamp;
		}
		return mBusDataTimeList;
	}

	public void reloadMBusDataListTime() {
		mBusDataTimeList = null;
	}

	/** Das Gerät selbst hat keine Zählernummer (-1); es steht für alle M-Bus-Daten. */
	public int getCounterNr() {
		return -1;
	}

	private ArrayList<MBusData> mBusDataHeader = null;

	public void reloadmBusDataHeader() {
		mBusDataHeader = null;
	}

	/**
	 * Je Zeitstempel der M-Bus-Daten des Gerätes ein Eintrag, als Kopfzeile markiert.
	 */
	public ArrayList<MBusData> mBusDataHeader(long from, long till) throws Exception {
		if (mBusDataHeader == null) {
			mBusDataHeader = new ArrayList<MBusData>();
			long oldTime = 0;
			for (MBusData m : MBusData.getAll(this, from, till)) {
				if (m.getTimeStamp() != oldTime) {
					oldTime = m.getTimeStamp();
					m.setParent(true);
					mBusDataHeader.add(m);
				}
			}
		}
		return mBusDataHeader;
	}

	/**
	 * Lässt je M-Bus-Zähler, Tag und Position nur den ersten Wert in (from, till] stehen.
	 */
	public void checkOnlyOneMBusDataPerDay(long from, long till) throws Exception {
		for (MBusDevice m : mBusDevices()) {
			HashMap<String, MBusData> seen = new HashMap<String, MBusData>();
			for (MBusData d : MBusData.getAll(m, from, till)) {
				String key = frontoffice.Util.DateTool.getTimeString(d.getTimeStamp()).substring(0, 10) + "_" + d.getPosition();
				if (seen.containsKey(key))
					d.forceDelete();
				else
					seen.put(key, d);
			}
		}
	}

	/*
	 * Bilder, Zähler, Meldungen
	 */

	public DevicePicture createDevicePicture() throws Exception {
		return new DevicePicture(this);
	}

	public DBObjectList<DevicePicture> devicePictures() throws Exception {
		return DevicePicture.getAll(this);
	}

	public DBObjectList<DevicePicture> devicePictures(int type) throws Exception {
		DBObjectList<DevicePicture> list = devicePictureMap.get(type);
		if (list == null)
			list = devicePicturesReload(type);
		return list;
	}

	public DBObjectList<DevicePicture> devicePicturesReload(int type) throws Exception {
		DBObjectList<DevicePicture> list = new DBObjectList<DevicePicture>();
		for (DevicePicture p : DevicePicture.getAll(this)) {
			if (p.getType() == type)
				list.add(p);
		}
		devicePictureMap.put(type, list);
		return list;
	}

	public DevicePicture getDevicePicture(int type, long time) throws Exception {
		for (DevicePicture p : devicePictures(type)) {
			if (p.getTimeStamp() == time)
				return p;
		}
		return null;
	}

	public DevicePicture getLastDevicePicture(long from) throws Exception {
		return DevicePicture.getLast(this, from);
	}

	/** Der Zähler des Gerätes an der Position (z. B. Kameranummer) */
	public Meter getMeter(int position) throws Exception {
		for (Meter m : Meter.getAll(this)) {
			if (m.getPosition() == position)
				return m;
		}
		return null;
	}

	public Meter getOrCreateMeter(int position) {
		Meter m = null;
		try {
			m = getMeter(position);
			if (m == null) {
				m = new Meter(this);
				m.setPosition(position);
				m.setName(getName() + " " + position);
				m.store();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}

	public DBEvent createDBEvent(long time) throws Exception {
		DBEvent e = new DBEvent(this);
		e.setTimeStamp(time);
		return e;
	}

	public DBMessage createDBMessage() throws Exception {
		return new DBMessage(this);
	}

	public long getLastMessageTime(int type, String subject, long from, long till) throws Exception {
		DBMessage m = DBMessage.getLast(this, type, subject, from, till);
		return m == null ? 0 : m.getTimeStamp();
	}

	/** Zeit des letzten Überwachungsereignisses, das nicht vom Überwachungstyp type ist */
	public long getLastEventTimeStampNotEqual(int type) throws Exception {
		return MonitoringEvent.getLastTimeStamp(this, type);
	}

	public ObjectInfo createObjectInfo() throws Exception {
		return new ObjectInfo(this);
	}

	public DBObjectList<ObjectInfo> objectInfosDesc() throws Exception {
		if (objectInfoList == null)
			objectInfoList = ObjectInfo.getAllMaxDesc(this, 1000);
		return objectInfoList;
	}

	public DBObjectList<ObjectInfo> objectInfos(long from, long till) throws Exception {
		return ObjectInfo.getAll(this, from, till);
	}

	public void resetObjectInfos() {
		objectInfoList = null;
	}

	/*
	 * Aufträge
	 */

	/** Der Auftrag des Typs (0: extern, 1002: Gerät lesen) */
	public Job getJob(int type) throws Exception {
		if (jobMap.get(type) == null) {
			DBObjectList<Job> list = Job.getAll(type, this);
			jobMap.put(type, list.size() > 0 ? list.get(0) : null);
		}
		return jobMap.get(type);
	}

	public void clearJobMap() {
		jobMap.clear();
	}

	/** Das Gerät wird vom Dienst selbst gelesen (Importverzeichnis, FTP oder Quellserver). */
	public boolean needOwnJob() {
		return !isEmty(importDir) || !isEmty(ftpHost) || !isEmty(sourceHost);
	}

	/** Das Gerät wird gelesen: selbst oder über eine Schnittstelle. */
	public boolean needJob() {
		return needOwnJob() || getPortType() > 0 || !isEmty(getPortName());
	}

	/*
	 * Beziehungen
	 */

	public DBObjectList<Address> relAddresses() throws Exception {
		return Address.getAllRel(this);
	}

	public DBObjectList<Structure> relStructures() throws Exception {
		return Structure.getAllRel(this);
	}

	public DBObjectList<MeasurePos> relMeasurePoss() throws Exception {
		DBFactory factory = getDBFactory();
		String stmnt = "SELECT distinct m.* FROM " + factory.getSchema() + ".measurepos m," + factory.getSchema()
				+ ".mpdatasource s," + factory.getSchema() + ".channel c WHERE c.DeviceID=? and s.ChannelID=c.ChannelID"
				+ " and s.MeasurePosID=m.MeasurePosID order by m.Name";
		Object[] param = new Object[1];
		param[0] = getid();
		return factory.getSelect(MeasurePos.class, new MeasurePos(factory), stmnt, param);
	}

	public DBObjectList<ClearingPoint> relClearingPoints() throws Exception {
		DBFactory factory = getDBFactory();
		String stmnt = "SELECT distinct p.* FROM " + factory.getSchema() + ".clearingpoint p," + factory.getSchema()
				+ ".cpdatasource s," + factory.getSchema() + ".channel c WHERE c.DeviceID=? and s.ChannelID=c.ChannelID"
				+ " and s.ClearingPointID=p.ClearingPointID order by p.Name";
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

	/*
	 * Datenbank
	 */

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		String p = resultPrefix;
		deviceLocationID = rs.getLong(p + "DeviceLocationID");
		type = rs.getInt(p + "Type");
		subType = rs.getInt(p + "SubType");
		period = rs.getInt(p + "Period");
		status = rs.getInt(p + "Status");
		toDelete = rs.getInt(p + "ToDelete") == 1;
		importName = rs.getString(p + "ImportName");
		shortName = rs.getString(p + "ShortName");
		meterName = rs.getString(p + "MeterName");
		objectNo = rs.getString(p + "ObjectNo");
		serialNumber = rs.getString(p + "SerialNumber");
		city = rs.getString(p + "City");
		postalCode = rs.getString(p + "PostalCode");
		street = rs.getString(p + "Street");
		streetNumber = rs.getString(p + "StreetNumber");
		latitude = rs.getDouble(p + "Latitude");
		longitude = rs.getDouble(p + "Longitude");
		mobileNumber = rs.getString(p + "MobileNumber");
		addressUpdate = rs.getLong(p + "AddressUpdate");
		lockAddress = rs.getInt(p + "LockAddress") == 1;
		comLine = rs.getString(p + "ComLine");
		manufactor = rs.getString(p + "Manufactor");
		rechenwerk = rs.getString(p + "Rechenwerk");
		primaryAddress = rs.getInt(p + "PrimaryAddress");
		secAddress = rs.getString(p + "SecAddress");
		mBusMedium = rs.getInt(p + "MBusMedium");
		retryCount = rs.getInt(p + "RetryCount");
		sourceHost = rs.getString(p + "SourceHost");
		sourceID = rs.getString(p + "SourceID");
		sourceInstance = rs.getString(p + "SourceInstance");
		sourceName = rs.getString(p + "SourceName");
		sourcePassword = rs.getString(p + "SourcePassword");
		sourceUser = rs.getString(p + "SourceUser");
		ftpHost = rs.getString(p + "FTPHost");
		ftpPassword = rs.getString(p + "FTPPassword");
		ftpPort = rs.getInt(p + "FTPPort");
		ftpUser = rs.getString(p + "FTPUser");
		importDir = rs.getString(p + "ImportDir");
		int offset = rs.getInt(p + "ImportGMTOffset");
		importGMTOffset = rs.wasNull() ? null : offset;
		importJobID = rs.getLong(p + "ImportJobID");
		jdbcConnectorID = rs.getLong(p + "JDBCConnectorID");
		jdbcSelect = rs.getString(p + "JDBCSelect");
		jdbcTableDesc = rs.getString(p + "JDBCTableDesc");
		storeType = rs.getInt(p + "StoreType");
		channelCheckTime = rs.getLong(p + "ChannelCheckTime");
		compressDays = rs.getInt(p + "CompressDays");
		compressPeriod = rs.getInt(p + "CompressPeriod");
		compressTill = rs.getLong(p + "CompressTill");
		dataChangeTime = rs.getLong(p + "DataChangeTime");
		deleteOlderThan = rs.getInt(p + "DeleteOlderThan");
		deviceDescription = rs.getString(p + "DeviceDescription");
		maintenance = rs.getLong(p + "Maintenance");
		showAllChannels = rs.getInt(p + "ShowAllChannels") == 1;
		syncChannel = rs.getInt(p + "SyncChannel") == 1;
		pictureID = rs.getLong(p + "PictureID");
		msl4DeviceID = rs.getLong(p + "MSL4Device");
		msl5DeviceID = rs.getLong(p + "MSL5Device");
		// beim Laden des Standort-Caches werden die Geräteparameter im Hintergrund gelesen
		if (p.length() > 0)
			new LoadDeviceParaThread(this).start();
	}

	static final String COLUMNS = "DeviceLocationID,Type,SubType,Period,Status,ToDelete,ImportName,ShortName,MeterName,ObjectNo,"
			+ "SerialNumber,City,PostalCode,Street,StreetNumber,Latitude,Longitude,MobileNumber,AddressUpdate,LockAddress,"
			+ "ComLine,Manufactor,Rechenwerk,PrimaryAddress,SecAddress,MBusMedium,RetryCount,SourceHost,SourceID,SourceInstance,"
			+ "SourceName,SourcePassword,SourceUser,FTPHost,FTPPassword,FTPPort,FTPUser,ImportDir,ImportGMTOffset,ImportJobID,"
			+ "JDBCConnectorID,JDBCSelect,JDBCTableDesc,StoreType,ChannelCheckTime,CompressDays,CompressPeriod,CompressTill,DataChangeTime,DeleteOlderThan,"
			+ "DeviceDescription,Maintenance,ShowAllChannels,SyncChannel,PictureID,MSL4Device,MSL5Device";
	static final int COLUMN_COUNT = 57;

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

	/** Die Werte in der Reihenfolge von COLUMNS */
	private void fillParam(Object[] param, int i) {
		param[i++] = readID(iDeviceLocation, deviceLocationID);
		param[i++] = type;
		param[i++] = subType;
		param[i++] = period;
		param[i++] = status;
		param[i++] = toDelete ? 1 : 0;
		param[i++] = importName;
		param[i++] = shortName;
		param[i++] = meterName;
		param[i++] = objectNo;
		param[i++] = serialNumber;
		param[i++] = city;
		param[i++] = postalCode;
		param[i++] = street;
		param[i++] = streetNumber;
		param[i++] = latitude;
		param[i++] = longitude;
		param[i++] = mobileNumber;
		param[i++] = addressUpdate;
		param[i++] = lockAddress ? 1 : 0;
		param[i++] = comLine;
		param[i++] = manufactor;
		param[i++] = rechenwerk;
		param[i++] = primaryAddress;
		param[i++] = secAddress;
		param[i++] = mBusMedium;
		param[i++] = retryCount;
		param[i++] = sourceHost;
		param[i++] = sourceID;
		param[i++] = sourceInstance;
		param[i++] = sourceName;
		param[i++] = sourcePassword;
		param[i++] = sourceUser;
		param[i++] = ftpHost;
		param[i++] = ftpPassword;
		param[i++] = ftpPort;
		param[i++] = ftpUser;
		param[i++] = importDir;
		param[i++] = importGMTOffset;
		param[i++] = readID(iImportJob, importJobID);
		param[i++] = readID(iJDBCConnector, jdbcConnectorID);
		param[i++] = jdbcSelect;
		param[i++] = jdbcTableDesc;
		param[i++] = storeType;
		param[i++] = channelCheckTime;
		param[i++] = compressDays;
		param[i++] = compressPeriod;
		param[i++] = compressTill;
		param[i++] = dataChangeTime;
		param[i++] = deleteOlderThan;
		param[i++] = deviceDescription;
		param[i++] = maintenance;
		param[i++] = showAllChannels ? 1 : 0;
		param[i++] = syncChannel ? 1 : 0;
		param[i++] = readID(iPicture, pictureID);
		param[i++] = readID(iMSL4Device, msl4DeviceID);
		param[i++] = readID(iMSL5Device, msl5DeviceID);
	}

	/**
	 * Kanäle, Geräteparameter und M-Bus-Zähler werden mit dem Gerät gespeichert.
	 */
	public DBObjectList<DBObject> subList() {
		subList = new DBObjectList<DBObject>();
		subList.addSub(channelList);
		subList.addSub(deviceParaList);
		subList.addSub(mBusDeviceList);
		return subList;
	}

	@Override
	public void store() throws Exception {
		if (isDirty() || !exists())
			getDBFactory().setLocationDeviceChannelHasToReload(true);
		super.store();
	}

	public void reload() throws Exception {
		channelList = null;
		deviceParaList = null;
		mBusDeviceList = null;
		objectInfoList = null;
		jobMap.clear();
		devicePictureMap.clear();
		super.reload();
	}

	/**
	 * Merkt das Gerät zum Löschen vor und nimmt es aus seinem Standort; das Entfernen aus der
	 * Datenbank übernimmt der AutoDeleteThread (deleteParts, deleteFromDatabase).
	 */
	@Override
	public void forceDelete() throws Exception {
		if (exists()) {
			toDelete = true;
			String stmnt = "UPDATE " + getDBFactory().getSchema() + "." + mainTable + " SET ToDelete=1 WHERE DeviceID=?";
			Object[] param = new Object[1];
			param[0] = getid();
			getDBFactory().executeUpdate(stmnt, param);
		} else {
			setStoreAction(ACTION_DELETE);
		}
		if (getDeviceLocation() != null)
			getDeviceLocation().devices().remove(this);
		getDBFactory().setLocationDeviceChannelHasToReload(true);
	}

	/**
	 * Löscht die Messwerte und abhängigen Daten des Gerätes.
	 */
	public void deleteParts() throws Exception {
		DBFactory factory = getDBFactory();
		String schema = factory.getSchema();
		Object[] param = new Object[1];
		param[0] = getid();
		factory.executeUpdate("DELETE FROM " + schema + ".channeldata WHERE DataSetID in (SELECT DataSetID FROM " + schema
				+ ".dataset WHERE DeviceID=?)", param);
		DataSet.delete(this);
		factory.executeUpdate("DELETE FROM " + schema + ".lastdata WHERE DeviceID=?", param);
		factory.executeUpdate("DELETE FROM " + schema + ".mbusdata WHERE DeviceID=?", param);
		factory.executeUpdate("DELETE FROM " + schema + ".devicepara WHERE DeviceID=?", param);
		factory.executeUpdate("DELETE FROM " + schema + ".objectinfo WHERE DeviceID=?", param);
	}

	/**
	 * Löscht die Kanäle und das Gerät aus der Datenbank.
	 */
	public void deleteFromDatabase() throws Exception {
		DBFactory factory = getDBFactory();
		Object[] param = new Object[1];
		param[0] = getid();
		factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".channel WHERE DeviceID=?", param);
		factory.executeUpdate("DELETE FROM " + factory.getSchema() + "." + mainTable + " WHERE DeviceID=?", param);
		setValid(false);
		factory.setLocationDeviceChannelHasToReload(true);
	}

	public static Device get(DBFactory factory, long pId) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE DeviceID=?";
		Object[] param = new Object[1];
		param[0] = pId;
		return (Device) factory.getSelectObject(new Device(factory), stmntGet, param);
	}

	public static Device find(DBFactory factory, String name) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " WHERE upper(Name) like upper(?) and (ToDelete is null or ToDelete=0)";
		Object[] param = new Object[1];
		param[0] = name;
		return (Device) factory.getSelectObject(new Device(factory), stmntGet, param);
	}

	public static Device findByImportName(DBFactory factory, String importName) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " WHERE ImportName=? and (ToDelete is null or ToDelete=0)";
		Object[] param = new Object[1];
		param[0] = importName;
		return (Device) factory.getSelectObject(new Device(factory), stmntGet, param);
	}

	public static Device findBySecAddress(DBFactory factory, String secAddress) throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " WHERE upper(SecAddress)=upper(?) and (ToDelete is null or ToDelete=0)";
		Object[] param = new Object[1];
		param[0] = secAddress;
		return (Device) factory.getSelectObject(new Device(factory), stmntGet, param);
	}

	protected static DBObjectList<Device> select(DBFactory factory, String where, Object[] param) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE " + where + " order by Name";
		return factory.getSelect(Device.class, new Device(factory), stmnt, param);
	}

	public static DBObjectList<Device> getAll(DBFactory factory) throws Exception {
		return select(factory, "(ToDelete is null or ToDelete=0)", new Object[0]);
	}

	/**
	 * Der Filter hat keine Kriterien: alle Geräte.
	 */
	public static DBObjectList<Device> getAll(DBFactory factory, DeviceFilter filter) throws Exception {
		return getAll(factory);
	}

	public static DBObjectList<Device> getAll(DeviceLocation deviceLocation) throws Exception {
		DBFactory factory = deviceLocation.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " WHERE DeviceLocationID=? and (ToDelete is null or ToDelete=0) order by Name";
		Object[] param = new Object[1];
		param[0] = deviceLocation.getid();
		return factory.getSelect(Device.class, new Device(deviceLocation), stmnt, param);
	}

	/** Die Geräte, zu denen der MQTT-Client Daten geliefert hat */
	public static DBObjectList<Device> getAll(MQTTClient mqttClient) throws Exception {
		DBFactory factory = mqttClient.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE DeviceID in (SELECT DeviceID FROM "
				+ factory.getSchema() + ".mqttdata WHERE MQTTClientID=?) and (ToDelete is null or ToDelete=0) order by Name";
		Object[] param = new Object[1];
		param[0] = mqttClient.getid();
		return factory.getSelect(Device.class, new Device(factory), stmnt, param);
	}

	public static DBObjectList<Device> getAllBySourceHost(DBFactory factory, String sourceHost) throws Exception {
		Object[] param = new Object[1];
		param[0] = sourceHost;
		return select(factory, "SourceHost=? and (ToDelete is null or ToDelete=0)", param);
	}

	public static DBObjectList<Device> getAllByStatus(DBFactory factory, int status) throws Exception {
		return select(factory, "(Status=? or (Status is null and ?=0)) and (ToDelete is null or ToDelete=0)",
				new Object[] { status, status });
	}

	public static DBObjectList<Device> getAllByType(DBFactory factory, int type) throws Exception {
		Object[] param = new Object[1];
		param[0] = type;
		return select(factory, "Type=? and (ToDelete is null or ToDelete=0)", param);
	}

	public static DBObjectList<Device> getAllDeleted(DBFactory factory) throws Exception {
		return select(factory, "ToDelete=1", new Object[0]);
	}

	public static DBObjectList<Device> getAllDeleted(DeviceLocation deviceLocation) throws Exception {
		Object[] param = new Object[1];
		param[0] = deviceLocation.getid();
		return select(deviceLocation.getDBFactory(), "DeviceLocationID=? and ToDelete=1", param);
	}

	/** Geräte mit mindestens einem Kanal mit Grenzwerten */
	public static ArrayList<Device> getMonitoredDevices(DBFactory factory) throws Exception {
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE DeviceID in (SELECT DeviceID FROM "
				+ factory.getSchema() + ".channel WHERE MinValue<>0 or `MaxValue`<>0) and (ToDelete is null or ToDelete=0)";
		return new ArrayList<Device>(factory.getSelect(Device.class, new Device(factory), stmnt, new Object[0]));
	}

	/** Meldet dem ComServer, dass sich Geräte geändert haben. */
	public static void setDevicesChanged(DBFactory factory, boolean changed) {
		try {
			SysPara.setValue(factory, SysPara.COMSERVER_DEVICES_CHANGED, changed);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Kopie und JSON
	 */

	public Device copy(DBFactory targetFactory) throws Exception {
		Device ret = new Device(targetFactory);
		super.copy(ret, targetFactory);
		Field[] fields = Device.class.getDeclaredFields();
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
			deviceLocationID = j.getLongNull("devicelocationid");
			type = j.getIntNull("type");
			subType = j.getIntNull("subtype");
			period = j.getIntNull("period");
			status = j.getIntNull("status");
			importName = j.getStringNull("importname");
			shortName = j.getStringNull("shortname");
			meterName = j.getStringNull("metername");
			objectNo = j.getStringNull("objectno");
			serialNumber = j.getStringNull("serialnumber");
			city = j.getStringNull("city");
			postalCode = j.getStringNull("postalcode");
			street = j.getStringNull("street");
			streetNumber = j.getStringNull("streetnumber");
			latitude = j.getDouble("latitude");
			longitude = j.getDouble("longitude");
			mobileNumber = j.getStringNull("mobilenumber");
			sourceHost = j.getStringNull("sourcehost");
			sourceName = j.getStringNull("sourcename");
			rechenwerk = j.getStringNull("rechenwerk");
			secAddress = j.getStringNull("secaddress");
			primaryAddress = j.getIntNull("primaryaddress");
			compressPeriod = j.getIntNull("compressperiod");
			compressDays = j.getIntNull("compressdays");
			deviceDescription = j.getStringNull("devicedescription");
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
			j.put("devicelocationid", readID(iDeviceLocation, deviceLocationID));
			j.put("type", type);
			j.put("subtype", subType);
			j.put("period", period);
			j.put("status", status);
			j.putNull("importname", importName);
			j.putNull("shortname", shortName);
			j.putNull("metername", meterName);
			j.putNull("objectno", objectNo);
			j.putNull("serialnumber", serialNumber);
			j.putNull("city", city);
			j.putNull("postalcode", postalCode);
			j.putNull("street", street);
			j.putNull("streetnumber", streetNumber);
			j.put("latitude", latitude);
			j.put("longitude", longitude);
			j.putNull("mobilenumber", mobileNumber);
			j.putNull("sourcehost", sourceHost);
			j.putNull("sourcename", sourceName);
			j.putNull("rechenwerk", rechenwerk);
			j.putNull("secaddress", secAddress);
			j.put("primaryaddress", primaryAddress);
			j.put("compressperiod", compressPeriod);
			j.put("compressdays", compressDays);
			j.putNull("devicedescription", deviceDescription);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
}
