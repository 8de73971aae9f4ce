/*
 * Writes HTML tables of time-based values and prices, in HT and NT columns, for each user measure
 * point and each of its contract relations over the report period. When the report asks for one
 * file, the constructor fixes a single HTML file, and execute() streams all measure points into it
 * through writeAll(Writer). Otherwise, executeDir() writes one HTML file per measure point through
 * createFile and passes the written files to checkWriteMailOrFTP. Both paths write the same date
 * header, a heading for each point, one table per contract relation and a sum row for each table.
 */
package frontoffice.Database.Reporting.CostReports.HTNT;

import frontoffice.Database.Agreement.MPContractRel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.HTNTValue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.rmi.RemoteException;
import java.util.ArrayList;

public class ReportMeasureHTNT extends BasicReport
{
  /**
   * Non-null only when report.oneFile() was true during construction; execute() uses this to pick
   * the single-file path.
   */
  File file= null;
  /**
   * Always set by the constructor, so execute() takes the executeDir path whenever file is null.
   */
  File dir= null;

  /**
   * Formats the time column of each table row. For a period of 86400 seconds, the constructor
   * switches it to "dd.MM.yyyy", so the rows show no time of day.
   */
  String dateFormat= "dd.MM.yyyy HH:mm:ss";
  String fileDateFormat= "ddMMyyyyHHmmss";
  DBObjectList<MeasurePos> objectList= null;
  
	public ReportMeasureHTNT(Report report) throws Exception
	{
		super(report);
    // month, week or day period in seconds
    if(report.getPeriod()==2592000||
       report.getPeriod()==604800||
       report.getPeriod()==86400)
    {
      dateFormat= "dd.MM.yyyy";
    }
    checkDir(report);
    dir= new File(report.getDirName());
    if(report.oneFile())
    {
      initFile();
    }
	}

  private void initFile()
  {
    // The single output path is the report directory, then report.getFileName with the file date
    // pattern, then ".html".
    file= new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");
  }

  public void execute()
  {
    OutputStreamWriter fw= null;
    try
    {
      // The list is loaded before either path runs; writeAll retries the load itself if the list
      // is still null.
      objectList= report.userMeasurePosObjects();
    }catch(Exception e)
     {
       e.printStackTrace();
     }
    if(file!=null)
    {
      try
      {
        fw= Toolbox.getFileWriter(file);
      }catch(IOException ex)
       {
         ex.printStackTrace();
       }
      // writeAll closes the writer when it finishes, so the writer must not be used after this
      // call.
      writeAll(fw);
    }
    else
    if(dir!=null)
    {
      executeDir();
    }
  }

  /**
   * Print output is identical to the normal single-file output.
   */
  public void writeAllPrint(Writer fw)
  {
    writeAll(fw);
  }
  
  /**
   * Writes the document header with today's date and the report range, and then a heading for each
   * measure point. After that, each contract relation gets its own table, with progress reported
   * once per point; fw is closed at the end.
   */
  public void writeAll(Writer fw)
  {
    try
    {
      fw.write("<HTML><BODY>\r\n");
      fw.write("Datum: "+DateTool.getCurrentTimeString("dd.MM.yyyy")+"<BR>\r\n");
      fw.write("Vom: "+DateTool.getTimeString("dd.MM.yyyy",report.getFromTime())+" bis: "+DateTool.getTimeString("dd.MM.yyyy",report.getTillTime())+"<BR>\r\n");
      if(objectList==null)
      {
        try
        {
          objectList= report.userMeasurePosObjects();
        }catch(RemoteException e)
         {
           e.printStackTrace();
         }
      }
      // Progress counts from 1 up to the number of measure points.
      setMax(objectList.size());
      int pos=0;
      for(MeasurePos measurePos: objectList)
      {
        pos++;
        reportProgress(pos);
        fw.write("<BR>\r\n");
        fw.write("<font style=\"font-family: Arial; font-size:17pt\">Report für die Messstelle: "+measurePos.getName()+" aus dem Netz: "+measurePos.getNet().getName()+"\r\n");
        fw.write("</font><BR><BR>\r\n");
        // Each contract relation of the point produces a separate table through the three-argument
        // overload.
        for(MPContractRel mpContractRel: measurePos.mpContractRels())
        {
          writeAll(fw,measurePos,mpContractRel);
        }
      }
      fw.write("</BODY></HTML>\r\n");
      fw.close();
    }catch(Exception ex)
     {
       ex.printStackTrace();
     }
  }

