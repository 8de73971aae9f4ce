/*
 * Shows a tree of media, nets, in/out nodes and measure positions on the left of a split pane, and
 * an editor for the selected net or measure position on the right. Selecting a tree node calls
 * simpleTreeValueChanged, which first lets the open editor save via checkChanged, then enables
 * buttons and menu items through setOptions and swaps the editor in jPInput. A right click builds
 * a popup menu for the clicked node type. Cut fills cutList, and paste moves those positions under
 * an in/out node. The split divider position is loaded from and written back to the user's
 * InitPara settings, and net deletion first strips the data sources that clearing points and
 * addresses hold for its positions.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.InOutObject;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Evaluation.ChartDialog;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.Measure.Rel.MeasureRelDialog;
import frontoffice.Gui.Measure.Tariff.MPTariffFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.DelOkDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

/**
 * Description: Panel to manage measure points
 */

public class MeasurePanel extends DBInputPanel implements SimpleTreeListener, ActionListener {
    private static final long serialVersionUID = 1642076245372993446L;
    /**
     * Supplies every localized label and dialog title; it is static, so all panels share one
     * bundle.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Gives setOptions the current user whose group rights decide what is enabled; the no-argument
     * constructor leaves it null.
     */
    DBFactory factory = null;
    /**
     * Uses a null layout (set in jbInit), so each toolbar button is placed by the absolute
     * rectangle given there.
     */
    JPanel jToolBar1 = new JPanel();
    JButton jBSave = new JButton();
    JButton jBNewNet = new JButton(res.getString("neues_netz"));
    JButton jBNewMeasurePos = new JButton(res.getString("neue_messstelle"));
    JButton jBDelete = new JButton(res.getString("loeschen"));
    JSplitPane jSplitPane1 = new JSplitPane();
    /**
     * Has no factory; both factory constructors replace it before jbInit adds the tree to the
     * split pane.
     */
    MeasureTreePanel measureTreePanel = new MeasureTreePanel((DBFactory) null);
    JPanel jPInput = new JPanel();
    JPopupMenu jPMTree = new JPopupMenu();
    JMenuItem jMINewNet = new JMenuItem();
    JMenuItem jMINewMeasurePos = new JMenuItem();
    JMenuItem jMIDelete = new JMenuItem();
    JMenuItem jMICut = new JMenuItem();
    JMenuItem jMIPaste = new JMenuItem();
    JMenuItem jMIChart = new JMenuItem();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Owns the dialogs; delete and delNet place their confirmation dialogs relative to it, so it
     * must be set before deleting.
     */
    JFrame frame = null;
    JMenuItem jMITariff = new JMenuItem();
    JMenuItem jMIRelObjects = new JMenuItem();
    JMenuItem jMIPrintManager = new JMenuItem();
    JMenuItem jMISaveTreeExcel = new JMenuItem();
    /**
     * Set by checkPrintManager from whether the print manager class can be loaded; it decides if
     * the print item appears for Medium and Net nodes.
     */
    private boolean printManagerActive = false;
    /**
     * Neither editor field is cleared when the other editor is shown, so saveData, dataHasChanged,
     * checkChanged and reload act on every editor that is not null, the current one and the last
     * one of the other kind.
     */
    MeasureInputPanel measureInputPanel = null;
    NetMainInputPanel netInputPanel = null;
    InitPara initPara = null;
    /**
     * Divider position in pixels; it caches the last stored value so the split pane listener
     * writes to InitPara only when the position really changes.
     */
    int dividerLocation = 0;
    private HelpIcon helpIcon;
    /**
     * Holds the measure positions marked by Cut; paste moves them, and the list keeps its contents
     * after a paste.
     */
    ArrayList<MeasurePos> cutList = new ArrayList<MeasurePos>();
    /**
     * Set by delNet and read by delete right after that call to decide whether the net's tree node
     * is removed.
     */
    private boolean netDeleted = false;

    /**
     * Builds the widgets only: no tree listener is registered, no settings are loaded and the
     * divider stays at 0.
     */
    public MeasurePanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setFrame(JFrame frame) {
        this.frame = frame;
    }

