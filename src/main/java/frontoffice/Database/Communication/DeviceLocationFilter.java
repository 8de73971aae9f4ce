package frontoffice.Database.Communication;

import java.io.Serializable;

/**
 * Suchkriterien für Standorte: Anfang von Name und Ort ("" findet alle).
 */
public class DeviceLocationFilter implements Serializable {

	private static final long serialVersionUID = 1436095208757208417L;
	String name = "";
	String city = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city == null ? "" : city;
	}
}
