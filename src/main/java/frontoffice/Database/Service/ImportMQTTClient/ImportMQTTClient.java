/*
 * Scans the job's source folder recursively for table files changed in the last 24 months and, for
 * each file the job has not yet recorded, makes sure an MQTT topic exists for every valid row's
 * serial number. execute drives the run. It collects files through getAllFiles and isValidName,
 * then calls importFile for each one. importFile fills the shared mqttRows list via readFile and
 * passes it on through importData to importRow. In test mode the job's recorded objects are
 * cleared before and after the run and nothing is stored, so every file is handled again on each
 * run; a listener, if set, receives start, percentage progress and ready events.
 */
package frontoffice.Database.Service.ImportMQTTClient;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Database.MQTT.MQTTTopic;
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
import java.util.HashMap;

public class ImportMQTTClient
{
    ImportJob importJob = null;
    Job job = null;
    DBFactory factory = null;
    boolean test = false;
    ArrayList<MQTTRow> mqttRows = null;
    HashMap<String, Channel> channelMap = new HashMap<String, Channel>();

    ImportJobListener listener = null;
    public ImportMQTTClient(ImportJob importJob) 
    {
	this.importJob = importJob;
	this.factory = importJob.getDBFactory();
    }


    public void execute() throws Exception
    {
	// The flag is recomputed here from whether build.xml exists in the working directory, so any
	// value set through setTest before execute is replaced.
	test = new File("build.xml").exists();
        try
        {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            // Cut-off for file age: only files modified after now minus 24 months are considered.
            c.add(Calendar.MONTH, -24);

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
	    
		ArrayList<File> list = getAllFiles(root); 
	    
		JobObject jobObject = null;
		ArrayList<FileObject> myList = new ArrayList<FileObject>();
		if(list != null)
		{
		    for(File f: list)
		    {
			if(f.isFile() && f.lastModified() > c.getTimeInMillis())
			{
			    jobObject = job.createJobObject(f);
			    // A file is queued when the job holds no matching object for it yet; in test mode
			    // it is queued regardless, since the list was just cleared.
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
		    FODebug.println("Name:"+f.getFile().getName()+" size."+f.getFile().length()+" "+DateTool.getTimeString(f.getFile().lastModified()));
		    importFile(f.getFile());
		    if(! isTest())
		    {
			// Storing the job object records the file so later runs skip it; it happens only after
			// importFile returns, so a file whose import throws stays unrecorded.
			f.getJobObject().store();
		    }
		    if(listener != null) 
		    {
			// Percentage of files finished, e.g. 3 of 8 gives (3/8.0)*100 = 37.5, cast down to 37.
			listener.importProgress((int) ((count / (double) maxCount) * 100D));
		    }
		}
		return;
	    }
	}
	finally
	{
	    // Runs on every exit from the try block, so a set listener gets importReady even when a
	    // file import throws.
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

    public ArrayList<File> getAllFiles(File root)
    {
	ArrayList<File> myList = new ArrayList<File>();
	// listFiles yields null for a path that cannot be listed as a directory; the result is then an
	// empty list.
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
	    // Only the ending is checked, so a name such as "report.txt" matches, and so would one
	    // merely ending in those letters without a dot.
	    if(name.endsWith("txt") ||
	       name.endsWith("dat") ||
	       name.endsWith("csv") ||
	       name.endsWith("xls") ||
	       name.endsWith("xlsx") )
	    {
		ret = true;
	    }
	}
	return ret;
    }

    public void importFile(File file) throws Exception
    {
	readFile(file);
	// readFile replaces mqttRows with a new list for every file, so importData sees only the rows
	// of the current file and must run after readFile.
	if(mqttRows.size()>0)
	{
	    importData();
	}
    }

    public void readFile(File file) throws Exception
    {
	MyTable map = new MyTable(file);
	mqttRows = new ArrayList<MQTTRow>();
	boolean start = false;
	MQTTRow mqttRow = null;
	
	for(MyRow row: map.list())
	{
	    mqttRow = new MQTTRow(row);
	    if(mqttRow.isValid())
	    {
		mqttRows.add(mqttRow);
		FODebug.println("MQTTRow:"+mqttRow.getSerienNummer());
	    }
	}
    }


    public void importData() throws Exception
    {
	for(MQTTRow row: mqttRows)
	{
	    importRow(row);
	}
    }
    

    public void importRow(MQTTRow row) throws Exception
    {
	try {
	    MQTTClient mqttClient = importJob.getMQTTClient();
	    if(mqttClient != null)
	    {
		// Topics are keyed by the row's serial number; an existing topic is left untouched, so
		// repeated serial numbers lead to a single topic.
		MQTTTopic topic = mqttClient.getMQTTTopic(row.getSerienNummer());
		if(topic == null)
		{
		    try
		    {
			topic = mqttClient.createMQTTTopic();
			topic.setName(row.getSerienNummer());
			topic.setDescription("");
			topic.store();
		    }
		    catch(Exception e)
		    {
			// A failure to create one topic is printed and the remaining rows are still processed.
			e.printStackTrace();
		    }
		}
	    }
	    else
	    {
		FODebug.println("MQTTCLient is null");
	    }
	}
        catch(Exception e)
        {
            e.printStackTrace();
        }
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
	ImportMQTTClient importMQTT = null;
	try
	{
	    factory = TestFactory.getFactory();
	
	    importJob = ImportJob.find(factory,"MQTTClientJob");
	
	    importMQTT = new ImportMQTTClient(importJob);
	    importMQTT.setTest(true);
	    importMQTT.execute();
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
	System.exit(0);
    }

}
