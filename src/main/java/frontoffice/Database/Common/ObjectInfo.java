/*
 * Maps one row of the objectinfo table: a named, described, time-stamped entry that points by
 * foreign key at one or more other records (device, channel, contract, monitoring, measure
 * position, meter, clearing point, report, structure, structure data source, net) and at an owning
 * user. Each link is held twice, as a cached object and as a long ID. Constructors and setters
 * fill both. Getters load the object lazily from the ID. Insert, update and JSON output take each
 * column from readID with both the cached object and the stored ID. The static queries select rows
 * by one foreign key, ordered by Timestamp, with separate MSSQL (TOP) and other-database (LIMIT)
 * forms where the row count is capped.
 */
package frontoffice.Database.Common;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.jfree.chart.plot.ValueMarker;

public class ObjectInfo extends DBObject implements Serializable {
	static final long serialVersionUID = 8014238703802433112L;
	/**
	 * Public, static and not final. The static insertStmnt and updateStmnt copy its value once,
	 * when the class is initialised, so changing it later only affects the SELECT statements,
	 * which are built on every call.
	 */
	public static String mainTable = "objectinfo";

	/**
	 * Each link below is a pair. The i-prefixed field caches the loaded object, and the ID field
	 * holds the foreign key read from a row or JSON. A null cache with a nonzero ID means "not
	 * loaded yet", and the getters resolve it on demand.
	 */
	private Device iDevice = null;
	private long deviceID = 0;

	private Channel iChannel = null;
	private long channelID = 0;

	private Contract iContract = null;
	private long contractID = 0;

	private Monitoring iMonitoring = null;
	private long monitoringID = 0;

	private MeasurePos iMeasurePos = null;
	private long measurePosID = 0;

	private Meter iMeter = null;
	private long meterID = 0;

	private ClearingPoint iClearingPoint = null;
	private long clearingPointID = 0;

	private Report iReport = null;
	private long reportID = 0;

	private Structure iStructure = null;
	private long structureID = 0;

	private Net iNet = null;
	private long netID = 0;

	private StructureDataSource iStructureDataSource = null;
	private long structureDataSourceID = 0;

	/**
	 * Static, so one generator is shared by every ObjectInfo in the JVM. It is built from the
	 * factory and table of whichever instance first calls getKeyGenerator.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	public ObjectInfo(DBFactory f) throws Exception {
		super(f);
	}

	/**
	 * Each entity constructor takes its factory from the given entity and links it at once. A null
	 * argument therefore throws before any field is set. The getAll queries pass such an instance
	 * to the factory as the row prototype.
	 */
	public ObjectInfo(Device device) throws Exception {
		super(device.getDBFactory());
		iDevice = device;
		deviceID = readID(iDevice);
	}

	public ObjectInfo(Channel channel) throws Exception {
		super(channel.getDBFactory());
		iChannel = channel;
		channelID = readID(iChannel);
	}

	public ObjectInfo(Contract contract) throws Exception {
		super(contract.getDBFactory());
		iContract = contract;
		contractID = readID(iContract);
	}

	public ObjectInfo(Monitoring monitoring) throws Exception {
		super(monitoring.getDBFactory());
		iMonitoring = monitoring;
		monitoringID = readID(iMonitoring);
	}

	public ObjectInfo(MeasurePos measurePos) throws Exception {
		super(measurePos.getDBFactory());
		iMeasurePos = measurePos;
		measurePosID = readID(iMeasurePos);
	}

	public ObjectInfo(Meter meter) throws Exception {
		super(meter.getDBFactory());
		iMeter = meter;
		meterID = readID(iMeter);
	}

	public ObjectInfo(Structure structure) throws Exception {
		super(structure.getDBFactory());
		iStructure = structure;
		structureID = readID(iStructure);
	}

	public ObjectInfo(StructureDataSource structureDataSource) throws Exception {
		super(structureDataSource.getDBFactory());
		iStructureDataSource = structureDataSource;
		structureDataSourceID = readID(iStructureDataSource);
	}

