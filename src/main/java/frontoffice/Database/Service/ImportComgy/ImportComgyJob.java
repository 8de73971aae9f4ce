/*
 * Imports meter readings from Comgy spreadsheet files into devices, channels and data sets.
 * execute walks the source folder recursively and keeps xlsx, csv or xls files changed in the last
 * 24 months. It skips files already recorded as job objects, except in test mode, and passes each
 * remaining file to importFile. importFile reads rows sorted by time and maps each label to a
 * device and a channel, creating them on demand under a location belonging to the import job. It
 * then stores one data set value per row. The device and channel caches persist across all files
 * of one instance, and the fileImported flag carries each file's outcome back to execute.
 */
package frontoffice.Database.Service.ImportComgy;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Service.FileObject;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobObject;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;
import frontoffice.Util.Table.MyRow;
import frontoffice.Util.Table.MyTable;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Es werden alle Dateien unter einem Hauptverzeichnis gelesen.
 * Rekursiv werden alle Verzeichnisse durchlaufen.
 * Verarbeitet werden Dateien, die mit xlsx, csv oder xls enden
 * und in den letzten 24 Monaten geaendert wurden.
 */
public class ImportComgyJob {

	ImportJob importJob=null;
	Job job=null;
	DBFactory  factory=null;
	boolean test=false;
	boolean isActive=true;
	ImportJobListener listener=null;
	/**
	 * Reset at the start of every importFile call and set only after all of the file's rows were
	 * stored; execute reads it right after each call.
	 */
	boolean fileImported=false;
	
	
    

