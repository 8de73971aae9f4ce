package frontoffice.ModBusServer.Modbus;

/**
 * response:
 *     0 address, 1 function, 2 byteCount, 3.. data
 *     <b>read byte by byte</b>
 */
public class ModbusResponseInputRegister extends ModbusResponse {

	/**
	 * ModbusResponse read input registers. function=04
	 * when the data arrives this also contains the CRC - last 2 bytes
	 * @param data
	 */
	public ModbusResponseInputRegister(boolean isModbusTCP,byte[] data) {
		super(4,isModbusTCP,data);
		// Only RTU caches the byte count from byte 2. For TCP the field keeps -1.
		if(!isModbusTCP) {
                        if(data!=null&&data.length>1) {
                            byteCount=getByteCount();
                        }

                }
	}
	/**
	 * @param transNr
	 * @param isModbusTCP
	 * @param deviceAddress
	 * @param quantity number of registers
	 */
	public ModbusResponseInputRegister(int transNr,boolean isModbusTCP,int deviceAddress,int quantity) {
		super(isModbusTCP,deviceAddress,transNr);
		this.quantity=quantity;
		// Each register takes two bytes, so quantity 10 gives 20.
		byteCount=quantity*2;
		setFunction(4);
		data=new byte[START_DATA+2+quantity*2];
	}
	public int getDeviceAddress() {
		return uInt(data[0]);
	}
	/**
	 * @return byte count
	 */
	public int getByteCount() {
		return uInt(data[2]);
	}

	/**
	 * get bytes from START_DATA
	 * @return
	 */
	public byte[] getBytes() {
		// Everything from START_DATA to the end, including the two CRC bytes of a received RTU
		// frame.
		byte[] b=new byte[data.length-START_DATA];
		System.arraycopy(data,START_DATA,b,0,data.length-START_DATA);
		return b;
	}

}
