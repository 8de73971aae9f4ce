/*
 * Holds one MSL5 device with its channels, built from a JSONObject, from a bare secondary address,
 * or from a name and type code. The JSON constructor reads fields with defaults and infers a
 * protocol string from the keys present when none is given. It turns that string into a type code
 * either through ImportMSL5.determineAndSetDeviceType or through a local mapping. addChannel
 * appends channels while skipping repeated UUIDs and assigning free numbers, and hasChannel looks
 * them up. Equality and hash codes rest on uniqueID alone.
 */
package frontoffice.Database.Service.MSL5;

import frontoffice.Database.FODebug;
import frontoffice.Database.json.JSONObject;

import java.util.ArrayList;

public class MSL5Device
{
    // Protokoll-IDs
    public static final int TYPE_MBUS = 1;
    public static final int TYPE_MODBUS = 2;
    public static final int TYPE_BACNET = 3;
    public static final int TYPE_MSL4 = 4;
    public static final int TYPE_MSL5 = 5;
    public static final int TYPE_SPI = 6; 
    public static final int TYPE_GPIO = 7;


    private long deviceid = 0;
    private String name = null;
    private String description = null;
    private String rechenwerk = null; 
    private String manufacturer = null;
    private String postalcode = null;
    private String portname = null;
    private int period = 0;
    private int deviceaddress = 0;
    private String devicesecaddress = null;
    /**
     * Default type name; only the secondary-address constructor overrides it, and the JSON
     * constructor reads no type name.
     */
    private String devicetypename = "Unbekannt"; 
    private int devicetype = 0;
    private int mBusMedium = 0;
    private int msl5Type = 0; 
    private String city = null;
    private String street = null;
    private long timestamp = 0; 
    private String uniqueID = null;
    private String host = null; 
    private boolean cameraActive = false; 
    private int retryCount = 0; 
    private double latitude = 0.0; 
    private double longitude = 0.0; 
    private String objectNo = null; 
    private long firmwaredate = 0; 
    private int bus = 0;
    
    ArrayList<MSL5Channel> mbChannelList = null;
    private ImportMSL5 importMSL5 = null;
    
    private MSL5Device msl5MainDevice = null;

    /**
     * Timestamp and channel list are set before the try so they hold even if JSON reading fails;
     * inside, each opt call supplies the shown default for a missing key.
     */
    public MSL5Device(ImportMSL5 importMSL5, JSONObject o) {
        this.importMSL5 = importMSL5;
        this.mbChannelList = new ArrayList<>();
        this.timestamp = System.currentTimeMillis(); 
        
        try {
            // A missing id becomes "N/A", and since equals and hashCode use uniqueID, all devices
            // built from JSON without an id compare equal.
            this.uniqueID = o.optString("id", "N/A"); 
            this.deviceid = o.optLong("deviceid", 0); 
            // Name falls back on the id, e.g. id "abc" without a name gives "Gerät-abc".
            this.name = o.optString("name", "Gerät-" + this.uniqueID);
            this.description = o.optString("description", null);
            this.manufacturer = o.optString("manufacturer", null); 
            // Replaces the construction time set above only when the JSON carries a timestamp.
            this.timestamp = o.optLong("timestamp", System.currentTimeMillis());
            this.postalcode = o.optString("postalCode", null);
            this.city = o.optString("city", null);
            this.street = o.optString("street", null);
            this.rechenwerk = o.optString("rechenwerk", null);
            this.period = o.optInt("period", 0);
            // Fallback chains, where the first present key wins: devicesecaddress before
            // secondaryAddress, and ipAddress before hostname before host.
            this.devicesecaddress = o.optString("devicesecaddress", o.optString("secondaryAddress", null));
            this.host = o.optString("ipAddress", o.optString("hostname", o.optString("host", null)));
            this.mBusMedium = o.optInt("mbusmedium", 0);
            this.retryCount = o.optInt("retryCount", 0);
            this.cameraActive = o.optBoolean("cameraactive", false);
            this.firmwaredate = o.optLong("firmwaredate", 0);
            this.objectNo = o.optString("objectno", null); 
            this.latitude = o.optDouble("latitude", 0.0);
            this.longitude = o.optDouble("longitude", 0.0);

            // An explicit protocol is lower-cased and trimmed, so " MBus " becomes "mbus"; only an
            // empty value triggers inference from key presence.
            String protocol = o.optString("protocol", "").toLowerCase().trim();
            
            if (protocol.isEmpty()) {
                // Inference order settles ties: an object with both modbusSlaveId and bus is taken
                // as modbus, and one with bus and secondaryAddress as spi.
                if (o.has("modbusSlaveId")) { 
                    protocol = "modbus";
                } else if (o.has("bus")) { 
                    protocol = "spi";
                } else if (o.has("primaryAddress") || o.has("secondaryAddress")) {
                    protocol = "mbus";
                } else if (o.has("gpioChip")) { 
                    protocol = "gpio";
                } else if (o.has("hostname")) {
                    protocol = "msl5"; 
                } else {
                     protocol = "unbekannt";
                }
            }
            
            // With an importer present the type choice is left entirely to it; the local mapping
            // below runs only without one.
            if (this.importMSL5 != null) {
                this.importMSL5.determineAndSetDeviceType(this, protocol);
            } else {
                if (protocol.equals("modbus")) {
                    setDeviceType(TYPE_MODBUS);
                } else if (protocol.equals("spi")) {
                    setDeviceType(TYPE_SPI);
                } else if (protocol.equals("mbus")) {
                    setDeviceType(TYPE_MBUS);
                } else if (protocol.equals("gpio")) { 
                    setDeviceType(TYPE_GPIO); 
                } else {
                    // Every other string, including "msl5" and "unbekannt", maps to TYPE_MSL5;
                    // TYPE_BACNET and TYPE_MSL4 are never chosen here.
                    setDeviceType(TYPE_MSL5); // Default
                }
            }
            
        } catch (Exception e) {
            // A failing read leaves all later fields at their defaults, possibly devicetype 0; the
            // exception is logged, a second time when an importer is present, and not rethrown.
            FODebug.p("Fehler in MSL5Device Konstruktor: " + e.getMessage() );
            // Erweitertes Logging
            if (importMSL5 != null) {
                 FODebug.println("Fehler im MSL5Device: " + e.toString());
            }
        }
    }
    
