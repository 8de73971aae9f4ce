/*
 * Turns one decoded JSON sensor message into stored measurement data for a device, on its own
 * thread. The message reaches it either from an MQTT client with its topic and raw payload, or
 * wrapped in a DBMessage. run() dispatches on the "typ" field to one of three store methods. Each
 * store method finds or creates the device and its channels, fills a DataSet and stores it. The
 * device it found is then kept in a field and reused by the later steps: topic description,
 * message storage, buffered address data and the optional relay with a geo block. Every step
 * catches and prints its own exceptions, so a failing step does not stop the steps after it.
 */
package frontoffice.Service.MQTT;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DBBuffer;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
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
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Callers fill it through one of the two constructors and then start it. run() holds all the work,
 * and no state is shared between instances apart from the database objects they write to.
 */
public class StoreMQTT extends Thread {

	
	/**
	 * Taken from whichever source object the constructor receives, and used for every lookup and
	 * store call.
	 */
	DBFactory factory = null;
	/**
	 * The decoded message whose fields ("typ", "ser", "dig", "ana", "mb", "geo" …) drive every
	 * store method.
	 */
	JSONObject jsonObject = null;
	MQTTClient mqttClient = null;
	/**
	 * Topic record of the incoming message; it stays null on the DBMessage path, so checkTopic
	 * does nothing there.
	 */
	MQTTTopic mqttTopic = null;
	/**
	 * Set by the getDevice* methods during the store step and read afterwards by run, checkTopic,
	 * checkBufferData and getGeoJSONObject; it stays null if the message is rejected before the
	 * device lookup.
	 */
	Device device = null;
	/**
	 * Raw message text, kept together with myMessageID and topic in the MQTTData record written
	 * after a successful store.
	 */
	String payload = null;	
	long myMessageID = 0;
	DBMessage dbMessage = null;
	/**
	 * When true, run adds a "geo" block to the message and starts a RelayMQTT thread with it.
	 */
	boolean mailActive = false;
	String topic = null;
			
	/**
	 * Used for messages that arrive over MQTT; the topic record is looked up once here so that
	 * checkTopic can later rename it after the device.
	 */
	public StoreMQTT (MQTTClient mqttClient, String topic, JSONObject o, MqttMessage message, String payload, long myMessageID, boolean mailActive) {		
		this.mqttClient = mqttClient;
		this.factory = this.mqttClient.getDBFactory();				
		this.jsonObject = o;
		this.mailActive = mailActive;
		this.payload = payload;
		this.myMessageID = myMessageID;
		this.topic = topic;
		if (this.mqttClient != null) {
			mqttTopic = this.mqttClient.getMQTTTopic(topic);
		}
	}

