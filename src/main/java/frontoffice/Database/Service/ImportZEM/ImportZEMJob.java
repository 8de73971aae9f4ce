/*
 * Imports measurement files from a job's source folder into devices, channels and data sets.
 * execute collects the matching files and passes each one to importFile. readFile parses a file
 * into the instance fields zemRows, deviceName, channelName and channelUnit, and importData then
 * reads them, so the two must run in that order for each file. After each file, its job object is
 * stored so the file is skipped on later runs. Test mode clears those job objects and does not
 * store them, so every file is processed again.
 */
package frontoffice.Database.Service.ImportZEM;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.MediumAndFactor;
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
import java.util.HashMap;

public class ImportZEMJob {

	ImportJob importJob=null;
	Job job=null;
	DBFactory factory=null;
	
	boolean test=false;
	
	ArrayList<ZEMRow> zemRows=null;
	String deviceName=null;
	String channelName=null;
	String channelUnit=null;
	
	ImportJobListener listener=null;	
	
	
	public ImportZEMJob(ImportJob importJob) {
		this.importJob=importJob;
		factory=importJob.getDBFactory();		
	}


	public void execute() throws Exception {		
		// Any value given to setTest is replaced here by whether build.xml exists in the working
		// directory.
		test=new File("build.xml").exists();
		try {
			Calendar c=Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.add(Calendar.MONTH, -24);
			if(listener!=null)listener.importStared();
			job=importJob.getJob();
			// Test mode empties the job's list of processed files both before and after the run,
			// so test runs leave no record of processed files.
			if(isTest())job.jobObjectListClear();
			ArrayList<File> list=null;
			if(importJob.getSourceFolder()!=null && importJob.getSourceFolder().length()>0) {
				File root=new File(importJob.getSourceFolder());
				list=getAllFiles(root);				
			}
			
			ArrayList<FileObject> myList=new ArrayList<FileObject>();
			if(list!=null) {
				JobObject jobObject;
				for(File f:list) {
					// Only files modified within the last 24 months are taken.
					if(f.isFile() && f.lastModified()>c.getTimeInMillis()) {
						jobObject=job.createJobObject(f);
						// Files already recorded for this job are skipped, except in test mode.
						if(job.containsJobObject(jobObject) && !isTest())continue;
						myList.add(new FileObject(f,jobObject));
					}
				}
			}
			int maxCount=myList.size();
			int count=0;
			for(FileObject f:myList) {
					count++;
					FODebug.println("Name:"+f.getFile().getName() + " size."+f.getFile().length() +" " + DateTool.getTimeString(f.getFile().lastModified()));
					importFile(f.getFile());
					// The job object is stored only after importFile returns without an exception,
					// so a file that fails is tried again on the next run.
					if(!isTest())f.getJobObject().store();
					// Progress is a whole percent, e.g. 2 of 8 files gives 25.
					if(listener!=null)listener.importProgress((int)((((double)count/maxCount)*100D)));
			}
			
		} finally {
			if(isTest())job.jobObjectListClear();
			if(listener!=null)listener.importReady();
		}
		
	}
	
	/**
	 * Recurses into subfolders. A folder that cannot be listed yields null from listFiles and is
	 * skipped.
	 */
	public ArrayList<File> getAllFiles(File root) {
		ArrayList<File> myList=new ArrayList<File>();
		File[] list=root.listFiles();
		if(list!=null) {
			for(File f:list) {
				if(f.isFile() && isValidName(f.getName())) {
					myList.add(f);
				}else if(f.isDirectory()) {
					myList.addAll(getAllFiles(f));
				}
			}
		}
		return myList;
	}

	
	public boolean isValidName(String name) {
		boolean ret=false;
		if(name!=null) {
			name=name.toLowerCase();
			// The check is case-insensitive and looks at the name's ending only, so "Report.CSV"
			// is accepted.
			if(name.endsWith("txt") || name.endsWith("csv") || name.endsWith("xls")) ret=true;
		}
		
		return ret;
	}
	
	
	public void importFile(File file) throws Exception {		
		readFile(file);
		// importData reads the first and last rows, so it runs only when the file has at least one
		// valid row.
		if(zemRows.size()>0) importData();
		
	}
	
