/*
 * Builds an xls workbook with Apache POI HSSF. For each period between the report's start and end,
 * it writes one row per selected structure, holding sums of up to six configured measure types.
 * The constructor resolves those measure types from the report parameters. writeAll creates the
 * file and passes it to checkWriteMail. writeAllPrint creates it and opens it in the desktop
 * editor on another thread. createExcel sets the cell-style fields before it writes any data row,
 * so those fields are null until it has run.
 */
package frontoffice.Database.Reporting.Customer.Gerresheimer;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Toolbox;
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

public class ReportGerresheimer extends BasicReport  {

	public static final String SHOW_FROM_TILL="SHOW_FROM_TILL";
	String dateFormat="dd.MM.yyyy HH:mm";
	/**
	 * Timestamp pattern passed to report.getFileName when createExcel names the output file.
	 */
	String fileDateFormat="ddMMyyyyHHmmss";
	String suffix="xls";
	
	int sheetNr = 0;
	int rowStart = 0;

	public ReportGerresheimer(Report report) throws Exception {
		super(report);
		// Periods are in seconds: 86400 is one day, 604800 one week and 2592000 thirty days, and
		// for these the time part is dropped from dateFormat.
		if(report.getPeriod()==2592000 || report.getPeriod()==604800 || report.getPeriod()==86400)
			dateFormat="dd.MM.yyyy";

		checkDir(report);
		DBFactory factory = report.getDBFactory();
		// Six optional ids. An id for which MeasureType.get returns null is skipped, so the list
		// keeps the configured order but may hold fewer than six entries. That order sets the data
		// columns from column 4 on.
		long id1 = this.report.getParaLong("PARA_MEASURETYP_1");
		long id2 = this.report.getParaLong("PARA_MEASURETYP_2");
		long id3 = this.report.getParaLong("PARA_MEASURETYP_3");
		long id4 = this.report.getParaLong("PARA_MEASURETYP_4");
		long id5 = this.report.getParaLong("PARA_MEASURETYP_5");
		long id6 = this.report.getParaLong("PARA_MEASURETYP_6");
		
		this.measuretypes=new ArrayList<MeasureType>();
		
		MeasureType measureType1=MeasureType.get(factory, id1);
		if(measureType1!=null)
			measuretypes.add(measureType1);

		MeasureType measureType2=MeasureType.get(factory, id2);
		if(measureType2!=null)
			measuretypes.add(measureType2);

		MeasureType measureType3=MeasureType.get(factory, id3);
		if(measureType3!=null)
			measuretypes.add(measureType3);

		MeasureType measureType4=MeasureType.get(factory, id4);
		if(measureType4!=null)
			measuretypes.add(measureType4);

		MeasureType measureType5=MeasureType.get(factory, id5);
		if(measureType5!=null)
			measuretypes.add(measureType5);
		MeasureType measureType6=MeasureType.get(factory, id6);
		if(measureType6!=null)
			measuretypes.add(measureType6);
		
		
	}

	public void execute() {
		writeAll();
	}

	/**
	 * Set by writeAllPrint and read by the editor thread; writeAll uses its own local variable
	 * instead.
	 */
	File file = null;
	
