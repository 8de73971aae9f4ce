/*
 * Keeps a single shared record, per device ID, of the oldest data timestamp seen, so that the
 * device with the oldest data can be found. The timestamp is seeded by init from the device's
 * stored data-change time, or from its last timestamp when that is missing or too old. The two
 * update methods then lower the stored value when older data arrives and push it back to the
 * device. Both update paths fill the same maps, so they share one semaphore, and each also re-runs
 * init when the last init is more than 23 hours old.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * dieser Handler ermittelt aus allen zu prüfenden Kanälen denjenigen mit dem ältesten Datensatz
 */
public class DataChangeHandler {
    
        /**
     * für jeden zu prüfenden (jeweils aktiven) Kanal wird der älteste Datensatz zwischengespeichert
     */
    HashMap<Long, Long> map = new HashMap<>();
    /**
     * Devices by ID as seen by init; the update paths only write a lowered time back to a device
     * found here.
     */
    HashMap<Long, Device> deviceMap = new HashMap<>();
    
    /**
     * Lazily created shared instance returned by getDefault.
     */
    static DataChangeHandler dataChangeHandler = null;
    
    DBFactory factory = null;
    
    /**
     * Minimum age in milliseconds a data time must have before it is recorded; it stays at one
     * hour until initMinCheckTime replaces it.
     */
    long minCheckTime = 60 * 60 * 1000; //1h
    
    /**
     * Wall-clock millis of the last init, used by both update paths to trigger a refresh after 23
     * hours.
     */
    long lastInit = 0;
        
    private DataChangeHandler(DBFactory factory){
        this.factory = factory;
    }
    
    /**
     * The factory is only used when the instance is first created; later arguments are ignored.
     */
    public static DataChangeHandler getDefault(DBFactory factory){
        if(dataChangeHandler == null){
            dataChangeHandler = new DataChangeHandler(factory);
        }
        return dataChangeHandler;
    }
    
    /**
     * Collects the devices of every measure position, dropping duplicates by equals; if reading
     * fails, the devices gathered so far are returned.
     */
    public ArrayList<Device> devices() {
        ArrayList<Device> list = new ArrayList<>();
        try {
            for(MeasurePos m: MeasurePos.getAll(factory)){
                for(Device d: m.usedDevices()){
                    if(!list.contains(d)) list.add(d);
                }
            }
            return list;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * lesen der Geräte und ermittlen des ältesten Datensatzes für das Update
     * @param measurePos 
     * benötigtes Messobjekt
     */
    public void init(MeasurePos measurePos){
        try{
            // Each device of the position is initialised on its own, so one device's failure is
            // caught inside init(Device) and the others still run.
            for(Device d: measurePos.usedDevices()){
                init(d);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public void init(Device device){
        try{
            long t = 0;
            // Lower bound of now minus 20 years of 365 days; stored times at or below it are
            // treated as unusable.
            long tMin = System.currentTimeMillis() - (20L * 365L * 24L * 3600L * 1000L);
            deviceMap.put(device.getID(), device);
            t = device.getDataChangeTime();
            // The stored change time is preferred; only if it is at or below tMin is the last
            // timestamp after tMin read instead, and if that also fails no entry is made.
            if(t > tMin){
                map.put(device.getID(), t);
            }else{
                t = device.getLastTimeStamp(tMin);
                if(t>tMin){
                    map.put(device.getID(), t);
                }
            }
            initMinCheckTime();
        }catch(Exception e) {
            e.printStackTrace();
        }finally{
            // Set even when loading failed, so a failing device is not retried on every update
            // before the 23-hour window ends.
            lastInit = System.currentTimeMillis();
        }
    }
    
    public void initMinCheckTime(){
        try {
            int days = MeasurePos.getMinCacheAfterDays(factory);
            // Days to milliseconds, e.g. 3 days gives 259,200,000 ms; a value of 0 disables
            // recording in update.
            minCheckTime = days * 3600L * 1000L * 24L;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    // One permit for both update paths, which fill the same maps.
    java.util.concurrent.Semaphore semaphoreUpdateDevice = new Semaphore(1);
    
    public void update(Device device, long dataTime){
        try{
            // Waits up to one minute for the single permit; if none is obtained, the body is
            // skipped.
            if ( semaphoreUpdateDevice.tryAcquire( 1L, TimeUnit.MINUTES ) ){
                // 23*3600*1000 is 82,800,000 and fits in an int.
                if(lastInit < System.currentTimeMillis() - 23*3600*1000){
                    lastInit = System.currentTimeMillis();
                    init(device);
                }
                // Only data older than now minus minCheckTime counts, e.g. with one day, a time
                // from two hours ago is ignored.
                if(minCheckTime > 0 && dataTime < System.currentTimeMillis() - minCheckTime){
                    Long time = map.get(device.getID());
                    if(time == null){
                        map.put(device.getID(), dataTime);
                    }else if(dataTime < time){
                        map.put(device.getID(), dataTime);
                        Device deviceM = deviceMap.get(device.getID());
                        if(deviceM != null && device != null){
                            // The device time is overwritten when it is below 9999999999 or later
                            // than the new data time.
                            if(device.getDataChangeTime()< 9999999999l || device.getDataChangeTime() > dataTime) {
                                device.setDataChangeTime(dataTime);
                            }
                        }
                    }
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }finally{
            semaphoreUpdateDevice.release();
        }
    }
    
    public void update(DataSet d){
        try{
            if ( semaphoreUpdateDevice.tryAcquire( 1L, TimeUnit.MINUTES ) ){
                Device device = deviceMap.get(d.getDeviceID());
                // A device not seen before is loaded first, so deviceMap holds it for the
                // write-back below.
                if(device == null){
                    init(d.getDevice());
                }
                if(lastInit < System.currentTimeMillis() - 23*3600*1000){
                    lastInit = System.currentTimeMillis();
                    init(d.getDevice());
                }
                if(minCheckTime > 0 && d.getTimeStamp() < System.currentTimeMillis() - minCheckTime){
                    Long time = map.get(d.getDeviceID());
                    if(time == null){
                        map.put(d.getDevice().getID(), d.getTimeStamp());
                    }else if(d.getTimeStamp() < time){
                        map.put(d.getDeviceID(), d.getTimeStamp());
                        device = deviceMap.get(d.getDeviceID());
                        if(device != null && device != null){
                            if(device.getDataChangeTime() < 9999999999l || device.getDataChangeTime() > d.getTimeStamp()){
                                device.setDataChangeTime(d.getTimeStamp());
                            }
                        }
                    }
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }finally{
            semaphoreUpdateDevice.release();
        }
    }

}
