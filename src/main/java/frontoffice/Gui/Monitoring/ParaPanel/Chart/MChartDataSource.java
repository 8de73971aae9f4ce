package frontoffice.Gui.Monitoring.ParaPanel.Chart;

import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.jfree.data.time.TimeSeries;

/**
 * One chart series for a MonitoringObject over a time range. It holds the measured values plus a
 * prognosis or week-value list chosen by type.
 */
public class MChartDataSource {
	public static int TYPE_DEFAULT_VALUES   = 0;
	public static int TYPE_WEEK_VALUES      = 1;
	TimeSeries timeseries                   = null;
	public static final double HOLEVALUE    = 0.000123;    
        protected double      maxValue          = 0;
        protected double      minValue          = 0;
        protected boolean     showSum           = true;
        protected int         period            = 0;
        protected String      xLable            = null;
        protected String      yLable            = null;
        protected String      title             = null;
        protected String      imageName         = null;
        protected int         color             = 0;
        protected ArrayList<TimeValue> valueList         = null;
        protected ArrayList<TimeValue> prognoseList      = null;
        protected MonitoringObject     sourceObject      = null;
        protected HashMap<Long, TimeValue> valueMap      = null;
        long 	from = 0;
        long 	till = 0;
        int		type = 0;
         
	/**
     * Dieser Konstruktor erzeugt ein ChartDataSource Objekt für das angegebene
     * MonitoringObject.
     * 
     * @param monObject MonitoringObject für diese Chartquelle
     * @param from Startzeitpunkt
     * @param till Endzeitpunkt
     */
    public MChartDataSource(MonitoringObject monObject,long from,long till,String title, String xLable, String yLable,int type) {
    	// Any type other than TYPE_WEEK_VALUES is handled like TYPE_DEFAULT_VALUES.
    	this.type = type;
    	FODebug.p("Type:"+ type);
    	sourceObject      = monObject;
    	this.from=from;
    	this.till=till;
        valueList         = new ArrayList<TimeValue>();
        prognoseList         = new ArrayList<TimeValue>();
        ArrayList<TimeValue> list = new ArrayList<TimeValue>();
        this.title        = title;
        this.xLable       = xLable;
        this.yLable       = yLable;
        // A null Y label becomes a blank, so the label is never null.
        if (yLable == null) {
          this.yLable     = " ";
        }
        try {
	        // Only the comparison list depends on the type; the measured values come from
	        // timeValues either way.
	        if (type == this.TYPE_WEEK_VALUES){
	        	list = sourceObject.timeValues(from, till);
	        	prognoseList = sourceObject.weekValues(from, till);
	        }
        	else {
        		list = sourceObject.timeValues(from, till);
	        	prognoseList = sourceObject.prognoseValues(from, till);
        	}
	        for (TimeValue d : list ) {
	            // Value and corrected value are made equal, so the getters that read getValue work
	            // on the corrected value.
	            d.setValue(d.getCorrectedValue());
	            d.setCorrectedValue(d.getCorrectedValue());
	            valueList.add(d);        	
	          }	          
        }
        catch(Exception ex){
        	ex.printStackTrace();
        }
  }
    public Medium getMedium() throws Exception{
      return sourceObject.getMedium();
    }
    /**
     * Ändert die Zeit.
     * 
     * @param from Startzeitpunkt
     * @param till Endzeitpunkt
     */
    public void changeTime(long from, long till) {
        valueList.clear();
        prognoseList.clear();
        // The minute index used by get is dropped so it is rebuilt from the new values.
        valueMap          = null;
        this.from         = from;
    	this.till         = till;
        try {
      	  ArrayList<TimeValue> list = null;
      	  if (type == TYPE_WEEK_VALUES){
      	  	list = sourceObject.timeValues(from, till);
      	  	prognoseList = sourceObject.weekValues(from, till);
      	  }
      	  else{
      	  	list = sourceObject.timeValues(from, till);
      	  	prognoseList = sourceObject.prognoseValues(from, till);
      	  }
          for (TimeValue d : list) {
            d.setValue(d.getCorrectedValue());
            d.setCorrectedValue(d.getCorrectedValue());
            valueList.add(d);
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }

    /**
     * Ändert die Zeit und füllt Lücken zwischen den Werten mit Lückenwerten auf.
     * 
     * @param period Abstand der Werte (in Sekunden)
     * @param from Startzeitpunkt
     * @param till Endzeitpunkt
     */
    public void changeTime(Integer period, long from, long till) {
      valueList.clear();
      prognoseList.clear();
      valueMap                  = null;
      this.from                 = from;
      this.till                 = till;
      TimeValue       ld          = null;
      int p = period.intValue();
      // Monatsperiode um drei Tage verlängern
      if (p==2592000){
        // 2592000 seconds is 30 days and the extra 259200 is 3 days. A gap is therefore filled
        // only when a step exceeds 33 days, so months of 28 to 31 days produce no fillers.
        p+=259200;
      }
      try {
    	    ArrayList<TimeValue> list = null;
    	    if (type == this.TYPE_WEEK_VALUES){
    	    	list = sourceObject.timeValues(from, till);
    	    	prognoseList = sourceObject.weekValues(from, till);
    	    }
    	    else{
    	    	list = sourceObject.timeValues(from, till);
    	    	prognoseList = sourceObject.prognoseValues(from, till);
    	    }
        
    	    for (TimeValue d : list) {
            d.setValue(d.getCorrectedValue());
            d.setCorrectedValue(d.getCorrectedValue());
            // Gaps are filled only between loaded values, never before the first or after the
            // last. For example, with p=3600, values at 0 and 10,800 seconds get fillers at 3,600
            // and 7,200 holding 0.0. The int times here are seconds, hence the factor 1000 for the
            // TimeValue.
            if (p > 0 && ld!=null ) {
              int t = ld.getTimeInt()+p;
              while(t<d.getTimeInt()){
                valueList.add(new TimeValue(((long)t)*1000,0.0,true));
                t+=p;
              }
            }
            valueList.add(d);
            ld=d;
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    /**
     * Setzt die TimeSeries Klasse des ChartDataSource Objekts
     * 
     * @param timeseries
     */
    public void setTimeSeries(TimeSeries timeseries) {
        this.timeseries = timeseries;
    }

    /**
     * Gibt die TimeSeries Klasse des ChartDataSource-Objekts zurück.
     * 
     * @return TimeSeries
     */
    public TimeSeries getTimeSeries() {
        return timeseries;
    }

    /**
     * setzt das MonitoringObject für diese DataSource .
     *
     * @param object MonitoringObject
     */
    public void setSourceObject(MonitoringObject object){
      sourceObject=object;
    }
    /**
     * liefert das MonitoringObject dieser Quelle
     */
    public MonitoringObject getSourceObject(){
      return sourceObject;
    }    
    /**
     * Setzt die Variable ob Sekundärsummen mitberechnet werden.
     * @param showSum boolean
     */
    public void setShowSum(boolean showSum) {
        this.showSum = showSum;
    }
    /**
     * Liefert die Variable ob Sekundärsummen mitberechnet werden.
     * @return boolean
     */
    public boolean showSum(){
      return showSum;
    }
    /**
     * Gibt einen Titel dieser DataSource zurück.
     * 
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gibt die X-Achsen-Beschriftung dieser DataSource zurueck.
     * 
     * @return String
     */
    public String getXLable() {
        return xLable;
    }

    /**
     * Gibt die Y-Achsen-Beschriftung dieser DataSource zurueck.
     * 
     * @return String
     */
    public String getYLable() {
        return yLable;
    }

    /**
     * Liefert die Liste mit den Werten einer Messreihe
     * @return ArrayList
     */
    public ArrayList<TimeValue> values(){
      return valueList;
    }
    /**
     * Gibt den Wert an der Stelle i zurück.
     * 
     * @param i
     * @return double
     */
    public double getValue(int i) {
        return (values().get(i)).getValue();
    }
    /**
     * Gibt den Minimalwert in der DataSource zurück.
     * 
     * @return double
     */
    public double getMinValue() {
        // An empty list returns Double.MAX_VALUE, so callers must check for values first.
        double ret = Double.MAX_VALUE;
        Iterator<TimeValue> it = values().iterator();
        TimeValue   d = null;
        if (it.hasNext()) {
            d = it.next();
            ret = d.getValue();
        }
        while (it.hasNext()) {
            d = it.next();
            if (d.getValue() < ret)
                ret = d.getValue();
        }
        return ret;
    }

    /**
     * Gibt den minimalen korrigierten Wert in der DataSource zurück.
     * 
     * @return double
     */
    public double getMinValueStack() {
        double ret = Double.MAX_VALUE;
        Iterator<TimeValue> it = values().iterator();
        TimeValue   d = null;
        if (it.hasNext()) {
            d = it.next();
            ret = d.getCorrectedValue();
        }
        while (it.hasNext()) {
            d = it.next();
            if (d.getCorrectedValue() < ret)
                ret = d.getCorrectedValue();
        }
        return ret;
    }

    /**
     * Gibt den Maximalwert in der DataSource zurück.
     * 
     * @return double
     */
    public double getMaxValue() {
        // An empty list returns Double.MIN_VALUE, which is the smallest positive double, not a
        // negative number.
        double ret = Double.MIN_VALUE;
        Iterator<TimeValue> it = values().iterator();
        TimeValue   d = null;
        if (it.hasNext()) {
            d = it.next();
            ret = d.getValue();
        }
        while (it.hasNext()) {            
            d = it.next();
            if (d.getValue() > ret)
                ret = d.getValue();
        }
        return ret;
    }

    /**
     * Gibt den maximalen korrigierten Wert in der DataSource zurück.
     * 
     * @return double
     */
    public double getMaxValueStack() {
        double ret = Double.MIN_VALUE;
        Iterator<TimeValue> it = values().iterator();
        TimeValue   d = null;
        if (it.hasNext()) {
            d = it.next();
            ret = d.getCorrectedValue();
        }
        while (it.hasNext()) {
            d = it.next();
            if (d.getCorrectedValue() > ret)
                ret = d.getCorrectedValue();
        }
        return ret;
    }
    /**
     * Gibt den Zeitwert des ersten Eintrags in der DataSource zurück.
     * 
     * @return long (Millisekunden)
     */
    public long getMinTime() {
        // Takes the first entry in list order and returns 0 for an empty list.
        long ret = 0;
        if (values().size() > 0) {
        	TimeValue d = values().get(0);
            ret = d.getTime();
        }
        return ret;
    }

    /**
     * Gibt den Zeitwert des letzten Eintrags in der DataSource zurück.
     * 
     * @return long (Millisekunden)
     */
    public long getMaxTime() {
        long ret = 0;
        if (values().size() > 0) {
        	TimeValue     d = values().get(values().size() - 1);
            ret = d.getTime();
        }
        return ret;
    }
    /**
     * Gibt die Summe der in der DataSource enthaltenen Werte zurück.
     * @return double
     */
    public double getSum(){
      double ret = 0;
      for(TimeValue d : values()){
    	// Entries exactly equal to HOLEVALUE are left out of the sum.
    	if (d.getValue()!=this.HOLEVALUE)
    		ret+=d.getValue();
      }
      return ret;
    }    
    /**
     * Gibt die Summe der in der DataSource enthaltenen Sekundaerwerte zurück.
     * @return double
     */
    public double getSecSum(){
      double ret = 0;
      for(TimeValue d : values()){
    	if (d.getCorrectedValue()!=this.HOLEVALUE)  
    		ret+=d.getCorrectedValue();
      }
      return ret;
    }
    /**
     * Liefert die Farbe, mit der der Chart fuer diese Quelle in einem Diagram
     * eingefaerbt werden soll.
     * @return int
     */
    public int getColor(){
      return color;
    }
    /**
     * Setzt die Farbe, mit der der Chart fuer diese Quelle in einem Diagram
     * erzeugt werden soll.
     * @param color
     */
    public void setColor(int color){
      this.color=color;
    }
    /**
     * Gibt das TimeValue Object mit der auf die Minute gerundeten Zeit zurück oder null.
     * @param time
     * @return
     */
    public TimeValue get(long time){
    	// The index is built on first use from the current values and is reset by both changeTime
    	// methods. When two values round to the same minute, only the later one is kept.
    	if (valueMap==null){
        	valueMap = new HashMap<Long, TimeValue>();
        	for (TimeValue v: values()){
        		valueMap.put(new Long(round(v.getTime())), v);
        	}
      }
      return valueMap.get(new Long(round(time)));
    }
    /**
     * Same rounding as DataTableModel.round, so a lookup here matches the table's rows: 29,999 ms
     * past a minute rounds down and 30,000 rounds up.
     */
    public long round(long time){
    	long ret = time;
    	long m    = time % 60000;
    	if (m>0){
    		if (m<30000){
    			ret-=m;
    		}
    		else{
    			ret+= 60000-m;
    		}
    	}
    	return ret;
    }
    public boolean equals(Object o){
      if (o instanceof MChartDataSource){
        // Two sources are equal when they chart the same MonitoringObject, whatever their time
        // range or type.
        return sourceObject.equals(((MChartDataSource)o).getSourceObject());
      }
      return false;
    }        
    
    /**
     * Liefert die Liste mit den Prognose- bzw. Wochenwerten
     * @return ArrayList<TimeValue>
     */
    public ArrayList<TimeValue> prognoseValues(){
      return prognoseList;
    }
    
    /**
     * Counts only values not equal to HOLEVALUE and returns 0 when none remain. It sums
     * getCorrectedValue, which matches getValue for loaded entries.
     */
    public double getAVG(){
      int i = 0;
      double sum = 0;
      for (TimeValue d : valueList){
    	  if (d.getValue()!= HOLEVALUE){
    		  sum+=d.getCorrectedValue();
    		  i++;
    	  }
      }
      if (i>0){
        return sum/i;
      }
      return 0;
    }

    /**
     * Upper band: each prognosis value is raised by |average| × LP_MAX/100. For example, an
     * average of -50 and LP_MAX of 10 add 5 to every point. An LP_MAX of 0 or less yields an empty
     * list.
     */
    public ArrayList<TimeValue> prognoseValuesMax() {
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		double maxPercent = sourceObject.getMonitoring().getParaDouble("LP_MAX")/100d;
		if (maxPercent > 0){
			double avg = this.getAVG();
			if (avg<0){
				avg = avg * -1;
			}
			double dif = avg * maxPercent;
			TimeValue t = null;
			for (TimeValue d: prognoseList){
				t = new TimeValue(d.getTime(), d.getValue()+dif);
				list.add(t);
			}
		}
		return list;
	}
  /**
   * Lower band, built like prognoseValuesMax but with LP_MIN and the offset subtracted.
   */
  public ArrayList<TimeValue> prognoseValuesMin() {
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		double minPercent = sourceObject.getMonitoring().getParaDouble("LP_MIN")/100d;
		if (minPercent > 0){
			double avg = this.getAVG();
			if (avg<0){
				avg = avg * -1;
			}
			double dif = avg * minPercent;
			FODebug.p("Avg:" + avg + " " + dif + "    " + minPercent);
			TimeValue t = null;
			for (TimeValue d: prognoseList){
				t = new TimeValue(d.getTime(), d.getValue()-dif);
				list.add(t);
			}
		}
		return list;
	}
  public String toString(){
	  return this.getTitle();
  }
}
