package frontoffice.Util;

import frontoffice.Database.FODebug;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Byte helpers of the Modbus and M-Bus code. Multi-byte values are big-endian (high byte first)
 * unless the name says otherwise.
 */
public class BitTool {

    private BitTool() {
    }

    /** the byte as unsigned value 0..255 */
    public static int uInt(byte b) {
        return b & 0xff;
    }

    /** the low 8 bits */
    public static byte convertToByte(int value) {
        return (byte) (value & 0xff);
    }

    /** two upper case hex digits of the low byte, e.g. 10 gives "0A" */
    public static String getHex(int value) {
        String s = Integer.toHexString(value & 0xff).toUpperCase();
        return s.length() < 2 ? "0" + s : s;
    }

    /** the bytes as hex text separated by blanks, e.g. "01 0A FF" */
    public static String toHexText(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                sb.append(getHex(data[i]));
            }
        }
        return sb.toString();
    }

    /** prints the bytes as hex text to the debug output */
    public static void show(byte[] data) {
        FODebug.println(toHexText(data));
    }

    /** two bytes, high byte first */
    public static byte[] getBytes(char value) {
        return new byte[] { (byte) (value >> 8), (byte) value };
    }

    /** the unsigned 16-bit value at index, high byte first */
    public static char readChar(byte[] data, int index) {
        return (char) (((data[index] & 0xff) << 8) | (data[index + 1] & 0xff));
    }

    public static byte[] getBytesFloat(float value) {
        return ByteBuffer.allocate(4).putFloat(value).array();
    }

    public static byte[] getBytesDouble(double value) {
        return ByteBuffer.allocate(8).putDouble(value).array();
    }

    /** a float of 4 bytes, high byte first (ABCD) */
    public static float readFloat(byte[] b) {
        return ByteBuffer.wrap(b, 0, 4).getFloat();
    }

    /** a float of 4 bytes, low byte first (DCBA, Intel order) */
    public static float readFloatIntel(byte[] b) {
        return ByteBuffer.wrap(b, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    }

    /** a double of 8 bytes, high byte first */
    public static double readDouble(byte[] b) {
        return ByteBuffer.wrap(b, 0, 8).getDouble();
    }

    /** an unsigned 32-bit value whose two 16-bit words are swapped (CDAB) */
    public static long readLong4CDAB(byte[] b) {
        return (((long) (b[2] & 0xff)) << 24) | ((b[3] & 0xff) << 16) | ((b[0] & 0xff) << 8) | (b[1] & 0xff);
    }

    /** a new array with the bytes in reverse order */
    public static byte[] rotateBytes(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            r[i] = b[b.length - 1 - i];
        }
        return r;
    }

    /** packed BCD of 0..9999, high digits first: 1234 gives {0x12, 0x34} */
    public static char[] getBCDInt(int value) {
        int v = Math.abs(value) % 10000;
        char hi = (char) (((v / 1000) << 4) | ((v / 100) % 10));
        char lo = (char) ((((v / 10) % 10) << 4) | (v % 10));
        return new char[] { hi, lo };
    }
}
