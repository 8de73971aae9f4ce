/*
 * Draws a data source's value, formatted to two decimals with its unit, optionally preceded by the
 * source name, with the font sized from the component height. The constructor and reload copy the
 * text color, background color and name flag from the source. paint sets the rendering hints and
 * hands over to drawText, which picks the font through getFontSize and switches to red while an
 * event is active.
 */
package frontoffice.Gui.Structure.View.ViewObjects;

import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.FOFormat;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class TextViewObject extends ViewObject
{
    byte[] picture = null;
    JLabel lValue = null;
    Color textColor = null;
    Color bgColor = null;
    boolean showName = true;
    JLabel lBall = null;
    StructureDataSource source = null;

    private static final long serialVersionUID = 7724225425470338187L;

    public TextViewObject(final StructureDataSource source)
    {
        super(source.getMinValue(), source.getMaxValue(), source.getName(),
            source.getUnit());
        this.source = source;
        textColor = source.getColorText();
        bgColor = source.getColorBackground();
        showName = source.showName();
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
        return 50;
    }

    @Override
    public void reload()
    {
        textColor = source.getColorText();
        bgColor = source.getColorBackground();
        showName = source.showName();
    }

    @Override
    public int getViewType()
    {
        return 6;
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
        // The background color is drawn with alpha 0, which leaves the pixels unchanged. The
        // composite is set back to full opacity before the text is drawn.
        g2.setComposite(AlphaComposite.SrcOver.derive(0f));
        g2.setColor(bgColor);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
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
        drawText(g2, 0, 0, this.getHeight());
    }

    protected void drawText(final Graphics2D g, final int x, final int y,
        final int d)
    {
        Graphics2D g2;
        g2 = g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        final int fontSize = getFontSize();
        final Font myFont = new Font("Arial", Font.ITALIC, fontSize);
        g2.setFont(myFont);
        final int cx = getWidth() / 2;

        // Any event value of 1 or more turns the text red.
        if (event < 1)
        {
            g2.setPaint(textColor);
        }
        else
        {
            g2.setPaint(Color.red);
        }
        // unit is the inherited field; this class never sets it.
        final String v = FOFormat.formatNumber(getValue(), 2) + " " + unit;
        if (showName)
        {
            // name and value on two lines when they don't fit side by side
            if (g2.getFontMetrics().stringWidth(getName() + "   " + v) > getWidth())
            {
                g2.drawString(getName(), cx - g2.getFontMetrics().stringWidth(
                    getName()) / 2, fontSize + 1);
                g2.drawString(v, cx - g2.getFontMetrics().stringWidth(v) / 2,
                    (int) (fontSize * 2.1));
            }
            else
            {
                g2
                    .drawString(
                        getName() + " " + v,
                        cx
                            - g2.getFontMetrics().stringWidth(
                                getName() + " " + v) / 2, fontSize + 1);
            }
        }
        else
        {
            // Without the name, the value alone is centred. At a height of 44, fontSize is 40 and
            // the baseline is at 41.
            g2.drawString(v, cx - g2.getFontMetrics().stringWidth(v) / 2,
                fontSize + 1);
        }
    }

    public int getFontSize()
    {
        // The font gets a larger share of the height when only the value is shown: height divided
        // by 1.1 instead of by 2.2, truncated toward zero.
        final int h = this.getHeight();
        int f = 0;
        if (showName)
        {
            f = (int) (h / 2.2);
        }
        else
        {
            f = (int) (h / 1.1);
        }
        return f;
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
        // Only delegates to the inherited setEvent; no repaint is requested here.
        super.setEvent(event);
    }

}
