/*
 * Compresses a device's stored measurement data sets into coarser periods. Started with a single
 * device, the thread compresses only that device. Started with only a factory, it waits two
 * minutes and then walks all devices once a day. For each device, compress steps backward from a
 * cutoff one compress period at a time, folds each window's fine data sets into a CompressData,
 * deletes them and stores one coarse data set in their place. The static position field marks how
 * far the current pass got and is read by the test timer and getPosition.
 */
package frontoffice.Service.Compress;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Factory;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CompressThread extends Thread {
	boolean isTest = false;
	DBFactory factory = null;
	File file = null;
	Device deviceToCompress = null;
	public boolean active = true;
	CountDownLatch latch = null;
	static int position = 0;
	static Timer timer = null;
	static TimerTask task = null;
	/**
	 * run replaces this with the time twenty years before it starts, and compress skips any device
	 * whose earliest data lies before it.
	 */
	long MIN_TIME_LIMIT = 100000;

	public CompressThread(DBFactory factory) {
		super("CompressThread");
		this.factory = factory;
	}

	public CompressThread(Device deviceToCompress) {
		super("CompressThread");
		this.deviceToCompress = deviceToCompress;
		this.factory = deviceToCompress.getDBFactory();
		this.setPriority(Thread.MIN_PRIORITY);
	}

	@Override
	public void run() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -20);
		MIN_TIME_LIMIT = c.getTimeInMillis();
		FODebug.p("CompressThread START");
		// A device whose compress-days value is 0 or less is never compressed. Exceptions are
		// printed, so the thread still ends normally.
		if (deviceToCompress != null) {
			if (deviceToCompress.getCompressDays() > 0) {
				try {
					compress(deviceToCompress);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			runAsJob();
		}
		FODebug.p("CompressThread STOP");
	}

	/**
	 * Unless isTest is set, the job first sleeps two minutes. Each later pass waits up to 24 hours
	 * on a fresh latch, and since stopIt only clears active, the loop ends once the current wait
	 * returns.
	 */
	public void runAsJob() {
		if (!isTest) {
			try {
				sleep(120000);
			} catch (Exception e) {
			}
		}
		// In test mode with debug output, progress is printed once a minute, starting after the
		// first minute.
		if(isTest && FODebug.show()){
			task = new TimerTask() {
				@Override
				public void run() {
					FODebug.p("CompressThread position: " + position
							+ " Factory.freeCount: " + Factory.freeCount
							+ " todo: " + countLeft);
				}
			};
			timer = new Timer();
			timer.schedule(task, 60000, 60000);
		}
		while (active) {
			commpressAll();
			try {
				latch = new CountDownLatch(1);
				latch.await(24, TimeUnit.HOURS);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Number of devices still queued in the current pass, read by the test timer.
	 */
	int countLeft = 0;

	/**
	 * Gathers every device to compress before starting, then takes devices from the head of the
	 * list one by one. A failure in one device is printed and the next device follows. A failure
	 * while listing devices reloads the factory for the next daily pass.
	 */
	public void commpressAll() {
		try {
			DBObjectList<Device> list = new DBObjectList<Device>();
			Device device = null;
			for (DeviceLocation deviceLocation : factory.allDeviceLocations()) {
				for (Device d : deviceLocation.devices()) {
					if (active && d.getCompressDays() > 0) {
						list.add(d);
					}
				}
			}
			while (active && (list.size() > 0)) {
				countLeft = list.size();
				device = list.get(0);
				if (isTest) {
					FODebug.p("CompressThread commpressAll Count: " + list.size());
				}
				try {
					compress(device);
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.remove(0);
			}
		} catch (Exception ex1) {
			ex1.printStackTrace();
			try {
				factory = DBCallCenter.reload();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		FODebug.p("CompressThread commpressAll ready");
	}

	static Calendar calendar = null;

	/**
	 * check if the db-factory ist executing store-calls
  	 */
	public void checkFactoryBussy() {
		// Polls once a second while a synchronous store runs or Factory.freeCount is below 10.
		// Clearing active also ends the wait.
		while (active
				&& (DBFactory.isSynStoreActive() || Factory.freeCount < 10)) {
			FODebug.p("sleep syncstore " + Factory.freeCount);
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gives local midnight of the same day in the default time zone, e.g. 15:42 becomes 00:00 of
	 * that day.
	 */
	public long roundDay(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		return c.getTimeInMillis();
	}

	/**
	 * Acts only when the compress period is larger than the device's period. The cutoff is today's
	 * midnight minus the compress days. The device is skipped when its earliest data set lies
	 * before MIN_TIME_LIMIT, when that data set lies at or after the cutoff, or when nothing lies
	 * between the two.
	 */
	public void compress(Device device) throws Exception{
		int days = device.getCompressDays();
		position = 10;
		int compressPeriod = device.getCompressPeriod();
		int oldPeriod = device.getPeriod();
		if (days > 0 && compressPeriod > oldPeriod) {
			position = 20;
			long lastCompressTime = 0;
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(roundDay(System.currentTimeMillis()));
			c.add(Calendar.DAY_OF_YEAR, -days);
			long till = c.getTimeInMillis();// time relativ
			DBObjectList<DataSet> dataSetList = null;
			ChannelData channelData = null;
			long minTime = DataSet.getFirstTimeStamp(device, oldPeriod);
			minTime = roundDay(minTime);
			if (minTime < MIN_TIME_LIMIT) {
				if (isTest) {
					FODebug.p("CompressThread commpressAll MIN_TIME_ERROR: "
							+ device.getDeviceLocation().getName() + "/"
							+ device.getName());
				}
				return;
			} else if (till <= minTime) {
				if (isTest) {
					FODebug.p("CompressThread commpressAll MIN-TILL_ERROR: "
							+ device.getDeviceLocation().getName() + "/"
							+ device.getName() + " minTime: "
							+ DateTool.getTimeString(minTime) + " Till: "
							+ DateTool.getTimeString(till));
				}
				return;
			} else {
				long from = 0;
				if(isTest){
					FODebug.p("CompressDevice:" + device.getDeviceLocation().getName() + "/" + device.getName() + " minTime: " + DateTool.getTimeString(minTime) + " TILL: " + DateTool.getTimeString(till));
				}
				CompressData compressData = null;
				position = 30;
				int count = 0;
				dataSetList = device.dataSetsFillAll(oldPeriod, minTime, till);
				if(dataSetList.size()==0){
					FODebug.p("Compress Device:" + device.getDeviceLocation().getName() + "/" + device.getName() + " minTime: " + DateTool.getTimeString(minTime) + " till: " + DateTool.getTimeString(till)+" NO DATA");
					return;
				}else{// dataSet exsits
					dataSetList.get(0).getTimeStamp();
					// compressTill is raised to the newest data set in the range, read before any
					// deletion, when that is later.
					long last = dataSetList.get(dataSetList.size() - 1).getTimeStamp();
					if(last>device.getCompressTill()){
						device.setCompressTill(last);
					}
					// Steps back from till, one compress period per pass. Each pass covers
					// from..till, and till then moves down to from.
					c.setTimeInMillis(till);
					c.set(Calendar.MILLISECOND, 0);
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.HOUR_OF_DAY, 0);
					// The loop stops after the first window whose from is at or before minTime, or
					// as soon as active is cleared.
					do {
						position = 40;
						MeasurePos.stepTimeBack(compressPeriod, c);
						from = c.getTimeInMillis();
						position = 50;
						// Wait while storing or factory used
						position = 60;
						checkFactoryBussy();
						// / load data sets
						dataSetList = device.dataSetsFillAll(oldPeriod, from, till);
						position = 70;
						
						// count rises only on non-empty windows. Once it is already 101, the
						// thread sleeps 2 seconds and resets it, so it pauses after every 102
						// non-empty windows.
						if (dataSetList.size() > 0 && count++ > 100) {
							if (isTest) {
								FODebug.p("sleep");
							}
							sleep(2000);
							count = 0;
						}
						position = 80;
						// / wait till DB-Calls finished
						checkFactoryBussy();
						compressData = new CompressData(compressPeriod, till);
						position = 90;
						// Each channel is routed by its type: meter counts keep the last reading,
						// summable channels add up, and all others are averaged. Channels without
						// data in a set are skipped.
						for (DataSet d : dataSetList) {
							position = 100;
							for (Channel c2 : device.channels()) {
								position = 101;
								channelData = d.getChannelData(c2
										.getChannelNr());
								if (channelData != null) {
									position = 110;
									if (c2.isMeterCount()) {
										position = 120;
										compressData.addMeterCount(
												c2.getChannelNr(),
												channelData.getValue(),
												channelData
														.getCorrectedValue());
									} else {
										position = 130;
										if (c2.canSum()) {
											compressData.addValueSum(
													c2.getChannelNr(),
													channelData.getValue(),
													channelData
															.getCorrectedValue());
										} else {
											compressData.addValueAVG(
													c2.getChannelNr(),
													channelData.getValue(),
													channelData
															.getCorrectedValue());
										}
									}
								}
								position = 140;
							}
						}
						position = 150;
						// When no data set in the window had any channel value, nothing is deleted
						// or stored.
						if (compressData.check()) {
							position = 160;
							DataSet obj = null;
							int i = dataSetList.size();
							// Walks backward so that removing an entry does not shift entries
							// still to be visited. Each original is marked unchanged, then deleted
							// if it exists in storage.
							while (i > 0) {
								i--;
								obj = dataSetList.get(i);
								obj.setIsChange(false);
								if (!obj.exists()) {
									dataSetList.remove(obj);
								} else {
									obj.forceDelete();
								}
							}
							dataSetList.clear();

							// The replacement takes the window's end (till) as its timestamp and
							// the compress period as its period, and every channel value is marked
							// as compressed.
							DataSet d = device.createDataSet();
							d.setIsChange(false);
							d.setTimeStamp(compressData.getTime());
							// Because windows move downward, lastCompressTime ends up as the first
							// window's end.
							if (d.getTimeStamp() > lastCompressTime) {
								lastCompressTime = d.getTimeStamp();
							}
							d.setPeriod(compressData.getPeriod());
							ChannelData cd = null;
							for (CompressValue v : compressData.values()) {
								cd = d.createChannelData(v.getChannelNr());
								cd.setCorrectedType(ChannelData.CORRECT_TYPE_COMPRESSED);
								cd.setCorrectedValue(v.getCorrectedValue());
								cd.setValue(v.getValue());
							}
							position = 170;
							checkFactoryBussy();
							factory.storeDataSet(d);
							position = 180;
						}
						position = 190;
						till = from;
					} while (active && from > minTime);
					position = 200;
					// After the loop, compressTill is raised to the newest compressed timestamp if
					// that is later.
					if(lastCompressTime>device.getCompressTill()){
						device.setCompressTill(lastCompressTime);						
					}
				}// dataSet.size>0
			}// min<till
		}
		position = 9999;
	}

	/**
	 * Only clears active, which the loops check between windows, between devices and after each
	 * daily wait.
	 */
	public void stopIt() {
		active = false;
	}

	/**
	 * Test entry point: runs the all-devices job against TestFactory until the thread ends, then
	 * exits the JVM.
	 */
	public static void main(String[] args) {
		try {
			FODebug.init();
			DBFactory factory = TestFactory.getFactory();
			CompressThread compressThread = new CompressThread(factory);
			compressThread.start();
			compressThread.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

	/**
	 * Last progress marker set by compress, with 9999 meaning the device finished.
	 */
	public static int getPosition() {
		return position;
	}

	public static void setPosition(int position) {
		CompressThread.position = position;
	}
}
