/*
 * Shows one contract as a tabbed editor in which each tab is a sub-panel bound to the same
 * contract. The contract constructor reloads a dirty contract, builds every sub-panel, adds the
 * tabs according to the contract type, reselects the tab chosen last and disables the editable
 * sub-panels when the contract is read-only. dataHasChanged and saveData go through the same
 * type-dependent set of sub-panels. The selected tab index is kept in a static field, so it
 * carries over to the next contract that is opened.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.ObjectInfoPanel;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ContractInputPanel
    extends DBInputPanel {
    private static final long serialVersionUID = -4972920477422089433L;
    BorderLayout borderLayout1 = new BorderLayout();
    DBFactory factory = null;
    Contract contract = null;
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    /**
     * This field is assigned only by the contract-taking constructor, and jbInit uses it to build
     * the general tab.
     */
    CTInputPanel ctInputPanel = null;
    ContractTariffPanel jPContractTariff = new ContractTariffPanel();
    PricePanel jPPriceHT = new PricePanel();
    PricePanel jPPriceNT = new PricePanel();
    PricePanel jPPrice = new PricePanel();
    CO2ValuePanel jPCO2ValuePanel = new CO2ValuePanel();
    ObjectInfoPanel infoPanel = new ObjectInfoPanel();
    JFrame frame = null;
    static ResourceBundle res = ResourceBundle.
        getBundle("res.frontoffice.Gui.Agreement.Res");
    /**
     * The field is static, so the tab picked in one contract panel is reselected in the next one.
     * The value -1 means no tab has been picked yet.
     */
    static int lastTabIndex = -1;
    /**
     * Adding the first tab in jbInit fires a selection change, and this flag keeps that event from
     * overwriting lastTabIndex while the panel is still being built.
     */
    boolean initReady = false;

    public ContractInputPanel() {
        try {
            jbInit();
            initReady = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The sub-panels must exist before jbInit puts them into tabs. initReady is set before init,
     * so restoring the tab there records the same index again.
     */
    public ContractInputPanel(Contract c) {
        contract = c;
        factory = c.getDBFactory();
        try {
            if (contract.isDirty()) {
                contract.reload();
            }
            ctInputPanel = new CTInputPanel(contract);
            jPContractTariff = new ContractTariffPanel(contract);
            jPPriceHT = new PricePanel(contract, Contract.PRICE_HT);
            jPPriceNT = new PricePanel(contract, Contract.PRICE_NT);
            jPPrice = new PricePanel(contract, 1);
            jPCO2ValuePanel = new CO2ValuePanel(contract);
            infoPanel = ObjectInfoPanel.create(frame, contract);
            jbInit();
            initReady = true;
            init();
            // For a read-only contract each editable sub-panel is disabled. infoPanel is not in
            // this list.
            if (!c.canWrite()) {
                ctInputPanel.disableAll();
                jPPriceHT.disableAll();
                jPPriceNT.disableAll();
                jPPrice.disableAll();
                jPCO2ValuePanel.disableAll();
                jPContractTariff.disableAll();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The tariff panel is the only sub-panel that is handed the frame.
     */
    public void setFrame(JFrame f) {
        frame = f;
        jPContractTariff.setFrame(frame);
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (initReady) {
                    lastTabIndex = jTabbedPane1.getSelectedIndex();
                    FODebug.println("lastTabIndex:" + lastTabIndex);
                }
            }
        });
        this.add(jTabbedPane1, BorderLayout.CENTER);
        ctInputPanel.getXLabel().setLocation(194, 211);
        ctInputPanel.getJTFTax().setBounds(143, 208, 41, 25);
        jTabbedPane1.add(ctInputPanel, res.getString("allgemein"));

        // The tabs depend on the type. An HT/NT contract gets general, tariffs, HT price, NT
        // price, CO2 and info, which is six tabs. Any other type gets general, price, CO2 and
        // info, which is four.
        if (contract.getType() == Contract.TYPE_HTNT) {
            jTabbedPane1.add(jPContractTariff, res.getString("tarife"));
            jTabbedPane1.add(jPPriceHT, res.getString("preis_ht"));
            jTabbedPane1.add(jPPriceNT, res.getString("preis_nt"));
        }
        else {
            jTabbedPane1.add(jPPrice, res.getString("preis"));
        }
        jTabbedPane1.add(jPCO2ValuePanel, res.getString("co2faktoren"));
        jTabbedPane1.add(infoPanel, res.getString("bemerkung"));
    }

    public void init() {
        // The bounds check matters because the stored index may come from a contract of the other
        // type. For example, index 5 from a six-tab HT/NT contract is ignored for a four-tab
        // contract, and the default selection stays.
        if ( (lastTabIndex >= 0) && (lastTabIndex < jTabbedPane1.getComponentCount())) {
            jTabbedPane1.setSelectedIndex(lastTabIndex);
        }
    }

    public boolean dataHasChanged() {
        boolean ret = false;
        // A contract that is not valid reports no change, and none of the sub-panels are asked.
        if (contract.isValid()) {
            ret = ctInputPanel.dataHasChanged();
// ret essential for every changed test
            boolean changed = jPContractTariff.dataHasChanged();
            ret = ret || changed;
            try {
                if (contract.getType() == Contract.TYPE_HTNT) {
                    changed = jPPriceHT.dataHasChanged();
                    ret = ret || changed;
                    changed = jPPriceNT.dataHasChanged();
                    ret = ret || changed;
                    changed = jPContractTariff.dataHasChanged();
                    ret = ret || changed;
                }
                else {
                    changed = jPPrice.dataHasChanged();
                    ret = ret || changed;
                }
                changed = jPCO2ValuePanel.dataHasChanged();
                ret = ret || changed;
                // The info panel contributes only its dirty flag. It has no dataHasChanged step
                // that copies fields.
                ret = ret || infoPanel.isDirty();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * The general panel is stored first, then the type-specific panels, then CO2, and the info
     * panel only when it is dirty. The first exception is printed and skips the remaining stores
     * without reaching the caller.
     */
    public void saveData() {
        try {
            ctInputPanel.saveData();
            if (contract.getType() == Contract.TYPE_HTNT) {
                jPPriceHT.saveData();
                jPPriceNT.saveData();
                jPContractTariff.saveData();
            }
            else {
                jPPrice.saveData();
            }
            jPCO2ValuePanel.saveData();
            if (infoPanel.isDirty()) {
                infoPanel.store();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
