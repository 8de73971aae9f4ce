/*
 * Combo-box cell renderer for Medium values. It lists each medium's name-and-unit text from the
 * factory and selects the entry equal to the cell's medium.
 */
package frontoffice.Gui.Common.Template;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;

import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class MediumRenderer extends JComboBox implements TableCellRenderer {
	private static final long serialVersionUID = -8066412581602284936L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");
	
	public MediumRenderer(DBFactory factory) {
		super();
		try {
			// No placeholder is added, so item 0 is the first medium, and that is also what a null
			// cell shows.
			for (Medium medium: factory.mediums()){
				addItem(medium.getNameAndUnit());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setFont(new Font("Dialog", 0, 11));
		setBorder(null);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		// The cell value must be a Medium or null; any other type fails this cast.
		Medium medium = (Medium) value;
		if (medium != null) {
			// Entries are compared by their getNameAndUnit text. The last equal entry wins, and an
			// unmatched medium keeps the prior selection.
			for (int i = 0; i < dataModel.getSize(); i++) {
				if (((String) dataModel.getElementAt(i)).equals(medium.getNameAndUnit())) {
					setSelectedIndex(i);
				}
			}
			return this;
		} else {
			setSelectedIndex(0);
			return this;
		}
	}
}
