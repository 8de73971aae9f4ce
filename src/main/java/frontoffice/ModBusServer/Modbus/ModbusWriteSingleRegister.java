/*
 * Builds or parses a function 6 request that writes one register, in an eight-byte frame. The
 * value sits at offset 4. The RTU form adds a CRC in the last two bytes. The TCP form puts a
 * six-byte MBAP header in front of the frame and leaves off the CRC.
 */
package frontoffice.ModBusServer.Modbus;

import frontoffice.Database.FODebug;

public class ModbusWriteSingleRegister extends ModbusRequest
{
  public ModbusWriteSingleRegister(boolean isModbusTCP, int deviceAddress, int startingAddress,int value)
  {
    super(4, isModbusTCP, deviceAddress, startingAddress);
    
    setFunction(6);
    data = new byte[8];
    setSmallInt(4, value);
    byteCount = 0;
    quantity = 0;
    FODebug.p("----- START_DATA: " + START_DATA);
    
  }

  public ModbusWriteSingleRegister(boolean isModbusTCP, byte[] d)
  {
    super(4, isModbusTCP, d);
    FODebug.p("----- START_DATA: " + START_DATA);
  }
 
  public int getStartingAddress()
  {
    if (startingAddress > 0) return startingAddress;
    // Without a positive stored address, it reads the two bytes just before START_DATA from the
    // parsed frame.
    return readChar(START_DATA - 2);
  }

  public byte[] getDataRTU()
  {
    data[0] = ((byte)deviceAddress);
    data[1] = ((byte)getFunction());
    setSmallInt(2, getStartingAddress());

    byte[] b = getCRC();

    System.arraycopy(b, 0, data, data.length - 2, b.length);
   
    return data;
  }


  public byte[] getDataTCP()
  {
    data[0] = (byte)deviceAddress;
    data[1] = (byte)getFunction();
    
    setSmallInt(2, startingAddress);
    
    // The header adds six bytes and the CRC takes two away, so the output is data.length + 4 bytes
    // long.
    byte[] dummy = new byte[data.length+4];
    
    byte[] t = getBytes((short)transNr);
    dummy[0] = t[0];
    dummy[1] = t[1];

    dummy[2] = 0;
    dummy[3] = 0;

    // The length field counts the unit id through the value: 8 - 2 = 6 for the usual frame.
    byte[] b = getBytes((short)(data.length - 2));
    dummy[4] = b[0];
    dummy[5] = b[1];
    
    // Copies the frame without its last two bytes, the CRC slot, after the header.
    System.arraycopy(data, 0, dummy, 6, data.length-2);

    return dummy;
  }
}
