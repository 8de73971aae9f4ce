/*
 * Models one year of a DBCalendar as twelve DBCalendarMonth objects and computes the dates of
 * German holidays for that year. Easter Sunday comes from an arithmetic formula, and the movable
 * feasts are fixed day offsets from it. The other holidays are set directly through
 * java.util.Calendar at local midnight. holidays() gathers these dates into a list of named
 * HoliDay entries, and store() saves through the parent calendar.
 */
package frontoffice.Database.Common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DBCalendarYear implements Serializable {

	// Default-Serialisierungsnummer
	static final long serialVersionUID = 5935476903576938380L;
	
	
	DBCalendar dbCalendar = null;
	int year = 0;
	
	ArrayList<DBCalendarMonth> monthList = new ArrayList<DBCalendarMonth>();
	
	public DBCalendarYear(DBCalendar dbCalendar, int pYear) {
		this.dbCalendar = dbCalendar;
		this.year = pYear;
		init();
	}
	
	public DBCalendar getDBCalendar(){
		return this.dbCalendar;
	}
	
	public int getYear(){
		return this.year;
	}

	/**
	 * Creates months with indexes 0 to 11, the same zero-based numbering that
	 * java.util.Calendar.MONTH uses.
	 */
	private void init() {
		for (int i=0;i<12;i++){
			monthList.add(new DBCalendarMonth(this,i));
		}
	}
	
	public ArrayList<DBCalendarMonth> dbCalendarMonths() {
		return monthList;
	}
	
	@Override
	public String toString(){
		return ""+this.year;
	}
	
	/**
	 * Has no storage of its own and saves the whole parent calendar.
	 */
	public void store() 
	throws Exception{
		dbCalendar.store();
	}
	
	/**
	 * Trace for 2024: a=10, b=20, c=4, d=13, e=(190+24)%30=4, f=47%7=5, so the day is 4+5+22=31
	 * and the result is March 31.
	 */
	public Date getOsterSonntag() {
		int a = 0;
		int b = 0;
		int c = 0;
		int d = 0;
		int e = 0;
		int f = 0;
		a = year % 19;
		b = year / 100;
		c = (8 * b + 13) / 25 - 2;
		d = b - year / 400 - 2;
		e = (19 * (year % 19) + (15 - c + d) % 30) % 30;
		// These two corrections lower e in its edge cases: e=29 always becomes 28, and e=28
		// becomes 27 only when a>10.
		if (e == 28) {
			if (a > 10) {
				e = 27;
			}
		} else if (e == 29) {
			e = 28;
		}
		f = (d + 6 * e + 2 * (year % 4) + 4 * (year % 7) + 6) % 7;
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, 2);
		// e+f+22 can go past 31; the default lenient Calendar rolls it into April, so 35 gives
		// April 4.
		ca.set(Calendar.DAY_OF_MONTH, e + f + 22);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		return ca.getTime();
	}

	public Date getNeuJahr(){
		// Calendar.getInstance uses the default time zone, so each date is local midnight, and the
		// fields left unset keep their current values.
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, 0);
		ca.set(Calendar.DAY_OF_MONTH,1);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		return ca.getTime();
	}
	
	public Date getErscheinungsfest(){
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, 0);
		ca.set(Calendar.DAY_OF_MONTH,6);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		return ca.getTime();
	}
	
	public Date getKarfreitag(){
		Calendar ca = Calendar.getInstance();
		ca.setTime(this.getOsterSonntag());
		// Adding to DAY_OF_YEAR carries across month ends, so this lands two days before Easter
		// Sunday even when that crosses into March.
		ca.add(Calendar.DAY_OF_YEAR,-2);
		return ca.getTime();
	}
	
	public Date getOsterMontag(){
		Calendar ca = Calendar.getInstance();
		ca.setTime(this.getOsterSonntag());
		ca.add(Calendar.DAY_OF_YEAR,+1);
		return ca.getTime();
	}

	public Date getMaifeiertag(){
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, 4);
		ca.set(Calendar.DAY_OF_MONTH,1);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		return ca.getTime();
	}
	
	public Date getChristiHimmelfahrt(){
		Calendar ca = Calendar.getInstance();
		ca.setTime(this.getOsterSonntag());
		// 39 days after Easter Sunday; for March 31, 2024 this gives May 9.
		ca.add(Calendar.DAY_OF_YEAR,+39);
		return ca.getTime();
	}
	
	public Date getPfingstmontag(){
		Calendar ca = Calendar.getInstance();
		ca.setTime(this.getOsterSonntag());
		// One day after Pfingstsonntag, which is 49 days after Easter Sunday.
		ca.add(Calendar.DAY_OF_YEAR,+50);
		return ca.getTime();
	}

	public Date getPfingstSonntag(){
		Calendar ca = Calendar.getInstance();
		ca.setTime(this.getOsterSonntag());
		ca.add(Calendar.DAY_OF_YEAR,+49);
		return ca.getTime();
	}
	
	public Date getFronleichnam(){
		Calendar ca = Calendar.getInstance();
		ca.setTime(this.getOsterSonntag());
		// 60 days after Easter Sunday; for 2024 this gives May 30.
		ca.add(Calendar.DAY_OF_YEAR,+60);
		return ca.getTime();
	}
	
	public Date getMariaeHimmelfahrt(){
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, 7);
		ca.set(Calendar.DAY_OF_MONTH,15);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		return ca.getTime();
	}

	public Date getTagDerDeutschenEinheit(){
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, 9);
		ca.set(Calendar.DAY_OF_MONTH,3);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		return ca.getTime();
	}
	
	public Date getReformationstag(){
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, 9);
		ca.set(Calendar.DAY_OF_MONTH,31);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		return ca.getTime();
	}
	
	public Date getAllerheiligen(){
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, 10);
		ca.set(Calendar.DAY_OF_MONTH,1);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		return ca.getTime();
	}
	
	public Date getBussBettag(){
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, 10);
		ca.set(Calendar.DAY_OF_MONTH,22);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		// the Wednesday on or before November 22
		while (ca.get(Calendar.DAY_OF_WEEK)!=Calendar.WEDNESDAY){
			ca.add(Calendar.DAY_OF_YEAR,-1);
		}
		return ca.getTime();
	}
	
	public Date getErsterWeihnachtsTag(){
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, 11);
		ca.set(Calendar.DAY_OF_MONTH,25);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		return ca.getTime();
	}
	
	public Date getZweiterWeihnachtsTag(){
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.YEAR, year);
		ca.set(Calendar.MONTH, 11);
		ca.set(Calendar.DAY_OF_MONTH,26);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		return ca.getTime();
	}
	
	public ArrayList<HoliDay> holidays(){
		// Entries are grouped, not sorted by date; the boolean passed to each HoliDay is true for
		// ten of the sixteen entries.
		ArrayList<HoliDay> list = new ArrayList<HoliDay>();
		list.add(new HoliDay("Neujahr", this.getNeuJahr(), true));
		list.add(new HoliDay("Ostersonntag", this.getOsterSonntag(), true));
		list.add(new HoliDay("Ostermontag", this.getOsterMontag(), true));
		list.add(new HoliDay("Allerheiligen", this.getAllerheiligen(), false));
		list.add(new HoliDay("Buß und Bettag", this.getBussBettag(), false));
		list.add(new HoliDay("ChristiHimmelfahrt", this.getChristiHimmelfahrt(), true));
		list.add(new HoliDay("Erscheinungsfest", this.getErscheinungsfest(), false));
		list.add(new HoliDay("Erster Weihnachtstag", this.getErsterWeihnachtsTag(), true));
		list.add(new HoliDay("Zweiter Weihnachtstag", this.getZweiterWeihnachtsTag(), true));
		list.add(new HoliDay("Karfreitag", this.getKarfreitag(), true));
		list.add(new HoliDay("Maifeiertag", this.getMaifeiertag(), true));
		list.add(new HoliDay("Mariä Himmelfahrt", this.getMariaeHimmelfahrt(), false));
		list.add(new HoliDay("Pfingstsonntag", this.getPfingstSonntag(), true));
		list.add(new HoliDay("Pfingstmontag", this.getPfingstmontag(), true));
		list.add(new HoliDay("Tag der deutschen Einheit", this.getTagDerDeutschenEinheit(), true));
		list.add(new HoliDay("Reformationstag", this.getReformationstag(), false));
		return list;
	}
}
