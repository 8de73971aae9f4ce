/*
 * Displays the objects of a balance, one row per object with eight columns, tinted by medium type.
 * The constructor registers two-decimal BigDecimal and dd.MM.yyyy HH:mm date renderers and
 * editors, which the table applies according to the column classes of BalanceObjectTableModel.
 * setModel keeps a typed reference to that model and sizes its columns, and prepareRenderer uses
 * the reference to fetch each row's BalanceObject. The static colour palette here is also read by
 * BalanceMediumTable.
 */
package frontoffice.Gui.Structure.Balance;

import frontoffice.Database.Balance.BalanceObject;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Diese Klasse zeigt alle Balance-Objekte an
 */
public final class  BalanceObjectTable extends MyBasicTable {
	
	private static final long serialVersionUID = 8409699817870466133L;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	BalanceObjectTableModel model = null;
	/**
	 * Row backgrounds indexed by medium type modulo five, so types 0 and 5 share the first colour.
	 */
	public static Color[] colors  = new Color[] {
		new Color(220, 252, 251),
		new Color(210, 245, 245),
		new Color(200, 210, 250),
		new Color(220, 252, 210),
		new Color(190, 250, 100)
	};

	public BalanceObjectTable() {
        try {
            setFont(new java.awt.Font("Dialog",0,13));	  
        } 
        catch (Exception ex) {
        	ex.printStackTrace();
        }
        // Renderer and editor share one format, so a value is shown and edited with exactly two
        // fraction digits and no grouping.
        NumberFormat n = NumberFormat.getInstance();
        n.setGroupingUsed(false);
        n.setMinimumFractionDigits(2);
        n.setMaximumFractionDigits(2);
		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(BigDecimal.class, renderer);
		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setHorizontalAlignment(SwingConstants.TRAILING);
        editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(BigDecimal.class, editor);
		// Used by the from and till columns, showing day, month, year, hours and minutes.
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm"));
		setDefaultEditor(Date.class, new DateCellEditor("dd.MM.yyyy HH:mm"));
		setRowHeight(25);
		initPopup();
	}

	public BalanceObjectTableModel getBalanceObjectTableModel() {
		return model;
	}
	/* (non-Javadoc)
	 * @see javax.swing.JTable#setModel(javax.swing.table.TableModel)
	 */
	public void setModel(TableModel model) {
		// Widths follow super.setModel because JTable by default recreates its columns for a new
		// model; a model of another type leaves the typed reference unchanged and widths unset.
		super.setModel(model);
		if(model instanceof BalanceObjectTableModel) {
			this.model =  (BalanceObjectTableModel)model;
			initColumnSizes();
		}
	}
	public void copyObjectsToClipboard() {}

	public void initColumnSizes()  {
		// Auto-resize is off, so the eight preferred widths add up to a fixed 732 pixels.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
	    leftRenderer.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
		DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
	    rightRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
		TableColumn column = null;
		column = getColumnModel().getColumn(0);
	    column.setPreferredWidth(30);
		column = getColumnModel().getColumn(1);
	    column.setPreferredWidth(106);
		column = getColumnModel().getColumn(2);
	    column.setPreferredWidth(106);
		column = getColumnModel().getColumn(3);
	    column.setPreferredWidth(120);
		column = getColumnModel().getColumn(4);
	    column.setPreferredWidth(100);
		column = getColumnModel().getColumn(5);
	    column.setPreferredWidth(100);
		column = getColumnModel().getColumn(6);
	    column.setPreferredWidth(100);
		column = getColumnModel().getColumn(7);
	    column.setPreferredWidth(70);
	    // Only the type column gets the explicitly left-aligned renderer.
	    getColumnModel().getColumn(0).setCellRenderer(leftRenderer);
	}

	public Component prepareRenderer(TableCellRenderer renderer,
			int rowIndex,
			int vColIndex) {
		// Each branch keeps JTable's prepared component but sets black text and its own
		// background, replacing the usual selection colours.
		BalanceObject b = model.getRow(rowIndex);
		// Selected cells in the two editable value columns, corrected and balanced, turn white to
		// mark the cell being worked on.
		if(b != null && isCellSelected(rowIndex, vColIndex) && (vColIndex == 5 || vColIndex == 6)) {
			Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
			c.setBackground(Color.WHITE);
			c.setForeground(Color.black);
			return c;
		}
		else if(b != null) {
			Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
			// E.g. a medium of type 3 gives colors[3], the colour (220, 252, 210).
			c.setBackground(colors[b.getMedium().getType() % colors.length]);
			c.setForeground(Color.black);
			return c;
		}
		else {
			Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
			c.setBackground(Color.WHITE);
			c.setForeground(Color.black);
			return c;
		}
	}
}
