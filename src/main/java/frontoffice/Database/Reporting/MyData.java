/*
 * Wraps one report cell value together with its type code and alignment, keeping a string form for
 * every type plus a typed numeric or time field. The constructor chosen sets the type, and MyRow
 * reads that type to pick the string, formatted-number or date getter. The number format is
 * created once per cell and reused on every later call.
 */
package frontoffice.Database.Reporting;

import frontoffice.Util.DateTool;

import java.text.NumberFormat;
import java.util.Date;

public class MyData {
	public static final int TYPE_INT = 1;
	public static final int TYPE_LONG = 2;
	public static final int TYPE_DOUBLE = 3;
	public static final int TYPE_BOOLEAN = 4;
	public static final int TYPE_STRING = 5;
	public static final int TYPE_DATE = 6;
	public static final int ALIGN_LEFT =0; 
	public static final int ALIGN_RIGHT= 1;

	
	String value=null;
	int intValue=0;
	double doubleValue=0;
	long longValue=0;
	long time=0;
	int type=0;
	NumberFormat nf=null;
	boolean onlyMaxDigits=false;
	int align=ALIGN_LEFT;

	
	
	public MyData(int value) {
		this.value=""+value;
		this.type=MyData.TYPE_INT;
		intValue=value;
		this.onlyMaxDigits=false;
		
	}

	/**
	 * Builds a default-locale format lazily with grouping off. When onlyMaxDigits is false,
	 * trailing zeros are kept, so 3.5 with digit 2 gives "3.50"; otherwise it gives "3.5".
	 */
	public NumberFormat getNumberFormat(int digit){
		if (nf==null){
			nf=NumberFormat.getInstance(); 
			nf.setGroupingUsed(false);
		}
		if (!onlyMaxDigits){
			nf.setMinimumFractionDigits(digit);
		}
		nf.setMaximumFractionDigits(digit);
		return nf;
	}
	
	public MyData(long value) {
		this.value=""+value;
		this.longValue=value;
		this.type=MyData.TYPE_LONG;
		
	}

	public MyData(double value,boolean onlyMaxDigits) {
		this.value=""+value;
		this.doubleValue=value;
		this.onlyMaxDigits=onlyMaxDigits;
		this.type=MyData.TYPE_DOUBLE;
		
	}
	public MyData(boolean value) {
		this.value=""+value;
		this.type=MyData.TYPE_BOOLEAN;
		
	}

	public MyData(Date value) {
		this.value=""+value.getTime();
		this.time=value.getTime();
		this.type=MyData.TYPE_DATE;
		
	}

	
	public MyData(String value) {
		this.value=value;
		if (this.value==null){
			this.value="";
		}
		this.type=MyData.TYPE_STRING;
		
	}
	
	public String getValueString(){
		return value;
	}
	public String getValueInt(){
		return value;
	}
	public long getValueLong(){
		return longValue;
	}
	
	/**
	 * Boolean values return doubleValue, which only the double constructor sets.
	 */
	public double getValueDouble(){
		if (type==MyData.TYPE_INT){
			return intValue;
		}else if (type==MyData.TYPE_LONG){
			return longValue;
		}else{
			return doubleValue;
		}
	}
	public String getValueDouble(int digit){
		String ret="";
		try {
			// Parses the stored string, so a NaN cell or boolean text ends up as "", through the
			// NaN check or a parse failure; int cells skip the format, so 5 becomes "5.0".
			double v=Double.parseDouble(value);
			if (!Double.isNaN(v)){
				if (type==MyData.TYPE_INT){
					ret=""+v;
				}else{
					ret=getNumberFormat(digit).format(v);
				}
			}
		} catch (Exception e) {
			ret="";
		}
		return ret;
	}

	public String getValueDate(String format){
	
		return DateTool.getTimeString(format,time);
	}

	public int getType() {
		return type;
	}

	/**
	 * Changes only the code; the stored values are not converted.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getAlign() {
		return align;
	}

	public void setAlign(int align) {
		this.align = align;
	}
}
