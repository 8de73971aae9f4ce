package frontoffice.Gui.Analysis.AnalysisChart;

import frontoffice.Database.Common.Analyses;
import frontoffice.Database.Common.AnalysesData;
import frontoffice.Gui.Analysis.PeakChart.PeakChartDataSource;
import frontoffice.Util.DayValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Month-wise AnalysesData for a period, built one of three ways: zero-filled months, stored
 * months, or months filled with peak values.
 */
public class AnalysisDataSource {
	public final static double HOLEVALUE = 0.000123d;
	protected double  maxValue = 0.0d;
	protected double  minValue = 0.0d;
	protected ArrayList<AnalysesData> valueList = null;
	Analyses analyses = null;
	double price = 0.0d;
	protected TimeValueInterface sourceObject = null;
	protected HashMap<Long, AnalysesData> valueMap = null;
	long from = 0;
	long till = 0;
	
	public AnalysisDataSource(long from, long till, Analyses analyses, double price, ArrayList<AnalysesData> analysesArrayOld) {
		this.from = from;
		this.till = till;
		this.analyses = analyses;
		this.price = price;
		valueList = getEmptyAnalyses();
	}

	/**
	 * The source object is the analyses' channel and may be null. Only months that already have
	 * stored data are included.
	 */
	public AnalysisDataSource(long from, long till, Analyses analyses) {
		this.sourceObject = analyses.getChannel();
		this.from = from;
		this.till = till;
		this.analyses = analyses;
		valueList = getAnalysesValues();
	}

	/**
	 * Konstruktor des AnalysesDataSource
	 *
	 * @param object 
	 * @param from 
	 * @param till 
	 * @param analyses 
	 * @param price 
	 * @param analysesArrayOld 
	 */
	public AnalysisDataSource(TimeValueInterface object, long from, long till,
			Analyses analyses, double price,
			ArrayList<AnalysesData> analysesArrayOld) {
		// object must be non-null. analysesArrayOld is updated in place and becomes valueList.
		this.sourceObject = object;
		this.from = from;
		this.till = till;
		this.analyses = analyses;
		this.price = price;
		valueList = getAnalysesPeakValues(this.sourceObject.peakValues(from, till), analysesArrayOld);
	}
	
	/**
	 * Funktion liefert die bestehenden Analysedaten in einem ArrayList
	 * @return ArrayList<AnalysesData> die gefundenen Analysen
	 */
	public ArrayList<AnalysesData> getAnalysesValues() {
		ArrayList<AnalysesData> analysesArray = new ArrayList<AnalysesData>();
		
		Calendar calFrom = Calendar.getInstance();
	    Calendar calTill = Calendar.getInstance();
	    calFrom.setTimeInMillis(from);
	    calTill.setTimeInMillis(till);
	    
	    try {
			// calFrom moves to the first of its month, so the till month is included whatever
			// its day. From 15 Jan till 10 Mar yields Jan, Feb and Mar.
			calFrom.set(Calendar.DAY_OF_MONTH, 1);
			while (!calFrom.after(calTill)) {
	    		int month = calFrom.get(Calendar.MONTH);
	    		int year = calFrom.get(Calendar.YEAR);
	    		if (analyses.findAnalysesData(year,month) != null) {
	    			AnalysesData analysesData = analyses.createAnalysesData(year,month);
	    			analysesArray.add (analysesData);
	    		}
			    calFrom.add(Calendar.MONTH, 1);
			}
	    }
	    catch (Exception e) {
	    	e.printStackTrace ();
	    }
		
	    return analysesArray;
	}

	/**
	 * Funktion liefert eine leere Analyse
	 *
	 * @return ArrayList<AnalysesData> 
	 */
	public ArrayList<AnalysesData> getEmptyAnalyses() {
		ArrayList<AnalysesData> analysesArray = new ArrayList<AnalysesData>();
	    Calendar calFrom = Calendar.getInstance();
	    Calendar calTill = Calendar.getInstance();
	    calFrom.setTimeInMillis(from);
	    calTill.setTimeInMillis(till);

	    try {
	    	calFrom.set(Calendar.DAY_OF_MONTH, 1);
	    	while (!calFrom.after(calTill)) {
	    		int month = calFrom.get(Calendar.MONTH);
	    		int year = calFrom.get(Calendar.YEAR);
	    		AnalysesData analysesData = analyses.createAnalysesData(year,month);
	    		// Name is "<name>/<month 1-12> <year>". The description holds the zero-based month
	    		// as text, e.g. March gives "/3" and "2", and getAnalysesPeakValues matches on it.
	    		analysesData.setName(analyses.getName() + "/" + (month+1) + " " + year);
	    		analysesData.setDescription(""+month);
	    		analysesData.setWork(0.0); 
				analysesData.setCurrentPower(0.0);
				analysesData.setChangedPower(0.0);
				analysesData.setLowering(0.0);
				analysesData.setLoweringCount(0.0);
				analysesData.setEconomyPercent(0.0);
				analysesData.setCostPower(price);
				// Economy is price times current power, which is 0 at this point.
				analysesData.setEconomy(analysesData.getCostPower() * analysesData.getCurrentPower());
				analysesArray.add(analysesData);
				calFrom.add(Calendar.MONTH, 1);
			}
	    }
	    catch (Exception e) {
	    	// An exception ends the loop; the list keeps the months built so far.
	    	e.printStackTrace();
	    }

	    return analysesArray;
	}

