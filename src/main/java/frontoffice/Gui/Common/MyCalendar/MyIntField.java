package frontoffice.Gui.Common.MyCalendar;

import frontoffice.Gui.Tools.RTIntField;

/**
 * Integer field of the calendar package (see RTIntField: digits only, optional range check when
 * the focus is lost).
 */
public class MyIntField extends RTIntField {
	private static final long serialVersionUID = 4923104467201722315L;

	public MyIntField() {
		super();
	}
}
