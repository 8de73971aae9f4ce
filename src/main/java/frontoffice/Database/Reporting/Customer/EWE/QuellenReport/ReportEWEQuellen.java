/*
 * Builds a yearly report with one row per structure data source and one column per month, written
 * either as an XLSX workbook through Apache POI or as a semicolon-separated CSV file. writeAll
 * picks the output by the report's file type, then passes any file that exists to checkWriteMail.
 * writeAllPrint instead builds the workbook and opens it in the desktop's editor. Both formats
 * draw on createMonthData, which groups the report's selected sources under their structures,
 * sorts them by name and aggregates their values by month. The Excel path shares the workbook,
 * sheet, row, cell and rowIndex fields between createExcel and createData, so createData must run
 * after createExcel(File) has created the workbook.
 */
package frontoffice.Database.Reporting.Customer.EWE.QuellenReport;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Customer.PowerCastStrom.PCFormat;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ReportEWEQuellen extends BasicReport
{

    public static final String SHOW_FROM_TILL = "SHOW_FROM_TILL";

    /**
     * Default display pattern; the constructor replaces it with a date-only pattern for month,
     * week and day periods.
     */
    String dateFormat = "dd.MM.yyyy HH:mm"; // simpleDate

    /**
     * Pattern passed to report.getFileName when output paths are built; it contains no separators,
     * so it fits inside a file name.
     */
    String fileDateFormat = "ddMMyyyyHHmmss";
    String suffix = "xlsx";

    int sheetNr = 0;
    int rowStart = 0;
    /**
     * Cursor shared by the layout code in createData: rowIndex is the last row written, and row
     * and cell hold the current position.
     */
    Row row = null;
    Cell cell = null;
    int rowIndex = 0;

    DBFactory factory = null;

    PCFormat pcFormat = null;

    CreationHelper createHelper = null;
    DataFormat dataFormat = null;
    /**
     * These styles are rebuilt in createExcel(File) for each new workbook, because a POI CellStyle
     * belongs to the workbook that created it.
     */
    CellStyle csSimpleDate = null;
    CellStyle csDate = null;
    CellStyle csDate2 = null;
    CellStyle csNumber3 = null;
    DataFormat numberFormat3 = null;
    CellStyle csNumber2 = null;
    DataFormat numberFormat2 = null;

    public ReportEWEQuellen(Report report) throws Exception
    {
        super(report);

        // month, week or day period: date without time
        if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400)
        {
            // The compared periods are in seconds: 30 × 86400, 7 × 86400 and 86400.
            dateFormat = "dd.MM.yyyy";
        }

        checkDir(report);

        factory = report.getDBFactory();

    }

    /**
     * Entry point used by ReportTypeEWEQuellen.executeReport; it runs writeAll, which writes the
     * file and hands it to checkWriteMail.
     */
    public void execute()
    {
        writeAll();
    }

    /**
     * The writer is not used: the report is rendered as an XLSX file and opened in the desktop
     * editor instead. Nothing is written when no user objects are selected. Errors are printed and
     * stored on the report rather than thrown.
     */
    @Override
    public void writeAllPrint(Writer writer)
    {
        try
        {
            objectList = report.userObjects();

            if (objectList.size() > 0)
            {
                File file = createExcel();
                Desktop.getDesktop().edit(file);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            report.setLastError(e);
        }
    }

    public void writeAll()
    {

        try
        {
            File file = null;

            // Only files that were actually written are collected, so checkWriteMail receives an
            // empty list when the file type is neither XLSX nor CSV.
            ArrayList<File> fileList = new ArrayList<File>();

            objectList = report.userObjects();

            // The progress maximum starts as the object count; createMonthData later resets it to
            // the number of structures.
            setMax(objectList.size());

            // 5 = Excel (xlsx), 1 = CSV
            if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX)
            {
                file = createExcel();
            }
            else if (report.getFileType() == Report.FILETYPE_CSV)
            {
                file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
                file = createCSV();
            }

            if (file != null)
            {
                if (file.exists())
                {
                    fileList.add(file);
                }
            }

            checkWriteMail(report, fileList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            report.setLastError(e);
        }
    }

    /**
     * Builds the path from the report directory, the timestamped file name and the .xlsx
     * extension, then delegates to createExcel(File).
     */
    public File createExcel() throws Exception
    {

        File file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xlsx");
        return createExcel(file);

    }

    /**
     * Same path scheme as createExcel, but with the .csv extension.
     */
    public File createCSV() throws Exception
    {
        File file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv");
        return createCSV(file);
    }

    /**
     * A structure counts as valid when it has at least one data source. If reading the sources
     * throws, the error is stored on the report and false is returned.
     */
    public boolean isValidStructure(Structure structure)
    {
        boolean ret = false;

        try
        {
            ret = structure.structureDataSources().size() > 0;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            report.setLastError(e);
        }

        return ret;
    }

    /**
     * An existing row is reused, so writing into the same row index twice keeps the cells already
     * there.
     */
    @Override
    public Row getOrCreateRow(Sheet sheet, int index)
    {
        Row row = null;

        row = sheet.getRow(index);
        if (row == null)
        {
            row = sheet.createRow(index);
        }

        return row;
    }

    /**
     * A new cell gets a style object of its own, because createData changes fonts, alignment and
     * formats through cell.getCellStyle(). If the style were shared, every cell using it would
     * change too. An existing cell keeps its current style.
     */
    @Override
    public Cell getOrCreateCell(Row row, int index)
    {
        Cell cell = row.getCell(index);
        if (cell == null)
        {
            cell = row.createCell(index);
            CellStyle style = workbook.createCellStyle();
            cell.setCellStyle(style);
        }

        return cell;
    }

    /**
     * Creates the cells from columStart to columEnd inclusive on the first row, then merges the
     * rectangle spanning rows index to endIndex. For example, (sheet, 2, 3, 0, 4) merges A3:E4.
     */
    @Override
    public Row getOrCreateMergedRow(Sheet sheet, int index, int endIndex, int columStart, int columEnd)
    {
        Row row = null;

        row = sheet.getRow(index);
        if (row == null)
        {
            row = sheet.createRow(index);
        }

        for (int i = columStart; i <= columEnd; i++)
        {
            getOrCreateCell(row, i);
        }

        sheet.addMergedRegion(new CellRangeAddress(index, endIndex, columStart, columEnd));

        return row;
    }

    /**
     * Returns the cell at column index, creating it with its own style when it is absent. When
     * count is above 1, columns index to index + count − 1 of that row are merged; for example,
     * index 0 with count 16 merges columns 0–15 (A to P). A count of 1 adds no merge.
     */
    public Cell getOrCreateCell(Sheet sheet, Row row, int index, int count)
    {
        Cell cell = null;

        for (int i = index; i < index + count; i++)
        {
            cell = row.getCell(index);
            if (cell == null)
            {
                cell = row.createCell(index);
                CellStyle style = workbook.createCellStyle();
                cell.setCellStyle(style);
            }
        }

        if (count > 1)
        {
            sheet.addMergedRegion(new CellRangeAddress(row.getRowNum(), row.getRowNum(), index, index + count - 1));
        }

        return cell;
    }

    /**
     * A new workbook and its styles are created on every call, so nothing carries over from an
     * earlier run. The title year comes from the report's from-time, read in the default time
     * zone. The workbook is written to the stream only after createData has filled it.
     */
    public File createExcel(File file) throws Exception
    {
        StructureDataSource source = null;

        workbook = new XSSFWorkbook();

        pcFormat = new PCFormat(workbook);

        createHelper = workbook.getCreationHelper();
        dataFormat = workbook.createDataFormat();

        csSimpleDate = workbook.createCellStyle();
        csSimpleDate.setDataFormat(dataFormat.getFormat("dd.MM.yyyy"));

        csDate = workbook.createCellStyle();
        csDate.setDataFormat(dataFormat.getFormat("dd.MM.yyyy HH:mm:ss"));

        csDate2 = workbook.createCellStyle();
        csDate2.setDataFormat(dataFormat.getFormat("dd.MM.yyyy HH:mm"));

        csNumber3 = workbook.createCellStyle();
        numberFormat3 = workbook.createDataFormat();
        csNumber3.setDataFormat(numberFormat3.getFormat("###,###,##0.000"));

        csNumber2 = workbook.createCellStyle();
        numberFormat2 = workbook.createDataFormat();
        csNumber2.setDataFormat(numberFormat2.getFormat("###,##0.00"));

        FileOutputStream out = new FileOutputStream(file);

        long from = report.getFromTime();
        long till = report.getTillTime();

        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTimeInMillis(from);
        int year = fromCalendar.get(Calendar.YEAR);

        createData((XSSFWorkbook) workbook, createMonthData(from, till), year);

        workbook.write(out);
        out.close();

        return file;
    }

    /**
     * Sorts in place by String.compareTo on the names after Toolbox.nvl. The comparison is
     * case-sensitive by character code, so "Zeta" sorts before "alpha". The method is synchronized
     * on the class.
     */
    public static synchronized void sortByName(DBObjectList<Structure> structureList)
    {
        Comparator<DBObject> myComparator = new Comparator<DBObject>()
        {

            @Override
            public int compare(DBObject o1, DBObject o2)
            {
                int result = 0;

                result = Toolbox.nvl(o1.getName()).compareTo(Toolbox.nvl(o2.getName()));
                return result;
            }
        };

        Collections.sort(structureList, myComparator);
    }

    /**
     * Same ordering as sortByName, applied to one structure's data sources.
     */
    public static synchronized void sortSourceByName(DBObjectList<StructureDataSource> structureList)
    {
        Comparator<StructureDataSource> myComparator = new Comparator<StructureDataSource>()
        {

            @Override
            public int compare(StructureDataSource o1, StructureDataSource o2)
            {
                int result = 0;

                result = Toolbox.nvl(o1.getName()).compareTo(Toolbox.nvl(o2.getName()));
                return result;
            }
        };

        Collections.sort(structureList, myComparator);
    }

    // ------------------------------------------
    // Anlagenname
    // ------------------------------------------

    String[] genericNames = new String[] { "Aktuelle Leistung WMZ", "Betriebsdaten", "Gas", "Strom", "Temperaturen", "Volumen", "W\u00e4rme", "Waerme" };

    /**
     * Returns the trimmed own name, unless it matches a genericNames entry (ignoring case) and a
     * parent exists; then the parent's name is used. If that name is Betriebsdaten, the
     * grandparent's name is taken when there is one. For example, "Gas" under "Betriebsdaten"
     * under "Kessel 1" gives "Kessel 1". "Gas" under "Strom" gives "Strom", because only the
     * Betriebsdaten case climbs a second level.
     */
    public String getStructureName(Structure s)
    {
        String ret = s.getName().trim();
        Structure parent = s.getParent();
        if (parent != null)
        {
            for (int i = 0; i < genericNames.length; i++)
            {

                if (ret.equalsIgnoreCase(genericNames[i]))
                {
                    ret = parent.getName();
                    break;
                }
            }

            if (ret.equalsIgnoreCase("Betriebsdaten"))
            {
                if (parent.getParent() != null)
                    ret = parent.getParent().getName();
            }
        }

        return ret;
    }

    /**
     * Returns one MonthValueData per selected data source, ordered by structure name and then by
     * source name, so the entries of one structure are adjacent. createData relies on that
     * adjacency to print one heading per structure. Sources with a 2592000-second period are read
     * as stored; for the others, timeValues is given 2592000 as its first argument over the same
     * from–till range.
     */
    public ArrayList<MonthValueData> createMonthData(long from, long till) throws Exception
    {
        DBObjectList<Structure> structureList = null;
        ArrayList<TimeValue> valueList = null;
        DBObjectList<StructureDataSource> sourceList = null;

        int index = 0;

        DBObjectList<StructureDataSource> structureSourceListAll = report.userStructureDataSourceObjects();
        structureList = new DBObjectList<Structure>();

        // ----------------------------

        HashMap<Long, Structure> map = new HashMap<Long, Structure>();
        Structure tempStructure = null;

        // Sources sammeln
        for (StructureDataSource st : structureSourceListAll)
        {
            // Groups the sources by structure ID. When an ID is first seen, its temporary source
            // list is cleared so entries from an earlier run are dropped. That Structure instance
            // then receives every later source with the same ID.
            tempStructure = map.get(st.getStructure().getID());
            if (tempStructure == null)
            {
                tempStructure = st.getStructure();
                map.put(tempStructure.getID(), tempStructure);
                st.getStructure().clearTempSourceList();
            }

            tempStructure.addTempSource(st);
        }

        // Liste mit Structures erzeugen
        structureList = new DBObjectList<Structure>(map.values());

        // sortieren
        sortByName(structureList);

        // ----------------------------

        ArrayList<MonthValueData> monthDataList = new ArrayList<MonthValueData>();
        MonthValueData monthValueData = null;

        // Progress counts structures, not sources.
        setMax(structureList.size());
        for (Structure parent : structureList)
        {
            FODebug.p("Structure: " + parent.getName());
            index++;
            reportProgress(index);

            sourceList = parent.tempSouceList();
            sortSourceByName(sourceList);
            for (StructureDataSource source : sourceList)
            {
                // Monatswerte aggregieren lassen
                monthValueData = new MonthValueData(source);
                monthDataList.add(monthValueData);

                // 2592000 = month period
                if (source.getPeriod() == 2592000)
                {
                    valueList = source.timeValues(from, till);
                }
                else
                {
                    valueList = source.timeValues(2592000, from, till);
                }

                for (TimeValue timeValue : valueList)
                {
                    monthValueData.add(timeValue);
                }// end TimeValue
            } // end source

        } // end structure

        return monthDataList;
    }

    /**
     * Lays out a title block in rows 0–3 (name, year, blank line, header), followed by the data.
     * Columns are: 0 TB, 1 Kenngröße, 2 Brennstoff-ID, 3 Einheit, 4–15 January to December, 16
     * sum. For example, structure A with two sources and B with one fill row 4 (blank), row 5 (A),
     * rows 6–7, row 8 (blank), row 9 (B) and row 10.
     */
    public void createData(XSSFWorkbook wb, ArrayList<MonthValueData> monthDataList, int year) throws Exception
    {

        XSSFDataFormat format;
        int col = 0;

        sheet = getOrCreateSheet(0, getValidSheetName("grp.Ablesebericht_Flottenberich"));

        // Rand fest setzen
        sheet.setMargin(Sheet.LeftMargin, 0.2);
        sheet.setMargin(Sheet.RightMargin, 0.2);
        sheet.setMargin(Sheet.HeaderMargin, 0.2);
        sheet.setMargin(Sheet.BottomMargin, 0.2);

        // Landscape Printout
        sheet.getPrintSetup().setLandscape(true);

        // Used below to resolve built-in format 4, "#,##0.00", for the value cells.
        format = ((XSSFWorkbook) workbook).createDataFormat();

        // Spaltenbreite
        sheet.setColumnWidth(0, 2500);
        // Widths are in 1/256 of a character, so 7000 gives column 1 about 27 characters for the
        // source names. Columns 4–17 get 3000 each.
        sheet.setColumnWidth(1, 7000);
        sheet.setColumnWidth(2, 3400);
        sheet.setColumnWidth(3, 2200);
        for (int i = 4; i < 18; i++)
        {
            sheet.setColumnWidth(i, 3000);
        }

        // -----------------------------------------------------------------
        // Ueberschrift
        // -----------------------------------------------------------------
        rowIndex = 0;

        // WDS
        row = getOrCreateRow(sheet, rowIndex);
        row.setHeight((short) 600);
        // The title cell is merged across columns 0–15.
        cell = getOrCreateCell(sheet, row, 0, 16);
        cell.setCellValue("WDS");
        cell.getCellStyle().setFont(getFontTextBold16());

        rowIndex++;
        row = getOrCreateRow(sheet, rowIndex);
        row.setHeight((short) 400);

        // Flottenbericht
        cell = getOrCreateCell(sheet, row, 0, 3);
        // The year line is merged across columns 0–2.
        cell.getCellStyle().setAlignment(HorizontalAlignment.LEFT);
        cell.setCellValue("Flottenbericht f\u00fcr " + year);
        cell.getCellStyle().setFont(getFontTextBold16());

        rowIndex++;
        row = getOrCreateRow(sheet, rowIndex);
        row.setHeight((short) 400);

        // leere Zeile
        cell = getOrCreateCell(sheet, row, 0, 1);
        cell.getCellStyle().setAlignment(HorizontalAlignment.CENTER);
        cell.setCellValue("");
        cell.getCellStyle().setFont(getFontTextBold12());

        // -----------------------------------------------------------------
        // Header
        // -----------------------------------------------------------------

        rowIndex++;
        row = getOrCreateRow(sheet, rowIndex);
        row.setHeight((short) 400);

        // The header writes 17 cells, columns 0–16, one per call, each advancing col.
        col = 0;

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("TB");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Kenngr\u00f6\u00dfe");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Brennstoff-ID");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Einheit");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Jan");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Feb");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("M\u00e4r");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Apr");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Mai");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Jun");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Jul");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Aug");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Sep");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Okt");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Nov");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Dez");

        cell = getOrCreateCell(sheet, row, col++, 1);
        cell.setCellValue("Summe");

        // Greys the header, passing 0 and 16 as the first and last header columns.
        pcFormat.setRowColor(row, 0, 16, IndexedColors.GREY_25_PERCENT.getIndex());

        // -----------------------------------------------------------------
        // Daten
        // -----------------------------------------------------------------
        col = 0;
        // Starting at -1 makes the first entry open a structure block, unless a structure ID is
        // itself -1.
        long lastID = -1;
        FODebug.p("monthDataList: " + monthDataList.size());
        int index = 0;
        for (MonthValueData monthData : monthDataList)
        {
            index++;

            // Neue Structure
            if (monthData.getStructure().getid() != lastID)
            {
                // Zeile vor Struktur
                rowIndex++;
                col = 0;
                row = getOrCreateRow(sheet, rowIndex);
                row.setHeight((short) 400);
                // Spacer row before each structure block; its cell stays empty.
                cell = getOrCreateCell(sheet, row, col, 1);

                rowIndex++;
                row = getOrCreateRow(sheet, rowIndex);
                row.setHeight((short) 400);
                lastID = monthData.getStructure().getid();

                // The structure heading is merged across 17 columns (0–16), matching the width of
                // the header.
                cell = getOrCreateCell(sheet, row, col, 17);
                cell.getCellStyle().setFont(getFontTextBold10());
                cell.setCellValue(getStructureName(monthData.getStructure()));

                pcFormat.setRowColor(row, 0, 17, IndexedColors.GREY_25_PERCENT.getIndex());

            } // end StructureName

            rowIndex++;
            col = 0;
            row = getOrCreateRow(sheet, rowIndex);
            row.setHeight((short) 400);

            // TB
            cell = getOrCreateCell(sheet, row, col, 1);
            cell.getCellStyle().setFont(getFontText());
            cell.setCellValue("Gesamt");

            col++;
            // Kenngröße
            cell = getOrCreateCell(sheet, row, col, 1);
            cell.getCellStyle().setFont(getFontText());
            cell.setCellValue(monthData.getSource().getName());

            col++;
            // Brennstoff
            cell = getOrCreateCell(sheet, row, col, 1);
            cell.getCellStyle().setFont(getFontText());
            cell.setCellValue(monthData.getSource().getBrennstoffID());

            col++;
            // Einheit
            cell = getOrCreateCell(sheet, row, col, 1);
            cell.getCellStyle().setFont(getFontText());
            cell.setCellValue(monthData.getSource().getUnit());

            // Month i (0 = January) goes to column 4 + i, so i = 11 (December) lands in column 15.
            // Each cell has its own style, so setting alignment and format here touches no other
            // cell.
            for (int i = 0; i < 12; i++)
            {
                col++;
                cell = getOrCreateCell(sheet, row, col, 1);
                cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);

                cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));
                cell.setCellValue(monthData.getValue(i));
            }

            // The sum cell is always created and formatted, but it stays blank when the data
            // cannot be summed.
            col++;
            cell = getOrCreateCell(sheet, row, col, 1);
            cell.getCellStyle().setAlignment(HorizontalAlignment.RIGHT);
            cell.getCellStyle().setDataFormat(format.getFormat(BuiltinFormats.getBuiltinFormat(4)));

            if (monthData.canSum())
                cell.setCellValue(monthData.getSum());

        }// end monthData

    }

    // ----------------------------------------------
    // CSV
    // ----------------------------------------------

    public File createCSV(File file) throws Exception
    {
        // Writes the same rows as the Excel sheet in the same order, separated by semicolons with
        // CRLF line ends and a semicolon after every field. Unlike the sheet, the first column
        // holds the structure name instead of "Gesamt", and there are no heading or spacer rows.
        long from = report.getFromTime();
        long till = report.getTillTime();

        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTimeInMillis(from);
        fromCalendar.get(Calendar.YEAR);

        ArrayList<MonthValueData> monthDataList = createMonthData(from, till);

        OutputStreamWriter fw = Toolbox.getFileWriter(file);

        // Header
        fw.write("Anlagenbezeichnung;Kenngr\u00f6\u00dfe;Brennstoff-ID;Einheit;Jan;Feb;M\u00e4r;Apr;Mai;Jun;Jul;Aug;Sep;Okt;Nov;Dez;Summe;\r\n");

        int index = 0;
        for (MonthValueData monthData : monthDataList)
        {
            index++;
            // Text fields go through check, so a semicolon inside a name cannot shift the columns.
            fw.write(check(getStructureName(monthData.getStructure())) + ";");
            fw.write(check(monthData.getSource().getName()) + ";");
            fw.write(check(monthData.getSource().getBrennstoffID()) + ";");
            fw.write(check(monthData.getSource().getUnit()) + ";");
            for (int i = 0; i < 12; i++)
            {
                fw.write(FOFormat.formatNumber(monthData.getValue(i), 3) + ";");
            }// end month;
            // When the data cannot be summed, the sum field and its semicolon are left out, so
            // that row has one field fewer than the header.
            if (monthData.canSum())
            {
                fw.write(FOFormat.formatNumber(monthData.getSum(), 3) + ";");
            }
            fw.write("\r\n");

        } // end

        // A blank line ends the file.
        fw.write("\r\n");

        fw.close();

        return file;
    }

    /**
     * Replaces every semicolon with an underscore; as a regex, ";" matches only that character.
     * For example, "Gas;Nord" becomes "Gas_Nord". Null is returned unchanged.
     */
    public String check(String org)
    {
        String ret = org;
        if (ret != null)
        {
            ret = ret.replaceAll(";", "_");
        }

        return ret;
    }

}
