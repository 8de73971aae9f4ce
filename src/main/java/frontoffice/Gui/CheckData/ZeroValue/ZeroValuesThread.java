/*
 * Replaces zero readings of one channel within a time range and stores each result as a corrected
 * value with corrected type 6. run picks one of four strategies by type: values from
 * WeekDataCreator, the mean of the nearest valid neighbours, a linear ramp between them, or the
 * last valid value. geValidBefore and geValidAfter find those neighbours in the loaded list. After
 * the strategy returns, run tells the frame through setReady.
 */
package frontoffice.Gui.CheckData.ZeroValue;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Gui.CheckData.ChannelGap.WeekDataCreator;
import frontoffice.Util.DateTool;

import java.util.ArrayList;

public class ZeroValuesThread extends Thread {
	 public static final int TYPE_AVG=1;
	 public static final int TYPE_LAST=2;
	 public static final int TYPE_AVG_SPLIT=3;
	 public static final int TYPE_AVG_TIME_BEFORE=4;
	 ZeroValueFrame frame=null;
	 Channel channel=null;
	 long from=0;
	 long till=0;
	 int type=0;
	 public ZeroValuesThread(ZeroValueFrame frame,Channel channel,long from,long till,int type)	{
		 this.frame=frame;
		 this.channel=channel;
		 this.from=from;
		 this.till=till;
		 this.type=type;
	 }

