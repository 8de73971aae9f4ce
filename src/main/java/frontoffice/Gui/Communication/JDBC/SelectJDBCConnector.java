package frontoffice.Gui.Communication.JDBC;

import frontoffice.Database.Communication.JDBCConnector;
import frontoffice.Database.DBFactory;

import java.util.ArrayList;

import javax.swing.JComboBox;

/**
 * Diese Klasse zur Auswahl der JDBCConnector auf Basis der in der 
 * Datenbank gespeicherten Daten
 * 
 *
 */
public class SelectJDBCConnector extends JComboBox {
  
	private static final long serialVersionUID = 2540415094365510182L;

	/**
	 * Kept parallel to the combo items. Item 0 is the Auswahl entry, so combo index i maps to list
	 * index i - 1.
	 */
	ArrayList<JDBCConnector> list = new ArrayList<JDBCConnector>();

	DBFactory factory=null;
  
	/**
	 * Konstruktor
	 */
	public SelectJDBCConnector() {
		super();
		invalidate();
		validate();
	}

	/**
	 * @param factory
	 */
	public SelectJDBCConnector(DBFactory factory) {
		super();
		this.factory=factory;
		invalidate();
		init();
		validate();
	}

	/**
	 * Initalisierung der Liste
	 *
	 */
	public void init() {
		addItem("Auswahl");
		try {
			for (JDBCConnector deviceType: factory.jdbcConnectors()) {
				addItem(deviceType.getName());
				list.add(deviceType);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Die Liste wird neu von der Datenbank geladen
	 *
	 */
	public void reload() {
		try {
			// Both are cleared together so the offset of one stays correct.
			list.clear();
			this.removeAllItems();
			init();
			validate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wählt den Connector mit gleicher id aus, bei null den Eintrag "Auswahl".
	 * @param j
	 */
	public void select(JDBCConnector j) {
		if (j != null) {
			int i = 0;
			for (JDBCConnector v: list) {
				// Matching is by id, not by object. Without a match the selection is unchanged.
				if (v.getid()==j.getid()) {
					setSelectedIndex(i + 1);
					break;
				}
				i++;
			}
		} else setSelectedIndex(0);

	}

	/**
	 * @return der ausgewählte Connector oder null
	 */
	public JDBCConnector getSelected() {
		// For example, combo index 3 returns list.get(2), while index 0 or -1 returns null.
		if (this.getSelectedIndex() > 0) {
			return list.get(getSelectedIndex()
					- 1);
		}
		return null;
	}
  
}
