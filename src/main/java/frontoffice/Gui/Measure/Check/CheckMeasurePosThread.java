/*
 * Checks, on a separate thread, whether a measure position and its inputs have data for the whole
 * range. run first checks where the position's own values start and end. It then collects one
 * input per data source, or the operands of a formula, and lists the gaps in each. Every problem
 * found raises errorCount, and the total is written at the end. Output goes to the panel, or to
 * FODebug when there is no panel.
 */
package frontoffice.Gui.Measure.Check;

import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MPFormula;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Util.DataGap;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;

public class CheckMeasurePosThread extends Thread {
	CheckMeasurePosPanel panel = null;
	MeasurePos measurePos = null;
	long from = 0;
	long till = 0;
	
	long periodLong = 0;
	
	int errorCount = 0;
	
	public CheckMeasurePosThread(CheckMeasurePosPanel panel, long from, long till) {
		this.panel = panel;
		this.measurePos = panel.getMeasurePos();
		this.from = from;
		this.till = till;
		
		// The period multiplied by 1000 gives the same millisecond units as from and till; it is
		// the largest spacing allowed between two values before a gap is reported.
		periodLong = measurePos.getPeriod() * 1000L;
		}
	public void run() {
	    try {
		  	checkFromTill(measurePos);
	    	ArrayList<TimeValueInterface> objects = new ArrayList<TimeValueInterface>();
	    	// Each data source adds only the first of its source measure position, channel or
	    	// meter that is set. Formula operands are added only when all three are null, one per
	    	// operand: its measure position, else its structure ratio, else its channel.
	    	for(MPDataSource mp: measurePos.mpDataSources()) {
	    		if (mp.getSourceMeasurePos() != null) {
	    			objects.add(mp.getSourceMeasurePos());
	    			continue;
	    			}
	    		if (mp.getChannel() != null) {
	    			objects.add(mp.getChannel());
	    			continue;
	    			}
	    		if (mp.getMeter() != null) {
	    			objects.add(mp.getMeter());
	    			continue;
	    			}
	    		if (mp.getFormula() != null) {
	    			for(MPFormula m: mp.mpFormulas()) {
	    				if (m.getMeasurePos() != null) {
	    					objects.add(m.getMeasurePos());
	    					continue;
	    					}
	    				if (m.getStructureRatioRel() != null) {
	    					objects.add(m.getStructureRatioRel());
	    					continue;
	    					}
	    				objects.add(m.getChannel());
	    				}
	    			}
	    		}
	    	ArrayList<DataGap> datagapList = null;
	    	for(TimeValueInterface ti: objects) {
	    		datagapList = dataGaps(ti);
	    		if (datagapList.size() > 0) {
	    			write("Datenlücken für " + ti.getName() + ":");
	    			for(DataGap d: datagapList) {
	    				write(DateTool.getTimeString(d.getFrom()) + " - " + DateTool.getTimeString(d.getTill()));
	    				}
	    			}
	    		}
	    	write(measurePos.getName() + " Fertig. Anzahl Fehler: " + errorCount);
    	    } catch (Exception e) {
	    	e.printStackTrace();
	    	}
	    }

    public ArrayList<DataGap> dataGaps(TimeValueInterface ti) throws Exception {
    	ArrayList<DataGap> list = new ArrayList<DataGap>();
    	// An empty or inverted range returns no gaps and adds no errors.
    	if (from < till) {
        	long lastValue = from;
        	DataGap dataGap = null;
        	ArrayList<TimeValue> dataSetList = null;
        	dataSetList = ti.timeValues(measurePos.getPeriod(), from, till);
        	for(TimeValue dataSet: dataSetList) {
        		// Example with a 60 s period: values at from+60 s, from+120 s and from+300 s give
        		// one gap from from+120 s to from+300 s, because 300 s is more than 120 s plus 60
        		// s.
        		if (dataSet.getTime() > lastValue + periodLong) {
        			dataGap = new DataGap(lastValue, dataSet.getTime());
        			list.add(dataGap);
        			}
        		lastValue = dataSet.getTime();
        		}
        	// A trailing gap runs from the last value to till only when that value is more than
        	// one period before till.
        	if (dataSetList.size() > 0) {
            	if (lastValue + periodLong < till) {
        			dataGap = new DataGap(lastValue, till);
        			list.add(dataGap);
        			}
        		} else {
        			// No values at all make the whole range a single gap.
        			dataGap = new DataGap(from, till);
        			list.add(dataGap);
        		}
    		}
    		errorCount += list.size();
    		return list;
    	}
    
    public void checkFromTill(TimeValueInterface ti) {
    	ArrayList<TimeValue> list = ti.timeValues(measurePos.getPeriod(), from, till);
    	if (list.size() > 0) {
    		TimeValue first = list.get(0);
    		TimeValue last = list.get(list.size() - 1);
    		// A late start is measured against one period, but the end check below allows only a
    		// fixed 60000 ms (one minute) before till.
    		if (first.getTime() > from + periodLong) {
    			write(ti.getName() + ": Erster gültiger Zeitstempel: " +  DateTool.getTimeString(first.getTime()));
    			errorCount++;
    			}
    		if (last.getTime() < till - 60000) {
    			write(ti.getName() + ": Letzter gültiger Zeitstempel: " +  DateTool.getTimeString(last.getTime()));
    			errorCount++;
    			}
    		} else {
		    	write(ti.getName() + ": Keine daten im Zeitraum");
				errorCount++;
	    		}
    	}
    
    public void write(String text) {
    	if (panel != null) {
    		// Each message gets a CR LF line ending before it is appended to the panel's info
    		// area.
    		panel.write(text + "\r\n");
    		} else {
		    	FODebug.println(text);
	    		}
    	}
}
