/*
 * Table model over a list of ContractTariffRow objects for one contract, with five columns: valid
 * from, valid till, name, description and calendar. On construction it builds the columns and adds
 * one STORED row for each link the contract already has; new rows come from createNew. Reads and
 * edits map column by column to the row getters and setters, so edits mark rows dirty.
 * dataHasChanged and store walk the rows to report or save those edits.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractTariffRel;
import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.Common.DBCalendar;

import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ContractTariffTableModel extends AbstractTableModel {
    static ResourceBundle res = ResourceBundle.getBundle(
            "res.frontoffice.Gui.Agreement.Res");

    private static final long serialVersionUID = 9045941074987729100L;
    Vector<ContractTariffRow> valueList = null;
    String[] columnNames = null;
    Class[] columnTypes = null;
    Contract contract = null;
    public ContractTariffTableModel(Contract contract) throws Exception {
        this.contract = contract;
        init();
    }

    /**
     * Created lazily, so the list is never null, even before init adds rows.
     */
    public Vector<ContractTariffRow> values() {
        if (valueList == null) {
            valueList = new Vector<ContractTariffRow>();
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

    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Every cell of every row reports editable, and the table's remove check uses this.
     */
    public boolean isCellEditable(int row, int col) {
        return true;
    }
    public void addRow(ContractTariffRow row) {
        values().add(row);
        fireTableDataChanged();
    }

    public void removeRow(int row) {
        values().remove(row);
        fireTableDataChanged();
    }

    public ContractTariffRow getRow(int row) {
        return values().get(row);
    }

    public void createNew(Tariff tariff, long from, long till) {
        try {
            // Building the row already calls createContractTariffRel on the contract; the
            // duplicate check below only decides whether the row enters the table.
            ContractTariffRow row = new ContractTariffRow(contract, tariff);
            row.setValidFrom(new Date(from));
            row.setValidTill(new Date(till));
            if (!rowExists(row)) {
                // New rows go to the top, at index 0; a row whose tariff already appears is not
                // added.
                values().add(0, row);
                this.fireTableDataChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean rowExists(ContractTariffRow row) {
        boolean ret = false;
        ContractTariffRow r = null;
        Iterator it = values().iterator();
        while (it.hasNext() && !ret) {
            r = (ContractTariffRow) it.next();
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
     * True when at least one row is dirty; the loop stops at the first one.
     */
    public boolean dataHasChanged() {
        boolean ret = false;
        ContractTariffRow row = null;
        Iterator it = values().iterator();
        while (it.hasNext() && !ret) {
            row = (ContractTariffRow) it.next();
            if (row.isDirty()) {
                ret = true;
            }
        }
        return ret;
    }
    protected void init() throws Exception {
        initColumns();
        Iterator it = null;
        ContractTariffRel contractTariffRel = null;

        // A failure while reading the links is only printed, and rows added before it stay.
        try {
            it = contract.contractTariffRels().iterator();
            while (it.hasNext()) {
                contractTariffRel = (ContractTariffRel) it.next();
                this.addRow(new ContractTariffRow(contractTariffRel));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * The value must match the column class (Date, Date, String, String, DBCalendar), and any
     * other column index is ignored. Each setter marks the row dirty, which turns a stored row
     * into an update.
     */
    public void setValueAt(Object value, int row, int col) {
        ContractTariffRow sourceRow = values().get(row);
        switch (col) {
        case 0:
            sourceRow.setValidFrom((Date) value);
            break;
        case 1:
            sourceRow.setValidTill((Date) value);
            break;
        case 2:
            sourceRow.setName((String) value);
            break;
        case 3:
            sourceRow.setDescription((String) value);
            break;
        case 4:
            sourceRow.setDBCalendar((DBCalendar) value);
            break;
        }
    }
    /**
     * Rows are stored in list order. The first exception stops the loop, leaving later rows
     * unsaved and still dirty.
     */
    public void store() throws Exception {
        ContractTariffRow row = null;
        Iterator it = values().iterator();
        while (it.hasNext()) {
            row = (ContractTariffRow) it.next();
            row.store();
        }
    }
    protected void initColumns() {
        columnTypes = new Class[5];
        columnTypes[0] = Date.class; // validFrom

        columnTypes[1] = Date.class; // validTill

        columnTypes[2] = String.class; // name

        columnTypes[3] = String.class; // description

        columnTypes[4] = DBCalendar.class; // calendar

        columnNames = new String[columnTypes.length];
        columnNames[0] = res.getString("von");
        columnNames[1] = res.getString("bis");
        columnNames[2] = res.getString("name");
        columnNames[3] = res.getString("beschreibung");
        columnNames[4] = res.getString("kalender");
    }

    /**
     * Returns null for a column outside 0 to 4.
     */
    public Object getValueAt(int row, int column) {
        ContractTariffRow sourceRow = values().get(row);
        Object o = null;
        switch (column) {
        case 0:
            o = sourceRow.getValidFrom();
            break;
        case 1:
            o = sourceRow.getValidTill();
            break;
        case 2:
            o = sourceRow.getName();
            break;
        case 3:
            o = sourceRow.getDescription();
            break;
        case 4:
            o = sourceRow.getDBCalendar();
            break;
        }
        return o;
    }

}
