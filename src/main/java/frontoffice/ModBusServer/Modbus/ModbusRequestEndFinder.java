package frontoffice.ModBusServer.Modbus;

/**
 * Finds the end of a received Modbus request. TCP: 6-byte header plus the length in bytes 4 and 5.
 * RTU: the length follows from the function code.
 */
public class ModbusRequestEndFinder extends EndFinder {

	boolean isModbusTCP = true;
	int length = 0;

	public ModbusRequestEndFinder(boolean isModbusTCP, long startTimeOut, long dataTimeOut, long maxTimeOut) {
		this.isModbusTCP = isModbusTCP;
		this.startTimeOut = startTimeOut;
		this.dataTimeOut = dataTimeOut;
		this.maxTimeOut = maxTimeOut;
	}

	@Override
	public boolean isEnd(byte[] data) {
		int l = getFrameLength(isModbusTCP, data);
		if (l > 0 && data.length >= l) {
			length = l;
			return true;
		}
		return false;
	}

	/** length of the request found by the last isEnd */
	public int getLength() {
		return length;
	}

	/**
	 * Length of the first frame in d, or -1 while too few bytes are there to tell.
	 */
	public static int getFrameLength(boolean isModbusTCP, byte[] d) {
		if (d == null) return -1;
		if (isModbusTCP) {
			if (d.length < 8) return -1;
			return 6 + (((d[4] & 0xff) << 8) | (d[5] & 0xff));
		}
		if (d.length < 2) return -1;
		switch (d[1] & 0xff) {
		case 1: case 2: case 3: case 4: case 5: case 6:
			return 8;
		case 15: case 16:
			if (d.length < 7) return -1;
			return 9 + (d[6] & 0xff);
		case 23:
			if (d.length < 11) return -1;
			return 13 + (d[10] & 0xff);
		default:
			return 4;
		}
	}
}
