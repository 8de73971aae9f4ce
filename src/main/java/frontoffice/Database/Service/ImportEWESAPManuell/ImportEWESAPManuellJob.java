/*
 * Imports meter readings from spreadsheet and CSV files under the import job's source folder into
 * devices, channels and data sets stored through DBFactory. execute collects recent files that
 * have no job object yet and passes each to importFile. readDocument turns one file into rows
 * sorted by time, and findDevice, findChannel and getDeviceLocation look up or create the targets
 * for each row. Devices and channels are cached in deviceMap and channelMap for the life of the
 * instance, so they carry over between files. A listener, if set, receives start, progress and
 * ready events.
 */
package frontoffice.Database.Service.ImportEWESAPManuell;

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
import frontoffice.Database.Toolbox;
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

public class ImportEWESAPManuellJob
{

	ImportJob importJob = null;
	Job       job       = null;
	
	public ImportEWESAPManuellJob(ImportJob importJob)
	{
		this.importJob = importJob;
		factory = importJob.getDBFactory();
	}
	
	DBFactory factory = null;
	
	/**
	 * execute overwrites this with whether a build.xml exists in the working directory, so a value
	 * given to setTest before execute does not last into the run.
	 */
	boolean test = false;
	
	boolean isActive = true;
	
	public void execute() throws Exception
	{
		test = new File("build.xml").exists();
		
		try
		{
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			// Cut-off is 24 months before now; files last modified earlier are ignored.
			c.add(Calendar.MONTH, -24);
			
			if (listener != null) listener.importStared();
			job = importJob.getJob();
			
			// Clearing the job object list in test mode, with the isTest() check below and no
			// store after import, makes every recent file import again on each test run.
			if (isTest()) job.jobObjectListClear();
			
			if (importJob.getSourceFolder() != null && importJob.getSourceFolder().length() > 0)
			{
				
				File root = new File(importJob.getSourceFolder());
				ArrayList<File> list = getAllFiles(root);
				
				ArrayList<FileObject> myList = new  ArrayList<FileObject>();
				
				if (list != null)
				{
					for (File f: list)
					{

						if (f.isFile() )
						{
							if (f.lastModified() > c.getTimeInMillis())
							{
								
								JobObject jobObject = job.createJobObject(f);
								// A file already recorded as a job object is skipped, so normal
								// runs import each file only once.
								if (!job.containsJobObject(jobObject) || isTest() )
								{
									myList.add(new FileObject(f, jobObject));
								}
							}
						}
					}
				}
				
				// Progress is count/maxCount*100 after each file, e.g. 2 of 4 files gives 50; with
				// no files the loop never runs, so there is no division by zero.
				int maxCount = myList.size();
				int count = 0;
				for (FileObject f: myList)
				{
					
					count++;
					FODebug.println("Name:" + f.getFile().getName() + " size." + f.getFile().length() + " "+DateTool.getTimeString(f.getFile().lastModified()));
					try
					{
						importFile(f.getFile());
						// The job object is stored only after importFile returned without an
						// exception.
						if (!isTest()) f.getJobObject().store();
					}
					catch (RuntimeException e)
					{
						// A failed file is left unrecorded so a later run imports it again.
						e.printStackTrace();
					}
					
					if (listener != null) listener.importProgress((int)(((double)count / (double)maxCount) * 100d));
				}
			}
		}
		finally
		{
			// Running in finally, importReady reaches the listener even when the import throws.
			if (isTest()) job.jobObjectListClear();
			if (listener != null) listener.importReady();
		}
	}
	
	/**
	 * Recurses into every subdirectory without a name check; listFiles returns null for a
	 * non-directory or an I/O error, which yields an empty list.
	 */
	public ArrayList<File> getAllFiles(File root)
	{
		ArrayList<File> myList = new  ArrayList<File>();
		File[] list = root.listFiles();
		if (list != null)
		{
			for (File f: list)
			{
				if (f.isFile() && isValidName(f.getName()))
				{
					myList.add(f);
				}
				else if (f.isDirectory())
				{
					myList.addAll(getAllFiles(f));
				}
			}
			return myList;
		}
		return myList;
	}
	
