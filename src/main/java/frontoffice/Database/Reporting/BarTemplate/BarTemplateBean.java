/*
 * Holds one row of a bar-chart report: a timestamp, a display label and up to five values already
 * formatted as strings. The period constructor derives the label, and the other constructor takes
 * ready values, as used for demo rows.
 */
package frontoffice.Database.Reporting.BarTemplate;

import frontoffice.Util.DateTool;

import java.util.Calendar;
import java.util.Date;

public class BarTemplateBean {

	public Date zeit = null;
	public int month = 0;
	public String dayString = "";
	public String wert1 = null;
	public String wert2 = null;
	public String wert3 = null;
	public String wert4 = null;
	public String wert5 = null;

	/**
	 * For a non-monthly period, zeit keeps the given time and dayString is the day of month of the
	 * previous day, so 00:00 on 5 March gives "4". For the monthly period, zeit moves back one
	 * month and dayString is that month's name.
	 */
	public BarTemplateBean(int period, long time) {
		zeit = new Date(time);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// monthly period: the value belongs to the previous month
		if (period == 2592000) {
			c.add(Calendar.MONTH, -1);
			time = c.getTimeInMillis();
			zeit = new Date(time);
			dayString = DateTool.getTimeString("MMMM", c.getTime());
		}
		else {
			c.add(Calendar.DAY_OF_YEAR, -1);
			dayString = ""  + c.get(Calendar.DAY_OF_MONTH);
		}
	}
	public BarTemplateBean(long time, String wert1, String wert2) {
		zeit = new Date(time);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		this.wert1 = wert1;
		this.wert2 = wert2;
	}
	public Date getZeit() {
		return zeit;
	}
	public void setZeit(Date zeit) {
		this.zeit = zeit;
	}
	public String getDayString() {
		return dayString;
	}
	public String getWert1() {
		return wert1;
	}
	public void setWert1(String wert1) {
		this.wert1 = wert1;
	}
	public String getWert2() {
		return wert2;
	}
	public void setWert2(String wert2) {
		this.wert2 = wert2;
	}
	public String getWert3() {
		return wert3;
	}
	public void setWert3(String wert3) {
		this.wert3 = wert3;
	}
	public String getWert4() {
		return wert4;
	}
	public void setWert4(String wert4) {
		this.wert4 = wert4;
	}
	public String getWert5() {
		return wert5;
	}
	public void setWert5(String wert5) {
		this.wert5 = wert5;
	}
}
