/*
 * Table model over the source records of one billing and one medium, loaded once in the
 * constructor as either all records or only those with an error. Each row maps to one record in
 * the list, and getValueAt turns each record into sixteen read-only cells, most of them numbers
 * formatted as strings. Column names and types are set in initColumns and share the same index.
 */
package frontoffice.Gui.Clearing.Billing;

import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.BillingSource;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;
import frontoffice.Util.FOFormat;

import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Tabellenmodell fuer die Quelldaten einer Abrechnung
 */
public class BillingSourceTableModel extends AbstractTableModel {

  private static final long serialVersionUID = 6690036919055610121L;

  static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");

  /**
   * Record list behind the rows; it is read through values(), which never returns null.
   */
  DBObjectList<BillingSource> valueList = null;

  String[] columnNames = null;
  Class[]  columnTypes = null;

  /**
   * Constructor
   * 
   * @param billing Abrechnung
   * @param medium Medium
   * @param onlyWithError nur fehlerhafte Datensaetze
   */
  public BillingSourceTableModel(Billing billing, Medium medium, boolean onlyWithError) throws Exception {
    // Exceptions from loading propagate to the caller; BillingSourceFrame.init catches them.
    if (onlyWithError) valueList = billing.billingSourcesWithError(medium);
    else               valueList = billing.billingSources(medium);
    initColumns();
  }
  public DBObjectList<BillingSource> values()  {
    // When there is no list, an empty one is created, so the table shows zero rows instead of
    // failing.
    if (valueList == null) {
      valueList = new DBObjectList<BillingSource>();
    }
    return valueList;
  }

  /**
   * Anzahl Zeilen
   */
  public int getRowCount() {
    return values().size();
  }

  public Class getColumnClass(int c) {
    // The index must be between 0 and 15; the type decides the renderer, so the Date columns 3 and
    // 4 use the table's date renderer.
    return columnTypes[c];
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public String getColumnName(int column) {
    return columnNames[column];
  }


  /**
   * Zellen sind nicht editierbar.
   */
  public boolean isCellEditable(int row, int col) { 
    return false;
  }

  /**
   * entfernt eine Zeile im Model
   */
  public void removeRow(int row) {
    // Later rows move up by one, since row indexes are list indexes.
    values().remove(row);
  }

  /**
   * Datenzeile.
   */
  public BillingSource getRow(int row) {
    return values().get(row);
  }

  /**
   * Setze Wert in Tabelle
   */
  public void setValueAt(Object value, int row, int col) {
    // kann genutzt werden zum direkten bearbeiten einer Zelle
  }

  protected void initColumns() {
    // Sixteen types that match the sixteen names below by index; columns 6 to 15 are String
    // because getValueAt returns formatted text for them.
    columnTypes = new Class [] {
        Integer.class, String.class, String.class, java.util.Date.class, java.util.Date.class, Integer.class,
        String.class,  String.class, String.class, String.class, String.class, String.class, 
        String.class,  String.class, String.class, String.class};
    columnNames= new String[16];
    // Header texts come from the Clearing resource bundle; a missing key throws a
    // MissingResourceException while the model is being built.
    columnNames[0] = res.getString("nr_");
    columnNames[1] = res.getString("status");
    columnNames[2] = res.getString("objekt");
    columnNames[3] = res.getString("von");
    columnNames[4] = res.getString("bis");
    columnNames[5] = res.getString("typ");
    columnNames[6] = res.getString("valueht");
    columnNames[7] = res.getString("valuennt");
    columnNames[8] = res.getString("costht");
    columnNames[9] = res.getString("costnt");
    columnNames[10] = res.getString("priceht");
    columnNames[11] = res.getString("pricent");
    columnNames[12] = res.getString("mwst");
    columnNames[13] = res.getString("anteil_p");
    columnNames[14] = res.getString("zaehler_start");
    columnNames[15] = res.getString("zaehler_ende");
  }

  public Object getValueAt(int row, int column) {
    BillingSource billingSource = values().get(row);
    Object o = null;
    HSSFWorkbook workbook = null;
    workbook = new HSSFWorkbook();
    switch (column) {
    // Running number counted from 1, so row 0 shows 1.
    case 0: o = Integer.valueOf(row + 1); break;
    case 1: o = billingSource.getErrorText(); break;
    case 2: o = billingSource.getObjectName(); break;
    // Start and end times are wrapped in Date objects to match the Date type of these columns.
    case 3: o = new Date(billingSource.getFromTime()); break;
    case 4: o = new Date(billingSource.getTillTime()); break;
    case 5: o = billingSource.getTypeText(); break;
    case 6: o = FOFormat.formatNumber(billingSource.getValueHT()); break;
    case 7: o = FOFormat.formatNumber(billingSource.getValueNT()); break;
    case 8: o = FOFormat.formatNumber(billingSource.getCostHT()); break;
    case 9: o = FOFormat.formatNumber(billingSource.getCostNT()); break;
    case 10: o = FOFormat.formatNumber(billingSource.getPriceHT()); break;
    case 11: o = FOFormat.formatNumber(billingSource.getPriceNT()); break;
    case 12: o = FOFormat.formatNumber(billingSource.getTax()); break;
    // The share is shown as a percentage: a factor of 0.25 shows as 25.
    case 13: o = FOFormat.formatNumber(billingSource.getFactor() * 100d); break;
    // Meter reading at the start: the corrected value of the record's channel in the start data
    // set, formatted with 3 passed to formatNumber. Without a data set or a channel the cell is
    // null and shows empty.
    case 14: if (billingSource.getFromDataSet() != null && billingSource.getChannel() != null) {
              o = FOFormat.formatNumber(billingSource.getFromDataSet().getChannelData(billingSource.getChannel().getChannelNr()).getCorrectedValue(), 3);
             }
             break;
    // End reading, taken the same way from the till data set.
    case 15: if (billingSource.getTillDataSet() != null && billingSource.getChannel() != null) {
              o = FOFormat.formatNumber(billingSource.getTillDataSet().getChannelData(billingSource.getChannel().getChannelNr()).getCorrectedValue(), 3);
             }
             break;
    // Any other column index yields null.
    default:
    }
    return o;
  }
}
