package frontoffice.Database.FC4;

import java.util.ArrayList;

/**
 * Eine Prozessvariable eines FC4-Gerätes.
 */
public class FC4Channel {

	private FC4Device fc4Device = null;
	private String name = null;

	public FC4Channel(FC4Device fc4Device, String name) {
		this.fc4Device = fc4Device;
		this.name = name;
	}

	public FC4Device getFC4Device() {
		return fc4Device;
	}

	public String getName() {
		return name;
	}

	public ArrayList<FC4Data> fc4Data() throws Exception {
		return fc4Device.getFactory().fc4Data(this);
	}

	public ArrayList<FC4Data> fc4Data(long from, long till) throws Exception {
		return fc4Device.getFactory().fc4Data(this, from, till);
	}

	public String toString() {
		return name;
	}
}
