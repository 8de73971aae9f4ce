package frontoffice.Gui.Common.ParaTable;

import frontoffice.Database.Common.DBSelectData;
import frontoffice.Database.DBFactory;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Combo box used as a renderer for a parameter that has a select list, so the cell shows that it
 * offers a choice. Values outside the list are shown as well.
 */
public class ParaRenderer extends JComboBox<String> implements TableCellRenderer {
	private static final long serialVersionUID = 5385627096713810557L;

	public ParaRenderer(DBFactory factory, int type) {
		super(names(factory, type));
		setEditable(true);
		setBorder(null);
	}

	/**
	 * The names of the select list of type; empty when it cannot be read.
	 */
	static Vector<String> names(DBFactory factory, int type) {
		Vector<String> names = new Vector<String>();
		if (DBSelectData.getList(factory, type) != null) {
			for (DBSelectData d : DBSelectData.getList(factory, type)) {
				names.add(d.getName());
			}
		}
		return names;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		setSelectedItem(value);
		return this;
	}
}
