/*
 * Holds the catalogue of device types, each a numeric code paired with a display name, and builds
 * the default set of channels for a new device of a given type. Two static lists are built lazily
 * on first use and then cached for the life of the class: deviceTypes filters entries by licence
 * and debug mode, while allDeviceTypes is unfiltered and backs the lookup in get. Both lists go
 * through sortByName, which puts "Default" first and orders the rest by name. createChannel first
 * applies any template stored for the device's type. If there is none, it dispatches on the type
 * number to a builder that adds channels with fixed names, numbers, factors and media through
 * device.createChannel.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.Common.Template;
import frontoffice.Database.Common.TemplateData;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Measure.Medium;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 *  ==================================================================================================<br>
 *  DeviceType.java<br>
 *<br>
 *       definition of device types<br>
 *<br>
 *  ****************************************************************************************************<br>
 *<br>
 */
public class DeviceType {
	/**
	 * Numeric code of the device type. It is the value matched by get and by the switch in
	 * createChannel, so a code used in the lists and in that switch must agree.
	 */
	int type = 0;
	/**
	 * Display name shown for the type. Names need not be unique: codes 46 and 54 both use
	 * "BacNet", and the sort keeps such entries next to each other.
	 */
	String name = null;
	
	/**
	 * Cache for the licence-filtered list. It stays null until the first deviceTypes call, then
	 * holds the same instance for every later caller.
	 */
	private static ArrayList<DeviceType> deviceTypeList = null;
    /**
     * Cache for the unfiltered list used by get. It is filled on the first call to allDeviceTypes
     * or get, with no dependence on licence or factory.
     */
    private static ArrayList<DeviceType> allDeviceTypeList = null;
	
	/**
	 * constructor
	 * @param type type
	 * @param name name
	 */
	public DeviceType(int type, String name) {
		this.type = type;
		this.name = name;
	}
	
	/**
	 * get type
	 * @return type
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * get name
	 * @return name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * get list of device types
	 * @param factory data base factory
	 * @return list of device types
	 */
	public static ArrayList<DeviceType> deviceTypes(DBFactory factory) {
		// The list is built only while the cache is null. Later calls return the cached instance
		// without re-reading the licence or debug flags, so the factory passed on those calls has
		// no effect and changing licences needs a restart or a reset of this field.
		if (deviceTypeList == null) {
	        // The licence is read from the given factory and decides which optional groups below
	        // are appended. The groups are the ones guarded by the if blocks.
	        LicenceCheck lic = LicenceCheck.getDefault(factory);
			
			// Entries are appended in no particular order because sortByName reorders the whole
			// list at the end. New types can therefore go anywhere in this block.
			deviceTypeList = new ArrayList<DeviceType>();
			deviceTypeList.add(new DeviceType(0,    "Default"));
			
			deviceTypeList.add(new DeviceType(3,    "ABB"));
            deviceTypeList.add(new DeviceType(46,   "BacNet"));
            deviceTypeList.add(new DeviceType(54,   "BacNet"));
            deviceTypeList.add(new DeviceType(32,   "EHZ-EDL"));
			deviceTypeList.add(new DeviceType(33,   "EHZ-SML"));
			deviceTypeList.add(new DeviceType(24,   "AD08"));
			deviceTypeList.add(new DeviceType(2,    "BSL02"));
			deviceTypeList.add(new DeviceType(7,    "EBox"));
			deviceTypeList.add(new DeviceType(31,   "EDL"));
            deviceTypeList.add(new DeviceType(115,  "COMGY-GATEWAY"));
            deviceTypeList.add(new DeviceType(116,  "VIRTUELL"));
			// True whenever debug display is on or the licence flag in the last clause is set. The
			// middle clause cannot add a case of its own because it already requires that same
			// flag.
			if  (FODebug.show() || (lic.isTestLicence() && lic.isEWE()) || lic.isEWE()) {
			    deviceTypeList.add(new DeviceType(13,   "EWE-CFCL"));
			    deviceTypeList.add(new DeviceType(21,   "EWE-HEXIS"));
			    deviceTypeList.add(new DeviceType(60,   "EWE-FC4"));
                deviceTypeList.add(new DeviceType(61,   "EWE-SAP"));
                deviceTypeList.add(new DeviceType(114,  "EWE-KMK"));
                deviceTypeList.add(new DeviceType(113,  "EWE CSV"));
                deviceTypeList.add(new DeviceType(117,  "EWE SAP-Manuell"));
			}
            // This single entry is offered only in debug display, whatever the licence says.
            if  (FODebug.show()) 
                deviceTypeList.add(new DeviceType(111,  "LOXONE"));
			deviceTypeList.add(new DeviceType(22,   "EON"));
			deviceTypeList.add(new DeviceType(6,    "8EABox"));
			deviceTypeList.add(new DeviceType(34,   "EABox2"));
			deviceTypeList.add(new DeviceType(103,  "FO-Remote"));
			deviceTypeList.add(new DeviceType(105,  "Forecast"));
			deviceTypeList.add(new DeviceType(17,   "iLON"));
			deviceTypeList.add(new DeviceType(38,   "MBConfig"));
			deviceTypeList.add(new DeviceType(39,   "MBConfig - MBus"));
			deviceTypeList.add(new DeviceType(40,   "MBConfig - Modbus"));
	        deviceTypeList.add(new DeviceType(41,   "MBConfig - OPC"));
	        deviceTypeList.add(new DeviceType(47,   "MBConfig - ZEM"));
	        deviceTypeList.add(new DeviceType(48,   "MBConfig - JANITZA"));
            deviceTypeList.add(new DeviceType(43,   "MSL4"));
            deviceTypeList.add(new DeviceType(44,   "MSL4 - MBus"));
            deviceTypeList.add(new DeviceType(45,   "MSL4 - Modbus"));
            deviceTypeList.add(new DeviceType(50,   "MSL5"));
            deviceTypeList.add(new DeviceType(51,   "MSL5 - MBus"));
            deviceTypeList.add(new DeviceType(52,   "MSL5 - Modbus"));
			deviceTypeList.add(new DeviceType(27,   "MBUS"));
            deviceTypeList.add(new DeviceType(16,   "MBUS-CYNOX"));
            deviceTypeList.add(new DeviceType(29,   "MODBUS"));
			deviceTypeList.add(new DeviceType(23,   "MSCONS"));
			deviceTypeList.add(new DeviceType(5,    "MSL"));
			deviceTypeList.add(new DeviceType(18,   "MSL2"));
			deviceTypeList.add(new DeviceType(25,   "MSL3"));
			deviceTypeList.add(new DeviceType(106,  "MQTT"));
			deviceTypeList.add(new DeviceType(109,  "MQTT_MBUS"));
			deviceTypeList.add(new DeviceType(107,  "MQTT_LORAWAN"));
            deviceTypeList.add(new DeviceType(108,  "MQTT_EWE_WMBUS"));
			deviceTypeList.add(new DeviceType(35,   "OPC"));
			deviceTypeList.add(new DeviceType(9,    "Peak Control"));
			// These five plant entries are added only in debug display or when the licence's
			// customer ID equals the value compared here.
			if (FODebug.show()  || lic.getCustomerID()==57) {
	            deviceTypeList.add(new DeviceType(1001, "Kunde A Werk 1"));
	            deviceTypeList.add(new DeviceType(1002, "Kunde A Werk 2"));
	            deviceTypeList.add(new DeviceType(1005, "Kunde A Werk 5"));
	            deviceTypeList.add(new DeviceType(1003, "Kunde A Werk 3"));
	            deviceTypeList.add(new DeviceType(1004, "Kunde A Werk 4"));
			}
            deviceTypeList.add(new DeviceType(15,   "SV9"));
			deviceTypeList.add(new DeviceType(26,   "SV3"));
			deviceTypeList.add(new DeviceType(28,   "SMA"));
            deviceTypeList.add(new DeviceType(102,  "ProEnergyDB"));
            deviceTypeList.add(new DeviceType(12,   "U1600"));
			deviceTypeList.add(new DeviceType(20,   "NTC-Modul"));
			// Codes 1 and 100001 appear only with debug display or the matching licence flag. Type
			// 1 still has its own channel builder in createChannel, whichever list it is chosen
			// from.
			if (FODebug.show() || lic.isViterra()) {
			    deviceTypeList.add(new DeviceType(1,    "Viterra"));
			    deviceTypeList.add(new DeviceType(100001, "Vitera_Ves"));
			}
			// As with the group above, the test-licence clause needs the same flag as the last
			// clause, so debug display or that flag alone decides. Codes 8 and 10 select the
			// builders createChannelVida and createChannelVida84.
			if  (FODebug.show() || (lic.isTestLicence() && lic.isEnvidatec()) || lic.isEnvidatec()) {
			    deviceTypeList.add(new DeviceType(8,    "VIDA"));
			    deviceTypeList.add(new DeviceType(10,   "VIDA84"));
			}
			deviceTypeList.add(new DeviceType(100,  "CEC-ED3000"));
			deviceTypeList.add(new DeviceType(101,  "PCP"));
            deviceTypeList.add(new DeviceType(110,  "SQL-JDBC"));
            deviceTypeList.add(new DeviceType(112,  "SQL-TABLE"));
            
			// Sorting runs once, at build time, so the cached list is already ordered when
			// returned. Callers get the shared instance, and any change they make to it is seen by
			// every later caller.
			sortByName(deviceTypeList);
		}
		// Because the list is returned directly and never copied, it must be treated as read-only
		// by callers.
		return deviceTypeList;
	}
    
