package frontoffice.Gui.Structure.Function;

import frontoffice.Database.Structure.Operation;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Combo box editor for Operation cells, listing Operation.list() by name; gives back the chosen
 * Operation.
 */
public class OperationEditor extends DefaultCellEditor
{
	private static final long serialVersionUID = 4127756908104713385L;

	public OperationEditor()
	{
		super(new JComboBox<String>());
		for (Operation o : Operation.list())
			((JComboBox<String>) getComponent()).addItem(o.getName());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		JComboBox<?> combo = (JComboBox<?>) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		combo.setSelectedIndex(Operation.list().indexOf(value));
		return combo;
	}

	/** null when no operator is chosen. */
	@Override
	public Object getCellEditorValue()
	{
		int i = ((JComboBox<?>) getComponent()).getSelectedIndex();
		return i >= 0 ? Operation.list().get(i) : null;
	}
}
