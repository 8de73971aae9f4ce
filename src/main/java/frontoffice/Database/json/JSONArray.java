package frontoffice.Database.json;

/**
 * An ordered list of JSON values, held by an org.json array. Nested objects and arrays are
 * handed out as this package's types.
 */
public class JSONArray {

    final org.json.JSONArray array;

    public JSONArray() {
        array = new org.json.JSONArray();
    }

    public JSONArray(String text) {
        array = JSONException.call(() -> new org.json.JSONArray(text));
    }

    public JSONArray(JSONTokener tokener) {
        array = JSONException.call(() -> new org.json.JSONArray(tokener.tokener));
    }

    JSONArray(org.json.JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    public Object get(int index) {
        return JSONObject.wrap(JSONException.call(() -> array.get(index)));
    }

    public Object opt(int index) {
        return JSONObject.wrap(array.opt(index));
    }

    public boolean isNull(int index) {
        return array.isNull(index);
    }

    public int getInt(int index) {
        return JSONException.call(() -> array.getInt(index));
    }

    public long getLong(int index) {
        return JSONException.call(() -> array.getLong(index));
    }

    public int optInt(int index, int defaultValue) {
        return array.optInt(index, defaultValue);
    }

    public long optLong(int index, long defaultValue) {
        return array.optLong(index, defaultValue);
    }

    public double getDouble(int index) {
        return JSONException.call(() -> array.getDouble(index));
    }

    /** the value as text (a number gives its text), null for a JSON null */
    public String getString(int index) {
        Object o = get(index);
        return JSONObject.NULL.equals(o) ? null : o.toString();
    }

    /** null for a missing, null or empty entry, else the text */
    public String getStringNullIfEmpty(int index) {
        Object o = array.opt(index);
        if (o == null || org.json.JSONObject.NULL.equals(o)) {
            return null;
        }
        String s = o.toString();
        return s.isEmpty() ? null : s;
    }

    public JSONObject getJSONObject(int index) {
        return new JSONObject(JSONException.call(() -> array.getJSONObject(index)));
    }

    public JSONObject optJSONObject(int index) {
        org.json.JSONObject o = array.optJSONObject(index);
        return o == null ? null : new JSONObject(o);
    }

    public JSONArray getJSONArray(int index) {
        return new JSONArray(JSONException.call(() -> array.getJSONArray(index)));
    }

    /** appends a value (JSONObject, JSONArray, String, Number, Boolean, Date, byte[]) */
    public JSONArray put(Object value) {
        array.put(JSONObject.unwrap(value));
        return this;
    }

    public JSONArray put(int value) {
        array.put(value);
        return this;
    }

    public JSONArray put(long value) {
        array.put(value);
        return this;
    }

    public JSONArray put(double value) {
        JSONException.call(() -> array.put(value));
        return this;
    }

    public JSONArray put(boolean value) {
        array.put(value);
        return this;
    }

    @Override
    public String toString() {
        return array.toString();
    }

    public String toString(int indentFactor) {
        return array.toString(indentFactor);
    }
}
