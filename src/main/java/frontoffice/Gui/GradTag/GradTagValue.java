/*
 * Holds one imported monthly row of degree-day figures read from a FileMapRow. The constructor
 * runs init(), which parses the month in column 4, moves it forward one month and reads eight
 * doubles from columns 5 to 8 and 10 to 13. The value is valid only if init() finishes and the
 * resulting time is above the fixed threshold; otherwise valid stays false. The remaining methods
 * are plain getters and setters.
 */
package frontoffice.Gui.GradTag;

import frontoffice.Database.Service.FileConverter.FileMapRow;
import frontoffice.Util.DateTool;

import java.util.Calendar;

public class GradTagValue
{
	long time = 0;
	protected double gradtagzahl = 0;
	protected double heizgradtage = 0;
	protected double temperatur = 0;
	protected double temperaturHeiztage = 0;
	protected double gradtagzahlAVG = 0;
	protected double heizgradtageAVG = 0;
	protected double temperaturAVG = 0;
	protected double temperaturHeiztageAVG = 0;

	FileMapRow row = null;
	/**
	 * Set to true only by the constructor check or by setValid.
	 */
	boolean valid = false;
	public GradTagValue( FileMapRow row)
	{
		this.row = row;
		try
		{
			init();
			// Checked only after init() returns; if init() throws, the exception is printed and
			// the value stays invalid, whatever time was reached.
			if( time > 100000000000L)
				valid = true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public void init() throws Exception
	{
		// Column 4 must hold a full month name and a year, in the form of the pattern "MMMMM
		// yyyy".
		time = DateTool.getUTC( row.getString(4), "MMMMM yyyy");
		Calendar c =  Calendar.getInstance();
		c.setTimeInMillis(time);
		// Milliseconds are cleared and one month is added, so a parsed time in March is stored as
		// the same day in April; the table models subtract the month again for display.
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.MONTH, 1);
		time = c.getTimeInMillis();
		
		gradtagzahl = row.getDouble(5);
		heizgradtage = row.getDouble(6);
		temperatur = row.getDouble(7);
		temperaturHeiztage = row.getDouble(8);
		// Column 9 is not read; the average figures start at column 10.
		gradtagzahlAVG = row.getDouble(10);
		heizgradtageAVG = row.getDouble(11);
		temperaturAVG = row.getDouble(12);
		temperaturHeiztageAVG = row.getDouble(13);
	}
	public long getTime()
	{
		return time;
	}
	public void setTime(long time)
	{
		this.time = time;
	}
	public double getGradtagzahl()
	{
		return gradtagzahl;
	}
	public void setGradtagzahl(double gradtagzahl)
	{
		this.gradtagzahl = gradtagzahl;
	}
	public double getHeizgradtage()
	{
		return heizgradtage;
	}
	public void setHeizgradtage(double heizgradtage)
	{
		this.heizgradtage = heizgradtage;
	}
	public double getTemperatur()
	{
		return temperatur;
	}
	public void setTemperatur(double temperatur)
	{
		this.temperatur = temperatur;
	}
	public double getTemperaturHeiztage()
	{
		return temperaturHeiztage;
	}
	public void setTemperaturHeiztage(double temperaturHeiztage)
	{
		this.temperaturHeiztage = temperaturHeiztage;
	}
	public double getGradtagzahlAVG()
	{
		return gradtagzahlAVG;
	}
	public void setGradtagzahlAVG(double gradtagszahlAVG)
	{
		this.gradtagzahlAVG = gradtagszahlAVG;
	}
	public double getHeizgradtageAVG()
	{
		return heizgradtageAVG;
	}
	public void setHeizgradtageAVG(double heizgradtageAVG)
	{
		this.heizgradtageAVG = heizgradtageAVG;
	}
	public double getTemperaturAVG()
	{
		return temperaturAVG;
	}
	public void setTemperaturAVG(double temperaturAVG)
	{
		this.temperaturAVG = temperaturAVG;
	}
	public double getTemperaturHeiztageAVG()
	{
		return temperaturHeiztageAVG;
	}
	public void setTemperaturHeiztageAVG(double temperaturHeiztageAVG)
	{
		this.temperaturHeiztageAVG = temperaturHeiztageAVG;
	}
	public boolean isValid()
	{
		return valid;
	}
	public void setValid(boolean valid)
	{
		this.valid = valid;
	}
	
	
}
