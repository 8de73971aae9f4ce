/*
 * Draws one data source on the design panel as a child of PicturePanel, painting the ViewObject
 * that matches the source's visual type at the panel's current size. setFocus turns on a black
 * frame and starts a new CloseThread, and lostFocus turns the frame off. save writes the panel's
 * name, position and size into the source's picture and stores it, and also attaches the picture
 * when the object is a Structure.
 */
package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Structure.View.ViewObjects.ViewObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

public class SourcePicturePanel extends PicturePanel {

    /**
     * Visual type read once in the constructor; later changes to the source do not update it.
     */
    int type = 0;

    private static final long serialVersionUID = -1610926395305731305L;

    ViewObject viewObject = null;

    public SourcePicturePanel() {
        super();
    }

    public SourcePicturePanel(StructureDesignPanel s, StructureDataSource m) {
        super();
        structureDesignPanel = s;
        dbObject = m;
        setName(m.getName());
        setToolTipText(m.getName());
        picture = m.getPicture();
        FODebug.println("SourcePicture:" + picture);

        type = m.getVisualType();
        viewObject = ViewObject.get(type,m);
        // Visualisierungstyp 7 darf in Breite und Höhe verändert werden
        if (type == StructureDataSource.VISUAL_TYPE_MEDIUM) {
            resizeWidthAndHeight = true;
        }
        jbInit();

    }

    /**
     * Any running CloseThread is stopped before a new one starts, so this panel has at most one
     * running thread that it started.
     */
    public void setFocus() {
        if (closeThread != null)
            closeThread.stopIt();
        closeThread = new CloseThread(this);
        closeThread.start();
        border = true;
        repaint();
    }

    public void lostFocus() {
        border = false;
        repaint();

    }

    public void setCurrent() {
        structureDesignPanel.setCurrentPicture(this);
    }

    /**
     * Each paint also asks the whole design panel to repaint. The view object is resized to this
     * panel first, so resizing the panel scales the symbol.
     */
    public void paint(Graphics g) {
        structureDesignPanel.repaint();
        Graphics2D g2 = (Graphics2D) g;
        int w = getWidth();
        int h = getHeight();

        viewObject.setSize(w, h);

        viewObject.paint(g);

        // The frame is a 4-pixel rounded rectangle over the full panel bounds.
        if (border) {
            g2.setColor(Color.black);
            BasicStroke b = new BasicStroke(4f);
            g2.setStroke(b);
            RoundRectangle2D.Double rr = new RoundRectangle2D.Double(0, 0, w, h, 2, 2);
            g2.draw(rr);
            g2.setPaint(new GradientPaint(0.0f, 0.0f, Color.blue, 50.0f, 25.0f, Color.green, true));

        }
    }

    public void reload() {
        if (viewObject != null)
            viewObject.reload();
    }

    /**
     * Position is taken relative to the parent container; the picture is renamed after the object
     * each time it is saved.
     */
    public void save() throws Exception {
        if (picture != null) {
            picture.setName(dbObject.getName());
            picture.setPosX(getX());
            picture.setPosY(getY());

            picture.setHeight(getHeight());
            picture.setWidth(getWidth());
            picture.store();
        }
        if (dbObject instanceof Structure) {
            Structure s = (Structure) dbObject;
            s.setPicture(picture);
            s.store();
        }
    }

}
