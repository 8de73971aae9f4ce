package frontoffice.Gui.Structure.View.ViewObjects;

import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.FOFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * View type 4: a round meter. A scale of 270 degrees runs from the source's min to its max value,
 * the needle shows the value, the value and unit are written below it and the name above the
 * dial. With min = max the needle stays at the start of the scale.
 */
public class MeterViewObject extends ViewObject
{
	private static final long serialVersionUID = 3316609520153512931L;

	/** start of the scale (degrees, counter-clockwise from 3 o'clock) and its length */
	public static final double START_ANGLE = 225;
	public static final double SCALE_ANGLE = 270;

	StructureDataSource source = null;
	Color textColor = Color.black;
	Color bgColor = Color.white;
	Color needleColor = Color.red;

	public MeterViewObject()
	{
	}

	public MeterViewObject(StructureDataSource source)
	{
		super(source.getMinValue(), source.getMaxValue(), source.getName(), source.getPowerUnit());
		this.source = source;
		reload();
		setOpaque(false);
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
	public int getViewType()
	{
		return 4;
	}

	@Override
	public byte[] getPicture()
	{
		return getPanelAsImage(this);
	}

	@Override
	public void reload()
	{
		if (source != null)
		{
			if (source.getColorText() != null)
				textColor = source.getColorText();
			if (source.getColorBackground() != null)
				bgColor = source.getColorBackground();
			if (source.getColorBall() != null)
				needleColor = source.getColorBall();
		}
	}

	/**
	 * The needle's angle for value: START_ANGLE at min, START_ANGLE - SCALE_ANGLE at max; values
	 * outside the range stop at its ends.
	 */
	public static double getAngle(double value, double min, double max)
	{
		if (max <= min)
			return START_ANGLE;
		double part = (value - min) / (max - min);
		part = Math.max(0, Math.min(1, part));
		return START_ANGLE - part * SCALE_ANGLE;
	}

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		int w = getWidth();
		int h = getHeight();
		int fontSize = Math.max(8, h / 12);
		int d = Math.min(w, h) - 2 * fontSize - 10;
		if (d <= 0)
			return;
		int x = (w - d) / 2;
		int y = fontSize + 5;
		int cx = x + d / 2;
		int cy = y + d / 2;

		g2.setColor(bgColor);
		g2.fillOval(x, y, d, d);
		g2.setColor(textColor);
		g2.setStroke(new BasicStroke(2f));
		g2.drawOval(x, y, d, d);
		g2.drawArc(x + d / 10, y + d / 10, d * 8 / 10, d * 8 / 10, (int) (START_ANGLE - SCALE_ANGLE), (int) SCALE_ANGLE);

		// ticks at 0, 25, 50, 75 and 100 percent of the scale
		for (int i = 0; i <= 4; i++)
		{
			double a = Math.toRadians(START_ANGLE - i * SCALE_ANGLE / 4);
			int r1 = d * 4 / 10;
			int r2 = d / 2 - 2;
			g2.drawLine(cx + (int) (r1 * Math.cos(a)), cy - (int) (r1 * Math.sin(a)),
					cx + (int) (r2 * Math.cos(a)), cy - (int) (r2 * Math.sin(a)));
		}

		Font font = new Font("Arial", Font.PLAIN, fontSize);
		g2.setFont(font);
		String n = getName() != null ? getName() : "";
		g2.drawString(n, (w - g2.getFontMetrics().stringWidth(n)) / 2, fontSize);
		String v = FOFormat.formatNumber(getValue(), 2) + " " + (getUnit() != null ? getUnit() : "");
		g2.drawString(v, (w - g2.getFontMetrics().stringWidth(v)) / 2, cy + d / 4 + fontSize);

		double a = Math.toRadians(getAngle(getValue(), getMinValue(), getMaxValue()));
		int r = d * 4 / 10;
		g2.setColor(getEvent() < 1 ? needleColor : Color.red);
		g2.setStroke(new BasicStroke(3f));
		g2.drawLine(cx, cy, cx + (int) (r * Math.cos(a)), cy - (int) (r * Math.sin(a)));
		g2.fillOval(cx - 4, cy - 4, 8, 8);
	}
}
