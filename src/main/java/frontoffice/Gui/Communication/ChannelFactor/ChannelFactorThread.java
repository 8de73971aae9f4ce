/*
 * Background job that applies a factor, an offset and a correction type to one channel's data. run
 * walks from 'from' to 'till' in slices of one calendar month and passes each slice to
 * ChannelData.updateFactor. A java.util.Timer advances the dialog's progress bar as a sign of
 * activity. stopIt ends the loop after the current slice, and run always finishes by calling
 * dialog.setEnabled. runAlt does the same work record by record.
 */
package frontoffice.Gui.Communication.ChannelFactor;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.DBObjectList;
import frontoffice.Util.DateTool;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ChannelFactorThread extends Thread {

	ChannelFactorDialog dialog = null ;
	Channel channel = null ;
	double factor = 1 ;
	double offset = 0 ;
	long from = 0 ;
	long till = 0 ;
	int type = 0 ;
	/**
	 * Cleared by stopIt; run checks it only between month slices.
	 */
	boolean active = true ;
	int count = 0 ;	
	Timer timer = null ;
	TimerTask task = null ;
	
	public ChannelFactorThread(
			ChannelFactorDialog dialog, 
			Channel channel, 
			double factor,
			double offset,
			long from, 
			long till, 
			int type) {
		
		this.dialog = dialog ;
		this.channel = channel ;
		this.factor = factor ;
		this.offset = offset ;
		this.from = from ;
		this.till = till ;
		this.type = type ;
	}
	
	public void run() {
		try {
			
			// start timer to show work in dialog progressbar ...
			
			task = new TimerTask() {
				
				// Fires every 5 s after a first 5 s delay. The count climbs to 99 and then
				// restarts at 10, so the bar shows activity rather than real progress.
				public void run() {
					count++ ;
					if (count  > 99) count = 10 ; 
					dialog.setProgress(100, count) ;
				}
			} ;
			
			timer = new Timer() ;
			timer.schedule(task, 5000, 5000) ;
			
			try {
				Calendar c = Calendar.getInstance() ;
				
				long first = channel.getFirstTimeStamp() ;
				// 2592000000 ms = 30 days
				if (from < first && first > 2592000000L) {
					from = first ;
				}
				
				// Slices advance one calendar month at a time and the last one is capped at till.
				// Example: 15 Jan to 20 Mar gives 15 Jan–15 Feb, 15 Feb–15 Mar and 15 Mar–20 Mar.
				// The do-while runs at least one slice even when from is not before till.
				c.setTimeInMillis(from) ;
				c.add(Calendar.MONTH, 1) ;
				long myFrom = from ;
				long myTill = c.getTimeInMillis() ;
				
				if (myTill > till) { myTill = till ; }
				do {

					
					dialog.setInfo(
						DateTool.getTimeString(myFrom) + 
						" - " + DateTool.getTimeString(myTill)) ;
					
					ChannelData.updateFactor(
							channel, 
							myFrom, 
							myTill, 
							factor, 
							type,
							offset) ;
					
					myFrom = myTill ;
					c.setTimeInMillis(myTill) ;
					c.add(Calendar.MONTH, 1) ;
					myTill = c.getTimeInMillis() ;
					if (myTill > till) { myTill = till ; }
				
				} while (myFrom < till && active) ;
			} catch (Exception e) {
				e.printStackTrace(); 
			} finally {
				// Stops the progress timer whether the slices finish or throw.
				timer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.setEnabled() ;
	}
	
	/**
	 * Loads every data set in the range, reports progress every 100 records, and writes (value +
	 * offset) * factor together with the type. Example: value 10, offset 2 and factor 1.5 store
	 * 18.
	 */
	public void runAlt() {
		try {
			int channelNr = channel.getChannelNr() ;
			DBObjectList<DataSet> list = channel.getDevice().dataSets(
				channel.getChannelNr(), from, till) ;

			int max = list.size() ;
			int count = 0 ;
			for (DataSet dataSet : list) {
				count++ ;
				
				if (count % 100 == 0) {
					dialog.setProgress(max, count) ;
				}

				if (!active) break ;
				
				ChannelData channelData = dataSet.getChannelData(channelNr) ;
                // bei Typ = Fix nur Originalwerte und Fix-Werte überschreiben
				if (type != ChannelData.CORRECT_TYPE_FIX 
						|| channelData.getCorrectedType() == ChannelData.CORRECT_TYPE_FIX 
						|| channelData.getCorrectedType() == ChannelData.CORRECT_TYPE_NONE) {
					channelData.setCorrectedType(type) ;
					channelData.setCorrectedValue((channelData.getValue() + offset) * factor) ;
					channelData.store() ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		dialog.setEnabled() ;

	}
	
	/**
	 * active is read between slices, so any updateFactor call already running completes first.
	 */
	public void stopIt() {
		timer.cancel();
		active = false ;
	}
}
