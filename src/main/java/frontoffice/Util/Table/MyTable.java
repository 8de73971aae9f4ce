/*
 * Loads the first sheet of an Excel workbook, or every non-blank line of a delimited text file,
 * into a TreeMap of MyRow objects keyed by a zero-based row index, with typed MyColumn cells
 * (date, number, boolean or text). The constructor picks the reader by file extension and reads at
 * once, so the table is filled by the time it exists. Read errors are printed and leave whatever
 * rows were read so far. getValue is the lookup helper that turns missing cells and "#NV" into an
 * empty string.
 */
package frontoffice.Util.Table;

import frontoffice.Database.FODebug;
import frontoffice.Service.ImportFileHandler.CharsetDetector;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TreeMap;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * <p>Beschreibung: xLS und CSV Management class</p>
 *
 */
public class MyTable {
	int index = 0;
	
	/** Excel or CSV file */
	File file=null;
	/** Map for index to rows */
	TreeMap<Integer,MyRow> map = new TreeMap<Integer,MyRow>();
	/** Trennzeichen */
	String sep=";";
	
	/** 
	 * Constructor
	 * @param file xLS or CSV file
	 */
	public MyTable(File file) {
		this.file=file;
		init();
	}
	
	/** 
	 * Constructor
	 * @param file xLS or CSV file
	 * @param sep seperator
	 */	
	public MyTable(File file,String sep) {
		this.file=file;
		this.sep=sep;
		// The separator must be set before init, because initCSV reads it while tokenizing; in the
		// other order the file would be split on the default semicolon.
		init();
	}

	/**
	 * get rows as a map
	 * @return TreeMap index to the row 
	 */
	public TreeMap<Integer,MyRow> getMap() {
		return map;
	}
	
	/**
	 * get all rows as a list
	 * @return ArrayList of MyRow
	 */	
	public ArrayList<MyRow> list() {
		// Returns a new list, so callers can reorder it without touching the map; rows come back
		// in ascending getIndex order.
		ArrayList<MyRow> l = new ArrayList<MyRow>(map.values());
		sortByIndex(l);
		return l;
	}
	
	/**
	 * get row count
	 * @return number of row
	 */	
	public int getCount() {
		return map.size();
	}
	
	/**
	 * create new row
	 * @param index index of the row
	 * @return new MyRow
	 */	
	public MyRow createMyRow(int index) {
		MyRow myRow = new MyRow(this,index);
		map.put(index,myRow);
		return myRow;
	}
	
	/**
	 * get a row by index
	 * @param index index of the row
	 * @return existing MyRow
	 */
	public MyRow getMyRow(int index) {
		return map.get(index);
	}
	
	/**
	 * compare rows bys index, used by sorting method
	 */		
	public static synchronized  void sortByIndex(ArrayList<MyRow> list) {
		Comparator<MyRow> myComparator = new Comparator<MyRow>()
		{
			public int compare(MyRow o1, MyRow o2)
			{
				int result = 0;
				result = o1.getIndex() - o2.getIndex();
				return result;
			}
		};
		
		// Sortiere Liste nach Index
		Collections.sort(list, myComparator);
	}

