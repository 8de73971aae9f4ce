/*
 * Stores one configured data import (its type, source connection details, optional MQTT client and
 * last error) as a row of the importjob table and runs it. Rows are read through the static
 * finders and init(ResultSet), and written back through insert and update. The source password is
 * encrypted on the way out and decrypted on the way in, both to the database and to JSON. execute
 * clears the last error and then hands this object to the importer class chosen by type. It
 * registers itself as that importer's listener and passes progress events on to its own optional
 * listener.
 */
package frontoffice.Database.Service;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODebug;
import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Database.Service.ImortEWESAP.ImportEWESAPJob;
import frontoffice.Database.Service.ImportComgy.ImportComgyJob;
import frontoffice.Database.Service.ImportEWECSV.ImportEWECSVJob;
import frontoffice.Database.Service.ImportEWECloud.ImportEWECloudInfo;
import frontoffice.Database.Service.ImportEWESAPManuell.ImportEWESAPManuellJob;
import frontoffice.Database.Service.ImportEWESAPMeter.ImportEWESAPMeterJob;
import frontoffice.Database.Service.ImportFTP.ImportHourFiles;
import frontoffice.Database.Service.ImportFW.ImportFWJob;
import frontoffice.Database.Service.ImportFaciliMessTec.ImportFaciliMessTecMonth;
import frontoffice.Database.Service.ImportFaciliWaBy.ImportFaciliWaBy;
import frontoffice.Database.Service.ImportKarlsruhe.ImportSiclimatX;
import frontoffice.Database.Service.ImportMQTTClient.ImportMQTTClient;
import frontoffice.Database.Service.ImportMSCons.ImportMSConsJob;
import frontoffice.Database.Service.ImportPowerCast.ImportPowerCast;
import frontoffice.Database.Service.ImportPowerLine.ImportPowerLine;
import frontoffice.Database.Service.ImportTwincatLog.ImportTwincatLog;
import frontoffice.Database.Service.ImportZEM.ImportZEMJob;
import frontoffice.Database.Service.MBConfig.ImportMBConfig;
import frontoffice.Database.Service.MSL4.ImportMSL4;
import frontoffice.Database.Service.MSL5.ImportMSL5;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ImportJob extends DBRightObject implements ImportJobListener {
	static final long serialVersionUID = 1411575947561119748L;

	/**
	 * Static, so one generator is shared by every ImportJob; it is built from the factory of
	 * whichever instance asks first.
	 */
	protected static DBKeyGenerator keyGenerator = null;

	public static String mainTable = "importjob";

	protected int type = 0;
	protected String sourceHost = null;
	protected String sourceInstance = null;
	protected String sourceUser = null;
	protected String sourcePassword = null;
	protected String sourceFolder = null;
	protected String sourceName = null;
	protected int sourcePort = 0;
	protected String lastError = null;

	/**
	 * Outer receiver for progress events; when null, the importStared, importProgress and
	 * importReady forwards do nothing.
	 */
	ImportJobListener listener = null;
	/**
	 * Public and passed by execute to the importers that take a start time; it is not written to
	 * the table, only to JSON.
	 */
	public long startTime = 0;
	
	/**
	 * Kept only in memory: neither the table statements nor the JSON carry it, but copy does.
	 */
	private boolean replaceOldData = false;

	public ImportJob(DBFactory pDBFactory) throws Exception {
		super(pDBFactory);
	}

	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return IMPORTJOB;
	}

	public String getSourceHost() {
		return sourceHost;
	}

	public void setSourceHost(String sourceHost) {
		this.sourceHost = setNullOK(this.sourceHost, sourceHost);
	}

	public String getSourceInstance() {
		return sourceInstance;
	}

	public void setSourceInstance(String sourceInstance) {
		this.sourceInstance = setNullOK(this.sourceInstance, sourceInstance);
	}

	public String getSourceUser() {
		return sourceUser;
	}

	public void setSourceUser(String sourceUser) {
		this.sourceUser = setNullOK(this.sourceUser, sourceUser);
	}

	public String getSourcePassword() {
		return sourcePassword;
	}

	public void setSourcePassword(String sourcePassword) {
		this.sourcePassword = setNullOK(this.sourcePassword, sourcePassword);
	}
	
	public String getSourceFolder() {
		return sourceFolder;
	}

	public void setSourceFolder(String sourceFolder) {
		this.sourceFolder = setNullOK(this.sourceFolder, sourceFolder);
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = setNullOK(this.sourceName, sourceName);
	}
	
	public int getSourcePort() {
		// A port of zero or less is replaced by 80 and written back into the field, so getJSON
		// also emits 80 for an unset port.
		if(sourcePort<=0) sourcePort = 80;
		return sourcePort;
	}

	public void setSourcePort(int sourcePort) {
		this.sourcePort = set(this.sourcePort, sourcePort);
	}
	
	public String getLastError() {
		return lastError;
	}
	

	public void setLastError(Exception e) {
		// Builds the message followed by one CRLF-terminated line per stack frame, and leaves
		// trimming and the length cap to the String overload.
		String ret = Toolbox.nvl(e.getMessage())+"\r\n";
		for(StackTraceElement t : e.getStackTrace()) {
			ret += t +"\r\n";
		}
		setLastError(ret);
	}

	public void setLastError(String lastError) {
		  // Null is stored as is; other text is trimmed, and text over 4000 characters keeps only
		  // its first 3999.
		  if( lastError != null ) {
		   lastError = lastError.trim();
		   if( lastError.length() > 4000 ) {
			   lastError = lastError.substring(0, 3999);
		   }
		  }
		this.lastError = lastError;
		// lastError is missing from the insert and update statements, so this direct column write
		// is the only place it is persisted.
		updateDirect("lastError", this.lastError);
	}
	
	

	protected MQTTClient iMQTTClient = null;
	protected long mqttClientID = 0L;	

	public void setMQTTClient(MQTTClient mqttClient) {
		iMQTTClient = (MQTTClient) set(iMQTTClient, mqttClient);
		// Caches the client's ID so that insert and update still have an ID after the reference is
		// gone, and so getMQTTClient can reload it.
		mqttClientID = readID(iMQTTClient);
	}

	public MQTTClient getMQTTClient() {
		// Loaded lazily from mqttClientID; a failed load is printed and null is returned, and the
		// next call tries again.
		if (iMQTTClient == null) {
			try {
				iMQTTClient = MQTTClient.get(getDBFactory(), mqttClientID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iMQTTClient;
	}
	
	
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = set(this.type, type);
	}

	public String getTypeName() {
		// A type with no case below, such as TYPE_ZEM, TYPE_SICLIMAT_X or TYPE_MQTT_CLIENT, yields
		// its number as text.
		String ret = "" + type;
		switch (type) {
		case ImportJobType.TYPE_FTP_HOUR_FILES:
			ret = "FTP-Stundenwerte";
			break;
		case ImportJobType.TYPE_FACILIMESSTEC_MONATSWERTE:
			ret = "FaciliMesstec";
			break;
		case ImportJobType.TYPE_FACILIMESSTEC_WABY:
			ret = "FaciliMesstec WaBy";
			break;
		case ImportJobType.TYPE_TWINCATLOG:
			ret = "TwincatLog";
			break;
		case ImportJobType.TYPE_MBCONFIG:
			ret = "MBConfig";
			break;
		case ImportJobType.TYPE_POWER_LINE:
			ret = "PowerLine";
			break;
		case ImportJobType.TYPE_POWER_CAST_ZITZMANN:
			ret = "PowerCast";
			break;

		case ImportJobType.TYPE_MSL4:
			ret = "MSL4";
			break;

		case ImportJobType.TYPE_MSL5:
			ret = "MSL5";
			break;

		case ImportJobType.TYPE_FO:
			ret = "FO-Import";
			break;

		case ImportJobType.TYPE_EWE_SAP:
			ret = "EWE-SAP-Import";
			break;

		case ImportJobType.TYPE_EWE_CLOUD_INFO:
			ret = "EWE-Cloud-Info-Import";
			break;

		case ImportJobType.TYPE_EWE_SAP_METER:
			ret = "EWE-SAP-METER-Import";
			break;
			
		case ImportJobType.TYPE_EWE_SAP_MANUELL:
			ret = "EWE-SAP-Manuell";
			break;
			
		case ImportJobType.TYPE_EWECSV:
			ret = "EWE-CSV";
			break;

		case ImportJobType.TYPE_MSCONS:
			ret = "MSCONS";
			break;

		case ImportJobType.TYPE_COMGY_GATEWAY:
			ret = "COMGY-GATEWAY";
			break;

		}

		return ret;
	}

	public String getMainTable() {
		return mainTable;
	}


	/**
	 * Only SQLException and DBException are caught; either one makes this return null, while any
	 * other exception propagates.
	 */
	public DBObject getNew() throws Exception {
		ImportJob importJob = null;
		try {
			importJob = new ImportJob(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return importJob;
	}

	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		type = rs.getInt("type");
		sourceHost = rs.getString("SourceHost");
		sourceInstance = rs.getString("sourceInstance");
		sourceUser = rs.getString("sourceUser");
		String s = rs.getString("SourcePassword");
		// The column holds the encrypted form; the plain password is kept only in memory.
		sourcePassword = DBTool.simpleDecrypt(s);
		sourceFolder = rs.getString("sourceFolder");
		sourceName = rs.getString("sourceName");
		sourcePort = rs.getInt("sourcePort");
		mqttClientID = rs.getLong("MQTTClientID");

		lastError = rs.getString("lastError");
		// store again so that passwords not yet in the "PWD_" format get converted
		if (s != null && s.length() > 0 && !s.startsWith("PWD_")) {
			setDirty();
			store();
		}

	}

	/**
	 * Fourteen placeholders; the param arrays in insert must follow this column order exactly.
	 */
	static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,DBUserID,Type,SourceHost,sourceInstance,sourceUser,sourcePassword,sourceFolder,sourceName,sourcePort,MQTTClientID) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?)";

	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object[] param = new Object[14];
		param[0] = id;
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		param[4] = readID(owner, dbUserID);
		param[5] = Integer.valueOf(type);
		param[6] = sourceHost;
		param[7] = sourceInstance;
		param[8] = sourceUser;
		// Encrypted on every write; init decrypts it, so the field always holds plain text.
		param[9] = DBTool.simpleCrypt(sourcePassword);
		param[10] = sourceFolder;
		param[11] = sourceName;
		param[12] = sourcePort;
		param[13] = readID(iMQTTClient, mqttClientID);		
		return executeInsert(stmnt, param);
	}

	/**
	 * The SET list has thirteen columns and the ID comes last for the WHERE clause, which is why
	 * param[13] is id.
	 */
	static String updateStmnt = "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,DBUserID=?,type=?,SourceHost=?,sourceInstance=?,sourceUser=?,sourcePassword=?,sourceFolder=?,sourceName=?,sourcePort=?,MQTTClientID=? WHERE " + mainTable + "ID=?";

	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object[] param = new Object[14];
		param[0] = name;
		param[1] = description;
		// Unlike insert, this keeps the object's existing timeStamp instead of taking the current
		// date.
		param[2] = new Date(timeStamp);
		param[3] = readID(owner, dbUserID);
		param[4] = Integer.valueOf(type);
		param[5] = sourceHost;
		param[6] = sourceInstance;
		param[7] = sourceUser;
		param[8] = DBTool.simpleCrypt(sourcePassword);
		param[9] = sourceFolder;
		param[10] = sourceName;
		param[11] = sourcePort;
		param[12] = readID(iMQTTClient, mqttClientID);
		param[13] = id;
		return executeUpdate(stmnt, param);
	}


	public static DBObjectList<ImportJob> getAll(DBFactory factory) throws Exception {

		// Ordered by name, so callers receive the jobs alphabetically.
		String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by name";

		Object[] param = new Object[0];

		return factory.getSelect(ImportJob.class, new ImportJob(factory), stmnt, param);
	}

	public static ImportJob get(DBFactory factory, long pId) throws Exception {

		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE ImportJobID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		ImportJob importJob = (ImportJob) factory.getSelectObject(new ImportJob(factory), stmntGet, param);
		return importJob;
	}

	public static ImportJob find(DBFactory factory, String name) throws Exception {
		// LIKE is used, so any SQL wildcards in name act as a pattern and not as literal text.
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE name like ?";
		Object[] param = new Object[1];
		param[0] = name;
		return (ImportJob) factory.getSelectObject(new ImportJob(factory), stmntGet, param);
	}
	
	public static ImportJob findForMSL4(Device device) throws Exception {
		ImportJob ret = null;
		DBFactory factory = device.getDBFactory();
		// Matches on a fixed type code and on the device's source host; the host is also compared
		// with LIKE.
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +" WHERE type=? and sourcehost like ?";
		Object[] param = new Object[2];
		param[0] = 9;
		param[1] = device.getSourceHost();
		ret = (ImportJob) factory.getSelectObject(new ImportJob(factory), stmntGet, param);
		return ret;
		
	}
	
	public static ImportJob findForMSL5(Device device) throws Exception {
		ImportJob ret = null;
		DBFactory factory = device.getDBFactory();
		// Same lookup as findForMSL4 with a different fixed type code; the result name, or null,
		// is logged through FODebug.
		String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +" WHERE type=? and sourcehost like ?";
		Object[] param = new Object[2];
		param[0] = 20;
		param[1] = device.getSourceHost();
		ret = (ImportJob) factory.getSelectObject(new ImportJob(factory), stmntGet, param);
		FODebug.p("findForMSL5:  "+stmntGet+". Ergebnis: "+(ret != null ? ret.getName() : null));
		return ret;
	}


	public DBObjectList<DBObject> subList() {
		// Each call replaces the inherited subList with a new empty list, so an import job never
		// reports children.
		subList = new DBObjectList<DBObject>();
		return subList;
	}

	Job job = null;
	long lastJobCall = 0L;
	public Job getJob() {
		try {
			// Job.get is called again only when lastJobCall is more than 100000 ms (100 s) old; if
			// that call throws, the previous cached job is returned.
			if (lastJobCall < System.currentTimeMillis() - 100000) {
				job = Job.get(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job;
	}

	public void writeLog(int type, String text) {
		try {
			// If getJob yields null, the NullPointerException is caught below and printed, and the
			// log entry is lost.
			JobLog log = getJob().createJobLog();
			log.setName(job.getName());
			log.setDescription(Toolbox.nvl(job.getDescription()));
			log.setType(type);
			log.setMessage(text);
			log.store();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void execute() throws Exception {
		// Clears the stored error, with an immediate column write, before the importer runs, so a
		// successful run leaves it empty.
		setLastError("");
		// Each case builds its importer around this job and sets this job as the listener. Only
		// the MBConfig, PowerLine, PowerCast, MSL4 and MSL5 importers are also given startTime. A
		// type with no case does nothing.
		switch (type) {
		case ImportJobType.TYPE_FTP_HOUR_FILES:
			// This importer is the only one not given a listener, so it sends no events through
			// this job.
			ImportHourFiles importHourFiles = new ImportHourFiles(this);
			importHourFiles.execute();
			break;
		case ImportJobType.TYPE_FACILIMESSTEC_MONATSWERTE:
			ImportFaciliMessTecMonth importFaciliMessTecMonth = new ImportFaciliMessTecMonth(this);
			importFaciliMessTecMonth.setListener(this);
			importFaciliMessTecMonth.execute();
			break;
		case ImportJobType.TYPE_FACILIMESSTEC_WABY:
			ImportFaciliWaBy importFaciliWaBy = new ImportFaciliWaBy(this);
			importFaciliWaBy.setListener(this);
			importFaciliWaBy.execute();
			break;
		case ImportJobType.TYPE_TWINCATLOG:
			ImportTwincatLog importTwincatLog = new ImportTwincatLog(this);
			importTwincatLog.setListener(this);
			importTwincatLog.execute();
			break;
		case ImportJobType.TYPE_MBCONFIG:
			ImportMBConfig importMBConfig = new ImportMBConfig(this);
			importMBConfig.setStartTime(startTime);
			importMBConfig.setListener(this);
			importMBConfig.execute();
			break;
		case ImportJobType.TYPE_POWER_LINE:
			ImportPowerLine importPowerLine = new ImportPowerLine(this);
			importPowerLine.setStartTime(startTime);
			importPowerLine.setListener(this);
			importPowerLine.execute();
			break;
		case ImportJobType.TYPE_SICLIMAT_X:
			ImportSiclimatX importSiclimatX = new ImportSiclimatX(this);
			importSiclimatX.setListener(this);
			importSiclimatX.execute();
			break;
		case ImportJobType.TYPE_POWER_CAST_ZITZMANN:
			ImportPowerCast importPowerCast = new ImportPowerCast(this);
			importPowerCast.setStartTime(startTime);
			importPowerCast.setListener(this);
			importPowerCast.execute();
			break;
			
		case ImportJobType.TYPE_MSL4:
			ImportMSL4 importMSL4 = new ImportMSL4(this);
			importMSL4.setStartTime(startTime);
			importMSL4.setListener(this);
			importMSL4.execute();
			break;	
			
		case ImportJobType.TYPE_MSL5:
			ImportMSL5 importMSL5 = new ImportMSL5(this);
			importMSL5.setStartTime(startTime);
			importMSL5.setListener(this);
			importMSL5.execute();
			break;	

		case ImportJobType.TYPE_ZEM:
			ImportZEMJob importZEMJob = new ImportZEMJob(this);
			importZEMJob.setListener(this);
			importZEMJob.execute();
			break;

		case ImportJobType.TYPE_FO:
			ImportFWJob importFWJob = new ImportFWJob(this);
			importFWJob.setListener(this);
			importFWJob.execute();
			break;

		case ImportJobType.TYPE_EWE_SAP:
			ImportEWESAPJob importEWESAPJob = new ImportEWESAPJob(this);
			importEWESAPJob.setListener(this);
			importEWESAPJob.execute();
			break;

		case ImportJobType.TYPE_EWE_CLOUD_INFO:
			ImportEWECloudInfo importEWECloudInfo = new ImportEWECloudInfo(this);
			importEWECloudInfo.setListener(this);
			importEWECloudInfo.execute();
			break;

		case ImportJobType.TYPE_MQTT_CLIENT:
			ImportMQTTClient importMQTTClient = new ImportMQTTClient(this);
			importMQTTClient.setListener(this);
			importMQTTClient.execute();
			break;

		case ImportJobType.TYPE_EWE_SAP_METER:
			ImportEWESAPMeterJob importEWESAPMeterJob = new ImportEWESAPMeterJob(this);
			importEWESAPMeterJob.setListener(this);
			importEWESAPMeterJob.execute();
			break;
			
		case ImportJobType.TYPE_EWE_SAP_MANUELL:
			ImportEWESAPManuellJob importEWESAPManuellJob = new ImportEWESAPManuellJob(this);
			importEWESAPManuellJob.setListener(this);
			importEWESAPManuellJob.execute();
			break;
			
		case ImportJobType.TYPE_EWECSV:
			ImportEWECSVJob importEWECSV = new ImportEWECSVJob(this);
			importEWECSV.setListener(this);
			importEWECSV.execute();
			break;

		case ImportJobType.TYPE_MSCONS:
			ImportMSConsJob importMSCons = new ImportMSConsJob(this);
			importMSCons.setListener(this);
			importMSCons.execute();
			break;

		case ImportJobType.TYPE_COMGY_GATEWAY:
			ImportComgyJob importComgyJob = new ImportComgyJob(this);
			importComgyJob.setListener(this);
			importComgyJob.execute();
	
			break;

		}
	}

	public ImportJob copy(DBFactory targetFactory) throws Exception {
		ImportJob ret = new ImportJob(targetFactory);
		super.copy(ret, targetFactory);
		// getDeclaredFields covers only this class's fields; the inherited ones such as id and
		// name are handled by super.copy above.
		Field[] fields = ImportJob.class.getDeclaredFields();
		Object value = null;
		for (int i = 0; i < fields.length; i++) {
			// Skips the statics such as mainTable, keyGenerator and the SQL strings, which belong
			// to the class and not to a copy.
			if (Modifier.isStatic(fields[i].getModifiers()))
				continue;
			value = fields[i].get(this);
			// Primitive fields are boxed by Field.get, so type, sourcePort, startTime,
			// lastJobCall, mqttClientID and replaceOldData pass this test. The listener, job and
			// iMQTTClient references do not, and stay null in the copy.
			if (value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Boolean || value instanceof BigDecimal || value instanceof Double || value instanceof Float || value instanceof byte[]) {
				fields[i].set(ret, value);
			}
		}
		// Marked as an insert and dirty, so storing the copy creates a new row through the target
		// factory.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}

	public ImportJobListener getListener() {
		return listener;
	}

	public void setListener(ImportJobListener listener) {
		this.listener = listener;
	}

	/**
	 * The ImportJobListener callbacks only forward to the outer listener; this is how an
	 * importer's events reach whoever set a listener on this job.
	 */
	public void importStared() {
		if (listener != null) {
			listener.importStared();
		}
	}

	public void importProgress(int percent) {
		if (listener != null) {
			listener.importProgress(percent);
		}
	}

	public void importReady() {
		if (listener != null) {
			listener.importReady();
		}
	}

	public void init(JSONObject j) {
		// A parsing error stops the assignments where it occurs; the error is printed and not
		// rethrown, so the fields after it keep their earlier values.
		try {
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = (j.getDate("timestamp")).getTime();
			dbUserID = j.getLongNull("dbuserid");
			type = j.getIntNull("type");
			sourceHost = j.getStringNull("sourcehost");
			sourceInstance = j.getStringNull("sourceinstance");
			sourceUser = j.getStringNull("sourceuser");
			// The JSON carries the same encrypted form that getJSON writes, so a getJSON and init
			// round trip restores the plain password.
			sourcePassword = DBTool.simpleDecrypt(j.getStringNull("sourcepassword"));
			sourceFolder = j.getStringNull("sourcefolder");
			sourceName = j.getStringNull("sourcename");
			sourcePort = j.getIntNull("sourceport");
			lastJobCall = j.getLongNull("lastjobcall");
			startTime = j.getLongNull("starttime");
			mqttClientID = j.getLongNull("mqttclientid");
			lastError = j.getStringNull("lasterror");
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
			// Written under the key dbuserid, which init(JSONObject) reads back into dbUserID.
			j.put("dbuserid", readID(owner, dbUserID));
			j.put("type", getType());
			j.putNull("sourcehost", getSourceHost());
			j.putNull("sourceinstance", getSourceInstance());
			j.putNull("sourceuser", getSourceUser());
			// The password is encrypted before it is put into the JSON, so plain text never
			// appears in it.
			j.putNull("sourcepassword", DBTool.simpleCrypt(getSourcePassword()));
			j.putNull("sourcefolder", getSourceFolder());
			j.putNull("sourcename", getSourceName());
			j.put("sourceport", getSourcePort());
			j.put("lastjobcall", lastJobCall);
			// lastjobcall and starttime are included here even though neither is a table column,
			// so they survive a JSON round trip.
			j.put("starttime", getStartTime());
			j.put("mqttclientid", readID(iMQTTClient,mqttClientID));
			j.putNull("lasterror", getLastError());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public boolean isReplaceOldData() {
		return replaceOldData;
	}

	public void setReplaceOldData(boolean replaceOldData) {
		this.replaceOldData = replaceOldData;
	}

}
