/*
 * Holds one MSL4 device record read from a JSONObject, along with its channel list, its ImportMSL4
 * instance and an optional main device. The constructor copies JSON keys into fields. Read
 * failures are logged or ignored, and no exception leaves the constructor. Getters and setters
 * then expose the fields. The channel list and main device do not come from the JSON, so they must
 * be supplied through their setters after construction. getDevicesecAddressInt gives an Integer
 * view of the textual secondary address.
 */
package frontoffice.Database.Service.MSL4;

import frontoffice.Database.FODebug;
import frontoffice.Database.json.JSONObject;

import java.util.ArrayList;

/**
 * Fields have no access modifier, so other classes in this package can read and write them
 * directly without going through the setters.
 */
public class MSL4Device
{
  /**
   * Integer codes for device kinds; nothing in this class compares devicetype against them, so
   * whatever int the JSON holds is stored as is.
   */
  public static final int TYPE_MBUS = 1;
  public static final int TYPE_MODBUS = 2;
  public static final int TYPE_BACNET = 3;
  public static final int TYPE_MSL4 = 4; 

  long deviceid = 0;
  String name = null;
  String description = null;
  String rechenwerk = null;
  String manufacturer = null;
  String postalcode = null;
  String portname = null;
  int period = 0;
  int deviceaddress = 0;
  String devicesecaddress = null;
  String devicetypename = null;
  int devicetype = 0;
  int mBusMedium = 0;
  int msl4Type = 0;
  String city = null;
  String street = null;
  long timestamp = 0;
  String uniqueID = null;
  String host = null;
  boolean cameraActive = false;
  int retryCount = 0;
  
  /**
   * Stays null until setMBChannelList is called; mbChannels returns this reference, so callers get
   * null rather than an empty list before then.
   */
  ArrayList<MSL4Channel> mbChannelList = null;
  ImportMSL4 importMSL4 = null;
  
  /**
   * Link to another MSL4Device, null unless setMsl4MainDevice is called; the constructor never
   * sets it.
   */
  MSL4Device msl4MainDevice = null;
  
  double latitude = 0;
  double longitude = 0;

  long firmwaredate = 0;
  String objectNo = null;


