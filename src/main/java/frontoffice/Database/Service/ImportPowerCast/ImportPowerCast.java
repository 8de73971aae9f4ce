/*
 * Turns machine CSV logs into 15-minute mass values on one device named "Maschinen", with one
 * channel per machine file. execute first narrows the source folder with check to its newest
 * subfolder whose name starts with "2" and loads ToolChangeData from that folder. It then imports
 * each csv whose name starts with "m", was modified in the last three months (any age in test
 * mode) and is not yet recorded by the job. importFile counts log rows per 15-minute slot and
 * weights each count by the tool active at that time, and importRows writes the result in batches
 * through DBFactory. getDevice and getChannel find or create the device and channel on demand.
 */
package frontoffice.Database.Service.ImportPowerCast;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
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
import java.util.HashMap;

public class ImportPowerCast
{
    ImportJob importJob = null;
    Job job = null;
    DBFactory factory = null;
    /**
     * Starts as true, so a new instance runs in test mode, clearing recorded job objects and
     * storing none, unless setTest(false) is called before execute.
     */
    boolean test = true;
    long startTime = 0L;
    ImportJobListener listener = null;
    /**
     * Loaded in execute from the chosen folder and read by importFile, so importFile depends on
     * execute having set it first.
     */
    ToolChangeData toolChangeData = null;

    public ImportPowerCast(ImportJob importJob) 
    {
	this.importJob = importJob;
	this.factory = importJob.getDBFactory();
    }

    public long getStartTime() 
    {
	return startTime;
    }
    
    public void setStartTime(long startTime) 
    {
	this.startTime = startTime;
    }

    public void execute() throws Exception
    {
        try
        {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            c.add(Calendar.MONTH, -3);

            if(listener != null) 
	    {
		listener.importStared();
	    }

	    job = importJob.getJob();
	    if(isTest())
	    {
		job.jobObjectListClear();
	    }

	    if(importJob.getSourceFolder() != null && importJob.getSourceFolder().length()>0)
	    {
		File root = new File(importJob.getSourceFolder());
		// From here on root is the chosen subfolder, so both the file scan and the tool change
		// data come from it.
		root = check(root);
	    
		ArrayList<File> list = getAllFiles(root); 
		
		toolChangeData = ToolChangeData.getDefault(root);

		JobObject jobObject = null;
		ArrayList<FileObject> myList = new ArrayList<FileObject>();
		if(list != null)
		{
		    for(File f: list)
		    {
			// Adds a name filter to isValidName: "M12.csv" passes, while "m12.xls" is collected by
			// getAllFiles but dropped here.
			if(f.isFile() && (f.lastModified() > c.getTimeInMillis()||isTest()) && f.getName().toLowerCase().startsWith("m") && f.getName().toLowerCase().endsWith("csv") )
			{
			    jobObject = job.createJobObject(f);
			    if(! job.containsJobObject(jobObject) || isTest())
			    {
				myList.add(new FileObject(f, jobObject));
				
			    }
			}
		    }
		}
		
		int maxCount = myList.size();
		int count = 0;
	    
		for(FileObject f: myList)
		{
		    count++;
		    importFile(f.getFile());
		    if(! isTest())
		    {
			f.getJobObject().store();
		    }
		    if(listener != null) 
		    {
			listener.importProgress((int) ((count / (double) maxCount) * 100D));
		    }
		}
		return;
	    }
	}
	finally
	{
	    if(isTest())
	    {
		job.jobObjectListClear();
	    }
	    if(listener != null) 
	    {
		listener.importReady();
	    }
	}
    }

