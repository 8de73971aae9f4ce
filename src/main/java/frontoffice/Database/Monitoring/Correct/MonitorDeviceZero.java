/*
 * Finds zero readings, and optionally negative readings, in the channel data of monitored devices
 * and replaces them with an estimated or fixed value. init reads the parameters once, during
 * construction. check then walks every monitoring object, loads each channel's data since the
 * object's last check, and passes each uncorrected faulty data set to correctMeterCount or
 * correctValueDefault, depending on whether the channel counts a meter. Those methods leave the
 * value they used in the shared correctValue field, and check reads that field when it writes the
 * event, so the two calls must stay paired.
 */
package frontoffice.Database.Monitoring.Correct;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.CheckData.ChannelGap.WeekDataCreator;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;

public class MonitorDeviceZero extends BasicMonitor {

	/**
	 * Holds the value from the last correction attempt; check reads it right after a correction
	 * call for the event, so it only means something when that call returned true.
	 */
	private double correctValue=0.0;
	private double fixValue=0.0;
	/**
	 * When true, the configured fixed value replaces each faulty reading; when false, an estimate
	 * from WeekDataCreator is used.
	 */
	private boolean typeFix=false;
	/**
	 * Set only by init; makes isError treat negative readings as faulty too.
	 */
	private boolean minusValuesAlso=false;
	
	public MonitorDeviceZero(Monitoring monitoring) {
		super(monitoring);
        init();
	}

	/**
	 * Zero is always an error, while a negative reading is one only with minusValuesAlso, so -2.5
	 * is an error with the flag and valid without it; positive values never are.
	 */
	public boolean isError(double value) {
		boolean ret=false;
		if(value==0.0){
			ret=true;
		}else if(value<0.0 && minusValuesAlso){
			ret=true;
		}
	    return ret;	
	}
	
    @Override
    public void check() {
    	try{
        	Device device=null;
            ArrayList<MonitoringObject> list=monitoring.monitoringObjects();
            // call listener
            int maxCount=0;
            // This first pass only counts channels across all devices, so setMax and
            // monitorProgress share one scale; for example, two devices with 3 and 4 channels give
            // 7 steps.
            for(MonitoringObject monitoringObject:list){
            	device=monitoringObject.getDevice();
                maxCount+=device.channels().size();
            }
            setMax(maxCount);
        	// read data & check values
        	long time=System.currentTimeMillis();
        	long peakTime=0;
          	double lastValue=0;
        	ArrayList<ChannelDataSet> dataList=null;
        	int count=0;
            long startTime=0;
            boolean hasCorrected=false;
            for(MonitoringObject monitoringObject:list){
                device=monitoringObject.getDevice();
            	checkLast(monitoringObject);
            	startTime=monitoringObject.getLastCheck();
            	// Reset for each object, so a device without channels leaves it null and its last
            	// check is not moved.
            	dataList=null;
            	DBObjectList<Channel> l=new DBObjectList<Channel>(device.channels());
            	for(Channel channel:l){
            		count++;
            		monitorProgress(count);
            		peakTime=0;
                    // The window starts one period before the last check, and the period is in
                    // seconds, so 900 becomes 900000 ms; the end is the run's start time, fixed
                    // once for all devices.
                    dataList=device.channelDataSets(channel.getChannelNr(),startTime-channel.getPeriod()*1000L,time);
            		// In dataList bekommen wir neuste als letztes zurück
            		FODebug.p(channel.getName()+" startTime"+DateTool.getTimeString(startTime-channel.getPeriod()*1000L)+" "+dataList.size());
            		// Meter count channels are corrected against their valid neighbours; other
            		// channels take the estimate or fixed value directly.
            		if(channel.isMeterCount()){
                		int index=0;
                        for(ChannelDataSet ds:dataList){
                    		// Only data sets with corrected type 0 are examined, so data sets
                    		// already marked with another type are skipped.
                    		if(ds.getCorrectedType()==0){
                    			if(isError(ds.getCorrectedValue())){
                    				peakTime=ds.getTimeStamp();
                    				hasCorrected=correctMeterCount(channel,dataList,index);
                        			// The event is written only when a value was actually stored,
                        			// and correctValue then holds that value.
                        			if(peakTime>0 && hasCorrected){
                            			writeEvent("DEVICE_CORRECT_ZERO",36,monitoringObject,channel,peakTime,correctValue);
                        			}
                    			}
                    		}
                    		// index must advance for every data set, checked or not, because the
                    		// correction methods use it to find neighbours in dataList.
                    		index++;
                        }
            		}else{
                		int index=0;
                        for(ChannelDataSet ds:dataList){
                    		if(ds.getCorrectedType()==0){
                    			if(isError(ds.getCorrectedValue())){
                    				peakTime=ds.getTimeStamp();
                    				hasCorrected=correctValueDefault(channel,dataList,index);
                        			if(peakTime>0 && hasCorrected){
                            			writeEvent("DEVICE_CORRECT_ZERO",36,monitoringObject,channel,peakTime,correctValue);
                        			}
                    			}
                    		}
                    		index++;
                        }
            		}
            	}
            	// The last check moves to the newest timestamp in dataList, which after the
            	// channel loop holds only the data of the device's last channel.
            	if(dataList!=null && dataList.size()>0){
            		monitoringObject.setLastCheck(dataList.get(dataList.size()-1).getTimeStamp());
	        		monitoringObject.store();               		
            	}
            }
    	}catch(Exception ex){ex.printStackTrace();}
    }
    
