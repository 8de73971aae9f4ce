package frontoffice.Service.MQTT;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Database.MQTT.MQTTData;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Message.DBMessage;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Stores an EWE LoRaWAN message: a flat JSON object whose "Metering Code" names the meter. The
 * device is the one with the metering code as import name; every other numeric field becomes a
 * channel of that name (created in name order where missing) and its value is stored in one data
 * set. "dt" (seconds) gives the time if present, else the time of receipt.
 */
public class StoreMQTTEWELoraWan extends Thread {

	public static final String METERING_CODE = "Metering Code";

	DBFactory factory = null;
	JSONObject jsonObject = null;
	MQTTClient mqttClient = null;
	DBMessage dbMessage = null;
	String topic = null;
	String payload = null;
	long myMessageID = 0;
	Device device = null;

	public StoreMQTTEWELoraWan(MQTTClient mqttClient, String topic, JSONObject o, MqttMessage message, String payload, long myMessageID) {
		this.mqttClient = mqttClient;
		this.factory = mqttClient.getDBFactory();
		this.topic = topic;
		this.jsonObject = o;
		this.payload = payload;
		this.myMessageID = myMessageID;
	}

	public StoreMQTTEWELoraWan(DBMessage dbMessage, JSONObject o) {
		this.dbMessage = dbMessage;
		this.factory = dbMessage.getDBFactory();
		this.jsonObject = o;
	}

	@Override
	public void run() {
		try {
			store();
			if (mqttClient != null) {
				MQTTData m = mqttClient.createMQTTData();
				m.setTimeStamp(System.currentTimeMillis());
				m.setMessageID(myMessageID);
				m.setJSOnData(payload);
				m.setDevice(device);
				m.setTopic(topic);
				m.store();
			}
			if (dbMessage != null) {
				dbMessage.setDevice(device);
				dbMessage.store();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void store() throws Exception {
		String code = jsonObject.getString(METERING_CODE).trim();
		ArrayList<String> names = new ArrayList<String>();
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (!key.equals(METERING_CODE) && !key.equals("dt") && jsonObject.opt(key) instanceof Number) names.add(key);
		}
		Collections.sort(names);
		device = Device.findByImportName(factory, code);
		if (device == null) {
			device = factory.getDefaultDeviceLocation().createDevice();
			device.setName("LoRaWAN_" + code);
			device.setImportName(code);
			device.setDescription("MQTT EWE LoRaWAN");
			device.setPeriod(0);
			device.setSerialNumber(code);
			device.store();
		}
		long time = jsonObject.optLong("dt", 0) * 1000L;
		if (time <= 0) time = System.currentTimeMillis();
		time = TimeValue.round(time, device.getPeriod() > 0 ? device.getPeriod() : 300);
		DataSet dataSet = device.createDataSet();
		dataSet.setTimeStamp(time);
		dataSet.setPeriod(device.getPeriod());
		for (String name : names) {
			Channel channel = Channel.findByImportName(device, name);
			if (channel == null) {
				int nr = 0;
				for (Channel c : device.channels()) nr = Math.max(nr, c.getChannelNr());
				channel = device.createChannel();
				channel.setChannelNr(nr + 1);
				channel.setName(name);
				channel.setImportName(name);
				channel.setFactor(1);
				channel.setOffset(0);
				channel.setMedium(Medium.get(factory, Medium.STROM));
				channel.store();
			}
			double value = jsonObject.getDouble(name);
			ChannelData c = dataSet.getOrCreateChannelData(channel.getChannelNr());
			c.setValue(value);
			c.setCorrectedValue(value * channel.getFactor());
		}
		if (dataSet.channelDatas().size() > 0) {
			factory.storeDataSet(dataSet);
			dataSet.storeAsLastData();
		}
	}
}
