/*
 * Runs the address-book screen: a vertical split with the AddressToolBar on top and three tabs
 * below (address, sources, billings), each a scroll pane whose viewport holds the current view.
 * The address tab switches between the AddressSearchPanel list and an AddressInputPanel through
 * setAddressMainPanel. Showing an input panel also rebuilds the source and billing tabs for that
 * address. The ToolBarClient actions (save, createNew, delete, back, next, search) act on the
 * selected tab, and the navigating ones call checkChanged first so pending edits reach the panels'
 * own save check before the view is replaced. Every view change ends in checkToolbar, which
 * enables buttons by user group and by the view on show.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.Clearing.Billing.BillingPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Tools.DelOkDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class AddressMainPanel extends JPanel implements ToolBarClient {

    private static final long serialVersionUID = 8226523526640482493L;

    static ResourceBundle res =
        ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");


    /**
     * Tab indices compared with getSelectedIndex; they follow the order jbInit adds the tabs in,
     * and the billing tab (index 2) has no constant, so the switches below ignore it.
     */
    public static final int ADDRESS = 0;
    public static final int SOURCE = 1;
    
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane jSplitPane1 = new JSplitPane();
    /**
     * Created in each constructor before jbInit, because jbInit puts it into the split pane's top
     * half.
     */
    AddressToolBar addressToolBar1 = null;
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JScrollPane jSPAddress = new JScrollPane();
    JScrollPane jSPSource = new JScrollPane();
    JScrollPane jSPBilling = new JScrollPane();
    
    /**
     * Created lazily by getAddressSearchPanel and kept, so back and next can walk its result list.
     */
    AddressSearchPanel addressSearchPanel = null;
    SourcePanel sourcePanel = null;
    /**
     * Set only when an input panel with a non-null address is shown, and then shared by the new
     * source and billing panels.
     */
    Address currentAddress = null;
    AddressDataSource currentSource = null;
    
    MainFrame mainFrame = null;
    AddressInputPanel addressInputPanel = null;
    BillingPanel billingPanel = null;

    /**
     * Builds the layout without a MainFrame: mainFrame stays null and no search panel is placed,
     * so the address tab starts empty.
     */
    public AddressMainPanel() {
        try {
            addressToolBar1 = new AddressToolBar();
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The order matters: the toolbar must exist before jbInit adds it, and the search panel is
     * placed only once the tabs exist. An exception is printed and leaves a partly built panel.
     */
    public AddressMainPanel(MainFrame mainFrame) {
        try {

            this.mainFrame = mainFrame;
            setName(res.getString("adressen"));
            addressToolBar1 = new AddressToolBar(this);
            jbInit();
            addressSearchPanel = new AddressSearchPanel(mainFrame,this);
            jSPAddress.validate();
            setAddressMainPanel(addressSearchPanel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public DBFactory getFactory() {
        return mainFrame.getFactory();
    }

    void jbInit() throws Exception {

        setLayout(borderLayout1);
        
        jSplitPane1.setPreferredSize(new Dimension(268, 60));
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(addressToolBar1, JSplitPane.TOP);
        jSplitPane1.add(jTabbedPane1, JSplitPane.BOTTOM);
        jTabbedPane1.add(jSPAddress,res.getString("adresse"));
        jTabbedPane1.add(jSPSource,res.getString("quellen"));
        jTabbedPane1.add(jSPBilling,res.getString("abrechnungen"));
        // The 40-pixel divider sets the height left for the toolbar above the tabs.
        jSplitPane1.setDividerLocation(40);
        
        jTabbedPane1.addChangeListener(
            new AddressMainPanel_jTabbedPane1_changeAdapter(this));
        
        
    }
    
    /**
     * Reads the view currently in the address viewport and stores it in the field, overwriting an
     * earlier input panel with null when the search list is shown.
     */
    protected AddressInputPanel getAddressInputPanel(){
        addressInputPanel = null;
        if (jSPAddress.getViewport().getComponentCount() > 0 &&
            jSPAddress.getViewport().getComponent(0) instanceof AddressInputPanel) 
            addressInputPanel = (AddressInputPanel)jSPAddress.getViewport().getComponent(0);
        return addressInputPanel;
    }
    
    protected SourcePanel getSourcePanel() {
        // This local shadows the field, so the field is updated only by callers that assign the
        // result, as save does.
        SourcePanel sourcePanel = null;
        if (jSPSource.getViewport().getComponentCount() > 0 &&
            jSPSource.getViewport().getComponent(0) instanceof SourcePanel) 
        sourcePanel = (SourcePanel)jSPSource.getViewport().getComponent(0);
        return sourcePanel;
    }

    /**
     * Saves the address first, then its sources; the wait cursor is restored in finally even if a
     * save throws.
     */
    public void save() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            addressInputPanel = getAddressInputPanel();
            sourcePanel = getSourcePanel();
            if (addressInputPanel != null) addressInputPanel.save();
            if(sourcePanel != null)sourcePanel.save();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Only the address tab creates anything: a fresh Address from the factory opened in an input
     * panel. On the other tabs only the checkChanged prompt runs.
     */
    public void createNew() {
        checkChanged();
        Address address = null;
        try {
            switch (jTabbedPane1.getSelectedIndex()) {
                case ADDRESS:
                    address = mainFrame.getFactory().createAddress();
                    setAddressMainPanel(new AddressInputPanel(this,mainFrame,address));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete() {
        DelOkDialog d = new DelOkDialog(mainFrame,
                                        res.getString("loeschen"),
                                        true);
        // Places the confirmation dialog 100 pixels right and 50 down from the main frame's
        // top-left corner; isOK is read once setVisible returns.
        d.setLocation(mainFrame.getX()+100,mainFrame.getY()+50);
        d.setVisible(true);
        
        if (d.isOK()) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                // Deleting is delegated to the search panel and happens only on the address tab;
                // other tabs do nothing even after confirmation.
                switch (jTabbedPane1.getSelectedIndex()) {
                    case ADDRESS:
                        if (addressSearchPanel != null)
                            addressSearchPanel.delete();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * Steps to the previous address of the search results. With no previous address, or no search
     * panel yet, it falls back to the search list, which getAddressSearchPanel creates if needed
     * and searches again.
     */
    public void back() {
        checkChanged();
        Address address = null;
        try {
            switch (jTabbedPane1.getSelectedIndex()) {
                case ADDRESS:
                    if (addressSearchPanel != null) {
                        address = addressSearchPanel.getBeforeAddress();
                        if (address != null)
                                setAddressMainPanel(new AddressInputPanel(this,mainFrame,address));
                        else
                            setAddressMainPanel(getAddressSearchPanel());
                    } else 
                        setAddressMainPanel(getAddressSearchPanel());
                    
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors back using getNextAddress: a found address opens in an input panel, otherwise the
     * refreshed search list is shown.
     */
    public void next() {
        checkChanged();
        Address address = null;
        try {
            switch (jTabbedPane1.getSelectedIndex()) {
                case ADDRESS:
                    if (addressSearchPanel != null) {
                        address = addressSearchPanel.getNextAddress();
                        if (address != null)
                                setAddressMainPanel(new AddressInputPanel(this,mainFrame,address));
                        else
                            setAddressMainPanel(getAddressSearchPanel());
                    } else 
                        setAddressMainPanel(getAddressSearchPanel());
                    
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void search() {
        checkChanged();
        try {
            switch (jTabbedPane1.getSelectedIndex()) {
                case ADDRESS:
                    setAddressMainPanel(getAddressSearchPanel());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the search panel once, but runs search on every call, so each caller gets freshly
     * loaded results.
     */
    public AddressSearchPanel getAddressSearchPanel() {
        if (addressSearchPanel == null)
            addressSearchPanel = new AddressSearchPanel(mainFrame,this);
        addressSearchPanel.search();
        return addressSearchPanel;
    }

    public void setAddressMainPanel(JPanel panel) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        try {
            // The old view is removed before the new one is set and the viewport validated, so the
            // pane is laid out again around the new panel.
            jSPAddress.getViewport().invalidate();
            jSPAddress.getViewport().removeAll();
            jSPAddress.setViewportView(panel);
            jSPAddress.getViewport().validate();
            
            
            // Only an input panel with a non-null address rebuilds the source and billing tabs;
            // showing the search list leaves them on the previous address.
            if (panel instanceof AddressInputPanel) {
                addressInputPanel = (AddressInputPanel)panel;
                currentAddress = addressInputPanel.getAddress();
                if (currentAddress != null) {
                    sourcePanel = new SourcePanel(currentAddress);
                    // Links the source panel to the input panel of the same address.
                    sourcePanel.setAddressInputPanel(addressInputPanel);
                    setSourcePanel(sourcePanel);
                    billingPanel = new BillingPanel(mainFrame, currentAddress);
                    jSPBilling.getViewport().removeAll();
                    jSPBilling.setViewportView(billingPanel);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        
        
        // Runs after the cursor is restored, so the toolbar matches the view now shown even if
        // building the panels failed.
        checkToolbar();
    }

    public void checkToolbar() {
        try {
            // group type 3: search only, no editing
            if (getFactory().getDBUser().getDBGroup().getType() == DBGroup.WEBUSER) {
                addressToolBar1.enableSearch(true);
                addressToolBar1.enableDelete(false);
                addressToolBar1.enableSave(false);
                addressToolBar1.enableNew(false);
            } else if (jTabbedPane1.getSelectedComponent().equals(jSPAddress)) {
                // An empty viewport, as after the no-argument constructor, leaves the buttons
                // unchanged.
                if(jSPAddress.getViewport().getComponentCount() > 0) {
                    if(jSPAddress.getViewport().getComponent(0) instanceof AddressInputPanel) {
                        addressToolBar1.enableSearch(true);
                        addressToolBar1.enableDelete(false);
                    } else {
                        addressToolBar1.enableSearch(false);
                        addressToolBar1.enableDelete(true);
                    }
                }
            } else if (jTabbedPane1.getSelectedComponent().equals(jSPSource)) {
                addressToolBar1.enableSearch(false);
                addressToolBar1.enableDelete(false);
            }
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only the source tab is reloaded; the address and billing views are left as they are.
     */
    public void reload() {
        if(sourcePanel != null) sourcePanel.reload();
    }
    
    /**
     * Same viewport swap as setAddressMainPanel, for the source tab, without touching the other
     * tabs.
     */
    public void setSourcePanel(JPanel panel) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            jSPSource.getViewport().invalidate();
            jSPSource.getViewport().removeAll();
            jSPSource.setViewportView(panel);
            jSPSource.getViewport().validate();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        checkToolbar();
    }

    /**
     * Called by the change adapter on each tab switch, since the toolbar's enabled buttons depend
     * on the selected tab.
     */
    void jTabbedPane1_stateChanged(ChangeEvent e) {
        checkToolbar();        
    }

    /**
     * Uses the stored fields, which can still point at panels no longer on screen; each panel's
     * checkSave decides whether to ask about or save its edits.
     */
    public void checkChanged() {
        if (addressInputPanel != null ) addressInputPanel.checkSave();
        if (sourcePanel != null) sourcePanel.checkSave();
    }
}