	/**
	 * Überträgt die Spitzenwerte je Monat in die bestehenden Analysen
	 *
	 * @param dayValueList 
	 * @param analysesArrayOld
	 * @return analysesArray
	 */
	public ArrayList<AnalysesData> getAnalysesPeakValues(ArrayList<DayValue> dayValueList, ArrayList<AnalysesData> analysesArrayOld) {
		ArrayList<AnalysesData> analysesArray = analysesArrayOld;
		Iterator<DayValue> it = null;
		// Create Dataproducer, to get the PeakValues
		PeakChartDataSource peakChartDataSource = new PeakChartDataSource(sourceObject, from, till);
		ArrayList<DayValue> dataList = peakChartDataSource.values();
		it = dataList.iterator();
		while (it.hasNext()) {
			DayValue del = it.next();
	    	// Entries with time 0 carry no month and are skipped.
	    	if (del.getTime() > 0) {
		    	Calendar calTime = Calendar.getInstance();
		    	calTime.setTimeInMillis(del.getTime());
		    	int month = calTime.get(Calendar.MONTH);
		    	int year = calTime.get(Calendar.YEAR);

				int indexArray = -1;
				// Matches on month and year. A non-numeric description throws out of this
				// method.
				Calendar calEntry = Calendar.getInstance();
				for (int j=0; j<analysesArray.size();j++) {
					calEntry.setTimeInMillis(analysesArray.get(j).getMonth());
					if (new Integer(analysesArray.get(j).getDescription()).intValue() == month
							&& calEntry.get(Calendar.YEAR) == year) {
						indexArray = j;
						break;
					}
				}

				try {
					if (indexArray >= 0) {
						// A fresh object replaces the entry, so fields not set here are not
						// carried over. A later peak for the same month overwrites an earlier one.
						AnalysesData analysesData = analyses.createAnalysesData(year,month);
						analysesData.setName(analysesArray.get(indexArray).getName());
						analysesData.setDescription(analysesArray.get(indexArray).getDescription());
						analysesData.setWork(del.getWork()); 
						analysesData.setCurrentPower(del.getMaxPower());
						analysesData.setCostPower(price);
						analysesArray.set(indexArray, analysesData);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
	    	}
		}
		return analysesArray;
	}

	public ArrayList<AnalysesData> values() {
		return valueList;
	}
	
	/**
	 * Funktion um Analysedaten in Zeitraum from und till zu erhalten
	 * @param from
	 * @param till
	 * @return ArrayList<AnalysesData> enthält die Analysedaten in Zeitraum from und till
	 */
	public ArrayList<AnalysesData> values(long from, long till) {
		ArrayList<AnalysesData> list = new ArrayList<AnalysesData>();
		Iterator<AnalysesData> it = null;
		for (it = valueList.iterator(); it.hasNext(); ) {
			AnalysesData t = it.next();
			// from is exclusive, till inclusive.
			if (t.getMonth() > from && t.getMonth() <= till) {
				list.add (t);
			}
	    }

	    return list;
	}
	
	/**
	 * Funktion um ein AnalysesDaten Objekt zu einem bestimmten Zeitpunkt zu erhalten
	 * @param time
	 * @return Analysedaten
	 */
	public AnalysesData get (long time) {
		// The map is built on the first call only; later changes to valueList are not reflected.
		// Keys are rounded to the minute.
		if (valueMap == null) {
			valueMap = new HashMap<Long, AnalysesData>();
			for (AnalysesData v : this.values())
				valueMap.put(round (v.getMonth()), v);
		}
		return valueMap.get(round (time));
	}

	public void setSourceObject (TimeValueInterface object) {
		this.sourceObject = object;
	}
	
	public TimeValueInterface getSourceObject () {
		return sourceObject;
	}

	/**
	 * Funktion um die minimale Zeit zu erhalten
	 * @return ret 
	 */
	public long getMinTime () {
		// Assumes the list is in ascending month order. An empty list gives 0, as in getMaxTime.
		long ret = 0;
		if (values().size() > 0) {
			AnalysesData d = values().get(0);
			ret = d.getMonth();
		}
		return ret;
	}
	
	/**
	 * Funktion um die maximale Zeit zu erhalten
	 * @return ret 
	 */
	public long getMaxTime () {
		long ret = 0;
		if (values().size() > 0) {
			AnalysesData d = values().get(values().size()-1);
			ret = d.getMonth();
		}
		return ret;
	}
	
	/**
	 * Funktion um Der gesetzte Wert zu erhalten
	 * @return max
	 */
	public double getMaxValueNew () {
		// Returns 0 for an empty list or when no value is above 0, as in getMaxValueOrg.
		double max = 0d;
		for (AnalysesData d : this.values()) {
			if (d.getChangedPower() > max)
				max = d.getChangedPower();
		}
		
		return max;
	}
	
	/**
	 * Funktion um Der ursprüngliche Wert zu erhalten
	 * @return max  
	 */
	public double getMaxValueOrg () {
		double max = 0d;
		for (AnalysesData d : this.values()) {
			if (d.getCurrentPower() > max)
				max = d.getCurrentPower();
		}
		
		return max;
	}
	
	/**
	 * Rounds to the nearest minute, half up. 90000 gives 120000 and 89999 gives 60000. Negative
	 * times have m <= 0 and are returned unchanged.
	 */
	public long round (long time) {
		long ret = time;
		long m = time % 60000;
		if (m > 0) {
			if (m < 30000)
				ret = ret - m;
			else
				ret = ret + (60000 - m);
		}
		return ret;
	}

	/**
	 * Functikon um das Objekt auf Gleichheit zu prüfen
	 */
	public boolean equals(Object o) {
		// Compares only the source objects, so sources over different periods are equal.
		// sourceObject must be non-null.
		if (o instanceof AnalysisDataSource)
			return this.sourceObject.equals(((AnalysisDataSource) o).getSourceObject());
		return false;
	}

	public long getFrom () {
		return from;
	}
	
	public long getTill () {
		return till;
	}
}
