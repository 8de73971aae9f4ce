/*
 * Table model over the structure data sources of a monitoring, with five columns: parent name,
 * structure name, source name, minimum and maximum. The constructor defines the columns and loads
 * the list, and reload replaces the list and notifies the table. Minimum and maximum edits go
 * through setValueAt, which stores the source immediately and marks the model dirty; nothing in
 * this class resets that flag.
 */
package frontoffice.Gui.Monitoring.MinMaxSource;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Structure.StructureDataSource;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class MinMaxSourceTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	DBObjectList<StructureDataSource> valueList = null;
  String[] columnNames = null;
  Class[] columnTypes = null;
  Monitoring monitoring = null;
  boolean isDirty = false;
  boolean canEdit = true;
  static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");

  public MinMaxSourceTableModel(Monitoring monitoring) throws Exception {

      this.monitoring = monitoring;
    init();
  }

  /**
   * Creates an empty list when none has been loaded, so row count and row lookups still work after
   * a failed load.
   */
  public DBObjectList<StructureDataSource> values() {
    if (valueList == null) {
      valueList = new DBObjectList<>();
    }
    return valueList;
  }

  public int getRowCount() {
    return values().size();
  }
  public void disableAll() {
    canEdit = false;
  }

  public Class getColumnClass(int c) {
    return columnTypes[c];
  }
  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  /**
   * Columns 2 to 4 report editable while canEdit is true, but setValueAt writes only columns 3 and
   * 4; disableAll makes every cell read-only.
   */
  public boolean isCellEditable(int row, int col) {
    if (col > 1) {
      return canEdit;
    }
    return false;
  }

  public void addRow(StructureDataSource row) {
    values().add(row);
    fireTableDataChanged();
  }
  public void removeRow(int row) {
    values().remove(row);
    fireTableDataChanged();
  }
  public StructureDataSource getRow(int row) {
    return values().get(row);
  }
  public void dataChanged() {
      fireTableDataChanged();
  }

  /*
   * Alle StructureDataSource aus der Database lesen
   */
  protected void init() throws Exception {
    // Columns are set before loading, so the column count is available even if the load throws; a
    // failed load leaves valueList null, which values() turns into an empty list.
    initColumns();
    try {
      valueList = monitoring.structureDataSources();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void reload() {
    try {
      valueList = monitoring.structureDataSources();
      // A reload does not clear isDirty.
      fireTableDataChanged();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }


  /**
   * Each edit is stored at once. If store fails the previous value is restored and isDirty is not
   * set, and edits to other columns are ignored.
   */
  public void setValueAt(Object value, int row, int col) {
    StructureDataSource source = values().get(row);
          switch (col) {
              case 3:
                  double oldMin = source.getMinValue();
                  // The cast depends on column 3 being declared Double in initColumns, so the
                  // editor hands back a Double.
                  source.setMinValue(((Double) value).doubleValue());
                  try {
                      source.store();
                  } catch (Exception e) {
                      e.printStackTrace();
                      source.setMinValue(oldMin);
                      break;
                  }
                  isDirty = true;
                  break;
              case 4:
                  double oldMax = source.getMaxValue();
                  source.setMaxValue(((Double) value).doubleValue());
                  try {
                      source.store();
                  } catch (Exception e) {
                      e.printStackTrace();
                      source.setMaxValue(oldMax);
                      break;
                  }
                  isDirty = true;
                  break;
          }
  }

  /*
   * Legt Spaltentypen und Spaltennamen fest
   */
  protected void initColumns() {
	  // The order must match the cases in getValueAt and setValueAt, where index 3 is the minimum
	  // and index 4 is the maximum.
	  columnTypes = new Class[] {String.class,String.class, String.class, Double.class, Double.class};

      columnNames = new String[5];
      columnNames[0] = "Parent";
      columnNames[1] = "Objekt";
      columnNames[2] = "Quelle";
      columnNames[3] = res.getString("minwert");
      columnNames[4] = res.getString("maxwert");
  }

  public Object getValueAt(int row, int column) {
    StructureDataSource source = values().get(row);
    Object o = null;
    switch (column) {
    case 0:
        // A top-level structure without a parent shows the fixed label Objekte.
        if (source.getStructure().getParent()!=null) {
            o=source.getStructure().getParent().getName();
        }
        else {
            o="Objekte";
        }
        break;
    case 1:
      o = source.getStructure().getName();
      break;
    case 2:
      o = source.getName();
      break;
    case 3:
      // Values are boxed as Double to match the Double entries in columnTypes.
      o = new Double(source.getMinValue());
      break;
    case 4:
      o = new Double(source.getMaxValue());
      break;
    }
    return o;
  }

  public boolean isDirty() {
    return isDirty;
  }
}
