package frontoffice.Service.Weather;

import com.luckycatlabs.sunrisesunset.Zenith;
import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Sunrise and sunset of the day, computed for the location of the forecast (latitude 53.14,
 * longitude 8.21) with the official zenith.
 */
public class Sunrise {

	static long sunrise = 0;
	static long sunset = 0;

	/** computes today's sunrise and sunset */
	public static void init() {
		try {
			SolarEventCalculator s = new SolarEventCalculator(new Location(53.143452, 8.214552), TimeZone.getDefault());
			Calendar c = DateTool.getGermanCalendar();
			sunrise = s.computeSunriseCalendar(Zenith.OFFICIAL, c).getTimeInMillis();
			sunset = s.computeSunsetCalendar(Zenith.OFFICIAL, c).getTimeInMillis();
			FODebug.println("Sonnenaufgang: " + DateTool.getTimeString(sunrise) + " Sonnenuntergang: " + DateTool.getTimeString(sunset));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
