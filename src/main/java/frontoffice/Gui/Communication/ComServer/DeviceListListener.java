package frontoffice.Gui.Communication.ComServer;

/**
 * 
 * Listener fuer die Auswahl in der Liste der Devices
 *
 */

public interface DeviceListListener {

	/**
	 * Wird beim Selektieren der Liste aufgerufen...
	 * 
	 * @param device
	 *            das ausgewaehlte Device
	 */
	void deviceChanged(CSDevice device);

}
