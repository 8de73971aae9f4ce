/*
 * Draws a measure-type cell as a combo box. Its items are a leading placeholder followed by the
 * names of all measure types from the factory, and the item whose name matches the cell's
 * MeasureType is selected. One instance paints every cell, so each call resets colors and
 * selection.
 */
package frontoffice.Gui.Common.Template;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasureType;

import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class MeasureTypeRenderer extends JComboBox implements TableCellRenderer {
	private static final long serialVersionUID = -8066412581602284936L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");
	
	public MeasureTypeRenderer(DBFactory factory) {
		super();
		try {
			// Index 0 is the placeholder, shown for a null or non-MeasureType value; real types
			// start at index 1.
			addItem("Auswahl");
			for (MeasureType measureType: factory.measureTypes()){
				addItem(measureType.getName());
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
		MeasureType measureType = null;
		if (value instanceof MeasureType){
			measureType = (MeasureType)value;
		}
		if (measureType != null) {
			// Scanning starts at 1 to skip the placeholder. With duplicate names the last match
			// wins, and an unmatched name leaves the previous cell's selection in place.
			for (int i = 1; i < dataModel.getSize(); i++) {
				if (((String) dataModel.getElementAt(i)).equals(measureType.getName())) {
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
