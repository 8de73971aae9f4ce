/*
 * Holds a Modbus response frame in the inherited data array, either decoded from received bytes or
 * filled in as a template to send. Received bytes enter through getModbusResponse, which picks a
 * subclass by function code. The byte-array constructor strips the TCP header or keeps the RTU
 * frame, then takes the device address and function from the first two bytes. Register getters and
 * setters address data at START_DATA plus two bytes per register. A sender sets values first, then
 * calls getData, which writes the address, function and count or error bytes and adds a CRC for
 * RTU or a 6-byte header for TCP.
 */
package frontoffice.ModBusServer.Modbus;

import frontoffice.Database.FODebug;
import frontoffice.Util.BitTool;

/**
 *
 * response:
 * f: 6
 * byteCount:
 * data.length:8
<b>
 * ModbusResponse:
 *   uInt address [0]
 *   uInt function[1]
 *   uInt byteCount [2]
 *
 */
public class ModbusResponse extends ModbusPara {
    /**
     * Transaction number read from the first two received bytes when parsing TCP, and written back
     * into the first two bytes of the TCP header by getDataTCP.
     */
    int transNr=0;
    int startingAddress=0;
    /**
     * -1 means unset; getDataTCP cuts quantity*2 payload bytes from an error reply only when this
     * is above 0.
     */
    int quantity=-1;
    /**
     * Written into byte 2 by getDataRTU and getDataTCP; it stays -1 unless a subclass sets it.
     */
    int byteCount=-1;
    /**
     * 0 marks a normal reply; any value above 0 makes getDataRTU and getDataTCP build the
     * exception form, with function|0x80 in byte 1 and this code in byte 2.
     */
    int errorCode=0;
    /**
     * response template to be filled and sent
     * @param isModbusTCP
     * @param deviceAddress
     * @param transNr
     */
    public ModbusResponse(boolean isModbusTCP,int deviceAddress,int transNr) {
        super(3,isModbusTCP,deviceAddress);
        this.transNr=transNr;
    }

    /**
     * data is received <b>data array</b>
     * templates for other responses
     * @param  function
     * @param data received  data array
     */
    public ModbusResponse(int function,boolean isModbusTCP,byte[] d) {
        super(3,isModbusTCP);
        this.function=(char)function;
        // A TCP frame longer than 6 bytes loses its first 6 header bytes, so data[0] becomes the
        // unit byte that follows them; a TCP frame of 6 bytes or fewer falls through and is kept
        // whole like RTU.
        if(isModbusTCP==true&&d.length>6) {
            transNr=BitTool.readChar(d,0);
            data=new byte[d.length-6];
            System.arraycopy(d,6,data,0,d.length-6);
        } else {
            int toRead=d.length;
            // This compares the function passed in, because the frame's own function byte is only
            // read further down.
            if(getFunction()==6) {
               FODebug.p("Data:"+BitTool.toHexText(d));
                // function 6 responses are read with a fixed length of 8 bytes, limited to the received bytes
                toRead=Math.min(8,d.length);

            }
            data=new byte[toRead];
            System.arraycopy(d,0,data,0,toRead);
        }
        // The frame's own bytes override the passed device address and function, so an exception
        // reply keeps its high bit here and isError can see it.
        if(data.length>1) {
            deviceAddress=BitTool.uInt(data[0]);
            this.function=(char)BitTool.uInt(data[1]);
        }
    }


