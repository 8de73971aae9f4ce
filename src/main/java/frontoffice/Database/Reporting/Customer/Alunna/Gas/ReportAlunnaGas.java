/*
 * Builds one gas consumption table for the report's selected structures and writes it as an HTML,
 * Excel, XLSX or CSV file, then passes the file to the mail step. The constructor reads the
 * display flags and prepares the output directory. execute runs generateTables and then writeAll,
 * and writeAllPrint does the same into a given writer. generateTables fills the inherited
 * tableList, which every writer reads, so tables must be built first; executeDir does not build
 * them itself.
 */
package frontoffice.Database.Reporting.Customer.Alunna.Gas;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

public class ReportAlunnaGas extends BasicReport {

	File   dir       = null;
	String dateFormat = "dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";
	
	/**
	 * Decides whether generateTables appends the "Summe:" row; the constructor replaces this
	 * default with the SHOW_SUM report parameter.
	 */
	boolean showSum = true;	
	boolean showFromTill = false;
	

	public ReportAlunnaGas(Report report) throws Exception{
		super(report);
		showSum       = report.getParaBoolean("SHOW_SUM");
		showFromTill = report.getParaBoolean("SHOW_FROM_TILL");
		
		// Monat, Woche, Tag
		if(report.getPeriod()==2592000||
		   report.getPeriod()==604800||
		   report.getPeriod()==86400){
			   dateFormat   = "dd.MM.yyyy";
		}
		
		checkDir(report);
	}
	
	/**
	 * Ausführen
	 * 
	 */
	public void execute(){
		// Order matters: writeAll only writes out tableList, so without generateTables first the
		// file would have no rows.
		generateTables();
		writeAll();
	}
	
	
	public void writeAllPrint(Writer fw) {
		generateTables();
		writeAllHTML(fw);
	}


	/**
	 * Report in eine Datei schreiben
	 */
	public void writeAll(){

		File file = null;

		// Each file path is the report directory, the report's time-stamped file name and an
		// extension chosen by file type. A type outside these four leaves file null and writes
		// nothing.
		if(report.getFileType()==Report.FILETYPE_HTML){
            file = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");
    		try{
    			OutputStreamWriter fw = Toolbox.getFileWriter(file);
                writeAllHTML(fw);

    		}catch(Exception e){
    			// A failure while writing HTML is only printed, not stored with setLastError, and
    			// the mail step below still runs with that file.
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
	
			// A file is attached only when one of the branches above set it, so an unknown file
			// type sends an empty list to checkWriteMail.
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

			// Writes one file per table, each named after its table via getNameForFile. Excel and
			// CSV are matched explicitly, and every other file type falls to HTML.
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
			// Delivery runs only after every file is written. An exception in any table ends the
			// loop before this call, and the exception is stored on the report instead.
			checkWriteMailOrFTP(report,objectList,fileList);  

		}catch(Exception ex){
			ex.printStackTrace();
			report.setLastError(ex);
		}
	}

	/**
	 * 
	 * Bilde Tabellen und führe die Berechnungen aus
	 *
	 */
	public void generateTables(){
		try{
	       Structure myObject  = null;	
	 
	       DBObjectList<ReportObject> myList = report.reportObjects();
			
			setMax(1);
			int pos = 0;
			
			MyTable table = null;

			// One table covers the whole report. The nine headers below fix cell positions 0 to 8
			// for every row.
			table = new MyTable();
			table.setDigit(4);
			table.setNameObject(report.getName());
			table.setShowSum(showSum);
			table.setShowFromTill(showFromTill);
			
			tableList.add(table);

			table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
			table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()));
			table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()));

			table.addHeader("Name",50);
			table.addHeader("Gas-Betrieb [m³]",20);
			table.addHeader("Druck [mbar]",20);
			table.addHeader("Temperatur [°C]",20);
			table.addHeader("Höhe [m]",20);
			table.addHeader("Zustandszahl",20);
			table.addHeader("Gas-Norm [Nm³]",20);
			table.addHeader("Brennwert",20);
			table.addHeader("Gas [kWh]",20);
			
		
			// Werte aller Objekte auslesen
			ArrayList<AlunnaGasValue> valueList = new ArrayList<AlunnaGasValue>();

			for(ReportObject p: myList){
				if(p.getDBObject() instanceof Structure){
					myObject = (Structure)p.getDBObject();
	   			    FODebug.p(myObject.getName()+" "+myObject.structureDataSources().size());
	   			 
					// Structures with two or fewer data sources get no row. Each AlunnaGasValue
					// covers the report's from/till window.
					if(myObject.structureDataSources().size()>2) valueList.add(new AlunnaGasValue(myObject,report.getFromTime(),report.getTillTime()));
				}
				pos++;
				reportProgress(pos);
			}
			
			// Ausgabeliste schreiben
			MyRow myRow = null;
			long index  = 0;
			// Only operating volume, norm volume and energy are totalled. For example, operating
			// volumes of 100 and 50 give 150 in the sum row.
			double sumBetrieb = 0d;
			double sumNorm    = 0d;
			double sumArbeit  = 0d;
			
			for(AlunnaGasValue p : valueList){
    				
				// Row indices start at 0 in valueList order, so three structures fill rows 0, 1
				// and 2.
				myRow = table.getRow(index,9);
				myRow.setValue(0,p.getName());
      
       			myRow.setValue(1,p.getGasBetrieb());
       			myRow.setValue(2,p.getDruck());
       			myRow.setValue(3,p.getTemperatur());
       			myRow.setValue(4,p.getHoehe());
       			myRow.setValue(5,p.getFactor(),6);
       			myRow.setValue(6,p.getGasNorm());
       			myRow.setValue(7,p.getBrennwert());
       			myRow.setValue(8,p.getGasArbeit());
      				
        			// Summe bilden
        			sumBetrieb+=p.getGasBetrieb();
        			sumNorm+=p.getGasNorm();
        			sumArbeit+=p.getGasArbeit();
        			      
        			index++; 
			}	
			
			if(showSum){
				// The sum row takes the next free index, for example row 3 after three structures.
				// Columns that are not totals get empty strings so the row still has nine cells.
				myRow  = table.getRow(index,9);
				myRow.setValue(0,"Summe:");
       			myRow.setValue(1,sumBetrieb);
       			myRow.setValue(2,"");
       			myRow.setValue(3,"");
       			myRow.setValue(4,"");
       			myRow.setValue(5,"");
       			myRow.setValue(6,sumNorm);
       			myRow.setValue(7,"");
       			myRow.setValue(8,sumArbeit);	
			}	

		}catch(Exception ex){
			// A failure stops table building. Rows already added stay in tableList, and the error
			// is recorded on the report.
			addError(this,ex.getMessage());
			ex.printStackTrace();
			report.setLastError(ex);
		}
	}
	
	/**
	 * Test Routine
	 * 
	 * @param args
	 */
	public static void main(String[] args){
		try{
			// Datenbank holen
			DBFactory factory = TestFactory.getFactory();
			
			// Test routine: loads a report by name from the test factory, builds the tables and
			// exits without writing any file.
			Report report = Report.find(factory,"ReportAlunnaPeak");
				
			FODebug.println("Report:"+report.getName());

			ReportAlunnaGas r = new ReportAlunnaGas(report);
			r.generateTables();

            System.exit(0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

}
