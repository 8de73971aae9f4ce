package frontoffice.Database.Service.MSL4;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.MediumAndFactor;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.JobException;
import frontoffice.Database.json.JSONArray;
import frontoffice.Database.json.JSONObject;
import frontoffice.Database.json.JSONTokener;
import frontoffice.Service.MSL4.MSl4AlertReader;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Import type 9: reads the devices, channels and logged values of an MSL4 data logger (source host
 * and port of the import job) through its LogWeb servlets, as the alert reader does: GetDevices
 * gives "devices" (MSL4Device objects) with their "channels", GetData per device the values
 * "data" ({"t": ms, "c": channel number, "v": value}) from the start time (or the device's last
 * data) on. Devices are matched by their unique id as import name and created where missing.
 */
public class ImportMSL4 {

	ImportJob importJob = null;
	DBFactory factory = null;
	ImportJobListener listener = null;
	long startTime = 0;
	MSl4AlertReader reader = null;

	public ImportMSL4(ImportJob importJob) {
		this.importJob = importJob;
		this.factory = importJob.getDBFactory();
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setListener(ImportJobListener listener) {
		this.listener = listener;
	}

	public void execute() throws Exception {
		if (listener != null) listener.importStared();
		try {
			login();
			ArrayList<MSL4Device> devices = msl4Devices();
			if (devices.size() == 0) throw new JobException("MSL4 " + importJob.getSourceHost() + ": no devices");
			int count = 0;
			for (MSL4Device msl4Device : devices) {
				count++;
				Device device = getDevice(msl4Device);
				checkChannel(device, msl4Device);
				importData(device, msl4Device);
				if (listener != null) listener.importProgress((int) ((double) count / devices.size() * 100));
			}
		} finally {
			if (listener != null) listener.importReady();
		}
	}

	public void login() throws Exception {
		reader = new MSl4AlertReader(importJob.getSourceHost(), importJob.getSourcePort());
		reader.login();
	}

	JSONObject send(String servlet, JSONObject para) throws Exception {
		para.put("pSessionID", reader.getSessionID());
		return new JSONObject(new JSONTokener(reader.send(servlet, para.toString())));
	}

	public ArrayList<MSL4Device> msl4Devices() throws Exception {
		ArrayList<MSL4Device> ret = new ArrayList<MSL4Device>();
		JSONArray a = send("GetDevices", new JSONObject()).getJSONArray("devices");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			MSL4Device d = new MSL4Device(this, o);
			ArrayList<MSL4Channel> channels = new ArrayList<MSL4Channel>();
			JSONArray c = o.optJSONArray("channels");
			for (int k = 0; c != null && k < c.length(); k++) {
				channels.add(new MSL4Channel(d, c.getJSONObject(k)));
			}
			d.setMBChannelList(channels);
			ret.add(d);
		}
		return ret;
	}

	public Device getDevice(MSL4Device msl4Device) throws Exception {
		String importName = msl4Device.getUniqueID();
		if (importName == null) importName = importJob.getSourceHost() + "_" + msl4Device.getDeviceid();
		Device device = Device.findByImportName(factory, importName);
		if (device == null) {
			device = factory.getDefaultDeviceLocation().createDevice();
			device.setName(msl4Device.getName() != null ? msl4Device.getName() : importName);
			device.setImportName(importName);
			device.setDescription(msl4Device.getDescription());
			device.setPeriod(msl4Device.getPeriod());
			device.setType(43);
			device.setSourceHost(importJob.getSourceHost());
			device.store();
		}
		return device;
	}

	public void checkChannel(Device device, MSL4Device msl4Device) throws Exception {
		for (MSL4Channel c : msl4Device.mbChannels()) {
			if (device.getChannel(c.getChannelNr()) != null) continue;
			Channel channel = device.createChannel();
			channel.setChannelNr(c.getChannelNr());
			channel.setName(c.getName());
			channel.setPeriod(c.getPeriod());
			MediumAndFactor mf = Medium.findMediumAndFactor(factory, c.getUnit(), device.getPeriod());
			channel.setMedium(mf != null ? mf.getMedium() : Medium.get(factory, Medium.STROM));
			channel.setFactor(mf != null ? mf.getFactor() * c.getFactor() : c.getFactor());
			channel.setOffset(0);
			channel.store();
		}
	}

	public void importData(Device device, MSL4Device msl4Device) throws Exception {
		long from = startTime;
		if (from <= 0) from = device.getLastTimeStamp();
		JSONObject para = new JSONObject();
		para.put("pDeviceID", msl4Device.getDeviceid());
		para.put("pFrom", from);
		para.put("pTill", System.currentTimeMillis());
		JSONArray a = send("GetData", para).getJSONArray("data");
		DataPackage p = DataPackage.create(device);
		p.setPeriod(device.getPeriod());
		TreeMap<Long, DataPackageRow> rows = new TreeMap<Long, DataPackageRow>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			long t = o.getLong("t");
			DataPackageRow row = rows.get(t);
			if (row == null) {
				row = p.createRow(t);
				rows.put(t, row);
			}
			row.addValue(o.getInt("c"), o.getDouble("v"));
		}
		if (p.rows().size() > 0) factory.storeDataPackage(p);
		FODebug.p("MSL4 " + device.getName() + " rows: " + p.rows().size());
	}
}
