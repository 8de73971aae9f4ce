/*
 * Persists one configured report as a row of the report table: its time window, output file type,
 * file naming, mail and FTP delivery settings, a template blob and a parameter string of
 * name=value pairs separated by ';'. init(ResultSet) or init(JSONObject) fill the fields, parse
 * the parameter string into ReportPara entries and, when a start time is set, recompute fromTime
 * and tillTime against the current clock through initDate. insert and update write the same
 * columns and rebuild the parameter string from the parsed list. Child lists (report objects,
 * media, items, object infos) load lazily and are dropped again by store and reload. For structure
 * reports, store then aligns user rights with those of the referenced structures.
 */
package frontoffice.Database.Reporting;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Common.MailLog;
import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Common.Picture;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.OPCVariable;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Security.DBProperty;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValueInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
 * Read rights come from the report itself first and otherwise from its report group (see canRead).
 */
public class Report extends DBRightObject {
	static final long serialVersionUID = 1412575947561119748L;

	 /**
	  * Keys for the parameter string held in para; every lookup below compares names
	  * case-insensitively, so case in stored keys does not matter.
	  */
	 public static final String PARA_MSCONS_NETOWNER="MSCONS_NETOWNER";
	 public static final String PARA_MSCONS_RECEIVER="MSCONS_RECEIVER";
	 public static final String PARA_MSCONS_SENDER="MSCONS_SENDER";
	 public static final String PARA_MSCONS_NACHRICHTENNR="MSCONS_NACHRICHTENNR";
	 public static final String PARA_MSCONS_DELEMITER="PARA_MSCONS_DELEMITER";
	 public static final String PARA_ADDRES_BANK="ADDRES_BANK";
	 public static final String PARA_ADDRESS_FIRMA="ADDRESS_FIRMA";
	 public static final String PARA_TEMPLATE="TEMPLATE";
	 public static final String PARA_TEMPLATE_LOGO="TEMPLATE_LOGO";
	 public static final String PARA_TEMPLATE_SECLOGO="TEMPLATE_SECLOGO";
	 public static final String PARA_Y_LABEL="PARA_Y_LABEL";
	 public static final String PARA_MIN_VALUE="MIN_VALUE";
	 public static final String PARA_MAX_VALUE="MAX_VALUE";
	 public static final String PARA_MAX_NAME="MAX_NAME";
     public static final String PARA_SHOW_CHART_VALUES="PARA_SHOW_CHART_VALUES";
     public static final String PARA_SWITCH_AXIS="PARA_SWITCH_AXIS";
	 public static final String PARA_THREE_TIMERANGES="PARA_THREE_TIMERANGES";
	 public static final String PARA_SCHICHT1_HOUR="SCHICHT1_HOUR";
	 public static final String PARA_SCHICHT1_MINUTE="SCHICHT1_MINUTE";
	 public static final String PARA_SCHICHT2_HOUR="SCHICHT2_HOUR";
	 public static final String PARA_SCHICHT2_MINUTE="SCHICHT2_MINUTE";
	 public static final String PARA_SCHICHT3_HOUR="SCHICHT3_HOUR";
	 public static final String PARA_SCHICHT3_MINUTE="SCHICHT3_MINUTE";
	 public static final String PARA_PRICE_CURRENT="PRICE_CURRENT";
	 public static final String PARA_PRICE_GAS="PRICE_GAS";
	 public static final String PARA_SHOW_SUM="SHOW_SUM";
	 public static final String PARA_SHOW_POWER="SHOW_POWER";
	 public static final String PARA_SHOW_SUM_GES="SHOW_SUM_GES";
	 public static final String PARA_SHOW_SUM_OBJECT="SHOW_SUM_OBJECT";
	 public static final String PARA_SHOW_FROM_TILL="SHOW_FROM_TILL";
	 public static final String PARA_USE_START_PERIOD="USE_START_PERIOD";
	 public static final String PARA_SHOW_MIN_MAX="SHOW_MIN_MAX";
	 public static final String PARA_SHOW_COST="SHOW_COST";
	 public static final String PARA_KUMULIERT="KUMULIERT";
	 public static final String PARA_REPORT_MINUS_VALUES="REPORT_MINUS_VALUES";
	 public static final String PARA_DATE_TOP="DATE_TOP";
	 public static final String PARA_METERCOUNT="METERCOUNT";
	 public static final String PARA_SHOW_DEVICE_AND_CHANNEL="PARA_SHOW_DEVICE_AND_CHANNEL";
	 public static final String PARA_SHOW_OBJECT_AND_CHANNEL="PARA_SHOW_OBJECT_AND_CHANNEL";
	 public static final String PARA_SHOW_ONLY_CHANNEL="PARA_SHOW_ONLY_CHANNEL";
     public static final String PARA_MEDIUM_ONE_SHEET="PARA_MEDIUM_ONE_SHEET";
     public static final String PARA_SHOW_OBJECT_NAME="PARA_SHOW_OBJECT_NAME";

	/** Report-Zeit */
	public static final int TIMETYPE_FREE=0;
	/**
	 * initDate has no case for TIMETYPE_FREE, so a free-range report keeps its stored fromTime and
	 * tillTime.
	 */
	public static final int TIMETYPE_LASTDAY=1;
	public static final int TIMETYPE_LASTWEEK=2;
	public static final int TIMETYPE_LASTMONTH=3;
	public static final int TIMETYPE_LASTYEAR=4;
	public static final int TIMETYPE_DAY=5;
	public static final int TIMETYPE_WEEK=6;
	public static final int TIMETYPE_MONTH=7;
	public static final int TIMETYPE_YEAR=8;
	public static final int TIMETYPE_QUARTER=9;
	/** Bis zum ersten im Monat (+/- 1 Jahr) */
	public static final int TIMETYPE_YEAR_BACK=10;

	// For Excel and other
	public static final int FILETYPE_HTML=0;
	/**
	 * getFileType turns a stored FILETYPE_EXCEL into FILETYPE_EXCEL_XLSX when the report type
	 * supports only the latter.
	 */
	public static final int FILETYPE_CSV=1;
	public static final int FILETYPE_EXCEL=2;
	public static final int FILETYPE_PDF=3;
	public static final int FILETYPE_RTF=4;
	public static final int FILETYPE_EXCEL_XLSX=5;

	/**
	 * Used by getFileName: FIRST yields name_date, LAST yields date_name, ONLY_NAME yields the
	 * bare name, and any other value, 0 included, behaves like FIRST.
	 */
	public static final int NAME_TYPE_FIRST=1;
	public static final int NAME_TYPE_LAST=2;
	public static final int NAME_TYPE_ONLY_NAME=3;

	/**
	 * With NAME_DATE_TYPE_REPORT_START, getFileName stamps the file with fromTime instead of the
	 * time it was given.
	 */
	public static final int NAME_DATE_TYPE_DEFAULT=0;
	public static final int NAME_DATE_TYPE_REPORT_START=1;


	/**
	 * Null means not loaded yet; the accessors fill these on first use and store and reload set
	 * them back to null.
	 */
	private DBObjectList<ReportObject> reportObjectList=null;
	private DBObjectList<ReportMedium> reportMediumList=null;
	private DBObjectList<ReportItem> reportItemList=null;
	/**
	 * Static, so every Report shares one generator, built with the factory of whichever instance
	 * first calls getKeyGenerator.
	 */
	protected static DBKeyGenerator keyGenerator=null;
	private DBObjectList<ObjectInfo> objectInfoList=null;
	/**
	 * insertStmnt and updateStmnt are built from this value when the class loads, so changing it
	 * later does not affect them.
	 */
	public static String mainTable="report";
	protected int type=0;
	protected int timeType=0; // FREE_TIME
	/**
	 * Compared in initDate against 2592000, thirty days counted in seconds.
	 */
	protected int period = 0;
	/**
	 * Epoch milliseconds; a fromTime of 0 counts as unset, and init only calls initDate when
	 * fromTime is above 0.
	 */
	protected long fromTime=0;
	protected long tillTime=0;
	protected long lastTime=0;
	protected String dirName=null;
	protected String firstEMail=null;
	protected String mailText=null;
	protected String mailSubject=null;
	protected String secEMail=null;
	/**
	 * Written straight to the database by setLastError rather than waiting for store.
	 */
	protected String lastError=null;
	protected boolean oneFile=false;

	protected int fileType=0;
	/**
	 * Raw parameter text; paraList holds its parsed form, and getPara() overwrites this field with
	 * text rebuilt from the list.
	 */
	protected String para=null;

	private ArrayList<ReportPara> paraList = new ArrayList<ReportPara>();

	/**
	 * Resolved lazily from type in getReportType when not passed to a constructor.
	 */
	ReportType reportType=null;
	/**
	 * Each referenced object is kept as an ID plus a lazily loaded instance; readID(instance, id)
	 * in insert and update picks whichever is current.
	 */
	long pictureID=0;
	Picture iPicture=null;
	long secPictureID=0;
	Picture iSecPicture=null;
	/**
	 * Template bytes; starts as an empty array, so init(ResultSet) grows it from length 0.
	 */
	protected byte[] data = new byte[0];
	/**
	 * Only used while init(ResultSet) reads the Data column.
	 */
	InputStream templateIn=null;
	OutputStream templateOut=null;
	protected String title=null;
	protected String subTitle=null;
	protected String header=null;
	protected String footer=null;
	protected String nameDateFormat=null;
	protected int nameDateType=0;
	protected int nameType=0;
	protected int days=0;
	/**
	 * Defaults to -1 until set or loaded.
	 */
	protected int digits=-1;
	protected String ftpServer=null;
	protected String ftpUser=null;
	protected String ftpPassword=null;
	long reportGroupID=0;
	ReportGroup iReportGroup=null;

