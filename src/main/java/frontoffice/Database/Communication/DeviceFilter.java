package frontoffice.Database.Communication;

import java.io.Serializable;

/**
 * Auswahl der Geräte für die Gerätetabellen; ohne Kriterien werden alle Geräte gewählt.
 */
public class DeviceFilter implements Serializable {

	private static final long serialVersionUID = -1406046372301795863L;
}
