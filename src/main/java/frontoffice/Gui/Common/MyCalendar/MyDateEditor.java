package frontoffice.Gui.Common.MyCalendar;

import frontoffice.Gui.Tools.JXDateEditor;

/**
 * TableCellEditor for Date cells, the calendar editor of the info and data tables (see
 * JXDateEditor: shown as dd.MM.yyyy HH:mm:ss, also read as dd.MM.yyyy HH:mm or dd.MM.yyyy).
 */
public class MyDateEditor extends JXDateEditor {
	private static final long serialVersionUID = 2837018260563902466L;

	public MyDateEditor() {
		super();
	}
}
