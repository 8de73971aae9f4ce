/*
 * Copies readings from a CEC source into a device's data sets. `execute` first looks up the device
 * and opens a `CECFactory` from the device's source connection fields. It then finds the CEC
 * device by source name and fills in the time window if it is missing. Next, `checkChannel` lines
 * up the device channels with the CEC channels. `build` gathers the CEC readings by timestamp into
 * `map`, and `save` merges them into existing or new data sets collected in `dataMap`. Both maps
 * are instance fields filled across calls, so `build` must run before `save`, and both add to what
 * earlier runs of the same object left.
 */
package frontoffice.Service;

import frontoffice.Database.CEC.CECChannel;
import frontoffice.Database.CEC.CECData;
import frontoffice.Database.CEC.CECDevice;
import frontoffice.Database.CEC.CECFactory;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobException;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CECDeviceJob extends BasicJob {

	public static final long MAXDIF = 9999999000L;
	private CECFactory cecFactory = null;
	private CECDevice cecDevice = null;
	private Device device = null;
	private long from = 0;
	private long till = 0;
	private HashMap<Long, ArrayList<CECData>> map = new HashMap<Long, ArrayList<CECData>>();
	private HashMap<Long, DataSet> dataMap = new HashMap<Long, DataSet>();

	/**
	 * A fixed window. A zero `from` or `till` makes `execute` compute both in `initTime`.
	 */
	public CECDeviceJob(Job job, long from, long till) {
		super(job);
		this.from = from;
		this.till = till;
		device = job.getDevice();
	}

	public CECDeviceJob(Job job) {
		super(job);
		from = 0;
		till = 0;
		device = job.getDevice();
	}

	/**
	 * Created once per object. `CECFactory.reset()` runs before `getDefault` on that first call
	 * only.
	 */
	public CECFactory getCECFactory() {
		if (cecFactory == null) {
			CECFactory.reset();
			cecFactory = CECFactory.getDefault(device.getSourceHost(),
					device.getSourceInstance(), device.getSourceUser(),
					device.getSourcePassword());
		}
		return cecFactory;
	}

	@Override
	public void execute() throws Exception {
		device = job.getDevice();
		if (device == null) {
			write("Device null ");
			throw new JobException("Device for CEC-Job:"+job.getid()+" is null");
		} else
			write("Device: " + device.getName());
		if (getCECFactory() != null) {
			write("Connect Host:" + device.getSourceHost() + " Instance: "
					+ device.getSourceInstance() + " User: "
					+ device.getSourceUser());
			cecDevice = getCECFactory().find(device.getSourceName());
			// If either bound is zero, both are recomputed.
			if (from == 0 || till == 0)
				initTime();
			try {
				checkChannel(device, cecDevice);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			build();
			save();
		} else
		{
			write("CEC-Factory for CEC-Job:"+job.getid()+" is null. Host:" + device.getSourceHost() + " Instance: "
					+ device.getSourceInstance() + " User: "
					+ device.getSourceUser());
			throw new JobException("CEC-Factory for CEC-Job:"+job.getid()+" is null. Host:" + device.getSourceHost() + " Instance: "
				+ device.getSourceInstance() + " User: "
				+ device.getSourceUser());
		}
	}

	/**
	 * For each CEC channel, a device channel looked up by that name whose name starts with "Kanal"
	 * takes the CEC name. Names of existing device channels are then taken out of `channelNrList`,
	 * leaving only CEC channels with no match. Device channels still named "Kanal…" are deleted,
	 * and the unmatched CEC channels are created.
	 */
	public void checkChannel(Device device, CECDevice cecDevice)
			throws Exception {
		HashMap<String, CECChannel> channelNrList = new HashMap<String, CECChannel>();
		Channel ch = null;
		ArrayList<CECChannel> cecChannels = cecDevice.cecChannels();
		for (CECChannel c : cecChannels) {
			channelNrList.put(c.getName(), c);
			ch = device.getChannel(c.getName());
			if (ch != null) {
				if (ch.getName().startsWith("Kanal")) {
					ch.setName(c.getName());
					ch.store();
				}
			}
		}
		// vorhandene Kanaele aus der Liste der CEC-Kanaele entfernen
		for (Channel channel : device.channels()) {
			channelNrList.remove(channel.getName());
		}
		// bei den Kanalen Kanalxx -> loeschen
		// bei anderen -> einfuegen
		Channel channel = null;
		for (int i = device.channels().size() - 1; i >=0; i--) {
			channel = device.channels().get(i);
			if (channel.getName().startsWith("Kanal")) {
				channel.forceDelete();
			}
		}
		// in der HashMap sind nur die neuen Channel
		Medium m = Medium.get(factory, Medium.STROM);
		// New channels take the CEC channel number, as DeviceInputPanel.checkChannel gives them and
		// save() stores the readings under; a number the device already uses is left to its channel.
		// All use medium 1.
		CECChannel fc = null;
		for (CECChannel c : cecChannels) {
			fc = channelNrList.get(c.getName());
			if (fc != null && device.getChannel(fc.getChannelNr()) == null) {
				ch = device.createChannel();
				ch.setMedium(m);
				ch.setPeriod(device.getPeriod());
				ch.setChannelNr(fc.getChannelNr());
				ch.setName(fc.getName());
				ch.store();
			}
		}
	}

	/**
	 * Existing data sets in the window are keyed by timestamp. When several channels share a
	 * number, the first one's factor is used. Channel data is only added where none exists, so
	 * stored values are never overwritten. The corrected value is raw times factor, e.g. 12.5 ×
	 * 0.5 = 6.25, with factor 1.0 when no channel has that number.
	 */
	public void save() throws Exception {
		for (DataSet ds : device.dataSetsFillAll(from,till)) {
			dataMap.put(ds.getTimeStamp(), ds);
		}

		DataSet dataSet = null;
		ChannelData channelData = null;
		ArrayList<CECData> list = null;
		HashMap<Integer, Double> factor = new HashMap<Integer, Double>();
		Double f = null;
		for (Channel channel : device.channels()) {
			f = factor.get(channel.getChannelNr());
			if (f == null)
				factor.put(channel.getChannelNr(), channel.getFactor());
		}
		int channelNr = 0;
		write("save...");
		// `HashMap` order is unspecified, so data sets are stored in no fixed time order.
		for (Long time : map.keySet()) {
			list = map.get(time);
			dataSet = dataMap.get(time);
			if (dataSet == null) {
				dataSet = device.createDataSet();
				dataSet.setTimeStamp(time);
				dataSet.setPeriod(device.getPeriod());
			}
			Double fa = null;
			for (CECData d : list) {
				channelNr = d.getCECChannel().getChannelNr();
				channelData = dataSet.getChannelData(channelNr);
				if (channelData == null) {
					channelData = dataSet.createChannelData(channelNr);
					channelData.setValue(d.getValue());
					try {
						fa = factor.get(channelNr);
						if (fa == null)
							fa = 1.0;
						channelData.setCorrectedValue(d.getValue() * fa);
					} catch (Exception ex1) {
						channelData.setCorrectedValue(d.getValue());
						ex1.printStackTrace();
					}
				}
			}
			try {
				dataSet.store();
			} catch (DBException ex) {
				// A data set that already exists under a unique key is skipped. Any other database
				// error ends the save.
				if (ex.getID() != DBException.UNIQUE) {
					throw ex;
				}
			}
		}
	}

	/**
	 * Each timestamp gets one list holding the readings of all channels, so `save` can fill a
	 * single data set per time.
	 */
	public void build() throws Exception {
		ArrayList<CECData> list = null;
		for (CECChannel channel : cecDevice.cecChannels()) {
			write("read channel: " + channel.getName() + " from: "
					+ DateTool.getTimeString(from) + " till: "
					+ DateTool.getTimeString(till));
			// eine Stunde vor dem Startzeitpunkt beginnen
			for (CECData data : channel.cecData(from - 3600000L, till)) {
				list = map.get(data.getTimeStamp());
				if (list == null) {
					list = new ArrayList<CECData>();
					map.put(data.getTimeStamp(), list);
				}
				list.add(data);
			}
		}
	}

	/**
	 * `from` is the device's last stored timestamp. If that is below 100,000, a year of history is
	 * taken instead: from mid-March it starts at midnight on March 1 a year earlier. `till` is the
	 * coming midnight, so all of today is included.
	 */
	public void initTime() throws Exception {
		Calendar c = Calendar.getInstance();
		from = device.getLastTimeStamp();
		if (from < 100000L) {
			c.setTimeInMillis(System.currentTimeMillis());
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH,-12);
			from = c.getTimeInMillis();
		}
		
		c.setTimeInMillis(System.currentTimeMillis());
		c.add(Calendar.DAY_OF_YEAR, 1);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		till = c.getTimeInMillis();
	}

	@Override
	public void write(String text) {
		super.write(text);
	}

}
