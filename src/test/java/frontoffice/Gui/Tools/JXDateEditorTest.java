package frontoffice.Gui.Tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.junit.jupiter.api.Test;

/**
 * Dates and times of the tables and of the time range fields, as they are typed or chosen in the
 * calendar.
 */
public class JXDateEditorTest {

	static final SimpleDateFormat F = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

	static Date d(String text) throws Exception {
		return F.parse(text);
	}

	@Test
	void tableEditorReadsSecondsMinutesOrDayAndKeepsBadText() throws Exception {
		JXDateEditor editor = new JXDateEditor();
		editor.getTableCellEditorComponent(new JTable(1, 1), new java.sql.Timestamp(d("05.03.2024 13:45:00").getTime()), false, 0, 0);
		assertEquals("05.03.2024 13:45:00", editor.picker.getEditor().getText());

		editor.picker.getEditor().setText("07.03.2024 11:00:05");
		assertTrue(editor.stopCellEditing());
		assertEquals(d("07.03.2024 11:00:05"), editor.getCellEditorValue());

		editor.picker.getEditor().setText("08.03.2024 06:30");
		assertTrue(editor.stopCellEditing());
		assertEquals(d("08.03.2024 06:30:00"), editor.getCellEditorValue());

		editor.picker.getEditor().setText("09.03.2024");
		assertTrue(editor.stopCellEditing());
		assertEquals(d("09.03.2024 00:00:00"), editor.getCellEditorValue());

		// text that is no date keeps the editor open
		editor.picker.getEditor().setText("31.13.x");
		assertFalse(editor.stopCellEditing());
	}

	@Test
	void pickerKeepsTypedTimeAndGivesACalendarDayTheTimeField() throws Exception {
		JXDateTimePicker picker = new JXDateTimePicker();
		picker.getEditor().setText("06.03.2024 10:15");
		picker.commitEdit();
		assertEquals(d("06.03.2024 10:15:00"), picker.getDate());

		// the calendar opens, the time field is set, a day is clicked
		for (PopupMenuListener l : picker.getPopupMenuListeners()) {
			l.popupMenuWillBecomeVisible(new PopupMenuEvent(picker));
		}
		picker.timeSpinner.setValue(d("01.01.2000 08:30:00"));
		picker.getMonthView().setSelectionDate(d("10.03.2024 00:00:00"));
		picker.commitEdit();
		assertEquals(d("10.03.2024 08:30:00"), picker.getDate());
	}
}
