package frontoffice.Util;

import java.util.ArrayList;

/**
 * Splits a text at a delimiter that is not preceded by the escape character, as in EDIFACT
 * (MSCONS): with delimiter ":" and escape "?", "a?:b:c" gives "a:b" and "c". The escape
 * character itself is dropped; "??" gives "?". Empty fields are kept.
 */
public class EscapeTokenizer {

    private final ArrayList<String> values = new ArrayList<String>();

    public EscapeTokenizer(String data, String delimiter, String escape) {
        if (data == null) {
            return;
        }
        char esc = (escape == null || escape.length() == 0) ? 0 : escape.charAt(0);
        StringBuilder field = new StringBuilder();
        int i = 0;
        while (i < data.length()) {
            char ch = data.charAt(i);
            if (esc != 0 && ch == esc && i + 1 < data.length()) {
                field.append(data.charAt(i + 1));
                i += 2;
            } else if (data.startsWith(delimiter, i)) {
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
}
