package frontoffice.Gui.Structure.Function;

import frontoffice.Database.Structure.Operation;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an Operation cell by its operator name ("=", "<>", "&", ...).
 */
public class OperationRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = -2488017435373066921L;

	@Override
	protected void setValue(Object value)
	{
		setText(value instanceof Operation ? ((Operation) value).getName() : "");
	}
}