  public MSL4Device(ImportMSL4 importMSL4 ,JSONObject o)
  {
    // One try covers all these reads: the first getter that throws ends the block, every later
    // field keeps its default from above, and the stack trace is printed instead of the exception
    // leaving the constructor, so callers always get an object back. importMSL4 is assigned first
    // so it is kept even when the very first JSON read fails.
    try
    {
      this.importMSL4 = importMSL4;
      deviceid = o.getLong("deviceid");
      name = o.getStringNull("name");
      description = o.getStringNull("description");
      uniqueID = o.getStringNull("uniqueid");
      manufacturer = o.getStringNull("manufacturer");
      postalcode = o.getStringNull("postalcode");
      portname = o.getStringNull("portname");
      period = o.getInt("period");
      deviceaddress = o.getInt("deviceaddress");
      devicesecaddress = o.getStringNull("devicesecaddress");
      devicetypename = o.getStringNull("devicetypename");
      city = o.getStringNull("city");
      rechenwerk = o.getStringNull("rechenwerk");
      street = o.getStringNull("street");
      timestamp = o.getLong("timestamp");
      devicetype = o.getInt("devicetype");
      host = o.getStringNull("host");
      cameraActive = o.getBooleanNull("cameraactive");
      mBusMedium = o.getIntNull("mbusmedium");
      retryCount = o.getIntNull("retryCount");
      msl4Type = o.getIntNull("msl4type");
      firmwaredate = o.getLongNull("firmwaredate");
      objectNo = o.getStringNull("objectno");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Coordinates are read in their own try so a failure in the block above still leaves them
    // read; a failure here is silent, and if latitude succeeds but longitude throws, only
    // longitude stays 0.
    try {
      latitude = o.getDoubleNull("latitude");
      longitude = o.getDoubleNull("longitude");
    }
    catch (Exception e) {}
  }
  
  public long getDeviceid()
  {
    return deviceid;
  }
  
  public void setDeviceid(long deviceid)
  {
    this.deviceid = deviceid;
  }
  
  public String getName()
  {
    return name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public String getDescription()
  {
    return description;
  }
  
  public String getManufacturer()
  {
    return manufacturer;
  }
  
  public void setManufacturer(String manufacturer)
  {
    this.manufacturer = manufacturer;
  }
  
  public String getPostalcode()
  {
    return postalcode;
  }
  
  public void setPostalcode(String postalcode)
  {
    this.postalcode = postalcode;
  }
  
  public String getPortname()
  {
    return portname;
  }
  
  public void setPortname(String portname)
  {
    this.portname = portname;
  }
  
  public int getPeriod()
  {
    return period;
  }
  
  public void setPeriod(int period)
  {
    this.period = period;
  }
  
  public int getDeviceaddress()
  {
    return deviceaddress;
  }
  
  public void setDeviceaddress(int deviceaddress)
  {
    this.deviceaddress = deviceaddress;
  }
  
  public String getDevicesecaddress()
  {
    return devicesecaddress;
  }
  
  /**
   * Returns the secondary address as an Integer, or null. Null or empty text gives null with no
   * log. Text is trimmed before parsing, so " 42 " gives 42, while "4A" or a blank " " fail to
   * parse and give null plus a debug line.
   */
  public Integer getDevicesecAddressInt()
  {
    Integer ret = null;
    if ((devicesecaddress != null) && (devicesecaddress.length() > 0))
    {
      try
      {
        ret = Integer.valueOf(Integer.parseInt(devicesecaddress.trim()));
      }
      catch (Exception e)
      {
        ret = null;
        FODebug.p("Invalid sec address " + devicesecaddress);
      }
    }
    return ret;
  }
  
  public void setDevicesecaddress(String devicesecaddress)
  {
    this.devicesecaddress = devicesecaddress;
  }
  
  public String getDevicetypename()
  {
    return devicetypename;
  }
  
  public void setDevicetypename(String devicetypename)
  {
    this.devicetypename = devicetypename;
  }
  
  public String getCity()
  {
    return city;
  }
  
  public void setCity(String city)
  {
    this.city = city;
  }
  
  public String getStreet()
  {
    return street;
  }
  
  public void setStreet(String street)
  {
    this.street = street;
  }
  
  public long getTimestamp()
  {
    return timestamp;
  }
  
  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }
  
  public ArrayList<MSL4Channel> mbChannels()
  {
    return this.mbChannelList;
  }
  
  public void setMBChannelList(ArrayList<MSL4Channel> mbChannelList)
  {
    this.mbChannelList = mbChannelList;
  }
  
  public String getRechenwerk()
  {
    return this.rechenwerk;
  }
  
  public void setRechenwerk(String rechenwerk)
  {
    this.rechenwerk = rechenwerk;
  }
  
  public int getDeviceType()
  {
    return this.devicetype;
  }
  
  public String getUniqueID()
  {
    return this.uniqueID;
  }
  
  public String getHost()
  {
    return this.host;
  }
  
  public ImportMSL4 getImportMSL4()
  {
    return this.importMSL4;
  }
  
  public void setImportMSL4(ImportMSL4 importMSL4)
  {
    this.importMSL4 = importMSL4;
  }
  
  public boolean isCameraActive()
  {
    return this.cameraActive;
  }
  
  public void setCameraActive(boolean cameraActive)
  {
    this.cameraActive = cameraActive;
  }
  
  public MSL4Device getMsl4MainDevice()
  {
    return this.msl4MainDevice;
  }
  
  public void setMsl4MainDevice(MSL4Device msl4MainDevice)
  {
    this.msl4MainDevice = msl4MainDevice;
  }
  
  public int getMBusMedium()
  {
    return mBusMedium;
  }
  
  public void setMBusMedium(int mBusMedium)
  {
    this.mBusMedium = mBusMedium;
  }
  
  public int getRetryCount()
  {
    return retryCount;
  }
  
  public void setRetryCount(int retryCount)
  {
    this.retryCount = retryCount;
  }
  
  public int getMsl4Type()
  {
    return msl4Type;
  }
  
  public void setMsl4Type(int msl4Type)
  {
    this.msl4Type = msl4Type;
  }
  
  public double getLatitude()
  {
    return latitude;
  }
  
  public void setLatitude(double latitude)
  {
    this.latitude = latitude;
  }
  
  public double getLongitude()
  {
    return longitude;
  }
  
  public void setLongitude(double longitude)
  {
    this.longitude = longitude;
  }
  
  public long getFirmwaredate()
  {
    return firmwaredate;
  }
  
  public String getObjectNo()
  {
    return objectNo;
  }
}
