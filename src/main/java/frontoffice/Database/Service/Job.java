/*
 * Job is one persisted schedule entry in the "job" table. It holds a period code with
 * day/month/hour/minute, a type code, and ID links to a device, report, monitoring, computer,
 * device location and import job, each loaded lazily on first get. init(ResultSet), insert() and
 * update() map the fields to fixed column lists, and static get/getAll/find build Jobs from
 * queries. LastTime and NextTime are written only by their own setters through updateDirect.
 * initStatus derives hasError and lastOK from recent job logs, and getJSON exports them. Processed
 * files are tracked as JobObjects whose names are checked against a cached name list.
 */
package frontoffice.Database.Service;

import frontoffice.Database.Communication.Computer;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.DateTool;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.net.ftp.FTPFile;

public class Job extends DBObject {

	static final long serialVersionUID = -3718940958031774253L;

	/**
	 * Period codes stored in the Period column; getPeriod turns an unset 0 into JOB_DAILY.
	 */
	public final static int JOB_DAILY = 1;
	public final static int JOB_WEEKLY = 2;
	public final static int JOB_MONTHLY = 3;
	public final static int JOB_MINUTELY = 4;
	public final static int JOB_QUARTER = 5;
	public final static int JOB_YEAR = 6;
	
	/**
	 * Type codes stored in the Type column; getAllWhithType treats every value above 0 as internal
	 * and getAllForClearing selects only JOBTYPE_EXTERN.
	 */
	public final static int JOBTYPE_REPORT = 1001;
	public final static int JOBTYPE_READDEVICE = 1002;
	public final static int JOBTYPE_MONITORING = 1003;
	public final static int JOBTYPE_FILLDEVICEGAP = 1004;
	public final static int JOBTYPE_IMPORTJOB = 1005;
	public final static int JOBTYPE_EXTERN = 0;
	
		
	//Abhängige Elemente
	private DBObjectList<JobLog> jobLogList = null;
	/**
	 * Cache that jobObjects() overwrites on each call and jobObjectListClear() drops.
	 */
	private DBObjectList<JobObject> jobObjectList = null;
	
	int type = JOBTYPE_EXTERN; //0:extern, > 0 intern
	int period = 0; //1: täglich, 2: Wöchentlich, 3: Monatlich, 4: Jobintervale
	/**
	 * getJobText prints day for quarterly, yearly, monthly and weekly jobs.
	 */
	int day = 0; 
	/**
	 * For JOB_MINUTELY, hour and minute together give the interval length, as getErrorLogFrom
	 * computes hour*3600000 + minute*60000 ms.
	 */
	int hour = 0;
	int minute = 0;
	/**
	 * Compared against Calendar month constants in getMonthNameShort, so January is 0.
	 */
	int month = 0;
	int tryCount = 0;
	boolean isActive = true;
	
	/**
	 * LastTime and NextTime are absent from updateStmnt, so update() never overwrites them.
	 */
	protected long lastTime =0; //TimeStamp des letzten Jobs
	protected long nextTime =0; //TimeStamp des nächsten Jobs
	
	DeviceLocation iDeviceLocation = null;
	/**
	 * Each link is kept both as an ID and as a cached object; setters keep the ID in step with the
	 * object, and getters load the object only when it is null and the ID is above 0.
	 */
	long deviceLocationID = 0; //ID wenn Job diesem Element zugeordnet
	
	
	Device iDevice = null;
	long deviceID = 0; //ID wenn Job diesem Element zugeordnet
	
	long reportID = 0;	//ID wenn Job diesem Element zugeordnet
	long monitoringID = 0; //ID wenn Job diesem Element zugeordnet
	
	long computerID = 0; //ID des Computers(Server)
	
	Report iReport = null;
	Computer iComputer = null;
	Monitoring iMonitoring = null;
	
	long importJobID = 0;
	ImportJob iImportJob = null;
	
	/**
	 * Yearly validity window checked by isActiveAtDate; only month and day are used, and equal
	 * values mean always active.
	 */
	protected long validFrom =0;
	protected long validTill =0;
	
	/**
	 * Static, so one generator is shared by every Job; it is built with the factory of whichever
	 * instance asks first.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	public static String mainTable = "job";
	
	@Override
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator==null){		
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}

	
	@Override
	public int getObjectType(){
		return JOB;
	}
	@Override 
	public String getMainTable(){
		return mainTable;
	}
	
	
		
	public int getType(){
		return type;
	}
	public void setType(int type){
		this.type =set(this.type,type);
	}
	
	public boolean isActive(){
		return isActive;
	}
	public void setIsActive(boolean isActive){
		this.isActive =set(this.isActive,isActive);
	}
	
	/**
	 * The 0 to 1 replacement writes the field directly, so a later update() or getJSON carries 1.
	 */
	public int getPeriod(){
		if (period==0){
			period=1;
		}
		return period;
	}
	public void setPeriod(int period){
		this.period=set(this.period,period);
	}
	
