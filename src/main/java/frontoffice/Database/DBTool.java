package frontoffice.Database;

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

/**
 * Class for general formating and convert methods
 */
public class DBTool implements Serializable {

	static final long serialVersionUID = 3805009020175498168L;

	protected DBFactory factory=null;

	/** Describes the database system */
	protected int dbType=0;
	String schema=null;

	/**
	 * Constructs a new Database-tool object
	 *
	 * @param f The DBFactory to use
	 */
	public DBTool(DBFactory f){
		factory=f;
		try{
			dbType=factory.getDBType();
			schema=factory.getSchema();
		}catch(Exception ex){
		  ex.printStackTrace();
		}
	}

	ParsePosition iParsePosition=null;
	/**
	 * Returns a ParsePosition (for date conversion)
	 *
	 * @return The ParsePosition
	 */
	protected ParsePosition getParsePosition(){
		if(iParsePosition==null){
			iParsePosition=new ParsePosition(0);
		}
		return iParsePosition;
	}


	static SimpleDateFormat iSimpleDateFormat=null;
	/**
	 * Returns a SimpleDateFormat (for date conversion)
	 *
	 * @return The SimpleDateFormat
	 */
	protected SimpleDateFormat getSimpleDateFormat(){
		if(iSimpleDateFormat==null){
			iSimpleDateFormat=new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
			iSimpleDateFormat.setCalendar(getGMTCalendar());
		}
		return iSimpleDateFormat;
	}

