package frontoffice.Gui.Reporting.Design.Objects;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Gui.Reporting.Design.Para.DesignPara;

import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Report element "Bild": a stored picture scaled to the element's size.
 */
public class DesignImage extends DesignObject
{
	private static final long serialVersionUID = 8012519813400167744L;

	Image image = null;

	public DesignImage(DBFactory dbFactory, boolean designMode)
	{
		super(dbFactory, designMode);
		setOpaque(false);
	}

	public int getType()
	{
		return DesignObjectType.TYPE_IMAGE;
	}

	public ArrayList<DesignPara> designParas()
	{
		if (paraMeterList == null)
		{
			paraMeterList = new ArrayList<DesignPara>();
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_IMAGE, "Image", null));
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
			case "Image":
				DBObject o = designPara.getDBObject();
				image = null;
				if (o instanceof Picture && ((Picture) o).getData() != null)
					image = new ImageIcon(((Picture) o).getData()).getImage();
				break;
			case "Layer":
				setLayer(designPara.getValueInt(LAYER_MIDDLE.intValue()));
				break;
			}
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		if (image != null)
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
	}

	public void doResize()
	{
		repaint();
	}
}
