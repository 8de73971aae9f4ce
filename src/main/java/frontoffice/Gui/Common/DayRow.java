/*
 * Wraps one DBCalendarDay record as an editable calendar row. The constructor derives the weekday
 * name, a Sunday flag and a holiday flag from the record's year, month, day and type. The name and
 * holiday setters write through to the record and mark the row dirty. store() persists the record
 * only while it is dirty and clears the flag only after a successful store.
 */
package frontoffice.Gui.Common;

import frontoffice.Database.Common.DBCalendarDay;
import frontoffice.Database.DBActionStateException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Diese Klasse stellt einen Kalendertag dar.
 *
 **/
public class DayRow {
	
	BigDecimal day = null;
	String dayName = null;
	String name = null;
	Boolean holiday = null;
	DBCalendarDay dbCalendarDay = null;
	
	/**
	 * One Calendar is shared by every row; each constructor overwrites its year, month and day
	 * before reading it, so rows must not be built concurrently.
	 */
	static Calendar calendar = null;
	
	boolean isDirty = false;
	boolean isSunday = false;
	
	public DayRow(DBCalendarDay dbCalendarDay){
		this.dbCalendarDay = dbCalendarDay;
		
		day = new BigDecimal(dbCalendarDay.getDay());
		Calendar c = getCalendar();
		c.set(Calendar.YEAR, dbCalendarDay.getYear());
		c.set(Calendar.MONTH, dbCalendarDay.getMonth());
		// The record's month goes straight into Calendar.MONTH, which counts January as 0.
		c.set(Calendar.DAY_OF_MONTH, dbCalendarDay.getDay());
		
		SimpleDateFormat simpleDateFormat =
			new SimpleDateFormat("EEEEEEEEEE");
		dayName =
		simpleDateFormat.format(c.getTime());
		
		name= dbCalendarDay.getName();
		// DAY_OF_WEEK value 1 is Calendar.SUNDAY.
		if(c.get(Calendar.DAY_OF_WEEK) == 1) isSunday = true;
		// type 4 marks a holiday
		if(dbCalendarDay.getType() == DBCalendarDay.HOLIDAY) holiday = new Boolean(true);
		else holiday = new Boolean(false);
	}
	
	/**
	 * Shared calendar instance, created on first use.
	 */
	public Calendar getCalendar(){
		if(calendar == null) calendar = Calendar.getInstance();
		return calendar;
	}
	
	/**
	 * 
	 * @return Returns if this day is a Sunday
	 */
	public boolean isSunday(){
		return isSunday;
	}
	
	public BigDecimal getDay() {
		return day;
	}
	
	public void setHoliday(boolean holiday){
		this.holiday = new Boolean(holiday);
		if(holiday){
			dbCalendarDay.setType(DBCalendarDay.HOLIDAY);
		}else{
			try {
				dbCalendarDay.deleteOnStore();
			} catch (DBActionStateException e) {}
		}
		isDirty = true;
	}
	
	public Boolean getHoliday() {
		return holiday;
	}
	
	public String getDayName() {
		return dayName;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name){
		this.name = name;
		dbCalendarDay.setName(name);
		isDirty = true;
	}
	
	public boolean hasChanged(){
		return isDirty;
	}
	
	/**
	 * Store failures are only printed and leave isDirty true, so a later call retries.
	 */
	public void store(){
		try {
			if(isDirty){
				dbCalendarDay.store();
				isDirty = false;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
