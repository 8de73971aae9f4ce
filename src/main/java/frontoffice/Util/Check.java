package frontoffice.Util;

/**
 * Small checks of input values.
 */
public class Check {

    private Check() {
    }

    /** true for null or a text of blanks only */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** true for null or no bytes */
    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }
}
