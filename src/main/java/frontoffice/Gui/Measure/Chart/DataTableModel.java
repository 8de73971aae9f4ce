/*
 * Holds time-stamped values as a read-only table model whose columns depend on the medium. The
 * constructor stores the medium's units and the value list, then initColumn picks two, three or
 * four columns and computes the total and average once; getSum and getAvg only return those.
 * getValueAt maps a column index to the row's time, value, total or meter count, and
 * getIndexForTime maps a cursor time back to a row for the owning table.
 */
package frontoffice.Gui.Measure.Chart;

import frontoffice.Database.Measure.Medium;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class DataTableModel extends AbstractTableModel {

    private static final long serialVersionUID = -1725324096092939545L;
    static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

    /**
     * Iterated directly by initColumn and getIndexForTime, so it must be non-null at construction;
     * values() only replaces a null list later.
     */
    ArrayList<TimeValue> valueList = null;
    /**
     * Parallel arrays of equal length, filled only by initColumn; their length is the column
     * count.
     */
    String columnNames[] = null;
    Class columnTypes[] = null;
    String title = null;
    String unitPower = null;
    String unit = null;
    Medium medium = null;
    boolean showMeterCount = false;

    /**
     * Set once during construction by initColumn.
     */
    double sum = 0;
    double avg = 0;

    public DataTableModel(String title, Medium medium, ArrayList<TimeValue> valueList, boolean showMeterCount) throws Exception {
        super();
        this.title = title;
        this.medium = medium;
        // Units are read before initColumn, which builds the header texts from them.
        unitPower = medium.getPowerUnit();
        unit = medium.getUnit();
        this.valueList = valueList;
        this.showMeterCount = showMeterCount;

        initColumn();
    }

    /**
     * gibt die Summe der Tabellenwerte zurueck
     *
     * @return double
     */
    public double getSum() {
        return sum;
    }

    /**
     * gibt die Durchschnitt der Tabellenwerte zurueck
     *
     * @return double
     */
    public double getAvg() {
        return avg;
    }

    protected void initColumn() {

        // Summable media get a time column, a rate column and a total column, plus a meter-count
        // column when requested; other media get only time and one value column.
        if (medium.canSum()) {

            if (showMeterCount) {
                columnNames = new String[4];
                columnTypes = new Class[4];
                columnNames[0] = res.getString("zeit");
                columnTypes[0] = java.util.Date.class;
                // For Medium.STROM the rate header uses the "leistung" resource text; other media
                // use the medium name.
                if (medium.getType() == Medium.STROM) {
                    columnNames[1] = res.getString("leistung") + " [" + unitPower + "]";
                    columnTypes[1] = java.math.BigDecimal.class;
                } else {
                    columnNames[1] = medium.getName() + " [" + unitPower + "]";
                    columnTypes[1] = java.math.BigDecimal.class;
                }

                columnNames[2] = medium.toString() + " [" + unit + "]";
                columnTypes[2] = java.math.BigDecimal.class;
                columnNames[3] = "Zählerstand [" + unit + "]";
                columnTypes[3] = java.math.BigDecimal.class;

                // The total adds each row's getSum and the average is the mean of getValue; for
                // values 2, 4 and 6 avg is 4. An empty list leaves avg at 0 instead of the NaN
                // that 0/0 would give.
                for (TimeValue t : valueList) {
                    sum += t.getSum();
                }
                double p = 0;
                for (TimeValue t : valueList) {
                    p += t.getValue();
                }
                if (valueList.size() > 0) {
                    avg = p / valueList.size();
                }
            } else {
                // keine Zählerstände aber Werte
                columnNames = new String[3];
                columnTypes = new Class[3];
                columnNames[0] = res.getString("zeit");
                columnTypes[0] = java.util.Date.class;
                if (medium.getType() == Medium.STROM) {
                    columnNames[1] = res.getString("leistung") + " [" + unitPower + "]";
                    columnTypes[1] = java.math.BigDecimal.class;
                } else {
                    columnNames[1] = medium.getName() + " [" + unitPower + "]";
                    columnTypes[1] = java.math.BigDecimal.class;
                }
                columnNames[2] = medium.toString() + " [" + unit + "]";
                columnTypes[2] = java.math.BigDecimal.class;

                for (TimeValue t : valueList) {
                    sum += t.getSum();
                }
                double p = 0;
                for (TimeValue t : valueList) {
                    p += t.getValue();
                }
                if (valueList.size() > 0) {
                    avg = p / valueList.size();
                }
            }
        } else {
            columnNames = new String[2];
            columnTypes = new Class[2];
            columnNames[0] = res.getString("zeit");
            columnTypes[0] = java.util.Date.class;
            columnNames[1] = medium.toString() + " [" + unit + "]";
            columnTypes[1] = java.math.BigDecimal.class;
            // Here avg is the getSum total divided by the row count; for row sums 3 and 5 it is 4.
            for (TimeValue t : valueList) {
                sum += t.getSum();
            }

            if (valueList.size() > 0) {
                avg = sum / valueList.size();
            }

        }

    }

    /*
     * Gibt die Werteliste zurueck
     */
    public ArrayList<TimeValue> values() {
        // Creates an empty list on first use when none is held, so row count and row access see
        // zero rows.
        if (valueList == null) {
            valueList = new ArrayList<TimeValue>();
        }

        return valueList;
    }

    public int getRowCount() {
        return values().size();
    }

    /**
     * Gibt den Zelletypen für Cellrenderer/Editor zurück
     */
    public Class getColumnClass(int c) {
        // Date and BigDecimal select the renderers registered by the owning table.
        return columnTypes[c];
    }

    public int getColumnCount() {

        return columnNames.length;

    }

    public Object getValueAt(int row, int column) {

        TimeValue r = values().get(row);

        Object ret = null;

        // Values go through FOFormat.formatNumber with 4 and any comma becomes a point, since
        // BigDecimal parses only a point as decimal separator. Column 1 reads getValue, 2 getSum,
        // 3 getMeterCount, so in the two-column layout column 1 shows getValue.
        if (column == 0) {
            ret = new Date(r.getTime());
        } else if (column == 1) {

            ret = new BigDecimal(FOFormat.formatNumber(r.getValue(), 4).replace(',', '.'));    //Number
        } else if (column == 2) {
            ret = new BigDecimal(FOFormat.formatNumber(r.getSum(), 4).replace(',', '.'));
        } else if (column == 3) {
            ret = new BigDecimal(FOFormat.formatNumber(r.getMeterCount(), 4).replace(',', '.'));
        }

        // Any other column index yields null.
        return ret;

    }

    public String getColumnName(int column) {

        return columnNames[column];
    }

    /**
     * Interface fuer die JTable. User koennen die Zellen nicht ändern
     */
    public boolean isCellEditable(int row, int col) {
        return false; //dieses Tabellenmodell lässt keine Änderungen zu
    }

    /**
     * Interface fuer die JTable.
     */
    public void setValueAt(Object value, int row, int column) {
    }

    /**
     * Removes the entry from the stored list, the same object given at construction, and fires a
     * full data change.
     */
    public void removeRow(int row) {
        values().remove(row);
        fireTableDataChanged();
    }

    public TimeValue getRow(int row) {
        return values().get(row);
    }

    /**
     * Ermittelt den Zeilenindex der auszuwählenden Zeile
     *
     * @param time
     * @return int
     */
    public int getIndexForTime(long time) {
        // Returns the index of the first entry, in list order, whose time is at or after the given
        // time, or -1 when there is none or the list is empty. Example: times 0, 60000, 120000 and
        // time 90000 give row 2.
        int ret = -1;
        int i = 0;
        for (TimeValue d : valueList) {
            if (d.getTime() >= time) {
                ret = i;
                break;
            }
            i++;
        }
        return ret;
    }
} // end DataTableModel
