/*
 * Collects host, instance, user and password, stores them through DefaultOption and hands the
 * connection attempt to a ConnectThread, which reports back through the ConnectListener callbacks.
 * Fields start from stored options with fallbacks in init; Enter in any text field, the OK button,
 * or any key on the button all lead to connect. Message text is queued onto the Swing event thread
 * and appended to a read-only info area. A non-null factory closes the dialog, after which
 * getFactory returns it; the OK button is disabled during an attempt and re-enabled by a timer or
 * by the ready callback.
 */
package frontoffice.Gui;

import frontoffice.Database.ConnectListener;
import frontoffice.Database.ConnectThread;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DefaultOption;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Gui.Common.BGPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Dialog for retrieving connection parameters
 */
public class ConnectDialog extends JDialog implements ConnectListener {

    private static final long serialVersionUID = 2328009704026109112L;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Res");
    BGPanel panel1 = new BGPanel();
    JLabel jLabel1 = new JLabel();
    JTextField jTHost = new JTextField();
    JLabel jLabel2 = new JLabel();
    JTextField jTInstance = new JTextField();
    JLabel jLabel3 = new JLabel();
    JTextField jTUser = new JTextField();
    JLabel jLabel4 = new JLabel();
    JPasswordField jTPassword = new JPasswordField();
    JButton jBOK = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Holds whatever callCenterReady delivered; stays null until then, and is also null after a
     * failed attempt.
     */
    DBFactory factory = null;
    JFrame frame = null;
    private JTextArea jTAInfo;
    private JScrollPane scrollPane;
    private HelpIcon helpIcon;
    private HelpIcon helpIcon_1;

