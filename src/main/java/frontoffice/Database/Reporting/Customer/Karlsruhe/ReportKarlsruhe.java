/*
 * Builds Karlsruhe consumption and meter-reading tables from the structure objects a report
 * selects, writes them as HTML, Excel or CSV files and passes them to the mail step. The
 * constructor reads the price and type parameters once. generateTables then picks one of three
 * builders by that type, and each builder fills the inherited tableList with MyTable rows. execute
 * and writeAllPrint both run generateTables before any writer, because the writers and executeDir
 * only render what tableList already holds. isValid or isValidConsumption filters the data
 * sources, so objects without a usable channel or measure position add no rows.
 */
package frontoffice.Database.Reporting.Customer.Karlsruhe;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ReportKarlsruhe extends BasicReport
{
  public final static String SHOW_FROM_TILL = "SHOW_FROM_TILL";
  /**
   * These keys are read through report.getParaDouble and getParaInt in the constructor.
   */
  public final static String PRICE_EXTERN = "PRICE_EXTERN";
  public final static String PRICE_INTERN = "PRICE_INTERN";
  public final static String REPORT_TYPE = "REPORT_TYPE";	// 0 ursprünglich, 1 eine Verbrauchstabelle, 2 Zählerstände
  public static final int TYPE_DEFAULT = 0;
  public static final int TYPE_OHNE_TAB = 1;
  public static final int TYPE_ZAEHLER = 2;
  
  File dir = null;
  
  String dateFormat = "dd.MM.yyyy HH:mm";
  /**
   * This timestamp pattern is appended to every output file name, down to seconds, so runs in
   * different seconds produce distinct files.
   */
  String fileDateFormat = "ddMMyyyyHHmmss";
  
  WritableWorkbook workbook = null;
  WritableSheet sheet = null;
  
  /**
   * The constructor sets this to true unconditionally, and every builder passes it to
   * setShowFromTill.
   */
  boolean showFromTill = false;
	/**
	 * These unit prices are multiplied by each row's consumption to give the external and internal
	 * totals.
	 */
	double priceExtern = 0;
	double priceIntern = 0;
	/**
	 * Selects the table builder in generateTables; any value other than TYPE_ZAEHLER or
	 * TYPE_OHNE_TAB falls back to the per-object layout.
	 */
	int type = TYPE_DEFAULT;
  
  public ReportKarlsruhe(Report report) throws Exception
  {
    super(report);
    showFromTill = true;
		priceExtern = this.report.getParaDouble(PRICE_EXTERN);
		priceIntern = this.report.getParaDouble(PRICE_INTERN);
		type = this.report.getParaInt(REPORT_TYPE);

    // Only for these three period values does dateFormat drop its time part; every other period
    // keeps hours and minutes.
    if ((report.getPeriod() == 2592000) || (report.getPeriod() == 604800) || (report.getPeriod() == 86400))
    {
      dateFormat = "dd.MM.yyyy";
    }

    checkDir(report);
    
    dir = new File(report.getDirName());
    
  }
  
  public void execute()
  {
    // The tables must exist before writeAll renders them, so these two calls must run in this
    // order.
    generateTables();
    writeAll();
  }
  
  @Override
  public void writeAllPrint(Writer fw)
  {
    // Rebuilds tableList from current data and streams it as HTML into the caller's writer instead
    // of into a file.
    generateTables();
    writeAllHTML(fw);
  }

  public void writeAll()
  {
    // file stays null for a file type not handled below, and the mail step then receives an empty
    // list.
    File file = null;
    if (report.getFileType() == Report.FILETYPE_HTML)
    {
      // File names are built from the directory, the separator, the report file name with the
      // fileDateFormat timestamp, and the extension.
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".html");
      OutputStreamWriter fw = null;
      try
      {
        fw = Toolbox.getFileWriter(file);
        // A failure here is only printed, and the mail step below still runs with this file path.
        writeAllHTML(fw);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else if (report.getFileType() == Report.FILETYPE_EXCEL)
    {
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xls");
      // Both Excel variants go through writeAllExcel; only the extension differs, .xls here and
      // .xlsx below.
      writeAllExcel(file);
    }
    else if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX)
    {
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xlsx");
      writeAllExcel(file);
    }
    else if (report.getFileType() == Report.FILETYPE_CSV)
    {
      file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
      writeAllCSV(file);
    }
    try
    {
      ArrayList<File> fileList = new ArrayList<File>();
      if (file != null)
      {
        fileList.add(file);
      }
      // Mail errors are recorded on the report through setLastError, while HTML write errors above
      // are only printed.
      checkWriteMail(report, fileList);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      report.setLastError(e);
    }
  }
  
  public void executeDir()
  {
    // Writes one file per table instead of one combined file, then hands all of them, with
    // objectList, to checkWriteMailOrFTP. It renders tableList as it is, so generateTables must
    // have run first.
    File file = null;
    ArrayList<File> fileList = new ArrayList<File>();
    
    try
    {
      int pos = 0;
      MyTable table = null;
      setMax(tableList.size());
      Iterator<MyTable> it = tableList.iterator();
      while (it.hasNext())
      {
        pos++;
        // Progress here counts tables, while the builders count objects.
        reportProgress(pos);
        table = it.next();
        if (report.getFileType() == Report.FILETYPE_EXCEL)
        {
          file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), fileDateFormat) + ".xls");
          createFileEXCEL(file, table);
        }
        else if (report.getFileType() == Report.FILETYPE_CSV)
        {
          file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), fileDateFormat) + ".csv");
          createFileCSV(file, table);
        }
        else
        {
          // Any file type other than Excel and CSV, XLSX included, falls through to HTML here.
          file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(table.getNameForFile(), fileDateFormat) + ".html");
          createFileHTML(file, table);
        }
        // Every branch assigns file, so each table adds exactly one entry.
        if (file != null)
        {
          fileList.add(file);
        }
      }
      checkWriteMailOrFTP(report, objectList, fileList);
    }
    catch (Exception ex)
    {
      // One failing table ends the loop, and checkWriteMailOrFTP is then skipped for all files,
      // including those already written.
      ex.printStackTrace();
      report.setLastError(ex);
    }
  }

  public void generateTables()
  {
  	// Dispatches on the REPORT_TYPE parameter: 2 builds one meter-reading table, 1 builds one
  	// consumption table for all objects, and any other value builds one table per object.
  	if (type == TYPE_ZAEHLER)
  	{
  		generateMeterTables();
  	}
  	else if (type == TYPE_OHNE_TAB)
  	{
  		generateConsumtionTables();
  	}
  	else
  	{
  		generateTableOrginal();
  	}
  }

  
  // eine Tabelle pro Objekt
  public void generateTableOrginal()
  {
    // Each selected object gets its own table, titled and file-named after the object, with one
    // row per valid data source.
    try
    {
      Structure o = null;
      
      // objectList is the inherited field, and executeDir later hands this same list to the mail
      // or FTP step.
      objectList = report.userObjects();
      setMax(objectList.size());
      
      Iterator<DBObject> it = objectList.iterator();
      int pos = 0;
      
      MyTable table = null;
      while(it.hasNext())
      {
        pos++;
        reportProgress(pos);

        o = (Structure)it.next();
        
        table = new MyTable();
        table.setShowSum(false);
        table.setShowFromTill(showFromTill);
        // The table is added before its rows are filled, so an exception partway through an object
        // leaves a partly filled table in tableList.
        tableList.add(table);
        table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
        table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()));
        table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()));
        table.setNameObject(o.getName());
        table.setNameForFile(o.getName());
        table.setTitle("Report f\u00fcr das Object: " + o.getName());

        table.addHeader("Objekt","", 20);
        table.addHeader("Ort","", 20);
        table.addHeader("Z\u00e4hlernr","", 10);
        table.addHeader("Verbrauch [kWh]","");
        table.addHeader("ext. Preis [\u20ac]","");
        table.addHeader("ges. Preis ext. [\u20ac]","");
        table.addHeader("int. Preis [\u20ac]","");
        table.addHeader("ges. Preis int. [\u20ac]","");
        
        // rowSize is the eight header columns; each row is created with that width and filled left
        // to right through index.
        int rowSize = table.getHeaderSize();
        MyRow row = null;
        int index = 0;
        double verbrauch = 0;
		    double gesExtern = 0;
		    double gesIntern = 0;
        long rowNo = 0;

				for (StructureDataSource source : o.structureDataSources())
				{
          if (isValid(source) == true)
          {
	          // Negative sums are clamped to zero, so the price totals never go negative. Example:
	          // a sum of 120 kWh with priceExtern 0.30 gives a gesExtern of 36.
	          verbrauch = source.getSum(report.getFromTime(), report.getTillTime());
	          if (verbrauch < 0)
	          {
	          	verbrauch = 0;
	          }
	          gesExtern = verbrauch * priceExtern;
	          gesIntern = verbrauch * priceIntern;
	          
	          index = 0;
						row = table.getRow(rowNo++, rowSize);
		          // The Objekt column shows the parent's name when there is one; for a top-level
		          // object it repeats the object's own name, which also fills the Ort column.
		          if (o.getParent() != null)
		          {
		            row.setValue(index++, o.getParent().getName());
		          }
		          else
		          {
		            row.setValue(index++, o.getName());
		          }
		          row.setValue(index++, o.getName());
	          if (source.getChannel() != null)
	          {
	            row.setValue(index++, source.getName());
	          }
	          else
	          {
	            row.setValue(index++, source.getName());
	          }
	          row.setValue(index++, verbrauch);
	          row.setValue(index++, priceExtern);
	          row.setValue(index++, gesExtern);
	          row.setValue(index++, priceIntern);
	          row.setValue(index++, gesIntern);
          }
        }
      }
    }
    catch (Exception ex)
    {
      // Any exception stops building for all remaining objects, and the tables already in
      // tableList stay.
      addError(this, ex);
      ex.printStackTrace();
      report.setLastError(ex);
    }
  }

  
  public void generateMeterTables()
  {
    try
    {
      Structure o = null;
      
      // Unlike the per-object builder, this one uses a single table, named after the report, that
      // collects rows for all objects.
      objectList = report.userObjects();
      setMax(objectList.size());
      
      Iterator<DBObject> it = objectList.iterator();
      int pos = 0;
      
      MyTable table = null;
        table = new MyTable();
        table.setShowSum(false);
        table.setShowFromTill(showFromTill);
        tableList.add(table);

        table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
        table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()));
        table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()));
        table.setNameObject(report.getName());
        table.setNameForFile(report.getName());
        table.setTitle("Z\u00e4hlerstand: ");
        
        table.addHeader("Objekt","", 20);
        table.addHeader("Kanal", "", 30);
        table.addHeader("Zeit 1","", 20);
        table.addHeader("Z\u00e4hlerstand 1","", 20);
        table.addHeader("Zeit 2","", 20);
        table.addHeader("Z\u00e4hlerstand 2","", 20);
        table.addHeader("Verbrauch","");
        table.addHeader("Einheit","");
        
        int rowSize = table.getHeaderSize();
        MyRow row = null;
        int index = 0;
        Channel kanal = null;
        double verbrauch = 0;
        TimeValue wert1 = null;
        TimeValue wert2 = null;
        String error = null;
        double sum = 0;
        long from = 0;
        long till = 0;
        long rowNo = 0;
        
        // leere erste Zeile
				row = table.getRow(rowNo++,rowSize);
		        // Only column 0 of this placeholder row is set; real data starts at rowNo 1.
		        row.setValue(0, "");
		        
        while(it.hasNext())
        {
		        pos++;
		        reportProgress(pos);
		        o = (Structure)it.next();
		        
				for (StructureDataSource source : o.structureDataSources())
				{
					error = "";

					if (isValid(source) == true)
					{
						// Every source uses the same report window, and readings are taken at
						// exactly from and till.
						from = report.getFromTime();
						till = report.getTillTime();
						kanal = source.getChannel();
								FODebug.p("source:" + source.getName());
								if (kanal != null)
                {
									wert1 = kanal.getMeterCount(from);
									wert2 = kanal.getMeterCount(till);

									// A row is written only when the channel returns a reading at
									// both times; a source with a missing reading is left out
									// silently.
									if (wert1 != null && wert2 != null)
									{
									FODebug.p("channel:" + kanal.getName() + " " + source.getName());
                    // A falling meter count puts an error text in the Verbrauch column instead of
                    // a number. Example: 1350 at from and 1200 at till gives the error, while 1200
                    // then 1350 gives 150.
                    if (wert1.getCorrectedValue() > wert2.getCorrectedValue())
                    {
											error += "Fehler: " + source.getName() + " " + DateTool.getTimeString(from) + " - " + DateTool.getTimeString(till) + " Ung\u00fcltiger Z\u00e4hlerstand\r\n";
                    }
                    else
                    {
                      verbrauch = wert2.getCorrectedValue() - wert1.getCorrectedValue();
                    }

		            index = 0;
								row = table.getRow(rowNo++,rowSize);
		            row.setValue(index++, o.getName());
		            row.setValue(index++, source.getName());
		            // The time columns hold the times carried by the returned readings, not the
		            // requested from and till values.
		            row.setValue(index++, new Date(wert1.getTime()));
		            row.setValue(index++, wert1.getCorrectedValue());
		            row.setValue(index++, new Date(wert2.getTime()));
		            row.setValue(index++, wert2.getCorrectedValue());
		            if (error.length() > 0)
		            {
		              row.setValue(index++, error);
		            }
		            else
		            {
		              row.setValue(index++, verbrauch);
		            }
		            row.setValue(index++, source.getUnit());
		          }
		        }
		      }
        }
      }
    }
    catch (Exception ex)
    {
      addError(this, ex);
      ex.printStackTrace();
      report.setLastError(ex);
    }
  }
  
  public void generateConsumtionTables()
  {
    try
    {
      Structure o = null;
      
      // Uses the same columns as the per-object table, but builds one table for all objects, named
      // after the report, and filters sources with isValidConsumption.
      objectList = report.userObjects();
      setMax(objectList.size());
      
      Iterator<DBObject> it = objectList.iterator();
      int pos = 0;
      
      MyTable table = null;
        table = new MyTable();
        table.setShowSum(false);
        table.setShowFromTill(showFromTill);
        tableList.add(table);
        table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
        table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()));
        table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()));
        table.setNameObject(report.getName());
        table.setNameForFile(report.getName());
        table.setTitle("Verbrauch: ");

        table.addHeader("Objekt","", 20);
        table.addHeader("Ort","", 20);
        table.addHeader("Z\u00e4hlernr","", 20);
        table.addHeader("Verbrauch [kWh]","");
        table.addHeader("ext. Preis [\u20ac]","");
        table.addHeader("ges. Preis ext. [\u20ac]","");
        table.addHeader("int. Preis [\u20ac]","");
        table.addHeader("ges. Preis int. [\u20ac]","");
        
        int rowSize = table.getHeaderSize();
        MyRow row = null;
        int index = 0;
        Channel kanal = null;
        double verbrauch = 0;
        String error = null;
        double sum = 0;
        long from = 0;
        long till = 0;
        long rowNo = 0;
        
        // leere erste Zeile
				row = table.getRow(rowNo++,rowSize);
        // This is a placeholder row, as in the meter table, with only column 0 set.
        row.setValue(0, "");
        
        double gesExtern = 0;
        double gesIntern = 0;
        while(it.hasNext())
        {
		        pos++;
		        reportProgress(pos);
		        o = (Structure)it.next();
		       
				for (StructureDataSource source : o.structureDataSources())
				{
					error = "";

					// A source accepted only through its measure position is still skipped below,
					// because a row needs a non-null channel.
					if (isValidConsumption(source) == true)
					{

						from = report.getFromTime();
						till = report.getTillTime();

						kanal = source.getChannel();
		          
								FODebug.p("source:" + source.getName());
								if (kanal != null)
                { 

									FODebug.p("channel:" + kanal.getName() + " " + source.getName());
									// The sum is used as returned; unlike generateTableOrginal,
									// this builder does not clamp negative values. Example: a sum
									// of 80 with priceIntern 0.20 gives a gesIntern of 16.
									verbrauch = source.getSum(from, till);	

		            index = 0;
								row = table.getRow(rowNo++,rowSize);
		            if (o.getParent() != null)
		            {
		              row.setValue(index++, o.getParent().getName());
		            }
		            else
		            {
		              row.setValue(index++, o.getName());
		            }
		            row.setValue(index++, o.getName());
		            row.setValue(index++, source.getName());
		            if (error.length() > 0)
		            {
		              row.setValue(index++, error);
		              gesExtern = 0;
		              gesIntern = 0;
		            }
		            else
		            {
		              row.setValue(index++, verbrauch);
		              gesExtern = verbrauch * priceExtern;
		              gesIntern = verbrauch * priceIntern;
		            }
		            row.setValue(index++, priceExtern);
		            row.setValue(index++, gesExtern);
		            row.setValue(index++, priceIntern);
		            row.setValue(index++, gesIntern);
		          }
		        }
		      }
      }
    }
    catch (Exception ex)
    {
      addError(this, ex);
      ex.printStackTrace();
      report.setLastError(ex);
    }
  }
  
  public boolean isValidConsumption(StructureDataSource source)
  {
  	// Names starting with "Zähler" or "Summe" are rejected first, even when the source has a
  	// channel. After that, a channel accepts the source, and a measure position accepts it unless
  	// the name starts with "Differenz". A source with neither is rejected.
  	boolean ret = false;

  	if (source.getName().startsWith("Z\u00E4hler") == true)
  	{
  		ret = false;
  	}
  	else if (source.getName().startsWith("Summe") == true)
  	{
  		ret = false;
  	}
  	else if (source.getChannel() != null)
  	{
  		ret = true;
  	}
  	else if (source.getMeasurePos() != null)
  	{
  		if (source.getName().startsWith("Differenz") == true)
  		{
  			ret = false;
  		}
  		else
  		{
  			ret = true;
  		}
  	}
  	return ret;
  }

  
  public boolean isValid(StructureDataSource source)
  {
  	boolean ret = false;
  	// Follows the same rules as isValidConsumption without the name-prefix exclusions: a channel
  	// always accepts, and a measure position accepts unless the name starts with "Differenz".
  	if (source.getChannel() != null)
  	{
  		ret = true;
  	}
  	else if (source.getMeasurePos() != null)
  	{
  		if (source.getName().startsWith("Differenz") == true)
  		{
  			ret = false;
  		}
  		else
  		{
  			ret = true;
  		}
  	}
  	return ret;
  }

	// baut einen String zusammen
	public String getText(String [] t)
	{
		// Wraps every element except the last in a td cell and appends the last one unwrapped. The
		// array must hold at least one element, or t.length-1 indexes out of range. Example:
		// {"a","b","x"} gives <td>a</td><td>b</td>x.
		String ret = "";
		for (int a=0; a<t.length-1; a++)
		{
			ret += "<td>" + t[a] + "</td>";
		}
		ret += t[t.length-1];
		return ret;
	}

  public static synchronized void sort(ArrayList<Long> list)
  {
    // Sorts the list in place in ascending natural Long order. compareTo is called on o1, so null
    // elements throw. The method is synchronized on the class, so concurrent calls run one at a
    // time.
    Comparator<Long> myComparator = new Comparator<Long>()
    {
      @Override
      public int compare(Long o1, Long o2)
      {
        int result = 0;
        result = o1.compareTo(o2);
        return result;
      }
    };
    Collections.sort(list, myComparator);
  }

}
