package frontoffice.Gui.Common.Template;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasureType;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Combo box editor for measure types like MeasureTypeRenderer: index 0 is the placeholder
 * "Auswahl" (no measure type, null), the types follow from index 1.
 */
public class MeasureTypeEditor extends DefaultCellEditor {
	private static final long serialVersionUID = -6232503325810771683L;

	ArrayList<MeasureType> measureTypes = new ArrayList<MeasureType>();

	public MeasureTypeEditor(DBFactory factory) {
		super(new JComboBox<String>(new String[] { "Auswahl" }));
		try {
			for (MeasureType measureType : factory.measureTypes()) {
				measureTypes.add(measureType);
				((JComboBox<String>) getComponent()).addItem(measureType.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		JComboBox<?> combo = (JComboBox<?>) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		combo.setSelectedIndex(measureTypes.indexOf(value) + 1);
		return combo;
	}

	@Override
	public Object getCellEditorValue() {
		int i = ((JComboBox<?>) getComponent()).getSelectedIndex();
		return i > 0 ? measureTypes.get(i - 1) : null;
	}
}