    /**
     * Builds the tree with the real factory and registers this panel as its listener. For example,
     * a stored divider of 700 or 20 falls outside 50..600 and becomes 230. The four buttons are
     * replaced by ButtonFactory instances before jbInit, so jbInit wires its listeners onto the
     * buttons that are shown, and everything starts disabled until a node is selected.
     */
    public MeasurePanel(JFrame frame, DBFactory factory) {
        this.frame = frame;
        this.factory = factory;
        this.checkPrintManager();
        measureTreePanel = new MeasureTreePanel(factory);
        setName(res.getString("messstellen"));
        measureTreePanel.addListener(this);
        try {
            initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getName());
            dividerLocation = initPara.getInt("DIVIDER_LOCATION");
            if (dividerLocation < 50 || dividerLocation > 600)
                dividerLocation = 230;
            jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
            jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
            jBNewNet = ButtonFactory.getButton(ButtonFactory.NEW_NET);
            jBNewMeasurePos = ButtonFactory.getButton(ButtonFactory.NEW_MEASUREPOS);
            this.setOptions(false, false, false, false);
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Variant without frame and print manager check; only the lower bound is checked, so a stored
     * 900 is kept, and only the save button comes from ButtonFactory.
     */
    public MeasurePanel(DBFactory factory) {
        this.factory = factory;
        measureTreePanel = new MeasureTreePanel(factory);
        measureTreePanel.addListener(this);
        try {
            initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getName());
            dividerLocation = initPara.getInt("DIVIDER_LOCATION");
            if (dividerLocation < 50)
                dividerLocation = 230;
            jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
            this.setOptions(false, false, false, false);
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wires every button and menu item to its handler, then lays out the toolbar (fixed
     * rectangles), the split pane and the popup menu.
     */
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jBSave.setBounds(new Rectangle(10, 7, 133, 26));
        jBSave.addActionListener(new MeasurePanel_jBSave_actionAdapter(this));
        jBDelete.setBounds(new Rectangle(486, 7, 112, 26));
        jBDelete.setFont(MyFont.getDefault());
        jBDelete.addActionListener(new MeasurePanel_jBDelete_actionAdapter(this));
        jMINewNet.setText(res.getString("neues_netz"));
        jMINewNet.addActionListener(new MeasurePanel_jMINewNet_actionAdapter(this));
        jMINewMeasurePos.setText(res.getString("neue_messstelle"));
        jMINewMeasurePos.addActionListener(new MeasurePanel_jMINewMeasurePos_actionAdapter(this));
        jMIDelete.setText(res.getString("loeschen"));
        jMIDelete.addActionListener(new MeasurePanel_jMIDelete_actionAdapter(this));
        jMICut.setText(res.getString("ausschneiden"));
        jMICut.addActionListener(new MeasurePanel_jMICut_actionAdapter(this));
        jMIPaste.setText(res.getString("einfuegen"));
        jMIPaste.addActionListener(new MeasurePanel_jMIPaste_actionAdapter(this));
        jMIChart.setText("Chart");
        jMIChart.addActionListener(new MeasurePanel_jMIChart_actionAdapter(this));
        jMISaveTreeExcel.setText("Tree->Excel");
        jMISaveTreeExcel.addActionListener(new MeasurePanel_jMISaveTreeExcel_actionAdapter(this));
        jPInput.setLayout(borderLayout2);
        jMITariff.setText(res.getString("tarifdaten"));
        jMITariff.addActionListener(new MeasurePanel_jMITariff_actionAdapter(this));
        // Both the last and the current divider location are set, so the stored position takes
        // effect from the start.
        jSplitPane1.setLastDividerLocation(dividerLocation);
        jSplitPane1.setDividerLocation(dividerLocation);
        // Is registered after the initial location is applied, so that initial assignment is not
        // written back to InitPara.
        jSplitPane1.addPropertyChangeListener(
            new JSplitPane1PropertyChangeListener());
        jMIRelObjects.setText(res.getString("abhaengigkeiten"));
        jMIRelObjects.addActionListener(
            new MeasurePanel_jMIRelObjects_actionAdapter(this));
        jMIPrintManager.setText(res.getString("drucken"));
        jMIPrintManager.addActionListener(
            new MeasurePanel_jMIPrintManager_actionAdapter(this));
        this.add(jToolBar1, java.awt.BorderLayout.NORTH);
        jToolBar1.setPreferredSize(new Dimension(0, 40));
        jToolBar1.setLayout(null);
        jToolBar1.add(jBSave);
        jBNewNet.setBounds(new Rectangle(170, 7, 112, 26));
        jBNewNet.setFont(MyFont.getDefault());
        jToolBar1.add(jBNewNet);
        jBNewNet.addActionListener(new MeasurePanel.JBNewNetActionListener());
        jBNewMeasurePos.setBounds(new Rectangle(292, 7, 165, 26));
        jBNewMeasurePos.setFont(MyFont.getDefault());
        jToolBar1.add(jBNewMeasurePos);
        jBNewMeasurePos.addActionListener(new MeasurePanel.JBNewMeasurePosActionListener());
        jToolBar1.add(jBDelete);
        jToolBar1.add(getHelpIcon());
        this.add(jSplitPane1, java.awt.BorderLayout.CENTER);
        jSplitPane1.add(measureTreePanel, JSplitPane.LEFT);
        jSplitPane1.add(jPInput, JSplitPane.RIGHT);
        // Only simpleTreeRightMouse shows this popup, and it changes the visibility of these items
        // for each node type.
        jPMTree.add(jMINewNet);
        jPMTree.add(jMINewMeasurePos);
        jPMTree.add(jMIDelete);
        jPMTree.addSeparator();
        jPMTree.add(jMICut);
        jPMTree.add(jMIPaste);
        jPMTree.addSeparator();
        jPMTree.add(jMITariff);
        jPMTree.add(jMIChart);
        jPMTree.add(jMIRelObjects);
        jPMTree.add(jMIPrintManager);
        jPMTree.add(new javax.swing.JPopupMenu.Separator());
        jPMTree.add(jMISaveTreeExcel);
    }

    /**
     * Offers unsaved edits of the previous editor for saving before anything changes. A Medium
     * allows only New net. A Net allows save, new net and delete, and opens the net editor. An
     * InOutObject allows only a new measure position and keeps the current editor. Any other
     * object disables everything.
     */
    public void simpleTreeValueChanged(Object source) {
        this.checkChanged();
        if (source instanceof Medium) {
            this.setOptions(false, true, false, false);
        }
        else if (source instanceof Net) {
            this.setOptions(true, true, false, true);
            setNetPanel((Net) source);
        }
        else if (source instanceof MeasurePos) {
            this.setOptions(true, false, false, true);
            // Re-disables New net and New measure position. The Delete button copies the menu
            // item, which setOptions has already set from the group rights.
            jBNewNet.setEnabled(false);
            jBDelete.setEnabled(jMIDelete.isEnabled());
            jBNewMeasurePos.setEnabled(false);
            setMeasurePosPanel((MeasurePos) source);
        }
        else if (source instanceof InOutObject) {
            this.setOptions(false, false, true, false);
            jBNewNet.setEnabled(false);
            jBDelete.setEnabled(false);
            // Copies the menu item so a read-only user, whom setOptions has fully disabled, keeps
            // the button disabled.
            jBNewMeasurePos.setEnabled(jMINewMeasurePos.isEnabled());
        }
        else {
            this.setOptions(false, false, false, false);
        }
    }

    public void simpleTreeNameChanged(Object source) {
    }

    public void simpleTreeDoubleClick(MouseEvent e, Object source) {
    }

    public void simpleTreeOneClick(MouseEvent e, Object source) {
    }

    /**
     * Resets the state a previous popup may have left: Chart hidden, Cut and Paste disabled, New
     * and Delete items visible again. Each branch then adjusts items for its node type and shows
     * the menu at the click point. When no node is current, no popup appears.
     */
    public void simpleTreeRightMouse(MouseEvent e, Object source) {
        Object o = measureTreePanel.getCurrentObject();
        jMIChart.setVisible(false);
        jMICut.setEnabled(false);
        jMIPaste.setEnabled(false);
        // items hidden by an earlier popup must be shown again
        jMINewNet.setVisible(true);
        jMINewMeasurePos.setVisible(true);
        jMIDelete.setVisible(true);
        if (o instanceof Medium) {
            this.setOptions(false, true, false, false);
            jMITariff.setVisible(false);
            jMIRelObjects.setVisible(false);
            jMIPrintManager.setVisible(printManagerActive);
            jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
        }
        else if (o instanceof Net) {
            this.setOptions(true, true, false, true);
            jMITariff.setVisible(false);
            jMIRelObjects.setVisible(false);
            jMIPrintManager.setVisible(printManagerActive);
            jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
        }
        else if (o instanceof InOutObject) {
            this.setOptions(false, false, true, false);
            jMIPrintManager.setVisible(false);
            // Paste is possible only under an in/out node, and only after Cut has collected at
            // least one measure position.
            jMIPaste.setEnabled(cutList.size() > 0);
            jMITariff.setVisible(false);
            jMIRelObjects.setVisible(false);
            jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
        }
        else if (o instanceof MeasurePos) {
            this.setOptions(true, false, false, true);
            jMIPrintManager.setVisible(false);
            jMINewNet.setVisible(false);
            jMINewMeasurePos.setVisible(false);
            // Delete is shown and Cut enabled only when this position reports canWrite, even after
            // setOptions has disabled Cut for a read-only group; Delete's enabled state still
            // comes from setOptions.
            boolean canWrite = ((MeasurePos) o).canWrite();
            jMIDelete.setVisible(canWrite);
            jMICut.setEnabled(canWrite);
            jMIChart.setVisible(true);
            jMITariff.setVisible(true);
            jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
            jMIRelObjects.setVisible(true);
        }
        else if (measureTreePanel.getCurrentObject() != null) {
            jMIPrintManager.setVisible(false);
            jMIRelObjects.setVisible(false);
            jMINewNet.setVisible(false);
            jMINewMeasurePos.setVisible(false);
            jMIDelete.setVisible(false);
            jMIChart.setVisible(false);
            jMITariff.setVisible(false);
            jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
            jMISaveTreeExcel.setEnabled(true);
        }
    }

    /**
     * For web users or groups without write rights the arguments are ignored and all buttons and
     * items, including Cut, are disabled. Otherwise save drives the Save button, and newNet,
     * newMeasurePos and delete each drive both the button and the menu item. If the user lookup
     * throws, the trace is printed and the states stay as they were.
     */
    public void setOptions(boolean save, boolean newNet, boolean newMeasurePos,
                           boolean delete) {
        try {
            if (factory.getDBUser().getDBGroup().getType() != DBGroup.WEBUSER &&
                factory.getDBUser().getDBGroup().canWrite()) {
                jBSave.setEnabled(save);
                jBNewNet.setEnabled(newNet);
                jMINewNet.setEnabled(newNet);
                jMIDelete.setEnabled(delete);
                jBDelete.setEnabled(delete);
                jBNewMeasurePos.setEnabled(newMeasurePos);
                jMINewMeasurePos.setEnabled(newMeasurePos);
            }
            else {
                jBSave.setEnabled(false);
                jMIDelete.setEnabled(false);
                jBNewNet.setEnabled(false);
                jMINewNet.setEnabled(false);
                jMICut.setEnabled(false);
                jBDelete.setEnabled(false);
                jBNewMeasurePos.setEnabled(false);
                jMINewMeasurePos.setEnabled(false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the editor with a net editor that gets this panel as its parent; invalidate and
     * validate make the split pane lay out the new child.
     */
    protected void setNetPanel(Net net) {
        this.invalidate();
        jPInput.removeAll();
        netInputPanel = new NetMainInputPanel(this, frame, net);
        jPInput.add(netInputPanel, BorderLayout.CENTER);
        this.validate();
    }

    /**
     * Replaces the editor with a measure position editor; validate re-lays out the panel so the
     * new child appears.
     */
    protected void setMeasurePosPanel(MeasurePos measurePos) {
        jPInput.removeAll();
        measureInputPanel =
            new MeasureInputPanel(frame, null, measurePos, true, true);
        jPInput.add(measureInputPanel, BorderLayout.CENTER);
        this.validate();
    }

    /**
     * Returns null until a net or measure position has been selected, because only then does
     * jPInput hold an editor.
     */
    public DBInputPanel getInputPanel() {
        DBInputPanel p = null;
        if (jPInput.getComponentCount() > 0) {
            p = (DBInputPanel) jPInput.getComponent(0);
        }
        return p;
    }

    /**
     * Saves both editors if present, then reloads the tree so edited names and structure appear.
     */
    public void saveData() {
        if (netInputPanel != null)
            netInputPanel.saveData();
        if (measureInputPanel != null)
            measureInputPanel.saveData();
        measureTreePanel.reloadCurrentTree();
    }

    /**
     * Queries both editors every time and returns true if either one reports changes.
     */
    public boolean dataHasChanged() {
        boolean ret = false;
        if (netInputPanel != null)
            ret = netInputPanel.dataHasChanged() || ret;
        if (measureInputPanel != null) {
            boolean changed = measureInputPanel.dataHasChanged();
            ret = ret || changed;
        }
        return ret;
    }

    public void checkChanged() {
        if (netInputPanel != null)
            netInputPanel.checkSave();
        if (measureInputPanel != null)
            measureInputPanel.checkSave();
    }

    /**
     * Any exception from an editor reload is printed rather than passed on, so the caller cannot
     * tell a reload failed.
     */
    public void reload() {
        try {
            if (netInputPanel != null)
                netInputPanel.reload();
            if (measureInputPanel != null)
                measureInputPanel.reload();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jMINewNet_actionPerformed(ActionEvent e) {
        createNet();
    }

    /**
     * Saves pending edits first. Under a Medium a top-level net is created, and under a Net a
     * sub-net. For any other node, or when creation throws, net stays null before it is passed to
     * addNode.
     */
    public void createNet() {
        checkChanged();
        Object o = measureTreePanel.getCurrentObject();
        Net net = null;
        if (o instanceof Medium) {
            Medium medium = (Medium) o;
            try {
                net = medium.createNet();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if (o instanceof Net) {
            Net p = (Net) o;
            try {
                net = p.createNet();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        measureTreePanel.addNode(net);
    }


    void jMINewMeasurePos_actionPerformed(ActionEvent e) {
        createMeasurePos();
    }

    /**
     * Catches every exception from creation, including the ClassCastException when the current
     * node is not an InOutObject.
     */
    public void createMeasurePos() {
        try {
            createNewMeasurePos();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assumes the current node is an InOutObject; the new position is created in that node's net
     * and takes its direction, so a position created under an input node is an input position.
     */
    public void createNewMeasurePos() {
        checkChanged();
        InOutObject o = (InOutObject) measureTreePanel.getCurrentObject();
        Net net = o.getNet();
        MeasurePos measurePos = null;
        try {
            measurePos = net.createMeasurePos();
            measurePos.setIsIn(o.isIn());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        measureTreePanel.addNode(measurePos);
    }

    void jMIDelete_actionPerformed(ActionEvent e) {
        delete();
    }

    void jMIChart_actionPerformed(ActionEvent e) {
        showChart();
    }

    /**
     * Acts only on a measure position and sizes the chart dialog from this panel; for example, a
     * panel at (0,40) of 800 by 600 gives bounds (20,60) and 790 by 550.
     */
    protected void showChart() {
        try {
            DBObject g = (DBObject) measureTreePanel.getCurrentObject();
            if (g != null) {
                if (g instanceof MeasurePos) {
                    ChartDialog chartFrame = new ChartDialog(frame, factory);
                    chartFrame.pack();
                    chartFrame.select((MeasurePos) g, false);
                    chartFrame.setBounds(getX() + 20, getY() + 20,
                                         getWidth() - 10,
                                         getHeight() - 50);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A measure position with related objects goes to the relation dialog and is force-deleted
     * only if that dialog reports the relations removed. Without relations, or for any node other
     * than a Net, a plain confirmation is asked first. For a Net, the tree node goes only after
     * delNet has succeeded, so a net with positions is confirmed twice.
     */
    public void delete() {
        DBObject g = (DBObject) measureTreePanel.getCurrentObject();
        try {
            if (g instanceof MeasurePos) {
                MeasurePos m = (MeasurePos) g;
                if (m.relObjects().size() > 0) {
                    if (showRelObjects(m,
                                       res.getString(
                                               "loschen_nicht_moeglich_es_gibt_abhaengige_objekte_"))) {
                        g.forceDelete();
                        measureTreePanel.deleteNode();
                    }
                }
                else {
                    DelOkDialog d = new DelOkDialog(frame,
                        res.getString("loeschen"), true);
                    d.setLocation(frame.getX() + 100, frame.getY() + 50);
                    d.setVisible(true);
                    if (d.isOK()) {
                        g.forceDelete();
                        measureTreePanel.deleteNode();
                    }
                }
            }
            else if (g instanceof Net) {
                DelOkDialog d = new DelOkDialog(frame,
                                                res.getString("loeschen"),
                                                true);
                d.setLocation(frame.getX() + 100, frame.getY() + 50);
                d.setVisible(true);
                if (d.isOK()) {
                    this.delNet((Net) g);
                    if (netDeleted)
                        measureTreePanel.deleteNode();
                }
            }
            else {
                DelOkDialog d = new DelOkDialog(frame,
                                                res.getString("loeschen"),
                                                true);
                d.setLocation(frame.getX() + 100, frame.getY() + 50);
                d.setVisible(true);
                if (d.isOK()) {
                    g.forceDelete();
                    measureTreePanel.deleteNode();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the flag first, so cancelling the second confirmation or any exception leaves
     * netDeleted false. On OK, remove strips the data sources of each position, then the net
     * itself is force-deleted and the flag set.
     */
    public void delNet(Net net) {
        netDeleted = false;
        try {
            if (net.measurePoss().size() > 0) {
                DelOkDialog d = new DelOkDialog(frame,
                    res.getString("messstellen_loeschen"), true);
                d.setLocation(frame.getX() + 100, frame.getY() + 50);
                d.setVisible(true);
                if (d.isOK()) {
                    for (MeasurePos m : net.measurePoss()) {
                        remove(m);
                    }
                }
                else
                    return;
            }
            net.forceDelete();
            netDeleted = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Entfernt alle in Abrechnungspunkten und Adressen definierten
     * Datenquellen für die Messstelle
     * @param m MeasurePos
     */
    public void remove(MeasurePos m) throws Exception {
        // Matches are collected first and removed after the loops, so the data source lists are
        // not changed while they are iterated.
        DBObjectList<CPDataSource> list = new DBObjectList<CPDataSource>();
        for (ClearingPoint clearingPoint : m.relClearingPoints()) {
            for (CPDataSource cps : clearingPoint.cpDataSources()) {
                // Only data sources of measure position type that point at this very position are
                // removed; other sources of the same clearing point stay.
                if (cps.getType() == CPDataSource.TYPE_MEASUREPOS
                    && cps.getMeasurePos().equals(m)) {
                    list.add(cps);
                }
            }
        }
        list.removeAll();
        DBObjectList<AddressDataSource> slist = new DBObjectList<AddressDataSource>();
        for (Address address : m.relAddresses()) {
            for (AddressDataSource ads : address.addressDataSources()) {
                if (ads.getType() == AddressDataSource.TYPE_MEASUREPOS
                    && ads.getMeasurePos().equals(m)) {
                    slist.add(ads);
                }
            }
        }
        slist.removeAll();
    }

    /**
     * Opens the relation dialog with a fixed size of 550 by 370 at this panel's position, 5 pixels
     * lower, and returns the dialog's removed flag, which delete uses as permission to
     * force-delete.
     */
    public boolean showRelObjects(MeasurePos m, String title) {
        MeasureRelDialog dialog = new MeasureRelDialog(frame, title, true, m);
        dialog.validate();
        dialog.setBounds(this.getBounds().x, this.getBounds().y+5, 550, 370);
        dialog.setVisible(true);
        return dialog.removed();
    }

    void jBSave_actionPerformed(ActionEvent e) {
        try {
            save();
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    void jBDelete_actionPerformed(ActionEvent e) {
        delete();
    }

    /**
     * Probes for the optional print manager class by name; only a ClassNotFoundException turns the
     * feature off.
     */
    public void checkPrintManager() {
        try {
            Class.forName("PrintManager.ObjectFrame");
            printManagerActive = true;
        }
        catch (ClassNotFoundException ex) {
            printManagerActive = false;
        }
    }

    /**
     * Builds the print frame by reflection. A Medium node uses the constructor taking a Medium;
     * any other node is passed to the constructor taking a Net. A missing class or constructor
     * ends in a printed exception.
     */
    void jMIPrintManager_actionPerformed(ActionEvent e) {
        DBObject g = (DBObject) measureTreePanel.getCurrentObject();
        Class c = null;
        Class classParm[] = new Class[1];
        Object objectParm[] = new Object[1];
        try {
            c = Class.forName("PrintManager.ObjectFrame");
            if (g instanceof Medium) {
                classParm[0] = Medium.class;
                objectParm[0] = g;
                java.lang.reflect.Constructor co = c.getConstructor(classParm);
                JFrame r = (JFrame) co.newInstance(objectParm);
                r.pack();
                r.setSize(700, 700);
                r.setVisible(true);
            }
            else {
                classParm[0] = Net.class;
                objectParm[0] = g;
                java.lang.reflect.Constructor co = c.getConstructor(classParm);
                JFrame r = (JFrame) co.newInstance(objectParm);
                r.pack();
                r.setSize(700, 700);
                r.setVisible(true);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reacts only to the "Save" command and only while the Save button is enabled, so the same
     * rights check applies as to the button.
     */
    public void actionPerformed(ActionEvent e) {
        if (jBSave.isEnabled()) {
            if (e.getActionCommand().compareTo("Save") == 0) {
                try {
                    save();
                }
                catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the tariff frame only when the position has contract relations; otherwise nothing
     * happens.
     */
    void jMITariff_actionPerformed(ActionEvent e) {
        MeasurePos m = (MeasurePos) measureTreePanel.getCurrentObject();
        try {
            if (m.mpContractRels().size() > 0) {
            	MPTariffFrame frame = new MPTariffFrame(m);
                frame.pack();
                frame.setBounds(getX() + 20, getY() + 20,
                                getWidth() - 50, getHeight());
                frame.setVisible(true);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The dialog's removed result is ignored here; it only displays the relations.
     */
    public void jMIRelObjects_actionPerformed(ActionEvent e) {
        MeasurePos m = (MeasurePos) measureTreePanel.getCurrentObject();
        showRelObjects(m, res.getString("abhaengige_objekte"));
    }


    private class JBNewNetActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            createNet();
        }
    }


    private class JBNewMeasurePosActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            createMeasurePos();
        }
    }


    private class JSplitPane1PropertyChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // Fires on any split pane property, but writes only when the divider moved; dragging
            // from 230 to 260 stores 260 once and updates the cache.
            if (dividerLocation != jSplitPane1.getDividerLocation()) {
                try {
                    dividerLocation = jSplitPane1.getDividerLocation();
                    initPara.setValue("DIVIDER_LOCATION",
                                      jSplitPane1.getDividerLocation());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void jMISaveTreeExcel_actionPerformed(ActionEvent e) {
        try {
            measureTreePanel.saveExcel();
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Creates the help icon once and places it at the toolbar's right edge, after the absolutely
     * placed buttons.
     */
    protected HelpIcon getHelpIcon() {
        if (helpIcon == null) {
            helpIcon = new HelpIcon(factory, "measurepanel");
            helpIcon.setText("");
            helpIcon.setBounds(727, 4, 32, 32);
        }
        return helpIcon;
    }

    /**
     * Replaces the previous cut with the selected measure positions and ignores any other selected
     * nodes; nothing is stored until Paste.
     */
    void jMICut_actionPerformed(ActionEvent e) {
        cutList.clear();
        for (Object o:measureTreePanel.selectedObjects()) {
            if (o instanceof MeasurePos) {
                cutList.add((MeasurePos) o);
            }
        }
    }

    /**
     * Gives each cut position the target node's direction and net and stores it one by one; an
     * exception stops the loop, and positions stored before it keep their new place. The tree is
     * reloaded and the parent path expanded so the moved positions show.
     */
    void jMIPaste_actionPerformed(ActionEvent e) {
        Object o = measureTreePanel.getCurrentObject();
        if (o instanceof InOutObject) {
            InOutObject inOutObject = (InOutObject) o;
            inOutObject.getNet();
            try {
                for (MeasurePos m:cutList) {
                    m.setIsIn(inOutObject.isIn());
                    m.setNet(inOutObject.getNet());
                    m.store();
                }
                measureTreePanel.reloadCurrentTree();
                measureTreePanel.expandParentPath();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Logs the name, then asks the tree to find and select the position.
     */
    public void openMeasurePos(MeasurePos measurePos) {
        FODebug.p("openMeaasurePos: " + measurePos.getName());
        measureTreePanel.find(measurePos);
    }
}
