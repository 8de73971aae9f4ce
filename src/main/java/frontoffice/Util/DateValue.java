/*
 * Holds one timestamped measurement, in epoch milliseconds, with raw, corrected and computed
 * values. Static helpers sort lists of these records, round timestamps and insert zero-valued hole
 * entries where a series skips expected slots. The constructors and setTime cut timestamps to
 * whole seconds, while setTimeNotRounded keeps milliseconds. The gap fillers walk the series in
 * list order and advance a Calendar with MeasurePos.stepTime. They add a hole entry for each slot
 * that the next real entry is later than by more than 90% of the period. The ranged variant also
 * pads before the first and after the last entry, and rewrites the real entries' timestamps in
 * place via round.
 */
package frontoffice.Util;

import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public final class DateValue implements Serializable {
    private static final long serialVersionUID = 2109983517126926534L;
    /**
     * Epoch milliseconds; the value-taking constructors and setTime cut it to whole seconds, e.g.
     * 12345 becomes 12000, while the copy constructor keeps it as it is.
     */
    public long time = 0;
    public double value = 0;
    public double correctedValue = 0;
    /**
     * Marks an entry created to fill a gap rather than measured; the gap fillers give such entries
     * zeros in every value.
     */
    public boolean isHoleValue = false;
    public int type = 0;
    public int correctedType = 0;
    public double meterCount = 0;
    
    /**
     * The working value that toString prints and the collector aggregates; both value-taking
     * constructors also seed powerValue, min, max, avg and the power extremes from it.
     */
    public double calcValue = 0;
    public double minValue = 0;
    public double maxValue = 0;
    public double avgValue = 0;
    public double powerValue = 0;
    public double powerMinValue = 0;
    public double powerMaxValue = 0;
    
    public DateValue() {
    }

    /**
     * Copies every field directly, including a time that was never cut to seconds, so a
     * setTimeNotRounded timestamp survives; copy relies on this to duplicate whole lists.
     */
    public DateValue(DateValue d) {
        time = d.getTime();
        value = d.getValue();

	correctedValue=d.getCorrectedValue();
	type=d.getType();
	correctedType=d.getCorrectedType();
        meterCount=d.getMeterCount();
        isHoleValue=d.isHoleValue();
        
        calcValue = d.getCalcValue();
        powerValue = d.getPowerValue();
        minValue = d.getMinValue();
        maxValue = d.getMaxValue();
        avgValue = d.getAvgValue();
        powerMinValue = d.getPowerMinValue();
        powerMaxValue = d.getPowerMaxValue();
        
    }
    
    /**
     * Builds an entry carrying only a computed value; raw and corrected fields and meterCount are
     * zero and the entry is not a hole.
     */
    public DateValue(long time, double calcValue) {
        this.time = (time/1000)*1000;
        this.value = 0;
        this.type = 0;
        this.correctedValue=0;
        this.correctedType=0;
        this.meterCount=0;
        this.isHoleValue=false;
        this.calcValue = calcValue;
        this.powerValue = calcValue;
        this.minValue = calcValue;
        this.maxValue = calcValue;
        this.avgValue = calcValue;
        // powerValue was just set to calcValue, so both power extremes equal calcValue as well.
        this.powerMinValue = powerValue;
        this.powerMaxValue = powerValue;
        
    }
    
    /**
     * The gap fillers call this with all zeros and isHoleValue true to make a hole entry.
     */
    public DateValue(long time,double value,int type, double correctedValue,int correctedType, double meterCount,
            double calcValue,
            boolean isHoleValue) {
        this.time = (time/1000)*1000;
        this.value=value;
        this.type=type;
        this.correctedValue=correctedValue;
        this.correctedType=correctedType;
        this.meterCount=meterCount;
        this.isHoleValue=isHoleValue;
        this.calcValue = calcValue;
        this.powerValue = calcValue;
        this.minValue = calcValue;
        this.maxValue = calcValue;
        this.avgValue = calcValue;
        this.powerMinValue = powerValue;
        this.powerMaxValue = powerValue;
        
    }
    
    public void setTime(long time) {
        this.time = (time/1000)*1000;

    }
    public void setTimeNotRounded(long time) {
        this.time = time;
    }
    
    /**
     * Rounds time in place to the nearest minute and returns it: half a minute or more rounds up,
     * e.g. 125000 becomes 120000 and 155000 becomes 180000.
     */
    public long roundMin() {
        long ret = time;
        ret=(ret/1000)*1000;
        long m = time%60000;
        // A zero remainder, or a negative one for times before the epoch, leaves the value as cut
        // to seconds.
        if (m>0) {
            if (m<60000/2)
                ret-=m;
            else
                ret+=(60000-m);
        }
        time=ret;
        return time;
    }

    /**
     * Same nearest rounding on a 900000 ms grid, without first cutting to seconds; e.g. 1200000
     * has remainder 300000, below 450000, and becomes 900000.
     */
    public long round15Min() {
        long ret = time;
        long m = time%900000;
        if (m>0) {
            if (m<900000/2)
                ret-=m;
            else
                ret+=(900000-m);
        }
        time=ret;
        return time;
    }
        
    /**
     * Cuts time down to the start of its minute, e.g. 155000 becomes 120000, and returns nothing.
     */
    public void roundCut() {
        long ret = time;
        long m = time%60000;
        if (m>0) {
            ret-=m;
        }
        time=ret;
    }
    
    public long getTime() {
        return time;
    }
    public int getTimeInt() {
        return (int)(time/1000);
    }
    public void setValue(double value) {
        this.value = value;
    }
    public double getValue() {
        return value;
    }

    public void setCorrectedValue(double correctedValue) {
        this.correctedValue = correctedValue;
    }

    public double getCorrectedValue() {
        return correctedValue;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type=type;
    }
    
    public int getCorrectedType() {
        return correctedType;
    }
    
    public void setCorrectedType(int correctedType) {
        this.correctedType = correctedType;
    }
    
    public boolean isHoleValue() {
        return isHoleValue;
    }

    @Override
    public String toString() {
        return DateTool.getTimeString(time)+" = "+calcValue;
    }

    /**
     * Sorts in place, ascending; the comparator uses whole-second differences, so entries less
     * than a second apart compare equal and the stable Collections.sort keeps their input order.
     */
    public static synchronized void sortByTime(ArrayList<DateValue> list) {
        Comparator<DateValue> myComparator = new Comparator<DateValue>() {
            public int compare(DateValue o1, DateValue o2) {
                int result = 0;
                result = (int)((o1.getTime() - o2.getTime())/1000); // aufsteigend sortieren
                return result;
            }
        };
        Collections.sort(list,myComparator);
    }

    /**
     * Sorts in place by raw value, not calcValue, largest first; returning the sign of the
     * difference avoids casting a double to int.
     */
    public static synchronized void sortByValueDesc(ArrayList<DateValue> list) {
        Comparator<DateValue> myComparator = new Comparator<DateValue>() {
            public int compare(DateValue o1, DateValue o2) {
                double diff = (o1.getValue() - o2.getValue());
                if (diff<0) return 1;
                if (diff>0) return -1;
                return 0;
            }
        };
        Collections.sort(list,myComparator);
    }
    
    /**
     * A non-positive period returns the same list object untouched. Otherwise a new list holds the
     * input entries themselves, not copies, with holes between them; the first entry is only
     * added, since gaps are measured from the previous entry.
     */
    public static ArrayList<DateValue> fillHoleValues(ArrayList<DateValue> timeValueList, int period) {
        if (period>0) {
            ArrayList<DateValue> list = new ArrayList<>();
            long toleranz = 30000;
            // Tolerance is 90% of the period in milliseconds: for period 900 it is 810000 ms, so a
            // next entry up to 13.5 minutes after an expected slot still counts as filling it.
            toleranz = period*900L;
            Calendar c = Calendar.getInstance();
            DateValue last= null;
            DateValue toAdd = null;
            for (DateValue t:timeValueList) {
                if (last==null) {
                } else {
                    // Each gap search restarts from the previous real entry's time, because last
                    // is set to t after any holes.
                    c.setTimeInMillis(last.getTime());
                    MeasurePos.stepTime(period, c);
                    // Every expected slot that the next entry lies beyond by more than the
                    // tolerance gets one zero-valued hole entry at that slot's time.
                    while (t.getTime()>c.getTimeInMillis()+toleranz) {
                            toAdd = new DateValue(c.getTimeInMillis(),0d,0,0d,0,0,0,true);
                            list.add(toAdd);
                            last = toAdd;
                        MeasurePos.stepTime(period, c);
                    }
                }
                list.add(t);
                last = t;
            }

            return list;
        } else {
            return timeValueList;
        }
    }
    
    /**
     * Like the two-argument form, but also pads from one step after from up to the first entry,
     * and after the last entry up to till. Every timestamp is rounded with round, and the real
     * entries are the caller's objects, whose times get overwritten.
     */
    public static ArrayList<DateValue> fillHoleValues(long from, long till, ArrayList<DateValue> timeValueList, int period) {
        if (period>0) {
            ArrayList<DateValue> list = new ArrayList<>();
            long toleranz = 0;
            toleranz = period*900L;
            
            // Only periods under two hours have their bounds snapped to the minute or quarter-hour
            // grid of round.
            if (period<7200) {
                from = round(from,period);
                till = round(till,period);
            }
            
            Calendar c = Calendar.getInstance();
            DateValue last= null;
            DateValue toAdd = null;
            // The first candidate slot is one step after from, so from itself never receives a
            // hole.
            c.setTimeInMillis(from);
            MeasurePos.stepTime(period, c);
            long first = 0;
            // With an empty input, the leading loop runs up to till minus the tolerance, so holes
            // cover the range.
            if (timeValueList.size()>0) {
                first = timeValueList.get(0).getTime();
            } else {
                first = till;
            }
            while (c.getTimeInMillis()<first-toleranz) {
                toAdd = new DateValue(c.getTimeInMillis(),0d,0,0d,0,0,0,true);
                list.add(toAdd);
                MeasurePos.stepTime(period, c);
            }            
            
            for (DateValue t:timeValueList) {
                if (last==null) {
                } else {
                    // The restart point is rounded so that hole times stay on the grid even when
                    // the previous entry was off it.
                    c.setTimeInMillis(round(last.getTime(),period));
                    MeasurePos.stepTime(period, c);
                    while (t.getTime()>c.getTimeInMillis()+toleranz) {
                            toAdd = new DateValue(round(c.getTimeInMillis(),period),0d,0,0d,0,0,0,true);
                            list.add(toAdd);
                            last = toAdd;
                        MeasurePos.stepTime(period, c);
                    }
                }
                // Mutates the input entry's time to its grid-rounded value before adding it.
                t.setTime(round(t.getTime(),period));
                list.add(t);
                last = t;
            }
            // The trailing fill continues from wherever the gap loop left the calendar, steps once
            // more and stops before reaching till.
            MeasurePos.stepTime(period, c);
            FODebug.println("Till:"+DateTool.getTimeString(till)+" "+DateTool.getTimeString(c.getTime()));
            while (c.getTimeInMillis()<till) {
                toAdd = new DateValue(c.getTimeInMillis(),0d,0,0d,0,0,0,true);
                list.add(toAdd);
                MeasurePos.stepTime(period, c);
            }            
            
            
            return list;
        } else {
            return timeValueList;
        }
    }
    
    /**
     * Snaps to the nearest minute when period is at most 300 seconds, otherwise to the nearest
     * quarter hour, with half a slot or more rounding up. E.g. with period 900, 8 minutes past the
     * hour gives remainder 480000 ≥ 450000 and moves to 15 past; with period 60, 20 s past rounds
     * down.
     */
    public static long round(long time, int period) {
        long ret = time;
        if (period<=300) {
            ret=(ret/1000)*1000;
            long m = ret%60000;
            if (m>0) {
                if (m<60000/2)
                    ret-=m;
                else
                    ret+=(60000-m);
            }
        } else {
            long m = time%900000;
            if (m>0) {
                if (m<900000/2)
                    ret-=m;
                else
                    ret+=(900000-m);
            }
        }
        return ret;
    }
    
    public double getMeterCount() {
        return meterCount;
    }
    
    public void setMeterCount(double meterCount) {
        this.meterCount=meterCount;
    }
    
    /**
     * Returns a new list of new entries made by the copy constructor; since every field is a
     * primitive, changing them leaves the input untouched.
     */
    public static ArrayList<DateValue> copy(ArrayList<DateValue> timeValueList) {
        ArrayList<DateValue> l = new ArrayList<>();
        for (DateValue d:timeValueList)  {
            l.add(new DateValue(d));
        }
        return l;
    }
    
    /**
     * Runs the ranged gap filler on an empty list over six hours at period 900, which yields only
     * hole entries; the first loop prints nothing because the list is empty.
     */
    public static void main(String[] arg) {
        try {
        FODebug.init();
        ArrayList<DateValue> list = new ArrayList<>();
        for (DateValue t:list) {
            FODebug.println("TO:"+t);
        }
        FODebug.println("");
        list = fillHoleValues(DateTool.getUTC("01.01.2011 00:00", "dd.MM.yyyy HH:mm"), DateTool.getUTC("01.01.2011 06:00", "dd.MM.yyyy HH:mm"), list, 900);
        for (DateValue t:list) {
            FODebug.println("TC:"+t);
        }        
        
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    public double getCalcValue() {
        return calcValue;
    }

    public void setCalcValue(double calcValue) {
        this.calcValue = calcValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(double avgValue) {
        this.avgValue = avgValue;
    }

    public double getPowerValue() {
        return powerValue;
    }

    public void setPowerValue(double powerValue) {
        this.powerValue = powerValue;
    }

    public double getPowerMinValue() {
        return powerMinValue;
    }

    public void setPowerMinValue(double powerMinValue) {
        this.powerMinValue = powerMinValue;
    }

    public double getPowerMaxValue() {
        return powerMaxValue;
    }

    public void setPowerMaxValue(double powerMaxValue) {
        this.powerMaxValue = powerMaxValue;
    }
}
