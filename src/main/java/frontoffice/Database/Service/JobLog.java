package frontoffice.Database.Service;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Protokoll aus einem Job von Joblauf und besonderen Ereignissen
 * @see Job
 */
public class JobLog extends DBObject {
	/**
	 * These codes are stored in the Type column, so changing a value changes the meaning of rows
	 * already written.
	 */
	public static final int ERROR = 1; 
	public static final int JOB_START = 2; 
	public static final int JOB_END = 3; 
	public static final int JOB_DIAL_NOCARRIER = 11; //Dial-Nachricht "NO CARRIER"
	public static final int JOB_DIAL_NOANSWER  = 12; //Dial-Nachricht "NO ANSWER"
	public static final int JOB_DIAL_BLACKLISTED =13;//Dial-Nachricht "BLACKLISTED"
	public static final int JOB_DIAL_NODIALTONE = 24;//Dial-Nachricht "NODIALTONE"
	public static final int JOB_DIAL_INIT_1_FAILED = 14; //Dial-Nachricht "INIT_1_FAILED"
	public static final int JOB_DIAL_INIT_2_FAILED = 15; //Dial-Nachricht "INIT_2_FAILED"
	public static final int JOB_DIAL_INIT_3_FAILED = 16; //Dial-Nachricht "INIT_3_FAILED"
	public static final int JOB_DIAL_BUSY 		 = 17; //Dial-Nachricht "BUSY"

	
	static final long serialVersionUID = 7724467061982452354L;
	
	/**
	 * One generator for all instances, created with the factory of the first instance that asks.
	 * Later instances on another factory reuse it.
	 */
	protected static DBKeyGenerator keyGenerator = null;
	

	/**
	 * Public and not final, but insertStmnt and updateStmnt copy it once at class initialisation.
	 * A later change reaches only the statements built per call.
	 */
	public static String mainTable = "joblog";
	
	long transferredBytes = 0;
	
	protected long jobID = 0;
	protected Job iJob = null;
	int type = 0;
	String message = null;
	protected long dbUserID = 0;
	DBUser iDBUser = null;
	long connectTime=0;

	
	// =============================================
	// Allgemeine Methoden
	
	/** 	 
	 * @param pDBFactory DBFactory Objekt der Datenbank
	 * @throws Exception Alle Fehler werden durchgereicht
	 */
	public JobLog(DBFactory pDBFactory) throws Exception {
		super(pDBFactory);
	}

	/** 	 
	 * @param pJob	Job, zu dem das Protokoll gehoert
	 * @throws Exception Alle Fehler werden durchgereicht
	 */
	public JobLog(Job pJob) throws Exception {
		super(pJob.getDBFactory());
		iJob = pJob;
		// The job ID is taken when the log is built, so getJob() need not load it again.
		jobID = readID(iJob);
	}

