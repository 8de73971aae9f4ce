/*
 * A table bound to a HistoryTableModel, with fixed widths for its first three columns and no
 * automatic resizing. HistoryDialog creates it and reads selected rows through getTableModel.
 */
package frontoffice.Gui.History;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyBasicTable;

import java.util.ResourceBundle;

import javax.swing.table.TableColumn;

public class HistoryTable extends MyBasicTable {

  private static final long serialVersionUID = 3996972027285226186L;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Evaluation.Res");

  protected DBFactory factory = null;

  HistoryTableModel removeChartTableModel = null;

  public HistoryTable() {
    // The model loads the history as it is constructed.
    try {
      removeChartTableModel = new HistoryTableModel();
      setModel( removeChartTableModel );
    } catch ( Exception ex ) {
      ex.printStackTrace();
    }
    initColumnSizes();
    // Column selection is switched off, so selections cover whole rows, as HistoryDialog expects
    // when it reads getSelectedRow.
    getColumnModel().setColumnSelectionAllowed( false );

  }

  public void copyObjectsToClipboard() {
  }

  public void initColumnSizes() {
    // With auto-resize off, the preferred widths below hold, and the table scrolls horizontally
    // when it is wider than the viewport.
    setAutoResizeMode( AUTO_RESIZE_OFF );

    TableColumn column = null;
    int headerWidth = 0;

    // Columns 0 and 1 get 120 pixels and column 2 gets 200; column 3 keeps its default width.
    column = getColumnModel().getColumn( 0 );
    column.setPreferredWidth( 120 );
    column = getColumnModel().getColumn( 1 );
    column.setPreferredWidth( 120 );
    column = getColumnModel().getColumn( 2 );
    column.setPreferredWidth( 200 );

  }

  /**
   * @return the removeChartTableModel
   */
  public HistoryTableModel getTableModel() {
    return removeChartTableModel;
  }

}
