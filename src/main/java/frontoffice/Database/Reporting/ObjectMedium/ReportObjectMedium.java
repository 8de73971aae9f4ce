/*
 * Builds consumption tables for a report's selected structures and writes them out as HTML, CSV or
 * Excel files, either all in one file or one file per table. The constructor reads the period and
 * the SHOW_SUM setting, then fills the inherited tableList through generateTables, so execute,
 * createExcel and writeAllPrint only write out tables that already exist. generateTables chooses
 * between one table per structure-and-medium pair and one table per structure with every medium
 * stacked as a block. After writing, the produced files are handed to checkWriteMail or
 * checkWriteMailOrFTP.
 */
package frontoffice.Database.Reporting.ObjectMedium;

import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.awt.Desktop;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

public class ReportObjectMedium extends BasicReport {
    /**
     * Built from the report's directory name in the constructor; execute only goes to executeDir
     * when it is non-null.
     */
    File dir = null;
    /**
     * Display pattern for timestamps, cut down to date only by the constructor for day, week or
     * month periods.
     */
    String dateFormat = "dd.MM.yyyy HH:mm";
    /**
     * Pattern passed to getFileName so each output name carries the run time down to the second,
     * with no separators between the fields.
     */
    String fileDateFormat = "ddMMyyyyHHmmss";

    /**
     * Whether total rows are added; the constructor overwrites it from the SHOW_SUM parameter,
     * which also counts as true when absent.
     */
    boolean showSum = true;

    /**
     * Does all data gathering up front: the tables are generated here, so constructing the report
     * already queries every source sum, and a failure during generation is recorded through
     * addError rather than thrown.
     */
    public ReportObjectMedium(Report report) throws Exception {
        super(report);
        // month, week or day periods (in seconds) only show the date
        if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400) {
            dateFormat = "dd.MM.yyyy";
        }
        showSum = this.report.getParaBoolean("SHOW_SUM", true);

        checkDir(report);
        dir = new File(report.getDirName());