	/**
	 * Liefert den Schluesselgenerator der Tabelle
	 */
	public DBKeyGenerator getKeyGenerator() {
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
		}
		return keyGenerator;
	}	
	
    public int getObjectType() {
        // This code is also written as "dbobjecttype" in getJSON().
        return JOBLOG;
    }
    
	public Job getJob() {
    	if (iJob == null) {
    		// A failed load is only printed, and the method returns null.
    		try {
    			iJob = Job.get(getDBFactory(), jobID);
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return iJob;
	}	
	
	public void setDBUser(DBUser pDBUser) {
		iDBUser = (DBUser) set(iDBUser, pDBUser);
		dbUserID = readID(iDBUser);

	}
	public DBUser getDBUser() {
		if (iDBUser == null) {
			try {
				if (dbUserID != 0) {
					iDBUser = DBUser.get(getDBFactory(),dbUserID);
				} else {
					dbUserID = 1;
					iDBUser = DBUser.get(getDBFactory(),dbUserID);
						
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return iDBUser;
	}
	
	   public int getType() {
		    return type;
	    }

	public void setType(int pType) {
		type = set(type, pType);
	}	

    public long getConnectTime() {
        return connectTime;
    }
	public void setConnectTime(long pConnectTime) {
		connectTime = set(connectTime,pConnectTime);
	}	
	
    public long getTransferredBytes() {
	        return transferredBytes;
	    }

	public void setTransferredBytes(long pTransferredBytes) {
		transferredBytes = set(transferredBytes,pTransferredBytes);
	}	

	    public String getMessage() {
	        return message;
	    }

	    public void setMessage(String pMessage) {
	        message = setNullOK(message, pMessage);
	    }	
    

	public String getMainTable() {
		return mainTable;
	}
	
	public DBObject getNew() throws Exception {
		JobLog jobLog = null;
		
		try {
			// The new instance shares this log's Job when one is set. SQLException and DBException
			// are printed and give null; other exceptions propagate.
			if (iJob != null) {
				jobLog = new JobLog(iJob);
			} else {
				jobLog = new JobLog(getDBFactory());
				
			}
		} catch (SQLException e) {
			e.printStackTrace();			
		} catch (DBException e) {
			e.printStackTrace();			
		}
		
		return jobLog;
	} 

	/**
	 * Initialisiert die Objekteigenchaften mit einem Result-Set.
	 * @param rs	Result-set mit den Werte
	 */	
	public  void init(ResultSet rs) throws Exception{
		super.init(rs);
		// Column names must match the joblog table; the base class reads its own columns first.
		jobID				= rs.getLong("JobID");
		type				= rs.getInt("Type");
		message				= rs.getString("Message");
		
		dbUserID			= rs.getLong("DBUserID");
		connectTime			= rs.getLong("ConnectTime");
		
		transferredBytes	= rs.getLong("transferredBytes");
		
	}

	//==============================================================
	//  Int: Table-Objekt
	
	static String insertStmnt = "INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,JobID,Type,Message,DBUserID,ConnectTime,TransferredBytes) VALUES (?,?,?,?,?, ?,?,?,?,?)";
	public long insert() throws Exception {		
		String stmnt = insertStmnt;
		// Order must match the column list in insertStmnt. The TimeStamp written is the current
		// date, not the timeStamp field. getInsertPara() builds the same array and must stay in
		// step.
		Object[] param = new Object[10];
		param[0] = new Long(id);
		param[1] = name;   
		param[2] = description;  
		param[3] = getCurrentDate();
		param[4] = readID(iJob,jobID);
		param[5] = new Integer(type);
		param[6] = message;
		param[7] = readID(iDBUser,dbUserID);
		param[8] = new Long(connectTime);
		param[9] = new Long(transferredBytes);

		return executeInsert(stmnt, param);
	}
	public String getInsertStmnt() throws DBException, RemoteException {
		return insertStmnt;
	}	

	public Object[] getInsertPara() throws DBException, RemoteException {
		// Same values and order as insert(); keep both aligned with insertStmnt.
		Object[] param = new Object[10];
		param[0] = new Long(id);
		param[1] = name;   
		param[2] = description;  
		param[3] = getCurrentDate();
		param[4] = readID(iJob,jobID);
		param[5] = new Integer(type);
		param[6] = message;
		param[7] = readID(iDBUser,dbUserID);
		param[8] = new Long(connectTime);
		param[9] = new Long(transferredBytes);
		
		return param; 
	}

	static String updateStmnt = "UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,JobID=?,Type=?,Message=?,DBUserID=?,ConnectTime=?,transferredBytes=? "+ "WHERE "+mainTable+"ID=?";

	public int update() throws Exception {	

		String stmnt = updateStmnt;
		// The nine SET values come first and the ID last for the WHERE clause. Unlike insert(),
		// the stored timeStamp field is written back.
		Object[] param = new Object[10];
		
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);	
		param[3] = readID(iJob,jobID);
		param[4] = new Integer(type);	
		param[5] = message;
		param[6] = readID(iDBUser,dbUserID);
		param[7] = new Long(connectTime);
		param[8] = new Long(transferredBytes);
		
		param[9] = new Long(id);
		
		return executeUpdate(stmnt, param); 
	}

	  
    
	//==============================================================
	// Statische Methoden die oft verwendet werden, anstatt dem normalen Get-Statement
	/**
	 * Liefert alle JobLog eines Jobs, mit dem aeltesten beginnend
	 * @param pJob Job
	 * @return alle JobLog des Jobs
	 * @throws alle Datenbankfehler 
	 */
	public static DBObjectList<JobLog> getAll(Job pJob) throws Exception {
		DBFactory factory = pJob.getDBFactory();
		// Oldest first. Entries with equal timestamps come in no fixed order.
		String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where JobID=? order by timeStamp";
		Object[] param = new Object[1];
		param[0] = new Long(pJob.getid());
		return factory.getSelect(JobLog.class, new JobLog(pJob), stmnt, param);	
	}
	
   /**
     * Liefert alle JobLog eines Jobs, mit dem aktuellsten beginnend
     * @param pJob Job
     * @return alle JobLog des Jobs
     * @throws alle Datenbankfehler 
     */
    public static DBObjectList<JobLog> getAllDesc(Job pJob) throws Exception {
        DBFactory factory = pJob.getDBFactory();
        String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where JobID=? order by timeStamp desc";
        Object[] param = new Object[1];
        param[0] = new Long(pJob.getid());
        return factory.getSelect(JobLog.class, new JobLog(pJob), stmnt, param);  
    }	
    
    /**
     * Holt den Zeitstempel des neuesten Logbucheintrags zum Job
     * @param pJob   Job
     * @return Zeitstempel in ms
     * @throws Exception
     */
    public static long getLastTimeStamp(Job pJob) throws Exception {
        DBFactory factory = pJob.getDBFactory();
        String stmnt = "SELECT max(timestamp) FROM "+factory.getSchema()+"."+mainTable+" where JobID=?";
        Object[] param = new Object[1];
        param[0] = new Long(pJob.getid());
        long time = factory.getSelectTime(stmnt, param);            
        return time; 
    }
    
	/**
	 * Liefert alle JobLog eines Jobs zu einem Benutzer
	 * @param pJob Job
	 * @param pDBUser Benutzer
	 * @return alle JobLog des Jobs zum Benutzer
	 * @throws alle Datenbankfehler 
	 */
	public static DBObjectList<JobLog> getAll(Job pJob, DBUser pDBUser) throws Exception {
		DBFactory factory = pJob.getDBFactory();
		// Filters by job and user, newest first.
		String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where JobID=? and DBUserID=? order by timeStamp desc";
		Object[] param = new Object[2];
		param[0] = new Long(pJob.getid());
		param[1] = new Long(pDBUser.getid());
		return factory.getSelect(JobLog.class, new JobLog(pJob), stmnt, param);	
	}
	   /**
     * Liefert alle angegebenen Objekte beginnent mit dem aktuellsten
     * @param pJob Job
     * @param pType Typ
     * @param pFrom Von Datum
     * @param pTill Bis Datum
     * @return alle angegeben Joblog
     * @throws alle Datenbankfehler 
     */
    public static DBObjectList<JobLog> getAll(Job pJob, int pType, long pFrom, long pTill) throws Exception {
        DBFactory factory = pJob.getDBFactory();
        // Both bounds are inclusive and given in milliseconds.
        String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where JobID=? and Type=? and timeStamp>=?  and Timestamp<=?  order by timeStamp desc";
        Object[] param = new Object[4];
        param[0] = new Long(pJob.getid());
        param[1] = new Integer(pType);
        param[2] = new Date(pFrom);
        param[3] = new Date(pTill);
        return factory.getSelect(JobLog.class, new JobLog(pJob), stmnt, param);  
    }   
	   /**
     * Liefert alle angegebenen Objekte beginnent mit dem aktuellsten
     * @param pJob Job
     * @param pFrom Von Datum
     * @param pTill Bis Datum
     * @return alle angegeben Joblog
     * @throws alle Datenbankfehler 
     */
    public static DBObjectList<JobLog> getAllDesc(Job pJob, long pFrom, long pTill) throws Exception {
        DBFactory factory = pJob.getDBFactory();
        // Ties on timestamp are broken by the larger key first, giving a stable newest-first
        // order.
        String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where JobID=? and timeStamp>=?  and Timestamp<=?  order by timeStamp desc,joblogid desc";
        Object[] param = new Object[3];
        param[0] = new Long(pJob.getid());
        param[1] = new Date(pFrom);
        param[2] = new Date(pTill);
        return factory.getSelect(JobLog.class, new JobLog(pJob), stmnt, param);  
    }
    
	   /**
     * Liefert alle angegebenen Objekte mit dem aeltesten beginnend
     * @param pJob Job
     * @param pFrom Von Datum
     * @param pTill Bis Datum
     * @return alle angegeben Joblog
     * @throws alle Datenbankfehler 
     */
    public static DBObjectList<JobLog> getAll(Job pJob, long pFrom, long pTill) throws Exception {
        DBFactory factory = pJob.getDBFactory();
        String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where JobID=? and timeStamp>=?  and Timestamp<=?  order by timeStamp";
        Object[] param = new Object[3];
        param[0] = new Long(pJob.getid());
        param[1] = new Date(pFrom);
        param[2] = new Date(pTill);
        return factory.getSelect(JobLog.class, new JobLog(pJob), stmnt, param);  
    }   
	
	   /**
     * Holt den Zeitstempel des aeltesten Logbucheintrags insgesamt
     * @param pFactory   Datenbankzugriffsobjekt
     * @return Zeitstempel in ms
     * @throws Exception
     */
    public static long getFirstTimeStamp(DBFactory pFactory) throws Exception {
        // Covers all jobs, not a single one.
        String stmnt = "SELECT min(timestamp) FROM "+pFactory.getSchema()+"."+mainTable;
        Object[] param = new Object[0];
        long time = pFactory.getSelectTime(stmnt, param);            
        return time; 
    }

    /**
	  * Holt ein bestimmtes JobLog
	  * @param pFactory Datenbankzugriffsobjekt
	  * @param pId Schluessel des JobLog
	  */
	public static JobLog get(DBFactory pFactory, long pId) throws Exception {
		JobLog jobLog = null;
		String stmntGet = "SELECT * FROM "+pFactory.getSchema()+"."+mainTable+" WHERE JobLogID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);			
		jobLog = (JobLog)pFactory.getSelectObject(new JobLog(pFactory),stmntGet,param);
		return jobLog;		
	}	  
	
	public static int delete(DBFactory pFactory,long pTime) throws Exception, SQLException {
		int ret = 0;
		// Removes entries of all jobs strictly older than pTime. An entry stamped exactly at pTime
		// is kept.
		String deleteStmnt = "DELETE FROM "+pFactory.getSchema()+"."+mainTable+" WHERE  timeStamp<?";
		Object[] param = new Object[1];
		param[0] = new Date(pTime);

		ret = pFactory.executeUpdate(deleteStmnt, param);
		return ret;
	}
		
	  /** 
	    * Liefert eine leere Liste von Unterobjekten
	    */   
	   public DBObjectList<DBObject> subList(){
	      // Each call replaces the subList field with a new empty list.
	      subList = new DBObjectList<DBObject>();
	      return subList;
	   }	 	
	   
   
	   	/**
	  	 * Kopiert die einfachen Feldwerte in ein neues Objekt der Zielfactory
	  	 * @param pTargetFactory	Zielfactory
	  	 * @return	Objekt
	  	 * @throws Exception	Datenbankfehler
	  	 */
		public JobLog copy(DBFactory pTargetFactory) throws Exception {
	   		JobLog ret = null;
	   		
	   		ret = new JobLog(pTargetFactory);
	   		super.copy(ret, pTargetFactory);
			// Only fields declared in JobLog; base-class fields are handled by super.copy above.
			Field[] fields = JobLog.class.getDeclaredFields();
			Object value =null;
			for (int i=0; i< fields.length; i++) {
				if (Modifier.isStatic(fields[i].getModifiers())) continue;
				value = fields[i].get(this);
				// Primitive fields arrive boxed from Field.get, so the int and long values match
				// here. This copies jobID and dbUserID as raw keys into the target, while iJob and
				// iDBUser are skipped. Null values fail every instanceof, so the target keeps its
				// defaults for them.
				if ((value instanceof String)||(value instanceof Integer)
						||(value instanceof Long)||(value instanceof Boolean)
						||(value instanceof BigDecimal)
						||(value instanceof Double)||(value instanceof Float)
						||(value instanceof byte[])) {
					fields[i].set(ret, value);
				}
			}
			// Marks the copy as a new row for the target factory.
			ret.setStoreActionInsertForCopy();
			ret.setDirty();			
	   		
	   		return ret;
	   	}		
		
		  /**
	     * Liefert die gesamten Verbindungszeiten zwischen von und bis
	     * @param pJob Job
	     * @param pFrom Von Datum
	     * @param pTill Bis Datum
	     * @return Verbindungszeiten
	     * @throws alle Datenbankfehler 
	     */
	    public static long getConnectTime(Job pJob, long pFrom, long pTill) throws Exception {
	        DBFactory factory = pJob.getDBFactory();
	        // Rows with a null connectTime are excluded. Both bounds are inclusive.
	        String stmnt = "SELECT sum(connectTime) FROM "+factory.getSchema()+"."+mainTable+" where connectTime is not null and JobID=? and timeStamp>=?  and Timestamp<=?";
	        Object[] param = new Object[3];
	        param[0] = new Long(pJob.getid());
	        param[1] = new Date(pFrom);
	        param[2] = new Date(pTill);
	        long time = (long)factory.getSelectValue(stmnt, param);            
	        
	        return time; 
	    }
	    
        /**
         * Liefert die gesamten Verbindungszeiten zwischen von und bis
         * @param pFactory Datenbankzugriffsobjekt
         * @param pFrom Von Datum
         * @param pTill Bis Datum
         * @return Verbindungszeiten
         * @throws alle Datenbankfehler 
         */
        public static long getConnectTime(DBFactory pFactory, long pFrom, long pTill) throws Exception {
            // Same sum as above, but over all jobs.
            String stmnt = "SELECT sum(connectTime) FROM "+pFactory.getSchema()+"."+mainTable+" where connectTime is not null  and timeStamp>=?  and Timestamp<=?";
            Object[] param = new Object[2];
            param[0] = new Date(pFrom);
            param[1] = new Date(pTill);
            long time = (long)pFactory.getSelectValue(stmnt, param);            
            
            return time; 
        }
        
        /**
         * Liefert die gesamten uebertragenen Bytes zwischen von und bis
         * @param pJob Job
         * @param pFrom Von Datum
         * @param pTill Bis Datum
         * @return uebertragene Bytes
         * @throws alle Datenbankfehler 
         */
        public static long getTransferredBytes(Job pJob, long pFrom, long pTill) throws Exception {
            DBFactory factory = pJob.getDBFactory();
            // Rows with null transferredBytes are excluded. Both bounds are inclusive.
            String stmnt = "SELECT sum(transferredBytes) FROM "+factory.getSchema()+"."+mainTable+" where transferredBytes is not null and JobID=? and timeStamp>=?  and Timestamp<=?";
            Object[] param = new Object[3];
            param[0] = new Long(pJob.getid());
            param[1] = new Date(pFrom);
            param[2] = new Date(pTill);
            long time = (long)factory.getSelectValue(stmnt, param);            
            
            return time; 
        }	
        
   
		   //==============================================================
		   // Implementierung als JSON-Objekt
		   
			
		    /**
		     * Initialisierung aus einem JSON Objekt
		     * @param pJson JSON Objekt mit den Werten
		     */
		    public void init(JSONObject pJson)  {
		    	JSONObject j = pJson;
		    	
		    	try{
					// The first missing or unreadable key aborts the remaining assignments. Fields
					// set before it keep their new values, and the error is only printed.
					setStoreActionNotChecked(j.getIntNull("storeaction"));
					id		= j.getLong("id");
					name 			= j.getString("name");
					description 	= j.getString("description");
					timeStamp		= j.getDate("timestamp").getTime();
					transferredBytes= j.getLongNull("transferredbytes");
					jobID			= j.getLongNull("jobid");
					type			= j.getIntNull("type");
					message			= j.getStringNull("message");
					dbUserID		= j.getLongNull("dbuserid");
					// connecttime travels as a date and is turned back into milliseconds, the
					// inverse of getJSON(). A connect time of 5000 becomes Date(5000) and then
					// 5000 again.
					connectTime		= j.getDate("connecttime").getTime();
		    	} catch(Exception e) {
		    		e.printStackTrace();
		    	}
		    }
		     
		    /**
		     * Liefert das aktuelle Objekt als JSON Objekt
		     * @return JSON Objekt
		     */
		    public JSONObject getJSON() {
		       JSONObject j = new JSONObject();
		       
		   	try {
				// Keys are lower case and must match those read in init(JSONObject).
				j.put("dbobjecttype",getObjectType());
				j.put("storeaction",getStoreAction());
				j.put("id",getid());
				j.putNull("name",getName());
				j.putNull("description",getDescription());        
				j.put("timestamp",new Date(getTimeStamp()));  
		        j.put("transferredbytes",getTransferredBytes());
				j.put("jobid",readID(iJob,jobID));
				j.put("type",getType());
				j.putNull("message",getMessage());  
				j.put("dbuserid",readID(iDBUser,dbUserID));   
				// Wraps the millisecond count in a Date so init(JSONObject) can read it back with
				// getDate.
				j.put("connecttime",new Date(getConnectTime())); 		       
			} catch (Exception e) {
				e.printStackTrace();
			}
		   	return j;
		       
		    }	
    
}
