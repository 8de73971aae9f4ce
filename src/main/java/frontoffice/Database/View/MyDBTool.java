/*
 * Provides date and time helpers for reading database values. `getMyDBTool` hands out one
 * process-wide instance. Calendars for a fixed GMT+01:00 offset with German locale are created
 * lazily and cached. `getDATE` reads a result-set column through that calendar, so stored
 * wall-clock times are interpreted at that offset, and it returns the epoch rather than null for
 * an SQL NULL.
 */
package frontoffice.Database.View;

import frontoffice.Database.DBFactory;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MyDBTool implements Serializable
{
	  protected DBFactory factory=null;
	  protected Calendar gmtCalendar=null;
	  protected int dbType = 0;
	  String schema = null;

	  static final long serialVersionUID = 3805009020175498168L;
  	static int weekStart=Calendar.MONDAY; 
		/**
		 * Shared instance created on first use. Later calls ignore their factory, so `dbType` and
		 * `schema` always come from the first one.
		 */
		static MyDBTool myDBTool=null;
	  

    public MyDBTool(DBFactory dbFactory)
    {
    	this.factory = dbFactory;
    	try
    	{
   			// If the factory throws, the exception is printed and `dbType` stays 0 and `schema`
   			// null.
   			dbType=this.factory.getDBType();
   			schema=this.factory.getSchema();
    	}
    	catch(Exception ex){ex.printStackTrace();}
  	}
  	
  	public static MyDBTool getMyDBTool(DBFactory dbFactory)
  	{
   		if(myDBTool==null)
   		{
   			myDBTool = new MyDBTool(dbFactory);  			
   		}
  		return myDBTool;
  	}
  	
    ParsePosition iParsePosition=null;
    protected ParsePosition getParsePosition()
    {
			if(iParsePosition==null)
			{
				iParsePosition=new ParsePosition(0);
			}
			return iParsePosition;
    }    
    
		/**
		 * Static, so the first instance that calls the getter fixes this formatter and its
		 * calendar for all instances.
		 */
		static SimpleDateFormat iSimpleDateFormat=null;
		protected SimpleDateFormat getSimpleDateFormat()
		{
			if(iSimpleDateFormat==null)
			{
			iSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
			iSimpleDateFormat.setCalendar(getGMTCalendar());
			}
			return iSimpleDateFormat;
		}
		
    /**
     * Builds a formatter for the given format. The cached formatter of the no-argument version
     * is left untouched.
     */
    protected SimpleDateFormat getSimpleDateFormat(String format)
    {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			sdf.setCalendar(Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"),Locale.GERMANY));
			return sdf;
    }
    
    /**
     * Formats in the JVM default time zone, unlike the helpers that use the fixed GMT+01:00
     * offset.
     */
    public static String pt(long time)
    {
			Date d = new Date(time);
			TimeZone z = TimeZone.getDefault();
			Calendar c = Calendar.getInstance(z,Locale.GERMANY);
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sd.setCalendar(c);
			return sd.format(d);
    }
	
    /**
     * Expects the JDBC escape form `yyyy-[m]m-[d]d hh:mm:ss[.f...]`, read in the JVM default zone.
     * Input in any other form makes `Timestamp.valueOf` throw `IllegalArgumentException`.
     */
    public static long timeStringToLong(String timeString)
    {
    	Timestamp time = Timestamp. valueOf(timeString);
    	if(time!=null)return time.getTime();
    	return 0;
    }
    
    public Calendar getGMTCalendar()
    {
			if(gmtCalendar==null)
			{
			gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"),Locale.GERMANY);
			}
			return gmtCalendar;
    }

    Calendar gmtCalendarMySQL=null;
    /**
     * The calendar is built once per instance and reused. An SQL NULL gives `Timestamp(0)`, so
     * callers cannot tell NULL apart from the epoch.
     */
    public Timestamp getDATE(ResultSet rs,int index) throws SQLException
    {  	
  		long ret =0;
  		
  		if(gmtCalendarMySQL==null)
  		{
  			gmtCalendarMySQL = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"),Locale.GERMANY);
  		}
  	
  		Timestamp d = rs.getTimestamp(index, gmtCalendarMySQL);
  		
  		if(d!=null)
  		{
  			ret=d.getTime();
  	  }
  		
  		return new Timestamp(ret);
    }

    Calendar calendarMySQL=null;
    /**
     * Behaves like `getDATE`, but the calendar uses the JVM default time zone with German locale.
     */
    public Timestamp getDATEOrg(ResultSet rs,int index) throws SQLException
    {  	
  		long ret =0;
  		
  		if(calendarMySQL==null)
  		{
  			calendarMySQL = Calendar.getInstance(Locale.GERMANY);
  		}
  		Timestamp d = rs.getTimestamp(index, calendarMySQL);
  		
  		if(d!=null)
  		{
  			ret=d.getTime();
  	  }
  		
  		return new Timestamp(ret);
    }
    
    /**
     * A null argument throws `NullPointerException`.
     */
    public Timestamp getDATE(Date du)
    {
    	Timestamp d = new Timestamp((du).getTime());    			
  	return d;
    }
}
