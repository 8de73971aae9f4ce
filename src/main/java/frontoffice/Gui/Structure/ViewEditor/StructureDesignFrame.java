/*
 * Hosts a StructureDesignPanel for one Structure in a window sized from that structure's stored
 * picture. Half a second after construction, it shows a MenueDialog tool window. On closing, it
 * asks whether to save unsaved panel changes, disposes the dialog, and then either exits the JVM
 * (no owner) or disposes only this frame. The owner field alone decides both the default close
 * operation and whether close ends the process. main loads a structure by name through a locally
 * created DBFactory for standalone use.
 */
package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.Structure;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class StructureDesignFrame extends JFrame {
    private static final long serialVersionUID = -2066257716691561017L;
    private JPanel contentPane;

    Structure structure = null;
    /**
     * Tool dialog created lazily by openDialog and reused on later calls; close disposes it only
     * while it is visible.
     */
    MenueDialog dialog = null;
    StructureDesignPanel structureDesignPanel = null;
    /**
     * Owner window passed to the constructor; null means the frame runs standalone, so closing
     * exits the JVM instead of just disposing.
     */
    JFrame frame = null;

    /**
     * Create the frame.
     */
    public StructureDesignFrame(JFrame owner, Structure structure) {
        this.structure = structure;
        this.frame = owner;
        if (owner == null) {
            setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        } else {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        }
        if (structure.getPicture() != null) {
            Picture p = structure.getPicture();
            // The window is the picture size plus a fixed margin for border and decorations,
            // placed at the structure's saved position: an 800x600 picture gives an 828x646 frame.
            setBounds(structure.getPosX(), structure.getPosY(), p.getWidth() + 28, p.getHeight() + 46);
        } else {
            setBounds(100, 100, 450, 300);
        }

        // The panel must exist before jbInit, because jbInit adds it to the content pane and the
        // key listener forwards to it.
        structureDesignPanel = new StructureDesignPanel(this, structure);
        // A supplied owner window is maximized; this frame itself is not.
        if (owner != null)
            owner.setExtendedState(Frame.MAXIMIZED_BOTH);
        jbInit();
    }

    private void jbInit() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                doWindowClosing();
            }
        });
        setUndecorated(false);
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPane.setLayout(new BorderLayout(0, 0));
        setContentPane(contentPane);

        contentPane.add(structureDesignPanel, BorderLayout.CENTER);

        // Typed keys on the frame are handed to the panel, which reacts to the Delete character by
        // removing the current picture.
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent k) {
                structureDesignPanel.keyTyped(k);
            }
        });

        openDialog();
    }

    public void openDialog() {
        if (dialog == null) {
            dialog = new MenueDialog(structureDesignPanel);
            dialog.setBounds(100, 100, 180, 300);
        }

        // Shown from a separate thread after 500 ms; if the sleep is interrupted the dialog is not
        // made visible but is still set always-on-top.
        Thread t = new Thread("StructurePictureFr") {
            @Override
            public void run() {
                try {
                    sleep(500);
                    dialog.setVisible(true);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dialog.setAlwaysOnTop(true);
            }
        };
        t.start();
    }

    /**
     * Standalone entry point: with no owner the frame uses EXIT_ON_CLOSE and close() ends the
     * process.
     */
    public static void main(String[] args) {
        DBFactory factory = null;
        try {
            factory = initFactory();
            Structure structure = Structure.find(factory, "Objekt1.0");
            FODebug.println("Structure:" + structure);
            StructureDesignFrame frame = new StructureDesignFrame(null, structure);
            frame.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Connects with fixed connection arguments; returns null after printing the stack trace when
     * the connection or factory lookup throws.
     */
    public static DBFactory initFactory() {
        DBFactory factory = null;
        try {
            DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "web", "web");
            factory = c.getFactory();
        } catch (Exception ex) {
            ex.printStackTrace();
            factory = null;
        }
        return factory;
    }

    /**
     * Prompts only when the panel reports unsaved changes; answering no discards them and the
     * window closes anyway.
     */
    public void doWindowClosing() {
        if (structureDesignPanel.hasChanges()) {
            int r = JOptionPane.showConfirmDialog(null, "Jetzt speichern", "Save", JOptionPane.YES_NO_OPTION);
            if (r == JOptionPane.YES_OPTION)
                structureDesignPanel.savePicture();
        }
        close();
    }

    /**
     * Routes every dispose() call through close(); close uses super.dispose(), so it does not call
     * back into this override.
     */
    @Override
    public void dispose() {
        close();
    }

    public void close() {
        if (dialog != null && dialog.isVisible())
            dialog.dispose();
        if (frame == null)
            System.exit(0);
        else
            super.dispose();
    }
}
