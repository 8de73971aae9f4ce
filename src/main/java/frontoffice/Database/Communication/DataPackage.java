/*
 * Groups data rows of one device by timestamp, one row per time, with the rows kept in creation
 * order in a list and looked up by exact time in a sorted map. Each new row takes the package's
 * current period and device ID, and the package widens its min/max time range as rows are added.
 * Per-channel factor and offset values are stored with defaults of 1.0 and 0.0.
 */
package frontoffice.Database.Communication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Klasse zur Aggregation von Datensätzen eines Gerätes mit verschiedenen Kanälen, die den gleichen Zeitstempel haben
 */
public class DataPackage implements Serializable { 
    
    long deviceID = 0;
    String deviceName = null;
    
    /**
     * Netzwerk- oder Aufnahme-Intervall in Sekunden
     */
    int period = 15 * 60; // Standardwert: 15 min
    
    /**
     * Same rows as rowMap, in creation order; rows() returns this list itself.
     */
    ArrayList<DataPackageRow> rowList = null;
    TreeMap<Long, DataPackageRow> rowMap = null;
    
    static final long serialVersionUID =-4940413969008817350L;
    HashMap<Integer, Double> factorMap = new  HashMap<>();
    HashMap<Integer, Double> offsetMap = new  HashMap<>();
    
    long minTime = 0;
    long maxTime = 0;
    
    public static synchronized DataPackage create(Device device) {
        DataPackage dataPackage = new DataPackage(device.getid(), device.getName());
        return dataPackage;
    }
    
    public DataPackage( long deviceID, String deviceName ){
        this.deviceID = deviceID;
        this.deviceName = deviceName;
        rowList = new ArrayList<>();
        rowMap = new TreeMap<>();
    }
  
    /**
     * Returns the row already stored for exactly this time, so values of several channels with one
     * timestamp end up in one row.
     */
    public DataPackageRow getOrCreateRow(long time){
        DataPackageRow dataPackageRow = rowMap.get(time);
        if(dataPackageRow == null){
            dataPackageRow = createRow(time);
        }
        return dataPackageRow;
    }
  
    public DataPackageRow createRow(long time){
        DataPackageRow dataPackageRow = new DataPackageRow(this);
        dataPackageRow.setTimeStamp(time);
        // The period is copied at creation, so a later setPeriod does not change existing rows.
        dataPackageRow.setPeriod(period);
        dataPackageRow.setDeviceID(deviceID);
        rowList.add(dataPackageRow);
        rowMap.put(time, dataPackageRow);
        // Zero means no row yet, e.g. adding times 500 then 300 gives minTime 300 and maxTime 500.
        if(minTime == 0 || time < minTime){
            minTime = time;
        }
        if(maxTime == 0 || time > maxTime){
            maxTime =  time;
        }
        return dataPackageRow;
    }
    
    public String getDeviceName() {
        return deviceName;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
    
    public void setFactor(int channelNr, double factor){
        factorMap.put(channelNr, factor);
    }
    
    public double getFactor(int channelNr){
        Double ret = factorMap.get(channelNr);
        // A missing or zero factor falls back to 1.0, so an unset channel keeps its values
        // unscaled.
        if(ret == null || ret == 0) {
            ret = 1.0;
        }
        return ret;
    }
    
    public void setOffset(int channelNr, double offset){
        offsetMap.put(channelNr, offset);
    }
    
    public double getOffset(int channelNr){ 
        Double ret = offsetMap.get(channelNr);
        // A missing offset means no shift.
        if(ret == null) {
            ret = 0.0;
        }
        return ret;
    }

    public ArrayList<DataPackageRow> rows() {
        return rowList;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public long getMinTime() {
        return minTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    
    
}
