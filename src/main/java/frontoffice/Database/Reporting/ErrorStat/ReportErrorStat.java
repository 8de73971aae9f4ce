/*
 * Builds the error statistics report for the selected channels. generateTables reads each
 * channel's ErrorStat over the report's from/till range and fills one MyTable with location,
 * device, channel, first and last time and three counts. execute then writes that data either as a
 * single file in the configured format through writeAll, or as one file per table through
 * executeDir. The written files then go to mail, or to mail or FTP in executeDir. writeAllPrint
 * follows the same data path but writes HTML to a given Writer, and progress is reported through
 * setMax and reportProgress while iterating.
 */
package frontoffice.Database.Reporting.ErrorStat;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ErrorStat;
import frontoffice.Database.DBObject;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Report für die Anzahl der Fehler je Kanal, Ausgabe auf
 * <UL>
 * <LI>HTML</LI>
 * <LI>CSV</LI>
 * <LI>XLS</LI>
 * <LI>XLSX</LI>
 * </UL>
 * 
 */
@SuppressWarnings("unused")
public class ReportErrorStat extends BasicReport
{
    File dir = null;
    String dateFormat = "dd.MM.yyyy HH:mm";
    String fileDateFormat = "ddMMyyyyHHmmss";
    WritableWorkbook workbook = null;
    WritableSheet sheet = null;
    boolean showSum = false;
    boolean showFromTill = false;

    public ReportErrorStat(Report pReport) throws Exception
    {
        super(pReport);
        showSum = pReport.getParaBoolean("SHOW_SUM");

        showFromTill = report.getParaBoolean("SHOW_FROM_TILL");

        /* Monat, Woche oder Tag: nur Datum ohne Uhrzeit */
        if (report.getPeriod() == 2592000 
                || report.getPeriod() == 604800 
                || report.getPeriod() == 86400) {
            // Period values are in seconds (2592000 is 30 days, 604800 is 7 days, 86400 is 1 day).
            // Any other period, including the 0 set by the default, keeps the pattern with hours
            // and minutes.
            dateFormat = "dd.MM.yyyy";
        }

        checkDir(report);
        dir = new File(report.getDirName());
    }
    /**
     * Ausgabe die Daten in Files
     * 
     */    
    public void execute()
    {
        // The tables are built before either output path, so writeAll and executeDir only format
        // what tableList already holds.
        generateTables();
        if (report.oneFile()) {
            writeAll();
        }
        else {
            if (dir != null) executeDir();
        } 
    }
    /**
     * Schreibt alle Daten als HTML in den Writer
     * 
     */    
    @Override
    public void writeAllPrint(Writer fw)
    {
        // Gathers the data itself, so printing does not depend on a prior call to execute.
        generateTables();
        writeAllHTML(fw);
    }