    public boolean isError() {
        // Example: function 0x83 has bit 0x80 set and counts as an error; 0x03 does not.
        if((getFunction()&0x80)>0) {
            return true;
        } else {
            return false;
        }
    }
    /** only by error
     */
    public int getErrorCode() {
        // Byte 2 holds the exception code only when isError is true; on a normal reply the same
        // byte is the byte count.
        char ret=(char)data[2];
        return ret;
    }
    public void setErrorCode(int errorCode) {
        this.errorCode=errorCode;
    }
    /** only by normal answer */
    @Override
    public int getLength() {
        char ret=0;
        // Returns 0 for an exception reply, since byte 2 then holds the error code instead of a
        // count.
        if(isError()==false) {
            ret=(char)data[2];
        }
        return ret;
    }
    /**
     * <b>real data by response start at START_DATA</b>
     * <br><b>in bytes</b>
     * @param index 0 .. quantity
     * @return
     */
    public int getRegister(int index) {
        // Each register is two bytes, so index 2 starts four bytes after START_DATA. START_DATA
        // here is the constant visible from this class; static fields of the same name declared in
        // subclasses do not change it.
        int i=START_DATA+index*2;
        return readShort(i);
    }
    public int getRegisterUInt(int index) {
        int i=START_DATA+index*2;
        return readChar(i);
    }
    public float getRegisterFloat(int index) {
        int i=START_DATA+index*2;
        // Reads four bytes, which are the register at index and the one after it.
        byte[] b=readBytes(i,4);
        float ret=BitTool.readFloat(b);
        return ret;
    }
    /**
     * <b>real data by response start at START_DATA</b>
     * <br><b>in bytes</b>
     * @param index 0 .. quantity
     */
    public float getRegisterFloatIntel(int index) {
        int i=START_DATA+index*2;
        byte[] b=readBytes(i,4);
        float ret=BitTool.readFloatIntel(b);
        return ret;
    }
    /**
     * <b>real data by response start at START_DATA</b>
     * <br><b>in bytes</b>
     * @param index 0 .. quantity
     */
    public long getRegisterULongCDAB(int index) {
        int i=START_DATA+index*2;
        return readULongCDAB(i);
    }
    /**
     * idx is an absolute byte offset, not a register index; the four bytes from there are copied
     * and decoded by BitTool.readLong4CDAB.
     */
    public final long readULongCDAB(int idx){
        byte[] b=new byte[4];
        System.arraycopy(data,idx,b,0,4);
        return BitTool.readLong4CDAB(b);
    }

    public long getRegisterULong(int index) {
        int i=START_DATA+index*2;
        return readULong(i);
    }
    public long getRegisterULong64(int index) {
        int i=START_DATA+index*2;
        return readULong64(i);
    }
    public long getRegisterLong(int index) {
        int i=START_DATA+index*2;
        return readLong(i);
    }

    /**
     * <b>real data by response start at START_DATA</b>
     * <br><b>in bytes</b>
     *             * take only high byte
     * @param index register register
     * @return
     */
    public int getRegisterOnlyHighByte(int index) {
        int i=START_DATA+index*2;
        // Example: a register read as 0x12AB gives 0x12 here and 0xAB from getRegisterOnlyLowByte.
        int r=readShort(i)&0xff00;
        r=r>>8;
        return r;
    }

    /**
     * <b>real data by response start at START_DATA</b>
     * <br><b>in bytes</b>
     * take only low byte
     * @param index register register
     * @return
     */
    public int getRegisterOnlyLowByte(int index) {
        int i=START_DATA+index*2;
        int r=readShort(i)&0xff;

        return r;
    }

