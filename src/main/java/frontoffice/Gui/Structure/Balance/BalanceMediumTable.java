/*
 * Shows the media of one balance in a table whose rows are tinted by medium type. The constructor
 * installs a two-decimal renderer and editor for BigDecimal cells and a date renderer and editor,
 * so the column classes reported by BalanceMediumTableModel decide how each cell is drawn and
 * edited. Setting such a model stores a typed reference and fixes the widths of its five columns.
 * prepareRenderer then looks up each row's BalanceMedium through that reference to choose its
 * background.
 */
package frontoffice.Gui.Structure.Balance;

import frontoffice.Database.Balance.BalanceMedium;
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
 * Diese Klasse zeigt alle Medien einer Bilanz an
 */
public final class  BalanceMediumTable extends MyBasicTable {
	
	private static final long serialVersionUID = 8409699817870466133L;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	/**
	 * Set only by setModel, and only when the new model is a BalanceMediumTableModel;
	 * prepareRenderer reads rows through it.
	 */
	BalanceMediumTableModel model = null;
	
	public BalanceMediumTable() {
        try {
            setFont(new java.awt.Font("Dialog",0,13));	  
        } 
        catch (Exception ex) {
        	ex.printStackTrace();
        }
        // Renderer and editor share one format, so shown and edited numbers agree: no grouping and
        // exactly two fraction digits, e.g. the format writes 1234.5 as 1234.50 in an English
        // locale.
        NumberFormat n = NumberFormat.getInstance();
        n.setGroupingUsed(false);
        n.setMinimumFractionDigits(2);
        n.setMaximumFractionDigits(2);
		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
        renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
		setDefaultRenderer(BigDecimal.class, renderer);
		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
        editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        editor.setHorizontalAlignment(SwingConstants.TRAILING);
		setDefaultEditor(BigDecimal.class, editor);
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm"));
		setDefaultEditor(Date.class, new DateCellEditor("dd.MM.yyyy HH:mm"));
		setRowHeight(25);
		initPopup();
	}

	public BalanceMediumTableModel getBalanceMediumTableModel() {
		return model;
	}
	/* (non-Javadoc)
	 * @see javax.swing.JTable#setModel(javax.swing.table.TableModel)
	 */
	public void setModel(TableModel model) {
		// Widths are set after super.setModel because JTable by default rebuilds its columns from
		// a new model, which would drop earlier widths; any other model type skips both steps.
		super.setModel(model);
		if(model instanceof BalanceMediumTableModel) {
			this.model =  (BalanceMediumTableModel)model;
			initColumnSizes();
		}
	}
	public void copyObjectsToClipboard() {}

	public void initColumnSizes()  {
		// With auto-resize off the preferred widths are kept as set, 40 plus four times 120 for
		// 520 pixels in all, rather than stretched to fit.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
	    rightRenderer.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
		TableColumn column = null;
		column = getColumnModel().getColumn(0);
	    column.setPreferredWidth(40);
		column = getColumnModel().getColumn(1);
	    column.setPreferredWidth(120);
		column = getColumnModel().getColumn(2);
	    column.setPreferredWidth(120);
		column = getColumnModel().getColumn(3);
	    column.setPreferredWidth(120);
		column = getColumnModel().getColumn(4);
	    column.setPreferredWidth(120);
	    // The type column gets a plain left-aligned renderer instead of the table's default.
	    getColumnModel().getColumn(0).setCellRenderer(rightRenderer);
	}

	public Component prepareRenderer(TableCellRenderer renderer,
			int rowIndex,
			int vColIndex) {
		// Every branch lets JTable prepare the component, then sets black text on its own
		// background, which replaces the usual selection colours.
		BalanceMedium b = model.getRow(rowIndex);
		// A selected cell of the editable correction column is drawn white so it stands out from
		// the tinted row.
		if(b != null  && isCellSelected(rowIndex, vColIndex) && vColIndex == 3) {
			Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
			c.setBackground(Color.WHITE);
			c.setForeground(Color.black);
			return c;
		}
		else if(b != null) {
			Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
			// The palette is shared with BalanceObjectTable and indexed by medium type modulo its
			// five colours, e.g. type 7 gives index 2, the colour (200, 210, 250).
			c.setBackground(BalanceObjectTable.colors[b.getMedium().getType() % BalanceObjectTable.colors.length]);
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
