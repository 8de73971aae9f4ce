/*
 * Writes one counter-reading row per selected time-value source: the readings at the report's from
 * and till times, their dates, and labels for the source, as semicolon CSV in writeAll or as an
 * HTML table in writeAllPrint. For each source a Channel is tried first through getChannel;
 * otherwise a MeasurePos is used only if every one of its data sources carries a meter. The label
 * helpers branch on whether a source is a Channel, MeasurePos or StructureDataSource. execute
 * writes the output file only in one-file mode, then passes the file list to the mail step, and
 * writeAll stores the till time as the report's last time after a successful write.
 */
package frontoffice.Database.Reporting.Customer.GMHamburg;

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

public class ReportGMHamburg extends BasicReport {
    File file = null;
    File dir = null;
    String dateFormat = "dd/MM/yyyy HH:mm";
    /**
     * Pattern passed to report.getFileName to build the timestamped part of the output file name.
     */
    String fileDateFormat = "ddMMyyyyHHmmss";

    /**
     * Filled once by getObjectList and reused by both writers and their progress counts; null
     * until the first call.
     */
    ArrayList<TimeValueInterface> objectList = null;

    public ReportGMHamburg(Report report) throws Exception {
        super(report);
        // Runs the directory check again even when the report type already did, so a direct
        // construction still gets a checked directory.
        checkDir(report);
        dir = new File(report.getDirName());
        // Without one-file mode file stays null, and execute then writes nothing and mails an
        // empty list.
        if (report.oneFile()) {
            initFile();
        }
    }

    private void initFile() {
        // The name is directory, platform separator, the report's formatted file name and a fixed
        // .csv suffix.
        file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
    }