	/**
	 * Only the ending is checked, case-insensitively, so "DATA.CSV" and a name like "reportxlsx"
	 * both pass.
	 */
	public boolean isValidName(String name)
	{
		boolean ret = false;
		if (name != null)
		{
			name = name.toLowerCase();
			if (name.endsWith("xlsx") ||
				name.endsWith("csv") ||
				name.endsWith("xls"))
			{
				ret = true;
			}
		}
		return ret;
	}
	
	public String removeInvalidChars(String org)
	{
		String ret = "";
		char c = 0;
		for (int i=0; i<org.length(); i++)
		{
			c = org.charAt(i);
			if (c < 187) ret += c;
		}
		return ret;
	}
	
	/**
	 * Orders rows by the time difference in whole seconds, so rows under one second apart compare
	 * equal and keep their file order, since Collections.sort is stable.
	 */
	public static synchronized void sortByTime(ArrayList<EWESAPManuellRow> list)
	{
		
		Comparator<EWESAPManuellRow> myComparator = new Comparator<EWESAPManuellRow>()
		{

			public int compare(EWESAPManuellRow o1, EWESAPManuellRow o2)
			{
				int result = 0;
				result = (int)((o1.getTime() - o2.getTime()) / 1000L);
				return result;
			}
		};

		Collections.sort(list, myComparator);
	}
	
	/**
	 * Reads columns 0 (Messpunkt), 1 (Bezeichnung), 4 (date as dd.MM.yyyy), 5 (value, 0 on error),
	 * 7 (object number) and 8 (equipment); only rows whose Bezeichnung starts with E- or G- in any
	 * case are used.
	 */
	public ArrayList<EWESAPManuellRow> readDocument(File file)
	{
		String bezeichnung, unit, equipment;
		ArrayList<EWESAPManuellRow> list = null;
		try
		{
			
			MyTable myTable = new MyTable(file);
			bezeichnung = null;
			unit = null;
			equipment = null;
			// maxCount is the row count and the loop starts at 1, so row 0 (header) is never read.
			// With 10 rows, rows 1 to 9 are read, and fewer than 2 rows yield an empty list.
			int maxCount = myTable.getCount();  

			list = new ArrayList<EWESAPManuellRow> ();
				
			EWESAPManuellRow eweRow = null;
			
			if (maxCount > 1)
			{
				
				MyRow row = null;
				row = myTable.getMyRow(0);
				

				for (int r=1; r<maxCount; r++)
				{
					row = myTable.getMyRow(r); 
					bezeichnung = row.getMyColumn(1).getString();
					if (bezeichnung != null &&
							(bezeichnung.toUpperCase().startsWith("E-")||
									bezeichnung.toUpperCase().startsWith("G-")))
					{
						eweRow = new EWESAPManuellRow();
						eweRow.setMesspunkt(row.getMyColumn(0).getString());
						eweRow.setBezeichnung(bezeichnung);
						eweRow.setTime(row.getMyColumn(4).getDateLong("dd.MM.yyyy"));
						eweRow.setMessWert(row.getMyColumn(5).getDouble0IfError());
						eweRow.setObjektNummer(row.getMyColumn(7).getString());


						equipment = Toolbox.nvl(row.getMyColumn(8).getString()).trim();
						// Equipment shorter than two characters after trimming, e.g. "X", is
						// stored as empty.
						if (equipment.length() < 2) equipment = "";
						eweRow.setEquipment(equipment);

						FODebug.println("r:" + r + " bezeichnung: " + bezeichnung + " "+  DateTool.getTimeString(eweRow.getTime()));

						// A G- prefix gives cubic metres; every other accepted row is an E- row
						// and gets kWh.
						if (bezeichnung.toUpperCase().startsWith("G-"))
						{
							unit="m³";
						}
						else
						{
							unit="kWh";
						}
						eweRow.setEinheit(unit);

						// Rows whose parsed time is not above 99999999 or whose Messpunkt is empty
						// are dropped.
						if (eweRow.getTime() > 99999999 && eweRow.getMesspunkt() != null && eweRow.getMesspunkt().length() > 0)
						{
							list.add(eweRow);
						}

					}
				}
			}
			// Sorting here means importFile handles each device's rows in ascending time.
			sortByTime(list);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			list = null;
		}
		// If reading fails, null is returned and importFile's catch ends the import of that file.
		return list;
	}
	
	
	
