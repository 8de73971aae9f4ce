/*
 * Builds a function 5 request in eight bytes. Bytes 4 and 5 are FF 00 for on and 00 00 for off.
 */
package frontoffice.ModBusServer.Modbus;

public class ModbusWriteSingleCoil extends ModbusRequest {

	public ModbusWriteSingleCoil(boolean isModbusTCP, int deviceAddress, int startingAddress,boolean coilValue) {
		super(2,isModbusTCP, deviceAddress, startingAddress);
		setFunction(5);
		data=new byte[8];
		if(coilValue) {
			data[4]=(byte)0xFF;
			data[5]=0;
		}else {
			data[4]=0;
			data[5]=0;
		}
	}





}
