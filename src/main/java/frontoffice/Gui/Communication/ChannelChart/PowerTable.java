package frontoffice.Gui.Communication.ChannelChart;

import frontoffice.Database.Measure.Medium;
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

/**
 * Table for values aggregated to a coarser period, backed by PowerTableModel. It behaves like
 * DataTable for selection and centering.
 */
public class PowerTable extends MyBasicTable implements TimeChangeListener {
	private static final long serialVersionUID = 311645558380682351L;

	PowerTableModel dataTableModel = null;
	JViewport viewport = null;
	public PowerTable() {
		super();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	public PowerTable(String title, Medium medium) {
		super();
		try {
			// A failing model is only printed. The number and date setup below is outside that
			// try, so its exceptions reach the caller.
			dataTableModel = new PowerTableModel(title, medium);
			this.setModel(dataTableModel);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

			// Same number and date formats as DataTable, so both tables look alike.
			NumberFormat n = NumberFormat.getInstance();
			n.setGroupingUsed(false);
			n.setMaximumFractionDigits(4);
			setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
			setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
			setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
			setDefaultEditor(Date.class, new DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));
			this.initColumnSizes();
		
	}

	
	@Override
	public void copyObjectsToClipboard() {
		
	}	
	
	public PowerTableModel getTableModel() {
		return dataTableModel;
	}

	/**
	 * Sizes four columns unconditionally, so the model must have at least four.
	 */
	public void initColumnSizes() {
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn column = null;
		column = this.getColumnModel().getColumn(0);
		column.setPreferredWidth(140);
		column.setMinWidth(10);

		column = this.getColumnModel().getColumn(1);
		column.setPreferredWidth(120);
		column.setMinWidth(10);
		
		column = this.getColumnModel().getColumn(2);
		column.setPreferredWidth(120);
		column.setMinWidth(10);

		column = this.getColumnModel().getColumn(3);
		column.setPreferredWidth(120);
		column.setMinWidth(10);
	}

	private void jbInit() throws Exception {
	}



	@Override
	public void timeHasChanged(long time) {
		if (dataTableModel != null) {
			int index = dataTableModel.getIndexForTime(time);
			// Index -1 means no row at or after that time, and the selection is left alone.
			if (index >= 0) {
				this.getSelectionModel().setSelectionInterval(index, index);
				this.scrollToCenter(index, 0);
			}
		}
	}

	public void setViewPort(JViewport viewport) {
		this.viewport = viewport; 
	}
	
	
	public void scrollToCenter(int rowIndex, int vColIndex) {
		if (viewport == null) return;
		viewport.invalidate();
		//This rectangle is relative to the table where the
		//northwest corner of cell (0,0) is always (0,0).
		Rectangle rect = this.getCellRect(rowIndex, vColIndex, true);
		//The location of the view relative to the table
		Rectangle viewRect = viewport.getViewRect();
	 
		//Translate the cell location so that it is relative
		//to the view, assuming the northwest corner of the
		//view is (0,0)
		rect.setLocation(rect.x-viewRect.x, rect.y-viewRect.y);
	 
		//Calculate location of rect if it were at the center of view
		int centerX = (viewRect.width-rect.width)/2;
		// With a 400 px high view and a 16 px row, centerY is 192. A row above that point is moved
		// up by 192 instead of down.
		int centerY = (viewRect.height-rect.height)/2;
	 
		//Fake the location of the cell so that scrollRectToVisible
		//will move the cell to the center
		if (rect.x < centerX) {
		    centerX = -centerX;
		}
		if (rect.y < centerY) {
		    centerY = -centerY;
		}
		rect.translate(centerX, centerY);
	 
		//Scroll the area into view.
		viewport.scrollRectToVisible(rect);
		viewport.validate();
	}
	public double getSum() {
		return dataTableModel.getSum(); 
	}
	public double getAvg() {
		return dataTableModel.getAvg(); 
	}
	
}
