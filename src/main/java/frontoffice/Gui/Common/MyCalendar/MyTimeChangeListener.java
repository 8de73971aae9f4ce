package frontoffice.Gui.Common.MyCalendar;

/**
 * Told by a MyDateField when the user has changed its date.
 */
public interface MyTimeChangeListener {

	/** Wird aufgerufen, wenn im Datumsfeld ein neues Datum übernommen wurde. */
	void timeChanged(MyDateField myDateField);
}
