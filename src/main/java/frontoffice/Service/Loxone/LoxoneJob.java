package frontoffice.Service.Loxone;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.TimeValue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;

/**
 * Reads the devices of type 111 (Loxone Miniserver): every device period (at least one minute)
 * each channel's input or output, named by the channel's import name or else its name, is read
 * over HTTP from the Miniserver at the device's source host (user and password of the device) with
 * GET /jdev/sps/io/NAME, whose JSON answer carries the value in LL.value. Period 0 updates the
 * channels' last data, any other period stores a data set.
 */
public class LoxoneJob extends Thread {

	public static final int DEVICE_TYPE = 111;

	static LoxoneJob loxoneJob = null;

	DBFactory factory = null;
	boolean active = true;
	ArrayList<Device> devices = new ArrayList<Device>();
	HashMap<Long, Long> lastRead = new HashMap<Long, Long>();

	private LoxoneJob(DBFactory factory) {
		super("LoxoneJob");
		this.factory = factory;
	}

	/** the one job of the service; it is started on first use */
	public static synchronized LoxoneJob getDefault(DBFactory factory) {
		if (loxoneJob == null) {
			loxoneJob = new LoxoneJob(factory);
			loxoneJob.reload();
			loxoneJob.start();
		}
		return loxoneJob;
	}

	/** loads the Loxone devices again */
	public synchronized void reload() {
		try {
			ArrayList<Device> list = new ArrayList<Device>();
			for (Device device : Device.getAllByType(factory, DEVICE_TYPE)) {
				if (device.getSourceHost() != null && device.getSourceHost().trim().length() > 0) list.add(device);
			}
			devices = list;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		while (active) {
			long now = System.currentTimeMillis();
			for (Device device : getDevices()) {
				int period = Math.max(device.getPeriod(), 60);
				Long last = lastRead.get(device.getid());
				if (last == null || now - last >= period * 1000L) {
					lastRead.put(device.getid(), now);
					read(device);
				}
			}
			try {
				sleep(10000);
			} catch (InterruptedException e) {
			}
		}
	}

	synchronized ArrayList<Device> getDevices() {
		return devices;
	}

	public void read(Device device) {
		try {
			long time = System.currentTimeMillis();
			DataPackage p = null;
			DataPackageRow row = null;
			if (device.getPeriod() > 0) {
				p = DataPackage.create(device);
				p.setPeriod(device.getPeriod());
				row = p.createRow(TimeValue.round(time, device.getPeriod()));
			}
			for (Channel channel : device.channels()) {
				String name = channel.getImportName();
				if (name == null || name.trim().length() == 0) name = channel.getName();
				Double value = readValue(device, name.trim());
				if (value == null) continue;
				if (row == null) {
					channel.updateLastData(time, value);
				} else {
					row.addValue(channel.getChannelNr(), value);
				}
				channel.setResultTime(time);
			}
			if (p != null && row.values().size() > 0) factory.storeDataPackage(p);
		} catch (Exception e) {
			FODebug.printErr("Loxone " + device.getName() + ": " + e.getMessage());
		}
	}

	/**
	 * The number at the start of LL.value ("21.5°C" gives 21.5), or null if there is none.
	 */
	public Double readValue(Device device, String name) throws Exception {
		String host = device.getSourceHost().trim();
		if (host.indexOf("://") < 0) host = "http://" + host;
		URL url = new URL(host + "/jdev/sps/io/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		if (device.getSourceUser() != null && device.getSourceUser().length() > 0) {
			String auth = device.getSourceUser() + ":" + (device.getSourcePassword() == null ? "" : device.getSourcePassword());
			con.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes("UTF-8")));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = con.getInputStream()) {
			in.transferTo(out);
		} finally {
			con.disconnect();
		}
		JSONObject o = new JSONObject(out.toString("UTF-8"));
		String value = o.getJSONObject("LL").getString("value").trim();
		int i = 0;
		while (i < value.length() && (Character.isDigit(value.charAt(i)) || value.charAt(i) == '.' || (i == 0 && value.charAt(i) == '-'))) i++;
		if (i == 0) return null;
		return Double.valueOf(value.substring(0, i));
	}

	public void stopIt() {
		active = false;
		interrupt();
	}
}
