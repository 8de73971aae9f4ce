/*
 * Imports MSCons files (csv or txt, modified in the last 36 months) found anywhere under the job's
 * source folder. execute gathers candidates through getAllFiles and isValidName, skips files the
 * job already recorded, and calls importFile for each. importFile reads the message location with
 * MSConsFileHandler, resolves or creates the matching Device through getDevice and starts the
 * import. importFile reports failure through the importFailed field, which execute reads right
 * after each call, so the two must stay in that order per file. In test mode recorded job objects
 * are cleared before and after the run and none are stored.
 */
package frontoffice.Database.Service.ImportMSCons;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.FileObject;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobObject;
import frontoffice.Database.TestFactory;
import frontoffice.Service.ImportFileHandler.MSCons.MSConsFileHandler;
import frontoffice.Util.DateTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class ImportMSConsJob
{
    ImportJob importJob = null;
    Job job = null;
    DBFactory factory = null;
    boolean test = false;
    boolean isActive = true;
    ImportJobListener listener = null;
    /**
     * Describes only the file handled last: importFile resets it on entry and sets it in its catch
     * block.
     */
    private boolean importFailed = false;
    
    public ImportMSConsJob(ImportJob importJob) 
    {
	this.importJob = importJob;
	this.factory = importJob.getDBFactory();
    }

    public void execute() throws Exception
    {
        try
        {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            // Only files modified within the last 36 months are considered.
            c.add(Calendar.MONTH, -36);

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
			    // New files are queued; in test mode every file is queued because the job's list
			    // was cleared above.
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
		    if(! isTest() && ! importFailed)
		    {
			// A file whose import failed is not stored here, so it is picked up again on later
			// runs.
			f.getJobObject().store();
		    }
		    if(listener != null) 
		    {
			// Percentage of files finished, e.g. 1 of 4 gives 25.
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

    public ArrayList<File> getAllFiles(File root)
    {
	ArrayList<File> myList = new ArrayList<File>();
	// Errors while walking a folder are printed and the files gathered so far are returned.
	try
        {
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
	}
	catch(Exception e)
	{
	    e.printStackTrace();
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
	       name.endsWith("txt") )
	    {
		ret = true;
	    }
	}
	return ret;
    }


    public Device getDevice(String importName) 
    {
	Device device = null;
	try 
        {
	    // Devices are matched on import name, which equals the message location, so later files
	    // with the same location reuse the device created on first sight.
	    device = Device.findByImportName(factory, importName);
	    
	    if(device == null) 
	    {
		device = factory.getDefaultDeviceLocation().createDevice();
		device.setName(importName);
		device.setImportName(importName);
		// New devices are placed under the default device location with a period of 3600 and type
		// 23, and the description records the source folder.
		device.setDescription("Import MSCons\r\n"+importJob.getSourceFolder());

		device.setPeriod(3600);
		device.setType(23);
		device.store();
	    }
	}
        catch(Exception e) 
	{
	    e.printStackTrace();
	}
	return device;
    }


    public void importFile(File file)
    {
	importFailed = false;
	try
	{
	    MSConsFileHandler m = new MSConsFileHandler(file);
	    String deviceName = m.getMessort();
	    // A file without a message location is only logged; importFailed stays false, so execute
	    // still stores its job object and the file is not retried.
	    if(deviceName != null && deviceName.length()>0)
	    {
		Device device = getDevice(deviceName);
		m.setDevice(device);
		m.startImport();
	    }
	    else
	    {
		FODebug.pe("Invalid device location "+file.getAbsolutePath());
	    }
	}
        catch(Exception e)
        {
	    importFailed = true;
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
	ImportMSConsJob job = null;
	try
	{
	    factory = TestFactory.getFactory();
	    importJob = ImportJob.find(factory, "ewe_sap_meter");
	    job = new ImportMSConsJob(importJob);
	    job.setTest(true);
	    job.execute();
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
	System.exit(0);
    }

}
