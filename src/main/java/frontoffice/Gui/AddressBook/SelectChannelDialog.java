/*
 * Lets the user gather channels from a channel tree into a table and pick a validity range. The
 * caller reads the result after the dialog closes, through values(), getValidFrom() and
 * getValidTill(). Double-clicking a Device adds each of its channels that is not yet listed, and
 * double-clicking a Channel adds that one. Ok only disposes, while Cancel first clears the model's
 * values() list. When built with isSelectObject true, right-clicking a DeviceLocation records it
 * for getDeviceLocation(), clears the list and opens a popup. Typing Delete in the table removes
 * the selected rows.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.NameInterface;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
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
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

public class SelectChannelDialog extends JDialog implements SimpleTreeListener,
        KeyListener {

    private static final long serialVersionUID = 8459001150073436894L;
    /**
     * Shared by all instances; supplies the texts for the keys von_, bis_, abbrechen and
     * messort_hinzufuegen used below.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");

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
     * Placeholder built with a null factory. The factory constructors replace it before jbInit()
     * places it in the split pane, so the tree shown is the factory-backed one.
     */
    ChannelTreePanel channelTreePanel1 = new ChannelTreePanel((DBFactory) null);

    Component component1;
    JPopupMenu jPMTree = null;
    /**
     * Set by a right-click on a DeviceLocation in selection mode, and reset to null by any tree
     * selection change or double-click. jMIMessort_actionPerformed closes the dialog only while it
     * is non-null.
     */
    DeviceLocation deviceLocation = null;
    /**
     * simpleTreeRightMouse reacts only when this is true; only the five-argument constructor sets
     * it.
     */
    boolean isSelectObject = false;


    /**
     * Builds only the layout: no factory, table model or tree listener is set up, and the date
     * pickers keep their defaults.
     */
    public SelectChannelDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The tree panel, model and popup must exist before jbInit() adds the components; the date
     * range is set after pack().
     */
    public SelectChannelDialog(Frame frame, String title, boolean modal,
            DBFactory factory, boolean isSelectObject) {
        super(frame, title, modal);
        this.factory = factory;
        this.isSelectObject = isSelectObject;
        try {
            channelTreePanel1 = new ChannelTreePanel(factory);
            channelTreePanel1.addListener(this);
            model = new DBObjectTableModel();
            jTable1.setModel(model);
            jTable1.addKeyListener(this);

            // Popup with a single item, shown by simpleTreeRightMouse; its action goes through
            // Channel_jMIMessort_actionAdapter.
            jPMTree = new JPopupMenu();
            JMenuItem jMIMessort = new JMenuItem();
            jMIMessort.setText(res.getString("messort_hinzufuegen"));
            jPMTree.add(jMIMessort);
            jMIMessort.addActionListener(new Channel_jMIMessort_actionAdapter(
                    this));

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

            // Reuses the same calendar, so Till is 1 January 2100 at the same zeroed time.
            d.set(Calendar.YEAR, 2100);
            jFTTill.setDate(d.getTime());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same as the five-argument constructor with isSelectObject false, so no popup is built and
     * right-clicks are ignored.
     */
    public SelectChannelDialog(Frame frame, String title, boolean modal,
            DBFactory factory) {
        super(frame, title, modal);
        this.factory = factory;
        try {
            channelTreePanel1 = new ChannelTreePanel(factory);
            channelTreePanel1.addListener(this);
            model = new DBObjectTableModel();
            jTable1.setModel(model);
            jTable1.addKeyListener(this);

            jbInit();
            pack();

            Calendar d = Calendar.getInstance();
            d.set(Calendar.SECOND, 0);
            d.set(Calendar.MINUTE, 0);
            d.set(Calendar.HOUR_OF_DAY, 0);
            d.set(Calendar.DAY_OF_MONTH, 1);
            d.set(Calendar.MONTH, 0);
            d.add(Calendar.YEAR, -1);
            jFTFrom.setDate(d.getTime());

            d.set(Calendar.YEAR, 2100);
            jFTTill.setDate(d.getTime());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public SelectChannelDialog() {
        this(null, "", false);
    }

    /**
     * The bottom bar uses a null layout, so each control sits at its fixed bounds in a 700 by 35
     * strip. The split pane puts the tree on the left and the table on the right, with the divider
     * at 350 pixels.
     */
    private void jbInit() throws Exception {

        component1 = Box.createHorizontalStrut(8);
        component1.setBounds(new Rectangle(0, 0, 0, 0));
        panel1.setLayout(borderLayout1);

        jLabel1.setFont(MyFont.getDefault());
        jLabel1.setBounds(new Rectangle(10, 10, 38, 14));
        jLabel1.setText(res.getString("von_"));

        jFTFrom.setFont(MyFont.getDefault());
        jFTFrom.setBounds(new Rectangle(48, 5, 160, 25));
        jFTFrom.setMinimumSize(new Dimension(125, 20));

        jLabel2.setFont(MyFont.getDefault());
        jLabel2.setBounds(new Rectangle(218, 10, 30, 14));
        jLabel2.setText(res.getString("bis_"));

        jFTTill.setFont(MyFont.getDefault());
        jFTTill.setBounds(new Rectangle(258, 5, 160, 25));
        jFTTill.setMinimumSize(new Dimension(125, 20));
        jFTTill.addActionListener(new SelectChannelDialog_jFTTill_actionAdapter(
                this));

        jBOk.setFont(MyFont.getDefault());
        jBOk.setBounds(new Rectangle(428, 6, 63, 23));
        jBOk.setText("Ok");
        jBOk.addActionListener(new SelectChannelDialog_jBOk_actionAdapter(this));

        jBCancel.setFont(MyFont.getDefault());
        jBCancel.setBounds(new Rectangle(501, 6, 107, 23));
        jBCancel.setText(res.getString("abbrechen"));
        jBCancel.addActionListener(new SelectChannelDialog_jBCancel_actionAdapter(
                this));

        getContentPane().add(panel1);
        jPanel1.setPreferredSize(new Dimension(700, 35));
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
        jSplitPane1.add(channelTreePanel1, JSplitPane.LEFT);
        jScrollPane1.setViewportView(jTable1);

        jSplitPane1.setDividerLocation(350);
    }

    @Override
    public void simpleTreeOneClick(MouseEvent e, Object source) {
    }

    /**
     * Any change of tree selection drops a recorded location.
     */
    @Override
    public void simpleTreeValueChanged(Object source) {
        deviceLocation = null;
    }

    @Override
    public void simpleTreeNameChanged(Object source) {
    }

    /**
     * Adds rows without duplicates, judged by contains() on the model's list. For a Device, an
     * exception while reading its channels is printed and ends the loop, keeping the rows already
     * added. Other node types are ignored.
     */
    @Override
    public void simpleTreeDoubleClick(MouseEvent e, Object source) {
        deviceLocation = null;
        if (source instanceof Device) {
            try {
                Device d = (Device) source;
                for (Channel channel : d.channels()) {
                    if (!model.values().contains(channel)) {
                        model.addRow(channel);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (source instanceof Channel) {
            if (!model.values().contains(source)) {
                model.addRow((DBObject) source);
            }
        }
    }

    /**
     * Acts only in selection mode and only for a DeviceLocation. The location is kept, the list is
     * emptied, and the popup opens at the click point relative to the component that fired the
     * event.
     */
    @Override
    public void simpleTreeRightMouse(MouseEvent e, Object source) {
        if (isSelectObject && source instanceof DeviceLocation) {
            deviceLocation = (DeviceLocation) source;
            model.values().clear();
            jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
        }
    }

    /**
     * Closes without clearing, so getDeviceLocation() returns the chosen location. With no
     * location set, the item does nothing.
     */
    public void jMIMessort_actionPerformed(ActionEvent e) {
        if(deviceLocation!=null)
            dispose();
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
     * Milliseconds since the epoch of the From picker's date; getValidTill() works the same way on
     * Till.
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
     * Non-null only after a right-click on a DeviceLocation that no tree selection change or
     * double-click has followed.
     */
    public DeviceLocation getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(DeviceLocation deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    /**
     * Removes the selected rows from last to first so the indices still to be removed stay valid.
     * With rows 1 and 3 selected, row 3 goes first, then row 1. Ascending order would remove row 1
     * and then hit the row that was 4.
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

    @Override
    public void keyTyped(KeyEvent k) {
        if (k.getKeyChar() == 127)// entf=127; backspace=8
        {
            remove();
        }
    }
}
