/*
 * Imports meter readings from txt, csv and xls files under the import job's source folder into
 * devices, channels and data sets. execute gathers files recursively and keeps those modified
 * within the last 24 months that are not already recorded as job objects. For each kept file,
 * readFile refills powerLineRows and importData writes each row through importRow. Devices are
 * cached in deviceMap, channels are matched by the numeric identifier, and values land in a data
 * set near the row's time. In test mode the job-object list is cleared before and after the run
 * and nothing is stored for it, so the same files are imported again each time.
 */
package frontoffice.Database.Service.ImportPowerLine;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Service.FileConverter.FileMap;
import frontoffice.Database.Service.FileConverter.FileMapRow;
import frontoffice.Database.Service.FileObject;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobObject;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ImportPowerLine {

	ImportJob importJob = null;
	Job job = null;
	DBFactory factory = null;
	boolean test = false;

	long startTime = 0;
	ImportJobListener listener = null;
	/**
	 * Replaced on every readFile call, and read by importData for the current file only.
	 */
	ArrayList<PowerLineRow> powerLineRows = new ArrayList<PowerLineRow>();

	/**
	 * Konstruktor
	 */
	public ImportPowerLine(ImportJob importJob) {
		this.importJob = importJob;
		factory = importJob.getDBFactory();
	}
	
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	


	public void execute() throws Exception {
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			// Nur Dateien importieren, die in den letzten 24 Monaten geändert wurden.
			c.add(Calendar.MONTH, -24);
			if (listener != null) {
				listener.importStared();
			}
			job = importJob.getJob();
			// Clearing the list here means containsJobObject finds nothing, so every recent file
			// is taken.
			if (isTest()) {
				job.jobObjectListClear();
			}
			
			if (importJob.getSourceFolder() != null) {
				if (importJob.getSourceFolder().length() > 0) {
					File root = new File(importJob.getSourceFolder());
					ArrayList<File> list = getAllFiles(root);
					ArrayList<FileObject> myList = new ArrayList<FileObject>();
					if (list != null) {
						for (File f : list) {
							if (!f.isFile())
								continue;
							if (f.lastModified() > c.getTimeInMillis()) {
								JobObject jobObject = job.createJobObject(f);
								// A file that is already recorded is skipped unless in test mode;
								// job objects are stored only after a successful importFile.
								if (!job.containsJobObject(jobObject) || isTest()) {
									myList.add(new FileObject(f, jobObject));
								}
							}
						}
					}
					int maxCount = myList.size();
					int count = 0;
					for (FileObject f2 : myList) {
						count++;
						FODebug.println("Name:" + f2.getFile().getName()
								+ " size." + f2.getFile().length() + " "
								+ DateTool
										.getTimeString(f2.getFile().lastModified()));
						importFile(f2.getFile());
						if (!isTest()) {
							f2.getJobObject().store();
						}
						if (listener != null) {
							// Percent of files done, truncated; for example 3 of 8 files gives
							// 37.5, cast to 37.
							listener.importProgress((int) ((double) count
									/ (double) maxCount * 100));
						}
					}
				}
			}
		}
		catch(Exception e) {
			// The finally block still runs on failure, so importReady and the test cleanup always
			// happen.
			throw e;
		}
		finally {
			if (isTest()) {
				job.jobObjectListClear();
			}
			if (listener != null) {
				listener.importReady();
			}
		}
	}

	public ArrayList<File> getAllFiles(File root) {
		ArrayList<File> myList = new ArrayList<File>();
		// listFiles gives null when root is not a readable directory; an empty list is returned
		// then. Subdirectories are searched recursively.
		File[] list = root.listFiles();
		if (list != null) {
			for (File f : list) {
				if (f.isFile()) {
					if (isValidName(f.getName())) {
						myList.add(f);
					}
				}
				else if (f.isDirectory()) {
					myList.addAll(getAllFiles(f));
				}
			}
			return myList;
		}
		else
			return myList;
	}

	public boolean isValidName(String name) {
		boolean ret = false;
		if (name != null) {
			name = name.toLowerCase();
			// Only the name's ending is checked, case-insensitively: "DATA.CSV" passes, and so
			// does any name ending in those three letters.
			if (name.endsWith("txt") || name.endsWith("csv") || name.endsWith("xls")){
				ret = true;
		}
	}
		return ret;
	}

	public void importFile(File file) throws Exception {
			readFile(file);
			if (powerLineRows.size() > 0) {
				importData();
			}
	}

	public void readFile(File file) throws Exception {

		FileMap map = new FileMap(file);
		// A fresh list per file keeps rows of the previous file from being imported again.
		powerLineRows = new ArrayList<PowerLineRow>();
		for(FileMapRow row: map.rows()) {
			if (row.getString(0).equalsIgnoreCase("")) continue;
			PowerLineRow powerLineRow = new PowerLineRow(row);
			if (powerLineRow.isValid()) {
				powerLineRows.add(powerLineRow);
			}
		}
	}
	
	public void importData() throws Exception {
		for(PowerLineRow row: powerLineRows) {
			importRow(row);
		}
	}

	
	public void importRow(PowerLineRow row) throws Exception {
		try {
			Device device = getDevice(row);
			Channel channel = getChannel(device, row);
			// The channel's factor follows the most recent row read, so rows with differing
			// factors keep rewriting it.
			if (channel.getFactor() != row.getFactor()) {
				channel.setFactor(row.getFactor());
				channel.store();
			}
			// Datensatz im Zeitfenster von +/- 1000000 ms um den Zeitstempel suchen oder anlegen
			DataSet dataSet = device.findOrCreateDataSet(row.getTime()-1000000, row.getTime()+1000000, row.getTime());
			// Only the first value for a channel within a data set is kept; later rows falling in
			// the same window are ignored.
			if (dataSet.getChannelData(channel.getChannelNr()) == null) {
				ChannelData channelData = dataSet.createChannelData(channel.getChannelNr());
				channelData.setCorrectedValue(row.getCorrectedValue());
				channelData.setValue(row.getValue());
				// A raw value of -9999 marks the channel data with corrected type 2.
				if (row.getValue() == -9999) {
					channelData.setCorrectedType(2);
				}
				dataSet.store();
				if (dataSet != null) {
					dataSet.storeAsLastData();
				}
			}
		}
		catch(Exception e) {
			// A failing row is printed and skipped; the remaining rows and files still run.
			e.printStackTrace();
		}
	}

	public DeviceLocation getDeviceLocation(PowerLineRow row) {
		DeviceLocation deviceLocation = null;
		try {
			// The location comes from the identifier's first character; for example "305" gives
			// "Halle 3". On any error, null is returned.
			String z = row.getIdentifier().substring(0, 1);
			String name = "Halle "+z;
			deviceLocation = DeviceLocation.find(factory, name);
			if (deviceLocation == null) {
				deviceLocation = factory.createDeviceLocation();
				deviceLocation.setName(name);
				deviceLocation.setDescription("PowerLine Import");
				deviceLocation.store();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return deviceLocation;
	}

	HashMap<String, Device> deviceMap = new HashMap<String, Device>();
	public Device getDevice(PowerLineRow row) {
		Device device = null;
		try {
			String deviceName = row.getName();
			// Names containing "stromsch" get the identifier appended, for example "Stromschiene"
			// with "305" becomes "Stromschiene_305". That makes each such identifier its own
			// device, while other names share one device.
			if (deviceName.toLowerCase().indexOf("stromsch") >= 0) {
				deviceName = deviceName+"_"+row.getIdentifier();
			}
			// The cache lives as long as this instance, across all files, so each device name hits
			// the database once.
			device = deviceMap.get(deviceName);
			if (device == null) {
				device = Device.findByImportName(factory, deviceName);
				if (device == null) {
					device = getDeviceLocation(row).createDevice();
					device.setName(deviceName);
					device.setImportName(deviceName);
					device.setPeriod(86400);
					device.setDescription("PowerLine Import");
					device.setComLine("COM"+row.getPort());
					device.store();
				}
				deviceMap.put(deviceName, device);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return device;
	}

	public Channel getChannel(Device device, PowerLineRow row) {
		Channel channel = null;
		try {
			String channelName = row.getIdentifier();
			// The identifier must be an integer; otherwise the exception is printed and null is
			// returned, which later makes importRow fail for that row.
			int channelNr = Integer.parseInt(channelName);
			// The channel is looked up by channel number first, then by import name, and created
			// only if both miss.
			channel = device.getChannel(channelNr);
			if (channel == null) {
				channel = Channel.findByImportName(device, channelName);
			}
			if (channel == null) {
				channel = device.createChannel();
				channel.setName(channelName);
				channel.setImportName(channelName);
				channel.setPeriod(86400);
				channel.setMedium(getMedium());
				channel.setFactor(row.getFactor());
				channel.setType(Channel.TYPE_METERCOUNT);
				channel.setChannelNr(channelNr);
				channel.store();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return channel;
	}


	Medium medium = null;
	public Medium getMedium() {
		// Loaded once and reused; if the lookup fails, medium stays null and the next call tries
		// again.
		if (medium == null) {
			try {
				medium = Medium.get(factory, Medium.STROM);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		return medium;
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
		ImportJob importJob = null;
		DBFactory factory = null;
		ImportPowerLine importPowerLine = null;
		try {

			factory = TestFactory.getFactory();
			importJob = ImportJob.find(factory, "Neuer Job 1");

			importPowerLine = new ImportPowerLine(importJob);
			// Test mode, so the job's recorded files are ignored and no job objects are stored.
			importPowerLine.setTest(true);
			importPowerLine.execute();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Ends the JVM even if other threads are still running.
		System.exit(0);
	}

}
