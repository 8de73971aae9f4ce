package frontoffice.ModBusServer.Modbus;

/**
 * Read input registers, function 4: address, function, starting address [2],[3], quantity [4],[5], CRC.
 */
public class ModbusReadInputRegister extends ModbusRequest {

	public ModbusReadInputRegister(boolean isModbusTCP, int deviceAddress, int startingAddress, int quantity) {
		super(4, isModbusTCP, deviceAddress, startingAddress);
		setFunction(4);
		data = new byte[8];
		this.quantity = quantity;
	}

	public ModbusReadInputRegister(boolean isModbusTCP, byte[] d) {
		super(4, isModbusTCP, d);
	}
}
