/*
 * Editor surface that layers a structure's background picture under movable panels for its visible
 * data sources and child structures, inside a JLayeredPane. Loading runs through SwingStarter
 * after construction. The user adds sources and sub-structures through modal dialogs, moves the
 * current picture by mouse motion, and removes it with Delete. Adds, moves and removals set
 * hasChanges; savePicture clears it after writing the frame position and each panel's picture
 * back. sourcePanelList holds the panels that are saved, removed and repositioned together.
 */
package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.SwingStarter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class StructureDesignPanel extends JPanel {

    private static final long serialVersionUID = 4310385339345176150L;
    Structure structure = null;
    StructureDesignFrame frame = null;
    DBFactory factory = null;

    JPanel pBackGround = null;
    JPanel pPicture = null;
    /**
     * Picture that mouse movement repositions and Delete removes; set by setCurrentPicture, and
     * after a removal reset to the first listed panel.
     */
    PicturePanel currentPicture = null;
    PicturePanel backGroundPicture = null;
    private JLayeredPane lpane = new JLayeredPane();
    /**
     * Source and sub-structure panels that take part in save, reload and removal; a source panel
     * without a picture is added to pPicture but not to this list.
     */
    ArrayList<PicturePanel> sourcePanelList = new ArrayList<PicturePanel>();
    InitPara initPara = null;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
    /**
     * Unsaved-changes flag read by the frame when closing; set by edits, cleared at the end of
     * load and by savePicture.
     */
    boolean hasChanges = false;

    public StructureDesignPanel(StructureDesignFrame frame, Structure structure) {
        this.frame = frame;
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                doResize();
            }
        });
        this.structure = structure;
        factory = structure.getDBFactory();
        try {
            // Per-user, per-class settings store; stays null when the lookup throws.
            initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getCanonicalName());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        jbInit();
        load();
    }

    /**
     * Sizes both layers to the layered pane, then builds the background and source panels. It
     * clears hasChanges last, so the adds done while loading do not count as edits.
     */
    public void load() {
        Thread t = new Thread("StructurePicturePanelInit") {
            @Override
            public void run() {
                pBackGround.setSize(lpane.getSize());
                pPicture.setSize(lpane.getSize());
                loadStructurePicture();
                loadSources();
                setHasChanges(false);
            }
        };
        SwingStarter.start(t);
    }

    /**
     * Reloads each source panel's picture record and moves the panel to its stored position;
     * sub-structure panels are left alone. An exception stops the loop for the remaining panels.
     */
    public void reloadPosition() {
        try {
            SourcePicturePanel sp = null;
            for (PicturePanel s : sourcePanelList) {
                if (s instanceof SourcePicturePanel) {
                    sp = (SourcePicturePanel)s;
                    sp.getPicture().reload();
                    sp.setLocation(sp.getPicture().getPosX(), sp.getPicture().getPosY());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both layers use a null layout, so child panels keep exactly the bounds set on them; mouse
     * motion over either layer is passed to mouseMovedXY in that layer's coordinates.
     */
    public void jbInit() {
        setLayout(new BorderLayout(0, 0));

        pPicture = new JPanel();
        pPicture.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                mouseMovedXY(e.getX(), e.getY());
            }

        });
        pPicture.setLayout(null);
        pBackGround = new JPanel();
        pBackGround.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                mouseMovedXY(e.getX(), e.getY());
            }
        });
        pBackGround.setLayout(null);
        add(lpane, BorderLayout.CENTER);
        pBackGround.setBackground(Color.RED);
        pPicture.setOpaque(false);

        // The higher layer number draws on top: the transparent picture layer 101 sits over the
        // red background layer 100.
        lpane.add(pPicture, new Integer(101));
        lpane.add(pBackGround, new Integer(100));
    }

    public boolean hasChanges() {
        return hasChanges;
    }

    /**
     * Starts the chooser in the directory saved under ROOT_STRUCTURE, or "." if none, and stores
     * the chosen file's parent back there. The file's data goes into the structure's existing
     * picture or a newly created one, and the background is rebuilt. A cancelled chooser returns
     * an empty string, which changes nothing.
     */
    public void selectStructurePicture() {
        String r = initPara.getString("ROOT_STRUCTURE");
        if (r == null)
            r = ".";
        String fileName = selectFile(frame, r);
        if (fileName != null && fileName.length() > 0) {
            File f = new File(fileName);
            try {
                initPara.setValue("ROOT_STRUCTURE", f.getParent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            FODebug.println("File:" + f.getAbsolutePath());
            try {
                Picture picture = structure.getPicture();
                if (picture == null)
                    picture = factory.createPicture();
                picture.setData(f);
                structure.setPicture(picture);
                loadStructurePicture();
                // The frame first takes the background layer's bounds and is then maximized.
                frame.setBounds(pBackGround.getBounds());
                frame.setExtendedState(Frame.MAXIMIZED_BOTH);
                frame.repaint();
                frame.revalidate();
                setHasChanges(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void keyTyped(KeyEvent k) {
        // Delete key
        if (k.getKeyChar() == 127) {

            remove();
        }
    }

    /**
     * Returns the absolute path of the chosen file, or an empty string when the dialog is
     * cancelled. The chooser is placed at the horizontal middle of the frame's top edge: a frame
     * at x=100 with width 800 gives x=500.
     */
    public static String selectFile(JFrame frame, String root) {
        String ret = "";
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(root));
        chooser.setDialogTitle(res.getString("datei_auswaehlen"));
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        Point p = new Point(frame.getX() + frame.getWidth() / 2, frame.getY());
        FODebug.println("P:" + p.getX() + " " + frame + " p:" + p);
        if (p != null) {
            chooser.setLocation(p);
        }
        int returnVal = chooser.showOpenDialog(frame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            ret = chooser.getSelectedFile().getAbsolutePath();
        }
        chooser.setVisible(false);
        chooser = null;
        return ret;
    }

    /**
     * Replaces whatever the background layer holds with a new PicturePanel for the structure's
     * picture, sized to that layer. With no picture, nothing changes and only a debug line is
     * written.
     */
    public void loadStructurePicture() {
        if (structure.getPicture() != null) {
            backGroundPicture = new PicturePanel(this, structure, PicturePanel.TYPE_STRUCTURE);
            pBackGround.invalidate();
            backGroundPicture.invalidate();
            pBackGround.removeAll();
            pBackGround.add(backGroundPicture);
            pBackGround.validate();
            setSize(pBackGround.getSize());
            backGroundPicture.setSize(pBackGround.getSize());
            backGroundPicture.validate();
            paint(getGraphics());

            pBackGround.repaint();
        } else
            FODebug.println("Structure: " + structure.getName() + " " + structure.getPicture());
    }

    /**
     * Keeps both layers and the background picture the size of the layered pane; does nothing
     * before a background picture exists.
     */
    public void doResize() {
        if (backGroundPicture != null) {
            invalidate();
            pBackGround.setSize(lpane.getSize());
            pPicture.setSize(lpane.getSize());
            backGroundPicture.setSize(lpane.getSize());
            backGroundPicture.validate();
            validate();
            repaint();
        }
    }

    /**
     * Opens a modal source dialog at the given point, preset to the current picture's source if it
     * is one; setVisible blocks until the dialog closes. A returned source is added once, since
     * loadSourcePicture skips duplicates. All source panels then reload parameters and positions.
     * hasChanges is set even when the dialog returns nothing.
     */
    public void selectSource(int x, int y) {
        SelectSourceDialog dialog = new SelectSourceDialog(frame, structure);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setBounds(x, y, 700, 500);
        dialog.setModal(true);
        if (currentPicture != null && currentPicture.getDbObject() != null
                && currentPicture.getDbObject() instanceof StructureDataSource)
            dialog.setStructureDataSource((StructureDataSource) currentPicture.getDbObject());
        dialog.setVisible(true);
        StructureDataSource source = dialog.getStructureDataSource();
        if (source != null)
            loadSourcePicture(source);
        reloadSourcePara();
        reloadPosition();
        repaint();
        setHasChanges(true);
    }

    /**
     * Adds the chosen sub-structure only if no listed panel already shows it; every listed panel's
     * icon is reloaded during that check.
     */
    public void selectSubStructure(int x, int y) {
        SelectSubStructureDialog dialog = new SelectSubStructureDialog(structure);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setBounds(x, y, 560, 350);
        dialog.setModal(true);

        dialog.setVisible(true);
        Structure subStructure = dialog.getSubStructure();
        if (subStructure != null) {
            boolean ok = true;
            for (PicturePanel p : sourcePanelList) {
                p.reloadIcon();
                if (p.getDbObject().equals(subStructure))
                    ok = false;
            }
            if (ok)
                loadSubStructurePicture(subStructure);
        }
        setHasChanges(true);
    }

    /**
     * A source already shown by a listed panel is skipped. Otherwise its panel is added to the
     * picture layer, and only when the source has a picture is the panel listed and given that
     * picture's stored bounds.
     */
    public void loadSourcePicture(StructureDataSource source) {
        boolean ok = true;
        for (PicturePanel p : sourcePanelList) {
            if (p.getDbObject() != null && p.getDbObject().equals(source)) {
                ok = false;
                break;
            }
        }
        if (ok) {
            SourcePicturePanel sourcePicture = new SourcePicturePanel(this, source);

            pPicture.invalidate();
            sourcePicture.invalidate();
            pPicture.add(sourcePicture);

            pPicture.validate();
            if (source.getPicture() != null) {
                sourcePanelList.add(sourcePicture);
                FODebug.println("loadSourcePicture Source: " + source.getName() + " X:" + source.getPicture().getPosX() + " Y:" + source.getPicture().getPosY()
                        + " W:" + sourcePicture.getWidth() + " H:" + sourcePicture.getHeight());
                sourcePicture.setBounds(source.getPicture().getPosX(), source.getPicture().getPosY(), source.getPicture().getWidth(),
                        source.getPicture().getHeight());
            }
            else
                FODebug.println("loadSourcePicture Source: " + source.getName() + " picture null");
            sourcePicture.validate();
        } else
            FODebug.println("loadSourcePicture Source: " + source.getName() + " " + source.getPicture());
    }

    /**
     * Shows a child structure through its sub-picture and sets the child's visual type to 3. The
     * panel is then listed and placed at the sub-picture's stored bounds. Without a sub-picture,
     * nothing is added.
     */
    public void loadSubStructurePicture(Structure subStructure) {

        if (subStructure.getSubPicture() != null) {
            SubPicturePanel subStructurePicture = new SubPicturePanel(this, subStructure, PicturePanel.TYPE_SUB_STRUCTURE);

            FODebug.println("loadSubStructurePicture: " + subStructure.getName() + " " + subStructure.getSubPicture().getData().length);
            pPicture.invalidate();
            subStructurePicture.invalidate();
            pPicture.add(subStructurePicture);
            try {
                subStructure.setVisualType(3);
            } catch (Exception e) {
                e.printStackTrace();
            }

            pPicture.validate();
            sourcePanelList.add(subStructurePicture);
            FODebug.println("SubStructure: " + subStructure.getName() + " X:" + subStructurePicture.getX() + " Y:" + subStructurePicture.getY() + " W:"
                    + subStructurePicture.getWidth() + " H:" + subStructurePicture.getHeight());

            subStructurePicture.setBounds(subStructure.getSubPicture().getPosX(), subStructure.getSubPicture().getPosY(), subStructure.getSubPicture().getWidth(),
                    subStructure.getSubPicture().getHeight());
            subStructurePicture.validate();
        } else
            FODebug.println("Source: " + subStructure.getName() + " " + subStructure.getSubPicture());
    }

    /**
     * Only sources and children marked visible are shown; an exception stops loading the rest.
     */
    public void loadSources() {
        try {
            for (StructureDataSource s : structure.structureDataSources()) {
                if (s.isVisible()) {
                    loadSourcePicture(s);
                }
            }
            for (Structure s : structure.childs()) {
                if (s.isVisible())
                    loadSubStructurePicture(s);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads each source panel's parameters; sub-structure panels are skipped.
     */
    public void reloadSourcePara() {
        try {
            for (PicturePanel s : sourcePanelList) {
                if (s instanceof SourcePicturePanel)
                    ((SourcePicturePanel) s).reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the frame's screen position on the structure, then saves the background and every
     * listed panel. An exception skips the reset, so hasChanges is cleared only when all saves
     * succeed.
     */
    public void savePicture() {
        try {
            structure.setPosX(frame.getX());
            structure.setPosY(frame.getY());
            if (backGroundPicture != null)
                backGroundPicture.save();
            for (PicturePanel p : sourcePanelList) {
                p.save();
            }
            setHasChanges(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a current picture, removes it and makes the first remaining listed panel current, or
     * none. Without one, the background is removed only when no other panels are listed.
     */
    public void remove() {
        if (currentPicture != null) {
            removePicture(currentPicture);
            currentPicture = null;
            if (sourcePanelList.size() > 0)
                currentPicture = sourcePanelList.get(0);
        } else if (sourcePanelList.size() == 0)
            removeBackground();
        FODebug.println("sourcePanelList:" + sourcePanelList.size());
        setHasChanges(true);
    }

    /**
     * Clears and stores the structure's picture at once rather than waiting for savePicture, then
     * empties the background layer.
     */
    public void removeBackground() {
        structure.setPicture(null);
        try {
            structure.store();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pBackGround.invalidate();
        backGroundPicture.invalidate();
        pBackGround.removeAll();
        pBackGround.repaint();
        backGroundPicture.repaint();
        pBackGround.validate();
        backGroundPicture.validate();
        setHasChanges(true);
    }

    /**
     * For an object that still exists: hides it, and if it has a picture deletes that record,
     * clears the reference and resets its visual type to 0, then stores it. The panel leaves the
     * list and the layer even when the database work throws.
     */
    public void removePicture(PicturePanel p) {
        try {
            pPicture.invalidate();
            if (p.getDbObject() instanceof StructureDataSource && p.getDbObject().exists()) {
                StructureDataSource s = (StructureDataSource) p.getDbObject();
                s.setVisible(false);
                if (s.getPicture() != null) {
                    s.getPicture().delete();
                    s.setPicture(null);
                    s.setVisualType(0);
                }
                s.store();
            }
            else if (p.getDbObject() instanceof Structure && p.getDbObject().exists()) {
                Structure s = (Structure) p.getDbObject();
                if (s.getSubPicture() != null) {
                    s.getSubPicture().delete();
                    s.setSubPicture(null);
                    s.setVisualType(0);
                }
                s.setVisible(false);
                s.store();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        sourcePanelList.remove(p);
        pPicture.remove(p);
        pPicture.repaint();
        pPicture.validate();
        setHasChanges(true);
    }

    /**
     * The previous current picture gets lostFocus only when a different panel, or null, takes
     * over; passing the same panel again leaves it untouched.
     */
    public void setCurrentPicture(PicturePanel currentPicture) {
        if (this.currentPicture != null && !this.currentPicture.equals(currentPicture)) {
            this.currentPicture.lostFocus();
        }
        this.currentPicture = currentPicture;
    }

    /**
     * Converts an event in picture-panel coordinates to layer coordinates by adding the current
     * picture's location: a panel at (40,60) with an event at (5,5) gives (45,65). Needs a current
     * picture.
     */
    public void pictureMoveMouse(MouseEvent e) {
        mouseMovedXY(currentPicture.getX() + e.getX(), currentPicture.getY() + e.getY());
        repaint();
    }

    /**
     * Sets hasChanges only when changePosition reports an actual move; repaints in every case.
     */
    public void mouseMovedXY(int x, int y) {
        if (currentPicture != null) {
            boolean moved = currentPicture.changePosition(x, y);
            if (moved)
                setHasChanges(true);
        }
        repaint();
    }

    /**
     * Lets the menu dialog trigger the frame's full close sequence, including the save prompt.
     */
    public void menueClosed() {
        frame.doWindowClosing();
    }

    public void setHasChanges(boolean hasChanges) {
        this.hasChanges = hasChanges;
    }
}
