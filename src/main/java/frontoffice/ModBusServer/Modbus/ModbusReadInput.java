package frontoffice.ModBusServer.Modbus;

/**
 * Read discrete inputs, function 2: address, function, starting address [2],[3], quantity [4],[5], CRC.
 */
public class ModbusReadInput extends ModbusRequest {

	public ModbusReadInput(boolean isModbusTCP, int deviceAddress, int startingAddress, int quantity) {
		super(4, isModbusTCP, deviceAddress, startingAddress);
		setFunction(2);
		data = new byte[8];
		this.quantity = quantity;
	}

	public ModbusReadInput(boolean isModbusTCP, byte[] d) {
		super(4, isModbusTCP, d);
	}
}
