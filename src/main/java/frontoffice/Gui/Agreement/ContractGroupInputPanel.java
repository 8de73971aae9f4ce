/*
 * Edits a contract group's name and description in a fixed-position form, next to a rights panel
 * built for the same group. The group-taking constructor reloads a dirty group, creates the rights
 * panel, lays out the components, fills the fields and disables input when the group may not be
 * written. dataHasChanged copies the text fields into the group and answers from the group's own
 * dirty flag. saveData relies on that copy having happened, so a caller checks for changes before
 * it saves.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.ContractGroup;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Security.RightPanel;

import java.awt.Font;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

public class ContractGroupInputPanel
    extends DBInputPanel {
    /**
     * Labels are read from the agreement resource bundle, which all instances share.
     */
    static ResourceBundle res = ResourceBundle.getBundle(
        "res.frontoffice.Gui.Agreement.Res");
    private static final long serialVersionUID = -8203434824632197450L;
    JLabel jLabel1 = new JLabel();
    MyTextField jTName = new MyTextField();
    JLabel jLabel2 = new JLabel();
    MyTextArea jTDescription = new MyTextArea();
    DBFactory factory = null;
    ContractGroup contractGroup = null;
    RightPanel rightPanel1 = null;
    JLabel jLabel3 = new JLabel();

    public ContractGroupInputPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The order is required: rightPanel1 must exist before jbInit sets its bounds and adds it, and
     * init can only fill text components that jbInit has already configured.
     */
    public ContractGroupInputPanel(ContractGroup cg) {
        contractGroup = cg;
        factory = cg.getDBFactory();
        try {
            // A group that is already flagged dirty is reloaded first, so the form is filled from
            // the reloaded values and not from pending in-memory edits.
            if (contractGroup.isDirty()) {
                contractGroup.reload();
            }
            rightPanel1 = RightPanel.create(cg);
            jbInit();
            init();
            // The form is disabled only after init has run, so a read-only group still shows its
            // name and description.
            if (!cg.canWrite()) {
                disableAll();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        jLabel1.setBounds(new Rectangle(25, 29, 85, 22));
        jLabel1.setFont(MyFont.getDefault());
        jLabel1.setText(res.getString("name_"));
        jTName.setBounds(new Rectangle(25, 51, 134, 25));
        jTName.setFont(new java.awt.Font("Dialog", 0, 13));
        jTName.setText("");
        jLabel2.setBounds(new Rectangle(25, 100, 85, 15));
        jLabel2.setFont(MyFont.getDefault());
        jLabel2.setText(res.getString("beschreibung_"));
        jTDescription.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.
            LOWERED, null, null));
        jTDescription.setBounds(new Rectangle(25, 122, 134, 98));
        jTDescription.setFont(new java.awt.Font("Dialog", 0, 13));
        jTDescription.setText("");
        jLabel3.setBounds(new Rectangle(121, 9, 280, 20));
        jLabel3.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel3.setText(res.getString("vertragsgruppe"));
        // With a null layout every component relies on the explicit bounds set above, and a
        // component added without bounds has zero size.
        this.setLayout(null);
        this.add(jTDescription);
        this.add(jLabel1);
        this.add(jTName);
        this.add(jLabel2);
        rightPanel1.setBounds(new Rectangle(169, 29, 359, 350));
        this.add(rightPanel1);
        this.add(jLabel3);
    }

    public void init() {
        jTName.setText(contractGroup.getName());
        jTDescription.setText(contractGroup.getDescription());
    }

    /**
     * A change counts only if the group's setters mark it dirty, because the result is the group's
     * flag and not a comparison of texts. A failing setter is printed and the flag is still
     * returned.
     */
    public boolean dataHasChanged() {
        try {
            contractGroup.setName(jTName.getText());
            contractGroup.setDescription(jTDescription.getText());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return (contractGroup.isDirty());
    }

    /**
     * This stores the object as it stands, so it relies on dataHasChanged having copied the fields
     * in first. A failed store is printed and then rethrown unchecked.
     */
    public void saveData() {
        try {
            contractGroup.store();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }
}
