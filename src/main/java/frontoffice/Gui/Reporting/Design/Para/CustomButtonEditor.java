package frontoffice.Gui.Reporting.Design.Para;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor of the button column: the cell's DesignParaButton itself, so a click in the cell reaches
 * the button and opens the parameter's dialog.
 */
public class CustomButtonEditor extends AbstractCellEditor implements TableCellEditor
{
	private static final long serialVersionUID = -4449106271513000153L;

	DesignParaButton button = null;

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		button = (DesignParaButton) value;
		return button;
	}

	public Object getCellEditorValue()
	{
		return button;
	}
}
