/*
 * Keeps device locations, media and each location's devices in one shared instance, so repeated
 * lookups avoid new factory calls. Each cache fills on its first request; if the factory call
 * throws, the cache stays null and the next request tries again. clear empties every cache. next
 * starts queued ChannelThreads one at a time, and each thread calls next again when it finishes.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;

import java.util.ArrayList;
import java.util.HashMap;

public class DataBuffer {

	static DataBuffer dataBuffer = null;

	DBFactory factory = null;
	DBObjectList<DeviceLocation> deviceLocationList = null;

	HashMap<DeviceLocation, DBObjectList<Device>> deviceMap = new HashMap<DeviceLocation, DBObjectList<Device>>();
	ArrayList<ChannelThread> threadList = new ArrayList<ChannelThread>();
	DBObjectList<Medium> mediumList = null;

	private DataBuffer(DBFactory factory) {
		this.factory = factory;
	}

	/**
	 * The first call fixes the factory; later calls return the same instance whatever factory they
	 * pass.
	 */
	public static DataBuffer getDefaultx(DBFactory factory) {
		if (dataBuffer == null) {
			dataBuffer = new DataBuffer(factory);
		}
		return dataBuffer;
	}

	public void clear() {
		deviceLocationList = null;
		threadList.clear();
		deviceMap.clear();
		mediumList = null;
		System.gc();
	}

	public DBObjectList<Medium> mediums() {
		if (mediumList == null) {
			try {
				mediumList = new DBObjectList<Medium>(factory.mediums());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mediumList;
	}

	public DBObjectList<DeviceLocation> deviceLocations() {
		if (deviceLocationList == null) {
			try {
				deviceLocationList = new DBObjectList<DeviceLocation>(
						factory.deviceLocations());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deviceLocationList;
	}

	/**
	 * deviceLocations must already have filled the list. The device map is loaded for every
	 * location before the first queued thread is started.
	 */
	public void initDevice() {
		DBObjectList<Device> deviceList = null;
		for (DeviceLocation dl : deviceLocationList) {
			try {
				deviceMap.put(dl, dl.devices());
				deviceList = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		next();
	}

	public void next() {
		if (threadList.size() > 0) {
			ChannelThread t = threadList.get(0);
			threadList.remove(0);
			t.start();
		}
	}

	/**
	 * Lookup uses DeviceLocation's equals and hashCode; if loading fails, null is returned and
	 * nothing is cached, so the next call retries.
	 */
	public DBObjectList<Device> devices(DeviceLocation dl) {
		DBObjectList<Device> list = deviceMap.get(dl);
		if (list == null) {
			try {
				list = dl.devices();
				deviceMap.put(dl, list);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
