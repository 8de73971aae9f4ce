/*
 * Table for billing records, set up the same way as the source table with its font, four-decimal
 * BigDecimal renderer and editor, date renderer, row height and popup menu. When a
 * BillingTableModel is set, it turns auto resize off, fixes the widths of the first five columns
 * and gives column 0 a left-aligned renderer.
 */
package frontoffice.Gui.Clearing.Billing;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/** 
 * Table to show Billing-Objects.
 */
public final class BillingTable extends MyBasicTable {

  private static final long serialVersionUID = 8409699817870466133L;
  static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");
  BillingTableModel model = null;
  boolean isIn = true;
  
  public BillingTable() { 
    try {
      setFont(new Font("Dialog", 0, 13));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    
    // BigDecimaltype fuer betrag
    NumberFormat n = NumberFormat.getInstance();
    n.setGroupingUsed(false);
    n.setMinimumFractionDigits(4);
    n.setMaximumFractionDigits(4);
    BDCellRenderer renderer = new BDCellRenderer(n);
    renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
    renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT); 
    setDefaultRenderer(BigDecimal.class, renderer);
    // BigDecimalType
    BDCellEditor editor = new BDCellEditor(n);
    editor.setHorizontalAlignment(SwingConstants.RIGHT);
    editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT); 
    setDefaultEditor(BigDecimal.class, editor);
    // Datum
    setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
    // Zeilenhoehe
    setRowHeight(25);

    // Popup Menu registrieren
    initPopup();
  }
  
  public void copyObjectsToClipboard() {
    // nicht geschrieben
  }

  /**
   * Null until a BillingTableModel has been set.
   */
  public BillingTableModel getBillingTableModel() {
    return model;
  }

  public void setModel(TableModel model) {
    super.setModel(model);
    if (model instanceof BillingTableModel) {
      // Only a BillingTableModel is kept and sized; sizing needs at least five columns, or
      // getColumn throws.
      this.model = (BillingTableModel)model;
      initColumnSizes();
    }
  }

  public void initColumnSizes() {
    // Spaltenbreite setzen
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Left-aligned renderer, applied to column 0 after the widths are set.
    DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
    rightRenderer.setHorizontalAlignment(SwingConstants.LEFT);
    TableColumn column = null;
    // Widths in pixels are 140 for each of the first three columns, then 200 and 150; with auto
    // resize off they keep these sizes.
    column = getColumnModel().getColumn(0);
    column.setPreferredWidth(140);
    column = getColumnModel().getColumn(1);
    column.setPreferredWidth(140);
    column = getColumnModel().getColumn(2);
    column.setPreferredWidth(140);
    column = getColumnModel().getColumn(3);
    column.setPreferredWidth(200);
    column = getColumnModel().getColumn(4);
    column.setPreferredWidth(150);
    

    getColumnModel().getColumn(0).setCellRenderer(rightRenderer);
  }
}
