/*
 * Table for the structure-value model, using a 13-point plain Dialog font with 18-pixel rows. When
 * given a StructureValueTableModel, it sets preferred widths for the first eight columns and lets
 * the last column absorb resizing.
 */
package frontoffice.Gui.Generator;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyBasicTable;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class StructureValueTable extends MyBasicTable
{
  private static final long serialVersionUID = 2940217116883860782L;
  
  /**
   * The factory argument is not used.
   */
  public StructureValueTable(DBFactory factory)
  {
    this.setFont(new Font("Dialog",Font.PLAIN,13));
    setRowHeight(18);
  }
  
  public void setModel(TableModel model)
  {
    super.setModel(model);
    // Widths are applied only for this model because they assume its column order; other models
    // keep default widths.
    if(model instanceof StructureValueTableModel)
    {
      initColumnSizes();
    }
  }
  
  public void copyObjectsToClipboard()
  {
  }
  
  public void initColumnSizes()
  {
    setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    TableColumn column = null;
    column=getColumnModel().getColumn(0);
    column.setPreferredWidth(90);
    column=getColumnModel().getColumn(1);
    column.setPreferredWidth(150);
    column=getColumnModel().getColumn(2);
    column.setPreferredWidth(150);
    column=getColumnModel().getColumn(3);
    column.setPreferredWidth(80);
    column=getColumnModel().getColumn(4);
    column.setPreferredWidth(80);
    column=getColumnModel().getColumn(5);
    column.setPreferredWidth(80);
    column=getColumnModel().getColumn(6);
    column.setPreferredWidth(60);
    column=getColumnModel().getColumn(7);
    column.setPreferredWidth(120);
  }
  
}
