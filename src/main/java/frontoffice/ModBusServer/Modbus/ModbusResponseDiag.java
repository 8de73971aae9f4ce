package frontoffice.ModBusServer.Modbus;

/**
 *
 * response:
 * f: 8(Diagnostics)
 * byteCount:
 * data.length:8
<b>
 * ModbusResponse:
 * - function [1]
 * - subfunction [2],[3]
 * 
 * ModbusResponseDiag:
 *  uInt address [0]
 *
 * function=8
 * data [1]   - 0x08
 * subfunction [3]  
 * 0= transmits the received request data
 * 2= transmits a diagnostic register defined by user
 * 4= forces slave to listen only mode for devices using the Carriage Return/Line Feed mode.
 * 10= clears all communication event counters and the communication error log.
 * 11= returns the number of messages processed by the slave.
 * 12= returns the number of Exception Response messages being sent by the slave or by other slaves that the slave has communicated with.
 * 13= returns the number of unacknowledged messages processed by the slave.
 * 14= return the number of messages that have caused the slave to generate a Device Busy exception response.
 * 15= returns the number of messages not addressed to the slave, but to other slaves, that have been detected.
 * 16= returns the number of messages that the slave detects as being corrupted.
 * 17= returns the number of discarded characters caused by character breaks and/or parity errors occurring in the messages received by the slave.
 */
public class ModbusResponseDiag extends ModbusResponse {
	/**
	 * This hides the inherited START_DATA. Only the index methods of this class start at byte 4;
	 * inherited register getters keep the offset seen by ModbusResponse.
	 */
	public static final int START_DATA=4;
	/**
	 * <b>real data by response</b> start at POSITION: <b>4</b>
	 * @param isModbusTCP
	 * @param data
	 */
	public ModbusResponseDiag(boolean isModbusTCP,byte[] data) {
		super(8,isModbusTCP,data);
	}
	public int getDeviceAddress() {
		return uInt(data[0]);
	}
	public int getSubFunction() {
        // The subfunction is in bytes 2 and 3.
        return readShort(2);
	}

	public int getByteFromIndex(int index) {
		int i=START_DATA+index;
		return uInt(data[i]);
	}
	
	public int getShortFromIndex(int index) {
		int i=START_DATA+index;
		return readShort(i);
	}
	
	public int getCharFromIndex(int index) {
		int i=START_DATA+index;
		return readChar(i);
	}
	@Override
	public char readChar(int idx) {
		// High byte first. The char cast keeps 16 bits, so 0xFF, 0x01 give 0xFF01.
		return (char)(data[idx]<<8|(data[idx+1]&0xff));
	}
	
	public String getTextFromIndex(int index,int byteCount) {	
		int i=START_DATA+index;
		return getString(i,byteCount);		
	}

	}
