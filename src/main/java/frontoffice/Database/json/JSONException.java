package frontoffice.Database.json;

/**
 * The error of a JSON text or of a JSON access (missing key, wrong type).
 */
public class JSONException extends RuntimeException {
    private static final long serialVersionUID = 5894276831604379907L;

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }

    /** runs a call of org.json and hands on its exception as this one */
    static <R> R call(java.util.function.Supplier<R> s) {
        try {
            return s.get();
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }
}
