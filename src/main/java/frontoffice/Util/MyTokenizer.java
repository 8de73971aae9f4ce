package frontoffice.Util;

import java.util.ArrayList;

/**
 * Splits a line into its fields, e.g. a row of a CSV file. The delimiter is ";" unless given;
 * empty fields are kept, so field i is column i ("a;;b" gives "a", "", "b"). With a quote
 * character, delimiters between quotes belong to the field and the quotes are dropped
 * ("\"1;2\";3" gives "1;2" and "3"). An empty text gives no field.
 */
public class MyTokenizer {

    private final ArrayList<String> values = new ArrayList<String>();

    /** with dotThousand, a dot in a number is a thousands separator ("1.234,5" is 1234.5) */
    private boolean dotThousand = false;

    public MyTokenizer(String text) {
        this(text, ";", null);
    }

    public MyTokenizer(String text, String delimiter) {
        this(text, delimiter, null);
    }

    public MyTokenizer(String text, String delimiter, String quote) {
        if (text == null || text.length() == 0) {
            return;
        }
        char q = (quote == null || quote.length() == 0) ? 0 : quote.charAt(0);
        StringBuilder field = new StringBuilder();
        boolean inQuote = false;
        int i = 0;
        while (i < text.length()) {
            char ch = text.charAt(i);
            if (q != 0 && ch == q) {
                inQuote = !inQuote;
                i++;
            } else if (!inQuote && text.startsWith(delimiter, i)) {
                values.add(field.toString());
                field.setLength(0);
                i += delimiter.length();
            } else {
                field.append(ch);
                i++;
            }
        }
        values.add(field.toString());
    }

    public ArrayList<String> values() {
        return values;
    }

    public String get(int index) {
        return values.get(index);
    }

    public void setDotThousand(boolean dotThousand) {
        this.dotThousand = dotThousand;
    }

    public Integer getInt(int index) {
        return Integer.valueOf(get(index).trim());
    }

    public long getLong(int index) {
        return Long.parseLong(get(index).trim());
    }

    public boolean getBoolean(int index) {
        return Boolean.parseBoolean(get(index).trim());
    }

    /** reads "1,5" and "1.5"; see setDotThousand */
    public double getDouble(int index) {
        String s = get(index).trim();
        if (dotThousand) {
            s = s.replace(".", "");
        }
        return Double.parseDouble(s.replace(',', '.'));
    }

    /** as getDouble, but an empty field gives 0 */
    public double getDoubleNullIfEmpty(int index) {
        if (get(index).trim().length() == 0) {
            return 0;
        }
        return getDouble(index);
    }
}
