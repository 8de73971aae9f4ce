/*
 * Table model over a list of SourceRow objects, one per data source of a clearing point, loaded
 * when the model is built. It has nine columns: a running number, validity from and till, name,
 * description, type, share, source, and the medium's name and unit. Rows added through createNew
 * are marked dirty and put at the top, and rows equal to an existing one are skipped. store writes
 * every row back in list order.
 */
package frontoffice.Gui.Clearing;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MeasurePos;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Tabelle um Informationen zu einem Verrechnungspunkt anzuzeigen und zu editieren
 */
public class SourceTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 6690036919055610121L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");  
  
  Vector<SourceRow>  valueList = null;
  String[]         columnNames = null;
  Class[]          columnTypes = null;
  ClearingPoint clearingPoint = null;
  
  
  public SourceTableModel(ClearingPoint aClearingPoint) throws Exception {
    super();
    this.clearingPoint = aClearingPoint; 
    init();
  }

  /**
   * Creates the list on first use, so every accessor works even before init has added rows.
   */
  public Vector<SourceRow> values() {
    if (valueList == null) {
      valueList = new Vector<SourceRow>();
    }
    return valueList;
  }
  public int getRowCount()      {
    return values().size();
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
   * Number, type and source are read-only; every other column reports editable.
   */
  public boolean isCellEditable(int row, int col) {
    if (col == 5 || col == 0 || col == 7) {
      return false;
    } else {
      return true;
    }
  }

  public void addRow(SourceRow row) {
    values().add(row);
    fireTableDataChanged();
  }

  public void removeRow(int row) {
    values().remove(row);
    fireTableDataChanged();
  }

  public SourceRow getRow(int row) {
    return values().get(row);
  }

  /**
   * from and till are milliseconds since the epoch. A row equal to an existing one is dropped
   * without notice. If building the row throws, the error is printed and nothing is added.
   */
  public void createNew(MeasurePos measurePos, long from, long till) {
    try {
      SourceRow row = new SourceRow(clearingPoint, measurePos);
      row.setValidFrom(new Date(from));
      row.setValidTill(new Date(till));
      row.setDirty();
      if (!rowExists(row)) {
        values().add(0, row);
        fireTableDataChanged();
      }
    } catch (Exception e) {
        e.printStackTrace();
    }
  }

  /**
   * Same as the measure position variant, but the row is built from a channel.
   */
  public void createNew(Channel channel, long from, long till) {
    try {
      SourceRow row =new SourceRow(clearingPoint, channel);
      row.setValidFrom(new Date(from));
      row.setValidTill(new Date(till));
      row.setDirty();
      if (!rowExists(row)) {
        values().add(0, row);
        fireTableDataChanged();
      }
    } catch (Exception e) {
        e.printStackTrace();
    }
  }


  public boolean rowExists(SourceRow row) {
    boolean ret = false;
    SourceRow r = null;
    for (Iterator it = values().iterator(); it.hasNext()&& !ret; ) {
      r = (SourceRow)it.next();
      if (r.equals(row)) {
        ret = true;
      }
    }
    return ret;
  }

  public void dataChanged() {
    fireTableDataChanged();
  }

  /**
   * True as soon as one row is dirty, and the loop stops at that row; an empty model returns
   * false.
   */
  public boolean dataHasChanged() {
    boolean ret = false;
    SourceRow row = null;
    for (Iterator it = values().iterator(); it.hasNext()&& !ret; ) {
      row = (SourceRow)it.next();
      if (row.isDirty()) {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * Columns are set up first because getColumnCount and getColumnName read those arrays. If
   * reading the data sources fails midway, the rows added so far stay and the error is printed.
   */
  protected void init() throws Exception {
    initColumns();
    Iterator it = null;
    CPDataSource cpDataSource = null;
    try {
      it = clearingPoint.cpDataSources().iterator();
      while (it.hasNext()) {
        cpDataSource = (CPDataSource)it.next();
        addRow(new SourceRow(cpDataSource));
      }
    } catch (Exception exception) {
		exception.printStackTrace();
	}
  }

  /**
   * Casts the value to the column's type; values for columns 0, 5, 7 and 8 are ignored.
   */
  public void setValueAt(Object value, int row, int col) {
    SourceRow sourceRow = values().get(row);
    switch (col) {
      case 1:sourceRow.setValidFrom((Date)value);break;
      case 2:sourceRow.setValidTill((Date)value);break;
      case 3:sourceRow.setName((String)value);break;
      case 4:sourceRow.setDescription((String)value);break;
      case 6:sourceRow.setPercent((BigDecimal)value);break;
    }
  }

  /**
   * Stores the rows one by one. The first failure ends the loop and is passed on, so the rows
   * after it are not stored.
   */
  public void store() throws Exception {
    SourceRow row = null;
    for (Iterator it = values().iterator(); it.hasNext();) {
      row = (SourceRow)it.next();
      row.store();
    }
  }

  /**
   * The order of types and names must match the cases in getValueAt and setValueAt.
   */
  protected void initColumns() {
    columnTypes = new Class[] {Integer.class, Date.class, Date.class,
                               String.class, String.class,String.class, BigDecimal.class, String.class, String.class};
    
	columnNames = new String[9];
    columnNames[0] = res.getString("nr_");
    columnNames[1] = res.getString("von");
    columnNames[2] = res.getString("bis");
    columnNames[3] = res.getString("name");
    columnNames[4] = res.getString("beschreibung");
    columnNames[5] = res.getString("typ");
    columnNames[6] = res.getString("anteil");
    columnNames[7] = res.getString("quelle");
    columnNames[8] = "Medium";
  }
  public Object getValueAt(int row, int column) {
    SourceRow sourceRow = values().get(row);
    Object o = null;
    switch (column) {
      // Row numbers are 1-based: model row 0 shows 1, boxed as an Integer to match the column
      // type.
      case 0:o = row+1;break;
      case 1:o= sourceRow.getValidFrom();break;
      case 2:o= sourceRow.getValidTill();break;
      case 3:o= sourceRow.getName();break;
      case 4:o= sourceRow.getDescription(); break;
      case 5:o= sourceRow.getTypeString(); break;
      case 6:o= sourceRow.getPercent(); break;
      case 7:o= sourceRow.getSourceName(); break;
      case 8:o= sourceRow.getMedium().getNameAndUnit(); break;
    }
    return o;
  }
}
