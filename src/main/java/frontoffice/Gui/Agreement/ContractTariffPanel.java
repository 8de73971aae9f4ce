/*
 * Shows one contract's tariff links in a scrollable table with a toolbar to add and remove links.
 * Change checks and saving are handed to the ContractTariffTable, which holds the rows. The tariff
 * button opens a selection dialog that starts after the latest end date already linked, and it
 * adds a row for each tariff picked there. Both buttons are disabled when the contract is
 * read-only, when the user's group is a web user, or when the group lacks write rights.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractTariffRel;
import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class ContractTariffPanel extends DBInputPanel {
    static ResourceBundle res = ResourceBundle.getBundle(
            "res.frontoffice.Gui.Agreement.Res");


    private static final long serialVersionUID = -4103922984882425644L;
    BorderLayout borderLayout1 = new BorderLayout();
    JToolBar jToolBar1 = new JToolBar();
    JScrollPane jSPTable = new JScrollPane();
    JButton jBTariff = new JButton();
    Component component1;
    JButton jBRemove = new JButton();
    DBFactory factory = null;
    Contract contract = null;
    ContractTariffTable contractTariffTable = null;
    JFrame frame = null;
    /**
     * Builds only the layout: no contract, factory or table is set, so the data methods below need
     * the constructor that takes a contract.
     */
    public ContractTariffPanel() {
        try {
            jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
            jBRemove.setFont(MyFont.getDefault());
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setFrame(JFrame frame) {
        this.frame = frame;
    }

    public ContractTariffPanel(Contract contract) {
        this.contract = contract;
        factory = contract.getDBFactory();
        contractTariffTable = new ContractTariffTable(contract);
        jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
        // Disabling happens before jbInit, which never re-enables the buttons, so the state set
        // here lasts.
        if (!contract.canWrite()) {
            disableAll();
        }

        // frame is still null at this point, so the main frame is used unless setFrame replaces it
        // afterwards.
        if (frame == null) {
            frame = Main.getMainFrame();
        }

        try {
            this.jbInit();
            this.jSPTable.setViewportView(contractTariffTable);
            if (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER ||
                factory.getDBUser().getDBGroup().canWrite() == false) {
                jBRemove.setEnabled(false);
                jBTariff.setEnabled(false);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void disableAll() {
        super.disableAll();
        jBTariff.setEnabled(false);
        jBRemove.setEnabled(false);
    }

    void jbInit() throws Exception {
        component1 = Box.createHorizontalStrut(8);
        this.setLayout(borderLayout1);
        jBTariff.setFont(MyFont.getDefault());
        jBTariff.setText(res.getString("tarif"));
        jBTariff.addActionListener(new
                                   ContractTariffPanel_jBTariff_actionAdapter(this));
        jBRemove.addActionListener(new
                                   ContractTariffPanel_jBRemove_actionAdapter(this));
        this.add(jToolBar1, BorderLayout.NORTH);
        this.add(jSPTable, BorderLayout.CENTER);
        jToolBar1.add(jBTariff, null);
        jToolBar1.add(component1, null);
        jToolBar1.add(jBRemove, null);
    }

    // Check the Status of the Data
    public boolean dataHasChanged() {
        // True as soon as any row has been edited or added and not yet stored.
        if (contractTariffTable.getContractTariffTableModel().dataHasChanged()) {
            return true;
        }
        return false;
    }

    // Store all Data
    public void saveData() {
        try {
            contractTariffTable.storeContractTariffRels();
        } catch (Exception ex) {
            // Checked failures from storing the rows are rethrown unchecked, so the caller still
            // sees them.
            throw new RuntimeException(ex);
        }
    }

    void jBTariff_actionPerformed(ActionEvent e) {
        // from becomes the latest validTill among the contract's existing links, or 0 when there
        // are none; for links ending at 1000 and 5000 it is 5000. If reading the links fails, the
        // maximum found so far is kept.
        long from = 0;
        try {
            for (ContractTariffRel rel : contract.contractTariffRels()) {
                if (rel.getValidTill() > from) {
                    from = rel.getValidTill();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        SelectTariffDialog d = new SelectTariffDialog(frame, res.getString(
                "tarifauswahl"), true, factory, from);
        // The dialog covers the frame inset by 5 pixels on each side: a frame at (100, 50) sized
        // 800 by 600 gives (105, 55) sized 790 by 590.
        d.setBounds(frame.getBounds().x + 5, frame.getBounds().y + 5,
                    frame.getBounds().width - 10, frame.getBounds().height - 10);
        d.setVisible(true);
        // The selection is read after setVisible returns. Each picked tariff gets a row with the
        // dialog's validFrom and validTill, and the model skips tariffs already in the table.
        if (d.values().size() > 0) {
            Tariff tariff = null;
            Iterator it = d.values().iterator();
            while (it.hasNext()) {
                tariff = (Tariff) it.next();
                contractTariffTable.createNewContractTariffRel(tariff,
                        d.getValidFrom(), d.getValidTill());
            }
        }
    }

    void jBRemove_actionPerformed(ActionEvent e) {
        contractTariffTable.delMPDataContractTariff();
    }

}
