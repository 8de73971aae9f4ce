/*
 * Imports a load profile from the first sheet of an .xls workbook into a device's data sets.
 * readDocument turns each row from index 5 on into a DataRow keyed by its timestamp. initFromTill
 * takes from and till from the first and last parsed rows. store merges the rows into existing or
 * new DataSets, writing a raw and a channel-factor-corrected value per channel. isMyFile
 * recognises the format by three label cells in the first column, and the file-only constructor
 * reads the document at once without setting a device.
 */
package frontoffice.Service.ImportFileHandler;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DataRow;
import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.LabelCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

/**
 * 
 * <b>CECExcelFileHandler</b> <br> 
 * format reading exp&imp CEC<br> 
 * header:<br> 
 * Allgemeine Informationen:,,(Start OF Section)<br>
 * Seriennummer:,V-0001,(Column 1: Tag, Column2: Wert)<br>
 * Gerätename:,<br>
 * Gerätebeschreibung:,<br>
 * ,(Start OF Section)<br>
 * Lastprofil:,,(Start OF Section)<br>
 * Messkonzept:,Einrichtungszähler,<br>
 * Kanalbezeichnung:,1.8.1_{min},<br>
 * Einheit:,kWh,<br>
 * Profilintervall:,15,<br>
 * Anfang:,01.01.2009 00:00:00,<br>
 * Ende:,01.01.2010 00:00:00,<br>
 * Kommentar:,,(Start OF Section)<br>
 * Wert:,Status:,Wert:,Status:,(Column 1: Wert 1.8.1_{min}, Column2: Status)<br>
 * DateTime,1.8.1_{min},1.8.2_{min},<br>
 * data, time(dd.mm.yy HH:MM):wert(value)<br>
 * <br>
 * Lastgang<br>
 * typ;beschreibung;OBIS Kennzahl;Einheit;Wandlerfaktor;Messgeräte ID Nummer;Messwerte;<br>
 * 1;1.8.0;1.8.0;Wh;1000;;106.559999999998;<br>
 * 2;1.8.1;1.8.1;Wh;1000;;70.7099999999973;<br>
 * 3;1.8.2;1.8.2;Wh;1000;;35.8499999999989;<br>
 * 4;2.8.0;2.8.0;Wh;1000;;0.46;<br>
 * ...<br>
 * 1;1.8.1;05A;KW;15;Minute;9.56099999999969;<br>
 * 1;1.8.1;05A;KW;15;Minute;9.56099999999969;0,00<br>
 * ...<br>
 * 
 */
public class CECExcelFileHandler extends BasicFileHandler {

    boolean isActive = true;
    
    /**
     * Rows parsed by readDocument, in sheet order; null until readDocument runs, and replaced by a
     * new list on each call.
     */
    ArrayList <DataRow> dataList = null;
	private DBFactory factory = null;
	private Device device = null;
    /**
     * Import range; store treats from = 0 as "derive the range from the first and last parsed
     * rows".
     */
    private long from = 0;
    private long till = 0;
    /**
     * 
     * @param file
     */
    public CECExcelFileHandler(File file){
        // Reads the whole workbook here via initFromTill, so from, till and dataList are set after
        // construction; no device or factory is assigned.
        super("CECExcelFileHandler");
        this.file = file;
        initFromTill();
    }
    
    /**
     * Reads nothing yet; the device supplies the DBFactory and is needed later by store.
     */
    public CECExcelFileHandler(Device device, File file, long from, long till){
        super("CECExcelFileHandler");
        setName("CECExcelFileHandler["+file.getName()+"]");
        this.device = device;
    	this.file = file;
    	this.factory = device.getDBFactory();
        this.from = from;
        this.till = till;
    }
    
    public CECExcelFileHandler(Device device, File file, long from, long till, String delemiter){
        this(device, file,from,till);
    }

    /**
     * compute from till parameter<br>
     */
    @Override
    public void initFromTill() {
    	// Reads the sheet again on every call; if no row parses, dataList is empty and from and
    	// till keep their previous values.
    	readDocument();
        if (dataList.size() > 0) {
	        from = dataList.get(0).getTime();
	        till = dataList.get(dataList.size() - 1).getTime();
        }
	}
    
    /**
     * read document and store it to database
     */
    @Override
    public void startImport(){
        try {
            // Rereads the workbook so store works on the current file content; any exception from
            // either step is only printed.
            readDocument();
            store();
        }catch(Exception e){e.printStackTrace();}
    }
    
    @Override
    public int getLineCount() {
        
		// Counts every row of the first sheet, header rows included; stays 0 if the workbook
		// cannot be opened.
		int count = 0;
        try {
    		WorkbookSettings ws = new WorkbookSettings();
            ws.setEncoding("Cp1252");
            Workbook workbook = Workbook.getWorkbook(file,ws);
			Sheet sheet = workbook.getSheet(0);
			count = sheet.getRows();
	        workbook.close();
        }catch(Exception e){e.printStackTrace();}
		return count;
	}

