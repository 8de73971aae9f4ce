package frontoffice.Database.json;

import java.io.Writer;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;

/**
 * A JSON object as the DBObjects write and read themselves (getJSON / init(JSONObject)) and as
 * the web, MQTT and import code exchange them. The text is parsed and printed by org.json.
 * <p>
 * On top of the org.json API it carries the null-tolerant getters of the program: getIntNull,
 * getLongNull, getDoubleNull and getBooleanNull give 0 (false) for a missing or null key,
 * getStringNull gives null, getDate gives the date of the stored epoch milliseconds (epoch 0
 * when missing). putNull stores JSON null for a null value, which getString and getStringNull
 * give back as null. Dates are stored as epoch
 * milliseconds, byte arrays as Base64 text.
 */
public class JSONObject {

    /** the JSON null value */
    public static final Object NULL = org.json.JSONObject.NULL;

    final org.json.JSONObject object;

    public JSONObject() {
        object = new org.json.JSONObject();
    }

    public JSONObject(String text) {
        object = JSONException.call(() -> new org.json.JSONObject(text));
    }

    public JSONObject(JSONTokener tokener) {
        object = JSONException.call(() -> new org.json.JSONObject(tokener.tokener));
    }

    JSONObject(org.json.JSONObject object) {
        this.object = object;
    }

    /** turns org.json values into this package's types */
    static Object wrap(Object o) {
        if (o instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) o);
        }
        if (o instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) o);
        }
        return o;
    }

    /** turns values into what org.json stores: Date as epoch ms, byte[] as Base64 text */
    static Object unwrap(Object o) {
        if (o instanceof JSONObject) {
            return ((JSONObject) o).object;
        }
        if (o instanceof JSONArray) {
            return ((JSONArray) o).array;
        }
        if (o instanceof Date) {
            return ((Date) o).getTime();
        }
        if (o instanceof byte[]) {
            return Base64.getEncoder().encodeToString((byte[]) o);
        }
        return o;
    }

    /** the names of the object, null if it has none */
    public static String[] getNames(JSONObject j) {
        return org.json.JSONObject.getNames(j.object);
    }

    public boolean has(String key) {
        return object.has(key);
    }

    /** true for a missing key or a JSON null */
    public boolean isNull(String key) {
        return object.isNull(key);
    }

    public Iterator<String> keys() {
        return object.keys();
    }

    public int length() {
        return object.length();
    }

    public Object get(String key) {
        return wrap(JSONException.call(() -> object.get(key)));
    }

    public Object opt(String key) {
        return wrap(object.opt(key));
    }

    /** the value as text (a number gives its text), null for a JSON null; a missing key throws */
    public String getString(String key) {
        Object o = get(key);
        return NULL.equals(o) ? null : o.toString();
    }

    public int getInt(String key) {
        return JSONException.call(() -> object.getInt(key));
    }

    public long getLong(String key) {
        return JSONException.call(() -> object.getLong(key));
    }

    public double getDouble(String key) {
        return JSONException.call(() -> object.getDouble(key));
    }

    public boolean getBoolean(String key) {
        return JSONException.call(() -> object.getBoolean(key));
    }

    public JSONObject getJSONObject(String key) {
        return new JSONObject(JSONException.call(() -> object.getJSONObject(key)));
    }

    public JSONArray getJSONArray(String key) {
        return new JSONArray(JSONException.call(() -> object.getJSONArray(key)));
    }

    /** null for a missing, null or empty array */
    public JSONArray getJSONArrayNullIfEmpty(String key) {
        org.json.JSONArray a = object.optJSONArray(key);
        return (a == null || a.length() == 0) ? null : new JSONArray(a);
    }

    /** null for a missing or null key, else the text */
    public String getStringNull(String key) {
        return object.isNull(key) ? null : getString(key);
    }

    /** 0 for a missing or null key */
    public int getIntNull(String key) {
        return object.isNull(key) ? 0 : getInt(key);
    }

    /** 0 for a missing or null key */
    public long getLongNull(String key) {
        return object.isNull(key) ? 0L : getLong(key);
    }

    /** 0 for a missing or null key */
    public double getDoubleNull(String key) {
        return object.isNull(key) ? 0d : getDouble(key);
    }

    /** false for a missing or null key */
    public boolean getBooleanNull(String key) {
        return object.isNull(key) ? false : getBoolean(key);
    }

    /** the date of the stored epoch milliseconds; epoch 0 for a missing or null key */
    public Date getDate(String key) {
        return new Date(getLongNull(key));
    }

    /** the bytes of the stored Base64 text; null for a missing or null key */
    public byte[] getBinary(String key) {
        if (object.isNull(key)) {
            return null;
        }
        try {
            return Base64.getDecoder().decode(getString(key));
        } catch (IllegalArgumentException e) {
            throw new JSONException("JSONObject[" + key + "] is not Base64 data.", e);
        }
    }

    public String optString(String key) {
        return optString(key, "");
    }

    public String optString(String key, String defaultValue) {
        Object o = object.opt(key);
        return (o == null || NULL.equals(o)) ? defaultValue : o.toString();
    }

    public int optInt(String key) {
        return object.optInt(key);
    }

    public int optInt(String key, int defaultValue) {
        return object.optInt(key, defaultValue);
    }

    public long optLong(String key) {
        return object.optLong(key);
    }

    public long optLong(String key, long defaultValue) {
        return object.optLong(key, defaultValue);
    }

    public double optDouble(String key, double defaultValue) {
        return object.optDouble(key, defaultValue);
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        return object.optBoolean(key, defaultValue);
    }

    public JSONArray optJSONArray(String key) {
        org.json.JSONArray a = object.optJSONArray(key);
        return a == null ? null : new JSONArray(a);
    }

    /**
     * Stores a value (JSONObject, JSONArray, String, Number, Boolean, Date, byte[]);
     * null removes the key.
     */
    public JSONObject put(String key, Object value) {
        JSONException.call(() -> object.put(key, unwrap(value)));
        return this;
    }

    public JSONObject put(String key, int value) {
        JSONException.call(() -> object.put(key, value));
        return this;
    }

    public JSONObject put(String key, long value) {
        JSONException.call(() -> object.put(key, value));
        return this;
    }

    public JSONObject put(String key, double value) {
        JSONException.call(() -> object.put(key, value));
        return this;
    }

    public JSONObject put(String key, boolean value) {
        JSONException.call(() -> object.put(key, value));
        return this;
    }

    /** stores JSON null for a null value */
    public JSONObject putNull(String key, Object value) {
        return put(key, value == null ? NULL : value);
    }

    public JSONObject putNull(String key, int value) {
        return put(key, value);
    }

    public JSONObject putNull(String key, double value) {
        return put(key, value);
    }

    public JSONObject putNull(String key, boolean value) {
        return put(key, value);
    }

    /** stores the value only if it is not 0 (getIntNull reads a missing key as 0) */
    public JSONObject putIfNotNul(String key, int value) {
        if (value != 0) {
            put(key, value);
        }
        return this;
    }

    public Writer write(Writer writer) {
        return JSONException.call(() -> object.write(writer));
    }

    @Override
    public String toString() {
        return object.toString();
    }

    public String toJSONString() {
        return object.toString();
    }

    public String toString(int indentFactor) {
        return JSONException.call(() -> object.toString(indentFactor));
    }
}
