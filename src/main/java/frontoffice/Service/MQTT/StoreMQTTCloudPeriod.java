/*
 * Handles one decoded MQTT JSON message on its own thread. When the type is 15, run finds or
 * creates the MBus device and its channels, writes each numbered reading row as a timestamped data
 * set, and logs the raw payload. The device found there is kept in a field and used afterwards by
 * checkTopic, checkBufferData, getGeoJSONObject and the optional relay, so storeMBus has to run
 * before them. calcPeriod infers the sampling interval from consecutive rows before the device is
 * fetched, and that period then drives timestamp rounding. Address data moves both ways: checkGeo
 * applies an incoming "geo" object, checkBufferData copies pending buffer records onto the device,
 * and getGeoJSONObject writes the device's values back into the forwarded message.
 */
package frontoffice.Service.MQTT;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DBBuffer;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Database.MQTT.MQTTData;
import frontoffice.Database.MQTT.MQTTTopic;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.MediumAndFactor;
import frontoffice.Database.Message.DBMessage;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONArray;
import frontoffice.Database.json.JSONObject;
import frontoffice.Database.json.JSONTokener;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class StoreMQTTCloudPeriod extends Thread {

    /**
     * Database access used for device lookup, buffer lookup and medium lookup.
     */
    DBFactory factory = null;
    /**
     * The parsed message; storeMBus, calcPeriod, getTimeDT and checkGeo all read from it, and run
     * adds a "geo" key to it before relaying.
     */
    JSONObject jsonObject = null;
    MQTTClient mqttClient = null;
    /**
     * Topic record resolved in the client constructor; stays null with the factory-only
     * constructor, so checkTopic then does nothing.
     */
    MQTTTopic mqttTopic = null;
    /**
     * Set by storeMBus through getDeviceMBus and read by every later step of run; stays null when
     * the type is not 15 or the serial is missing.
     */
    Device device = null;
    String topic = null;
    String payload =null;
    long myMessageID = 0;
    
    DBMessage dbMessage = null;
    boolean mailActive = false;
    int type = 0;
    
    /**
     * Constructor for messages arriving over MQTT; the client supplies both the database factory
     * and the topic record, and the payload and message ID are kept for the MQTTData log entry
     * written in storeMBus.
     */
    public StoreMQTTCloudPeriod(MQTTClient client, String topic, JSONObject o, MqttMessage message, String payload, long myMessageID, boolean mailActive, int type) 
    {
      
        this.mqttClient = client;
        this.factory = client.getDBFactory();
        this.jsonObject = o;
        this.mailActive = mailActive;
        this.payload = payload;
        this.myMessageID = myMessageID;
        this.type = type;
        this.topic = topic;
        
        
        if (client != null)
        {
          mqttTopic = client.getMQTTTopic(topic);
        }
        
    }
    
    /**
     * Constructor without an MQTT client, as used by main: no topic is checked, no MQTTData is
     * logged and no relay is started because mailActive is false.
     */
    public StoreMQTTCloudPeriod(DBFactory factory,  JSONObject o, int type) 
    {
      
        this.factory = factory;
        this.jsonObject = o;
        this.mailActive = false;
        this.type = type;
    
    }
    
    @Override
    public void run() {
        try
        {
            // Only messages of type 15 are parsed as MBus data; for other types the device stays
            // null.
            if(type == 15)
            {
                storeMBus();
            }
            
            
            // checkTopic needs the device found by storeMBus, so it must come after it.
            if (mqttClient != null) 
            {
                checkTopic();
            }
           
            
            if(dbMessage !=  null)
            {
                dbMessage.setDevice(device);
                dbMessage.store();
            }
             
            // Runs before the relay so that any location copied from the buffer is already on the
            // device when getGeoJSONObject reads it.
            checkBufferData();
            
            
            if(mailActive)
            {
                // The device's current location and address are attached under "geo" in the same
                // shape that checkGeo reads, then the whole message is relayed on a separate
                // thread.
                jsonObject.put("geo", getGeoJSONObject());
                RelayMQTT r = new RelayMQTT(mqttClient, jsonObject);
                r.start();
            }
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    
    
     /**
      * Builds a flat JSON object from the device's coordinates, address, mobile number, object
      * number and address-update stamp; string fields go through Toolbox.nvl. The keys match those
      * that checkGeo reads, so a receiver running this class can apply them. Any exception is
      * printed and the partly filled object is still returned.
      */
     public JSONObject getGeoJSONObject() 
    {
        JSONObject geo = new JSONObject();
        try {
            geo.put("lat", device.getLatitude());
            geo.put("lon", device.getLongitude());

            geo.put("street", Toolbox.nvl(device.getStreet()));
            geo.put("streetnumber", Toolbox.nvl(device.getStreetNumber()));
            geo.put("city", Toolbox.nvl(device.getCity()));
            geo.put("postalcode", Toolbox.nvl(device.getPostalCode()));

            geo.put("mobilenumber", Toolbox.nvl(device.getMobileNumber()));
            geo.put("objectnumber", Toolbox.nvl(device.getObjectNo()));
            geo.put("addressupdate", device.getAddressUpdate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return geo;
    }
    
    
    /**
     * Looks for a pending buffer record under the device's import name and, when one with a
     * positive longitude exists, copies its coordinates and every non-null address field onto the
     * device. Null buffer fields leave the device's existing values untouched. The device is then
     * stamped with the current time as its address update and stored, and the buffer record is set
     * to status 1 and deleted so it is applied only once. Any exception is printed and ignored.
     */
    public void checkBufferData()
    {
        try
        {
            DBBuffer b =  factory.findNewBySerialNumber(device.getImportName());    

            // A longitude of zero or below is treated as having no position, so such a buffer
            // record is neither applied nor deleted.
            if (b != null && b.getLongitudeDouble() > 0) 
            {
                device.setLatitude(b.getLatitudeDouble());
                device.setLongitude(b.getLongitudeDouble());

                if(b.getObjectNumber() != null)
                    device.setObjectNo(b.getObjectNumber());

                if(b.getSerialNumber() != null)
                    device.setSerialNumber(b.getSerialNumber());

                if(b.getMobileNumber() != null)
                    device.setMobileNumber(b.getMobileNumber());

                if(b.getStreetNumber() != null)
                    device.setStreetNumber(b.getStreetNumber());

                if(b.getStreet() != null)
                    device.setStreet(b.getStreet());

                if(b.getCity() != null)
                    device.setCity(b.getCity());

                if(b.getPostalCode() != null)
                    device.setPostalCode(b.getPostalCode());

                device.setAddressUpdate(System.currentTimeMillis());
                
                device.store();  
                
                b.setStatus(1);
                b.forceDelete();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Finds the data set whose timestamp equals time exactly, or creates a new one with that
     * timestamp. The search window starts 40 minutes before time and spans one day from there; for
     * example, with time at 12:00 it covers 11:20 to 11:20 on the next day. Only an exact
     * timestamp match is reused, so rounding time to the period beforehand is what lets repeated
     * rows land in the same data set.
     */
    public DataSet getDataSetMBus(Device device, long time) throws Exception
    {
        DataSet dataSet = null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.MINUTE, -40);
        long from = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_YEAR, 1);
        long till = c.getTimeInMillis();
        ArrayList<DataSet> l = device.dataSets(from, till);
        if(l.size() > 0)
        {
            for(DataSet ds:l)
            {
                if(ds.getTimeStamp() == time)
                {
                    dataSet = ds;
                    break;
                }
            }
        }
        
        // No exact match, or no data sets in the window: a fresh data set is created but not
        // stored here; storeRow stores it only if it receives channel values.
        if(dataSet==null)
        {
            
            dataSet = device.createDataSet();
            dataSet.setTimeStamp(time);
        }
        
        return dataSet;  
        
    }
    
   /**
    * Parses an MBus message: difvif gives the factor and unit list that sets the number of meter
    * channels, rnr the per-channel meter names, bat and sig the battery and signal values, and
    * mcnt two counters. Numbered keys "1" to "99" each hold one reading row whose last element is
    * its timestamp. Each row with a positive timestamp is converted to milliseconds, rounded to
    * the device period and stored through storeRow. A missing or one-character serial skips all
    * parsing, but the payload is still logged when a client exists.
    */
   public void storeMBus()
    {
        try
        {
            String serial = jsonObject.getStringNull("ser");
            
            JSONArray row = null;
            long dataTime = 0;
            if(serial != null && serial.length() > 1)
            {

                 jsonObject.getJSONArray("mb");

                 JSONArray difvif = jsonObject.getJSONArray("difvif");
                 JSONArray rnr = jsonObject.getJSONArray("rnr");
                 int bat = jsonObject.getInt("bat");
                 int sig = jsonObject.getInt("sig");
                 JSONArray mcnt = jsonObject.getJSONArray("mcnt");
                 
                 jsonObject.getString("ver");
                 ArrayList<FactorAndUnit>factorUnitlist = CalcFactorAndUnit.list(difvif);
                 
                 // calcPeriod runs before the lookup so that a new device is created with the
                 // inferred period and an existing one is updated to it.
                 device = getDeviceMBus(serial, factorUnitlist,calcPeriod());

                 getTimeDT(device);
                 
                // Keys from "1" to "99" are probed one by one; gaps are skipped, so rows need not
                // be numbered consecutively.
                for(int i = 1; i < 100; i++)
                {
                    if(jsonObject.opt(""+i) != null)
                    {
                        row = jsonObject.getJSONArray(""+i);
                        // The timestamp is the last array element; a missing or unreadable value
                        // gives 0 and the row is skipped.
                        dataTime = row.optLong(row.length() - 1, 0);
                        if(dataTime > 0)
                        {
                            // Row timestamps are in seconds; multiplying by 1000 gives
                            // milliseconds, the unit used for data set timestamps.
                            dataTime *=1000;

                            // A device with no positive period falls back to 300 for rounding.
                            if(device.getPeriod() > 0)
                                dataTime = TimeValue.round(dataTime, device.getPeriod()); 
                            else
                                dataTime = TimeValue.round(dataTime, 300); 

                            storeRow( device, rnr, dataTime, row, bat,sig, mcnt);
                        }
                    }
                }

            }
            
            // Every processed message is logged with its raw payload, message ID, topic and
            // device, even when the device is null because the serial was missing.
            if (mqttClient != null) 
            {
                MQTTData m = mqttClient.createMQTTData();
                m.setTimeStamp(System.currentTimeMillis());
                m.setMessageID(myMessageID);
                m.setJSOnData(payload);
                m.setDevice(device);
                m.setTopic(topic);
                m.store();
            }

         }
         catch (Exception e) 
         {   
               e.printStackTrace();
         }
    }
   
   /**
    * Newest timestamp already stored as last data by this instance; it starts at 0, so the first
    * stored row always qualifies and later rows only when newer.
    */
   long maxTime = 0;
   
   /**
    * Writes one reading row into the data set for time. Each value above zero at index i goes to
    * channel i+1 if that channel exists, with the corrected value scaled by the channel factor.
    * For example, a raw value of 25599 on a channel with factor 0.01 stores 255.99 as corrected.
    * Zero and negative values are skipped, and so are indices without a channel. Battery, signal
    * and the two counters go to the fixed channels 100 to 103.
    */
   public void storeRow(Device device, JSONArray rnr, long time, JSONArray row, int bat,int sig, JSONArray mcnt)
   {
      try
      {
            double v = 0;
            DataSet dataSet = getDataSetMBus(device, time);

                dataSet.setTimeStamp(time);
                dataSet.setPeriod(device.getPeriod());

                ChannelData c = null;
                Channel channel = null;
                int channelNr = 0;
                
                String rechenwerksNr =null;
             
                    // The loop stops one short of the row length because the last element is the
                    // timestamp, not a reading.
                    for(int i = 0; i < row.length() - 1; i++)
                {
                    v = row.getDouble(i);
                    if(v > 0)
                    {
                        channelNr = i + 1;
                        
                        channel = device.getChannel(i + 1);
                        if(channel != null)
                        {
                                c =  dataSet.getOrCreateChannelData(channelNr);
                                c.setValue(v); 
                                c.setCorrectedValue(v * channel.getFactor());
                            
                                // The rnr entry at the same index names the meter for that
                                // channel; an empty entry leaves the name unchanged.
                                if(rnr != null)
                                {
                                    try
                                    {
                                        rechenwerksNr= rnr.getStringNullIfEmpty(i);
                                        if(rechenwerksNr != null)
                                        {
                                           
                                            // A channel with no meter name always takes the
                                            // incoming one; an existing different name is replaced
                                            // only when the channel's address is not locked.
                                            if((channel.getMeterName()==null) || (!channel.isLockAddress() && (!channel.getMeterName().equals(rechenwerksNr))))
                                            {
                                                channel.setMeterName(rechenwerksNr);
                                                channel.store();
                                            }
                                        }
                                    }catch(Exception ee)
                                    {
                                        ee.printStackTrace();
                                    }
                                }
                        }
                    }
                }

                channel = device.getChannel(100);
                if(channel != null)
                {
                    c =  dataSet.getOrCreateChannelData(100);
                    c.setValue(bat);
                    // Channel 100 is created with factor 0.001, so a battery reading of 3534 gives
                    // a corrected value of 3.534.
                    c.setCorrectedValue(bat * channel.getFactor());
                }
                
                channel = device.getChannel(101);
                // The presence of channel 101 also gates channels 102 and 103, which
                // creatExtraChannel creates together with it; they store the signal value and the
                // two mcnt entries unscaled.
                if(channel != null)
                {
                    c =  dataSet.getOrCreateChannelData(101);
                    c.setValue(sig);
                    c.setCorrectedValue(sig);
                    
                    c =  dataSet.getOrCreateChannelData(102);
                    c.setValue(mcnt.getDouble(0));
                    c.setCorrectedValue(mcnt.getDouble(0));
                    
                    c =  dataSet.getOrCreateChannelData(103);
                    c.setValue(mcnt.getDouble(1));
                    c.setCorrectedValue(mcnt.getDouble(1));
                }

                // A row with no positive values and none of the fixed channels leaves the data set
                // empty, and nothing is stored.
                if(dataSet.channelDatas().size() > 0)
                {
                    dataSet.store();
                    // Rows usually arrive newest first, so only the first row stored tends to
                    // become the device's last data; an older row never overwrites a newer one.
                    if(time > maxTime)
                    {
                        maxTime = time;
                        dataSet.storeAsLastData();
                    }
                }

      }
       catch (Exception e) 
        {
            e.printStackTrace();
        }

   }
   
    
   /**
    * Keeps the topic description equal to the device name, storing the topic only when they differ
    * or the description is null; it does nothing without a topic or a device.
    */
   public void checkTopic()
   {
     try 
    {
        if (mqttTopic != null && device != null) 
        {
            if (mqttTopic.getDescription() == null || !mqttTopic.getDescription().equals(device.getName())) 
            {
                mqttTopic.setDescription(device.getName());
                mqttTopic.store();
            }

        }
    } 
     catch (Exception e) 
    {
        e.printStackTrace();
    }
   }
   
   
     /**
      * Finds the device by its import name (the MBus serial) or creates it, and makes its channels
      * match the factor and unit list, where each list entry maps to channel number index plus
      * one. A channel's factor is the list entry's factor times the medium factor found for its
      * unit and the device period. A unit with no medium match falls back to Medium.STROM with
      * factor 1 and channel type 0. A new device also gets the extra channels 101 to 103. An
      * existing device has its period, serial number and type brought in line and is given a
      * battery channel when it lacks one. checkGeo then runs on the result, and the device is
      * returned, possibly null after an exception.
      */
     public Device getDeviceMBus(String serial, ArrayList<FactorAndUnit>factorUnitlist, int period)
    {
        Device device = null;
        try
        {
                int mBusCount = factorUnitlist.size();

                device = Device.findByImportName(factory, serial);

                
                Channel channel = null;
                Medium medium = null;
                MediumAndFactor mediumAndFactor = null;
                 FactorAndUnit factorAndUnit = null;
                double myFactor = 1;
                int myChannelType = 0;
                
                if(device == null)
                {
                    // New devices are placed under the factory's default location, named after the
                    // serial and stored before their channels are created, with the period passed
                    // in from calcPeriod.
                    device = factory.getDefaultDeviceLocation().createDevice();
                    device.setName("MBus_MQTT_" + serial);
                    device.setImportName(serial);
                    device.setDescription("MQTT MBus");
                    device.setPeriod(period);
                    device.setType(109);
                    device.setSerialNumber(serial);
                    device.store();

                    for(int channelNr = 1; channelNr <=mBusCount; channelNr++)
                    {
                        factorAndUnit = factorUnitlist.get(channelNr-1);
                        // The medium lookup uses the device period as well as the unit, so the
                        // same unit can yield a different factor under a different period.
                        mediumAndFactor =  Medium.findMediumAndFactor(factory, factorAndUnit.getUnit(), device.getPeriod());
                        if(mediumAndFactor==null)
                        {
                            myChannelType=0;
                            myFactor = 1;
                            medium = Medium.get(factory, Medium.STROM);
                        
                        }      
                        else
                        {
                            myFactor = mediumAndFactor.getFactor();
                            medium = mediumAndFactor.getMedium();
                            myChannelType=mediumAndFactor.getChannelType();
                        }

                            channel = device.createChannel();
                            channel.setChannelNr(channelNr);
                            channel.setName("Kanal " + channel.getChannelNr() + " [" + medium.getUnit() + "]");
                            // For example, a list factor of 0.01 and a medium factor of 1 give a
                            // channel factor of 0.01.
                            channel.setFactor(factorAndUnit.getFactor()*myFactor);
                            channel.setOffset(0);
                            channel.setType(myChannelType);
                            channel.setMedium(medium);
                            channel.store();
                    }

                    creatExtraChannel( device);


                }
                else
                {    
                    
                    if(device.getPeriod() != period)
                    {
                        device.setPeriod(period);
                        device.store();
                    }
                    
                    // A channel named "Batterie" under another number is moved to 100, which is
                    // where storeRow writes the battery value.
                    Channel channelBat = device.getChannel("Batterie");
                    if( channelBat != null && channelBat.getChannelNr() != 100)
                    {
                        channelBat.setChannelNr(100);
                        channelBat.store();
                    }
                        
                    
                    // The serial number is set when it is null or different from the incoming
                    // serial.
                    if(device.getSerialNumber() == null)
                    {
                        device.setSerialNumber(serial);
                        device.store();
                    }
                    else if(!device.getSerialNumber().equals(serial))
                    {
                        device.setSerialNumber(serial);
                        device.store();
                    }       
                    
                    if(device.getType() != 109)
                    {
                        device.setType(109);
                        device.store();
                    }

                    // Channels up to the list size are created when missing; existing channels
                    // keep their name, offset and type, and only their factor and medium are
                    // corrected.
                    for(int channelNr = 1; channelNr <=mBusCount; channelNr++)
                    {
                        channel = device.getChannel(channelNr);
                        if(channel == null)
                        {
                            channel = device.createChannel();
                            
                            factorAndUnit = factorUnitlist.get(channelNr-1);
                            mediumAndFactor =  Medium.findMediumAndFactor(factory, factorAndUnit.getUnit(), device.getPeriod());
                            if(mediumAndFactor==null)
                            {
                                myChannelType=0;
                                myFactor = 1;
                                medium = Medium.get(factory, Medium.STROM);
                            }      
                            else
                            {
                                myFactor = mediumAndFactor.getFactor();
                                medium = mediumAndFactor.getMedium();
                                myChannelType=mediumAndFactor.getChannelType();
                            }
                            channel.setChannelNr(channelNr);
                            channel.setName("Kanal " + channel.getChannelNr() + " [" + medium.getUnit() + "]");
                            channel.setFactor(factorAndUnit.getFactor()*myFactor);
                            channel.setOffset(0);
                            channel.setType(myChannelType);
                            channel.setMedium(medium);
                            channel.store();
                        }
                        else
                        {
                            factorAndUnit = factorUnitlist.get(channelNr - 1);
                            mediumAndFactor =  Medium.findMediumAndFactor(factory, factorAndUnit.getUnit(), device.getPeriod());
                            if(mediumAndFactor==null)
                            {
                                myChannelType=0;
                                // Without a medium match the factor is the list factor alone, the
                                // same result as the creation path gives with its fallback factor
                                // of 1.
                                myFactor = factorAndUnit.getFactor();
                                medium = Medium.get(factory, Medium.STROM);
                            }
                            else
                            {
                                myFactor = mediumAndFactor.getFactor()* factorAndUnit.getFactor();
                                medium = mediumAndFactor.getMedium();
                                myChannelType = mediumAndFactor.getChannelType();
                            }
                        
                            // Stored only on a change, so a message that repeats the same
                            // configuration causes no channel writes.
                            if(myFactor != channel.getFactor())
                            {
                                channel.setFactor(myFactor);
                                channel.store();
                            }
                            if(medium != null)
                            {
                                if(!medium.equals(channel.getMedium()))
                                {
                                    channel.setMedium(medium);
                                    channel.store();
                                }
                            }
                        }
                    }
                            
                // The battery channel uses Medium.VOLT and a factor of 0.001, which turns the raw
                // bat reading into the corrected value.
                if(device.getChannel(100) == null)
                {
                    
                    medium = Medium.get(factory, Medium.VOLT);
                    channel = device.createChannel();
                    channel.setChannelNr(100);
                    channel.setName("Batterie");
                    channel.setFactor(0.001);
                    channel.setOffset(0);
                    channel.setType(0);
                    channel.setMedium(medium);
                    channel.store();
                }
            }
           
        }
        catch (Exception e) 
        {
           e.printStackTrace();
        }
        
        checkGeo(device);
        
        return device; 
    }
     
     
     /**
      * Infers the sampling interval in seconds from the first two consecutive numbered rows with
      * positive timestamps, defaulting to 900. The absolute difference of the two timestamps picks
      * 60, 300, 900, 3600 or 86400 by range. For example, rows "1" at 10906 and "2" at 10000
      * differ by 906, which lies between 800 and 1000, giving 900. With fewer than two consecutive
      * rows, or a difference in none of the ranges, 900 is returned.
      */
     public int calcPeriod()
    {
        int ret = 900;
        int period = 0;
        int lastTime = 0;
        try
        {

                int dataTime = 0;
                JSONArray row = null;
                
                int lastPos = 0;

                for(int i = 1; i < 100; i++)
                {
                    if(jsonObject.opt(""+i) != null)
                    {
                        row = jsonObject.getJSONArray(""+i);
                        dataTime = row.optInt(row.length() - 1, 0);
                        if(dataTime > 0)
                        {
                            // lastTime is still 0 on the first positive row, so that row only
                            // becomes the reference; the first row that directly follows the
                            // reference is compared with it.
                            if(lastPos == i-1 && lastTime > 0) // Erkenner , das 2 hintereinander sind
                            {
                                period = lastTime - dataTime;
                                if(period < 0)
                                    period*=-1;


                                if(period > 30 && period < 90)
                                {
                                    ret = 60;
                                    break;
                                }
                                else if(period > 200 && period < 400)
                                {
                                    ret = 300;
                                    break;
                                }
                                else if(period > 800 && period < 1000)
                                {
                                    ret = 900;
                                    break;
                                }
                                else if(period > 3000 && period < 4000)
                                {
                                    ret = 3600;
                                    break;
                                }
                                else if(period > 82800 && period < 90000)
                                {
                                    ret = 86400;
                                }
                                // The loop ends after the first consecutive pair whatever its
                                // difference, so later pairs are never examined.
                                break;
                            }
                            else
                            {
                                // A row that does not directly follow the reference becomes the
                                // new reference, so a gap in the numbering restarts the pairing.
                                lastTime = dataTime;
                                lastPos = i;
                            }


                        }
                    }
                }
            
        }
        catch (Exception e) 
        {
           e.printStackTrace();
        }
        FODebug.p("" + ret);
        return ret;
    }
     
 
    /**
     * Creates channels 101, 102 and 103 with Medium.NUMMER, factor 1 and type 0; storeRow fills
     * them with the signal value and the two mcnt counters.
     */
    public void creatExtraChannel(Device device) {
        try {
            Medium medium = Medium.get(factory, Medium.NUMMER);
            Channel channel = device.createChannel();
            channel.setChannelNr(101);
            channel.setName("Signal");
            channel.setFactor(1);
            channel.setOffset(0);
            channel.setType(0);
            channel.setMedium(medium);
            channel.store();
            
            channel = device.createChannel();
            channel.setChannelNr(102);
            channel.setName("MessageCount");
            channel.setFactor(1);
            channel.setOffset(0);
            channel.setType(0);
            channel.setMedium(medium);
            channel.store();
            
             channel = device.createChannel();
            channel.setChannelNr(103);
            channel.setName("ErrorCount");
            channel.setFactor(1);
            channel.setOffset(0);
            channel.setType(0);
            channel.setMedium(medium);
            channel.store();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads "dt" as seconds and returns it in milliseconds rounded to the device period, or to 300
     * when the period is not positive. A missing value, or any value below 1709544000, is replaced
     * by the current time.
     */
    public long getTimeDT(Device device)
    {
        long time = jsonObject.optLong("dt", 0);
        if (time < 1709544000) {
            time = System.currentTimeMillis();
        } else {
            time*=1000;
        }
        
        if(device.getPeriod() > 0)
            time = TimeValue.round(time, device.getPeriod()); 
        else
            time = TimeValue.round(time, 300); 
        
        return time;
    }
    
    
    /**
     * True for null and for strings that are empty or only whitespace; checkGeo uses it so that
     * blank fields never overwrite stored values.
     */
    public boolean isEmty(String v) {
        if (v == null) {
            return true;
        } else if (v.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Applies an incoming "geo" object to the device only when its addressupdate is newer than the
     * device's own and greater than 86400 * 100 * 1000, which is 100 days in milliseconds, so zero
     * or very small stamps are ignored. Coordinates are applied only when the latitude is
     * positive, and each text field only when it is not blank. The device then takes the incoming
     * update stamp, so an older or equal stamp from a later message is ignored. A missing geo
     * object, device or message does nothing, and any exception is printed.
     */
    public void checkGeo(Device device) {
        try {
            
            if (device == null || jsonObject == null) return;

            if (jsonObject.opt("geo") != null) {
                JSONObject geo = jsonObject.getJSONObject("geo");
                double lat = geo.getDoubleNull("lat");
                double lon = geo.getDoubleNull("lon");

                String street = geo.getString("street");
                String streetnumber = geo.getString("streetnumber");
                String city = geo.getString("city");
                String postalcode = geo.getString("postalcode");

                String mobilenumber = geo.getString("mobilenumber");
                String objectnumber = geo.getString("objectnumber");
                long addressUpdate = geo.getLong("addressupdate");


                if (device.getAddressUpdate() < addressUpdate && addressUpdate > 86400L * 100 * 1000) {


                    // Latitude and longitude are written as a pair, and only a positive latitude
                    // marks them as valid.
                    if (lat > 0) {
                        device.setLatitude(lat);
                        device.setLongitude(lon);
                        device.store();
                    }



                    if (!isEmty(objectnumber)) {
                        device.setObjectNo(objectnumber);
                        device.store();
                    }

                    if (!isEmty(streetnumber)) {
                        device.setStreetNumber(streetnumber);
                        device.store();
                    }


                    if (!isEmty(mobilenumber)) {
                        device.setMobileNumber(mobilenumber);
                        device.store();
                    }

                    if (!isEmty(street)) {
                        device.setStreet(street);
                        device.store();
                    }

                    if (!isEmty(city)) {
                        device.setCity(city);
                        device.store();
                    }
                    if (!isEmty(postalcode)) {
                        device.setPostalCode(postalcode);
                        device.store();
                    }


                    // The stamp is written even when every field was blank, so an equal or older
                    // stamp in a later message is rejected.
                    device.setAddressUpdate(addressUpdate);
                    device.store();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Test entry point: parses a sample type-15 payload with four reading rows and processes it
     * through run on the calling thread, with TestFactory supplying the database factory and no
     * MQTT client.
     */
    public static void main(String[] args) 
    {
        FODebug.init();
        String payload = "{\r\n  \"typ\" : 15,\r\n  \"ser\" : \"863663069881689\",\r\n  \"mb\" : [ 0, 0, 0, 25599 ],\r\n  \"difvif\" : [ \"8c1004\", \"8c1004\", \"8c1004\", \"0c07\" ],\r\n  \"rnr\" : [ \"22021000\", \"22010006\", \"20010909\", \"44563639\" ],\r\n  \"bat\" : 3534,\r\n  \"sig\" : 14,\r\n  \"mcnt\" : [ 16, 0 ],\r\n  \"ver\" : \"v2.2.4\",\r\n  \"dt\" : \"1749627006\",\r\n  \"1\" : [ 0, 0, 0, 25599, \"1749627006\" ],\r\n  \"2\" : [ 0, 0, 0, 25599, \"1749626100\" ],\r\n  \"3\" : [ 0, 0, 0, 25599, \"1749625200\" ],\r\n  \"4\" : [ 0, 0, 0, 25599, \"1749624300\" ]\r\n}";
        try
        {
                JSONTokener t = new JSONTokener(payload);
                JSONObject o = (JSONObject)t.nextValue();
                
                FODebug.p(payload);        
                StoreMQTTCloudPeriod s = new StoreMQTTCloudPeriod(TestFactory.getFactory(), o,15);
                // run is called directly instead of start, so processing happens synchronously and
                // any stack traces appear before main returns.
                s.run();
        }
        catch (Exception e) 
        {
           e.printStackTrace();
        }
    }
    
}