	/** 
	 * initialize table
	 */
	public void init() {
		// The extension test ignores case; every other extension, including .csv and .txt, is read
		// as delimited text.
		if ( file.getName().toLowerCase().endsWith("xls") || file.getName().toLowerCase().endsWith("xlsx") ) {
			initExcel();
		}
		else {
			initCSV();
		}
	}
	/** 
	 * read csv table     
	 */
	public void initCSV() {
		// readLines has already trimmed each line and dropped empty ones, so row indexes count
		// only kept lines and can differ from file line numbers.
		ArrayList<String> lineList = readLines();
		try {
			MyRow myRow=null;
			MyColumn myColumn=null;
			int index=0;
			Date date = null;
			String valueText=null;
			MyTokenizer m = null;
			for ( String line : lineList ) {
				m = new MyTokenizer(line,sep);
				if ( m.values().size() > 0 ) {
					myRow = createMyRow(index);
					for (int i=0;i<m.values().size();i++) {
						valueText = m.get(i).trim();
						// A date is only tried when the text holds at least two dots and the first
						// is not at position 0, e.g. "31.12.2023" gives p1=2 and p2=5.
						int p1 = valueText.indexOf(".");
						int p2=-1;
						if ( p1 > 0 ) {
							p2 = valueText.indexOf(".",p1+1);
						}
						date=null;
						if ( p2>0 ) {
							date = getDate(valueText);
						}
						// A dotted value that getDate rejects, such as "1.234.567" (length 9),
						// falls through to the number check.
						if ( date != null ) {
							// Date cells keep their original text here; the parsed Date is only
							// used to choose this branch.
							myColumn = myRow.createMyColumn(i,valueText,true);
						}
						else if ( isNumber(valueText) ) {
							double value=0;
							// German number text is normalized: "1.234,56" has a comma, so dots
							// are dropped to "1234,56" and the comma becomes a point, "1234.56";
							// "1.5" has no comma and stays "1.5".
							if ( valueText.indexOf(',')>=0 ) {
								valueText = valueText.replace(".","");
							}
							valueText = valueText.replace(',','.');
							try {
								// If parsing fails, e.g. "1.2.3" which passes isNumber, the
								// exception is printed and the column gets 0 with the normalized
								// text.
								value = Double.parseDouble(valueText);
							}catch(Exception e) {
								e.printStackTrace();
							}
							myColumn = myRow.createMyColumn(i,value,valueText);
						}
						else {
							myColumn = myRow.createMyColumn(i,valueText);
						}
					}
					// Advanced only when a row was created, keeping row indexes contiguous.
					index++;
				}
			}			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The charset is detected per file before reading. Each line is trimmed and empty lines are
	 * skipped. On an exception the lines read so far are returned.
	 */
	public ArrayList<String> readLines() {
		ArrayList<String> lineList= new ArrayList<String>();
		try {
			String line=null;

			CharsetDetector cd = new CharsetDetector();
			Charset charset = cd.detectCharset(file);

			FileInputStream fileStream = new FileInputStream(file);
			InputStreamReader reader = new InputStreamReader(fileStream,charset);
			BufferedReader bufferedReader = new BufferedReader(reader);
			while ((line = bufferedReader.readLine()) != null) {
				line = line.trim();
				if ( line.length() > 0 ) {
					lineList.add(line);
				}
			}
			bufferedReader.close();
			return lineList;			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return lineList;
	}
	
	/**
	 * checks column is a number 
	 * @return true,if is number
	 */
	private boolean isNumber(String v) {
		boolean ret=true;
		// Rejects null or empty text, any "--", a lone "-", and a minus after the first character,
		// so "-12,5" can pass but "12-3" cannot.
		if ( (v==null) || (v.length()<=0) || (v.indexOf("--")>=0) || (v.trim().equals("-")) || (v.trim().indexOf("-")>=1) ) {
			ret=false;
		} else {
			char c=0;
			for ( int i=0;i<v.length();i++ ) {
			    c = v.charAt(i);
				// Every character must be a digit, '-', '.' or ','; "1.2.3" still counts as a
				// number.
				if ( !Character.isDigit(c) && c!='-'&& c!='.' && c!=',' ) {
					ret=false;
					break;
				}
			}			
		}
		return ret;
	}	
	
    
	/**
	 * read excel table     
	 */    
	public void initExcel() {
		Workbook workbook = null;
		FileInputStream in = null;
		try {
			
			in = new FileInputStream(file);
			workbook = WorkbookFactory.create(in);
			// Only the first sheet is read.
			Sheet sheet = workbook.getSheetAt(0);
			//Read no of rows in sheet
			int rows = sheet.getLastRowNum();
			Row row = null;
			Cell c = null;
			MyRow myRow=null;
			MyColumn myColumn=null;
			//Read no of  column in each row
			int index=0;
			int r,k;
			Date date = null;
			Calendar ca;
			// A MyRow is created for every row number from first to last, even for rows missing
			// from the sheet, so unlike text files the indexes follow the sheet layout offset by
			// the first row number.
			for (  r=sheet.getFirstRowNum();r<=sheet.getLastRowNum();++r) {
			    row = sheet.getRow(r);
			    myRow = createMyRow(index);
			    // A missing row leaves an empty MyRow; getLastCellNum is one past the last cell,
			    // so k covers every cell position.
			    for ( k=0;row != null && k<row.getLastCellNum();++k) {
			    	date=null;
			    	c = row.getCell(k);
			    	// Null cells get no column, so getMyColumn can return null for gaps.
			    	if (c == null) {
			    	} else {
			    		if ( c.getCellType() == CellType.STRING ) {
			    			try {
			    				// For a text cell, POI's date getter normally throws; the text is
			    				// then matched against getDate's dd.MM patterns.
			    				date = c.getDateCellValue();
				        	}catch (Exception e) {
				        		date = null;
				        	}
			    			if ( date==null ) {
			    				date = getDate(c.getStringCellValue());
			    			}
			    			if ( date != null ) {
			    				myColumn = myRow.createMyColumn(k,date);
			    			}
			    			else {			    				
			    				myColumn = myRow.createMyColumn(k,c.getStringCellValue());
			    			}
			    		}
			    		else if ( c.getCellType() == CellType.NUMERIC )  {
				        	// Date-formatted numeric cells become Date columns; other numeric
				        	// cells keep the double and a text form.
				        	if ( DateUtil.isCellDateFormatted(c) ) {
				        		ca = DateTool.getGMTCalendar();
				        		ca.setTime(c.getDateCellValue());
				        		myColumn = myRow.createMyColumn(k,ca.getTime());			        		
				        	}
				        	else {
				        		double d = c.getNumericCellValue();
				        		String textValue = FOFormat.formatNumber(d,4);
				        		// Whole numbers lose their four zero decimals, e.g. "42,0000"
				        		// becomes "42", while "42,5000" keeps all four.
				        		if ( textValue.endsWith(",0000") ) {
				        			textValue = textValue.substring(0,textValue.length()-5);
				        		}
				        		
				        		myColumn = myRow.createMyColumn(k,d,textValue);
				        	}
			    		}
			    		else if ( c.getCellType() == CellType.BOOLEAN ) {
			    			myColumn = myRow.createMyColumn(k,c.getBooleanCellValue());
			    		}
			    		else if ( c.getCellType() == CellType.BLANK ) {
			    			myColumn = myRow.createMyColumn(k,"");
			    		}
			    	}
			    }
			    ++index;
			}
			
		}
		catch(Exception e) {
			// Errors are printed and the rows read so far remain; the stream is closed in finally
			// either way.
			e.printStackTrace();				
		}
		finally {
			try {
				if ( in != null ) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	static int test=0;
	/**
	 * checks available date Patterns in a string 
	 * @return the parsed date, or null if input is not formatted as date
	 */
	public Date getDate(String text) {
		if ( text == null) {
			return null;
		}
		text = text.trim();
		Date ret=null;
		// Only the length and the positions of '.' and ':' are checked, e.g. "31.12.23" (8 chars)
		// uses dd.MM.yy and "31.12.2023 14:05" (16 chars, ':' at 13) uses dd.MM.yyyy HH:mm; other
		// text yields null.
		if ( ( text.length() == 8 ) && ( text.charAt(2)=='.' ) && ( text.charAt(5)=='.' ) ) {
			ret = new Date(DateTool.getUCT(text, "dd.MM.yy"));
		}
		else if ( ( text.length() == 10 ) && ( text.charAt(2)=='.' ) && ( text.charAt(5)=='.' ) ) {
			ret = new Date(DateTool.getUCT(text, "dd.MM.yyyy"));
		}
		else if ( ( text.length() == 16 ) && ( text.charAt(2)=='.' ) && ( text.charAt(5)=='.' ) && ( text.charAt(13)==':' ) ) {
			ret = new Date(DateTool.getUCT(text, "dd.MM.yyyy HH:mm"));
		}
		else if ( ( text.length() == 19 ) && ( text.charAt(2)=='.' ) && ( text.charAt(5)=='.' ) && ( text.charAt(13)==':' )  && ( text.charAt(16)==':' )) {
			ret = new Date(DateTool.getUCT(text, "dd.MM.yyyy HH:mm:ss"));
		}
		return ret;
	}	
	
	/**
	 * print table into console
	 * Debugging
	 */
	public void print() {
		for (MyRow r : list() ) {
			System.out.print(r.getIndex()+". ");
			for ( MyColumn c : r.list() ) {
				System.out.print(" ["+c.getIndex()+": "+c.getString()+"] ");
			}
			System.out.println();
		}
	}
	
	/**
	 * remove text quots and change seperator
	 * Debugging
	 */	
	public void saveKommaCSV() {
		try {
			
			// Writes "edesave.csv" in the working directory with CRLF line ends. Every comma
			// becomes a semicolon and every double quote is removed, including commas inside
			// quoted fields.
			BufferedWriter writer = new BufferedWriter(new FileWriter("edesave.csv"));
			ArrayList<String> lineList = readLines();
			String l=null;
			for ( String s: lineList ) {
				l = s.replace(',',';');
				l = l.replaceAll("\"","");
				FODebug.p("l:"+l);
				writer.write(l+"\r\n");
			}
			writer.close();
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}		
	}
	
	public static String getValue(MyTable myTable,int row,int col) {
		String ret="";
		// Returns "" when the row or column does not exist, and when the trimmed text is "#NV" in
		// any case.
		if ( myTable.getMyRow(row) != null && myTable.getMyRow(row).getMyColumn(col) != null ) {
			ret = myTable.getMyRow(row).getMyColumn(col).getTextValue().trim();
			if ( ret.equalsIgnoreCase("#NV") ) {
				ret = "";
			}
		}
		return ret;
	}
	
	/**
	 * MAIN Method
	 */
	public static void main(String[] args) {
		try {
			FODebug.init();
			
			File file = new File("c:\\temp\\Import W\u00e4rme HKW und HZ Abnahmen-ID.csv");
			MyTable myTable = new MyTable(file);
			
			// Starts at row 1, so row 0 is never printed.
			for ( int i=1;i<myTable.getCount();++i ) {
				if ( myTable.getMyRow(i) != null ) {
					FODebug.p(i+": "+getValue(myTable,i,0)+"  -   "+myTable.getMyRow(i).getMyColumn(0).getTextValue());
				}
			}					
		}
		catch(Exception e) {
			e.printStackTrace();
		}			
		System.exit(0);
	}

	public File getFile() {
		return file;
	}
	

}
