/*
 * Table for one camera's pictures that keeps the CameraTableModel set on it for typed access by
 * the panel and fixes the widths of the first three columns.
 */
package frontoffice.Gui.Communication.Camera;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Tabelle zum Anzeigen der Camera Bilder
 *
 */
public class CameraTable extends MyBasicTable {

  /**
   * Null until a CameraTableModel is set; setting any other model leaves it unchanged.
   */
  CameraTableModel cameraTableModel = null;

  private static final long serialVersionUID = 7153698621449681107L;

  public CameraTable() {

  }

  /**
   * @see frontoffice.Gui.Common.MyBasicTable#copyObjectsToClipboard()
   */
  public void copyObjectsToClipboard() {

  }

  public void setModel(TableModel m) {
    // JTable rebuilds its columns from the new model, so the widths are applied again afterwards.
    super.setModel(m);
    if (m instanceof CameraTableModel) {
      cameraTableModel = (CameraTableModel) m;
      initColumnSizes();
    }
  }

  public void initColumnSizes() {
    // Requires at least three columns; widths 25, 150 and 200 go to the row number, time stamp and
    // meter reading columns.
    this.setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);
    TableColumn column = null;
    // nr
    column = this.getColumnModel().getColumn(0);
    column.setPreferredWidth(25);
    column.setMinWidth(10);
    // time
    column = this.getColumnModel().getColumn(1);
    column.setPreferredWidth(150);
    column.setMinWidth(10);
    // value
    column = this.getColumnModel().getColumn(2);
    column.setPreferredWidth(200);
    column.setMinWidth(10);
  }

  public CameraTableModel getCameraTableModel() {
    return cameraTableModel;
  }
}
