package frontoffice.Database.CEC;

import java.util.ArrayList;

/**
 * Ein Puffer (Gerät) der CEC-Datenbank.
 */
public class CECDevice {

	private CECFactory factory = null;
	private String name = null;

	public CECDevice(CECFactory factory, String name) {
		this.factory = factory;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public CECFactory getFactory() {
		return factory;
	}

	/** Die Kanäle werden bei jedem Aufruf neu gelesen. */
	public ArrayList<CECChannel> cecChannels() throws Exception {
		return factory.cecChannels(this);
	}

	public String toString() {
		return name;
	}
}
