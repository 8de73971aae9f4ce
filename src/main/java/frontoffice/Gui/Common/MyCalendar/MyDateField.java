package frontoffice.Gui.Common.MyCalendar;

import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Datumsfeld mit Kalender: a JXDateTimePicker that tells its MyTimeChangeListeners when the user
 * takes over a new date (Enter in the text or a day chosen in the calendar).
 */
public class MyDateField extends JXDateTimePicker {
	private static final long serialVersionUID = -5014719232683245386L;

	/** Only the day: dd.MM.yyyy */
	public static final int DATE = 1;
	/** Day and time to the minute: dd.MM.yyyy HH:mm (the default) */
	public static final int MINUTE = 2;
	/** Day and time to the second: dd.MM.yyyy HH:mm:ss */
	public static final int SECOND = 3;

	ArrayList<MyTimeChangeListener> listenerList = new ArrayList<MyTimeChangeListener>();

	public MyDateField() {
		this(MINUTE);
	}

	/**
	 * @param type DATE, MINUTE or SECOND: how exactly the date is shown and entered
	 */
	public MyDateField(int type) {
		super();
		String pattern = DEFAULT_PATTERN;
		if (type == DATE) pattern = "dd.MM.yyyy";
		else if (type == SECOND) pattern = "dd.MM.yyyy HH:mm:ss";
		setFormats(new SimpleDateFormat(pattern), new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"),
				new SimpleDateFormat(DEFAULT_PATTERN), new SimpleDateFormat("dd.MM.yyyy"));
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (COMMIT_KEY.equals(e.getActionCommand())) {
					fireTimeChanged();
				}
			}
		});
	}

	public void setDate(long time) {
		setDate(new Date(time));
	}

	public void addListener(MyTimeChangeListener listener) {
		if (!listenerList.contains(listener)) {
			listenerList.add(listener);
		}
	}

	protected void fireTimeChanged() {
		for (MyTimeChangeListener l : listenerList) {
			l.timeChanged(this);
		}
	}
}
