package frontoffice.Gui.Service.MQTTLog;

/**
 * Filter of the MQTT data list: only data of devices whose serial number contains the text.
 */
public class MQTTFilter {

	String serial = "";

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}
}
