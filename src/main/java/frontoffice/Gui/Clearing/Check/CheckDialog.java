/*
 * Dialog that shows a list of CPDataSource entries in a CheckTable inside a scroll pane, with one
 * close button at the bottom. jbInit builds the layout. The close button's clicks reach
 * jBCancel_actionPerformed through a separate adapter class, and that method disposes the dialog.
 * Closing the window also disposes it.
 */
package frontoffice.Gui.Clearing.Check;

import frontoffice.Database.Clearing.CPDataSource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CheckDialog extends JDialog  {
    private static final long serialVersionUID = 3062415788161898199L;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jSPTable = new JScrollPane();
    JPanel jPanel1 = new JPanel();
    JButton jBCancel = new JButton();
    CheckTable table = null;

    static ResourceBundle res = ResourceBundle.getBundle(
            "res.frontoffice.Gui.Clearing.Res");

    /**
     * The table is built first, then the layout and pack, and only then is the table placed in the
     * scroll pane's viewport. If any step throws, the trace is printed and the dialog keeps
     * whatever was built up to that point.
     */
    public CheckDialog(Frame frame, String title, boolean modal, ArrayList<CPDataSource> valueList) {
        super(frame, title, modal);
        try {
            table = new CheckTable(valueList);
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            jbInit();
            pack();
            jSPTable.invalidate();
            jSPTable.getViewport().add(table);
            jSPTable.validate();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the same layout without any table, owned by a new Frame.
     */
    public CheckDialog() {
        super(new Frame(), "CheckDialog", false);
        try {
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            jbInit();
            pack();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    private void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        jPanel1.setPreferredSize(new Dimension(10, 50));
        // A null layout makes the button keep the absolute bounds set below. The preferred size
        // keeps this bottom strip 50 pixels high.
        jPanel1.setLayout(null);

        jBCancel.setBounds(new Rectangle(224, 11, 167, 27));
        jBCancel.setText(res.getString("schliessen"));
        jBCancel.addActionListener(new CheckDialog_jBCancel_actionAdapter(this));
        getContentPane().add(panel1);
        panel1.add(jSPTable,BorderLayout.CENTER);
        panel1.add(jPanel1,BorderLayout.SOUTH);

        jPanel1.add(jBCancel);
    }

    public void jBCancel_actionPerformed(ActionEvent e) {
        dispose();
    }
}
