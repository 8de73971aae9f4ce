/*
 * Wraps one jMbus DataRecord read from a meter together with its position in the telegram, the
 * device type, the secondary address and a manufacturer string. The constructor calls init, which
 * picks a Medium from the record's unit id (falling back on the device type) and sets a scaling
 * factor and the isPower flag. The accessors then expose the scaled value, a name built from the
 * description and position, a key built from the address and the hex-coded DIB and VIB, and a unit
 * string.
 */
package frontoffice.Service.MQTT;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Util.BitTool;

import org.openmuc.jmbus.DataRecord;
import org.openmuc.jmbus.DeviceType;

public class MyDataRecord {
    /**
     * Must be non-null: init, getValue, getName and getUniqueName all dereference it without a
     * check.
     */
    DataRecord dataRecord = null;
    int position = 0;    
    /**
     * Stays 1 unless init picks unit id 27, unit id 30 or the electricity fallback, which set
     * 1/1000; getValue does not apply it, so callers read it through getFactor.
     */
    double factor = 1d;
    Medium medium = null;
    DBFactory factory = null;
    int deviceType = 0;
    long secAddress = 0;
    String manufactor = null;
    /**
     * Set to true only by the unit-id branches that assign it; ids 10, 13, 19, 20, 28 to 30 and
     * the device-type fallback leave it false.
     */
    boolean isPower = false;    
    public MyDataRecord(DBFactory factory, int position, DataRecord record, int deviceType, long secAddress, String manufactor){
        this.deviceType = deviceType;
        this.secAddress = secAddress;
        this.manufactor = manufactor;       
        this.factory = factory;
        this.position = position;
        this.dataRecord = record;
        // init runs last so that every field it reads is already assigned; setDataRecord does not
        // run it again, so medium, factor and isPower keep the values derived here.
        init();        
    }
    
    // Maps the M-Bus unit id of the record to a medium id, falling back to the device type
    public void init(){
      // With no unit the id stays 0, which no range matches, so the device-type fallback below
      // decides the medium.
      int id = 0;
      if (dataRecord.getUnit()!=null){id = dataRecord.getUnit().getId();}
      try {
        // The ranges are tested in order and the first match wins; for example, unit id 27 gives
        // STROM with factor 0.001 and isPower true.
        if (id>0 && id<=7){
          medium = Medium.get(factory, Medium.STUNDE);   
          isPower = true;
        }else if (id>=8 && id<=9){
          medium = Medium.get(factory, Medium.TEMPERATURE);          
          isPower = true;
        }else if (id>=10 && id<=10){
          medium = Medium.get(factory, Medium.STROM);
        }else if (id>=11 && id<=11){          
          medium = Medium.get(factory, Medium.METER);   
          isPower = true;
        }else if (id>=12 && id<=12){
          medium = Medium.get(factory, Medium.GESCHWINDIGKEIT);
          isPower = true;
        }else if (id>=13 && id<=13){          
          // Ids 13, 14 and 17 to 18 share this choice: the three water meter types give WASSER and
          // any other device gives GAS.
          if (deviceType == DeviceType.WARM_WATER_METER.getId() ||            
            deviceType == DeviceType.COLD_WATER_METER.getId() ||
            deviceType == DeviceType.HOT_WATER_METER.getId()){
            medium = Medium.get(factory, Medium.WASSER);
          }else{
            medium = Medium.get(factory, Medium.GAS);
          }          
        }else if (id>=14 && id<=14){
          if (deviceType == DeviceType.WARM_WATER_METER.getId() ||            
            deviceType == DeviceType.COLD_WATER_METER.getId() ||
            deviceType == DeviceType.HOT_WATER_METER.getId()){
            medium = Medium.get(factory, Medium.WASSER);
          }else{
            medium = Medium.get(factory, Medium.GAS);
          }
          isPower = true;
        }else if (id>=17 && id<=18){
          if (deviceType == DeviceType.WARM_WATER_METER.getId() ||            
            deviceType == DeviceType.COLD_WATER_METER.getId() ||
            deviceType == DeviceType.HOT_WATER_METER.getId()){
            medium = Medium.get(factory, Medium.WASSER);
          }else{
            medium = Medium.get(factory, Medium.GAS);
          }
          isPower = true;
        }else if (id>=19 && id<=19){
          medium = Medium.get(factory, Medium.OEL);                              
        }else if (id>=20 && id<=20){      
          medium = Medium.get(factory, Medium.MASSE);        
        }else if (id>=23 && id<=24){      
          medium = Medium.get(factory, Medium.DRUCK);        
          isPower = true;
        }else if (id>=27 && id<=27){
          medium = Medium.get(factory, Medium.STROM);
          factor = 1d/1000;
          isPower = true;
        }else if (id>=28 && id<=28){
          medium = Medium.get(factory, Medium.STROM);
        }else if (id>=29 && id<=29){
          medium = Medium.get(factory, Medium.STROM);
        }else if (id>=30 && id<=30){
          medium = Medium.get(factory, Medium.STROM);
          factor = 1d/1000;
        }else if (id>=33 && id<=33){
          medium = Medium.get(factory, Medium.AMPERE);        
          isPower = true;
        }else if (id>=35 && id<=36){
          medium = Medium.get(factory, Medium.VOLT);
          isPower = true;
        }else if (id>=44 && id<=44){     
          medium = Medium.get(factory, Medium.FREQUENZ);          
          isPower = true;
        }else if (id>=50 && id<=50){
          medium = Medium.get(factory, Medium.MASSE);             
          isPower = true;
        }else if (id>=52 && id<=52){
          medium = Medium.get(factory, Medium.KELVIN);
          isPower = true;
        }else if (id>=56 && id<=56){
          medium = Medium.get(factory, Medium.NUMMER);
          isPower = true;
        }else if (id>=57 && id<=57){                    
          medium = Medium.get(factory, Medium.AMPERE);
          isPower = true;
        }else if (id>=150 && id<=151){
          medium = Medium.get(factory, Medium.WASSER);
          isPower = true;
        }
        // Reached when no range matched, for example id 0, 15 or 21: water meters give WASSER, gas
        // meters and gas detectors give GAS, and anything else gives STROM scaled by 1/1000.
        if (medium == null){        
          if (deviceType == DeviceType.WARM_WATER_METER.getId() || 
            deviceType == DeviceType.COLD_WATER_METER.getId() ||
            deviceType == DeviceType.HOT_WATER_METER.getId()){
            medium = Medium.get(factory, Medium.WASSER);
          }else if (deviceType == DeviceType.GAS_METER.getId() || deviceType == DeviceType.GAS_DETECTOR.getId()){
            medium = Medium.get(factory, Medium.GAS);
          }else{
            medium = Medium.get(factory, Medium.STROM);
            factor = 1d/1000;
          }        
        }
      }catch(Exception e){
        // The failure is only printed, so construction still completes and medium can stay null.
        e.printStackTrace();
      }
    }
    
