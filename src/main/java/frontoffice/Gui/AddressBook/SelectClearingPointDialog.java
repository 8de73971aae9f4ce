/*
 * Lets the user collect clearing points from a clearing tree into a table and pick a validity
 * range. The caller reads the result after closing, through values(), getValidFrom() and
 * getValidTill(). Double-clicking a ClearingPoint adds it unless it is already listed; the other
 * tree events are ignored. Ok only disposes, while Cancel first clears the model's values() list.
 * Typing Delete in the table removes the selected rows.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.NameInterface;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.ClearingTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

public class SelectClearingPointDialog extends JDialog implements
        SimpleTreeListener, KeyListener {

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");

    private static final long serialVersionUID = -2990566770989135814L;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JXDateTimePicker jFTFrom = new JXDateTimePicker();
    JLabel jLabel2 = new JLabel();
    JXDateTimePicker jFTTill = new JXDateTimePicker();
    JButton jBOk = new JButton();
    JButton jBCancel = new JButton();
    DBFactory factory = null;
    JSplitPane jSplitPane1 = new JSplitPane();
    DBObjectTableModel model = null;
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable jTable1 = new JTable();
    /**
     * Placeholder with a null factory; the factory constructor replaces it before jbInit() puts it
     * into the split pane.
     */
    ClearingTreePanel clearingTreePanel1 = new ClearingTreePanel((DBFactory) null);

    Component component1;

    /**
     * Builds only the layout: no factory, table model or tree listener is set up, and the pickers
     * keep their defaults.
     */
    public SelectClearingPointDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The tree panel and model are created before jbInit() so the layout uses them; the date range
     * is set after pack().
     */
    public SelectClearingPointDialog(Frame frame, String title, boolean modal,
            DBFactory factory) {
        super(frame, title, modal);
        this.factory = factory;
        try {
            clearingTreePanel1 = new ClearingTreePanel(factory);
            clearingTreePanel1.addListener(this);
            model = new DBObjectTableModel();
            jTable1.setModel(model);
            jTable1.addKeyListener(this);

            jbInit();
            pack();

            // From becomes 1 January of the previous year at 00:00:00. For a current year Y,
            // seconds, minutes and hours are zeroed, day and month are set to the first, then the
            // year is moved to Y-1.
            Calendar d = Calendar.getInstance();
            d.set(Calendar.SECOND, 0);
            d.set(Calendar.MINUTE, 0);
            d.set(Calendar.HOUR_OF_DAY, 0);
            d.set(Calendar.DAY_OF_MONTH, 1);
            d.set(Calendar.MONTH, 0);
            d.add(Calendar.YEAR, -1);
            jFTFrom.setDate(d.getTime());

            // The calendar keeps those fields, so Till is 1 January 2100, 00:00:00.
            d.set(Calendar.YEAR, 2100);
            jFTTill.setDate(d.getTime());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Owner-less, untitled, non-modal dialog with only the layout built.
     */
    public SelectClearingPointDialog() {
        this(null, "", false);
    }

    /**
     * The bottom bar has a null layout, so each control sits at its fixed bounds in a 650 by 35
     * strip. The split pane shows the tree on the left and the table on the right, with the
     * divider at 350 pixels.
     */
    private void jbInit() throws Exception {

        component1 = Box.createHorizontalStrut(8);
        component1.setBounds(new Rectangle(0, 0, 0, 0));
        panel1.setLayout(borderLayout1);

        jLabel1.setFont(MyFont.getDefault());
        jLabel1.setBounds(new Rectangle(10, 9, 38, 18));
        jLabel1.setText(res.getString("von_"));

        jFTFrom.setFont(MyFont.getDefault());
        jFTFrom.setBounds(new Rectangle(48, 6, 160, 25));
        jFTFrom.setMinimumSize(new Dimension(125, 20));

        jLabel2.setFont(MyFont.getDefault());
        jLabel2.setBounds(new Rectangle(218, 8, 42, 21));
        jLabel2.setText(res.getString("bis_"));

        jFTTill.setFont(MyFont.getDefault());
        jFTTill.setBounds(new Rectangle(270, 6, 160, 25));
        jFTTill.setMinimumSize(new Dimension(125, 20));
        jFTTill.addActionListener(new SelectClearingPointDialog_jFTTill_actionAdapter(
                this));

        jBOk.setFont(MyFont.getDefault());
        jBOk.setBounds(new Rectangle(451, 7, 45, 23));
        jBOk.setText("Ok");
        jBOk.addActionListener(new SelectClearingPointDialog_jBOk_actionAdapter(
                this));

        jBCancel.setFont(MyFont.getDefault());
        jBCancel.setBounds(new Rectangle(506, 7, 102, 23));
        jBCancel.setText(res.getString("abbrechen"));
        jBCancel.addActionListener(new SelectClearingPointDialog_jBCancel_actionAdapter(
                this));

        getContentPane().add(panel1);
        jPanel1.setPreferredSize(new Dimension(650, 35));
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.setLayout(null);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jFTFrom, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(jFTTill, null);
        jPanel1.add(jBOk, null);
        jPanel1.add(jBCancel, null);
        jPanel1.add(component1, null);
        panel1.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jScrollPane1, JSplitPane.RIGHT);
        jSplitPane1.add(clearingTreePanel1, JSplitPane.LEFT);
        jScrollPane1.setViewportView(jTable1);

        jSplitPane1.setDividerLocation(350);
    }

    @Override
    public void simpleTreeOneClick(MouseEvent e, Object source) {
    }

    @Override
    public void simpleTreeValueChanged(Object source) {
    }

    @Override
    public void simpleTreeNameChanged(Object source) {
    }

    /**
     * Duplicates are skipped using contains() on the model's list; nodes that are not
     * ClearingPoint instances are ignored.
     */
    @Override
    public void simpleTreeDoubleClick(MouseEvent e, Object source) {
        if (source instanceof ClearingPoint) {
            if (!model.values().contains(source)) {
                model.addRow((DBObject) source);
            }
        }
    }

    @Override
    public void simpleTreeRightMouse(MouseEvent e, Object source) {
    }

    /**
     * Empties the model's values() list before closing, which Ok does not do.
     */
    void jBCancel_actionPerformed(ActionEvent e) {
        model.values().clear();
        dispose();
    }

    void jFTTill_actionPerformed(ActionEvent e) {
    }

    /**
     * Delegates to the model, so it reflects rows added by double-clicks and removed by Delete.
     */
    public ArrayList<NameInterface> values() {
        return model.values();
    }

    /**
     * Milliseconds since the epoch of the From picker's date, computed the same way as
     * getValidTill().
     */
    public long getValidFrom() {
        return jFTFrom.getDate().getTime();
    }

    public long getValidTill() {
        return jFTTill.getDate().getTime();
    }

    void jBOk_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Walks the selected rows from last to first so earlier indices stay valid. With rows 1 and 3
     * selected, row 3 is removed first, then row 1.
     */
    public void remove() {
        if (jTable1 != null) {
            int[] s = jTable1.getSelectedRows();
            if(s!=null){
                for (int i=s.length-1; i>=0; i--){
                    FODebug.println(i+" " + model.getRow(s[i]));
                    model.removeRow(s[i]);
                }
            }
        }
    }

    @Override
    public void keyPressed(KeyEvent arg0) {
    }

    @Override
    public void keyReleased(KeyEvent arg0) {
    }

    /**
     * Only the typed character is checked; key presses and releases are ignored.
     */
    @Override
    public void keyTyped(KeyEvent k) {
        if (k.getKeyChar() == 127)// entf=127; backspace=8
        {
            remove();
        }
    }
}
