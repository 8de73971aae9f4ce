package frontoffice.Gui.Tools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * TableCellEditor for Date columns: edits the cell with a JXDateTimePicker. The text is shown as
 * dd.MM.yyyy HH:mm:ss (the pattern of the tables' DateCellRenderer) and also read as
 * dd.MM.yyyy HH:mm or dd.MM.yyyy.
 */
public class JXDateEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 4108516870347417253L;

	JXDateTimePicker picker = new JXDateTimePicker();

	/** Table that gets the focus back when editing stops; may be null. */
	JTable table = null;

	/** Set while stopCellEditing commits, so the picker's commit event does not stop twice. */
	boolean stopping = false;

	public JXDateEditor() {
		super();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JXDateEditor(JTable table) {
		this();
		this.table = table;
	}

	private void jbInit() throws Exception {
		picker.setFormats(new DateFormat[] { new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"),
				new SimpleDateFormat("dd.MM.yyyy HH:mm"), new SimpleDateFormat("dd.MM.yyyy") });
		// Enter in the text or a day chosen in the calendar ends editing.
		picker.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!stopping && JXDateTimePicker.COMMIT_KEY.equals(e.getActionCommand())) {
					stopCellEditing();
				}
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// java.sql.Timestamp and java.sql.Date arrive here as well; the picker keeps a plain Date.
		picker.setDate(value instanceof Date ? new Date(((Date) value).getTime()) : null);
		return picker;
	}

	public Object getCellEditorValue() {
		return picker.getDate();
	}

	/**
	 * Text that does not parse keeps the editor open. Empty text gives back the value the edit
	 * started with.
	 */
	@Override
	public boolean stopCellEditing() {
		String text = picker.getEditor().getText();
		if (text == null || text.trim().length() == 0) {
			cancelCellEditing();
			return true;
		}
		stopping = true;
		try {
			picker.commitEdit();
		} catch (ParseException e) {
			return false;
		} finally {
			stopping = false;
		}
		boolean ret = super.stopCellEditing();
		if (table != null) {
			table.requestFocusInWindow();
		}
		return ret;
	}

	@Override
	public void cancelCellEditing() {
		picker.cancelEdit();
		super.cancelCellEditing();
	}

}