    /**
     *  get list of all device types
     *
     * @return list of device types
     */
    public static ArrayList<DeviceType> allDeviceTypes() {
        // Built once with no licence filtering, so it holds every code that get can resolve. It
        // includes 104, which the filtered list lacks. It lacks 61, 105, 111 and 115, which appear
        // only in the filtered list, so get returns null for those codes.
        if (allDeviceTypeList == null) {
            allDeviceTypeList = new ArrayList<DeviceType>();
            // "Default" with code 0 is added here as well, so get(0) always resolves. The
            // comparator also pins it to index 0 after sorting.
            allDeviceTypeList.add(new DeviceType(0,    "Default"));
            
            allDeviceTypeList.add(new DeviceType(3,    "ABB"));
            allDeviceTypeList.add(new DeviceType(46,   "BacNet"));
            allDeviceTypeList.add(new DeviceType(54,   "BacNet"));
            allDeviceTypeList.add(new DeviceType(32,   "EHZ-EDL"));
            allDeviceTypeList.add(new DeviceType(33,   "EHZ-SML"));
            allDeviceTypeList.add(new DeviceType(24,   "AD08"));
            allDeviceTypeList.add(new DeviceType(2,    "BSL02"));
            allDeviceTypeList.add(new DeviceType(7,    "EBox"));
            allDeviceTypeList.add(new DeviceType(31,   "EDL"));
            allDeviceTypeList.add(new DeviceType(13,   "EWE-CFCL"));
            allDeviceTypeList.add(new DeviceType(21,   "EWE-HEXIS"));
            allDeviceTypeList.add(new DeviceType(60,   "EWE-FC4"));
            allDeviceTypeList.add(new DeviceType(116,  "VIRTUELL"));
            allDeviceTypeList.add(new DeviceType(22,   "EON"));
            allDeviceTypeList.add(new DeviceType(6,    "8EABox"));
            allDeviceTypeList.add(new DeviceType(34,   "EABox2"));
            allDeviceTypeList.add(new DeviceType(103,  "FO-Remote"));
            allDeviceTypeList.add(new DeviceType(17,   "iLON"));
            allDeviceTypeList.add(new DeviceType(38,   "MBConfig"));
            allDeviceTypeList.add(new DeviceType(39,   "MBConfig - MBus"));
            allDeviceTypeList.add(new DeviceType(40,   "MBConfig - Modbus"));
            allDeviceTypeList.add(new DeviceType(41,   "MBConfig - OPC"));
            allDeviceTypeList.add(new DeviceType(47,   "MBConfig - ZEM"));
            allDeviceTypeList.add(new DeviceType(48,   "MBConfig - JANITZA"));
            allDeviceTypeList.add(new DeviceType(43,   "MSL4"));
            allDeviceTypeList.add(new DeviceType(44,   "MSL4 - MBus"));
            allDeviceTypeList.add(new DeviceType(45,   "MSL4 - Modbus"));
            allDeviceTypeList.add(new DeviceType(50,   "MSL5"));
            allDeviceTypeList.add(new DeviceType(51,   "MSL5 - MBus"));
            allDeviceTypeList.add(new DeviceType(52,   "MSL5 - Modbus"));
            allDeviceTypeList.add(new DeviceType(27,   "MBUS"));
            allDeviceTypeList.add(new DeviceType(16,   "MBUS-CYNOX"));
            allDeviceTypeList.add(new DeviceType(29,   "MODBUS"));
            allDeviceTypeList.add(new DeviceType(23,   "MSCONS"));
            allDeviceTypeList.add(new DeviceType(5,    "MSL"));
            allDeviceTypeList.add(new DeviceType(18,   "MSL2"));
            allDeviceTypeList.add(new DeviceType(25,   "MSL3"));
            allDeviceTypeList.add(new DeviceType(106,  "MQTT"));
            allDeviceTypeList.add(new DeviceType(109,  "MQTT_MBUS"));
            allDeviceTypeList.add(new DeviceType(107,  "MQTT_LORAWAN"));
            allDeviceTypeList.add(new DeviceType(108,  "MQTT_EWE_WMBUS"));
            allDeviceTypeList.add(new DeviceType(20,   "NTC-Modul"));
            allDeviceTypeList.add(new DeviceType(35,   "OPC"));
            // Code 9 carries a different name here than in deviceTypes. Code 100001 also differs
            // in spelling between the two lists. get always returns the names from this list.
            allDeviceTypeList.add(new DeviceType(9,    "OptoLog"));
            allDeviceTypeList.add(new DeviceType(1001, "Kunde A Werk 1"));
            allDeviceTypeList.add(new DeviceType(1002, "Kunde A Werk 2"));
            allDeviceTypeList.add(new DeviceType(1005, "Kunde A Werk 5"));
            allDeviceTypeList.add(new DeviceType(1003, "Kunde A Werk 3"));
            allDeviceTypeList.add(new DeviceType(1004, "Kunde A Werk 4"));
            allDeviceTypeList.add(new DeviceType(15,   "SV9"));
            allDeviceTypeList.add(new DeviceType(26,   "SV3"));
            allDeviceTypeList.add(new DeviceType(28,   "SMA"));
            allDeviceTypeList.add(new DeviceType(12,   "U1600"));
            allDeviceTypeList.add(new DeviceType(1,    "Viterra"));
            allDeviceTypeList.add(new DeviceType(100001,"Vitera Ves"));
            allDeviceTypeList.add(new DeviceType(8,    "VIDA"));
            allDeviceTypeList.add(new DeviceType(10,   "VIDA84"));
            allDeviceTypeList.add(new DeviceType(100,  "CEC-ED3000"));
            allDeviceTypeList.add(new DeviceType(101,  "PCP"));
            allDeviceTypeList.add(new DeviceType(102,  "ProEnergyDB"));
            allDeviceTypeList.add(new DeviceType(104,  "SMS2-2"));
            allDeviceTypeList.add(new DeviceType(110,  "SQL-JDBC"));
            allDeviceTypeList.add(new DeviceType(112,  "SQL-TABLE"));
            allDeviceTypeList.add(new DeviceType(113,  "EWE CSV"));
            allDeviceTypeList.add(new DeviceType(117,  "EWE SAP-Manuell"));
            allDeviceTypeList.add(new DeviceType(114,  "EWE-KMK"));
            
            // Same comparator as the filtered list, so both lists share one ordering rule:
            // "Default" first, then String.compareTo on the names.
            sortByName(allDeviceTypeList);
        }
        return allDeviceTypeList;
    }
	
