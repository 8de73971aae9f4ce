package frontoffice.Gui.Reporting.Design.Objects;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Gui.Reporting.Design.Para.DesignPara;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Report element "Label": an HTML text (as edited in the text dialog) whose variables $V{CurrentTime},
 * $V{ReportFrom}, $V{ReportTill}, $V{ObjectName} and $V{ObjectDescription} are replaced by the
 * report's values.
 */
public class DesignLabel extends DesignObject
{
	private static final long serialVersionUID = -5019412364601018519L;
	public static final String TIME_FORMAT = "dd.MM.yyyy HH:mm";

	protected JLabel label = new JLabel();

	public DesignLabel(DBFactory dbFactory, boolean designMode)
	{
		super(dbFactory, designMode);
		setLayout(new BorderLayout());
		label.setVerticalAlignment(SwingConstants.TOP);
		add(label, BorderLayout.CENTER);
		createListener(label);
	}

	public int getType()
	{
		return DesignObjectType.TYPE_LABEL;
	}

	public ArrayList<DesignPara> designParas()
	{
		if (paraMeterList == null)
		{
			paraMeterList = new ArrayList<DesignPara>();
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_TEXT, "Text", "<html>Text</html>"));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_INTEGER, "FontSize", Integer.valueOf(12)));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_COLOR, "Foreground", Color.black));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_COLOR, "Background", Color.white));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_BOOLEAN, "Transparent", Boolean.TRUE));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_INTEGER, "Layer", DesignObject.LAYER_MIDDLE));
		}
		return paraMeterList;
	}

	/**
	 * Replaces the variables of text: times as dd.MM.yyyy HH:mm, an unknown time or object as an
	 * empty text.
	 */
	public static String replaceVariables(String text, Date from, Date till, DBObject object, long now)
	{
		if (text == null)
			return "";
		String ret = text.replace("$V{CurrentTime}", DateTool.getTimeString(TIME_FORMAT, now));
		ret = ret.replace("$V{ReportFrom}", from != null ? DateTool.getTimeString(TIME_FORMAT, from) : "");
		ret = ret.replace("$V{ReportTill}", till != null ? DateTool.getTimeString(TIME_FORMAT, till) : "");
		ret = ret.replace("$V{ObjectName}", object != null && object.getName() != null ? object.getName() : "");
		ret = ret.replace("$V{ObjectDescription}",
				object != null && object.getDescription() != null ? object.getDescription() : "");
		return ret;
	}

	public void initDesignPara()
	{
		for (DesignPara designPara : designParas())
		{
			switch (designPara.getName())
			{
			case "Text":
				label.setText(replaceVariables(designPara.getValue(), getFromReport(), getTillReport(),
						getDBObjectReport(), System.currentTimeMillis()));
				break;
			case "FontSize":
				label.setFont(new Font("Arial", Font.PLAIN, designPara.getValueInt(12)));
				break;
			case "Foreground":
				label.setForeground(designPara.getColor(Color.black));
				break;
			case "Background":
				setBackground(designPara.getColor(Color.white));
				break;
			case "Transparent":
				setOpaque(!designPara.getValueBoolean());
				break;
			case "Layer":
				setLayer(designPara.getValueInt(LAYER_MIDDLE.intValue()));
				break;
			}
		}
		repaint();
	}

	public void doResize()
	{
		revalidate();
		repaint();
	}
}
