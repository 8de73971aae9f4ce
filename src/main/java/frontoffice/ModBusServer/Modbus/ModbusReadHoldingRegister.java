package frontoffice.ModBusServer.Modbus;

/**
 * Read holding registers, function 3: address, function, starting address [2],[3], quantity [4],[5], CRC.
 */
public class ModbusReadHoldingRegister extends ModbusRequest {

	public ModbusReadHoldingRegister(boolean isModbusTCP, int deviceAddress, int startingAddress, int quantity) {
		super(4, isModbusTCP, deviceAddress, startingAddress);
		setFunction(3);
		data = new byte[8];
		this.quantity = quantity;
	}

	public ModbusReadHoldingRegister(boolean isModbusTCP, byte[] d) {
		super(4, isModbusTCP, d);
	}
}