	/**
	 * sort list of device types by name
	 * @param list list of device types
	 */
	public static synchronized void sortByName(ArrayList<DeviceType> list) {
	     // An anonymous comparator built on every call. The method is synchronized on the class,
	     // so concurrent sorts of a shared list wait for each other, but other code reading the
	     // list while it is sorted does not.
	     Comparator<DeviceType> myComparator = new Comparator<DeviceType>() {
	            @Override
	            public int compare(DeviceType o1, DeviceType o2) {
	                // The result stays 0 when the first name is null, so an entry with a null
	                // first name compares equal to whatever it meets.
	                int result = 0;
	                
	                // "Default" is checked before any name comparison so it sorts ahead of entries
	                // whose names would otherwise come first. For example, "8EABox" would precede
	                // "Default" under plain compareTo because '8' sorts before 'D'.
	                if (o1.getName()!=null) {
	                    if (o1.getName().equals("Default"))
	                        result = -1;
	                    else if (o2.getName().equals("Default"))
	                        result = 1;
	                    else
	                        result = o1.getName().compareTo(o2.getName());
	                }
	                // A non-"Default" pair is ordered by String.compareTo, which compares UTF-16
	                // code units and is case-sensitive. So "8EABox" comes before "ABB", "MBConfig"
	                // before "MBUS" ('C' < 'U'), "MBConfig" before "MBConfig - MBus" (prefix is
	                // shorter), and "iLON" after every name starting with an uppercase letter.
	                return result;
	            }
	        };
	    
	    // Collections.sort is a stable sort, so entries that compare as equal keep their insertion
	    // order. The two "BacNet" entries therefore stay in the order 46, 54.
	    Collections.sort(list, myComparator);
	}
	
