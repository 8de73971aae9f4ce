/*
 * Parses one "date;value" line with the pattern "dd.MM.yyyy HH:mm" into a millisecond time and a
 * double value, and clears isValid when either cannot be used. Parsing happens only once, in the
 * constructor, so the setters change fields but never reparse the text.
 */
package frontoffice.Service.ImportFileHandler.EWECSV;

import frontoffice.Util.MyTokenizer;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EWECSVData 
{
	
	boolean	isValid 			= true;
	public String	text		= null;
	private String	dateFormat	="dd.MM.yyyy HH:mm";
	String delemiter 			= ";";
	long	time=0;
	double	value=0.0d;
	

	// constructor
	//======================================================================================================================
	//
	public EWECSVData(String text )
	{
		this.text=text;
		init();
	}
	
	private void init()
	{
		MyTokenizer m = new MyTokenizer(text,delemiter);
		
		// The first field has its quotes turned into spaces and is trimmed, so "\"01.02.2020
		// 00:15\"" becomes "01.02.2020 00:15".
		String ts = m.values().get(0).replace('"', ' ').trim();
        
        
        time = getUCT(ts ,dateFormat);
        // A failed parse yields 0, so anything up to 99999999 ms after the epoch is treated as
        // invalid, as is a line without a value field.
        if(time>99999999L && m.values().size()>1)
        {
	        // Comma decimals are accepted, so "1,25" becomes 1.25; text that does not parse marks
	        // the line invalid and leaves the value at 0.
	        String v = m.values().get(1).replace(',', '.').trim();
	        try {
		        value=Double.parseDouble(v);
	        }
	        catch (Exception e) {
	        	isValid=false;
			}
	        
        }
        else
        	isValid=false;
		
	}
	
	
	
	/**
	 * Returns 0 for null or unparsable input, after printing any exception.
	 */
	public static synchronized long getUCT(String time, String format)
	{
		long ret =0;
		
		Date date = null;
		
		try{

			
			if(time!=null)
			{
				// Removes the colon from a zone offset after a '+' found at or after index 21.
				int pos 	= time.indexOf("+", 21);
				if(pos>0)
				{
					int pos2 = time.indexOf(":", pos);
					if(pos2>0)
						time = time.substring(0,pos2)+time.substring(pos2+1);
				}
			

				try{
					ParsePosition parsePosition = new ParsePosition(0);
					date=getSimpleDateFormat(format).parse(time,parsePosition);
				}
				catch (Exception ex) {
					throw ex;
				}
				
				
                if(date!=null)
                	ret=date.getTime();

                
			}
			
        }
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Truncates to whole seconds, so 1234567 becomes 1234000.
		ret=ret/1000*1000;
		
		return ret;
	}
	
	protected static  SimpleDateFormat getSimpleDateFormat(String format)
	{SimpleDateFormat simpleDateFormat = null;
	 simpleDateFormat = new SimpleDateFormat(format);
	 // Uses the default calendar, so the text is read in the JVM's default time zone.
	 simpleDateFormat.setCalendar(Calendar.getInstance());
	 return simpleDateFormat;
	}
	
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getDelemiter() {
		return delemiter;
	}

	public void setDelemiter(String delemiter) {
		this.delemiter = delemiter;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
}
