package frontoffice.Database.json;

import java.io.InputStream;
import java.io.Reader;

/**
 * Reads a JSON text from a string or a stream; mostly handed to new JSONObject(tokener).
 * The parsing is done by org.json.
 */
public class JSONTokener {

    final org.json.JSONTokener tokener;

    public JSONTokener(String text) {
        tokener = new org.json.JSONTokener(text);
    }

    public JSONTokener(Reader reader) {
        tokener = new org.json.JSONTokener(reader);
    }

    public JSONTokener(InputStream in) {
        tokener = new org.json.JSONTokener(in);
    }

    /** the next value: a JSONObject, JSONArray, String, Number, Boolean or JSONObject.NULL */
    public Object nextValue() {
        return JSONObject.wrap(JSONException.call(() -> tokener.nextValue()));
    }
}
