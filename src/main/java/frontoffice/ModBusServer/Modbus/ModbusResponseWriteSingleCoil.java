package frontoffice.ModBusServer.Modbus;

/**
<b> response:</b>
<br>outputAddress: [2],[3]
<br>outputValue: [4],[5]
 */
public class ModbusResponseWriteSingleCoil extends ModbusResponse {

    /**
     * ModbusResponse write single coil. function=05
     * when the data arrives this also contains the CRC - last 2 bytes
     * @param data received raw data
     */
    public ModbusResponseWriteSingleCoil(boolean isModbusTCP,byte[] data) {
        super(5,isModbusTCP,data);

    }
   
    /**
     * @param transNr
     * @param isModbusTCP
     * @param deviceAddress deviceAddress
     * @param quantity number of registers
     */
    public ModbusResponseWriteSingleCoil(int transNr,boolean isModbusTCP,int deviceAddress,int quantity) {
        super(isModbusTCP,deviceAddress,transNr);
        setFunction(5);
        // Sized like the register templates: START_DATA plus quantity*2 plus 2 trailing bytes.
        data=new byte[START_DATA+2+quantity*2];
    }


    public int getOutputAddress() {
        // The output address is in bytes 2 and 3, after address and function.
        return readShort(2);
    }
    
    public boolean getOutputValue() {
        boolean ret=false;
        // Any nonzero value counts as on, e.g. 0xFF00.
        if(readShort(4)!=0) ret=true;

        return ret;
    }
   
    
}
