package frontoffice.ModBusServer.Modbus;

/**
 * Frame of a Modbus request or response in RTU layout: address [0], function [1], then the
 * function's fields and 2 trailing CRC bytes. Register values start at START_DATA and are written
 * high byte first. For Modbus TCP the 6-byte header is added or removed by the subclasses.
 */
public abstract class ModbusPara {

	/** byte index of the first register value in data */
	protected final int START_DATA;
	protected boolean isModbusTCP = true;
	protected int deviceAddress = 0;
	protected char function = 0;
	protected byte[] data = null;

	public ModbusPara(int startData, boolean isModbusTCP) {
		this.START_DATA = startData;
		this.isModbusTCP = isModbusTCP;
	}

	public ModbusPara(int startData, boolean isModbusTCP, int deviceAddress) {
		this(startData, isModbusTCP);
		this.deviceAddress = deviceAddress;
	}

	public int getFunction() {
		return function;
	}

	public void setFunction(int function) {
		this.function = (char) function;
	}

	public boolean isModbusTCP() {
		return isModbusTCP;
	}

	/** number of bytes of the frame without TCP header */
	public int getLength() {
		if (data == null) return 0;
		return data.length;
	}

	public static int uInt(byte b) {
		return b & 0xff;
	}

	/** two bytes, high byte first */
	public byte[] getBytes(short s) {
		return new byte[] { (byte) (s >> 8), (byte) s };
	}

	public final int readShort(int idx) {
		return (short) ((data[idx] << 8) | (data[idx + 1] & 0xff));
	}

	public char readChar(int idx) {
		return (char) (((data[idx] & 0xff) << 8) | (data[idx + 1] & 0xff));
	}

	public final long readLong(int idx) {
		return (data[idx] << 24) | ((data[idx + 1] & 0xff) << 16) | ((data[idx + 2] & 0xff) << 8) | (data[idx + 3] & 0xff);
	}

	public final long readULong(int idx) {
		return readLong(idx) & 0xffffffffL;
	}

	public final long readULong64(int idx) {
		long ret = 0;
		for (int i = 0; i < 8; i++) {
			ret = (ret << 8) | (data[idx + i] & 0xff);
		}
		return ret;
	}

	/** seconds since 1970 in 4 bytes, returned in ms */
	public final long readTime(int idx) {
		return readULong(idx) * 1000L;
	}

	public final byte[] readBytes(int idx, int length) {
		byte[] b = new byte[length];
		System.arraycopy(data, idx, b, 0, length);
		return b;
	}

	/** text up to the first 0 byte */
	public String getString(int idx, int length) {
		if (idx + length > data.length) length = data.length - idx;
		if (length <= 0) return null;
		int l = 0;
		while (l < length && data[idx + l] != 0) l++;
		return new String(data, idx, l);
	}

	public void setString(int idx, String text) {
		if (text == null) return;
		setByteArray(idx, text.getBytes());
	}

	public void setByteArray(int idx, byte[] b) {
		int l = Math.min(b.length, data.length - idx);
		System.arraycopy(b, 0, data, idx, l);
	}

	public void setSmallInt(int idx, int value) {
		data[idx] = (byte) (value >> 8);
		data[idx + 1] = (byte) value;
	}

	public void setInt(int idx, int value) {
		setSmallInt(idx, value >> 16);
		setSmallInt(idx + 2, value);
	}

	public void setLong(int idx, long value) {
		setInt(idx, (int) (value >> 32));
		setInt(idx + 4, (int) value);
	}

	/** CRC-16 (polynomial 0xA001, start 0xFFFF) over all bytes but the last two, low byte first */
	public byte[] getCRC() {
		int crc = 0xffff;
		for (int i = 0; i < data.length - 2; i++) {
			crc ^= data[i] & 0xff;
			for (int k = 0; k < 8; k++) {
				if ((crc & 1) != 0) crc = (crc >> 1) ^ 0xa001;
				else crc = crc >> 1;
			}
		}
		return new byte[] { (byte) crc, (byte) (crc >> 8) };
	}

	public void setValue(int registerIndex, int value) {
		setSmallInt(START_DATA + registerIndex * 2, value);
	}

	public void setValueInt4(int registerIndex, int value) {
		setInt(START_DATA + registerIndex * 2, value);
	}

	public void setValue(int registerIndex, double value) {
		setInt(START_DATA + registerIndex * 2, Float.floatToIntBits((float) value));
	}

	public void setValue(int registerIndex, int valueLow, int valueHigh) {
		setValue(registerIndex, valueLow + (valueHigh << 8));
	}

	public void setValue(int registerIndex, int valueLow, boolean valueHigh) {
		setValue(registerIndex, valueLow, valueHigh ? 1 : 0);
	}

	public void setValue(int registerIndex, boolean value) {
		setValue(registerIndex, value ? 1 : 0);
	}

	public void setValue(int registerIndex, boolean[] value) {
		int v = 0;
		for (int i = 0; i < value.length && i < 16; i++) {
			if (value[i]) v = v | (1 << i);
		}
		setValue(registerIndex, v);
	}

	public void setValue(int registerIndex, byte[] value) {
		setByteArray(START_DATA + registerIndex * 2, value);
	}

	/** four decimal digits, one per byte */
	public void setValueBCD(int registerIndex, int value) {
		byte[] b = new byte[4];
		for (int i = 3; i >= 0; i--) {
			b[i] = (byte) (value % 10);
			value = value / 10;
		}
		setByteArray(START_DATA + registerIndex * 2, b);
	}

	public void setValue(int registerIndex, String value, int registerCount) {
		byte[] b = new byte[registerCount * 2];
		if (value != null) {
			byte[] v = value.getBytes();
			System.arraycopy(v, 0, b, 0, Math.min(v.length, b.length - 1));
		}
		setByteArray(START_DATA + registerIndex * 2, b);
	}

	/** time in ms, written as seconds in two registers */
	public void setTime(int registerIndex, long time) {
		setInt(START_DATA + registerIndex * 2, (int) (time / 1000));
	}
}