	public ObjectInfo(ClearingPoint clearingPoint) throws Exception {
		super(clearingPoint.getDBFactory());
		iClearingPoint = clearingPoint;
		clearingPointID = readID(iClearingPoint);
	}

	public ObjectInfo(Report report) throws Exception {
		super(report.getDBFactory());
		iReport = report;
		reportID = readID(iReport);
	}

	public ObjectInfo(Net net) throws Exception {
		super(net.getDBFactory());
		iNet = net;
		netID = readID(iNet);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		// Lazy creation without synchronisation; every later call returns the same instance,
		// whatever factory the caller has.
		if (keyGenerator == null)
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		return keyGenerator;
	}

	@Override
	public int getObjectType() {
		return OBJECTINFO;
	}

	// DBuser aus dem DBObject iDBuser
	DBUser iDBUser = null;

	// DBuser ID aus dem DBObject iDBuser
	protected long dbUserID = 0;

	/**
	 * Resolves the owner on first access. With no owner ID yet (0), findNewOwner assigns one and
	 * the ID is then re-read from the loaded user. Otherwise the user is loaded by the stored ID.
	 * A failure is only printed, so the result can be null.
	 */
	public DBUser getOwner() {
		if (iDBUser == null) {
			try {
				if (dbUserID == 0) {
					findNewOwner();
					dbUserID = readID(iDBUser);
				} else
					iDBUser = DBUser.get(getDBFactory(), dbUserID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iDBUser;
	}

	// Bestimme Owner fuer initiale Zuordnung
	public void findNewOwner() throws Exception {
		// The initial owner is always the user with ID 1. Subclasses can override this method to
		// choose a different owner.
		dbUserID = 1;
		iDBUser = DBUser.get(getDBFactory(), dbUserID);
	}

	public void setOwner(final DBUser dbUser) {
		iDBUser = (DBUser) set(iDBUser, dbUser);
		// dbUser must not be null, because its ID is read directly here rather than through
		// readID.
		dbUserID = dbUser.getid();
	}

	// Device
	public void setDevice(Device device) {
		// set receives the old and new object, and its result becomes the cache. The ID is then
		// re-derived from whatever object set returned, so cache and ID stay paired. The other
		// setters below follow the same two steps.
		iDevice = (Device) set(iDevice, device);
		deviceID = readID(iDevice);
	}

	public Device getDevice() {
		// Loads by deviceID only when nothing is cached. Once loaded, the object is kept and later
		// ID changes from init do not reload it. On an exception the cache stays null and null is
		// returned. The other getters below work the same way.
		if (iDevice == null) {
			try {
				iDevice = Device.get(getDBFactory(), deviceID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iDevice;
	}

	// Channel
	public void setChannel(Channel channel) {
		iChannel = (Channel) set(iChannel, channel);
		channelID = readID(iChannel);
	}

	public Channel getChannel() {
		if (iChannel == null) {
			try {
				iChannel = Channel.get(getDBFactory(), channelID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iChannel;
	}

	// Contract
	public void setContract(Contract contract) {
		iContract = (Contract) set(iContract, contract);
		contractID = readID(iContract);
	}

	public Contract getContract() {
		if (iContract == null) {
			try {
				iContract = Contract.get(getDBFactory(), contractID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iContract;
	}

	// Monitoring
	public void setMonitoring(Monitoring monitoring) {
		iMonitoring = (Monitoring) set(iMonitoring, monitoring);
		monitoringID = readID(iMonitoring);
	}

	public Monitoring getMonitoring() {
		if (iMonitoring == null) {
			try {
				iMonitoring = Monitoring.get(getDBFactory(), monitoringID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iMonitoring;
	}

	// Meter
	public void setMeter(Meter meter) {
		iMeter = (Meter) set(iMeter, meter);
		meterID = readID(iMeter);
	}

	public Meter getMeter() {
		if (iMeter == null) {
			try {
				iMeter = Meter.get(getDBFactory(), meterID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iMeter;
	}

	// Net
	public void setNet(Net net) {
		iNet = (Net) set(iNet, net);
		netID = readID(iNet);
	}

	public Net getNet() {
		if (iNet == null) {
			try {
				iNet = Net.get(getDBFactory(), netID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iNet;
	}

	// Structure
	public void setStructure(Structure structure) {
		iStructure = (Structure) set(iStructure, structure);
		structureID = readID(iStructure);
	}

	public Structure getStructure() {
		if (iStructure == null) {
			try {
				iStructure = Structure.get(getDBFactory(), structureID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iStructure;
	}

	// StructureDataSource
	public void setStructureDataSource(StructureDataSource structureDataSource) {
		iStructureDataSource = (StructureDataSource) set(iStructureDataSource,
				structureDataSource);
		structureDataSourceID = readID(iStructureDataSource);
	}

	public StructureDataSource getStructureDataSource() {
		if (iStructureDataSource == null) {
			try {
				iStructureDataSource = StructureDataSource.get(getDBFactory(),
						structureDataSourceID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iStructureDataSource;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	@Override
	public DBObject getNew() throws Exception {
		ObjectInfo objectInfo = null;
		try {
			// The copy is bound to the first cached link found, in this order: device, monitoring,
			// contract, measure position, meter, structure, structure data source, channel, net.
			// Without any of these, only the factory is used. For example, an object holding both
			// a channel and a net yields new ObjectInfo(channel).
			if (iDevice != null)
				objectInfo = new ObjectInfo(iDevice);
			else if (iMonitoring != null)
				objectInfo = new ObjectInfo(iMonitoring);
			else if (iContract != null)
				objectInfo = new ObjectInfo(iContract);
			else if (iMeasurePos != null)
				objectInfo = new ObjectInfo(iMeasurePos);
			else if (iMeter != null)
				objectInfo = new ObjectInfo(iMeter);
			else if (iStructure != null)
				objectInfo = new ObjectInfo(iStructure);
			else if (iStructureDataSource != null)
				objectInfo = new ObjectInfo(iStructureDataSource);
			else if (iChannel != null)
				objectInfo = new ObjectInfo(iChannel);
			else if (iNet != null)
				objectInfo = new ObjectInfo(iNet);
			else
				objectInfo = new ObjectInfo(getDBFactory());
		} catch (SQLException e) {
			// Only SQLException and DBException are caught. In that case null is returned, while
			// any other exception from a constructor reaches the caller.
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return objectInfo;
	}

	@Override
	public void init(final ResultSet rs) throws Exception {
		super.init(rs);
		// Columns are read by name, so their order in the SELECT does not matter.
		// ResultSet.getLong returns 0 for SQL NULL, so an unset link reads as ID 0. The cached
		// objects are not cleared here.
		dbUserID = rs.getLong("DBUserID");

		deviceID = rs.getLong("DeviceID");
		channelID = rs.getLong("ChannelID");
		monitoringID = rs.getLong("MonitoringID");
		contractID = rs.getLong("ContractID");
		reportID = rs.getLong("ReportID");
		clearingPointID = rs.getLong("clearingPointID");
		measurePosID = rs.getLong("MeasurePosID");
		meterID = rs.getLong("MeterID");
		structureID = rs.getLong("StructureID");
		structureDataSourceID = rs.getLong("StructureDataSourceID");
		netID = rs.getLong("NetID");
	}

	/**
	 * The sixteen placeholders match the column list one to one. insert must fill param[0..15] in
	 * exactly this column order, or values land in the wrong columns.
	 */
	static String insertStmnt = "INSERT INTO "
			+ mainTable
			+ " ("
			+ mainTable
			+ "ID,Name,Description,TimeStamp,DBUserID,DeviceID,MonitoringID,ContractID,MeasurePosID,ReportID,ClearingPointID,MeterID,StructureID,ChannelID,NetID,StructureDataSourceID) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,? ,?)";

	@Override
	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object param[] = new Object[16];
		// The record's own key comes first, matching the ObjectInfoID column. TimeStamp is always
		// the current date at insert time, not the timeStamp field.
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		// For each link, readID gets both the cached object and the stored ID, so a link set
		// through a setter or constructor is written even when the ID field was filled separately.
		param[4] = readID(iDBUser, dbUserID);
		param[5] = readID(iDevice, deviceID);
		param[6] = readID(iMonitoring, monitoringID);
		param[7] = readID(iContract, contractID);
		param[8] = readID(iMeasurePos, measurePosID);
		param[9] = readID(iReport, reportID);
		param[10] = readID(iClearingPoint, clearingPointID);
		param[11] = readID(iMeter, meterID);
		param[12] = readID(iStructure, structureID);
		param[13] = readID(iChannel, channelID);
		param[14] = readID(iNet, netID);
		param[15] = readID(iStructureDataSource, structureDataSourceID);

		return executeInsert(insertStmnt, param);
	}

	/**
	 * Fifteen SET placeholders followed by the key in WHERE, sixteen in all. This is why update
	 * puts id last at param[15] and the column values shifted down by one compared with insert.
	 */
	static String updateStmnt = "UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? "
			+ ",DBUserID=?,DeviceID=?,MonitoringID=?,ContractID=?,MeasurePosID=?,ReportID=?,ClearingPointID=?,MeterID=?,StructureID=?,ChannelID=?,NetID=?,StructureDataSourceID=? WHERE "
			+ mainTable + "ID=?";

	@Override
	public int update() throws Exception {
		Object param[] = new Object[16];
		param[0] = name;
		param[1] = description;
		// Unlike insert, update writes back the existing timeStamp, so updating a row does not
		// move its position in the Timestamp-ordered queries.
		param[2] = new Date(timeStamp);
		param[3] = readID(iDBUser, dbUserID);
		param[4] = readID(iDevice, deviceID);
		param[5] = readID(iMonitoring, monitoringID);
		param[6] = readID(iContract, contractID);
		param[7] = readID(iMeasurePos, measurePosID);
		param[8] = readID(iReport, reportID);
		param[9] = readID(iClearingPoint, clearingPointID);
		param[10] = readID(iMeter, meterID);
		param[11] = readID(iStructure, structureID);
		param[12] = readID(iChannel, channelID);
		param[13] = readID(iNet, netID);
		param[14] = readID(iStructureDataSource, structureDataSourceID);
		param[15] = id;

		return executeUpdate(updateStmnt, param);
	}

	public static DBObjectList<ObjectInfo> getAll(DBFactory factory)
			throws Exception {
		// Every row in the schema's table, oldest first. A prototype built only from the factory
		// is handed to getSelect along with the class.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " order by Timestamp";
		Object param[] = new Object[0];
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(factory), stmnt,
						param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAll(Device device)
			throws Exception {
		DBFactory factory = device.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where DeviceID=? order by Timestamp";
		Object param[] = new Object[1];
		param[0] = device.getid();
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(device), stmnt,
						param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAll(Device device, long from,
			long till) throws Exception {
		DBFactory factory = device.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where DeviceID=? and timestamp>=? and timestamp<=? order by Timestamp";
		Object param[] = new Object[3];
		param[0] = device.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);

		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(device), stmnt,
						param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAllMaxDesc(Device device, int limit)
			throws Exception {
		DBFactory factory = device.getDBFactory();
		String stmnt = null;
		Object param[] = null;
		// MSSQL has no LIMIT, so the count is concatenated into the SQL text after TOP and only
		// the device ID is bound. For example, limit 5 gives "SELECT TOP 5 * ... order by
		// Timestamp desc". Other databases bind the limit as a second parameter. Both return the
		// newest rows first.
		if (factory.getDBType() == DBFactory.MSSQL) {
			stmnt = "SELECT TOP " + limit + " * FROM "
					+ factory.getSchema() + "." + mainTable
					+ " Where DeviceID=? order by Timestamp desc";
			param = new Object[1];
			param[0] = device.getid();
		} else {
			stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
					+ " Where DeviceID=? order by Timestamp desc limit ?";
			param = new Object[2];
			param[0] = device.getid();
			param[1] = limit;
		}
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(device), stmnt,
						param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getLast(Device device)
			throws Exception {
		DBFactory factory = device.getDBFactory();
		Object param[] = null;
		String stmnt = null;
		// Same newest-first query as getAllMaxDesc with a fixed count of 10, written into the SQL
		// text for both database kinds, so a single bound parameter suffices.
		if (factory.getDBType() == DBFactory.MSSQL) {
			stmnt = "SELECT TOP 10 * FROM " + factory.getSchema()
					+ "." + mainTable
					+ " Where DeviceID=? order by Timestamp desc";
			param = new Object[1];
			param[0] = device.getid();
		} else {
			stmnt = "SELECT * FROM " + factory.getSchema()
					+ "." + mainTable
					+ " Where DeviceID=? order by Timestamp desc LIMIT 10";
			param = new Object[1];
			param[0] = device.getid();
		}
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(device), stmnt,
						param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAll(Channel channel)
			throws Exception {
		DBFactory factory = channel.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where ChannelID=? order by Timestamp";
		Object param[] = new Object[1];
		param[0] = channel.getid();
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(channel), stmnt,
						param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAllMaxDesc(Channel channel,
			int limit) throws Exception {
		DBFactory factory = channel.getDBFactory();
		String stmnt = null;
		Object param[] = new Object[2];
		// The two-element array created above is replaced in both branches. MSSQL needs one
		// parameter because the limit sits in the TOP clause, while the LIMIT form binds two.
		if (factory.getDBType() == DBFactory.MSSQL) {
			stmnt = "SELECT TOP " + limit + " * FROM "
					+ factory.getSchema() + "." + mainTable
					+ " Where ChannelID=? order by Timestamp desc";
			param = new Object[1];
			param[0] = channel.getid();
		} else {
			stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
					+ " Where ChannelID=? order by Timestamp desc limit ?";
			param = new Object[2];
			param[0] = channel.getid();
			param[1] = limit;
		}
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(channel), stmnt,
						param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAll(Channel channel, long from,
			long till) throws Exception {
		DBFactory factory = channel.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where ChannelID=? and timestamp>=? and timestamp<=? order by Timestamp";
		Object param[] = new Object[3];
		param[0] = channel.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);

		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(channel), stmnt,
						param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAll(Structure structure)
			throws Exception {
		DBFactory factory = structure.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where structureID=? order by Timestamp";
		Object param[] = new Object[1];
		param[0] = structure.getid();
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(structure), stmnt,
						param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAll(
			StructureDataSource structureDataSource) throws Exception {
		DBFactory factory = structureDataSource.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where StructureDataSourceID=? order by Timestamp";
		Object param[] = new Object[1];
		param[0] = structureDataSource.getid();
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(
						structureDataSource), stmnt, param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAllMaxDesc(
			StructureDataSource structureDataSource, int limit) throws Exception {
		DBFactory factory = structureDataSource.getDBFactory();
		Object param[] = null;
		String stmnt = null;
		// Newest-first rows for a structure data source. The limit is placed in the SQL text for
		// MSSQL and bound as a parameter otherwise, as in the device variant.
		if (factory.getDBType() == DBFactory.MSSQL) {
			stmnt = "SELECT TOP " + limit + " * FROM "
					+ factory.getSchema() + "." + mainTable
					+ " Where StructureDataSourceID=? order by Timestamp desc";
			param = new Object[1];
			param[0] = structureDataSource.getid();
		} else {
			stmnt = "SELECT * FROM "
					+ factory.getSchema()
					+ "."
					+ mainTable
					+ " Where StructureDataSourceID=? order by Timestamp desc limit ?";
			param = new Object[2];
			param[0] = structureDataSource.getid();
			param[1] = limit;
		}
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(
						structureDataSource), stmnt, param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAll(
			StructureDataSource structureDataSource, long from, long till)
			throws Exception {
		DBFactory factory = structureDataSource.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where StructureDataSourceID=? and timestamp>=? and timestamp<=? order by Timestamp";
		Object param[] = new Object[3];
		param[0] = structureDataSource.getid();
		param[1] = new Date(from);
		param[2] = new Date(till);

		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(
						structureDataSource), stmnt, param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAll(Monitoring monitoring)
			throws Exception {
		DBFactory factory = monitoring.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where MonitoringID=? order by Timestamp";
		Object param[] = new Object[1];
		param[0] = monitoring.getid();
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(monitoring), stmnt,
						param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAll(Contract contract)
			throws Exception {
		DBFactory factory = contract.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where ContractID=? order by Timestamp";
		Object param[] = new Object[1];
		param[0] = contract.getid();
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(contract), stmnt,
						param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAll(MeasurePos measurePos)
			throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where MeasurePosID=? order by Timestamp";
		Object param[] = new Object[1];
		param[0] = measurePos.getid();
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(measurePos), stmnt,
						param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAllMaxDesc(MeasurePos measurePos,
			int limit) throws Exception {
		DBFactory factory = measurePos.getDBFactory();
		Object param[] = null;
		String stmnt = null;
		if (factory.getDBType() == DBFactory.MSSQL) {
			stmnt = "SELECT TOP " + limit + " * FROM "
					+ factory.getSchema() + "." + mainTable
					+ " Where MeasurePosID=? order by Timestamp desc";
			param = new Object[1];
			param[0] = measurePos.getid();
		} else {
			stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
					+ " Where MeasurePosID=? order by Timestamp desc limit ?";
			param = new Object[2];
			param[0] = measurePos.getid();
			param[1] = limit;
		}
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(measurePos), stmnt,
						param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAll(Report report)
			throws Exception {
		DBFactory factory = report.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where ReportID=? order by Timestamp";
		Object param[] = new Object[1];
		param[0] = report.getid();
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(report), stmnt,
						param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAll(ClearingPoint clearingPoint)
			throws Exception {
		DBFactory factory = clearingPoint.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where ClearingPointID=? order by Timestamp";
		Object param[] = new Object[1];
		param[0] = clearingPoint.getid();
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(clearingPoint),
						stmnt, param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAll(Net net) throws Exception {
		DBFactory factory = net.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where NetID=? order by Timestamp";
		Object param[] = new Object[1];
		param[0] = net.getid();
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(net), stmnt, param);
		return l;
	}

	public static DBObjectList<ObjectInfo> getAll(Meter meter) throws Exception {
		DBFactory factory = meter.getDBFactory();
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
				+ " Where MeterID=? order by Timestamp";
		Object param[] = new Object[1];
		param[0] = meter.getid();
		DBObjectList<ObjectInfo> l = factory
				.getSelect(ObjectInfo.class, new ObjectInfo(meter), stmnt,
						param);
		return l;
	}

	public static ObjectInfo get(DBFactory factory, final long pId)
			throws Exception {
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
				+ mainTable + " WHERE ObjectInfoID=?";
		Object param[] = new Object[1];
		// Looks up exactly one row by its primary key. getSelectObject fills a fresh factory-only
		// prototype from it.
		param[0] = new Long(pId);
		return (ObjectInfo) factory.getSelectObject(new ObjectInfo(factory),
				stmntGet, param);
	}

	@Override
	public DBObjectList<DBObject> subList() {
		// Each call replaces subList with a new empty list, so an ObjectInfo never reports child
		// objects.
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	@Override
	public void store() throws Exception {
		// Adds nothing to the base store, which decides between insert and update through the
		// methods above.
		super.store();
	}

	/**
	 * Builds an unsaved duplicate for another factory. The base class copies its own state first,
	 * then reflection copies this class's fields.
	 */
	public ObjectInfo copy(DBFactory targetFactory) throws Exception {
		ObjectInfo ret = new ObjectInfo(targetFactory);
		super.copy(ret, targetFactory);

		// getDeclaredFields covers only fields declared in ObjectInfo, not inherited ones. Access
		// to the private ones succeeds because the reflective call is made from ObjectInfo itself.
		Field f[] = ObjectInfo.class.getDeclaredFields();
		Object object = null;
		for (int i = 0; i < f.length; i++) {
			if (Modifier.isStatic(f[i].getModifiers()))
				continue;
			// Field.get boxes the primitive long IDs into Long, so they pass the type test below
			// and are copied. Cached link objects, the owner, the value marker and any null value
			// fail the test and are left unset on the copy.
			object = f[i].get(this);
			if (object instanceof String || object instanceof Integer
					|| object instanceof Long || object instanceof Boolean
					|| object instanceof BigDecimal || object instanceof Double
					|| object instanceof Float || object instanceof byte[])
				f[i].set(ret, object);
		}
		// Marking the copy for insertion and dirty makes its next store create a new row in the
		// target database instead of updating one.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	
	/** 
	 * init des Objects aus dem übergebenen JSONObject
	 * 
	 * ignoriert das Attribut dbobjecttype, da der Type schon bekannt ist
	 * 
	 * @param j JSONObject 
	 */
	@Override
	public void init(JSONObject j) {
		try {
			// The keys read here are the lowercase keys that getJSON writes, so the two methods
			// round-trip. The cached link objects are not touched and are loaded later by ID.
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			deviceID = j.getLongNull("deviceid");
			channelID = j.getLongNull("channelid");
			contractID = j.getLongNull("contractid");
			monitoringID = j.getLongNull("monitoringid");
			measurePosID = j.getLongNull("measureposid");
			meterID = j.getLongNull("meterid");
			clearingPointID = j.getLongNull("clearingpointid");
			reportID = j.getLongNull("reportid");
			structureID = j.getLongNull("structureid");
			structureDataSourceID = j.getLongNull("structuredatasourceid");
			netID = j.getLongNull("netid");
			dbUserID = j.getLongNull("dbuserid");
		} catch (Exception e) {
			// Any failure is only printed. Fields assigned before the failing key keep their new
			// values and the rest keep their old ones, so the object can be left half-initialised.
			e.printStackTrace();
		}
	}

	
	/**
	 * JSONObject aus dem Object generieren Object muss nicht assoziiert sein
	 * 
	 * @return JSONObject
	 */
	@Override
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		try {
			// The type and store action are included so a reader can pick the class and the
			// pending action. init reads back the store action but skips the type.
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			// Each link is exported as the ID readID yields from the cached object and stored ID,
			// so an object linked only through a constructor or setter still carries its key. The
			// linked objects themselves are not serialised.
			j.put("deviceid", readID(iDevice,deviceID));
			j.put("channelid", readID(iChannel,channelID));
			j.put("contractid", readID(iContract,contractID));
			j.put("monitoringid", readID(iMonitoring,monitoringID));
			j.put("measureposid", readID(iMeasurePos,measurePosID));
			j.put("meterid", readID(iMeter,meterID));
			j.put("clearingpointid", readID(iClearingPoint,clearingPointID));
			j.put("reportid", readID(iReport,reportID));
			j.put("structureid", readID(iStructure,structureID));
			j.put("structuredatasourceid", readID(iStructureDataSource,structureDataSourceID));
			j.put("netid", readID(iNet,netID));
			j.put("dbuserid", readID(iDBUser,dbUserID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
	
	/**
	 * A JFreeChart ValueMarker attached to this entry. It is not a table column, not part of the
	 * JSON, and not carried over by copy.
	 */
	ValueMarker valueMarker = null;

	public void setValueMarker(ValueMarker v) {
		valueMarker = v;
	}

	public ValueMarker getValueMarker() {
		return valueMarker;
	}
}
