/*
 * Table for the source records of a billing. The constructor sets the font, the renderers, the row
 * height and the popup menu, and setModel keeps a typed reference and sizes the columns whenever a
 * BillingSourceTableModel is set.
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
 * Table to show Billing-Source-Objects.
 */
public final class BillingSourceTable extends MyBasicTable {

  private static final long serialVersionUID = 8409699817870466133L;
  static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");
  BillingSourceTableModel model = null;
  boolean isIn = true;
  
  public BillingSourceTable() { 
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
   * Null until a BillingSourceTableModel has been set.
   */
  public BillingSourceTableModel getBillingSourceTableModel() {
    return model;
  }

  public void setModel(TableModel model) {
    super.setModel(model);
    if (model instanceof BillingSourceTableModel) {
      // Any other model is still shown, but it leaves model unchanged and skips column sizing,
      // which relies on the 16 columns of BillingSourceTableModel.
      this.model = (BillingSourceTableModel)model;
      initColumnSizes();
    }
  }

  public void initColumnSizes() {
    // Spaltenbreite setzen
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // With auto resize off these preferred widths hold, and a table wider than its scroll pane
    // scrolls sideways.
    TableColumn column = null;

    for (int i=0; i < 5; i++) {
      column = getColumnModel().getColumn(i);
      switch (i) {
      case 0: column.setPreferredWidth(30);  break;
      case 1: column.setPreferredWidth(70);  break;
      case 2: column.setPreferredWidth(140); break;
      case 3: column.setPreferredWidth(140); break;
      case 4: column.setPreferredWidth(140); break;
      default:
      }
    }
    // AUSRICHTUNG
    DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
    rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    column = getColumnModel().getColumn(5);
    column.setPreferredWidth(40);
    // Columns 6 to 15 hold numbers that the model has already formatted as strings, so a plain
    // renderer right-aligns them.
    for (int i=6; i < 16; i++) {
      getColumnModel().getColumn(i).setCellRenderer(rightRenderer);
    }
  }
}
