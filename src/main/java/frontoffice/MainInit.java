/*
 * Runs as a background thread after each login, started by Main.reloadMainInit, doing setup steps
 * in a fixed order. All steps share one try block, so an exception ends the rest. checkEWEHLNumber
 * is not called from run.
 */
package frontoffice;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Message.DBEvent;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Security.DBUserFolder;
import frontoffice.Gui.Structure.SourceCheck;
import frontoffice.MailClient.MailClient;

import java.io.File;

public class MainInit extends Thread {
	DBFactory factory = null;
	
	public MainInit(DBFactory factory){
		this.factory = factory;
	}

	public void run() {
		try{
			// In local debug mode an administrator gets e:\temp registered as a writable folder
			// unless a folder with that path, compared ignoring case, already exists.
			if (FODebug.show() && FODebug.isLocal()){
				DBUser d = factory.getDBUser();
				File f = new File("e:\\temp");
				if (d.isAdministrator() && f.exists()){
					boolean toDo = true;
					for (DBUserFolder fo:d.dbUserFolders()){
						if (fo.getPath().equalsIgnoreCase(f.getAbsolutePath())){
							toDo = false;
							break;
						} // end if
					} // end for
					if (toDo){
						Thread.dumpStack();
						DBUserFolder fo = d.createDBUserFolder(f.getAbsolutePath());
						fo.setName(f.getName());
						fo.setCanWrite(true);
						fo.store();
					} // end if
				} // end if
			} // end if
			
			MailClient.getDefault(factory);
			
			factory.deviceLocations();
			
			sleep(1000);
			
			SourceCheck.reset();
			
			deleteHSError();
			
			File f = new File("maininit.txt");
			// The marker is deleted before the channel check, so each marker file triggers the
			// check once.
			if (f.exists()){
				f.delete();
				checkEWEChannelEvent();
				
			} // end if
		} catch (Exception e) {
			e.printStackTrace();
		} // end try catch
	} // end public void run() {
	
	public void deleteHSError(){
		try{
			File root = new File(".");
			File[] list = root.listFiles();
			if (list != null) for (File f:list){
				if (f.getName().startsWith("hs_err") && f.getName().endsWith(".log")){
					// Names such as hs_err_pid123.log are removed only when the JVM exits.
					f.deleteOnExit();
				} // end if 
			} // end for
		}catch (Exception e) {
			e.printStackTrace();
		} // end try catch
	} // end public void deleteHSError(){
	
	public void checkEWEHLNumber(){
		try{
			for (DBEvent db:DBEvent.getAll(factory)){
				// Copies the HL value into the device's object number only when that number is
				// empty.
				if (db.getDevice()!=null && (db.getDevice().getObjectNo()==null || db.getDevice().getObjectNo().length()==0) && db.getObjektHL()!=null && db.getObjektHL().length()>0){
					db.getDevice().setObjectNo(db.getObjektHL());
					db.getDevice().store();
				} // end if
			} // end for
		}catch (Exception e) {
			e.printStackTrace();
		} // end try catch
	} // end public void checkEWEHLNumber(){
	
	public void checkEWEChannelEvent(){
		try{
			for (DBEvent db:DBEvent.getAll(factory)){
				// Fills an empty channel short name from the event's object text, skipping texts
				// that start with "MSL" or "HL".
				if (db.getChannel()!=null && (db.getChannel().getShortName()==null || db.getChannel().getShortName().length()==0) && db.getObjekt()!=null && db.getObjekt().length()>0 && !db.getObjekt().startsWith("MSL") && ! db.getObjekt().startsWith("HL")){
					db.getChannel().setShortName(db.getObjekt());
					db.getChannel().store();
				} // end if
			} // end for
		}catch (Exception e) {
			e.printStackTrace();
		} // end try catch
	} // end public void checkEWEChannelEvent(){
}
