/*
 * Holds one table row for a single time stamp: the measured value of each column, that value
 * scaled to power, both units, and the formatted date and time. Columns are addressed by index
 * from 0 to size-1, and any index outside that range makes a setter or getter throw
 * ArrayIndexOutOfBoundsException.
 */
package frontoffice.Database.Reporting.MeasureTable;

public class MPRow {
	
	int 		timeInt			= 0;
	int			size			= 0;
	Double 		values[]		= null;
	Double 		powerValues[]	= null;
	String 		date			= null;
	String 		time			= null;
	String 		units[]			= null;
	String 		powerUnits[]	= null;
	
	/**
	 * All four arrays start out filled with null, so a column that is never set reads back as
	 * null, and the report writers print it as a dash.
	 */
	public MPRow(int timeInt,int size){
		this.timeInt 		= timeInt;
		this.size 			= size;
		values				= new Double[size];
		powerValues			= new Double[size];
		units				= new String[size];
		powerUnits			= new String[size];
	}
	
	public void setValue(int i, double value ){
		values[i] = value;
	}
	
	public Double getValue(int i){
		return values[i];
	}
	
	public void setPower(int i, double power ){
		powerValues[i] = power;
	}
	
	public Double getPower(int i){
		return powerValues[i];
	}

	public void setDate(String date){
		this.date = date;
	}
	
	public String getDate(){
		return date;
	}

	public void setTime(String time){
		this.time = time;
	}
	
	public String getTime(){
		return time;
	}
	
	public void setUnit(int i,String unit){
		units[i] = unit;
	}
	
	public String getUnit(int i){
		return units[i];
	}

	public void setPowerUnit(int i,String powerUnit){
		powerUnits[i] = powerUnit;
	}
	
	public String getPowerUnit(int i){
		return powerUnits[i];
	}

	
}