    // Returns the most recently modified subfolder whose name starts with "2", or r itself if none exists
    public File check(File r)
    {
	// ret starts as r, so when no subfolder starts with "2" or r cannot be listed, r itself is
	// used.
	File ret = r;
	try {
	    File[] l = ret.listFiles();
	    long last = 0;
	    if(l!=null)
	    {
		for(File f:l)
		{
		    if(f.isDirectory() && f.getName().startsWith("2") && f.lastModified() > last)
		    {
			ret = f;
			last = ret.lastModified();
		    }
		}
		return ret;
	    }
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
	return ret;
    }

    public ArrayList<File> getAllFiles(File root)
    {
	ArrayList<File> myList = new ArrayList<File>();
	File[] list = root.listFiles();
	if(list != null)
	{
	    for(File f: list)
	    {
		
		if(f.isFile() && isValidName(f.getName()))
		{
		    myList.add(f);
		}
		else if(f.isDirectory())
		{
		    myList.addAll(getAllFiles(f));
		}
	    }
	    return myList;

	}
	return myList;
    }

    public boolean isValidName(String name)
    {
	boolean ret = false;
	if(name != null)
	{
	    name = name.toLowerCase();
	    if(name.endsWith("csv") ||
	       name.endsWith("xls") )
	    {
		ret = true;
	    }
	}
	return ret;
    }

    public int getMaschineNr(String text)
    {
	int ret = 0;
	// The first character is dropped and the rest parsed, e.g. "M12" gives 12; a non-numeric
	// remainder throws NumberFormatException out of importFile and execute.
	String n = text.substring(1).trim();
	ret = Integer.parseInt(n);
	return ret;
    }

    /**
     * Tool numbers already logged with zero weight; the list lives as long as the instance, so
     * each such tool is logged once across all files of a run.
     */
    ArrayList<Integer> checkList = new ArrayList<Integer>();

    public void importFile(File file) throws Exception
    {
	MyTable myTable = new MyTable(file,",");
	
	long t = 0;
	int maschineNr = 0;
	String channelName = file.getName();
	// The channel name is the file name up to the first dot, e.g. "M12.csv" becomes "M12".
	int pos = channelName.indexOf(".");
	if(pos>0)
	{
	    channelName = channelName.substring(0, pos);
	}
	maschineNr = getMaschineNr(channelName);

	ArrayList<TimeValue> listOrg = new ArrayList<TimeValue>();
	TimeValue tv = null;
	Calendar c = Calendar.getInstance();

	HashMap<Long, TimeValue> map = new HashMap<Long, TimeValue>();

	for(MyRow row: myTable.list())
	{
	    // Row index 0 is skipped as the header row.
	    if(row.getIndex()>0)
	    {
		// Column 1 holds the timestamp, rounded with a 15*60 step so that all times fall on one
		// 15-minute grid.
		t = TimeValue.round(row.getMyColumn(1).getDateLong("yyyy-MM-dd HH:mm:ss"), 15*60);
		// Times not above 1000000 are treated as unusable and skipped.
		if(t>1000000)
		{
		    tv = new TimeValue(t, 0.0);
		    listOrg.add(tv);
		}
	    }

	}
	TimeValue.sortByTime(listOrg);
	if(listOrg.size()>0)
	{
	    c.setTimeInMillis(listOrg.get(0).getTime());
	    // Every 15-minute slot from the first to the last time gets an entry with value 0, so
	    // slots without rows still appear with a count of zero.
	    while(c.getTimeInMillis() <= listOrg.get(listOrg.size()-1).getTime())
	    {
		map.put(c.getTimeInMillis(), new TimeValue(c.getTimeInMillis(), 0.0));
		c.add(Calendar.MINUTE, 15);
	    }

	    TimeValue tvm = null;
	    for(TimeValue tvOrg:listOrg)
	    {
		// Rounded times lie on the grid stepped from the first time, so each lookup finds a slot;
		// each row adds 1, e.g. three rows in the 10:00 slot give a count of 3.
		tvm  = map.get(tvOrg.getTime());
		tvm.setValue(tvm.getValue() + 1);
	    }
	}
	
	ArrayList<TimeValue> list = new ArrayList<TimeValue>(map.values());
	ArrayList<TimeValue> listToRemove = new ArrayList<TimeValue>();
	TimeValue.sortByTime(list);
	ToolChangeRow toolChangeRow = null;
	for(TimeValue tvO: list)
	{
	    toolChangeRow = toolChangeData.getToolChangeRow(maschineNr, tvO.getTime());
	    if(toolChangeRow != null)
	    {
		if(toolChangeRow.getToolWeight() == 0 && !checkList.contains(toolChangeRow.getToolNr()))
		{
		    checkList.add(toolChangeRow.getToolNr());
		    FODebug.p("Maschine: "+maschineNr+" toolnr "+toolChangeRow.getToolNr()+" "+toolChangeRow.getToolWeight()+" "+DateTool.getTimeString(tvO.getTime()));
		}
		tvO.setType(toolChangeRow.getToolNr());
		// The count is multiplied by tool weight and 0.001, e.g. 3 rows with tool weight 250 give
		// 0.75; the type left on the value is the tool weight, which importRows writes as the row
		// type.
		tvO.setValue(tvO.getValue()*toolChangeRow.getToolWeight()*0.001);
		tvO.setType(toolChangeRow.getToolWeight());
	    }
	    else
	    {
		FODebug.p("Maschine: "+maschineNr+" toolChangeRow null "+DateTool.getTimeString(tvO.getTime()));
		// Slots with no tool change entry for this machine are removed and never written.
		listToRemove.add(tvO);
	    }
	}
	list.removeAll(listToRemove);
	importRows(channelName, list);
    }


    public void importRows(String channelName, ArrayList<TimeValue> list)throws Exception
    {
	try {

  	    Device device = getDevice();
	    Channel channel = getChannel(device, channelName);
	
	    DataPackageRow row = null;
	    DataPackage dataPackage = DataPackage.create(device);

	    int count = 0;

	    for(TimeValue tv: list)
	    {
		row = dataPackage.createRow(tv.getTime());
		row.addValue(channel.getChannelNr(), tv.getValue(), tv.getType(),  tv.getValue(), 0);

		// A row is added before this check, so each package is stored once it holds 1002 rows:
		// count reaches 1001 after 1001 rows, and the 1002nd row triggers the store and a reset to
		// 0.
		if(count>1000)
		{
		    factory.storeDataPackageAdd(dataPackage);
		    dataPackage = DataPackage.create(device);
		    count=0;
		    continue;
		}
		count++;
	    }
	    // Stores the last partial package; when the final row already triggered a store, count is
	    // 0 and nothing is stored twice.
	    if(count>0)
	    {
		factory.storeDataPackageAdd(dataPackage);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    // Errors are printed; outside test mode they are rethrown to execute.
	    if(! isTest())
	    {
		throw e;
	    }
	}
    }



    public DeviceLocation getDeviceLocation() 
    {
	DeviceLocation deviceLocation = null;
	try {
	    deviceLocation = factory.getDefaultDeviceLocation();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return deviceLocation;
    }

    HashMap<String, Device> deviceMap = new HashMap<String, Device>();
    public Device getDevice() 
    {
	Device device = null;
	try {
	    String deviceName = "Maschinen";
	    String importName = "Maschinen";

	    if(device == null) 
	    {
		// Lookup order is import name first, then name, and only then a new device with period 900
		// under the default device location.
		device = Device.findByImportName(factory, importName);
		if(device == null)
		{
		    device = Device.find(factory,deviceName);
		}
		if(device == null)
		{
		    device = getDeviceLocation().createDevice();
		    device.setName(deviceName);
		    device.setImportName(importName);
		    device.setPeriod(15*60);
		    device.setDescription("PowerCast Import");
		    device.store();
		}
	    }   
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return device;
    }


    public Channel getChannel(Device device, String channelName)
    {
	Channel channel = null;
	try
	{
	    // Lookup is by import name, then by name; a new channel gets the next channel number, e.g.
	    // a maximum of 4 gives 5, and the mass medium.
	    channel = device.findChannelByImportName(channelName);
	    if(channel == null)
	    {
		channel = device.getChannel(channelName);
	    }
	    if(channel == null)
	    {
		int channelNr = device.getMaxChannelNr() + 1;
		channel = device.createChannel();
		Medium medium = Medium.get(factory, Medium.MASSE);
		
		channel.setName(channelName);
		
		channel.setChannelNr(channelNr);
		channel.setMedium(medium);
		channel.setFactor(1.0D);
		channel.setImportName(channelName);
		channel.setDescription("");
		channel.setOBIS("");
		channel.setPeriod(15*60);
		channel.setType(0);
		channel.store();
		// The device period is aligned with the new channel's period of 900.
		if(device.getPeriod() != channel.getPeriod()) 
		{
		    device.setPeriod(channel.getPeriod());
		    device.store();
		}
	    }
	    else
	    {
		// An existing channel with another period is switched to 900; if the device period differs
		// too, all data sets of the device are deleted before the device period is changed.
		if(channel.getPeriod()!=15*60)
		{
		    channel.setPeriod(15*60);
		    channel.setType(0);
		    channel.store();
		    if(device.getPeriod() != channel.getPeriod()) 
		    {
			FODebug.p("device.dataSets().removeAll()");
			DataSet.delete(device);
			
			device.setPeriod(channel.getPeriod());
			device.store();
			FODebug.p("device.dataSets().removeAll() OK");
		    }
		}
	    }
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
	return channel;
    }


    public Medium createMedium(String name, String unit, String powerUnit)
    {
	Medium medium = null;
	try {
	    int type = 0;
	    // The new type is one above the highest existing type and at least 1001, e.g. existing
	    // types 1, 2 and 1005 give 1006, while types all up to 1000 give 1001.
	    for(Medium m:factory.mediums())
	    {
		if(m.getType()>=type)
		{
		    type = m.getType()+1;
		}
	    }
	    if(type<=1000)
	    {
		type=1001;
	    }
	    medium = factory.createMedium(type);
	    medium.setCanSum(true);
	    medium.setName(name);
	    medium.setUnit(unit);
	    medium.setPowerUnit(powerUnit);
	    medium.store();
	    return medium;
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
	return medium;
    }

    public Medium getMediumAnzahl()
    {
	Medium medium = null;
	try {
	    // Looked up by name and, when absent, created with unit "Stk." and power unit "Stk./h".
	    medium=  Medium.find(factory, "Anzahl");
	    if(medium == null)
	    {
		medium = createMedium("Anzahl","Stk.", "Stk./h");
	    }
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
	return medium;
    }

    public Medium getMediumKg()
    {
	Medium medium = null;
	try {
	    // Looked up by name and, when absent, created with unit "kg" and power unit "kg/h".
	    medium=  Medium.find(factory, "Masse");
	    if(medium == null)
	    {
		medium = createMedium("Masse", "kg", "kg/h");
	    }
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
	return medium;
    }

    public boolean isTest() 
    {
	return test;
    }
    
    public void setTest(boolean test) 
    {
	this.test = test;
    }

    public ImportJobListener getListener() 
    {
	return listener;
    }
    
    public void setListener(ImportJobListener listener) 
    {
	this.listener = listener;
    }

    public static void main(String[] args)
    {
	FODebug.init();
	ImportJob importJob = null;
	DBFactory factory = null;
	ImportPowerCast importPowerLine = null;
	try
	{
	    factory = TestFactory.getFactory();
	    importJob = ImportJob.find(factory,"MaschinenDaten");
	    importPowerLine = new ImportPowerCast(importJob);
	    importPowerLine.setTest(true);
	    importPowerLine.execute();
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
	System.exit(0);
    }

}
