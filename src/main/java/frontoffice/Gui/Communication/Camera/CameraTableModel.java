/*
 * Table model listing the pictures of one camera of a device with the latest first. Its columns
 * are row number, time stamp, meter reading, name and camera number. The list is loaded in the
 * constructor and replaced by reload, sorted by time stamp both times. Only the meter reading can
 * be edited; an edit stores the reading and recomputes the consumption against the earlier
 * reading.
 */
package frontoffice.Gui.Communication.Camera;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DevicePicture;
import frontoffice.Database.Meter.MeterData;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Model für CameraTable.
 */
public class CameraTableModel extends AbstractTableModel {

  static ResourceBundle res = ResourceBundle
      .getBundle("res.frontoffice.Gui.Communication.Res");

  private static final long serialVersionUID = -2698449245554833854L;

  ArrayList<DevicePicture> valueList = null;

  String[] columnNames = null;

  /**
   * Camera number whose pictures are listed; also passed to devicePictures and
   * devicePicturesReload.
   */
  int type = 0;

  Class[] columnTypes = null;

  Device device = null;

  /**
   * If loading fails the list stays null, which values() turns into an empty list, and init still
   * sets up the columns.
   */
  public CameraTableModel(Device device, int type) {
    try {
      this.type = type;
      this.device = device;
      valueList = device.devicePictures(type);
      sortByTime(valueList);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    init();
  }

  protected static void sortByTime(ArrayList<DevicePicture> list) {
    // Sortieren
    Comparator<DevicePicture> myComparator = new Comparator<DevicePicture>() {
      public int compare(DevicePicture o1, DevicePicture o2) {
        int result = 0;
        // Compares whole seconds with the later stamp first; e.g. stamps 2000 and 5000 give 3, so
        // 5000 comes first. Stamps less than a second apart compare equal and keep their order,
        // because Collections.sort is stable.
        result = (int) ((o2.getTimeStamp() - o1.getTimeStamp()) / 1000L);
        return result;
      }
    };
    Collections.sort(list, myComparator);
  }

  public void reload() {
    try {
      // On failure the previous list is kept, but the table is still told that its data changed.
      valueList = device.devicePicturesReload(type);
      sortByTime(valueList);
    } catch (Exception e) {
      e.printStackTrace();
    }
    fireTableDataChanged();
  }

  public void init() {
    // Five columns whose order has to match the cases in getValueAt and the types below.
    columnNames = new String[] { res.getString("nr_1"),
        res.getString("zeitstempel"), "Wert", res.getString("name"), "Kamera" };

    columnTypes = new Class[] {
        String.class,
        String.class,
        Double.class,
        String.class,
        String.class, };
  }

  /**
   * Liefere Bilder
   * 
   * @return Bilder
   */
  public ArrayList<DevicePicture> values() {
    // Never returns null, so the row count is 0 until a list has been loaded.
    if (valueList == null) {
      valueList = new ArrayList<DevicePicture>();
    }
    return valueList;
  }

  /**
   * @see javax.swing.table.TableModel#getRowCount()
   */
  public int getRowCount() {
    return values().size();
  }

  /**
   * @see javax.swing.table.TableModel#getColumnClass(int)
   */
  public Class getColumnClass(int c) {
    return columnTypes[c];
  }

  /**
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  public int getColumnCount() {
    return columnNames.length;
  }

  /**
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  public Object getValueAt(int row, int column) {
    DevicePicture r = values().get(row);
    Object ret = null;

    switch (column) {
    case 0:
      // Row numbers are shown from 1; e.g. model row 0 shows 1.
      ret = "" + (row + 1);
      break;
    case 1:
      ret = DateTool.getTimeString(r.getTimeStamp());
      break;
    case 2:
      // The cell stays empty when the picture has no linked meter reading.
      Double value = null;
      if (r.getMeterData() != null) {
        value = r.getMeterData().getMeterCount();
      }
      ret = value;
      break;
    case 3:
      ret = r.getName();
      break;
    case 4:
      ret = "" + r.getType();
      break;
    }
    return ret;
  }

  /**
   * @see javax.swing.table.AbstractTableModel#getColumnName(int)
   */
  public String getColumnName(int column) {
    return columnNames[column];
  }

  /**
   * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
   */
  public boolean isCellEditable(int row, int col) {
    // Only the meter reading column can be edited.
    if (col == 2) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int,
   *      int)
   */
  public void setValueAt(Object value, int row, int col) {
    if (col == 2) {
      DevicePicture r = values().get(row);
      // getOrCreateMeterData makes sure a reading exists before its count is set from the edited
      // Double and stored.
      if(r.getOrCreateMeterData()!=null)
      {
        r.getMeterData().setMeterCount((Double)value);
        try {
          r.getMeterData().store();
          // Aktualisiere auch den Verbrauch gegenüber dem vorherigen Zählerstand
          MeterData meterDataBefore = MeterData.getLast(r.getMeterData().getMeter(),
              r.getMeterData().getTimeStamp()- 1000L);
          if (meterDataBefore != null) {
            Double v = r.getMeterData().getMeterCount() - meterDataBefore.getMeterCount();
            r.getMeterData().setValue(v);
            r.getMeterData().store();  
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Lösche die Zeile aus der internen Liste und melde den Zeilen-Delete an den
   * Table
   * 
   * @param row
   *          Zeile
   */
  public void removeRow(int row) {
    // Removes the row only from the displayed list, not from the database, and tells the table to
    // redraw everything.
    values().remove(row);
    fireTableDataChanged();
  }

  /**
   * Liefere die Zeile
   * 
   * @param row
   *          Zeile
   * @return Bild
   */
  public DevicePicture getRow(int row) {
    return values().get(row);
  }

  public void swap(int i, int k) {
    // Swaps two rows in the list without notifying the table.
    Collections.swap(valueList, i, k);
  }

}