  public DataRecord getDataRecord() {
        return dataRecord;
    }
  public void setDataRecord(DataRecord dataRecord) {
        this.dataRecord = dataRecord;
    }
  public int getPosition() {
        return position;
    }
  public void setPosition(int position) {
        this.position = position;
    }
  /**
   * Returns 0 when the record has no scaled value.
   */
  public double getValue(){
    if (dataRecord.getScaledDataValue()!=null){
      return dataRecord.getScaledDataValue();
    }
    return 0;
  }
  /**
   * Uses the description's enum name, or UNKNOWN when the record has none, and appends the
   * position; for example, description VOLUME at position 3 gives VOLUME_3.
   */
  public String getName(){
    String name = "UNKNOWN";
    if (dataRecord.getDescription()!=null){
      name = dataRecord.getDescription().name();
    }   
    if ((name==null || name.length()==0) && dataRecord.getUserDefinedDescription()!=null){
      name = dataRecord.getUserDefinedDescription();
    }
    return name+"_"+position;
  }
  
  /**
   * Writes two uppercase hex digits per byte; a single digit such as 4 is padded to 04, and an
   * empty array gives an empty string.
   */
  private String getText(byte[] bytes){
    String ret = "";
    String v="";
    for (int i=0;i<bytes.length;i++){
      v = Integer.toHexString(BitTool.uInt(bytes[i])).toUpperCase();
      if (v.length()<2){v="0"+v;}
      ret += v;
    }
    return ret;
  }
  public String getUniqueName(){
    // For example, address 12345678 with DIB bytes 04 and VIB bytes 13 gives 12345678_04_13, which
    // depends on the meter and the record's coding but not on its position.
    String ret = secAddress+"_"+getText(dataRecord.getDib())+"_"+getText(dataRecord.getVib());
    return ret;
  }
  
  public Medium getMedium(){
    return medium;
  }
  public String getUnit(){
    // medium must be set; its unit is used only when the record itself carries no unit.
    String u = medium.getUnit();
    if (dataRecord.getUnit()!=null){
      u = dataRecord.getUnit().getUnit();
    }
    return u;
  }

    public long getSecAddress() {
        return secAddress;
    }

    public boolean isPower() {
        return isPower;
    }

    public double getFactor() {
        return factor;
    }
}
