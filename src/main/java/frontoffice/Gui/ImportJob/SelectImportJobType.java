package frontoffice.Gui.ImportJob;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Service.ImportJobType;

import java.util.ArrayList;

import javax.swing.JComboBox;

/**
 * Combo box of the import types the licence offers (ImportJobType.list), without a placeholder: a
 * type that is not in the list leaves the first entry selected.
 */
public class SelectImportJobType extends JComboBox {

	private static final long serialVersionUID = -1503474411720340185L;

	ArrayList<ImportJobType> list = new ArrayList<ImportJobType>();

	public SelectImportJobType(DBFactory factory) {
		super();
		init(factory);
	}

	protected void init(DBFactory factory) {
		try {
			for (ImportJobType type : ImportJobType.list(factory)) {
				addItem(type.getName());
				list.add(type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Selects the entry of the given type; an unknown type leaves the selection unchanged.
	 */
	public void select(int type) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getType() == type) {
				setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Returns null only while the list is empty.
	 */
	public ImportJobType getSelected() {
		int i = getSelectedIndex();
		if (i >= 0) {
			return list.get(i);
		}
		return null;
	}
}