	/**
	 * Returns a SimpleDateFormat (for date conversion)
	 *
	 * @return The SimpleDateFormat
	 */
	protected SimpleDateFormat getSimpleDateFormat(String format){
		if(iSimpleDateFormat==null){
			iSimpleDateFormat=new SimpleDateFormat(format);
			iSimpleDateFormat.setCalendar(Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"),
						Locale.GERMANY));
		}
		return iSimpleDateFormat;
	}

	public static Object readIDxxx(DBObject obj){
		// id
		Object ret=null;
		if(obj!=null){
			ret=obj.getid();
		}
		return ret;
	}

	public static String pt(long time){
		Date d=new Date(time);
		TimeZone z=TimeZone.getDefault();
		Calendar c=Calendar.getInstance(z,Locale.GERMANY);
		SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sd.setCalendar(c);
		return sd.format(d);
	  }

	public synchronized String pd(long time){
		String stamp=null;
		if(time!=0){
			stamp=new String(
					"TO_Date('"+this.getSimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(time))+"','YYYY.MM.DD HH24:MI:SS')"
					);

		}else{
			stamp=
					"TO_Date('1970.01.01 00:00:00','YYYY.MM.DD HH24:MI:SS')"
					;
		}

		return stamp;
	}

	public static String vt(long time){
		Date d=new Date(time);
		TimeZone z=TimeZone.getDefault();
		Calendar c=Calendar.getInstance(z,Locale.GERMANY);
		SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd");
		sd.setCalendar(c);
		return sd.format(d);
	  }

	/**
	 * Converts a time string to a long value
	 *
	 * @param timeString The time String
	 * @return The long value
	 */
	public static long timeStringToLong(String timeString){
		Timestamp time=Timestamp.valueOf(timeString);
		if(time!=null){
			return time.getTime();
		}else{
			return 0;
		}
	}

	protected Calendar gmtCalendar=null;

	public Calendar getGMTCalendar(){
		if(gmtCalendar==null){
			gmtCalendar=Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"),
					Locale.GERMANY
					);
		}
		return gmtCalendar;
	}

	public Object getDATE(long time){
		Object o=null;
		o=getDATE(new Date(time));
		return o;
	}
	Calendar gmtCalendarMySQL=null;
	public long getDATE(java.sql.ResultSet rs,int index)throws java.sql.SQLException{
		long ret=0;
		if(gmtCalendarMySQL==null){
		  gmtCalendarMySQL=Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"),
					Locale.GERMANY
					);
		}
		Timestamp d = rs.getTimestamp(index,gmtCalendarMySQL);
		if(d!=null){
			ret=d.getTime();
		}
		return ret;
	}

	public synchronized long getDATE(java.sql.ResultSet rs,String column)throws java.sql.SQLException{
		long ret=0;
		Timestamp d=null;
		try{
			if(gmtCalendarMySQL==null){
			  gmtCalendarMySQL=Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"),
						Locale.GERMANY
						);
			}

			d=rs.getTimestamp(column,gmtCalendarMySQL);
		}catch(NullPointerException e){
			e.printStackTrace();
			FODebug.println("Column:"+column);
		}
		if(d!=null){
			ret=d.getTime();
		}
		return ret;
	}

	public Timestamp getDATE(Date du){
		Timestamp d=new Timestamp(du.getTime());
		return d;
	}

	/**
	 * Returns the lime represented by a given time according to a given interval.<br>
	 * e.g. translating date &amp;&amp; time 5:20:30 with INTERVAL_HOUR (60*60)
	 * to DATE &amp;&amp; time 5:00:00.000 (the same date) with INTERVAL_HOUR (60*60)
	 *
	 * @param time The DATE &amp;&amp; TIME to translate
	 * @param type The INTERVAL in seconds
	 * @return The according lime
	 */
	public static synchronized long getLimesFromTime(long time,int type){
		Date d=new Date(time);
		Calendar c=Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.MILLISECOND,0);
		switch(type){
			case 60: // minute
				c.set(Calendar.SECOND,0);
				break;
			case 300: // 5 minutes
				int s=c.get(Calendar.MINUTE);
				s=s-s%5;
				c.set(Calendar.MINUTE,s);
				c.set(Calendar.SECOND,0);
				break;
			case 900: // quarter hour
				if(c.get(Calendar.MINUTE)<15){
					c.set(Calendar.MINUTE,0);
				}else if(c.get(Calendar.MINUTE)<30){
					c.set(Calendar.MINUTE,15);
				}else if(c.get(Calendar.MINUTE)<45){
					c.set(Calendar.MINUTE,30);
				}else
				{
					c.set(Calendar.MINUTE,45);
				}
				c.set(Calendar.SECOND,0);
				break;
			case 1800: // half hour
				if(c.get(Calendar.MINUTE)<30){
					c.set(Calendar.MINUTE,0);
				}else{
					c.set(Calendar.MINUTE,30);
				}
				c.set(Calendar.SECOND,0);
				break;
			case 3600: // hour
				c.set(Calendar.MINUTE,0);
				c.set(Calendar.SECOND,0);
				break;
			case 7200: // two hours
				c.set(Calendar.HOUR_OF_DAY,c.get(Calendar.HOUR_OF_DAY)-c.get(Calendar.HOUR_OF_DAY)%2);
				c.set(Calendar.MINUTE,0);
				c.set(Calendar.SECOND,0);
				break;

			case 86400: // day
				c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
				c.set(Calendar.MINUTE,0);
				c.set(Calendar.SECOND,0);
				break;
			case 604800: // week
				c.set(Calendar.DAY_OF_WEEK,c.getFirstDayOfWeek());
				c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
				c.set(Calendar.MINUTE,0);
				c.set(Calendar.SECOND,0);
				break;
			case 2592000: // month
				c.set(Calendar.DAY_OF_MONTH,1);
				c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
				c.set(Calendar.MINUTE,0);
				c.set(Calendar.SECOND,0);
				break;
		}
		return c.getTime().getTime();
	}


	/**
	 * Returns the lime till start of next interval starting with the interval of the given time<br>
	 * e.g. translating date and time 5:20:30 with INTERVAL_HOUR (60*60)
	 * to DATE and time 6:00:00.000 (the same date) with INTERVAL_HOUR (60*60)
	 *
	 * @param time The DATE &amp;&amp; TIME to translate
	 * @param type The INTERVAL in seconds
	 * @return The according lime
	 */
	public static synchronized long getLimesTillTime(long time,int type){
		Date d=new Date(time);
		Calendar c=Calendar.getInstance();
		c.setTime(d);
		// Millisekunden auf 0
		c.set(Calendar.MILLISECOND,0);
		switch(type){
			case 60: // minute
				c.set(Calendar.SECOND,0);
				c.add(Calendar.MINUTE,1);
				break;
			case 300: // 5 minutes
				int s=c.get(Calendar.MINUTE);
				s=s+5-s%5;
				c.set(Calendar.MINUTE,s);
				c.set(Calendar.SECOND,0);
				break;
			case 900: // quarter hour
				if(c.get(Calendar.MINUTE)<15){
					c.set(Calendar.MINUTE,15);
				}else if(c.get(Calendar.MINUTE)<30){
					c.set(Calendar.MINUTE,30);
				}else if(c.get(Calendar.MINUTE)<45){
					c.set(Calendar.MINUTE,45);
				}else
				{
					c.set(Calendar.MINUTE,0);
					c.add(Calendar.HOUR_OF_DAY,1);
				}
				c.set(Calendar.SECOND,0);
				break;
			case 1800: // half hour
				if(c.get(Calendar.MINUTE)<30){
					c.set(Calendar.MINUTE,30);
				}else{
					c.add(Calendar.HOUR_OF_DAY,1);
					c.set(Calendar.MINUTE,0);
				}
				c.set(Calendar.SECOND,0);
				break;

			case 3600: // hour
				c.add(Calendar.HOUR_OF_DAY,1);
				c.set(Calendar.MINUTE,0);
				c.set(Calendar.SECOND,0);
				break;
			case 7200: // two hours
				c.set(Calendar.HOUR_OF_DAY,c.get(Calendar.HOUR_OF_DAY)-c.get(Calendar.HOUR_OF_DAY)%2);
				c.add(Calendar.HOUR_OF_DAY,2);
				c.set(Calendar.MINUTE,0);
				c.set(Calendar.SECOND,0);
				break;

			case 86400: // day
				c.add(Calendar.DAY_OF_YEAR,1);
				c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
				c.set(Calendar.MINUTE,0);
				c.set(Calendar.SECOND,0);
				break;
			case 604800: // week
				c.add(Calendar.WEEK_OF_YEAR,1);
				c.set(Calendar.DAY_OF_WEEK,c.getFirstDayOfWeek());
				c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
				c.set(Calendar.MINUTE,0);
				c.set(Calendar.SECOND,0);
				break;
			case 2592000: // month
				c.add(Calendar.MONTH,1);
				c.set(Calendar.DAY_OF_MONTH,1);
				c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
				c.set(Calendar.MINUTE,0);
				c.set(Calendar.SECOND,0);
				break;
		}
		return c.getTime().getTime();
	}

	static int weekStart=Calendar.MONDAY;


	public static synchronized String simpleCrypt(String text){
		char c='\u0000';
		String s="";
		String ret="";

		if(text!=null&&!(text.trim().toUpperCase().startsWith("PWD_"))){

			text=text.trim();
			text=text.replaceAll("€","x_-84");

			for(int i=0;i<text.length();i++){

				c=text.charAt(i);
				s=DBTool.addN(""+((int)c^0x85));
				ret=ret+s;
			}

			ret="PWD_"+ret;
		}else{
			ret=text;
		}
		return ret;
	}

	private static String addN(String t){
		String ret=t;
		if(t.length()==1){
			ret="00"+t;
		}
		else if(t.length()==2){
			ret="0"+t;
		}
		return ret;
	}

	public static synchronized String simpleDecrypt(String text){
        String s=null;
		String ret="";
		if(text!=null&&text.startsWith("PWD_")){
			String l=text.substring(4);

			int length=l.length()/3;
        	char c=0;
			for(int i=0;i<length;i++){
        s=text.substring(4+i*3,7+i*3);
        c=(char)(Integer.parseInt(s)^0x85);
        ret+=c;
			}

			ret=ret.replaceAll("x_-84","€");

		}else{
			if(text!=null){
				ret=text;
			}
		}

		return ret;

	}

	public static int getWeekStart(){
		return weekStart;
	}

	public DBFactory getFactory(){
		return factory;
	}

	public void setFactory(DBFactory factory){
		this.factory=factory;
	}
}
