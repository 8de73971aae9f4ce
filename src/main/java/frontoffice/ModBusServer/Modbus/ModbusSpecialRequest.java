/*
 * Builds a request whose function code is chosen by the caller and kept in a char field. The
 * buffer is ten bytes for TCP and four for RTU.
 */
package frontoffice.ModBusServer.Modbus;

public class ModbusSpecialRequest extends ModbusRequest {
	
	char function=0;
			

	public ModbusSpecialRequest(boolean isModbusTCP,int deviceAddress,int function) {
		super(2, isModbusTCP,deviceAddress,0);
		this.function=(char)function;
		if(isModbusTCP)data=new byte[10];
		else data=new byte[4];
	}

	public ModbusSpecialRequest(boolean isModbusTCP, byte[] d) {
		super(2, isModbusTCP, d);
	}
	
	
	
}
