/*
 * Parses one data row of an imported file into a timestamp, a value and a unit. Parsing happens
 * once in the constructor, and valid is true only when parsing succeeds.
 */
package frontoffice.Database.Service.ImportZEM;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.Table.MyRow;

public class ZEMRow {

	String date="";
	String time="";
	double value=0;
	long dateTime=0;
	String unit=null;
	boolean valid=false;
	
	MyRow row=null;

	public ZEMRow(MyRow row) {
		this.row=row;
		init();
	}

	/**
	 * Takes the date part of the first column and the time part of the second column.
	 */
	public void init() { 	
		try					
		{
			date = row.getMyColumn(0).getString();
			time = row.getMyColumn(1).getString();
			// The date is the text before the first space of column 0, and the time is the text
			// after the first space of column 1. If either column has no space the substring call
			// throws, and the row stays invalid.
			date=date.substring(0,date.indexOf(" ")).trim();
			time=time.substring(time.indexOf(" ")).trim();
			FODebug.p("date: "+date + " time: "+time);
			dateTime=DateTool.getUTC(date+" "+time,"dd.MM.yyyy HH:mm:ss");
			value=row.getMyColumn(2).getDouble();
			unit=row.getMyColumn(3).getString();
			// The row counts as valid only when the parsed time is above 360000000.
			valid=(dateTime>360000000L);			
		} catch (Exception e) {		
			// Fields parsed before the failure keep their values, but valid stays false.
			FODebug.println("Error Row:"+row.getIndex()+" "+e.getMessage());
		}
	}

	public boolean isValid() {
		return valid;
	}
	
	public void setValid(boolean valid) {
		this.valid=valid;
	}
	
	
	/**
	 * The unit is not included in this text.
	 */
	public String toString() {
		String ret=DateTool.getTimeString(dateTime)+ " "+value;  
		return ret;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value=value;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime=dateTime;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit=unit;
	}


	
	
}
