package frontoffice.ModBusServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.SysPara;
import frontoffice.ModBusServer.Modbus.ModbusReadCoils;
import frontoffice.ModBusServer.Modbus.ModbusReadHoldingRegister;
import frontoffice.ModBusServer.Modbus.ModbusReadInput;
import frontoffice.ModBusServer.Modbus.ModbusReadInputRegister;
import frontoffice.ModBusServer.Modbus.ModbusResponse;
import frontoffice.ModBusServer.Modbus.ModbusResponseRegister;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Modbus-TCP round trip: the server listens on the port of SysPara MODBUS_PORT and answers a
 * read-holding-registers request for the channel mapped to the register with its last value. The
 * replies to the other read functions carry their own function code and byte count.
 */
public class ModbusServerTest {

	static final int REGISTER = 4711;
	/** register of a channel that has no value yet */
	static final int EMPTY_REGISTER = 4713;
	static DBFactory factory;
	static Device device;
	static ModbusServer server;
	static int port;

	@BeforeAll
	static void setUp() throws Exception {
		factory = DBCallCenter.getCenter("localhost", "webdb", "web", "web").getFactory();
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		SysPara.setValue(factory, "MODBUS_PORT", port);
		device = factory.getDefaultDeviceLocation().createDevice();
		device.setName("ModbusServerTest");
		device.setPeriod(900);
		device.store();
		Channel channel = device.createChannel();
		channel.setChannelNr(1);
		channel.setName("Leistung");
		channel.setMedium(Medium.get(factory, Medium.STROM));
		channel.setFactor(1.0);
		channel.setRegister(REGISTER);
		channel.store();
		Channel empty = device.createChannel();
		empty.setChannelNr(2);
		empty.setName("Leer");
		empty.setMedium(Medium.get(factory, Medium.STROM));
		empty.setRegister(EMPTY_REGISTER);
		empty.store();
		DataSet dataSet = device.createDataSet();
		dataSet.setTimeStamp((System.currentTimeMillis() / 900000L - 1) * 900000L);
		dataSet.setPeriod(900);
		ChannelData channelData = dataSet.createChannelData(1);
		channelData.setValue(42.5);
		channelData.setCorrectedValue(42.5);
		dataSet.store();

		server = new ModbusServer(factory);
		server.setDaemon(true);
		server.start();
		for (int i = 0; i < 100 && server.serverSocket == null; i++) Thread.sleep(50);
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (server != null) server.stopIt();
		if (device != null) {
			device.deleteParts();
			device.deleteFromDatabase();
		}
		SysPara.setValue(factory, "MODBUS_PORT", ModbusServer.PORT);
	}

	static byte[] request(byte[] frame) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			socket.setSoTimeout(10000);
			OutputStream out = socket.getOutputStream();
			out.write(frame);
			out.flush();
			InputStream in = socket.getInputStream();
			byte[] header = in.readNBytes(6);
			int length = ((header[4] & 0xff) << 8) | (header[5] & 0xff);
			byte[] frameOut = new byte[6 + length];
			System.arraycopy(header, 0, frameOut, 0, 6);
			System.arraycopy(in.readNBytes(length), 0, frameOut, 6, length);
			return frameOut;
		}
	}

	@Test
	void readHoldingRegisterAnswersChannelValue() throws Exception {
		assertEquals(port, server.getPort());
		byte[] answer = request(new ModbusReadHoldingRegister(true, 2, REGISTER, 2).getData());
		ModbusResponse response = ModbusResponse.getModbusResponse(true, answer);
		assertEquals(3, response.getFunction());
		assertEquals(2, ((ModbusResponseRegister) response).getDeviceAddress());
		assertEquals(42.5f, response.getRegisterFloat(0), 0.0001f);
	}

	@Test
	void fourRegistersHoldTheValueAsDouble() throws Exception {
		byte[] answer = request(new ModbusReadHoldingRegister(true, 2, REGISTER, 4).getData());
		ModbusResponse response = ModbusResponse.getModbusResponse(true, answer);
		assertEquals(42.5, response.getRegisterDouble(0), 0.0001);
	}

	@Test
	void readInputRegisterAnswersWithFunction4() throws Exception {
		byte[] answer = request(new ModbusReadInputRegister(true, 2, REGISTER, 2).getData());
		ModbusResponse response = ModbusResponse.getModbusResponse(true, answer);
		assertEquals(4, response.getFunction());
	}

	@Test
	void coilAndInputRepliesCountTheirDataBytes() throws Exception {
		for (byte[] frame : new byte[][] { new ModbusReadCoils(true, 2, REGISTER, 2).getData(),
				new ModbusReadInput(true, 2, REGISTER, 2).getData() }) {
			byte[] answer = request(frame);
			// header 6, unit id, function, byte count, then the data bytes
			assertEquals(answer.length - 9, answer[8] & 0xff);
		}
	}

	@Test
	void channelWithoutValueGivesAnError() throws Exception {
		for (byte[] frame : new byte[][] { new ModbusReadHoldingRegister(true, 2, EMPTY_REGISTER, 2).getData(),
				new ModbusReadInputRegister(true, 2, EMPTY_REGISTER, 2).getData() }) {
			ModbusResponse response = ModbusResponse.getModbusResponse(true, request(frame));
			assertTrue(response.isError());
		}
	}

	@Test
	void unmappedRegisterGivesIllegalDataAddress() throws Exception {
		byte[] answer = request(new ModbusReadHoldingRegister(true, 2, REGISTER + 1, 2).getData());
		ModbusResponse response = ModbusResponse.getModbusResponse(true, answer);
		assertTrue(response.isError());
		assertEquals(2, response.getErrorCode());
	}
}