	@Override
	public void writeAllPrint(Writer fw) {
		try {
			DBObjectList<Structure> list = report.userStructureObjects();
			if (list.size() > 0) {
				this.file = createExcel(list);
					// Opening the file in the platform's default editor runs on a separate thread,
					// so writeAllPrint returns without waiting; errors there are only printed.
					Thread t=new Thread(){
						@Override
						public void run(){
							try {
							    Desktop.getDesktop().edit(file);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};	
					t.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			report.setLastError(e);
		}
	}
	
	public void writeAll() {
				try {
					File file=null;
					ArrayList<File> fileList = new ArrayList<File>();
					DBObjectList<Structure> list = report.userStructureObjects();
					// createExcel later replaces this progress maximum with the number of periods.
					setMax(list.size());
					Structure structure = null;
					if (list.size() > 0) {
						file = createExcel(list);
						if (file != null && file.exists()) {
							fileList.add(file);
						}
					}
					// Also reached when no structure is selected, and then fileList is empty.
					checkWriteMail(report, fileList);
				} catch (Exception e) {
					e.printStackTrace();
					report.setLastError(e);
				}
	}

	/**
	 * Maps the name "Verbrauch Strom", in any case, to "Strom"; the header row in createExcel uses
	 * m.getName() directly.
	 */
	public String getMeasureTypeName(MeasureType m){
		String ret=m.getName();
		if(ret.equalsIgnoreCase("Verbrauch Strom"))
			ret="Strom";
		return ret;
	}
	
	
	/**
	 * Keeps, in input order, only structures with at least one data source. On an exception the
	 * error is recorded and the structures collected so far are returned.
	 */
	private DBObjectList<Structure> getList(DBObjectList<Structure> list){
		DBObjectList<Structure> ret=new DBObjectList<Structure>();
		try{
			for(Structure s:list){
				if(s.structureDataSources().size() > 0){
					ret.add(s);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			report.setLastError(e);
		}
		return ret;		
	}
	
	public File createExcel(DBObjectList<Structure> list) throws Exception {
		list=getList(list);
		// Placed in the report directory under a timestamped name, always with the .xls extension.
		File file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xls");	
		workbook = new HSSFWorkbook();
		sheet = getOrCreateSheet(0,  getValidSheetName("Data"));
		
		createHelper = workbook.getCreationHelper();
        df = workbook.createDataFormat();
        

        
        csSimpleDate=workbook.createCellStyle();
        csSimpleDate.setDataFormat(df.getFormat("dd.MM.yyyy"));

        csDate=workbook.createCellStyle();
        csDate.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm:ss"));

        csDate2=workbook.createCellStyle();
        csDate2.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm"));

        csNumber1=workbook.createCellStyle();
        daf1 = workbook.createDataFormat();
        // "###" shows the period length in minutes as a plain whole number.
        csNumber1.setDataFormat(daf1.getFormat("###"));

        
        csNumber2=workbook.createCellStyle();
        daf2 = workbook.createDataFormat();
        csNumber2.setDataFormat(daf2.getFormat("###,##0.00"));

        csNumber3=workbook.createCellStyle();
        daf = workbook.createDataFormat();
        // Three decimals with thousands grouping, used for the measure sums.
        csNumber3.setDataFormat(daf.getFormat("###,###,##0.000"));
        
        
        
		/******************************************************************************
		 * Header *********************************************************************
		 ******************************************************************************/

		Row row = null;
		Cell cell = null;
		int rowIndex = 0;


		// Header in row 0: four fixed columns, then one column per measure type from column 4.
		row = this.getOrCreateRow(sheet, rowIndex);
		cell = this.getOrCreateCell(row, 0);
		cell.setCellStyle(getCSLeft(getFontText10()));
		cell.setCellValue("Zeitstempel ");
		cell = this.getOrCreateCell(row, 1);
		cell.setCellStyle(getCSLeft(getFontText10()));
		cell.setCellValue("Zeitspanne");
		cell = this.getOrCreateCell(row, 2);
		cell.setCellStyle(getCSLeft(getFontText10()));
		cell.setCellValue("Produktionsbereich");
		cell = this.getOrCreateCell(row, 3);
		cell.setCellStyle(getCSLeft(getFontText10()));
		cell.setCellValue("Maschine");
		
		int i=0;
		for(MeasureType m:measuretypes){
			cell = this.getOrCreateCell(row, 4+i);
			cell.setCellStyle(getCSLeft(getFontText10()));
			cell.setCellValue(m.getName());
			i++;
		}

	    Calendar c=Calendar.getInstance();
	    c.setTimeInMillis(report.getFromTime());
	    
	    // Period length in minutes, written to column 1 of every row; for example, 3600 s gives
	    // 60.
	    int myPeriod=report.getPeriod()/60;
	    long myFrom=0;
	    long myTill=0;
	    
	    long reportTill=report.getTillTime();
	    
	    // never report beyond the last completed period
	    Calendar cTill=Calendar.getInstance();
	    cTill.setTimeInMillis(System.currentTimeMillis());
	    cTill.set(Calendar.MILLISECOND, 0);
        cTill.set(Calendar.SECOND, 0);
        // The current time is first cut to the whole minute, and the clamp below only ever
        // shortens the requested range.
        MeasurePos.stepTimeBack(report.getPeriod(),cTill);
	    if(reportTill>cTill.getTimeInMillis()){
	    	reportTill=cTill.getTimeInMillis();
	    }
	    
	    // Whole periods, used for progress; for example, a 24-hour range with period 3600 gives
	    // 86400 / 3600 = 24.
	    int count=(int)((reportTill-report.getFromTime())/1000)/report.getPeriod();
	    setMax(count);
	    
	    int currentPos=0;
	    boolean isEnd=false;
	    
		// Each pass covers one period from myFrom to myTill and writes one row per structure. A
		// period starting before reportTill is written in full even if it ends after reportTill.
		// isEnd stops the loop once the row limit is hit.
		while(c.getTimeInMillis()<reportTill && !isEnd){

			currentPos++;
			reportProgress(currentPos);

		    myFrom=c.getTimeInMillis();
		    c.add(Calendar.SECOND, report.getPeriod());
		    myTill=c.getTimeInMillis();
			
			for(Structure structure:list){

				// Row 0 is the header, so the first data row is 1.
				rowIndex++;
				
				// xls sheets cannot hold more rows
				if(rowIndex>65534){
					// The warning lands in row index 65535, the last row of an xls sheet. isEnd
					// plus the break end both loops, and progress jumps to its maximum.
					row = this.getOrCreateRow(sheet, rowIndex);
					cell = this.getOrCreateCell(row, 1);
					cell.setCellValue("Invalid row number (" + (rowIndex + 1) + ")");
					isEnd=true;
					reportProgress(count);
					break;
				}

                row = this.getOrCreateRow(sheet, rowIndex);
				cell = this.getOrCreateCell(row, 0);
				cell.setCellStyle(csDate);
				// The timestamp is the period's end, not its start.
				cell.setCellValue(new Date(myTill));

				cell = this.getOrCreateCell(row, 1);
				cell.setCellStyle(csNumber1);
				cell.setCellValue(myPeriod);
				
				
				cell = this.getOrCreateCell(row, 2);
				// Column 2 gets the parent's name, or for a structure without a parent its own
				// description; column 3 always gets the structure's name.
				if(structure.getParent()!=null){
					cell.setCellValue(structure.getParent().getName());
					cell = this.getOrCreateCell(row, 3);
				}else{
					cell.setCellValue(structure.getDescription());
					cell = this.getOrCreateCell(row, 3);
				}
				cell.setCellValue(structure.getName());
				
				
				i=0;
				for(MeasureType m:measuretypes){
					cell = this.getOrCreateCell(row, 4+i);
					sheet.setColumnWidth(4+i, 7000);
					cell.setCellStyle(csNumber3);
					// Sum of measure type m for this structure between myFrom and myTill, in the
					// three-decimal format.
					cell.setCellValue(structure.getSum(m, myFrom, myTill));
					i++;
				}
				
			}
		    
		}

		FileOutputStream out = new FileOutputStream(file);
		// Widths are in 1/256 of a character, so 4500 is about 17 characters and 5500 about 21.
		sheet.setColumnWidth(0, 4500);
		sheet.setColumnWidth(1, 4500);
		sheet.setColumnWidth(2, 5500);
		sheet.setColumnWidth(3, 5500);
		workbook.write(out);
		out.close();
		FODebug.p("File: " + file.getAbsolutePath());
		return file;
	}

	/**
	 * Writes the label into column 0 and Toolbox.nvl of the value into column 1 of the given row,
	 * reusing existing cells.
	 */
	public void createEntry(Sheet sheet, int rowIndex, String name,
			String value) {
		Row row = null;
		Cell cell = null;
		row = this.getOrCreateRow(sheet, rowIndex);
		cell = this.getOrCreateCell(row, 0);
		cell.setCellValue(name);
		cell = this.getOrCreateCell(row, 1);
		cell.setCellValue(Toolbox.nvl(value));
	}

	/**
	 * Reuses the sheet at index and renames it when its name is null or starts with "tab" in any
	 * case. If the workbook has no sheet at index, one named name is created and the sheet at
	 * index is returned. createExcel calls the two-argument getOrCreateSheet instead.
	 */
	public Sheet getOrCreateSheet(Workbook wb, int index, String name) {
		Sheet sheet = null;
		if (wb.getNumberOfSheets() > index) {
			sheet = wb.getSheetAt(index);
			if (sheet.getSheetName() == null
					|| sheet.getSheetName().toLowerCase().startsWith("tab")) {
				wb.setSheetName(index, name);
			}
		}
		while (sheet == null) {
			sheet = wb.createSheet(name);
			sheet = wb.getSheetAt(index);
		}
		return sheet;
	}

	@Override
	public Row getOrCreateRow(Sheet sheet, int index) {
		Row row = null;
		row = sheet.getRow(index);
		if (row == null) {
			row = sheet.createRow(index);
		}
		return row;
	}

	@Override
	public Cell getOrCreateCell(Row row, int index) {
		Cell cell = row.getCell(index);
		if (cell == null) {
			cell = row.createCell(index);
		}
		return cell;
	}

	/**
	 * Converts per-period values to per-hour values as 3600 / period; for example, 900 s gives 4
	 * and 3600 gives 1. It stays 1 when the period is not positive, when the medium cannot be
	 * summed, or when its unit equals its power unit.
	 */
	public double getPowerFactor(TimeValueInterface object) {
		double powerFactor = 1d;
		int p = report.getPeriod();
		if (p > 0) {
			powerFactor = 3600d / p;
			if (!object.getMedium().canSum()
					|| (object.getMedium().getUnit() != null && object
							.getMedium().getUnit().equals(object.getMedium().getPowerUnit()))) {
				powerFactor = 1d;
			}
		} else
			powerFactor = 1d;
		return powerFactor;
	}
	
	/**
	 * Filled in the constructor with the resolved measure types, in parameter order; its order
	 * fixes the data columns.
	 */
	ArrayList<MeasureType> measuretypes = null;
	
	CreationHelper createHelper = null;
	DataFormat df=null;
	
	/**
	 * Styles created per workbook in createExcel.
	 */
	CellStyle csSimpleDate=null;
	CellStyle csDate=null;
	CellStyle csDate2=null;
	

	CellStyle csNumber1=null;
	CellStyle csNumber2=null;
	CellStyle csNumber3=null;
	
	DataFormat daf = null;
	DataFormat daf1 = null;
	DataFormat daf2 = null;
	
	/**
	 * Copies alignment, the four borders, the bottom border colour and the fill settings from org1
	 * onto m, then returns m itself. m is therefore changed in place and keeps its own data format
	 * and font.
	 */
	public CellStyle getCellStyle(CellStyle org1, CellStyle m) {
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
	public Date getDateBefore(Date date){
		Date ret=date;
		if(report.getPeriod()>0){
			Calendar c=Calendar.getInstance();
			c.setTime(date);
			MeasurePos.stepTimeBack(report.getPeriod(),c);
			ret=c.getTime();
		}
		
		return ret;
	}
	
	

}
