/*
 * Computes, for one time-value source over a time window, the minimum, maximum and average of its
 * readings after scaling each by the source's power factor, plus a plain sum of the unscaled
 * readings. The constructor stores the source and window and runs init at once, so the figures are
 * ready when it returns. The setters overwrite figures without recomputing them.
 */
package frontoffice.Database.Reporting.Customer.Alunna.Peak;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;

public class AlunnaPeakValue  {

	TimeValueInterface object=null;
	
	double minValue=0;
	double maxValue=0;
	double avgValue=0;
	double sum=0;
	
	long from=0;
	long till=0;

	public AlunnaPeakValue(TimeValueInterface object,long from,long till) {
		this.object=object;
		this.from=from;
		this.till=till;
		init();
	}
	
	/**
	 * Reads the window's values and multiplies each by the power factor. For example, factor 2 and
	 * readings 3 and 5 give min 6, max 10, avg 8 and sum 8.
	 */
	public void init(){
		ArrayList<TimeValue> list = object.timeValues(from, till);
		// On an empty window every figure keeps its previous value, which is 0 after construction,
		// and the division below is never reached.
		if(list.size()<=0) return;
		
		double powerFactor=object.getPowerFactor();
		
		// Min and max start from the first scaled reading, so all-negative readings still give
		// correct extremes.
		minValue=list.get(0).getValue()*powerFactor;
		maxValue=minValue;
		sum=0;
		
		double v=0;
		double sumPower=0;
		//calc values in power
		for(TimeValue t:object.timeValues(from, till)){
			//power
			v=t.getValue()*powerFactor;
			if(v<minValue) minValue=v;
			if(v>maxValue) maxValue=v;
			// The sum is unscaled, so it stays in the source's own unit, while min, max and avg
			// use the power unit.
			sum+=t.getValue();
			sumPower+=v;
		}
		avgValue=sumPower/list.size();
	}

	//GETTER
	public TimeValueInterface getObject() {
		return object;
	}
	
	/**
	 * Structure data sources and channels get their parent's name as a prefix, such as
	 * "structure/source". Any other source returns just its own name.
	 */
	public String getName() {
		String ret=object.getName();
		if(object instanceof StructureDataSource){
			StructureDataSource s=(StructureDataSource)object;
			ret= s.getStructure().getName()+"/"+s.getName();
		}
		else if(object instanceof Channel){
			Channel s=(Channel)object;
			ret=s.getDevice().getName()+"/"+s.getName();
		}
		return ret;
	}
	
	public String getPowerUnit() {
		return object.getPowerUnit();
	}
	
	public String getUnit() {
		return object.getUnit();
	}
	
	
	//SETTER
	
	public void setObject(TimeValueInterface object) {
		this.object = object;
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
	public double getSum() {
		return sum;
	}
	public void setSum(double sum) {
		this.sum = sum;
	}

}
