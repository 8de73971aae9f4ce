/*
 * Runs the database performance test on its own thread. It makes sure an eight-channel test device
 * exists at the default device location, fills it with a year of 15-minute readings in batches,
 * then times repeated queries over that year and reports a read rating and a write rating to the
 * panel. Messages and progress go to the panel through write and writePercent. The active flag,
 * cleared by stopIt, is checked between steps and rows so a stop ends the run early, and ready
 * becomes true when run returns.
 */
package frontoffice.Gui.Test.Performance;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;

public class PerformanceThread extends Thread {
	DBFactory factory = null;
	PerformancePanel panel = null;
	/**
	 * This name is used both to find an existing test device, compared case-insensitively, and to
	 * name a newly created one.
	 */
	static String DEVICENAME = "TestgeraetPerformance";
	boolean active = true;
	boolean ready = false;
	boolean deleteDevice = false;
	
	Device device = null;
	
	double performanceWrite = 0.0;
	double performanceRead = 0.0;

	
	public PerformanceThread(PerformancePanel panel, DBFactory factory, boolean deleteDevice) {
		this.deleteDevice = deleteDevice;
		this.panel = panel;
		this.factory = factory;
	}
	
	public void stopIt() {
		active = false;
	}
	
	public void run() {
		createTestData();
		if (active && device != null) testSelect(device);
		// Deletion runs even after a stop, so a cancelled run still removes the test device when
		// the checkbox was selected.
		if (deleteDevice && device != null) {
			try {
				device.forceDelete();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		ready = true;
	}
	
	public boolean isReady() {
		return ready;
	}
	
	/**
	 * With deleteDevice set, an existing test device is force-deleted, so device stays null and a
	 * fresh one is built. Otherwise the existing device is reused and later only extended past its
	 * last timestamp. Exceptions are printed and stop the step.
	 */
	public void createTestData() {
		DeviceLocation deviceLocation = null;
		int count = 500;
		try {
			deviceLocation = factory.getDefaultDeviceLocation();
			write("Messort:" + deviceLocation.getName());

			try {
				if (active) {
					if (deleteDevice) {
						for (Device d : deviceLocation.devices()) {
							if (d.getName().equalsIgnoreCase(DEVICENAME)) {
								d.forceDelete();
								break;
							}						
						}
					} else {
						for (Device d : deviceLocation.devices()) {
							if (d.getName().equalsIgnoreCase(DEVICENAME)) {
								device = d;
								break;
							}						
						}						
					}
					if (device == null) {
						/*
						 * Neu Anlegen des Gerätes
						 */
						device = deviceLocation.createDevice();
						device.setName(DEVICENAME);
						
						Medium m = Medium.get(factory, Medium.STROM);
						
						device = deviceLocation.createDevice();
						device.setName(DEVICENAME);
						device.setShortName(DEVICENAME);
						device.setPeriod(15 * 60); // in Sekunden
						
						for (int channelNr=1; channelNr<=8; channelNr++) {
							Channel channel = device.createChannel();
							channel.setChannelNr(channelNr);
							channel.setName("Kanal_"+channelNr);
							channel.setMedium(m);
							channel.setFactor(1);
						}

						device.store();
					}
					
					createTestData(device);

				}

			}catch(Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The rating is 500000 divided by the milliseconds of the whole write phase, so 250000 ms
	 * gives 2.0. It stays 0.0 if the phase took one second or less or was stopped.
	 */
	public void createTestData(Device device) {
		try {
			int currentCount = 0;
			String name = null;
			DataPackage dataPackage = null;
			long t = 0;
			long startWrite = System.currentTimeMillis();
			
			if (active)  {
			
				write("Device:" + device.getName());

				Calendar startTime = getStartTime();
				Calendar endTime = getEndTime();
				
				// Resuming after the device's newest stored timestamp means a reused device only
				// gets the missing slots, and none if that timestamp is at or past the end.
				long lastTime = device.getLastTimeStamp();
				if (lastTime > startTime.getTimeInMillis()) {
					startTime.setTimeInMillis(lastTime);
				}
				write("Erzeuge Daten vom: "+DateTool.getTimeString(startTime.getTime())+" bis: "+DateTool.getTimeString(endTime.getTime()));
				
				int lastMonth = -1;
				
				t = System.currentTimeMillis();
				

				double v = 0;
				ArrayList<Long> times = new ArrayList<Long>();
				// Each step adds 15 minutes before recording, so the first slot is start plus 15
				// minutes and the last equals the end: 00:00 to 00:30 yields 00:15 and 00:30. A
				// full year gives 35040 slots, or 35136 in a leap year.
				while (endTime.after(startTime)) {
					startTime.add(Calendar.MINUTE, 15); // 15 Minuten
					times.add(startTime.getTimeInMillis());
				}
				int max = times.size();
				if (max > 0) writePercent(1, max);
				
				

				dataPackage = DataPackage.create(device);
				DataPackageRow row = null;
				for (Long time : times) {
					if (!active) break;
					currentCount += 1;
					// 100 times a millisecond timestamp is a multiple of 10, so v is 0 here.
					v = new Double((100L * time.longValue()) % 10L);
					
					row = dataPackage.createRow(time);
					for (int i = 0; i < 8; i++) {
						row.add(v);
					}
					
					// Storing and replacing the package every 200 rows keeps batches at 200 rows,
					// so 35040 rows give 175 full batches plus 40 rows for the store after the
					// loop.
					if ((currentCount % 200) == 0) {
						this.writePercent(currentCount, max);
						device.getDBFactory().storeDataPackage(dataPackage);
						dataPackage = DataPackage.create(device);
					}
					if ((currentCount % 1000) == 0) {
						write(">" + DateTool.getTimeString(time.longValue()));
					}
					
				}
				
				// A stopped run skips this store, so rows added since the last multiple of 200 are
				// not written.
				if (active && dataPackage.rows().size() > 0) {
					device.getDBFactory().storeDataPackage(dataPackage);
				}
				
				if (active && times.size() > 0) write(">" + DateTool.getTimeString(times.get(times.size() - 1).longValue()));
				
				if (active) {
					
					writePercent(currentCount, max);
					
					long tw = (System.currentTimeMillis() - startWrite);
					if (tw > 1000) performanceWrite = (double)500000 / (double)tw;
					write("Zeit schreiben:" + tw);
				}

			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		
	}
	
	/**
	 * Writes the same slots as createTestData(Device), but as one DataSet per slot with channel
	 * values 1 to 8, each stored on its own through the factory. It reports progress only at the
	 * end and uses the same 500000 / milliseconds rating.
	 */
	public void createTestDataSet(Device device) {
		try {
			int currentCount = 0;
			String name = null;
			DataPackage dataPackage = null;
			long t = 0;
			long startWrite = System.currentTimeMillis();
			
			if (active)  {
			
				write("Device:" + device.getName());

				Calendar startTime = getStartTime();
				Calendar endTime = getEndTime();
				
				long lastTime = device.getLastTimeStamp();
				if (lastTime > startTime.getTimeInMillis()) {
					startTime.setTimeInMillis(lastTime);
				}
				write("Erzeuge Daten vom: "+DateTool.getTimeString(startTime.getTime())+" bis: "+DateTool.getTimeString(endTime.getTime()));
				
				int lastMonth = -1;
				
				t = System.currentTimeMillis();
				

				double v = 0;
				ArrayList<Long> times = new ArrayList<Long>();
				while (endTime.after(startTime)) {
					startTime.add(Calendar.MINUTE, 15); // 15 Minuten
					times.add(startTime.getTimeInMillis());
				}
				int max = times.size();
				if (max > 0) writePercent(1, max);
				
				
				
				DataSet dataSet = null;
				ChannelData channelData = null;
				
				for (Long time : times) {
					if (!active) break;
					currentCount += 1;
					v = new Double((100L * time.longValue()) % 10L);
					
					dataSet = device.createDataSet();
					dataSet.setTimeStamp(time);

					for (int i = 0; i < 8; i++) {
						channelData = dataSet.createChannelData(i+1);
						channelData.setValue(i+1);
						channelData.setCorrectedValue(i+1);
					}

					factory.storeDataSet(dataSet);	
					
					if ((currentCount % 1000) == 0) {
						write(">" + DateTool.getTimeString(time.longValue()));
					}
					
				}
				

				
				if (active && times.size() > 0) write(">" + DateTool.getTimeString(times.get(times.size() - 1).longValue()));
				
				if (active) {
					
					writePercent(currentCount, max);
					
					long tw = (System.currentTimeMillis() - startWrite);
					if (tw > 1000) performanceWrite = (double)500000 / (double)tw;
					write("Zeit schreiben:" + tw);
				}

			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		
	}	
	
	
	/**
	 * Runs 15 rounds over the same year. Each round times a data-set query, a channel-1 query and
	 * a time-value query for each channel. The read rating is 250000 divided by the total
	 * milliseconds, so 125000 ms gives 2.0. A stop breaks out early, but the ratings are still
	 * sent to the panel.
	 */
	public void testSelect(Device device) {
		try {
			long from = this.getStartTime().getTimeInMillis();
			long till = this.getEndTime().getTimeInMillis();

			long startGesTime = System.currentTimeMillis();
			
			for (int x=0; x<15; x++) {
				if (!active) break;
				long startTime = System.currentTimeMillis();
				
				ArrayList<DataSet> list = device.dataSets(from, till);

				long t1 = (System.currentTimeMillis() - startTime);
				write("Select DataSet:" + t1 + " Count:" + list.size());

				
				startTime = System.currentTimeMillis();
				
				device.channelDataSets(1, from, till);

				long t2 = (System.currentTimeMillis() - startTime);
				write("Select ChannelDataSet:" + t2);
		
				startTime = System.currentTimeMillis();
				
				for (Channel channel : device.channels()) {
					if (!active) break;
					channel.timeValues(from, till);

				}

				long t3 = (System.currentTimeMillis() - startTime);
				write("Select TimeValue:" + t3);
				
				writePercent(x, 12);
			}
			long tg = (System.currentTimeMillis() - startGesTime);
			if (tg > 1000) this.performanceRead = 250000 / (double)tg;
			write("Select ges:" + tg);
			writePerformance(performanceRead, performanceWrite);
			
		} catch (Exception e) {
				e.printStackTrace();
		}
		
	}
	
	public void writePercent(int count, int max) {
		panel.writePercent(count, max);
	}
	
	public void writePerformance(double r, double w) {
		panel.writePerformance(r, w);
	}

	public void write(String text) {
		// The leading line break starts each message on its own line in the info panel.
		panel.write("\r\n" + text);
	}
	
	/**
	 * Midnight on 1 January of the previous year: one year is subtracted from now, then the month,
	 * day, hour, minute and second are reset.
	 */
	public Calendar getStartTime() {
		Calendar ret = Calendar.getInstance();
		ret.setTimeInMillis(System.currentTimeMillis());
		ret.add(Calendar.YEAR, -1);
		ret.set(Calendar.SECOND, 0);
		ret.set(Calendar.MINUTE, 0);
		ret.set(Calendar.HOUR_OF_DAY, 0);
		ret.set(Calendar.MONTH, 0);
		ret.set(Calendar.DAY_OF_MONTH, 1);
		return ret;
		
	}
	
	/**
	 * Twelve months after getStartTime, which is 1 January of the current year. Each call builds
	 * new Calendar objects, so callers may change the start they get.
	 */
	public Calendar getEndTime() {
		Calendar endTime = Calendar.getInstance();
		endTime.setTime(getStartTime().getTime());
		endTime.add(Calendar.MONTH, 12);
		return endTime;
	}
	
	public static void main(String[] args) {
	}

}
