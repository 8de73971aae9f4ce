/*
 * Provides the contracts screen: a toolbar, a tree of media, contract groups and contracts on the
 * left, and an editor on the right that follows the tree selection. Acting as the tree's listener,
 * it first gives the open editor a chance to save pending edits. It then enables the toolbar
 * buttons and popup items that fit the selected node type and shows a group editor or a contract
 * editor. Create actions add a new unnamed group or contract under the selected node. Delete asks
 * for confirmation before removing the object and its node, and saving stores the current editor
 * and reloads the tree. Button and menu clicks reach these methods through small adapter classes.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractGroup;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.SimpleTree.ContractTreePanel;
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
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

public class ContractPanel
    extends DBInputPanel
    implements SimpleTreeListener, ActionListener {
    private static final long serialVersionUID = -3998800693894553343L;
    static ResourceBundle res = ResourceBundle.
        getBundle("res.frontoffice.Gui.Agreement.Res");
    BorderLayout borderLayout1 = new BorderLayout();
    DBFactory factory = null;
    JPanel jToolBar1 = new JPanel();
    JButton jBSave = new JButton();
    JButton jBNewGroup = new JButton();
    JButton jBNewContractHTNT = new JButton();
    JButton jBNewContract = new JButton();
    JButton jBDelete = new JButton();
    JSplitPane jSplitPane1 = new JSplitPane();
    /**
     * This is a placeholder. Both factory-taking constructors replace it with a tree built on the
     * given factory and register this panel as its listener.
     */
    ContractTreePanel contractTreePanel = new ContractTreePanel( (DBFactory) null);
    JPanel jPInput = new JPanel();
    JPopupMenu jPMTree = new JPopupMenu();
    JMenuItem jMINewContractGroup = new JMenuItem();
    JMenuItem jMINewContractHTNT = new JMenuItem();
    JMenuItem jMINewContractDefault = new JMenuItem();
    JMenuItem jMIDelete = new JMenuItem();
    BorderLayout borderLayout2 = new BorderLayout();
    JFrame frame = null;
    ImageIcon imageSave;
    ContractGroupInputPanel contractGroupInputPanel = null;
    /**
     * contractGroupInputPanel and contractInputPanel hold the editor currently or last shown on
     * the right. saveData, dataHasChanged and checkChanged work through these fields rather than
     * through jPInput.
     */
    ContractInputPanel contractInputPanel = null;
    /**
     * This is the contract shown in the contract editor. saveData checks its name before storing
     * it.
     */
    Contract contract = null;
    /**
     * The icon is created lazily by getHelpIcon.
     */
    private HelpIcon helpIcon;

    public ContractPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setFrame(JFrame f) {
        frame = f;
    }

    /**
     * Unlike the constructor that takes only the factory, this one does not bind the save
     * keystroke.
     */
    public ContractPanel(JFrame f, DBFactory f2) {
        frame = f;
        factory = f2;
        contractTreePanel = new ContractTreePanel(f2);
        contractTreePanel.addListener(this);
        this.setName(res.getString("vertraege"));
        try {
            jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
            jBNewGroup = ButtonFactory.getButton(ButtonFactory.NEW_GROUP);
            jBNewContract = ButtonFactory.getButton(ButtonFactory.NEW_CONTRACT);
            jBNewContractHTNT = ButtonFactory.getButton(ButtonFactory.NEW_CONTRACT_HTNT);
            jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
            // The factory must be assigned before this call, because setOptions reads the current
            // user's group from it. Every action starts switched off until a tree node is
            // selected.
            setOptions(false, false, false, false, false);
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A web-user group, or a group without write access, switches every action off whatever the
     * arguments are. Otherwise each flag enables the matching toolbar button and popup item
     * together; save has only a button. If reading the user or group throws, the error is printed
     * and the controls keep their previous state.
     */
    public void setOptions(boolean save, boolean newGroup, boolean newContract,
                           boolean newContractHTNT, boolean del) {
        try {
            if ( (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER)
                || !factory.getDBUser().getDBGroup().canWrite()) {
                jBSave.setEnabled(false);
                jMINewContractGroup.setEnabled(false);
                jMINewContractHTNT.setEnabled(false);
                jMINewContractDefault.setEnabled(false);
                jMIDelete.setEnabled(false);
                jBNewGroup.setEnabled(false);
                jBNewContract.setEnabled(false);
                jBNewContractHTNT.setEnabled(false);
                jBDelete.setEnabled(false);
            }
            else {
                jBSave.setEnabled(save);
                jMINewContractGroup.setEnabled(newGroup);
                jMINewContractHTNT.setEnabled(newContractHTNT);
                jMINewContractDefault.setEnabled(newContract);
                jMIDelete.setEnabled(del);
                jBNewGroup.setEnabled(newGroup);
                jBNewContract.setEnabled(newContract);
                jBNewContractHTNT.setEnabled(newContractHTNT);
                jBDelete.setEnabled(del);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ContractPanel(DBFactory f2) {
        factory = f2;
        this.setName(res.getString("vertraege"));
        contractTreePanel = new ContractTreePanel(f2);
        contractTreePanel.addListener(this);
        try {
            jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
            jBNewGroup = ButtonFactory.getButton(ButtonFactory.NEW_GROUP);
            jBNewContract = ButtonFactory.getButton(ButtonFactory.NEW_CONTRACT);
            jBNewContractHTNT = ButtonFactory.getButton(ButtonFactory.NEW_CONTRACT_HTNT);
            jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
            setOptions(false, false, false, false, false);

            // The binding applies to the whole focused window and sends the command "Save" to
            // actionPerformed in this class.
            KeyStroke save = KeyStroke.getKeyStroke(0, 0);
            jBSave.registerKeyboardAction(this, "Save", save,
                                          JComponent.WHEN_IN_FOCUSED_WINDOW);

            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The toolbar uses a null layout, so the buttons and the help icon depend on the fixed bounds
     * set here. The popup menu is filled here but is shown only from simpleTreeRightMouse.
     */
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jBSave.setBounds(new Rectangle(10, 9, 107, 25));
        jBSave.addActionListener(new ContractPanel_jBSave_actionAdapter(this));
        jBNewGroup.setBounds(new Rectangle(147, 9, 151, 25));
        jBNewGroup.addActionListener(new ContractPanel_jBNewGroup_actionAdapter(this));
        jBNewContract.setBounds(new Rectangle(311, 9, 151, 25));
        jBNewContract.addActionListener(new ContractPanel_jBNewContract_actionAdapter(this));
        jBNewContractHTNT.setBounds(new Rectangle(469, 9, 181, 25));
        jBNewContractHTNT.addActionListener(new ContractPanel_jBNewContractHTNT_actionAdapter(this));
        jBDelete.setBounds(new Rectangle(700, 9, 120, 25));
        jBDelete.addActionListener(new ContractPanel_jBDelete_actionAdapter(this));
        jMINewContractGroup.setText(res.getString("neue_vertragsgruppe"));
        jMINewContractGroup.addActionListener(new ContractPanel_jMINewContractGroup_actionAdapter(this));
        jMINewContractHTNT.setText(res.getString("neuer_ht_nt_vertrag"));
        jMINewContractHTNT.addActionListener(new ContractPanel_jMINewContractHTNT_actionAdapter(this));
        jMINewContractDefault.setText(res.getString("neuer_vertrag"));
        jMINewContractDefault.addActionListener(new ContractPanel_jMINewContractDefault_actionAdapter(this));
        jMIDelete.setText(res.getString("loeschen"));
        jMIDelete.addActionListener(new ContractPanel_jMIDelete_actionAdapter(this));
        jPInput.setLayout(borderLayout2);
        jSplitPane1.setLastDividerLocation(350);
        jToolBar1.setPreferredSize(new Dimension(10, 40));
        this.add(jToolBar1, BorderLayout.NORTH);

        jToolBar1.setLayout(null);
        jToolBar1.add(jBSave);
        jToolBar1.add(jBNewGroup);
        jToolBar1.add(jBNewContract);
        jToolBar1.add(jBNewContractHTNT);
        jToolBar1.add(jBDelete);
        jToolBar1.add(getHelpIcon(), null);
        this.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(contractTreePanel, "left");
        jSplitPane1.add(jPInput, "right");
        jPMTree.add(jMINewContractGroup);
        jPMTree.add(jMINewContractDefault);
        jPMTree.add(jMINewContractHTNT);
        jPMTree.add(jMIDelete);
        // A divider at 230 pixels gives the tree its starting width. setLastDividerLocation above
        // only records a previous position.
        jSplitPane1.setDividerLocation(230);
    }

    public void simpleTreeNameChanged(Object source) {
    }

    public void simpleTreeOneClick(MouseEvent evt, Object source) {
    }

    /**
     * checkChanged runs before the editor is replaced, so edits in the old panel are dealt with
     * first. For example, a contract group enables all five actions and opens the group editor. A
     * medium enables only new group and delete and leaves the editor unchanged. A String node or
     * an unknown object switches everything off.
     */
    public void simpleTreeValueChanged(Object source) {
        checkChanged();
        if (source instanceof String) {
            setOptions(false, false, false, false, false);
        }
        else if (source instanceof Medium) {
            setOptions(false, true, false, false, true);
        }
        else if (source instanceof ContractGroup) {
            setOptions(true, true, true, true, true);
            setContractGroupPanel( (ContractGroup) source);
        }
        else if (source instanceof Contract) {
            setOptions(true, false, false, false, true);
            setContractPanel( (Contract) source);
        }
        else {
            setOptions(false, false, false, false, false);
        }
    }

    public void simpleTreeDoubleClick(MouseEvent evt, Object source) {
    }

    /**
     * This method reads the tree's current object rather than source. It sets the same options as
     * a selection change but leaves the editor alone, and it shows the popup only for a medium, a
     * group or a contract, at the mouse position.
     */
    public void simpleTreeRightMouse(MouseEvent evt, Object source) {
        Object obj = contractTreePanel.getCurrentObject();
        if (obj instanceof String) {
            setOptions(false, false, false, false, false);
        }
        else if (obj instanceof Medium) {
            setOptions(false, true, false, false, true);
            jPMTree.show( (Component) evt.getSource(), evt.getX(), evt.getY());
        }
        else if (obj instanceof ContractGroup) {
            setOptions(true, true, true, true, true);
            jPMTree.show( (Component) evt.getSource(), evt.getX(), evt.getY());
        }
        else if (obj instanceof Contract) {
            setOptions(true, false, false, false, true);
            jPMTree.show( (Component) evt.getSource(), evt.getX(), evt.getY());
        }
        else {
            setOptions(false, false, false, false, false);
        }
    }

    /**
     * A new group editor is built on every selection, so the group is read again each time.
     * contractInputPanel keeps its previous value.
     */
    protected void setContractGroupPanel(ContractGroup cg) {
        contractGroupInputPanel = new ContractGroupInputPanel(cg);
        jPInput.removeAll();
        jPInput.add(contractGroupInputPanel, BorderLayout.CENTER);
        this.validate();
    }

    /**
     * Clearing the group editor makes saveData send the save to the contract editor. The frame is
     * passed only after the contract editor has been constructed.
     */
    protected void setContractPanel(Contract con) {
        contract = con;
        contractGroupInputPanel = null;
        jPInput.removeAll();
        contractInputPanel = new ContractInputPanel(con);
        contractInputPanel.setFrame(frame);
        jPInput.add(contractInputPanel, BorderLayout.CENTER);
        this.validate();
    }

    /**
     * The current editor is the right pane's first component, because both setters call removeAll
     * before adding. The result is null before anything has been selected.
     */
    public DBInputPanel getInputPanel() {
        DBInputPanel dbInputPanel = null;
        if (jPInput.getComponentCount() > 0) {
            dbInputPanel = (DBInputPanel) jPInput.getComponent(0);
        }
        return dbInputPanel;
    }

    /**
     * The group editor is checked first, so it wins when both editor fields are set. A contract is
     * stored only if its name has text. For example, the name "  " trims to length 0, so a message
     * dialog appears and nothing is stored. The tree is reloaded after a store so that new names
     * appear.
     */
    public void saveData() {
        if (contractGroupInputPanel != null) {
            contractGroupInputPanel.saveData();
            contractTreePanel.reloadCurrentTree();
        }
        else if (contractInputPanel != null) {
            if ( (contract != null)
                && (contract.getName().trim().length() > 0)) {
                contractInputPanel.saveData();
                contractTreePanel.reloadCurrentTree();
            }
            else {
                JOptionPane.showMessageDialog(this,
                    "Bitte die Kennzeichnung eintragen");
            }
        }
    }

    /**
     * Both editors are asked, and each one copies its fields into its object as part of the check.
     * The result is true if either of them reports a change.
     */
    public boolean dataHasChanged() {
        boolean changed;
        boolean ret = false;
        if (contractGroupInputPanel != null) {
            ret = contractGroupInputPanel.dataHasChanged();
        }
        if (contractInputPanel != null) {
            changed = contractInputPanel.dataHasChanged();
            ret = ret || changed;
        }
        return ret;
    }

    /**
     * Every editor that has been created is given its checkSave step. The create methods and
     * selection changes call this before they change what is shown.
     */
    public void checkChanged() {
        if (contractGroupInputPanel != null) {
            contractGroupInputPanel.checkSave();
        }
        if (contractInputPanel != null) {
            contractInputPanel.checkSave();
        }
    }

    void jMINewContractGroup_actionPerformed(ActionEvent e) {
        createContractGroup();
    }

    /**
     * A new group goes under the selected medium, or is nested under the selected group, and
     * starts with an empty name. For any other selection, or when creation throws, cg stays null
     * and null is what addNode receives.
     */
    public void createContractGroup() {
        checkChanged();
        Object obj = contractTreePanel.getCurrentObject();
        ContractGroup cg = null;
        if (obj instanceof Medium) {
            try {
                Medium m = (Medium) obj;
                cg = m.createContractGroup();
                cg.setName("");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if (obj instanceof ContractGroup) {
            try {
                ContractGroup cg2 = (ContractGroup) obj;
                cg = cg2.createContractGroup();
                cg.setName("");
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        contractTreePanel.addNode(cg);
    }

    void jMINewContractHTNT_actionPerformed(ActionEvent e) {
        createContractHTNT();
    }

    /**
     * The cast assumes the selected node is a contract group; setOptions enables this action only
     * for groups. If createContract or a setter throws, the error is printed and whatever c holds
     * is still passed to addNode.
     */
    public void createContractHTNT() {
        checkChanged();
        ContractGroup contractGroup = (ContractGroup) contractTreePanel.
            getCurrentObject();
        Contract c = null;
        try {
            c = contractGroup.createContract();
            c.setType(Contract.TYPE_HTNT);
            c.setName("");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        contractTreePanel.addNode(c);
    }

    void jMINewContractDefault_actionPerformed(ActionEvent e) {
        createContractDefault();
    }

    /**
     * This follows the same steps as createContractHTNT, except that the new contract's type is
     * TYPE_DEFAULT.
     */
    public void createContractDefault() {
        checkChanged();
        ContractGroup contractGroup = (ContractGroup) contractTreePanel.
            getCurrentObject();
        Contract c = null;
        try {
            c = contractGroup.createContract();
            c.setType(Contract.TYPE_DEFAULT);
            c.setName("");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        contractTreePanel.addNode(c);
    }

    /**
     * The selected node is cast to DBObject before the dialog opens. forceDelete runs before the
     * tree node is removed, so a delete that throws is printed and the node stays in the tree.
     */
    public void delete() {
        DBObject dbObj = (DBObject) contractTreePanel.getCurrentObject();
        try {
            DelOkDialog dlg = new DelOkDialog(frame, res.getString("loeschen"),
                                              true);
            dlg.setLocation(frame.getX() + 100, frame.getY() + 50);
            dlg.setVisible(true);
            if (dlg.isOK()) {
                dbObj.forceDelete();
                // only remove the node when the deletion was confirmed
                contractTreePanel.deleteNode();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jMIDelete_actionPerformed(ActionEvent e) {
        delete();
    }

    void jBNewGroup_actionPerformed(ActionEvent e) {
        createContractGroup();
    }

    void jBNewContractHTNT_actionPerformed(ActionEvent e) {
        createContractHTNT();
    }

    void jBNewContract_actionPerformed(ActionEvent e) {
        createContractDefault();
    }

    void jBDelete_actionPerformed(ActionEvent e) {
        delete();
    }

    /**
     * save is inherited from DBInputPanel. Any exception it throws is printed here and not passed
     * on.
     */
    void jBSave_actionPerformed(ActionEvent e) {
        try {
            save();
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * This handles the keyboard binding. It acts only while the save button is enabled, so the
     * keystroke follows the same rights and selection rules as the button.
     */
    public void actionPerformed(ActionEvent e) {
        if (jBSave.isEnabled() && (e.getActionCommand().compareTo("Save") == 0)) {
            try {
                save();
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * The icon is built once, with fixed bounds, because it sits in the toolbar's null layout.
     */
    protected HelpIcon getHelpIcon() {
        if (helpIcon == null) {
            helpIcon = new HelpIcon(factory, "contractpanel");
            helpIcon.setText("");
            helpIcon.setBounds(906, 5, 32, 32);
        }
        return helpIcon;
    }
}
