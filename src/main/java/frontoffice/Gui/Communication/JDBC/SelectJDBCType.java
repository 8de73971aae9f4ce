/*
 * Combo box listing every JDBCType by name behind a leading placeholder entry, so combo index
 * equals list index plus one. select and getSelected translate between a type code and that
 * offset, and the placeholder yields null.
 */
package frontoffice.Gui.Communication.JDBC;

import frontoffice.Database.Communication.JDBCType;

import java.util.ArrayList;

import javax.swing.JComboBox;

public class SelectJDBCType extends JComboBox {

	private static final long serialVersionUID = 2540465094365510182L;

	ArrayList<JDBCType> list = new ArrayList<JDBCType>();

	public SelectJDBCType() {
		super();
		invalidate();
		init();
		validate();
	}

	public void init() {

		addItem("Auswahl");
		for (JDBCType deviceType : JDBCType.jdbcTypes()) {
			addItem(deviceType.getName());
			list.add(deviceType);
		}

	}

	/**
	 * An unknown type code leaves the current selection unchanged.
	 */
	public void select(int type) {
		int i = 0;
		for (JDBCType v : list) {
			if (v.getType() == type) {
				setSelectedIndex(i + 1);
				break;
			}
			i++;
		}
	}

	public JDBCType getSelected() {
		if (this.getSelectedIndex() > 0) {
			return list.get(this.getSelectedIndex() - 1);
		}
		return null;
	}

}
