/*
 * Polls one MSL4Health device server once a minute and stores each reading as a data package. The
 * thread activates and opens the client, registers with the shared minute clock and parks on a
 * latch. Clock callbacks do the actual reading, and stopIt releases the latch, after which the job
 * unregisters and reports to its parent MSL4HealthJob. The JSON field names of each reading are
 * mapped to device channels, creating missing ones, before the values are written.
 */
package frontoffice.MSL4Health;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.MyClock;
import frontoffice.Util.MyClockListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class MSL4HealthDeviceJob extends Thread implements MyClockListener {
	Device device = null;
	String server = null;
	DBFactory factory = null;
	HealthClient client = null;
	HashMap<String, Integer> map = new HashMap<>();
	boolean active = true;
	MyClock myClock = null;
	CountDownLatch latch = null;
	MSL4HealthJob msl4HealthJob = null;
	int lastHour = -1;

	public MSL4HealthDeviceJob(MSL4HealthJob msl4HealthJob, Device device) {
		this.msl4HealthJob = msl4HealthJob;
		this.device = device;
		this.factory = device.getDBFactory();
		// The device name serves as the server passed to HealthClient.getDefault.
		server = device.getName();
	}

	public void run() {
		try {
			// The pauses around sendActivate give the device time before the client is opened.
			// lastHour is taken in between, so the first re-activation waits for the next hour
			// change.
			sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		client = HealthClient.getDefault(server);

		client.sendActivate();

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		lastHour = cal.get(Calendar.HOUR_OF_DAY);

		try {
			sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		client.open();
		MyClock.getDefault().addListener(this);

		// Blocks this thread until stopIt counts the latch down. The finally block runs on release
		// or interruption, so the parent's jobReady is called either way.
		latch = new CountDownLatch(1);
		try {
			latch.await();
		} catch (Exception ex) {
			FODebug.p("MSL4HealthDeviceJob job interrupt.");
		} finally {
			MyClock.getDefault().removeListener(this);
			msl4HealthJob.jobReady(this);
		}
	}

	public void stopIt() {
		try {
			// Calling stopIt before run has created the latch does nothing.
			if (latch != null) {
				latch.countDown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void read() {
		try {
			boolean ok = false;
			JSONObject json = null;
			String[] names = null;
			DataPackage pack = null;
			


			json = client.sendTest();

			// A null test response triggers one recovery attempt: reopen, wait 1 s, re-activate,
			// wait 2 s and ask again. If that also fails, nothing is stored for this minute.
			ok = json != null;
			if (!ok) {
				ok = client.open();
				Thread.sleep(1000);
				if (ok) {
					client.sendActivate();
					Thread.sleep(2000);
					json = client.sendTest();
					ok = json != null;
				}
			}
			if (ok) {
				// names is local and starts null, so channels are checked and the name-to-channel
				// map is rebuilt on every read.
				if (names == null) {
					names = JSONObject.getNames(json);
					checkChannel(names);
				}
				pack = DataPackage.create(device);
				pack.setPeriod(device.getPeriod());
				DataPackageRow row = pack.createRow(System.currentTimeMillis());

				for (String name : names) {
					// Each JSON field is written to the channel number that checkChannel recorded
					// in map for that name.
					row.addValue(map.get(name).intValue(), json.getDouble(name));
				}
				factory.storeDataPackage(pack);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkChannel(String[] names) {
		try {
			int count = 0;
			// Sets the device period to 60 and stores the device only when it differs.
			if (device.getPeriod() != 60) {
				device.setPeriod(60);
				device.store();
			}

			Channel channel = null;
			Medium medium = Medium.get(device.getDBFactory(), Medium.NUMMER);
			String importName = null;
			DBObjectList<Channel> list = new DBObjectList<>();
			// Channels that lack an import name are gathered and passed to removeAll.
			for (Channel ch : device.channels()) {
				if (ch.getImportName() == null || ch.getImportName().length() == 0) {
					list.add(ch);
				}
			}

			if (list.size() > 0) {
				list.removeAll();
			}

			for (String name : names) {
				count++;
				// Channels are matched by device id plus field name. A matching channel is reused,
				// and a new one gets the next channel number above the current maximum.
				importName = device.getid() + "_" + name;
				channel = device.findChannelByImportName(importName);
				if (channel == null) {
					channel = device.createChannel();
					channel.setChannelNr(device.getMaxChannelNr() + 1);
					channel.setName(name);
					channel.setFactor(1);
					channel.setMedium(medium);
					channel.setDescription("");

					if (name.equalsIgnoreCase("sockettime")) {
						// The offset is the current time less 10 s, truncated to whole seconds and
						// negated, e.g. 123456789 ms gives 123446789, then 123446000, so the
						// offset is -123446000.
						long time = System.currentTimeMillis() - 10000;
						time = time / 1000 * 1000;
						channel.setOffset(-time);
					}
					channel.setImportName(importName);
					channel.store();
				}
				map.put(name, channel.getChannelNr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void myClockMinuteChanged(int month, int dayMonth, int week, int dayWeek, int hour, int minute) {
		read();
		// Reads every minute, and sends a fresh activation whenever the hour changes.
		if (hour != lastHour) {
			client.sendActivate();

			lastHour = hour;
		}
	}

}