    public void execute() {
        OutputStreamWriter fw = null;
        if (file != null) {
            try {
                // If opening fails, fw stays null and the exception raised inside writeAll is
                // caught there and passed to addError.
                fw = Toolbox.getFileWriter(file);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            writeAll(fw);
        }
        try {
            ArrayList<File> fileList = new ArrayList<>();
            if (file != null) {
                fileList.add(file);
            }
            // Mailing is attempted even when no file was written; its failures are only printed.
            checkWriteMail(report, fileList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeAllPrint(Writer fw) {
        try {
            fw.write("<HTML><BODY>\r\n");
            // Progress maximum equals the number of cached sources, and pos is reported once per
            // source, including sources that produce no row.
            setMax(getObjectList().size());
            int pos = 0;
            long from = report.getFromTime();
            long till = report.getTillTime();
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

            TimeValue tvFrom = null;
            TimeValue tvTill = null;
            fw.write("<TABLE BORDER=1>\r\n");
            fw.write("<TR><TD>Anfang</TD><TD></TD><TD></TD></TR>\r\n");
            fw.write("<TR><TD>Medienzähler</TD><TD>Importcode</TD><TD>Zählerstandort</TD><TD>Zählernummer</TD><TD>Datum (letzte Ablesung)</TD><TD>Zählerstand (letzte Ablesung)</TD><TD>Datum jetzige Ablesung</TD><TD>Aktueller Zählerstand</TD><TD>Anmerkungen</TD></TR>\r\n");

            boolean ok = false;
            MeasurePos measurePos = null;
            for (TimeValueInterface source : getObjectList()) {
                pos++;
                reportProgress(pos);
                ok = false;
                channel = getChannel(source);
                if (channel != null) {
                    // On the Channel path the row is kept even if both readings are null; the
                    // missing-readings note then fills the remark column.
                    tvFrom = channel.getMeterCount(from);
                    tvTill = channel.getMeterCount(till);
                    anmerkungen = "";

                    medienZaehler = getMedienZaehler(source);
                    importCode = getSourceName(source);
                    zaelerStandort = getZaehlerStandort(source);
                    zaelerNummer = getZaehlerNummer(channel.getDevice());
                    ok = true;
                } else {
                    measurePos = getMeasurePos(source);
                    if (measurePos != null) {
                        tvFrom = measurePos.getMeterCount(from);
                        tvTill = measurePos.getMeterCount(till);

                        // On the MeasurePos path both readings must exist, so a source missing
                        // either one is left out of the table entirely.
                        if (tvFrom != null && tvTill != null) {
                            anmerkungen = "";
                            medienZaehler = getMedienZaehler(source);
                            importCode = getSourceName(source);
                            zaelerStandort = getZaehlerStandort(source);
                            zaelerNummer = getZaehlerNummer(measurePos);
                            ok = true;
                        }
                    }
                }

                if (ok) {
                    dataumLetzteAblesung = "";
                    datumJetzigeAblesung = "";
                    // Label variables persist across iterations, but every accepted row reassigns
                    // all of them, so no value leaks from an earlier source.
                    if (tvFrom == null && tvTill == null) {
                        zaehlerStandLetzteAblesung = "";
                        aktuellerZaehlerStand = "";
                        anmerkungen = "Keine Zählerstande für den Zeitraum";
                    } else {
                        if (tvFrom != null) {
                            dataumLetzteAblesung = DateTool.getTimeString("dd.MM.yyyy", tvFrom.getTime());
                            zaehlerStandLetzteAblesung = FOFormat.formatNumber(tvFrom.getCorrectedValue(), 3);
                        } else {
                            zaehlerStandLetzteAblesung = "";
                            anmerkungen = "Keine Daten für den " + DateTool.getTimeString("dd.MM.yyyy", report.getFromTime());
                        }
                        if (tvTill != null) {
                            datumJetzigeAblesung = DateTool.getTimeString("dd.MM.yyyy", tvTill.getTime());
                            aktuellerZaehlerStand = FOFormat.formatNumber(tvTill.getCorrectedValue(), 3);
                        } else {
                            aktuellerZaehlerStand = "";
                            // Only one side can be missing in this branch, because the
                            // both-missing case is handled above, so this message never overwrites
                            // the from-side one.
                            anmerkungen = "Keine Daten für den " + DateTool.getTimeString("dd.MM.yyyy", report.getTillTime());
                        }
                    }

                    fw.write("<TR><TD>" + medienZaehler + "</TD><TD>" + importCode + "</TD><TD>" + zaelerStandort + "</TD><TD>" + zaelerNummer +
                                "</TD><TD>" + dataumLetzteAblesung + "</TD><TD>" + zaehlerStandLetzteAblesung + "</TD><TD>" +
                                datumJetzigeAblesung + "</TD><TD>" + aktuellerZaehlerStand + "</TD><TD>" + anmerkungen + "</TD></TR>\r\n");
                }
            }
            fw.write("<TR><TD>Ende</TD><TD></TD><TD></TD></TR>\r\n");
            fw.write("</TABLE>\r\n");
            fw.write("</BODY></HTML>\r\n");
            // The writer is closed here; unlike writeAll this path does not update or store the
            // report's last time.
            fw.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            addError(this, ex);
        }
    }


    /**
     * Falls back to the source's plain name; for a MeasurePos or a StructureDataSource with one, a
     * non-empty description wins over a name [unit] label. Exceptions are printed and the value
     * reached so far is returned.
     */
    public String getMedienZaehler(TimeValueInterface source) {
        String ret = source.getName();
        try{
            if (source instanceof Channel){
                Channel c = (Channel)source;
                ret = c.getName()+" ["+c.getUnit()+"]";
            } else if (source instanceof MeasurePos){
                MeasurePos measurePos = (MeasurePos)source;
                ret = measurePos.getDescription();
                if (Check.isEmpty(ret)){
                    ret = measurePos.getName()+" ["+measurePos.getUnit()+"]";
                }
            }else if (source instanceof StructureDataSource){
                StructureDataSource structureDataSource = (StructureDataSource)source;
                MeasurePos measurePos = structureDataSource.getMeasurePos();
                if (measurePos!=null){
                    ret = measurePos.getDescription();
                    if (Check.isEmpty(ret)){
                        ret = measurePos.getName()+" ["+measurePos.getUnit()+"]";
                    }
                } else {
                    ret = structureDataSource.getName();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * For a Channel the location column repeats the name [unit] label. If a StructureDataSource
     * has no structure, the resulting exception is caught and the source's own name is kept.
     */
    public String getZaehlerStandort(TimeValueInterface source) {
        String ret = source.getName();
        try{
            if (source instanceof Channel){
                Channel c = (Channel)source;
                ret = c.getName()+" ["+c.getUnit()+"]";
            } else if (source instanceof MeasurePos){
                MeasurePos measurePos = (MeasurePos)source;
                if (measurePos.getStructure()!=null){
                    ret = measurePos.getStructure().getName();
                }
            }else if (source instanceof StructureDataSource){
                StructureDataSource structureDataSource = (StructureDataSource)source;
                ret = structureDataSource.getStructure().getName();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A MeasurePos takes the first data source with a channel whose validFrom is at or after the
     * report start, while a StructureDataSource's MeasurePos takes the first one at or before it.
     * Example: with from = 1000 and data sources valid from 500 and 1200, the first picks the 1200
     * entry and the second the 500 entry. Returns null for other source kinds, when nothing
     * matches, or on exception.
     */
    public Channel getChannel(TimeValueInterface source) {
        Channel ret = null;
        try{
            if (source instanceof Channel){
                ret = (Channel)source;
            } else if (source instanceof MeasurePos){
                MeasurePos measurePos = (MeasurePos)source;
                for (MPDataSource mp : measurePos.mpDataSources()) {
                    if (mp.getChannel()!=null){
                        if (mp.getValidFrom() >= getReport().getFromTime()){
                            ret = mp.getChannel();
                            break;
                        }
                    }
                }
            }else if (source instanceof StructureDataSource){
                StructureDataSource structureDataSource = (StructureDataSource)source;
                if (structureDataSource.getChannel()!=null){
                    ret = structureDataSource.getChannel();
                }else if (structureDataSource.getMeasurePos()!=null){
                    for (MPDataSource mp : structureDataSource.getMeasurePos().mpDataSources()) {
                        if (mp.getChannel()!=null){
                            if (mp.getValidFrom() <= getReport().getFromTime()){
                                ret = mp.getChannel();
                                break;
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * True only when there is at least one data source and all of them have a meter: an empty list
     * yields false, and the first meterless entry returns false at once.
     */
    public boolean isMeter(MeasurePos measurePos){
        boolean ret = false;
        try{
            for (MPDataSource m : measurePos.mpDataSources()) {
                if (m.getMeter()==null){
                    return false;
                }
                ret = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Channels and other source kinds yield null here, so writers reach this only after getChannel
     * found nothing.
     */
    public MeasurePos getMeasurePos(TimeValueInterface source) {
        MeasurePos ret = null;
        try{
            if (source instanceof MeasurePos){
                ret = (MeasurePos)source;
                if (!isMeter(ret)){
                    ret = null;
                }
            }else if (source instanceof StructureDataSource){
                StructureDataSource structureDataSource = (StructureDataSource)source;
                if (structureDataSource.getMeasurePos()!=null){
                    if (isMeter(structureDataSource.getMeasurePos())){
                        ret = structureDataSource.getMeasurePos();
                    }
               }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * For a Channel, a non-empty OBIS code wins, then a non-empty meter name, then the channel
     * name. The length is checked before trimming, so a blank code yields an empty string. Other
     * sources use their name.
     */
    public String getSourceName(TimeValueInterface source) {
        String ret = null;
        if (source instanceof Channel){
            Channel c = (Channel)source;
            if (c.getOBIS()!=null && c.getOBIS().length()>0){
                ret = c.getOBIS().trim();
            }else if (c.getMeterName()!=null && c.getMeterName().length()>0){
                ret = c.getMeterName().trim();
            }else{
                ret = c.getName();
            }
        }else{
            ret = source.getName();
        }

        return ret;
    }

    public ArrayList<TimeValueInterface> getObjectList(){
        try{
            // A list created but interrupted by an exception stays cached in partial form, and
            // later calls do not rebuild it.
            if (objectList==null){
                objectList = new ArrayList<>();
                for (DBObject o:report.userObjects()){
                    // Only user objects implementing TimeValueInterface are kept, in their
                    // original order.
                    if (o instanceof TimeValueInterface) {
                        objectList.add((TimeValueInterface)o);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return objectList;
    }
    /**
     * Uses the device's meter name and falls back to the device name when that is empty.
     */
    public String getZaehlerNummer(Device device) {
        String ret = device.getMeterName();
        if (Check.isEmpty(ret)){
            ret = device.getName();
        }
        return ret;
    }

    public String getZaehlerNummer(MeasurePos measurePos) {
        String ret = measurePos.getName();
        try{
            // The loop does not stop at a match, so the last data source with a meter supplies the
            // number; with meters on the first and third entries, the third one's number is
            // returned.
            for (MPDataSource m : measurePos.mpDataSources()) {
                if (m.getMeter()!=null){
                    ret = m.getMeter().getMeterNumber();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    public void writeAll(Writer fw) {
        try {
            setMax(getObjectList().size());
            int pos = 0;
            long from = report.getFromTime();
            long till = report.getTillTime();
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

            TimeValue tvFrom = null;
            TimeValue tvTill = null;
            // Eight separators give nine empty fields, matching the nine header columns; each data
            // row ends with a trailing separator as well.
            fw.write("Anfang;;;;;;;;\r\n");
            fw.write("Medienzähler;Importcode;Zählerstandort;Zählernummer;Datum (letzte Ablesung);Zählerstand (letzte Ablesung);Datum jetzige Ablesung;Aktueller Zählerstand;Anmerkungen;\r\n");

            boolean ok = false;
            MeasurePos measurePos = null;
            for (TimeValueInterface source : getObjectList()) {
                pos++;
                reportProgress(pos);
                ok = false;
                channel = getChannel(source);
                if (channel != null) {
                    anmerkungen = "";
                    tvFrom = channel.getMeterCount(from);
                    tvTill = channel.getMeterCount(till);
                    medienZaehler = getMedienZaehler(source);
                    importCode = getSourceName(source);
                    zaelerStandort = getZaehlerStandort(source);
                    zaelerNummer = getZaehlerNummer(channel.getDevice());
                    ok = true;
                }else{
                    measurePos = getMeasurePos(source);
                    if (measurePos!=null){
                        tvFrom = measurePos.getMeterCount(from);
                        tvTill = measurePos.getMeterCount(till);
                        if (tvFrom!=null && tvTill!=null){
                            anmerkungen = "";
                            medienZaehler = getMedienZaehler(source);
                            importCode = getSourceName(source);
                            zaelerStandort = getZaehlerStandort(source);
                            zaelerNummer = getZaehlerNummer(measurePos);
                            ok = true;
                        }
                    }

                }
                if (ok){
                    datumLetzteAblesung = "";
                    datumJetzigeAblesung = "";
                    if (tvFrom == null && tvTill == null) {
                        zaehlerStandLetzteAblesung = "";
                        aktuellerZaehlerStand = "";
                        anmerkungen = "Keine Zählerstande für den Zeitraum";
                    }else{
                        if (tvFrom != null) {
                            datumLetzteAblesung = DateTool.getTimeString("dd.MM.yyyy", tvFrom.getTime());
                            zaehlerStandLetzteAblesung = FOFormat.formatNumber(tvFrom.getCorrectedValue(), 3);
                        } else {
                            zaehlerStandLetzteAblesung = "";
                            anmerkungen = "Keine Daten für den " + DateTool.getTimeString("dd.MM.yyyy", report.getFromTime());
                        }
                        if (tvTill != null) {
                            datumJetzigeAblesung = DateTool.getTimeString("dd.MM.yyyy", tvTill.getTime());
                            aktuellerZaehlerStand = FOFormat.formatNumber(tvTill.getCorrectedValue(), 3);
                        } else {
                            aktuellerZaehlerStand = "";
                            anmerkungen = "Keine Daten für den " + DateTool.getTimeString("dd.MM.yyyy", report.getTillTime());
                        }
                    }

                    fw.write(medienZaehler+";"+importCode+";"+zaelerStandort+";"+zaelerNummer+";"+
                                datumLetzteAblesung+";"+zaehlerStandLetzteAblesung+";"+datumJetzigeAblesung+";"+
                                aktuellerZaehlerStand+";"+anmerkungen+";\r\n");
                }
            }

            fw.write("Ende;;;;;;;;\r\n");
            fw.close();

            // Reached only when every write succeeded; any exception skips storing the new last
            // time.
            report.setLastTime(till);
            report.store();
        } catch (Exception ex) {
            ex.printStackTrace();
            addError(this, ex);
        }
    }


    public void executeDir() {
        Thread.dumpStack();
    }
}
