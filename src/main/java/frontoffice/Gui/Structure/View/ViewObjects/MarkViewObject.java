/*
 * Draws one data source value as a colored ball with the formatted value and unit below it, and
 * optionally the source name above. The constructor copies colors, transparency, the name flag,
 * text size and power unit from the source, and reload copies them again. paint scales everything
 * from the component height through getFontSize and changes the ball color while an event is
 * active.
 */
package frontoffice.Gui.Structure.View.ViewObjects;

import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.FOFormat;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

import javax.swing.JLabel;

public class MarkViewObject extends ViewObject
{
    byte[]                    picture           = null;
    JLabel                    lValue            = null;
    Color                     textColor         = null;
    Color                     bgColor           = null;
    Color                     ballColor         = null;
    int                       textSize          = 12;
    /**
     * Hides the inherited unit field. paint appends this one, which holds the source's power unit,
     * not the unit passed to the super constructor.
     */
    String                    unit              = null;
    boolean                   isTransparent     = false;
    boolean                    showName         = false;
    JLabel                    lBall             = null;
    StructureDataSource       source            = null;

    private static final long serialVersionUID  = 7724225425470338187L;

    public MarkViewObject(final StructureDataSource source)
    {
        super(source.getMinValue(), source.getMaxValue(), source.getName(), source.getUnit());

        this.source = source;
        textColor = source.getColorText();
        bgColor = source.getColorBackground();
        ballColor = source.getColorBall();
        isTransparent = source.isTransparent();
        textSize = source.getTextLength();
        showName = source.showName();
        unit = source.getPowerUnit();
        jbInit();
    }

    @Override
    public int getDefaultX()
    {
        return 180;
    }

    @Override
    public int getDefaultY()
    {
        return 100;
    }

    /**
     * Leaves source and the colors null. reload reads from the source, so it needs an instance
     * built from one.
     */
    public MarkViewObject()
    {
    }

    @Override
    public void reload()
    {
        textColor = source.getColorText();
        bgColor = source.getColorBackground();
        ballColor = source.getColorBall();
        isTransparent = source.isTransparent();
        textSize = source.getTextLength();
        showName = source.showName();
        unit = source.getPowerUnit();
    }

    @Override
    public int getViewType()
    {
        return 5;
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
    public void paint(final Graphics g)
    {
        super.paint(g);
        final Graphics2D g2 = (Graphics2D) g;
        final int cx = getWidth() / 2;
        // In transparent mode the fill uses alpha 0, which leaves the pixels unchanged so the
        // container shows through. Otherwise the area is cleared and filled with the opaque
        // background color.
        if (isTransparent)
        {
            g2.setComposite(AlphaComposite.SrcOver.derive(0f));
            g2.setColor(Color.white);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
        }
        else
        {
            g2.clearRect(0, 0, this.getWidth(), this.getHeight());
            g2.setComposite(AlphaComposite.SrcOver.derive(1f));
            g2.setColor(bgColor);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
        }

        // Full opacity is restored here because the transparent branch left alpha at 0, which
        // would make the text and ball invisible.
        g2.setComposite(AlphaComposite.SrcOver.derive(1f));
        g2.setColor(textColor);
        final int fontSize = getFontSize();
        final Font myFont = new Font("Arial", Font.ITALIC, fontSize);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setFont(myFont);
        g2.setColor(textColor);
        // Example with a height of 120 and the name shown: fontSize is 30, the name baseline is at
        // 31, the ball starts at y 39 with a 45-pixel diameter, and the value baseline is at 111.
        // Without the name, fontSize is 40, the ball starts at y 12 with a 60-pixel diameter, and
        // the value baseline is at 108.
        if (showName)
        {
            // Each string is centred by subtracting half its measured width from the horizontal
            // middle.
            g2.drawString(getName(), cx - g2.getFontMetrics().stringWidth(getName()) / 2, fontSize + 1);
            drawBall(g2, cx - fontSize, (int) (fontSize * 1.3), (int) (fontSize * 1.5));
            final String v = FOFormat.formatNumber(getValue(), 2) + " " + unit;
            g2.drawString(v, cx - g2.getFontMetrics().stringWidth(v) / 2, (int) (fontSize * 3.7));
        }
        else
        {
            drawBall(g2, cx - fontSize, (int) (fontSize * 0.3), (int) (fontSize * 1.5));
            final String v = FOFormat.formatNumber(getValue(), 2) + " " + unit;
            g2.drawString(v, cx - g2.getFontMetrics().stringWidth(v) / 2, (int) (fontSize * 2.7));
        }
    }

    protected void drawBall(final Graphics2D g, final int x, final int y, final int d)
    {
        Graphics2D g2;
        g2 = g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final Paint oldPaint = g2.getPaint();

        // With no event the ball uses the configured color. During an event it turns red, or
        // yellow when red is already the normal color, so the alarm state stays distinguishable.
        if (getEvent() < 1)
        {
            g2.setColor(ballColor);
        }
        else
        {
            if (ballColor.equals(Color.red))
            {
                g2.setColor(Color.yellow);
            }
            else
            {
                g2.setColor(Color.red);
            }
        }
        g2.fillOval(x, y, d, d);
        // The chosen color is read back so that the gradient paints below use the same color.
        final Color fill = g2.getColor();

        Paint p = new GradientPaint(0f, 0f, fill, 0f, d, fill);
        g2.setPaint(p);
        g2.fillOval(x, y, d, d);

        p = new GradientPaint(x, y, fill, 0f, d, fill);
        g2.setPaint(p);
        g2.fillOval(x, y, d, d);

        p = new RadialGradientPaint(new Point2D.Double(x + d / 2d, y + d / 2d), d / 2f, new float[]
        { 0f, 1f }, new Color[]
        { fill, fill });
        g2.setPaint(p);
        g2.fillOval(x, y, d, d);
        // The caller's paint is restored so that drawing after the ball is not affected.
        g2.setPaint(oldPaint);
    }

    public int getFontSize()
    {
        // The font size is a fixed share of the height, truncated toward zero: a quarter with the
        // name shown, a third without. Heights below 4 or 3 respectively give 0.
        final int h = this.getHeight();
        int f = 0;
        if (showName)
        {
            f = (int) (h / 4d);
        }
        else
        {
            f = (int) (h / 3d);
        }
        return f;
    }

    @Override
    public void setValue(final double value)
    {
        resize();
        super.setValue(value);
    }
}
