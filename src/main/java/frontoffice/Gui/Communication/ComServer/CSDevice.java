package frontoffice.Gui.Communication.ComServer;

/**
 * A device as the ComServer lists it (GET_DEVICE_LIST): the server it runs on, its name and its
 * id there.
 */
public class CSDevice {

	String server = null;
	String name = null;
	String id = null;

	public CSDevice(String server, String name, String id) {
		this.server = server;
		this.name = name;
		this.id = id;
	}

	public String getServer() {
		return server;
	}

	public String getName() {
		return name;
	}

	public String getID() {
		return id;
	}

	public String toString() {
		return name;
	}
}
