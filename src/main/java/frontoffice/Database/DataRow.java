/*
 * Holds one timestamp plus a growable array of double values in which unset slots hold NaN. The
 * size field counts slots up to the highest index written through setValue, and toString prints
 * only those slots.
 */
package frontoffice.Database;

import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.io.Serializable;

public class DataRow implements Serializable{

	private static final long serialVersionUID = 4744169906883852609L;
	private long time=0;
	private double[] values=null;
	private int size=0;

	public DataRow(long time){
		this.time=time;
		values=new double[10];
		size=0;
		for(int i=0;i<values.length;i++){
			values[i]=Double.NaN;
		}
	}

	public int getSize(){
		return size;
	}

	public DataRow(long time,int size){
		this.time=time;
		values=new double[size];
		for(int i=0;i<values.length;i++){
			values[i]=Double.NaN;
		}
	}

	/**
	 * Copies the given array element by element, so later changes to v do not reach this row, and
	 * size equals v.length.
	 */
	public DataRow(long time,double[] v){
		this.time=time;
		values=new double[v.length];
		size=v.length;
		for(int i=0;i<values.length;i++){
			values[i]=v[i];
		}
	}

	public void setTime(long time){
		this.time=time;
	}

	public double[] getValues(){
		return values;

	}

	/**
	 * Grows the array to index+5 when index is past its end; e.g. length 10 and index 12 give a
	 * new array of 17 with slots 10 to 16 set to NaN. Size becomes index+1 only when that is
	 * larger.
	 */
	public void setValue(int index,double value){
		if(index>values.length-1){
			double[] v=new double[index+5];
			System.arraycopy(values,0,v,0,values.length);
			for(int i=values.length;i<v.length;i++){
				v[i]=Double.NaN;
			}
			values=v;
		}
		values[index]=value;
		if(index+1>size){
			size=index+1;
		}
	}

	public double getValue(int index){
		return values[index];
	}

	public double getValueZeroIfNotExists(int index){
		if(index<values.length)
			return values[index];
		else
			return 0;
	}

  public long getTime(){
    return time;
  }

  /**
   * Rounds to the nearest whole minute, with exact halves rounding up; e.g. 90000 ms gives
   * m=30000, so the result is 120000. A negative time gives m<=0 and is returned unchanged.
   */
  public long getTimeRoundMin(){
    long ret=time;
    long m=time%60000L;
    if(m>0){
      if(m<30000L){ //30 sec
       ret-=m;
      }else{
        ret+=60000L-m;
      }
    }
    return ret;
  }

  /**
   * String representation of content including time as date and double values as number
   */
	@Override
	public String toString(){
		String ret=DateTool.getTimeString(time);
		for(int i=0;i<size;i++){
			ret+=";"+FOFormat.formatNumber(getValue(i),2);
		}
		return ret;
	}
}