	/**
	 * Any exception, including a null list from readDocument, is rethrown as a RuntimeException,
	 * which execute catches so the file's job object is not stored.
	 */
	public void importFile(File file)
	{
		
		Device device = null;
		Channel channel = null;
		DataSet dataSet = null;
		ChannelData channelData = null;
		long from = Long.MAX_VALUE;
		long till = 0;
		try
		{
			ArrayList<EWESAPManuellRow> list = readDocument(file);
			

			HashMap<Device, DataSet> dataSetMap = new HashMap<Device, DataSet>();

		
			
			// This first pass finds the span of all rows, e.g. times T1, T3, T2 give from T1 and
			// till T3; with an empty list nothing is imported.
			for (EWESAPManuellRow row: list)
			{
				if (row.getTime() < from) from = row.getTime();
				if (row.getTime() > till) till = row.getTime();
			}
			
			int count = 0;
			int maxCount = list.size();
			for (EWESAPManuellRow row: list)
			{
				
				if (listener != null) listener.importProgress((int)(((double)count / (double)maxCount) * 100d));

				device = findDevice(row);
				channel = findChannel(device, row);
				// The row time is passed through TimeValue.round with 60 before the data set
				// lookup within the file's span.
				dataSet = device.findOrCreateDataSet(from, till, TimeValue.round(row.getTime(), 60));

				if (dataSet == null)
				{
					dataSet = device.createDataSet();
					dataSet.setTimeStamp(row.getTime());
					dataSet.setPeriod(0);
				}

				channelData = dataSet.getChannelData(channel.getChannelNr());
				if (channelData == null)
				{
					channelData = dataSet.createChannelData(channel.getChannelNr());
				}
				channelData.setValue(row.getMessWert());
				// The corrected value is the raw value times the channel factor, which is 1.0 for
				// channels created here.
				channelData.setCorrectedValue(row.getMessWert() * channel.getFactor());
				factory.storeDataSet(dataSet);

				// A later row for the same device replaces the entry, and since rows are sorted,
				// the map ends up holding each device's latest data set.
				dataSetMap.put(device, dataSet);

			}

			for (DataSet d: dataSetMap.values())
			{
				d.storeAsLastData();
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	
	
	
	/**
	 * Keyed by device import name; entries persist across files within one instance.
	 */
	HashMap<String, Device> deviceMap = new HashMap<String, Device>();
	
	/**
	 * Looks in the cache, then the database by import name "SAP_MAN_<object
	 * number>_<Bezeichnung>", and otherwise creates the device in the job's location. On an
	 * exception it returns whatever was found so far, possibly null. An existing device bound to
	 * another import job is rebound to this one.
	 */
	public Device findDevice(EWESAPManuellRow row)
	{
		String importName = "SAP_MAN_"+row.getObjektNummer()+"_"+row.getBezeichnung();

		Device device = deviceMap.get(importName);
		try
		{
			if (device == null)
			{
				device = Device.findByImportName(factory, importName);
				if (device == null)
				{
					device = getDeviceLocation().createDevice();
					device.setName(row.getObjektNummer()+" "+row.getBezeichnung());
					device.setImportName(importName);
					device.setDescription("Import EWE-SAP-Manuell\r\n" + importJob.getSourceFolder() );
					device.setPeriod(0);
					device.setImportJob(importJob);
					device.setMeterName(getMeterName(row));
					device.setType(117);
					device.setImportJob(importJob);
					device.store();
				}
				
				if (device.getImportJob() == null || !device.getImportJob().equals(importJob))
				{
					device.setImportJob(importJob);
					device.store();
				}
				deviceMap.put(importName, device);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return device;
	}
	
	/**
	 * Drops the two-character prefix and keeps the text up to the first space, e.g. "E-12345 Main"
	 * gives "12345"; with no space, or a space right after the prefix, the result is empty.
	 */
	public String getMeterName(EWESAPManuellRow row)
	{
		String ret = "";
		String bezeichnung = row.getBezeichnung();
		ret = bezeichnung.substring(2);
		int p = ret.indexOf(" ");
		if (p > 0)
		{
			ret = ret.substring(0, p).trim();
		}
		else
		{
			ret = "";
		}
		return ret;
	}

	/**
	 * Finds the location by "ImportJob_<id>" or creates one named after the import job; not
	 * cached, so each new device queries the database again.
	 */
	public DeviceLocation getDeviceLocation()
	{
		DeviceLocation ret = null;
		String importName = "ImportJob_" + importJob.getid();
		try
		{
			ret = DeviceLocation.findByImportName(factory, importName);
			if (ret == null)
			{
				String name = importJob.getName();
				int x = 0;
				boolean ok = true;

				// append a running number until the name is unique
				do
				{
					ok = true;
					// E.g. with "Plant" and "Plant (1)" existing, a pass can rename "Plant" to
					// "Plant (1)" and then to "Plant (2)"; passes repeat until one finds no match.
					for (DeviceLocation dl: factory.allDeviceLocations())
					{
						if (dl.getName().equalsIgnoreCase(name))
						{
							x++;
							name = importJob.getName() + " (" + x + ")";
							ok = false;
						}
					}
				}
				while (!ok);
				
				ret = factory.createDeviceLocation();
				ret.setImportName(importName);
				ret.setName(name);
				ret.setDescription(importJob.getSourceFolder());
				ret.store();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	
	HashMap<String, Channel> channelMap = new HashMap<String, Channel>();
	
	/**
	 * Channel import name is "EWE_SAP_MAN<object number>/<Bezeichnung>", checked in the cache,
	 * then on the device, and otherwise created with the next free channel number.
	 */
	public Channel findChannel(Device device, EWESAPManuellRow row)
	{
		String importName = "EWE_SAP_MAN"+row.getObjektNummer()+"/"+row.getBezeichnung();
		Channel channel = channelMap.get(importName);
		if (channel == null)
		{
			channel = device.getChannelByImportName(importName);
			channelMap.put(importName, channel);
		}
		if (channel == null)
		{
			try
			{
				Medium medium = null;

					if (channel == null)
					{
						channel = device.createChannel();
						channel.setChannelNr( device.getMaxChannelNr()+1);
						channel.setName(row.getBezeichnung());
						channel.setImportName(importName);
						channel.setDescription(row.getObjektNummer()+"/"+row.getBezeichnung());
						channel.setMeterName(getMeterName(row));
						channel.setShortName(row.getEquipment());
						channel.setPeriod(0);
						channel.setFactor(1.0);
						// A unit of "m3" in any case selects medium 1010, falling back to WASSER;
						// other units are looked up by unit, and when nothing is found STROM is
						// used.
						if (row.getEinheit().equalsIgnoreCase("m3"))
						{
							medium = Medium.get(factory, 1010);
							if (medium == null) medium = Medium.get(factory, Medium.WASSER);
							channel.setType(Channel.TYPE_METERCOUNT);
						}
						else
						{
							medium = Medium.findByUnit(factory, row.getEinheit());
							channel.setType(Channel.TYPE_METERCOUNT);
						}
						if (medium == null)
						{
							medium = Medium.get(factory, Medium.STROM);
							channel.setType(Channel.TYPE_METERCOUNT);
						}
						
						channel.setMedium(medium);
						channel.store();
						channelMap.put(importName, channel);
					}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return channel;
	}

	public boolean isTest()
	{
		return test;
	}

	public void setTest(boolean test)
	{
		this.test = test;
	}
	
	
	ImportJobListener listener = null;

	public ImportJobListener getListener()
	{
		return listener;
	}

	public void setListener(ImportJobListener listener)
	{
		this.listener = listener;
	}
	
	
	/**
	 * Runs the import job named "SAP-Manuell" against the TestFactory database and always exits
	 * with status 0.
	 */
	public static void main( String[] args )
	{
		FODebug.init();

		ImportJob importJob = null;
		DBFactory factory = null;
		ImportEWESAPManuellJob job = null;
		try
		{
			factory = TestFactory.getFactory();

			importJob = ImportJob.find(factory,"SAP-Manuell");
			
			job = new ImportEWESAPManuellJob(importJob);
			job.setTest(true);
			job.execute();
			
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		System.exit(0);
	}

	
}