	/**
	 * get device type by type
	 * 
	 * @param type
	 *            type of device type
	 * @return device type
	 */ 
	public static DeviceType get(int type) {
		// Stays null when no entry matches, so callers must handle null for unknown codes.
		DeviceType ret = null;

		// The search goes through the unfiltered list, so a type hidden from the licence-filtered
		// list is still found. Calling get also triggers the one-time build of that list if it has
		// not happened yet.
		for (DeviceType p : allDeviceTypes()) {
			if (p.getType() == type) {
				// The first match wins and the loop stops. The codes in allDeviceTypes are
				// distinct, so at most one entry can match.
				ret = p;
				break;
			}
		}
		return ret;
	}
    
    /**
     * create channels for device
     * @param device device
     * @param count count of channels
     * @throws Exception
     */
    public static synchronized void createChannel(Device device, int count) throws Exception {
        // Uses "Kanal" as the name prefix. The count only matters for the types that reach
        // createChannelDefault or createChannelVirtual.
        createChannel(device, count, "Kanal");
    }
    
    /**
     * create channels for device
     * @param device device
     * @throws Exception
     */
    public static synchronized void createChannel(Device device) throws Exception {
        // With no count given, 8 is used. For example, a device of a type without a template or a
        // dedicated builder gets channels "Kanal1" to "Kanal8" numbered 1 to 8.
        createChannel(device, 8, "Kanal");
    }
    
    /**
     * create channels for device
     * @param device device
     * @param count count of channels
     * @param basicName basic name of channels
     * @throws Exception
     */
    public static synchronized void createChannel(Device device, int count, String basicName) throws Exception {
        // A template stored for the device's type code takes precedence over every hard-coded
        // layout in the switch below. Adding a template for a type therefore changes which
        // channels new devices of that type receive.
        Template template =  Template.find(device.getDBFactory(), device.getType());
       
        if (template !=null) {
            Channel channel = null;
            
            // One channel per template entry, keyed by the entry's position. The template's order
            // of entries decides the order of updates, not the channel numbers.
            for (TemplateData templateData: template.templateDatas()) {
                // An existing channel at that position is reused and overwritten, so running this
                // twice with the same template does not duplicate channels. Channels at positions
                // not named in the template are left as they are.
                channel = device.getChannel(templateData.getPosition());
                
                if (channel==null) {
                	channel = device.createChannel();
                	// The channel number is set only for a newly created channel, since a reused
                	// one already carries this position.
                	channel.setChannelNr(templateData.getPosition());
                }
                
                channel.setName(templateData.getName());
                channel.setDescription(templateData.getDescription());
                // The template's double value becomes the channel factor. A template entry
                // therefore controls scaling directly.
                channel.setFactor(templateData.getDoubleValue());
                channel.setMedium(templateData.getMedium());
    			channel.setFreeUnit(templateData.getFreeUnit());
    			// Web factor 1 means no extra scaling for web display.
    			channel.setWebFactor(1);
    			// The web units are copied from the channel's own units after the medium and free
    			// unit are set, so they take the channel's units as they stand at that point.
    			channel.setWebPowerUnit(channel.getPowerUnit());
    			channel.setWebUnit(channel.getUnit());
    			
            }
            
            // Returning here keeps the switch from adding a second, hard-coded set of channels on
            // top of the template ones.
            return;
        }
        
        // Only reached when no template exists for the type. Each case except default and 116
        // builds a fixed layout and ignores count; only case 1 and default use basicName.
        switch (device.getType()) {
            case 1: // Viterra
                createChannelViterra(device, basicName);
                break;
            case 3: // ABB
                createChannelABB(device);
                break;
            case 5: // MSL
                createChannelMSL(device);
                break;
            case 6: // 8EA Box
                createChannelEABox(device);
                break;
            case 7: // EBox
                createChannelEBox(device);
                break;
            case 8: // VIDA
                createChannelVida(device);
                break;
            case 9: // OPTOLOG
                createChannelOptolog(device);
                break;
            case 10: // VIDA84
                createChannelVida84(device);
                break;
            case 15: // SV9
                createChannelSV9(device);
                break;
            case 16: // MBUS-Cynox
                createChannelMBUSCYNOX(device);
                break;
            case 18: // MSL2
                createChannelMSL2(device);
                break;
            case 20: // NTC-Modul
                createChannelNTC(device);
                break;
            case 22: // EON
                createChannelEON(device);
                break;
            case 24: // AD08
                createChannelAD08(device);
                break;
            case 25: // MSL3
                createChannelMSL3(device);
                break;
            case 26: // SV3
                createChannelSV3(device);
                break;
            case 31: // EDL
                createChannelEDL(device);
                break;
            // no channels are created here for these types
            case 38: // MBConfig
            case 39: // MBConfig
            case 40: // MBConfig
            case 41: // MBConfig
            case 43: // MSL4
            case 44: // MSL4
            case 45: // MSL4
            case 47: // MBConfig
            case 48: // MBConfig
            case 50: // MSL5
            case 51: // MSL5
            case 52: // MSL5
            case 104: // SMS2
            case 114: // EWE-KMK
            // Codes 1001 to 1005 likewise fall through to the break, so devices of these types
            // start with no channels unless a template exists.
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
                break;
            case 116: // VIRTUELL
                // The virtual type honours count but ignores basicName, naming its channels "Kanal
                // 1", "Kanal 2" and so on, with a space.
                createChannelVirtual(device, count);
                break;
            default:
                // Every code not listed above ends here. That includes 0, 2, 12, 17, 27, 29, 35
                // and any unknown code, so such devices get count numbered channels of the STROM
                // medium.
                createChannelDefault(device, count, basicName);
                break;
        }
    }
    
