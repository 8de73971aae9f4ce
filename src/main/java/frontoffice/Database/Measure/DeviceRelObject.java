package frontoffice.Database.Measure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;

import java.util.ArrayList;

/**
 * One step on the way from a measuring point down to the channels of a device: the object, its
 * depth and the steps below it.
 */
public class DeviceRelObject {

	DBObject object = null;
	int level = 0;
	ArrayList<DeviceRelObject> childs = new ArrayList<DeviceRelObject>();

	public DeviceRelObject(DBObject object, int level) {
		this.object = object;
		this.level = level;
	}

	public void add(DeviceRelObject child) {
		childs.add(child);
	}

	public int getLevel() {
		return level;
	}

	public String getObjectName() {
		String ret = object.getName();
		if (object instanceof Channel && ((Channel) object).getDevice() != null) {
			ret = ((Channel) object).getDevice().getName() + "/" + ret;
		}
		return ret;
	}

	public String getTypeName() {
		String ret = object.getClass().getSimpleName();
		if (object instanceof MeasurePos) {
			ret = "Messstelle";
		} else if (object instanceof Channel) {
			ret = "Kanal";
		}
		return ret;
	}

	/**
	 * This object followed by all objects below it, depth first.
	 */
	public ArrayList<DeviceRelObject> allChilds() {
		ArrayList<DeviceRelObject> list = new ArrayList<DeviceRelObject>();
		list.add(this);
		for (DeviceRelObject c : childs) {
			list.addAll(c.allChilds());
		}
		return list;
	}
}
