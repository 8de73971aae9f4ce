package frontoffice.Database.Communication;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Art eines M-Bus-Wertes (mbusdata.MBusType).
 */
public class MBusValueType implements Serializable {

	private static final long serialVersionUID = 4223517838118349522L;
	private static final HashMap<Integer, MBusValueType> map = new HashMap<Integer, MBusValueType>();

	public static final MBusValueType GERAETE_ZEIT = new MBusValueType(1, "Gerätezeit");
	public static final MBusValueType STICHTAG = new MBusValueType(2, "Stichtag");
	public static final MBusValueType STICHTAGSWERT = new MBusValueType(3, "Stichtagswert");
	public static final MBusValueType MONATSENDWERT_VERBRAUCH = new MBusValueType(4, "Monatsendwert Verbrauch");
	public static final MBusValueType MONATSENDWERT_VOLUMEN = new MBusValueType(5, "Monatsendwert Volumen");
	public static final MBusValueType AKTUELLES_DATUM = new MBusValueType(6, "Aktuelles Datum");

	private final int type;
	private final String name;

	private MBusValueType(int type, String name) {
		this.type = type;
		this.name = name;
		map.put(type, this);
	}

	/**
	 * Der Werttyp zum Code; ein unbekannter Code ergibt einen Typ "Typ n".
	 */
	public static synchronized MBusValueType get(int type) {
		MBusValueType ret = map.get(type);
		if (ret == null)
			ret = new MBusValueType(type, "Typ " + type);
		return ret;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