    /**
     * create channels for device
     * @param device device
     * @param count count of channels
     * @param basicName basic name of channels
     * @throws Exception
     */
    public static synchronized void createChannelDefault(Device device, int count, String basicName) throws Exception {
        // The medium is looked up once and shared by all channels this call creates.
        Medium medium = Medium.get(device.getDBFactory(), Medium.STROM);
        Channel channel = null;
        
        // Channel numbers and name suffixes are 1-based, so with count 3 and basicName "Kanal" the
        // channels are "Kanal1", "Kanal2" and "Kanal3", numbered 1 to 3. A count of zero or less
        // creates none.
        for (int i=0; i<count; i++) {
            channel = device.createChannel();
            channel.setName(basicName + (i+1));
            channel.setChannelNr(i+1);
            channel.setFactor(1);
            channel.setMedium(medium);
            channel.setWebFactor(1);
            // Web units are read after setMedium, matching the template path, so display units
            // follow the medium just assigned.
            channel.setWebPowerUnit(channel.getPowerUnit());
            channel.setWebUnit(channel.getUnit());
        }
    }

	/**
	 * create channels for device
	 * @param device device
	 * @throws Exception
	 */
	public static synchronized void createChannelABB(Device device) throws Exception {
		// Four channels numbered 1 to 4, all on the STROM medium with factor 1. Unlike the default
		// and template paths, no web factor or web units are set here.
		Medium medium = Medium.get(device.getDBFactory(), Medium.STROM);
		Channel channel = null;

		// Each block calls device.createChannel and so always adds a new channel. Calling this
		// builder twice on one device yields two channels per number.
		channel = device.createChannel();
		channel.setName("P+");
		channel.setChannelNr(1);
		channel.setFactor(1);
		channel.setMedium(medium);

		channel = device.createChannel();
		channel.setName("P-");
		channel.setChannelNr(2);
		channel.setFactor(1);
		channel.setMedium(medium);

		channel = device.createChannel();
		channel.setName("Q+");
		channel.setChannelNr(3);
		channel.setFactor(1);
		channel.setMedium(medium);

		channel = device.createChannel();
		channel.setName("Q-");
		channel.setChannelNr(4);
		channel.setFactor(1);
		channel.setMedium(medium);
	}
    
	/**
	 * Creates three STROM channels with factor 1, numbered 1, 3 and 6. The numbering is not
	 * contiguous, so code that maps channel numbers to positions must not assume a range of 1 to
	 * 3.
	 */
	public static synchronized void createChannelEON(Device device) throws Exception {
	    Medium medium = Medium.get(device.getDBFactory(), Medium.STROM);

	    Channel channel = null;
        
        channel = device.createChannel();
        channel.setName("W+");
        channel.setChannelNr(1);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("Q1");
        channel.setChannelNr(3);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("Q4");
        channel.setChannelNr(6);
        channel.setFactor(1);
        channel.setMedium(medium);
	}
	
	/**
	 * create channels for device
	 * @param device device
	 * @param count count of channels
	 * @throws Exception
	 */
	public static synchronized void createChannelVirtual(Device device, int count) throws Exception {
        // Channels get the STROM medium and factor 1, with web settings derived as in
        // createChannelDefault.
        Medium medium = Medium.get(device.getDBFactory(), Medium.STROM);
        Channel channel = null;
        
        // The device period is set to 0 before the channels are created, and this is the only
        // device-level setting this builder changes.
        device.setPeriod(0);
        
        // Counts from 1 to count inclusive, so with count 4 the channels are "Kanal 1" to "Kanal
        // 4", numbered 1 to 4. A count of zero or less creates none.
        for (int i = 1; i <= count; i++) {
            channel = device.createChannel();
            channel.setName("Kanal " + i);
            channel.setChannelNr(i);
            channel.setFactor(1);
            channel.setMedium(medium);
            channel.setWebFactor(1);
            channel.setWebPowerUnit(channel.getPowerUnit());
            channel.setWebUnit(channel.getUnit());
        }
	}
	
	/**
	 * create channels for viterra
	 * @param device device
	 * @param basicName basic name of channels
	 * @throws Exception
	 */
	public static void createChannelViterra(Device device, String basicName) throws Exception {
	    // This builder is not synchronized on its own; called from createChannel it runs under the
	    // class lock that method holds, but a direct call takes no lock. The same holds for the
	    // builders below that lack the modifier.
	    Medium medium = Medium.get(device.getDBFactory(), Medium.STROM);
	    Channel channel = null;
	    
	    // Channels 1 to 8 get basicName plus their number and keep whatever period a new channel
	    // starts with.
	    for (int i=0; i<8; i++) {
            channel = device.createChannel();
            channel.setName(basicName+(i+1));
            channel.setChannelNr(i+1);
            channel.setFactor(1);
            channel.setMedium(medium);
        }
	    
        // Channel 9 gets a fixed name instead of basicName, and from here on every channel gets
        // period 0.
        channel = device.createChannel();
        channel.setName("WMZ");
        channel.setChannelNr(9);
        channel.setFactor(1);
        channel.setPeriod(0);
        channel.setMedium(medium);
	    
        // The loop variable i runs from 9 to 17, so the numbers and name suffixes are i+1, that is
        // 10 to 18. With basicName "Kanal" this gives "Kanal10" to "Kanal18".
        for (int i=9; i<18; i++) {
            channel = device.createChannel();
            channel.setName(basicName+(i+1));
            channel.setChannelNr(i+1);
            channel.setFactor(1);
            channel.setPeriod(0);
            channel.setMedium(medium);
        }
	    
        // Channel 19 closes the layout, so a device of this type ends with 19 channels, all on the
        // STROM medium with factor 1.
        channel = device.createChannel();
        channel.setName("Füllstand");
        channel.setChannelNr(19);
        channel.setFactor(1);
        channel.setPeriod(0);
        channel.setMedium(medium);
	}
	
