/*
 * Represents the reply to a function 16 write. A received reply is parsed by the parent
 * constructor, while a template keeps startingAddress and quantity and rebuilds data from scratch
 * whenever getDataTCP or getDataRTU runs. Both builders replace data with a new fixed-size array,
 * so the array allocated in the template constructor is not the one sent.
 */
package frontoffice.ModBusServer.Modbus;

import frontoffice.Util.BitTool;

/**
 * response to writing multiple registers, function=16
 */
public class ModbusResponseWriteMultipleRegister extends ModbusResponse {

    
	public ModbusResponseWriteMultipleRegister(boolean isModbusTCP,byte[] data) {
            super(16,isModbusTCP,data);
	}
        /**
         * template for writing multiple registers
         * @param transNr
         * @param isModbusTCP
         * @param deviceAddress
         * @param startingAddress
         * @param quantity
         */
	public ModbusResponseWriteMultipleRegister(int transNr,boolean isModbusTCP,int deviceAddress,int startingAddress,int quantity) {
		super(isModbusTCP,deviceAddress,transNr);
		this.quantity=quantity;
                this.startingAddress=startingAddress;
		setFunction(16);
		data=new byte[START_DATA+2+quantity*2];
	}

	public int getByteCount() {
		return (char)uInt(data[1]);
	}
        public int getStartingAddress() {
            return readShort(1);
        }
        public int getQuantity() {
            return readShort(3);
        }
	@Override
	public byte[] getDataTCP() {
            // An exception reply is 9 bytes: 6 header bytes, the unit byte, function|0x80 and the
            // code, so the length field data.length-6 is 3.
            if(errorCode>0) {
                data=new byte[9];
                byte[] t=getBytes((short)transNr);
                data[0]=t[0];
                data[1]=t[1];
                data[2]=0;
                data[3]=0;
                byte[] b=getBytes((short)(data.length-6));
                data[4]=b[0];
                data[5]=b[1];
                data[6]=(byte)deviceAddress;
                data[7]=BitTool.convertToByte(getFunction()|0x80);
                data[8]=BitTool.convertToByte(errorCode);
            } else {
                // A normal reply is 12 bytes with a length field of 6: unit, function, and two
                // 2-byte fields for startingAddress and quantity.
                data=new byte[12];
                byte[] t=getBytes((short)transNr);
                data[0]=t[0];
                data[1]=t[1];
                data[2]=0;
                data[3]=0;
                byte[] b=getBytes((short)(data.length-6));
                data[4]=b[0];
                data[5]=b[1];
                data[6]=(byte)deviceAddress;
                data[7]=(byte)getFunction();
                t=getBytes((short)startingAddress);
                data[8]=t[0];
                data[9]=t[1];
                t=getBytes((short)quantity);
                data[10]=t[0];
                data[11]=t[1];
            }
            return data;
        }
        @Override
        public byte[] getDataRTU() {
            // The RTU reply is always 8 bytes: address, function byte, startingAddress, quantity
            // and the CRC. The CRC is placed in the last two bytes only after the other bytes are
            // filled.
            data=new byte[8];
            data[0]=(byte)deviceAddress;
            if(errorCode>0) {
              data[1]=BitTool.convertToByte(errorCode|0x80);
            } else {
              data[1]=(byte)getFunction();
            }
            byte[] startingAddressB=BitTool.getBytes((char)startingAddress);
            data[2]=startingAddressB[0];
            data[3]=startingAddressB[1];
            byte[] quantityB=BitTool.getBytes((char)quantity);
            data[4]=quantityB[0];
            data[5]=quantityB[1];
            byte[] b=getCRC();
            System.arraycopy(b,0,data,data.length-2,b.length);
            return data;
        }

}
