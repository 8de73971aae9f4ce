package frontoffice.Service.MQTT;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Database.MQTT.MQTTData;
import frontoffice.Database.MQTT.MQTTTopic;

import frontoffice.Database.Message.DBMessage;
import frontoffice.MailServer.MailSocket;
import frontoffice.Util.MailSender;

import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

/**
 * The service's MQTT thread of a client from the MQTT dialog (broker host and port, one topic)
 * receives a device message from an MQTT broker on this machine (Moquette on a free loopback
 * port) and stores its values.
 */
public class JobMQTTTest {

	static DBFactory factory;
	static Server broker;
	static int port;
	MQTTClient mqttClient;
	JobMQTT jobMQTT;
	String serial;
	long dt;

	@BeforeAll
	static void start() throws Exception {
		factory = DBCallCenter.getCenter("localhost", "webdb", "web", "web").getFactory();
		// ports 8001 to 9999 are taken as TLS by JobMQTT
		do {
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
		} while (port > 8000 && port < 10000);
		Properties p = new Properties();
		p.setProperty("host", "127.0.0.1");
		p.setProperty("port", "" + port);
		p.setProperty("websocket_port", "0");
		p.setProperty("allow_anonymous", "true");
		p.setProperty("persistence_enabled", "false");
		p.setProperty("telemetry_enabled", "false");
		broker = new Server();
		broker.startServer(new MemoryConfig(p));
	}

	@AfterAll
	static void stop() {
		broker.stopServer();
	}

	@AfterEach
	void cleanUp() throws Exception {
		if (jobMQTT != null) {
			jobMQTT.stopIt();
			jobMQTT.interrupt();
			jobMQTT.join(30000);
		}
		Device device = Device.findByImportName(factory, serial);
		// a deadlock with another writer of webdb is tried again
		for (int i = 0; i < 3 && device != null; i++) {
			try {
				device.deleteParts();
				device.deleteFromDatabase();
				break;
			} catch (Exception e) {
				Thread.sleep(1000);
			}
		}
		Object[] id = { mqttClient.getid() };
		factory.executeUpdate("DELETE FROM mqttdata WHERE MQTTClientID=?", id);
		factory.executeUpdate("DELETE FROM mqtttopic WHERE MQTTClientID=?", id);
		factory.executeUpdate("DELETE FROM mqttclient WHERE MQTTClientID=?", id);
		Object[] text = { "%" + serial + "%" };
		factory.executeUpdate("DELETE FROM maillog WHERE Message LIKE ?", text);
		factory.executeUpdate("DELETE FROM dbmessage WHERE Message LIKE ?", text);
	}

	/**
	 * Stores a client of the dialog for the local broker with one topic, starts its thread and
	 * publishes a CloudSensor message until it is stored; returns the device of the message.
	 */
	Device receive(boolean relay) throws Exception {
		serial = "" + System.currentTimeMillis() % 1000000000000L;
		mqttClient = new MQTTClient(factory);
		mqttClient.setName("localhost");
		mqttClient.setPort(port);
		mqttClient.setMQTTUser("fotest");
		mqttClient.setPassword("fotest");
		mqttClient.setMailActive(relay);
		mqttClient.setMailServer(relay ? "localhost" : null);
		mqttClient.store();
		MQTTTopic topic = mqttClient.createMQTTTopic();
		topic.setName("fotest/" + serial);
		topic.store();

		jobMQTT = new JobMQTT(MQTTClient.get(factory, mqttClient.getid()));
		jobMQTT.start();

		dt = (System.currentTimeMillis() / 1000 - 3600) / 60 * 60;
		String payload = "{\"typ\":21,\"ser\":\"" + serial + "\",\"dig\":[1],\"ana\":[2.5],\"bat\":3600,\"sig\":7,"
				+ "\"mcnt\":[5,0],\"ver\":\"v1.3.1\",\"dt\":\"" + dt + "\"}";
		MqttClient publisher = new MqttClient("tcp://localhost:" + port, "fotest_publisher", new MemoryPersistence());
		publisher.connect(new MqttConnectOptions());
		// sent again each second until stored: the thread subscribes after its connect, and a
		// repeated message is not stored twice
		Device device = null;
		MQTTData mqttData = null;
		for (int i = 0; i < 300 && mqttData == null; i++) {
			if (i % 10 == 0) publisher.publish("fotest/" + serial, payload.getBytes(), 1, false);
			Thread.sleep(100);
			device = Device.findByImportName(factory, serial);
			if (device != null && mqttClient.mqttDatasLast(device).size() > 0) {
				mqttData = mqttClient.mqttDatasLast(device).get(0);
			}
		}
		publisher.disconnect();
		publisher.close();
		assertNotNull(device, "no device created for the message");
		assertNotNull(mqttData, "message not stored");
		assertEquals("fotest/" + serial, mqttData.getTopic());
		assertEquals(5 + Long.parseLong(serial) * 100000L, mqttData.getMessageID());
		assertEquals("CloudSensor_MQTT_" + serial, device.getName());
		for (int i = 0; i < 50 && !device.getName().equals(topic.getDescription()); i++) {
			Thread.sleep(100);
			topic = MQTTTopic.get(factory, topic.getid());
		}
		assertEquals(device.getName(), topic.getDescription());
		return device;
	}

