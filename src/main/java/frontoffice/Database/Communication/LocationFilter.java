package frontoffice.Database.Communication;

import frontoffice.Database.Measure.Medium;

import java.io.Serializable;

/**
 * Suchkriterien der Gerätesuche (DBFactory.locationDevices); nicht gesetzte Kriterien sind null.
 */
public class LocationFilter implements Serializable {

	private static final long serialVersionUID = -2731843302860219431L;
	String deviceLocationName = null;
	String city = null;
	String postalCode = null;
	String street = null;
	String objectNo = null;
	String owner = null;
	String deviceName = null;
	String deviceConnection = null;
	String deviceAddress = null;
	DeviceType deviceType = null;
	Medium medium = null;

	public String getDeviceLocationName() {
		return deviceLocationName;
	}

	public void setDeviceLocationName(String deviceLocationName) {
		this.deviceLocationName = deviceLocationName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getObjectNo() {
		return objectNo;
	}

	public void setObjectNo(String objectNo) {
		this.objectNo = objectNo;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceConnection() {
		return deviceConnection;
	}

	public void setDeviceConnection(String deviceConnection) {
		this.deviceConnection = deviceConnection;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public Medium getMedium() {
		return medium;
	}

	public void setMedium(Medium medium) {
		this.medium = medium;
	}
}
