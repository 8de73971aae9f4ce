package frontoffice.ModBusServer.Modbus;

/**
 *
 * response:
<b>
 * ModbusResponse:
 *   uInt address [0]
 *   uInt function[1]
 *   uInt byteCount [2]
 *
 */
public class ModbusResponseSpecial extends ModbusResponse {
	/**
	 * This hides the inherited START_DATA. Only the index methods here start at byte 3.
	 */
	public static final int START_DATA=3;
	/**
	 * <b>real data by response</b> start at POSITION: <b>3</b>
	 * @param function
	 * @param isModbusTCP
	 * @param data
	 */
	public ModbusResponseSpecial(int function,boolean isModbusTCP,byte[] data) {
		super(function,isModbusTCP,data);
	}
	public ModbusResponseSpecial(int transNr,boolean isModbusTCP,int deviceAddress,int quantity,int function) {
		super(isModbusTCP,deviceAddress,transNr);
		setFunction(function);
		// Address, function, byte count, quantity*2 data bytes and 2 trailing bytes: quantity 4
		// gives 13.
		data=new byte[5+quantity*2];
	}
	public int getDeviceAddress() {
		return uInt(data[0]);
	}
	public int getByteCount() {
		return uInt(data[2]);
	}
	public int getByteFromIndex(int index) {
		int i=START_DATA+index;
		return uInt(data[i]);
	}

	public int getShortFromIndex(int index) {
		int i=START_DATA+index;
		return readShort(i);
	}
	
	public String getTextFromIndex(int index,int byteCount) {	
		int i=START_DATA+index;
		return getString(i,byteCount);		
	}
}
