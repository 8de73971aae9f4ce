package frontoffice.Service.MQTT;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Database.MQTT.MQTTData;
import frontoffice.Database.Message.DBMessage;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.openmuc.jmbus.DataRecord;
import org.openmuc.jmbus.SecondaryAddress;
import org.openmuc.jmbus.VariableDataStructure;

/**
 * Stores a wireless M-Bus telegram relayed as JSON: "r" holds the telegram in hex (L-field, C-field,
 * manufacturer, address, CI-field, data). Each data record becomes a channel (number = position + 1)
 * of the device whose import name is the meter's secondary address; the values go into one data
 * set.
 */
public class StoreMQTTWMBus extends Thread {

	DBFactory factory = null;
	JSONObject jsonObject = null;
	MQTTClient mqttClient = null;
	DBMessage dbMessage = null;
	String topic = null;
	String payload = null;
	long myMessageID = 0;
	Device device = null;

	public StoreMQTTWMBus(MQTTClient mqttClient, String topic, JSONObject o, MqttMessage message, String payload, long myMessageID) {
		this.mqttClient = mqttClient;
		this.factory = mqttClient.getDBFactory();
		this.topic = topic;
		this.jsonObject = o;
		this.payload = payload;
		this.myMessageID = myMessageID;
	}

	public StoreMQTTWMBus(DBMessage dbMessage, JSONObject o) {
		this.dbMessage = dbMessage;
		this.factory = dbMessage.getDBFactory();
		this.jsonObject = o;
	}

	@Override
	public void run() {
		try {
			store(hexToBytes(jsonObject.getString("r")));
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

	public static byte[] hexToBytes(String hex) {
		hex = hex.replace(" ", "").trim();
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}

	/**
	 * Decodes the telegram: the secondary address follows L- and C-field, the data follow at byte
	 * 10 (unencrypted telegrams).
	 */
	public void store(byte[] telegram) throws Exception {
		SecondaryAddress address = SecondaryAddress.newFromWMBusHeader(telegram, 2);
		int length = Math.min(telegram[0] & 0xff, telegram.length - 1);
		VariableDataStructure data = new VariableDataStructure(telegram, 10, length - 9, address, new HashMap<SecondaryAddress, byte[]>());
		data.decode();
		long secAddress = address.getDeviceId().longValue();
		ArrayList<MyDataRecord> records = new ArrayList<MyDataRecord>();
		int position = 0;
		for (DataRecord r : data.getDataRecords()) {
			records.add(new MyDataRecord(factory, position++, r, address.getDeviceType().getId(), secAddress, address.getManufacturerId()));
		}
		device = getDevice(secAddress, address.getManufacturerId(), records);
		long time = System.currentTimeMillis();
		int period = device.getPeriod() > 0 ? device.getPeriod() : 300;
		time = TimeValue.round(time, period);
		DataSet dataSet = device.createDataSet();
		dataSet.setTimeStamp(time);
		dataSet.setPeriod(device.getPeriod());
		Channel channel = null;
		ChannelData c = null;
		for (MyDataRecord r : records) {
			channel = device.getChannel(r.getPosition() + 1);
			if (channel == null) continue;
			c = dataSet.getOrCreateChannelData(channel.getChannelNr());
			c.setValue(r.getValue());
			c.setCorrectedValue(r.getValue() * channel.getFactor());
		}
		if (dataSet.channelDatas().size() > 0) {
			factory.storeDataSet(dataSet);
			dataSet.storeAsLastData();
		}
		FODebug.p("WMBus " + secAddress + " records: " + records.size());
	}

	/**
	 * The device with the secondary address as import name; created with one channel per record
	 * (name, medium and factor of the record) where missing.
	 */
	public Device getDevice(long secAddress, String manufacturer, ArrayList<MyDataRecord> records) throws Exception {
		String serial = "" + secAddress;
		Device device = Device.findByImportName(factory, serial);
		if (device == null) {
			device = factory.getDefaultDeviceLocation().createDevice();
			device.setName("WMBus_MQTT_" + manufacturer + "_" + serial);
			device.setImportName(serial);
			device.setDescription("MQTT WMBus");
			device.setPeriod(0);
			device.setType(109);
			device.setSerialNumber(serial);
			device.store();
		}
		Channel channel = null;
		for (MyDataRecord r : records) {
			channel = device.getChannel(r.getPosition() + 1);
			if (channel == null) {
				channel = device.createChannel();
				channel.setChannelNr(r.getPosition() + 1);
				channel.setName(r.getName() + " [" + r.getUnit() + "]");
				channel.setImportName(r.getUniqueName());
				channel.setFactor(r.getFactor());
				channel.setOffset(0);
				channel.setMedium(r.getMedium());
				channel.store();
			}
		}
		return device;
	}
}
