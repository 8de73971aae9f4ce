package frontoffice.ModBusServer.Modbus;

/**
 * response:
 *     0 address, 1 function, 2 byteCount, 3.. data
 *     <b>read byte by byte</b>
 */
public class ModbusResponseRegister extends ModbusResponse {

	/**
	 * template for reading registers
	 * @param data
	 */
	public ModbusResponseRegister(boolean isModbusTCP,byte[] data) {
		super(3,isModbusTCP,data);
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
	public ModbusResponseRegister(int transNr,boolean isModbusTCP,int deviceAddress,int quantity) {
		super(isModbusTCP,deviceAddress,transNr);
		this.quantity=quantity;
                // Each register takes two bytes. getData writes this count into byte 2.
                byteCount=quantity*2;
		setFunction(3);
		data=new byte[START_DATA+2+quantity*2];
	}
	public int getDeviceAddress() {
		return uInt(data[0]);
	}
	/**
	 *
	 * @return quantity*2: bytes
	 */
	public int getByteCount() {
		return uInt(data[2]);
	}
        public byte[] getBytes() {
            // Includes the two CRC bytes of a received RTU frame.
            byte[] b=new byte[data.length-START_DATA];
            System.arraycopy(data,START_DATA,b,0,data.length-START_DATA);
            return b;
	}

}
