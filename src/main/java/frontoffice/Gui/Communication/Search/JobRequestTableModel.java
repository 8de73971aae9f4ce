/*
 * Table model over a list of job requests with five columns: row number, device name, status text,
 * and editable from and till times. Each cell read reloads its request first, so the shown status
 * follows changes made elsewhere. Edits to the two time columns go to the request and are stored
 * at once if it already exists.
 */
package frontoffice.Gui.Communication.Search;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Service.JobRequest;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 *
 *
 *
 * TableModel for the job requests.
 *
 *
 *
 */

public class JobRequestTableModel extends AbstractTableModel {

  private static final long serialVersionUID = -2698449245554833854L;

  DBFactory factory = null;

  /**
   * List of values in the table.
   */
  ArrayList<JobRequest> valueList = null;

  String[] columnNames = null;

  Class[] columnTypes = null;


  /**
   * Constructor.
   */

  public JobRequestTableModel(ArrayList<JobRequest> valueList) {

    try {

      // The list is held, not copied, so the caller and this model share it.
      this.valueList = valueList;

    } catch (Exception ex) {

      ex.printStackTrace();

    }

    init();

  }


  /**
   * Initialization.
   */

  public void init() {

    columnNames = new String[] {
        "Nr.", "Gerät", "Status", "Startzeit", "Endezeit",
    };

    columnTypes = new Class[] {
        String.class, String.class, String.class, Date.class, Date.class};

  }


  /**
   *
   * returns the valueList.
   *
   * Ensures that the field is not 'null'.
   *
   */

  public ArrayList<JobRequest> values() {

    // Makes an empty list on first use, so a null list shows as zero rows.
    if (valueList == null) {

      valueList = new ArrayList<JobRequest>();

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

    // The request is reloaded on every cell read, so one repaint reloads each row once per column,
    // five times in all.
    JobRequest r = values().get(row);

    try {

      r.reload();

    } catch (Exception e) {

      e.printStackTrace();

    }

    Object ret = null;

    // A failing getter, such as one on a missing device, leaves the cell null.
    try {

      switch (column) {

        case 0:

          // Row numbers start at 1 and are text: row 0 shows "1".
          ret = "" + (row+1);

          break;

        case 1:

          ret = r.getDevice().getName();

          break;

        case 2:

          ret = r.getStatusText();

          break;

        case 3:

          ret = new Date(r.getFromTime());

          break;

        case 4:

          ret = new Date(r.getTillTime());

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

    if (col == 3 || col == 4) {

      return true;

    } else {

      return false;

    }

  }


  public void setValueAt(Object value, int row, int col) {

    // The value is cast to Date, as the Date editor of JobRequestTable supplies it. A request not
    // yet in the database only changes in memory, and startJob stores it later.
    if (col == 3) {

      JobRequest r = values().get(row);

      Date d = (Date)value;

      r.setFromTime(d.getTime());

      if (r.exists()) {

        try {

          r.store();

        } catch (Exception e) {

          e.printStackTrace();

        }

      }

    } else if (col == 4) {

      JobRequest r = values().get(row);

      Date d = (Date)value;

      r.setTillTime(d.getTime());

      if (r.exists()) {

        try {

          r.store();

        } catch (Exception e) {

          e.printStackTrace();

        }

      }

    }

  }


  /**
   * Add rows to the table.
   *
   * @param list the new rows.
   */

  public void addRows(ArrayList<JobRequest> list) {

    values().addAll(list);

    this.fireTableDataChanged();

  }


  /**
   * Remove a row from the table.
   *
   * @param row the row to remove.
   */

  public void removeRow(int row) {

    // remove(int) removes by index, and later rows move up.
    values().remove(row);

    this.fireTableDataChanged();

  }


  /**
   * Get a row by position.
   *
   * @param row the row position
   * @return the job request in that row
   */

  public JobRequest getRow(int row) {

    return values().get(row);

  }


}
