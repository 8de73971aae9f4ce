/*
 * Swing table listing the contract relations of one channel, backed by a ChannelContractTableModel
 * it builds from that channel. The constructor installs renderers and editors for BigDecimal and
 * Date cells and adds a popup item that copies the selected contract's name and description into
 * its row. The accessors resolve the selected row through getRealSelectedRow and read the matching
 * ChannelContractRow from the model. Creating, storing and removing rows go through the model, and
 * removal also deletes the relation in the database.
 */
package frontoffice.Gui.Communication.Contract;

import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * Displays all the CONTRACTs of one CHANNEL
 *
 */
public final class ChannelContractTable extends MyBasicTable {

    private static final long serialVersionUID = 929808427890511156L;

    static ResourceBundle res =
            ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

    /**
     * Created once in the constructor; every accessor and action below reads rows from it.
     */
    ChannelContractTableModel model = null;

    Channel channel = null;

    boolean isIn = true;

    /***************************************************************************
     *	Constructor
     **************************************************************************/
    public ChannelContractTable(Channel channel) {
        // Any failure during setup is only logged, so the table can end up without a model or
        // custom renderers; a ClassCastException goes to FODebug, anything else to the stack
        // trace.
        try {
            this.channel = channel;

            model = new ChannelContractTableModel(channel);
            setModel(model);

            //	Appearance
            this.setFont(new Font("Dialog", 0, 13));

            // Shared by the BigDecimal renderer and editor: no grouping and exactly four decimals,
            // so 12345.6 shows as 12345.6000 with the locale's decimal separator.
            NumberFormat n = NumberFormat.getInstance();
            n.setGroupingUsed(false);
            n.setMinimumFractionDigits(4);
            n.setMaximumFractionDigits(4);

            BDCellRenderer renderer = new BDCellRenderer(n);
            renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
            renderer.setComponentOrientation(
                    ComponentOrientation.RIGHT_TO_LEFT);
            this.setDefaultRenderer(BigDecimal.class, renderer);

            BDCellEditor editor = new BDCellEditor(n);
            editor.setHorizontalAlignment(SwingConstants.RIGHT);
            editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            this.setDefaultEditor(BigDecimal.class, editor);

            // Dates are shown and edited to the second, in day.month.year order.
            this.setDefaultRenderer(Date.class, new DateCellRenderer(
                    "dd.MM.yyyy HH:mm:ss"));

            DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
            this.setDefaultEditor(Date.class, dateEditor);

            initPopup();
        } catch (ClassCastException ce) {
            FODebug.p("Error: " + ce.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void copyObjectsToClipboard() {
        // nothing to do
    }

    public ChannelContractTableModel getChannelContractTableModel() {
        return model;
    }

	/*
     * (non-Javadoc)
	 * 
	 * @see frontoffice.Gui.Common.MyBasicTable#initColumnSizes()
	 */
    public void initColumnSizes() {
    }

    public Channel getChannel() {
        return this.channel;
    }

    /**
     * Returns null when getRealSelectedRow gives a negative index, meaning no row is selected.
     */
    public ChannelContractRel getChannelContractRel() {
        int i = getRealSelectedRow();
        ChannelContractRel channelContractRel = null;

        if (i >= 0) {
            channelContractRel = model.getRow(i).getChannelContractRel();
        }

        return channelContractRel;
    }

    public Contract getContract() {
        int i = getRealSelectedRow();
        Contract contract = null;

        if (i >= 0) {
            contract = model.getRow(i).getContract();
        }

        return contract;
    }

    /**
     * The bounds are milliseconds, as returned by SelectContractDialog.getValidFrom and
     * getValidTill; duplicates are dropped by the model.
     */
    public void createNewChannelContractRel(Contract contract, long from,
            long till) {
        model.createNew(contract, from, till);
    }

    /**
     * Removes the selected row, first force-deleting its relation if it exists in the database. A
     * delete failure is passed to ErrorHandler, but the row is still removed from the model. The
     * editability check never blocks here because the model reports every cell as editable.
     */
    public void delMPDataMPContract() {
        int i = getRealSelectedRow();
        ChannelContractRel channelContractRel = null;

        if (i >= 0 && model.isCellEditable(i, 0)) {
            channelContractRel = model.getRow(i).getChannelContractRel();

            if (channelContractRel != null && channelContractRel.exists()) {
                try {
                    channelContractRel.forceDelete();
                } catch (Exception e) {
                    ErrorHandler.getDefault().add(e);
                }
            }

            model.removeRow(i);
            model.fireTableDataChanged();
        }
    }

    /**
     * Linear search using ChannelContractRow.equals; it stops at the first match, selects that row
     * and returns its index, or returns -1 and leaves the selection unchanged.
     */
    public int markRow(ChannelContractRow row) {
        ChannelContractRow row2 = null;
        int index = -1;

        for (int i = 0; i < model.values().size() && index == -1; i++) {
            row2 = model.getRow(i);

            if (row2.equals(row)) {
                index = i;
            }
        }

        if (index >= 0) {
            this.setRowSelectionInterval(index, index);
        }
        return index;
    }

    /**
     * An exception from any row's store propagates to the caller.
     */
    public void storeChannelContractRels() throws Exception {
        model.store();
    }

	/*
     * (non-Javadoc)
	 * 
	 * @see frontoffice.Gui.Common.MyBasicTable#initPopup()
	 */
    public void initPopup() {
        super.initPopup();

        JMenuItem m1 = new JMenuItem("Daten \u00fcbernehmen");
        m1.setActionCommand("readData");
        m1.addActionListener(this);
        popUpMenu.add(m1);
    }

    /**
     * Copies name and description of the selected row's contract into the row.
     */
    public void actionPerformed(ActionEvent e) {
        // The base class handles its own popup commands first.
        super.actionPerformed(e);

        String s = e.getActionCommand();
        Contract contract = this.getContract();

        // Columns 2 and 3 are name and description in the model; its setValueAt writes them into
        // the ChannelContractRow.
        if (s.equals("readData") && contract != null) {
            try {
                int i = getRealSelectedRow();

                model.setValueAt(contract.getName(), i, 2);
                model.setValueAt(contract.getDescription(), i, 3);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
