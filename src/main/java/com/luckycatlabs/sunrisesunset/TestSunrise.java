/*
 * Prints sunrise and sunset for one fixed latitude and longitude. It builds a SolarEventCalculator
 * in the default time zone and asks it for both events at the official zenith, using the calendar
 * from DateTool.getGermanCalendar. It then logs the date and both times through FODebug.
 */
package com.luckycatlabs.sunrisesunset;

import com.luckycatlabs.sunrisesunset.calculator.SolarEventCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

import java.util.Calendar;
import java.util.TimeZone;

public class TestSunrise  {

	public static void main(String[] args) {
		FODebug.init();
		try {
		  Location location = new Location(53.143452, 8.214552);
		  SolarEventCalculator s= new SolarEventCalculator(location,TimeZone.getDefault());
			Calendar myCalendar=DateTool.getGermanCalendar();
			// Both calls are given the same calendar object, so sunrise and sunset refer to the
			// same date.
			Calendar cAufgang =s.computeSunriseCalendar(Zenith.OFFICIAL, myCalendar);
			Calendar cUntergang =s.computeSunsetCalendar(Zenith.OFFICIAL, myCalendar);
			FODebug.println("Datum:" + DateTool.getGMTTimeString("dd.MM.yyyy", myCalendar.getTime())
			      + " Sonnenaufgang: "+DateTool.getTimeString(cAufgang.getTime())
			      +" Sonnenuntergang: "+DateTool.getTimeString(cUntergang.getTime()));
		  
		}catch (Exception e) {
		  e.printStackTrace();
    }

	}

}
