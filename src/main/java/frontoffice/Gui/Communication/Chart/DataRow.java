package frontoffice.Gui.Communication.Chart;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Represents one row of a table.
 * 
 * This class contains the values from all channels at one time. 
 */
public class DataRow {
	/** all values of all channels */
	BigDecimal values[] = null;
	/** the time for this value */
	Date time = null;

	/**
	 * Creates a new row with the time in time and the size "size".  
	 * @param time
	 * @param size
	 */
	public DataRow(long time,int size) {
		// values has one slot per source, and every slot is null until set. A null slot is shown
		// as an empty cell.
		this.time = new Date(time);
		values = new BigDecimal[size];
	}
	

	/**
	 * returns a BigDecimal from a double value. 
	 * @param value
	 * @return BigDecimal
	 */
	public BigDecimal getBigDeci(double value) {
		// Going through String.valueOf keeps the short decimal form, so 0.1 stays 0.1 instead of
		// its full binary expansion. NaN or an infinite value throws NumberFormatException.
		return new BigDecimal(String.valueOf(value));

	}
	
	
	/**
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal getValue(int index) {
		return values[index];
	}

	/**
	 * Sets the value of the the position index to value. 
	 * 
	 * @param index position in the list 
	 * @param value
	 */
	public void setValue(int index,BigDecimal value) {
		values[index] =  value; 
	}
	
	/**
	 * Sets the value of the the position index to value. 
	 * 
	 * @param index position in the list 
	 * @param value
	 */
	public void setValue(int index,double value) {
		values[index] =  new  BigDecimal(String.valueOf(value)); 
	}
	
    
	/**
	 * 
	 * @return time for this row
	 */
	public Date getTime() {
		return time;
	}

	
	/**
	 * 
	 * @param time
	 */
	public void setTime(long time) {
		this.time = new Date(time);
	}
	
	

	
}
