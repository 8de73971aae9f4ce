/*
 * Shows device state records with fixed column widths suited to StateTableModel's ten columns.
 */
package frontoffice.Gui.Communication.State;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class StateTable extends MyBasicTable {

	private static final long serialVersionUID = 7153698621419681187L;

	public void copyObjectsToClipboard() {
	}

	/**
	 * Sizing is applied only for a StateTableModel, since initColumnSizes expects exactly its ten
	 * columns.
	 */
	public void setModel(TableModel m) {
		super.setModel(m);
		if (m instanceof StateTableModel) {
			initColumnSizes();
		}
	}

	/**
	 * Turning auto-resize off keeps the preferred widths, and the table scrolls horizontally when
	 * they exceed the view. The model must have at least ten columns or getColumn throws. Minimum
	 * widths are 10 pixels for the first four columns and 20 for the rest.
	 */
	public void initColumnSizes() {
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		column = getColumnModel().getColumn(0); // Zeitstempel
		column.setPreferredWidth(120);
		column.setMinWidth(10);
		column = getColumnModel().getColumn(1); // Geräte_Zeit
		column.setPreferredWidth(122);
		column.setMinWidth(10);
		column = getColumnModel().getColumn(2); // Name
		column.setPreferredWidth(80);
		column.setMinWidth(10);
		column = getColumnModel().getColumn(3); // Beschreibung
		column.setPreferredWidth(120);
		column.setMinWidth(10);
		column = getColumnModel().getColumn(4); // Seriennr.
		column.setPreferredWidth(150);
		column.setMinWidth(20);
		column = getColumnModel().getColumn(5); // Version
		column.setPreferredWidth(50);
		column.setMinWidth(20);
		column = getColumnModel().getColumn(6); // Sum WEA
		column.setPreferredWidth(50);
		column.setMinWidth(20);
		column = getColumnModel().getColumn(7); // Sum Nachricht
		column.setPreferredWidth(50);
		column.setMinWidth(20);
		column = getColumnModel().getColumn(8); // 1.Wert
		column.setPreferredWidth(100);
		column.setMinWidth(20);
		column = getColumnModel().getColumn(9); // letzter Wert
		column.setPreferredWidth(100);
		column.setMinWidth(20);
	}
}
