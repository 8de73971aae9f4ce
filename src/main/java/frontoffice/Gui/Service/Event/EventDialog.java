/*
 * A window that lists events in an EventTable for a chosen time range. It also offers a manual
 * reload, an optional auto-reload thread, a per-object text filter and a view of one event's XML
 * and stored answer. The constructor only lays out the components and then starts init on a
 * separate thread, which creates the table and connects it to the date fields. Date changes, the
 * Reload button and the auto-reload thread all end up in reload, which passes the two field dates
 * to the table. The auto-reload choice is written to SysPara each time it is applied, and closing
 * the window stops the running reload thread.
 */
package frontoffice.Gui.Service.Event;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Message.DBEvent;
import frontoffice.Database.Message.EventFilter;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.Common.MyCalendar.MyTimeChangeListener;
import frontoffice.Gui.Editor.MyEditor;
import frontoffice.Gui.Saris.SarisThread;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class EventDialog extends JDialog implements MyTimeChangeListener{
    private JPanel panel;
    private JScrollPane scrollPane;
    private MyDateField myFrom;
    private JLabel lblNewLabel;
    private MyDateField myTill;
    private JLabel lblBis;
    /**
     * Stays null until init has run on its background thread, so reload, showSaris and filterData
     * depend on init having got past creating it.
     */
    EventTable messageTable = null;
    JFrame frame = null;
    DBFactory factory = null;
    private JButton bReload;
    private JButton bSaris;
    private JCheckBox cbAutoReload;



    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // Opens the dialog on its own, over a new empty frame, with the factory from
        // TestFactory.getFactory().
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    EventDialog dialog = new EventDialog(new JFrame(), TestFactory.getFactory());
                    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    dialog.setVisible(true);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Create the dialog.
     */
    public EventDialog(JFrame frame,DBFactory factory) {
        super(frame);
        this.frame=frame;
        this.factory=factory;
        jbInit();
    }
    private void jbInit() {
        // Without this the auto-reload thread would keep pushing times and reloads into a window
        // that has been closed.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if(eventAutoReload != null){
                    eventAutoReload.stopIt();
                }
            }
        });


        setTitle("Ereignisse");
        // Placed 50 pixels right of and below the owner frame, at a fixed size of 1541 by 877.
        setBounds(frame.getX()+50, frame.getY()+50, 1541, 877);
        getContentPane().add(getPanel(), BorderLayout.NORTH);
        getContentPane().add(getScrollPane(), BorderLayout.CENTER);
        // Creating the table and reading SysPara happen off the constructor's thread, so the
        // dialog can be shown before the data is ready.
        Thread t = new Thread(){
            public void run(){
                EventDialog.this.init();
            }
        };
        t.start();
    }
    public void init(){
        try{
            boolean autoReload = SysPara.getBooleanValue(factory, "EVENT_DIALOG_AUTO_RELOAD");
            messageTable = new EventTable(factory);
            messageTable.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent arg0) {
                    arg0.getClickCount();
                }
            });

            // The table is put into the scroll pane before the date fields are read from it, and
            // it is set again below after the listeners are added.
            getScrollPane().setViewportView(messageTable);

            // The initial range comes from the table, and this dialog is registered as listener
            // only afterwards, so these two calls cannot reach timeChanged.
            getMyFrom().setDate(messageTable.getFrom());
            getMyTill().setDate(messageTable.getTill());

            getMyFrom().addListener(this);
            getMyTill().addListener(this);
            getScrollPane().setViewportView(messageTable);

            messageTable.getEventTableModel().init();
            // The stored flag is applied before the item listener exists, so this does not start a
            // thread by itself; the explicit doAutoReload call below then starts it once and
            // writes the flag back.
            getCbAutoReload().setSelected(autoReload);
            cbAutoReload.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    doAutoReload();
                }
            });
            doAutoReload();
        } catch(Exception e){
            e.printStackTrace();

        }
    }


    protected JPanel getPanel() {
        if (panel == null) {
            panel = new JPanel();
            panel.setPreferredSize(new Dimension(10, 60));
            // With a null layout every child is placed by the fixed bounds set in its getter, and
            // the panel claims 60 pixels of height at the top.
            panel.setLayout(null);
            // Each getter creates its component on first call, so after getPanel every field used
            // later already exists.
            panel.add(getMyFrom());
            panel.add(getLblNewLabel());
            panel.add(getMyTill());
            panel.add(getLblBis());
            panel.add(getBReload());
            panel.add(getBSaris());
            panel.add(getCbAutoReload());
            panel.add(getJTFObjekt());
            panel.add(getLblNewLabel_1());
        }
        return panel;
    }
    protected JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
        }
        return scrollPane;
    }
    protected MyDateField getMyFrom() {
        if (myFrom == null) {
            myFrom = new MyDateField();
            myFrom.setBounds(79, 6, 194, 25);
        }
        return myFrom;
    }
    protected JLabel getLblNewLabel() {
        if (lblNewLabel == null) {
            lblNewLabel = new JLabel("Von:");
            lblNewLabel.setBounds(23, 11, 46, 14);
        }
        return lblNewLabel;
    }
    protected MyDateField getMyTill() {
        if (myTill == null) {
            myTill = new MyDateField();
            myTill.setBounds(358, 6, 194, 25);
        }
        return myTill;
    }
    protected JLabel getLblBis() {
        if (lblBis == null) {
            lblBis = new JLabel("bis:");
            lblBis.setBounds(302, 11, 46, 14);
        }
        return lblBis;
    }
    /**
     * Called for a change in either date field; both fields are reread, so it does not matter
     * which one changed.
     */
    public void timeChanged(MyDateField myDateField) {
        reload();
    }

    /**
     * Reads both fields as millisecond times and hands them to the table. Date changes, the Reload
     * button and the auto-reload thread all call it.
     */
    public void reload(){
        messageTable.setFromTill(getMyFrom().getDate().getTime(), getMyTill().getDate().getTime());
    }
    protected JButton getBReload() {
        if (bReload == null) {
            bReload = new JButton("Reload");
            bReload.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    reload();
                }
            });
            bReload.setBounds(674, 6, 90, 28);
        }
        return bReload;
    }
    protected JButton getBSaris() {
        if (bSaris == null) {
            bSaris = new JButton("Saris");
            bSaris.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    showSaris();
                }
            });
            bSaris.setBounds(948, 6, 90, 28);
        }
        return bSaris;
    }

    /**
     * Does nothing when the table returns no event. Otherwise it joins the XML from
     * SarisThread.createXMLForDemo and the stored answer, breaking the answer between adjacent
     * tags so that "<a><b>" reads "<a>" and "<b>" on separate lines, and shows the text in a
     * MyEditor window.
     */
    public void showSaris(){
        DBEvent dbEvent = messageTable.getDBEvent();
        FODebug.p("dbEvent: " + dbEvent);
        if (dbEvent != null) {
            SarisThread s = new SarisThread(dbEvent);
            String text = s.createXMLForDemo();
            text += "\r\n\r\nAnswer:\r\n" + Toolbox.nvl(dbEvent.getSarisAnswer()).replaceAll("><", ">\r\n<");
            MyEditor f = new MyEditor(frame, text);
            f.setBounds(100, 100, 1000, 900);
            f.setVisible(true);
        }
    }
    protected JCheckBox getCbAutoReload() {
        if (cbAutoReload == null) {
            cbAutoReload = new JCheckBox("Autoreload");
            cbAutoReload.setBounds(784, 11, 99, 18);
        }
        return cbAutoReload;
    }
    /**
     * Holds the single reload thread this dialog controls; doAutoReload replaces it each time and
     * the window listener stops it on close.
     */
    EventAutoReload eventAutoReload=null;
    private JTextField jTFObjekt;
    private JLabel lblNewLabel_1;

    /**
     * The old thread is always stopped first, because a finished Thread cannot be restarted and
     * two threads would reload twice. A newly started thread reloads at once, because its loop
     * runs before its first sleep.
     */
    public void doAutoReload(){
        try{
            if(eventAutoReload != null){
                eventAutoReload.stopIt();
            }
            // Stores the current checkbox state, so the next dialog opens with the same
            // auto-reload choice.
            SysPara.setValue(factory, "EVENT_DIALOG_AUTO_RELOAD", getCbAutoReload().isSelected());
            if(getCbAutoReload().isSelected()){
                eventAutoReload = new EventAutoReload(this);
                eventAutoReload.start();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the till field is moved; the from field keeps whatever the user set.
     */
    public void updateTime(long time){
        getMyTill().setDate(time);
    }

    /**
     * Runs on every key release in the object field, so each keystroke rebuilds the filter from
     * the whole current text. The finally block restores the normal cursor even when setFilter
     * throws.
     */
    public void filterData() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            EventFilter filter = new EventFilter();
            filter.setObjekt(getJTFObjekt().getText());
            messageTable.getEventTableModel().setFilter(filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    protected JTextField getJTFObjekt() {
        if (jTFObjekt == null) {
            jTFObjekt = new JTextField();
            jTFObjekt.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    filterData();
                }
            });
            // Sits at the far right under its "Objekt:" label, which is at the same x position but
            // higher up.
            jTFObjekt.setBounds(1341, 26, 122, 28);
            jTFObjekt.setColumns(10);
        }
        return jTFObjekt;
    }
    protected JLabel getLblNewLabel_1() {
        if (lblNewLabel_1 == null) {
            lblNewLabel_1 = new JLabel("Objekt:");
            lblNewLabel_1.setBounds(1341, 6, 55, 16);
        }
        return lblNewLabel_1;
    }
}