	public void run()	{
		try {
			ChannelData v=null;
			ChannelData current=null;
			int index=0;
			DataSet before=null;
			DataSet after=null;
			if(type==TYPE_AVG_TIME_BEFORE){
				correctTimeBefore();
			}
			else if(type==TYPE_AVG){
				correctTimeAVG();
				} 
				else if(type==TYPE_AVG_SPLIT && (channel.getPeriod()>0 && channel.getPeriod()<7*24*3600)){
					correctTimeAVGSplit();
				}
				else if(type==TYPE_LAST){
						correctTimeLast();
			}

		frame.setReady();
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
	
	/**
	 * Sucht vor index den letzten Datensatz mit Korrekturwert ungleich 0,
	 * notfalls in den 60 Tagen vor from.
	 */
	public DataSet geValidBefore(ArrayList<DataSet> list,int channelNr,int index)	{
		DataSet ret=null;
		// Tests corrected values, scanning back from index-1 to the first non-zero one: with
		// corrected values 5, 0, 0 before index 3, the scan passes both zeros and returns the set
		// with 5.
		for(int i=1;index-i>=0 && ret==null;i++)	{
			ret=list.get(index-i);
			if(ret.getChannelData(channelNr).getCorrectedValue()==0)	
				ret=null;
			
		}
		if(ret==null){
			try {
				// Fallback loads the 60 days before from and scans from the newest set backwards;
				// the int part 5184000 fits, and the final L makes the product a long in
				// milliseconds. A failing query is printed and null returned.
				DBObjectList<DataSet> myList=channel.getDevice().dataSets(channel.getChannelNr(), from-60*24*3600*1000L, from);
				int myIndex=myList.size();
				while( --myIndex>=0 && ret==null){
						ret=myList.get(myIndex);
				  if(ret.getChannelData(channelNr).getCorrectedValue()==0)	
						ret=null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Sucht nach index den naechsten Datensatz mit Wert ungleich 0.
	 */
	public DataSet geValidAfter(ArrayList<DataSet> list,int channelNr,int index)	{
		DataSet ret=null;
		// Unlike geValidBefore this tests the raw value and has no fallback, so a zero with no
		// later non-zero set in the list gets null.
		for(int i=1;index+i<list.size() && ret==null;i++)	{
			ret=list.get(index+i);
			if(ret.getChannelData(channelNr).getValue()==0)	
				ret=null;
		}
		return ret;
	}

	public void correctTimeBefore() throws Exception{
		WeekDataCreator w=null;
		Double v=null;
		ChannelData current=null;
		long tEnd=0;
		DataSet dLast=null;
		try{
			DBObjectList<DataSet> list=channel.getDevice().dataSets(channel.getChannelNr(), from, till);
			for(DataSet d:list){
				dLast=d;
				current=d.getChannelData(channel.getChannelNr());
				// This strategy tests the corrected value, while the other three test the raw
				// value.
				if(current.getCorrectedValue()==0){
					// The helper window runs from two periods before the zero to twenty periods
					// after, capped at till; with 900 s that is 30 minutes before to 5 hours
					// after.
					tEnd=d.getTimeStamp()+20*channel.getPeriod()*1000L;
					if(tEnd>till){
						tEnd=till;
					}
					// One WeekDataCreator is reused until a set reaches its gap end time, so
					// neighbouring zeros share a single helper.
					if(w==null || d.getTimeStamp()>=w.getGapEndTime()) {
						w=new WeekDataCreator(channel, d.getTimeStamp()-2*channel.getPeriod()*1000L,tEnd);
					}
					v=w.getValue(d.getTimeRoundMin());
					current.setCorrectedType(6);
					current.setCorrectedValue(v);
					current.store();
				}
			}
		 }catch (Exception e) {
			 // An exception ends the whole pass; the log names the last set reached and the window
			 // end.
			 FODebug.p("Last: "+(dLast!=null?DateTool.getTimeString(dLast.getTimeStamp()):"-")+" Till:"+DateTool.getTimeString(tEnd));
			 e.printStackTrace();
		}
	}
	
	public void correctTimeAVG(){
		try {
			ChannelData v=null;
			ChannelData current=null;
			int index=0;
			DataSet before=null;
			DataSet after=null;
			DBObjectList<DataSet> list=channel.getDevice().dataSets(channel.getChannelNr(), from, till);
					 for(DataSet d:list){
						 current=d.getChannelData(channel.getChannelNr());
						 // Sets without this channel give null and are skipped.
						 if(current!=null && current.getValue()==0.0){
							before=geValidBefore(list,channel.getChannelNr(),index);
							after=geValidAfter(list,channel.getChannelNr(), index);
							// Both neighbours are needed, and the new value is the mean of their
							// corrected values: 10 and 14 give 12.
							if(before!=null && after!=null){
								current.setCorrectedType(6);
								current.setCorrectedValue((
										before.getChannelData(channel.getChannelNr()).getCorrectedValue()+
								  after.getChannelData(channel.getChannelNr()).getCorrectedValue()
								  )/2);
								 current.store();
							}
						 }
					 index++;
		  } //end for
	  	} catch (Exception e) {
	  		e.printStackTrace();
	  	}
	}
	
	
	public void correctTimeAVGSplit(){
		try {
			ChannelData v=null;
			ChannelData current=null;
			int index=0;
			DataSet before=null;
			DataSet after=null;
			DBObjectList<DataSet> list=channel.getDevice().dataSets(channel.getChannelNr(), from, till);
					DataSet d=null;
					DataSet d0=null;
					double dif=0;
					double last=0;
					for(int i=0;i<list.size();i++){
						 d=list.get(i);
						 current=d.getChannelData(channel.getChannelNr());
						 if(current!=null && current.getValue()==0.0){
							before=geValidBefore(list,channel.getChannelNr(),index);
							after=geValidAfter(list,channel.getChannelNr(), index);
							if(before!=null && after!=null){
					      		  int k=0, count=0;
					      		  for(k=i+1;k<list.size();k++){
					    		      d0=list.get(k);
					    		      if(d0.getChannelData(channel.getChannelNr()).getValue()!=0.0)	{
					    		    	  break;
					    		      }
					    		   }
					    		   // count is the length of the zero run starting at i, since the
					    		   // scan stops at the first non-zero raw value.
					    		   count=k-i;
					    		   last=before.getChannelData(channel.getChannelNr()).getValue();
					    		   // Interpolates raw values linearly: before 10, after 40 and two
					    		   // zeros give dif 10, so the zeros become 20 and 30, each then
					    		   // turned into a corrected value by adding the channel offset
					    		   // and multiplying by its factor.
					    		   dif=(after.getChannelData(channel.getChannelNr()).getValue()-last)/(count+1);
					    		   for(k=0;k<count;k++){
					    			   d=list.get(i+k);
					    			   current=d.getChannelData(channel.getChannelNr());
					    			   last=last+dif;
					    			   current.setCorrectedType(6);
										current.setCorrectedValue((
												(last+channel.getOffset())*channel.getFactor()
										   ));
								       current.store();
					    		   }
					    		   // Skips the filled run; with the loop's own increment i also
					    		   // passes the non-zero set after it, and index is kept equal to
					    		   // i.
					    		   i=i+count;
					    		   index=index+count;
							}
						 }
					 index++;
		  } //end for
	  	} catch (Exception e) {
	  		e.printStackTrace();
	  	}
	}
	
	public void correctTimeLast(){
		try {
			ChannelData v=null;
			ChannelData current=null;
			int index=0;
			DataSet before=null;
				  DBObjectList<DataSet> list=channel.getDevice().dataSets(channel.getChannelNr(), from, till);
				  for(DataSet d:list){
					  current=d.getChannelData(channel.getChannelNr());
					  // Copies the previous valid corrected value unchanged; without one the zero
					  // stays as it is.
					  if(current!=null && current.getValue()==0){
					  	before=geValidBefore(list,channel.getChannelNr(),index);
					  	FODebug.p(d.getTimeStamp()+" before:"+before);
						if(before!=null){
							current.setCorrectedType(6);
							current.setCorrectedValue(before.getChannelData(channel.getChannelNr()).getCorrectedValue());
							 current.store();
						}
					}
				  index++;
				} //end for
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
	}
}
