/*
 * Builds a function 15 request. The packed coil flags are copied to offset 7, into a buffer nine
 * bytes longer than the flags.
 */
package frontoffice.ModBusServer.Modbus;

public class ModbusWriteMultipleCoils extends ModbusRequest {

		public ModbusWriteMultipleCoils(boolean isModbusTCP, int deviceAddress, int startingAddress, int quantity,byte[] flags) {
			super(2,isModbusTCP, deviceAddress, startingAddress);
			setFunction(15);
			data=new byte[9+flags.length];
			setByteCount(flags.length);
			this.quantity=quantity;
			System.arraycopy(flags, 0, data, 7, flags.length);
		}
		
		


	}
