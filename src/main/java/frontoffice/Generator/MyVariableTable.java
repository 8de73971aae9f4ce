/*
 * JTable that shows a list of MyVariable rows through its own MyVariableTableModel, with fixed
 * column widths and helpers to read or delete the selected row.
 */
package frontoffice.Generator;

import java.awt.Font;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class MyVariableTable   extends JTable {

	private static final long serialVersionUID = 8409599817870466133L;
	MyVariableTableModel model = null;
	public MyVariableTable() {
		try {
			this.model = new MyVariableTableModel();
			this.setModel(this.model);
			this.setFont(new Font("Dialog", 0, 13));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
	}
	public MyVariableTableModel getMyVariableTableModel() {
		return this.model;
	}
	/**
	 * Returns null when no row is selected, since getSelectedRow then gives -1.
	 */
	public MyVariable getMyVariable() {
		int i = this.getSelectedRow();
		MyVariable myVariable = null;
		if (i >= 0) {
			myVariable= this.model.getRow(i);
		}
		return myVariable;
	}
	public void setVariables(ArrayList<MyVariable> valueList) {
		this.model.setVariables(valueList);
	}
	public void delMyVariable() {
		int i = this.getSelectedRow();
		if (i >= 0) {
			this.model.removeRow(i);
			this.model.fireTableDataChanged();
		}
	}

	/**
	 * JTable's own constructor also calls setModel with a default model; the instanceof check
	 * limits column sizing to the five-column model.
	 */
	public void setModel(TableModel model) {
		super.setModel(model);
		if (model instanceof MyVariableTableModel) {
			this.initColumnSizes();
		}
	}

	public void initColumnSizes() {
		// Mode 0 turns automatic resizing off, so the widths 60, 200, 200, 200 and 60 (720 pixels
		// in total) hold and wider content scrolls sideways.
		this.setAutoResizeMode(0);
		TableColumn column = null;
		column = this.getColumnModel().getColumn(0);
		column.setPreferredWidth(60);
		column = this.getColumnModel().getColumn(1);
		column.setPreferredWidth(200);

		column = this.getColumnModel().getColumn(2);
		column.setPreferredWidth(200);
		column = this.getColumnModel().getColumn(3);
		column.setPreferredWidth(200);
		column = this.getColumnModel().getColumn(4);
		column.setPreferredWidth(60);
	}
	
	
	
}
