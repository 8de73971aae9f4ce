/*
 * Swing table that shows a list of ParaObject rows as name, value and description, with the value
 * in column 1 editable. The constructor wraps the list in a ParaTableModel and registers number
 * and date formats. It then builds editor and renderer arrays indexed by row, so that
 * getCellEditor and getCellRenderer can swap in type-specific components for column 1. save()
 * writes all rows through the model and clears its change flag. scrollToCenter does nothing until
 * setViewPort has supplied a viewport.
 */
package frontoffice.Gui.Common.ParaTable;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Rectangle;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JViewport;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ParaTable extends MyBasicTable {
	private static final long serialVersionUID = -3654872793304760479L;
	protected DBFactory factory = null;
	ParaTableModel paraTableModel = null;
	public boolean[] mark = null;
	public boolean[] markCorrected = null;
	JViewport viewport = null;
	ArrayList<ParaObject> paraObjectList = null;
	ParaEditor[] paraEditorArray = null;
	ParaRenderer[] paraRendererArray = null;
	
	public ParaTable() {

	}

	/**
	 * If building the model fails, the exception is only printed and paraTableModel stays null.
	 * The arrays below are still sized from paraObjectList, which must not be null.
	 */
	public ParaTable(DBFactory factory, ArrayList<ParaObject> paraObjectList) {
		this.factory = factory;
		this.paraObjectList = paraObjectList;
		try {
			paraTableModel = new ParaTableModel(factory, paraObjectList);			
			setModel(paraTableModel);// model to set up column sizes
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// With grouping off and up to 10 fraction digits, 1234.5 shows as 1234.5, with no
		// thousands separator. The renderer and the editor share this formatter.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMaximumFractionDigits(10);
		setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		setDefaultEditor(Date.class, new DateCellEditor("dd.MM.yyyy HH:mm:ss"));
		
		// Arrays are indexed by list position, which matches the model row because the model holds
		// the same list. A row whose type is zero or less keeps a null entry.
		this.paraEditorArray = new ParaEditor[paraObjectList.size()];
		this.paraRendererArray = new ParaRenderer[paraObjectList.size()];
		int i = 0;
		for (ParaObject p : paraObjectList){
			if(p.getType() > 0){
				paraEditorArray[i] = new ParaEditor(factory, p.getType());
				paraRendererArray[i] = new ParaRenderer(factory, p.getType());
			}
			i++;
		}
	}

	public void copyObjectsToClipboard() {
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		// Only column 1 gets the per-row editor. Other columns, and rows with a null entry, use
		// JTable's class-based lookup, such as the BigDecimal or Date editors registered above.
		if (paraEditorArray[row] != null && column == 1){
			return paraEditorArray[row];
		}else{
			return super.getCellEditor(row, column);
		}
	}
	
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		if (paraRendererArray[row] != null && column == 1){
			return paraRendererArray[row];
		}else{
			return super.getCellRenderer(row, column);
		}
	}

	public void setModel(TableModel model) {
		super.setModel(model);
		// Widths are set only for a ParaTableModel, because initColumnSizes reads columns 0 to 2.
		if (model != null && (model instanceof ParaTableModel)) {
			initColumnSizes();
		}
	}

	public void initColumnSizes() {
		// Mode 3 is JTable.AUTO_RESIZE_LAST_COLUMN, so width changes are absorbed by the
		// description column.
		this.setAutoResizeMode(3);
		TableColumn column = null;
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(150); // Name
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(120); // Wert
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(310); // Beschreibung
	}

	public ParaTableModel getTableModel() {
		return paraTableModel;
	}

	/**
	 * A failing store is only printed; the table is still refreshed and the change flag is cleared
	 * afterwards.
	 */
	public void save() {
		try {
			paraTableModel.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		getTableModel().fireTableDataChanged();
		revalidate();
		paraTableModel.setHasChanged(false);
	}

	public boolean hasChanged() {
		return paraTableModel.hasChanged();
	}
	
	/**
	 * Rows are collected from the last selected to the first. Selecting rows 2 and 5 returns [row
	 * 5, row 2]. The indices are used directly as positions in the model list.
	 */
	public ArrayList<ParaObject> selectedRows() {
		ArrayList<ParaObject> list = new ArrayList<ParaObject>();
		int[] rows = getRealSelectedRows();
		if (rows != null && rows.length > 0) {
			ParaTableModel m = getTableModel();
			ParaObject r = null;
			for (int i = rows.length - 1; i >= 0; i--) {
				r = m.values().get(rows[i]);
				list.add(r);
			}
			return list;
		} else {
			return list;
		}
	}

	public void setViewPort(JViewport viewport) {
		this.viewport = viewport;
	}

	/**
	 * The cell rectangle is made relative to the visible area, then shifted by half the free space
	 * so the viewport brings it toward the middle. Example: a 400-pixel-high view and a 20-pixel
	 * row at relative y 300 give centerY 190. The rectangle moves to y 490 and the view scrolls
	 * down. A cell above the middle is shifted up instead.
	 */
	public void scrollToCenter(int rowIndex, int vColIndex) {
		if (viewport == null) {
			return;
		}
		viewport.invalidate();
		Rectangle rect = getCellRect(rowIndex, vColIndex, true);
		Rectangle viewRect = viewport.getViewRect();
		rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);

		int centerX = (viewRect.width - rect.width) / 2;
		int centerY = (viewRect.height - rect.height) / 2;
		if (rect.x < centerX) {
			centerX = -centerX;
		}
		if (rect.y < centerY) {
			centerY = -centerY;
		}
		rect.translate(centerX, centerY);
		viewport.scrollRectToVisible(rect);
		viewport.validate();
	}
}
