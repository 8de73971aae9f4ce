/*
 * Converts between the stored comparison codes 1 and 2 and the combo box entries "<" and ">".
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import javax.swing.JComboBox;

public class SelectFunction extends JComboBox {
    private static final long serialVersionUID = 8990016054723406706L;

    public SelectFunction()  {
        addItem("<");
        addItem(">");
    }
    /**
     * Other codes keep the current entry. Because the first added item starts selected, a stored 0
     * shows "<" and reads back as 1.
     */
    public void select(int function) {
        if(function ==  1) setSelectedIndex(0);
        if(function ==  2) setSelectedIndex(1);
    }
    public int getFunction() {
        if(getSelectedIndex() == 0) return 1;
        return 2;
    }
}
