/*
 * One table row: a timestamp in milliseconds plus a fixed-size array of nullable Double values,
 * addressed by column position and sized once in the constructor.
 */
package frontoffice.Gui.Analysis.WindChart;

import java.math.BigDecimal;

public class DataRow{
	Double []   values=null;
	long time=0;
	
	public DataRow(long t,int size)
	{
		time=t;
		values=new Double[size];
	}
	
	/**
	 * Going through String.valueOf gives the short decimal form, so 0.1 becomes exactly 0.1 rather
	 * than the long binary expansion of the double.
	 */
	public BigDecimal getBigDeci(double value)
	{
		return new BigDecimal(String.valueOf(value));
	}
	
    public Double getValue(int index)
    {
        return  values[index];
    }
    
	
	public void setValue(int index, Double value)
	{
		values[index]=value;
	}
    public void setValue(int index, double value)
    {
        values[index]=new Double(String.valueOf(value));
    }

	public long getTime() {
		return time;
	}
	
	public void setTime(long time) {
		this.time = time;
	}

}
