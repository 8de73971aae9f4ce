/*
 * Builds one XLS meter-reading letter per selected structure, listing start and end meter
 * readings, consumption and a total for up to six configured measure types. The constructor
 * resolves the measure types once, and createExcel reuses them for each structure. writeAll loops
 * over the user's objects, collects the written files and hands them to the mail step, while
 * writeAllPrint writes the first structure only and opens it in the desktop editor. createExcel
 * stores a fresh workbook, sheet and cell styles in fields, so calls must not overlap. Readings
 * are clipped to each data source's validity window, and any gaps or falling readings are gathered
 * into an error block that also prefixes the file name with Error_.
 */
package frontoffice.Database.Reporting.Customer.Claudius;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ReportClaudius extends BasicReport {

    public static final String SHOW_FROM_TILL = "SHOW_FROM_TILL";
    public static final String PRICE_EXTERN = "PRICE_EXTERN";
    public static final String PRICE_INTERN = "PRICE_INTERN";

    /* PMY_INDENT_OFF */

    String dateFormat = "dd.MM.yyyy HH:mm";
    /**
     * Timestamp pattern passed to report.getFileName, so each file name carries the run time to
     * the second.
     */
    String fileDateFormat = "ddMMyyyyHHmmss";
    String suffix="xls";
    
    int sheetNr = 0;
    
    int rowStart = 0;
    
    /**
     * Measure types in parameter order, PARA_MEASURETYP_1 to _6; this order decides the order of
     * the sections in each sheet. Unresolved ids are left out and duplicates are kept.
     */
    ArrayList<MeasureType> measuretypes = null;

    /* PMY_INDENT_ON */

    /**
     * Defaultkonstruktor.
     * 
     * @param r
     *            <code>Report</code> Reportfenster
     */
    public ReportClaudius(Report r) throws Exception {
        // For the month, week and day periods only the date is kept in dateFormat, because the
        // time of day adds nothing at that granularity.
        super(r);
        
        // Monat, Woche, Tag
        if (r.getPeriod() == 2592000 || r.getPeriod() == 604800 || r.getPeriod() == 86400)
        {
            dateFormat = "dd.MM.yyyy";
        }
        checkDir(r);

        DBFactory f = r.getDBFactory();

        // Each of the six parameter ids is looked up independently; an id whose lookup yields null
        // is skipped, so the list can hold anywhere from zero to six entries.
        long id1 = this.report.getParaLong("PARA_MEASURETYP_1");
        long id2 = this.report.getParaLong("PARA_MEASURETYP_2");
        long id3 = this.report.getParaLong("PARA_MEASURETYP_3");
        long id4 = this.report.getParaLong("PARA_MEASURETYP_4");
        long id5 = this.report.getParaLong("PARA_MEASURETYP_5");
        long id6 = this.report.getParaLong("PARA_MEASURETYP_6");
        
        measuretypes = new ArrayList<MeasureType>();
        
        MeasureType m1 = MeasureType.get(f, id1);
        if (m1 != null)
        {
            measuretypes.add(m1);
        }

        MeasureType m2 = MeasureType.get(f, id2);
        if (m2 != null)
        {
            measuretypes.add(m2);
        }

        MeasureType m3 = MeasureType.get(f, id3);
        if (m3 != null)
        {
            measuretypes.add(m3);
        }

        MeasureType m4 = MeasureType.get(f, id4);
        if (m4 != null)
        {
            measuretypes.add(m4);
        }

        MeasureType m5 = MeasureType.get(f, id5);
        if (m5 != null)
        {
            measuretypes.add(m5);
        }

        MeasureType m6 = MeasureType.get(f, id6);
        if (m6 != null)
        {
            measuretypes.add(m6);
        }
    }

    public void execute() {
        writeAll();
    }

    @Override
    public void writeAllPrint(Writer fw) {
        try {
            /* Übersicht */

            this.objectList = report.userObjects();
            // Ausgabe
            if (this.objectList.size() > 0) {
                DBObject db = this.objectList.get(0);

                Structure structure = (Structure) db;
                if (structure.getParent() != null)
                {
                    if (structure.structureDataSources().size() > 0)
                    {
                        File f = createExcel(structure);
                        Desktop.getDesktop().edit(f);
                    }
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alle Objekte in Listen ausgeben
     */
    public void writeAll() {
        try {
            /* Übersicht */

            File file = null;

            ArrayList<File> fileList = new ArrayList<File>();

            this.objectList = report.userObjects();
            // Progress maximum is the total object count, including objects that are later
            // skipped.
            this.setMax(objectList.size());

            // Excel Ausgabe
            if (this.objectList.size() > 0) {
                Structure structure = null;
                // Only Structure objects that have a parent and at least one data source produce a
                // file; all other objects are skipped.
                for (DBObject db : this.objectList) {
                    if (db instanceof Structure) {
                        structure = (Structure) db;
                        if (structure.getParent() != null)
                        {
                            if (structure.structureDataSources().size() > 0)
                            {
                                file = createExcel(structure);

                                // createExcel returns null when none of the configured measure
                                // types has a source on this structure, so only real files go to
                                // the mail step.
                                if (file != null && file.exists())
                                {
                                    fileList.add(file);
                                }
                            }
                        }
                    }
                }                
            }
            // Called even when fileList is empty.
            checkWriteMail(report, fileList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Display name for a section heading: the name "Verbrauch Strom", compared without regard to
     * case, is shortened to "Strom", and all other names pass through unchanged.
     */
    public String getMeasureTypeName(MeasureType m)
    {
        String ret = m.getName();
        if (ret.equalsIgnoreCase("Verbrauch Strom"))
        {
            ret = "Strom";
        }
        
        return ret;
    }
    
    /**
     * Excel erstellen
     * 
     * @param structure
     *            Objekt, dessen Zählerstände ausgegeben werden
     * 
     * @return File erzeugte Datei oder null, wenn keine Datenquellen vorhanden sind
     */
    public File createExcel(Structure structure) throws Exception {
        // The path is the report directory, the timestamped report file name, an underscore, then
        // the structure name made safe for a file name; the Error_ prefix may be added later.
        File file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(this.fileDateFormat) + "_"
                + getValidFileName(structure.getName()) +  ".xls");
        
        ArrayList<StructureDataSource> sourceList = null;
        sourceList = new ArrayList<StructureDataSource>();
        StructureDataSource s = null;

        // Pre-check with one data source per measure type, so that no workbook is built for a
        // structure that would yield an empty report.
        for (MeasureType measureType : measuretypes) {
            s = structure.getStructureDataSource(measureType);
            
            if (s != null)
            {
                sourceList.add(s);
            }
        }
        
        if (sourceList.size() == 0) {
            return null;
        }
        
        // Neues Workbook erzeugen
        workbook = new HSSFWorkbook();

        /* Summary */
        sheet = getOrCreateSheet(0, getValidSheetName("Data " + DateTool.getCurrentTimeString("dd.MM.yyyy")));
        
        // Styles are created on the new workbook each time, because POI cell styles belong to a
        // single workbook and cannot be reused from the previous file.
        createHelper = workbook.getCreationHelper();

        df = workbook.createDataFormat();

        csSimpleDate = workbook.createCellStyle();
        csSimpleDate.setDataFormat(df.getFormat("dd.MM.yyyy"));

        csDate = workbook.createCellStyle();
        csDate.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm:ss"));

        csDate2 = workbook.createCellStyle();
        csDate2.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm"));

        daf = workbook.createDataFormat();
        csNumber3 = workbook.createCellStyle();
        csNumber3.setDataFormat(daf.getFormat("###,###,##0.000"));

        daf2 = workbook.createDataFormat();
        csNumber2 = workbook.createCellStyle();
        csNumber2.setDataFormat(daf2.getFormat("###,##0.00"));

        /* Daten */
        
        Row row = null;
        Cell cell = null;
        
        // Header layout: rows 0 and 1 hold the bold title, row 3 the place and month, row 4 the
        // greeting, row 6 the body text, row 8 the heading, row 9 the parent and structure names
        // and row 11 the period; the measure sections start at row 13.
        int rowIndex = 0;

        /* Zusammenfassung */

        /* Kopf */
        row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 3);
        cell = getOrCreateCell(row, 0);
        cell.setCellStyle(getCSLeft(getFontTextBold10()));
        cell.setCellValue("Zählerprotokoll Ihrer Mieteinheit in den ");
        
        rowIndex++;
        
        row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 3);
        cell = getOrCreateCell(row, 0);
        cell.setCellStyle(getCSLeft(getFontTextBold10()));
        cell.setCellValue("Beispiel-Höfen zum " + DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
        
        rowIndex+=2;
        
        /*anschrift */
        
        row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 4, 6);
        cell =  getOrCreateCell(row, 4);
        cell.setCellStyle(getCSLeft(getFontText10()));
        cell.setCellValue("Bochum " + DateTool.getTimeString("MMMMM yyyy", report.getTillTime()));
        
        rowIndex++;
        
        row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 6);
        cell = getOrCreateCell(row, 0);
        cell.setCellStyle(getCSLeft(getFontText10()));
        cell.setCellValue("Sehr geehrte Mieter/innen der Beispiel-Höfe");
        
        rowIndex+=2;
        
        row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 6);
        cell = getOrCreateCell(row, 0);
        cell.setCellStyle(getCSLeft(getFontText10()));
        cell.setCellValue("untenstehend senden wir Ihnen das Protokoll der Zählerstände Ihrer Mieteinheit in den Beispiel-Höfen zum " + DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()) + ".");
        
        rowIndex+=2;
        
        row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 6);
        cell = getOrCreateCell(row, 0);
        cell.setCellStyle(getCSLeft(getFontTextBold()));
        cell.setCellValue("Zählerprotokoll");
        
        rowIndex++;

        row = getOrCreateRow(sheet, rowIndex);
        cell = getOrCreateCell(row, 0);
        cell.setCellStyle(getCSLeft(getFontTextBold()));
        cell.setCellValue("Objekt: ");
        
        cell = getOrCreateCell(row, 1);
        cell.setCellStyle(getCSLeft(getFontTextBold()));
        cell.setCellValue(structure.getParent().getName());
        
        cell = getOrCreateCell(row, 2);
        cell.setCellStyle(getCSLeft(getFontTextBold()));
        cell.setCellValue(structure.getName());
        
        
        rowIndex+=2;

        row = getOrCreateRow(sheet, rowIndex);

        cell = getOrCreateCell(row, 0);
        cell.setCellValue("Zeitraum: ");

        cell = getOrCreateCell(row, 1);
        // getCellStyle writes into csSimpleDate itself, so both date cells share that one style
        // object.
        cell.setCellStyle(getCellStyle(cell.getCellStyle(), csSimpleDate));
        cell.setCellValue(new Date(report.getFromTime()));

        cell = getOrCreateCell(row, 2);
        cell.setCellStyle(getCellStyle(cell.getCellStyle(), csSimpleDate));
        cell.setCellValue(new Date(report.getTillTime()));
        
        /* Verwendete Datenbereiche */
        DBObjectList<StructureDataSource> structureDataSourceList = null;
        DBObjectList<MPDataSource> mpDataSourceList = null;
        MeasurePos measurePos = null;
        Device device = null;
        Channel channel = null;
        TimeValue meterCount1 = null;
        TimeValue meterCount2 = null;
        
        double consumption = 0;
        double sum = 0;
        
        long myFrom = 0;
        long myTill = 0;
        
        String unit = "";
        int col = 1;
        
        // The per-measure-type loop continues from row 13, leaving one blank row after the period
        // line.
        rowIndex+=2;
        
        String errorText = "";
        boolean changeFrom = false;
        
        // One section per measure type that has data sources: a title row, a blank row, a column
        // header row, two rows for each usable reading and then a Summe row. Example with title at
        // row r: header at r+2, first values row at r+4, its detail row at r+5.
        for (MeasureType measureType : measuretypes) {
            
            structureDataSourceList = structure.structureDataSources(measureType);
            if (structureDataSourceList.size() > 0)
            {
                // Only the unit of the first data source is shown in the consumption header, even
                // if later sources use a different unit.
                unit = structureDataSourceList.get(0).getUnit();
                
                row = getOrCreateRow(sheet, rowIndex);
                cell = getOrCreateCell(row, 0);
                cell.setCellStyle(getCSLeft(getFontTextBold()));
                cell.setCellValue(this.getMeasureTypeName(measureType));
                
                rowIndex+=2;

                /* Überschrift */

                row = getOrCreateRow(sheet, rowIndex);

                col = 0;
                cell = getOrCreateCell(row, col++);
                cell.setCellValue("Zähler");

                cell = getOrCreateCell(row, col++);
                cell.setCellValue("Zeit 1");

                cell = getOrCreateCell(row, col++);
                cell.setCellValue("Zählerstand 1");

                cell = getOrCreateCell(row, col++);
                cell.setCellValue("Zeit 2");

                cell = getOrCreateCell(row, col++);
                cell.setCellValue("Zählerstand 2");

                cell = getOrCreateCell(row, col++);
                cell.setCellValue("Verbrauch [" + unit + "]");

                rowIndex++;
                
                /* Tabelle */

                sum = 0;                
                
                for (StructureDataSource d : structureDataSourceList) {
                    
                    measurePos = d.getMeasurePos();
                    
                    if (measurePos != null)
                    {
                        mpDataSourceList = measurePos.mpDataSources();

                        FODebug.p("measurePos:" + measurePos.getName() + " " + mpDataSourceList.size());
                        
                        for (MPDataSource mp : mpDataSourceList) {
                            
                            // The window is clipped to the overlap of the report range and the
                            // data source's validity. Example: report from the 1st to the 31st and
                            // source valid from the 10th gives the 10th to the 31st with
                            // changeFrom set; the start reading is then retried later if none
                            // exists at the 10th.
                            myFrom = report.getFromTime();
                            myTill = report.getTillTime();
                            changeFrom = false;
                            
                            if (mp.getValidFrom() > myFrom)
                            {
                                myFrom = mp.getValidFrom();
                                changeFrom = true;
                            }

                            if (mp.getValidTill() < myTill)
                            {
                                myTill = mp.getValidTill();
                            }
                            
                            // An empty or inverted overlap is logged as an invalid time range with
                            // the source's own validity bounds, and no rows are written.
                            if (myFrom < myTill)
                            {
                                channel = mp.getChannel();

                                if (channel != null) {

                                    FODebug.p("channel:" + channel.getName());

                                    meterCount1 = channel.getMeterCount(myFrom);

                                    // Kein Zählerstand zu Beginn der Gültigkeit: ab dem Folgetag des ersten Zeitstempels versuchen
                                    if (meterCount1 == null && changeFrom)
                                    {
                                        long firstTime = channel.getFirstTimeStamp();
                                        
                                        Calendar c = Calendar.getInstance();
                                        c.setTimeInMillis(firstTime);
                                        c.add(Calendar.DAY_OF_YEAR, 1);
                                        
                                        c.set(Calendar.MILLISECOND, 0);
                                        c.set(Calendar.SECOND, 0);
                                        c.set(Calendar.MINUTE, 0);
                                        c.set(Calendar.HOUR_OF_DAY, 0);
                                        
                                        myFrom = c.getTimeInMillis();
                                        
                                        if (myFrom < myTill)
                                        {
                                            meterCount1 = channel.getMeterCount(myFrom);
                                        }
                                    }
                                    
                                    meterCount2 = channel.getMeterCount(myTill);
        
                                    // A row pair is written only when both readings exist;
                                    // otherwise a missing-reading error naming the device is added
                                    // and the sum is unchanged.
                                    if (meterCount1 != null && meterCount2 != null) {
                                        // A falling reading is logged as invalid but still written
                                        // and summed, so both the row and the total show a
                                        // negative consumption.
                                        if (meterCount1.getCorrectedValue() > meterCount2.getCorrectedValue())
                                        {
                                            errorText += "Fehler: " + mp.getName() + " " + DateTool.getTimeString(myFrom) + " - " + DateTool.getTimeString(myTill) + " " + "Ungültiger Zählerstand" + "\r\n";
                                        }

                                        consumption = meterCount2.getCorrectedValue() - meterCount1.getCorrectedValue();
                                        sum += consumption;

                                        // Each reading takes two rows: the values row, and below
                                        // it a row with the meter name in column 0 and the source
                                        // type of each reading under its reading column.
                                        rowIndex++;
                                        
                                        row = getOrCreateRow(sheet, rowIndex);

                                        col = 0;
                                        cell = getOrCreateCell(row, col++);
                                        cell.setCellValue(channel.getDevice().getName());

                                        cell = getOrCreateCell(row, col++);
                                        cell.setCellStyle(csDate2);
                                        cell.setCellValue(new Date(meterCount1.getTime()));

                                        cell = getOrCreateCell(row, col++);
                                        cell.setCellValue(meterCount1.getCorrectedValue());

                                        cell = getOrCreateCell(row, col++);
                                        cell.setCellStyle(csDate2);
                                        cell.setCellValue(new Date(meterCount2.getTime()));

                                        cell = getOrCreateCell(row, col++);
                                        cell.setCellValue(meterCount2.getCorrectedValue());

                                        cell = getOrCreateCell(row, col++);
                                        cell.setCellValue(consumption);
                                        
                                        rowIndex++;
                                        
                                        row = getOrCreateRow(sheet, rowIndex);

                                        col = 0;
                                        cell = getOrCreateCell(row, col++);
                                        cell.setCellValue(Toolbox.nvl(channel.getDevice().getMeterName()));

                                        // Columns 1 and 3 are skipped so that the type labels sit
                                        // in columns 2 and 4, under Zählerstand 1 and Zählerstand
                                        // 2.
                                        col++;
                                        
                                        cell = getOrCreateCell(row, col++);
                                        cell.setCellValue(getType(meterCount1.getCorrectedType()));

                                        col++;
                                        
                                        cell = getOrCreateCell(row, col++);
                                        cell.setCellValue(getType(meterCount2.getCorrectedType()));
                                        
                                    }
                                    else
                                    {
                                        errorText += "Fehler: " + d.getName() + "/" +  mp.getName() + " " + DateTool.getTimeString(myFrom) + " - " + DateTool.getTimeString(myTill) + " " + "Fehlender Zählerstand" + " in " + channel.getDevice().getName() + "\r\n";
                                    }
                                }
                            }
                            else
                            {
                                errorText += "Fehler: " + d.getName() + "/" + mp.getName() + " " + DateTool.getTimeString(mp.getValidFrom()) + "-" + DateTool.getTimeString(mp.getValidTill()) + " " + "Ungültiger Zeitbereich" + "\r\n";
                            }
                        }
                    }
                }
                
                /* Summe */

                rowIndex++;

                row = getOrCreateRow(sheet, rowIndex);

                // The label goes in column 4 and the total in column 5, which lines the total up
                // with the Verbrauch column.
                col = 4;

                cell = getOrCreateCell(row, col++);
                this.setCSRight(cell);
                cell.setCellValue("Summe: ");

                cell = getOrCreateCell(row, col++);
                cell.setCellValue(sum);
                
                rowIndex+=2;
            }
        }
        
        rowIndex+=2;

        row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 6);
        cell = getOrCreateCell(row, 0);
        cell.setCellStyle(getCSLeft(getFontText10()));
        cell.setCellValue("Mit freundlichen Grüßen");

        rowIndex++;

        row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 6);
        cell = getOrCreateCell(row, 0);
        cell.setCellStyle(getCSLeft(getFontText10()));
        cell.setCellValue("");
        
        rowIndex++;

        row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 6);
        cell = getOrCreateCell(row, 0);
        cell.setCellStyle(getCSLeft(getFontText10()));
        cell.setCellValue("Beispiel Verwaltung gGmbH");

        rowIndex++;

        row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 6);
        cell = getOrCreateCell(row, 0);
        cell.setCellStyle(getCSLeft(getFontText10()));
        cell.setCellValue("(Hausverwaltung)");

        
        // All collected errors go into one merged bold cell, separated by CRLF. The file is then
        // written under the File returned by Toolbox.rename, called with an Error_ prefix, so the
        // name marks a flawed report.
        if (errorText.length() > 0)
        {
            rowIndex++;

            row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 6);
            cell = getOrCreateCell(row, 0);
            cell.setCellStyle(getCSLeft(getFontTextBold()));
            cell.setCellValue(errorText);
            
            file = Toolbox.rename(file, "Error_" + file.getName());
        }
        

        // Output path is fixed at this point, after any renaming.
        FileOutputStream out = new FileOutputStream(file);

        // POI column widths are in 1/256 of a character: the meter column is wider than the six
        // others.
        sheet.setColumnWidth(0, 5500);
        sheet.setColumnWidth(1, 4500);
        sheet.setColumnWidth(2, 4500);
        sheet.setColumnWidth(3, 4500);
        sheet.setColumnWidth(4, 4500);
        sheet.setColumnWidth(5, 4500);
        sheet.setColumnWidth(6, 4500);

        workbook.write(out);

        out.close();

        return file;
    }

    /**
     * Maps a reading's corrected-type code to a label: 1 gives Peak, 2 Manuell and 3 Job, and any
     * other value, including 0 or a negative one, gives Original.
     */
    public String getType(int t)
    {
        String ret = "";
        
        if (t == 1)
        {
            ret = "Peak";
        }
        else if (t == 2)
        {
            ret = "Manuell";
        }
        else if (t == 3)
        {
            ret = "Job";
        }
        else
        {
            ret = "Original";
        }
        
        return ret;
    }
    
    /**
     * Zeile anlegen
     *
     * @param sheet
     * @param rowIndex
     * @param name
     * @param value
     */
    public void createEntry(Sheet sheet, int rowIndex, String name, String value) {
        // Writes a label/value pair into columns 0 and 1 of the given row, reusing any existing
        // row or cell, and passes the value through Toolbox.nvl first.
        Row row = null;
        Cell cell = null;

        row = getOrCreateRow(sheet, rowIndex);

        cell = getOrCreateCell(row, 0);
        cell.setCellValue(name);

        cell = getOrCreateCell(row, 1);
        cell.setCellValue(Toolbox.nvl(value));
    }

    /**
     * Excelsheet holen oder neu anlegen.
     * 
     * @param wb
     *            <code>Workbook</code> Excel Arbeitsmappe
     * @param index
     *            <code>int</code> Sheetnummer 0,1,2,...
     * @param name
     *            <code>String</code> Name des Excelsheets
     * @return <code>Sheet</code> Excelsheet
     */
    public Sheet getOrCreateSheet(Workbook wb, int index, String name) {
        // Returns the existing sheet at index and renames it only if its name is null or starts
        // with "tab", ignoring case. Otherwise it creates sheets named name until one exists at
        // index.
        Sheet sheet = null;
        if (wb.getNumberOfSheets() > index) {
            sheet = wb.getSheetAt(index);

            if (sheet.getSheetName() == null || sheet.getSheetName().toLowerCase().startsWith("tab")) {
                wb.setSheetName(index, name);
            }
        }

        while (sheet == null) {
            wb.createSheet(name);
            sheet = wb.getSheetAt(index);
        }

        return sheet;
    }

    /**
     * Excelzeile holen oder neu anlegen.
     *
     * @param sheet
     *            <code>Sheet</code> Excelsheet
     * @param index
     *            <code>int</code> Zeilennummer
     * @return <code>Row</code> Excelzeile
     */
    @Override
    public Row getOrCreateRow(Sheet sheet, int index) {
        Row row = null;

        // Reuses an existing row, so writing twice to one index overwrites cells instead of
        // replacing the row.
        row = sheet.getRow(index);

        if (row == null) {
            row = sheet.createRow(index);
        }

        return row;
    }

    /**
     * Excelzelle holen oder neu anlegen.
     *
     * @param row
     *            <code>Row</code> Excelzeile
     * @param index
     *            <code>int</code> Spaltennummer 0,1,2,...
     * @return <code>Cell</code> Excelzelle
     */
    @Override
    public Cell getOrCreateCell(Row row, int index)
    {
        // Existing cells are returned with their style and value intact, which is why getCellStyle
        // can read the current style back.
        Cell cell = row.getCell(index);

        if (cell == null)
        {
            cell = row.createCell(index);
        }
        
        return cell;
    }

    /**
     * Multiplikationswert für Durchflusssummen in der Datenbank.
     * 
     * @param o
     * @return double
     */
    public double getPowerFactor(TimeValueInterface o) {
        // Factor for converting per-period sums into hourly values: 3600 divided by the period in
        // seconds. Example: a period of 900 gives 4.0. It is 1 when the period is not positive,
        // when the medium cannot be summed, or when its unit already equals its power unit.
        double powerFactor = 1;

        int p = report.getPeriod();
        if (p > 0) {
            powerFactor = 3600 / (double) p;

            // Nicht summierbare Medien oder Werte bereits in Leistungseinheit: keine Umrechnung
            if (!o.getMedium().canSum() || (o.getMedium().getUnit() != null && o.getMedium().getUnit().equals(o.getMedium().getPowerUnit()))) {
                powerFactor = 1;
            }
        } else {
            powerFactor = 1;
        }
        return powerFactor;
    }

    
    CreationHelper createHelper = null;
    DataFormat df = null;
    CellStyle csSimpleDate = null;
    CellStyle csDate = null;
    CellStyle csDate2 = null;
    
    CellStyle csNumber3 = null;
    DataFormat daf = null;
    
    CellStyle csNumber2 = null;
    DataFormat daf2 = null;

    
    /**
     * Copies alignment, the four border styles, the bottom border colour and the fill settings
     * from org1 onto m, and then returns m itself rather than a copy. Every cell that uses m is
     * therefore affected.
     */
    public CellStyle getCellStyle(CellStyle org1, CellStyle m)
    {
        CellStyle ret = m;
        
        ret.setAlignment(org1.getAlignment());
        
        ret.setBorderBottom(org1.getBorderBottom());
        ret.setBorderLeft(org1.getBorderLeft());
        ret.setBorderRight(org1.getBorderRight());
        ret.setBorderTop(org1.getBorderTop());
        ret.setBottomBorderColor(org1.getBottomBorderColor());
        ret.setFillBackgroundColor(org1.getFillBackgroundColor());
        ret.setFillForegroundColor(org1.getFillForegroundColor());
        ret.setFillPattern(org1.getFillPattern());
        
        return ret;
    }
    
    @Override
    public Date getDateBefore(Date date) {
        // Steps the date back by one report period through MeasurePos.stepTimeBack. A period of
        // zero or less returns the given date unchanged.
        Date ret = date;
        
        if (report.getPeriod() > 0)
        {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            
            MeasurePos.stepTimeBack(report.getPeriod(), c);
            ret = c.getTime();
        }
        
        return ret;
    }
}
