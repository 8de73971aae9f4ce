package frontoffice.Gui.Reporting.Design.Para;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a button cell (DesignParaButton) as the button itself.
 */
public class JTableButtonRenderer implements TableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		return (Component) value;
	}
}
