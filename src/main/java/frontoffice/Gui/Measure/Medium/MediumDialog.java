/*
 * Hosts the media editor in a dialog whose whole content is a MediumPanel, which gets its
 * DBFactory through getFactory. The factory must be assigned before jbInit runs, because
 * MediumPanel reads it in its constructor to fill the media list. The owner frame is kept so that
 * the color chooser opened from the input panel can use it. A standalone start through main builds
 * its own factory with initFactory and exits the JVM when the window closes.
 */
package frontoffice.Gui.Measure.Medium;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MediumDialog extends JDialog {

    private MediumPanel mediumPanel;

    DBFactory factory = null;

    JFrame frame = null;

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

    /**
     * Launch the application.
     * 
     * @param args
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // initFactory returns null when connecting fails; the dialog is still built,
                    // and the media list then stays empty.
                    MediumDialog dialog = new MediumDialog(MediumDialog.initFactory("localhost", "webdb"));
                    dialog.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosing(WindowEvent e) {
                            System.exit(0);
                        }
                    });
                    dialog.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Create the dialog.
     */
    public MediumDialog(DBFactory factory) {
        // Standalone variant: frame stays null here, so getFrame hands null to the color chooser
        // as its owner.
        setBounds(100, 100, 500, 375);
        setTitle(res.getString("medien"));
        this.factory = factory;
        jbInit();
    }

    public MediumDialog(MainFrame frame, DBFactory factory) {
        super(frame);
        this.frame = frame;
        setBounds(100, 100, 500, 500);
        setTitle(res.getString("medien"));
        this.factory = factory;
        jbInit();
    }

    public static DBFactory initFactory(String host, String instance) {
        DBFactory factory = null;
        try {
            DBCallCenter c = DBCallCenter.getCenter(host, instance, "web", "DB_PASSWORD");
            factory = c.getFactory();
            FODebug.println("Fpassword:" + factory);
        } catch (Exception ex) {
            ex.printStackTrace();
            factory = null;
        }
        return factory;
    }

    public DBFactory getFactory() {
        return factory;
    }

    public void setFactory(DBFactory factory) {
        this.factory = factory;
    }

    private void jbInit() {
        mediumPanel = new MediumPanel(this);
        getContentPane().add(mediumPanel, BorderLayout.CENTER);
    }

    public JFrame getFrame() {
        return frame;
    }

    public void setFrame(JFrame frame) {
        this.frame = frame;
    }

}
