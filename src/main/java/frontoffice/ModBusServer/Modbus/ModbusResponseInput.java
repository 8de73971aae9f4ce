package frontoffice.ModBusServer.Modbus;

/**
<b> response:</b>
<br>byteCount:
<br>quantityInputs:
<b>
 * <i>ModbusRequest uses: address, function(2) and startingAdress + quantity</i>
</b>
 */
public class ModbusResponseInput extends ModbusResponse {

    /**
     * ModbusResponse read inputs. function=02
     * inputs: bool[] low byte first
     * when the data arrives this also contains the CRC - last 2 bytes
     * @param data received raw data
     */
    public ModbusResponseInput(boolean isModbusTCP,int deviceAddress,byte[] data) {
        super(2,isModbusTCP,data);

    }
    public ModbusResponseInput(boolean isModbusTCP,byte[] data) {
        super(2,isModbusTCP,data);
    }
    /**
     * @param transNr
     * @param isModbusTCP
     * @param deviceAddress device address
     * @param quantity number of registers
     */
    public ModbusResponseInput(int transNr,boolean isModbusTCP,int deviceAddress,int quantity) {
        super(isModbusTCP,deviceAddress,transNr);
        setFunction(2);
        byteCount=quantity*2;
        // Sized like the register templates: START_DATA plus quantity*2 plus 2 trailing bytes.
        data=new byte[START_DATA+2+quantity*2];
    }

    /**
     * byte count at POSITION 2
     * @return
     */

    public int getByteCount() {
        return (char)uInt(data[2]);
    }

    /**
     * <b>real data by response</b> start at POSITION: <b>3</b>
     * read input status. bytes from input 1 to 8 are in status bytes
     */
    public byte[] getInputStatus() {
        // Clipped to the bytes present after byte 3. A frame of 3 bytes or fewer gives an empty
        // array.
        int count=data.length>3?Math.min(getByteCount(),data.length-3):0;
        byte[] status=new byte[count];
        System.arraycopy(data,3,status,0,status.length);
        return status;
    }
    @Override
    public boolean[] flags() {
        byte[] status=getInputStatus();
        boolean[] f=new boolean[status.length*8];
        int pos=0;
        for(int i=0;i<status.length;i++) {
            for(int k=0;k<8;k++) {
                if((status[i]>>k&0x01)>0) {
                    f[pos]=true;
                } else {
                    f[pos]=false;
                }
                pos++;
            }
        }
        return f;
    }
    /**
     * Last status byte first: status {0x01, 0x02} sets flags 1 and 8.
     */
    public boolean[] flagsInvert8EABox() {
        byte[] status=getInputStatus();
        boolean[] f=new boolean[status.length*8];
        int pos=0;
        for(int i=status.length-1;i>=0;i--) {
            for(int k=0;k<8;k++) {
                if((status[i]>>k&0x01)>0) {
                    f[pos]=true;
                } else {
                    f[pos]=false;
                }
                pos++;
            }
        }
        return f;
    }
}