    /**
     * read document into memory
     */
    public void readDocument(){
        
    	try {
    		WorkbookSettings ws = new WorkbookSettings();
            // Text cells are decoded as Cp1252, the same setting used wherever this handler opens
            // the file.
            ws.setEncoding("Cp1252");
            Workbook workbook = Workbook.getWorkbook(file,ws);
			Sheet sheet = workbook.getSheet(0);
			// maxCount includes the five skipped header rows, so progress never quite reaches 80:
			// with 105 rows it ends at 100/105*80 = 76.
			int maxCount = sheet.getRows(); //umwandeln von Sheet auf eigene DataRows
			dataList = new ArrayList <DataRow>(); 
			
	        DataRow dataRow = null;
	        int count = 0;
	        int p = 0;
	        Cell[] c = null;
	        DateCell dc = null;
	        // Rows 0 to 4 are header and are skipped; data starts at row index 5.
	        for (int r = 5; r < sheet.getRows(); r++) {
	        	
	        	try {
	        	count++;
				p = (int)((double)count / maxCount * 80);
				notifyListenerLine("read..." , p);
	        	
	        	c = sheet.getRow(r);
	        	
	        	//create datarow
	        	dataRow = null;
	            // Column 0 is the timestamp and column 1 the first value; a non-numeric column 1
	            // throws ClassCastException, which the per-row catch prints, dropping only that
	            // row.
	            dataRow = new DataRow(getTime(c[0]));
	            NumberCell nc = (NumberCell) c[1];
	            dataRow.setValue(0,nc.getValue());
	            
    	        // A second value is read from column 3 only when column 2 parses as a time;
    	        // otherwise the row keeps one value.
    	        if (c.length > 3 && getTime(c[2]) > 0){
    	            nc = (NumberCell) c[3];
    	            dataRow.setValue(1,nc.getValue());
                }
    	        
                // Rows whose time did not parse (getTime returned 0) are not kept.
                if (dataRow != null && dataRow.getTime() > 0) dataList.add(dataRow);
	        	}catch(Exception e){e.printStackTrace();}
	        }	        
	        
            workbook.close();
    	}catch(Exception e){e.printStackTrace();}
    }
    
    /**
     * Offset computed for the most recent DATE cell, shared by all instances; -1 until the first
     * one is converted.
     */
    static long zoneOffset=-1;
	/**
	 * Returns milliseconds, or 0 on any exception: DATE cells are shifted by the zone difference
	 * below, any other cell is read as text in dd.MM.yyyy HH:mm through DateTool.getUTC.
	 */
	public static long getTime(Cell c) {
		long t = 0;
        try { 
        	if (c.getType() == CellType.DATE) {//CEC DateTime 01.01.1989 0:00:00
        		DateCell dc = (DateCell) c;
            	//fix problem daylight saving generated by import excel
        		TimeZone gmtZone = dc.getDateFormat().getTimeZone(); 
        		// Difference at that instant between the cell format's zone and the JVM default
        		// zone: a format offset of 0 and a default offset of +3600000 give -3600000,
        		// moving the time back one hour.
        		zoneOffset = 
        		gmtZone.getOffset(dc.getDate().getTime()) - TimeZone.getDefault().getOffset(dc.getDate().getTime());
        		t = dc.getDate().getTime() + zoneOffset;
            }else {
            	String text = getText(c);//CSV DateTime 01.01.1989 0:00
            	t = DateTool.getUTC(text, "dd.MM.yyyy HH:mm");
            }
		}catch (Exception e){e.printStackTrace();}
		return t;
	}

	/**
	 * Yields trimmed text for LABEL, NUMBER and DATE cells and an empty string for any other type;
	 * numbers are truncated to int, so 15.7 becomes "15".
	 */
	public static String getText(Cell c) {
		String s = null;
		if(c.getType() == CellType.LABEL){
			LabelCell lc = (LabelCell) c;
    		s = lc.getString();
        }
    	if(c.getType() == CellType.NUMBER){
    		NumberCell nc = (NumberCell) c;
    		s = ""+(int)(nc.getValue());
        }
        if(c.getType() == CellType.DATE){
        	DateCell dc = (DateCell) c;
        	s = dc.getDate().toString();
        }
        return nvl(s).trim();
	}
	
	public static String nvl(String s){
		if(s == null) return "";
		return s;
	}