	public Report(DBFactory factory) throws Exception{
		super(factory);
	}

	/**
	 * type stays 0 here, but insert and update take the type from getReportType(), so the passed
	 * report type wins when writing.
	 */
	public Report(ReportType reportType) throws Exception{
		super(reportType.getDBFactory());
		this.reportType=reportType;
	}

	/**
	 * The type is taken from the group's report type, so a report created for a group always
	 * matches it.
	 */
	public Report(ReportGroup reportGroup) throws Exception{
		super(reportGroup.getDBFactory());
		iReportGroup=reportGroup;
		reportType=reportGroup.getReportType();
		type=reportGroup.getReportType().getType();
	}


	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator==null){
			// The lazily built generator is stored in the static field and reused for every later
			// instance.
			keyGenerator=new DBKeyGenerator(getDBFactory(),getMainTable());
		}
		return keyGenerator;
	}

	public int getObjectType() {
		return REPORT;
	}


	public ObjectInfo createObjectInfo() throws Exception {
		// Existing infos are loaded before the new one is appended, so the cached list stays
		// complete and is handed to store through subList.
		if (objectInfoList==null) objectInfoList=ObjectInfo.getAll(this);
		ObjectInfo objectInfo = new ObjectInfo(this);
		objectInfoList.add(objectInfo);
		return objectInfo;
	}

	public DBObjectList<ObjectInfo> objectInfos() throws Exception {
		if (objectInfoList==null){
			// Without a cache this returns a fresh query result that is not kept, so each such
			// call queries again and additions to that result are not in subList.
			return ObjectInfo.getAll(this);
		}else{
			return objectInfoList;
		}
	}

	public String getDirName() {
		return dirName;
	}

	public void setDirName(String dirName) {
		// Drops one trailing backslash, e.g. "C:\out\" becomes "C:\out"; a second trailing
		// backslash would remain.
		this.dirName = setNullOK(this.dirName ,dirName);
		if (this.dirName!=null && this.dirName.endsWith("\\")){
			this.dirName=this.dirName.substring(0,this.dirName.length()-1);
		}
	}

	public ReportGroup getReportGroup() {
		if (iReportGroup==null){
			try {
				// A failing load is only printed, leaving the group null and later calls retrying
				// the load.
				iReportGroup=ReportGroup.get(getDBFactory(), reportGroupID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iReportGroup;
	}

	public void setReportGroup(ReportGroup reportGroup) {
		this.iReportGroup = (ReportGroup)set(this.iReportGroup, reportGroup);
		// The ID is kept alongside the instance so insert and update can write it through readID.
		this.reportGroupID = readID(reportGroup);
	}

	public Picture getPicture() {
		if (iPicture==null){
			try {
				iPicture=Picture.get(getDBFactory(), pictureID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iPicture;
	}

	public void setPicture(Picture picture) {
		this.iPicture = (Picture)set(this.iPicture, picture);
		this.pictureID = readID(picture);
	}


	public Picture getSecPicture() {
		if (iSecPicture==null){
			try {
				iSecPicture=Picture.get(getDBFactory(), secPictureID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return iSecPicture;
	}

	public void setSecPicture(Picture picture) {
		this.iSecPicture = (Picture)set(this.iSecPicture, picture);
		this.secPictureID = readID(picture);
	}


	public void setData(byte[] data) {
		// The caller's array is copied, so later changes to it do not reach the report; a null
		// argument throws NullPointerException at data.length.
		this.data = new byte[data.length];
		System.arraycopy(data, 0, this.data, 0, data.length);
		setDirty();
	}

	/**
	 * Reads the file in 8192-byte chunks and grows data to exactly the bytes read so far, e.g. a
	 * 20000-byte file read as 8192+8192+3616 ends in an array of length 20000. An empty file
	 * leaves data null, and after an IOException data keeps what was read; setDirty runs in both
	 * cases.
	 */
	public void setData(File dataFile){
		FileInputStream io=null;
		byte[] buff=new byte[8192];
		int pos=0;
		int read=0;
		data=null;
		try {
			io=new FileInputStream(dataFile);
			while ((read=io.read(buff))>0){
				if (data==null){
					data=new byte[read];
				}else{
					if (data.length<pos+read){
						byte[] bx=new byte[pos+read];
						System.arraycopy(data, 0, bx, 0, data.length);
						data=bx;
					}
				}
				System.arraycopy(buff, 0, data, pos, read);
				pos+=read;
			}
			io.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		setDirty();
	}

	public byte[] getData() {
		return data;
	}


	/**
	 * Writes the template bytes to a temporary .txt file prefixed with the report name and marked
	 * for deletion on JVM exit; without template bytes an empty temporary file is returned. An
	 * empty name is replaced on the report itself by "reportdesign".
	 */
	public File getTemplateFile(){
		File file = null;
		if (getData()!=null && data.length>0){
			String prefix=this.getName();
			String suffix=".txt";
			if (Check.isEmpty(name)){
				name="reportdesign";
				prefix=name;
			}
			try {
				file = File.createTempFile(prefix, suffix);
				file.setReadable(true);
				file.setWritable(true);
				file.deleteOnExit();
				FileOutputStream o = new FileOutputStream(file);
				o.write(getData());
				o.flush();
				o.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			String prefix=this.getName();
			String suffix=".txt";
			if (Check.isEmpty(name)){
				name="reportdesign";
				prefix=name;
			}
			try {
				file = File.createTempFile(prefix, suffix);
			} catch (IOException e) {
				e.printStackTrace();
			}
			file.setReadable(true);
			file.setWritable(true);
			file.deleteOnExit();
		}

		return file;
	}

	public String getNameDateFormat() {
		return nameDateFormat;
	}

	/**
	 * Surrounding blanks are trimmed before the value is handed to setNullOK.
	 */
	public void setNameDateFormat(String nameDateFormat) {
		if (nameDateFormat!=null){
			nameDateFormat=nameDateFormat.trim();
		}
		this.nameDateFormat = setNullOK(this.nameDateFormat, nameDateFormat);
	}


	public int getNameType() {
		return nameType;
	}

	public void setNameType(int nameType) {
		this.nameType = set(this.nameType, nameType);
	}

	public int getNameDateType() {
		return nameDateType;
	}

	public void setNameDateType(int nameDateType) {
		this.nameDateType = set(this.nameDateType,nameDateType);
	}


	public int getDays() {
		// Values below 1 are raised to 1 in the field itself, so a stored 0 reads as a one-day
		// window in initDate.
		if (days<1) days=1;
		return days;
	}

	public void setDays(int days) {
		this.days = set(this.days,days);
	}

	public String getFirstEMail() {
		return firstEMail;
	}

	/**
	 * Like the other text setters below, trims the value first and leaves null as null.
	 */
	public void setFirstEMail(String email) {
		if (email!=null){
			email=email.trim();
		}
		this.firstEMail = setNullOK(this.firstEMail , email);
	}



	public String getSecEMail() {
		return secEMail;
	}

	public void setSecEMail(String email) {
		if (email!=null){
			email=email.trim();
		}
		this.secEMail = setNullOK(this.secEMail, email);
	}



	public String getMailText() {
		return mailText;
	}

	public void setMailText(String mailText) {
		if (mailText!=null){
			mailText=mailText.trim();
		}
		this.mailText = setNullOK(this.mailText, mailText);
	}

	public String getMailSubject() {
		return mailSubject;
	}

	public void setMailSubject(String mailSubject) {
		if (mailSubject!=null){
			mailSubject=mailSubject.trim();
		}
		this.mailSubject = setNullOK(this.mailSubject, mailSubject);
	}


	public String getLastError() {
		return lastError;
	}

	public void setLastError(Exception e) {
		// Builds the message followed by every stack frame, each ending in CRLF, and passes it to
		// the text overload.
		String ret=Toolbox.nvl(e.getMessage())+"\r\n";
		for (StackTraceElement t:e.getStackTrace()) ret+=t+"\r\n";
		setLastError(ret);
	}

	public void setLastError(String lastError) {
		if (lastError!=null){
			lastError=lastError.trim();
			// Longer than 4000 characters is cut to the first 3999, e.g. a 4500-character trace
			// keeps 3999.
			if (lastError.length()>4000)lastError=lastError.substring(0,3999);
		}
		this.lastError = lastError;
		// Written immediately through updateDirect, independent of store and the dirty state.
		updateDirect("lastError", lastError);
	}



	public String getFTPServer() {
		return ftpServer;
	}

	public void setFTPServer(String ftpServer) {
		if (ftpServer!=null){
			ftpServer=ftpServer.trim();
		}
		this.ftpServer = setNullOK(this.ftpServer, ftpServer);
	}

	public String getFTPUser() {
		return ftpUser;
	}

	public void setFTPUser(String ftpUser) {
		if (ftpUser!=null){
			ftpUser=ftpUser.trim();
		}
		this.ftpUser = setNullOK(this.ftpUser, ftpUser);
	}

	public String getFTPPassword() {
		return ftpPassword;
	}

	/**
	 * The field holds the plain value; DBTool.simpleCrypt is applied only when writing, and
	 * simpleDecrypt when reading.
	 */
	public void setFTPPassword(String ftpPassword) {
		if (ftpPassword!=null){
			ftpPassword=ftpPassword.trim();
		}
		this.ftpPassword = setNullOK(this.ftpPassword, ftpPassword);	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		if (title!=null){
			title=title.trim();
		}
		this.title = setNullOK(this.title, title);
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		if (subTitle!=null){
			subTitle=subTitle.trim();
		}
		this.subTitle = setNullOK(this.subTitle, subTitle);
	}


	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		if (footer!=null){
			footer=footer.trim();
		}
		this.footer = setNullOK(this.footer, footer);
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		if (header!=null){
			header=header.trim();
		}
		this.header = setNullOK(this.header, header);
	}


	public long getFromTime() {
		return fromTime;
	}

	public void setFromTime(long fromTime) {
		this.fromTime = set(this.fromTime, fromTime);
	}

	public long getTillTime() {
		return tillTime;
	}

	public void setTillTime(long tillTime) {
		this.tillTime = set(this.tillTime, tillTime);
	}

	public long getLastTime() {

		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = set(this.lastTime, lastTime);
	}

	public boolean oneFile() {
		return oneFile;
	}

	public void setOneFile(boolean oneFile) {
		this.oneFile = set(this.oneFile, oneFile);
	}

	public int getDigits() {
		return digits;
	}

	public void setDigits(int digits) {
		this.digits = set(this.digits, digits);
	}


	/**
	 * Recomputes fromTime and tillTime relative to now, truncated to the hour, taking the hour of
	 * day and often the day of month from the previous fromTime. The local timeType may differ
	 * from the field, which this method never changes; TIMETYPE_FREE and unknown types leave both
	 * times untouched.
	 */
	public void initDate(){
		Calendar cFrom=Calendar.getInstance();
		cFrom.setTimeInMillis(getFromTime());
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		int timeType=getTimeType();
		// A YEAR report with a 30-day period is treated as LASTYEAR during the first 19 days of
		// January, so it still covers the year just ended.
		if (this.getPeriod()==1*60*60*24*30 && getTimeType()==Report.TIMETYPE_YEAR && c.get(Calendar.MONTH)==0 && c.get(Calendar.DAY_OF_MONTH)<20){
			timeType=Report.TIMETYPE_LASTYEAR;
		}
		switch(timeType) {
			// Ends today at the stored hour and starts getDays() days earlier, e.g. now the 14th
			// at 10:37, stored hour 6, days 2: the 12th 06:00 to the 14th 06:00.
			case Report.TIMETYPE_LASTDAY:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
				c.add(Calendar.DAY_OF_YEAR, -getDays());
				fromTime=c.getTimeInMillis();
				c.add(Calendar.DAY_OF_YEAR,  getDays());
				tillTime=c.getTimeInMillis();
				break;
			// Moves to the configured first weekday of the current week at the stored hour, then
			// one week back: the previous full week.
			case Report.TIMETYPE_LASTWEEK:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
				c.setFirstDayOfWeek(DBTool.getWeekStart());
				c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
				c.add(Calendar.WEEK_OF_YEAR, -1);
				fromTime=c.getTimeInMillis();
				c.add(Calendar.WEEK_OF_YEAR, 1);
				tillTime=c.getTimeInMillis();
				break;
			// Uses the stored day of month, e.g. a fromTime on the 1st, run on the 14th of March:
			// from 1 February to 1 March at the stored hour.
			case Report.TIMETYPE_LASTMONTH:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.DAY_OF_MONTH, cFrom.get(Calendar.DAY_OF_MONTH));
				c.add(Calendar.MONTH,-1);
				fromTime=c.getTimeInMillis();
				c.add(Calendar.MONTH, 1);
				tillTime=c.getTimeInMillis();
				break;
			// January of the previous year on the stored day and hour, up to the same point of the
			// current year.
			case Report.TIMETYPE_LASTYEAR:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.DAY_OF_MONTH, cFrom.get(Calendar.DAY_OF_MONTH));
				c.set(Calendar.MONTH, 0);
				c.add(Calendar.YEAR,-1);
				fromTime=c.getTimeInMillis();
				c.add(Calendar.YEAR, 1);
				tillTime=c.getTimeInMillis();
				break;
			// Starts days-1 days back and ends days days later, so the window runs to tomorrow;
			// with days 1 it is today to tomorrow at the stored hour.
			case Report.TIMETYPE_DAY:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
				c.add(Calendar.DAY_OF_YEAR, -getDays()+1);
				fromTime=c.getTimeInMillis();
				c.add(Calendar.DAY_OF_YEAR,  getDays());
				tillTime=c.getTimeInMillis();
				break;
			// From the configured first weekday of the current week to the same weekday of the
			// next.
			case Report.TIMETYPE_WEEK:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
				c.setFirstDayOfWeek(DBTool.getWeekStart());
				c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
				fromTime=c.getTimeInMillis();
				c.add(Calendar.WEEK_OF_YEAR, 1);
				tillTime=c.getTimeInMillis();
				break;
			// From the stored day in the current month to the same day of the next month.
			case Report.TIMETYPE_MONTH:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.DAY_OF_MONTH, cFrom.get(Calendar.DAY_OF_MONTH));
				fromTime=c.getTimeInMillis();
				c.add(Calendar.MONTH, 1);
				tillTime=c.getTimeInMillis();
				break;
			// From January of the current year on the stored day to the same point a year later.
			case Report.TIMETYPE_YEAR:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.DAY_OF_MONTH, cFrom.get(Calendar.DAY_OF_MONTH));
				c.set(Calendar.MONTH, 0);
				fromTime=c.getTimeInMillis();
				c.add(Calendar.YEAR, 1);
				tillTime=c.getTimeInMillis();
				break;
			case Report.TIMETYPE_QUARTER:
				// Unlike the other cases the start comes from the stored fromTime, not from now,
				// via FODate.getQuarterStartBefore; minutes and seconds come from that result.
				c.setTimeInMillis(FODate.getQuarterStartBefore(cFrom.getTimeInMillis()));
				c.set(Calendar.HOUR_OF_DAY, cFrom.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.DAY_OF_MONTH, cFrom.get(Calendar.DAY_OF_MONTH));
				fromTime=c.getTimeInMillis();
				c.add(Calendar.MONTH, 3);
				tillTime=c.getTimeInMillis();
				break;
			// Ignores the stored time: midnight on the 1st of the current month one year back, up
			// to midnight on the 1st of the current month.
			case Report.TIMETYPE_YEAR_BACK:
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.DAY_OF_MONTH, 1);
				c.add(Calendar.YEAR, -1);
				fromTime=c.getTimeInMillis();
				c.add(Calendar.YEAR, 1);
				tillTime=c.getTimeInMillis();
				break;
		}
	}

	public int getType() {
		return type;
	}



	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = set(this.timeType, timeType);

	}

	public int getFileType() {
		// Switches EXCEL to EXCEL_XLSX when the report type offers only XLSX and stores the report
		// at once; a failed store is printed but the field keeps the new value.
		if (this.fileType==FILETYPE_EXCEL && getReportType().canEXCEL()==false && this.getReportType().canEXCEL_XLSX()){
			this.setFileType(FILETYPE_EXCEL_XLSX);
			try {
				this.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = set(this.fileType, fileType);
	}

	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = set(this.period,period);
	}

	public String getMainTable() {
		return Report.mainTable;
	}

	/**
	 * Returns a blank Report tied to the same group or type, used as the prototype for factory
	 * selects; an SQLException or DBException is printed and null is returned.
	 */
	public DBObject getNew() throws Exception
	{
		Report report = null;
		try {
		if (this.iReportGroup!=null)
		{
			report = new Report(this.iReportGroup);
		}
		else
		{
			if (reportType==null)
				report = new Report(this.getDBFactory());
			else
				report = new Report(reportType);
		}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}
		return report;
	}


	public ReportObject getReportObject(String name) throws Exception{
		ReportObject reportObject = null;
		// Returns the first report object whose name equals the argument exactly, or null.
		for (Iterator it = reportObjects().iterator(); it.hasNext()
				&& reportObject == null;) {
			reportObject=(ReportObject)it.next();
			if (!reportObject.getName().equals(name)) reportObject=null;
		}
		return reportObject;
	}

	public ReportObject getReportObject(DBObject o) throws Exception{
		ReportObject reportObject = null;
		for (Iterator it = reportObjects().iterator(); it.hasNext()
				&& reportObject == null;) {
			reportObject=(ReportObject)it.next();
			// Entries whose referenced object cannot be resolved are skipped.
			if (reportObject.getDBObject()==null || !reportObject.getDBObject().equals(o)) reportObject=null;
		}
		return reportObject;
	}

	/**
	 * Reads every column, decodes the FTP password and appends the Data stream onto data with the
	 * same growing-array scheme as setData(File). Afterwards the parameter string is parsed and,
	 * when fromTime is set, the loaded window is replaced by one computed from now.
	 */
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		this.type=rs.getInt("type");

		this.period=rs.getInt("Period");
		this.timeType=rs.getInt("TimeType");
		this.fileType = rs.getInt("FileType");
		this.fromTime=getDBTool().getDATE(rs, "FromTime");
		this.tillTime=getDBTool().getDATE(rs, "TillTime");
		this.lastTime=getDBTool().getDATE(rs, "LastTime");
		this.dirName=rs.getString("DirName");
		this.firstEMail = rs.getString("FirstEMail");
		this.secEMail = rs.getString("SecEMail");
		this.mailText=rs.getString("MailText");
		this.mailSubject=rs.getString("MailSubject");
		this.lastError=rs.getString("lastError");
		this.oneFile = rs.getBoolean("OneFile");
		para=rs.getString("Para");
		pictureID=rs.getLong("PictureID");
		secPictureID=rs.getLong("SecPictureID");
		title=rs.getString("Title");
		subTitle=rs.getString("SubTitle");
		header=rs.getString("Header");
		footer=rs.getString("Footer");
		nameDateFormat=rs.getString("NameDateFormat");
		nameType=rs.getInt("NameType");
		days=rs.getInt("Days");
		nameDateType=rs.getInt("NameDateType");
		reportGroupID=rs.getLong("ReportGroupID");
		digits=rs.getInt("Digits");
		ftpServer=rs.getString("FTPServer");
		ftpUser=rs.getString("FTPUser");
		ftpPassword=DBTool.simpleDecrypt(rs.getString("FTPPassword"));
		templateIn = rs.getBinaryStream("Data");
		if (templateIn!=null){
			byte[] buff=new byte[8192];
			int pos=0;
			int read=0;
			try {
				while ((read=templateIn.read(buff))>0){
					if (data==null){
						data=new byte[read];
					}else{
						if (data.length<pos+read){
							byte[] bx=new byte[pos+read];
							System.arraycopy(data, 0, bx, 0, data.length);
							data=bx;
						}
					}
					System.arraycopy(buff, 0, data, pos, read);
					pos+=read;
				}
				templateIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		initPara();
		if (fromTime>0){
			initDate();
		}
	}

	/**
	 * Splits para on ';' into ReportPara entries, e.g. "A=1;;B=x" becomes "A=1;;B=x;" and yields A
	 * and B. Empty segments and segments without '=' after the first character are dropped; a null
	 * para leaves the list unchanged.
	 */
	public void initPara(){
		if (para!=null){
			paraList.clear();
			if (para.endsWith(";")==false) para+=";";
			int index=0;
			int endIndex=0;
			endIndex=para.indexOf(";",index);
			String value=null;
			do{
				if (endIndex>index){
					value=para.substring(index,endIndex);
					if (value.indexOf("=")>0) paraList.add(new ReportPara(value));
				}
				index=endIndex+1;
				endIndex=para.indexOf(";",index);
			}while(endIndex>0);
		}
	}

	/**
	 * Every entry gets a trailing ';', so an empty list gives "" and a single A=1 gives "A=1;";
	 * the result also replaces the para field.
	 */
	public String getPara(){
		para="";
		for (ReportPara p:paraList){
			para+=p+";";
		}
		return para;

	}

	public void setPara(String para){
		this.para=para;
		initPara();
	}

	/**
	 * First case-insensitive match wins; a missing name yields "".
	 */
	public String getPara(String name){
		String ret="";
		for (ReportPara p:paraList){
			if (p.getName().equalsIgnoreCase(name)){
				ret=p.getValue();
				break;
		}
		}
		return ret;
	}

	/**
	 * A missing name yields 0, indistinguishable from a stored 0; getParaDoubleOrNull tells the
	 * two apart.
	 */
	public double getParaDouble(String name){
		double ret=0;
		for (ReportPara p:paraList){
			if (p.getName().equalsIgnoreCase(name)){
				ret=p.getDoubleValue();
				break;
			}
		}
		return ret;
	}

	public Double getParaDoubleOrNull(String name){
		Double ret=null;
		for (ReportPara p:paraList){
			if (p.getName().equalsIgnoreCase(name)){
				ret=p.getDoubleValue();
				break;
			}
		}
		return ret;
	}

	/**
	 * Unparsable values are printed and read as 0, as are missing names.
	 */
	public int getParaInt(String name){
		int ret=0;
		for (ReportPara p:paraList){
			if (p.getName().equalsIgnoreCase(name)){
				try {
					ret=p.getIntValue();
				} catch (Exception e) {
					e.printStackTrace();
					ret=0;
				}
				break;
		}
		}
		return ret;
	}

	public long getParaLong(String name){
		long ret=0;
		for (ReportPara p:paraList){
			if (p.getName().equalsIgnoreCase(name)){
				try {
					ret=p.getLongValue();
				} catch (Exception e) {
					e.printStackTrace();
					ret=0;
				}
				break;
		}
		}
		return ret;
	}

	/**
	 * Missing names read as false; the overload below lets the caller choose the default.
	 */
	public boolean getParaBoolean(String name){
		boolean ret=false;
		for (ReportPara p:paraList){
			if (p.getName().equalsIgnoreCase(name)){
				ret=p.getBooleanValue();
				break;
			}
		}
		return ret;
	}

	public boolean getParaBoolean(String name,boolean defaultValue){
		boolean ret=defaultValue;
		for (ReportPara p:paraList){
			if (p.getName().equalsIgnoreCase(name)){
				ret=p.getBooleanValue();
				break;
		}
		}
		return ret;
	}

	/**
	 * Updates the first matching entry or appends a new one, then marks the report dirty only when
	 * the rebuilt string differs from the previous para text. Because the old text may contain
	 * blank or malformed segments that parsing dropped, the comparison can also differ when the
	 * value itself did not change.
	 */
	public void setPara(String name,String value){
		ReportPara match=null;
		String oldPara=para;
		for (ReportPara p:paraList){
			if (p.getName().equalsIgnoreCase(name)){
				match=p;
				break;
		}
		}
		if (match==null){
			match=new ReportPara(name+"="+value);
			paraList.add(match);
		}else{
			match.setValue(value);
		}
		if (getPara().equals(oldPara)==false) this.setDirty(true);
	}

	public void setPara(String name,double value){
		ReportPara match=null;
		String oldPara=para;
		for (ReportPara p:paraList){
			if (p.getName().equalsIgnoreCase(name)){
				match=p;
				break;
		}
		}
		if (match==null){
			match=new ReportPara(name+"="+value);
			paraList.add(match);
		}else{
			// String concatenation formats doubles with a decimal point, e.g. 3 is stored as
			// "3.0".
			match.setValue(""+value);
		}
		if (getPara().equals(oldPara)==false) this.setDirty(true);
	}

	public void setPara(String name,long value){
		ReportPara match=null;
		String oldPara=para;
		for (ReportPara p:paraList){
			if (p.getName().equalsIgnoreCase(name)){
				match=p;
				break;
		}
		}
		if (match==null){
			match=new ReportPara(name+"="+value);
			paraList.add(match);
		}else{
			match.setValue(""+value);
		}
		if (getPara().equals(oldPara)==false) this.setDirty(true);

	}

	public void setPara(String name,boolean value){
		ReportPara match=null;
		String oldPara=para;
		for (ReportPara p:paraList){
			if (p.getName().equalsIgnoreCase(name)){
				match=p;
				break;
		}
		}
		if (match==null){
			match=new ReportPara(name+"="+value);
			paraList.add(match);
		}else{
			// Stored as "true" or "false".
			match.setValue(""+value);
		}
		if (getPara().equals(oldPara)==false) this.setDirty(true);

	}


	/**
	 * 35 placeholders in groups of five, matching param[0] through param[34] in insert.
	 */
	static String insertStmnt= "INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,Type,TimeType,FileType,Period,FromTime,TillTime,DBUserID,DirName,FirstEMail,SecEMail,OneFile,Para,LastTime,PictureID,SecPictureID,Title,SubTitle,Header,Footer,NameDateFormat,NameType,NameDateType,Digits,ReportGroupID,Days,FTPServer,FTPUser,FTPPassword,MailText,MailSubject,Data) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?)";
	public long insert() throws Exception {
		String stmnt = insertStmnt;
		Object[] param = new Object[35];
		param[0] = new Long(id);
		param[1] = name;
		param[2] = description;
		param[3] = getCurrentDate();
		// The type comes from getReportType(), not the type field, so a report built from a
		// ReportType stores that type.
		param[4] = new Integer(this.getReportType().getType());
		param[5] = new Integer(timeType);
		param[6] = new Integer(fileType);
		param[7] = new Integer(period);
		param[8] = new Date(fromTime);
		param[9] = new Date(tillTime);
		// readID picks the ID from the loaded owner instance or, without one, the stored dbUserID.
		param[10] = readID(owner,dbUserID);
		param[11] = dirName;
		param[12] = firstEMail;
		param[13] = secEMail;
		param[14] = oneFile;
		param[15] = getPara();
		param[16] = new Date(lastTime);
		param[17] = readID(iPicture,pictureID);
		param[18] = readID(iSecPicture,secPictureID);
		param[19] = title;
		param[20] = subTitle;
		param[21] = header;
		param[22] = footer;
		param[23] = nameDateFormat;
		param[24] = new Integer(nameType);
		param[25] = new Integer(nameDateType);
		param[26] = new Integer(digits);
		param[27] = readID(iReportGroup,reportGroupID);
		param[28] = new Integer(days);
		param[29] = ftpServer;
		param[30] = ftpUser;
		// The password is encoded only at write time; the field keeps the plain value.
		param[31] = DBTool.simpleCrypt(ftpPassword);
		param[32] = mailText;
		param[33] = mailSubject;
		// A null template is written as an empty array, and the field is left holding that array.
		if (data==null) data=new byte[0];

		param[34] = data;
		return executeInsert(stmnt, param);
	}

	static String updateStmnt="UPDATE " + mainTable
			+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,type=?,timeType=?,FileType=?,period=?,fromTime=?,tillTime=?,DBUserID=?,DirName=?,FirstEMail=?,SecEMail=?,OneFile=?,Para=?,LastTime=?,PictureID=?,SecPictureID=?,Title=?,SubTitle=?,Header=?,Footer=?,NameDateFormat=?,NameType=?,NameDateType=?,Digits=?,ReportGroupID=?,Days=?,FTPServer=?,FTPUser=?,FTPPassword=?,MailText=?,MailSubject=?,Data=? WHERE "
			+ mainTable + "ID=?";
	/**
	 * Writes the same columns as insert, but the timestamp is the current timeStamp field and the
	 * ID goes last for the WHERE clause.
	 */
	public int update() throws Exception {
		String stmnt = updateStmnt;
		Object[] param = new Object[35];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = new Integer(this.getReportType().getType());
		param[4] = new Integer(timeType);
		param[5] = new Integer(fileType);
		param[6] = new Integer(period);
		param[7] = new Date(fromTime);
		param[8] = new Date(tillTime);
		param[9] = readID(owner,dbUserID);
		param[10] = dirName;
		param[11] = firstEMail;
		param[12] = secEMail;
		param[13] = oneFile;
		param[14] = getPara();
		param[15] = new Date(lastTime);
		param[16] = readID(iPicture,pictureID);
		param[17] = readID(iSecPicture,secPictureID);
		param[18] = title;
		param[19] = subTitle;
		param[20] = header;
		param[21] = footer;
		param[22] = nameDateFormat;
		param[23] = new Integer(nameType);
		param[24] = new Integer(nameDateType);
		param[25] = new Integer(digits);
		param[26] = readID(iReportGroup,reportGroupID);
		param[27] = new Integer(days);
		param[28] = ftpServer;
		param[29] = ftpUser;
		param[30] = DBTool.simpleCrypt(ftpPassword);
		param[31] = mailText;
		param[32] = mailSubject;
		if (data==null) data=new byte[0];
		param[33] = data;

		param[34] = new Long(id);
		return executeUpdate(stmnt, param);
	}

	public static DBObjectList<Report> getAll(DBFactory factory) throws Exception{
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" order by name";
		Object[] param = new Object[0];
		return factory.getSelect(Report.class,new Report(factory),stmnt,param);
	}

	/**
	 * Only reports of the type that belong to no report group.
	 */
	public static DBObjectList<Report> getAll(ReportType reportType) throws Exception{
		DBFactory factory=reportType.getDBFactory();
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where type=? and ReportGroupID is null order by name";
		Object[] param = new Object[1];
		param[0] = new Integer(reportType.getType());
		return factory.getSelect(Report.class,new Report(reportType),stmnt,param);
	}

	public static DBObjectList<Report> getAll(ReportGroup reportGroup) throws Exception{
		DBFactory factory=reportGroup.getDBFactory();
		String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where reportgroupid=? order by name";
		Object[] param = new Object[1];
		param[0] = new Long(reportGroup.getid());
		return factory.getSelect(Report.class,new Report(reportGroup),stmnt,param);
	}

	public static Report get(DBFactory factory,long pId) throws Exception{
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE ReportID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		Report report = (Report)factory.getSelectObject(new Report(factory),stmntGet,param);
		return report ;
	}


	/**
	 * Uses LIKE, so '%' and '_' in the argument act as wildcards.
	 */
	public static Report find(DBFactory factory,String name) throws Exception{
		String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE name like ?";
		Object[] param = new Object[1];
		param[0] = name;
		return (Report)factory.getSelectObject(new Report(factory),stmntGet,param);
	}

	public static DBObjectList<Report> getAll(StructureDataSource source) throws Exception{
		DBFactory factory=source.getDBFactory();
		// Joins through ReportObject; distinct keeps one row per report when the source is
		// referenced more than once.
		String stmnt="SELECT distinct r.* FROM "+factory.getSchema()+"."+mainTable+" r,ReportObject o where r.reportid=o.reportid and ObjectTypeID=? and ObjectID=? order by name";
		Object[] param = new Object[2];
		param[0] = new Integer(source.getObjectType());
		param[1] = new Long(source.getID());
		return factory.getSelect(Report.class ,new Report(source.getDBFactory()),stmnt,param);
	}

	public ReportObject createReportObject() throws Exception {
		ReportObject reportObject = new ReportObject(this);
		DBObjectList<ReportObject> l=reportObjects();
		int sortNo=1;
		// The new sort number is the last entry's plus one, or 1 for an empty list, e.g. last
		// sortNo 7 gives 8; it follows list order, not the largest value.
		if (l.size()>0) sortNo=l.get(l.size()-1).getSortNo()+1;
		reportObject.setSortNo(sortNo);
		reportObjects().add(reportObject);
		// Flags userObjects to rebuild its list on the next call.
		setObjectChanged();
		return reportObject;
	}

	public boolean containsReportObject(ReportObject reportObject) throws Exception{
		boolean ret=false;
		Iterator it=reportObjects().iterator();
		ReportObject d = null;
		while(it.hasNext() && ret==false){
			d=(ReportObject)it.next();
			if (d.equals(reportObject)) ret=true;
		}
		return ret;
	}

	ArrayList<String> checkListReportObject=null;

	/**
	 * Matches on "objectType/id" keys such as "12/345"; the key list is built once and only
	 * rebuilt after resetReportObjects, reload or store set it to null.
	 */
	public boolean containsReportObject(DBObject dbObject) throws Exception{
		boolean ret=false;
		if (checkListReportObject==null){
			checkListReportObject=new ArrayList<String>();
			for (ReportObject o:reportObjects()){
				checkListReportObject.add(""+o.getObjectTypeID()+"/"+o.getObjectID());
			}
		}
		ret=checkListReportObject.contains(""+dbObject.getObjectType()+"/"+dbObject.getid());
		return ret;
	}

	public void resetReportObjects() throws Exception{
		this.checkListReportObject=null;
		this.reportObjectList=null;
		setObjectChanged();
	}

	/**
	 * Loading runs check on each entry, which may store renamed entries as a side effect.
	 */
	public DBObjectList<ReportObject> reportObjects() throws Exception {
		if (reportObjectList == null) {
			reportObjectList=ReportObject.getAll(this);
			for (ReportObject o:reportObjectList){
				check(o);
			}
		}
		return reportObjectList;
	}


	/**
	 * Copies name and description from the referenced object onto the report entry, storing each
	 * change immediately; null descriptions compare as empty through Toolbox.nvl. Failures are
	 * printed and ignored.
	 */
	public void check(ReportObject o){
		try {
			DBObject dbObject = o.getDBObject();
			if (dbObject != null) {
				if (!o.getName().equals(dbObject.getName())) {
					o.setName(dbObject.getName());
					o.store();
					setObjectChanged();
				}
				if (!Toolbox.nvl(o.getDescription()).equals(
						Toolbox.nvl(dbObject.getDescription()))) {
					o.setDescription(dbObject.getDescription());
					o.store();
					setObjectChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queries on every call and neither reads nor fills reportObjectList.
	 */
	public DBObjectList<ReportObject> reportObjects(int dbObjectType) throws Exception {
		DBObjectList<ReportObject> list=ReportObject.getAll(this,dbObjectType);
		return list;
	}



	/**
	 * The entry is only added to the cached list; it reaches the database through store.
	 */
	public ReportMedium createReportMedium(Medium medium) throws Exception {
		ReportMedium reportMedium = new ReportMedium(this);
		reportMedium.setMedium(medium);
		reportMedium.setName(medium.getName());
		reportMediums().add(reportMedium);
		return reportMedium;
	}

	/**
	 * After loading stored entries, adds one entry for every medium of the factory that has none,
	 * so the list covers all media. The cache is assigned before createReportMedium calls back
	 * into this method, which therefore returns the list instead of loading again.
	 */
	public DBObjectList<ReportMedium> reportMediums() throws Exception {
		if (reportMediumList == null) {
			reportMediumList=ReportMedium.getAll(this);
			boolean ok=false;
			// Iterating a copy keeps the entries appended by createReportMedium out of the inner
			// search.
			DBObjectList<ReportMedium> temp=new DBObjectList<ReportMedium>(reportMediumList);
			for (Medium m:Medium.getAll(getDBFactory())){
				ok=false;
				for (ReportMedium rm:temp){
					if (rm.getMedium().equals(m)){
						ok=true;
						break;
					}
				}
				if (!ok){
					createReportMedium(m);
				}
			}
		}
		return reportMediumList;
	}

	/**
	 * Fills gaps on the found entry in place: a factor of 0 becomes 1.0 and empty unit or power
	 * unit are taken from the medium. Returns null when the medium has no entry.
	 */
	public ReportMedium getReportMedium(Medium medium) throws Exception{
		ReportMedium ret=null;
		for(ReportMedium r:reportMediums()){
			if (r.getMedium().equals(medium)){
				ret=r;
				if (ret.getFactor()==0) ret.setFactor(1.0);
				if (Check.isEmpty(ret.getUnit())) ret.setUnit(medium.getUnit());
				if (Check.isEmpty(ret.getPowerUnit())) ret.setPowerUnit(medium.getPowerUnit());
				break;
			}
		}
		return ret;
	}



	/**
	 * Cache of the resolved objects behind the report entries, rebuilt by userObjects while
	 * objectsChanged is true.
	 */
	DBObjectList<DBObject> userObjectList=null;
	boolean objectsChanged=false;

	public void setObjectChanged(){
		objectsChanged=true;
	}

	/**
	 * Rebuilds by reloading the report entries from the database, reloading each referenced object
	 * and linking it back to its entry. Entries whose object is gone are flagged for deletion and
	 * removed through toDelete.store().
	 */
	public DBObjectList<DBObject> userObjects() throws Exception {
		if (userObjectList==null || objectsChanged){
		objectsChanged=false;
		userObjectList=new DBObjectList<DBObject>();
		ReportObject reportObject = null;
		this.resetReportObjects();
		DBObjectList<DBObject> toDelete=new DBObjectList<DBObject>();
		for (Iterator it = reportObjects().iterator(); it.hasNext();) {
			reportObject=(ReportObject )it.next();
			DBObject o=reportObject.getDBObject();
			if (o!=null) {
				try {
					// A failed reload is printed and the object is still returned with its
					// previous state.
					o.reload();
				} catch (Exception e) {
					e.printStackTrace();
				}
				o.setReportObject(reportObject);
				userObjectList.add(o);
			}else{
				// referenced object no longer exists: drop the report entry
				reportObject.deleteOnStore();
				toDelete.add(reportObject);
				setObjectChanged();
			}
		}
		toDelete.store();
		}
		return userObjectList;
	}

	public ArrayList<TimeValueInterface> userTimeValueInterfaces() throws Exception {
		ArrayList<TimeValueInterface> l=new ArrayList<TimeValueInterface>();
		for (DBObject o:userObjects()){
			if (o instanceof TimeValueInterface) l.add((TimeValueInterface)o);
		}
		return l;
	}

	/**
	 * This and the following typed accessors filter userObjects() with instanceof, so each call
	 * goes through userObjects first.
	 */
	public DBObjectList<DeviceLocation> userDeviceLocationObjects() throws Exception {
		DBObjectList<DeviceLocation> list=new DBObjectList<DeviceLocation>();
		for (DBObject o:userObjects()){
			if (o instanceof DeviceLocation) list.add((DeviceLocation)o);
		}
		return list;
	}

	public DBObjectList<Device> userDeviceObjects() throws Exception {
		DBObjectList<Device> list=new DBObjectList<Device>();
		for (DBObject o:userObjects()){
			if (o instanceof Device) list.add((Device)o);
		}
		return list;
	}

	public DBObjectList<Structure> userStructureObjects() throws Exception {
		DBObjectList<Structure> list=new DBObjectList<Structure>();
		for (DBObject o:userObjects()){
			if (o instanceof Structure) list.add((Structure)o);
		}
		return list;
	}

	public DBObjectList<StructureDataSource> userStructureDataSourceObjects() throws Exception {
		DBObjectList<StructureDataSource> list=new DBObjectList<StructureDataSource>();
		for (DBObject o:userObjects()){
			if (o instanceof StructureDataSource) list.add((StructureDataSource)o);
		}
		return list;
	}


	public DBObjectList<Channel> userChannelObjects() throws Exception {
		DBObjectList<Channel> list=new DBObjectList<Channel>();
		for (DBObject o:userObjects()){
			if (o instanceof Channel) list.add((Channel)o);
		}
		return list;
	}

	public DBObjectList<MeasurePos> userMeasurePosObjects() throws Exception {
		DBObjectList<MeasurePos> list=new DBObjectList<MeasurePos>();
		for (DBObject o:userObjects()){
			if (o instanceof MeasurePos) list.add((MeasurePos)o);
		}
		return list;
	}

	public DBObjectList<Address> userAddressObjects() throws Exception {
		DBObjectList<Address> list=new DBObjectList<Address>();
		for (DBObject o:userObjects()){
			if (o instanceof Address) list.add((Address)o);
		}
		return list;
	}

	public DBObjectList<ClearingPoint> userClearingPointObjects() throws Exception {
		DBObjectList<ClearingPoint> list=new DBObjectList<ClearingPoint>();
		for (DBObject o:userObjects()){
			if (o instanceof ClearingPoint) list.add((ClearingPoint)o);
		}
		return list;
	}

	public DBObjectList<OPCVariable> userOPCVariableObjects() throws Exception {
		DBObjectList<OPCVariable> list=new DBObjectList<OPCVariable>();
		for (DBObject o:userObjects()){
			if (o instanceof OPCVariable) list.add((OPCVariable)o);
		}
		return list;
	}

	public ReportItem createReportItem(String name) throws Exception {
		ReportItem reportItem = new ReportItem(this);
		reportItem.setName(name);
		reportItems().add(reportItem);
		return reportItem;
	}

	 public DBObjectList<ReportItem> reportItems() throws Exception {
		// Loaded once and cleared by neither reload nor store.
		if (reportItemList==null) reportItemList=ReportItem.getAll(this);
		 return reportItemList;
	 }

	 /**
	  * First entry whose name matches case-insensitively, or null.
	  */
	 public ReportItem getReportItem(String name) throws Exception{
		 ReportItem ret=null;
		 for (ReportItem r: reportItems()){
			 if (r.getName().equalsIgnoreCase(name)){
				 ret=r;
				 break;
			 }
		 }
		 return ret;
	 }


	/**
	 * Clears only the report object list; the key cache of containsReportObject stays.
	 */
	public void reloadObjectList() throws Exception{
		reportObjectList=null;
	}

	/**
	 * Clears the cached child lists and key cache before the superclass reload; report items, user
	 * objects and the job keep their caches.
	 */
	public void reload() throws Exception{
		reportObjectList=null;
		reportMediumList=null;
		objectInfoList=null;
		checkListReportObject=null;
		super.reload();
	}


	/**
	 * Lists of children handed on for storing; report items are not among them.
	 */
	public DBObjectList<DBObject> subList(){
		subList=new DBObjectList<DBObject>();
		subList.addSub(reportObjectList);
		subList.addSub(objectInfoList);
		subList.addSub(reportMediumList);
		return subList;
	}

    public ReportType getReportType() {
    	// Loaded from the stored type number the first time it is needed.
    	if (reportType==null) reportType=ReportType.get(getDBFactory(),type);
        return reportType;
    }

    public void setReportType(ReportType reportType) {
    	this.reportType=reportType;
        // A null type clears the reference but keeps the type number.
        if (reportType!=null) this.type=this.set(this.type, reportType.getType());

    }

    public MailLog createMailLog() throws Exception{
    	MailLog mailLog=new MailLog(this);
    	mailLog.initIdentifier();
    	return mailLog;
    }

    public DBObjectList<MailLog> mailLogs(long from,long till) throws Exception{
    	return MailLog.getAll(this, from, till);
    }

	public int getDefaultJobType() {
		// Uses the field directly, so a report loaded from the database falls back to JOB_DAILY
		// and hour and minute 0 until getReportType has filled it.
		if (reportType != null)	return reportType.getDefaultJobType();
		return Job.JOB_DAILY;
	}

	public int getDefaultJobStartMinute() {
		if (reportType != null)	return reportType.getDefaultJobStartMinute();
		return 0;
	}

	public int getDefaultJobStartHour() {
		if (reportType != null)	return reportType.getDefaultJobStartHour();
		return 0;
	}

    /**
     * Reflection copies every non-static field of this class whose value is a String, boxed
     * number, Boolean or byte array; primitive fields come back boxed from Field.get and are
     * copied too. Referenced instances and lists are skipped, so only their IDs carry over, and
     * the template array is shared, not duplicated.
     */
    public Report copy(DBFactory targetFactory) throws Exception{
    	Report ret=new Report(targetFactory);
    	super.copy(ret,targetFactory);

		Field[] fields=Report.class.getDeclaredFields();
		Object value=null;
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())){
		    	value=fields[i].get(this);
		    	if (value instanceof String
		    			||value instanceof Integer
		    			||value instanceof Long
		    			||value instanceof Boolean
		    			||value instanceof BigDecimal
		    			||value instanceof Double
		    			||value instanceof Float
		    			||value instanceof byte[]
		    			) fields[i].set(ret, value);

			}
		}
		// paraList is an ArrayList and not copied, so the copy reparses a rebuilt parameter
		// string.
		ret.para=this.getPara();
		ret.initPara();
    	ret.setStoreActionInsertForCopy();
    	ret.setDirty();
    	return ret;
    }

	/**
	 * A MIN_VALUE parameter overrides everything, e.g. "MIN_VALUE=5" gives 5 for any object;
	 * otherwise the object's own minimum is used for channels, measure positions and structure
	 * data sources, else 0.
	 */
	public double getMinValue(Object object) {
		Double minValue=getParaDoubleOrNull(Report.PARA_MIN_VALUE);
		if (minValue==null){
			if (object instanceof Channel){
				minValue=((Channel)object).getMinValue();
			}else if (object instanceof MeasurePos){
				minValue=((MeasurePos)object).getMinValue();
			}else if (object instanceof StructureDataSource){
				minValue=((StructureDataSource)object).getMinValue();
			}
			if (minValue==null) minValue=0d;
		}
		return minValue;
	}

	/**
	 * Same order as getMinValue: the MAX_VALUE parameter, then the object's maximum, then 0.
	 */
	public double getMaxValue(Object object) {
		Double maxValue=getParaDoubleOrNull(Report.PARA_MAX_VALUE);
		if (maxValue==null){
			if (object instanceof Channel){
				maxValue=((Channel)object).getMaxValue();
			}else if (object instanceof MeasurePos){
				maxValue=((MeasurePos)object).getMaxValue();
			}else if (object instanceof StructureDataSource){
				maxValue=((StructureDataSource)object).getMaxValue();
			}
			if (maxValue==null) maxValue=0d;
		}
		return maxValue;
	}

    public Picture createPicture() {
        Picture picture=null;
        try {
			picture = new Picture(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return picture ;
    }

    public DBObjectList<Picture> pictures() throws Exception {
        return Picture.getAll(this);
    }

	public String getFileName(String defaultDateFormat) {
		long time = System.currentTimeMillis();
		return getFileName(getName(), defaultDateFormat, time);
	}

	public String getFileName(String objectName,String defaultDateFormat) {
		long time = System.currentTimeMillis();
		return getFileName(objectName, defaultDateFormat, time);
	}

	/**
	 * The report's own date format, when not empty, replaces the default, e.g. "Plant A" with
	 * format "HHmm" at 10:37 and NAME_TYPE_FIRST gives "Plant A_1037". The result goes through
	 * getValidFileName, which also turns dots into underscores, so any extension must be appended
	 * afterwards.
	 */
	public String getFileName(String objectName,String defaultDateFormat,long time) {
		if (nameDateType==Report.NAME_DATE_TYPE_REPORT_START) time=getFromTime();
		String ret = null;
		String f=defaultDateFormat;
		if (nameDateFormat!=null && nameDateFormat.length()>0) f=nameDateFormat;

		if (nameType == NAME_TYPE_ONLY_NAME)
			ret = objectName;
		else if (nameType==NAME_TYPE_FIRST){
			ret = objectName + "_" + DateTool.getTimeString(f, time);
		}else if(nameType==NAME_TYPE_LAST){
			ret =  DateTool.getTimeString(f, time)+"_"+objectName;
			FODebug.p("FORMAT:"+ret+" "+f);
		}else
			ret = objectName + "_" + DateTool.getTimeString(f, time);

		return getValidFileName(ret);
	}

	/**
	 * Replaces each listed character with '_', e.g. "a/b.c:d" becomes "a_b_c_d"; null is returned
	 * unchanged.
	 */
	public String getValidFileName(String t){
		String ret=t;
		if (ret != null) {
			ret = ret.replace('\\', '_');
			ret = ret.replace('/', '_');
			ret = ret.replace('.', '_');
			ret=ret.replace('>','_');
			ret=ret.replace('<','_');
			ret=ret.replace('|','_');
			ret=ret.replace(':','_');
			ret=ret.replace(',','_');
			ret=ret.replace(';','_');
			ret=ret.replace('?','_');
		}
		return ret;
	}


	  /**
	   * Reads the keys written by getJSON, decoding the FTP password. An exception stops at that
	   * field and is only printed, so later fields, initPara and initDate are skipped.
	   */
	  public void init(JSONObject j) {
			try {
				  setStoreActionNotChecked(j.getIntNull("storeaction"));
				  id=j.getLong("id");
				  name=j.getString("name");
				  description=j.getString("description");
				  timeStamp=j.getDate("timestamp").getTime();
				  dbUserID=j.getLongNull("dbuserid");
				  this.type=j.getIntNull("type");
				  this.timeType=j.getIntNull("timetype");
				  this.period=j.getIntNull("period");
				  this.fromTime=j.getDate("fromtime").getTime();
				  this.tillTime=j.getDate("tilltime").getTime();
				  this.lastTime=j.getDate("lasttime").getTime();
				  this.dirName=j.getStringNull("dirname");
				  this.firstEMail=j.getStringNull("firstemail");
				  this.secEMail=j.getStringNull("secemail");
				  this.oneFile=j.getBooleanNull("onefile");
				  this.fileType=j.getIntNull("filetype");
				  this.para=j.getStringNull("para");
				  this.pictureID=j.getLongNull("pictureid");
				  this.secPictureID=j.getLongNull("secpictureid");
				  this.data=j.getBinary("data");
				  this.title=j.getStringNull("title");
				  this.subTitle=j.getStringNull("subtitle");
				  this.header=j.getStringNull("header");
				  this.footer=j.getStringNull("footer");
				  this.nameDateFormat=j.getStringNull("namedateformat");
				  this.nameDateType=j.getIntNull("namedatetype");
				  this.nameType=j.getIntNull("nametype");
				  this.digits=j.getIntNull("digits");
				  this.days=j.getIntNull("days");
				  this.ftpServer=j.getStringNull("ftpserver");
				  this.ftpUser=j.getStringNull("ftpuser");
				  this.mailText=j.getStringNull("mailtext");
				  this.mailSubject=j.getStringNull("mailsubject");
				  this.lastError=j.getStringNull("lasterror");
				  this.ftpPassword=DBTool.simpleDecrypt(j.getStringNull("ftppassword"));
					initPara();
				  FODebug.println("ParaInit:"+j.getString("para")+" Name:"+j.getString("name"));
					if (fromTime>0){
						initDate();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
	  }


	  /**
	   * Not free of side effects: getFileType may switch the file type and store, getDays raises
	   * values below 1, and getPara rewrites the para field. The FTP password is written encoded.
	   */
	  public JSONObject getJSON(){
			JSONObject j=new JSONObject();
			try {
				j.put("dbobjecttype",this.getObjectType());
				j.put("storeaction",this.getStoreAction());
				j.put("id",this.getid());
				j.putNull("name",this.getName());
				j.putNull("description",this.getDescription());
				j.put("timestamp",new Date(this.getTimeStamp()));
				j.put("dbuserid",readID(owner,dbUserID));
				j.put("type",this.getType());
				j.put("timetype",this.getTimeType());
				j.put("period",this.getPeriod());
				j.put("fromtime",new Date(this.getFromTime()));
				j.put("tilltime",new Date(this.getTillTime()));
				j.put("lasttime",new Date(this.getLastTime()));
				j.putNull("dirname",this.getDirName());
				j.putNull("firstemail",this.getFirstEMail());
				j.putNull("secemail",this.getSecEMail());
				j.put("onefile",this.oneFile);
				j.put("filetype",this.getFileType());
				j.putNull("para",this.getPara());
				j.put("pictureid",readID(iPicture,pictureID));
				j.put("secpictureid",readID(iSecPicture,secPictureID));
				j.putNull("data",this.getData());
				j.putNull("title",this.getTitle());
				j.putNull("subtitle",this.getSubTitle());
				j.putNull("header",this.getHeader());
				j.putNull("footer",this.getFooter());
				j.putNull("namedateformat",this.getNameDateFormat());
				j.put("namedatetype",this.getNameDateType());
				j.put("nametype",this.getNameType());
				j.put("days",this.getDays());
				j.put("digits",this.getDigits());
				j.put("ftpserver",this.ftpServer);
				j.put("ftpuser",this.ftpUser);
				j.put("mailtext",this.mailText);
				j.put("mailsubject",this.mailSubject);
				j.put("lasterror",this.lastError);
				j.put("ftppassword",DBTool.simpleCrypt(this.ftpPassword));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return j;
	  }

		public void reloadJob(){
			job=null;
		}
		Job job=null;
		/**
		 * Cached after the first lookup; reloadJob clears it.
		 */
		public Job getJob() throws Exception {
			if (job==null){
				job=Job.get(getDBFactory(),this);
			}
			return job;
		}

		/**
		 * Synchronized so that concurrent callers on the same report do not each create a job. A
		 * new job takes its period, hour and minute from the report type defaults and its active
		 * flag from REPORT_JOB_DEFAULT_ACTIVE, default true; it is stored only when the report
		 * already exists.
		 */
		public synchronized Job getOrCreateJob() throws Exception {
			if (job==null){
				job=Job.get(getDBFactory(),this);
				if (job==null){
					job=getDBFactory().createJob(this);
					job.setName(this.getName());
					job.setDirty(false);
					job.setPeriod(getDefaultJobType());
					job.setHour(this.getDefaultJobStartHour());
					job.setMinute(this.getDefaultJobStartMinute());
					job.setComputer(null);
					job.setIsActive(SysPara.getBooleanValue(getDBFactory(), "REPORT_JOB_DEFAULT_ACTIVE", true));
					if (this.exists()) job.store();
				}
			}
			return job;
		}

		public boolean isStructureReport(){
			int type = this.getReportType().getType();
			// Report types 55, 56 and 53 count as structure reports.
			if (type==55 || type==56 || type==53){
				return true;
			}
			return false;
		}

		/**
		 * The owner and administrators get the report directory itself; for structure reports
		 * other users get one subdirectory per readable referenced structure, e.g. "D:\out" and
		 * structure "Hall 1/2" give "D:\out" plus separator plus "Hall 1_2". Other reports give
		 * the directory to everyone.
		 */
		public ArrayList<String> getDirNames(DBUser user) throws Exception{
			String ret = this.getDirName();
			ArrayList<String> list=new ArrayList<String>();
			if (this.getOwner().equals(user) || user.isAdministrator()){
				list.add(ret);
			}else if (isStructureReport()){
				for(Structure s:userStructureObjects()){
					if (s.canRead(user))list.add(ret+File.separator+this.getValidFileName(s.getName()));
				}
			}else{
				list.add(ret);
			}
			return list;
		}

	/**
	 * Before storing, drops media entries that add nothing: empty unit, unit equal to the medium's
	 * unit (ignoring case and blanks) with factor 1.0, or factor 0. reportMediums recreates
	 * default entries on the next load.
	 */
	public void store() throws Exception {
		if (reportMediumList!=null){
			DBObjectList<ReportMedium> toRemove=new DBObjectList<ReportMedium>();
			for (ReportMedium rm:reportMediumList){
				if (Check.isEmpty(rm.getUnit())){
					toRemove.add(rm);
					rm.deleteOnStore();
				}else if (rm.getUnit().trim().equalsIgnoreCase(rm.getMedium().getUnit()) && rm.getFactor()==1.0){
					toRemove.add(rm);
					rm.deleteOnStore();
				}else if (rm.getFactor()==0){
					toRemove.add(rm);
					rm.deleteOnStore();
				}
			}
			reportMediumList.removeAll(toRemove);
			toRemove.removeAll();
		}
		setObjectChanged();
		super.store();
		// Cleared so later calls reload what was just stored.
		reportMediumList=null;
		reportObjectList=null;
		checkListReportObject=null;
		checkUser();
	}

	/**
	 * Only for structure reports: first grants read-only access to every non-admin, non-main user
	 * allowed on any referenced structure, then removes every such user who is allowed on none.
	 * The list is read again between the passes, so the second pass sees the new grants.
	 */
	public void checkUser() throws Exception{
		if (isStructureReport()){
			FODebug.println("isStructureReport checkUser");
			ArrayList<DBUser> l = this.alowedUsers();
			DBProperty d = null;
			for (Structure s:userStructureObjects()){
				for (DBUser su:s.alowedUsers()){
					if (l.contains(su)==false && !su.isAdministrator() && !su.isMainUser()){
						d = addUser(su);
						if (d != null) {
							d.setRead(true);
							d.setWrite(false);
							d.setName(su.getName());
							d.setDescription(this.getName());
							d.store();
						}
					}
				}
			}
			l = this.alowedUsers();
			boolean ok=false;
			DBObjectList<Structure> structureList = userStructureObjects();
			for(DBUser u:l){
				ok=false;
				if (!u.isAdministrator() && !u.isMainUser()){
					for (Structure s:structureList){
						if (s.alowedUsers().contains(u)){
							ok=true;
							break;
						}
					}
					FODebug.p("User:"+u.getName()+" "+ok);
					if (ok==false){
						this.removeUser(u);
					}
				}
			}
		}
	}

	/**
	 * Grants the structure's non-admin, non-main users read-only access to every structure report
	 * that references it; unlike checkUser it never removes users and goes through every report of
	 * the factory.
	 */
	public static void checkAllUser(Structure structure) throws Exception{
		DBFactory factory = structure.getDBFactory();
		DBProperty d = null;
		for (Report report:allReports(factory)){
			if (report.isStructureReport() && report.containsReportObject(structure)){
				ArrayList<DBUser> l = report.alowedUsers();
				for (DBUser su:structure.alowedUsers()){
					if (l.contains(su)==false && !su.isAdministrator() && !su.isMainUser()){
						d = report.addUser(su);
						if (d != null) {
							d.setRead(true);
							d.setWrite(false);
							d.setName(su.getName());
							d.setDescription(report.getName());
							d.store();
						}
					}
				}
			}
		}
	}

	/**
	 * Collects the reports of each listed type, its groups, its direct child types and their
	 * groups; deeper child levels are not visited.
	 */
	public static DBObjectList<Report> allReports(DBFactory factory) throws Exception{
		DBObjectList<Report> list=new DBObjectList<Report>();
		for (ReportType rt:ReportType.list(factory,false)){
			list.addAll(rt.reports());
			for (ReportGroup g:rt.reportGroups()){ list.addAll(g.reports()); }
			for (ReportType c:rt.childs()){
				list.addAll(c.reports());
				for (ReportGroup g:c.reportGroups()){ list.addAll(g.reports()); }
			}
		}
		return list;
	}


	/**
	 * Cached from the USE_DEVICELOCATION parameter on first read; replacing parameters through
	 * setPara(String) does not reset this cache.
	 */
	Boolean isUseDeviceLocation=null;
	public boolean isUseDeviceLocation() {
		if (isUseDeviceLocation==null) isUseDeviceLocation = getParaBoolean("USE_DEVICELOCATION");
		return isUseDeviceLocation;
	}

	public void setUseDeviceLocation(Boolean isUseDeviceLocation) {
		this.isUseDeviceLocation = isUseDeviceLocation;
		// A null argument throws NullPointerException at booleanValue.
		setPara("USE_DEVICELOCATION", isUseDeviceLocation.booleanValue());
	}

	Boolean isZaehlpunkt=null;
	public boolean isUseZaehlpunkt() {
		if (isZaehlpunkt==null) isZaehlpunkt = getParaBoolean("USE_ZAEHLPUNKT");
		return isZaehlpunkt;
	}

	public void setUseZaehlpunkt(Boolean isUseZaehlpunkt) {
		this.isZaehlpunkt = isUseZaehlpunkt;
		setPara("USE_ZAEHLPUNKT", isUseZaehlpunkt.booleanValue());
	}

	Boolean isUseMeterName=null;
	public boolean isUseMeterName() {
		if (isUseMeterName==null) isUseMeterName=getParaBoolean("USE_METER_NAME");
		return isUseMeterName;
	}

	public void setUseMeterName(Boolean isUseMeterName) {
		this.isUseMeterName = isUseMeterName;
		setPara("USE_METER_NAME", isUseMeterName.booleanValue());
	}

	/**
	 * Neither this nor isRunAsJob appears in the SQL statements or JSON, so they live only in
	 * memory, though copy carries them over.
	 */
	public int deviceType=0;
	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public boolean isRunAsJob=false;
	public boolean isRunAsJob() {
		return isRunAsJob;
	}

	public void setRunAsJob(boolean isRunAsJob) {
		this.isRunAsJob = isRunAsJob;
	}

	/**
	 * Collects entries tied to the device directly, through a channel, a measure position, a
	 * structure data source, or the data sources of a structure or address; a structure or address
	 * can be collected once per matching data source. If the report had entries and none remain,
	 * its job is deactivated and stored.
	 */
	public void removeDevice(Device device){
		try {
			DBObject o = null;
			DBObjectList<ReportObject> toDelete = new DBObjectList<ReportObject>();
			int oldSize = reportObjects().size();
			for (ReportObject reportObject : reportObjects()) {
				o = reportObject.getDBObject();
				if (o != null) {
					if (o instanceof Device) {
						Device d=(Device)o;
						if (d.equals(device)) {
							toDelete.add(reportObject);
						}
					}else if (o instanceof Channel) {
						Channel channel=(Channel)o;
						Device d = channel.getDevice();
						if (d.equals(device)) {
							toDelete.add(reportObject);
						}
					}else if (o instanceof MeasurePos) {
						MeasurePos measurePos=(MeasurePos)o;
						if (measurePos.containsDevice(device)) {
							toDelete.add(reportObject);
						}
					}else if (o instanceof StructureDataSource) {
						StructureDataSource structureDataSource = (StructureDataSource)o;
							if (structureDataSource.getMeasurePos()!=null && structureDataSource.getMeasurePos().containsDevice(device)){
									toDelete.add(reportObject);
							}else if (structureDataSource.getChannel()!=null && device.equals(structureDataSource.getChannel().getDevice())){
								toDelete.add(reportObject);
							}
					}else if (o instanceof Structure) {
						Structure structure = (Structure)o;
						for (StructureDataSource dataSource:structure.structureDataSources()){
							if (dataSource.getMeasurePos()!=null && dataSource.getMeasurePos().containsDevice(device)){
								toDelete.add(reportObject);
							}else if (dataSource.getChannel()!=null && device.equals(dataSource.getChannel().getDevice())){
								toDelete.add(reportObject);
							}
						}
					}else if (o instanceof Address) {
						Address address = (Address)o;
							for (AddressDataSource addressDataSource:address.addressDataSources()){
								if (addressDataSource.getMeasurePos()!=null && addressDataSource.getMeasurePos().containsDevice(device)){
										toDelete.add(reportObject);
								}else if (addressDataSource.getChannel()!=null && device.equals(addressDataSource.getChannel().getDevice())){
									toDelete.add(reportObject);
								}
							}
					}
				}
			}
			if (toDelete.size()>0){
				toDelete.removeAll();
				resetReportObjects();
				if (oldSize>0){
					if (getJob()!=null && reportObjects().size()==0){
						getJob().setIsActive(false);
						getJob().store();
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes only entries that reference the channel directly; the job rule is the same as in
	 * removeDevice.
	 */
	public void removeChannel(Channel channel){
		try {
			DBObject o = null;
			DBObjectList<ReportObject> toDelete = new DBObjectList<ReportObject>();
			int oldSize = reportObjects().size();
			for (ReportObject reportObject : reportObjects()) {
				o = reportObject.getDBObject();
				if (o != null){
					if (o instanceof Channel) {
						Channel ch = (Channel)o;
						if (ch.equals(channel)){
							toDelete.add(reportObject);
						}
					}
				}
			}
			if (toDelete.size()>0){
				toDelete.removeAll();
				resetReportObjects();
				if (oldSize>0){
					if (getJob()!=null && reportObjects().size()==0){
						getJob().setIsActive(false);
						getJob().store();
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One UPDATE moves every report owned by old to user and returns the number of rows changed.
	 */
	public static int replacUser(DBUser old,DBUser user) throws Exception {
		DBFactory factory = old.getDBFactory();
		String deleteStmnt = "UPDATE " + factory.getSchema() + "."+mainTable+" set dbuserid=? WHERE  dbuserID=?";
		Object[] param = new Object[2];
		param[0] =  user.getid();
		param[1] =old.getID();
		return factory.executeUpdate(deleteStmnt, param);
	}

	@Override
	public boolean canRead() {
		// Falls back to the report group's read right only when the report's own check fails.
		if (super.canRead()) return true;
		if (getReportGroup()!=null){
			return getReportGroup().canRead();
		}
		return false;
	}
}