    /**
     * jbInit builds and places the components, then init fills them from stored options. The
     * password field gets focus because init always leaves it empty while the other fields usually
     * come prefilled.
     */
    public ConnectDialog(JFrame frame, boolean modal) {
        super(frame, modal);
        this.frame = frame;
        try {
            setTitle(res.getString("verbindung"));
            jbInit();
            init();
            setAlwaysOnTop(true);

            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .focusNextComponent();

            this.requestFocusInWindow();
            jTPassword.setFont(MyFont.getDefault());
            jTPassword.setFocusable(true);
            jTPassword.requestFocus(true);
            // Request the focus again once the dialog is visible
            Thread t = new Thread("ConectDialog") {
                @Override
                public void run() {
                    try {
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    jTPassword.requestFocus();
                }
            };
            t.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * No owner frame and not modal.
     */
    public ConnectDialog() {
        this(null, false);
    }

    /**
     * Draws this Dialog
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // panel1 uses a null layout, so every component carries explicit bounds: labels at x 10,
        // fields at x 112, rows about 31 pixels apart from y 23.
        jTUser.setFont(MyFont.getDefault());
        jTUser.setText("");
        jTUser.setBounds(112, 85, 173, 25);
        jTUser.addKeyListener(new ConnectDialog_jTUser_keyAdapter(this));
        jTPassword.setText("");
        jTPassword.setBounds(112, 116, 173, 25);
        jTPassword.addKeyListener(new ConnectDialog_jTPassword_keyAdapter(this));
        jBOK.setFont(MyFont.getDefault());
        jBOK.setText(res.getString("ok"));
        jBOK.setBounds(181, 144, 104, 26);
        jBOK.addActionListener(new ConnectDialog_jBOK_actionAdapter(this));
        jTHost.setFont(MyFont.getDefault());
        jTHost.addKeyListener(new ConnectDialog_jTHost_keyAdapter(this));
        jTHost.setBounds(112, 23, 173, 25);
        jTInstance.setFont(MyFont.getDefault());
        jTInstance.addKeyListener(new ConnectDialog_jTInstance_keyAdapter(this));
        jTInstance.setBounds(112, 54, 173, 25);
        this.addWindowListener(new ConnectDialog_this_windowAdapter(this));
        jBOK.addKeyListener(new ConnectDialog_jBOK_keyAdapter(this));
        panel1.add(jTHost);
        jLabel2.setFont(MyFont.getDefault());
        panel1.add(jLabel2);
        jLabel2.setBounds(10, 58, 96, 16);
        panel1.add(jTInstance);
        jLabel3.setFont(MyFont.getDefault());
        panel1.add(jLabel3);
        jLabel3.setBounds(10, 89, 96, 16);
        panel1.add(jTUser);
        jLabel4.setFont(MyFont.getDefault());
        panel1.add(jLabel4);
        jLabel4.setBounds(10, 120, 96, 16);
        panel1.add(jTPassword);
        jLabel1.setFont(MyFont.getDefault());
        panel1.add(jLabel1);
        jLabel1.setBounds(10, 26, 96, 16);
        panel1.add(jBOK);
        this.getContentPane().setLayout(borderLayout1);
        jLabel1.setText(res.getString("host_"));
        jTHost.setText("");
        jLabel2.setText(res.getString("instanz_"));
        jTInstance.setText("");
        jLabel3.setText(res.getString("benutzer_"));
        jLabel4.setText(res.getString("passwort_"));
        this.getContentPane().add(panel1, BorderLayout.CENTER);
        panel1.setLayout(null);
        // The info area sits below the OK row at y 187 and receives the messages passed to
        // callCenterMessage.
        panel1.add(getScrollPane());

        // Help icon shares the OK row, at the left edge.
        panel1.add(this.getHelpIcon_1());
    }

    void jBOK_actionPerformed(ActionEvent e) {
        this.connect();
    }

    /**
     * Saves the entered data and starts the connection in a background thread.
     */
    private void connect() {
        // Clears messages from the previous attempt and disables OK until the timer or
        // callCenterReady turns it back on.
        getJTAInfo().setText("");
        jBOK.setEnabled(false);

        // Values are saved before the thread starts, so they are stored whatever the attempt's
        // outcome.
        this.save();

        ConnectThread thread = new ConnectThread(this);
        thread.start();

        // Re-enable the button after 3 seconds
        Timer timer = new Timer(3000, event -> {
            if (!isDisplayable()) {
                return;
            }
            jBOK.setEnabled(true);
        });
        timer.setRepeats(false);
        timer.start();

    }

    private void quit() {
        this.dispose();
    }

    /**
     * Saves current Connection Data
     */
    public void save() {
        // Copies all four fields into the shared DefaultOption instance and writes it; the
        // password's char array is turned into a String to be stored.
        DefaultOption l = DefaultOption.getDefault();
        l.setValue(DefaultOption.HOST, jTHost.getText());
        l.setValue(DefaultOption.INSTANCE, jTInstance.getText());
        l.setValue(DefaultOption.USER, jTUser.getText());
        String p = new String(jTPassword.getPassword());

        l.setValue(DefaultOption.PASSWORD, p);
        l.write();
    }

    /**
     * Inits the fields of the Dialog
     */
    public void init() {
        // Host precedence is Main.defaultHost, then the stored value, then localhost; for example,
        // an empty stored host and no defaultHost gives localhost. Instance and user fall back to
        // webdb and Administrator, and the password field always starts empty.
        DefaultOption l = DefaultOption.getDefault();
        String host = l.getValue(DefaultOption.HOST);
        String instance = l.getValue(DefaultOption.INSTANCE);
        String user = l.getValue(DefaultOption.USER);
        String password = "";

        if (Main.defaultHost != null) {
            host = Main.defaultHost;
        }
        if (host == null || host.equals("")) {
            host = "localhost";
        }

        if (instance == null || instance.equals("")) {
            instance = "webdb";
        }

        if (user == null || user.equals("")) {
            user = "Administrator";
        }

        jTHost.setText(host);
        jTInstance.setText(instance);
        jTUser.setText(user);
        jTPassword.setText(password);
    }

    /**
     * Enter in any of the four text fields starts connect just as OK does; other keys are ignored.
     */
    void jTHost_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.connect();
        }
    }

    void jTInstance_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.connect();
        }
    }

    void jTUser_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.connect();
        }
    }

    void jTPassword_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            this.connect();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * frontoffice.Database.ConnectListener#callCenterMessage(java.lang.String)
     */
    @Override
    public void callCenterMessage(final String text) {
        // May be called from any thread: the append is posted to the event thread, and the text is
        // dropped once the dialog is disposed.
        SwingUtilities.invokeLater(() -> {
            if (!isDisplayable()) {
                return;
            }
            getJTAInfo().append(text);
            getJTAInfo().append(System.lineSeparator());
        });
    }

    @Override
    public void callCenterReady(final DBFactory factory) {
        // On the event thread: re-enables OK, keeps the factory, and disposes the dialog on
        // success. On null it calls callCenterMessage, which queues a second event, so the failure
        // text appears after this one finishes.
        SwingUtilities.invokeLater(() -> {
            jBOK.setEnabled(true);
            this.factory = factory;
            if (factory != null) {
                dispose();
            } else {
                callCenterMessage("Keine Verbindung möglich");
            }
        });
    }

    /**
     * Liefert die Verbindung; ohne Verbindung wird der Host auf localhost gesetzt.
     *
     * @return
     */
    public DBFactory getFactory() {
        // Without a connection, the in-memory HOST option is reset to localhost without calling
        // write, and null is returned.
        if (factory == null) {
            DefaultOption l = DefaultOption.getDefault();
            l.setValue(DefaultOption.HOST, "localhost");
        }
        return factory;
    }

    /**
     * Standard Implementierung des Standard Ereignisses zum Schließen eines
     * Frames
     *
     * @param e
     */
    void this_windowClosing(WindowEvent e) {
        // Disposes without connecting; factory keeps whatever value it already had.
        this.dispose();
    }

    /**
     * Reacts to every key pressed while OK has focus, not only Enter or Space.
     */
    public void jBOK_keyPressed(KeyEvent e) {
        connect();
    }

    /**
     * Created once on first call; bounds place it below the input rows.
     */
    protected JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            scrollPane.setBounds(7, 187, 278, 107);
            scrollPane.setViewportView(getJTAInfo());
        }
        return scrollPane;
    }

    /**
     * Not editable, so the user cannot change messages; the same area is reused and cleared by
     * each connect.
     */
    protected JTextArea getJTAInfo() {
        if (jTAInfo == null) {
            jTAInfo = new JTextArea();
            jTAInfo.setFont(MyFont.getDefault());
            jTAInfo.setEditable(false);
        }
        return jTAInfo;
    }

    /**
     * Chooses the help page from licence.dat in the working directory: a light-version licence
     * selects html/loginlightversion, while a missing file, a read error or another licence
     * selects html/login.
     */
    protected HelpIcon getHelpIcon_1() {
        if (helpIcon_1 == null) {
            LicenceCheck licenceCheck = null;
            try {
                File file = new File("licence.dat");
                if (file.exists()) {
                    licenceCheck = LicenceCheck.getFromFile(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (licenceCheck != null && licenceCheck.isLightVersion()) {
                helpIcon_1 = new HelpIcon(null, "html/loginlightversion");
            } else {
                helpIcon_1 = new HelpIcon(null, "html/login");
            }
            helpIcon_1.setParent(this);
            helpIcon_1.setText("");
            helpIcon_1.setDialogHeight(400);
            helpIcon_1.setBounds(10, 144, 32, 32);
        }
        return helpIcon_1;
    }
}