	/**
	 * Replaces a faulty meter reading only if valid neighbours exist on both sides. The candidate,
	 * whether estimated or fixed, is kept when it lies between the neighbours; otherwise it is
	 * replaced by their mean, so neighbours 100 and 110 with estimate 120 give 105. Returns false
	 * and stores nothing when there is no estimate, the candidate is zero, or a neighbour is
	 * missing.
	 */
	public boolean correctMeterCount(Channel channel,ArrayList<ChannelDataSet> list,int index) throws Exception{
		boolean hasCorrected=false;
		
		ChannelDataSet d=list.get(index);
        ChannelDataSet ds1=null;
        ChannelDataSet ds2=null;
    	ds1=geValidBefore(list,index);
        ds2=geValidAfter(list,index);
        boolean ok=true;
        
        if(!typeFix){
            // The estimate draws on two periods on either side of the faulty timestamp.
            WeekDataCreator w=new WeekDataCreator(channel,d.getTimeStamp()-2*channel.getPeriod()*1000L,d.getTimeStamp()+2*channel.getPeriod()*1000L);
            Double v=w.getValue(d.getTimeStamp());
        	if(v!=null){
        		correctValue=v.doubleValue();
        	}else{
        		ok=false;
        	}
        }else{
        	// the mean of a former correction must not replace the fixed value
        	correctValue=fixValue;
        }
        if(ok){
	        if(correctValue!=0.0){
	        	if(ds1!=null && ds2!=null){
	        		if(correctValue>=ds1.getCorrectedValue() && correctValue<=ds2.getCorrectedValue()){
	        		}else {
	        			// Wert aus den Nachbarn nehmen
	        			correctValue=(ds1.getCorrectedValue()+ds2.getCorrectedValue())/2.0;
	        		}
        			d.getChannelData().setCorrectedValue(correctValue);
	        		// Type 6 is stored with the new value; check only examines data sets whose
	        		// type is 0.
	        		d.getChannelData().setCorrectedType(6);
	        		d.getChannelData().store();
	        		hasCorrected=true;
	        	}
	        }
        }
        
		return hasCorrected;
	}
	
	/**
	 * Non-meter variant, with no neighbour check: the estimate or fixed value is stored unless it
	 * is missing or zero, and true is returned only when it was stored.
	 */
	public boolean correctValueDefault(Channel channel,ArrayList<ChannelDataSet> list,int index) throws Exception{
		boolean hasCorrected=false;
		
		ChannelDataSet d=list.get(index);
        ChannelDataSet ds1=null;
        boolean ok=true;
        
        if(!typeFix){
            WeekDataCreator w=new WeekDataCreator(channel,d.getTimeStamp()-2*channel.getPeriod()*1000L,d.getTimeStamp()+2*channel.getPeriod()*1000L);
            Double v=w.getValue(d.getTimeStamp());
        	if(v!=null){
        		correctValue=v.doubleValue();
        	}else{
        		ok=false;
        	}
        }else{
        	correctValue=fixValue;
        }
        if(ok){
	        if(correctValue!=0.0){
        		d.getChannelData().setCorrectedValue(correctValue);
	        	d.getChannelData().setCorrectedType(6);
	        	d.getChannelData().store();
	        	hasCorrected=true;
        	}
	    }
		return hasCorrected;
	}
	
