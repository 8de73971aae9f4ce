/*
 * Reads an Excel workbook with the jxl library and prints station names found in it. run opens a
 * fixed file path with Cp1252 text encoding and copies every row of the sheet named "Daten" into
 * an ExcelMap as trimmed cell texts. It then looks for cells reading "G15" and prints the
 * non-empty text of the cell directly above each one. Nothing is stored.
 */
package frontoffice.Gui.GradTag;

import frontoffice.Database.DataRow;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.GradTag;
import frontoffice.Database.Toolbox;

import java.io.File;
import java.util.ArrayList;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.LabelCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

public class GradTagImportExcel extends Thread {
	
	GradTagPanel  panel = null;
	File          file = null;
	GradTag       gradTag = null;
	

	
	public GradTagImportExcel(GradTagPanel panel,File file) {
		this.panel = panel;
		this.file  = file;
	}
	
	@Override
	public void run() {
		try {
			File file = new File("c:\\temp\\gradtagszahlen-ohne_PWD.xls");
		    WorkbookSettings ws = new WorkbookSettings();
		    ws.setEncoding("Cp1252");
	
			Workbook workbook = Workbook.getWorkbook(file,ws);
			
			int count = 0;
			DataRow dataRow = null;
			Cell[] c = null;
			DateCell dc = null;
			String line = "";

			ExcelMap map = new ExcelMap();
			
			ArrayList<String> rowExcel = null;
			
			for (Sheet sheet:workbook.getSheets()) {
				Sheet s = workbook.getSheet(0);
				count = sheet.getRows();
				FODebug.println("Sheet:"+sheet.getName()+" "+count);
				// Other sheets are only logged, and a workbook without a "Daten" sheet leaves the
				// map empty.
				if (sheet.getName().equalsIgnoreCase("Daten")) {
					for (int r=0;r<count;r++) {
						c = sheet.getRow(r);
						line = "";
						rowExcel = new ArrayList<String>();
						for (Cell cell:c) {
							rowExcel.add(getText(cell));
						}
						map.add(rowExcel);
					}
				}
			}
			
			String city = null;
			for (int r=0;r < map.getRowCount();r++) {
				rowExcel = map.getRow(r);
				for (int col=0;col<rowExcel.size();col++) {
					if (map.get(r,col).equalsIgnoreCase("G15")) {
						// The city is the cell one row above the "G15" marker in the same column;
						// empty text there is not printed.
						city = map.get(r-1, col);
						if (!city.equals("")) {
							FODebug.println(city);
						}
					}
				}
				
			}
			
			workbook.close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	
	/**
	 * Converts a cell to text by its type. Numbers are cast to int, so 12.7 becomes "12" and -3.9
	 * becomes "-3"; dates use Date.toString. Any other type leaves s null before Toolbox.nvl.
	 */
	public String getText(Cell c) {
		String s = null;
		LabelCell lc = null;
		NumberCell nc = null;
		DateCell dc = null;

		if (c.getType()==CellType.LABEL){
		    lc = (LabelCell)c;
		    s  = lc.getString();
		}
		if (c.getType()==CellType.NUMBER){
			nc = (NumberCell)c;
		    s  = ""+((int) nc.getValue());
		}
		if (c.getType()==CellType.DATE){
			dc = (DateCell)c;
		    s  = dc.getDate().toString();
		}
		return Toolbox.nvl(s).trim();
	}

	/**
	 * Same month-name substring test as in GradTagImport; nothing in this class calls it.
	 */
	public boolean isMonth(String text) {
		boolean ret = false;
		String[] month = new String[] {"januar","februar","m\u00e4rz","april","mai","juni","juli","august","september","oktober","november","dezember"};
		
		if (text != null) {
			for (String s:month) {
				if (text.toLowerCase().indexOf(s) >= 0) {
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}

	
	/**
	 * Manual entry point that starts the import thread and waits up to 10000 ms.
	 */
	public static void main(String[] args) {
		
		File file = new File("c:\\temp\\gradtagszahlen-ohne_PWD.xls");
		try {
			FODebug.println("Start "+file.getAbsolutePath());
			GradTagImportExcel gradTagImport = new GradTagImportExcel(null,file);
			gradTagImport.start();
			gradTagImport.join(10000);
			FODebug.println("Ready");
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}


}
