/*
 * Builds a structure tree from every device location whose name starts with "Halle". Each location
 * gets a top structure with two fixed children, "Stromschienenabgänge" and "Verteilerschränke".
 * Devices are sorted between them by name. Every step looks an object up before creating it, so a
 * repeated run adds only what is missing. main first force-deletes the matching structures, then
 * rebuilds them through the factory from TestFactory.
 */
package frontoffice.Database.Service.ImportPowerLine;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;

import java.util.Calendar;

public class CreateDemo {

	/**
	 * Set once in the constructor; every lookup, create and delete below goes through it.
	 */
	DBFactory factory = null;
	
	public CreateDemo() {
		factory = TestFactory.getFactory();
	}
	
	
	public void create() throws Exception {
		for(DeviceLocation deviceLocation: factory.deviceLocations()) {
			if (deviceLocation.getName().startsWith("Halle")) {
				createObjects(deviceLocation);
			}
		}
	}
	
	public void delete() throws Exception {
		DBObjectList<Structure> list = factory.structures();
		Structure s = null;
		// Walks the list from the end, so if forceDelete removes entries from this same list, the
		// indices still to be visited do not shift.
		for(int i = list.size()-1; i >= 0; i--) {
			s = list.get(i);
			if (s.getName().startsWith("Halle")) {
				s.forceDelete();
			}
		}
	}
	
	public void createObjects(DeviceLocation deviceLocation) throws Exception {
		// The top structure is matched by exactly the location's name, which is why delete can
		// find it again by the "Halle" prefix.
		Structure structure = factory.findStructure(deviceLocation.getName());
		if (structure == null) {
			structure = factory.createStructure();
			structure.setName(deviceLocation.getName());
			structure.store();
		}
		Structure structureStrom = structure.getChild("Stromschienenabgänge");
		if (structureStrom == null) {
			structureStrom = structure.createChild();
			structureStrom.setName("Stromschienenabgänge");
			structureStrom.store();
		}
		Structure structureVerteiler = structure.getChild("Verteilerschränke");
		if (structureVerteiler == null) {
			structureVerteiler = structure.createChild();
			structureVerteiler.setName("Verteilerschränke");
			structureVerteiler.store();
		}
		for(Device device: deviceLocation.devices()) {
			// The name test is case-insensitive. For example, "Stromschiene 3" contains
			// "stromschie" and goes to addStrom, while "Verteiler A" goes to addVerteiler.
			if (device.getName().toLowerCase().indexOf("stromschie") >= 0) {
				addStrom(structureStrom, device);
			}
			else {
				addVerteiler(structureVerteiler, device);
			}
		}
	}
	
	public void addStrom(Structure structureStrom, Device device) throws Exception {
		Channel channel = null;
		StructureDataSource source = null;
		// A device with no channels adds nothing. Only its first channel is used, and it is
		// attached directly to the shared "Stromschienenabgänge" node rather than to a per-device
		// child.
		if (device.channels().size() > 0) {
			channel = device.channels().get(0);
			source = structureStrom.findStructureDataSource(channel);
			if (source == null) {
				source = structureStrom.createStructureDataSource();
				source.setChannel(channel);
				source.setName(channel.getName());
				// Every data source created here and in addVerteiler gets the same fixed validity
				// window, built with DateTool calendars.
				source.setValidFrom(DateTool.getCalendar(2000, Calendar.JANUARY, 1).getTimeInMillis());
				source.setValidTill(DateTool.getCalendar(2100, Calendar.JANUARY, 1).getTimeInMillis());
				source.store();
			}
		}
	}
	
	public void addVerteiler(Structure structureVerteiler, Device device) throws Exception {
		// Each other device gets its own child named after it, found again by that name on later
		// runs.
		Structure structureDevice = structureVerteiler.getChild(device.getName());
		if (structureDevice == null) {
			structureDevice = structureVerteiler.createChild();
			structureDevice.setName(device.getName());
			structureDevice.store();
		}
		StructureDataSource source = null;
		// One data source per channel. The findStructureDataSource check keeps repeated runs from
		// adding a second source for the same channel.
		for(Channel channel: device.channels()) {
			source = structureDevice.findStructureDataSource(channel);
			if (source == null) {
				source = structureDevice.createStructureDataSource();
				source.setChannel(channel);
				source.setName(channel.getName());
				source.setValidFrom(DateTool.getCalendar(2000, Calendar.JANUARY, 1).getTimeInMillis());
				source.setValidTill(DateTool.getCalendar(2100, Calendar.JANUARY, 1).getTimeInMillis());
				source.store();
			}
		}
	}

	
	public static void main(String[] args) {
		FODebug.init();
		try {
			CreateDemo createDemo = new CreateDemo();
			// Deleting first means create always rebuilds from scratch instead of merging into old
			// structures.
			createDemo.delete();
			createDemo.create();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
