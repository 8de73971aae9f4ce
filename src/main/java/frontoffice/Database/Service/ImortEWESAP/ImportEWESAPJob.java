/*
 * Imports measurement values from the spreadsheet and CSV files in an import job's source folder
 * into devices, channels and data sets. execute walks the folder tree, skips files older than 24
 * months or already recorded as job objects, and hands each remaining file to importFile.
 * importFile gets time-sorted rows from readDocument, then findDevice, getDeviceLocation and
 * findChannel resolve or create the targets, using deviceMap and channelMap as caches for the
 * lifetime of this instance. importFile reports success to execute through the shared fileImported
 * flag, and execute records a file's job object only when that flag is set. In test mode job
 * objects are cleared before and after the run and never stored, so every file is imported again.
 */
package frontoffice.Database.Service.ImortEWESAP;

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
import java.util.Iterator;

public class ImportEWESAPJob {
	ImportJob importJob = null;
	Job job=null;
	DBFactory factory=null;
	boolean test=false;
	boolean isActive=true;
	ImportJobListener listener=null;
	boolean fileImported=false;
	public ImportEWESAPJob(ImportJob importJob){
		this.importJob=importJob;
		this.factory=importJob.getDBFactory();
	}		
	public void execute() throws Exception{
		// Test mode depends on whether build.xml exists in the working directory, and it replaces
		// any value passed to setTest.
		this.test=(new File("build.xml").exists());
		try{
			Calendar c=Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.add(Calendar.MONTH, -24);
			if(listener!=null)
				listener.importStared();
			this.job=this.importJob.getJob();
			if(this.isTest())
				this.job.jobObjectListClear();
			if(this.importJob.getSourceFolder()!=null && this.importJob.getSourceFolder().length()>0){
				File root = new File(this.importJob.getSourceFolder());
				ArrayList<File>list=getAllFiles(root);	
				JobObject jobObject=null;
				ArrayList<FileObject>myList=new ArrayList<FileObject>();
				if(list!=null){
					for(File f2:list){
						if(f2.isFile() && f2.lastModified()>c.getTimeInMillis()){
							jobObject=job.createJobObject(f2);
							// A file already recorded as a job object is skipped, except in test
							// mode, where the list was just cleared.
							if(!job.containsJobObject(jobObject)||isTest()){
								myList.add(new FileObject(f2,jobObject));
							}
						}
					}				
				}			
				// When no file qualifies the loop never runs, so the progress division below never
				// divides by zero.
				int maxCount=myList.size();
				int count=0;
				for(FileObject f2:myList){
					count++;						
					FODebug.println("Name:"+f2.getFile().getName()+" size."+f2.getFile().length()+" "+DateTool.getTimeString(f2.getFile().lastModified()));
					importFile(f2.getFile());	
					// importFile catches its own exceptions; the job object is stored only when
					// the file's rows were imported.
					if(!isTest() && fileImported){
						f2.getJobObject().store();
					}
					if(listener!=null)
						listener.importProgress((int)((count/(double)maxCount)*100));
				}
		
			}
		}finally{
			// Runs even when an exception escapes, so the listener always gets importReady after
			// importStared.
			if(isTest())
				job.jobObjectListClear();	
			if(listener!=null)
				listener.importReady();
		}	
		
	
	}
	/**
	 * Recurses depth-first into subdirectories, collecting files whose names pass isValidName; a
	 * directory that cannot be listed adds nothing.
	 */
	public ArrayList<File> getAllFiles(File root){
		ArrayList<File>myList = new ArrayList<File>();
		File[] list=root.listFiles();
		if(list!=null){
			for(File f2:list){
				if(f2.isFile()){
					if(isValidName(f2.getName())){
						myList.add(f2);
					}
				}else if(f2.isDirectory()){
					myList.addAll(getAllFiles(f2));
				}
				
			}
			return myList;
		} else{
			return myList;
		}	
		
	}
	public boolean isValidName(String name){
		boolean ret=false;
		if(name!=null){
			name=name.toLowerCase();
			// The check ignores case and needs no dot, so "DATA.XLSX" and "fooxls" both match.
			if(name.endsWith("xlsx")||name.endsWith("csv")||name.endsWith("xls"))
				ret=true;
		}
		return ret;
	}
	/**
	 * Keeps only characters whose code is below 187; a null argument throws NullPointerException.
	 */
	public String removeInvalidChars(String org){
		String ret="";
		char c=0;
		for(int i=0;i<org.length();i++){
			c=org.charAt(i);
			if(c<187)
				ret+=c;				
		}
		return ret;
	}
	public static synchronized void sortByTime(ArrayList<EWESAPRow> list){
		
		Comparator <EWESAPRow> myComparator = new Comparator<EWESAPRow>() {
			public int compare(EWESAPRow o1, EWESAPRow o2) {
				int result=0;
				// Compares whole-second differences, so rows less than a second apart compare
				// equal, and the stable Collections.sort keeps them in file order.
				result=(int)((o1.getTime()-o2.getTime())/1000);
				return result;				
			}
		}; 	
		Collections.sort(list, myComparator);
		
	}
	/**
	 * Row 0 is the header. Layout 1 reads columns 0 and 2 to 7 with a date-only time, and layout 0
	 * reads columns 0 to 4 with date and time. A table of one row or fewer gives an empty list. On
	 * an exception the result is null if it came before the list was created, otherwise the rows
	 * gathered so far, unsorted.
	 */
	public ArrayList<EWESAPRow> readDocument( File file){
		ArrayList<EWESAPRow> list =null;
		try{
			MyTable myTable = new MyTable(file);			
			int maxCount=myTable.getCount();
			EWESAPRow eweRow=null; 
			list=new ArrayList<EWESAPRow>();
			if(maxCount>1){	
				MyRow row=null;				
				row=myTable.getMyRow(0);					
				int type=0;
				String col2=row.getMyColumn(1).getString();
				if (col2.equalsIgnoreCase("Equipment"))
					type=1;	
				for(int r=1;r<maxCount;r++){
					row=myTable.getMyRow(r);
					eweRow=new EWESAPRow(type);
					eweRow.setTechnischerPlatz(row.getMyColumn(0).getString());
					if(type==1){
						eweRow.setBezeichnung(row.getMyColumn(2).getString());
						eweRow.setMessbeleg(row.getMyColumn(3).getString());
						eweRow.setMessposition(row.getMyColumn(4).getString());
						eweRow.setMessWert(row.getMyColumn(5).getDouble0IfError());	
						eweRow.setEinheit(row.getMyColumn(6).getString());
						eweRow.setTime(row.getMyColumn(7).getDateLong("dd.MM.yyyy"));
					}else{
						eweRow.setBezeichnung(row.getMyColumn(1).getString());
						eweRow.setMessWert(row.getMyColumn(2).getDouble0IfError());	
						eweRow.setEinheit(row.getMyColumn(3).getString());
						eweRow.setTime(row.getMyColumn(4).getDateLong2("dd.MM.yyyy HH:mm:ss"));
					}
					
					// Keeps a row only if its time is above 99999999 and its technischer platz is
					// non-empty.
					if(eweRow.getTime()>99999999&&eweRow.getTechnischerPlatz()!=null&&eweRow.getTechnischerPlatz().length()>0)
						list.add(eweRow);					
				}
			}
			sortByTime(list);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}	
	/**
	 * Imports the measurement rows of one SAP export file
	 * (columns: Technischer Platz, Bezeichnung, Messwert, Einheit, time).
	 * @param file
	 */
	public void importFile(File file){
		fileImported=false;
		Device device=null;
		Channel channel=null;
		DataSet dataSet=null;
		ChannelData channelData=null;
		
		// from and till end up spanning all row times; an empty list leaves from at Long.MAX_VALUE
		// and till at 0, and no row is processed.
		long from=Long.MAX_VALUE;
		long till=0;
		
		try{			
			// A null list from readDocument throws in the loop below and is caught, leaving
			// fileImported false.
			ArrayList<EWESAPRow> list = readDocument(file);
			
			HashMap <Device,DataSet> dataSetMap = new HashMap<Device,DataSet> ();
			
			
			for(EWESAPRow row1:list){
				if(row1.getTime()<from)
					from=row1.getTime();
				if(row1.getTime()>till)
					till=row1.getTime();
			}
				
			int count=0;
			int maxCount=list.size();
			
			for(EWESAPRow row1:list){
				count++;
				if(listener!=null)
					listener.importProgress((int)((count/(double)maxCount)*100));
									
				device = findDevice(row1.getTechnischerPlatz());
				channel = findChannel(device, row1);
				
				dataSet = device.findOrCreateDataSet(from, till,TimeValue.round(row1.getTime(), 60));
				// When no data set is returned, a new one is stamped with the exact row time and
				// period 0.
				if(dataSet==null){
					dataSet = device.createDataSet();
					dataSet.setTimeStamp(row1.getTime());
					dataSet.setPeriod(0);
				}
				
				channelData = dataSet.getChannelData(channel.getChannelNr());
				if(channelData==null)
					channelData = dataSet.createChannelData(channel.getChannelNr());
				
				// An existing value for the channel is overwritten, so the later row wins within a
				// data set; new channels have factor 1, so 12.5 is stored as 12.5 corrected.
				channelData.setValue(row1.getMessWert());
				channelData.setCorrectedValue(row1.getMessWert()*channel.getFactor());
				
				factory.storeDataSet(dataSet);
				// Holds the most recently stored data set per device, which is the latest row time
				// because the rows are sorted.
				dataSetMap.put(device, dataSet);
			}			
			
			for(DataSet d:dataSetMap.values()){				
				d.storeAsLastData();
			}
			// Reached only when every row was processed without an exception.
			fileImported=true;
			

		}catch(Exception e){
			e.printStackTrace();		
		}

	}
	
	/**
	 * Caches devices by import name, including those found in the database, for as long as this
	 * job object lives.
	 */
	HashMap<String, Device>deviceMap=new HashMap<String, Device>();
	public Device findDevice(String importName) {
		Device device = deviceMap.get(importName);
		
		try{
			if(device==null){
				device=Device.findByImportName(factory, importName);
				if(device==null){
					device = getDeviceLocation().createDevice();
					device.setName(importName);
					device.setImportName(importName);
					device.setDescription("Import EWE-SAP\r\n"+this.importJob.getSourceFolder());
					device.setPeriod(0);
					device.setImportJob(this.importJob);
					device.setType(61);
					device.setImportJob(this.importJob);
					device.store();
				}
				// Devices found in the database are relinked to this import job if they belong to
				// none or to another.
				if(device.getImportJob()==null||!device.getImportJob().equals(this.importJob)){
					device.setImportJob(this.importJob);
					device.store();
				}					
				deviceMap.put(importName, device);
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
		return device;
	}
	public DeviceLocation getDeviceLocation(){
		DeviceLocation ret=null;
		// Each import job has one location keyed by this import name, found or created on each
		// call.
		String importName="ImportJob_"+this.importJob.getid();
		try{
			ret=DeviceLocation.findByImportName(factory, importName);
			if(ret==null){
				String name=this.importJob.getName();
				int x=0;		
				boolean ok=true;
				// append a counter until the name is not used by another location
				while(true){
					ok=true;
					// Each pass rescans every location, because a renamed candidate can clash with
					// one already passed; names "X" and "X (1)" end as "X (2)".
					Iterator iterator=factory.allDeviceLocations().iterator();
					while(iterator.hasNext()){
						DeviceLocation dl=(DeviceLocation)iterator.next();
						if(dl.getName().equalsIgnoreCase(name)){
							x++;
							name=this.importJob.getName()+" ("+x+")";
							ok=false;
						}
					}
					if(ok)
						break;
				}
				ret = factory.createDeviceLocation();
				ret.setImportName(importName);
				ret.setName(name);
				ret.setDescription(this.importJob.getSourceFolder());
				ret.store();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}	
	/**
	 * Keyed by "platz/bezeichnung"; a failed lookup caches null until the new channel replaces it.
	 */
	HashMap<String, Channel> channelMap=new HashMap<String, Channel>();
	public  Channel findChannel(Device device,EWESAPRow row) {
		Channel channel=null;
		Medium medium=null;
		
		String importName=row.getTechnischerPlatz()+"/"+row.getBezeichnung();		
		channel=channelMap.get(importName);
		if(channel==null){
			channel = device.getChannelByImportName(importName);
			channelMap.put(importName, channel);
		}			
		if (channel== null){
			try{
				if(channel==null){
					channel = device.createChannel();
					// The new channel takes the device's highest channel number plus one.
					channel.setChannelNr(device.getMaxChannelNr()+1);
					channel.setName(row.getBezeichnung());
					channel.setImportName(importName);
					channel.setDescription(row.getTechnischerPlatz()+"/"+row.getBezeichnung());
					channel.setPeriod(0);
					channel.setFactor(1);
					
					// Unit "m3" makes a gas meter-count channel, and other units look up the
					// medium by unit with type 0. If no medium matches, the channel falls back to
					// Medium.STROM as a meter count.
					if(row.getEinheit().equalsIgnoreCase("m3")){
						medium=Medium.get(factory, Medium.GAS);
						channel.setType(Channel.TYPE_METERCOUNT);
					}else{
						medium=Medium.findByUnit(factory, row.getEinheit());
						channel.setType(0);
					}
					if(medium==null){
						medium=Medium.get(factory, Medium.STROM);
						channel.setType(Channel.TYPE_METERCOUNT);
					}
					channel.setMedium(medium);
					channel.store();
					channelMap.put(importName, channel);
				}
			}catch(Exception e){
				e.printStackTrace();
			}			
		}
		return channel;
	}

	public boolean isTest() {
		return test;
	}

	/**
	 * execute resets this flag from the build.xml check, so a value set here lasts only until
	 * execute runs.
	 */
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
	 * Runs the import job named "EWESAP-Job" from the test factory in test mode, then ends the
	 * process.
	 */
	public static void main(String[] args) {
		FODebug.init();
		ImportJob importJob=null;
		DBFactory factory=null;
		ImportEWESAPJob job=null;
		try{
			factory =TestFactory.getFactory();
			importJob=ImportJob.find(factory, "EWESAP-Job");
			job=new ImportEWESAPJob(importJob);
			job.setTest(true);
			job.execute();
		}catch (Exception e){
			e.printStackTrace();
		}
		System.exit(0);

	}	

}
