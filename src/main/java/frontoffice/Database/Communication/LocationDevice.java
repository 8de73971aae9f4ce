/*
 * Pairs a device with its location to give one view of connection and address data. Each address
 * getter prefers the device's own value and falls back to the location's when DBObject.isEmty
 * reports the device's value as empty. The address getters dereference device, and deviceLocation
 * as well on fallback, so both must be non-null. getPortNameType gives "TCP" for port type 3 and
 * the device's port name otherwise.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBObject;

import java.io.Serializable;

public class LocationDevice implements Serializable {
	
	private static final long serialVersionUID = 5334828953652642566L;
	DeviceLocation deviceLocation = null;
	Device device  = null;
	
	public LocationDevice(DeviceLocation deviceLocation, Device device) {
		this.deviceLocation  = deviceLocation;
		this.device = device;		
	}
	
	public DeviceLocation getDeviceLocation() {		return deviceLocation;	}
	public void setDeviceLocation(DeviceLocation deviceLocation) {		this.deviceLocation =deviceLocation;	}
	public Device getDevice(){
		return device;
	}
	/** Effektive Verbindung: TCP oder der Port-Name des Geräts */
	public String getPortNameType() {
		// Starts empty so that an exception from the device, which is only printed, makes the
		// method return "".
		String ret ="";
		try {
			if (device.getPortType()==3)
				ret = "TCP";
			else
				ret = device.getPortName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	public void setDevice(Device device){
		this.device = device;
	}
	
	/** Postleitzahl zum Gerät, ansonst zur Liegenschaft */
	public String getPostalCode() {
		// If the device's postal code is empty, the location's value is returned, even if that is
		// empty too; otherwise the device's value wins.
		if (DBObject.isEmty(device.getPostalCode())) 
			return deviceLocation.getPostalCode();
		else 
			return device.getPostalCode();
	}
	/** Ort zum Gerät, ansonst zur Liegenschaft */
	public String getCity() {
		if (DBObject.isEmty(device.getCity())) 
			return deviceLocation.getCity();
		else 
			return device.getCity();
	}

	/** Straße zum Gerät, ansonst zur Liegenschaft */
	public String getStreet() {
		if (DBObject.isEmty(device.getStreet())) 
			return deviceLocation.getStreet();
		else 
			return device.getStreet();
	}
	/** Objekt-Nummer zum Gerät, ansonst zur Liegenschaft */
	public String getObjectNo() {
		// Uses the same device-first rule as the other address getters.
		if (DBObject.isEmty(device.getObjectNo())) 
			return deviceLocation.getObjectNo();
		else 
			return device.getObjectNo();
	}
	
}
