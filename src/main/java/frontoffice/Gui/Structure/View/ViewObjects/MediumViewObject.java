/*
 * Draws a data source as a shaded disk whose diameter equals the component height, anchored at the
 * top-left corner. reload chooses the disk color from getColor(1) and falls back to the background
 * color when that is null. It also copies the transparency flag, name flag and power unit. The
 * constructor calls reload after storing the source, and paint draws only the disk, with no text.
 */
package frontoffice.Gui.Structure.View.ViewObjects;

import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.StructureDataSource;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class MediumViewObject extends ViewObject
{
    byte[]                    picture     = null;
    JLabel                    lValue      = null;
    Color                     bgColor     = null;
    boolean                   isTransparent  = false;
    boolean                   showName    = false;
    JLabel                    lBall       = null;
    StructureDataSource       source      = null;

    private static final long serialVersionUID  = 7724225425470338187L;

    public MediumViewObject(final StructureDataSource source)
    {
        super(source.getMinValue(), source.getMaxValue(), source.getName(), source.getUnit());
        this.source = source;
        showName = source.showName();
        unit = source.getPowerUnit();
        // reload must run after source is set, because it reads every value from it.
        reload();
        jbInit();
    }

    /**
     * Leaves source null, so reload cannot be called on an instance built this way.
     */
    public MediumViewObject()
    {
    }


    @Override
    public int getDefaultX()
    {
        return 30;
    }

    @Override
    public int getDefaultY()
    {
        return 30;
    }



    @Override
    public void reload()
    {
        bgColor = source.getColor(1);
        FODebug.println("bgColor:"+bgColor);
        // The fallback keeps bgColor non-null as long as the source has a background color, which
        // drawBall needs for its per-component arithmetic.
        if(bgColor == null ) bgColor = source.getColorBackground();
        FODebug.println("bgColor:"+bgColor);
        isTransparent = source.isTransparent();
        showName = source.showName();
        unit = source.getPowerUnit();
    }

    @Override
    public int getViewType()
    {
        return 7;
    }

    @Override
    public byte[] getPicture()
    {
        return getPanelAsImage(this);
    }

    public void jbInit()
    {
        this.setOpaque(false);
    }

    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
        Graphics2D g2;
        g2 = (Graphics2D)g;
        // Filling with alpha 0 changes no pixels. The full-opacity composite set next lets the
        // disk be drawn opaque.
        g2.setComposite(AlphaComposite.SrcOver.derive(0f));
        g2.setColor(Color.white);
        g.fillRect(0,0,this.getWidth(),this.getHeight());
        g2.setComposite(AlphaComposite.SrcOver.derive(1f));
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
            RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
            RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING,
            RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
            RenderingHints.VALUE_STROKE_NORMALIZE);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // The diameter is the height, so on a component wider than it is tall the area to the
        // right of the disk stays empty.
        drawBall(g2,0,0,this.getHeight());
    }



    protected void drawBall(Graphics2D g, int x, int y, int d)
    {
        Graphics2D g2;
        g2 = g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        Paint oldPaint = g2.getPaint();

        g2.setColor(bgColor);
        g2.fillOval(x, y, d, d);

        // A vertical gradient is laid over the solid disk: the top uses the base color at alpha
        // 0.9, and the bottom uses components divided by 300 instead of 255 at alpha 0.5. Example:
        // base (200, 100, 0) runs from about (0.78, 0.39, 0) to (0.67, 0.33, 0) as float
        // components.
        Paint p = new GradientPaint(0f, 0f, new Color(bgColor.getRed()/255f, bgColor.getGreen()/255f, bgColor.getBlue()/255f, 0.9f),
                                          0f, d, new Color(bgColor.getRed()/300f, bgColor.getGreen()/300f, bgColor.getBlue()/300f, 0.5f));
        g2.setPaint(p);
        g2.fillOval(x, y, d, d);
        g2.setPaint(oldPaint);
    }



    @Override
    public void setValue(final double value)
    {
        resize();
        super.setValue(value);
    }
}
