/*
 * Builds and reads the Modbus reply to a write-single-register request, function 6. The byte-array
 * constructor hands a received frame to the base class, and the getters read the echoed address
 * and value from it. The field constructor keeps the address and value so that getDataTCP or
 * getDataRTU can lay out a fresh frame. Each of those calls replaces the data field, so the most
 * recent call decides what data holds.
 */
package frontoffice.ModBusServer.Modbus;

import frontoffice.Util.BitTool;

public class ModbusResponseWriteSingleRegister extends ModbusResponse{

	int valueWritten=0;
	
	public ModbusResponseWriteSingleRegister(boolean isModbusTCP, byte[] data) {
		super(6, isModbusTCP, data);
	}

	public ModbusResponseWriteSingleRegister(int transNr, boolean isModbusTCP, int deviceAddress, int startingAddress,int valueWritten) {
		super(isModbusTCP,deviceAddress,transNr);
		this.startingAddress=startingAddress;
		setFunction(6);
		this.valueWritten=valueWritten;
		data=new byte[START_DATA+2+this.quantity*2];	
	}


	/**
	 * Reads the register address from offset 2 using the base class's readShort, so it is only
	 * meaningful on a parsed frame.
	 */
	public int getRegisterAddress() {
		return readShort(2);
	}


	/**
	 * Reads the value written from offset 4, right after the two address bytes.
	 */
	public int getRegisterValue() {
		int ret=readShort(4); 
		return ret;
	}

	
	public byte[] getDataTCP() {
		
		// An exception reply is nine bytes: a six-byte MBAP header, then the unit id, the function
		// with 0x80 set and the error code. The length field is 9 - 6 = 3.
		if(this.errorCode>0) {
			// -- Errorfall
			
			data = new byte[9];
	
			byte[] t = this.getBytes((short) transNr);
			data[0] = t[0];
			data[1] = t[1];

			data[2] = (byte) 0;
			data[3] = 0;

			byte[] b = this.getBytes((short) (data.length - 6));
			data[4] = b[0];
			data[5] = b[1];

			data[6] = (byte) deviceAddress;
			data[7] = BitTool.convertToByte(this.getFunction() | 0x80);
			data[8] = BitTool.convertToByte(this.errorCode);
		}else {		
						
			// A normal reply echoes the request in twelve bytes, so the MBAP length field works
			// out to 12 - 6 = 6: unit, function, two address bytes and two value bytes.
			data = new byte[12];
	
			byte[] t = this.getBytes((short) transNr);
			data[0] = t[0];
			data[1] = t[1];

			data[2] = (byte) 0;
			data[3] = 0;

			byte[] b = this.getBytes((short) (data.length - 6));
			data[4] = b[0];
			data[5] = b[1];

			data[6] = (byte) deviceAddress;
			data[7] = (byte) this.getFunction();

			t = this.getBytes((short) this.startingAddress);
			data[8] = t[0];
			data[9] = t[1];

			t = this.getBytes((short) this.valueWritten);
			data[10] = t[0];
			data[11] = t[1];
		}
								
		return data;
	}

	
	public byte[] getDataRTU() {

		data = new byte[8];
		
		data[0] = (byte) deviceAddress;
		if(this.errorCode>0) {
			data[1]=BitTool.convertToByte(this.errorCode|0x80);
		}else {
			data[1] = (byte) this.getFunction();
		}

		// The char cast keeps the low 16 bits unsigned before BitTool splits them into two bytes.
		byte[] startingAddressB = BitTool.getBytes((char)this.startingAddress);
		data[2] = startingAddressB[0];
		data[3] = startingAddressB[1];

		byte[] quantityB = BitTool.getBytes((char)this.valueWritten);
		data[4] = quantityB[0];
		data[5] = quantityB[1];

		// Bytes 0 to 5 are all filled before getCRC is called, and its result is copied over the
		// last two of the eight bytes.
		byte[] b = this.getCRC();
		System.arraycopy(b, 0, data, data.length - 2, b.length);
		return data;
	}

	
}