	public int getTryCount(){
		return tryCount;
	}
	public void setTryCount(int tryCount){
		this.tryCount=set(this.tryCount,tryCount);
	}
	
	
	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = set(this.month,month);
	}
	
	public int getDay(){
		return day;
	}
	public void setDay(int day){
		this.day=set(this.day,day);
	}
	public int getHour(){
		return hour;
	}
	public void setHour(int hour){
		this.hour=set(this.hour,hour);
	}
	
	public int getMinute(){
		return minute;
	}
	public void setMinute(int minute){
		this.minute=set(this.minute,minute);
	}
	
	
	/**
	 * A failed reload is printed and the device is still returned, possibly with stale data.
	 */
	public Device getDeviceAndReload(){
		Device d = getDevice();
		try {
			if (d!=null){
				d.reload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}
	
	/**
	 * A failed load leaves iDevice null, so the next call tries again; a deviceID of 0 returns
	 * null without a query.
	 */
	public Device getDevice(){
		if (iDevice==null && deviceID>0){
			try {
				iDevice = Device.get(getDBFactory(),deviceID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}			
		}
		return iDevice;
	}
	
	/**
	 * deviceID is re-read from the new object so insert, update and getJSON write the new link.
	 */
	public void setDevice(Device device){
		iDevice =  (Device)set(iDevice,device);
		deviceID =readID(iDevice);
	}
	
	public DeviceLocation getDeviceLocation(){
		if (iDeviceLocation==null && deviceLocationID>0){
			try {
				iDeviceLocation = DeviceLocation.get(getDBFactory(),deviceLocationID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}
		return iDeviceLocation;
	}
	
	public void setDeviceLocation(DeviceLocation deviceLocation){
		iDeviceLocation =  (DeviceLocation)set(iDeviceLocation,deviceLocation);
		deviceLocationID =readID(iDeviceLocation);
	}
	
	public Computer getComputer(){
		if (iComputer==null && computerID>0){
			try {
				iComputer = Computer.get(getDBFactory(),computerID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iComputer;
	}
	
	public void setComputer(Computer computer){
		iComputer =  (Computer)set(iComputer,computer);
		computerID =readID(iComputer);
	}
	
	public Report getReport(){
		if (iReport==null && reportID>0){
			try {
				iReport = Report.get(getDBFactory(),reportID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iReport;
	}
	
	public void setReport(Report report){
		iReport =  (Report)set(iReport,report);
		reportID =readID(iReport);
	}
	
	public Monitoring getMonitoring(){
		if (iMonitoring==null && monitoringID>0){
			try {
				iMonitoring = Monitoring.get(getDBFactory(),monitoringID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iMonitoring;
	}
	
	public void setMonitoring(Monitoring monitoring){
		iMonitoring =  (Monitoring)set(iMonitoring,monitoring);
		monitoringID =readID(iMonitoring);
	}
	
	public ImportJob getImportJob(){
		if (iImportJob==null && importJobID>0){
			try {
				iImportJob = ImportJob.get(getDBFactory(),importJobID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iImportJob;
	}
	
	public void setImportJob(ImportJob importJob){
		iImportJob =  (ImportJob)set(iImportJob,importJob);
		importJobID =readID(iImportJob);
	}
	
	
	public long getLastTime(){
		return lastTime;
	}
	
	/**
	 * Writes the LastTime column at once, independent of update().
	 */
	public void setLastTime(long lastTime){
		this.lastTime = lastTime;
		updateDirect("lastTime",new Date(this.lastTime));
	}
	
	public long getValidFrom(){
		return validFrom;
	}
	public void setValidFrom(long date){
		this.validFrom =set(this.validFrom,date);
	}
	
	public long getValidTill(){
		return validTill;
	}
	public void setValidTill(long date){
		this.validTill =set(this.validTill,date);
	}
	
	public long getNextTime(){
		return nextTime;
	}
	/**
	 * Same direct write as setLastTime, for the NextTime column.
	 */
	public void setNextTime(long nextTime){
		this.nextTime = nextTime;
		updateDirect("nextTime",new Date(this.nextTime));
	}
	
	public Job(DBFactory f) throws Exception{
		super(f);
	}
		
	/**
	 * SQLException and DBException are printed and null is returned; other exceptions propagate.
	 */
	@Override
	public DBObject getNew() throws Exception{
		Job job = null;
		try {
			job = new Job(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return job;
		
	}
	
	/**
	 * Column names must match the job table. A JOB_MINUTELY job read with hour and minute both 0
	 * gets hour=1, so its interval is one hour rather than zero; insert and update apply the same
	 * rule.
	 */
	@Override
	public void init(ResultSet rs) throws Exception{
		super.init(rs);
		this.type = rs.getInt("Type");
		this.period = rs.getInt("Period");	
		this.day = rs.getInt("Day");		
		this.month = rs.getInt("Month");	
		this.hour= rs.getInt("Hour");
		this.minute = rs.getInt("Minute");
		this.deviceLocationID = rs.getLong("DeviceLocationID");
		this.deviceID = rs.getLong("DeviceID");		
		this.reportID = rs.getLong("ReportID");
		this.monitoringID = rs.getLong("MonitoringID");
		this.importJobID = rs.getLong("ImportJobID");
		
		this.computerID = rs.getLong("ComputerID");
		this.isActive = rs.getBoolean("IsActive");		
		this.lastTime = getDBTool().getDATE(rs,"LastTime");
		this.nextTime = getDBTool().getDATE(rs,"NextTime");
		this.validFrom = getDBTool().getDATE(rs,"ValidFrom");
		this.validTill = getDBTool().getDATE(rs,"ValidTill");
		this.tryCount = rs.getInt("TryCount");
		
		if (period == JOB_MINUTELY && minute == 0 && hour == 0) hour=1;
	}
	
	/**
	 * 22 columns and 22 placeholders; the param array in insert() must list values in exactly this
	 * column order.
	 */
	static String insertStmnt=
	"INSERT INTO "
	+mainTable
	+" ("+mainTable+"ID,Name,Description,TimeStamp,Type,Period,Day,Hour,Minute,DeviceID,ReportID,MonitoringID,LastTime,ComputerID,IsActive,DeviceLocationID,NextTime,TryCount,ValidFrom,ValidTill,ImportJobID,Month)"
	+" VALUES (?,?,?,?,?" +
			", ?,?,?,?,?" +
			", ?,?,?,?,?" +
			", ?,?,?,?,?" +
			", ?,?)";
		
	@Override
	public long insert() throws Exception{
		// TimeStamp comes from getCurrentDate(), and zero times are written as new Date(0), the
		// epoch.
		if (period == JOB_MINUTELY && minute == 0 && hour == 0) hour=1;
		String stmnt = insertStmnt;
		Object[] param={id
			,name
			,description
			,getCurrentDate()
			,new Integer(type)
			,new Integer(period)			
			,new Integer(day)
			,new Integer(hour)
			,new Integer(minute)
			
			,readID(iDevice,deviceID)
			,readID(iReport,reportID)
			
			,readID(iMonitoring,monitoringID)
			,new Date(lastTime)
			,readID(iComputer,computerID)
			,isActive
			,readID(iDeviceLocation,deviceLocationID)
			
			,new Date(nextTime)
			,tryCount
			,new Date(validFrom)
			,new Date(validTill)
			,readID(iImportJob,importJobID)
			
			, month
			};
		return executeInsert(stmnt, param);
	}
	
	
	/**
	 * 19 SET columns plus the ID in the WHERE clause; update()'s param array must follow this
	 * order with id last.
	 */
	static String updateStmnt=
	"UPDATE "+mainTable+" SET " +
	"NAME=?,DESCRIPTION=?,TimeStamp=? " +
	",Type=?,Period=?,Day=?,Hour=?,Minute=?,DeviceID=?,ReportID=?,MonitoringID=?" +
	",ComputerID=?,IsActive=?,DeviceLocationID=?,TryCount=?,ValidFrom=?,ValidTill=?,ImportJobID=?,Month=?" +
	" WHERE " +mainTable+"ID=?";
	
	
	@Override
	public int update() throws Exception{
		// Unlike insert, TimeStamp is taken from the existing timeStamp field.
		if (period == JOB_MINUTELY && minute == 0 && hour == 0) hour=1;
		String stmnt = updateStmnt;
		Object[] param={
			name
			,description
			,new Date(timeStamp)
			,new Integer(type)
			
			,new Integer(period)
			,new Integer(day)
			,new Integer(hour)
			,new Integer(minute)
			,readID(iDevice,deviceID)
			
			,readID(iReport,reportID)
			
			,readID(iMonitoring,monitoringID)
			,readID(iComputer,computerID)
			,isActive
			,readID(iDeviceLocation,deviceLocationID)
			
			,tryCount	
			,new Date(validFrom)
			,new Date(validTill)
			,readID(iImportJob,importJobID)
			,month
			
			,id };
		return executeUpdate(stmnt, param);
	}
	
	/**
	 * Table names are prefixed with the factory's schema, and each query uses a fresh new
	 * Job(factory) as the prototype from which rows are built.
	 */
	public static DBObjectList<Job> getAll(DBFactory factory) throws Exception{
		String stmnt= "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" ORDER BY type,name";		
		Object[] param = {};
		return factory.getSelect(Job.class,new Job(factory),stmnt,param);
	}
	
	public static DBObjectList<Job> getAll(DBFactory factory,int type) throws Exception{
		// Ordered by device first, so jobs of one device come out together.
		String stmnt= "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" where type=? ORDER BY deviceid,name";	
		Object[] param = {new Integer(type)};
		return factory.getSelect(Job.class,new Job(factory),stmnt,param);
	}
	
	public static DBObjectList<Job> getAllWhithType(DBFactory factory) throws Exception{
		String stmnt= "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" where type>0";	
		Object[] param = {};
		return factory.getSelect(Job.class,new Job(factory),stmnt,param);
	}
	
	
	/**
	 * Only external jobs (type 0), grouped by device and period, with larger hour/minute first and
	 * older timestamps breaking ties.
	 */
	public static DBObjectList<Job> getAllForClearing(DBFactory factory) throws Exception{
		String stmnt= "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" where type=? ORDER BY deviceid,period,hour desc ,minute desc,timestamp";	
		Object[] param = {new Integer(0)};
		return factory.getSelect(Job.class,new Job(factory),stmnt,param);
	}
	
	public static DBObjectList<Job> getAll(DBFactory factory,int type,boolean isactive) throws Exception{
		String stmnt= "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" where type=? and isactive=? ORDER BY name";	
		Object[] param = {new Integer(type),isactive};
		return factory.getSelect(Job.class,new Job(factory),stmnt,param);
	}
	
	/**
	 * Uses the device's own factory, so the device must already carry one.
	 */
	public static DBObjectList<Job> getAll(int type,Device device) throws Exception{
		DBFactory factory = device.getDBFactory();
		String stmnt= "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" where type=? and deviceid=? ORDER BY lasttime";	
		Object[] param = {new Integer(type),device.getid()};
		return factory.getSelect(Job.class,new Job(factory),stmnt,param);
	}
	public static DBObjectList<Job> getAll(Device device) throws Exception{
		DBFactory factory = device.getDBFactory();
		String stmnt= "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" where deviceid=?";	
		Object[] param = {device.getid()};
		return factory.getSelect(Job.class,new Job(factory),stmnt,param);
	}
	
	public static DBObjectList<Job> getAll(int type,ImportJob importJob) throws Exception{
		DBFactory factory = importJob.getDBFactory();
		String stmnt= "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" where type=? and importJobid=? ORDER BY lasttime";	
		Object[] param = {new Integer(type),importJob.getid()};
		return factory.getSelect(Job.class,new Job(factory),stmnt,param);
	}
	
	public static DBObjectList<Job> getAll(DBFactory factory,Computer computer) throws Exception{
		String stmnt= "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" where ComputerID=? ORDER BY name";	
		Object[] param = {computer.getid()};
		return factory.getSelect(Job.class,new Job(factory),stmnt,param);
	}
	
	
	public static Job get(DBFactory factory,long pId) throws Exception{
		String stmntGet = "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" WHERE JobID=?";	
		Object[] param = {new Long(pId)};	
		return (Job)factory.getSelectObject(new Job(factory), stmntGet, param);
	}
	
	public static Job get(DBFactory factory,Report report) throws Exception{
		String stmntGet = "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" WHERE  ReportID=?";	
		Object[] param = {report.getid()};	
		return (Job)factory.getSelectObject(new Job(factory), stmntGet, param);
	}
	
	public static Job get(DBFactory factory,Monitoring monitoring) throws Exception{
		String stmntGet = "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" WHERE  MonitoringID=?";	
		Object[] param = {monitoring.getid()};	
		return (Job)factory.getSelectObject(new Job(factory), stmntGet, param);
	}
	
	public static Job get(ImportJob importJob) throws Exception{
		DBFactory factory = importJob.getDBFactory();
		String stmntGet = "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" WHERE  importJobID=?";	
		Object[] param = {importJob.getid()};	
		return (Job)factory.getSelectObject(new Job(factory), stmntGet, param);
	}
	
	public static Job get(DBFactory factory,DeviceLocation deviceLocation) throws Exception{
		String stmntGet = "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" WHERE DeviceLocationID=?";	
		Object[] param = {deviceLocation.getid()};	
		return (Job)factory.getSelectObject(new Job(factory), stmntGet, param);
	}
	
	/**
	 * Matched with LIKE, so SQL wildcards in name take effect; the value is still passed as a
	 * bound parameter.
	 */
	public static Job find(DBFactory factory,String name) throws Exception{
		String stmntGet = "SELECT * FROM "+factory.getSchema()+'.'+mainTable+" WHERE name like ?";	
		Object[] param = {name};	
		return (Job)factory.getSelectObject(new Job(factory), stmntGet, param);
	}
	
	public JobLog createJobLog() throws Exception{
		JobLog jobLog = new JobLog(this);
		return jobLog;
	}

	/**
	 * Each call queries again and replaces the cached jobLogList.
	 */
	public DBObjectList<JobLog> jobLogs() throws Exception{
		jobLogList = JobLog.getAll(this);
		return jobLogList;
	}
	
	public DBObjectList<JobLog> jobLogsDesc() throws Exception{
		jobLogList = JobLog.getAllDesc(this);
		return jobLogList;
	}
	
	public Long getLastJobLogTime() throws Exception{
		long ret = JobLog.getLastTimeStamp(this);
		return ret;
	}
	
	public DBObjectList<JobLog> jobLogsDesc(long from, long till) throws Exception{
		jobLogList = JobLog.getAllDesc(this,from,till);
		return jobLogList;
	}
	
	public DBObjectList<JobLog> jobLogs(long from,long till) throws Exception{
		jobLogList = JobLog.getAll(this,from,till);
		return jobLogList;
	}

	
	/**
	 * Clears only the log cache; the job object caches are cleared by jobObjectListClear.
	 */
	public void reset() throws Exception{
		jobLogList = null;
	}
	
	

	public DBObjectList<JobLog> jobLogs(DBUser dbUser) throws Exception {
			
		DBObjectList<JobLog> list = JobLog.getAll(this,dbUser);
		return list;
		
	}
	

	public DBObjectList<JobLog> errorJobLogs(long from,long till) throws Exception{
		// log type 1: error
		DBObjectList<JobLog> list = JobLog.getAll(this,1,from,till);
		return list;
	}
	
	
	
	/**
	 * Always returns a new empty list, so a Job has no generic children.
	 */
	@Override
	public DBObjectList<DBObject> subList(){
		subList = new DBObjectList<DBObject>();
		return subList;
	}
	
	/**
	 * Takes a 0-based Calendar month: 0 gives "JAN", 11 gives "DEC", any other value gives an
	 * empty string.
	 */
	public String getMonthNameShort(int m){
		String ret="";
		switch (m) {
		case Calendar.JANUARY:
			ret="JAN";
			break;
		case Calendar.FEBRUARY:
			ret="FEB";
			break;
		case Calendar.MARCH:
			ret="MAR";
			break;
		case Calendar.APRIL:
			ret="APR";
			break;
		case Calendar.MAY:
			ret="MAY";
			break;
		case Calendar.JUNE:
			ret="JUN";
			break;
		case Calendar.JULY:
			ret="JUL";
			break;
		case Calendar.AUGUST:
			ret="AUG";
			break;
		case Calendar.SEPTEMBER:
			ret="SEP";
			break;
		case Calendar.OCTOBER:
			ret="OCT";
			break;
		case Calendar.NOVEMBER:
			ret="NOV";
			break;
		case Calendar.DECEMBER:
			ret="DEC";
			break;
		}
		return ret;
	}

	/**
	 * Builds a type prefix and then a schedule text; for example a report job, monthly, day 5,
	 * 07:03 gives "Report: Monatlich 5. 07:03". A read-device job without a device gets "READ: ",
	 * one whose device has an FTP host gets "FTP: ", otherwise no prefix. JOB_MINUTELY and unknown
	 * periods fall to "Std./Min.".
	 */
	public String getJobText() {
		String ret = "";
		if (type == Job.JOBTYPE_REPORT){
			ret = "Report: ";		
		}else if (type == Job.JOBTYPE_MONITORING){
			ret = "Monitoring: ";		
		}else if (type == Job.JOBTYPE_READDEVICE){
			Device device = getDevice();
			if (device!=null){
				if (device.getFTPHost() != null && device.getFTPHost().length() > 0){
					ret = "FTP: ";		
				}else if (device.getFTPHost() != null && device.getFTPHost().length() > 0){
					ret = "FILE: ";		
				}
			}else{
				ret = "READ: ";		
			}
		}else if (type == Job.JOBTYPE_FILLDEVICEGAP){
			ret = "Fill: ";		
		}else if (type == Job.JOBTYPE_IMPORTJOB){
			ret = "Import: ";		
		}
		if (getPeriod() == Job.JOB_QUARTER){
			ret += "Quartal "+day+ ". "+getHourMin();		
		}else if (getPeriod() == Job.JOB_YEAR){
			ret += "Monat "+getMonthNameShort(month)+ " " +day+ ". "+getHourMin();		
		}else if (getPeriod() == Job.JOB_MONTHLY){
			ret += "Monatlich "+day + ". "+getHourMin();		
		}else if (getPeriod() == Job.JOB_WEEKLY){
			ret += "Wöchentlich "+day + ". "+getHourMin();		
		}else if (getPeriod() == Job.JOB_DAILY){
			ret += "Täglich "+getHourMin();		
		}else{
			ret += "Std./Min. "+getHourMin();		
		}
		return ret;
	}
	
	/**
	 * Pads each part to two digits: hour 7, minute 5 gives "07:05".
	 */
	public String getHourMin(){
		String h = ""+hour;
		if (h.length()==1){
			h = "0" + h;
		}
		String m = ""+minute;
		if (m.length()==1){
			m = "0" + m;
		}
		return h+":"+m;
	}

	/**
	 * Copies name and description from the linked object of the job's type when the names differ,
	 * then stores the job, so calling getName can write to the database; store failures are
	 * silently ignored.
	 */
	@Override
	public String getName(){
		boolean changed = false;
		if (type == Job.JOBTYPE_REPORT){
			if (getReport() != null && !getReport().getName().equals(name)){
				setName(getReport().getName());
				description = getReport().getDescription();
				changed = true;
			}
		}else if (type == Job.JOBTYPE_MONITORING){
			if (getMonitoring() != null && !getMonitoring().getName().equals(name)){
				setName(getMonitoring().getName());
				description = getMonitoring().getDescription();
				changed = true;
			}
		}else if (type == Job.JOBTYPE_READDEVICE){
			if (getDevice() != null && !getDevice().getName().equals(name)){
				setName(getDevice().getName());
				description = getDevice().getDescription();
				changed = true;
			}
		}else if (type == Job.JOBTYPE_FILLDEVICEGAP){
			if (getDeviceLocation()!= null && !getDeviceLocation().getName().equals(name)){
				setName(getDeviceLocation().getName());
				description = getDeviceLocation().getDescription();
				changed = true;
			}
		}else if (type == Job.JOBTYPE_IMPORTJOB){
			if (getImportJob()!= null && !getImportJob().getName().equals(name)){
				setName(getImportJob().getName());
				description = getImportJob().getDescription();
				changed = true;
			}
		}
		if (changed){
			try {
				store();
			} catch (Exception e) {
			}
		}
		return super.getName();
	}
	
	/**
	 * Start of the log window that initStatus checks: 3 days for daily, 15 for weekly, 62 for
	 * monthly, 186 for quarterly. A JOB_MINUTELY job with hour 1 and minute 30 has a 90-minute
	 * interval and looks back 270 minutes. For JOB_YEAR and any other period, from stays at the
	 * current time.
	 */
	private long getErrorLogFrom(){
		long from = System.currentTimeMillis();
		if (period==JOB_QUARTER){
			from = from - 86400000L*31*6;
		}else if (period==JOB_MONTHLY){
			from = from - 86400000L*31*2;
		}else if (period==JOB_WEEKLY){
			from = from - 86400000L*15;
		}else if (period==JOB_DAILY){
			from = from - 86400000L*3;
		}else if (period==JOB_MINUTELY){
			// three job intervals back
			from = from - (getMinute() * 60000L + getHour() * 3600000L) * 3L;
		}
		return from;
	}
	
	
	/**
	 * initStatus only ever sets this to true; a fresh Job starts false, and init(JSONObject) can
	 * overwrite it.
	 */
	boolean hasError = false;

	public boolean hasError(){
		return hasError;
	}
	
	/**
	 * Set to true at the start of initStatus and lowered only when the device shows data gaps.
	 */
	boolean lastOK = false;
	
	public boolean lastOK(){
		return lastOK;
	}
	
	/**
	 * Logs come newest first, so index 0 is the latest and the last element is the oldest. An
	 * active job is in error when any log is ERROR, when the latest is not JOB_END, or when there
	 * are no logs at all. Inactive jobs only get lastOK=true.
	 */
	public void initStatus(){
		
		lastOK = true;
		try{
			DBObjectList<JobLog> list = jobLogsDesc(getErrorLogFrom(), System.currentTimeMillis());
		
			if (isActive){
				if (list.size()>0){
					for (JobLog l : list){
						// log type 1: error
						if (l.getType()==JobLog.ERROR){
							hasError = new Boolean(true);
							break;
						}
					}
					
					JobLog jobLog1 = list.get(list.size()-1);
					JobLog jobLog2 = list.get(0);
					// log type 3: ok
					if (jobLog2.getType() != JobLog.JOB_END)
						hasError = new Boolean(true);
					if (hasError && this.getDevice()!=null){
						// Gap size is the device period times 1.5, truncated; a device period of
						// 600 gives 900, and the check then ends 1800 before the latest log.
						int period = (int) (this.getDevice().getPeriod()*1.5);					
						if (period>0){
							long till = jobLog2.getTimeStamp() - (period*2);
							// Checks from one day (86400000 ms) before the oldest log, so lastOK
							// stays true only when the device data has no gaps.
							lastOK = !this.getDevice().hasDataGaps(jobLog1.getTimeStamp() - 86400000L, till,period);
						}
					}
				}else{
					hasError = true;
				}
				
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The description keeps the full path, and the name keeps at most the last 180 characters of
	 * it plus "_" and the yyyyMMddHHmmss modification time. A modified file therefore gets a new
	 * name and is not matched by containsJobObject.
	 */
	public JobObject createJobObject(File file) throws Exception{
		JobObject jobObject = new JobObject(this);
		String name = file.getAbsolutePath();
		jobObject.setDescription(name);
		if (name.length()>180){
			name = name.substring(name.length()-180);
		}
		name =name+"_"+DateTool.getTimeString("yyyyMMddHHmmss", file.lastModified());
		jobObject.setName(name);
		
		return jobObject;
	}
	
	/**
	 * Uses only the remote file name, sets no description, and takes the time from the FTP listing
	 * timestamp.
	 */
	public JobObject createJobObject(FTPFile file) throws Exception{
		JobObject jobObject = new JobObject(this);
		String name = file.getName();
		if (name.length()>180){
			name = name.substring(name.length()-180);
		}
		name =name+"_"+DateTool.getTimeString("yyyyMMddHHmmss", file.getTimestamp().getTime());
		jobObject.setName(name);
		
		return jobObject;
	}
	
	public DBObjectList<JobObject> jobObjects() throws Exception{
		jobObjectList = JobObject.getAll(this);
		return jobObjectList;
	}

	/**
	 * Filled once by loadJobObjectNameList; later from/till arguments are ignored until
	 * jobObjectListClear sets it back to null.
	 */
	ArrayList<String> jobObjectNameList = null;

	/**
	 * Exact string match against names from the last two years; after the first call the cached
	 * list is reused.
	 */
	public boolean containsJobObject(JobObject jobObject) throws Exception{
		boolean ret = false;

		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -2);
		loadJobObjectNameList(c.getTimeInMillis(), System.currentTimeMillis());
		ret = jobObjectNameList.contains(jobObject.getName());
		
		return ret;
	}
	
	public void jobObjectListClear(){
		jobObjectNameList = null;
		jobObjectList = null;
	}
	
	public void loadJobObjectNameList(long from, long till) throws Exception{
		if (jobObjectNameList == null){
			jobObjectNameList =	new ArrayList<String>();
			DBObjectList<JobObject> list = JobObject.getAllDesc(this,from,till);
			for (JobObject o: list){
				jobObjectNameList.add(o.getName());
			}
		}
	}
	
	public DBObjectList<JobObject>  jobObjects(long from, long till) throws Exception{
		jobObjectList = JobObject.getAll(this,from,till);
		return jobObjectList;
	}
	
	/**
	 * Copies, by reflection, every non-static field declared in Job whose value is a String, boxed
	 * number, Boolean or byte[]. Primitive fields are boxed by Field.get and so are copied,
	 * including IDs, times, hasError and lastOK. Cached objects and lists are not copied, so the
	 * copy reloads links from its IDs through targetFactory.
	 */
	public Job copy(DBFactory targetFactory) throws Exception{
		Job ret = new Job(targetFactory);
		super.copy(ret,targetFactory);

		Field[] fields= Job.class.getDeclaredFields();
		Object value=null;
		for (int i =0; i<fields.length;i++){
			if (!Modifier.isStatic(fields[i].getModifiers())){
		    	value=fields[i].get(this);

		    	if (value instanceof String 
		    			|| value instanceof Integer
		    			|| value instanceof Long
		    			|| value instanceof Boolean	
		    			|| value instanceof BigDecimal
		    			|| value instanceof Double	
		    			|| value instanceof Float
		    			|| value instanceof byte[]
		    		){	       
		    		fields[i].set(ret,value);
		    	}
		    }
		}
		
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
		
	}
	
	/**
	 * Reads month and day in GMT and returns a default-time-zone calendar at midnight in the fixed
	 * year 2012, so calendars built from any time compare by month and day alone.
	 */
	public Calendar getBasicCalendar(long time){
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"),Locale.GERMANY);
		c.setTimeInMillis(time);
		
		Calendar ret = Calendar.getInstance();
		ret.set(Calendar.YEAR, 2012);
		ret.set(Calendar.MONTH, c.get(Calendar.MONTH));
		ret.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
		ret.set(Calendar.MILLISECOND, 0);
		ret.set(Calendar.SECOND, 0);
		ret.set(Calendar.MINUTE, 0);
		ret.set(Calendar.HOUR_OF_DAY, 0);
		
		return ret;
	}
	
	/**
	 * Handles windows that wrap over year end. With from in November and till in February, till is
	 * moved a year forward, and a January date, which lies before from, is also moved forward, so
	 * it falls inside. From is inclusive and till exclusive.
	 */
	public boolean isActiveAtDate(long date){
		boolean ret = false;
		if (this.getValidFrom()!=this.getValidTill()){
			Calendar cFrom = this.getBasicCalendar(validFrom);
			Calendar cTill = this.getBasicCalendar(validTill);
			
			if ( cTill.getTimeInMillis() < cFrom.getTimeInMillis()){
				cTill.add(Calendar.YEAR, 1);
			}
			
			Calendar cCurrent = this.getBasicCalendar(date);
			if ( cCurrent.getTimeInMillis() < cFrom.getTimeInMillis()){
				cCurrent.add(Calendar.YEAR, 1);
			}
		
			if (cCurrent.getTimeInMillis()>=cFrom.getTimeInMillis()  && cCurrent.getTimeInMillis()<cTill.getTimeInMillis()){
				ret = true;
			}
		}else{
			ret = true;
		}
		return ret;
	}
	
	public long getConnectTime(long from, long till) throws Exception{
		return JobLog.getConnectTime(this, from, till);
	}
	public long getTransferredBytes(long from,long till) throws Exception{
		return JobLog.getTransferredBytes(this,from, till);
	}
	
	
	/**
	 * Keys match those written by getJSON. The first exception is printed and leaves the remaining
	 * fields at their previous values. Unlike init(ResultSet), this also restores hasError and
	 * lastOK.
	 */
	@Override
	public void init(JSONObject j){
		try {
			this.setStoreActionNotChecked(j.getIntNull("storeaction"));
			this.id  = j.getLong("id");
			this.name = j.getString("name");
			this.description = j.getString("description");
			this.timeStamp = j.getDate("timestamp").getTime();
			this.type = j.getIntNull("type");
			
			this.period = j.getIntNull("period");
			this.day = j.getIntNull("day");
			this.month = j.getIntNull("month");
			this.hour = j.getIntNull("hour");
			this.minute = j.getIntNull("minute");
			this.tryCount = j.getIntNull("trycount");
			this.isActive =  j.getBooleanNull("isactive");
						
			this.lastTime = j.getDate("lasttime").getTime();
			this.nextTime = j.getDate("nexttime").getTime();
			this.deviceLocationID  =j.getLongNull("devicelocationid");
			this.deviceID  =j.getLongNull("deviceid");
			this.reportID  =j.getLongNull("reportid");
			this.monitoringID  =j.getLongNull("monitoringid");
			this.computerID  =j.getLongNull("computerid");
			this.importJobID  =j.getLongNull("importjobid");
					
			this.validFrom  =j.getLongNull("validfrom");
			this.validTill  =j.getLongNull("validtill");
			
			this.hasError = j.getBooleanNull("haserror");					
			this.lastOK = j.getBooleanNull("lastok");
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * getName may store the job and getPeriod may turn 0 into 1, so building the JSON can change
	 * the job; on an exception the partly filled object is returned.
	 */
	@Override
	public JSONObject getJSON(){
		JSONObject j = new JSONObject();
		try {
			j.put("dbobjecttype",getObjectType());
			j.put("storeaction",this.getStoreAction());
			j.put("id",  this.getid());
			
			j.putNull("name", this.getName());
			j.putNull("description",this.getDescription());
			j.put("timestamp",new Date(this.getTimeStamp()));
			
			j.put("type", this.getType());
			j.put("period", this.getPeriod());
			j.put("day", this.getDay());
			j.put("month", this.getMonth());
			
			j.put("hour", this.getHour());
			j.put("minute", this.getMinute());
			j.put("trycount", this.getTryCount());
			
			j.put("isactive", isActive);		
			j.put("lasttime",new Date(this.lastTime));
			j.put("nexttime",new Date(this.nextTime));
			j.put("devicelocationid", readID(iDeviceLocation,deviceLocationID));
			j.put("deviceid", readID(iDevice,deviceID));
			j.put("reportid", readID(iReport,reportID));
			j.put("monitoringid", readID(iMonitoring,monitoringID));
			
			j.put("computerid", readID(iComputer,computerID));
			j.put("importjobid", readID(iImportJob,importJobID));
			j.put("validfrom", this.getValidFrom());
			j.put("validtill", this.getValidTill());
			
			j.put("haserror", hasError);		
			j.put("lastok", lastOK);
						
			return j;	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return j;
	}
	
	
}
