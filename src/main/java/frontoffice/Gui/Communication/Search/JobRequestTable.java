/*
 * Sets up the job request table so that date cells are shown and edited in dd.MM.yyyy HH:mm:ss
 * form, and gives fixed preferred widths to its first four columns.
 */
package frontoffice.Gui.Communication.Search;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.util.Date;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class JobRequestTable extends MyBasicTable {

  private static final long serialVersionUID = 7153698621449681107L;


  /**
   *
   *
   *
   * Constructor.
   *
   *
   */

  public JobRequestTable() {

    this.setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));

    DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");

    setDefaultEditor(Date.class, dateEditor);

  }


  public void setModel(TableModel m) {

    super.setModel(m);

    // Widths are set only for a LocationTableModel; other models, such as a JobRequestTableModel,
    // keep the default widths.
    if (m instanceof LocationTableModel) {

      initColumnSizes();

    }

  }


  public void copyObjectsToClipboard() {

  }


  /**
   *
   * Init column sizes of the table.
   *
   *
   */

  public void initColumnSizes() {

    // Needs at least four columns; dragging a column border resizes only the next column.
    this.setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);

    TableColumn column = null;

    column = this.getColumnModel().getColumn(0);

    column.setPreferredWidth(25);

    column = this.getColumnModel().getColumn(1);

    column.setPreferredWidth(150);

    column = this.getColumnModel().getColumn(2);

    column.setPreferredWidth(140);

    column = this.getColumnModel().getColumn(3);

    column.setPreferredWidth(520);

  }


}
