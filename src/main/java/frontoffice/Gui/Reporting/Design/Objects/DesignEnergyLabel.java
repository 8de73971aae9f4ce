package frontoffice.Gui.Reporting.Design.Objects;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Reporting.Design.Para.DesignPara;
import frontoffice.Gui.Reporting.Design.Para.DesignTimeRange;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MyTokenizer;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;

/**
 * Report element "Energielabel": the classes A to G as bands from green to red and an arrow at
 * the class of the source's consumption over the range divided by the reference value (e.g. the
 * area). The class limits are the upper bounds of A to F, separated by ';'.
 */
public class DesignEnergyLabel extends DesignObject
{
	private static final long serialVersionUID = -2920771140766564839L;

	public static final String CLASSES = "ABCDEFG";
	static final Color[] COLORS = { new Color(0, 150, 64), new Color(80, 176, 48), new Color(190, 214, 0),
			new Color(255, 237, 0), new Color(251, 186, 0), new Color(235, 105, 0), new Color(226, 0, 26) };

	double reference = 1;
	double[] limits = { 50, 100, 150, 200, 250, 300 };
	String unit = "";
	double value = 0;

	public DesignEnergyLabel(DBFactory dbFactory, boolean designMode)
	{
		super(dbFactory, designMode);
		setBackground(Color.white);
	}

	public int getType()
	{
		return DesignObjectType.TYPE_ENERGY_LABEL;
	}

	public ArrayList<DesignPara> designParas()
	{
		if (paraMeterList == null)
		{
			paraMeterList = new ArrayList<DesignPara>();
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_DBOBJECT, "DBObject", null));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_TIME_RANGE_WEEK_MONTH, "Range", Integer.valueOf(3)));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_DOUBLE, "Reference", "1"));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_TEXT, "Limits", "50;100;150;200;250;300"));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_TEXT, "Unit", ""));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_INTEGER, "Layer", DesignObject.LAYER_MIDDLE));
		}
		return paraMeterList;
	}

	public void initDesignPara()
	{
		for (DesignPara designPara : designParas())
		{
			switch (designPara.getName())
			{
			case "DBObject":
				if (designPara.getDBObject() != null)
					setDBObjectReport(designPara.getDBObject());
				break;
			case "Range":
				DesignTimeRange r = designPara.getDesignTimeRange();
				if (r != null)
				{
					setFromReport(r.getFrom());
					setTillReport(r.getTill());
					setTimeRangeReport(r);
				}
				break;
			case "Reference":
				reference = parse(designPara.getValue(), 1);
				break;
			case "Limits":
				limits = parseLimits(designPara.getValueRemoveHTML());
				break;
			case "Unit":
				unit = designPara.getValueRemoveHTML();
				break;
			case "Layer":
				setLayer(designPara.getValueInt(LAYER_MIDDLE.intValue()));
				break;
			}
		}
		try
		{
			TimeValueInterface source = getDBObjectReport() instanceof TimeValueInterface
					? (TimeValueInterface) getDBObjectReport() : ExampleObject.create(getDBFactory(), 86400);
			long from = getFromReport() != null ? getFromReport().getTime() : 0;
			long till = getTillReport() != null ? getTillReport().getTime() : 0;
			value = getValue(source.getSum(from, till), reference);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		repaint();
	}

	static double parse(String s, double defaultValue)
	{
		try
		{
			return s != null && s.trim().length() > 0 ? Double.parseDouble(s.trim().replace(',', '.')) : defaultValue;
		} catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/**
	 * the limits of "50;100;..." (unreadable entries are left out)
	 */
	public static double[] parseLimits(String text)
	{
		ArrayList<Double> list = new ArrayList<Double>();
		if (text != null)
		{
			for (String v : new MyTokenizer(text).values())
			{
				double d = parse(v, Double.NaN);
				if (!Double.isNaN(d))
					list.add(d);
			}
		}
		double[] ret = new double[list.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = list.get(i);
		return ret;
	}

	/**
	 * consumption per reference unit (the consumption itself for a reference of 0)
	 */
	public static double getValue(double sum, double reference)
	{
		return reference != 0 ? sum / reference : sum;
	}

	/**
	 * The class of value: the first class whose limit it does not exceed; above every limit the
	 * class after the last limit (at most G).
	 */
	public static int getClassIndex(double value, double[] limits)
	{
		int i = 0;
		while (i < limits.length && value > limits[i])
			i++;
		return Math.min(i, CLASSES.length() - 1);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int n = CLASSES.length();
		int h = Math.max(1, getHeight() / n);
		int w = getWidth() * 2 / 3;
		int current = getClassIndex(value, limits);
		g2.setFont(new Font("Arial", Font.BOLD, Math.max(8, h * 2 / 3)));
		for (int i = 0; i < n; i++)
		{
			int bw = w / 3 + (w * 2 / 3) * i / (n - 1);
			g2.setColor(COLORS[i]);
			g2.fillRect(0, i * h, bw, h - 2);
			g2.setColor(Color.white);
			g2.drawString(CLASSES.substring(i, i + 1), 4, i * h + h * 3 / 4);
			if (i == current)
			{
				int x = w + 8;
				g2.setColor(Color.black);
				g2.fillPolygon(new int[] { x, x + 10, x + 10 }, new int[] { i * h + h / 2, i * h, i * h + h - 2 }, 3);
				g2.drawString(FOFormat.formatNumber(value, 1) + " " + unit, x + 14, i * h + h * 3 / 4);
			}
		}
	}

	public void doResize()
	{
		repaint();
	}
}
