/*
 * JTable for a structure's functions, backed by a StructureFunctionTableModel that it creates
 * itself and hands to the panel through getStructureFunctionTableModel(). Name, description,
 * operation and register are edited in cells. The two value columns are set through a
 * FunctionDialog opened by a single click, after which the row is stored and the model reloaded.
 * Drag and drop is enabled, with insert-row drops handled by a TableRowTransferHandler, and
 * selected rows are deleted through delStructureFunctions().
 */
package frontoffice.Gui.Structure.Function;

import frontoffice.Database.Structure.Operation;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Communication.Copy.TableRowTransferHandler;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Tools.JXDateEditor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.DropMode;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class StructureFunctionTable extends MyBasicTable {
	private static final long serialVersionUID = 8409699817871466133L;

	StructureFunctionTableModel model = null;
	Structure structure = null;
	FunctionDialog functionDialog = null;

	public StructureFunctionTable(StructureFunctionPanel panel, Structure structure) {
		super();
		try {
			setDragEnabled(true);
		    setDropMode(DropMode.INSERT_ROWS);
		    setTransferHandler(new TableRowTransferHandler(this));
			
			this.structure = structure;
			// Creating the model loads the structure's functions; setModel below then sizes the
			// columns.
			model = new StructureFunctionTableModel(panel, structure);
			setModel(model);
			
			setFont(new Font("Dialog", 0, 13));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		    // Stops cell editing when the table loses focus, so a typed value reaches the model's
		    // setValueAt instead of staying in the editor.
		    this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		    NumberFormat n = NumberFormat.getInstance();
			n.setGroupingUsed(false);
			n.setMinimumFractionDigits(4);
			n.setMaximumFractionDigits(4);

			// The model declares column 3 as Operation, so this renderer and editor serve the
			// operation column.
			setDefaultRenderer(Operation.class, new OperationRenderer());
			setDefaultEditor(Operation.class, new OperationEditor());
			
			setRowHeight(25);
			JXDateEditor jxDateEditor = new JXDateEditor();
			setDefaultEditor(Date.class, jxDateEditor);			
			// A single click on the first or second value column opens the selection dialog
			addMouseListener(new MouseAdapter(){				
	            @Override
	            public void mouseClicked(MouseEvent evt){
	                if (evt.getClickCount()==1){
	                	int row = rowAtPoint(evt.getPoint());
	                	int col = columnAtPoint(evt.getPoint());
	                	// col is a view index; 2 and 4 are the first and second value columns,
	                	// mapped to dialog position 1 and 2, while the row is converted to a model
	                	// index before lookup.
	                	if (row>=0 && (col==2 || col==4)) {
	                		int position = 1;
	                		if (col==4) position = 2;	                		
	                		StructureFunction structureFunction = model.getRow(convertRowIndexToModel(row));
	                		functionDialog = new FunctionDialog(MainFrame.getDefault(), StructureFunctionTable.this, structureFunction, position);
	                		functionDialog.setVisible(true);	
							// The selection is read once setVisible returns; a null selection
							// leaves the function unchanged and unsaved.
							Object o = functionDialog.getSelectedObject();
							if (o!=null) {	
								if (position==1) structureFunction.setFirstObject(o);
			                	else if (position==2) structureFunction.setSecObject(o);
			                	try {
									structureFunction.store();
								} catch (Exception e) {
									e.printStackTrace();
								}
			                	// Reloading refetches all functions, so the new value text shows
			                	// in the table.
			                	model.reload();
							    }
	                		}                			
	                		
	                	}
	                }   
		        });
			
			initPopup();
	}

	@Override
	public void copyObjectsToClipboard() {
	}

	public StructureFunctionTableModel getStructureFunctionTableModel() { return model; }

	public Structure getStructure() {
		return structure;
	}

	public StructureFunction getStructureFunction() {
		int i = getRealSelectedRow();
		StructureFunction structureFunction = null;
		if (i>=0) structureFunction = model.getRow(i);
		return structureFunction;
	}

	public void store() throws Exception {
		model.store();
	}

	@Override
	public void initPopup() {
		super.initPopup();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
	}
	
	@Override
	public void setModel(TableModel model) {
		    super.setModel(model);
		    // Only the function model has the seven columns that initColumnSizes reads; any other
		    // model set on the table keeps default widths.
		    if (model instanceof StructureFunctionTableModel) {
		    	initColumnSizes();
		    }
		  }	  

	@Override
	public void initColumnSizes() {
		// With auto resize off these widths are kept, 1330 pixels for the first six columns, and
		// the scroll pane scrolls sideways instead of squeezing them; column 6, Register, keeps
		// its default width.
		setAutoResizeMode(AUTO_RESIZE_OFF);
		TableColumn column = null;

		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(130);

		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(250);

		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(400);

		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(80);

		column = getColumnModel().getColumn(4);
		column.setPreferredWidth(400);

		column = getColumnModel().getColumn(5);
		column.setPreferredWidth(70);
	}

	public boolean dataHasChanged() {
		return model.dataHasChanged();
	}

	public void delStructureFunctions() {
		StructureFunction structureFunction = null;
		int s[] = getRealSelectedRows();
		if (s!=null && s.length>0) {
            // Indices are handled from last to first, so with ascending indices each getRow still
            // finds the intended row after later rows are removed from the list.
            for (int i=s.length-1; i>=0; i--) {
                structureFunction = model.getRow(s[i]);
                if (structureFunction != null) {
                    try {
                        // A failed delete is printed and that row stays in the list; the table is
                        // refreshed once after the loop.
                        structureFunction.forceDelete();
                        model.values().remove(structureFunction);
                    }	catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            model.fireTableDataChanged();
		}
	}
}
