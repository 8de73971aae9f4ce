/*
 * Builds function 16 requests that write a block of registers. Callers can give a register count,
 * a string or a string padded to a fixed length. Each register holds two bytes, and the buffer
 * reserves nine bytes beyond them. getData fills in the header and CRC before the base class
 * returns the frame.
 */
package frontoffice.ModBusServer.Modbus;

import java.util.Calendar;

public class ModbusWriteMultipleRegisters extends ModbusRequest {

		public ModbusWriteMultipleRegisters(boolean isModbusTCP, int deviceAddress, int startingAddress, int quantity) {
			super(7,isModbusTCP,deviceAddress,startingAddress);
			setFunction(16);
			byteCount=quantity*2;
			data=new byte[9+byteCount];
			this.quantity=quantity;
		}
		
		
		public ModbusWriteMultipleRegisters(boolean isModbusTCP, int deviceAddress, int startingAddress, String text) {
			super(7,isModbusTCP,deviceAddress,startingAddress);
			int q=text.length()/2;
			setFunction(16);
			// An odd-length text rounds up to a whole register. For example, 5 chars gives q = 3,
			// byteCount 6 and a 15-byte buffer.
			if(text.length()%2!=0) q++;
			byteCount=q*2;
			data=new byte[9+byteCount];
			this.quantity=q;
			
			if(text.length()%2!=0) q++;

			setString(START_DATA, text);
		}

		
		/**
		 * The text is padded with NUL chars up to length, and length rounds up to whole registers.
		 * For example, "AB" with length 5 becomes "AB\0\0\0", so q = 3.
		 */
		public ModbusWriteMultipleRegisters(boolean isModbusTCP, int deviceAddress, int startingAddress, String text,int length) {
			super(7,isModbusTCP,deviceAddress,startingAddress);
			setFunction(16);
			int q=length/2;
			if(length%2!=0) q++;
			while(text.length()<length) text=text+"\0";
			
			byteCount=q*2;
			data=new byte[9+byteCount];
			this.quantity=q;
			
			setString(START_DATA, text);
		}
		
		public ModbusWriteMultipleRegisters(boolean isModbusTCP, byte[] d) {
			super(7,isModbusTCP,d);
			setFunction(16);
		}


		/**
		 * Returns seconds since 1970-01-01 00:00:00.000 as read in Calendar's default time zone.
		 * The numeric fields are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND and
		 * MILLISECOND.
		 */
		public int getIntUTC(long time) {
			Calendar c = Calendar.getInstance();
			c.set(1, 1970);
			c.set(2, 0);
			c.set(5, 1);
			c.set(11, 0);
			c.set(12, 0);
			c.set(13, 0);
			c.set(14, 0);
			return (int)(((time - c.getTimeInMillis())/1000));
		}

		
		public byte[] getData() {

			data[0] = (byte)deviceAddress;
			data[1] = (byte) this.getFunction();

			setSmallInt(2,startingAddress);
			// A negative quantity or byteCount leaves those header bytes as they already are.
			if (quantity>=0)setSmallInt(4,quantity);
			if (byteCount>=0) data[6] = (byte) byteCount;

			byte[] b = this.getCRC();
			System.arraycopy(b, 0, data, data.length - 2, b.length);
			
			return super.getData();
		}


		public int getStartingAddress() {
			// Only a positive address is taken as cached, so an address of 0 is read from offset 2
			// on every call.
			if(startingAddress>0) return startingAddress;
			startingAddress= readShort(2);
			return startingAddress;
		}



	}
