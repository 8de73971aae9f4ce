package frontoffice.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * Hands out the lines of a text one by one (e.g. the output of a command).
 */
public class LineReader {

    private final BufferedReader reader;

    public LineReader(String text) {
        reader = new BufferedReader(new StringReader(text == null ? "" : text));
    }

    /** the next line without its line end, null at the end of the text */
    public String next() {
        try {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
