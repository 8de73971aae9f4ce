/*
 * Copies measurement values from an FC4 source into the local device's data sets. execute finds
 * the FC4 device through a lazily created FC4Factory and fills in a time range when none was
 * given. It then runs checkChannel, build and save in that order. checkChannel creates a local
 * channel for each FC4 channel that lacks one, build groups the FC4 values by timestamp, and save
 * writes each group into a DataSet using local channel numbers and factors.
 */
package frontoffice.Service;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.FC4.FC4Channel;
import frontoffice.Database.FC4.FC4Data;
import frontoffice.Database.FC4.FC4Device;
import frontoffice.Database.FC4.FC4Factory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobException;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public class FC4DeviceJob extends BasicJob {

	/**
	 * 9,999,999,000 ms, about 115.7 days; initTime moves from back to the last stored timestamp
	 * only when the gap is smaller than this.
	 */
	public static final long MAXDIF = 9999999000L;

	private FC4Factory fc4Factory = null;
	private FC4Device fc4Device = null;
	private Device device = null;
	private long from = 0;
	private long till = 0;

	/**
	 * Maps a timestamp to all FC4 values at that time across channels; filled by build.
	 */
	private HashMap<Long, ArrayList<FC4Data>> map = new HashMap<Long, ArrayList<FC4Data>>();
	/**
	 * Maps a timestamp to the existing local data set in the range; loaded by save.
	 */
	private HashMap<Long, DataSet> dataMap = new HashMap<Long, DataSet>();

	public FC4DeviceJob(Job job, long from, long till) {
		super(job);
		this.from = from;
		this.till = till;
		this.device = job.getDevice();
	}

	public FC4DeviceJob(Job job) {
		super(job);
		this.from = 0;
		this.till = 0;
		this.device = job.getDevice();
	}

	/**
	 * Created once and then cached; a null result is not cached, so the next call resets
	 * FC4Factory and tries again.
	 */
	public FC4Factory getFC4Factory() {
		if (fc4Factory == null) {
			FC4Factory.reset();
			fc4Factory = FC4Factory.getDefault(device.getSourceHost(),
									device.getSourceInstance(),
									device.getSourceUser(),
									device.getSourcePassword());
		}
		return fc4Factory;
	}

	public void execute() throws Exception {
		device = job.getDevice();
		if (device == null) {
			write("Device null ");
			throw new JobException("Device for FC4-Job:" + job.getid()
					+ " is null");
		}
		write("Device: " + device.getName());
		if (getFC4Factory() != null) {
			write("Connect Host:" + device.getSourceHost()
					+ " Instance: " + device.getSourceInstance()
					+ " User: " + device.getSourceUser()
					+ " Password:" + "****");
			fc4Device = getFC4Factory().find(device.getSourceName());
			// Both bounds are 0 when the one-argument constructor was used.
			if (from == 0 || till == 0) {
				initTime();
			}
			try {
				checkChannel(device, fc4Device);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}

			// save looks up each value's local channel number by FC4 channel name, so checkChannel
			// must have created those channels first.
			build();
			save();
		} else {
			write("FC4-Factory for FC4-Job:" + job.getid()
					+ " is null. Host:" + device.getSourceHost()
					+ " Instance: " + device.getSourceInstance()
					+ " User: " + device.getSourceUser()
					+ " Password:" + "****");
			throw new JobException("FC4-Factory for FC4-Job:" + job.getid()
					+ " is null. Host:" + device.getSourceHost()
					+ " Instance: " + device.getSourceInstance()
					+ " User: " + device.getSourceUser()
					+ " Password:" + "****");
		}
	}

	public void checkChannel(Device device, FC4Device fc4Device) throws Exception {
		HashMap<String, FC4Channel> channelNrList = new HashMap<String, FC4Channel>();
		ArrayList<FC4Channel> fc4Channels = null;
		FC4Channel c = null;
		Channel ch = null;
		Channel channel = null;
		Medium m = null;
		int channelNr = 0;
		fc4Channels = fc4Device.fc4Channels();
		for (int i = 0; i < fc4Channels.size(); i++) {
			c = fc4Channels.get(i);
			channelNrList.put(c.getName(), c);
			ch = device.getChannel(c.getName());
			// A local channel found under the FC4 name is renamed to that name and stored when its
			// current name starts with Kanal.
			if ((ch != null) && (ch.getName().startsWith("Kanal"))) {
				ch.setName(c.getName());
				ch.store();
			}
		}
		// Afterwards channelNrList holds only FC4 channels that have no local channel of the same
		// name.
		for (int i = 0; i < device.channels().size(); i++) {
			ch = device.channels().get(i);
			channelNrList.remove(ch.getName());
		}
		// Runs from the end so that indexes not yet visited stay valid if forceDelete shrinks
		// channels().
		for (int i = device.channels().size() - 1; i >= 0; i--) {
			channel = device.channels().get(i);
			if (channel.getName().startsWith("Kanal")) {
				channel.forceDelete();
			}
		}

		m = Medium.get(factory, Medium.STROM);
		// New channels continue after the highest number: with a maximum of 4 and two unmatched
		// FC4 channels, they get 5 and 6.
		channelNr = device.getMaxChannelNr();
		for (int i = 0; i < fc4Channels.size(); i++) {
			c = fc4Channels.get(i);
			FC4Channel fc = channelNrList.get(c.getName());
			if (fc != null) {
				channelNr++;
				ch = device.createChannel();
				ch.setMedium(m);
				ch.setPeriod(0);
				ch.setChannelNr(channelNr);
				ch.setName(fc.getName());
				ch.store();
			}
		}
	}

	public void save() throws Exception {
		for (DataSet ds : device.dataSetsFillAll(from, till)) {
			dataMap.put(ds.getTimeStamp(), ds);
		}
		Long time = null;
		DataSet dataSet = null;
		FC4Data d = null;
		ChannelData channelData = null;
		ArrayList<FC4Data> list = null;
		int channelNr = 0;
		// Indexed by channel number; numbers 0 to 199 default to factor 1, and each local channel
		// overrides its own entry.
		double[] factor = new double[1000];
		for (int x = 0; x < 200; x++) {
			factor[x] = 1;
		}
		// Maps a channel name to its number; it shadows the field, which is reached as this.map.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		for (Channel channel : device.channels()) {
			factor[channel.getChannelNr()] = channel.getFactor();
			map.put(channel.getName(), channel.getChannelNr());
		}
		write("save...");
		for (Iterator<Long> iter = this.map.keySet().iterator(); iter.hasNext();) {
			time = iter.next();
			list = this.map.get(time);
			dataSet = dataMap.get(time);
			// A timestamp without a stored data set gets a new one with period 0.
			if (dataSet == null) {
				dataSet = device.createDataSet();
				dataSet.setTimeStamp(time.longValue());
				dataSet.setPeriod(0);
			}
			for (int i = 0; i < list.size(); i++) {
				d = list.get(i);
				channelNr = map.get(d.getFC4Channel().getName()).intValue();
				channelData = dataSet.getChannelData(channelNr);
				// Existing channel values are kept, so a rerun over an overlapping range adds only
				// the missing ones. The corrected value is value times factor, so 12.5 with factor
				// 2 gives 25.
				if (channelData == null) {
					channelData = dataSet.createChannelData(channelNr);
					channelData.setValue(d.getValue());
					try {
						channelData.setCorrectedValue(d.getValue() * factor[channelNr]);
					} catch (Exception ex1) {
						channelData.setCorrectedValue(d.getValue());
						ex1.printStackTrace();
					}
				}
			}
			try {
				dataSet.store();
			} catch (DBException ex) {
				// A unique-key violation skips that timestamp; any other database error aborts
				// save for all remaining timestamps.
				if (ex.getID() == DBException.UNIQUE) {
					continue;
				}
				throw ex;
			}
		}
	}

	public void build() throws Exception {
		FC4Channel channel = null;
		FC4Data data = null;
		ArrayList<FC4Data> list = null;
		for (Iterator<FC4Channel> iter = fc4Device.fc4Channels().iterator(); iter.hasNext();) {
			channel = iter.next();
			write("read channel: " + channel.getName() + " from: " + DateTool.getTimeString(from) + " till: " + DateTool.getTimeString(till));
			for (Iterator<FC4Data> iter1 = channel.fc4Data(from, till).iterator(); iter1.hasNext();) {
				data = iter1.next();
				// Values from every channel that share a timestamp go into the same list.
				list = map.get(Long.valueOf(data.getTimeStamp()));
				if (list == null) {
					list = new ArrayList<FC4Data>();
					map.put(Long.valueOf(data.getTimeStamp()), list);
				}
				list.add(data);
			}
		}
	}

	public void initTime() throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Daily starts at 00:00:00 of the previous day, weekly at 00:00:00 two weeks back, and
		// monthly on day 1 of the previous month; other periods leave from unchanged.
		if (job.getPeriod() == Job.JOB_DAILY) {
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.add(Calendar.DAY_OF_YEAR, -1);
			from = c.getTimeInMillis();
		} else if (job.getPeriod() == Job.JOB_WEEKLY) {
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.add(Calendar.WEEK_OF_YEAR, -2);
			from = c.getTimeInMillis();
		} else if (job.getPeriod() == Job.JOB_MONTHLY) {
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, -1);
			from = c.getTimeInMillis();
		}
		c.setTimeInMillis(System.currentTimeMillis());
		c.add(Calendar.DAY_OF_YEAR, 1);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		till = c.getTimeInMillis();
		long deviceLastTime = device.getLastTimeStamp();
		// A last timestamp below 1000000 counts as no data, so from becomes day 1 of the month ten
		// months before the month of till, which is tomorrow at 00:00:00.
		if (deviceLastTime < 1000000) {
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, -10);
			from = c.getTimeInMillis();
		} else if (from - deviceLastTime < MAXDIF) {
			c.setTimeInMillis(deviceLastTime);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.add(Calendar.HOUR_OF_DAY, -3);
			from = c.getTimeInMillis();
		}
	}

	public void write(String text) {
		super.write(text);
	}
}