	/**
	 * create channels for EA-Box
	 * @param device device
	 * @throws Exception
	 */
	public static void createChannelEABox(Device device) throws Exception {
	    // Eight STROM channels named K1 to K8, numbered 1 to 8, each with factor 1. The blocks
	    // differ only in name and number.
	    Medium medium = Medium.get(device.getDBFactory(), Medium.STROM);
	    Channel channel = null;
	    
        channel = device.createChannel();
        channel.setName("K1");
        channel.setChannelNr(1);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K2");
        channel.setChannelNr(2);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K3");
        channel.setChannelNr(3);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K4");
        channel.setChannelNr(4);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K5");
        channel.setChannelNr(5);
        channel.setFactor(1);
        channel.setMedium(medium);
 
        channel = device.createChannel();
        channel.setName("K6");
        channel.setChannelNr(6);
        channel.setFactor(1);
        channel.setMedium(medium);

        channel = device.createChannel();
        channel.setName("K7");
        channel.setChannelNr(7);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K8");
        channel.setChannelNr(8);
        channel.setFactor(1);
        channel.setMedium(medium);
	}
	
	/**
	 * create channels for SV9
     * @param device device
     * @throws Exception
	 */
	public static void createChannelSV9(Device device) throws Exception {
	    // Two media are looked up up front. The first goes to K1 to K4 and the second to K5; the
	    // variable medium is later reassigned to ONOFF for the ports and relays.
	    Medium mediumK = Medium.get(device.getDBFactory(), Medium.AMPERE);
	    Medium medium = Medium.get(device.getDBFactory(), Medium.TEMPERATURE);
	    Channel channel = null;
	    
        channel = device.createChannel();
        channel.setName("K1");
        channel.setChannelNr(1);
        channel.setFactor(1);
        channel.setMedium(mediumK);
        
        channel = device.createChannel();
        channel.setName("K2");
        channel.setChannelNr(2);
        channel.setFactor(1);
        channel.setMedium(mediumK);
        
        channel = device.createChannel();
        channel.setName("K3");
        channel.setChannelNr(3);
        channel.setFactor(1);
        channel.setMedium(mediumK);
        
        channel = device.createChannel();
        channel.setName("K4");
        channel.setChannelNr(4);
        channel.setFactor(1);
        channel.setMedium(mediumK);
        
        channel = device.createChannel();
        channel.setName("K5");
        channel.setChannelNr(5);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        // From here on every channel uses the ONOFF medium.
        medium = Medium.get(device.getDBFactory(), Medium.ONOFF);
        
        // Ports are offset by 5 in numbering: Port1 is channel 6 and Port9 is channel 14.
        for (int i=1; i<=9; i++) {
            channel = device.createChannel();
            channel.setName("Port"+i);
            channel.setChannelNr(5+i);
            channel.setFactor(1);
            channel.setMedium(medium);
        }
        
        // The relay names continue the counter instead of restarting. R10 and R11 are channels 15
        // and 16, giving 16 channels in all.
        for (int i=10; i<=11; i++) {
            channel = device.createChannel();
            channel.setName("R"+i);
            channel.setChannelNr(5+i);
            channel.setFactor(1);
            channel.setMedium(medium);
        }
	}
	
    /**
     * create channels for SV3
     * @param device device
     * @throws Exception
     */
    public static void createChannelSV3(Device device) throws Exception {
        // All five K channels use STROM here, unlike createChannelSV9, where K1 to K4 use AMPERE
        // and K5 uses TEMPERATURE.
        Medium medium = Medium.get(device.getDBFactory(), Medium.STROM);
        Channel channel = null;
        
        channel = device.createChannel();
        channel.setName("K1");
        channel.setChannelNr(1);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K2");
        channel.setChannelNr(2);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K3");
        channel.setChannelNr(3);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K4");
        channel.setChannelNr(4);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K5");
        channel.setChannelNr(5);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        // Ports and relays switch to the ONOFF medium.
        medium = Medium.get(device.getDBFactory(), Medium.ONOFF);
        
        // Port1 to Port3 become channels 6 to 8.
        for (int i=1; i<=3; i++) {
            channel = device.createChannel();
            channel.setName("Port"+i);
            channel.setChannelNr(5+i);
            channel.setFactor(1);
            channel.setMedium(medium);
        }
        
        // R4 and R5 become channels 9 and 10, so this layout has 10 channels against 16 for
        // createChannelSV9.
        for (int i=4; i<=5; i++) {
            channel = device.createChannel();
            channel.setName("R"+i);
            channel.setChannelNr(5+i);
            channel.setFactor(1);
            channel.setMedium(medium);
        }
    }
	
