/*
 * Presents the WMZ records of one MBusDevice over a time range as a read-only table with nine
 * columns. The constructor fetches the records once from the device, then init sets the column
 * headers from the resource bundle and declares every column as String. This matches getValueAt,
 * which turns timestamps into text with DateTool and numbers with FOFormat. values() is the one
 * access path to the list and replaces a missing list with an empty one, so the table shows no
 * rows when the device is null or the fetch fails.
 */
package frontoffice.Gui.Communication.MBus;

import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Database.Communication.WMZDaten;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Klasse um n Spalten der Table mit Werten zu belegen.
 */
public class WMZTableModel extends AbstractTableModel{

  private static final long serialVersionUID = -2698449245554833854L;
  /**
   * Null until the constructor's fetch succeeds; read it through values(), which replaces null
   * with an empty list.
   */
  ArrayList<WMZDaten> valueList = null;
  String[] columnNames = null;
  Class[]  columnTypes = null;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

  public WMZTableModel(MBusDevice dev, long from, long till)
  {
    try
    {
       // With a null device nothing is fetched and the table stays empty; a failing fetch is only
       // printed, with the same result.
       if (dev!=null) valueList = dev.wmzDaten(from, till);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    init();
  }

  public void init()
  {
    // Headers and types must keep the same order as the cases in getValueAt, nine entries each.
    columnNames = new String[] {
      res.getString("zeitstempel"),res.getString("datum")+"WMZ",res.getString("zaehlerstand"),
      res.getString("stichtag"),res.getString("stichtagswert"),res.getString("monatsende"),
      res.getString("monatsendwert"),res.getString("durchflussmin"),res.getString("durchflussmax")};
    columnTypes = new Class[] {
      String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class };
  }

  public ArrayList<WMZDaten> values()
  {
    if (valueList==null) valueList = new ArrayList<WMZDaten>();
    return valueList;
  }

  public int getRowCount()
  {
    return values().size();
  }

  public Class getColumnClass(int c) 
  {
    return columnTypes[c];
  }

  public int getColumnCount()
  {
    return columnNames.length;
  }

  public Object getValueAt(int row, int column)
  {
    WMZDaten r = values().get(row);
    Object ret = null;
    switch (column)
    {
      case 0: ret = DateTool.getTimeString(r.getTimeStamp()); break;
      case 1: ret = DateTool.getTimeString(r.getDatumWMZ()); break;
      // Only the meter reading passes an explicit 3 to FOFormat.formatNumber; the other numeric
      // columns use its one-argument form.
      case 2: ret = FOFormat.formatNumber(r.getZaehlerstand(),3); break;
      case 3: ret = DateTool.getTimeString(r.getStichtagsDatum()); break;
      case 4: ret = FOFormat.formatNumber(r.getStichtagsWert()); break;
      case 5: ret = DateTool.getTimeString(r.getMonatsendDatum()); break;
      case 6: ret = FOFormat.formatNumber(r.getMonatsEndwert()); break;
      case 7: ret = FOFormat.formatNumber(r.getDurchflussMin()); break;
      case 8: ret = FOFormat.formatNumber(r.getDurchflussMax()); break;
    }
    return ret;
  }

  /** Gibt eine Integerzahl als Hexawert mit Vorzeichen wieder */
  public String h(int value)
  {
    // Non-negative values print as plain uppercase hex; a negative value prints its magnitude plus
    // 127, so -1 gives 128 and thus "80".
    if (value >=0)
      return Integer.toHexString(value).toUpperCase();
    else
    {
      int x = Math.abs(value)+127;
      return Integer.toHexString(x).toUpperCase();
    }
  }

  public String getColumnName(int column)
  {
    return columnNames[column];
  }

  public boolean isCellEditable(int row, int col)
  {
    return false;
  }

  public void setValueAt(Object value, int row, int col)
  {
    return;
  }

  public WMZDaten getRow(int row)
  {
    WMZDaten ret = values().get(row);
    return ret;
  }

}
