package frontoffice.Service;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobException;
import frontoffice.Util.DateTool;

import java.util.Calendar;

/**
 * Device job for a device of type 103: copies the data of a device of another FrontOffice server
 * (source host, instance, user, password; source ID = id of the remote device) into the device of
 * the job. Channel definitions are synced first.
 */
public class FORemoteDeviceJob extends BasicJob {

	private Device device = null;
	private long from = 0;
	private long till = 0;

	public FORemoteDeviceJob(Job job, long from, long till) {
		super(job);
		this.from = from;
		this.till = till;
		device = job.getDevice();
	}

	public FORemoteDeviceJob(Job job) {
		this(job, 0, 0);
	}

	@Override
	public void execute() throws Exception {
		device = job.getDevice();
		if (device == null) {
			throw new JobException("Device for FORemote-Job:" + job.getid() + " is null");
		}
		write("Device: " + device.getName() + " Connect Host:" + device.getSourceHost() + " Instance: " + device.getSourceInstance() + " User: " + device.getSourceUser());
		DBFactory remoteFactory = DBCallCenter.getExternFactory(device.getSourceHost(), device.getSourceInstance(), device.getSourceUser(), device.getSourcePassword());
		if (remoteFactory == null) {
			throw new JobException("No connection for FORemote-Job:" + job.getid() + " Host:" + device.getSourceHost());
		}
		Device remoteDevice = Device.get(remoteFactory, Long.parseLong(device.getSourceID()));
		if (remoteDevice == null) {
			throw new JobException("Remote device " + device.getSourceID() + " for FORemote-Job:" + job.getid() + " not found");
		}
		checkChannel(device, remoteDevice);
		if (from == 0 || till == 0) initTime();
		write("read from: " + DateTool.getTimeString(from) + " till: " + DateTool.getTimeString(till));
		DataPackage p = remoteFactory.getDataPackage(remoteDevice, remoteDevice.getPeriod(), from, till);
		p.setDeviceID(device.getid());
		if (p.rows().size() > 0) {
			getFactory().storeDataPackageAdd(p);
		}
		write("rows: " + p.rows().size());
	}

	/**
	 * From 3 hours before the last data of the device, or from the first of the month 10 months
	 * back if it has no data yet, till now.
	 */
	void initTime() throws Exception {
		Calendar c = Calendar.getInstance();
		till = System.currentTimeMillis();
		long last = device.getLastTimeStamp();
		if (last < 1000000) {
			c.setTimeInMillis(till);
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, -10);
		} else {
			c.setTimeInMillis(last);
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.add(Calendar.HOUR_OF_DAY, -3);
		}
		from = c.getTimeInMillis();
	}

	/**
	 * Takes over period, channel numbers, names, periods and units of the remote device; channels
	 * the remote device lacks are deleted.
	 */
	public synchronized static void checkChannel(Device device, Device foRemoteDevice) throws Exception {
		Medium m = Medium.get(device.getDBFactory(), Medium.STROM);
		if (foRemoteDevice.getPeriod() != device.getPeriod()) {
			device.setPeriod(foRemoteDevice.getPeriod());
			device.store();
		}
		Channel channel = null;
		for (Channel remoteChannel : foRemoteDevice.channels()) {
			channel = device.getChannel(remoteChannel.getChannelNr());
			if (channel == null) {
				channel = device.createChannel();
				channel.setMedium(m);
				channel.setChannelNr(remoteChannel.getChannelNr());
				channel.setFactor(1.0);
				channel.setOffset(0.0);
			}
			if (!remoteChannel.getName().equals(channel.getName()) || channel.getPeriod() != remoteChannel.getPeriod() || !channel.exists()) {
				channel.setName(remoteChannel.getName());
				channel.setPeriod(remoteChannel.getPeriod());
				channel.store();
			}
		}
		for (int i = device.channels().size() - 1; i >= 0; i--) {
			channel = device.channels().get(i);
			if (foRemoteDevice.getChannel(channel.getChannelNr()) == null) {
				channel.forceDelete();
			}
		}
	}
}
