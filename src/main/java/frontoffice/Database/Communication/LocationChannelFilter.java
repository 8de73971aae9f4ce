/*
 * Collects optional search criteria for locations, devices and channels, and records whether any
 * criterion was given. Each string setter passes its value through set(), which turns active on
 * for a non-empty value; the medium, device type and measure type setters do so for any non-null
 * value. No method here turns active off again, so clearing a criterion with null or "" leaves a
 * once-used filter active.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;

import java.io.Serializable;

public class LocationChannelFilter implements Serializable 
{ 

	private static final long serialVersionUID = 6104493514124205366L;
	String deviceLocationName = null;
	String city = null;
	String postalCode=null;
	String street= null;
	
	String shortName=null;
	String deviceName= null;
	String deviceConnection =null;
	String channelName = null;
	String connection =null;
	String deviceAddress = null;
	String owner = null;
	String meter = null;
	String abnahmenID = null;
	String brennstoffID = null;
	String objektNo = null;
	Medium medium = null;
	
	DeviceType deviceType =null;
	MeasureType measureType =null; 
	
	/**
	 * Starts false and stays false until a setter receives a non-empty string or a non-null
	 * object.
	 */
	boolean active  =false;
	
	public String getDeviceLocationName() {
		return deviceLocationName;
	}

	/** Markiert den Filter als aktiv, sobald ein nicht leerer Wert gesetzt wird */
	private String set(String value) {
		// setCity("") or setCity(null) leaves active unchanged, while setCity("A") sets it to
		// true; in every case the value itself is stored as given.
		if (value!=null && value.length()>0)
			active = true;
		return value;
	}
	
	public void setDeviceLocationName(String deviceLocationName) {
		this.deviceLocationName = set(deviceLocationName);
	}
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = set(city);
	}
	
	public String getPostalCode() {	return postalCode;	}
	public void setPostalCode(String postalCode) {
		this.postalCode = set(postalCode);
	}

	public String getStreet() {	return street;		}
	public void setStreet(String street) {
		this.street = set(street);
	}
	
	public String getShortName() {
		return shortName;
	}

	
	public void setShortName(String shortName) {
		this.shortName = set(shortName);
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = set(deviceName);
	}

	public Medium getMedium() {
		return medium;
	}

	public void setMedium(Medium medium) {
		// A null medium is still stored and clears the criterion, but it does not reset active.
		if (medium!= null) 
			active = true;
		this.medium = medium;
	}
	
	public String getDeviceConnection() {
		return deviceConnection;
	}

	public void setDeviceConnection(String deviceConnection) {
		this.deviceConnection = set(deviceConnection);
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = set(deviceAddress);
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = set(owner);
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(DeviceType deviceType) {
		if (deviceType!= null) 
			active = true;
		this.deviceType = deviceType;
	}

	public String getConnection() {
		return connection;
	}

	public void setConnection(String connection) {
		this.connection = set(connection);
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = set(channelName);
	}

	public String getMeter() {
		return meter;
	}

	public void setMeter(String meter) {
		this.meter = set(meter);
	}

	public MeasureType getMeasureType() {
		return measureType;
	}

	public void setMeasureType(MeasureType measureType) {
		if (measureType!= null) 
			active = true;
		this.measureType = measureType;
	}

	public String getAbnahmenID() {
		return abnahmenID;
	}

	public void setAbnahmenID(String abnahmenID) {
		this.abnahmenID = set(abnahmenID);
	}

	public String getBrennstoffID() {
		return brennstoffID;
	}

	public void setBrennstoffID(String brennstoffID) {
		this.brennstoffID = set(brennstoffID);
	}

	public String getObjektNo() {
		return objektNo;
	}

	public void setObjektNo(String objektNo) {
		this.objektNo = set(objektNo);
	}


	/**
	 * Reports whether any criterion was set at some point, not whether one is set now.
	 */
	public boolean isActive() {
		return active;
	}

}
