package frontoffice.ModBusServer.Modbus;

/**
 * ModbusResponse_ReadCoils. function=01
 * response:
 *     0 address, 1 function, 2 byteCount, 3.. data
 * coils:  bool
 * when the data arrives this also contains the CRC - last 2 bytes
 *
 */
public class ModbusResponseReadCoils extends ModbusResponse {
	public ModbusResponseReadCoils(boolean isModbusTCP,byte[] data) {
		super(1,isModbusTCP,data);
            
	}
	/**
	 * @param transNr
	 * @param isModbusTCP
	 * @param deviceAddress
	 * @param quantity number of registers
	 */
	public ModbusResponseReadCoils(int transNr,boolean isModbusTCP,int deviceAddress,int quantity) {
		super(isModbusTCP,deviceAddress,transNr);
		setFunction(1);
		byteCount=quantity*2;
		// Sized like the register templates: START_DATA plus quantity*2 plus 2 trailing bytes.
		data=new byte[START_DATA+2+quantity*2];
	}
	/**
	 * response
	 *     0 address, 1 function, 2 byteCount, 3.. data
	 * @return
	 */
	public int getByteCount() {
		return (char)uInt(data[2]);
	}
	/**
	 * <b>read coil status. bytes from coil 1 to 8 are in status bytes</b>
	 */
	public byte[] getCoilStatus() {
		// Clipped to the bytes present after byte 3. A frame of 3 bytes or fewer gives an empty
		// array.
		int count=data.length>3?Math.min(getByteCount(),data.length-3):0;
		byte[] status=new byte[count];		
		System.arraycopy(data,3,status,0,status.length);
		return status;
	}
	/**
	 * coilStatus last byte first &amp; bit 1 first..to 8 in byte
	 */
	@Override
	public boolean[] flags() {
		// Last status byte first, so with two bytes, coil 1 (bit 0 of the first byte) lands at
		// flag 8: {0x01, 0x02} sets flags 1 and 8.
		byte[] status=getCoilStatus();
		boolean[] f=new boolean[status.length*8];
		int pos=0;
		for(int i=status.length-1;i>=0;i--) {
			for(int k=0;k<8;k++) {
				if((status[i]>>k&0x01)>0) {
					f[pos]=true;
				} else {
					f[pos]=false;
				}
				pos++;
			}
		}
		return f;
	}
}
