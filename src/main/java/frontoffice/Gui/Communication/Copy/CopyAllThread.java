/*
 * Copies one whole device onto another in a background thread: first the device's compression
 * settings and the period, factor and type of each target channel whose number matches a source
 * channel, then every dataset with its channel values. Progress goes to the frame's progress bar.
 * copy() catches its own exceptions, so the frame's copyReady is called after it returns unless
 * copying the settings throws.
 */
package frontoffice.Gui.Communication.Copy;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

/**
 * Copy all datasets from one device to another
 *
 */
public class CopyAllThread extends Thread {
	
	CopyDeviceFrame frame = null;
	
	Device sourceDevice = null;
	Device targetDevice = null;
	
	boolean active = true;
	
	long from = 0;
	long till = 0;
	
	boolean delete = false;
	
	/**
	 * Constructor
	 * @param frame
	 * @param sourceDevice
	 * @param targetDevice
	 */
	public CopyAllThread(CopyDeviceFrame frame,Device sourceDevice,Device targetDevice) {
		this.frame = frame;
		this.sourceDevice = sourceDevice;
		this.targetDevice = targetDevice;
	}
	
	/**
	 * Copies the device and channel settings, then all datasets
	 */
	public void run() {
		Channel t = null;
		try {
			targetDevice.setCompressDays(sourceDevice.getCompressDays());
			targetDevice.setCompressPeriod(sourceDevice.getCompressPeriod());
			targetDevice.store();
			for(Channel s : sourceDevice.channels()) {
				// Source channels with no matching number on the target are skipped.
				t = targetDevice.getChannel(s.getChannelNr());
				if(t!=null) {
					t.setPeriod(s.getPeriod());
					t.setFactor(s.getFactor());
					t.setType(s.getType());
					t.store();
				}
			}
			copy();
			frame.copyReady();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copy all datasets from one device to another
	 */
	public void copy() {
		DataSet dataSet = null;
		ChannelData channelData = null;
		
		DBFactory factory = null;
		
		try {
			// DataSet.delete is applied to the target before the source's datasets are read, so
			// copying a device onto itself stops here.
			if(sourceDevice == targetDevice || sourceDevice.equals(targetDevice)) {
				return;
			}
			factory = targetDevice.getDBFactory();
			FODebug.p("Remove");
			DataSet.delete(targetDevice);
			
			int count = 0;
			
			FODebug.p("Copy");
			DBObjectList<DataSet> list = sourceDevice.dataSets();
			// The bar's maximum is the number of source datasets and its value is the running
			// count, one step per dataset.
			frame.getProgressBar().setMaximum(list.size());
			for(DataSet d : list) {
				count++;
				frame.getProgressBar().setValue(count);
				// Each copy keeps the source's period and timestamp, starts with status 0 and
				// takes a channel value for each of the source's channel numbers before being
				// stored on its own.
				dataSet = targetDevice.createDataSet();
				dataSet.setPeriod(d.getPeriod());
				dataSet.setTimeStamp(d.getTimeStamp());
				dataSet.setStatus(0);
				if(count % 1000 == 0) {
					FODebug.p("Time: "+DateTool.getTimeString(d.getTimeStamp()));
				}

				for(ChannelData c : d.channelDatas()) {
					channelData = dataSet.createChannelData(c.getChannelNr());
					channelData.setCorrectedType(c.getCorrectedType());
					channelData.setType(c.getType());
					channelData.setValue(c.getValue());
					channelData.setCorrectedValue(c.getCorrectedValue());
				}
				factory.storeDataSet(dataSet);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rounds timestamp to whole minutes
	 * @param t
	 * @return
	 */
	public long round(long t) {
		// Example: 90000 leaves remainder 30000 and rounds down to 60000, while 90001 leaves 30001
		// and rounds up to 120000; exactly half a minute rounds down.
		long ret = t;
		long r = ret % 60000;
		if(r > 30000) {
			ret = ret - r + 60000;
		}
		else {
			ret = ret - r;
		}
		return ret;
	}
	
	public void stopIt() {
		active = false;
	}
}
