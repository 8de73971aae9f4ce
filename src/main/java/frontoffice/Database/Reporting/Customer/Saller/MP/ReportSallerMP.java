/*
 * Builds one table with a row per selected object: measuring point, channel or structure data
 * source. Each row holds the object's name, a cost centre cut out of that name, its medium and
 * unit, its sum over the report period, the date range of its values and, optionally, a threshold.
 * The table is then written as HTML, XLS, XLSX or CSV and passed to the mail check. generateTables
 * fills the inherited table list, so it must run before any writer; execute and writeAllPrint both
 * call it first.
 */
package frontoffice.Database.Reporting.Customer.Saller.MP;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReportSallerMP extends BasicReport
{

	public static final String START_POSITION="START_POSITION";
	public static final String CHAR_COUNT="CHAR_COUNT";
	public static final String EXPORT_SCHWELLE="EXPORT_SCHWELLE";
	File dir=null;
	String dateFormat="dd.MM.yyyy HH:mm";
	String fileDateFormat="ddMMyyyyHHmmss";
	boolean showCalcValue=false;
	boolean showFromTill=false;

  boolean exportSchwelle=false;

  public ReportSallerMP(Report r) throws Exception
  {
    super(r);
    // month, week or day period (in seconds)
    if(r.getPeriod()==2592000 || r.getPeriod()==604800 || r.getPeriod()==86400)
    {
        dateFormat="dd.MM.yyyy";
    }
    // Defaults to false when the parameter is missing; when true, generateTables adds an eighth
    // header and fills cell index 7 of every row.
    exportSchwelle=report.getParaBoolean(EXPORT_SCHWELLE,false);
    checkDir(r);
    dir=new File(r.getDirName());
  }

  public void execute()
  {
		generateTables();
		writeAll();
  	}


  @Override
  public void writeAllPrint(Writer fw)
  {
    generateTables();
    writeAllHTML(fw);
  }


	public void writeAll()
  {
    File file=null;
    if(report.getFileType()==Report.FILETYPE_HTML)
    {
      // The name is the output directory, the file separator, the sanitized report name, an
      // underscore, the current time as ddMMyyyyHHmmss, then the extension; the other branches
      // differ only in the extension.
      file=new File(report.getDirName()+System.getProperty("file.separator")+getValidFileName(report.getName())+"_"+DateTool.getCurrentTimeString(fileDateFormat)+".html");
      try
      {
          OutputStreamWriter fw=Toolbox.getFileWriter(file);
    			writeAllHTML(fw);
      }
      catch(Exception ex)
      {
        // A failed HTML write is only printed, and the mail check below still runs with the file.
        ex.printStackTrace();
      }
    }
    else if(report.getFileType()==Report.FILETYPE_EXCEL)
    {
      file=new File(report.getDirName()+System.getProperty("file.separator")+getValidFileName(report.getName())+"_"+DateTool.getCurrentTimeString(fileDateFormat)+".xls");
      writeAllExcel(file);
    }
    else if(report.getFileType()==Report.FILETYPE_EXCEL_XLSX)
    {
      file=new File(report.getDirName()+System.getProperty("file.separator")+getValidFileName(report.getName())+"_"+DateTool.getCurrentTimeString(fileDateFormat)+".xlsx");
      writeAllExcel(file);
    }
    else if(report.getFileType()==Report.FILETYPE_CSV)
    {
      file=new File(report.getDirName()+System.getProperty("file.separator")+getValidFileName(report.getName())+"_"+DateTool.getCurrentTimeString(fileDateFormat)+".csv");
      writeAllCSV(file);
    }
    // For a file type matching none of the branches, file stays null and the mail check gets an
    // empty list.
    try{
      ArrayList<File> fileList=new ArrayList<File>();
      if(file!=null)fileList.add(file);
      this.checkWriteMail(report,fileList);
    }catch(Exception ex){
      ex.printStackTrace();
    }

  }


  public void generateTables()
  {
    try
    {
      DBObjectList<DBObject> myObjectList=report.userObjects();
      int startPosition=report.getParaInt(START_POSITION);
      int charcount=report.getParaInt(CHAR_COUNT);
      // Progress runs from 1 to the object count, because pos is incremented before each
      // reportProgress call.
      setMax(myObjectList.size());
      int pos=0;

			MyTable table=null;
			// Alles in einer Tabelle anzeigen
      table=new MyTable();
      table.setNameObject(getValidFileName(report.getName()));
			table.setShowFromTill(false);
			tableList.add(table);
      table.setTitleDate("");
			table.setShowDate(false);
      table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()));
      table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()));
      table.setTitle("");
      table.addHeader("Messstelle");
      table.addHeader("Kostenstelle");
      table.addHeader("Medium");
      table.addHeader("Einheit");
      table.addHeader("Wert");
      table.addHeader("Datum von");
      table.addHeader("Datum bis");
      // The header count becomes 7 or 8 here, and it later sets the row size.
      if(exportSchwelle)table.addHeader("Schwellenwert");
      table.setShowSum(false);
      table.setOnlyMaxDigits(true);

      String messstelle=null;
      String kostenstelle=null;
      String medium=null;
      String einheit=null;
      String wert=null;
      TimeValueInterface ti=null;
      // The epoch stands for "no values": rows whose von is still at time 0 get empty date cells.
      Date von=new Date(0);
      Date bis=new Date(0);
      double schwelle=0;
      int rowSize=0;
      MyRow myRow=null;

      for(DBObject o:myObjectList){
          pos++;
          reportProgress(pos);
          // Only schwelle and kostenstelle are reset per object; the name, medium, unit and value
          // are assigned in the type branches below.
          schwelle=0;
          kostenstelle=null;
          rowSize=table.getHeaderSize();
          myRow=null;
          myRow=table.getRow(pos,rowSize);
          if(o instanceof TimeValueInterface){
              ti=(TimeValueInterface)o;
              ArrayList<TimeValue> timeValues = ti.timeValues(report.getFromTime(),report.getTillTime());
              if(timeValues.size()>0)
              {
                // The start date is the report's from time, not the first value's time; the end
                // date is the time of the last value in the range.
                von=new Date(report.getFromTime());
                bis=new Date(timeValues.get(timeValues.size()-1).getTime());
                FODebug.println("Von:"+von);
              }
              else
              {
                von=new Date(0);
                bis=new Date(0);
              }
          }
          if(o instanceof MeasurePos){
              MeasurePos measurePos=(MeasurePos)o;
              messstelle=measurePos.getName();
              medium=measurePos.getMedium().getName();
              einheit=measurePos.getMedium().getUnit();
              // The period sum is formatted with 3 decimal digits; the other two branches do the
              // same.
              wert=FOFormat.formatNumber(measurePos.getSum(report.getFromTime(),report.getTillTime()),3);
              // A threshold is taken only for working-period points; otherwise it stays 0.
              if(measurePos.isWorkingPeriod())
                  schwelle=measurePos.getMinValue();
          }
          else if(o instanceof Channel){
              Channel channel=(Channel)o;
              messstelle=channel.getName();
              medium=channel.getMedium().getName();
              einheit=channel.getMedium().getUnit();
              wert=FOFormat.formatNumber(channel.getSum(report.getFromTime(),report.getTillTime()),3);
          }
          else if(o instanceof StructureDataSource){
              StructureDataSource structureDataSource=(StructureDataSource)o;
              messstelle=structureDataSource.getName();
              medium=structureDataSource.getMedium().getName();
              einheit=structureDataSource.getMedium().getUnit();
              wert=FOFormat.formatNumber(structureDataSource.getSum(report.getFromTime(),report.getTillTime()),3);
              if(structureDataSource.getMeasurePos()!=null && structureDataSource.getMeasurePos().isWorkingPeriod())
                  schwelle=structureDataSource.getMeasurePos().getMinValue();
          }

          // cut the cost centre out of the measuring point name
          if(charcount>0 && messstelle.length()>=startPosition+charcount){
              // Example: startPosition 3, charcount 4, name "AB-1234 Pumpe" (length 13 ≥ 7) gives
              // cost centre "1234" and restStart = min(8,13) = 8. The name becomes "AB-" + " " +
              // "Pumpe" = "AB- Pumpe". The +1 drops one separator character after the cost centre.
              // Names shorter than start+count, or charcount 0, are left whole and the cost centre
              // stays null.
              kostenstelle=messstelle.substring(startPosition,startPosition+charcount);
              int restStart=Math.min(startPosition+charcount+1,messstelle.length());
              if(startPosition>0)
                  messstelle=messstelle.substring(0,startPosition).trim()+" "+messstelle.substring(restStart);
              else
                  messstelle=messstelle.substring(restStart);
          }

          myRow.setValue(0,messstelle);
          myRow.setValue(1,kostenstelle);
          myRow.setValue(2,medium);
          myRow.setValue(3,einheit);
          myRow.setValue(4,wert);
          if(von.getTime()>0){
              myRow.setValue(5,von);
              myRow.setValue(6,bis);
          }
          else{
              myRow.setValue(5,"");
              myRow.setValue(6,"");
          }
          if(exportSchwelle){
              myRow.setValue(7,schwelle,8);
          }
      }
    }
    catch(Exception ex)
    {
      // Any exception ends the loop, so later objects get no row; the message is recorded through
      // addError.
      addError(this,ex.getMessage());
      ex.printStackTrace();
    }
  }

	/**
	 * Turns milliseconds into a clock string by adding whole seconds to the calendar from
	 * getCalendar(0,1,1): 3,725,000 ms → 3725 s → "01:02:05". Only the time of day is formatted,
	 * so 24 hours or more wrap around.
	 */
	public String getTime(long time)
	{
		Calendar calendar=DateTool.getCalendar(0,1,1);
		calendar.add(Calendar.SECOND,(int)(time/1000));
		return(DateTool.getTimeString("HH:mm:ss",calendar.getTime()));
	}
}
