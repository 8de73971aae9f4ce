/*
 * Lists consumption for every data source of one medium within the report's user structures, one
 * row per source and whole calendar month of the report period, and writes it as an HTML, Excel,
 * XLSX or CSV file before the mail step. The constructor picks the medium from a report parameter.
 * execute runs generateTables and then writeAll, while executeDir writes one file per table
 * already in the inherited tableList.
 */
package frontoffice.Database.Reporting.Customer.Alunna.MonthList;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;

public class ReportAlunnaMonthList extends BasicReport {

	File   dir       = null;
	String dateFormat ="dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";
	
	/**
	 * Report parameter key that holds the id of the medium whose data sources are listed.
	 */
	public static final String PARA_MEDIUM_1 = "PARA_MEDIUM_1";
    /**
     * Stays null if the lookup in the constructor throws, because that exception is only printed.
     */
    Medium medium = null; 
		 
	public ReportAlunnaMonthList(Report report) throws Exception{
		super(report);
		// Monat, Woche, Tag
		if(report.getPeriod()==2592000||
		   report.getPeriod()==604800 ||
		   report.getPeriod()==86400){
			   dateFormat   = "dd.MM.yyyy";
		}
	
		try{	
			long id1 = this.report.getParaLong(PARA_MEDIUM_1);
			// An id of 0 or below means no medium was chosen, so the medium with id 1 is used
			// instead.
			if(id1>0){
				medium = Medium.get(report.getDBFactory(),id1);
			}else{
				medium = Medium.get(report.getDBFactory(),1);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		} 
			
		checkDir(report);
	}

	/**
	 * Ausführen
	 * 
	 */
	public void execute(){
		generateTables();
		writeAll();
	}
	
	
	/**
	 * Print path: builds the table and writes it as HTML into the caller's writer, with no file
	 * and no mail step.
	 */
	public void writeAllPrint(Writer fw) {
		generateTables();
		writeAllHTML(fw);
	}

	public void writeAll(){

		File file = null;

		// The extension follows the file type. A type outside these four leaves file null, so
		// checkWriteMail receives an empty list.
		if(report.getFileType()==Report.FILETYPE_HTML){
            file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");
    		try{
    			OutputStreamWriter fw = Toolbox.getFileWriter(file);
                writeAllHTML(fw);

    		}catch(Exception e){
    			e.printStackTrace();
    		}

		}else if(report.getFileType()==Report.FILETYPE_EXCEL){
            file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".xls");
            writeAllExcel(file);
            
		}else if(report.getFileType()==Report.FILETYPE_EXCEL_XLSX){
            file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".xlsx");
            writeAllExcel(file);

		}else if(report.getFileType()==Report.FILETYPE_CSV){
            file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".csv");
            writeAllCSV(file);    
        }
		//... Mail schreiben
		try{
			ArrayList<File> fileList = new ArrayList<File>(); 	
		
			if(file!=null) fileList.add(file);
			checkWriteMail(report,fileList);
		}catch(Exception e){
			e.printStackTrace();
			report.setLastError(e);
		}
	} 


	/**
	 * bei Zuordnung via Verzeichnis
	 */
	public void executeDir(){
		File   file      = null;
		ArrayList<File> fileList = new ArrayList<File>(); 

		try{

			int pos =0;
			setMax(tableList.size());

			// One file per table in tableList. Excel and CSV are matched explicitly, and every
			// other file type falls to HTML.
			for(MyTable table : tableList){

				pos++;
				reportProgress(pos);

				if(report.getFileType()==Report.FILETYPE_EXCEL){
		            file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+".xls");
					createFileEXCEL(file, table);

				}else if(report.getFileType()==Report.FILETYPE_CSV){
		            file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+".csv");
		            createFileCSV(file,table);

				}else{
		            file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+".html");
		            createFileHTML(file,table);

				}
				if(file!=null) fileList.add(file);
            }
			checkWriteMailOrFTP(report,objectList,fileList);  

		}catch(Exception ex){
			ex.printStackTrace();
			report.setLastError(ex);
		}
	}

	/**
	 * für jede Datenquelle des Mediums eine Zeile je Monat 
	 * 
	 *
	 */
	public void generateTables(){
		try{
			DBObjectList<Structure>  myStructuctureList = report.userStructureObjects();
			
            DBObjectList<StructureDataSource>  myList = new DBObjectList<StructureDataSource>();
			
			// Sources are gathered structure by structure in list order, so each month block
			// repeats them in the same order.
			for(Structure c:myStructuctureList){
				for(StructureDataSource s:c.structureDataSources(medium)){
					myList.add(s);
				}
			}
			
			setMax(myStructuctureList.size());
			int pos = 0;
			
			MyTable table = null;

			table = new MyTable();
			table.setDigit(4);
			table.setNameObject(report.getName());
			table.setShowSum(false);
			table.setShowFromTill(false);
			
			tableList.add(table);

			table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
			table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()));
			table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()));

			table.addHeader("Name",50);
			table.addHeader("Verbrauch",20);
			table.addHeader("KST",20);
			table.addHeader("Bereich",20);
			table.addHeader("Monat",20);

			// Zeilen schreiben
			MyRow myRow = null;
			long index=0;

            // Startdatum setzen
			Calendar c = Calendar.getInstance();
			// Moves the start back to midnight on the first of its month so each window is a full
			// calendar month; for example, 15 March becomes 1 March 00:00.
			c.setTimeInMillis(getReport().getFromTime());
			c.set(Calendar.MILLISECOND,0);
			c.set(Calendar.SECOND,0);
			c.set(Calendar.MINUTE,0);
			c.set(Calendar.HOUR_OF_DAY,0);
			c.set(Calendar.DAY_OF_MONTH,1);			
			long myFrom = c.getTimeInMillis();
			// Calendar months are 0-based, so 1 is added to show 1 to 12.
			int  month  = c.get(Calendar.MONTH)+1;
			
			long  myTill = 0;
			long till   = report.getTillTime();
			
			// Caps the end at the current time, then cuts it back to the first of its month, so
			// the month that contains the end is left out.
			if(till>System.currentTimeMillis())till = System.currentTimeMillis();
			
			Calendar cTill = Calendar.getInstance();
			cTill.setTimeInMillis(till);
			cTill.set(Calendar.SECOND,0);
			cTill.set(Calendar.MINUTE,0);
			cTill.set(Calendar.HOUR_OF_DAY,0);
			cTill.set(Calendar.DAY_OF_MONTH,1);
			till   = cTill.getTimeInMillis();
			
			// Example: from 15 March and till 10 June give myFrom 1 March and till 1 June. The
			// loop then emits the windows March, April and May, each from the first of one month
			// to the first of the next.
			while(myFrom<till){
				// Endzeit bestimmen
			    c.add(Calendar.MONTH,1);
				myTill = c.getTimeInMillis();
				
				// A window ending after the cut end returns from the whole method, keeping the
				// rows written so far.
				if(myTill>till) return;
				for(StructureDataSource p:myList){
			
					// Five cells per row. index runs across all months, so two sources over three
					// months fill rows 0 to 5, grouped by month.
					myRow = table.getRow(index,5);
					myRow.setValue(0,p.getName());
					myRow.setValue(1,p.getSum(myFrom, myTill));
					myRow.setValue(2,Toolbox.nvl(p.getStructure().getObjectNo()));
					myRow.setValue(3,p.getStructure().getName());
					myRow.setValue(4,month,0);
				
					index++;

					pos++;
					reportProgress(pos);
				}
		
				// The next window starts where this one ended. month is read after the add, so it
				// belongs to the new window.
				myFrom = c.getTimeInMillis();
				month  = c.get(Calendar.MONTH)+1;
			}
 
		}catch(Exception ex){
			// A failure stops row building, keeps the rows already added and records the error on
			// the report.
			addError(this,ex.getMessage());
			ex.printStackTrace();
			report.setLastError(ex);
		}
	}

	/**
	 * Test routine: loads a report by name from the test factory, builds the table and exits
	 * without writing files.
	 */
	public static void main(String[] args){
		try{
			// Datenbank holen
			DBFactory factory = TestFactory.getFactory();
			
			Report report = Report.find(factory,"ReportAlunnaPeak");
				
			FODebug.println("Report:"+report.getName());

			ReportAlunnaMonthList r = new ReportAlunnaMonthList(report);
			r.generateTables();

            System.exit(0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