    public void writeAll()
    {
        File file = null;
        // The extension follows the file type, and XLS and XLSX both go through writeAllExcel. An
        // unknown type leaves file null, so nothing is written and an empty list reaches
        // checkWriteMail.
        if (report.getFileType() == Report.FILETYPE_HTML) {
            file = new File(report.getDirName() + System.getProperty("file.separator")
                    + report.getFileName(fileDateFormat) + ".html");
            try {
                // A failure while writing HTML is only printed; the mail step below still runs.
                OutputStreamWriter fw = Toolbox.getFileWriter(file);
                writeAllHTML(fw);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (report.getFileType() == Report.FILETYPE_EXCEL) {
            file = new File(report.getDirName() + System.getProperty("file.separator")
                    + report.getFileName(fileDateFormat) + ".xls");
            writeAllExcel(file);
        }
        else if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX) {
            file = new File(report.getDirName() + System.getProperty("file.separator")
                    + report.getFileName(fileDateFormat) + ".xlsx");
            writeAllExcel(file);
        }
        else if (report.getFileType() == Report.FILETYPE_CSV) {
            file = new File(report.getDirName() + System.getProperty("file.separator")
                    + report.getFileName(fileDateFormat) + ".csv");
            writeAllCSV(file);
        }
        try {
            ArrayList<File> fileList = new ArrayList<File>();
            if (file != null)  fileList.add(file);
            checkWriteMail(report,fileList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void executeDir()
	{
	    File file = null;
	    ArrayList<File> fileList = new ArrayList<File>();
		try {
		    int pos = 0;
		    // Progress here counts tables, while generateTables counts selected objects.
		    setMax(tableList.size());
            for (MyTable table: tableList){
			    pos++;
				reportProgress(pos);
				// Any file type other than XLS and CSV is written as HTML, one file per table,
				// named from the table's file name.
				if (report.getFileType() == Report.FILETYPE_EXCEL) {
				    file = new File(report.getDirName() + System.getProperty("file.separator")
		                    + report.getFileName(table.getNameForFile(),fileDateFormat) + ".xls");
		            createFileEXCEL(file,table);
				}
                else if (report.getFileType() == Report.FILETYPE_CSV) {
                    file = new File(report.getDirName() + System.getProperty("file.separator")
                            + report.getFileName(table.getNameForFile(),fileDateFormat) + ".csv");
                    createFileCSV(file,table);
                }
				else {
	                file = new File(report.getDirName() + System.getProperty("file.separator")
	                                + report.getFileName(table.getNameForFile(),fileDateFormat) + ".html");
					createFileHTML(file,table);
				}
                if (file != null){
                    fileList.add(file);
                }
			}
            // Files and selected objects reach the mail/FTP step only after all tables are
            // written; an exception in any table skips this step.
            checkWriteMailOrFTP(report,objectList,fileList);
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
	}

    public void generateTables()
    {
        try {
            Channel channel = null;
            // Each selected object is cast to Channel, so the selection must hold only channels. A
            // different object throws, the exception is printed, and the rows added so far stay in
            // the table.
            objectList = report.userObjects();
            setMax(objectList.size());
            Iterator<DBObject> it = objectList.iterator();
            int pos = 0;
            ErrorStat errorStat = null;
            MyTable table = null;
            /* Erstelle 1 Objekt */
            table = new MyTable();
            // A single table holds all channels, and its file name is the report name.
            table.setShowSum(false);
            table.setNameForFile(report.getName());
            table.setNameObject("Fehlerliste");
            table.setShowFromTill(showFromTill);
            tableList.add(table);
            table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
            table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
            table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
            table.setTitle("Fehlerstatistik ");
            // The trailing numbers are 1-based column positions, while setValue below uses a
            // 0-based index; rowSize becomes 8.
            table.addHeader("Messort", "", 16);/* 1 */
            table.addHeader("Gerät", "", 16);/* 2 */
            table.addHeader("Kanal", "", 16);/* 3 */
            table.addHeader("Begin", "", 16);/* 4 */
            table.addHeader("Ende", "", 16);/* 5 */
            table.addHeader("Anzahl", "", 10);/* 6 */
            table.addHeader("Lücken", "", 10);/* 7 */
            table.addHeader("Fehler", "", 10);/* 8 */

            int index = 0;
            int rowSize = table.getHeaderSize();
            MyRow myRow = null;

            while (it.hasNext()) {
                pos++;
                reportProgress(pos);
                channel = (Channel) it.next();
                errorStat = channel.getErrorStat(report.getFromTime(), report.getTillTime());
                index = 0;
                // Row numbers start at 1, following pos, and each row gets one slot per header.
                myRow = table.getRow(pos, rowSize);
                myRow.setValue(index, channel.getDevice().getDeviceLocation().getName());
                index++;
                myRow.setValue(index, channel.getDevice().getName());
                index++;
                myRow.setValue(index, channel.getName());
                // Times and counts are filled only when the statistic has a positive start time: a
                // channel whose getFrom() returns 0 gets a row with just location, device and
                // channel.
                if (errorStat.getFrom() > 0){
                    index++;
                    myRow.setDate(index, errorStat.getFrom());
                    index++;
                    myRow.setDate(index, errorStat.getTill());
                    index++;
                    myRow.setValue(index, errorStat.getCountGes());
                    index++;
                    myRow.setValue(index, errorStat.getCountType());
                    index++;
                    myRow.setValue(index, errorStat.getCountCorrectedType());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
