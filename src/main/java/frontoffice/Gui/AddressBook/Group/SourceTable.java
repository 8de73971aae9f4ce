/*
 * Shows the AddressDataSource entries of one Address in a MyBasicTable backed by a
 * SourceTableModel filled at construction. The constructor builds the model, installs four-digit
 * BigDecimal and Date renderers and editors, then the popup. Callers read the selection back as a
 * single source or a list of sources, both looked up in the model by row index.
 */
package frontoffice.Gui.AddressBook.Group;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.SwingConstants;

/**
 * The SourceTable shows the data sources of an address
 */

public final class SourceTable extends MyBasicTable {

	private static final long serialVersionUID = 3269097640767719990L;

	SourceTableModel model = null;

	Address address = null;

	boolean isIn = true;

	public SourceTable(Address address) {
		super();
		// A failure while building the model is only printed; model then stays null, which
		// getSourceTableModel returns as is.
		try {
			this.address = address;
			model = new SourceTableModel(address);
			setModel(model);
			setFont(new Font("Dialog", Font.PLAIN, 13));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// special renderer and Editor for BigDecimal
		NumberFormat n = NumberFormat.getInstance();
		// BigDecimal display is fixed at four fraction digits without grouping, e.g. 2 shows as
		// 2.0000 with the default locale's separator.
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);

		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.setDefaultRenderer(BigDecimal.class, renderer);
		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.setDefaultEditor(BigDecimal.class, editor);

		// special renderer and Editor for Date
		this.setDefaultRenderer(Date.class, new DateCellRenderer(
				"dd.MM.yyyy HH:mm:ss"));
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		this.setDefaultEditor(Date.class, dateEditor);
		initPopup();
	}

	public SourceTableModel getSourceTableModel() {
		return model;
	}

	public Address getAddress() {
		return address;
	}

	public void initColumnSizes() {
	}

	public void copyObjectsToClipboard() {
	}

	public AddressDataSource getAddressDataSource() {
		// A negative index means no row is selected, and null is returned.
		int i = this.getRealSelectedRow();
		AddressDataSource addressDataSource = null;
		if (i >= 0)
			addressDataSource = model.getRow(i);
		return addressDataSource;
	}

	public ArrayList<AddressDataSource> addressDataSources() {
		ArrayList<AddressDataSource> list = new ArrayList<AddressDataSource>();
		// Gives one entry per selected row, in the order the table reports them; with no selection
		// the list is empty.
		int[] s = this.getRealSelectedRows();
		AddressDataSource addressDataSource = null;
		for (int element : s) {
			addressDataSource = model.getRow(element);
			list.add(addressDataSource);
		}
		return list;
	}

}
