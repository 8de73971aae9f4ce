/*
 * Table model over location devices for the device search, with 13 read-only columns covering
 * customer, address, device, connection, owner, job and last data time. The rows come from the
 * factory, first unfiltered and later through setFilter. A licence check picks between last name
 * and object number for column 2, in the header and in the cells. Every cell is read through
 * getters, and a getter that fails leaves its cell null.
 */
package frontoffice.Gui.Communication.Search;

import frontoffice.Database.Communication.LocationDevice;
import frontoffice.Database.Communication.LocationFilter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Toolbox;

import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 *
 *
 *
 * TableModel for the location devices.
 *
 *
 *
 */

public class LocationTableModel extends AbstractTableModel {

  private static final long serialVersionUID = -2698449245554833854L;

  DBFactory factory = null;

  /**
   * List of values in the table.
   */
  ArrayList<LocationDevice> valueList = null;

  static boolean isFirst = true;

  String[] columnNames = null;

  /**
   * Header texts come from this bundle, which is loaded once for the class.
   */
  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Communication.Res");

  Class[] columnTypes = null;

  /**
   * Read by init and by getValueAt for column 2.
   */
  LicenceCheck check = null;

  /**
   * Constructor.
   */

  public LocationTableModel(DBFactory factory) {

    try {

      this.factory = factory;

      // Starts with all location devices, unfiltered.
      valueList = factory.locationDevices();

      check = LicenceCheck.getDefault(factory);

    } catch (Exception ex) {

      ex.printStackTrace();

    }

    init();

  }


  /**
   * Initialization.
   */

  public void init() {

    // Both header sets have 13 names and differ only at index 2, which is "Objekt" when isEWE or
    // isEWETel is true.
    if(!check.isEWE() && !check.isEWETel()) {

      columnNames = new String[] {
          res.getString("nr_1"), res.getString("kundennr_1"), res.getString("nachname"),
          res.getString("plz"), res.getString("ort"), res.getString("strasse"), res.getString("name"),
          res.getString("verbindung"), res.getString("adresse"), res.getString("geraeteadresse"),
          res.getString("besitzer"), res.getString("job"), res.getString("daten_bis")
      };

    } else {

      columnNames = new String[] {
          res.getString("nr_1"), res.getString("kundennr_1"), "Objekt",
          res.getString("plz"), res.getString("ort"), res.getString("strasse"), res.getString("name"),
          res.getString("verbindung"), res.getString("adresse"), res.getString("geraeteadresse"),
          res.getString("besitzer"), res.getString("job"), res.getString("daten_bis")
      };

    }

    // Types line up with the headers by index; column 0 is Integer so row numbers compare as
    // numbers, and column 12 is Date for the last data time.
    columnTypes = new Class[] {
        Integer.class, String.class, String.class, String.class, String.class, String.class,
        String.class, String.class, String.class, String.class, String.class, String.class, Date.class};

  }


  /**
   *
   * returns the valueList.
   *
   * Ensures that the field is not 'null'.
   *
   */

  public ArrayList<LocationDevice> values() {

    if (valueList == null) {

      valueList = new ArrayList<LocationDevice>();

    }

    return valueList;

  }


  public int getRowCount() {

    return values().size();

  }


  public Class getColumnClass(int c) {

    return columnTypes[c];

  }


  public int getColumnCount() {

    return columnNames.length;

  }


  public Object getValueAt(int row, int column) {

    LocationDevice r = values().get(row);

    Object ret = null;

    try {

      switch (column) {

        case 0:

          // Row numbers start at 1 and follow the row's position, not the device.
          ret = row+1;

          break;

        case 1:

          ret = r.getDeviceLocation().getName();

          break;

        case 2:

          // Uses the same licence test as init, so each cell matches its header.
          if(!check.isEWE() && !check.isEWETel()) {

            ret = Toolbox.nvl(r.getDeviceLocation().getLastName());

          } else {

            ret = Toolbox.nvl(r.getDevice().getObjectNo());

          }

          break;

        case 3:

          ret = Toolbox.nvl(r.getPostalCode());

          break;

        case 4:

          ret = Toolbox.nvl(r.getCity());

          break;

        case 5:

          ret = Toolbox.nvl(r.getStreet());

          break;

        case 6:

          ret = r.getDevice().getName();

          break;

        case 7:

          ret = Toolbox.nvl(r.getPortNameType());

          break;

        case 8:

          ret = Toolbox.nvl(r.getDevice().getDeviceConnection());

          break;

        case 9:

          // these device types show their primary address instead of the device address
          if( r.getDevice().getType() == 39 ||
              r.getDevice().getType() == 44 ||
              r.getDevice().getType() == 51 ) {

            ret = "" + r.getDevice().getPrimaryAddress();

          } else {

            ret = Toolbox.nvl(r.getDevice().getDeviceAddress());

          }

          break;

        case 10:

          ret = r.getDeviceLocation().getOwner().getName();

          break;

        case 11:

          // The external job comes first, and only a device without one shows its read-device job.
          // An inactive job shows "Nicht aktiv", and a device with no job shows an empty cell.
          Job job = r.getDevice().getJob(Job.JOBTYPE_EXTERN);

          if (job == null) {

            job = r.getDevice().getJob(Job.JOBTYPE_READDEVICE);

          }

          if (job != null) {

            if (job.isActive()) {

              ret = job.getJobText();

            } else {

              ret = "Nicht aktiv";

            }

          } else {

            ret = "";

          }

          break;

        case 12:

          ret = new Date(r.getDevice().getLastTimeStampFromLastData());

          break;

      }

    } catch (Exception e) {

      e.printStackTrace();

    }

    return ret;

  }


  public String getColumnName(int column) {

    return columnNames[column];

  }


  public boolean isCellEditable(int row, int col) {

    // Every cell is read-only, so the table does not call setValueAt.
    return false;

  }


  /**
   * Applies the given filter to the model and
   * updates the table.
   *
   * @param filter the LocationFilter to apply.
   */

  public void setFilter(LocationFilter filter) {

    try {

      // Replaces the list with a new query result instead of filtering it in place; on an
      // exception the old rows stay.
      valueList = factory.locationDevices(filter);

      this.fireTableDataChanged();

    } catch (Exception ex) {

      ex.printStackTrace();

    }

  }


  public void setValueAt(Object value, int row, int col) {

  }


  /**
   * Add rows to the table.
   *
   * @param list the new rows.
   */

  public void addRows(ArrayList<LocationDevice> list) {

    values().addAll(list);

    this.fireTableDataChanged();

  }


  /**
   * Remove a row from the table.
   *
   * @param row the row to remove.
   */

  public void removeRow(int row) {

    // remove(int) removes by index; later rows move up, and their numbers in column 0 change.
    values().remove(row);

    this.fireTableDataChanged();

  }


  /**
   * Get a row by position.
   *
   * @param row the row position
   * @return the location device in that row
   */

  public LocationDevice getRow(int row) {

    return values().get(row);

  }


}