	/**
     * only for test save memory file to disk
     * @param fileName
     */
    public void saveToFile(String fileName){
        // Writes each DataRow's toString on its own CRLF-terminated line; before readDocument has
        // run dataList is null and the error is only printed.
        try {
            OutputStreamWriter fw = Toolbox.getFileWriter(new File(fileName));
            for (DataRow s : dataList) {
                fw.write(s+"\r\n");
            }
            fw.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void stopIt() {
        this.isActive = false;
    }
    
    
    /**
     * store memory file to database
     */
	public void store() {
        try {
        	// Works on dataList, so readDocument must have run first.
        	int maxCount = dataList.size();
        	DataSet dataSet = null;
        	ChannelData channelData = null;
        	int count = 0;
        	int p = 0;
        	HashMap < Long, DataSet > dataSetMap = new HashMap < Long, DataSet >();
        	// The first and last row times are the range bounds only if the sheet rows are in time
        	// order.
        	if (from==0 && dataList.size() > 0) {
                from = dataList.get(0).getTime();
                till = dataList.get(dataList.size() - 1).getTime();
            }
        	// Existing data sets are loaded with 100000 ms slack on each side and indexed by
        	// timestamp, so rows update them instead of creating duplicates.
        	for (DataSet d : device.dataSetsFillAll(from - 100000, till + 100000))
				dataSetMap.put(d.getTimeStamp(), d);
			// capture channel factor
        	double [] factor = new double[device.channels().size()];
        	int i = 0;
			for (Channel c : device.channels()) {
				factor[i] = c.getFactor();
				i++;
			} 	
        	int period = device.getPeriod();
            for (DataRow r : dataList) {
            	count++;
    			p = (int) ((double) count / maxCount * 80);
    			notifyListenerLine("save...", p);
    		    
    			dataSet = dataSetMap.get(r.getTime());
				// A new set is put into the map too, so a later row with the same timestamp fills
				// the same set.
				if (dataSet == null) {
					dataSet = device.createDataSet();
					dataSet.setTimeStamp(r.getTime());
					dataSet.setPeriod(period);
					dataSetMap.put(r.getTime(), dataSet);
				}
				// Values beyond the device's channel count are dropped; a value 2.5 with factor
				// 1000 is stored as 2.5 and corrected 2500.
				for (int k = 0; k < r.getSize() && k < factor.length; k++){
					channelData = dataSet.createChannelData(k+1);
					channelData.setValue(r.getValue(k));
					channelData.setCorrectedValue(r.getValue(k) * factor[k]);
				}
				// A DBException for one set is ignored and the loop continues with the next row.
				try{ dataSet.store(); } catch (DBException e) {}
            }
        } catch (Exception e) {e.printStackTrace();}
    }
	
    /**
     * check if file extension and is valid cec excel file
     * @param file
     * @return
     */
    public static boolean isMyFile(File file) {
        // Only names ending in xls are opened; a read error is printed and gives false, and the
        // workbook is closed in the finally block whenever it was opened.
        boolean ret=false;
        if (file.getName().toLowerCase().endsWith("xls")){
        	Workbook workbook = null;
        	try {
        		WorkbookSettings ws = new WorkbookSettings();
                ws.setEncoding("Cp1252");
				workbook = Workbook.getWorkbook(file, ws);
				Sheet sheet = workbook.getSheet(0);
				
				Cell[] c = null;
		        DateCell dc = null;
		        
				c = sheet.getRow(0);
				String typ = getText(c[0]);

				c = sheet.getRow(1);
				if( c != null && c.length > 0 ){
					String des = getText(c[0]);
		
					c = sheet.getRow(2);
					String obis = getText(c[0]);
					
					// Column 0 of rows 0, 1 and 2 must read typ, beschreibung and OBIS Kennzahl,
					// ignoring case.
					if(typ.equalsIgnoreCase("typ") && des.equalsIgnoreCase("beschreibung") && obis.equalsIgnoreCase("OBIS Kennzahl")){
						ret = true;
					}
				}
			}catch(Exception e){e.printStackTrace();}
            finally {
            	if (workbook != null) workbook.close();
            }
        }
        return ret;
        
    }
    
    /**
     * Manual run: the constructor already reads the file once, so readDocument parses it a second
     * time.
     */
    public static void main(String[] args) {
        File file = new File("c:\\temp\\Lastprofil.xls");
        if(isMyFile(file)){
        	FODebug.println("read");
        	CECExcelFileHandler h = new CECExcelFileHandler(file);
        	h.readDocument();	
        }
        
    }

	@Override
	public long getFrom() {
		return from;
	}

	/**
	 * Setting from to 0 makes store derive the range from the parsed rows.
	 */
	public void setFrom(long from) {
		this.from = from;
	}

	@Override
	public long getTill() {
		return till;
	}

	public void setTill(long till) {
		this.till = till;
	}

	
	
}
