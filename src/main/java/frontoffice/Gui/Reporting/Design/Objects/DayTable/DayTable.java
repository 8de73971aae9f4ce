/*
 * Sets up a JTable for day rows: bold 11-point Arial for cells and header, 20-pixel rows, a white
 * background, and BigDecimal and Date renderers and editors installed as class defaults. Passing a
 * DayTableModel to setModel switches off auto-resize and fixes the widths of the first five
 * columns.
 */
package frontoffice.Gui.Reporting.Design.Objects.DayTable;

import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class DayTable extends JTable {

	private static final long serialVersionUID = 8097949236144826242L;

	DayTableModel model = null;
	OnlineGroup onlineGroup = null;


	public DayTable() {
		// Font and header styling sit in their own try, so a failure there is only printed and the
		// renderer and editor setup below still runs.
		try {
			this.setFont(new Font("Arial", Font.BOLD, 11));
			this.setRowHeight(20);
			// Customize the table header
			this.getTableHeader().setFont( new Font("Arial", Font.BOLD, 11) );
			this.setBackground(Color.white);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Renderer and editor share one format, so shown and edited numbers agree: no grouping and
		// exactly four fraction digits, e.g. 1234.5 shows as 1234.5000 with the default locale's
		// decimal sign.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
		BDCellRenderer r = new BDCellRenderer(n);
		r.setHorizontalTextPosition(SwingConstants.RIGHT);
		r.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.setDefaultRenderer(BigDecimal.class, r);
		
		BDCellEditor e = new BDCellEditor(n);
		e.setHorizontalAlignment(SwingConstants.RIGHT);
		e.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.setDefaultEditor(BigDecimal.class, e);
		
		DateCellRenderer d = new DateCellRenderer("dd.MM.yyyy HH:mm:ss");
		this.setDefaultRenderer(Date.class, d);
		DateCellEditor dc= new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		this.setDefaultEditor(Date.class, dc);
		

	}

	/**
	 * JTable's own constructor also calls setModel with a default model. Only a DayTableModel gets
	 * the fixed widths; any other model keeps standard sizing.
	 */
	public void setModel(TableModel m){
		super.setModel(m);
		if (m instanceof DayTableModel){
			initColumnSizes();
		}
	}
	
    /**
     * Needs at least five columns or getColumn throws. With auto-resize off, the preferred widths
     * add up to 80+80+140+120+120 = 540 pixels, and a narrower view does not shrink the columns to
     * fit.
     */
    public void initColumnSizes() {
    	setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    	TableColumn column = null;

    	column = getColumnModel().getColumn(0);
    	column.setPreferredWidth(80);
    	column.setMinWidth(80);

    	column = getColumnModel().getColumn(1);
    	column.setPreferredWidth(80);
    	column.setMinWidth(80);

    	column = getColumnModel().getColumn(2);
    	column.setPreferredWidth(140);
    	column.setMinWidth(140);

    	column = getColumnModel().getColumn(3);
    	column.setPreferredWidth(120);
    	column.setMinWidth(80);

    	column = getColumnModel().getColumn(4);
    	column.setPreferredWidth(120);
    	column.setMinWidth(80);
	    
    }

	public DayTableModel getMonthTableModel() {
		return model;
	}
	
}
