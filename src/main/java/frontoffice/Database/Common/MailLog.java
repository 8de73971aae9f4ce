/*
 * Keeps a record of each outgoing mail in the maillog table: its status, an optional Monitoring or
 * Report owner, the target address, subject, message, error text, send time, a retry counter and a
 * compressed list of attachment paths. Setters pass values through the inherited set helper, and
 * insert or update write the fields with positional statements. The static queries read rows back
 * through the factory, and init(ResultSet) maps a row's columns onto the fields. The to-do queries
 * pick rows that are still NEW or in ERROR, have fewer than 20 tries and a positive identifier,
 * split by whether the name is MQTT_RELAY. getJSON and init(JSONObject) mirror the same fields,
 * and copy clones the simple values onto another factory.
 */
package frontoffice.Database.Common;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.MyTokenizer;
import frontoffice.Util.ZipString;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class MailLog extends DBObject 
{
	static final long serialVersionUID = 1721525247561219748L;
	
	public static final int STATUS_NEW=0;
	public static final int STATUS_OK=1;
	public static final int STATUS_ERROR=2;

	/**
	 * Static, so one generator serves every MailLog; it is created on the first getKeyGenerator
	 * call with the factory of whichever instance asks first.
	 */
	protected static DBKeyGenerator keyGenerator=null;

	public static String mainTable="maillog";

	protected int status=STATUS_NEW;
	/**
	 * The ID fields and the object references are handed to readID together when a row is written
	 * or exported, so a record can name its owner by either one.
	 */
	long monitoringID=0;
	Monitoring iMonitoring=null;
	long reportID=0;
	Report iReport=null;
	String targetAddress=null;
	String subject=null;
	String errorText=null;
	/**
	 * Zero means no identifier yet; the to-do queries only select rows with identifier>0, so a
	 * record that never got one is never picked up.
	 */
	long identifier=0;
	String message=null;
	long sendTime=0;
	String fileList=null;
	private int tryCount=0;
	
	public MailLog(DBFactory dbFactory) throws Exception
	{
		super(dbFactory);
	}
	
	/**
	 * Static and shared by all instances; it holds the last value initIdentifier handed out.
	 */
	static long lastIdentifier=0;
	
	// Uses the current time in milliseconds as identifier, waiting until it differs from the last one handed out
	public void initIdentifier()
	{
		// An identifier that is already positive is kept; otherwise the clock is read again, 1 ms
		// apart, until it differs from the last one. Example: lastIdentifier=1000 and the clock
		// reads 1000, so the thread sleeps and reads 1001, which is stored in both fields.
		if (this.identifier<=0)
		{
			do
			{
			  this.identifier=System.currentTimeMillis();
			  if (this.identifier==lastIdentifier)
			  {
				  try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					
					// An interrupted sleep is only printed; the loop still checks and retries.
					e.printStackTrace();
				}				  
			  }
			}
			while(this.identifier==lastIdentifier);		
			lastIdentifier=this.identifier;
		}
	}
	
	public MailLog(Monitoring mont) throws Exception
	{
		super(mont.getDBFactory());
		this.iMonitoring=mont;
	}
	
	public MailLog(Report report) throws Exception
	{
		super(report.getDBFactory());
		this.iReport=report;
	}
	
	@Override
	public DBKeyGenerator getKeyGenerator()
	{
		if (this.keyGenerator==null)
			this.keyGenerator=new DBKeyGenerator(this.getDBFactory(),this.getMainTable());
		return this.keyGenerator;
	}
	



	@Override
	public int getObjectType()
	{
		return MAILLOG;
	}
	
	public int getStatus()
	{
		return this.status;
	}
	
	public void setStatus(int value)
	{
		// Expected values are the STATUS_ constants; getStatusText shows STATUS_OK as READY and
		// any other value as an empty string.
		this.status=set(this.status,value);
	}
	
	public String getStatusText()
	{
		String ret="";
		if (status==STATUS_NEW)
			ret="NEW";
		else if (status==STATUS_OK)
			ret="READY";
		else if (status==STATUS_ERROR)
			ret="ERROR";
		return ret;
	}
	
	public int getTryCountMail()
	{
		return this.tryCount;
	}
	
	public void setTryCountMail(int value)
	{
		this.tryCount=set(this.tryCount,value);
	}
	
	public long getIdentifier()
	{
		return this.identifier;
	}
	
	public void setIdentifier(long value)
	{
		this.identifier=set(this.identifier,value);
	}
	
	public long getSendTime()
	{
		return this.sendTime;
	}
	
	public void setSendTime(long value)
	{
		this.sendTime=set(this.sendTime,value);
	}
	
	public String getTargetAddress()
	{
		return this.targetAddress;
	}
	
	public void setTargetAddress(String value)
	{
		this.targetAddress=set(this.targetAddress,value);
	}
	
	public String getMessage()
	{
		return this.message;
	}
	
	public void setMessage(String value)
	{
		this.message=set(this.message,value);
	}

	public void setFiles(ArrayList<File> list)
	{
		if ((list!=null)&&(list.size()>0))
		{
			// Each absolute path is followed by ';', so /a/x.pdf and /b/y.txt become
			// "/a/x.pdf;/b/y.txt;" before compression. A null or empty list stores an empty
			// string.
			this.fileList="";
			File f=null;
			for(Iterator<File> iter=list.iterator();iter.hasNext();)
			{
				f=iter.next();
				this.fileList+=f.getAbsolutePath()+";";
			}
			try {
				// If compression throws, the error is printed and the uncompressed joined text
				// stays in fileList.
				this.fileList=ZipString.compress(this.fileList);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
		else
			this.fileList="";
	}
	
	public ArrayList<File> getFiles()
	{
		ArrayList<File> list=new ArrayList<File>();
		String text=null;
		if ((this.fileList!=null)&&(this.fileList.length()>0))
		{
			try {
				// If decompression throws, the error is printed and text stays null when it
				// reaches the tokenizer.
				text=ZipString.decompress(this.fileList);
			} catch (IOException e) {
				e.printStackTrace();
			}
			MyTokenizer m=new MyTokenizer(text);
			String p=null;
			File f=null;
			for (int i=0;i<m.values().size();i++)
			{
				p=m.get(i);
				// Empty tokens are skipped, and paths that no longer exist on disk are dropped, so
				// the list can be shorter than what setFiles stored.
				if (p.length()>0)
				{
					f=new File(p);
					if (f.exists())
						list.add(f);
				}
			}
		}
		return list;
	}
		
	
	public String getSubject()
	{
		return this.subject;
	}
	
	public void setSubject(String value)
	{
		// Subjects are cut to their first 253 characters, so a 300-character subject is stored as
		// 253.
		if ((value!=null)&&(value.length()>253))
			value=value.substring(0,253);
		this.subject=set(this.subject,value);
	}

	public String getErrorText()
	{
		return this.errorText;
	}
	
	public void setErrorText(String value)
	{
		if ((value!=null)&&(value.length()>253))
			value=value.substring(0,253);

		this.errorText=set(this.errorText,value);
	}
	
	public void setErrorText(String eText,Exception e)
	{
		// The stack text of the exception is appended after a CRLF and the whole text is cut to
		// 250 characters, not the 253 the one-argument setter allows; a null eText turns into the
		// text "null" by Java string concatenation.
		String t=Toolbox.getStackText(e);
		eText=eText+"\r\n"+t;
		if (eText.length()>250)
			eText=eText.substring(0,250);
	    this.errorText=set(this.errorText,eText);
	}
	

    public String getMainTable()
    {
   	  return this.mainTable;
    }
    
	@Override
	public DBObject getNew() throws Exception 
	{
		MailLog mailLog=null;
		// Only SQLException and DBException from the constructor are caught; they are printed and
		// null is returned, while other exceptions propagate.
		try {
			mailLog=new MailLog(this.getDBFactory());
		} catch (SQLException e) {
			
			e.printStackTrace();
		} catch (DBException e) {
		
			e.printStackTrace();
		}
		return mailLog;
	}
    
	/**
	 * Built once when the class loads from mainTable, with no schema prefix, unlike the selects;
	 * its 15 placeholders line up with the param array in insert.
	 */
	static String insertStmnt="INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,Status,MonitoringID,ReportID,targetAddress,Subject,ErrorText,identifier,Message,SendTime,FileList,TryCount) VALUES (?,?,?,?,? ,?,?,?,?,?, ?,?,?,?,?)";
	@Override
	public long insert() throws Exception
	{
		Object[] param=new Object[15];
		param[0]=id;
		param[1]=this.name;
		param[2]=this.description;
		// The TimeStamp column gets the current date at insert time, not the object's timeStamp
		// field, which only update writes.
		param[3]=getCurrentDate();
		param[4]=new Integer(this.status);
		param[5]=readID(iMonitoring,this.monitoringID);
		param[6]=readID(iReport,this.reportID);
		param[7]=this.targetAddress;
		param[8]=this.subject;
		param[9]=this.errorText;
		param[10]=this.identifier;
		param[11]=this.message;
		// A sendTime of 0 is written as the epoch date.
		param[12]=new java.util.Date(this.sendTime);
		param[13]=this.fileList;
		param[14]=this.tryCount;


		long ret=this.executeInsert(insertStmnt,param);
		return ret;
	}

	
	/**
	 * The row ID comes last, in param[14], to match the WHERE placeholder after the 14 SET
	 * columns.
	 */
	static String updateStmnt="UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,status=?,MonitoringID=?,ReportID=?,targetAddress=?,Subject=?,ErrorText=?,identifier=?,Message=?,SendTime=?,FileList=?,TryCount=? WHERE "+mainTable+"ID=?";;
	@Override
	public int update() throws Exception
	{
		Object[] param=new Object[15];
		param[0]=this.name;
		param[1]=this.description;
		param[2]=(new java.util.Date(this.timeStamp));
		param[3]=this.status;
		param[4]=readID(iMonitoring,this.monitoringID);
		param[5]=readID(iReport,this.reportID);
		param[6]=this.targetAddress;
		param[7]=this.subject;
		param[8]=this.errorText;
		param[9]=this.identifier;
		param[10]=this.message;
		param[11]=(new java.util.Date(this.sendTime));
		param[12]=this.fileList;
		param[13]=this.tryCount;
		param[14]=id;

		int ret=this.executeUpdate(updateStmnt,param);
		return ret;
	}

	
	public static DBObjectList<MailLog> getAll(DBFactory dbFactory) throws Exception
	{
		 String stmnt="SELECT * FROM "+dbFactory.getSchema()+"."+mainTable+" order by name";
		 Object[] param=new Object[0];
		 DBObjectList<MailLog> projectList=dbFactory.getSelect(MailLog.class,new MailLog(dbFactory),stmnt,param);
		 return projectList;
	}
	
	public static DBObjectList<MailLog> getAllDesc(DBFactory dbFactory,long from, long till) throws Exception
	{
		 // The window excludes its start and includes its end: from=1000, till=2000 returns a row
		 // stamped 2000 but not one stamped 1000, newest first.
		 String stmnt="SELECT * FROM "+dbFactory.getSchema()+"."+mainTable+" where  Timestamp>? and TimeStamp<=?  order by timestamp desc";
		 Object[] param=new Object[2];
		 param[0]=new java.util.Date(from);
		 param[1]=new java.util.Date(till);
		 DBObjectList<MailLog> list=dbFactory.getSelect(MailLog.class,new MailLog(dbFactory),stmnt,param);
		 return list;
	}

   public static DBObjectList<MailLog> getAll(DBFactory dbFactory,int status) throws Exception
	{
		 String stmnt="SELECT * FROM "+dbFactory.getSchema()+"."+mainTable+" where status=? order by name";
		 Object[] param=new Object[1];
		 param[0]=new Integer(status);
		 DBObjectList<MailLog> projectList=dbFactory.getSelect(MailLog.class,new MailLog(dbFactory),stmnt,param);
		 return projectList;
	}
   
	public static DBObjectList<MailLog> getAll(Report report,long from, long till) throws Exception
	{
		 DBFactory dbFactory=report.getDBFactory();
		 String stmnt="SELECT * FROM "+dbFactory.getSchema()+"."+mainTable+" where ReportID=? and Timestamp>? and TimeStamp<=?  order by timestamp desc";
		 Object[] param=new Object[3];
		 param[0]=report.getid();
		 param[1]=new java.util.Date(from);
		 param[2]=new java.util.Date(till);
		 // The report-bound instance is passed as the template object for the rows that are read.
		 DBObjectList<MailLog> list=dbFactory.getSelect(MailLog.class,new MailLog(report),stmnt,param);
		 return list;
	}
	
	public static DBObjectList<MailLog> getAll(Monitoring monitoring,long from, long till) throws Exception
	{
		 DBFactory dbFactory=monitoring.getDBFactory();
		 String stmnt="SELECT * FROM "+dbFactory.getSchema()+"."+mainTable+" where MonitoringID=? and Timestamp>? and TimeStamp<=?  order by timestamp desc";
		 Object[] param=new Object[3];
		 param[0]=monitoring.getid();
		 param[1]=new java.util.Date(from);
		 param[2]=new java.util.Date(till);
		 DBObjectList<MailLog> list=dbFactory.getSelect(MailLog.class,new MailLog(monitoring),stmnt,param);
		 return list;
	}

	public static DBObjectList<MailLog> getAllToDo(DBFactory dbFactory,long from) throws Exception
	{
		 // The NOT LIKE pattern has no wildcards, so it only excludes names that equal MQTT_RELAY
		 // in upper case; rows with a NULL name fail both this and the relay query under SQL
		 // comparison rules.
		 String stmnt="SELECT * FROM "+dbFactory.getSchema()+"."+mainTable+" where  timestamp>? and (status=? or Status=?) and tryCount< 20 and identifier>0 and upper(name) not like 'MQTT_RELAY' order by timestamp";
		 Object[] param=new Object[3];
		 param[0]=new java.util.Date(from);
		 param[1]=STATUS_NEW;
		 param[2]=STATUS_ERROR;
		 DBObjectList<MailLog> list=dbFactory.getSelect(MailLog.class,new MailLog(dbFactory),stmnt,param);
		 return list;
	}
	
	public static DBObjectList<MailLog> getAllToDoMQTTRelay(DBFactory dbFactory,long from) throws Exception
	{
		 // Same selection as getAllToDo, limited to rows whose upper-cased name matches
		 // MQTT_RELAY.
		 String stmnt="SELECT * FROM "+dbFactory.getSchema()+"."+mainTable+" where  timestamp>? and (status=? or Status=?) and tryCount< 20 and identifier>0 and upper(name) like 'MQTT_RELAY' order by timestamp";
		 Object[] param=new Object[3];
		 param[0]=new java.util.Date(from);
		 param[1]=STATUS_NEW;
		 param[2]=STATUS_ERROR;
		 DBObjectList<MailLog> list=dbFactory.getSelect(MailLog.class,new MailLog(dbFactory),stmnt,param);
		 return list;
	}


	
	public static MailLog get(DBFactory dbFactory,long pId) throws Exception
	{
	  String stmntGet="SELECT * FROM "+dbFactory.getSchema()+"."+mainTable+" WHERE "+mainTable+"ID=?";
	  Object[] param=new Object[1];
	  param[0]=new Long(pId);
      MailLog  mailLog=(MailLog)dbFactory.getSelectObject(new MailLog(dbFactory), stmntGet, param);
      return mailLog;
	}
	
	public static MailLog find(DBFactory dbFactory,String name) throws Exception
	{
	  // The name is used as a LIKE pattern, so % and _ in it act as wildcards.
	  String stmntGet="SELECT * FROM "+dbFactory.getSchema()+"."+mainTable+" WHERE name like ?";
	  Object[] param=new Object[1];
	  param[0]=name;
      return (MailLog)dbFactory.getSelectObject(new MailLog(dbFactory), stmntGet, param);
	}

	public static int delete(DBFactory dbFactory,long timeStamp) throws Exception
	{
		// Removes every row stamped earlier than the given time and returns the affected row
		// count; the table name is written out here rather than taken from mainTable.
		String deleteStmnt="DELETE FROM "+dbFactory.getSchema()+".maillog WHERE  timeStamp<?";
		Object[] param=new Object[1];
		param[0]=new java.util.Date(timeStamp);
		int count=dbFactory.executeUpdate(deleteStmnt,param);
		return count;
	}

    public Monitoring getMonitoring()
    {
    	
  	  // Loaded lazily by monitoringID; a failed load is printed and leaves null, so the next call
  	  // tries again.
  	  if (iMonitoring==null) {
			try {
				iMonitoring = Monitoring.get(getDBFactory(),  this.monitoringID);
			} catch (Exception e) {
				e.printStackTrace();
			}
  	  }
  	  return iMonitoring;
    }
    
    public void setMonitoring(Monitoring value)
    {
    	iMonitoring=(Monitoring)set(iMonitoring, value);
		// The ID is refreshed from the new reference so later writes and JSON agree with it.
		monitoringID=readID(iMonitoring);
    }
    
    
    public Report getReport()
    {
    	
  	  // Same lazy load as getMonitoring, by reportID.
  	  if (iReport==null) {
			try {
				iReport = Report.get(getDBFactory(),  this.reportID);
			} catch (Exception e) {
				e.printStackTrace();
			}
  	  }
  	  return iReport;
    }
    
    public void setReport(Report value)
    {
    	iReport=(Report)set(iReport, value);
		reportID=readID(iReport);
    }

	@Override
	public void init(ResultSet rs) throws Exception
	{
		// The base class reads the shared columns first. SendTime is read inside its own try, so a
		// bad date only leaves sendTime unchanged and the other fields are still loaded.
		super.init(rs);
		this.status=rs.getInt("Status");
		this.monitoringID=rs.getLong("MonitoringID");
		this.reportID=rs.getLong("ReportID");
		this.targetAddress=rs.getString("TargetAddress");
		this.subject=rs.getString("Subject");
		this.errorText=rs.getString("ErrorText");
		this.identifier=rs.getLong("Identifier");
		this.message=rs.getString("Message");
		this.tryCount=rs.getInt("TryCount");
		this.fileList=rs.getString("FileList");
		try
		{
		  this.sendTime=this.getDBTool().getDATE(rs,"SendTime");
		}
		catch(Exception e)
		{
		  e.printStackTrace();
		}
	}
	
	@Override
	public DBObjectList<DBObject> subList()
	{
		// Always replaces subList with a new empty list, because a mail record has no children.
		this.subList=new DBObjectList<DBObject>();
		return this.subList;
	}

    public void store() throws Exception
    {
    	super.store();
    }

    // Copies all non-static fields holding simple values into a new object bound to the target factory
    public MailLog copy(DBFactory dbFactory) throws Exception
    {
    	MailLog ret=new MailLog(dbFactory);
    	super.copy(ret, dbFactory);
      	// Only fields declared in MailLog are walked. Primitive int and long fields come back
      	// boxed and are copied; the Monitoring and Report references match none of the tested
      	// types, so the copy keeps only their IDs.
      	Field f[]=MailLog.class.getDeclaredFields();
      	Object value=null;
      	for (int i=0;i<f.length;i++)
      	{
     		if (!Modifier.isStatic(f[i].getModifiers()))
      		{
       			value=f[i].get(this);
         		if ((value instanceof String)||(value instanceof Integer)||(value instanceof Long)||(value instanceof Boolean)||(value instanceof java.math.BigDecimal)||(value instanceof Double)||(value instanceof Float))
         		  f[i].set(ret, value);
         		else if ((value instanceof byte[]))
           		  f[i].set(ret, value);
      		}  
      	}
        // The copy is marked for insert and dirty, so storing it writes a new row on the target
        // factory.
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
    	return ret;    	
    }

    public void init(JSONObject j)
    {
    	try
    	{
    		// Keys are lowercase column names. A single try covers all reads, so a failure
    		// part-way leaves the fields before it set and the fields after it unchanged.
    		setStoreActionNotChecked(j.getIntNull("storeaction"));
    		this.id=j.getLong("id");
    		this.name=j.getString("name");
    		this.description=j.getString("description");
    		this.timeStamp=j.getDate("timestamp").getTime();
    	    this.status=j.getIntNull("status");
    	    this.monitoringID=j.getLongNull("monitoringid");
    	    this.reportID=j.getLongNull("reportid");
    	    this.targetAddress=j.getStringNull("targetaddress");
    	    this.subject=j.getStringNull("subject");
    	    this.errorText=j.getStringNull("errortext");
    	    this.identifier=j.getLong("identifier");
    	    this.message=j.getStringNull("message");
    	    this.fileList=j.getStringNull("filelist");
    	    this.sendTime=j.getDate("sendtime").getTime();
    	    this.tryCount=j.getInt("trycount");
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Writes the same lowercase keys that init(JSONObject) reads, plus dbobjecttype. Owner IDs go
     * through readID so a linked object's ID is exported even if the stored ID is stale.
     */
    public JSONObject getJSON()
    {
    	JSONObject j=new JSONObject();
    	try
    	{
    		j.put("dbobjecttype", getObjectType());
    		j.put("storeaction", getStoreAction());
    		j.put("id", getid());
    		j.putNull("name", getName());
    		j.putNull("description", getDescription());
    		j.put("timestamp", new java.util.Date(getTimeStamp()));
    		j.put("status",getStatus());
    		j.put("monitoringid",readID(iMonitoring,this.monitoringID));
    		j.put("reportid",readID(iReport,this.reportID));
    		j.putNull("targetaddress", getTargetAddress());
    		j.putNull("subject", getSubject());
    		j.putNull("errortext", getErrorText());
    		j.putNull("message", getMessage());
    		j.putNull("filelist", this.fileList);
    		j.put("sendtime", new java.util.Date(getSendTime()));
    		j.put("trycount",getTryCountMail());
    		j.put("identifier",this.identifier);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
		return j;
    }

}
