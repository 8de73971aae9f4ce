/*
 * Keeps the last time range and step in static fields shared by the whole process. Setters
 * overwrite the stored values, getters return the latest ones, and all three start at 0 until
 * first set.
 */
package frontoffice.Gui;

import java.util.ArrayList;

public class TimeChangeHandler
{
	private static long lastFrom = 0;
	private static long lastTill = 0 ;
	private static int lastStep = 0;
	ArrayList<frontoffice.Gui.Tools.TimeChangeListener> listenerList = new ArrayList<frontoffice.Gui.Tools.TimeChangeListener>();
	
	public static long getLastFrom() { return lastFrom; }
	
	/**
	 * Updates both ends of the range together, so a reader sees the pair from the same call.
	 */
	public static void setLastFromTill(Object sender, long from, long till)
	{
	  lastFrom = from;
	  lastTill = till;	
	}

	
	public static long getLastTill() { return lastTill ;}
	
	public static void  addTimeChangeListener()
	{
		
	}

	public static int getLastStep()
	{
		return lastStep;
	}

	public static void setLastStep(Object sender, int step) 
	{
		lastStep = step;
	}
	
}
