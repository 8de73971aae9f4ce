/*
 * Imports meter readings from spreadsheet and CSV files under the import job's source folder into
 * meter data records. execute collects files recursively with getAllFiles, keeps those changed in
 * the last 24 months whose job object the job does not yet contain, and passes each to importFile.
 * importFile reads filtered, time-sorted rows through readDocument, resolves one Meter per
 * bezeichnung through findMeter, stores a reading whenever the meter accepts its time, and then
 * recomputes consumption differences for every cached meter. deviceMap and rootMeterType stay
 * filled across files for the life of the instance, and the listener receives start, progress and
 * ready events.
 */
package frontoffice.Database.Service.ImportEWESAPMeter;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterData;
import frontoffice.Database.Meter.MeterType;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ImportEWESAPMeterJob
{
    /**
     * Supplies the source folder, the job that tracks processed files, and the factory.
     */
    ImportJob importJob=null;
    Job job=null;
    DBFactory factory=null;
    /**
     * execute overwrites this from the presence of build.xml, so a value given through setTest
     * before execute does not survive.
     */
    boolean test=false;
    boolean isActive=true;
    ImportJobListener listener = null;
  
    public ImportEWESAPMeterJob(ImportJob importJob)
    {
        this.importJob = importJob;
        factory=importJob.getDBFactory();
    }
    
    public void execute() throws Exception
    {
        // Test mode follows whether build.xml exists in the working directory.
        test=new File("build.xml").exists();
        
        try
        {
            Calendar c=Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            // Files count only if their last-modified time is after this point, now minus 24
            // months.
            c.add(Calendar.MONTH,-24);
            
            if (listener!=null)
                listener.importStared();
               
            job=importJob.getJob();
            // In test mode the job's object list is emptied here and again in the finally block,
            // so every file is imported again and no test entries remain.
            if (isTest())
                job.jobObjectListClear();
            
            if ((importJob.getSourceFolder()!=null)&&
                    (importJob.getSourceFolder().length()>0))
            {
                File root=new File(importJob.getSourceFolder());
                ArrayList<File> list=getAllFiles(root);
                ArrayList<FileObject> myList = new ArrayList<FileObject>();
                if (list!=null)
                {
                    for (File f:list)
                    {
                        if ((f.isFile())&&
                                ((f.lastModified()>c.getTimeInMillis())))
                        {
                            JobObject jobObject=job.createJobObject(f);
                            // A file is queued only when the job does not already contain its job
                            // object; test mode queues it regardless.
                            if ((!job.containsJobObject(jobObject))||
                                (isTest()))
                                myList.add(new FileObject(f,jobObject));
                        }
                    }
                }

                int maxCount = myList.size();
                int count=0;
                for (FileObject f:myList)
                {
                    count++;
                    
                    FODebug.println("Name:"+f.getFile().getName()+" size."+f.getFile().length()+" "+DateTool.getTimeString(f.getFile().lastModified()));
                    importFile(f.getFile());
                    
                    // Storing the job object marks the file as processed so later runs skip it.
                    // importFile catches its own exceptions, so this runs whether or not rows were
                    // read.
                    if (!isTest())
                        f.getJobObject().store();

                    // File-level percent, e.g. the 3rd of 4 files gives 75. importFile reports
                    // per-row percentages to the same listener, so the reported value goes up and
                    // down.
                    if (listener!=null)
                        listener.importProgress((int)((count/(double)maxCount)*100));
                }
            }
        }
        finally
        {
            if (isTest())
                job.jobObjectListClear();
            if (listener!=null)
                listener.importReady();
        }
    }
    
    /**
     * Collects files with an accepted extension and descends into every subdirectory. When
     * listFiles returns null, for example for a path that is not a directory, the result is an
     * empty list.
     */
    public ArrayList<File> getAllFiles(File root)
    {
        ArrayList<File> myList = new ArrayList<>();
        File[] list = root.listFiles();
        if (list!=null)
        {
            for (File f:list)
            {
                if ((f.isFile())&&
                        (isValidName(f.getName())))
                    myList.add(f);
                else if (f.isDirectory())
                    myList.addAll(getAllFiles(f));
            }
            return myList;
        }
        return myList;
    }

    public boolean isValidName(String name)
    {
        boolean ret=false;
        if (name!=null)
        {
            name=name.toLowerCase();
            // The check is case-insensitive and needs no dot, so "Data.XLSX" matches and so would
            // a name ending in "abccsv".
            if ((name.endsWith("xlsx"))||
                (name.endsWith("csv"))||
                (name.endsWith("xls")))
                ret=true;
        }
        return ret;
    }
    
    /**
     * Builds a new string holding only the characters whose code is below 187; for example "a»b"
     * becomes "ab", because » has code 187. A null argument throws.
     */
    public String removeInvalidChars(String org)
    {
        String ret="";
        char c='\0';
        for (int i=0;i<org.length();i++)
        {
            c=org.charAt(i);
            if (c<187)
                ret=ret+c;
        }
        return ret;
    }
    
    public static synchronized void sortByTime(ArrayList<EWESAPMeterRow> list)
    {
        Comparator<EWESAPMeterRow> myComparator = new Comparator<EWESAPMeterRow>()
        {
            @Override
            public int compare(EWESAPMeterRow o1,EWESAPMeterRow o2)
            {
                int result = 0;
                // The millisecond difference is divided by 1000 before the cast, so rows less than
                // a second apart compare as equal and keep their list order. For example, 2000
                // versus 500 gives 1.
                result = (int)((o1.getTime() - o2.getTime())/1000);
                return result;
            }
        };
        Collections.sort(list, myComparator);
    }

    /**
     * Only m3 and kWh are accepted, in any case; null yields false.
     */
    public boolean isValidUnit(String unit)
    {
        boolean ret=false;
        if (unit!=null)
        {
            ret=(unit.equalsIgnoreCase("m3"))||
                (unit.equalsIgnoreCase("kWh"));
        }
        return ret;
    }

    public ArrayList<EWESAPMeterRow> readDocument(File file)
    {
        // Stays null if the MyTable constructor throws. An exception after creation returns the
        // rows gathered so far, unsorted.
        ArrayList<EWESAPMeterRow> list=null;
        try
        {
            MyTable myTable=new MyTable(file);
            int maxCount = myTable.getCount();
            
            list = new ArrayList<>();
            EWESAPMeterRow eweRow = null;
            // A header row plus at least one data row is needed; otherwise the list stays empty.
            if (maxCount>1)
            {
                MyRow row = null;
                row=myTable.getMyRow(0);
                
                // header decides the row type
                int type=0;
                // Column 1 of the header selects type 1 for "Equipment" and 0 otherwise. The
                // columns read below are the same for both types.
                String col2=row.getMyColumn(1).getString();
                if (col2.equalsIgnoreCase("Equipment"))
                    type=1;
                
                for (int r=1;r<maxCount;r++)
                {
                    row=myTable.getMyRow(r);

                    eweRow = new EWESAPMeterRow(type);

                    // Rows without column 1 are skipped.
                    if (row.getMyColumn(1)!=null)
                    {
                        eweRow.setTechnischerPlatz(row.getMyColumn(1).getString());
                        eweRow.setMessPunkt(row.getMyColumn(2).getString());
                        eweRow.setBezeichnung(row.getMyColumn(3).getString());
                        eweRow.setMessbeleg(row.getMyColumn(4).getString());
                        eweRow.setMessposition(row.getMyColumn(5).getString());
                        // Columns 6 and 8 are not read. A non-numeric value becomes 0, and the
                        // date in column 10 is parsed as dd.MM.yyyy.
                        eweRow.setMessWert(row.getMyColumn(7).getDouble0IfError());
                        eweRow.setEinheit(row.getMyColumn(9).getString());
                        eweRow.setTime(row.getMyColumn(10).getDateLong("dd.MM.yyyy"));
        
                        // A row is kept only if its time exceeds 99999999, it has a non-empty
                        // bezeichnung, and its unit is valid.
                        if ((eweRow.getTime()>99999999)&&(eweRow.getBezeichnung()!=null)&&(eweRow.getBezeichnung().length()>0)&&
                            (isValidUnit(eweRow.getEinheit())))
                            list.add(eweRow);
                    }
                }
            }
            // Sorting makes rows reach checkTime and store in ascending time order.
            sortByTime(list);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return list;        
    }
    
    public void importFile(File file)
    {
        Meter meter=null;
        try
        {
            // A null list from readDocument throws at size() and lands in the outer catch, so
            // nothing from the file is imported.
            ArrayList<EWESAPMeterRow> list = readDocument(file);

            int count=0;
            int maxCount = list.size();
            
            MeterData data=null;
            for (EWESAPMeterRow row:list)
            {
                count++;
                if (listener!=null)
                    listener.importProgress((int)((count/(double)maxCount)*100));
                
                // findMeter returns null if its lookup throws; checkTime then throws, the inner
                // catch reports it, and only this row is lost.
                meter=findMeter(row);
                try
                {
                    // Readings are stored with type 0 and no value; their values are set in the
                    // pass below.
                    if (meter.checkTime(row.getTime()))
                    {
                        data=meter.createMeterData();
                        data.setMeterCount(row.getMessWert());
                        data.setType(0);
                        data.setTimeStamp(row.getTime());
                        data.store();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            
            // recalculate consumption values from the meter counts of the last five years
            DBObjectList<MeterData> dataList =  null;
            // from is today's midnight moved back five years.
            Calendar c=Calendar.getInstance();
            c.set(Calendar.MILLISECOND,0);
            c.set(Calendar.SECOND,0);
            c.set(Calendar.MINUTE,0);
            c.set(Calendar.HOUR_OF_DAY,0);
            c.add(Calendar.YEAR,-5);
            long from=c.getTimeInMillis();            
            // Iterates every meter cached by this instance, including meters from earlier files.
            for (Meter m:deviceMap.values())
            {
                // The upper bound lies one hour in the future.
                dataList = MeterData.getAll(m,from,System.currentTimeMillis()+60*60*1000);
                
                MeterData before = null;
                for (MeterData d:dataList)
                {
                    if (before!=null)
                    {
                        // Each record's value becomes its count minus the previous record's count,
                        // in the order getAll returns them; counts 100, 130, 175 give 30 and 45.
                        // The first record in the window is left unchanged.
                        d.setValue(d.getMeterCount()-before.getMeterCount());
                        d.store();
                    }
                    before=d;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Lazily filled meter type that every created meter is placed under.
     */
    MeterType rootMeterType=null;
    
    public MeterType getMeterType()
    {
        if (rootMeterType==null)
        {
            try
            {
                // The type is looked up by import name and created once if absent. If this throws,
                // null is returned and the next call tries again.
                rootMeterType = MeterType.findByImportName(factory,"EWESAP_Meter");
                if (rootMeterType == null)
                {
                    rootMeterType = factory.createMeterType();
                    rootMeterType.setName("EWE-SAP");
                    rootMeterType.setImportName("EWESAP_Meter");
                    rootMeterType.store();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return rootMeterType;
    }

    public Medium findMedium(String unit)
    {
        Medium medium=null;
        try
        {
            // A null return from the lookup is replaced by the STROM medium.
            medium=Medium.findByUnit(factory, unit);
            // An unknown or null unit falls back to Medium.get(factory, Medium.STROM).
            if (medium==null)
                medium=Medium.get(factory, Medium.STROM);
        }
        catch (Exception e) {   e.printStackTrace(); }
        return medium;
    }
    
    /**
     * Meters keyed by bezeichnung, so each designation hits the database once per instance.
     */
    HashMap<String,Meter> deviceMap = new HashMap<>();
    
    public Meter findMeter(EWESAPMeterRow row)
    {
        // Order of lookup: this cache, then the database by import name, then a new meter.
        Meter meter=deviceMap.get(row.getBezeichnung());
        
        try
        {
            if (meter == null)
            {
                meter=Meter.findByImportName(factory,row.getBezeichnung());
                if (meter==null)
                {
                    meter=getMeterType().createMeter();
                    meter.setName(row.getBezeichnung());
                    meter.setImportName(row.getBezeichnung());
                    meter.setDescription("Import EWE-SAP-Meter\r\n"+importJob.getSourceFolder());
                    // The meter number is the first run of digits in bezeichnung, e.g. "Zähler
                    // 12345 Haus 2" gives "12345".
                    meter.setMeterNumber(row.getMeterNumber());
                    meter.setObjectNo(row.getTechnischerPlatz());
                    
                    meter.setMedium(findMedium(row.getEinheit()));
                    // validFrom is today's date at midnight with the year set to 2020.
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.MILLISECOND,0);
                    c.set(Calendar.SECOND,0);
                    c.set(Calendar.MINUTE,0);
                    c.set(Calendar.HOUR_OF_DAY,0);
                    c.set(Calendar.YEAR,2020);
                    meter.setValidFrom(c.getTimeInMillis());

                    meter.store();
                }
                // Only a resolved meter is cached, so a failed lookup is retried for the next row.
                if (meter!=null)
                    deviceMap.put(row.getBezeichnung(), meter);
            }
        }
        catch (Exception e) {   e.printStackTrace();   }
        return meter;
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

    /**
     * Deletes every meter in the test factory, then runs the import job named "ewe_sap_meter" and
     * exits the process.
     */
    public static void main(String[] args)
    {
        FODebug.init();
        ImportJob importJob=null;
        DBFactory factory=null;
        ImportEWESAPMeterJob job=null;
        try
        {
            factory=TestFactory.getFactory();

            DBObjectList<Meter> l =  Meter.getAll(factory);
            l.removeAll();

            importJob=ImportJob.find(factory,"ewe_sap_meter");

            job = new ImportEWESAPMeterJob(importJob);
            job.setTest(true);
            job.execute();
        }
        catch (Exception e) {   e.printStackTrace();   }
        System.exit(0);
    }
}