	public ImportComgyJob(ImportJob importJob) {
		this.importJob=importJob;
		factory= importJob.getDBFactory();
	}
	public void execute() throws Exception {
		// Test mode is decided here by whether build.xml exists in the working directory,
		// overriding any value passed to setTest.
		test=new File("build.xml").exists();
		try{
			Calendar c=Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			// Cutoff 24 months back; files whose lastModified is at or before this instant are
			// ignored.
			c.add(Calendar.MONTH,-24);
			if(listener!=null)listener.importStared();

			job=importJob.getJob();
			// In test mode the job's object list is cleared before and, in the finally block,
			// after the run, so recorded files are imported again and no records remain.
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
					FODebug.println("Name:"+f.getFile().getName()+" size."+f.getFile().length()+" "+DateTool.getTimeString(f.getFile().lastModified()));
					importFile(f.getFile());
					// importFile catches its own errors; the file is recorded as done only when
					// its rows were imported.
					if(!isTest() && fileImported) f.getJobObject().store();
					// Percentage of files done, e.g. 3 of 4 gives 75. importFile reports per-row
					// percentages through the same listener in between.
					if(listener!=null)listener.importProgress((int)((count/(double)maxCount)*100d));
					
				}
				
			}
					
		}
		finally{
		if(isTest()) job.jobObjectListClear();
		// Runs in finally, so the listener is told the import ended even when an exception
		// escapes.
		if(listener!=null)listener.importReady();;
		}
		
	}
	
	
	/**
	 * Descends into every subdirectory but keeps only files whose names pass isValidName.
	 * listFiles returns null for a non-directory or an I/O error, which yields an empty list for
	 * that level.
	 */
	public ArrayList<File> getAllFiles(File root){
		ArrayList<File> myList=new ArrayList<File>();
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
		return myList;
	}
	
	public boolean isValidName(String name){
		boolean ret=false;
		if(name!=null){
			name=name.toLowerCase();
			// Only the lower-cased ending is checked, with no dot required, e.g. "Data.XLSX"
			// becomes "data.xlsx" and passes.
			if(name.endsWith("xlsx") || name.endsWith("csv") || name.endsWith("xls")) ret=true;
		}
		return ret;
	}

	
	/**
	 * Keeps characters with a code below 187, e.g. "Zähler" becomes "Zhler" because 'ä' is 228;
	 * org must not be null.
	 */
	public String removeInvalidChars(String org){
		String ret="";
		char c = 0;
		for (int i = 0; i < org.length(); i++) {
			c = org.charAt(i);
			// keeps only characters below '\u00bb'
			if (c < 187)
				ret += c;
		}
		
		return ret;
	}
	

	public static synchronized void sortByTime(ArrayList<ComgyRow> list) {
		Comparator<ComgyRow> myComparator = new Comparator<ComgyRow>() {
			@Override
			public int compare(ComgyRow o1, ComgyRow o2) {
				int result = 0;
				// The millisecond difference is divided by 1000, so rows less than a second apart
				// compare equal and, since Collections.sort is stable, keep their file order.
				result = (int) ((o1.getTime() - o2.getTime()) / 1000);
				return result;

			}
		};
		Collections.sort(list, myComparator);
	}
	
	/**
	 * Column 0 is parsed as "dd.MM.yyyy HH:mm", column 1 is the label and column 2 the value,
	 * which becomes 0 when unreadable. Rows are kept only if their time exceeds 99999999 and the
	 * label is non-empty. If MyTable fails, null is returned. A failure while reading returns the
	 * rows gathered so far, unsorted.
	 */
	public ArrayList<ComgyRow> readDocument(File file){
		ArrayList<ComgyRow> list=null;
		try {
			MyTable myTable=new MyTable(file);
			// Row 0 is skipped as a header, so rows 1 to getCount()-1 are read; fewer than two
			// rows give an empty list.
			int maxCount=myTable.getCount();
			list=new ArrayList<ComgyRow>();
			ComgyRow eweRow=null;
			if(maxCount>1){
				MyRow row=null;
				row=myTable.getMyRow(0);
				for(int r=1;r<maxCount;r++){
					row=myTable.getMyRow(r);
					eweRow=new ComgyRow();
					eweRow.setTime(row.getMyColumn(0).getDateLong("dd.MM.yyyy HH:mm"));
					eweRow.setBezeichnung(row.getMyColumn(1).getTextValue());
					eweRow.setMessWert(row.getMyColumn(2).getDouble0IfError());
					if(eweRow.getTime()>99999999l && eweRow.getBezeichnung()!=null && eweRow.getBezeichnung().length()>0)list.add(eweRow);
					
				}
				
			}

			sortByTime(list);


		} catch (Exception e) {
			e.printStackTrace();
		}		
		return list;
	}
	
	public void importFile(File file) {
		fileImported=false;
		Device device=null;
		Channel channel=null;
		DataSet dataSet=null;
		ChannelData channelData=null;

		// Start at the extremes so the first row sets both bounds. An empty list leaves them
		// unused, and the file still counts as imported.
		long from=Long.MAX_VALUE;
		long till=0;
	
	
		
		try {
			ArrayList<ComgyRow> list = readDocument(file);
			HashMap<Device, DataSet> dataSetMap = new HashMap<Device, DataSet>();

			for (ComgyRow row : list) {
				if(row.getTime()<from)from=row.getTime();
				if(row.getTime()>till)till=row.getTime();
			}
			int count=0;
			int maxCount=list.size();
			for (ComgyRow row : list) {
				count++;
				if(listener!=null)listener.importProgress((int)((count/(double)maxCount)*100d));

				device=findDevice(row);
				channel=findChannel(device,row);
				// Looks for a data set in the file's whole time range using the row time rounded
				// by TimeValue.round(..., 60). If none is found, a new one takes the exact row
				// time and period 0.
				dataSet=device.findOrCreateDataSet(from,till,TimeValue.round(row.getTime(),60));
				if(dataSet==null) {
					dataSet=device.createDataSet();
					dataSet.setTimeStamp(row.getTime());
					dataSet.setPeriod(0);
				}
				
				channelData=dataSet.getChannelData(channel.getChannelNr());
				if(channelData==null) channelData=dataSet.createChannelData(channel.getChannelNr());

				channelData.setValue(row.getMessWert());
				// The corrected value is the raw value times the channel factor, e.g. 12.5 with
				// the default factor 1 gives 12.5.
				channelData.setCorrectedValue(row.getMessWert()*channel.getFactor());

				factory.storeDataSet(dataSet);
				// Rows are sorted ascending, so the map ends with each device's latest data set,
				// which is then stored once as its last data.
				dataSetMap.put(device, dataSet);
			}
			for(DataSet d:dataSetMap.values()){
				d.storeAsLastData();
			}
			fileImported=true;
							
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}

	/**
	 * Keyed by "CG_" plus the label, and kept for the life of this job object across every file.
	 */
	HashMap<String,Device> deviceMap=new HashMap<String,Device>();

	/**
	 * Lookup goes from the cache to the database by import name and then to creating a device of
	 * type 115 under the job's location. A device bound to another import job is rebound and
	 * stored. On error the stack trace is printed and the result may be null; findChannel then
	 * throws, which aborts the file in importFile.
	 */
	public Device findDevice(ComgyRow row){
		String importName="CG_"+row.getBezeichnung();
		Device device=deviceMap.get(importName);
		
		try{
		
			if(device==null){
				device=Device.findByImportName(factory, importName);
				if(device==null){
					device=getDeviceLocation().createDevice();
					device.setName(row.getBezeichnung());
					device.setShortName(row.getBezeichnung());
					device.setMeterName(row.getBezeichnung());
					device.setImportName(importName);
					device.setDescription("Import Comgy-Gatway\r\n"+importJob.getSourceFolder());
					device.setPeriod(0);
					device.setImportJob(importJob);
					device.setType(115);
					device.store();
					
				}
				if(device.getImportJob()==null || !device.getImportJob().equals(importJob)){
					device.setImportJob(importJob);
					device.store();
				}

				deviceMap.put(importName, device);
			}
		}catch(Exception e){e.printStackTrace();}

		return device;
	}

	public DeviceLocation getDeviceLocation() {
		DeviceLocation ret=null;
		// The location is found by this job-specific import name rather than by its display name,
		// and the lookup is repeated for every new device.
		String importName="ImportJob_"+importJob.getid();
		try{
			ret=DeviceLocation.findByImportName(factory, importName);

			if(ret==null){
				String name = importJob.getName();
				boolean ok=true;
				int x=0;
				// append a counter until the name is unique among all device locations
				while(true){
					ok=true;
					for(DeviceLocation dl:factory.allDeviceLocations()){
						if(dl.getName().equalsIgnoreCase(name)){
							x++;
							name = importJob.getName()+" ("+x+")";
							ok=false;
						}
					}
	
					if(ok) break;
				}
				
				if(ok){
					ret=factory.createDeviceLocation();
					ret.setImportName(importName);
					ret.setName(name);
					ret.setDescription(importJob.getSourceFolder());
					ret.store();
				}
				
			}
					
		}catch(Exception e){e.printStackTrace();}

		return ret;
	}

	
	
	
	/**
	 * Keyed by the same import name as deviceMap, so a label always maps to one device and one of
	 * its channels. A miss is cached as null until a created channel replaces it.
	 */
	HashMap<String,Channel> channelMap=new HashMap<String,Channel>();

	public Channel findChannel(Device device, ComgyRow row){
		String importName="CG_"+row.getBezeichnung();
		Channel channel=channelMap.get(importName);
		
		if(channel==null){
			channel = device.getChannelByImportName(importName);
			channelMap.put(importName, channel);
		}
		
		if (channel == null) {
			try {
				Medium medium= null;
				if(channel==null){
					channel = device.createChannel();
					// New channels take the device's highest channel number plus one.
					channel.setChannelNr(device.getMaxChannelNr()+1);
					channel.setName(row.getBezeichnung());
					channel.setMeterName(row.getBezeichnung());
					channel.setImportName(importName);
					channel.setDescription(row.getBezeichnung());
					channel.setType(Channel.TYPE_METERCOUNT);
					channel.setPeriod(0);
					channel.setFactor(1);
		
					if(row.getEinheit().equalsIgnoreCase("m3")){
						medium=Medium.get(factory, Medium.GAS);
						channel.setType(Channel.TYPE_METERCOUNT);
						
					}
					else {
						// Rows from readDocument carry "kWh", so this branch looks the medium up
						// by that unit, and the next step falls back to STROM when nothing
						// matches.
						medium = Medium.findByUnit(factory,row.getEinheit());
					}
					if(medium==null){
						medium= Medium.get(factory, Medium.STROM);
						channel.setType(Channel.TYPE_METERCOUNT);
					}
					channel.setMedium(medium);
					channel.store();
					channelMap.put(importName, channel);
				}
			
			} catch (Exception sqle) {
				sqle.printStackTrace();
			}

		}
		return channel;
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
	 * Runs the import job named "Comgy-Job" from TestFactory. The test flag set here is then
	 * re-derived inside execute, and the JVM is exited afterwards.
	 */
	public static void main(String[] args) {
		FODebug.init();
		ImportJob importJob=null;
		DBFactory  factory=null;
		ImportComgyJob job=null;
		try {
			 factory = TestFactory.getFactory();
			 importJob=ImportJob.find(factory, "Comgy-Job");
			 job=new ImportComgyJob(importJob);
			 job.setTest(true);
			 job.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.exit(0);
	}

	   	

}