	@Test
	void receivedMessageIsStored() throws Exception {
		Device device = receive(false);
		for (int i = 0; i < 50 && device.dataSets().isEmpty(); i++) Thread.sleep(100);
		assertEquals(1, device.dataSets().size());
		DataSet dataSet = device.dataSets().get(0);
		assertEquals(dt * 1000, dataSet.getTimeStamp());
		assertEquals(1.0, dataSet.getChannelData(1).getValue());
		assertEquals(2.5, dataSet.getChannelData(3).getCorrectedValue());
		assertEquals(3.6, dataSet.getChannelData(5).getCorrectedValue(), 1e-9);
		assertEquals(7.0, dataSet.getChannelData(101).getValue());
	}

	/**
	 * A device created from a message with one digital input has no channel 4; a later message
	 * with two digital inputs is still stored, without the second analog value.
	 */
	@Test
	void messageWithTwoInputsIsStoredForOneInputDevice() throws Exception {
		Device device = receive(false);
		String payload = "{\"typ\":21,\"ser\":\"" + serial + "\",\"dig\":[1,0],\"ana\":[[2.5],[3.5]],\"bat\":3600,\"sig\":7,"
				+ "\"mcnt\":[6,0],\"ver\":\"v1.3.1\",\"dt\":\"" + (dt + 600) + "\"}";
		MqttClient publisher = new MqttClient("tcp://localhost:" + port, "fotest_publisher", new MemoryPersistence());
		publisher.connect(new MqttConnectOptions());
		for (int i = 0; i < 300 && device.dataSets().size() < 2; i++) {
			if (i % 10 == 0) publisher.publish("fotest/" + serial, payload.getBytes(), 1, false);
			Thread.sleep(100);
		}
		publisher.disconnect();
		publisher.close();
		assertEquals(2, device.dataSets().size(), "message with two inputs not stored");
		DataSet dataSet = null;
		for (DataSet ds : device.dataSets()) {
			if (ds.getChannelData(2) != null) dataSet = ds;
		}
		assertNotNull(dataSet, "no data set with the second digital input");
		assertEquals(0.0, dataSet.getChannelData(2).getValue());
		assertEquals(2.5, dataSet.getChannelData(3).getCorrectedValue());
	}

	/**
	 * With mail relay on, the received message is queued as an MQTT_RELAY mail with the device's
	 * address; delivered to a receiving service's SMTP receiver, it is stored there for the device.
	 */
	@Test
	void relayedMessageIsStoredByReceiver() throws Exception {
		Device device = receive(true);
		String target = null;
		String message = null;
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/webdb", "web", "web")) {
			for (int i = 0; i < 200 && message == null; i++) {
				Thread.sleep(100);
				try (PreparedStatement p = c.prepareStatement("SELECT TargetAddress,Message FROM maillog WHERE Name=? AND Subject=? AND Message LIKE ?")) {
					p.setString(1, "MQTT_RELAY");
					p.setString(2, "MQTT_RELAY");
					p.setString(3, "%" + serial + "%");
					ResultSet rs = p.executeQuery();
					if (rs.next()) {
						target = rs.getString(1);
						message = rs.getString(2);
					}
				}
			}
			assertNotNull(message, "no MQTT_RELAY mail queued");
			assertTrue(target.endsWith("@localhost"), target);
			assertTrue(message.startsWith("JSON:") && message.contains("\"geo\""), message);

			int mailPort;
			try (ServerSocket s = new ServerSocket(0)) {
				mailPort = s.getLocalPort();
			}
			MailSocket mailSocket = new MailSocket(factory, mailPort);
			mailSocket.setDaemon(true);
			mailSocket.start();
			for (int i = 0; i < 100; i++) {
				try (Socket s = new Socket("127.0.0.1", mailPort)) {
					break;
				} catch (Exception e) {
					Thread.sleep(50);
				}
			}
			new MailSender(null, factory, "127.0.0.1", target, null, null, mailPort).send(target, "MQTT_RELAY", message);
			long deviceID = 0;
			for (int i = 0; i < 200 && deviceID == 0; i++) {
				Thread.sleep(100);
				try (PreparedStatement p = c.prepareStatement("SELECT DeviceID FROM dbmessage WHERE Subject=? AND Status=? AND Message LIKE ?")) {
					p.setString(1, "MQTT_RELAY");
					p.setInt(2, DBMessage.STATUS_READY);
					p.setString(3, "%" + serial + "%");
					ResultSet rs = p.executeQuery();
					if (rs.next()) deviceID = rs.getLong(1);
				}
			}
			assertEquals(device.getid(), deviceID, "relayed message not stored for the device");
		}
	}
}