    /**
     * create channels for MBUS-Cynox
     * @param device device
     * @throws Exception
     */
    public static void createChannelMBUSCYNOX(Device device) throws Exception {
        // Eight meter-count channels in four pairs. Each odd number holds the current value with
        // period 0, and the following even number holds the historical value with period 2592000.
        Medium medium = Medium.get(device.getDBFactory(), Medium.STROM);
        Channel channel = null;
        
        channel = device.createChannel();
        channel.setName("Wert 1, aktuell");
        channel.setChannelNr(1);
        channel.setFactor(1);
        // The type is set to TYPE_METERCOUNT on every channel of this builder. No other builder in
        // this class sets a channel type.
        channel.setType(Channel.TYPE_METERCOUNT);
        channel.setPeriod(0);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("Wert 1, historisch");
        channel.setChannelNr(2);
        channel.setFactor(1);
        channel.setType(Channel.TYPE_METERCOUNT);
        // The historical channel of each pair differs from the current one only in name, number
        // and this period.
        channel.setPeriod(2592000);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("Wert 2, aktuell");
        channel.setChannelNr(3);
        channel.setFactor(1);
        channel.setType(Channel.TYPE_METERCOUNT);
        channel.setPeriod(0);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("Wert 2, historisch");
        channel.setChannelNr(4);
        channel.setFactor(1);
        channel.setType(Channel.TYPE_METERCOUNT);
        channel.setPeriod(2592000);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("Wert 3, aktuell");
        channel.setChannelNr(5);
        channel.setFactor(1);
        channel.setType(Channel.TYPE_METERCOUNT);
        channel.setPeriod(0);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("Wert 3, historisch");
        channel.setChannelNr(6);
        channel.setFactor(1);
        channel.setType(Channel.TYPE_METERCOUNT);
        channel.setPeriod(2592000);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("Wert 4, aktuell");
        channel.setChannelNr(7);
        channel.setFactor(1);
        channel.setType(Channel.TYPE_METERCOUNT);
        channel.setPeriod(0);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("Wert 4, historisch");
        channel.setChannelNr(8);
        channel.setFactor(1);
        channel.setType(Channel.TYPE_METERCOUNT);
        channel.setPeriod(2592000);
        channel.setMedium(medium);
    }
	
	/**
	 * create channels for EBox
	 * @param device device
     * @throws Exception
	 */
	public static void createChannelEBox(Device device) throws Exception {
	    // K1 to K4 are created on the GAS medium with factor 1.
	    Medium medium = Medium.get(device.getDBFactory(), Medium.GAS);
	    Channel channel = null;
	    
        channel = device.createChannel();
        channel.setName("K1");
        channel.setChannelNr(1);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K2");
        channel.setChannelNr(2);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K3");
        channel.setChannelNr(3);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K4");
        channel.setChannelNr(4);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        // The medium is switched before the temperature channels, so only channels 5 to 8 use
        // TEMPERATURE.
        medium = Medium.get(device.getDBFactory(), Medium.TEMPERATURE);
        
        channel = device.createChannel();
        channel.setName("T5");
        channel.setChannelNr(5);
        // The temperature channels use factor 0.5, unlike the factor 1 used by createChannelMSL2
        // and createChannelMSL3 for the same names and numbers.
        channel.setFactor(0.5);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("T6");
        channel.setChannelNr(6);
        channel.setFactor(0.5);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("T7");
        channel.setChannelNr(7);
        channel.setFactor(0.5);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("T8");
        channel.setChannelNr(8);
        channel.setFactor(0.5);
        channel.setMedium(medium);
	}
    
    /**
     * create channels for NTC-Modul
     * 
     * @param device device
     * @throws Exception
     */
    public static void createChannelNTC(Device device) throws Exception {
        // Eight TEMPERATURE channels T1 to T8 numbered 1 to 8 with factor 1.0. The layout is
        // identical to createChannelAD08.
        Medium medium = Medium.get(device.getDBFactory(), Medium.TEMPERATURE);
        Channel channel = null;
        
        for (int i = 1; i <= 8; i++) {
            channel = device.createChannel();
            channel.setName("T" + i);
            channel.setChannelNr(i);
            channel.setFactor(1.0);
            channel.setMedium(medium);
        }
    }
    
    /**
     * create channels for AD08
     * 
     * @param device device
     * @throws Exception
     */
    public static void createChannelAD08(Device device) throws Exception {
        // Same layout as createChannelNTC: T1 to T8 on TEMPERATURE, numbered 1 to 8, factor 1.0.
        Medium medium = Medium.get(device.getDBFactory(), Medium.TEMPERATURE);
        Channel channel = null;
        
        for (int i = 1; i <= 8; i++) {
            channel = device.createChannel();
            channel.setName("T" + i);
            channel.setChannelNr(i);
            channel.setFactor(1.0);
            channel.setMedium(medium);
        }
    }
    
    /**
     * create channels for MSL
     * 
     * @param device device
     * @throws Exception
     */
    public static void createChannelMSL(Device device) throws Exception {
        // This builds the same layout as createChannelEBox: K1 to K4 on GAS with factor 1, then T5
        // to T8 on TEMPERATURE with factor 0.5.
        Medium medium = Medium.get(device.getDBFactory(), Medium.GAS);
        Channel channel = null;
        
        channel = device.createChannel();
        channel.setName("K1");
        channel.setChannelNr(1);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K2");
        channel.setChannelNr(2);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K3");
        channel.setChannelNr(3);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K4");
        channel.setChannelNr(4);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        // Only channels created after this line use TEMPERATURE.
        medium = Medium.get(device.getDBFactory(), Medium.TEMPERATURE);
        
        channel = device.createChannel();
        channel.setName("T5");
        channel.setChannelNr(5);
        channel.setFactor(0.5);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("T6");
        channel.setChannelNr(6);
        channel.setFactor(0.5);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("T7");
        channel.setChannelNr(7);
        channel.setFactor(0.5);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("T8");
        channel.setChannelNr(8);
        channel.setFactor(0.5);
        channel.setMedium(medium);
    }
    
    /**
     * create channels for EDL
     * 
     * @param device device
     * @throws Exception
     */
    public static void createChannelEDL(Device device) throws Exception {
        // Four STROM channels K1 to K4, numbered 1 to 4, factor 1.
        Medium medium = Medium.get(device.getDBFactory(), Medium.STROM);
        Channel channel = null;
        
        channel = device.createChannel();
        channel.setName("K1");
        channel.setChannelNr(1);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K2");
        channel.setChannelNr(2);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K3");
        channel.setChannelNr(3);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K4");
        channel.setChannelNr(4);
        channel.setFactor(1);
        channel.setMedium(medium);
    }
    
