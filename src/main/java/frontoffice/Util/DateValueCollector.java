/*
 * Aggregates a time-ordered list of DateValue entries into calendar buckets, from one minute up to
 * a year, and keeps one result per bucket, stamped with the bucket's end, in dataList. All the
 * work runs in the constructor through init. initCurrentTillTime places the first bucket end from
 * the first entry, and add accumulates calcValue as a sum or running mean together with min and
 * max. An entry at or past the end closes the bucket, and stepTime moves the end forward one
 * period. Zero-valued hole entries, inserted before each real entry, close buckets without data,
 * and dataList(from, till) reads the results back, capped at the last input time.
 */
package frontoffice.Util;

import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class DateValueCollector {
    /**
     * Output buckets in closing order, each carrying its bucket's sum or mean in calcValue.
     */
    ArrayList<DateValue> dataList = new ArrayList<>(); 
    /**
     * End of the bucket being filled; it stays null for an empty input list, so add must never run
     * before initCurrentTillTime has set it.
     */
    Calendar currentTillTime = null;
    /**
     * Start of the first bucket, one period before its end; init drops a first entry lying at or
     * before it.
     */
    Calendar validStartTime = null;
    int period = 0;
    
    /**
     * Bucket total when canSum is true, otherwise the running mean; reset to 0 whenever a bucket
     * closes.
     */
    double sum=0;
    /**
     * Sentinels that the first non-hole entry replaces; a bucket holding only holes is emitted
     * with these extremes unchanged.
     */
    double min=Double.MAX_VALUE;
    double max=-Double.MAX_VALUE;
   
    DateValue value = null;
    int dataType = 0;
    long tillTime=0;
    
    /**
     * Used only by the two-day period, to shift the first bucket end onto an even day of month.
     */
    boolean firstDayEven = false;
    boolean canSum = true;
    /**
     * Entries added to the open bucket so far, holes included; the running mean weights by it.
     */
    double addCount = 0;
    /**
     * Time of the last input element, taken before any removal; dataList hides buckets that end
     * after it.
     */
    long maxTime = 0;
    
    ArrayList<DateValue> list = null;
    /**
     * Hour of day at which day, two-day, week, month and year buckets begin.
     */
    int startHour = 0;
    
    /**
     * Aggregates immediately, taking the day start hour from FODate.
     */
    public DateValueCollector(int period,  ArrayList<DateValue> list, boolean canSum) {
        this.period = period;
        this.list= list;
        this.canSum = canSum;
        startHour = FODate.getDayStartHour();
        init();
    }
    
    public DateValueCollector(int period,  ArrayList<DateValue> list, boolean canSum, int startHour) {
        this.period = period;
        this.list= list;
        this.canSum = canSum;
        this.startHour = startHour;
        init();
    }
    
    public DateValueCollector(boolean firstDayEven,int period,  ArrayList<DateValue> list, boolean canSum) {
        this.firstDayEven = firstDayEven;
        this.period = period;
        this.list= list;
        this.canSum = canSum;
        startHour = FODate.getDayStartHour();
        init();
    }
    
    /**
     * Treats the last element as the latest time, and expects ascending order, because bucket ends
     * only ever move forward.
     */
    public void init() {
        DateValue dummy=null;
        
        if (list.size()>0) {
            maxTime=list.get(list.size()-1).getTime();
            dummy=list.get(0);
            initCurrentTillTime(dummy); // current wird aus erstem wert genommen, muß anfangsdatum also KANN nicht als leer mitgegeben werden
            // Buckets cover (start, end]: an entry exactly on a boundary belongs to the bucket
            // ending there. A first entry at or before validStartTime therefore belongs to an
            // earlier bucket that is never emitted, and it is removed from the caller's list; e.g.
            // period 900 and a first entry at 10:00:00 give end 10:15 and start 10:00, so that
            // entry is dropped.
            if (dummy.getTime()<=validStartTime.getTimeInMillis()) {
                list.remove(0);
            }
        }
        int check = 0;
        for (DateValue d:list) { // add, mit schleife auf korrektur möglicherweise nicht vorhandener liste
            // Before each real entry, every bucket end it has passed is closed by a zero hole
            // stamped at that end. E.g. with period 900 and entries at 10:05 and 10:50, holes at
            // 10:15, 10:30 and 10:45 close three buckets: the first holds 10:05's value and the
            // other two hold 0.
            check:while (currentTillTime!=null && currentTillTime.getTimeInMillis()<d.getTime()) {
                dummy = new DateValue(currentTillTime.getTimeInMillis(),0,0,0,0,0,0,true);
                check = 0;
                while (dummy.getTime()<d.getTime()) {
                    add(dummy);
                    dummy = new DateValue(currentTillTime.getTimeInMillis(),0,0,0,0,0,0,true);
                    check++;
                    // After 5000 holes for one entry it logs both times and a stack trace, then
                    // leaves the labeled outer loop, so the entry is still added.
                    if (check>5000) {
                        check = 0;
                        FODebug.println("dummy.getTime():"+DateTool.getTimeString(dummy.getTime())+" d.getTime():"+DateTool.getTimeString(d.getTime()));
                        Thread.dumpStack();
                        break check;
                    }
                }
            }
            add(d);
        }
        // The last open bucket is closed with one more hole only when its sum is positive. In the
        // example above, the 11:00 bucket holding 10:50 is closed this way, but dataList leaves it
        // out because 11:00 is after maxTime.
        if (currentTillTime!=null&& sum>0) {
            dummy = new DateValue(currentTillTime.getTimeInMillis(),0,0,0,0,0,0,true);
            add(dummy);
        }
 
    }
    
    /**
     * Ascending by whole seconds; entries within the same second compare equal.
     */
    protected static void sortByTime(ArrayList<DateValue> list) {
        Comparator<DateValue> myComparator = new Comparator<DateValue>() {
            @Override
            public int compare(DateValue o1, DateValue o2) {
                int result = 0;
                result = ((o1.getTimeInt()  - o2.getTimeInt())); // aufsteigend sortieren
                return result;
            }
        };
        Collections.sort(list,myComparator);
    }
    
    
    /**
     * Cleared when a bucket closes and set again if the closing entry is real, so that entry's raw
     * fields are reused by the next close if only holes follow.
     */
    DateValue lastValidData = null;
    
    /**
     * Counts the entry into the open bucket first, so an entry that reaches the bucket end is
     * included in the bucket it closes.
     */
    protected void add(DateValue data) {
        if (canSum) {
            sum+=data.getCalcValue();
        } else {
            // Running mean: values 2 then 4 give (0*0+2)/1 = 2, then (2*1+4)/2 = 3; the zero of a
            // closing hole enters the mean as well.
            sum= (sum*addCount+data.getCalcValue())/(addCount+1d);
        }
        addCount++;
        if (data.getCalcValue()<min && !data.isHoleValue()) { 
            min=data.getCalcValue();
        }
        if (data.getCalcValue()>max && !data.isHoleValue()) max=data.getCalcValue();
        
        Date time = new Date(data.getTime());
        // Each close is followed by a single stepTime, so an entry more than one period past the
        // end closes just one bucket; init's hole loop closes the earlier ones first.
        if (time.compareTo(currentTillTime.getTime())>=0) {
            addCount = 0;
            // The emitted entry is stamped with the bucket end, not with the closing entry's time.
            long timeStamp = currentTillTime.getTime().getTime();
            // A closing hole entry takes its raw fields from the last real entry of the bucket,
            // or zeros when the bucket has none. Only the aggregated sum becomes calcValue.
            if (!data.isHoleValue()) {
                value = new DateValue(timeStamp,data.getValue(),data.getType(),data.getCorrectedValue(),data.getCorrectedType(),data.getMeterCount(), sum, false);
            } else if (lastValidData!=null){
                value = new DateValue(timeStamp,lastValidData.getValue(),lastValidData.getType(),lastValidData.getCorrectedValue(),lastValidData.getCorrectedType(),lastValidData.getMeterCount(), sum, false);
            } else {
                value = new DateValue(timeStamp,0,0,0,0,0, sum, false);
            }
            value.setMinValue(min);
            value.setMaxValue(max);
            dataList.add(value);
            sum=0;
            min=Double.MAX_VALUE;
            max=-Double.MAX_VALUE;
            stepTime(data);
            lastValidData=null;
        }
        if (!data.isHoleValue())
            lastValidData = data;
    }
    
    /**
     * Sets currentTillTime to the first bucket end at or after the entry's time, with seconds and
     * milliseconds cleared, and validStartTime one period earlier. Periods not listed leave the
     * end at the entry's time and validStartTime as created.
     */
    protected void initCurrentTillTime(DateValue data) {
        currentTillTime = DateTool.getGermanCalendar();
        currentTillTime.setTimeInMillis(data.getTime());
        validStartTime = DateTool.getGermanCalendar();
        currentTillTime.set(Calendar.MILLISECOND, 0);
        switch (period) {
            case 60:  // minutenwert
                currentTillTime.set(Calendar.SECOND, 0);
                if (currentTillTime.getTimeInMillis()<data.getTime())
                    currentTillTime.add(Calendar.MINUTE, 1); // long roundof wenn x.59

                validStartTime.setTime(currentTillTime.getTime());
                validStartTime.add(Calendar.MINUTE, -1);
                break;
            case 5*60:  // 5 minutenwert
                int s = currentTillTime.get(Calendar.MINUTE);
                // Always moves to the next multiple of five, even from one: minute 10 becomes 15,
                // so a bucket ending at the entry's own minute is never the first.
                s += 5-(s%5);
                currentTillTime.set(Calendar.MINUTE, s);
                currentTillTime.set(Calendar.SECOND, 0);
                if (currentTillTime.getTimeInMillis()<data.getTime())
                    currentTillTime.add(Calendar.MINUTE, 5); // long roundof wenn x.59

                validStartTime.setTime(currentTillTime.getTime());
                validStartTime.add(Calendar.MINUTE, -5);
                break;
            case 15*60:  // viertelstundenwert
                // Minute 0 also maps to 15, so an entry at exactly :00 starts the following bucket
                // and init then drops it.
                if (currentTillTime.get(Calendar.MINUTE)<=15)
                    currentTillTime.set(Calendar.MINUTE, 15);
                else if (currentTillTime.get(Calendar.MINUTE)<=30) {
                    currentTillTime.set(Calendar.MINUTE, 30);
                } else if (currentTillTime.get(Calendar.MINUTE)<=45) {
                    currentTillTime.set(Calendar.MINUTE, 45);
                } else {
                    currentTillTime.set(Calendar.MINUTE, 0);
                    currentTillTime.add(Calendar.HOUR_OF_DAY, 1);
                }
                currentTillTime.set(Calendar.SECOND, 0);
                if (currentTillTime.getTimeInMillis()<data.getTime())
                    currentTillTime.add(Calendar.MINUTE, 15); // long roundof wenn x.59

                validStartTime.setTime(currentTillTime.getTime());
                validStartTime.add(Calendar.MINUTE, -15);
                break;
            case 30*60:  // halbstundenwert
                if (currentTillTime.get(Calendar.MINUTE)<=30)
                    currentTillTime.set(Calendar.MINUTE, 30);
                else {
                    currentTillTime.set(Calendar.MINUTE, 0);
                    currentTillTime.add(Calendar.HOUR_OF_DAY, 1);
                }
                currentTillTime.set(Calendar.SECOND, 0);
                if (currentTillTime.getTimeInMillis()<data.getTime())
                    currentTillTime.add(Calendar.MINUTE, 30); // long roundof wenn x.59

                validStartTime.setTime(currentTillTime.getTime());
                validStartTime.add(Calendar.MINUTE, -30);
                break;
            case 60*60: // stundenwert,
                currentTillTime.set(Calendar.MINUTE, 0);
                currentTillTime.set(Calendar.SECOND, 0);
                if (currentTillTime.getTimeInMillis()<data.getTime())
                    currentTillTime.add(Calendar.HOUR_OF_DAY, 1); // long roundof wenn x.59
                
                validStartTime.setTime(currentTillTime.getTime());
                validStartTime.add(Calendar.HOUR_OF_DAY, -1);
                break;
            case 120*60: // 2 Stundenwert,
                // Floors the hour to an even value; e.g. 11:20 becomes 10:00, then 12:00 because
                // 10:00 is before the entry.
                currentTillTime.set(Calendar.HOUR_OF_DAY, currentTillTime.get(Calendar.HOUR_OF_DAY)-(currentTillTime.get(Calendar.HOUR_OF_DAY)%2));
                currentTillTime.set(Calendar.MINUTE, 0);
                currentTillTime.set(Calendar.SECOND, 0);
                if (currentTillTime.getTimeInMillis()<data.getTime())
                    currentTillTime.add(Calendar.HOUR_OF_DAY, 2); 
                
                validStartTime.setTime(currentTillTime.getTime());
                validStartTime.add(Calendar.HOUR_OF_DAY, -2);
                break;
            case 4*60*60: // 4 Stundenwert,
                // Not aligned to a multiple of the length: for four hours, 10:20 goes to 10:00 and
                // then to 14:00.
                currentTillTime.set(Calendar.MINUTE, 0);
                currentTillTime.set(Calendar.SECOND, 0);
                if (currentTillTime.getTimeInMillis()<data.getTime())
                    currentTillTime.add(Calendar.HOUR_OF_DAY, 4); 
                
                validStartTime.setTime(currentTillTime.getTime());
                validStartTime.add(Calendar.HOUR_OF_DAY, -4);
                break;
            case 8*60*60: // 8 Stundenwert,
                currentTillTime.set(Calendar.MINUTE, 0);
                currentTillTime.set(Calendar.SECOND, 0);
                if (currentTillTime.getTimeInMillis()<data.getTime())
                    currentTillTime.add(Calendar.HOUR_OF_DAY, 8); 
                
                validStartTime.setTime(currentTillTime.getTime());
                validStartTime.add(Calendar.HOUR_OF_DAY, -8);
                break;
            case 24*60*60: // tageswert,
                // Day boundary at startHour: with startHour 6, an entry at 05:00 closes at 06:00
                // the same day, and one at 07:00 closes at 06:00 the next day.
                currentTillTime.set(Calendar.HOUR_OF_DAY, startHour);
                currentTillTime.set(Calendar.MINUTE, 0);
                currentTillTime.set(Calendar.SECOND, 0);
                if (currentTillTime.getTimeInMillis()<data.getTime())
                    currentTillTime.add(Calendar.DAY_OF_YEAR, 1); 
                
                validStartTime.setTime(currentTillTime.getTime());
                validStartTime.add(Calendar.DAY_OF_YEAR, -1);
                break;
            case 2*24*60*60: // 2 tageswert,
                currentTillTime.set(Calendar.HOUR_OF_DAY, startHour);
                currentTillTime.set(Calendar.MINUTE, 0);
                currentTillTime.set(Calendar.SECOND, 0);
                // Floors the start hour to an even value before moving two days on.
                currentTillTime.set(Calendar.HOUR_OF_DAY, currentTillTime.get(Calendar.HOUR_OF_DAY)-(currentTillTime.get(Calendar.HOUR_OF_DAY)%2));
                
                if (currentTillTime.getTimeInMillis()<data.getTime())
                    currentTillTime.add(Calendar.DAY_OF_YEAR, 2); 
                
                validStartTime.setTime(currentTillTime.getTime());
                validStartTime.add(Calendar.DAY_OF_YEAR, -2);
                
                // Runs after validStartTime is set, so when firstDayEven is on and the end falls
                // on an odd day of month, only the end moves back a day.
                if (firstDayEven && currentTillTime.get(Calendar.DAY_OF_MONTH)%2!=0) {
                    currentTillTime.add(Calendar.DAY_OF_YEAR, -1);
                }
                
                break;
            case 7*24*60*60: // wochenwert,
                // The week start follows the calendar's own first day of week.
                currentTillTime.set(Calendar.DAY_OF_WEEK, currentTillTime.getFirstDayOfWeek());
                currentTillTime.set(Calendar.HOUR_OF_DAY, startHour);
                currentTillTime.set(Calendar.MINUTE, 0);
                currentTillTime.set(Calendar.SECOND, 0);
                if (currentTillTime.getTimeInMillis()<data.getTime())
                    currentTillTime.add(Calendar.WEEK_OF_YEAR, 1); 
                
                validStartTime.setTime(currentTillTime.getTime());
                validStartTime.add(Calendar.WEEK_OF_YEAR, -1);
                break;
            case 30*24*60*60: // zur Zeit mal Monat genommen,
                currentTillTime.set(Calendar.DAY_OF_MONTH, 1);
                currentTillTime.set(Calendar.HOUR_OF_DAY, startHour);
                currentTillTime.set(Calendar.MINUTE, 0);
                currentTillTime.set(Calendar.SECOND, 0);
                if (currentTillTime.getTimeInMillis()<data.getTime())
                    currentTillTime.add(Calendar.MONTH, 1); 
                
                validStartTime.setTime(currentTillTime.getTime());
                validStartTime.add(Calendar.MONTH, -1);
                break;
            case 360*24*60*60: // zur Zeit mal Jahr genommen,
                // Resets only the day of month, not the month, so an entry on 15 March closes on 1
                // March of the following year.
                currentTillTime.set(Calendar.DAY_OF_MONTH, 1);
                currentTillTime.set(Calendar.HOUR_OF_DAY, startHour);
                currentTillTime.set(Calendar.MINUTE, 0);
                currentTillTime.set(Calendar.SECOND, 0);
                if (currentTillTime.getTimeInMillis()<data.getTime())
                    currentTillTime.add(Calendar.YEAR, 1); 
                
                validStartTime.setTime(currentTillTime.getTime());
                validStartTime.add(Calendar.YEAR, -1);
                break;
        }
    }
    
    /**
     * Moves the bucket end forward by one period using calendar fields, so month and year steps
     * follow real month and year lengths; unlisted periods leave it unchanged.
     */
    protected void stepTime(DateValue data) {
        if (period==360*24*60*60) { // year
            currentTillTime.add(Calendar.YEAR, 1);
        } else if (period==30*24*60*60) { // monat
            currentTillTime.add(Calendar.MONTH, 1);
        } else if (period==7*24*60*60) { // woche
            currentTillTime.add(Calendar.WEEK_OF_YEAR, 1);
        } else if (period==24*60*60) { // tag
            currentTillTime.add(Calendar.DAY_OF_YEAR, 1);
        } else if (period==2*24*60*60) { // 2 tag
            currentTillTime.add(Calendar.DAY_OF_YEAR, 2);
        } else if (period==60*60) { // std
            currentTillTime.add(Calendar.HOUR_OF_DAY, 1);
        } else if (period==2*60*60) { // 2 std
            currentTillTime.add(Calendar.HOUR_OF_DAY, 2);
        } else if (period==4*60*60) { // 4 std
            currentTillTime.add(Calendar.HOUR_OF_DAY, 4);
        } else if (period==8*60*60) { // 8 std
            currentTillTime.add(Calendar.HOUR_OF_DAY, 8);
        } else if (period==30*60) { // halbstundenwert
            currentTillTime.add(Calendar.MINUTE, 30);
        } else if (period==15*60) { // viertelstundenwert
            currentTillTime.add(Calendar.MINUTE, 15);
        } else if (period==5*60) { // 5 minuten
            currentTillTime.add(Calendar.MINUTE, 5);
        } else if (period==60) { // minutenwert
            currentTillTime.add(Calendar.MINUTE, 1);
        }
        
    }
    
    
    /**
     * Returns buckets whose end lies in (from, till] and not after maxTime; e.g. with the last
     * input at 10:50, a bucket ending at 11:00 is left out.
     */
    public ArrayList<DateValue> dataList(long from, long till) {
        ArrayList<DateValue> list = new ArrayList<>();
        for (DateValue t:dataList) {
            if (t.getTime()>from && t.getTime()<=till && t.getTime()<=maxTime)
                list.add(t);
        }
        return list;
    }
    
    public void show() {
        for (DateValue t:dataList) {
            FODebug.println("tv:"+t);
        }
    }
    
    /**
     * Builds quarter-hourly entries of value 1 between the two calendars and groups them into
     * month buckets with even-day alignment. It then logs the input total next to the sum of the
     * returned buckets; the query window reaches 1.1 periods past the last entry.
     */
    public static void main(String[] args) {
        ArrayList<DateValue> list = new ArrayList<>();
        
        Calendar c = DateTool.getCalendar(2022, 0, 1);
        Calendar cEnde = DateTool.getCalendar(2023, 0, 1);
        
        while (c.getTimeInMillis()<cEnde.getTimeInMillis()) {
            c.add(Calendar.MINUTE, 15);
            list.add(new DateValue(c.getTimeInMillis(), 1));
        }
        double sum1=0;
        double sum2=0;
        for (DateValue tv:list) {
            sum1+=tv.getCalcValue();
        }
        int period = 30*24*60*60;
        DateValueCollector d = new DateValueCollector(true, period,list,true);
        for (DateValue tv:d.dataList(list.get(0).getTime()-1000, list.get(list.size()-1).getTime()+period*1100L)) {
            sum2+=tv.getCalcValue();
            FODebug.println(""+tv);
        }
        FODebug.println("sum1:"+sum1+" sum2:"+sum2);
    }
}