	/**
	 * Reads device and channel name from the first row and the data rows
	 * following the "Zeitraum:" row.
	 */
	public void readFile(File file) throws Exception {
		MyTable myTable = new MyTable(file);
		
		zemRows=new ArrayList<ZEMRow>();
		boolean start=false;
		int i=0;
		ZEMRow zemRow=null;
		channelUnit=null;
		for(MyRow row:myTable.list()) {
			if(i==0) {
				// Row 0 is always the header, even if its first column reads "Zeitraum:".
				deviceName=row.getMyColumn(1).getString()+" "+row.getMyColumn(2).getString();
				channelName=row.getMyColumn(3).getString();
				FODebug.p("DeviceName:" +  deviceName + " ChannelName:"+channelName);
			}else if(!start && row.getMyColumn(0).getString().equalsIgnoreCase("Zeitraum:")) {
				start=true;
		    }else if(start) {
		    	zemRow=new ZEMRow(row);
		    	if(zemRow.isValid()) {
		    		zemRows.add(zemRow);
		    		// The channel unit is taken from the first valid data row only.
		    		if(channelUnit==null)channelUnit=zemRow.getUnit();
		    	}
		    }    
			i++;
		}
	}


	/**
	 * Importiert die ZEM Daten
	 */
	public void importData() throws Exception {
		Device device=getDBDevice(deviceName);
		Channel channel=getChannel(device,channelName,channelUnit);
		DataSet dataSet = null;
		ChannelData channelData = null;
		// The search range runs from one hour before the first row to one hour after the last row,
		// so it covers every row only when the file lists them in time order.
		long rangeStart=zemRows.get(0).getDateTime()-3600000L;		
		long rangeEnd=zemRows.get(zemRows.size()-1).getDateTime()+3600000L;
		long time=0;
		FODebug.p(DateTool.getTimeString(rangeStart) + " bis " + DateTool.getTimeString(rangeEnd));
		for(ZEMRow row:zemRows) {	
			FODebug.p("Row: "+row);
			time=row.getDateTime();
			time=TimeValue.round(time, 900);
			// The rounded time of each row selects the data set in which its value is stored.
			dataSet = device.findOrCreateDataSet(rangeStart, rangeEnd,time);		
			dataSet.setPeriod(device.getPeriod());
			 
			channelData=dataSet.getChannelData(channel.getChannelNr());
			if(channelData==null) {
				channelData =	dataSet.createChannelData(channel.getChannelNr());
			}
			// Unlike the value, the corrected value is only scaled by the channel factor; no
			// offset is added. An existing value for the same data set and channel is overwritten.
			channelData.setValue(row.getValue());
			channelData.setCorrectedValue(row.getValue()*channel.getFactor()); 
			dataSet.store();
		}			
	
	}
	
	
	public DeviceLocation getDeviceLocation() {
		DeviceLocation deviceLocation=null;
		try {
			deviceLocation = factory.getDefaultDeviceLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceLocation;
	}
	
	HashMap<String,Device> deviceMap=new HashMap<String,Device>();

	/**
	 * Devices are matched on the header's device name. A new device gets a period of 900, and the
	 * result is null if the lookup or the store throws.
	 */
	public Device getDBDevice(String deviceName) {
		Device device=null;
		try {
			device=Device.findByImportName(factory, deviceName);
			if(device==null) {
				device	= getDeviceLocation().createDevice();
				device.setName(deviceName);
				device.setImportName(deviceName);
				device.setPeriod(900);
				device.setDescription("ZEM Import");
				device.store();
			}
			deviceMap.put(deviceName, device);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return device;
	}
	
	
	public Channel getChannel(Device device,String channelName, String channelUnit) {
		Channel channel=null;
		try {
			// The medium and factor are looked up from the unit and the device period even when
			// the channel already exists, but they are applied only to new channels.
			MediumAndFactor mf=Medium.findMediumAndFactor(factory, channelUnit, device.getPeriod());
			channel= Channel.findByImportName(device, channelName);
			if(channel==null) {
				channel= device.createChannel();
				channel.setName(channelName);
				channel.setImportName(channelName);
				channel.setPeriod(device.getPeriod());
				channel.setMedium(mf.getMedium());
				channel.setFactor(mf.getFactor());
				channel.setType(0);
				// A new channel takes the device's highest channel number plus one.
				int channelNr=device.getMaxChannelNr()+1;
				channel.setChannelNr(channelNr);
				channel.store();
			}
		} catch (Exception e) {
			e.printStackTrace();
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
	 * Runs the job named "ZEM Job" in test mode, but execute replaces that setting with whether
	 * build.xml exists. The process always exits with status 0.
	 */
	public static void main(String[] args) {
		FODebug.init();
		ImportJob importJob=null;
		DBFactory factory=null;
		ImportZEMJob importZEMJob=null;
		try {
			factory=TestFactory.getFactory();
			importJob=ImportJob.find(factory, "ZEM Job");
			importZEMJob=new ImportZEMJob(importJob);			
			importZEMJob.setTest(true);
			importZEMJob.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

	
}
