package frontoffice.ModBusServer.Modbus;

/**
 * Modbus request in RTU layout: address [0], function [1], starting address [2],[3], quantity or
 * value [4],[5], further fields, CRC in the last 2 bytes. A request received over TCP keeps the
 * transaction number of its header; its body is stored in the same layout.
 */
public abstract class ModbusRequest extends ModbusPara {

	int transNr = 0;
	int startingAddress = 0;
	int quantity = -1;
	int byteCount = -1;

	/**
	 * request to be sent
	 */
	public ModbusRequest(int startData, boolean isModbusTCP, int deviceAddress, int startingAddress) {
		super(startData, isModbusTCP, deviceAddress);
		this.startingAddress = startingAddress;
	}

	/**
	 * received request; a TCP frame starts with the 6-byte header
	 */
	public ModbusRequest(int startData, boolean isModbusTCP, byte[] d) {
		super(startData, isModbusTCP);
		if (isModbusTCP) {
			transNr = ((d[0] & 0xff) << 8) | (d[1] & 0xff);
			data = new byte[d.length - 6 + 2];
			System.arraycopy(d, 6, data, 0, d.length - 6);
		} else {
			data = new byte[d.length];
			System.arraycopy(d, 0, data, 0, d.length);
		}
		deviceAddress = uInt(data[0]);
		function = (char) uInt(data[1]);
	}

	public int getTransNr() {
		return transNr;
	}

	public int getDeviceAddress() {
		return deviceAddress;
	}

	public int getStartingAddress() {
		if (startingAddress > 0) return startingAddress;
		return readChar(2);
	}

	public int getQuantity() {
		if (quantity < 0 && data != null && data.length >= 6) quantity = readChar(4);
		return quantity;
	}

	public void setByteCount(int byteCount) {
		this.byteCount = byteCount;
	}

	public int getRegister(int index) {
		return readShort(START_DATA + index * 2);
	}

	public long getRegisterLong(int index) {
		return readLong(START_DATA + index * 2);
	}

	public byte[] getData() {
		if (isModbusTCP) return getDataTCP();
		return getDataRTU();
	}

	public byte[] getDataRTU() {
		data[0] = (byte) deviceAddress;
		data[1] = (byte) getFunction();
		if (data.length >= 8) {
			setSmallInt(2, getStartingAddress());
			if (quantity >= 0) setSmallInt(4, quantity);
			if (byteCount >= 0 && data.length > 8) data[6] = (byte) byteCount;
		}
		byte[] b = getCRC();
		System.arraycopy(b, 0, data, data.length - 2, b.length);
		return data;
	}

	/** header (transaction, protocol 0, length) and the frame without CRC */
	public byte[] getDataTCP() {
		getDataRTU();
		byte[] dummy = new byte[data.length + 4];
		byte[] t = getBytes((short) transNr);
		dummy[0] = t[0];
		dummy[1] = t[1];
		byte[] b = getBytes((short) (data.length - 2));
		dummy[4] = b[0];
		dummy[5] = b[1];
		System.arraycopy(data, 0, dummy, 6, data.length - 2);
		return dummy;
	}

	/**
	 * Decodes the first request in d, or null if it is incomplete or of a function not served.
	 */
	public static ModbusRequest getModbusRequest(boolean isModbusTCP, byte[] d) {
		int length = ModbusRequestEndFinder.getFrameLength(isModbusTCP, d);
		if (length < 0 || d.length < length) return null;
		if (d.length > length) {
			byte[] tmp = new byte[length];
			System.arraycopy(d, 0, tmp, 0, length);
			d = tmp;
		}
		int function = uInt(d[isModbusTCP ? 7 : 1]);
		switch (function) {
		case 1:
			return new ModbusReadCoils(isModbusTCP, d);
		case 2:
			return new ModbusReadInput(isModbusTCP, d);
		case 3:
			return new ModbusReadHoldingRegister(isModbusTCP, d);
		case 4:
			return new ModbusReadInputRegister(isModbusTCP, d);
		case 6:
			return new ModbusWriteSingleRegister(isModbusTCP, d);
		case 16:
			return new ModbusWriteMultipleRegisters(isModbusTCP, d);
		case 17:
			return new ModbusSpecialRequest(isModbusTCP, d);
		case 23:
			return new ModbusReadWriteMultipleRegisters(isModbusTCP, d);
		}
		return null;
	}
}
