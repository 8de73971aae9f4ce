/*
 * Imports hourly measurement files from an FTP server configured by an ImportJob into devices,
 * channels and data sets of the database. execute lists the login folder: plain files there go to
 * the device named after the host with "_FTP" appended, and each subfolder's files go to a device
 * named after that folder. Only files stamped within the last twelve months are considered, and
 * each one becomes a JobObject, so files already recorded for the job are skipped. importFTPFile
 * downloads a file to a temp file, importFile parses its name into channel and hour, and
 * importData stores one value per line. In test mode the job's object list is cleared before and
 * after the run, and no JobObject is stored.
 */
package frontoffice.Database.Service.ImportFTP;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobObject;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyFTP;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.net.ftp.FTPFile;

public class ImportHourFiles {
	ImportJob importJob=null;
	Job job=null;
	MyFTP myFTP=null;
	DBFactory factory=null;
	boolean test=false;
	public ImportHourFiles(ImportJob importJob) {
		this.importJob=importJob;
		this.factory=importJob.getDBFactory();
	}
	public void execute() throws Exception {
		try {
			Calendar c=Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());		
			// Cutoff for the timestamp filter: twelve months before now, compared in milliseconds
			// below.
			c.add(Calendar.MONTH, -12);
	    	myFTP=new MyFTP(importJob.getSourceHost(),importJob.getSourcePort(),importJob.getSourceUser(),importJob.getSourcePassword());
	    	myFTP.connect();
    	    FTPFile[] list=myFTP.list();
    	    FTPFile[] fileList=null;
			job=importJob.getJob();
			if (isTest()) job.jobObjectListClear();
   		    if (list!=null) {
    	    	ArrayList<FTPFile> myList=new ArrayList<FTPFile>();
    	    	for (FTPFile f : list) {
    	    		myList.add(f);
    	    	}
        	    
    	    	for (FTPFile f : myList) {
        	    	FODebug.println("Name:"+f.getName()+" size."+f.getSize()+" "+DateTool.getTimeString(f.getTimestamp().getTime()));
        	    	if (f.getType()==FTPFile.FILE_TYPE&&f.getTimestamp().getTimeInMillis()>c.getTimeInMillis()) {
        	    		// The device name is also used by importFTPFile as the folder to change
        	    		// into before downloading.
        	    		importFTPFile(importJob.getSourceHost()+"_FTP",f);
        	    	} else 
        	    	if (f.getType()==FTPFile.DIRECTORY_TYPE) {
        	    		FODebug.println("f:"+f.getName());
        	    		// Back to the login folder before listing: importFTPFile leaves the working
        	    		// folder in the folder of its last download.
        	    		myFTP.setFolder("");
        	    		fileList=myFTP.list(f);
        	    		if (fileList!=null) {
        	    			for (FTPFile fl : fileList) {
        	    	        	FODebug.println(f.getName()+"   Name:"+fl.getName()+" size."+fl.getSize()+" "+DateTool.getTimeString(fl.getTimestamp().getTime()));
        	    	        	if (fl.getType()==FTPFile.FILE_TYPE&&fl.getTimestamp().getTimeInMillis()>c.getTimeInMillis()) {    	        		
        	    	        		importFTPFile(f.getName(),fl);
                    	    	 }
        	    			}
        	    		}
         
        	    	} 	
        	    }
    	    }
		} finally {
			// Clearing again in test mode leaves no job objects from this run in the list.
			if (isTest()) job.jobObjectListClear();
			myFTP.close();
		}
	}

	
	public void importFTPFile(String deviceName,FTPFile file) throws Exception {
		JobObject jobObject=job.createJobObject(file);
		// The JobObject is stored only after a successful download and import, so if either fails
		// or throws, the file is tried again on the next run.
		if (!job.containsJobObject(jobObject)) {
			File tmp=File.createTempFile("ftpimport"+System.currentTimeMillis(), ".txt");
			myFTP.setFolder(deviceName);
			boolean ret=myFTP.download(file, tmp);
			FODebug.println("tmp:"+tmp.getAbsolutePath()+" "+ret);
			if (ret) {
				importFile(deviceName, file.getName(), tmp);
				if (!isTest()) jobObject.store();
			}
		}
	}
	// file names are expected as <channel>_yyyy_MM_dd_HH.<ext>
	public void importFile(String deviceName,String fileName,File file) throws Exception {
		// The first "_2" is taken as the start of the year, so "Pump_yyyy_MM_dd_HH.txt" gives
		// channel "Pump" and date "yyyy_MM_dd_HH". pos>0 rejects an empty channel name, and a name
		// without a dot makes substring throw.
		int pos=fileName.indexOf("_2");
		if (pos>0) {
			String channelName=fileName.substring(0,pos);
			String date=fileName.substring(pos+1,fileName.lastIndexOf("."));
			long dateTime=DateTool.getUTC(date,"yyyy_MM_dd_HH");
			Device device=getDevice(deviceName);
			Channel channel=getChannel(device,channelName);		
			FODebug.println("channelName:"+channelName+" Date:"+date+" "+channel);
			if (channel!=null&&dateTime>99999999L) {
				// The device is stored before the channel because getDevice may have just created
				// it without storing it.
				if (!channel.exists()) {
					device.store();
					channel.store();					
				}
				BufferedReader f=new BufferedReader(new FileReader(file));
				String line=null;
				// Blank lines are dropped and every kept line is trimmed.
				ArrayList<String> list=new ArrayList<String>();
				try {
					while ((line=f.readLine())!=null) {
						if (line.trim().length()>0) {
							list.add(line.trim());
						}
					}
				} finally {
					f.close();
				}
				importData(channel,dateTime,list);				
			}
		}
	}
	public void importData(Channel channel,long startTime,ArrayList<String> list) throws Exception {
		int pos=0;
		String timeText=null;
		String valueText=null;
		long time=0;
		double value=0;
		DataSet dataSet=null;
		ChannelData channelData=null;
		
		// The map is cleared before the loop and again after every line, so no data set is carried
		// over from one line to the next through the device.
		channel.getDevice().clearDataSetMap();
		for (String text : list) {
			pos=text.indexOf(";");
			if (pos>0) {
				timeText=text.substring(0,pos).trim();
				// The HH:mm part is added to the hour start taken from the file name.
				time=DateTool.getUTC(timeText, "HH:mm")+startTime;
				// Text after the first semicolon loses all further semicolons and uses a dot for
				// the decimal comma, so "3;4,2;" yields the value 4.2.
				valueText=text.substring(pos+1).replace(";","").trim().replace(",",".");
				if (valueText.equalsIgnoreCase("true")) {
					value=1.0;
				} else if (valueText.equalsIgnoreCase("false")) {
					value=0.0;
				} else {
					try {
						value=Double.parseDouble(valueText);
					} catch (Exception e) {
						// An unparsable value is stored as 0.0, not skipped.
						value=0.0;
						e.printStackTrace();
					}				
				}
				FODebug.println("Date:"+DateTool.getTimeString(time)+" Value:"+value);
				// The data set is searched from one hour before to one day after the line's time.
				dataSet=channel.getDevice().findOrCreateDataSet(time-3600000L, time+86400000L, time);
				// Existing channel data in the set is kept, so importing the same hour again
				// writes no duplicates or changes.
				if (dataSet.getChannelData(channel.getChannelNr())==null) {
					channelData=dataSet.createChannelData(channel.getChannelNr());
					channelData.setValue(value);
					// Corrected value is the raw value times the channel factor, which is 1.0 for
					// channels created here.
					channelData.setCorrectedValue(value*channel.getFactor());
					dataSet.store();
				}
			}
			channel.getDevice().clearDataSetMap();
		}
	}
	public Device getDevice(String name) throws Exception {
		Device device=null; 	

		device=factory.findDevice(name);		
		if (device==null) {
			// A new device is not stored here; importFile stores it only when its channel is new.
			device=factory.getDefaultDeviceLocation().createDevice();
			device.setName(name);
			device.setPeriod(3600);
			device.setDescription("Automatisch erstellt");
		}
		return device;
	}
	
	public Channel getChannel(Device device, String channelName) throws Exception {
		Channel channel=null;
		int maxChannelNr=0;
		// On several case-insensitive name matches the last one wins. The highest number is taken
		// over all channels, so a new channel gets max+1, or 1 on a device with no channels.
		for (Channel c : device.channels()) {
			if (c.getName().equalsIgnoreCase(channelName)) {
				channel=c;
			}
			if (c.getChannelNr()>maxChannelNr) {
				maxChannelNr=c.getChannelNr();
			}
		}	
		if (channel==null) {
			channel=device.createChannel();
			channel.setChannelNr(maxChannelNr+1);
			channel.setName(channelName);
			channel.setPeriod(300);
			channel.setType(0);
			channel.setMedium(Medium.get(factory, Medium.STROM));
			channel.setFactor(1.0);
		}
		return channel;
	}
	/**
	 * Runs the job named "Neuer Job1" from the test factory in test mode, then exits the JVM even
	 * after an error.
	 */
	public static void main(String[] args) {
		ImportJob importJob=null;
		DBFactory factory=null;
		ImportHourFiles importHourFiles=null;
		try {					
			factory = TestFactory.getFactory();
			importJob = ImportJob.find(factory, "Neuer Job1");	

			importHourFiles = new ImportHourFiles(importJob);	
			importHourFiles.setTest(true);
			importHourFiles.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
	public boolean isTest() {
		return test;
	}
	public void setTest(boolean test) {
		this.test = test;
	}

}
