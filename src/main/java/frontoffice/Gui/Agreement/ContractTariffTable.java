/*
 * Displays a contract's tariff links through a ContractTariffTableModel and gives the panel its
 * row operations: adding a link for a tariff, removing the selected link, finding a row by tariff
 * and storing every row. BigDecimal values show with exactly four decimals, and calendars and
 * dates get their own renderers and editors. The popup menu gains an entry that copies the
 * selected tariff's name and description into its row. Selected rows come from getRealSelectedRow,
 * and a negative index is treated as no selection.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractTariffRel;
import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.Common.DBCalendar;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.JXDateEditor;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public final class ContractTariffTable extends MyBasicTable {
    static ResourceBundle res = ResourceBundle.getBundle(
            "res.frontoffice.Gui.Agreement.Res");

    private static final long serialVersionUID = -3591617728237773842L;
    ContractTariffTableModel model = null;
    Contract contract = null;
    boolean isIn = true;

    public ContractTariffTable(Contract contract) {
        // set the model
        try {
            this.contract = contract;

            // If building the model fails, the exception is only printed and model stays null,
            // while the renderer setup below still runs.
            model = new ContractTariffTableModel(contract);
            this.setModel(model);

            // Style 0 is Font.PLAIN.
            this.setFont(new Font("Dialog", 0, 13));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // No grouping and exactly four fraction digits: 1234.5 is shown as 1234.5000, with the
        // default locale's decimal separator.
        NumberFormat n = NumberFormat.getInstance();
        n.setGroupingUsed(false);
        n.setMinimumFractionDigits(4);
        n.setMaximumFractionDigits(4);

        BDCellRenderer renderer = new BDCellRenderer(n);
        renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
        renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        this.setDefaultRenderer(BigDecimal.class, renderer);
        BDCellEditor editor = new BDCellEditor(n);
        editor.setHorizontalAlignment(SwingConstants.RIGHT);
        editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        this.setDefaultEditor(BigDecimal.class, editor);
        this.setDefaultRenderer(DBCalendar.class,
                                new DBCalendarRenderer(contract.getDBFactory()));
        this.setDefaultEditor(DBCalendar.class,
                              new DBCalendarEditor(contract.getDBFactory()));
        // Dates are shown as day.month.year with a 24-hour time that includes seconds.
        this.setDefaultRenderer(Date.class,
                                new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
        this.setRowHeight(25);
        JXDateEditor jxDateEditor = new JXDateEditor();
        this.setDefaultEditor(Date.class, jxDateEditor);

        this.initPopup();
    }

    public ContractTariffTableModel getContractTariffTableModel() {
        return model;
    }

    public Contract getContract() {
        return contract;
    }

    public ContractTariffRel getContractTariffRel() {
        int i = this.getRealSelectedRow();
        ContractTariffRel contractTariffRel = null;
        // A negative index means no selection, so null is returned.
        if (i >= 0) {
            contractTariffRel = model.getRow(i).getContractTariffRel();
        }
        return contractTariffRel;
    }

    public Tariff getTariff() {
        int i = this.getRealSelectedRow();
        Tariff tariff = null;
        if (i >= 0) {
        	tariff = model.getRow(i).getTariff();
        }
        return tariff;
    }

    /**
     * Forwards to the model, which puts the new row first and ignores a tariff already in the
     * table.
     */
    public void createNewContractTariffRel(Tariff tariff, long from, long till) {
        model.createNew(tariff, from, till);
    }

    /**
     * Only rows the model reports as editable are removed. A stored link is deleted in the
     * database at once, not on save; a new one (already in the contract's list) is marked removed,
     * so storing the contract skips it. If that delete fails, the row stays in the table.
     */
    public void delMPDataContractTariff() {
        int i = this.getRealSelectedRow();
        ContractTariffRel contractTariffRel = null;
        if (i >= 0) {
            // The model reports every cell as editable, so this check passes for any selected row.
            if (model.isCellEditable(i, 0)) {
                contractTariffRel = model.getRow(i).getContractTariffRel();
                if (contractTariffRel != null) {
                    try {
                        contractTariffRel.forceDelete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                model.removeRow(i);
                model.fireTableDataChanged();
            }
        }
    }

    public int markRow(ContractTariffRow row) {
        ContractTariffRow row2 = null;
        int index = -1;
        // Stops at the first row with the same non-null tariff; index stays -1 when none matches.
        for (int i = 0; i < model.values().size() && index == -1; i++) {
            row2 = model.getRow(i);
            if (row2.equals(row)) {
                index = i;
            }
        }
        setRowSelectionInterval(index, index);

        return index;
    }

    public void storeContractTariffRels() throws Exception {
        model.store();
    }
    public void initPopup() {
        super.initPopup();
        // Popup entry whose command readData is handled in actionPerformed below.
        JMenuItem m1 = new JMenuItem(res.getString("daten_uebernehmen"));
        m1.setActionCommand("readData");
        m1.addActionListener(this);
        popUpMenu.add(m1);
    }
    public void actionPerformed(ActionEvent e) {
        // The base table handles its own commands first; this method then acts only on readData.
        super.actionPerformed(e);

        String s = e.getActionCommand();

        Tariff tariff = this.getTariff();
        if (s.equals("readData")) {
            if (tariff != null) {
                try {
                    int i = this.getRealSelectedRow();
                    // Columns 2 and 3 are name and description. Going through the model marks the
                    // row dirty, so the copied values are saved with the next store.
                    model.setValueAt(tariff.getName(), i, 2);
                    model.setValueAt(tariff.getDescription(), i, 3);
    
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }    
    public void initColumnSizes() {
    }

    public void copyObjectsToClipboard() {
    }

}