    /**
     * Builds an MBus device from its secondary address alone, which also becomes uniqueID, so two
     * such devices with the same address are equal.
     */
    public MSL5Device(ImportMSL5 importMSL5, String secondaryAddress) {
        this.importMSL5 = importMSL5;
        this.mbChannelList = new ArrayList<>();
        this.timestamp = System.currentTimeMillis();
        
        this.uniqueID = secondaryAddress;
        this.devicesecaddress = secondaryAddress;
        this.name = "MBus-" + secondaryAddress;
        setDeviceType(TYPE_MBUS); 
        // Set after setDeviceType, which does not touch the type name.
        this.devicetypename = "MBus-Gerät"; 
    }
    
    /**
     * Leaves importMSL5 null, timestamp 0 and devicetypename at "Unbekannt".
     */
    public MSL5Device(String name, int type) {
        this.name = name;
        setDeviceType(type); 
        this.mbChannelList = new ArrayList<>(); 
    }

    /**
     * Appends a channel unless it is null or already present, numbering it when needed; insertion
     * order is kept.
     */
    public void addChannel(MSL5Channel channel) 
    {
        if (channel == null) return;

        if (mbChannelList == null) {
            this.mbChannelList = new ArrayList<MSL5Channel>();
        }
        
        // DEDUPLIZIERUNG PRÜFEN (UUID)
        String newUuid = channel.getChannelUuid();
        
        // The duplicate check is exact and case-sensitive, and runs only for non-blank UUIDs;
        // channels with a null or blank UUID are always added, even repeatedly.
        if (newUuid != null && !newUuid.trim().isEmpty()) {
            for (MSL5Channel existingChannel : mbChannelList) {
                if (newUuid.equals(existingChannel.getChannelUuid())) {
                    FODebug.p(String.format("        -> [Skip] Kanal bereits vorhanden: %s %s", existingChannel.getChannelUuid(), existingChannel.getName()));
                    return; // Kanal wird übersprungen
                }
            }
        }
        
        // LOGIK ZUR KANALNUMMERNVERGABE 
        if (channel.getChannelnr() <= 0) {
            // A channel number of zero or less (MSL5Channel uses -1 when channelnr is missing)
            // gets the lowest number from 6660 up that is unused in the list. The scan restarts
            // after each hit, so list order does not matter: with 6661 and 6660 present, 6660
            // hits, then 6661 hits, then 6662 is free and assigned. Positive numbers are kept as
            // given, even when repeated.
            int startNr = 6660;
            int nextFreeNr = startNr;
            boolean isAssigned = true;
            
            while (isAssigned) {
                isAssigned = false;
                for (MSL5Channel ch : mbChannelList) {
                    if (ch.getChannelnr() == nextFreeNr) {
                        isAssigned = true;
                        nextFreeNr++;
                        break; 
                    }
                }
            }
            channel.setChannelnr(nextFreeNr);
        }
        
        mbChannelList.add(channel);
        
        getImportMSL5();
    }
    