	/**
	 * Used for messages that arrive as a DBMessage; mqttClient, payload and topic stay unset, so
	 * neither the MQTTData record nor checkTopic is written on this path.
	 */
	public StoreMQTT (DBMessage dbMessage, JSONObject o, boolean mailActive) {		
		this.dbMessage = dbMessage;
		this.factory = this.dbMessage.getDBFactory();				
		this.jsonObject = o;
		this.mailActive = mailActive;
	}
	
	
	public void run () {
		try {
			// Any other type value matches no branch, so no data is stored, but the steps after
			// the dispatch still run.
			int type = this.jsonObject.getIntNull("typ");
			
			if (type == 21) {				
				storeCloudSensor();
			} else if (type == 22) {				
				storeSMS22();
			} else if (type == 10) {				
				storeCloudSensorMBus();
			}
			// Runs after the store step, because the topic description is copied from the device
			// that the step found or created.
			if (this.mqttClient != null) {
				checkTopic();	
			}
			
			// The message is stored with its device attached, which may be null if the store
			// method returned early.
			if (this.dbMessage != null) {
				this.dbMessage.setDevice(this.device);
				this.dbMessage.store();
			}
			// Runs after the device is known, because the pending buffer entry is looked up by the
			// device's import name.
			checkBufferData();
			
			// The geo block is built after checkBufferData, so the relay sees any address that was
			// just copied from the buffer.
			if (this.mailActive) {
				this.jsonObject.put("geo", getGeoJSONObject());
				RelayMQTT r = new RelayMQTT(this.mqttClient, this.jsonObject);
				r.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the location and address block of the current device under the same keys that
	 * checkGeo reads from an incoming message. Text fields go through Toolbox.nvl, while latitude,
	 * longitude and the address update time are copied as they are.
	 */
	public JSONObject getGeoJSONObject() {
		JSONObject geo = new JSONObject();
		try {
			geo.put("lat", device.getLatitude());
			geo.put("lon", device.getLongitude());
			
			
			geo.put("street", Toolbox.nvl(this.device.getStreet()));
			geo.put("streetnumber", Toolbox.nvl(this.device.getStreetNumber()));
			geo.put("city", Toolbox.nvl(this.device.getCity()));
			geo.put("postalcode", Toolbox.nvl(this.device.getPostalCode()));
			
			geo.put("mobilenumber", Toolbox.nvl(this.device.getMobileNumber()));
			geo.put("objectnumber", Toolbox.nvl(this.device.getObjectNo()));
			geo.put("addressupdate", this.device.getAddressUpdate());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return geo;
	}
	
	/**
	 * Copies a pending buffer entry for this device onto the device, and then marks the entry as
	 * done.
	 */
	public void checkBufferData () {
		try {	
						
			DBBuffer b = this.factory.findNewBySerialNumber(this.device.getImportName());
			// The entry is applied only when it has a positive longitude and status 0. Within it,
			// only fields that are not null overwrite the device's values.
			if ((b != null) && (b.getLongitudeDouble() > 0) && (b.getStatus() == 0)) {
				this.device.setLatitude(b.getLatitudeDouble());
				this.device.setLongitude(b.getLongitudeDouble());
				if (b.getObjectNumber()!= null) {
					this.device.setObjectNo(b.getObjectNumber());	
				}
				
				if (b.getSerialNumber()!= null) {
					this.device.setSerialNumber(b.getSerialNumber());	
				}
				
				if (b.getMobileNumber()!= null) {
					this.device.setMobileNumber(b.getMobileNumber());	
				}
				
				if (b.getStreetNumber()!= null) {
					this.device.setStreetNumber(b.getStreetNumber());	
				}
				
				if (b.getStreet()!= null) {
					this.device.setStreet(b.getStreet());	
				}
				
				if (b.getCity()!= null) {
					this.device.setCity(b.getCity());	
				}
				
				if (b.getPostalCode() != null) {
					this.device.setPostalCode(b.getPostalCode());	
				}
				// The address update time is stamped with the current wall-clock time, whereas
				// checkGeo copies the time carried in the message.
				this.device.setAddressUpdate(System.currentTimeMillis());
				
				this.device.store();
				// The status is set to 1 only after the device is stored. The entry then no longer
				// passes the status 0 check above, so it is not applied a second time.
				b.setStatus(1);
				b.store();
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}
	
	
	/**
	 * Stores a message of type 21: digital inputs, analog values, battery, optional counter,
	 * signal strength and message counts, each going to a fixed channel number.
	 */
	public void storeCloudSensor() {
		try {			
			
			Channel channel = null;
			String serial = this.jsonObject.getStringNull("ser");
			
			// A missing serial number, or one with fewer than two characters, ends the method
			// before any device is looked up, so this.device stays null.
			if ((serial == null) || (serial.length() <= 1)) {
				return;
			}
			
			JSONArray dig = this.jsonObject.getJSONArray("dig");
			JSONArray ana = this.jsonObject.getJSONArray("ana");			
			JSONArray mcnt = this.jsonObject.getJSONArray("mcnt");
			int sig = this.jsonObject.getInt("sig");
			boolean counterActive = false;
			// The counter is used only if the message has a "cnt" field at all; its value is read
			// further down.
			if (this.jsonObject.opt("cnt") != null) {
				counterActive = true;
			}
			
			ArrayList<Double> anaArray = new  ArrayList<Double>();
			// The shape of "ana" depends on the number of digital inputs. With one input it is a
			// flat array and element 0 is taken. With two inputs it is an array of arrays and
			// element 0 of each is taken; for example, ana [[12.5,…],[3.1,…]] gives [12.5, 3.1].
			if (dig.length() == 1) {							
				anaArray.add(ana.getDouble(0));				
			} else if (dig.length() == 2) {				
				JSONArray a1 = ana.getJSONArray(0);
				JSONArray a2 = ana.getJSONArray(1);
				anaArray.add(a1.getDouble(0));				
				anaArray.add(a2.getDouble(0));				
			}
									
			int bat = this.jsonObject.getIntNull("bat");
			// The length of "dig" decides whether channels 2 and 4 are created for a new device.
			this.device = getDeviceCloudSensor(serial, dig.length());
			
			// The time stamp comes from the message's "dt" field and is rounded to the device
			// period by getTimeDT.
			long time = getTimeDT(this.device);												
			DataSet dataSet = this.device.createDataSet();
			dataSet.setTimeStamp(time);
			dataSet.setPeriod(this.device.getPeriod());
						
			ChannelData c = null;
			c = dataSet.createChannelData(1);
			c.setValue(dig.getInt(0));
			c.setCorrectedValue(dig.getInt(0));
			
			if (dig.length() > 1) {
				c = dataSet.createChannelData(2);
				c.setValue(dig.getInt(1));
				c.setCorrectedValue(dig.getInt(1));
			}
			
			// Channels 3, 4 and 5 are written only if channel 3 exists. Digital values go in
			// unscaled; analog and battery values are multiplied by their channel factors.
			channel = this.device.getChannel(3);			
			if (channel != null) {
				c = dataSet.createChannelData(3);
				c.setValue(anaArray.get(0));
				c.setCorrectedValue(anaArray.get(0) * channel.getFactor());				
				
				if ((dig.length() > 1) && (this.device.getChannel(4) != null)) {
					c = dataSet.createChannelData(4);
					c.setValue(anaArray.get(1));
					c.setCorrectedValue(anaArray.get(1) * this.device.getChannel(4).getFactor());				
				}
				
				// A new device gets battery factor 0.001, so a raw "bat" of 3657 is stored with
				// the corrected value 3.657.
				c = dataSet.createChannelData(5);
				c.setValue(bat);
				c.setCorrectedValue(bat * this.device.getChannel(5).getFactor());
			}
			
			if (counterActive) {
				channel = this.device.getChannel(10);
				// The counter channel is created the first time a message with "cnt" arrives, with
				// factor 1 and offset 0.
				if (channel == null) {
					Medium medium = Medium.get(this.factory, Medium.STROM);
					channel = this.device.createChannel();
					channel.setChannelNr(10);
					channel.setName("Counter");
					channel.setFactor(1);
					channel.setOffset(0);
					channel.setType(Channel.TYPE_METERCOUNT);		
					channel.setMedium(medium);					
					channel.store();
				}
				c = dataSet.createChannelData(10);
				long cnt = this.jsonObject.getLong("cnt");
				c.setValue(cnt);
				// The corrected value is factor × (count + offset); with factor 1 and offset 0, a
				// count of 500 stays 500.
				c.setCorrectedValue(channel.getFactor() * (cnt + channel.getOffset()));
			
			}
			channel = this.device.getChannel(101);
			
			// Devices created before channels 101–103 existed get them added here, before their
			// values are written.
			if (channel == null) {				
				createExtraChannel(this.device);				
			}
			
			c = dataSet.createChannelData(101);
			c.setValue(sig);
			c.setCorrectedValue(sig);
			
			// "mcnt" must hold at least two numbers: index 0 goes to channel 102 and index 1 to
			// channel 103.
			c = dataSet.createChannelData(102);
			c.setValue(mcnt.getDouble(0));
			c.setCorrectedValue(mcnt.getDouble(0));
			
			c = dataSet.createChannelData(103);
			c.setValue(mcnt.getDouble(1));
			c.setCorrectedValue(mcnt.getDouble(1));															
			
			// The data set is stored first and then marked as the device's latest data.
			this.factory.storeDataSet(dataSet);
			dataSet.storeAsLastData();
			
			// The raw payload is kept only for MQTT messages, linked to the device, topic and
			// message id.
			if (this.mqttClient != null) {
				MQTTData m = this.mqttClient.createMQTTData();		
				m.setTimeStamp(System.currentTimeMillis());
				m.setMessageID(this.myMessageID);
				m.setJSOnData(this.payload);
				m.setDevice(this.device);
				m.setTopic(this.topic);				
				m.store();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps the topic's description equal to the device name and writes the topic only when the
	 * two differ.
	 */
	public void checkTopic () {
		try {
			if ((this.mqttTopic != null) && (this.device != null)) {				
				if ((this.mqttTopic.getDescription() == null) || (!this.mqttTopic.getDescription().equals(this.device.getName()))) {
					this.mqttTopic.setDescription(this.device.getName());
					this.mqttTopic.store();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores a message of type 22. It uses the same digital and analog layout as storeCloudSensor,
	 * adds the two "pwr" values on channels 5 and 6, and has no battery, counter or signal
	 * channels.
	 */
	public void storeSMS22() {
		try {			
			Channel channel = null;
			String serial = this.jsonObject.getStringNull("ser");
			
			if ((serial == null) || (serial.length() <= 1)) {
				return;
			}
			JSONArray dig = this.jsonObject.getJSONArray("dig");
			JSONArray ana = this.jsonObject.getJSONArray("ana");			
			JSONArray pwr = this.jsonObject.getJSONArray("pwr");			
		
			ArrayList<Double> anaArray = new  ArrayList<Double>();
			if (dig.length() == 1) {							
				anaArray.add(ana.getDouble(0));				
			} else if (dig.length() == 2) {				
				JSONArray a1 = ana.getJSONArray(0);
				JSONArray a2 = ana.getJSONArray(1);
				anaArray.add(a1.getDouble(0));				
				anaArray.add(a2.getDouble(0));				
			}
									
			this.device = getDeviceSMS22(serial, dig.length());
			
			DataSet dataSet = this.device.createDataSet();
			// Unlike the other types, the time stamp is the current time, neither taken from "dt"
			// nor rounded.
			dataSet.setTimeStamp(System.currentTimeMillis());
			dataSet.setPeriod(this.device.getPeriod());
			ChannelData c = null;
			c = dataSet.createChannelData(1);
			c.setValue(dig.getInt(0));
			c.setCorrectedValue(dig.getInt(0));
			
			if (dig.length() > 1) {
				c = dataSet.createChannelData(2);
				c.setValue(dig.getInt(1));
				c.setCorrectedValue(dig.getInt(1));
			}
			
			// A new device of this type gets analog factor 0.01, so a raw 2150 is stored with the
			// corrected value 21.5.
			channel = this.device.getChannel(3);			
			if (channel != null) {
				c = dataSet.createChannelData(3);
				c.setValue(anaArray.get(0));
				c.setCorrectedValue(anaArray.get(0) * channel.getFactor());				
				
				if ((dig.length() > 1) && (this.device.getChannel(4) != null)) {
					c = dataSet.createChannelData(4);
					c.setValue(anaArray.get(1));
					c.setCorrectedValue(anaArray.get(1) * this.device.getChannel(4).getFactor());				
				}				
			}
			
			// Both "pwr" values are stored unscaled, and the array must hold at least two entries.
			c = dataSet.createChannelData(5);
			c.setValue(pwr.getDouble(0));
			c.setCorrectedValue(pwr.getDouble(0));			

			c = dataSet.createChannelData(6);
			c.setValue(pwr.getDouble(1));
			c.setCorrectedValue(pwr.getDouble(1));	
						
			
			// The data set is stored first and then marked as the device's latest data.
			this.factory.storeDataSet(dataSet);
			dataSet.storeAsLastData();
			
			if (this.mqttClient != null) {
				MQTTData m = this.mqttClient.createMQTTData();		
				m.setTimeStamp(System.currentTimeMillis());
				m.setMessageID(this.myMessageID);
				m.setJSOnData(this.payload);
				m.setDevice(this.device);
				m.setTopic(this.topic);				
				m.store();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the device by its import name, which is the serial number. If none is found, it
	 * creates one with channels 1 and 3, channels 2 and 4 when count > 1, battery channel 5 and
	 * the extra channels 101–103.
	 */
	public Device getDeviceCloudSensor (String serial, int count) {
		// Reset first, so a failed lookup or creation returns null instead of a device from an
		// earlier call.
		this.device = null;
		try {
			
			this.device = Device.findByImportName(this.factory, serial);
			
			if (this.device == null) {
				this.device = this.factory.getDefaultDeviceLocation().createDevice();
				this.device.setName("CloudSensor_MQTT_" + serial);
				this.device.setImportName(serial);
				this.device.setDescription("MQTT CloudSensor");				
				this.device.setPeriod(0);
				this.device.setType(106);
				
				this.device.setSerialNumber(serial);
				this.device.store();
				
				Channel channel = null;
				Medium medium = Medium.get(this.factory, Medium.ONOFF);
				Medium mediumVolt = Medium.get(this.factory, Medium.VOLT);
				channel = this.device.createChannel();
				channel.setChannelNr(1);
				channel.setName("Digital 1");
				channel.setFactor(1);
				channel.setOffset(0);
				channel.setType(0);		
				channel.setMedium(medium);				
				channel.store();
				
				if (count > 1) {
					channel = this.device.createChannel();
					channel.setChannelNr(2);
					channel.setName("Digital 2");
					channel.setFactor(1);
					channel.setOffset(0);
					channel.setType(0);					
					channel.setMedium(medium);
					channel.store();
				}
				
				channel = this.device.createChannel();
				channel.setChannelNr(3);
				channel.setName("Analog 1");
				channel.setFactor(1);
				channel.setOffset(0);
				channel.setType(0);		
				channel.setMedium(medium);				
				channel.store();
				
				if (count > 1) {
					channel = this.device.createChannel();
					channel.setChannelNr(4);
					channel.setName("Analog 2");
					channel.setFactor(1);
					channel.setOffset(0);
					channel.setType(0);					
					channel.setMedium(medium);
					channel.store();
				}
				
				channel = this.device.createChannel();
				channel.setChannelNr(5);
				channel.setName("Batterie");
				channel.setFactor(0.001);
				channel.setOffset(0);
				channel.setType(0);		
				channel.setMedium(mediumVolt);
				channel.store();																												
				// New devices get signal and message-count channels straight away;
				// storeCloudSensor adds them later to devices that lack channel 101.
				createExtraChannel(this.device);

			 //Ab hier nachträgliche Konfiguration				
			} else { 				
				// For a device that already exists, only the serial number is brought in line with
				// the message; its channels are left as they are.
				if ((this.device.getSerialNumber() == null) || (!this.device.getSerialNumber().equals(serial))) {
					this.device.setSerialNumber(serial);
					this.device.store();
				}
			}					

			// Applies any "geo" block in the message to the device, whether it was just created or
			// already existed.
			checkGeo(this.device);			
				
		} catch (Exception e) {
			e.printStackTrace();		
		}						
		return this.device;
	}

	/**
	 * Same lookup and creation rule as getDeviceCloudSensor, with temperature medium and factor
	 * 0.01 on the analog channels and two power channels 5 and 6 instead of a battery.
	 */
	public Device getDeviceSMS22 (String serial, int count) {		
		try {
			
			this.device = Device.findByImportName(this.factory, serial);
			
			if (this.device == null) {
				this.device = this.factory.getDefaultDeviceLocation().createDevice();
				this.device.setName("SMS22_MQTT_" + serial);
				this.device.setImportName(serial);
				this.device.setDescription("MQTT SMS2-2");				
				this.device.setPeriod(0);
				
				this.device.setSerialNumber(serial);
				this.device.setType(104);
				this.device.store();
						
				Channel channel = null;
				Medium medium = Medium.get(this.factory, Medium.ONOFF);
				Medium mediumTemp = Medium.get(this.factory, Medium.TEMPERATURE);
				channel = this.device.createChannel();
				channel.setChannelNr(1);
				channel.setName("Digital 1");
				channel.setFactor(1);
				channel.setOffset(0);
				channel.setType(0);		
				channel.setMedium(medium);				
				channel.store();
				
				if (count > 1) {
					channel = this.device.createChannel();
					channel.setChannelNr(2);
					channel.setName("Digital 2");
					channel.setFactor(1);
					channel.setOffset(0);
					channel.setType(0);					
					channel.setMedium(medium);
					channel.store();
				}
				
				channel = this.device.createChannel();
				channel.setChannelNr(3);
				channel.setName("Analog 1");
				channel.setFactor(0.01);
				channel.setOffset(0);
				channel.setType(0);		
				channel.setMedium(mediumTemp);				
				channel.store();
				
				if (count > 1) {
					channel = this.device.createChannel();
					channel.setChannelNr(4);
					channel.setName("Analog 2");
					channel.setFactor(0.01);
					channel.setOffset(0);
					channel.setType(0);					
					channel.setMedium(mediumTemp);
					channel.store();
				}								
				
				channel = this.device.createChannel();
				channel.setChannelNr(5);
				channel.setName("PWR 1");
				channel.setFactor(1);
				channel.setOffset(0);
				channel.setType(0);		
				channel.setMedium(medium);
				channel.store();
				
				channel = this.device.createChannel();
				channel.setChannelNr(6);
				channel.setName("PWR 2");
				channel.setFactor(1);
				channel.setOffset(0);
				channel.setType(0);		
				channel.setMedium(medium);
				channel.store();
				
			} else { 
				if ((this.device.getSerialNumber() == null) || (!this.device.getSerialNumber().equals(serial))) {
					this.device.setSerialNumber(serial);
					this.device.store();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();		
		}
		
		// Called outside the try block, so it also runs when creation throws; checkGeo ignores a
		// null device.
		checkGeo(this.device);
		return this.device;	
	}
	
	/**
	 * Adds channels 101 Signal, 102 MessageCount and 103 ErrorCount, each with factor 1 and the
	 * NUMMER medium. It does not check whether they already exist; callers decide that.
	 */
	public void createExtraChannel (Device device) {
		try {
			Medium medium = Medium.get(this.factory, Medium.NUMMER);
			Channel channel = null;
			// Each of the first two channels has its own try block, so a failure on one still lets
			// the next be created.
			try {
				channel = device.createChannel();
				channel.setChannelNr(101);
				channel.setName("Signal");
				channel.setFactor(1);
				channel.setOffset(0);
				channel.setType(0);		
				channel.setMedium(medium);								
				channel.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				channel = device.createChannel();
				channel.setChannelNr(102);
				channel.setName("MessageCount");
				channel.setFactor(1);
				channel.setOffset(0);
				channel.setType(0);		
				channel.setMedium(medium);								
				channel.store();
			} catch (Exception e) {
				e.printStackTrace();	
			}	
			
			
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
	
	// Reuses an existing data set with exactly this time stamp, otherwise creates a new one
	public DataSet getDataSetMBus (Device device, long time)  throws Exception {
		// The search window starts 40 minutes before the time and spans one day. For a time T it
		// runs from T − 40 min to T + 23 h 20 min, and only a data set whose time stamp equals T
		// exactly is reused.
		DataSet dataSet = null;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.add(Calendar.MINUTE, -40);
		long from = c.getTimeInMillis();
		
		c.add(Calendar.DAY_OF_YEAR, 1);
		long till = c.getTimeInMillis();
		
		ArrayList<DataSet> l = device.dataSets(from, till);
				
		if (l.size() > 0) {
			for (DataSet ds : l) {
				if (ds.getTimeStamp() == time) {
					dataSet = ds;
					break;
				}
			}
		}
		
		// When no data set matches, a new one with this time stamp is returned without being
		// stored.
		if (dataSet == null) {
			dataSet = device.createDataSet();
			dataSet.setTimeStamp(time);
		}		
		return dataSet;
	}	
	
	// "dt" is given in seconds; missing or too old values fall back to the current time
	public long getTimeDT (Device device) {
		// A missing "dt" gives 0, which is below the threshold, so the current time in
		// milliseconds is used.
		long time = this.jsonObject.optLong("dt", 0);
		if (time < 1709544000) {
			time =  System.currentTimeMillis();
		} else {
			// A valid "dt" is in seconds and is turned into milliseconds.
			time *= 1000;
		}
		// A device period of 0 or less is rounded with a step of 300 instead.
		if (device.getPeriod() > 0) {
			time = TimeValue.round(time, device.getPeriod());	
		} else {
			time = TimeValue.round(time, 300);
		}
		return time;
	}
	
	/**
	 * Stores a message of type 10: one raw M-Bus value per channel in "mb", with scaling taken
	 * from "difvif", optional meter numbers in "rnr", battery, signal and message counts.
	 */
	public void storeCloudSensorMBus() {
		try {
			Channel channel = null;
			
			String serial = this.jsonObject.getStringNull("ser");
			if ((serial == null) || (serial.length() <= 1)) {
				return;
			}						
			
			JSONArray mbus = this.jsonObject.getJSONArray("mb");					
			JSONArray difvif = this.jsonObject.getJSONArray("difvif");
			// The factor/unit list has one entry per "difvif" element, and its length decides how
			// many value channels getDeviceMBus creates or checks.
			ArrayList<FactorAndUnit> factorUnitlist = CalcFactorAndUnit.list(difvif);			
			int bat = this.jsonObject.getIntNull("bat");
			JSONArray mcnt = this.jsonObject.getJSONArray("mcnt");
			// A missing or empty "rnr" gives null, and then no meter names are written.
			JSONArray rnr = this.jsonObject.getJSONArrayNullIfEmpty("rnr");
			int sig = this.jsonObject.getInt("sig");
				
			this.device = getDeviceMBus(serial, factorUnitlist, rnr);
			long time = getTimeDT(this.device);												
			// Because the time is rounded, a repeated message for the same interval updates the
			// existing data set instead of adding a second one.
			DataSet dataSet = getDataSetMBus(this.device, time);			
			
			dataSet.setTimeStamp(time);
			dataSet.setPeriod(this.device.getPeriod());
									
			ChannelData c = null;
			
			String rechenwerksNr = null;
			// Channel number n takes mb[n−1], for example mb[0] on channel 1. Entries whose
			// channel does not exist are skipped, and the corrected value is raw × channel factor,
			// so 120 with factor 0.01 gives 1.2.
			for (int channelNr=1;channelNr<=mbus.length();channelNr++) {				
				channel = device.getChannel(channelNr);
				if (channel != null) {			
					c = dataSet.getOrCreateChannelData(channelNr);
					c.setValue(mbus.getInt(channelNr -1));
					c.setCorrectedValue(mbus.getInt(channelNr - 1) * channel.getFactor());
					
					if (rnr != null) {
						try {
							rechenwerksNr = rnr.getStringNullIfEmpty(channelNr -1);
							if (rechenwerksNr != null) {
								// The meter name is written when the channel has none yet, or when
								// its address is not locked and the name differs from rnr[n−1].
								if ((channel.getMeterName() == null) || (!channel.isLockAddress() && !(channel.getMeterName().equals(rechenwerksNr)))) {
									channel.setMeterName(rechenwerksNr);
									channel.store();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}				
			}
			
			channel = this.device.getChannel(100);
			if (channel != null) {
				c = dataSet.getOrCreateChannelData(100);
				c.setValue(bat);
				c.setCorrectedValue(bat * channel.getFactor());
			}
				
			// Channels 102 and 103 are filled only when channel 101 exists, which matches
			// getDeviceMBus skipping all three channels under the OVE licence.
			channel = this.device.getChannel(101);
			if (channel != null) {
				c = dataSet.getOrCreateChannelData(101);
				c.setValue(sig);
				c.setCorrectedValue(sig);
				
				c = dataSet.getOrCreateChannelData(102);
				c.setValue(mcnt.getDouble(0));
				c.setCorrectedValue(mcnt.getDouble(0));
				
				c = dataSet.getOrCreateChannelData(103);
				c.setValue(mcnt.getDouble(1));
				c.setCorrectedValue(mcnt.getDouble(1));
			}					
			// An empty data set is not stored, for example when none of the message's channels
			// exist on the device.
			if (dataSet.channelDatas().size() > 0) {
				this.factory.storeDataSet(dataSet);
				dataSet.storeAsLastData();
			}
									
			if (this.mqttClient != null) {
				MQTTData m = this.mqttClient.createMQTTData();		
				m.setTimeStamp(System.currentTimeMillis());
				m.setMessageID(this.myMessageID);
				m.setJSOnData(this.payload);
				m.setDevice(this.device);
				m.setTopic(this.topic);				
				m.store();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 		
	}	
	
	/**
	 * Finds or creates the M-Bus device for a serial number and makes sure it has one value
	 * channel per factor/unit entry, battery channel 100 and, depending on the licence, channels
	 * 101–103. A device that already exists is also corrected: its battery channel number, serial
	 * number and type are brought in line. It returns null only if the lookup itself throws before
	 * a device is found or created.
	 */
	public Device getDeviceMBus (String serial, ArrayList<FactorAndUnit> factorUnitlist, JSONArray rnr) {
		Device device = null;
		try {				
			FactorAndUnit factorAndUnit;
			Medium medium = null;	
			MediumAndFactor mediumAndFactor = null;
		
			int mBusCount = factorUnitlist.size();	
			
			device =  Device.findByImportName(this.factory, serial);
			
			Channel channel = null;
			if (device == null) {
				device = this.factory.getDefaultDeviceLocation().createDevice();
				device.setName("MBus_MQTT_" + serial);
				device.setImportName(serial);
				device.setDescription("MQTT MBus");				
				device.setPeriod(0);
				device.setType(109);
				device.setSerialNumber(serial);
				device.store();
				
				double myFactor = 1;
				int myChannelType = 0;
				
				for (int channelNr=1;channelNr<=mBusCount;channelNr++) {
					factorAndUnit = factorUnitlist.get(channelNr -1);				
					// The unit is mapped to a medium, a factor and a channel type. If no mapping
					// is found, the channel falls back to the STROM medium, factor 1 and type 0.
					mediumAndFactor = Medium.findMediumAndFactor(this.factory, factorAndUnit.getUnit(), device.getPeriod());
					if (mediumAndFactor == null) {
						myChannelType = 0;
						myFactor = 1;
						medium = Medium.get(this.factory, Medium.STROM);													
					} else {
						myFactor = mediumAndFactor.getFactor();
						medium = mediumAndFactor.getMedium();
						myChannelType = mediumAndFactor.getChannelType();
					}
					
					channel = device.createChannel();
					channel.setChannelNr(channelNr);
					channel.setName("Kanal " + channel.getChannelNr() + " [" + medium.getUnit() + "]");
					// The channel factor is the difvif factor times the medium factor; for
					// example, 0.001 × 1 gives 0.001.
					channel.setFactor(factorAndUnit.getFactor() * myFactor);
					channel.setOffset(0);
					channel.setType(myChannelType);		
					channel.setMedium(medium);					
					channel.store();				
				}
							
				// On creation the battery channel gets medium 9 and factor 0.001, the same as a
				// device that already exists gets below.
				if (mBusCount > 0) {
					medium = Medium.get(this.factory, Medium.VOLT);
					channel = device.getChannel(100);
					if (channel == null) {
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
				
				createExtraChannel(device);				
			} else {
				// A battery channel found by its name is moved to number 100, where
				// storeCloudSensorMBus expects it.
				Channel channelBat = device.getChannel("Batterie");
				if (channelBat != null) {
					if (channelBat.getChannelNr() != 100) {
						channelBat.setChannelNr(100);
						channelBat.store();
					}
				}
				
				if ((device.getSerialNumber() == null) || (!device.getSerialNumber().equals(serial))) {
					device.setSerialNumber(serial);
					device.store();
				}
				
				if (device.getType() != 109) {
					device.setType(109);
					device.store();
				}
				
				double myFactor = 1;
				int myChannelType = 0;				
				String rechenwerksNr = null;
				// Missing value channels are created with the same rule as for a new device.
				for (int channelNr=1;channelNr<=mBusCount;channelNr++) {
					channel = device.getChannel(channelNr);
					if (channel == null) {
						channel = device.createChannel();
						factorAndUnit = factorUnitlist.get(channelNr -1);
											
						mediumAndFactor = Medium.findMediumAndFactor(this.factory, factorAndUnit.getUnit(), device.getPeriod());
						if (mediumAndFactor == null) {
							myChannelType = 0;
							myFactor = 1;
							medium = Medium.get(this.factory, Medium.STROM);													
						} else {
							myFactor = mediumAndFactor.getFactor();
							medium = mediumAndFactor.getMedium();
							myChannelType = mediumAndFactor.getChannelType();
						}
						
						channel.setChannelNr(channelNr);
						channel.setName("Kanal " + channel.getChannelNr() + " [" + medium.getUnit() + "]");
						channel.setFactor(factorAndUnit.getFactor() * myFactor);
						channel.setOffset(0);
						channel.setType(myChannelType);		
						channel.setMedium(medium);						
						channel.store();						
					} else {
						factorAndUnit = factorUnitlist.get(channelNr -1);
											
						mediumAndFactor = Medium.findMediumAndFactor(this.factory, factorAndUnit.getUnit(), device.getPeriod());
						if (mediumAndFactor == null) {
							myChannelType = 0;
							myFactor = factorAndUnit.getFactor();
							medium = Medium.get(this.factory, Medium.STROM);													
						} else {
							// Here myFactor already includes the difvif factor, so the product is
							// the same as the one set on newly created channels.
							myFactor = mediumAndFactor.getFactor() * factorAndUnit.getFactor();
							medium = mediumAndFactor.getMedium();
							myChannelType = mediumAndFactor.getChannelType();
						}
						
						if (rnr != null) {							
							rechenwerksNr = rnr.getStringNullIfEmpty(channelNr -1);
							if (rechenwerksNr != null) {
								// On an existing channel, factor and medium are refreshed only
								// together with a new meter name, so a channel whose name is
								// unchanged or whose address is locked keeps its factor and
								// medium.
								if ((channel.getMeterName() == null) || (!channel.isLockAddress() && !(channel.getMeterName().equals(rechenwerksNr)))) {
									channel.setMeterName(rechenwerksNr);
									channel.store();
									
									if (myFactor != channel.getFactor()) {
										channel.setFactor(myFactor);
										channel.store();
									}
									
									if ((medium != null) && (!medium.equals(channel.getMedium()))) {
										channel.setMedium(medium);
										channel.store();
									}
								}
							}
						}
					}
				}
				
				if (device.getChannel(100) == null) {
					medium = Medium.get(this.factory, Medium.VOLT);
					channel = device.createChannel();
					channel.setChannelNr(100);
					channel.setName("Batterie");
					channel.setFactor(0.001);
					channel.setOffset(0);
					channel.setType(0);		
					channel.setMedium(medium);
					channel.store();
				}
				// Under the OVE licence no extra channels are added. Otherwise they are added only
				// when none of 101, 102 and 103 exist, so one channel present is enough to skip
				// all three.
				if (!LicenceCheck.getDefault(this.factory).isOVE()) {
					if ((device.getChannel(101) == null) && (device.getChannel(102) == null) && (device.getChannel(103) == null)) {
						createExtraChannel(device);
					}
			    }
					
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		checkGeo(device);
		return device;
	}	
	
	/**
	 * Returns true for null or whitespace-only text, so checkGeo keeps the stored values for such
	 * fields.
	 */
	public boolean  isEmty (String v) {
		if ((v == null) || (v.trim().length() == 0)) { 
			return true;
		}	
		return false;
	}
	
	/**
	 * Copies a "geo" block from the message onto the device, unless the device's address is
	 * locked.
	 */
	public void checkGeo (Device device) {
		try {
			if ((device != null) && (this.jsonObject != null)) {
				if (this.jsonObject.opt("geo") != null) {
					JSONObject geo = this.jsonObject.getJSONObject("geo");
				    
					double lat = geo.getDoubleNull("lat");
					double lon = geo.getDoubleNull("lon");
				    
					String street = geo.getString("street");
					String streetnumber = geo.getString("streetnumber");
					String city = geo.getString("city");
					String postalcode = geo.getString("postalcode");					
					String mobilenumber = geo.getString("mobilenumber");
					String objectnumber = geo.getString("objectnumber");
					long addressUpdate = geo.getLong("addressupdate");
					
					if (!device.isLockAddress()) {						
						// Only a positive latitude sets the coordinates, and latitude and
						// longitude are then set together.
						if (lat > 0) {
							device.setLatitude(lat);
							device.setLongitude(lon);
							device.store();
						}			
						
						// Non-blank text fields overwrite the stored ones, and each change is
						// stored on its own.
						if (!this.isEmty(objectnumber)) {
							device.setObjectNo(objectnumber);
							device.store();
						}
						
						if (!this.isEmty(streetnumber)) {
							device.setStreetNumber(streetnumber);			
							device.store();
						}
						
						if (!this.isEmty(mobilenumber)) {
							device.setMobileNumber(mobilenumber);
							device.store();
						}
						
						if (!this.isEmty(street)) {
							device.setStreet(street);
							device.store();
						}
						
						if (!this.isEmty(city)) {
							device.setCity(city);
							device.store();
						}
						
						if (!this.isEmty(postalcode)) {
							device.setPostalCode(postalcode);
							device.store();
						}				
			
						// The update time from the message is copied even when no other field
						// changed.
						device.setAddressUpdate(addressUpdate);				
						device.store();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Manual run against a test factory. It parses a sample type 10 message and writes its first
	 * "rnr" meter number onto one channel loaded by id, without the address-lock check that
	 * storeCloudSensorMBus uses.
	 */
	public static void main(String[] args) {
		try {
			FODebug.init();
			DBFactory factory = TestFactory.getFactory();
			
			String text = "{\"typ\":10,\"ser\":\"898067677163\",\"mb\":[0],\"difvif\":[\"0406\"],\"rnr\":[\"51780336\"],\"bat\":3657,\"sig\":4,\"mcnt\":[1,0],\"ver\":\"v1.3.7\",\"dt\":\"1753428766\",\"geo\":{\"lat\":50.0000000,\"lon\":8.0000000,\"street\":\"Beispielweg 1\",\"streetnumber\":\"\",\"city\":\"Musterstadt\",\"postalcode\":\"12345\",\"mobilenumber\":\"\",\"objectnumber\":\"7163\",\"addressupdate\":1752654558000}}";
			
			Channel channel = Channel.get(factory, 1587638326130L);
			JSONObject j = new JSONObject(text);
			JSONArray rnr = j.getJSONArrayNullIfEmpty("rnr");					
			
			FODebug.p(rnr.toString(1));
			
			String rechenwerksNr = rnr.getStringNullIfEmpty(0);	
			JSONArray mbus = j.getJSONArray("mb");	
			
			FODebug.p(rechenwerksNr +"   " + mbus.length());
			
			if (rechenwerksNr != null) {
				// The name is written only when the channel has none or has a different one.
				if ((channel.getMeterName() == null) || !channel.getMeterName().equals(rechenwerksNr)) {
					channel.setMeterName(rechenwerksNr);
					channel.store();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
					
	}

}
