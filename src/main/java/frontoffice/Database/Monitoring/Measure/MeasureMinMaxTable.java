/*
 * Shows measure points in a Swing table whose model is built from a list of MeasurePos and a type
 * code. BigDecimal cells are shown and edited right-aligned with exactly four fraction digits and
 * no grouping. Date cells use a day.month.year time pattern. Column widths are set each time a
 * MeasureMinMaxTableModel is installed.
 */
package frontoffice.Database.Monitoring.Measure;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class MeasureMinMaxTable extends MyBasicTable {

	private static final long serialVersionUID = 8409599817870466133L;

	MeasureMinMaxTableModel model = null;

	/**
	 * If building the model fails, the error is printed and construction continues, so the table
	 * still gets its renderers and popup but uses whatever model it already had.
	 */
	public MeasureMinMaxTable(DBObjectList<MeasurePos> channelList,int type) {
		try {
			model = new MeasureMinMaxTableModel(channelList,type);
			setModel(model);
			setFont(new Font("Dialog", Font.PLAIN, 13));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Example: 1234.5 is shown as 1234.5000 with the default locale's decimal separator; the
		// editor uses the same format, so typed values are parsed the same way.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(BigDecimal.class, renderer);
		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(BigDecimal.class, editor);

		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		setDefaultEditor(Date.class, dateEditor);

		initPopup();

	}

	public void copyObjectsToClipboard() {

	}

	/**
	 * Widths are set only for this table's own model type, because initColumnSizes addresses five
	 * fixed column indexes that other models might not have.
	 */
	public void setModel(TableModel model) {
		super.setModel(model);
		if (model instanceof MeasureMinMaxTableModel) {
			 initColumnSizes();
		}
	}

	/**
	 * Turning auto-resize off keeps the preferred widths, 590 pixels in total, instead of
	 * stretching the columns to the viewport; the model must have at least five columns.
	 */
	public void initColumnSizes() {
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(130); 
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(130);
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(130);
		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(100);
		column = getColumnModel().getColumn(4);
		column.setPreferredWidth(100);
	}

}
