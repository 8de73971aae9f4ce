/*
 * Shows and edits the address data sources of one Address in a Swing table backed by
 * SourceTableModel. The constructor builds the model from the address, installs four-decimal
 * BigDecimal and date renderers and editors, and adds three popup items. The index returned by
 * getRealSelectedRow is used directly to look up rows in the model. The creation methods pass
 * straight to the model's createNew overloads, and storing, reloading and change checks are also
 * passed to the model, which owns the row list and the dirty state. Deletion removes database
 * objects first and the table row afterwards.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.MBusChannel;
import frontoffice.Database.Measure.MeasurePos;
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

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class SourceTable extends MyBasicTable {

	private static final long serialVersionUID = -827194042338265958L;

	/**
	 * Set once in the constructor; row lookups, creation, deletion and storing all go through this
	 * field rather than through getModel().
	 */
	SourceTableModel model = null;
	Address address = null;
	boolean isIn = true;
	/**
	 * Receives the edit request from the popup's edit item.
	 */
	SourcePanel panel = null;

	public SourceTable(SourcePanel panel, Address address) {

		this.panel = panel;

		// A failure while building the model is only printed; construction then goes on with the
		// renderers, editors and popup.
		try {

			this.address = address;

			model = new SourceTableModel(address);

			setModel(model);

			setFont(new Font("Dialog", Font.PLAIN, 13));
		}
		catch (Exception ex) {

			ex.printStackTrace();
		}

		// Standard Swing client property: an open cell editor is stopped when the table loses
		// focus, so a typed value is committed instead of being left in the editor.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// Zahl nochmal explizit auf 4 Nachkommastellen einstellen
		NumberFormat numberFormat = NumberFormat.getInstance();
		// Renderer and editor share this one format, with no grouping and exactly four fraction
		// digits, so 1234.5 shows as 1234.5000 with the locale's decimal separator.
		numberFormat.setGroupingUsed(false);
		numberFormat.setMinimumFractionDigits(4);
		numberFormat.setMaximumFractionDigits(4);
		BDCellRenderer renderer = new BDCellRenderer(numberFormat);

		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(BigDecimal.class, renderer);
		BDCellEditor editor = new BDCellEditor(numberFormat);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(BigDecimal.class, editor);
		// Validity dates show day.month.year followed by 24-hour time with seconds.
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));

		// 25 Pixel ist ganz gut
		setRowHeight(25);

		// Mit JXCalender Komponente
		JXDateEditor jxDateEditor = new JXDateEditor();
		setDefaultEditor(Date.class, jxDateEditor);

		initPopup();
	}

	/**
	 * JTable's own constructor also calls setModel with a default model. The instanceof check
	 * limits column sizing to SourceTableModel, whose column layout the fixed indexes in
	 * initColumnSizes rely on.
	 */
	public void setModel(TableModel model) {

		super.setModel(model);

		if (model instanceof SourceTableModel) {

			initColumnSizes();
		}
	}

	/**
	 * Auto-resize is switched off so the preferred widths hold. Only the first seven columns get a
	 * width; the rest keep Swing's default.
	 */
	public void initColumnSizes() {

		setAutoResizeMode(AUTO_RESIZE_OFF);

		TableColumn column = null;

		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(30);

		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(140);

		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(140);

		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(200);

		column = getColumnModel().getColumn(4);
		column.setPreferredWidth(200);

		column = getColumnModel().getColumn(5);
		column.setPreferredWidth(100);

		column = getColumnModel().getColumn(6);
		column.setPreferredWidth(100);
	}

	public SourceTableModel getSourceTableModel() {

		return model;
	}

	public Address getAddress() {

		return address;
	}

	public AddressDataSource getAddressDataSource() {
		
		// Each selection getter returns null when no row is selected, which is a negative index.
		int i = getRealSelectedRow();
		
		AddressDataSource addressDataSource = null;
		
		if (i >= 0) {
		
			addressDataSource = model.getRow(i).getAddressDataSource();
		}
		
		return addressDataSource;
	}

	public Address getSourceAddress() {
		
		int i = getRealSelectedRow();
		
		Address address = null;
		
		if (i >= 0) {
		
			address = model.getRow(i).getSourceAddress();
		}
		
		return address;
	}

	public MeasurePos getMeasurePos() {
		
		int i = getRealSelectedRow();
		MeasurePos measurePos = null;
	
		if (i >= 0) {
		
			measurePos = model.getRow(i).getMeasurePos();
		}
	
		return measurePos;
	}

	/**
	 * 
	 * @param address
	 * @param validFrom
	 * @param validTill
	 */
	public void createNewAddressDataSource(Address address, long validFrom, long validTill) {

		model.createNew(address, validFrom, validTill);
	}

	/**
	 * 
	 * @param measurePos
	 * @param validFrom
	 * @param validTill
	 */
	public void createNewAddressDataSource(MeasurePos measurePos, long validFrom, long validTill) {

		model.createNew(measurePos, validFrom, validTill);
	}

	/**
	 * 
	 * @param clearingPoint
	 * @param validFrom
	 * @param validTill
	 */
	public void createNewAddressDataSource(ClearingPoint clearingPoint, long validFrom, long validTill) {

		model.createNew(clearingPoint, validFrom, validTill);
	}

	/**
	 * 
	 * @param channel
	 * @param validFrom
	 * @param validTill
	 */
	public void createNewAddressDataSource(Channel channel, long validFrom, long validTill) {

		model.createNew(channel, validFrom, validTill);
	}

	/**
	 * 
	 * @param mBusChannel
	 * @param validFrom
	 * @param validTill
	 */
	public void createNewAddressDataSource(MBusChannel mBusChannel, long validFrom, long validTill) {

		model.createNew(mBusChannel, validFrom, validTill);
	}

	/**
	 * deletes the AddressDataSource and it's contents, explicit measureposes
	 */
	public void delMPDataSource() {
		
		int[] indexes = getRealSelectedRows(); 
		
		AddressDataSource addressDataSource = null;
		
		int i = 0;
		
		// Walks the selected indexes from last to first so that removing a row does not shift rows
		// still waiting to be handled. For example, with rows 2 and 5 selected, row 5 is removed
		// before row 2.
		for (int j = indexes.length - 1; j >= 0; j--) {

			i = indexes[j];
			
			if (i >= 0 && model.isCellEditable(i, 1)) {
				
				addressDataSource = model.getRow(i).getAddressDataSource();
				
				// A row whose data source is null or not yet in the database is only removed from
				// the table, with no database call.
				if (addressDataSource != null && addressDataSource.exists()) {
	
					// delete in database
					try {
						
						// Whether the measure position is also deleted is decided before the data
						// source is deleted. Only a measure position that has an address is
						// deleted afterwards.
						boolean toDelete = false;
						
						if (addressDataSource.getMeasurePos() != null && addressDataSource.getMeasurePos().getAddress() != null) {
							
							toDelete = true;
						}
						
						addressDataSource.forceDelete();
						
						if (toDelete) {
							
							addressDataSource.getMeasurePos().forceDelete();
						}
					}
					catch (Exception e) {
					
						e.printStackTrace();
						// On a database error the row stays in the table and the loop moves on to
						// the next selected index.
						continue;
					}
				}
	
				model.removeRow(i);

				model.fireTableDataChanged();
			}
		}
	}

	/**
	 * 
	 * @param row - Muss in der Tabelle enthalten sein.
	 */
	public int markRow(SourceRow row) {
		
		SourceRow row2 = null;
		
		int index = -1;
		
		// Linear search using SourceRow.equals; the loop stops at the first match, which is
		// selected and whose index is returned.
		for (int i = 0; i < model.values().size() && index == -1; i++) {
			
			row2 = model.getRow(i);
		
			if (row2.equals(row)) {
			
				index = i;
			}
		}
		
		setRowSelectionInterval(index, index);
		
		return index;
	}

	public void storeAddressDataSources() throws Exception {

		model.store();
	}

	public void copyObjectsToClipboard() {
	}

	public void initPopup() {

		super.initPopup();
		
		JMenuItem readDataItem = new JMenuItem("Daten \u00fcbernehmen");
	
		// The action command is the key matched in actionPerformed; the table itself listens to
		// all three items.
		readDataItem.setActionCommand("readData");
		readDataItem.addActionListener(this);
		popUpMenu.add(readDataItem);

		// ITEM Edit
		JMenuItem miEdit = new JMenuItem("Bearbeiten");
		
		miEdit.setActionCommand("edit");
		miEdit.addActionListener(this);
		popUpMenu.add(miEdit);

		JMenuItem meterCountItem = new JMenuItem("Z\u00e4hlerstand");
	
		meterCountItem.setActionCommand("metercount");
		meterCountItem.addActionListener(this);
		popUpMenu.add(meterCountItem);
	}

	public void actionPerformed(ActionEvent e) {
		
		// The superclass handles every event first, so its own popup commands keep working
		// alongside the three added here.
		super.actionPerformed(e);
		
		String command = e.getActionCommand();
		MeasurePos measurePos = getMeasurePos();

		// Name und Beschreibung der Messstelle in die Zeile übernehmen
		if (command.equals("readData") && measurePos != null) {

			try {
	
				int i = getRealSelectedRow();
				
				// Name and description go through the model's setValueAt for columns 3 and 4, the
				// same path a cell edit takes.
				model.setValueAt(measurePos.getName(), i, 3);
				model.setValueAt(measurePos.getDescription(), i, 4);
			}
			catch (Exception ex) {
	
				ex.printStackTrace();
			}
		}
		else if (command.equals("edit") && measurePos != null) {

			try {
	
				panel.editMeasurePos(measurePos);
			}
			catch (Exception ex) {
	
				ex.printStackTrace();
			}
		}
		else if (command.equals("metercount")) {

			try {

				int i = getRealSelectedRow();
	
				// Any view type other than 1, for example 2, is set to 1 by the else branch.
				if (i >= 0) {
		
					// zwischen Ansichtstyp 1 und 0 umschalten
					if (model.getRow(i).getViewType() == 1) {
						
						model.getRow(i).setViewType(0);
					}
					else {
						
						model.getRow(i).setViewType(1);
					}
				}
				
				// Fired even when no row is selected, which forces a full refresh of the table.
				model.fireTableDataChanged();
			}
			catch (Exception ex) {
	
				ex.printStackTrace();
			}
		}
	}

	public void reload() {
		
		try {
		
			// init clears the rows and loads them again from the address. The change event below
			// is sent even if loading stopped with an exception.
			getSourceTableModel().init();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		getSourceTableModel().fireTableDataChanged();
	}
	
	public boolean dataHasChanged() {
		
		return getSourceTableModel().dataHasChanged();
	}
}
