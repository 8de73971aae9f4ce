package frontoffice.Database.Communication;

import java.io.Serializable;

/**
 * Auswahl der Kanäle für die Kanaltabellen; ohne Kriterien werden alle Kanäle gewählt.
 */
public class ChannelFilter implements Serializable {

	private static final long serialVersionUID = 2213920960040453585L;
}
