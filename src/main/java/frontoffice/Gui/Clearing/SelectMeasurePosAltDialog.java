/*
 * Modal-capable dialog for choosing measuring positions from a tree and a validity period. The
 * tree panel is on the left of a split pane and a table is on the right. Double-clicking a
 * MeasurePos in the tree adds it to the table model unless it is already listed, and typing Delete
 * in the table removes the selected rows. Ok closes the dialog and keeps the list, while Cancel
 * empties it first, so after a cancel values() is empty. getValidFrom and getValidTill read the
 * two date pickers.
 */
package frontoffice.Gui.Clearing;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.NameInterface;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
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

public class SelectMeasurePosAltDialog
        extends JDialog implements SimpleTreeListener, KeyListener {
    private static final long serialVersionUID = 21857504525780762L;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");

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
     * Placeholder tree with no factory, which the factory and Medium constructors replace before
     * jbInit places it.
     */
    MeasureTreePanel measureTreePanel1 = new MeasureTreePanel((DBFactory)null);
    Component component1;

    /**
     * Builds the layout only: the tree has no factory or listener, no table model is set, and the
     * dates are not preset.
     */
    public SelectMeasurePosAltDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public SelectMeasurePosAltDialog(Frame frame, String title, boolean modal, DBFactory factory) {
        super(frame, title, modal);
        this.factory = factory;
        try {
            // The tree, listener and model must be set up before jbInit, because jbInit adds
            // whatever measureTreePanel1 then refers to into the split pane.
            measureTreePanel1 = new MeasureTreePanel(factory);
            measureTreePanel1.addListener(this);
            model = new DBObjectTableModel();
            jTable1.setModel(model);
            jTable1.addKeyListener(this);
            jbInit();
            pack();

            // Presets the range: if the year is Y, From becomes 1 January of Y-1 at 00:00:00 and
            // Till the same moment in the year 2100.
            Calendar d = Calendar.getInstance();
            d.set(Calendar.SECOND, 0);
            d.set(Calendar.MINUTE, 0);
            d.set(Calendar.DAY_OF_MONTH, 1);
            d.set(Calendar.HOUR_OF_DAY, 0);
            d.set(Calendar.MONTH, 0); //January
            d.add(Calendar.YEAR, -1);
            jFTFrom.setDate(d.getTime());
            d.set(Calendar.YEAR, 2100);
            jFTTill.setDate(d.getTime());

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

  /**
   * Same setup as the factory constructor, but the tree is built from the medium and the factory
   * is taken from it.
   */
  public SelectMeasurePosAltDialog(Frame frame, String title, boolean modal, Medium medium) {
    super(frame, title, modal);
    this.factory = medium.getDBFactory();
    try {
      measureTreePanel1 = new MeasureTreePanel(medium);
      measureTreePanel1.addListener(this);
      model = new DBObjectTableModel();
      jTable1.setModel(model);
      jTable1.addKeyListener(this);
      jbInit();
      pack();

      Calendar d = Calendar.getInstance();
      d.set(Calendar.SECOND, 0);
      d.set(Calendar.MINUTE, 0);
      d.set(Calendar.DAY_OF_MONTH, 1);
      d.set(Calendar.HOUR_OF_DAY, 0);
      d.set(Calendar.MONTH, 0); //January
      d.add(Calendar.YEAR, -1);
      jFTFrom.setDate(d.getTime());
      d.set(Calendar.YEAR, 2100);
      jFTTill.setDate(d.getTime());
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

    /**
     * Builds the layout only, with the placeholder tree and no table model.
     */
    public SelectMeasurePosAltDialog() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        component1 = Box.createHorizontalStrut(8);
        component1.setBounds(0, 0, 0, 0);
        panel1.setLayout(borderLayout1);
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
        jLabel1.setBounds(10, 6, 35, 17);
        jLabel1.setText(res.getString("von"));
        jFTFrom.setBounds(55, 6, 150, 20);
        jFTFrom.setMinimumSize(new Dimension(120, 20));
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 13));
        jLabel2.setBounds(230, 6, 35, 17);
        jLabel2.setText(res.getString("bis"));
        jFTTill.setBounds(275, 6, 150, 20);
        jFTTill.setMinimumSize(new Dimension(120, 20));
        jFTTill.addActionListener(new
                                  SelectMeasurePosAltDialog_jFTTill_actionAdapter(this));
        jBOk.setBounds(458, 4, 45, 23);
        jBOk.setText("Ok");
        jBOk.addActionListener(new SelectMeasurePosAltDialog_jBOk_actionAdapter(this));
        jBCancel.setBounds(513, 4, 95, 23);
        jBCancel.setText(res.getString("abbrechen"));
        jBCancel.addActionListener(new SelectMeasurePosAltDialog_jBCancel_actionAdapter(this));
        getContentPane().add(panel1);
        // The bottom bar has no layout manager, so this preferred height of 32 is what
        // BorderLayout.SOUTH gives it.
        jPanel1.setPreferredSize(new Dimension(500, 32));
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
        jSplitPane1.add(jScrollPane1, "right");
        jSplitPane1.add(measureTreePanel1, "left");
        jScrollPane1.getViewport().add(jTable1, null);
        // The tree gets the first 350 pixels and the table the rest.
        jSplitPane1.setDividerLocation(350);
    }

    public void simpleTreeValueChanged(Object source) {
    }

    public void simpleTreeOneClick(MouseEvent e, Object source) {
    }

    /**
     * Only MeasurePos objects are taken, and the contains check keeps a position from being listed
     * twice.
     */
    public void simpleTreeDoubleClick(MouseEvent e, Object source) {
        if ( (source instanceof MeasurePos) && (!model.values().contains(source))) {
            model.addRow((DBObject)source);
        }
    }

    public void simpleTreeRightMouse(MouseEvent e, Object source) {
    }


    /**
     * Clearing the list before dispose is what lets the caller tell a cancel from an Ok.
     */
    void jBCancel_actionPerformed(ActionEvent e) {
        model.values().clear();
        this.dispose();
    }

    void jFTTill_actionPerformed(ActionEvent e) {
    }

    public ArrayList<NameInterface> values() {
        return model.values();
    }

    public long getValidFrom() {
        // Milliseconds since the epoch of the date shown in the From picker.
        return jFTFrom.getDate().getTime();
    }

    public long getValidTill() {
        return jFTTill.getDate().getTime();
    }

    void jBOk_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    public void simpleTreeNameChanged(Object source) {
    }

    /**
     * Rows are removed from the highest selected index down, so each removal leaves the lower
     * indexes still valid; for selected rows [1, 3], row 3 goes first, then row 1.
     */
    public void remove() {
        if (jTable1 != null) {
            int x [] = jTable1.getSelectedRows();
            if (x != null) {
                for (int i=x.length - 1; i>= 0; i--) {
                    FODebug.println(i + " " + model.getRow(x[i]));
                    model.removeRow(x [i]);
                }
            }
        }
    }

    public void keyPressed(KeyEvent keyEvent) {
    }

    public void keyReleased(KeyEvent keyEvent) {
    }

    /**
     * Wired to the table in the factory and Medium constructors, so Delete works only while the
     * table has focus.
     */
    public void keyTyped(KeyEvent keyEvent) {
        // 127 is the Delete character
        if (keyEvent.getKeyChar() == 127)
            remove();
    }

}
