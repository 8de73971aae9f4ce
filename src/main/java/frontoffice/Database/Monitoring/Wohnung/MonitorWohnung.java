/*
 * Checks every flat whose water-level check is active for cold-water consumption that fell below
 * its minimum over its monitoring window, and records error and OK events when that state changes.
 * The flat list from the factory is filtered first, and monitoring objects whose channel belongs
 * to none of the remaining flats are deleted. Then each flat gets a monitoring object keyed by its
 * first cold-water channel, its template name is refreshed, and its consumption is summed and
 * compared. setMax and monitorProgress report progress through the run. Any exception stops the
 * rest of the run and is only printed.
 */
package frontoffice.Database.Monitoring.Wohnung;

import frontoffice.Database.Common.Wohnung;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;

public class MonitorWohnung extends BasicMonitor {

	public MonitorWohnung(Monitoring monitoring) {
		super(monitoring);
	}
	public static final String PARA_LIMES = "LIMES";
	public static final String PARA_UEBERSCHREITUNG = "UEBERSCHREITUNG";
	/**
	 * Cleared at the start of each check and overwritten for each flat, so it only ever holds the
	 * latest event of the flat being processed.
	 */
	private MonitoringEvent lastEvent = null;
	// Test
	long testTillTime = 0;

	public void check() {
		try {

			Channel channel1 = null;
			Channel channel2 = null; // 2. Kanal
			ArrayList<Wohnung> list = factory.wohnungen();
			Wohnung w = null;

			// Walks backwards so that remove(i) never shifts an entry that has not been visited
			// yet.
			for (int i = list.size() - 1; i >= 0; i--) { // Wohnungen ohne
															// Überwachung
															// entfernen
				w = list.get(i);
				if (!w.isWasserstandPruefungAktiv()) { // Entfernen wenn keine
														// Prüfung aktiv
					list.remove(i);
				} else if (w.getKaltwasser1() == null
						&& w.getKaltwasser2() == null) { // Entfernen bei
															// mangelnden
															// Kanälen
					list.remove(i);
					FODebug.println("Kein Kanal:" + w.getName());
				}
			}
			// The progress maximum is the number of flats left after filtering; monitorProgress is
			// later called with 1 up to this count.
			this.setMax(list.size());
			long fromTime = 0;
			// The same two event type codes are declared by MonitoringTypeWohnung.eventTypes.
			int eventTypeError = 38;
			int eventTypeOK = 39;
			lastEvent = null;
			int count = 0;
			boolean isError = false;
			double verbrauch = 0.0;
			MonitoringObject monitoringObject = null;
			boolean ok = false;

			// Nicht mehr aktive Überwachungsobjekte aus Liste entfernen
			// -------> Wenn Wasserstandsprüfung nicht aktiv ist, dann entfernen
			DBObjectList<MonitoringObject> l = this.monitoring
					.monitoringObjects();
			// A monitoring object is kept if its channel equals either cold-water or either Strom
			// channel of any flat still in the filtered list; flats without an active check are no
			// longer in that list, so their objects are force-deleted too.
			for (int i = l.size() - 1; i >= 0; i--) {
				ok = false;
				monitoringObject = l.get(i);
				for (Wohnung wohnung : list) {
					if (wohnung.getKaltwasser1() != null
							&& wohnung.getKaltwasser1().equals(
									monitoringObject.getChannel())) {
						ok = true;
						break;
					}
					if (wohnung.getKaltwasser2() != null
							&& wohnung.getKaltwasser2().equals(
									monitoringObject.getChannel())) {
						ok = true;
						break;
					}

					if (wohnung.getStrom1() != null
							&& wohnung.getStrom1().equals(
									monitoringObject.getChannel())) {
						ok = true;
						break;
					}
					if (wohnung.getStrom2() != null
							&& wohnung.getStrom2().equals(
									monitoringObject.getChannel())) {
						ok = true;
						break;
					}

				}

				if (!ok) {
					monitoringObject.forceDelete();
				}
			}

			long timeRange = 0;
			String description = null;

			for (Wohnung wohnung : list) {

				count++;
				monitorProgress(count);

				channel1 = wohnung.getKaltwasser1();
				channel2 = wohnung.getKaltwasser2();

				// If only the second channel is set it is moved into channel1; the filter
				// guarantees at least one channel, so channel1 is non-null from here on and always
				// keys the monitoring object.
				if (channel2 != null && channel1 == null) {
					channel1 = channel2;
					channel2 = null;

				}
				monitoringObject = monitoring
						.getOrCreateMonitoringObject(channel1);

				// A newly created object is stored at once so that the store calls further down
				// act on an existing record.
				if (!monitoringObject.exists()) {
					monitoringObject.store();
					// neu anlegen
				}

				description = wohnung.getName();

				if (wohnung.getDescription() != null
						&& wohnung.getDescription().length() > 0) {
					// With description "EG links" and name "W3" the template name becomes "EG
					// links W3".
					description = wohnung.getDescription() + " " + description;
				}

				// Writes only when the name differs, ignoring case, so an unchanged flat causes no
				// extra store here.
				if (monitoringObject.getNameInTemplate() == null
						|| !monitoringObject.getNameInTemplate()
								.equalsIgnoreCase(description)) {
					monitoringObject.setNameInTemplate(description);
					monitoringObject.store();
				}

				verbrauch = 0.0;

				// The monitoring window is taken in hours and converted to milliseconds, e.g. 24
				// gives 86,400,000; the 1000L keeps the product in long arithmetic.
				timeRange = wohnung.getUeberwachungsZeitraum() * 1000L * 3600;

				fromTime = System.currentTimeMillis() - timeRange;

				// Clamps the window start to the flat's timestamp so that no time before that
				// point is counted.
				if (fromTime < wohnung.getTimeStamp()) {
					fromTime = wohnung.getTimeStamp(); // (beim 2.
														// Überwachungsstart
														// nicht einen Zeitraum
														// vor Start
														// dazunehmen!)
				}

				// Consumption is evaluated only once a full window lies behind fromTime; with a
				// 24-hour window and a timestamp 10 hours ago the clamp leaves 10 hours, so this
				// branch is skipped and the flat counts as not in error.
				if ((System.currentTimeMillis() - fromTime) >= timeRange) {
					if (channel1 != null) {
						// Both channel sums are multiplied by 1000 before the comparison, so the
						// minimum consumption must be given on that same scale.
						verbrauch += channel1.getSum(fromTime, System
								.currentTimeMillis()) * 1000;
					}
					if (channel2 != null) {
						verbrauch += channel2.getSum(fromTime, System
								.currentTimeMillis()) * 1000;
					}

					// The comparison is strict: consumption exactly equal to the minimum is not an
					// error.
					isError = (verbrauch < wohnung.getMindestVerbrauch());

					FODebug.println(channel1.getName() + " Verbrauch:"
							+ verbrauch + " From: "
							+ DateTool.getTimeString(fromTime) + " isError: "
							+ isError + " timeRange:" + timeRange
							+ " Ueberwachungsz:"
							+ wohnung.getUeberwachungsZeitraum());
				} else {
					FODebug.println(channel1.getName() + " From: "
							+ DateTool.getTimeString(fromTime) + "  TimeRange:"
							+ timeRange + " Ueberwachungsz:"
							+ wohnung.getUeberwachungsZeitraum());
					isError = false;

				}

				// The last event is looked up on channel1 first and on channel2 only if channel1
				// has none.
				lastEvent = getLastEvent(channel1, eventTypeOK,
						eventTypeError);
				
				if (lastEvent == null && channel2 != null)
				{
					lastEvent = getLastEvent(channel2, eventTypeOK,	eventTypeError);
				}

				boolean notLastEventIsError = checkIsNotLastEvent(lastEvent,
						eventTypeError);

				// Events are only written on a change: an error when consumption is too low and
				// the flag says the last event was no error, an OK only when a previous event
				// exists, the flag marks it as an error and consumption is fine, so a flat that
				// never failed gets no OK event.
				if (isError && notLastEventIsError) {
					lastEvent = writeEvent("EVENT_WOHNUNG_ERROR",
							eventTypeError, monitoringObject, channel1,
							System.currentTimeMillis(), verbrauch);
				} else if (lastEvent != null && !notLastEventIsError
						&& !isError) {
					lastEvent = writeEvent("EVENT_WOHNUNG_OK",
							eventTypeOK, monitoringObject, channel1,
							System.currentTimeMillis(), verbrauch);
				}

				// The last-check time is set and stored for every flat, whether or not an event
				// was written.
				monitoringObject.setLastCheck(System.currentTimeMillis());

				monitoringObject.store();

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public long getTestTillTime() {
		return testTillTime;
	}

	public void setTestTillTime(long testTillTime) {
		this.testTillTime = testTillTime;
	}

	/**
	 * Test entry point: connects to a local test factory, deletes all events, sets every object's
	 * last check back to midnight two days ago, runs one check and exits.
	 */
	public static void main(String[] args) {
		Calendar c;
		Monitoring monitoring = null;
		try {
			FODebug.init();
			DBFactory factory = TestFactory.getFactory("localhost");
			monitoring = factory.getOrCreateMonitoringWohnung();
			c = Calendar.getInstance();
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.add(Calendar.DAY_OF_YEAR, -2);
			monitoring.monitoringEvents().removeAll(); // alle Ereignisse löschen
			for (MonitoringObject o : monitoring.monitoringObjects()) {
				o.setLastCheck(c.getTimeInMillis());
				o.store();
			}

			MonitorWohnung m = new MonitorWohnung(monitoring);
			m.execute();
			System.exit(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
