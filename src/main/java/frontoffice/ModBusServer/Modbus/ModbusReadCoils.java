package frontoffice.ModBusServer.Modbus;

/**
 * Read coils, function 1: address, function, starting address [2],[3], quantity [4],[5], CRC.
 */
public class ModbusReadCoils extends ModbusRequest {

	public ModbusReadCoils(boolean isModbusTCP, int deviceAddress, int startingAddress, int quantity) {
		super(4, isModbusTCP, deviceAddress, startingAddress);
		setFunction(1);
		data = new byte[8];
		this.quantity = quantity;
	}

	public ModbusReadCoils(boolean isModbusTCP, byte[] d) {
		super(4, isModbusTCP, d);
	}
}