    // Prüft auf Kanal-Existenz anhand der UUID
    public boolean hasChannel(String uuid) {
        // Unlike addChannel, this lookup ignores case, so a UUID differing only in case is
        // reported present here, yet addChannel would not skip it.
        if (uuid == null || this.mbChannelList == null) {
            return false;
        }
        for (MSL5Channel ch : this.mbChannelList) {
            if (uuid.equalsIgnoreCase(ch.getChannelUuid())) {
                return true;
            }
        }
        return false;
    }
    
    public long getDeviceid(){ return deviceid; }
    public void setDeviceid(long deviceid){ this.deviceid = deviceid; }
    public String getName(){ return name; }
    public void setName(String name){ this.name = name; }
    public String getDescription(){ return description; }
    public String getManufacturer(){ return manufacturer; }
    public void setManufacturer(String manufacturer){ this.manufacturer = manufacturer; }
    public String getPostalcode(){ return postalcode; }
    public void setPostalcode(String postalcode){ this.postalcode = postalcode; }
    public String getPortname(){ return portname; }
    public void setPortname(String portname){ this.portname = portname; }
    public int getPeriod(){ return period; }
    public void setPeriod(int period){ this.period = period; }
    public int getDeviceaddress(){ return deviceaddress; }
    public void setDeviceaddress(int deviceaddress){ this.deviceaddress = deviceaddress; }
    public String getDevicesecaddress() { return devicesecaddress; }
    public void setDevicesecaddress(String devicesecaddress) {this.devicesecaddress = devicesecaddress;}
    /**
     * Same parsing as the MSL4 variant: trimmed digits parse, e.g. " 17 " gives 17; null or empty
     * returns null silently, and unparsable text returns null with a debug line.
     */
    public Integer getDevicesecAddressInt() 
    {
        Integer ret = null;
        if ((devicesecaddress != null) && (devicesecaddress.length()> 0))
        {
            try
            {
                ret = Integer.parseInt(devicesecaddress.trim());
            } 
            catch (Exception e)
            {
                ret = null;
                FODebug.p("Invalid sec address "+  devicesecaddress);
            }
        }
        return ret;
    }
    public String getDeviceTypeName(){ return devicetypename; }
    public void setDeviceTypeName(String name) {devicetypename = name;}
    public String getCity(){ return city; }
    public void setCity(String city) {this.city = city;}
    public String getStreet(){ return street; }
    public void setStreet(String street) {this.street = street;}
    public long getTimestamp(){ return timestamp; }
    public void setTimestamp(long timestamp) {this.timestamp = timestamp;}
    public ArrayList<MSL5Channel> mbChannels() { return this.mbChannelList;}
    public void setMBChannelList(ArrayList<MSL5Channel> mbChannelList) { this.mbChannelList = mbChannelList; }
    public String getRechenwerk(){ return this.rechenwerk; }
    public void setRechenwerk(String rechenwerk) { this.rechenwerk = rechenwerk; }
    public int getDeviceType() { return this.devicetype; }
    /**
     * Keeps devicetype and msl5Type equal; setMsl5Type alone changes only msl5Type, after which
     * the two can differ.
     */
    public void setDeviceType(int type) {this.devicetype = type; this.msl5Type = type;}
    public String getUniqueID() { return this.uniqueID; }
    public String getHost() { return this.host;}
    public void setHost(String host) { this.host = host; }
    public ImportMSL5 getImportMSL5() { return this.importMSL5; }
    public void setImportMSL5(ImportMSL5 impMsl4) { this.importMSL5 = impMsl4; }
    public boolean isCameraActive() { return this.cameraActive;}
    public void setCameraActive(boolean active) { this.cameraActive = active;}
    public MSL5Device getMsl5MainDevice() { return this.msl5MainDevice;}
    public void setMsl5MainDevice(MSL5Device main) { this.msl5MainDevice = main;}
    public int getMBusMedium() { return this.mBusMedium;}
    public void setMBusMedium(int mBusMedium) {this.mBusMedium = mBusMedium;}
    public int getRetryCount() { return this.retryCount;}
    public void setRetryCount(int rc) { this.retryCount = rc;}
    public int getMsl5Type() { return this.msl5Type;}
    public void setMsl5Type(int type) {this.msl5Type = type;}
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public long getFirmwaredate() {return firmwaredate;}
    public String getObjectNo() {return objectNo;}
    public int getBus() { return bus; }
    public void setBus(int bus) { this.bus = bus; }

    /**
     * Identity is uniqueID alone: channels, name and type are ignored, and two devices with null
     * uniqueID are equal; hashCode stays consistent by hashing the same field.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MSL5Device other = (MSL5Device) obj;
        if (uniqueID == null) {
            return other.uniqueID == null;
        }
        return uniqueID.equals(other.uniqueID);
    }
    
    @Override
    public int hashCode() {
        return (uniqueID != null ? uniqueID.hashCode() : 0);
    }
}
