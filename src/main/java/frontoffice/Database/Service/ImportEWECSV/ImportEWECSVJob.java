/*
 * Scans a source folder recursively for files named "de…" ending in csv or txt and changed in the
 * last 12 months, ignoring case. It skips files already recorded as job objects unless in test
 * mode. Each remaining file is handed to EWECSVFileHandler with this job's factory. The listener
 * is told about the start, the progress per file and the end.
 */
package frontoffice.Database.Service.ImportEWECSV;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.FileObject;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobObject;
import frontoffice.Database.TestFactory;
import frontoffice.Service.ImportFileHandler.EWECSV.EWECSVFileHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * es werden alle Dateien unter einem Hauptverzeichnis gelesen. 
 * Rekursiv werden alle Verzeichnisse durchlaufen.
 * Dateinamen die folgenden Namenskonvventionen entsechen, werden verarbeitet.
 * * - Dateinamen muessen mit 'DE' beginnen
 * * - Dateihzerzeich muss mit .csv oder .txt enden
 *
 *  
 */
public class ImportEWECSVJob {

	ImportJob importJob=null;
	Job job=null;
	DBFactory  factory=null;
	/**
	 * Set only through setTest; execute does not override it.
	 */
	boolean test=false;
	boolean isActive=true;
	ImportJobListener listener=null;
	
	
    

	public ImportEWECSVJob(ImportJob importJob) {
		this.importJob=importJob;
		factory= importJob.getDBFactory();
	}
	public void execute() throws Exception {
		
		try{
			Calendar c=Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			// Cutoff 12 months back; older files are never imported.
			c.add(Calendar.MONTH,-12);
			if(listener!=null)listener.importStared();

			job=importJob.getJob();
			if(isTest()) job.jobObjectListClear();
			if(importJob.getSourceFolder()!=null && importJob.getSourceFolder().length()>0){
			
				File root=new File(importJob.getSourceFolder());
				ArrayList<File> list=getAllFiles(root);
				ArrayList<FileObject> myList=new ArrayList<FileObject>();
				
				if(list!=null){
					for(File f:list){
						if(f.isFile() && f.lastModified()>c.getTimeInMillis()){
							JobObject jobObject=job.createJobObject(f);
							if(job.containsJobObject(jobObject)) if (!isTest()) continue;
							myList.add(new FileObject(f,jobObject));
						}
					}
				}
				int maxCount=myList.size();
				int count=0;
				for(FileObject f:myList){
					count++;
					importFile(f.getFile());
					// importFile swallows its own errors, so in non-test mode every file is
					// recorded here even when its import failed. That file is then skipped on
					// later runs.
					if(!isTest()) f.getJobObject().store();
					if(listener!=null)listener.importProgress((int)((count/(double)maxCount)*100d));
					
				}
				
			}
					
		}
		finally{
		if(isTest()) job.jobObjectListClear();
		// Runs in finally, so importReady is sent even when an exception escapes.
		if(listener!=null)listener.importReady();;
		}
		
	}
	
	
	public ArrayList<File> getAllFiles(File root){
		ArrayList<File> myList=new ArrayList<File>();
		try{
		// Any exception is printed and the files collected so far are returned.
		File[] list=root.listFiles();
		if(list!=null){
    		for(File f:list){
			   if(f.isFile() && isValidName(f.getName())){
					myList.add(f);
			   }
			   else if(f.isDirectory()){
					myList.addAll(getAllFiles(f));
				}
			}
		}
		}catch(Exception e){e.printStackTrace();}
		return myList;
	}
	
	public boolean isValidName(String name){
		boolean ret=false;
		if(name!=null){
			name=name.toLowerCase();
			// For example "DE_1234.CSV" is accepted and "xde.csv" is rejected; the ending needs no
			// dot.
			if(name.startsWith("de") && (name.endsWith("csv") || name.endsWith("txt"))) ret=true;
		}
		return ret;
	}


	public void importFile(File file) {
		try {
			// Parsing and storing are left entirely to the handler; failures are only printed.
			EWECSVFileHandler m=new EWECSVFileHandler(file);
			m.setFactory(factory);
			
			m.startImport();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}

	
	
	
	public boolean isTest() {
		return test;
	}

	public void setTest(boolean test) {
		this.test = test;
	}
    

	public ImportJobListener getListener() {
		return listener;
	}

	public void setListener(ImportJobListener listener) {
		this.listener = listener;
	}

	
	public static void main(String[] args) {
		FODebug.init();
		ImportJob importJob=null;
		DBFactory  factory=null;
		ImportEWECSVJob job=null;
		try {
			 factory = TestFactory.getFactory();
			 importJob=ImportJob.find(factory, "EWE-CSV-Job");
			 job=new ImportEWECSVJob(importJob);
			 // With test false, the run records every processed file as a job object.
			 job.setTest(false);
			 job.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.exit(0);
	}

	   	

}
