package frontoffice.Gui.Common.Template;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Combo box editor for media, listed by name and unit like MediumRenderer; gives back the chosen
 * Medium.
 */
public class MediumEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1632208740216451893L;

	ArrayList<Medium> mediums = new ArrayList<Medium>();

	public MediumEditor(DBFactory factory) {
		super(new JComboBox<String>());
		try {
			for (Medium medium : factory.mediums()) {
				mediums.add(medium);
				((JComboBox<String>) getComponent()).addItem(medium.getNameAndUnit());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		JComboBox<?> combo = (JComboBox<?>) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		combo.setSelectedIndex(mediums.indexOf(value));
		return combo;
	}

	/** null when no medium is chosen. */
	@Override
	public Object getCellEditorValue() {
		int i = ((JComboBox<?>) getComponent()).getSelectedIndex();
		return i >= 0 ? mediums.get(i) : null;
	}
}