        // Must stay last, because the table builders read showSum, which is only set above.
        generateTables();
    }


    /**
     * In one-file mode every table goes into a single file; otherwise executeDir writes each table
     * to its own file.
     */
    public void execute() {
        if (report.oneFile()) {
            writeAll();
        } else {
            if (dir != null) {
                executeDir();
            }
        }
    }
    

    /**
     * Writes all tables into one .xls file in the report directory, named from the report and the
     * run timestamp, and returns that file.
     */
    public File createExcel() throws Exception {
    	File file = new File(report.getDirName() + System.getProperty("file.separator")
                + report.getFileName(fileDateFormat) + ".xls");
    	
        writeAllExcel(file);
        return file;
    }

    /**
     * Does not use the given writer: it writes an Excel file and opens it with the desktop's
     * default editor. Nothing happens when the report has no selected objects, and any failure,
     * including an unsupported desktop, is only printed.
     */
    @Override
    public void writeAllPrint(Writer fw) {
        try {
            objectList = report.userObjects();
            
            if (objectList.size() > 0) {
                File file = createExcel();           

                Desktop desktop = Desktop.getDesktop();
                desktop.edit(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PARA_MEDIUM_ONE_SHEET picks the layout: true gives one table per structure with all media
     * stacked, false gives one table per structure and medium.
     */
    public void generateTables() {
        if (report.getParaBoolean("PARA_MEDIUM_ONE_SHEET")) {
            generateTablesMedium();
        } else {
            generateTablesDefault();
        }
    }
    
    /**
     * Produces one table per structure and medium, named structure_medium, with one row per data
     * source giving its name, meter, sum over the report window and unit. Example: two structures
     * with three and two media yield five tables. Progress advances once per structure, not per
     * table, and an exception stops generation but keeps the tables already added.
     */
    public void generateTablesDefault() {
        try {
            Iterator<DBObject> it;

            Structure structure = null;

            Medium medium = null;
            StructureDataSource source = null;

            objectList = report.userObjects();

            setMax(objectList.size());

            it = objectList.iterator();
            int pos = 0;

            MyTable table = null;

            while (it.hasNext()) {
                pos++;
                reportProgress(pos);

                structure = (Structure) it.next();
                // Refreshes the structure before its media and sources are read.
                structure.reload();

                ArrayList<Medium> mediums = structure.mediums();

                Iterator<Medium> itMediums = mediums.iterator();
                while (itMediums.hasNext()) {
                    medium = itMediums.next();

                    table = new MyTable();
                    table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
                    table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));

                    table.setShowSum(true);
                    table.setShowFromTill(false);
                        
                    // The table is added before it is filled; rows set below still show up through
                    // the same reference, and a failure mid-fill leaves a partly filled table in
                    // the list.
                    tableList.add(table);

                    table.setNameObject(structure.getName() + "_" + medium.getName());
                    table.setHeaderText1(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()) + " - " + DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()) + " " + report.getName() + " für die Kostenstelle: " + structure.getName());
                    table.setHeaderText2("");
                    table.addHeader("Name", 20);
                    table.addHeader("Zähler", 15);
                    table.addHeader("Verbrauch", 15);
                    table.addHeader("Einheit", 15);

                    MyRow myRow = null;
                    int index = 0;
                    double p = 0.0;
                    // sumGes is declared per medium, so each table totals only its own sources;
                    // sources of 10.5 and 4.25 give a total of 14.75.
                    double sum = 0.0;

                    double sumGes = 0.0;
                    
                    ArrayList<StructureDataSource> sources = structure.structureDataSources(medium);

                    Iterator<StructureDataSource> itSources = sources.iterator();

                    while (itSources.hasNext()) {
                        source = itSources.next();
                         sum = source.getSum(report.getFromTime(), report.getTillTime());
                            
                        sumGes += sum;
                            
                        // Rows are addressed by a running index starting at 0 for each table, each
                        // with four cells.
                        myRow = table.getRow(index, 4);
                        myRow.setValue(0, source.getName());
                        myRow.setValue(1, source.getMeterName());
                        myRow.setValue(2, sum, 2);
                        myRow.setValue(3, source.getUnit());
                        
                        index++;
                    }

                    // The total row shows the medium's unit, while each source row shows the
                    // source's own unit.
                    if (showSum) {
                        table.setResult(0, "Summe:");
                        table.setResult(2, FOFormat.formatNumber(sumGes, 2));
                        table.setResult(3, medium.getUnit());
                    }
                }
            }
        } catch (Exception ex) {
            addError(this, ex);
            ex.printStackTrace();
        }
    }

    /**
     * Produces one table per structure. For each medium it appends a blank spacer row, a header
     * row with the medium name, one row per source and, with showSum, a total row, all on one
     * running row index. Example: a medium with three sources takes six rows with the total and
     * five without.
     */
    public void generateTablesMedium() {
        try {
            Iterator<DBObject> it;

            Structure structure = null;

            Medium medium = null;
            StructureDataSource source = null;

            objectList = report.userObjects();

            setMax(objectList.size());

            it = objectList.iterator();
            int pos = 0;

            MyTable table = null;

            while (it.hasNext()) {
                pos++;
                reportProgress(pos);

                structure = (Structure) it.next();
                structure.reload();

                table = new MyTable();
                table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
                table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));

                table.setShowSum(true);
                table.setShowFromTill(false);

                tableList.add(table);

                table.setNameObject(structure.getName());
                table.setHeaderText1(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()) + " - " + DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()) + " Objekt: " + structure.getName());
                table.setHeaderText2("");
                table.setHeaderAlign(0);
                table.addHeader("Name", 40);
                table.addHeader("Zähler", 15);
                table.addHeader("Verbrauch", 15);
                table.addHeader("Einheit", 15);

                MyRow myRow = null;
                int index = 0;
                double p = 0.0;
                double sum = 0.0;

                double sumGes = 0.0;

                ArrayList<Medium> mediums = structure.mediums();

                Iterator<Medium> itMediums = mediums.iterator();
                while (itMediums.hasNext()) {
                    medium = itMediums.next();
                    
                    // Leere Zeile vor Medium
                    myRow = table.getRow(index, 4);
                    myRow.setValue(0, "");
                    index++;
                    
                    // Die Mediums:
                    myRow = table.getRow(index, 4);
                    myRow.setValue(0, medium.getName());
                    myRow.setHeader(true);
                    
                    // Both values restart for each medium, so each total row covers only the
                    // sources listed directly above it.
                    sum = 0.0;
                    sumGes = 0.0;
                    
                    index++;

                    ArrayList<StructureDataSource> sources = structure.structureDataSources(medium);

                    Iterator<StructureDataSource> itSources = sources.iterator();

                    while (itSources.hasNext()) {
                        source = itSources.next();
                        sum = source.getSum(report.getFromTime(), report.getTillTime());

                        sumGes += sum;

                        myRow = table.getRow(index, 4);
                        myRow.setValue(0, source.getName());
                        myRow.setValue(1, source.getMeterName());
                        myRow.setAlignRight(1);
                        myRow.setValue(2, sum, 2);
                        myRow.setValue(3, source.getUnit());

                        index++;
                    }

                    if (showSum) {
                        myRow = table.getRow(index, 4);
                        myRow.setValue(0, "Ges.:");
                        myRow.setValue(2, sumGes, 2);
                        myRow.setAlignRight(2);
                        myRow.setValue(3, medium.getUnit());
                        index++;
                    }
                }
            }
        } catch (Exception ex) {
            addError(this, ex);
            ex.printStackTrace();
        }  
    }

    /**
     * Writes every table into one file whose extension follows the file type, then passes that
     * file to checkWriteMail. For any other file type nothing is written and an empty list is
     * passed.
     */
    public void writeAll() {
        OutputStreamWriter fw;
        File file = null;

        // file types: 0 = HTML, 1 = CSV, 2 = Excel
        if (report.getFileType() == Report.FILETYPE_HTML) {
            file = new File(report.getDirName() + System.getProperty("file.separator")
                    + report.getFileName(fileDateFormat) + ".html");
            try {
                fw = Toolbox.getFileWriter(file);
                writeAllHTML(fw);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (report.getFileType() == Report.FILETYPE_EXCEL) {
            file = new File(report.getDirName() + System.getProperty("file.separator")
                    + report.getFileName(fileDateFormat) + ".xls");
            writeAllExcel(file);
        } else if (report.getFileType() == Report.FILETYPE_CSV) {
            file = new File(report.getDirName() + System.getProperty("file.separator")
                    + report.getFileName(fileDateFormat) + ".csv");
            writeAllCSV(file);
        }
        
        // Runs even after a failed write, because the write errors above are caught and only
        // printed.
        try {
            ArrayList<File> fileList = new ArrayList<File>();
            if (file != null) {
                fileList.add(file);
            }   
            checkWriteMail(report, fileList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each table to its own file, named from the table's getNameForFile plus the run
     * timestamp; any type other than Excel or CSV falls back to HTML. Progress is restarted to
     * count tables instead of structures.
     */
    public void executeDir() {
        File file = null;
        ArrayList<File> fileList = new ArrayList<File>();

        try {
            int pos = 0;
            setMax(tableList.size());
            for (MyTable table : tableList) {
                pos++;
                reportProgress(pos);

                if (report.getFileType() == Report.FILETYPE_EXCEL) {
                    file = new File(report.getDirName() + System.getProperty("file.separator")
                            + report.getFileName(table.getNameForFile(), fileDateFormat) + ".xls");
                    createFileEXCEL(file, table);
                } else if (report.getFileType() == Report.FILETYPE_CSV) {
                    file = new File(report.getDirName() + System.getProperty("file.separator")
                            + report.getFileName(table.getNameForFile(), fileDateFormat) + ".csv");
                    createFileCSV(file, table);
                } else {
                    file = new File(report.getDirName() + System.getProperty("file.separator")
                            + report.getFileName(table.getNameForFile(), fileDateFormat) + ".html");
                    createFileHTML(file, table);
                }
                if (file != null) {
                    fileList.add(file);
                }
            }

            // Reached only after every table is written, so an exception skips the mail or FTP
            // step for all files.
            checkWriteMailOrFTP(report, objectList, fileList);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
