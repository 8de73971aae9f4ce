/*
 * Appends text lines to an import log kept under a fixed root built from the platform file
 * separator, "web", "import" and "log". All state is static. getLogFile chooses the file on its
 * first call and, on later calls, rotates once the current file exceeds the size limit. writeLog
 * asks getLogFile for the target before every write, so rotation happens as a side effect of
 * logging. getDefault only hands out a shared instance that holds no state of its own.
 */
package frontoffice.Database.Service.ImportPowerCast;

import frontoffice.Database.Toolbox;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * Hier wird das Log File für den Import verwaltet
 */
public class PCLogWriter {
	
	/**
	 * Currently chosen log file; null until the first getLogFile call, after which only the
	 * rotation branch replaces it.
	 */
	static File logFile = null;
	static PCLogWriter defaultLogWriter = null;
	/**
	 * Only set in the first-call branch; the rotation branch builds its paths from it, so it
	 * depends on that first call having happened.
	 */
	static String logRoot = null;
	  
	
	private PCLogWriter() {
	}
	
    public static PCLogWriter getDefault() {
        if (defaultLogWriter==null) {
            defaultLogWriter = new PCLogWriter();
        }
        return defaultLogWriter;
    }
    
    public static File getLogFile() {
    	if(logFile==null) {
    		logRoot = File.separator + "web" + File.separator + "import";
    		File f=new File(logRoot +  File.separator + "log");
    		if(!f.exists()) {
    			f.mkdirs();
    		}
    		logFile = new File(logRoot +  File.separator + "log"+ File.separator + "PowerCast1.log");
    		// File.length() gives 0 for a file that does not exist, so a missing file counts as
    		// below the limit. If file 1 is over 10000000 bytes, file 2 is tried, then file 3, and
    		// file 3 is used even when it is also over.
    		if(logFile.length()>10000000) logFile = new File(logRoot +  File.separator + "log"+File.separator + "PowerCast2.log");
    		if(logFile.length()>10000000) logFile = new File(logRoot +  File.separator + "log"+File.separator + "PowerCast3.log");
    	} else {
    		// Rotation deletes file 1, renames 2 to 1 and 3 to 2, and continues in file 3. Any
    		// exception here is swallowed and the previous logFile is returned.
    		if(logFile.length()>10000000) {
    			try { 
    				File log1 = new File(logRoot +  File.separator + "log"+ File.separator + "PowerCast1.log");
    				log1.delete();
    				// Warten bis File gelöscht und Handle wieder frei !!!
    				Thread.sleep(500);
    				Toolbox.rename(new File(logRoot +  File.separator + "log"+File.separator + "PowerCast2.log"), logRoot +  File.separator + "log"+ File.separator + "PowerCast1.log");
    				Toolbox.rename(new File(logRoot +  File.separator + "log"+File.separator + "PowerCast3.log"), logRoot +  File.separator + "log"+ File.separator + "PowerCast2.log");
    				logFile = new File(logRoot +  File.separator + "log"+ File.separator + "PowerCast3.log");    			
    			} catch (Exception e) {
				}
    		}
    	}
    	return logFile;
    }
    
    public static void writeLog(String text) {
    	try {
    		File file = getLogFile(); 
    	    // The append flag keeps existing content, and the writer is opened and closed per
    	    // call, so each line reaches disk before writeLog returns.
    	    BufferedWriter f = new BufferedWriter(new FileWriter(file, true));
    	    f.write(text+"\r\n");
    	    f.close(); 
    	} catch (Exception ex){
    		ex.printStackTrace();
    	}
    }
	
    public static void main(String[] args) {
		try {
			getDefault();
			writeLog("Hallo");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
