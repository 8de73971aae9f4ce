/*
 * Table for device parameters that sizes its columns whenever a DeviceParaTableModel is set.
 */
package frontoffice.Gui.Communication.Para;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class DeviceParaTable extends MyBasicTable
{
  private static final long serialVersionUID = 7153698621449681107L;

  public DeviceParaTable()
  {
    super();
  }

  public void copyObjectsToClipboard(){
  }

  public void setModel(TableModel m) {
    super.setModel(m);
    if(m instanceof DeviceParaTableModel){
      initColumnSizes();
    }
  }

  /**
   * Sets widths for the first three columns only (preferred 25, 150 and 200 px, minimum 10); the
   * fourth keeps its default width. Needs at least three columns, since getColumn throws
   * otherwise.
   */
  public void initColumnSizes() {
    setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    TableColumn column = null;
    column=getColumnModel().getColumn(0);
    column.setPreferredWidth(25);
    column.setMinWidth(10);
    column=getColumnModel().getColumn(1);
    column.setPreferredWidth(150);
    column.setMinWidth(10);
    column=getColumnModel().getColumn(2);
    column.setPreferredWidth(200);
    column.setMinWidth(10);
  }
}
