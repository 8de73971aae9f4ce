package frontoffice.Gui.Tools;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.calendar.SingleDaySelectionModel;

/**
 * Datumsauswahl mit Uhrzeit: ein JXDatePicker, der die Uhrzeit des Datums behält und unter dem
 * Kalender ein Feld für die Uhrzeit zeigt. Wird im Kalender ein Tag gewählt, erhält er die Uhrzeit
 * aus diesem Feld; im Textfeld eingegebene Zeiten werden unverändert übernommen.
 */
public class JXDateTimePicker extends JXDatePicker {

	private static final long serialVersionUID = -2301915329476541390L;

	/** Display pattern used until a caller sets its own formats. */
	public static final String DEFAULT_PATTERN = "dd.MM.yyyy HH:mm";

	JSpinner timeSpinner = null;
	JPanel timePanel = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();

	/** true while the calendar popup is open, so a commit comes from the calendar. */
	boolean popupActive = false;

	public JXDateTimePicker() {
		super();
		// The default DaySelectionModel cuts every date to the start of its day.
		getMonthView().setSelectionModel(new SingleDaySelectionModel());
		setFormats(new SimpleDateFormat(DEFAULT_PATTERN), new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"),
				new SimpleDateFormat("dd.MM.yyyy"));
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		timeSpinner = new JSpinner(new SpinnerDateModel());
		setTimeFormat(new SimpleDateFormat("HH:mm"));
		timePanel.setLayout(borderLayout1);
		if (super.getLinkPanel() != null) {
			timePanel.add(super.getLinkPanel(), BorderLayout.CENTER);
		}
		timePanel.add(timeSpinner, BorderLayout.SOUTH);
		setLinkPanel(timePanel);
		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				popupActive = true;
				Date d = getDate();
				timeSpinner.setValue(d != null ? d : new Date());
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
				popupActive = false;
			}
		});
	}

	/**
	 * Format of the time field below the calendar, e.g. DateFormat.getTimeInstance(DateFormat.SHORT).
	 */
	public void setTimeFormat(DateFormat format) {
		String pattern = (format instanceof SimpleDateFormat) ? ((SimpleDateFormat) format).toPattern() : "HH:mm";
		timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, pattern));
	}

	/**
	 * A commit from the calendar popup gives the chosen day the time of the time field. A commit of
	 * typed text keeps the typed time.
	 */
	@Override
	public void commitEdit() throws ParseException {
		if (popupActive) {
			popupActive = false;
			Object value = getEditor().getValue();
			if (value instanceof Date) {
				getEditor().setValue(combine((Date) value, (Date) timeSpinner.getValue()));
			}
		}
		super.commitEdit();
	}

	@Override
	public void cancelEdit() {
		popupActive = false;
		super.cancelEdit();
	}

	/**
	 * The day of day, with hour, minute and second of time (milliseconds 0).
	 */
	private static Date combine(Date day, Date time) {
		if (time == null) {
			return day;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(time);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		c.setTime(day);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
}
