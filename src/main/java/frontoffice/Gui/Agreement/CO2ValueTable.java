package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.CO2Value;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.JXDateEditor;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.SwingConstants;

/**
 * Tabelle, die die CO2Values anzeigt und verwalten kann. 
 */

public final class CO2ValueTable extends MyBasicTable {

	private static final long serialVersionUID = -5153969172179163047L;
	CO2ValueTableModel model = null;
	Contract contract = null;

	public CO2ValueTable(Contract contract) {
		super();
		try {
			this.contract = contract;
			model = new CO2ValueTableModel(contract);
			this.setModel(model);
			this.setFont(new Font("Dialog", 0, 13));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The renderer and the editor share this format, so the editor reads back what is shown.
		// 1234.5 is shown as 1234.5000, with no grouping and the decimal separator of the default
		// locale.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		// Right-to-left orientation keeps the numbers aligned to the right edge of the cell.
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.setDefaultRenderer(BigDecimal.class, renderer);
		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.setDefaultEditor(BigDecimal.class, editor);
		this.setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm"));
		this.setRowHeight(25);
		JXDateEditor jxDateEditor = new JXDateEditor();
		this.setDefaultEditor(Date.class, jxDateEditor);
		initPopup();
	}

	public CO2ValueTableModel getCO2ValueTableModel() {
		return model;
	}

	public Contract getContract() {
		return contract;
	}

	/**
	 * Returns the selected CO2Value of this Table.
	 * @return
	 */
	public CO2Value getCO2Value() {
		// Returns null when nothing is selected or when the selected row has no CO2Value yet.
		int i = getRealSelectedRow();
		CO2Value price = null;
		if (i >= 0) {
			price = model.getRow(i).getCO2Value();
		}
		return price;
	}

	/**
	 * Creates a new CO2Value row for the contract
	 */
	public void createNewCO2Value() {
		model.createNew(contract);
	}

	/**
	 * Removes the selected row. If its CO2Value is already stored in the database, then it will be deleted.
	 */
	public void delCO2Value() {
		// A stored value is deleted from the database first, and then the row leaves the model. If
		// forceDelete throws, the error is printed and the row stays in the model. Rows that were
		// never stored are only removed from the model.
		int i = getRealSelectedRow();
		CO2Value price = null;
		if (i >= 0 && model.isCellEditable(i, 0)) {
			price = model.getRow(i).getCO2Value();
			if (price != null && price.exists()) {
				try {
					price.forceDelete();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			model.removeRow(i);
			model.fireTableDataChanged();
		}
	}

	/**
	 * Matches through CO2ValueRow.equals, so only rows with a CO2Value can be found. The loop
	 * stops at the first match and index stays -1 if nothing matches.
	 */
	public int markRow(CO2ValueRow row) {
		CO2ValueRow row2 = null;
		int index = -1;
		for (int i = 0; i < model.values().size() && index == -1; i++) {
			row2 = model.getRow(i);
			if (row2.equals(row))
				index = i;
		}
		setRowSelectionInterval(index, index);
		return index;
	}

	public void store() throws Exception {
		model.store();
	}

	/**
	 * Liefert wahr, wenn in der Tabelle ungespeicherte Aenderungen vorliegen. Sonst falsch.
	 * @return
	 */
	public boolean dataHasChanged() {
		return model.dataHasChanged();
	}

	/**
	 * Column sizes keep their defaults.
	 */
	@Override
	public void initColumnSizes() {}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		e.getActionCommand();

	}

	/**
	 * Copying to the clipboard does nothing for this table.
	 */
	@Override
	public void copyObjectsToClipboard() {
	}
}
