/*
 * Walks a source folder for text and spreadsheet files changed in the last 24 months, reads each
 * into CloudRow objects, matches every valid row to a channel by meter name and copies the row's
 * AbnahmeStellenID, AOB and MALO onto that channel before storing it. The job keeps a record per
 * processed file, so later runs skip files already recorded, except in test mode, where records
 * are neither checked nor stored. A listener, if set, hears start, per-file progress and end.
 * Channels are loaded once per instance and reused for every file.
 */
package frontoffice.Database.Service.ImportEWECloud;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.FileObject;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobObject;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;
import frontoffice.Util.Table.MyRow;
import frontoffice.Util.Table.MyTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ImportEWECloudInfo {
	ImportJob importJob=null;
	Job job=null;
	DBFactory factory=null;
	boolean test=false;
	ArrayList<CloudRow> cloudRows=null;
	HashMap<String,Channel> channelMap=new HashMap<String,Channel>();
	ImportJobListener listener=null;
	public ImportEWECloudInfo(ImportJob importJob) {
		this.importJob=importJob;
		factory=importJob.getDBFactory();
	}
	public void execute() throws Exception {
		// Test mode is recomputed here from whether build.xml exists in the working directory, so
		// a value given to setTest is replaced on each run.
		test=new File("build.xml").exists();
		try {
			// only files modified within the last 24 months are imported
			Calendar c=Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.add(Calendar.MONTH, -24);
			if (listener!=null) {
				listener.importStared();
			}

			job=importJob.getJob();
			if (isTest()) {
				job.jobObjectListClear();
			}
			if (importJob.getSourceFolder()!=null&&importJob.getSourceFolder().length()>0) {
				File root=new File(importJob.getSourceFolder());
				ArrayList<File> list=getAllFiles(root);
				ArrayList<FileObject> myList=new ArrayList<FileObject>();
				if (list!=null) {
					JobObject jobObject=null;
					for (File f:list) {
						// Directories were already flattened by getAllFiles, so this keeps regular
						// files newer than the cutoff.
						if (f.isFile()&&f.lastModified()>c.getTimeInMillis()) {
							jobObject=job.createJobObject(f);
							// A file already recorded by the job is skipped, unless in test mode,
							// where everything in range is imported again.
							if (!job.containsJobObject(jobObject)||isTest()) {
								myList.add(new FileObject(f,jobObject));
							}

						}
					}
				}



				int maxCount=myList.size();
				int count=0;
				for (FileObject f:myList) {
					++count;
					FODebug.println("Name:"+f.getFile().getName()+" size."+f.getFile().length()+" "+DateTool.getTimeString(f.getFile().lastModified()));
					importFile(f.getFile());
					if (!isTest()) {
						// The job object is stored only after its file is imported, so a file
						// whose import throws is not recorded and will be tried again next run.
						f.getJobObject().store();;						
					}
					if (listener!=null) {
						// Percent of files done, e.g. the third of four files gives 75; with no
						// files the loop never runs, so there is no division by zero.
						listener.importProgress((int)(((double)count/(double)maxCount)*100d));
					}
				}

			}
		} finally {
			// Runs even when the import throws, so test runs leave no job objects behind and the
			// listener always gets importReady.
			if (isTest()) {
				job.jobObjectListClear();
			}
			if (listener!=null) {
				listener.importReady();
			}	
		}	
	}
	/**
	 * Recurses into subdirectories; listFiles returns null for an unreadable folder or a
	 * non-directory, which yields an empty list.
	 */
	public ArrayList<File> getAllFiles(File root) {
	      ArrayList<File> myList=new ArrayList<File>();
		File[] list=root.listFiles();
		if (list!=null) {
			for (File f: list) {
				if (f.isFile()&&isValidName(f.getName())){
					myList.add(f);
				} else if (f.isDirectory()) {
					myList.addAll(getAllFiles(f));
				}
			}
			return myList;
		}
		return myList;
	}
	public boolean isValidName(String name) {
		boolean ret=false;
		if (name!=null){
			name=name.toLowerCase();
			// The check is case-insensitive and needs no dot, so a name like "reportcsv" also
			// passes.
			if (name.endsWith("txt")||name.endsWith("csv")||name.endsWith("xls")||name.endsWith("xlsx")) {
				ret=true;
			}
		}

		return ret;
	}
	public  void importFile(File file) throws Exception{
		readFile(file);
		// readFile keeps only valid rows, so a file with none skips channel matching.
		if (cloudRows.size()>0) {
			importData();
		}
		
	}
	public void readFile(File file) throws Exception {
		MyTable map=new MyTable(file);

		cloudRows=new ArrayList<CloudRow>();
		boolean start=false;
		CloudRow cloudRow =null;					
		int zDataRowIndex=-1;
		Date baseYear=null;
		for (MyRow row:map.list()) {
			cloudRow = new CloudRow(row);
			if (cloudRow.isValid()) {
				cloudRows.add(cloudRow);
				FODebug.println("faciliRow:"+cloudRow.getBezeichnungSAP()+" "+cloudRow.getHLNummer()+" "+cloudRow.getEQNummer()+" "+cloudRow.getZaehlerNummer());
			}
		}
		
	}

	public void importData() throws Exception {

		for (Channel c:channels()) {
			if (c.getMeterName()!=null&&c.getMeterName().trim().length()>0) {
				// Keys are trimmed and lower-cased; if two channels share a meter name, the later
				// one wins, and the map keeps growing across files.
				channelMap.put(c.getMeterName().trim().toLowerCase(), c);
			}
		}
 		Channel channel=null;
		for (CloudRow row:cloudRows) {
	 
			// getZaehlerNummer is non-null here because CloudRow marks a row valid only when that
			// value is non-blank.
			channel=channelMap.get(row.getZaehlerNummer().trim().toLowerCase());
			if (channel!=null) {
				importRow(row, channel);
			}
		}
	

	}
	public void importRow(CloudRow row,Channel channel) throws Exception {
		try{
			channel.setAbnahmeStellenID(row.getAbnahmeStellenID());
			channel.setAOB(row.getAOB());
			channel.setMALO(row.getMALO());
			channel.store();
		} catch (Exception e){
			// A failure on one channel is printed and skipped so the remaining rows still get
			// imported.
			e.printStackTrace();
		}
	}
	ArrayList<Channel> channelList=null;
	public ArrayList<Channel> channels() {
		// Built once and cached; if loading throws, the partly filled list is kept and reused.
		if (channelList==null) {
			try {
				channelList=new ArrayList<Channel>();
				for (DeviceLocation dl:factory.allDeviceLocations()) {
					for (Device d:dl.devices()){
						for (Channel ch:d.channels() ) {
							if (ch.getMeterName()!=null&&ch.getMeterName().trim().length()>0) {
									channelList.add(ch);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return channelList;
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
	/**
	 * Runs one import in test mode against the test factory, then exits the JVM whether or not it
	 * succeeded.
	 */
	public static void main (String[]args) {
		FODebug.init();
		ImportJob importJob=null;
		DBFactory factory=null;
		ImportEWECloudInfo importEWE=null;
		
		try {			
			factory=TestFactory.getFactory();
			importJob=ImportJob.find(factory, "EWECloudInfo");
			importEWE=new ImportEWECloudInfo(importJob);
			importEWE.setTest(true);
			importEWE.execute();

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
	
}
