/*
 * This form edits a ClearingGroup's name and description, with a RightPanel for the group placed
 * beside them. The group constructor reloads unsaved changes, builds the right panel, lays out the
 * fields with fixed bounds and fills them from the group. If the group cannot be written, the
 * panel is disabled. dataHasChanged copies the fields back into the group and returns its dirty
 * flag, and saveData stores the group.
 */
package frontoffice.Gui.Clearing;

import frontoffice.Database.Clearing.ClearingGroup;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Security.RightPanel;

import java.awt.Font;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

public class ClearingGroupInputPanel extends DBInputPanel {

    private static final long serialVersionUID = -3994686890348216086L;
    // Globals
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");
    
    // Components
    JLabel jLabel1 = new JLabel();
    MyTextField jTName = new MyTextField();
    JLabel jLabel2 = new JLabel();
    MyTextArea jTDescription = new MyTextArea();
    
    DBFactory   factory = null;
    ClearingGroup  clearingGroup = null;
    /**
     * Created from the group in the second constructor; jbInit calls setBounds on it, so it must
     * exist before layout.
     */
    RightPanel      rightPanel1 = null;
    JLabel jLabel3 = new JLabel();
    
   /**
    * Constructor
    *
    */
   public ClearingGroupInputPanel() {
        super();
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * A dirty group is reloaded first so that stored values are shown. rightPanel1 is built before
     * jbInit because jbInit positions it. The disable step runs after init, so the fields already
     * hold the group's values.
     */
    public ClearingGroupInputPanel(ClearingGroup clearingGroup) {
        super();
        this.clearingGroup = clearingGroup;
        this.factory = clearingGroup.getDBFactory();
        
        try {
            if (clearingGroup.isDirty())
                clearingGroup.reload();
            rightPanel1 = RightPanel.create(clearingGroup);
            jbInit();
            init();
            if (!clearingGroup.canWrite())
                disableAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Uses null layout: the name and description sit in a narrow left column, and the 350x350
     * right panel sits to their right.
     */
    void jbInit() throws Exception {
        jLabel1.setBounds(new Rectangle(25, 29, 114, 22));
        jLabel1.setFont(new Font("Arial", 0, 13));
        jLabel1.setText(res.getString("name_"));
        jTName.setBounds(new Rectangle(25, 51, 163, 25));
        jTName.setFont(new Font("Dialog", 0, 13));
        jTName.setText("");
        jLabel2.setBounds(new Rectangle(25, 100, 114, 15));
        jLabel2.setFont(new Font("Arial", 0, 13));
        jLabel2.setText(res.getString("beschreibung"));
        jTDescription.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        jTDescription.setBounds(new Rectangle(24, 122, 164, 103));
        jTDescription.setFont(new Font("Dialog", 0, 13));
        jTDescription.setText("");
        jLabel3.setBounds(new Rectangle(128, 9, 366, 20));
        jLabel3.setFont(new Font("Arial", 1, 14));
        jLabel3.setText(res.getString("gruppe"));
        this.setLayout(null);
        this.add(jTDescription, null);
        this.add(jLabel1, null);
        this.add(jTName,null);
        this.add(jLabel2, null);
        rightPanel1.setBounds(new Rectangle(198, 40, 350, 350));
        this.add(rightPanel1, null);
        this.add(jLabel3, null);
    }

    public void init () {
        jTName.setText(clearingGroup.getName());
        jTDescription.setText(clearingGroup.getDescription());
    }
    
    /**
     * Writes both fields into the group before checking isDirty, so the group holds the form
     * values afterwards. A setter exception is printed and the check still runs.
     */
    public boolean dataHasChanged() {
        try {
            clearingGroup.setName(jTName.getText());
            clearingGroup.setDescription(jTDescription.getText());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return clearingGroup.isDirty();
    }

    /**
     * The store failure is printed here and also rethrown unchecked to the caller.
     */
    public void saveData() {
        
        try {
            clearingGroup.store();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
        
    }
}