  /**
   * Writes one table for a single contract. The header row shows the measure unit in both value
   * columns, followed by one row for each HTNTValue and then a sum row. The sums add up raw
   * doubles and are formatted only when written; for example, HT values of 1.5 and 2.5 give an HT
   * sum of 4.0 before formatting.
   */
  public void writeAll(Writer fw, MeasurePos measurePos,MPContractRel mpContractRel)
  {
    try
    {
      fw.write("<FONT size=3>Vertrag: "+mpContractRel.getContract().getName()+"\r\n");
      fw.write("</FONT><BR>\r\n");
      fw.write("<TABLE BORDER=1>\r\n");
      fw.write("<TR><TD>Zeit</TD><TD>Wert["+measurePos.getUnit()+"] HT</TD><TD>Preis HT</TD><TD>Wert["+measurePos.getUnit()+"] NT</TD><TD>Preis NT</TD></TR>\r\n");
      double sumValueHT=0;
      double sumValueNT=0;
      double sumPriceHT=0;
      double sumPriceNT=0;
      // The rows come from htntValues, called with the contract, the report period and the from
      // and till times, and are written in the order returned.
      for(HTNTValue t: measurePos.htntValues(mpContractRel.getContract(),report.getPeriod(),report.getFromTime(),report.getTillTime()))
      {
        {
          fw.write("<TR><TD>"+DateTool.getTimeString(dateFormat,t.getTime())+"</TD><TD width=150>"+format(t.getValueHT())+"</TD><TD width=150>"+format(t.getPriceHT())+"</TD><TD width=150>"+format(t.getValueNT())+"</TD><TD width=150>"+format(t.getPriceNT())+"</TD></TR>\r\n");
          sumValueHT+=t.getValueHT();
          sumValueNT+=t.getValueNT();
          sumPriceHT+=t.getPriceHT();
          sumPriceNT+=t.getPriceNT();
        }
      }
      // The sum row keeps the same column order as the data rows: HT value, HT price, NT value and
      // then NT price.
      fw.write("<TR><TD>Summen:</TD><TD width=150>"+format(sumValueHT)+"</TD><TD width=150>"+format(sumPriceHT)+"</TD><TD width=150>"+format(sumValueNT)+"</TD><TD width=150>"+format(sumPriceNT)+"</TD></TR>\r\n");
      fw.write("</TABLE>\r\n");
    }catch(Exception ex)
     {
       ex.printStackTrace();
     }
  }
  
  
  /**
   * Writes one HTML file per measure point straight into the report directory, with no per-point
   * subfolder, naming each file by report.getFileName and the point's name. It uses the objectList
   * that execute() loaded.
   */
  public void executeDir()
  {
    File file= null;
    ArrayList<File> fileList= new ArrayList<File>();
    try
    {
      for(MeasurePos measurePos: objectList)
      {
        file= new File(report.getDirName()+System.getProperty("file.separator")+ report.getFileName(measurePos.getName(),fileDateFormat)+".html");
        createFile(file, measurePos);
        // The file reference is always set here, so only the existence check decides whether the
        // file is collected.
        if(file!=null&&file.exists())
        {
          fileList.add(file);
        }
      }
      // Called once, with every measure point and only the files that were actually written.
      checkWriteMailOrFTP(report,objectList,fileList);
    }catch(Exception ex)
     {
       ex.printStackTrace();
     }
  }

  /**
   * Produces the same content as the single-file path, but for one point. The heading uses FONT
   * size=4 rather than the Arial 17pt style, and no progress is reported. The writer is opened and
   * closed inside this method.
   */
  public void createFile(File file, MeasurePos measurePos)
  {
    try
    {
      OutputStreamWriter fw= Toolbox.getFileWriter(file);
      fw.write("<HTML><BODY>\r\n");
      fw.write("Datum: "+DateTool.getCurrentTimeString("dd.MM.yyyy")+"<BR>\r\n");
      fw.write("Vom: "+DateTool.getTimeString("dd.MM.yyyy",report.getFromTime())+" bis: "+DateTool.getTimeString("dd.MM.yyyy",report.getTillTime())+"<BR>\r\n");
      fw.write("<BR>\r\n");
      fw.write("<FONT size=4>Report für die Messstelle: "+measurePos.getName()+" aus dem Netz: "+measurePos.getNet().getName()+"\r\n");
      fw.write("</FONT><BR><BR>\r\n");
      for(MPContractRel mpContractRel: measurePos.mpContractRels())
      {
        fw.write("<FONT size=3>Vertrag: "+mpContractRel.getContract().getName()+"\r\n");
        fw.write("</FONT><BR>\r\n");
        fw.write("<TABLE BORDER=1>\r\n");
        fw.write("<TR><TD>Zeit</TD><TD>Wert["+measurePos.getUnit()+"] HT</TD><TD>Preis HT</TD><TD>Wert["+measurePos.getUnit()+"] NT</TD><TD>Preis NT</TD></TR>\r\n");
        double sumValueHT=0;
        double sumValueNT=0;
        double sumPriceHT=0;
        double sumPriceNT=0;
        // Each contract's sums start again from zero, so the sum rows never mix values from
        // different contracts.
        for(HTNTValue t : measurePos.htntValues(mpContractRel.getContract(),report.getPeriod(),report.getFromTime(),report.getTillTime()))
        {
          {
           fw.write("<TR><TD>"+DateTool.getTimeString(dateFormat,t.getTime())+"</TD><TD width=150>"+format(t.getValueHT())+"</TD><TD width=150>"+format(t.getPriceHT())+"</TD><TD width=150>"+format(t.getValueNT())+"</TD><TD width=150>"+format(t.getPriceNT())+"</TD></TR>\r\n");
           sumValueHT+=t.getValueHT();
           sumValueNT+=t.getValueNT();
           sumPriceHT+=t.getPriceHT();
           sumPriceNT+=t.getPriceNT();
          }
        }
      // The sum row is written after each contract's data rows and before that contract's table is
      // closed.
      fw.write("<TR><TD>Summen:</TD><TD width=150>"+format(sumValueHT)+"</TD><TD width=150>"+format(sumPriceHT)+"</TD><TD width=150>"+format(sumValueNT)+"</TD><TD width=150>"+format(sumPriceNT)+"</TD></TR>\r\n");
        fw.write("</TABLE>\r\n");
      }
      // The document is closed only after every contract relation of the point has been written.
      fw.write("</BODY></HTML>\r\n");
      fw.close();
    }catch(Exception e)
     {
       e.printStackTrace();
     }
  }
  
}
