/*
 * Builds a meter-reading CSV: for each selected source it reads the meter count at the report's
 * start and end times and writes one row. Each row holds a media label, import code, location,
 * meter number, both reading dates and counts, and a remark. A source first resolves to a channel
 * through getChannel, otherwise to a metering point accepted by isMeter; a source that resolves to
 * neither gets no row. The rows sit between Anfang and Ende marker lines under a fixed header. The
 * constructor fixes the file, execute writes and then mails, and writeAll advances the report's
 * last time after a successful write.
 */
package frontoffice.Database.Reporting.Customer.FamilaBrake;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

public class ReportFamilaBrakeMeter extends BasicReport
{
  /**
   * Set only in one-file mode; while it is null, execute writes nothing and the mail check gets an
   * empty list.
   */
  File file = null;
  File dir = null;
  String dateFormat = "dd/MM/yyyy HH:mm";
  String fileDateFormat = "ddMMyyyyHHmmss";
  /**
   * Built lazily by getObjectList and reused by both writers.
   */
  ArrayList<TimeValueInterface> objectList = null;

  public ReportFamilaBrakeMeter(Report report)
    throws Exception
  {
    super(report);
    checkDir(report);
    this.dir = new File(report.getDirName());
    if (report.oneFile())
      initFile();
  }

  private void initFile()
  {
    // The path is the directory, the platform separator, the report's file name for fileDateFormat
    // and a .csv suffix.
    this.file = new File(this.report.getDirName() + System.getProperty("file.separator") + this.report.getFileName(this.fileDateFormat) + ".csv");
  }

