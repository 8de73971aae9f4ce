package frontoffice.ModBusServer.Modbus;

/**
 * Read/write multiple registers, function 23: address, function, read starting address [2],[3],
 * read quantity [4],[5], write starting address [6],[7], write quantity [8],[9], byte count [10],
 * values from [11], CRC.
 */
public class ModbusReadWriteMultipleRegisters extends ModbusRequest {

	public ModbusReadWriteMultipleRegisters(boolean isModbusTCP, byte[] d) {
		super(11, isModbusTCP, d);
	}
}