	/**
	 * Walks backwards from index-1 to the first data set whose corrected value is not an error;
	 * returns null when index is 0 or every earlier value is an error.
	 */
	public ChannelDataSet geValidBefore(ArrayList<ChannelDataSet> list,int index){
		ChannelDataSet ret=null;
		
		int i=1;
		while(index-i>=0 && ret==null){
			
			ret=list.get(index-i);
			if(isError(ret.getCorrectedValue())){
				ret=null;
			}
			i++;
		}
		return ret;
	}
	
	/**
	 * Forward counterpart of geValidBefore that stops at the list end, so the last index yields
	 * null.
	 */
	public ChannelDataSet geValidAfter(ArrayList<ChannelDataSet> list,int index){
		ChannelDataSet ret=null;
		
		int i=1;
		while(index+i<list.size() && ret==null){
			ret=list.get(index+i);
			if(isError(ret.getCorrectedValue())){
				ret=null;
			}
			i++;
		}
		
		return ret;
	}

    /**
     * Runs from the constructor, so the settings are in place before check. With CTF set, CV
     * becomes both the fixed value and the starting correctValue.
     */
    public void init(){
    	if(monitoring.getParaBoolean("CTF")){
    		correctValue=monitoring.getParaDouble("CV");
    		fixValue=correctValue;
    		typeFix=true;
    	}else typeFix=false;
    	
    	if(	monitoring.getParaBoolean("PARA_MINUS_VALUES_TO")){
    		minusValuesAlso=true;
    	}
    	
    }

/**
 * Undoes corrections over the same window check reads: each data set with a non-zero corrected
 * type returns to type 0, with its value rebuilt from the raw value, so raw 10, offset 2 and
 * factor 1.5 give 18. Uses each object's own channel and reloads the objects first.
 */
public void testResetFlag(){
    ArrayList<ChannelDataSet> dataList=null;
    Channel channel=null;
    long startTime=0;

    try{
    ArrayList<MonitoringObject> list=monitoring.monitoringObjectsReload();
	long currentTime=System.currentTimeMillis();

    for(MonitoringObject monitoringObject:list){
     	startTime=monitoringObject.getLastCheck();
   	
     	channel=monitoringObject.getChannel();
     	dataList=channel.getDevice().channelDataSets(channel.getChannelNr(),startTime-channel.getPeriod()*1000L,currentTime);
	     	
    		for(ChannelDataSet ds:dataList){
     		if(ds.getChannelData().getCorrectedType()!=0){
     			ds.getChannelData().setCorrectedType(0);
     			ds.getChannelData().setCorrectedValue((ds.getValue()+channel.getOffset())*channel.getFactor());
     			ds.getChannelData().store();
     		}
    	}
    }
    }catch(Exception e){e.printStackTrace();}
}

/**
 * Test driver: moves every monitoring object's last check back to a fixed point, resets earlier
 * corrections, then runs the monitor through execute.
 */
public static void main(String[] args){
	FODebug.init();
	try {
		DBFactory factory = TestFactory.getFactory();
		Monitoring monitoring = Monitoring.find(factory,"TestGU2");

		Calendar c=Calendar.getInstance();
		c.set(Calendar.YEAR, 2016);
		c.set(Calendar.MONTH,Calendar.MARCH);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 00);
        for(MonitoringObject o:monitoring.monitoringObjects()){
    		o.setLastCheck(c.getTimeInMillis());
    		o.store();
        }
        FODebug.println("Check");
		MonitorDeviceZero m=new MonitorDeviceZero(monitoring);
        FODebug.println("Reset");
        m.testResetFlag();
        FODebug.println("Exec");
	    m.execute();
        
	} catch (Exception e) {
		e.printStackTrace();
	}
}

}
