/*
 * Shows structure functions from SearchFunctionTableModel in a table with row drag and drop,
 * Operation and Date editors, and fixed column widths. A single click in the first or second value
 * column opens SearchFunctionDialog for the selected function. The chosen object is then written
 * into that function and stored, and the model is reloaded with the last filter. The filter kept
 * here is reused by every reload after a dialog choice or a delete, so those reloads show the rows
 * of the last setFilter call.
 */
package frontoffice.Gui.Structure.SearchFunction;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Operation;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Database.Structure.StructureFunctionFilter;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Communication.Copy.TableRowTransferHandler;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Structure.Function.OperationEditor;
import frontoffice.Gui.Structure.Function.OperationRenderer;
import frontoffice.Gui.Tools.JXDateEditor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.DropMode;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * In dieser Klasse werden die Strukturfunktionen in einer Tabelle dargestellt
 */
public final class SearchFunctionTable extends MyBasicTable {

	private static final long serialVersionUID = 8409699817871466133L;

	/**
	 * Built in the constructor; if building it throws, the error is only printed and this field
	 * stays null.
	 */
	SearchFunctionTableModel model = null;
	DBFactory factory = null;
	SearchFunctionDialog functionDialog = null;
	/**
	 * Last filter passed to setFilter; reused to reload the model after a dialog choice or a
	 * delete.
	 */
	StructureFunctionFilter filter = null;

	
	/**
	 * Konstruktor
	 * 
	 * @param factory DBFactory der Datenbank
	 */
	public SearchFunctionTable(SearchFunctionPanel panel,DBFactory factory) {
		try {
			setDragEnabled(true);
			setDropMode(DropMode.INSERT_ROWS);
			setTransferHandler(new TableRowTransferHandler(this));

			this.factory = factory;
			model = new SearchFunctionTableModel(panel,factory);
			setModel(model);
			setFont(new Font("Dialog", Font.PLAIN, 13));

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Commits a running cell edit when the table loses focus, so a value typed before clicking
		// elsewhere still reaches setValueAt.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
		
		setDefaultRenderer(Operation.class,new OperationRenderer());
		setDefaultEditor(Operation.class,new OperationEditor());
		
		setRowHeight(25);
		
		JXDateEditor jxDateEditor = new JXDateEditor();
		setDefaultEditor(Date.class,jxDateEditor);

		// Klick auf eine Wert-Spalte öffnet den Auswahldialog für den ersten bzw. zweiten Wert
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 1) {
					int row = rowAtPoint(evt.getPoint());
					int col = columnAtPoint(evt.getPoint());
					if(row >= 0) {
						
						// View columns 3 and 5 show the first and second value, which the model
						// does not let be edited in place, so this click is how they change.
						// Position 1 or 2 tells both the dialog and the setter which value is
						// meant.
						if(col == 3 || col == 5) {
							int position = 1;
							if(col == 5) { position = 2; }
							
							// The function comes from the current selection through
							// getStructureFunction, not from the clicked row index.
							StructureFunction structureFunction = getStructureFunction();
							functionDialog = new SearchFunctionDialog (MainFrame.getDefault(),SearchFunctionTable.this,structureFunction,position);
							functionDialog.setVisible(true);
							
							// The choice is read once setVisible returns; null leaves the function
							// unchanged and skips storing and reloading.
							Object o = functionDialog.getSelectedObject();
							if(o != null) {
								if(position == 1) {structureFunction.setFirstObject(o);}
								else if(position == 2) {structureFunction.setSecObject(o);}
								try {
									structureFunction.store();
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Reloads with the last filter so the value texts and the result
								// reflect the stored change.
								model.setFilter(filter);
							}
							
						}
					}
				}
			}
		});

		initPopup();
	
	}

	
	public void copyObjectsToClipboard() {
	}

	/**
	 * Keeps the filter for later reloads and loads the matching rows at once.
	 */
	protected void setFilter(StructureFunctionFilter filter) {
		this.filter = filter;
		getStructureFunctionTableModel().setFilter(filter);
	}

	/**
	 * Gibt das TableModel dieser Tabelle zurück
	 * 
	 * @return SearchFunctionTableModel
	 */
	public SearchFunctionTableModel getStructureFunctionTableModel() {
		return model;
	}

	public DBFactory getFactory() {
		return factory;
	}

	/**
	 * Returns null when no row is selected.
	 */
	public StructureFunction getStructureFunction() {
		int i = getRealSelectedRow();
		StructureFunction s = null;
		if (i >= 0) {
			s = model.getRow(i);
		}
		return s;
	}

	public void store() throws Exception {
		model.store();
	}
	
	public void initPopup() {
		super.initPopup();
	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
	}

	public void setModel(TableModel model) {
		super.setModel(model);

		// Widths are only set for SearchFunctionTableModel, whose columns initColumnSizes indexes
		// directly; any other model keeps default widths.
		if (model instanceof SearchFunctionTableModel) {
			initColumnSizes();
		}
		
	}

	public void initColumnSizes() {
		// Auto-resize is off, so the preferred widths hold and the wide value columns are not
		// squeezed to the visible width.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn column = null;

		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(130);
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(130);
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(250);
		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(450);
		column = getColumnModel().getColumn(4);
		column.setPreferredWidth(80);
		column = getColumnModel().getColumn(5);
		column.setPreferredWidth(450);
		// The register column 7 gets no width here and keeps the default.
		column = getColumnModel().getColumn(6);
		column.setPreferredWidth(70);

	}

	public boolean dataHasChanged() {
		return model.dataHasChanged();
	}

	
	public void delStructureFunctions() {
		StructureFunction structureFunction = null;

		int[] s = getRealSelectedRows();
		if (s != null && s.length > 0) {
			// Walks the selection from last to first and force-deletes each function in the
			// database. The model's list is not changed inside the loop; afterwards it is reloaded
			// with the last filter, so deleted rows disappear.
			for (int i = (s.length - 1); i >= 0; i--) {
				structureFunction = model.getRow(s[i]);
				if (structureFunction != null)
					try {
						structureFunction.forceDelete();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			model.setFilter(filter);
			model.fireTableDataChanged();
		}
	}

}
