package frontoffice.Gui.Reporting.Design.Objects;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Reporting.Design.Para.DesignPara;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Report element "Rahmen": a rectangle with line colour and width, filled or not.
 */
public class DesignFrame extends DesignObject
{
	private static final long serialVersionUID = -1937416606283045113L;

	Color lineColor = Color.black;
	Color fillColor = Color.white;
	boolean filled = false;
	int lineWidth = 1;

	public DesignFrame(DBFactory dbFactory, boolean designMode)
	{
		super(dbFactory, designMode);
		setOpaque(false);
	}

	public int getType()
	{
		return DesignObjectType.TYPE_FRAME;
	}

	public ArrayList<DesignPara> designParas()
	{
		if (paraMeterList == null)
		{
			paraMeterList = new ArrayList<DesignPara>();
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_COLOR, "Foreground", Color.black));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_COLOR, "Background", Color.white));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_BOOLEAN, "Filled", Boolean.FALSE));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_INTEGER, "LineWidth", Integer.valueOf(1)));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_INTEGER, "Layer", DesignObject.LAYER_BACKGROUND));
		}
		return paraMeterList;
	}

	public void initDesignPara()
	{
		for (DesignPara designPara : designParas())
		{
			switch (designPara.getName())
			{
			case "Foreground":
				lineColor = designPara.getColor(Color.black);
				break;
			case "Background":
				fillColor = designPara.getColor(Color.white);
				break;
			case "Filled":
				filled = designPara.getValueBoolean();
				break;
			case "LineWidth":
				lineWidth = designPara.getValueInt(1);
				break;
			case "Layer":
				setLayer(designPara.getValueInt(LAYER_BACKGROUND.intValue()));
				break;
			}
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		if (filled)
		{
			g2.setColor(fillColor);
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		if (lineWidth > 0)
		{
			g2.setColor(lineColor);
			g2.setStroke(new BasicStroke(lineWidth));
			int o = lineWidth / 2;
			g2.drawRect(o, o, getWidth() - lineWidth, getHeight() - lineWidth);
		}
	}

	public void doResize()
	{
		repaint();
	}
}
