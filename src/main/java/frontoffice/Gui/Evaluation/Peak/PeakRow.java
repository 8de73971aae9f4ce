/*
 * Holds one measuring position's row in the peak table: its name and description, read once at
 * construction, plus the peak-time list shared with the other rows. getPeakValue looks up this
 * position's own value at the pos-th peak time and scales it to an hourly rate.
 */
package frontoffice.Gui.Evaluation.Peak;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

public final class PeakRow {
	
	static ResourceBundle res = ResourceBundle.getBundle (
            "res.frontoffice.Gui.Evaluation.Peak.Res");
	MeasurePos measurePos = null;
	String name = null;
	String description = null;
	Date fromTime = null;
	Date tillTime = null;
	ArrayList<TimeValue> peakList = null;
	public PeakRow(ArrayList<TimeValue> peakList,MeasurePos measurePos) {
		this.measurePos = measurePos;
		this.peakList = peakList;
		try {
			name = measurePos.getName();
			description = measurePos.getDescription();
		}
		catch (Exception e) {
			// If reading fails, name and description stay null and the row still displays.
			e.printStackTrace();
			
		}
		
	}
	public MeasurePos getMeasurePos(){
		return measurePos;
	}
	public String getName() {
		return name;
	}
	public String getDescription() {
		return description;
	}

  /**
   * Two rows match only when both have a position and those positions are equal; a null position
   * on either side gives false.
   */
  public boolean equals(PeakRow row){
  	boolean ret = false;
  	if (measurePos!=null && row.getMeasurePos()!=null){
  		ret = measurePos.equals(row.getMeasurePos());
  	}
  	return ret;
  }
	public Double getPeakValue(int pos) {
		TimeValue tv = peakList.get(pos);
		// Stays NaN when there is no peak at pos or the position has no value at that time.
		double v = Double.NaN; 
		if (tv!=null){
			TimeValue mv = measurePos.getAt(tv.getTime());
			if (mv!=null){
				v  = mv.getValue();
				// Scales by 3600 over the period; e.g. a value of 5 with a period of 900 gives
				// 5*3600/900 = 20.
				v = (v * 3600 / measurePos.getPeriod());
			}
		}
		
		return new Double(v);
	}
}
