/*
 * Shows a two-column list of time/value rows as a Swing table and keeps its selection in step with
 * a time reported from elsewhere. setModel accepts only a DataTableModel, keeps it for later
 * lookups and then sizes the columns. When timeHasChanged receives a time, the model supplies the
 * first row at or after that time; the table selects it and scrolls it to the middle of the
 * viewport given through setViewPort. Times are shown and edited as HH:mm, and BigDecimal values
 * with up to four fraction digits.
 */
package frontoffice.Gui.Analysis.DayMinMax;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.Rectangle;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Darstellung der Wertelistentabelle
 * 
 */
public class DataTable extends MyBasicTable implements TimeChangeListener {
    
	private static final long serialVersionUID = 311645558380682351L;
	/**
	 * Set only when setModel receives a DataTableModel and null until then; timeHasChanged does
	 * nothing while it is null.
	 */
	DataTableModel dataTableModel = null;
	/**
	 * Viewport moved by scrollToCenter; while it is null the selection still changes but nothing
	 * scrolls.
	 */
	JViewport viewport = null;

    public DataTable() {
    	super();
        // 	Datenformatierungen fuer die Tabelle setzen
        //
        NumberFormat nf = NumberFormat.getInstance();
        // Grouping is off, so values show without a thousands separator; the renderer and the
        // editor share this one format object.
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(4);
        this.setDefaultRenderer(BigDecimal.class, new BDCellRenderer(nf));
        this.setDefaultEditor(BigDecimal.class, new BDCellEditor(nf));
        this.setDefaultRenderer(Date.class, new DateCellRenderer("HH:mm"));
        this.setDefaultEditor(Date.class, new DateCellEditor("HH:mm"));
    }

    @Override
    public void copyObjectsToClipboard() {
    }

    /**
     * Any other model type is ignored. Exceptions from the base setModel or from column sizing are
     * printed and not passed on.
     */
    @Override
	public void setModel(TableModel dataModel) {
        if(dataModel instanceof DataTableModel) {
	        try {
	            dataTableModel = (DataTableModel)dataModel;
	            super.setModel(dataTableModel);
	            // Needs columns 0 and 1 to exist, so it runs only after the new model is
	            // installed.
	            initColumnSizes();
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
        }
    }

	/**
	 * @return Tabellenmodell
	 */
	public DataTableModel getTableModel() {
		return dataTableModel;
	}

	@Override
	public void initColumnSizes() {
		// Spaltenbreiten setzen : Zeit etwas breiter
		//
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // With auto-resize off, these preferred widths hold instead of being stretched to the
        // viewport width.
        TableColumn column = null;
        column = getColumnModel().getColumn(0);
        column.setPreferredWidth(140);
        column.setMinWidth(10);
        column = getColumnModel().getColumn(1);
        column.setPreferredWidth(120);
        column.setMinWidth(10);
	}

    private void jbInit() throws Exception {
    }

	/**
	 * entsprechen Eintrag in Tabelle auswaehlen :
	 */
	@Override
	public void timeHasChanged(long time) {
        if(dataTableModel != null) {
        	// Index of the first row whose time is at or after the given time, or -1 when there is
        	// none; in that case the selection stays as it was.
        	int index = dataTableModel.getIndexForTime(time);
        	if(index >= 0) {
	        	getSelectionModel().setSelectionInterval(index, index);
	        	// Column 0 is passed, so the time cell decides the horizontal position.
	        	scrollToCenter(index, 0);
        	}
        }
	}

    /**
     * @param vp Viewport fuer das Scrollen
     */
    public void setViewPort(JViewport vp) {
    	viewport = vp;
    }
    
	/**
	 * die Tabelle an die angegebene Stelle scrollen
	 * 
	 * @param rowIndex
	 * @param vColIndex
	 */
	public void scrollToCenter(int rowIndex, int vColIndex) {
		if (viewport == null)
			return;
		viewport.invalidate();
		// The cell rectangle, spacing included, is made relative to the visible area's top-left
		// corner, which is the space JViewport.scrollRectToVisible works in.
		Rectangle rect = getCellRect(rowIndex, vColIndex, true);
		Rectangle viewRect = viewport.getViewRect();
		rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);

		// Half of the free space around the cell. Example: a view 300 px high and a row 16 px high
		// give centerY 142. A cell at relative y 400 moves to 542, so the viewport scrolls until y
		// 558 shows, which leaves the cell 142 px below the top edge.
		int centerX = (viewRect.width - rect.width) / 2;
		int centerY = (viewRect.height - rect.height) / 2;
		// A cell above or left of the center offset is moved the other way. A cell at relative y
		// -200 becomes -342, and showing that again places the cell 142 px from the top.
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
