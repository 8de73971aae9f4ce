/*
 * Merges data sets of one device that lie off the quarter-hour grid into the data set that follows
 * them, then deletes the merged ones. run loads all data sets of the range and tests each with
 * isDateValid. It adds each off-grid set's channel values into the next set, stores that set, and
 * collects the off-grid set for deletion after the loop. When a frame is attached, it gets one
 * time line per merged set and a ready call at the end, even after an error.
 */
package frontoffice.Gui.CheckData.U1600;

import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Gui.CheckData.FillData.FillDataFrame;
import frontoffice.Util.DateTool;

import java.util.Calendar;

/**
 * Fasst Datensaetze ausserhalb des Viertelstundenrasters mit dem folgenden
 * Datensatz zusammen und loescht sie anschliessend.
 */
public class CheckDouble extends Thread {
	Device device = null;
	long from = 0;
	long till = 0;
	CheckDoubleFrame checkDataFrame = null;
	
	public CheckDouble(CheckDoubleFrame checkDataFrame,Device device,long from,long till)	{
		this.checkDataFrame=checkDataFrame;
		this.device=device;
		this.from=from;
		this.till=till;
	}

	public void run()	{
		try	{
			DBObjectList<DataSet> list = device.dataSetsFillAll(from,till);
			DBObjectList<DataSet> toRemoveList=new DBObjectList<DataSet>();
			int index=0;
			DataSet nextDataSet=null;
			ChannelData c=null;
			// Two sets merge only if the next one starts within one device period plus 50 s: for a
			// period of 900 s that is 950000 ms, so a set at 10:07:00 merges into one at 10:15:00
			// (480000 ms later) but not into one 20 minutes later.
			long periodDif=device.getPeriod()*1000L+50000L; // period+50sec.
			for (DataSet dataSet :list) {
				// index gives the position that the for-each loop hides; the size check keeps the
				// last set from reading past the end, so an off-grid last set stays as it is.
				if(isDateValid(dataSet)==false && index<list.size()-1)	{
					nextDataSet=list.get(index+1);
					if(nextDataSet.getTimeStamp()<(dataSet.getTimeStamp()+periodDif) )  {
						// Only channels present in the next set are summed; a channel found only
						// in the off-grid set is dropped together with that set.
						for (ChannelData channelData : nextDataSet.channelDatas()) {
							c=dataSet.getChannelData( channelData.getChannelNr() );
							if(c!=null)	{
								channelData.setValue(c.getValue()+channelData.getValue() );
								channelData.setCorrectedValue(c.getCorrectedValue()+channelData.getCorrectedValue());
								channelData.store();
							}
						}
						if(checkDataFrame!=null)
							checkDataFrame.write("Zeit:"+DateTool.getTimeString(dataSet.getTimeStamp())+"\r\n");
						toRemoveList.add(dataSet);
					}
				} 
				index++;
			}
			// Deletion waits until the loop ends so positions stay stable while iterating; if an
			// exception breaks off the loop, sums already stored remain but nothing is deleted.
			toRemoveList.removeAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(checkDataFrame!=null)
			checkDataFrame.ready();
	}
	
	
	/**
	 * @return true, wenn der Zeitstempel genau auf einer Viertelstunde liegt
	 */
	public boolean isDateValid(DataSet dataSet)	{
		// Uses the default time zone and ignores milliseconds, so 10:15:00.500 counts as on the
		// grid while 10:15:30 does not.
		boolean ret=false;
		Calendar cal=Calendar.getInstance();
		cal.setTimeInMillis(dataSet.getTimeStamp() );
		int min=cal.get(Calendar.MINUTE);
		int sec=cal.get(Calendar.SECOND);
		if(sec==0 && (min==0 || min==15 || min==30 || min==45))	{
			ret=true;
		}
		return ret;
	}
	
	public static void main(String[] args) {
		DBFactory factory=FillDataFrame.initFactory("localhost","webdb","Administrator", "<password>");
		try {
			Device device=factory.findDevice("test2010");
			// Calendar months count from zero, so 4 is the fifth month; hour and minute keep the
			// current time of day, and the range spans one month. Without a frame the run neither
			// logs nor reloads anything.
			Calendar c=Calendar.getInstance();
			c.set(Calendar.YEAR, 2010);
			c.set(Calendar.MONTH, 4);
			c.set(Calendar.DAY_OF_MONTH,1);
			long from=c.getTimeInMillis();
			c.add(Calendar.MONTH, 1);
			long till=c.getTimeInMillis();
			
			CheckDouble checkDouble=new CheckDouble(null, device, from, till);
			checkDouble.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
