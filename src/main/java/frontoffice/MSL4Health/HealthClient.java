package frontoffice.MSL4Health;

import frontoffice.Database.FODebug;
import frontoffice.Database.json.JSONObject;

import java.util.HashMap;

/**
 * STAND-IN for the client of an MSL4Health device (a measuring device reached under the device's
 * name as server). The device protocol is not part of this build, so this stand-in connects to
 * nothing: open() reports no connection and sendTest() gives no reading, and MSL4HealthDeviceJob
 * stores no values. It exists so the job can run.
 */
public class HealthClient {

    private static final HashMap<String, HealthClient> clients = new HashMap<String, HealthClient>();

    private final String server;

    private HealthClient(String server) {
        this.server = server;
    }

    /** the one client of the server */
    public static synchronized HealthClient getDefault(String server) {
        HealthClient c = clients.get(server);
        if (c == null) {
            c = new HealthClient(server);
            clients.put(server, c);
        }
        return c;
    }

    /** false: no device connection in this build */
    public boolean open() {
        FODebug.println("HealthClient " + server + ": no device connection in this build");
        return false;
    }

    public void sendActivate() {
        FODebug.println("HealthClient " + server + ": activate not sent, no device connection");
    }

    /** the current values of the device by name; null: no device connection in this build */
    public JSONObject sendTest() {
        return null;
    }
}