    /**
     * create channels for MSL2
     * 
     * @param device device
     * @throws Exception
     */
    public static void createChannelMSL2(Device device) throws Exception {
        // Same names, numbers and media as createChannelMSL, but the temperature channels keep
        // factor 1 instead of 0.5.
        Medium medium = Medium.get(device.getDBFactory(), Medium.GAS);
        Channel channel = null;
        
        channel = device.createChannel();
        channel.setName("K1");
        channel.setChannelNr(1);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K2");
        channel.setChannelNr(2);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K3");
        channel.setChannelNr(3);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K4");
        channel.setChannelNr(4);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        // The medium switches to TEMPERATURE for T5 to T8.
        medium = Medium.get(device.getDBFactory(), Medium.TEMPERATURE);
        
        channel = device.createChannel();
        channel.setName("T5");
        channel.setChannelNr(5);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("T6");
        channel.setChannelNr(6);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("T7");
        channel.setChannelNr(7);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("T8");
        channel.setChannelNr(8);
        channel.setFactor(1);
        channel.setMedium(medium);
    }
    
    /**
     * create channels for MSL3
     * 
     * @param device device
     * @throws Exception
     */
    public static void createChannelMSL3(Device device) throws Exception {
        // This layout matches createChannelMSL2 exactly: GAS for K1 to K4 and TEMPERATURE for T5
        // to T8, all with factor 1.
        Medium medium = Medium.get(device.getDBFactory(), Medium.GAS);
        Channel channel = null;
        
        channel = device.createChannel();
        channel.setName("K1");
        channel.setChannelNr(1);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K2");
        channel.setChannelNr(2);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K3");
        channel.setChannelNr(3);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K4");
        channel.setChannelNr(4);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        // As in the other builders of this shape, only T5 to T8 use the TEMPERATURE medium.
        medium = Medium.get(device.getDBFactory(), Medium.TEMPERATURE);
        
        channel = device.createChannel();
        channel.setName("T5");
        channel.setChannelNr(5);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("T6");
        channel.setChannelNr(6);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("T7");
        channel.setChannelNr(7);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("T8");
        channel.setChannelNr(8);
        channel.setFactor(1);
        channel.setMedium(medium);
    }
	
    /**
	 * create channels for OptoLog
	 * @param device device
     * @throws Exception
	 */
	public static void createChannelOptolog(Device device) throws Exception {
	    // The loop bound i<9 yields K1 to K8 numbered 1 to 8, all STROM with factor 1.
	    Medium medium = Medium.get(device.getDBFactory(), Medium.STROM);
	    Channel channel = null;
	    
	    for (int i=1; i<9; i++) {
	        channel = device.createChannel();
	        channel.setName("K"+i);
	        channel.setChannelNr(i);
	        channel.setFactor(1);
	        channel.setMedium(medium);
	    }
	}
	
	/**
	 * create channels for VIDA84
     * @param device device
     * @throws Exception
	 */
	public static void createChannelVida84(Device device) throws Exception {
	    Medium mediumStrom = Medium.get(device.getDBFactory(), Medium.STROM);
	    Medium mediumTemp = Medium.get(device.getDBFactory(), Medium.TEMPERATURE);
	    // The device period is set to 900 before any channels are added. That is the only
	    // device-level setting this builder changes.
	    device.setPeriod(900);
	    
	    // A single counter numbers all 16 channels across the four groups, so each group continues
	    // where the previous one stopped.
	    int nr = 0;
	    Channel channel = null;
	    
        // Temperatures take numbers 1 to 4 and are the only channels here on the TEMPERATURE
        // medium.
        for (int i = 1; i <= 4; i++) {
            channel = device.createChannel();
            channel.setName("Temperatur " + i);
            nr++;
            channel.setChannelNr(nr);
            channel.setFactor(1.0);
            channel.setMedium(mediumTemp);
        }
        
        // Analog inputs take numbers 5 to 8. They and both digital groups use the STROM medium.
        for (int i = 1; i <= 4; i++) {
            channel = device.createChannel();
            channel.setName("Analog In " + i);
            nr++;
            channel.setChannelNr(nr);
            channel.setFactor(1.0);
            channel.setMedium(mediumStrom);
        }

        // Digital inputs take numbers 9 to 12.
        for (int i = 1; i <= 4; i++) {
            channel = device.createChannel();
            channel.setName("Digital In " + i);
            nr++;
            channel.setChannelNr(nr);
            channel.setFactor(1.0);
            channel.setMedium(mediumStrom);
        }

        // Digital outputs take numbers 13 to 16, since nr has reached 12 after the three groups
        // above.
        for (int i = 1; i <= 4; i++) {
            channel = device.createChannel();
            channel.setName("Digital Out " + i);
            nr++;
            channel.setChannelNr(nr);
            channel.setFactor(1.0);
            channel.setMedium(mediumStrom);
        }
	}
	
	/**
	 * create channels for VIDA
     * @param device device
     * @throws Exception
	 */
	public static void createChannelVida(Device device) throws Exception {
	    // The device period is set to 0. All eight channels share the GAS medium, including
	    // channel 8, which is named T8.
	    Medium medium = Medium.get(device.getDBFactory(), Medium.GAS);
	    device.setPeriod(0);
	    Channel channel = null;
	    
        channel = device.createChannel();
        channel.setName("K1");
        channel.setChannelNr(1);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K2");
        channel.setChannelNr(2);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K3");
        channel.setChannelNr(3);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K4");
        channel.setChannelNr(4);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K5");
        channel.setChannelNr(5);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K6");
        channel.setChannelNr(6);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        channel = device.createChannel();
        channel.setName("K7");
        channel.setChannelNr(7);
        channel.setFactor(1);
        channel.setMedium(medium);
        
        // The eighth channel keeps the GAS medium set at the start; only its name differs in
        // pattern from K1 to K7.
        channel = device.createChannel();
        channel.setName("T8");
        channel.setChannelNr(8);
        channel.setFactor(1);
        channel.setMedium(medium);
	}
}