  public void execute()
  {
    OutputStreamWriter fw = null;
    if (this.file != null)
    {
      try
      {
        fw = Toolbox.getFileWriter(this.file);
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
      }
      writeAll(fw);
    }
    try
    {
      ArrayList fileList = new ArrayList();
      // An empty list is passed on when no file was set.
      if (this.file != null) fileList.add(this.file);

      checkWriteMail(this.report, fileList);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void writeAllPrint(Writer fw)
  {
    try
    {
      fw.write("<HTML><BODY>\r\n");

      setMax(getObjectList().size());
      int pos = 0;
      // Counts are read exactly at the report start and end, with no lead-in period.
      long from = this.report.getFromTime();
      long till = this.report.getTillTime();

      Channel channel = null;
      String medienZaehler = null;
      String importCode = null;
      String zaelerStandort = null;
      String zaelerNummer = null;
      String dataumLetzteAblesung = null;
      String zaehlerStandLetzteAblesung = null;
      String datumJetzigeAblesung = null;
      String aktuellerZaehlerStand = null;
      String anmerkungen = "";
      TimeValue tvFrom = null; TimeValue tvTill = null;
      fw.write("<TABLE BORDER=1>\r\n");

      // This HTML variant builds the same rows as writeAll, one table cell per field, but does not
      // advance the report's last time.
      fw.write("<TR><TD>" + "Anfang" + "</TD>" + "<TD>" + "" + "</TD>" + "<TD>" + "" + "</TD>" + "</TR>\r\n");

      fw.write("<TR>" + "<TD>" + "Medienzähler" + "</TD>" + "<TD>" + "Importcode" + "</TD>" + "<TD>" + "Zählerstandort" + "</TD>" + "<TD>" + "Zählernummer" + "</TD>" + "<TD>" + "Datum (letzte Ablesung)" + "</TD>" + "<TD>" + "Zählerstand (letzte Ablesung)" + "</TD>" + "<TD>" + "Datum jetzige Ablesung" + "</TD>" + "<TD>" + "Aktueller Zählerstand" + "</TD>" + "<TD>" + "Anmerkungen" + "</TD>" + "</TR>\r\n");

      boolean ok = false;
      MeasurePos measurePos = null;
      for (TimeValueInterface source : getObjectList())
      {
        pos++;
        reportProgress(pos);
        ok = false;

        // A source that yields a channel takes this path even when both counts are missing.
        channel = getChannel(source);
        if (channel != null)
        {
          tvFrom = channel.getMeterCount(from);
          tvTill = channel.getMeterCount(till);

          // The remark is cleared for each row so that a previous source's note is not carried
          // over.
          anmerkungen = "";

          medienZaehler = getMedienZaehler(source);
          importCode = getSourceName(source);
          zaelerStandort = getZaehlerStandort(source);
          zaelerNummer = getZaehlerNummer(channel.getDevice());
          ok = true;
        }
        else
        {
          measurePos = getMeasurePos(source);
          if (measurePos != null)
          {
            tvFrom = measurePos.getMeterCount(from);
            tvTill = measurePos.getMeterCount(till);
            // A metering point gets a row only when both counts exist.
            if ((tvFrom != null) && (tvTill != null))
            {
              anmerkungen = "";

              medienZaehler = getMedienZaehler(source);
              importCode = getSourceName(source);
              zaelerStandort = getZaehlerStandort(source);
              zaelerNummer = getZaehlerNummer(measurePos);
              ok = true;
            }
          }
        }
        if (ok)
        {
          dataumLetzteAblesung = "";
          datumJetzigeAblesung = "";
          if ((tvFrom == null) && (tvTill == null))
          {
            zaehlerStandLetzteAblesung = "";
            aktuellerZaehlerStand = "";
            anmerkungen = "Keine Zählerstande für den Zeitraum";
          }
          else
          {
            if (tvFrom != null)
            {
              dataumLetzteAblesung = DateTool.getTimeString("dd.MM.yyyy", tvFrom.getTime());

              zaehlerStandLetzteAblesung = FOFormat.formatNumber(tvFrom.getCorrectedValue(), 3);
            }
            else
            {
              zaehlerStandLetzteAblesung = "";
              anmerkungen = "Keine Daten für den " + DateTool.getTimeString("dd.MM.yyyy", this.report.getFromTime());
            }

            if (tvTill != null)
            {
              datumJetzigeAblesung = DateTool.getTimeString("dd.MM.yyyy", tvTill.getTime());

              aktuellerZaehlerStand = FOFormat.formatNumber(tvTill.getCorrectedValue(), 3);
            }
            else
            {
              aktuellerZaehlerStand = "";
              anmerkungen = "Keine Daten für den " + DateTool.getTimeString("dd.MM.yyyy", this.report.getTillTime());
            }
          }

          fw.write("<TR>" + "<TD>" + medienZaehler + "</TD>" + "<TD>" + importCode + "</TD>" + "<TD>" + zaelerStandort + "</TD>" + "<TD>" + zaelerNummer + "</TD>" + "<TD>" + dataumLetzteAblesung + "</TD>" + "<TD>" + zaehlerStandLetzteAblesung + "</TD>" + "<TD>" + datumJetzigeAblesung + "</TD>" + "<TD>" + aktuellerZaehlerStand + "</TD>" + "<TD>" + anmerkungen + "</TD>" + "</TR>\r\n");
        }

      }

      fw.write("<TR><TD>" + "Ende" + "</TD>" + "<TD>" + "" + "</TD>" + "<TD>" + "" + "</TD>" + "</TR>\r\n");

      fw.write("</TABLE>\r\n");
      fw.write("</BODY></HTML>\r\n");
      fw.close();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      addError(this, ex);
    }
  }

  /**
   * Channels give their name plus unit in brackets; for example, name Strom and unit kWh yields
   * Strom [kWh]. Metering points, whether direct or behind a structure data source, prefer their
   * description and fall back to the same name-and-unit form. A structure data source without a
   * metering point uses its own name, and any other source keeps its plain name.
   */
  public String getMedienZaehler(TimeValueInterface source)
  {
    String ret = source.getName();
    try
    {
      if ((source instanceof Channel)) {
        Channel c = (Channel)source;
        ret = c.getName() + " [" + c.getUnit() + "]";
      } else if ((source instanceof MeasurePos)) {
       	MeasurePos measurePos = (MeasurePos)source;
        ret = measurePos.getDescription();
        if (Check.isEmpty(ret)) ret = measurePos.getName() + " [" + measurePos.getUnit() + "]";
      } else if ((source instanceof StructureDataSource)) {
    	  StructureDataSource structureDataSource = (StructureDataSource)source;
        MeasurePos measurePos = structureDataSource.getMeasurePos();
        if (measurePos != null)
        {
          ret = measurePos.getDescription();
          if (Check.isEmpty(ret)) ret = measurePos.getName() + " [" + measurePos.getUnit() + "]"; 
        }
        else
        {
          ret = structureDataSource.getName();
        }
      } } catch (Exception e) { e.printStackTrace();
    }

    return ret;
  }

  /**
   * Channels yield name and unit as in getMedienZaehler. Metering points yield their structure's
   * name when one is set. Structure data sources read their structure's name; if that throws, the
   * source name set at the start is returned.
   */
  public String getZaehlerStandort(TimeValueInterface source)
  {
    String ret = source.getName();
    try
    {
      if ((source instanceof Channel)) {
        Channel c = (Channel)source;
        ret = c.getName() + " [" + c.getUnit() + "]";
      } else if ((source instanceof MeasurePos)) {
    	  MeasurePos measurePos = (MeasurePos)source;
        if (measurePos.getStructure() != null) ret = measurePos.getStructure().getName();
      }
      else if ((source instanceof StructureDataSource)) {
    	  StructureDataSource structureDataSource = (StructureDataSource)source;
        ret = structureDataSource.getStructure().getName();
      }
    } catch (Exception e) { e.printStackTrace();
    }

    return ret;
  }

  /**
   * Returns null when nothing matches. For a MeasurePos, the first data source with a channel
   * whose validFrom is at or before the report start is taken.
   */
  public Channel getChannel(TimeValueInterface source)
  {
    Channel ret = null;
    try
    {
      if ((source instanceof Channel)) {
        ret = (Channel)source;
      } else if ((source instanceof MeasurePos)) {
       	MeasurePos measurePos = (MeasurePos)source;
        for (MPDataSource mp : measurePos.mpDataSources()) {
          if ((mp.getChannel() == null) || (mp.getValidFrom() > getReport().getFromTime()))
            continue;
          ret = mp.getChannel();
          break;
        }
      }
      else if ((source instanceof StructureDataSource)) {
    	  StructureDataSource structureDataSource = (StructureDataSource)source;
        // A channel set directly on the structure data source wins over one found through its
        // metering point.
        if (structureDataSource.getChannel() != null) {
          ret = structureDataSource.getChannel();
        }
        else if (structureDataSource.getMeasurePos() != null) {
          for (MPDataSource mp : structureDataSource.getMeasurePos().mpDataSources()) {
            if ((mp.getChannel() == null) || (mp.getValidFrom() > getReport().getFromTime()))
              continue;
            ret = mp.getChannel();
            break;
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Returns true only when the list is non-empty and every data source has a meter. The first data
   * source without a meter ends the loop with false, and an empty list leaves false.
   */
  public boolean isMeter(MeasurePos measurePos)
  {
    boolean ret = false;
    try
    {
      for (MPDataSource m : measurePos.mpDataSources()) {
        if (m.getMeter() == null)
        {
          ret = false;
          break;
        }


        ret = true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return ret;
  }

  /**
   * Returns the metering point itself, or the one behind a structure data source, but only when
   * isMeter accepts it. Channels and other sources give null.
   */
  public MeasurePos getMeasurePos(TimeValueInterface source)
  {
    MeasurePos ret = null;
    try
    {
      if ((source instanceof MeasurePos)) {
        ret = (MeasurePos)source;
        if (!isMeter(ret)) ret = null;
      } else if ((source instanceof StructureDataSource)) {
    	  StructureDataSource structureDataSource = (StructureDataSource)source;
        if ((structureDataSource.getMeasurePos() != null) && 
          (isMeter(structureDataSource.getMeasurePos())))
          ret = structureDataSource.getMeasurePos();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  public String getSourceName(TimeValueInterface source)
  {
    String ret = null;
    if ((source instanceof Channel)) {
  	  Channel c = (Channel)source;
      if ((c.getOBIS() != null) && (c.getOBIS().length() > 0))
        ret = c.getOBIS().trim();
      else if ((c.getMeterName() != null) && (c.getMeterName().length() > 0))
        ret = c.getMeterName().trim();
      else
        ret = c.getName();
    }
    else
    {
      ret = source.getName();
    }
    return ret; }

  public ArrayList<TimeValueInterface> getObjectList() {
    try {
      if (this.objectList == null)
      {
        this.objectList = new ArrayList();
        for (DBObject o : this.report.userObjects()) {
          if ((o instanceof TimeValueInterface)) this.objectList.add((TimeValueInterface)o);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return this.objectList; }

  /**
   * The device's meter name wins; an empty one falls back to the device name.
   */
  public String getZaehlerNummer(Device device)
  {
    String ret = device.getMeterName();
    if (Check.isEmpty(ret)) ret = device.getName();
    return ret;
  }

  /**
   * Starts from the metering point's name and replaces it with the meter number of each data
   * source that has a meter, so the last such source in the list decides.
   */
  public String getZaehlerNummer(MeasurePos measurePos)
  {
    String ret = measurePos.getName();
    try
    {
      for (MPDataSource m : measurePos.mpDataSources())
        if (m.getMeter() != null) ret = m.getMeter().getMeterNumber();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  public void writeAll(Writer fw)
  {
    try {
      setMax(getObjectList().size());
      int pos = 0;
      // Counts are read exactly at the report start and end.
      long from = this.report.getFromTime();
      long till = this.report.getTillTime();

      Channel channel = null;
      String medienZaehler = null;
      String importCode = null;
      String zaelerStandort = null;
      String zaelerNummer = null;
      String datumLetzteAblesung = null;
      String zaehlerStandLetzteAblesung = null;
      String datumJetzigeAblesung = null;
      String aktuellerZaehlerStand = null;
      String anmerkungen = "";
      TimeValue tvFrom = null; TimeValue tvTill = null;

      // Data rows sit between an Anfang marker line and an Ende marker line. The header names the
      // nine columns written for each data row.
      fw.write("Anfang;;;;;;;;\r\n");

      fw.write("Medienzähler;Importcode;Zählerstandort;Zählernummer;Datum (letzte Ablesung);Zählerstand (letzte Ablesung);Datum jetzige Ablesung;Aktueller Zählerstand;Anmerkungen;\r\n");

      boolean ok = false;
      MeasurePos measurePos = null;
      for (TimeValueInterface source : getObjectList())
      {
        pos++;
        reportProgress(pos);
        ok = false;

        // getChannel is tried first, so a plain Channel source always takes this path. This path
        // sets ok even when neither count exists.
        channel = getChannel(source);
        if (channel != null)
        {
          // The remark is cleared for each row so that a previous source's note is not carried
          // over.
          anmerkungen = "";

          tvFrom = channel.getMeterCount(from);
          tvTill = channel.getMeterCount(till);

          medienZaehler = getMedienZaehler(source);
          importCode = getSourceName(source);
          zaelerStandort = getZaehlerStandort(source);
          zaelerNummer = getZaehlerNummer(channel.getDevice());

          ok = true;
        }
        else
        {
          measurePos = getMeasurePos(source);
          if (measurePos != null)
          {
            tvFrom = measurePos.getMeterCount(from);
            tvTill = measurePos.getMeterCount(till);
            // Without both counts, the metering point gets no row and ok stays false.
            if ((tvFrom != null) && (tvTill != null))
            {
              anmerkungen = "";

              medienZaehler = getMedienZaehler(source);
              importCode = getSourceName(source);
              zaelerStandort = getZaehlerStandort(source);
              zaelerNummer = getZaehlerNummer(measurePos);

              ok = true;
            }
          }
        }

        if (ok)
        {
          datumLetzteAblesung = "";
          datumJetzigeAblesung = "";
          // This case can only come from the channel path, because metering points without both
          // counts were skipped above.
          if ((tvFrom == null) && (tvTill == null))
          {
            zaehlerStandLetzteAblesung = "";
            aktuellerZaehlerStand = "";
            anmerkungen = "Keine Zählerstande für den Zeitraum";
          }
          else
          {
            // The date columns take a reading's date only when that reading exists. The meter readings are
            // printed from the corrected value with three decimals.
            if (tvFrom != null)
            {
              datumLetzteAblesung = DateTool.getTimeString("dd.MM.yyyy", tvFrom.getTime());

              zaehlerStandLetzteAblesung = FOFormat.formatNumber(tvFrom.getCorrectedValue(), 3);
            }
            else
            {
              zaehlerStandLetzteAblesung = "";
              // Exactly one reading is missing in this branch, so the remark names the report day
              // whose reading is absent.
              anmerkungen = "Keine Daten für den " + DateTool.getTimeString("dd.MM.yyyy", this.report.getFromTime());
            }

            if (tvTill != null)
            {
              datumJetzigeAblesung = DateTool.getTimeString("dd.MM.yyyy", tvTill.getTime());

              aktuellerZaehlerStand = FOFormat.formatNumber(tvTill.getCorrectedValue(), 3);
            }
            else
            {
              aktuellerZaehlerStand = "";
              anmerkungen = "Keine Daten für den " + DateTool.getTimeString("dd.MM.yyyy", this.report.getTillTime());
            }
          }
          // Each row ends with a semicolon after the remark, then CRLF.
          fw.write(medienZaehler + ";" + importCode + ";" + zaelerStandort + ";" + zaelerNummer + ";" + datumLetzteAblesung + ";" + zaehlerStandLetzteAblesung + ";" + datumJetzigeAblesung + ";" + aktuellerZaehlerStand + ";" + anmerkungen + ";\r\n");
        }
      }

      fw.write("Ende;;;;;;;;\r\n");
      fw.close();
      // The last time advances and the report is stored only after the file closed without error;
      // a failure is passed to addError instead.
      this.report.setLastTime(till);
      this.report.store(); } catch (Exception ex) {
      ex.printStackTrace();
      addError(this, ex);
    }
  }

  /**
   * Prints the current stack trace and does nothing else.
   */
  public void executeDir() {
    Thread.dumpStack();
  }
}