    /**
     * true if bits 0 to 3 of the register hold the value 1
     * @return
     */
    public boolean getRegisterBoolean(int index) {
        int i=START_DATA+index*2;
        // Only the low four bits are compared, so 0x0011 gives true while 0x0003 and 0x0010 give
        // false.
        if((readShort(i)&0x000f)==1) return true;
        else return false;
    }
    /**
     * flag at a single bit of the register
     * @param index
     * @param at at which bit flag exists in register
     * @return
     */
    public boolean getRegisterBoolean(int index,int at) {
        boolean ret=false;
        int i=START_DATA+index*2;
        int v=readShort(i);
        // at counts from bit 0; for example at=3 tests the mask 0x0008.
        ret=(v&(1<<at))>0;

        return ret;
    }
    /**
     * time in s
     * @param index
     * @return time in ms
     */
    public long getRegisterTime(int index) {
        int i=START_DATA+index*2;
        return readTime(i);
    }
    public String getRegisterText(int index,int registerCount) {
        int i=START_DATA+index*2;
        // registerCount registers span registerCount*2 bytes; a null result is returned unchanged,
        // and any other result is trimmed of surrounding whitespace.
        String s=getString(i,registerCount*2);
        if(s!=null)  {s=s.trim();}
        return s;
    }
    public byte[] getRegisterBytes(int index,int registerCount) {
        int i=START_DATA+index*2;
        int length=registerCount*2;
       byte[] b=new byte[length];
       // System.arraycopy throws IndexOutOfBoundsException if the registers run past the end of
       // data.
       System.arraycopy(data,i,b,0,length);
       return b;
    }
    public double getRegisterDouble(int index) {
        int i=START_DATA+index*2;
        // A double spans eight bytes, which is four registers.
        byte[] b=new byte[8];
        System.arraycopy(data,i,b,0,b.length);
        double ret= BitTool.readDouble(b);
        return ret;
    }
    public double getRegisterDoubleRev(int index) {
        int i=START_DATA+index*2;
        byte[] b=new byte[8];
        System.arraycopy(data,i,b,0,b.length);
        // Same as getRegisterDouble, except that the bytes pass through BitTool.rotateBytes before
        // decoding.
        double ret= BitTool.readDouble(BitTool.rotateBytes(b));
        return ret;
    }
    /**
     * 16 flags from bytes 3 and 4, last byte first
     */
    public boolean[] flags() {
        // These are absolute bytes 3 and 4, independent of START_DATA.
        byte[] status=readBytes(3,2);
        boolean[] f=new boolean[status.length*8];
        int pos=0;
        // Walks the bytes from last to first and each byte's bits from lowest to highest. For
        // bytes {0x01,0x80}, f[7] is set from 0x80 and f[8] from 0x01; masking with 0x01 hides the
        // sign extension of >>.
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
    /**
     * get bytes from register
     */
    public boolean[] flags(int registerIndex) {
        // Same bit order as flags(), but it reads the two bytes of the register at registerIndex.
        byte[] status=readBytes(START_DATA+registerIndex*2,2);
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

    @Override
    public void setValue(int registerIndex,int value) {
        setSmallInt(registerIndex*2+START_DATA,value);
    }
    @Override
    public void setValueInt4(int registerIndex,int value) {
        setInt(registerIndex*2+START_DATA,value);
    }

    public void setValue(int registerIndex,long value) {
        setLong(registerIndex*2+START_DATA,value);
    }
    @Override
    public void setValue(int registerIndex,double value) {
        // The double is narrowed to a 4-byte float, so it fills two registers and loses precision;
        // setValueDouble writes all eight bytes instead.
        byte[] b=BitTool.getBytesFloat((float)value);
        setByteArray(registerIndex*2+START_DATA,b);
    }

    public void setValueDouble(int registerIndex,double value) {
        byte[] b=BitTool.getBytesDouble(value);
        BitTool.readDouble(b);
        setByteArray(registerIndex*2+START_DATA,b);
    }

    @Override
    public void setValue(int registerIndex,int valueLow,int valueHigh) {
        // valueLow goes in the low byte and valueHigh in the high byte, so low 0x34 with high 0x12
        // gives 0x1234. A valueLow above 0xFF spills into the high byte.
        setSmallInt(registerIndex*2+START_DATA,valueLow+(valueHigh<<8));
    }

    @Override
    public void setValue(int registerIndex,int valueLow,boolean valueHighBoolean) {
        int valueHigh=0;
        // The high byte is 1 for true and 0 for false, so low 5 with true gives 0x0105.
        if(valueHighBoolean==true) valueHigh=1;
        setSmallInt(registerIndex*2+START_DATA,valueLow+(valueHigh<<8));
    }

    @Override
    public void setValue(int registerIndex,boolean value) {
        int v=0;
        if(value==true) v=1;
         setSmallInt(registerIndex*2+START_DATA,v);
    }
/**
 * only 16 flags are supported (short) full filled with false
 * @param registerIndex
 * @param value
 */
    @Override
    public void setValue(int registerIndex,boolean value[]) {
        int v=0;
        for(int i=0;i<value.length;i++) {
            // value[i] sets bit i; for example {true,false,true} gives 5.
            if(value[i]==true) v=v|(1<<i);
        }
        setSmallInt(registerIndex*2+START_DATA,v);
    }
    @Override
    public void setValue(int registerIndex,byte[] value) {
        setByteArray(registerIndex*2+START_DATA,value);
    }
    /**
     * max data 9999
     * @param registerIndex
     * @param value max data 9999
     */
    @Override
    public void setValueBCD(int registerIndex,int value) {
        char[] sec=BitTool.getBCDInt(value);

        // Each element of the BCD array becomes one byte of a 4-byte buffer spanning two
        // registers; more than four elements overrun the buffer and throw.
        byte[] b=new byte[4];
        for(int i=0;i<sec.length;i++) {
            b[i]=BitTool.convertToByte(sec[i]);
        }

        setByteArray(registerIndex*2+START_DATA,b);
    }

    @Override
    public void setValue(int registerIndex,String value,int registerCount) {
        byte[] b=new byte[registerCount*2];
        if(value!=null) {
            // The appended terminator and the forced zero in the last byte keep the text
            // zero-terminated even when it is cut short, so "ABC" in one register becomes 'A',0. A
            // null value writes all zeros, and getBytes uses the platform default charset.
            value=value+"\0";
            int l=value.getBytes().length;
            if(l>registerCount*2) l=registerCount*2;
            System.arraycopy(value.getBytes(),0,b,0,l);
            if(b[b.length-1]!=0) {
              b[b.length-1]=(byte)0;
            }
        }
        setByteArray(registerIndex*2+START_DATA,b);
    }
    @Override
    public void setTime(int registerIndex,long time) {
        if(time!=0) {
          // Milliseconds become whole seconds; for example 90500 gives 90.
          int value=(int)(time/1000);
          setInt(registerIndex*2+START_DATA,value);
        } else {
          setInt(registerIndex*2+START_DATA,0);
        }
    }

    /**
     * get the complete data to send
     * @return
     */
    public byte[] getData() {
        if(isModbusTCP == true) {
            return getDataTCP();
        } else {
            return getDataRTU();
        }
    }


    public byte[] getDataRTU() {
        // The header bytes are written in place before getCRC is called, and the CRC then
        // overwrites the last two bytes of data. data must therefore already have two trailing
        // bytes, as the template subclasses allocate.
        data[0]=(byte)deviceAddress;
        if(errorCode>0) {
            data[1]=BitTool.convertToByte(getFunction()|0x80);
            data[2]=BitTool.convertToByte(errorCode);
        } else {
            data[1]=(byte)getFunction();
            if(getFunction()==6) {
                data[2]=0;// high byte of register address
            } else {
                data[2]=BitTool.convertToByte(byteCount);
            }
        }
        byte[] b=getCRC();
        System.arraycopy(b,0,data,data.length-2,b.length);
        return data;
    }
    public byte[] getDataTCP() {
        data[0]=(byte)deviceAddress;
        if(errorCode>0) {
            data[1]=BitTool.convertToByte(0x80|getFunction());
            data[2]=BitTool.convertToByte(errorCode);
            // An error reply carries no register payload, so quantity*2 bytes are cut from the end
            // and the shorter array replaces data.
            if(quantity>0) {
                int l=data.length-quantity*2;
                byte[] dummy=new byte[l];
                System.arraycopy(data,0,dummy,0,dummy.length);
                data=dummy;
            }
        } else {
            data[1]=(byte)getFunction();
            data[2] = BitTool.convertToByte(byteCount);
        }
         // The output is 6 header bytes plus data without its last two bytes, which are the CRC
         // slot that TCP does not use.
         byte[] dummy=new byte[data.length+4];
        byte[] t=getBytes((short)transNr);
        dummy[0]=t[0];
        dummy[1]=t[1];
        dummy[2]=0;
        dummy[3]=0;
        // real length
        byte[] b=getBytes((short)(data.length-2));
        // Example: a 9-byte data gives a length field of 7 and a 13-byte result.
        dummy[4]=b[0];
        dummy[5]=b[1];
        System.arraycopy(data,0,dummy,6,data.length-2);

        return dummy;
    }

    public static ModbusResponse getModbusResponse(boolean isModbusTCP,byte[] d) {
        ModbusResponse modbusResponse=null;
        int function=4;
        // TCP needs at least 8 bytes because the function sits at d[7], after 6 header bytes and
        // the unit byte; RTU needs 2 bytes for address and function. Shorter frames are logged and
        // give null.
        if((isModbusTCP==true&&d.length<8)||(isModbusTCP==false&&d.length<2)) {
            FODebug.pe("modbusResponse frame too short: "+d.length);
            BitTool.show(d);
            return null;
        }
        if(isModbusTCP==true) {function=uInt(d[7]);} else {function=uInt(d[1]);}
        // Codes 2, 3 and 4 also accept their exception form with 128 added. Codes 3 and 4 both
        // build a ModbusResponseRegister, and 6 and 23 both build a
        // ModbusResponseWriteSingleRegister. Any other code leaves the result null, which is
        // logged and returned.
        switch(function) {
            case 1:
                modbusResponse=new ModbusResponseReadCoils(isModbusTCP,d);
                break;
            case 2:
            case 2+128:
                modbusResponse=new ModbusResponseInput(isModbusTCP,d);
                break;
            case 3:
            case 3+128:
                modbusResponse=new ModbusResponseRegister(isModbusTCP,d);
                break;
            case 4:
            case 4+128:
                modbusResponse=new ModbusResponseRegister(isModbusTCP,d);
                break;
            case 6:
                modbusResponse=new ModbusResponseWriteSingleRegister(isModbusTCP,d);
                break;
            case 16:
                modbusResponse=new ModbusResponseWriteMultipleRegister(isModbusTCP,d);
                break;
            case 17:
                modbusResponse=new ModbusResponseSpecial(17,isModbusTCP,d);
                break;
            case 23:
                modbusResponse=new ModbusResponseWriteSingleRegister(isModbusTCP,d);
                break;

        }
         if(modbusResponse==null) {
            FODebug.pe("modbusResponse is null function: "+function);
            BitTool.show(d);
        }
        return modbusResponse;
    }
}
