/*
 * Shows the source's stored picture stretched to the component size. While an event is active it
 * overlays a thick red frame and a diagonal line. The image is decoded once in jbInit from the
 * source's picture bytes and reload does nothing, so a changed picture appears only in a new
 * instance. setEvent repaints so the overlay appears or disappears at once.
 */
package frontoffice.Gui.Structure.View.ViewObjects;

import frontoffice.Database.Structure.StructureDataSource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class PictureViewObject extends ViewObject
{
    byte[]                    picture     = null;
    JLabel                    lValue      = null;
    Image                     icon        = null;
    StructureDataSource       source      = null;

    private static final long serialVersionUID  = 7724225425470338187L;

    public PictureViewObject(final StructureDataSource source)
    {
        super(source.getMinValue(), source.getMaxValue(), source.getName(), source.getUnit());
        this.source = source;
        jbInit();
    }

    @Override
    public int getDefaultX()
    {
        return 200;
    }

    @Override
    public int getDefaultY()
    {
        return 200;
    }

    @Override
    public void reload()
    {
    }

    @Override
    public int getViewType()
    {
        return 1;
    }

    @Override
    public byte[] getPicture()
    {
        return getPanelAsImage(this);
    }

    public void jbInit()
    {
        // Needs a source that has a picture; a null picture makes construction throw here.
        final byte[] pictureData = source.getPicture().getData();
        final ImageIcon ic = new ImageIcon(pictureData);
        icon = ic.getImage();
    }

    @Override
    public void paint(final Graphics graphic)
    {
        final Graphics2D g = (Graphics2D) graphic;
        final int w = getWidth();
        final int h = getHeight();
        g.clearRect(0, 0, w, h);
        // Width and height are scaled independently, so the aspect ratio is not kept.
        g.drawImage(icon, 0, 0, w, h, this);
        if (event > 0)
        {
            // mark the picture with a red frame and diagonal while an event is active
            final BasicStroke stroke = 
                new BasicStroke(8f);
            g.setColor(Color.red);
            // An 8-pixel stroke is centred on the path, so only about 4 pixels of the frame fall
            // inside the component edges.
            g.setStroke(stroke);
            g.drawLine(0,0,w,h);
            g.drawRect(0,0,w,h);
            
        }

    }

    @Override
    public void setValue(final double value)
    {
        resize();
        super.setValue(value);
    }

    @Override
    public void setEvent(final int event)
    {
        super.setEvent(event);
        repaint();
    }

}
